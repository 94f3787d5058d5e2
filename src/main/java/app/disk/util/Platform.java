/*
 * Creates the data folder and any missing parents; an existing folder is left as it is.
 */
package app.disk.util;

import app.core.util.AppPaths;

import java.io.File;

/**
 * Prepares the machine for the program before its window opens: the data folder.
 */
public class Platform {
    public static void init() {
        new File(AppPaths.getDataDir()).mkdirs();
    }
}
