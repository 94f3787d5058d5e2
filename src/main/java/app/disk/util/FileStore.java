/*
 * Static helpers read and write whole text files in UTF-8 through java.nio, with a variant that
 * limits a file's permissions to its owner before writing.
 */
package app.disk.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads and writes the program's text files in UTF-8.
 */
public class FileStore {
    public static void writeFile(String dir, String name, String text) throws IOException {
        // Joins folder and name with the platform separator.
        writeText(dir + File.separator + name, text);
    }

    public static void writeText(String path, String text) throws IOException {
        Files.writeString(Path.of(path), text, StandardCharsets.UTF_8);
    }

    /** Writes a file that holds passwords: only its owner may read or write it. */
    public static void writeSecret(String path, String text) throws IOException {
        File file = new File(path);
        // The file must exist before its permissions can be set; on an existing file createNewFile
        // does nothing, and its permissions are reset below.
        file.createNewFile();
        // Read and write are first taken from everyone, then given back with ownerOnly true,
        // leaving only the owner with access.
        file.setReadable(false, false);
        file.setWritable(false, false);
        file.setReadable(true, true);
        file.setWritable(true, true);
        writeText(path, text);
    }

    public static String[] readLines(String path) throws IOException {
        return Files.readAllLines(Path.of(path), StandardCharsets.UTF_8).toArray(new String[0]);
    }

    /** Returns null where there is no such file. */
    public static String readFile(String dir, String name) throws IOException {
        File file = new File(dir, name);
        return file.exists() ? Files.readString(file.toPath(), StandardCharsets.UTF_8) : null;
    }
}
