/*
 * Receives a transfer's status text and completion percentage as it advances.
 */
package app.disk.view;

/**
 * Shows how a transfer goes: a line of text and the part done, in percent.
 */
public interface ProgressReporter {
    void report(String text, int percent);
}
