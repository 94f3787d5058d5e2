/*
 * Snapshot of one mail account for display: folder names, the stored files per folder and the
 * mailbox totals. ItemSource.load writes the package-private fields directly, replacing each one
 * whole, and the getters only read them, so a Catalog stays empty until the first load.
 */
package app.core.transfer.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One mail account as the tree shows it: its folders ("1_name", "1_name/sub"; 1 private,
 * 2 shared, 3 public), the files stored in each, and its numbers, as ItemSource.load last read
 * them from the server.
 */
public class Catalog {
    /** Mails a page of the mailbox's listing. */
    static final int MAILS_A_PAGE = 50;

    private final String address;

    String[] sectionNames = new String[0];

    Map<String, List<Fragment>> files = new HashMap<>();

    long mailboxSize, usedSize;

    int mailCount;

    public Catalog(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /** The root: files stored at the root are in the inbox. */
    public String getPath() {
        // load compares folder names with this case-insensitively to keep the inbox out of
        // sectionNames, and asks for the quota on it.
        return "INBOX";
    }

    public String[] getSectionNames() {
        return sectionNames;
    }

    public List<Fragment> getFiles(String path) {
        // An unknown path gets a new empty list that is not stored in the map, so adding to it
        // changes nothing.
        return files.getOrDefault(path, new ArrayList<>());
    }

    /** The mailbox size in M, 0 where the server gives no quota. */
    public long getMailboxSize() {
        return mailboxSize;
    }

    /** The used size in M. */
    public long getUsedSize() {
        return usedSize;
    }

    public int getMailCount() {
        return mailCount;
    }

    public int getPageCount() {
        // Ceiling division: 120 mails give (120 + 49) / 50 = 3 pages; 0 mails give 0.
        return (mailCount + MAILS_A_PAGE - 1) / MAILS_A_PAGE;
    }

    public int getMailsPerPage() {
        return MAILS_A_PAGE;
    }

    public String toString() {
        return address;
    }
}
