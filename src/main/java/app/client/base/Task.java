/*
 * Runs work on a SwingWorker background thread, then onFinished on the event thread; the value
 * work returns is not passed on, and each execute builds a new worker, so one Task can run again.
 */
package app.client.base;

import javax.swing.SwingWorker;

/**
 * Work that runs off the event thread; onFinished runs on the event thread when it is done.
 */
public abstract class Task {
    public abstract Object work();

    public abstract void onFinished();

    public void execute() {
        new SwingWorker<Object, Object>() {
            protected Object doInBackground() {
                return work();
            }

            protected void done() {
                onFinished();
            }
        }.execute();
    }
}
