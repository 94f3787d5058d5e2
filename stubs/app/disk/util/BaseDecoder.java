/*
 * Returns the given text unchanged.
 */
package app.disk.util;

/**
 * Stand-in for the decoder of the program's hidden strings: nothing is decoded, the text is
 * handed on as it is.
 */
public class BaseDecoder {
    public static String decode(String text) {
        return text;
    }
}
