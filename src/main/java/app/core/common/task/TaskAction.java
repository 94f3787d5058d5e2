/*
 * Binds one entry to a progress panel so each log line appears with the entry's name and the
 * percent of its pages done.
 */
package app.core.common.task;

import app.core.common.ui.ProgressPanel;
import app.core.transfer.model.PageInfo;

import javax.swing.JDialog;

/**
 * Shows a running entry's log lines and the part of its pages done on a progress panel.
 */
public class TaskAction {
    private final PageInfo entry;

    private final ProgressPanel progressPanel;

    public TaskAction(PageInfo entry, JDialog dialog, ProgressPanel progressPanel) {
        this.entry = entry;
        this.progressPanel = progressPanel;
    }

    public void log(String text) {
        // Integer percent: offset 3 of 8 pages gives 300 / 8 = 37; a page count of 0 throws
        // ArithmeticException.
        progressPanel.report(entry.getName() + ": " + text, entry.getOffset() * 100 / entry.getPageCount());
    }
}
