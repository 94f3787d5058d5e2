/*
 * Maps each Fragment row to seven columns: formatted total and page sizes, page count, upload date
 * and a complete or incomplete flag. Any index outside 2 to 6, column 0 included, returns the
 * item's name. Widths line up one to one with the seven column names.
 */
package app.upload.ui;

import app.core.common.ui.BaseTable;
import app.core.swing.BaseTableModel;
import app.core.transfer.model.Fragment;
import app.core.util.AppPaths;

public class FileTableModel extends BaseTableModel
{
    public FileTableModel(BaseTable table)
    {
        super(0);
    }

    @Override
    public String[] getColumnNames()
    {
        return new String[]
        {
                "序号", "文件名", "文件大小", "分块大小", "分块数量",
                "上传日期", "是否完整"
        };
    }

    @Override
    public Object getValueAt(Object entry, int index)
    {
        Fragment item = (Fragment) entry;

        switch (index)
        {
        case 2:
            return AppPaths.formatSize(item.getTotalSize());

        case 3:
            return AppPaths.formatSize(item.getPageSize());

        case 4:
            return item.countPages();

        case 5:
            // The date column is the item's code with "20" put in front of it.
            return "20" + item.getCode();

        case 6:
            // hasAllParts decides between the two strings, so a fragment missing any part shows
            // "不完整".
            if (item.hasAllParts())
            {
                return "完整";
            }

            return "不完整";
        }

        return item.getName();
    }

    @Override
    public int[] getColumnWidths()
    {
        return new int[]
        {
                45, 250, 70, 70, 70, 120, 80
        };
    }

    @Override
    public int[] getTextColumns()
    {
        // Columns 5 and 6 hold the date and completeness strings.
        return new int[]
        {
                5, 6
        };
    }

    @Override
    public int[] getNumericColumns()
    {
        return new int[]
        {
                2, 3, 4
        };
    }
}
