/*
 * Resolves the data folder to an absolute path and formats byte counts for display.
 */
package app.core.util;

import java.io.File;

public class AppPaths {
    /** The data folder: the system property app.data, else the folder "data" under the working folder. */
    public static String getDataDir() {
        return new File(System.getProperty("app.data", "data")).getAbsolutePath();
    }

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // The unit switches at each 1024 boundary: 1536 bytes gives 1.5K, with one decimal,
            // formatted in the default locale.
            return String.format("%.1fK", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format("%.1fM", size / (1024.0 * 1024));
        }
        return String.format("%.1fG", size / (1024.0 * 1024 * 1024));
    }
}
