/*
 * A copy into a store folder records its chosen name and byte count here and polls the status.
 */
package app.disk.transfer.spec;

/**
 * What a copy into a store folder reports to: the local name, the bytes written and the status
 * (3 stops the copy).
 */
public interface Describable {
    void setLocalName(String localName);

    void setDownloaded(long downloaded);

    long getDownloaded();

    int getStatus();
}
