/*
 * A ColumnLayout that reports itself as not resizable and gives 0 as its pinned column count.
 */
package app.core.common.ui;

/**
 * A layout whose first columns stay in place.
 */
public class PinnedLayout extends ColumnLayout {
    public PinnedLayout(BaseTable table) {
        super(table);
    }

    public boolean isResizable() {
        return false;
    }

    public int getPinnedCount() {
        return 0;
    }
}
