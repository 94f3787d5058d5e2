/*
 * Base for one transfer's work: a subclass does the copy in execute and returns whether it
 * succeeded, and copy makes a fresh task for a retry. run wraps execute with the status change,
 * the list move and the progress reports.
 */
package app.core.common.task;

import app.core.client.FetchThread;
import app.core.common.data.BaseRegistry;
import app.core.common.ui.BaseFrame;
import app.core.transfer.model.PageInfo;
import app.disk.view.ProgressReporter;

import java.util.List;

/**
 * The work of one transfer entry, run by its client. When it is done the entry leaves the list
 * of entries for the completed list; when it fails it stays there with status 2, to be started again.
 */
public abstract class TransferTask {
    protected BaseFrame frame;

    protected FetchThread client;

    protected PageInfo entry;

    /**
     * The list the entry was queued in; a successful run removes the entry from it.
     */
    protected List files;

    protected ProgressReporter infoPanel, statusPanel;

    public TransferTask(BaseFrame frame, FetchThread client, PageInfo entry, List files, ProgressReporter infoPanel,
                        ProgressReporter statusPanel) {
        this.frame = frame;
        this.client = client;
        this.entry = entry;
        this.files = files;
        this.infoPanel = infoPanel;
        this.statusPanel = statusPanel;
    }

    /**
     * TransferPanel.start calls this to run a failed or waiting entry again.
     */
    public abstract TransferTask copy();

    public abstract boolean execute();

    public void run() {
        // Shows the entry's name at 0% before the work starts.
        statusPanel.report(entry.getName(), 0);
        boolean done = execute();
        entry.setStatus(done ? 1 : 2);
        if (done) {
            files.remove(entry);
            BaseRegistry.instance().getCompletedTasks().add(entry);
        }
        String line = entry.getName() + (done ? " 完成" : " 失败");
        // Read after execute, so a failure shows how far the entry got, e.g. offset 4 of 10 gives
        // 40.
        statusPanel.report(line, entry.getOffset() * 100 / entry.getPageCount());
        infoPanel.report(line, 0);
        // Called on the client's thread, since FetchThread is what calls run.
        frame.refresh();
    }
}
