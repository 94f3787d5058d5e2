/*
 * Builds the transfer tab and wires it into the frame. It registers itself and its info panel on
 * the frame, listens to the transfer tree to pick which registry list to show, reloads that list
 * into the table every second, and requeues the selected entry when the start button is pressed.
 * The frame's transfer tree must exist before this is constructed, and the registry lists must
 * hold PageInfo entries, since rows are read as PageInfo.
 */
package app.core.common.ui;

import app.core.common.data.BaseRegistry;
import app.core.common.io.TaskStatus;
import app.core.common.task.TaskAction;
import app.core.common.task.TransferTask;
import app.core.swing.model.LabeledValue;
import app.core.transfer.model.PageInfo;
import app.core.util.AppPaths;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The transfer tab: the transfer tree, the entries of the selected node, read again every second,
 * and the upload, download and information panels. A failed or waiting entry can be started again.
 */
public class TransferPanel extends JPanel {
    /**
     * Indexed by entry status: 0 in progress, 1 done, 2 failed, 3 waiting.
     */
    private static final String[] STATES = { "进行中", "完成", "失败", "等待" };

    /**
     * forMail, forDisk and getInfoPanel hand these to the tasks; the info panel also becomes the
     * frame's progressPanel.
     */
    private final ProgressPanel mailPanel = new ProgressPanel("上传："), diskPanel = new ProgressPanel("下载："),
            infoPanel = new ProgressPanel("信息：");

    private final BaseFrame frame;

    /**
     * A ColumnLayout with no table, made only to borrow the list column names.
     */
    private final String[] columns = new ColumnLayout(null).getNames();

    private TaskStatus status = TaskStatus.IN_PROGRESS;

    /**
     * Replaced by update, never changed in place; the model reads it for every cell.
     */
    private List<PageInfo> shown = new ArrayList<>();

    final JTable table;

    private final AbstractTableModel model = new AbstractTableModel() {
        public int getRowCount() {
            return shown.size();
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int column) {
            return columns[column];
        }

        public Object getValueAt(int row, int column) {
            PageInfo entry = shown.get(row);
            switch (column) {
            case 0:
                return entry.getName();
            case 1:
                return AppPaths.formatSize(entry.getSize());
            case 2:
                // Pages done over pages, e.g. 3/8.
                return entry.getOffset() + "/" + entry.getPageCount();
            case 3:
                // A waiting entry shows 停顿 whatever its status; otherwise the status indexes
                // STATES, which covers 0 to 3.
                return entry.isWaiting() ? "停顿" : STATES[entry.getStatus()];
            }
            // Column 4: entries of mode 1 show their mail folder, the others their save path;
            // update uses the same mode to split uploads from downloads.
            return entry.getMode() == 1 ? entry.getFolder() : entry.getSavePath();
        }
    };

    public TransferPanel(BaseFrame frame) {
        super(new BorderLayout());
        this.frame = frame;
        // Fills the frame's package-private fields, so getPanels and progressPanel work only after
        // this runs.
        frame.panels = this;
        frame.progressPanel = infoPanel;
        table = new JTable(model);
        frame.transferTree.tree.addTreeSelectionListener(e -> {
            // Only nodes holding a LabeledValue change the view, and that value must be a
            // TaskStatus; the root is ignored.
            Object node = ((DefaultMutableTreeNode) e.getPath().getLastPathComponent()).getUserObject();
            if (node instanceof LabeledValue) {
                status = (TaskStatus) ((LabeledValue) node).getValue();
                update();
            }
        });
        JButton start = new JButton("开始");
        start.addActionListener(e -> {
            // -1 when no row is selected.
            if (table.getSelectedRow() > -1) {
                start(shown.get(table.getSelectedRow()));
            }
        });
        JPanel panels = new JPanel(new GridLayout(4, 1));
        panels.add(start);
        panels.add(mailPanel);
        panels.add(diskPanel);
        panels.add(infoPanel);
        // Placing the tree in this split pane takes it out of any container it was in before.
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, frame.transferTree, new JScrollPane(table));
        split.setDividerLocation(150);
        add(split, BorderLayout.CENTER);
        add(panels, BorderLayout.SOUTH);
        // The Swing timer fires on the event thread, so update may touch the table; the timer is
        // not kept, so nothing stops it.
        new Timer(1000, e -> update()).start();
    }

    public ProgressPanel forMail() {
        return mailPanel;
    }

    public ProgressPanel forDisk() {
        return diskPanel;
    }

    public ProgressPanel getInfoPanel() {
        return infoPanel;
    }

    /** Starts a failed or waiting entry again: its task copied, or built anew where it has none. */
    public void start(PageInfo entry) {
        // Only failed (2) or waiting (3) entries are queued; an entry already at 0 is left alone,
        // so a second click does not queue it twice.
        if (entry.getStatus() == 2 || entry.getStatus() == 3) {
            // An entry that ran before gets a copy of its old task; one without a task gets a new
            // one from the frame.
            TransferTask task = entry.getResult() != null ? entry.getResult().copy() : frame.getTask(entry);
            // A new TaskAction sends the entry's log lines to the frame's info panel.
            entry.setAction(new TaskAction(entry, frame.columnSettings.getDialog(), frame.progressPanel));
            entry.setTask(task);
            // Set to 0 before queueing, so the table shows the entry in progress and the guard
            // above blocks a repeat.
            entry.setStatus(0);
            // Tasks queued on the same client, which is chosen by the entry's key, run one after
            // another.
            frame.fetchClient(entry.getKey()).setResult(task);
        }
    }

    /** Lists the entries of the selected node: the list of entries, the completed uploads or downloads, or the recycle bin. */
    void update() {
        BaseRegistry registry = BaseRegistry.instance();
        List<PageInfo> entries = new ArrayList<>();
        if (status == TaskStatus.IN_PROGRESS) {
            entries.addAll(registry.getPendingTasks());
        } else if (status == TaskStatus.TRASHED) {
            entries.addAll(registry.getArchivedTasks());
        } else {
            for (Object entry : registry.getCompletedTasks()) {
                // Completed entries are split by mode: mode 1 goes under UPLOADED, every other
                // mode under DOWNLOADED.
                if ((((PageInfo) entry).getMode() == 1) == (status == TaskStatus.UPLOADED)) {
                    entries.add((PageInfo) entry);
                }
            }
        }
        // fireTableDataChanged clears the selection, so the row index is saved first and restored
        // after; this keeps the same row, not necessarily the same entry, when the list changes.
        int row = table.getSelectedRow();
        shown = entries;
        model.fireTableDataChanged();
        // Not restored when the list is now shorter than the saved row.
        if (row > -1 && row < shown.size()) {
            table.setRowSelectionInterval(row, row);
        }
    }
}
