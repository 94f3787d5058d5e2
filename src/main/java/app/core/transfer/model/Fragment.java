/*
 * Rebuilds one stored file from the subjects of its page mails: the first subject seen fixes the
 * prefix, sizes, code and name, and each page mail then fills its UID slot through setPart.
 */
package app.core.transfer.model;

import java.util.Arrays;

/**
 * A stored file: the page mails that share one prefix. Their subject holds prefix, page, page
 * count, page size, total size, upload date (yyMMdd) and name, in that order.
 */
public class Fragment {
    private final String prefix, code, name;

    private final long pageSize, totalSize;

    /** The mail UID of each page, "" where the page is not on the server. */
    private final String[] parts;

    Fragment(String[] subject) {
        prefix = subject[0];
        // The page count fixes the array size, so a page number outside 1 to count makes setPart
        // throw.
        parts = new String[Integer.parseInt(subject[2])];
        Arrays.fill(parts, "");
        pageSize = Long.parseLong(subject[3]);
        totalSize = Long.parseLong(subject[4]);
        code = subject[5];
        name = subject[6];
    }

    void setPart(int page, String uid) {
        // Pages are numbered from 1 in the subject.
        parts[page - 1] = uid;
    }

    /** The UIDs of the pages in order, comma separated. */
    public String joinParts() {
        // Empty strings stay in place, so positions line up with pages: {"a","","c"} joins to
        // "a,,c", which downloadPage splits back with limit -1.
        return String.join(",", parts);
    }

    public boolean hasAllParts() {
        // True once every page has a UID.
        return !Arrays.asList(parts).contains("");
    }

    public int countPages() {
        return parts.length;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public long getPageSize() {
        return pageSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
