/*
 * Once started, the thread closes a copy's output stream and then its input stream, away from the
 * caller.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Closes both streams of a copy off the caller's thread.
 */
public class StreamCloser extends Thread {
    private final OutputStream out;

    private final InputStream in;

    public StreamCloser(OutputStream out, InputStream in) {
        this.out = out;
        this.in = in;
    }

    public void run() {
        close(out);
        close(in);
    }

    /**
     * A null stream is skipped and an IOException is printed, so a failure on the output still
     * lets the input be closed.
     */
    private static void close(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
