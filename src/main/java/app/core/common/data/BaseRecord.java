/*
 * Mutable transfer entry with names and locations, sizes and progress, status and ordering values,
 * given to download code through DownloadSpec. The task lists keep it, TransferTask.run and
 * TransferPanel.start change its status, and getStartPosition lets a download resume.
 */
package app.core.common.data;

import app.disk.transfer.spec.DownloadSpec;

/**
 * A transfer entry as the task lists keep it. Status 3 stops a running copy.
 */
public class BaseRecord implements DownloadSpec {
    private String name, url, savePath, account, folder, subject, localName, mailId;

    /**
     * downloaded is the byte count that getStartPosition hands back for resuming.
     */
    private long size, downloaded, addedTime;

    private int partCount, status, index;

    /** The account that the entry belongs to. */
    public String getKey() {
        // Returns the same field as getAccount, so setAccount changes both.
        return account;
    }

    /**
     * Same field as getName, so setName changes both.
     */
    public String getFileName() {
        return name;
    }

    /** A download goes on after the bytes already written. */
    public long getStartPosition() {
        return downloaded;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public long getDownloaded() {
        return downloaded;
    }

    /**
     * Changing this moves where getStartPosition resumes.
     */
    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public void setAddedTime(long addedTime) {
        this.addedTime = addedTime;
    }

    public int getPartCount() {
        return partCount;
    }

    public void setPartCount(int partCount) {
        this.partCount = partCount;
    }

    public String getMailId() {
        return mailId;
    }

    public void setMailId(String mailId) {
        this.mailId = mailId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Values set in this code: 0 when TransferPanel.start queues the entry again, 1 after a
     * successful run, 2 after a failed one; start requeues only entries at 2 or 3, and the table
     * shows the value through its STATES labels.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
