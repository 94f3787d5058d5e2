/*
 * Holds four column layouts and builds, on first request, one dialog whose table has a row per
 * layout: its title, its column names joined by commas, and its widths.
 */
package app.core.common.ui;

import app.core.common.data.BaseRegistry;

import java.awt.Frame;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The four column layouts, shown in one dialog with their columns and widths.
 */
public class ColumnSettings {
    private final ColumnLayout[] layouts;

    private JDialog dialog;

    public ColumnSettings(BaseRegistry registry, PinnedLayout pinned, ColumnLayout list, ColumnLayout tree, CompactLayout compact) {
        // The order matches the titles in getDialog: tree, list, compact, then the pinned layout
        // as 历史.
        layouts = new ColumnLayout[] { tree, list, compact, pinned };
    }

    public JDialog getDialog() {
        // Built once; later calls return the same dialog, so it shows the widths as they were at
        // the first call.
        if (dialog == null) {
            String[] titles = { "树形", "列表", "紧凑", "历史" };
            Object[][] rows = new Object[layouts.length][];
            for (int i = 0; i < layouts.length; i++) {
                // Arrays.toString gives "null" for a layout whose widths were never set.
                rows[i] = new Object[] { titles[i], String.join(",", layouts[i].getNames()), Arrays.toString(layouts[i].getWidths()) };
            }
            dialog = new JDialog((Frame) null, "列设置");
            dialog.add(new JScrollPane(new JTable(rows, new String[] { "布局", "列", "宽度" })));
            dialog.setSize(500, 160);
            dialog.setLocationRelativeTo(null);
        }
        return dialog;
    }
}
