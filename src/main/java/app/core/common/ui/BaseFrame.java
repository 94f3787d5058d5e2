/*
 * Abstract main window holding the shared UI parts and one client per path; subclasses say how
 * clients and tasks are found or built and how state is saved. TransferPanel's constructor fills
 * panels and progressPanel, so both are null until it runs.
 */
package app.core.common.ui;

import app.core.client.FetchThread;
import app.core.common.data.BaseRecord;
import app.core.common.task.TransferTask;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * The program's window. Closing it saves everything (saveAll) and ends the program.
 */
public abstract class BaseFrame extends JFrame {
    public BaseTable table;

    public BaseTree transferTree;

    public ColumnSettings columnSettings;

    /** One client for each path. */
    public final Map<String, FetchThread> clients = new HashMap<>();

    /** Where the entries' log lines show. */
    public ProgressPanel progressPanel;

    TransferPanel panels;

    public BaseFrame(String title) {
        super(title);
        setSize(900, 600);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // With EXIT_ON_CLOSE, listeners get windowClosing before the frame exits, so saveAll runs
        // first.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                saveAll();
            }
        });
    }

    public abstract FetchThread fetchClient(String path);

    public abstract TransferTask findTask(BaseRecord entry);

    /**
     * TransferPanel.start uses this for an entry that has no task yet.
     */
    public abstract TransferTask getTask(BaseRecord entry);

    public abstract void saveAll();

    /** The transfer tab, which holds the progress panels. */
    public TransferPanel getPanels() {
        return panels;
    }

    /** Shows what a finished task changed. */
    public void refresh() {
    }
}
