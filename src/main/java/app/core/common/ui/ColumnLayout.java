/*
 * Column names and widths for a transfer list: getNames gives the list order, and setValues sets
 * the widths.
 */
package app.core.common.ui;

/**
 * The columns of a transfer list and their widths, set from the registry's values.
 */
public class ColumnLayout {
    protected BaseTable table;

    /**
     * TransferPanel takes its header from these, and its getValueAt follows this order.
     */
    protected String[] listNames = { "文件名", "大小", "进度", "状态", "目录" };

    protected String[] treeNames = { "文件名", "目录", "大小", "进度", "状态" };

    /**
     * null until setValues, so getWidths returns null before then.
     */
    protected int[] listWidths, treeWidths;

    public ColumnLayout(BaseTable table) {
        this.table = table;
    }

    public boolean isReorderable() {
        return false;
    }

    public String[] getNames() {
        return listNames;
    }

    public int[] getWidths() {
        return listWidths;
    }

    public void setValues(int[] widths) {
        listWidths = widths;
        // Both keep the same array, not a copy.
        treeWidths = widths;
    }
}
