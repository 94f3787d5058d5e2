/*
 * A JTable that feeds its own model: an inner AbstractTableModel reads rows from an item list and
 * asks the subclass for column names and cell values, and the constructor applies widths and
 * alignment. The abstract getters run from this constructor, before subclass fields are
 * initialised, so they must not depend on those fields.
 */
package app.core.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table of items, one a row; the subclass names the columns and gives each cell's value. The
 * mode is the selection mode; numeric columns are right-aligned, text columns centred.
 */
public abstract class BaseTableModel extends JTable {
    private List items = new ArrayList();

    public BaseTableModel(int mode) {
        setModel(new AbstractTableModel() {
            public int getRowCount() {
                return items.size();
            }

            public int getColumnCount() {
                return getColumnNames().length;
            }

            public String getColumnName(int column) {
                return getColumnNames()[column];
            }

            public Object getValueAt(int row, int column) {
                // BaseTableModel.this reaches the subclass's getValueAt(Object, int); an
                // unqualified call would find only the inner model's own getValueAt.
                return BaseTableModel.this.getValueAt(items.get(row), column);
            }
        });
        setSelectionMode(mode);
        int[] widths = getColumnWidths();
        // Widths are applied by index, so the widths array must not be longer than the column
        // names.
        for (int i = 0; i < widths.length; i++) {
            getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
        }
        // Each call makes its own renderer; a column in both lists ends up centred, since the text
        // columns are aligned last.
        align(getNumericColumns(), SwingConstants.RIGHT);
        align(getTextColumns(), SwingConstants.CENTER);
    }

    public abstract String[] getColumnNames();

    public abstract Object getValueAt(Object entry, int index);

    public abstract int[] getColumnWidths();

    public abstract int[] getTextColumns();

    public abstract int[] getNumericColumns();

    public void setItems(List items) {
        // The list is kept, not copied; later changes to it are not announced to the table.
        this.items = items;
        ((AbstractTableModel) getModel()).fireTableDataChanged();
    }

    /** The item of the selected row, or null. */
    public Object getSelectedItem() {
        int row = getSelectedRow();
        // The view row is converted through the row sorter, so the right item comes back when the
        // table is sorted.
        return row < 0 ? null : items.get(convertRowIndexToModel(row));
    }

    private void align(int[] columns, int alignment) {
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(alignment);
        for (int column : columns) {
            getColumnModel().getColumn(column).setCellRenderer(renderer);
        }
    }
}
