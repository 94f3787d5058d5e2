/*
 * Holds two lists that MailDiskUtil.loadAccount fills in step, so catalog i and source i belong to
 * the same account. It also holds string properties seeded with defaults in the constructor, which
 * a loaded box file then overrides key by key.
 */
package app.core.transfer.model;

import app.core.common.data.BaseRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The frame's registry: one catalog and one source for each account, at the same index, and the
 * box settings with their defaults.
 */
public class Registry extends BaseRegistry {
    /**
     * The catalog at index i belongs to the source at index i; add to both lists together or the
     * indexes drift apart.
     */
    private final List catalogs = new ArrayList();

    private final List sources = new ArrayList();

    public Registry() {
        config.setProperty("sourceLimit", "10");
        config.setProperty("catalogLimit", "5");
        // 1048576 bytes is the default page size that Toolbar.upload copies into each new entry.
        config.setProperty("pageSize", "1048576");
        for (String key : new String[] { "treeWidths", "listWidths", "compactWidths", "historyWidths" }) {
            config.setProperty(key, "200,80,80,120,200");
        }
    }

    public int getSourceLimit() {
        return number("sourceLimit");
    }

    public void setSourceLimit(int limit) {
        config.setProperty("sourceLimit", String.valueOf(limit));
    }

    /** Seconds between two pages of a transfer. */
    public int getPauseSeconds() {
        return number("catalogLimit");
    }

    /** Bytes a page of an upload. */
    public int getPageSize() {
        return number("pageSize");
    }

    public int[] getTreeWidths() {
        return widths("treeWidths");
    }

    public int[] getListWidths() {
        return widths("listWidths");
    }

    public int[] getCompactWidths() {
        return widths("compactWidths");
    }

    public int[] getHistoryWidths() {
        return widths("historyWidths");
    }

    /** The entries that are not done yet: the pending task list. */
    public List getEntries() {
        // The same list that add appends to, so an entry added there appears here.
        return getPendingTasks();
    }

    public void add(PageInfo entry) {
        getPendingTasks().add(entry);
    }

    public List getCatalogs() {
        return catalogs;
    }

    public List getSources() {
        return sources;
    }

    /** The index of the catalog of the account named by the key, or -1. */
    public int indexOfCatalog(String key) {
        for (int i = 0; i < catalogs.size(); i++) {
            if (((Catalog) catalogs.get(i)).getAddress().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    private int number(String key) {
        // Throws NumberFormatException where the stored text is not an integer; surrounding spaces
        // are allowed.
        return Integer.parseInt(config.getProperty(key).trim());
    }

    private int[] widths(String key) {
        // Splits on commas and trims each part, so "200, 80" gives {200, 80}.
        return Arrays.stream(config.getProperty(key).split(",")).mapToInt(w -> Integer.parseInt(w.trim())).toArray();
    }
}
