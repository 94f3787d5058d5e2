/*
 * History column layout that keeps the first three columns pinned, lets columns be resized, and
 * sets column 4 to 200 on top of the base widths.
 */
package app.upload.ui;

import app.core.common.ui.BaseTable;
import app.core.common.ui.PinnedLayout;

public class HistoryColumnWidths extends PinnedLayout
{
    public HistoryColumnWidths(BaseTable table)
    {
        super(table);
    }

    @Override
    public int[] getWidths()
    {
        int[] widths = super.getWidths();

        // The array needs at least five entries, or this index throws.
        widths[4] = 200;

        return widths;
    }

    @Override
    public boolean isResizable()
    {
        return true;
    }

    @Override
    public int getPinnedCount()
    {
        return 3;
    }
}
