/*
 * Lays out a container's children on a cols-by-rows grid. Per-cell settings (fill, span) and the
 * row and column sizing are stored up front, and layoutContainer recomputes the column edges, row
 * edges and component bounds from the current size on every call. Components are matched to cells
 * only by their index in the container, so add and remove need no bookkeeping.
 */
package app.core.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Arrays;

/**
 * A grid of cols by rows with gaps between the cells. Components fill the cells in the order they
 * are added, row by row, skipping cells that a span covers. A row of fixed size keeps it, its
 * gap included, though no component in it is made lower than it wants; the other rows share what
 * is left. A column with a weight takes that percent of
 * the width; the other columns share what is left.
 */
public class SpacedLayout implements LayoutManager {
    /**
     * Settings of one grid cell: width and height are its span in columns and rows, 1 by default,
     * and fill false limits the width to the component's preferred width.
     */
    public class Cell {
        boolean fill = true;

        int width = 1, height = 1;

        public Cell fill(boolean fill) {
            this.fill = fill;
            return this;
        }
    }

    private final int cols, rows, hgap, vgap;

    private final int[] fixedSizes, weights;

    private final Cell[][] cells;

    public SpacedLayout(int cols, int rows, int hgap, int vgap) {
        this.cols = cols;
        this.rows = rows;
        this.hgap = hgap;
        this.vgap = vgap;
        fixedSizes = new int[rows];
        weights = new int[cols];
        // Indexed [col][row], column first, as cell and span take them.
        cells = new Cell[cols][rows];
        for (Cell[] column : cells) {
            for (int r = 0; r < rows; r++) {
                column[r] = new Cell();
            }
        }
    }

    public Cell cell(int col, int row) {
        return cells[col][row];
    }

    /** The component at the cell covers width columns and height rows from there. */
    public void span(int col, int row, int width, int height) {
        // Spans are clipped to the grid edge at layout time; the cells under a span are skipped
        // and get no component.
        cells[col][row].width = width;
        cells[col][row].height = height;
    }

    public void setFixedSize(int row, int size) {
        // 0 marks a flexible row.
        fixedSizes[row] = size;
    }

    public void setWeight(int col, int weight) {
        // A percent of the width left after the gaps; 0 leaves the column to share the rest
        // equally with the other unweighted columns.
        weights[col] = weight;
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        // Width left for the columns once the gaps between them are taken out.
        int width = parent.getWidth() - insets.left - insets.right - hgap * (cols - 1);
        // One vgap is added back because the loop below takes a gap off for every flexible row,
        // while there are only rows minus one gaps; a fixed row's size already includes its gap.
        int height = parent.getHeight() - insets.top - insets.bottom + vgap;
        int[] x = new int[cols + 1], y = new int[rows + 1];
        int weighted = Arrays.stream(weights).sum(), unweighted = (int) Arrays.stream(weights).filter(w -> w == 0).count(), flexible = 0;
        for (int size : fixedSizes) {
            height -= size > 0 ? size : vgap;
            flexible += size == 0 ? 1 : 0;
        }
        x[0] = insets.left;
        for (int c = 0; c < cols; c++) {
            // Each edge adds the column width plus a gap. Example: width 400 with weights {25,0,0}
            // gives column 0 a width of 100 and the others 400*75/100/2 = 150 each; integer
            // division can leave a few pixels unused.
            x[c + 1] = x[c] + (weights[c] > 0 ? width * weights[c] / 100 : width * (100 - weighted) / 100 / unweighted) + hgap;
        }
        y[0] = insets.top;
        for (int r = 0; r < rows; r++) {
            // Example: height 200, vgap 5, fixed sizes {30,0,0}: 205 - 30 - 5 - 5 = 165 left, so
            // each flexible row gets 82 plus the gap, giving edges 0, 30, 117, 204. A negative
            // remainder gives flexible rows only their gap.
            y[r + 1] = y[r] + (fixedSizes[r] > 0 ? fixedSizes[r] : Math.max(0, height) / Math.max(1, flexible) + vgap);
        }
        boolean[][] taken = new boolean[cols][rows];
        int next = 0;
        for (int r = 0; r < rows; r++) {
            // Components beyond the grid's free cells get no bounds.
            for (int c = 0; c < cols && next < parent.getComponentCount(); c++) {
                if (taken[c][r]) {
                    continue;
                }
                Cell cell = cells[c][r];
                int right = Math.min(cols, c + cell.width), bottom = Math.min(rows, r + cell.height);
                for (int i = c; i < right; i++) {
                    for (int j = r; j < bottom; j++) {
                        taken[i][j] = true;
                    }
                }
                Component component = parent.getComponent(next++);
                // The trailing gap in each edge is taken off, so a fixed row of 30 with vgap 5
                // gives a height of 25.
                int w = x[right] - x[c] - hgap, h = y[bottom] - y[r] - vgap;
                if (!cell.fill) {
                    w = Math.min(w, component.getPreferredSize().width);
                }
                if (fixedSizes[r] > 0) {
                    // Only the fixed size of the row where the component starts is checked.
                    h = Math.max(h, component.getPreferredSize().height);
                }
                component.setBounds(x[c], y[r], w, h);
            }
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        // 100 pixels a column; fixed rows count at their size and flexible rows at 25, plus one
        // gap a row.
        return new Dimension(100 * cols, Arrays.stream(fixedSizes).map(s -> s > 0 ? s : 25).sum() + vgap * rows);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    public void addLayoutComponent(String name, Component component) {
    }

    public void removeLayoutComponent(Component component) {
    }
}
