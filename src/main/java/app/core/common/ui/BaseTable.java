/*
 * A panel with a JTable in its centre; setPath puts a label with the path above the table.
 */
package app.core.common.ui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * A table with a path shown above it; the mode is the table's selection mode.
 */
public class BaseTable extends JPanel {
    protected JTable table = new JTable();

    protected BaseFrame frame;

    public BaseTable(BaseFrame frame, int mode) {
        super(new BorderLayout());
        this.frame = frame;
        table.setSelectionMode(mode);
        // Added without a scroll pane, so the JTable shows no column header.
        add(table, BorderLayout.CENTER);
    }

    public void setPath(String path) {
        // Each call adds a new label; BorderLayout shows only the last one added to NORTH.
        add(new JLabel(path), BorderLayout.NORTH);
    }
}
