/*
 * A transfer entry that keeps its source, owner, folder, label and total size in the BaseRecord
 * fields through renamed setters (source to url, owner to account, title to folder, label to
 * subject). It holds its own mode, page size, page offset, date and waiting flag, plus the action
 * that receives its log and the task its client runs.
 */
package app.core.transfer.model;

import app.core.common.data.BaseRecord;
import app.core.common.task.TaskAction;
import app.core.common.task.TransferTask;

/**
 * A transfer entry. Mode 1 uploads the local file named by the source into the folder (the
 * title); mode 2 downloads the pages named by the source (their UIDs) into the save path. The
 * label is the prefix of the file's page mails; the offset counts the pages done. Status: 0 to
 * run, 1 done, 2 failed, 3 waiting to be started.
 */
public class PageInfo extends BaseRecord {
    private int mode, pageSize, offset;

    private String date;

    private boolean waiting;

    private TaskAction action;

    private TransferTask task;

    public void setSource(String source) {
        setUrl(source);
    }

    public void setKind(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** yyyy-MM-dd HH:mm:ss */
    public String getDate() {
        return date;
    }

    public void setOwner(String owner) {
        setAccount(owner);
    }

    public void setTitle(String folder) {
        setFolder(folder);
    }

    public void setLabel(String prefix) {
        setSubject(prefix);
    }

    public void setTotalSize(long size) {
        setSize(size);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        // Rounds up: a 2,500,000-byte file with 1,048,576-byte pages gives (2,500,000 + 1,048,575)
        // / 1,048,576 = 3 pages. An empty file still counts as 1 page, so a join always reads at
        // least one part.
        return (int) Math.max(1, (getSize() + pageSize - 1) / pageSize);
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public void setAction(TaskAction action) {
        this.action = action;
    }

    public void setTask(TransferTask task) {
        this.task = task;
    }

    /** The task bound to the entry, which its client runs. */
    public TransferTask getResult() {
        return task;
    }

    public void log(String text) {
        // Every line goes to standard output prefixed with the entry's name, and also to the
        // action once setAction has bound one; before that, only the console gets it.
        System.out.println(getName() + ": " + text);
        if (action != null) {
            action.log(text);
        }
    }
}
