/*
 * Builds the file tab: the frame's toolbar on top and, below it, a horizontal split with the file
 * tree and the catalog info panel on the left and the file table on the right. The info panel gets
 * the frame's catalog list, the same one the tree uses.
 */
package app.upload.ui;

import app.core.swing.layout.SpacedLayout;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class MainPanel extends JPanel
{
    FileInfoPanel filePanel;

    public MainPanel(TransferFrame frame, FileTableModel tableModel)
    {
        this.setLayout(new BorderLayout());
        this.add(frame.toolbar, BorderLayout.NORTH);

        JScrollPane tableScroll = new JScrollPane(tableModel);
        JPanel leftPanel = new JPanel();

        SpacedLayout twinLayout = new SpacedLayout(1, 2, 5, 5);

        leftPanel.setLayout(twinLayout);

        leftPanel.add(frame.fileTree);

        filePanel = new FileInfoPanel(frame, frame.dataStore.getCatalogs());

        leftPanel.add(filePanel);
        twinLayout.setFixedSize(1, 100);

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, tableScroll);

        // Continuous layout redraws both sides while the divider is dragged; one-touch arrows let
        // either side collapse.
        splitPane.setContinuousLayout(true);
        splitPane.setOneTouchExpandable(true);
        // The left side starts 200 pixels wide.
        splitPane.setDividerLocation(200);

        this.add(splitPane, BorderLayout.CENTER);
    }
}
