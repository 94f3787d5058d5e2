package app.sync;

/**
 * The program's sync thread. Only its class name is used today: the frame's getWindowTitle.
 */
public class SyncThread {
}
