/*
 * A column layout that keeps every name, width and setting of ColumnLayout as it is.
 */
package app.core.common.ui;

public class CompactLayout extends ColumnLayout {
    public CompactLayout(BaseTable table) {
        super(table);
    }
}
