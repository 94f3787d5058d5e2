/*
 * Tree column layout that allows reordering, uses the base tree names, and returns the base tree
 * widths with column 3 set to 200.
 */
package app.upload.ui;

import app.core.common.ui.BaseTable;
import app.core.common.ui.ColumnLayout;

public class TreeColumnWidths extends ColumnLayout
{
    public TreeColumnWidths(BaseTable table)
    {
        super(table);
    }

    @Override
    public boolean isReorderable()
    {
        return true;
    }

    @Override
    public String[] getNames()
    {
        return treeNames;
    }

    @Override
    public int[] getWidths()
    {
        // Copying first means the override of column 3 changes only the returned array, not the
        // shared treeWidths field.
        int[] widths = new int[treeWidths.length];

        System.arraycopy(treeWidths, 0, widths, 0, widths.length);
        widths[3] = 200;

        return widths;
    }
}
