/*
 * Returns the given text unchanged.
 */
package app.disk.util;

/**
 * Stand-in for the second decoder of the program's hidden strings: nothing is decoded, the text
 * is handed on as it is.
 */
public class Codec {
    public static String decode(String text) {
        return text;
    }
}
