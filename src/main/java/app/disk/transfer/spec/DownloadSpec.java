/*
 * Adds the file's own name and resume position to the copy callbacks.
 */
package app.disk.transfer.spec;

/**
 * A download that names its own file and where it starts: bytes already there are not written again.
 */
public interface DownloadSpec extends Describable {
    String getFileName();

    long getStartPosition();
}
