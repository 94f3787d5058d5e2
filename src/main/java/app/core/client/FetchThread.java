/*
 * A daemon worker named after its path: setResult puts tasks on an unbounded queue without
 * blocking, and run takes and runs them one at a time in arrival order. The thread must be started
 * before queued tasks run.
 */
package app.core.client;

import app.core.common.task.TransferTask;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The client of one path: a thread that runs the tasks handed to it, one after the other.
 */
public class FetchThread extends Thread {
    private final LinkedBlockingQueue<TransferTask> tasks = new LinkedBlockingQueue<>();

    public FetchThread(String path, int priority) {
        super(path);
        setPriority(priority);
        // As a daemon, a thread waiting on an empty queue does not keep the program from exiting.
        setDaemon(true);
    }

    /** Hands the client a task to run. */
    public void setResult(TransferTask task) {
        tasks.add(task);
    }

    public void run() {
        while (true) {
            try {
                // take waits until a task arrives; an exception from one task is printed and the
                // loop goes on to the next.
                tasks.take().run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
