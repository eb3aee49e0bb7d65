/*
 * Adds drag-and-drop of dimension components to a selectable grid, plus mouse-driven focus and
 * selection. A mouse press moves the focused cell or extends or toggles the selection, and clicks
 * on the row or column header select a whole row or column. When a drag gesture starts near the
 * centre of a cell, the gesture listener gathers the DimensionComponent objects in all selected
 * ranges. It starts a drag only if they all share one category. The shared DragState flag lets a
 * single drag run at a time: it is set before startDrag and cleared when the drag ends or
 * startDrag throws.
 */
package com.belnonex.xml.xbrl.tool.dimension.edit;

import com.belnonex.xml.xbrl.swing.dnd.CursorDragSourceListener;
import com.belnonex.xml.xbrl.swing.grid.CellPosition;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.ObjectGridCell;
import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.util.csv.SheetRange;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.MouseInputListener;

/**
 * A grid cell pane for drag & drop.
 */
public class DraggableSelectableGridCellPane extends SelectableGridCellPane
        implements Autoscroll {

    private DragSource dragSource = null;
    /**
     * Handed to startDrag; its dragDropEnd clears the in-progress flag once the drag finishes.
     */
    private DragSourceListener dragSourceListener;
    /**
     * Shared by the gesture listener and the source listener, and also serves as the lock both of
     * them synchronize on before touching the flag.
     */
    private DragState dragState;

    /**
     * Constructs this pane.
     * @param sheet the styled sheet.
     */
    public DraggableSelectableGridCellPane(StyledSheet sheet) {
        super(sheet);
        // A single listener object receives both button and motion events. The cell (0,0) is
        // focused only when the sheet has at least one row and one column, since an empty sheet
        // has no cell to focus.
        init();
        if (sheet.getRowCount() > 0 && sheet.getColumnCount() > 0) {
            setFocusedCell(0, 0);
        }
        setCursorVisible(false);

        dragSource = DragSource.getDefaultDragSource();
        // The recognizer watches this pane's mouse input and passes recognized gestures to
        // DragGestureListenerImpl, which reads dragState and dragSourceListener.
        dragSource.createDefaultDragGestureRecognizer(
                this,
                DnDConstants.ACTION_COPY_OR_MOVE,
                new DragGestureListenerImpl());
        dragState = new DragState();
        dragSourceListener = new DragSourceListenerImpl();
    }

    private void init() {
        MyMouseListener listener = new MyMouseListener();
        addMouseListener(listener);
        addMouseMotionListener(listener);
    }

    /**
     * Configures the row header and the column header.
     */
    protected void configureEnclosingScrollPane() {
        // After the superclass setup, mouse listeners are added to the row and column headers so
        // that clicking a header selects a whole row or column of this pane.
        super.configureEnclosingScrollPane();

        Container p = getParent();
        if (p instanceof JViewport) {
            Container gp = p.getParent();
            if (gp instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane) gp;
                /* Make certain we are the viewPort's view
                 * and not, for e.g., the rowHeaderView
                 * or columnHeaderView of some other component
                 * in our ScrollPane
                 */
                JViewport viewPort = scrollPane.getViewport();
                // The header listeners are added only when this pane is the scroll pane's main
                // view.
                if ((viewPort == null) || (viewPort.getView() != this)) {
                    return;
                }
                JViewport rowHeaderViewPort = scrollPane.getRowHeader();
                rowHeaderViewPort.addMouseListener(new MouseAdapter() {
                    public void mousePressed(MouseEvent me) {
                        Point targetPoint = me.getPoint();
                        Rectangle rb = getVisibleRect();
                        // The point is in row-header coordinates, so x is pinned to 0 and y is
                        // shifted by the scrolled offset. For example, a click at header y=20 with
                        // the view scrolled to rb.y=300 looks up the cell at pane point (0,320).
                        targetPoint.x = 0;
                        CellPosition pos = getCellPositionAt(
                                targetPoint.x, targetPoint.y + rb.y);
                        if (pos == null) {
                            return;  // not on a row
                        }
                        // Selects every column of the clicked row, from 0 to getColumnCount()-1;
                        // this header always passes true as the last argument.
                        selectRange(
                                pos.getRow(), 0,
                                pos.getRow(), getColumnCount() - 1,
                                true);
                        repaintDirtyRegions();
                    }
                });
                JViewport columnHeaderViewPort = scrollPane.getColumnHeader();
                columnHeaderViewPort.addMouseListener(new MouseAdapter() {
                    public void mousePressed(MouseEvent me) {
                        Point targetPoint = me.getPoint();
                        Rectangle rb = getVisibleRect();
                        // Mirrors the row header: y is pinned to 0 and x is shifted by the
                        // horizontal scroll offset rb.x.
                        targetPoint.y = 0;
                        CellPosition pos = getCellPositionAt(
                                targetPoint.x+rb.x, targetPoint.y);
                        if (pos == null) {
                            return;  // not on a column
                        }
                        // Selects every row of the clicked column. With Ctrl held, the last
                        // argument is false, unlike the row header, which always passes true.
                        selectRange(
                                0, pos.getColumn(),
                                getRowCount() - 1, pos.getColumn(),
                                !me.isControlDown());
                        repaintDirtyRegions();
                    }
                });
            }
        }
    }

    /**
     * Shares the state in drag action.
     */
    private static class DragState {
        /** the DnD status */
        private boolean dragInProgress = false;
        /**
         * Returns true if in DnD.
         * @return true if in DnD.
         */
        public boolean isDragInProgress() {
            return dragInProgress;
        }
        /**
         * Sets the in DnD status.
         * @param flag the in DnD status.
         */
        public void setDragInProgress(boolean flag) {
            // Callers wrap both reads and writes in synchronized(dragState), so the check-then-set
            // in the gesture listener is atomic.
            dragInProgress = flag;
        }
    }

    private class DragSourceListenerImpl extends CursorDragSourceListener {
        /**
         * {@inheritDoc}
         */
        public void dragDropEnd(DragSourceDropEvent dsde) {
            try {
                super.dragDropEnd(dsde);
                if (dsde.getDropSuccess()) {
                    ;
                }
            } finally {
                // Running in finally means the flag is cleared even if the superclass handler
                // throws, so a later drag can still start.
                synchronized (dragState) {
                    dragState.setDragInProgress(false);
                }
            }
        }
    }

    /**
     * Turns a recognized drag gesture into a drag of the selected DimensionComponent objects, or
     * silently ignores the gesture when its conditions are not met.
     */
    private class DragGestureListenerImpl implements DragGestureListener {
        /**
         * {@inheritDoc}
         */
        public void dragGestureRecognized(DragGestureEvent ev) {
            Point p = ev.getDragOrigin();
            CellPosition pos = getCellPositionAt(p.x, p.y);
            if (pos == null) {
                return;  // not in cell
            }
            Rectangle cellRect = getCellBounds(pos.getRow(), pos.getColumn());
            // Shrinks the cell by 5 pixels on each side. For a cell at x=100 with width 80, the
            // inner area runs from x=105 to x=175, so a drag starting at x=103 is ignored.
            cellRect.grow(-5, -5);
            if (!cellRect.contains(p)) {
                return;  // not around center
            }

            // check all selected ranges to create dragged element names.
            Set checkedCells = new HashSet();
            // Components are kept in discovery order: ranges in iterator order, and row by row
            // within each range. Equal components are added only once.
            List elemList = new ArrayList();
            DimensionComponent tmpd = null;
            SheetRange range;
            Iterator ite = getSelectedRanges();
            while (ite.hasNext()) {
                range = (SheetRange) ite.next();
                // Loop indices are offsets from the range's top-left corner, added back to get
                // sheet coordinates.
                for (int i=0; i<range.getRowSize(); i++) {
                    for (int j=0; j<range.getColumnSize(); j++) {
                        GridCell cell = getStyledSheet().getCell(
                                i+range.getRow(), j+range.getColumn());
                        if (cell == null || checkedCells.contains(cell)) {
                            continue;  // empty or already checked cell.
                        }
                        checkedCells.add(cell);
                        if (!(cell instanceof ObjectGridCell)) {
                            continue;
                        }
                        Object o = ((ObjectGridCell) cell).getObject();
                        if (!(o instanceof DimensionComponent)
                            || elemList.contains(o)) {
                            continue;
                        } else if (isEmpty((DimensionComponent) o)) {
                            continue;
                        }
                        // DimensionComponent found in this cell.
                        elemList.add(o);
                        // The first component found sets the category that every later one must
                        // share.
                        if (tmpd == null) {
                            tmpd = (DimensionComponent) o;
                        } else if (!isSameDimensionCategory(
                                   tmpd, (DimensionComponent) o)) {
                            // One mismatch cancels the whole drag; no partial set is dragged.
                            return;  // current DimensionComponent is
                                     // different category from previous ones.
                        }
                    }
                }
            }
            if (elemList.isEmpty()) {
                return;  // no DimensionComponent in selected ranges.
            }
            DimensionComponentTransferable trans =
                new DimensionComponentTransferable(
                    (DimensionComponent[]) elemList.toArray(
                        new DimensionComponent[elemList.size()]));

            // Checking and setting the flag under one lock lets only one drag start at a time. The
            // flag is cleared in DragSourceListenerImpl.dragDropEnd, or below if startDrag throws.
            synchronized (dragState) {
                if (dragState.isDragInProgress()) {
                    return;  // DnD already in progress.
                }
                dragState.setDragInProgress(true);
            }
            try {
                // The recognizer allows copy or move, while the drag begins with the default
                // move-drop cursor.
                dragSource.startDrag(
                        ev, DragSource.DefaultMoveDrop,
                        trans, dragSourceListener);
            } catch (RuntimeException e) {
                synchronized (dragState) {
                    dragState.setDragInProgress(false);
                }
                // The exception is rethrown after the flag is cleared, so the caller still sees
                // the failure.
                throw e;
            }
        }

        /**
         * Only explicit domain members can count as empty; any other component is always treated
         * as non-empty.
         */
        private boolean isEmpty(DimensionComponent dc) {
            if (dc instanceof ExplicitDomainMemberDimensionComponent) {
                return ((ExplicitDomainMemberDimensionComponent) dc).isEmpty();
            }
            return false;
        }

        /**
         * Concepts match any other concept. Explicit domain members match only when both return
         * the same dimension item instance, compared with == and not equals. Any other kind of org
         * yields false, so such a component can be dragged only when it is the only one selected.
         */
        private boolean isSameDimensionCategory(
                DimensionComponent org, DimensionComponent target) {
            if (org instanceof ConceptDimensionComponent) {
                // only target needs to be checked.
                return (target instanceof ConceptDimensionComponent);
            } else if (org instanceof ExplicitDomainMemberDimensionComponent) {
                ExplicitDomainMemberDimensionComponent orgDMDimensionComponent =
                    (ExplicitDomainMemberDimensionComponent) org;
                if (!(target instanceof ExplicitDomainMemberDimensionComponent)) {
                    return false;
                }
                ExplicitDomainMemberDimensionComponent targetDMDimensionComponent =
                    (ExplicitDomainMemberDimensionComponent) target;
                return orgDMDimensionComponent.getDimensionItem()
                      == targetDMDimensionComponent.getDimensionItem();
            } else {
                return false;
            }
        }
    } // DragGestureListenerImpl

    private class MyMouseListener implements MouseInputListener {
        boolean dragged = false;
        Point pt;

        public void mouseClicked(MouseEvent me) {}
        public void mouseEntered(MouseEvent me) {}
        public void mouseExited(MouseEvent me) {}

        /**
         * {@inheritDoc}
         */
        public void mousePressed(MouseEvent me) {
            // A popup trigger or any button other than the first resets the stored state and
            // leaves focus and selection unchanged.
            if (me.isPopupTrigger() || me.getButton() != MouseEvent.BUTTON1) {
                dragged = false;
                pt = null;
                return;
            }
            requestFocusInWindow();
            dragged = false;
            pt = me.getPoint();
            CellPosition pos = getCellPositionAt(pt.x, pt.y);
            // A press on a position whose cell is null changes nothing. A press outside any cell
            // still goes on to updateFocusedCell, which clears the focus.
            if (pos != null) { // on cell
                GridCell cell = getStyledSheet().getCell(pos.getRow(), pos.getColumn());
                if (cell == null) {  // null cell
                    return;
                }
            }
            updateFocusedCell(me, me.getPoint());
            repaintDirtyRegions();
        }

        /**
         * {@inheritDoc}
         */
        public void mouseDragged(MouseEvent me) {
        }

        /**
         * {@inheritDoc}
         */
        public void mouseReleased(MouseEvent me) {
            dragged = false;
            // Releasing the button forgets the press point and drag state recorded by
            // mousePressed.
            pt = null;
        }

        public void mouseMoved(MouseEvent me) {
        }

        /**
         * Picks one of three cases from the event modifiers. Shift selects the range from the
         * focused cell to the clicked cell. Ctrl toggles a single cell. Otherwise the selection is
         * cleared and the clicked cell is focused.
         */
        private void updateFocusedCell(MouseEvent me, Point p) {
            CellPosition pos = getCellPositionAt(p.x, p.y);
            if (pos == null) {  // null cell
                clearFocusedCell();
                return;
            }
            // Shift and Ctrl work only when a cell is already focused (both indices >= 0);
            // otherwise the click falls through to plain single-cell focus. For example, with
            // focus at (2,1), a Shift-click on (4,3) selects rows 2 to 4 and columns 1 to 3.
            if (((me.getModifiersEx() & MouseEvent.SHIFT_DOWN_MASK) > 0)
                        && focusRow >= 0 && focusColumn >= 0) {
                // Shift down - set multi cell selection.
                selectRange(focusRow, focusColumn,
                        pos.getRow(), pos.getColumn(), true);
                // Records the clicked cell as the moving end of the Shift selection, while the
                // focused cell stays the anchor.
                selectingRow = pos.getRow();
                selectingColumn = pos.getColumn();
            } else if (((me.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) > 0)
                        && focusRow >= 0 && focusColumn >= 0) {
                // Ctrl down - set cell selection additionally.
                SheetRange cellRange = new SheetRange(
                        pos.getRow(), pos.getColumn());
                // The lookup relies on SheetRange equality, so only a single-cell range equal to
                // this one is removed. A cell covered by a larger selected range stays selected.
                if (selectedRanges.contains(cellRange)) {
                    // deselect this cell.
                    selectedRanges.remove(cellRange);
                } else {  // select this cell.
                    selectRange(pos.getRow(), pos.getColumn(),
                            pos.getRow(), pos.getColumn(), false);
                }
                // Because the Ctrl branch edits selectedRanges directly, it notifies selection
                // listeners and repaints here itself.
                fireSelectionChanged();
                revalidate();
                repaint();
            } else {
                // Not multi setting - set only single cell selection.
                clearSelectedCells();
                setFocusedCell(pos.getRow(), pos.getColumn());
            }
        }

    }

}
