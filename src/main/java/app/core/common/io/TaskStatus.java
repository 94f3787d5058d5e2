/*
 * The four transfer tree nodes; TransferPanel.update picks the registry list to show from the
 * selected one.
 */
package app.core.common.io;

/**
 * The nodes of the transfer tree.
 */
public enum TaskStatus {
    IN_PROGRESS, UPLOADED, DOWNLOADED, TRASHED
}
