/*
 * Collects regex matches from a text in order, with DOTALL so a dot also matches line breaks; only
 * group 1 is kept, so id=(\d+) on "id=1 id=22" gives {"1", "22"}.
 */
package app.disk.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Splitter {
    /** Every match of the pattern in the text: its first group, or the whole match where it has none. */
    public static String[] extract(String pattern, String text) {
        List<String> found = new ArrayList<>();
        Matcher m = Pattern.compile(pattern, Pattern.DOTALL).matcher(text);
        while (m.find()) {
            found.add(m.groupCount() > 0 ? m.group(1) : m.group());
        }
        return found.toArray(new String[0]);
    }
}
