package com.belnonex.xml.xbrl.swing.layout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * Places stack panels in the cells of an EditorLayout, with 5-pixel draggable dividers between
 * them. Panes can be resized, moved by dragging their titles, and maximized. Cell sizes are
 * proportions stored in the layout as ComponentSizes.
 */
public class FloatablePaneManager extends JPanel {

    /**
     * One strategy per orientation. Implementations must keep the 5-pixel divider width used
     * throughout the manager.
     */
    private interface PaneLayouter {
        public void layoutPanes();
        public void layoutPanesWhenResized();
        public void layoutPane(MultipleFloatablePane pane);
    }

    /**
     * Arranges rows of side-by-side cells, with vertical dividers inside each row and a full-width
     * divider under every row but the last.
     */
    private class HorizontalPaneLayouter implements PaneLayouter {
        /**
            Calculates and sets the bounds of all the panes that are
            children in the pane manager.
        */
        public void layoutPanes() {
            Dimension size = FloatablePaneManager.this.getSize();
            // A manager with no width or height yet is left untouched. The resize listener lays it
            // out once it has a size.
            if (size.width == 0 || size.height == 0) {
                return;
            }

            // Dividers are recreated on every pass, so the old ones are removed first; otherwise
            // each pass would stack another set.
            removeDividers();

            // calculate total size multiplier
            float yTotal = 0;
            // Each gap between rows holds a 5-pixel divider, so r rows remove 5 * (r - 1) pixels
            // from the height shared among panes.
            int availableHeight = size.height - 5 * (accessor.getRowCount() - 1); // rm divider height
            int y = 0;
            int i;
            for (int rowIndex = 0, rowCount = accessor.getRowCount(); rowIndex < rowCount; rowIndex++) {
                // Row heights are weighted by the height in the ComponentSize of each row's first
                // cell.
                yTotal += accessor.getComponentSize(rowIndex, 0).height;
            }

            // Compute the total size of all columns in the row
            for (int rowIndex = 0, rowCount = accessor.getRowCount(); rowIndex < rowCount; rowIndex++) {
                int x = 0;
                float xTotal = 0;
                for (int columnIndex = 0, columnCount = accessor.getColumnCount(rowIndex); columnIndex < columnCount; columnIndex++) {
                    EditorLayout.ComponentSize size2 = accessor.getComponentSize(rowIndex, columnIndex);
                    if (size2 != null) {
                        xTotal += size2.width;
                    }
                }
                int availableWidth = size.width
                        - 5 * (accessor.getColumnCount(rowIndex) - 1); // rm divider width

                int actualHeight = 0;
                MultipleFloatablePane last = null;
                for (int columnIndex = 0, columnCount = accessor.getColumnCount(rowIndex); columnIndex < columnCount; columnIndex++) {

                    // Get the ComponentSize for this component.
                    EditorLayout.ComponentSize size2 = accessor.getComponentSize(rowIndex, columnIndex);

                    // Get the last component in this column cell.
                    last = getPaneAt(rowIndex, columnIndex);
                    Component lastComponent = last.getComponent();

                    // Set the bounds for this pane.
                    int actualWidth = (int) (availableWidth * size2.width / xTotal);
                    // A row's height share is its cell's height over yTotal. The row advances by
                    // the height computed for its last column.
                    actualHeight = (int) (availableHeight * size2.height / yTotal);
                    lastComponent.setBounds(x, y, actualWidth, actualHeight);

                    x += actualWidth;

                    // The last DividerComponent handles draging right edges
                    // of multiple stacked panes.
                    // Add the dividercomponent at each of the cells, but not
                    // for the last columns.
                    if(columnIndex < columnCount-1) {
                        DividerComponent sep = new DividerComponent();
                        sep.addMouseListener(mouseInputListener);
                        sep.addMouseMotionListener(mouseInputListener);
                        sep.comp = (MultipleFloatablePanePanel)last.getComponent();
                        sep.direction = 3;
                        add(sep);
                        // This is the vertical divider between this pane and the next. Its comp is
                        // the pane on its left, whose width a drag changes.
                        sep.setBounds(x,y,5,actualHeight);// dragWidth == 5
                        x += 5;
                    }
                }

                y += actualHeight;

                // The last DividerComponent handles draging bottom edges
                // of multiple stacked panes.
                // Add the dividercomponent at each of the cells, but not
                // for the last rows.
                if(rowIndex < rowCount-1) {
                    DividerComponent sep = new DividerComponent();
                    sep.addMouseListener(mouseInputListener);
                    sep.addMouseMotionListener(mouseInputListener);
                    add(sep);
                    sep.comp = (MultipleFloatablePanePanel)last.getComponent();
                    sep.direction = 4;
                    // This horizontal divider spans the whole width. Its comp is the last pane of
                    // the row.
                    sep.setBounds(0, y, size.width, 5); // dragHight == 5
                    y += 5;
                }
            }

            int paneCount = paneList.size();
            for (i = 0; i < paneCount; i++) {
                MultipleFloatablePane pane = getPane(i);
                // Panes are validated after their bounds change so their contents follow the new
                // size.
                pane.getComponent().validate();
                pane.getComponent().repaint();
            }

            FloatablePaneManager.this.repaint();
        }

        /**
         *  Recalculate the bounds of all panes when the PaneManager has been resized.
        */
        public void layoutPanesWhenResized() {
            double wRatio;
            double hRatio;
            int vdrWidth = 5;
            int vdrHeight = 5;
            int x = 0;
            int y = 0;

            Dimension size = FloatablePaneManager.this.getSize();
            if (size.width == 0 || size.height == 0) {
                return;
            }

            removeDividers();

            // The cell x location is carried on from row to row.
            int cellX = 0;

            // Pre-compute total Width of each row in layout.
            for (int rowIndex = 0, rowCount = accessor.getRowCount(); rowIndex < rowCount; rowIndex++) {
                // Initialize row cell y to 0
                int cellY = 0;
                int rowWidth = 0;
                int rowHeight = 0;

                // Loop over all the cells in this row.
                for (int columnIndex = 0, columnCount = accessor.getColumnCount(rowIndex); columnIndex < columnCount; columnIndex++) {
                    // get the pane and component
                    MultipleFloatablePane pane = getPaneAt(rowIndex, columnIndex);
                    Component lastComponent = pane.getComponent();

                    // if this is the first cell of a row, align it to the left
                    // of the PaneManager.
                    Rectangle bounds = lastComponent.getBounds();
                    // Snaps the first cell of the row to the left edge, growing it by the gap it
                    // had so its right edge stays put.
                    if (columnIndex == 0) {
                        bounds.width += bounds.x;
                        bounds.x = 0;
                        lastComponent.setBounds(bounds);
                    }

                    // if this is the last cell of the row, extends this cell to
                    // the right edge of the PaneManager.
                    if(columnIndex == (columnCount-1)) {
                        // The last cell of the row takes the remaining width up to the right edge.
                        bounds.width = size.width - bounds.x;
                        lastComponent.setBounds(bounds);
                    }

                    // Add this cell's bounds to totalRowWidth.
                    rowWidth += bounds.width;
                    // Heights are summed so the row can take the average height of its cells.
                    rowHeight += bounds.height;
                }

                // Compute this row's new height and x,y when the all the
                // cells are moved to a new location.
                int rowHeight1 = rowHeight / accessor.getColumnCount(rowIndex);
                // wRatio rescales the row so its cell widths add up to the manager width. For
                // example, it is 1.25 when the cells add up to 640 of 800 pixels.
                wRatio = (double) (size.width)
                        / rowWidth;

                // Calculate new location and size of all cells in row.
                int totalColumnCount = accessor.getColumnCount(rowIndex);
                for (int columnIndex = 0; columnIndex < totalColumnCount; columnIndex++) {
                    Component component = getPaneAt(rowIndex, columnIndex).getComponent();
                    Rectangle bounds = component.getBounds();

                    int w = (int)(bounds.width * wRatio);
                    int h = rowHeight1;

                    component.setBounds(cellX, cellY, w, h);
                    cellX += w; //Set cell x location to edge of cell.
                }
                y = cellY + rowHeight1;
            }
            // y is now equal to the height of the last row.

            int pmHeight = y;
            hRatio = (double) (size.height)
                    / pmHeight;

            // Set Cell Heights and alignment
            int row = 0;
            x = 0; y = 0;
            for ( ; row < accessor.getRowCount(); row++) {
                MultipleFloatablePane pane = null;
                Component lastComponent = null;
                int cellHeight = 0;

                for (int columnIndex = 0, columnCount = accessor.getColumnCount(row); columnIndex < columnCount; columnIndex++) {
                    // Get the pane and component
                    pane = getPaneAt(row, columnIndex);
                    lastComponent = pane.getComponent();
                    // Get the bounds of this component
                    Rectangle bounds = lastComponent.getBounds();
                    // Increase the cell height by the vertical Height Ratio.
                    cellHeight = (int) (bounds.height * hRatio);
                    int cellWidth = bounds.width;

                    // Leave room for the horizontal divider below every row
                    // except the last one.
                    if (row == (accessor.getRowCount() - 1)) {
                        // if last row, no need to take added row devider into account
                    } else {
                        // Rows other than the last give up 5 pixels for the horizontal divider
                        // placed under them.
                        cellHeight -= 5; //take into acount added horizontal Divider
                    }

                    // get this cell's x location
                    x = bounds.x;

                    // Add the verticle divider component if there is another
                    // cell to the right of this one.
                    if(columnIndex < columnCount-1) {
                        DividerComponent sep = new DividerComponent();
                        sep.addMouseListener(mouseInputListener);
                        sep.addMouseMotionListener(mouseInputListener);
                        // The cell gives up vdrWidth so the vertical divider fits inside its old
                        // width instead of overlapping the next cell.
                        cellWidth -= vdrWidth;
                        sep.comp = (MultipleFloatablePanePanel)pane.getComponent();
                        sep.direction = 3;
                        add(sep);
                        sep.setBounds(x + cellWidth, y, vdrWidth, cellHeight);
                    }

                    // Set this cell's bounds
                    lastComponent.setBounds(x, y, cellWidth, cellHeight);
                }
                // Add the horizondal divider component if there below this
                // row, but not if it is the last row.
                if(row < accessor.getRowCount() - 1) {
                    DividerComponent sep = new DividerComponent();
                    sep.addMouseListener(mouseInputListener);
                    sep.addMouseMotionListener(mouseInputListener);
                    add(sep);
                    sep.comp = (MultipleFloatablePanePanel)pane.getComponent();
                    sep.direction = 4;
                    sep.setBounds(0, y + cellHeight, size.width, vdrHeight);
                    y += cellHeight + 5; // 5 is the height of the horizontal divider.
                } else {
                    y +=  cellHeight;
                }
            }

            int paneCount = paneList.size();
            for (int i = 0; i < paneCount; i++) {
                MultipleFloatablePane pane = getPane(i);
                // Each pane is marked invalid and validated at once. For a JComponent, revalidate
                // also queues a later layout.
                pane.getComponent().invalidate();
                if (pane.getComponent() instanceof JComponent) {
                    ((JComponent) pane.getComponent()).revalidate();
                }
                pane.getComponent().validate();
            }
            FloatablePaneManager.this.invalidate();
            FloatablePaneManager.this.revalidate();
            FloatablePaneManager.this.repaint();
        }

        /**
         * Adjusts the panes around the given pane after it has been resized.
        */
        public void layoutPane(MultipleFloatablePane pane) {
            // findPosition returns null for a pane that is in no cell, so the pane must belong to
            // the current layout.
            FramePosition position = findPosition(pane);
            Component component = pane.getComponent();
            Dimension size = FloatablePaneManager.this.getSize();

            // A pane in the first column is stretched to the left edge while keeping its right
            // edge.
            if (position.column == 0) {
                Rectangle bounds = component.getBounds();
                bounds.width += bounds.x;
                bounds.x = 0;
                component.setBounds(bounds);
            }

            // A pane in the last column takes all the width up to the right edge.
            if (position.column == accessor.getColumnCount(position.row) - 1) {
                Rectangle bounds = component.getBounds();
                bounds.width = size.width - bounds.x;
                component.setBounds(bounds);
            }

            // Adjust the height of the cells in the row above the current cell
            // for changes in the current cell.
            if (position.row > 0) {
                // Cells in the row above end where this pane now starts, so no gap or overlap
                // opens between the rows.
                for (int columnIndex = 0, columnCount = accessor.getColumnCount(position.row - 1); columnIndex < columnCount; columnIndex++) {
                    MultipleFloatablePane usePane = getPaneAtCell(position.row - 1, columnIndex);
                    Rectangle bounds = usePane.getComponent().getBounds();
                    bounds.height = component.getLocation().y - bounds.y;
                    usePane.getComponent().setBounds(bounds);
                }
            }

            // Adjust the height of the cells in the row below the current cell
            // for changes in the current cell.
            if (position.row < accessor.getRowCount() - 1) {
                for (int columnIndex = 0, columnCount = accessor.getColumnCount(position.row + 1); columnIndex < columnCount; columnIndex++) {
                    MultipleFloatablePane usePane = getPaneAtCell(position.row + 1, columnIndex);
                    Rectangle bounds = usePane.getComponent().getBounds();
                    Rectangle bounds2 = component.getBounds();
                    int value = bounds2.y + bounds2.height;
                    // The cell below starts at this pane's new bottom and keeps its own bottom
                    // edge. A cell at y 200 with height 100 becomes y 220 with height 80 when this
                    // pane now ends at 220.
                    bounds.height -= (value - bounds.y);
                    bounds.y = value;
                    usePane.getComponent().setBounds(bounds);
                }
            }

            // Adjust the Y and Height of the items to the right and left
            // of the current cell to align with the current cell.
            // Adjust the current cells x and width to move dividers below and above.
            int columnCount = accessor.getColumnCount(position.row);
            for (int i = 0; i < columnCount; i++) {
                if (i != position.column) {
                    MultipleFloatablePane usePane = getPaneAtCell(position.row, i);
                    Rectangle bounds = usePane.getComponent().getBounds();
                    Rectangle bounds2 = component.getBounds();
                    // Same-row neighbours take this pane's top and height. The left neighbour ends
                    // at this pane's left edge, and the right neighbour starts at its right edge
                    // while keeping its own right edge.
                    bounds.y = bounds2.y;
                    bounds.height = bounds2.height;
                    if (i == position.column - 1) {
                        bounds.width = bounds2.x - bounds.x;
                    } else if (i == position.column + 1) {
                        int x = bounds2.x + bounds2.width;
                        bounds.width -= (x - bounds.x);
                        bounds.x = x;
                    }
                    usePane.getComponent().setBounds(bounds);
                }
            }
            // The hand-set bounds are normalized and written back as ComponentSizes. Panes and
            // dividers are then placed again from those sizes.
            FloatablePaneManager.this.layoutPanesWhenResized();
            updateComponentSizes();
            FloatablePaneManager.this.layoutPanes();
        }
    }

    /**
     * Arranges columns of stacked cells, with horizontal dividers inside each column and a
     * full-height divider right of every column but the last.
     */
    private class VerticalPaneLayouter implements PaneLayouter {
        /**
            Calculates and sets the bounds of all the panes that are
            children in the pane manager.
        */
        public void layoutPanes() {
            Dimension size = FloatablePaneManager.this.getSize();
            if (size == null || size.width == 0 || size.height == 0 || accessor == null) {
                return;
            }

            removeDividers();

            // calculate total size multiplier
            float xTotal = 0;
            // Each gap between columns holds a 5-pixel divider, so n columns leave 5 * (n - 1)
            // pixels out of the shared width. With 800 pixels and 3 columns, 790 remain.
            int availableWidth = size.width - 5 * (accessor.getColumnCount() - 1); // rm divider width
            int x = 0;
            int i;
            // Column widths are weighted by the ComponentSize of each column's first cell. A
            // missing size adds nothing to the total.
            for (int rowIndex = 0, columnCount = accessor.getColumnCount(); rowIndex < columnCount; rowIndex++) {
                EditorLayout.ComponentSize size2 = accessor.getComponentSize(0, rowIndex);
                if (size2 != null) {
                    xTotal += size2.width;
                }
            }

            // Compute the total size of all rows in the column
            for (int columnIndex = 0, columnCount = accessor.getColumnCount(); columnIndex < columnCount; columnIndex++) {
                int y = 0;
                float yTotal = 0;
                int availableHeight = size.height
                        - 5 * (accessor.getRowCount(columnIndex) - 1); // rm divider height
                for (int rowIndex = 0, rowCount = accessor.getRowCount(columnIndex); rowIndex < rowCount; rowIndex++) {
                    EditorLayout.ComponentSize size2 = accessor.getComponentSize(rowIndex, columnIndex);
                    if (size2 != null) {
                        yTotal += size2.height;
                    }
                }

                int actualWidth = 0;
                MultipleFloatablePane last = null;
                for (int rowIndex = 0, rowCount = accessor.getRowCount(columnIndex); rowIndex < rowCount; rowIndex++) {

                    // Get the ComponentSize for this component.
                    EditorLayout.ComponentSize size2 = accessor.getComponentSize(rowIndex, columnIndex);

                    // Get the last component in this column cell.
                    last = getPaneAt(rowIndex, columnIndex);
                    // A cell whose first component has no pane ends the pass here, before any pane
                    // is validated.
                    if (last == null) {
                        return;
                    }
                    Component lastComponent = last.getComponent();

                    // Set the bounds for this pane.
                    actualWidth = (int) (availableWidth * size2.width / xTotal);
                    int actualHeight = (int) (availableHeight * size2.height / yTotal);
                    lastComponent.setBounds(x, y, actualWidth, actualHeight);

                    y += actualHeight;

                    // Add a divider below each cell, but not
                    // for the last row.
                    if(rowIndex < rowCount-1) {
                        DividerComponent sep = new DividerComponent();
                        sep.addMouseListener(mouseInputListener);
                        sep.addMouseMotionListener(mouseInputListener);
                        sep.comp = (MultipleFloatablePanePanel)last.getComponent();
                        sep.direction = 4;
                        add(sep);
                        // This is the horizontal divider under this cell. Its comp is the pane
                        // above it, the one whose height a drag changes.
                        sep.setBounds(x,y,actualWidth,5);// dragHeight == 5
                        y += 5;
                    }
                }

                // The column advances by the width computed for its last row.
                x += actualWidth;

                // Add a divider to the right of each column, but not
                // for the last column.
                if(columnIndex < columnCount-1) {
                    DividerComponent sep = new DividerComponent();
                    sep.addMouseListener(mouseInputListener);
                    sep.addMouseMotionListener(mouseInputListener);
                    add(sep);
                    sep.comp = (MultipleFloatablePanePanel)last.getComponent();
                    sep.direction = 3;
                    // This vertical divider spans the full height. Its comp is the last pane of
                    // the column.
                    sep.setBounds(x, 0, 5, size.height); // dragWidth == 5
                    x += 5;
                }
            }

            int paneCount = paneList.size();
            for (i = 0; i < paneCount; i++) {
                MultipleFloatablePane pane = getPane(i);
                pane.getComponent().validate();
                pane.getComponent().repaint();
            }

            FloatablePaneManager.this.repaint();
        }

        /**
         *  Recalculate the bounds of all panes when the PaneManager has been resized.
        */
        public void layoutPanesWhenResized() {
            double wRatio;
            double hRatio;
            int vdrWidth = 5;
            int vdrHeight = 5;
            int x = 0;
            int y = 0;

            Dimension size = FloatablePaneManager.this.getSize();
            if (size.width == 0 || size.height == 0) {
                return;
            }

            removeDividers();

            // Pre-compute total Height of each column in layout.
            for (int columnIndex = 0, columnCount = accessor.getColumnCount(); columnIndex < columnCount; columnIndex++) {
                // Initialize column cell y to 0
                int cellY = 0;
                int columnWidth = 0;
                int columnHeight = 0;

                // Loop over all the cells in this column.
                for (int rowIndex = 0, rowCount = accessor.getRowCount(columnIndex); rowIndex < rowCount; rowIndex++) {
                    // get the pane and component
                    MultipleFloatablePane pane = getPaneAt(rowIndex, columnIndex);
                    Component lastComponent = pane.getComponent();

                    // if this is the first cell of a column, align it to the top
                    // of the PaneManager.
                    Rectangle bounds = lastComponent.getBounds();
                    // Snaps the first cell of the column to the top edge, growing it by the gap
                    // above so its bottom edge stays put.
                    if (rowIndex == 0) {
                        bounds.height += bounds.y;
                        bounds.y = 0;
                        lastComponent.setBounds(bounds);
                    }

                    // if this is the last cell of the column, extends this cell to
                    // the bottom edge of the PaneManager.
                    if(rowIndex == (accessor.getRowCount(columnIndex)-1)) {
                        // The last cell of the column extends to the bottom edge.
                        bounds.height = size.height - bounds.y;
                        lastComponent.setBounds(bounds);
                    }

                    // Add this cell's bounds to the column totals.
                    columnWidth += bounds.width;
                    // Widths are summed so the column can take the average width of its cells.
                    columnHeight += bounds.height;
                }

                // Compute this column's new width and x,y when the all the
                // cells are moved to a new location.
                int columnWidth1 = columnWidth / accessor.getRowCount(columnIndex);
                hRatio = (size.height - 5.0 - (accessor.getRowCount(columnIndex) - 1))
                        / columnHeight;

                // Calculate new location and size of all cells in column.
                int totalRowCount = accessor.getRowCount(columnIndex);
                for (int rowIndex = 0; rowIndex < totalRowCount; rowIndex++) {
                    Component component = getPaneAt(rowIndex, columnIndex).getComponent();
                    Rectangle bounds = component.getBounds();

                    // Every cell of the column gets the column's average width, so the cells line
                    // up in one straight column.
                    int w = columnWidth1;
                    int h = (int)(bounds.height * hRatio);

                    component.setBounds(x, cellY, w, h);
                    cellY += h; //Set cell y location to bottom edge of cell.
                }
                x += columnWidth1;
            }
            // x is now equal to total width of all columns.

            int pmWidth = x;
            wRatio = (size.width- 5.0 - (accessor.getColumnCount() - 1))
                    / pmWidth;

            // Set Cell Widths and alignment
            int column = 0;
            x = 0; y = 0;
            for ( ; column < accessor.getColumnCount(); column++) {
                MultipleFloatablePane pane = null;
                Component lastComponent = null;
                int cellWidth = 0;

                for (int rowIndex = 0, rowCount = accessor.getRowCount(column); rowIndex < rowCount; rowIndex++) {
                    // Get the pane and component
                    pane = getPaneAt(rowIndex, column);
                    lastComponent = pane.getComponent();
                    // Get the bounds of this component
                    Rectangle bounds = lastComponent.getBounds();
                    // Scale the cell width by the width ratio.
                    cellWidth = (int) (bounds.width * wRatio);
                    // Heights are kept from the first pass; only widths are rescaled here.
                    int cellHeight = bounds.height;

                    // get this cell's y location
                    y = bounds.y;

                    // Add the horizontal divider component if there is another
                    // cell below this one.
                    if(rowIndex < rowCount-1) {
                        // A horizontal divider goes under every cell except the last, in the 5
                        // pixels below the cell's height.
                        DividerComponent sep = new DividerComponent();
                        sep.addMouseListener(mouseInputListener);
                        sep.addMouseMotionListener(mouseInputListener);
                        sep.comp = (MultipleFloatablePanePanel)pane.getComponent();
                        sep.direction = 4;
                        add(sep);
                        sep.setBounds(x, y + cellHeight, cellWidth, vdrHeight);
                    }

                    // Set this cell's bounds
                    lastComponent.setBounds(x, y, cellWidth, cellHeight);
                }
                // Add the vertical divider component to the right of this
                // column, but not if it is the last column.
                if(column < accessor.getColumnCount() - 1) {
                    DividerComponent sep = new DividerComponent();
                    sep.addMouseListener(mouseInputListener);
                    sep.addMouseMotionListener(mouseInputListener);
                    add(sep);
                    sep.comp = (MultipleFloatablePanePanel)pane.getComponent();
                    sep.direction = 3;
                    sep.setBounds(x + cellWidth, 0, vdrWidth, size.height);
                    // Adding the 5-pixel divider width makes the next column start after the
                    // divider.
                    x += cellWidth + 5; // 5 is the width of the vertical divider.
                } else {
                    x +=  cellWidth;
                }
            }

            int paneCount = paneList.size();
            for (int i = 0; i < paneCount; i++) {
                final MultipleFloatablePane pane = getPane(i);
                pane.getComponent().validate();
                if (pane.getComponent() instanceof JComponent) {
                    ((JComponent) pane.getComponent()).revalidate();
                }
                pane.getComponent().repaint();
            }
            FloatablePaneManager.this.repaint();
        }

        /**
         * Adjusts the panes around the given pane after it has been resized.
        */
        public void layoutPane(MultipleFloatablePane pane) {
            FramePosition position = findPosition(pane);
            Component component = pane.getComponent();
            Dimension size = FloatablePaneManager.this.getSize();

            // A pane in the first row is stretched to the top edge while keeping its bottom edge.
            if (position.row == 0) {
                Rectangle bounds = component.getBounds();
                bounds.height += bounds.y;
                bounds.y = 0;
                component.setBounds(bounds);
            }

            // A pane in the last row of its column takes all the height down to the bottom edge.
            if (position.row == accessor.getRowCount(position.column) - 1) {
                Rectangle bounds = component.getBounds();
                bounds.height = size.height - bounds.y;
                component.setBounds(bounds);
            }

            // Adjust the width of the cells in the column left of the current cell
            // for changes in the current cell.
            if (position.column > 0) {
                for (int rowIndex = 0, rowCount = accessor.getRowCount(position.column - 1); rowIndex < rowCount; rowIndex++) {
                    MultipleFloatablePane usePane = getPaneAtCell(rowIndex, position.column - 1);
                    Rectangle bounds = usePane.getComponent().getBounds();
                    // Cells in the column to the left end where this pane now starts.
                    bounds.width = component.getLocation().x - bounds.x;
                    usePane.getComponent().setBounds(bounds);
                }
            }

            // Adjust the width of the cells in the column right of the current cell
            // for changes in the current cell.
            if (position.column < accessor.getColumnCount() - 1) {
                for (int rowIndex = 0, rowCount = accessor.getRowCount(position.column + 1); rowIndex < rowCount; rowIndex++) {
                    MultipleFloatablePane usePane = getPaneAtCell(rowIndex, position.column + 1);
                    Rectangle bounds = usePane.getComponent().getBounds();
                    Rectangle bounds2 = component.getBounds();
                    int value = bounds2.x + bounds2.width;
                    // The column to the right starts at this pane's new right edge and keeps its
                    // own right edge. A cell at x 300 with width 200 becomes x 320 with width 180
                    // when this pane now ends at 320.
                    bounds.width -= (value - bounds.x);
                    bounds.x = value;
                    usePane.getComponent().setBounds(bounds);
                }
            }

            // Adjust the X and Width of the items above and below
            // the current cell to align with the current cell.
            int rowCount = accessor.getRowCount(position.column);
            for (int i = 0; i < rowCount; i++) {
                if (i != position.row) {
                    MultipleFloatablePane usePane = getPaneAtCell(i, position.column);
                    Rectangle bounds = usePane.getComponent().getBounds();
                    Rectangle bounds2 = component.getBounds();
                    // Cells above and below take this pane's x and width. The cell above ends at
                    // this pane's top, and the cell below starts at its bottom while keeping its
                    // own bottom edge.
                    bounds.x = bounds2.x;
                    bounds.width = bounds2.width;
                    if (i == position.row - 1) {
                        bounds.height = bounds2.y - bounds.y;
                    } else if (i == position.row + 1) {
                        int y = bounds2.y + bounds2.height;
                        bounds.height -= (y - bounds.y);
                        bounds.y = y;
                    }
                    usePane.getComponent().setBounds(bounds);
                }
            }
            // The adjusted bounds are turned back into stored sizes before the final placement
            // with dividers.
            FloatablePaneManager.this.layoutPanesWhenResized();
            updateComponentSizes();
            FloatablePaneManager.this.layoutPanes();
        }
    }

    /**
     * Cell coordinates as returned by findPosition.
     */
    private static class FramePosition {
        int row;
        int column;
        FramePosition(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    Map paneMap = new HashMap();

    EditorLayout layout;
    EditorLayout.ComponentAccessor accessor;
    List components = new ArrayList();

    private List selectionListenerList;
    private MultipleFloatablePane selectedMuitlPane;

    /**
     * The smallest width or height, in pixels, that a divider drag may leave a pane.
     */
    private int paneMinimumSize = 50;
    List paneList;

    private EditorLayoutListener layoutListener;
    private ComponentListener componentListener;
    private MouseInputListener mouseInputListener;
    private MouseInputListener titleMouseInputListener;

    private MaximizeManager maximumizeManager;
    private FloatablePaneHandler floatablePaneHandler;

    /**
     * Must agree with vertical; setVerticalLayout changes both together.
     */
    private PaneLayouter paneLayouter = new VerticalPaneLayouter();
    private boolean vertical = true;

    private boolean movePaneEnabled;
    private boolean titleVisible = true;

    private JComponent dragComp;
    private JComponent positionComp;

    private AWTEventListener awtListener;
    private MultipleFloatablePane draggedPane;
    private DividerComponent draggedDivider;

    /**
     * Press point of a title drag, in manager coordinates.
     */
    private Point dragStartPos;

    /**
     * Creates an empty FloatablePanemanager with all of its
     * Floatable panes having a title bar.
     */
    public FloatablePaneManager() {
        this(true);
    }

    /**
     * Creates an empty FloatablePanemanager.
     * @param titleVisible Whether the title bar of the Floatable panes should be visible.
     */
    public FloatablePaneManager(final boolean titleVisible) {
        this.titleVisible = titleVisible;
        setOpaque(true);

        setLayout( new BorderLayout() );

        paneList = new ArrayList();

        // With a null layout, every child is placed by explicit setBounds calls from the
        // layouters.
        setLayout(null);

        //dragComp shows the outline of a dragged pane or divider.
        dragComp = new JComponent(){};

        // The black outline is shown while a divider or pane is dragged. It stays a hidden child
        // of the manager until needed.
        Border b = BorderFactory.createLineBorder(Color.black);
        dragComp.setBorder(b);
        add(dragComp);
        dragComp.setVisible(false);

        //positionComp is used for position cues for dropping a dragged title pane
        positionComp = new JComponent(){};

        // The red 2-pixel frame marks where a dragged pane would be dropped.
        b = BorderFactory.createLineBorder(Color.red, 2);
        positionComp.setBorder(b);
        add(positionComp);
        positionComp.setVisible(false);

        dragStartPos = new Point();

        //Adds componentListener to PaneManager to monitor for resizing

        componentListener = new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                // Resizes before any layout is set are ignored, since there are no panes to place.
                if (layout != null) {
                    FloatablePaneManager.this.getSize();
                    layoutPanes();
                }
            }

            // Showing the manager runs the same layout as a resize, because its size may have
            // changed while hidden.
            public void componentShown(ComponentEvent evt) {
                componentResized(evt);
            }
        };
        addComponentListener(componentListener);

        // DividerComponent listener

        mouseInputListener = new MouseListenerImpl();

        //added to the title and tab components of each pane
        titleMouseInputListener = new TitleMouseListenerImpl();

        // Listens for layout manager changes.

        this.layoutListener = new EditorLayoutListenerImpl();

        selectionListenerList = new ArrayList();

        floatablePaneHandler = new FloatablePaneHandlerImpl();

        //This listener selects the pane in which the mouse has been pressed
        awtListener = new AWTEventListenerImpl();
        // The listener is registered with the toolkit for every mouse event in the application, so
        // dispose must be called to remove it. Until then the toolkit keeps this manager
        // reachable.
        Toolkit.getDefaultToolkit().addAWTEventListener(awtListener, AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Cleans up this pane manager. This method must be called when this object
     * is no more used to release its resources.
     */
    public void dispose() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(awtListener);
    }

    /**
     * Remove all the components from this FloatablePaneManager.
     */
    public void clear() {
        removeDividers();
        if (layout != null) {
            // Detaching the listener stops later changes to the old layout from reaching this
            // manager.
            layout.removeEditorLayoutListener(this.layoutListener);
        }
        layout = null;

        while (this.getPaneCount() > 0) {
            MultipleFloatablePanePanel pane = (MultipleFloatablePanePanel) getPane(0);
            removePaneListeners(pane);
            pane.clear();
            this.paneList.remove(pane);
        }

        components = new ArrayList();
        accessor = null;
        removeAll();
        paneMap.clear();
        // removeAll also took away the drag outline and the drop marker, so they are added back
        // for later drags.
        this.add(dragComp);
        this.add(positionComp);
        paneList = new ArrayList();
        maximumizeManager = null;
    }

    /**
        This method is used to setup a new layout on
        the PaneManager.
        @param L The <code>EditorLayout</code> to be set on the PaneManager
     */
    public void setEditorLayout(EditorLayout L) {
        setEditorLayout(L, true);
    }

    /**
        This method is used to setup a new layout on
        the PaneManager.  This method provides an option
        to allow for the creation of a new maximum manager
        or for the retaining of the old one from the previous
        layout.  This feature allows maximized panes to remain
        maximized when a paneManager's layout is changed.
        @param L The <code>EditorLayout</code> to be set on the PaneManager
        @param clearMax boolean to create a new MaximizeManager
     */
    public void setEditorLayout(EditorLayout L, boolean clearMax) {
        // The resize listener is detached while panes are rebuilt, so that setBounds calls below
        // cannot run layoutPanes against a half-built pane list. It is attached again as the last
        // step.
        removeComponentListener(componentListener);
        removeDividers();
        // The current MaximizeManager is saved before clear(), which sets the field to null, so it
        // can be kept when clearMax is false.
        MaximizeManager temppaneMan = maximumizeManager;
        clear();

        // Add new layout information
        layout = L;

        // With clearMax false the old manager is kept, so a pane maximized under the previous
        // layout stays maximized.
        if (clearMax) {
            maximumizeManager = new MaximizeManager(L);
        } else {
            maximumizeManager = temppaneMan;
        }

        // Add Listeners to layout so that the pane will receive notification
        // when changes occur in the layout.
        layout.addEditorLayoutListener(layoutListener);

        int xValue = 0;
        int totalRows = 0;

        accessor = layout.getAccessor();
        int totalColumns = accessor.getColumnCount();
        // One stack panel is built per cell. panelsIndex runs over the columns and paneColumnIndex
        // over the rows of each column.
        for (int panelsIndex = 0; panelsIndex < totalColumns; panelsIndex++) {
            int yValue = 0;
            totalRows = accessor.getRowCount(panelsIndex);
            for (int paneColumnIndex = 0; paneColumnIndex < totalRows; paneColumnIndex++) {
                // Create a MultipleFloatablePanePanel
                MultipleFloatablePanePanel tempStack = new MultipleFloatablePanePanel(this);
                addPaneListeners(tempStack);

                //
                // Init pane at the panels's location and accumalate stack's width and height
                // accordingly.
                //
                Component[] attributeCom = accessor.getComponents(paneColumnIndex, panelsIndex);
                final int size = attributeCom.length;

                int maxWidth = 0;
                int maxHeight = 0;
                for (int i = 0; i < size; i++) {
                    addComponentPane(tempStack, attributeCom[i]);

                    // The initial size is taken from the preferred size.
                    Dimension dim = attributeCom[i].getPreferredSize();
                    maxWidth = Math.max(maxWidth, dim.width);
                    maxHeight = Math.max(maxHeight, dim.height);
                }

                //
                // 1. Adjust Bounds of StackPane
                // 2. Accumulate maxWidth and total height of this column
                //
                tempStack.setBounds(xValue, yValue, maxWidth, maxHeight);

                paneList.add(tempStack);
                add(tempStack);

                // In this first placement, rows are stacked top to bottom.
                yValue += tempStack.getSize().height;

                // Increment x value for the new column
                if (paneColumnIndex == 0) {
                    // Only the first row's width moves x on to the next column.
                    xValue += tempStack.getSize().width;
                }
            }
        }

        // Order matters here. layoutPanes places panes from the stored ComponentSizes.
        // layoutPanesWhenResized snaps them to the edges and writes the measured proportions back
        // through updateComponentSizes. The final layoutPanes places the panes again from those
        // proportions and adds the dividers.
        layoutPanes();
        layoutPanesWhenResized();
        layoutPanes();
        addComponentListener(componentListener);
    }
    
    /**
     * Returns whether the panes are laid out vertically.
     * @return boolean true if vertical false if horizontal
     */
    public boolean isVerticalLayout() {
        return vertical;
    }
    
    /**
        This method is used to set the Layout of the Panes vertically
        if argument is true.  If argument is false the layout is set to
        horinzontal.  This method also triggers a recalculation of the
        pane layout.
        @param vertical boolean true for vertical false for horizontal
    */
    public void setVerticalLayout(boolean vertical) {
        // Setting the current value again is ignored, so the existing layouter and pane bounds are
        // kept.
        if (this.vertical == vertical) {
            return;
        }
        this.vertical = vertical;
        if (this.vertical) {
            paneLayouter = new VerticalPaneLayouter();
        } else {
            paneLayouter = new HorizontalPaneLayouter();
        }

        // Without a layout there is nothing to place; the new layouter is used once a layout is
        // set.
        if (layout == null) {
            return;
        }

        // layoutPanesWhenResized runs first so the new layouter's proportions are stored before
        // layoutPanes places panes from them.
        layoutPanesWhenResized();
        layoutPanes();
    }

    /**
     * Add mouse listener to the pane object
     */
    private void addPaneListeners(final MultipleFloatablePanePanel p) {
        // Title drags and double-clicks are caught on the title's glass pane and on the tab strip.
        // removePaneListeners must mirror this list.
        p.getTitleComponent().getGlassPane().addMouseListener(titleMouseInputListener);
        p.getTitleComponent().getGlassPane().addMouseMotionListener(titleMouseInputListener);
        p.getTabbedPane().addMouseListener(titleMouseInputListener);
        p.getTabbedPane().addMouseMotionListener(titleMouseInputListener);
        p.getTitleComponent().setFloatablePaneHandler(floatablePaneHandler);
    }

    /**
     * Remove mouse listener from the pane object
     */
    private void removePaneListeners(final MultipleFloatablePanePanel p) {
        p.getTitleComponent().getGlassPane().removeMouseListener(titleMouseInputListener);
        p.getTitleComponent().getGlassPane().removeMouseMotionListener(titleMouseInputListener);
        p.getTabbedPane().removeMouseListener(titleMouseInputListener);
        p.getTabbedPane().removeMouseMotionListener(titleMouseInputListener);
        p.getTitleComponent().setFloatablePaneHandler(null);
    }

    /**
     * Add the component pane to the multiple pane
     */
    private void addComponentPane(MultipleFloatablePanePanel pane,  Component c) {
        // The component is appended after the tabs the panel already holds.
        addComponentPane(pane, pane.getPaneCount(), c);
    }

    /**
     * Add the component as a pane to this pane in the given position
     * @param position the position index in the multiple pane to add this support panel
     */
    private void addComponentPane(MultipleFloatablePanePanel pane, int position, Component c) {
        components.add( c );
        pane.addPane(position, new SingleFloatablePaneImpl(
                                c,
                                accessor.getTitle(c),
                                accessor.getDescription(c),
                                accessor.getIcon(c)));

        // Every added component is mapped to its stack panel. getPaneAt, findPosition and the
        // layout listener all look panes up through this map.
        paneMap.put(c, pane);
    }

    /**
        This method is used to adjust the <code>EditorLayout.ComponentSize</code>
        associated with each of the <code>Component</code> to reflect changes
        resulting from manual changes to the layout of the PaneManager.
    */
    public void layoutPanesWhenResized() {
        // Proportions measured from the current bounds are stored back into the layout, so a later
        // layoutPanes reproduces them.
        paneLayouter.layoutPanesWhenResized();
        updateComponentSizes();
    }

    /**
        This method is used to re-layout the panels inside the PaneManager.
    */
    public void layoutPanes() {
        paneLayouter.layoutPanes();
    }

    /*
        This method is used to adjust the <code>EditorLayout.ComponentSize</code>
        associated with each of the <code>Component</code> to reflect changes
        resulting from manual changes to the layout of the PaneManager.
    */
    private void updateComponentSizes() {
        // With no columns there is no top-left pane to measure against.
        if (accessor.getColumnCount() == 0) {
            return;
        }

        // All sizes are stored relative to the top-left pane, which therefore always gets 1.0 by
        // 1.0.
        final MultipleFloatablePane topPane = getPaneAtCell(0, 0);
        java.awt.Dimension baseSz = topPane.getComponent().getSize();

        for (int panelsIndex = 0, columnCount = accessor.getColumnCount(); panelsIndex < columnCount; panelsIndex++) {
            for (int paneColumnIndex = 0, rowCount = accessor.getRowCount(panelsIndex); paneColumnIndex < rowCount; paneColumnIndex++) {
                final MultipleFloatablePane pan = getPaneAtCell(paneColumnIndex, panelsIndex);

                Component[] comps = accessor.getComponents(paneColumnIndex, panelsIndex);
                int len = comps.length;
                for (int j = 0; j < len; j++) {
                    // width relative to the width of the top left pane
                    float labeledWidth = (float) pan.getComponent().getWidth()
                            / ((float) baseSz.width);

                    // height relative to the height of the top left pane
                    float labeledHeight = (float) pan.getComponent().getHeight()
                            / ((float) baseSz.height);
                    // Every component stacked in a cell gets its panel's size. Against a 200 by
                    // 100 top-left pane, a 400 by 50 panel stores 2.0 and 0.5.
                    layout.setComponentSize(comps[j],
                                labeledWidth,
                                labeledHeight);
                }
            }
        }
        layout.normalizeComponentSize();
    }

    /**
     *  Removes all the divider components from this PaneManager.
    */
    private void removeDividers() {
        for (int i = 0; i < this.getComponentCount(); i++) {
            Component overlay = getComponent(i);
            if (overlay instanceof DividerComponent) {
                overlay.removeMouseListener(mouseInputListener);
                overlay.removeMouseMotionListener(mouseInputListener);
                remove(overlay);
                // Removing a child shifts the later children down one index, so the index steps
                // back to check the component that moved into this slot.
                i--;
            }
        }
    }

    /**
     * Gets the pane at the given logical position.
     */
    public MultipleFloatablePane getPaneAt(int row, int col) {
        // Each cell is represented by the pane of its first component. An empty cell throws here,
        // whereas getPaneAtCell returns null.
        Component cmp = accessor.getComponents(row, col)[0];
        return (MultipleFloatablePane) paneMap.get(cmp);
    }

    public void addPane(MultipleFloatablePane pane) {
        this.paneList.add(pane);
        Component cmp = pane.getComponent();
        // Panes added here are staggered. The third one lands at (600, 30), 300 pixels right of
        // and 10 pixels below the second.
        cmp.setLocation( (this.paneList.size() - 1) * 300, (this.paneList.size()) * 10);
        cmp.setSize( cmp.getPreferredSize() );
        this.add( cmp );
        cmp.validate();

        selectPane(pane);
    }

    /**
     * Get the pane list size
     */
    public int getPaneCount() {
        return paneList.size();
    }

    /**
     * Get the pane in this pane list
     */
    public MultipleFloatablePane getPane( final int idx ) {
        return (MultipleFloatablePane) paneList.get( idx );
    }

    /**
     * Return the position of the given pane in this pane list
     */
    public int getPaneIndexOf( MultipleFloatablePane p ) {
        return paneList.indexOf( p );
    }

    /**
     * Select the given pane and deselect all the others
     */
    public void selectPane( final MultipleFloatablePane p ) {
        // When p is in the list, exactly one pane ends up selected. When it is not, every pane is
        // deselected and the remembered selection is left as it was. Listeners are notified in
        // both cases.
        final int size = this.paneList.size();

        for ( int i = 0; i < size; i++ ) {
            MultipleFloatablePane test = (MultipleFloatablePane) this.paneList.get( i );

            if ( test == p ) {
                selectedMuitlPane = test;
                test.setSelected( true );
                continue;
            }

            test.setSelected( false );
        }

        firePaneSelectionChanged();
    }

    /**
     * Selects the single pane panel that contains the given component.
     */
    public void selectSinglePaneByComponent(Component cmp) {
        final int size = this.paneList.size();
        for ( int i = 0; i < size; i++ ) {
            MultipleFloatablePane pane = (MultipleFloatablePane) this.paneList.get( i );

            // Stops at the first tab holding cmp. When no pane holds it, nothing happens, not even
            // a notification.
            int len = pane.getPaneCount();
            for (int j = 0; j < len; ++j) {
                SingleFloatablePane support = pane.getPane( j );

                if (cmp == support.getComponent()) {
                    pane.selectPane( support );
                    firePaneSelected(pane);
                    return;
                }
            }
        }
    }

    /**
     * Select the pane at the given index
     */
    public void selectPane(final int idx) {
        selectPane((MultipleFloatablePane) this.paneList.get( idx ) );
    }

    /**
     * Get the selected pane
     * @return the selected pane, null if no pane is currently selected
     */
    public MultipleFloatablePane getSelectedPane() {
        // Reads the panes' own selected flags and returns the first one flagged.
        final int size = this.paneList.size();

        for ( int i = 0; i < size; i++ ) {
            final MultipleFloatablePane pane = (MultipleFloatablePane) this.paneList.get( i );
            if ( pane.isSelected() ) {
                return pane;
            }
        }

        return null;
    }

    /**
     * Get the selected pane
     * @return the active SingleFloatingPane of the 
     * currently selected FloatingPane, null if no
     * SingleFloatingPane is currently active.
     */
    public SingleFloatablePane getSelectedSinglePane() {
        final int size = this.paneList.size();

        for ( int i = 0; i < size; i++ ) {
            final MultipleFloatablePane pane = (MultipleFloatablePane) this.paneList.get( i );
            if ( pane.isSelected() ) {
                return pane.getActivePane();
            }
        }

        return null;
    }

    /**
     * Get the pane at the given point
     */
    public MultipleFloatablePane getPaneAtPoint( final int x, final int y ) {
        final Rectangle bounds = new Rectangle();
        final int size = this.paneList.size();

        // Coordinates are in this manager's space. When panes overlap, the one earlier in the list
        // wins.
        for ( int i = 0; i < size; i++ ) {
            getPaneRectangle( i, bounds );

            if ( bounds.contains( x, y ) ) {
                return this.getPane( i );
            }
        }

        return null;
    }

    /**
     * Get the bounds of the given pane in this pane list
     */
    public void getPaneRectangle( final int idx, final Rectangle aRec ) {
        ( (MultipleFloatablePane) this.paneList.get( idx ) ) .getComponent().getBounds( aRec );
    }

    /**
     * Get the pane whose title is at the given point
     */
    public MultipleFloatablePane getPaneTitleAt( final int x, final int y ) {
        final Rectangle bounds = new Rectangle();
        final int size = this.paneList.size();

        for ( int i = 0; i < size; i++ ) {
            getPaneTitleRectangle( i, bounds );

            if ( bounds.contains( x, y ) ) {
                return this.getPane( i );
            }
        }

        return null;
    }

    /**
     * Get the bounds of the given pane title in this pane list
     */
    public void getPaneTitleRectangle( final int idx, final Rectangle aRec ) {
        ( (MultipleFloatablePane) this.paneList.get( idx ) ).getTitleRect( aRec );
    }

    /**
     * Adds a listener to the list that's notified each time the active component is changed.
     */
    public void addPaneSelectionListener(final PaneSelectionListener l) {
        selectionListenerList.add(l);
    }

    /** 
     * Removes a listener previously added to the list that's notified each time the 
     * active component is changed.
     */
    public void removePaneSelectionListener(final PaneSelectionListener l) {
        selectionListenerList.remove(l);
    }

    /** 
     * This method notify each PaneSelectionListener that the active component is changed.
     */
    public void firePaneSelectionChanged() {
        // Listeners receive the active tab of the selected pane, or null before any pane has been
        // selected.
        SingleFloatablePane active = null;
        if (selectedMuitlPane != null) {
            active = selectedMuitlPane.getActivePane();
        }

        final int size = selectionListenerList.size();
        for (int i = 0; i < size; ++i) {
            final PaneSelectionListener l = (PaneSelectionListener) selectionListenerList.get(i);
            l.paneSelectionChanged(active);
        }
    }

    /**
     * Returns null for an empty cell or for a first component with no pane mapped.
     */
    private MultipleFloatablePane getPaneAtCell(int row, int column) {
        Component[] comps = accessor.getComponents(row, column);
        if (comps.length == 0) {
            return null;
        }

        return (MultipleFloatablePane) paneMap.get(comps[0]);
    }

    private FramePosition findPosition(MultipleFloatablePane pane) {
        for (int panelsIndex = 0, columnCount = accessor.getColumnCount(); panelsIndex < columnCount; panelsIndex++) {
            for (int paneColumnIndex = 0, rowCount = accessor.getRowCount(panelsIndex); paneColumnIndex < rowCount; paneColumnIndex++) {
                Component[] comps = accessor.getComponents(paneColumnIndex, panelsIndex);
                for (int i = 0, len = comps.length; i < len; i++) {
                    Component cmp = comps[i];
                    // Matches any component of a cell, not only the first. The result holds (row,
                    // column).
                    if (pane == paneMap.get(cmp)) {
                        return new FramePosition(paneColumnIndex, panelsIndex);
                    }
                }
            }
        }
        return null;
    }

    private void layoutPane(MultipleFloatablePane pane) {
        paneLayouter.layoutPane(pane);
    }

    /**
        This method is used to find out whether the option to
        move or dock the components in the PaneManager.
        @return boolean whether option to move is enabled or disabled
     */
    public boolean isMovePaneEnabled() {
        return movePaneEnabled;
    }

    /**
        This method is used to set whether the option to
        move or dock the components in the PaneManager.
    */
    public void setMovePaneEnabled(boolean movePaneEnabled) {
        this.movePaneEnabled = movePaneEnabled;
    }

    /**
        This method is used to find out whether the title bars
        of the panes are visible.
        @return boolean whether the title bars are visible
    */
    public boolean isTitleVisible(){
        return titleVisible;
    }
     
    /**
        This method is used to find out whether a pane
        in the PaneManager is currently maximized.
        @return boolean whether a pane is maximized
    */
    public boolean isMaximized() {
        // maximumizeManager is only created by setEditorLayout, so this method and the maximize
        // methods need a layout to have been set.
        return maximumizeManager.isMaximized();
    }

    /**
        This method is used to maximize components in the PaneManager.
        A <code>MultipleFloatablePane</code> is thereby passed in to be
        maximized.
    */
    public void maximize(MultipleFloatablePane pane) {
        if (maximumizeManager.isMaximized()) {
            return;
        }
        maximumizeManager.maximize(pane);
    }

    /**
        This method is used to restore a maximized <code>MultipleFloatablePane</code>
        in the PaneManager to its old layout.
    */
    public void unmaximize() {
        if (!maximumizeManager.isMaximized()) {
            return;
        }
        maximumizeManager.unmaximize();
    }

    /**
        This method activates the specified MultipleFloatablePane as the
        main pane in the PaneManager.
        @param pane - MultipleFloatablePane
    */
    public void firePaneSelected(MultipleFloatablePane pane) {
        selectPane(pane);
    }

    private class AWTEventListenerImpl implements AWTEventListener{
        public void eventDispatched(AWTEvent event) {
            if (event.getID() == MouseEvent.MOUSE_PRESSED) {
                Object source = event.getSource();
                if (source instanceof Component) {
                    Component cmp = (Component) source;

                    final Class cl = MultipleFloatablePanePanel.class;
                    MultipleFloatablePanePanel panel = (MultipleFloatablePanePanel) SwingUtilities.getAncestorOfClass(cl, cmp);
                    // A press anywhere inside a stack panel selects it. An already selected panel
                    // is skipped, so no repeated selection events are fired.
                    if (panel != null && !panel.isSelected()) {
                        selectPane(panel);
                    }
                }
            }
        }
    }

    private class EditorLayoutListenerImpl implements EditorLayoutListener {

        public void componentAdded(Component source,
                int destRow,
                Component dest,
                float part ) {

            final EditorLayout.Position newPos = layout.getPosition( dest );

            final Component[] comps = accessor.getComponents(newPos.row, newPos.column);

            // A cell holding only the new component needs a stack panel of its own.
            if (comps.length == 1) {
                final MultipleFloatablePanePanel pane = new MultipleFloatablePanePanel(FloatablePaneManager.this);
                addPaneListeners(pane);

                addComponentPane(pane, dest);
                paneList.add(pane);
                FloatablePaneManager.this.add( pane );

                selectPane(pane);

            } else {
                MultipleFloatablePanePanel pane = null;
                int destIndex = -1;

                // Otherwise the component joins the panel of the first mapped component in the
                // cell. It goes at its own index within the cell, or at the end if it is not
                // listed.
                for (int i = 0, len = comps.length; i < len; ++i) {
                    if (pane == null) {
                        pane = (MultipleFloatablePanePanel) paneMap.get(comps[i]);
                    }

                    if (dest == comps[i]) {
                        destIndex = i;
                    }
                }

                if ( destIndex == -1 ) {
                    addComponentPane(pane, dest);
                } else {
                    addComponentPane(pane, destIndex, dest);
                }

                selectPane( pane );
            }

            // The new panel or tab gets its bounds from the stored sizes.
            layoutPanes();
        }

        public void componentRemoved( Component source ) {
            // source must be mapped, or pane is null here.
            final MultipleFloatablePanePanel pane = (MultipleFloatablePanePanel) paneMap.get(source);

            int count = pane.getPaneCount();
            for (int i = 0; i < count; i++) {
                SingleFloatablePane support = pane.getPane(i);

                if (support.getComponent() == source) {
                    pane.removePane( support );
                    paneMap.remove( source );
                    boolean removePanel = false;

                    // A panel left with no tabs is removed entirely. layoutPanesWhenResized then
                    // recomputes the proportions without it.
                    if (pane.getPaneCount() == 0) {
                        //no pane in this pane, remove it
                        paneList.remove( pane );
                        FloatablePaneManager.this.remove( pane.getComponent() );
                        removePaneListeners(pane);
                        removePanel = true;
                    }

                    layoutPanes();
                    //if a panel is removed, relayout the panel
                    if (removePanel) {
                        layoutPanesWhenResized();
                    }

                    break;
                }
            }
        }

        public void componentStateChanged( Component source ) {
            final EditorLayout.Position p = layout.getPosition( source );
            final MultipleFloatablePanePanel pane = (MultipleFloatablePanePanel) paneMap.get(source);

            // Components no longer in the layout, or without a panel, are ignored.
            if (p != null && pane != null) {
                int count = pane.getPaneCount();
                for (int i = 0; i < count; i++) {
                    SingleFloatablePane support = pane.getPane(i);
                    if (support.getComponent() == source) {
                        if (accessor != null) {
                            support.setTitle(accessor.getTitle(source));
                            support.setDescription(accessor.getDescription(source));
                            support.setIcon(accessor.getIcon(source));
                            support.setDescription(accessor.getDescription(source));

                            pane.updatePane(support);
                        }
                        break;
                    }
                }
            }
        }

    }

    private class FloatablePaneHandlerImpl implements FloatablePaneHandler {
        public void maximize(Object title) {
            final MultipleFloatablePane master = getPaneOf(title);
            if (master == null) {
                return;
            }

            // Only one pane can be maximized at a time; a second request is ignored.
            if (maximumizeManager.isMaximized()) {
                return;
            }

            maximumizeManager.maximize(master);
        }

        public void unmaximize(Object title) {
            final MultipleFloatablePane master = getPaneOf(title);
            if (master == null) {
                return;
            }

            // Whichever pane is maximized is restored, regardless of which title asked.
            if (maximumizeManager.isMaximized()) {
                maximumizeManager.unmaximize();
            }
        }

        public void minimize(Object title) {
        }

        public void unminimize(Object title) {
        }

        /**
         * Finds the stack panel that contains the title component. Anything that is not a
         * Component yields null.
         */
        private MultipleFloatablePane getPaneOf(Object title) {
            if (!(title instanceof Component)) {
                return null;
            }

            final Class cl = MultipleFloatablePanePanel.class;
            return (MultipleFloatablePanePanel) SwingUtilities.getAncestorOfClass(cl, (Component) title);
        }
    }

    /**
     * Maximizes one pane by rebuilding the manager from a copy of the base layout in which every
     * tab of every other pane is iconified. Restoring rebuilds from the base layout again.
     */
    private class MaximizeManager {
        private EditorLayout baseLayout;
        private boolean maximized;
        private Set maximizedComponents;

        public MaximizeManager(EditorLayout layout) {
            maximized = false;
            baseLayout = layout;
            maximizedComponents = new HashSet();
        }

        public boolean isMaximized() {
            return maximized;
        }

        public void maximize(MultipleFloatablePane master) {
            maximizedComponents.clear();
            final Component activeComp = master.getActivePane().getComponent();
            // The other panes are iconified in a copy built from baseLayout, so baseLayout itself
            // stays as the layout to return to.
            EditorLayout newLayout = new EditorLayout(baseLayout);

            for (int h = 0, hc = getPaneCount(); h < hc; h++) {
                final MultipleFloatablePane pane = getPane(h);
                if (pane == master) {
                    continue;
                }

                // Records the tab each other pane was showing, so unmaximize can bring the same
                // tab to the front again.
                maximizedComponents.add(pane.getActivePane().getComponent());

                for (int i = 0, count = pane.getPaneCount(); i < count; i++) {
                    final SingleFloatablePane support = pane.getPane(i);
                    newLayout.iconify(support.getComponent());
                }
            }

            // Passing false keeps this MaximizeManager in place. Its baseLayout and recorded
            // components therefore survive the rebuild, and unmaximize can restore them.
            setEditorLayout(newLayout, false);
            maximized = true;

            if (activeComp != null) {
                selectSinglePaneByComponent(activeComp);
            }

            // Relies on a pane being selected after the rebuild; getSelectedPane returns null when
            // none is.
            getSelectedPane().getTitleComponent().setMaximized(true);
        }

        public void unmaximize() {
            // The active component is read before setEditorLayout, which replaces every stack
            // panel. It is then looked up again in the rebuilt panes.
            final SingleFloatablePane active = getSelectedSinglePane();
            Component activeComp = null;
            if (active != null) {
                activeComp = active.getComponent();
            }

            setEditorLayout(baseLayout, false);

            for (int h = 0, hc = getPaneCount(); h < hc; h++) {
                final MultipleFloatablePane pane = getPane(h);
                for (int i = 0, count = pane.getPaneCount(); i < count; i++) {
                    final SingleFloatablePane support = pane.getPane(i);
                    Component cmp = support.getComponent();
                    if (!maximizedComponents.contains(cmp)) {
                        continue;
                    }

                    // Only the first recorded tab found in each pane is brought to the front.
                    pane.selectPane(i);
                    break;
                }
            }

            maximizedComponents.clear();
            maximized = false;

            if (activeComp != null) {
                selectSinglePaneByComponent(activeComp);
            } else if (getPaneCount() > 0) {
                selectPane(0);
            }

            getSelectedPane().getTitleComponent().setMaximized(false);
        }
    }

    /**
     * This listener is attached to dividers only, and the casts to DividerComponent rely on that.
     */
    private class MouseListenerImpl extends MouseInputAdapter {
        boolean dragging = false;
        
        public MouseListenerImpl() {
        }

        public void mouseEntered(MouseEvent e) {
            final DividerComponent sep = (DividerComponent) e.getComponent();
            // Direction 3 dividers sit between side-by-side panes and resize horizontally; the
            // others resize vertically.
            if ( sep.direction == 3 ) {
                sep.setCursor( Cursor.getPredefinedCursor( Cursor.E_RESIZE_CURSOR ) );
            } else {
                sep.setCursor( Cursor.getPredefinedCursor( Cursor.N_RESIZE_CURSOR ) );
            }
        }

        public void mouseExited(MouseEvent e) {
            Component sep = e.getComponent();
            sep.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        public void mousePressed( MouseEvent e ) {
            final DividerComponent sep = (DividerComponent) e.getComponent();
            // A press alone resizes nothing. dragging becomes true on the first drag event.
            draggedDivider = sep;
            dragging = false;
        }

        public void mouseReleased( MouseEvent e ) {
            if (!dragging || draggedDivider == null) {
                return;
            }
            dragging = false;
            JComponent comp = draggedDivider.comp;
            Rectangle bounds = comp.getBounds();
            if ( draggedDivider.direction == 3 ) {
                // The pane's right edge moves to the outline's left edge, and layoutPane then
                // makes the neighbours follow.
                bounds.width = dragComp.getX() - bounds.x;
                comp.setBounds( bounds );
            } else {
                bounds.height = dragComp.getY() - bounds.y;
                comp.setBounds( bounds );
            }

            layoutPane((MultipleFloatablePane) comp);
            dragComp.setVisible( false );
        }

        public void mouseDragged(MouseEvent e) {
            if (draggedDivider == null || accessor == null) {
                dragging = false;
                return;
            }
            dragging = true;
            Point p = e.getPoint();
            // The pointer is converted to manager coordinates so it can be compared with pane
            // locations.
            Point p1 = SwingUtilities.convertPoint(draggedDivider, p, FloatablePaneManager.this);
            Dimension size = draggedDivider.getSize();
            int x = p1.x;
            int y = p1.y;
            MultipleFloatablePanePanel comp = draggedDivider.comp;
            
            SingleFloatablePane pane = comp.getActivePane();
            if (pane == null) {
                dragging = false;
                return;
            }
            Component c1 = pane.getComponent();
            Point min = c1.getLocation();
            if (min == null) {
                dragging = false;
                return;
            }

            // min is the active tab component's position in the manager and serves as the pane's
            // near edge.
            min = SwingUtilities.convertPoint( c1, min, FloatablePaneManager.this );
            
            // Find the position of this component in the layout
            EditorLayout.Position pos = layout.getPosition( c1 );
            if ( pos == null ) {
                dragging = false;
                return;
            }

            if ( draggedDivider.direction == 3 ) {
                // A vertical divider's outline moves only sideways, so y stays the divider's own.
                y = draggedDivider.getY();

                // The dragged edge is kept at least paneMinimumSize (50) pixels from the pane's
                // left edge. For a pane at x 100, a drag to 120 becomes 150.
                if ( x < min.x + paneMinimumSize ) {
                    x = min.x + paneMinimumSize;
                } else if ( x < min.x ) { // scoot the divider Comp left
                    // Get the Component to the Left
                    c1 = accessor.getComponents( 0, pos.column - 1 )[0];
                    if ( c1 == null ) {
                        dragging = false;
                        return;
                    }

                    c1.getLocation( min );
                    min = SwingUtilities.convertPoint( c1, min, FloatablePaneManager.this );

                    if ( x > min.x + c1.getWidth() - paneMinimumSize ) {
                        x = min.x + c1.getWidth() - paneMinimumSize;
                    }
                } else if ( x > min.x + c1.getWidth() ) {
                    // Get the Component to the Right
                    c1 = accessor.getComponents( 0, pos.column + 1 )[0];
                    if ( c1 == null ) {
                        dragging = false;
                        return;
                    }

                    c1.getLocation( min );
                    min = SwingUtilities.convertPoint( c1, min, FloatablePaneManager.this );

                    if ( x > min.x + c1.getWidth() - paneMinimumSize ) {
                        x = min.x + c1.getWidth() - paneMinimumSize;
                    }
                }
            } else {
                // A horizontal divider's outline moves only up and down, so x stays the divider's
                // own.
                x = draggedDivider.getX();
                // The dragged edge is kept at least 50 pixels below the pane's top.
                if ( y < min.y + paneMinimumSize ) {
                    y = min.y + paneMinimumSize;
                } else if ( y < min.y ) { // scoot the divider Comp up
                    // Get the Component above
                    c1 = accessor.getComponents( pos.row - 1, pos.column )[0];
                    if ( c1 == null ) {
                        dragging = false;
                        return;
                    }

                    c1.getLocation( min );
                    min = SwingUtilities.convertPoint( c1, min, FloatablePaneManager.this );

                    if ( y > min.y + c1.getHeight() - paneMinimumSize ) {
                        y = min.y + c1.getHeight() - paneMinimumSize;
                    }
                } else if ( y > min.y + c1.getHeight() ) {
                    // Get the Component below
                    c1 = accessor.getComponents( pos.row + 1, pos.column )[0];
                    if ( c1 == null ) {
                        dragging = false;
                        return;
                    }

                    c1.getLocation( min );
                    min = SwingUtilities.convertPoint( c1, min, FloatablePaneManager.this );

                    if ( y > min.y + c1.getHeight() - paneMinimumSize ) {
                        y = min.y + c1.getHeight() - paneMinimumSize;
                    }
                }
            }

            // The outline has the divider's size and marks where the edge would land on release.
            dragComp.setBounds( x,y, size.width, size.height);
            dragComp.setVisible( true );
        }
    }

    private class TitleMouseListenerImpl extends MouseInputAdapter {
        Component pressedComponent;
        boolean dragging = false;
        
        // here store temporary position of drag release inside this FloatablePaneManager
        int direction;
        MultipleFloatablePane targetPane; //This is where the draged pane is dropped.

        public TitleMouseListenerImpl() {
        }

        public void mouseDragged( MouseEvent e ) {
            if (pressedComponent == null) {
                dragging = false;
                return;
            }

            if ( draggedPane == null ) {
                Class cl = MultipleFloatablePanePanel.class;
                // The dragged pane is the stack panel holding the pressed title. Without one, the
                // drag is ignored.
                draggedPane = (MultipleFloatablePanePanel) SwingUtilities.getAncestorOfClass(cl, pressedComponent);
                
                if ( draggedPane == null ) {
                    return;
                }
            }


            FloatablePaneManager.this.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
            dragging = true;
            Point p = e.getPoint();
            Point p1 = SwingUtilities.convertPoint(e.getComponent(), p, FloatablePaneManager.this);
            if ( draggedPane != null ) {
                MultipleFloatablePane pane = getPaneAtPoint( p1.x, p1.y );

                Component comp = null;
                // The pointer may be on a divider rather than a pane. In that case the divider's
                // pane becomes the target, with the divider's direction.
                if ( pane == null ) {
                    // It may be on the edge of the pane, in which case
                    // it's still okay to drop the pane.
                    Component dividerComp = SwingUtilities.getDeepestComponentAt( FloatablePaneManager.this,
                            p1.x, p1.y );

                    if ( dividerComp instanceof DividerComponent ) {
                        DividerComponent divComp = (DividerComponent) dividerComp;
                        comp = divComp.comp;
                        direction = divComp.direction;
                        targetPane = (MultipleFloatablePane) comp;
                    } else {
                        // Over anything else, the previous target and marker are kept.
                        return;
                    }
                } else {
                    targetPane = pane;
                    comp = pane.getComponent();

                    direction = getDropDirection(p1, comp);
                }

                // The drop marker is 20 pixels thick.
                int div = 20;
                Rectangle rec = comp.getBounds();
                switch ( direction ) {
                    case 1:
                        if (isVerticalLayout()) {
                            // In a vertical layout, a left-edge drop shows a full-height bar
                            // around the pane's left edge. For a pane at x 300 the bar starts at
                            // 288, and it is clamped to 0.
                            int x = rec.x - div / 2 - 2;
                            if ( x < 0 ) {
                                x = 0;
                            }
                            positionComp.setBounds( x, 0, div, FloatablePaneManager.this.getHeight() );
                        } else {
                            // In a horizontal layout the marker stays inside the target pane.
                            positionComp.setBounds( rec.x, rec.y, div, rec.height );    
                        }
                        break;
                    case 2:
                        int y = rec.y - div / 2 - 2;
                        if ( y < 0 ) {
                            y = 0;
                        }
                        if (isVerticalLayout()) {
                            positionComp.setBounds( rec.x, y, rec.width, div );    
                        } else {
                            positionComp.setBounds( 0, y, FloatablePaneManager.this.getWidth(), div );    
                        }                        
                        break;
                    case 3:
                        if (isVerticalLayout()) {
                            int x1 = rec.x + rec.width - div / 2 + 2 + 1;
                            // The bar is kept inside the manager's right edge.
                            if ( x1 + div > FloatablePaneManager.this.getWidth() ) {
                                x1 = FloatablePaneManager.this.getWidth() - div;
                            }
                            positionComp.setBounds( x1, 0, div, FloatablePaneManager.this.getHeight() );
                        } else {
                            positionComp.setBounds( rec.x + rec.width - div, rec.y, div, rec.height );
                        }
                        
                        break;
                    case 4:
                        int y1 = rec.y + rec.height - div / 2 + 2;
                        if ( y1 + div > FloatablePaneManager.this.getHeight() ) {
                            y1 = FloatablePaneManager.this.getHeight() - div;
                        }
                        if (isVerticalLayout()) {
                            positionComp.setBounds( rec.x, y1, rec.width, div );    
                        } else {
                            positionComp.setBounds( 0, y1, FloatablePaneManager.this.getWidth(), div );    
                        }
                        
                        break;
                    // A centre drop marks the whole target pane.
                    case 5:
                        positionComp.setBounds( rec.x, rec.y, rec.width, rec.height );
                        break;
                }

                positionComp.setVisible( true );

                Component c1 = draggedPane.getComponent();
                Dimension dim = c1.getSize();

                Point p2 = SwingUtilities.convertPoint(c1, p1, FloatablePaneManager.this );
                // The outline is shifted by the press point so it tracks the pointer.
                p2.translate(-dragStartPos.x, -dragStartPos.y);
                dragComp.setBounds( p2.x, p2.y, dim.width, dim.height );
                dragComp.setVisible( true );
            }
        }

        /**
         * Returns the drop area of the point in the component:
         * 1 left edge, 2 top edge, 3 right edge, 4 bottom edge, 5 center.
         */
        private int getDropDirection(Point p1, Component comp) {
            // Dividers report their own direction.
            if ( comp instanceof DividerComponent ) {
                DividerComponent divComp = (DividerComponent) comp;
                return divComp.direction;
            }

            Rectangle rec = comp.getBounds();
            Point p2 = new Point( p1 );
            p2.translate( -rec.x, -rec.y );
            Dimension dim = comp.getSize();
            // Edge zones are 5 pixels wide and are tested left, top, right, then bottom, so a
            // corner counts as left or top. For a 200 by 100 pane, local (3, 2) gives 1 and (100,
            // 97) gives 4.
            if ( p2.x <= 5 ) {
                return 1;
            } else if ( p2.y <= 5 ) {
                return 2;
            } else if ( p2.x >= dim.width - 5 ) {
                return 3;
            } else if ( p2.y >= dim.height - 5 ) {
                return 4;
            } else {
                return 5;
            }
        }

        private void dropPane( MultipleFloatablePane master, int direction, MultipleFloatablePane src ) {
            // Dropping a pane onto its own centre changes nothing.
            if ( master == src && direction == 5 ) {
                return;
            }

            JComponent targetComponent = (JComponent) master.getActivePane().getComponent();
            JComponent srcComponent = (JComponent) src.getActivePane().getComponent();
            // When a pane is dropped on its own edge, another tab of the same pane serves as the
            // target. A pane with a single tab cannot be split this way.
            if ( master == src ) { // use another component of the same pane
                if ( master.getPaneCount() <= 1 ) {
                    return;
                }

                int len = master.getPaneCount();
                for ( int i = 0; i < len; i++ ) {
                    targetComponent = (JComponent) master.getPane( i ).getComponent();
                    if ( targetComponent != srcComponent ) {
                        break;
                    }
                }
            }

            // The layout receives the target, the direction code, and the moved component with its
            // title.
            layout.add(targetComponent, direction, srcComponent, src.getActivePane().getTitle() );
        }

        public void mousePressed(MouseEvent e) {
            // pressedComponent is cleared first so a press ignored below cannot start a drag.
            pressedComponent = null;
            if (!movePaneEnabled) {
                return;
            }

            // Panes cannot be moved while one is maximized.
            if (maximumizeManager.isMaximized()) {
                return;
            }

            Component src = e.getComponent();

            Point p = e.getPoint();
            if (src instanceof JTabbedPane) {
                JTabbedPane jtp = (JTabbedPane) src;
                // A press on the tab strip outside any tab does not start a drag.
                if (jtp.indexAtLocation(p.x, p.y) == -1) {
                    return;
                }

                Component cmp = jtp.getParent();
                while (cmp != null && !(cmp instanceof MultipleFloatablePane)) {
                    cmp = cmp.getParent();
                }

                if (cmp == null) {
                    return;
                }

                // A press on a tab acts as a press on its pane's title.
                pressedComponent = ((MultipleFloatablePane) cmp).getTitleComponent();
            } else {
                pressedComponent = src;
            }
            dragging = false;
            
            Point p1 = SwingUtilities.convertPoint(src, p, FloatablePaneManager.this);
            
            // The press point, in manager coordinates, offsets the outline so it follows the
            // pointer from where the pane was grabbed.
            dragStartPos.x = p1.x;
            dragStartPos.y = p1.y;
            
            // The dragged pane is looked up on the first drag event.
            draggedPane = null;
        }

        public void mouseReleased(MouseEvent e) {
            if (!dragging) {
                return;
            }
            dragging = false;

            dragComp.setVisible( false );
            positionComp.setVisible( false );
            // A drop happens only when both the dragged pane and a target are known, and both are
            // then cleared.
            if (draggedPane != null && targetPane != null) {
                dropPane(targetPane, direction, draggedPane);
                draggedPane = null;
                targetPane = null;
            }

            FloatablePaneManager.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        public void mouseClicked(MouseEvent e) {
            // A double-click toggles maximizing; it is not gated by movePaneEnabled.
            if (e.getClickCount() != 2) {
                return;
            }

            if (maximumizeManager.isMaximized()) {
                maximumizeManager.unmaximize();
            } else {
                Class cl = MultipleFloatablePanePanel.class;
                MultipleFloatablePanePanel master = (MultipleFloatablePanePanel) SwingUtilities.getAncestorOfClass(cl, e.getComponent());
                if (master != null) {
                    maximumizeManager.maximize(master);
                }
            }
        }

    }

    /**
     * Divider between panes that can be dragged to resize them.
     */
    private static class DividerComponent extends JComponent {

        /**
         * The value is 3 for a vertical divider between side-by-side panes and 4 for a horizontal
         * divider between stacked panes. These are the same codes as the right and bottom drop
         * directions.
         */
        int direction;
        /**
         * This is the pane whose width or height a drag of this divider changes.
         */
        MultipleFloatablePanePanel comp;

        DividerComponent() {
            setOpaque( true );
            Border b = BorderFactory.createRaisedBevelBorder();
            b = BorderFactory.createLineBorder( Color.darkGray );
            setBorder( b );
        }
    }
}
