/*
 * Keyboard and mouse handling for a selectable grid of table cells, built on
 * SelectableGridCellPane. Arrow keys and Enter move the focused cell. Shift with an arrow grows a
 * range from the focus to a moving corner kept in selectingRow and selectingColumn. A left press
 * focuses a cell, and a drag extends a range from it. A press on the row or column header selects
 * a whole row or column. Keyboard steps go through getCellPositionForDirection, which skips hidden
 * rows and columns and lands on the top-left of a merged cell. Neither a key move nor a click ever
 * gives focus to the cell at (0,0).
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import com.belnonex.xml.xbrl.swing.grid.CellPosition;
import com.belnonex.xml.xbrl.swing.grid.GridCellInfo;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.TableStyleSheet;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.TableViewerFrmImpl;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.event.MouseInputListener;

/**
 * TableLinkSelectableGridCellPane
 *
 *
 */
public class TableLinkSelectableGridCellPane extends SelectableGridCellPane implements Autoscroll,TableGridCellPane{
    /**
     * values for direction keys 
     */
    public static final int DIRECTION_UP = KeyEvent.VK_UP;
    /**
     * Each direction equals its KeyEvent key code, so these values can be passed straight to
     * getCellPositionForDirection, whose switch tests the VK codes.
     */
    public static final int DIRECTION_DOWN = KeyEvent.VK_DOWN;
    public static final int DIRECTION_LEFT = KeyEvent.VK_LEFT;
    public static final int DIRECTION_RIGHT = KeyEvent.VK_RIGHT;
    
    /** Parent Window  */
    TableViewerFrmImpl parent;

    public TableLinkSelectableGridCellPane(TableViewerFrmImpl parent,TableStyleSheet styledSheet) {
        super(styledSheet);
        this.parent = parent;
        this.init();
        
    }

    /**
     * initialize
     */
    private void init() {
        // One listener object gets both button and motion events, so the press and drag handlers
        // share its dragged flag and press point.
        MyMouseListener mouseListener = new MyMouseListener();
        addMouseListener(mouseListener);
        addMouseMotionListener(mouseListener);
        
        // Actions are stored under names that the input map below binds to keystrokes, so a name
        // changed here must be changed there too.
        ActionMap actionMap = this.getActionMap();
        Action moveUp = new MoveCursorAction(DIRECTION_UP);
        Action moveDown = new MoveCursorAction(DIRECTION_DOWN);
        Action moveLeft = new MoveCursorAction(DIRECTION_LEFT);
        Action moveRight = new MoveCursorAction(DIRECTION_RIGHT);
        Action selectUp = new SelectCursorAction(DIRECTION_UP);
        Action selectDown = new SelectCursorAction(DIRECTION_DOWN);
        Action selectLeft = new SelectCursorAction(DIRECTION_LEFT);
        Action selectRight = new SelectCursorAction(DIRECTION_RIGHT);
        
        actionMap.put("moveCursorUp", moveUp);
        actionMap.put("moveCursorDown", moveDown);
        actionMap.put("moveCursorLeft", moveLeft);
        actionMap.put("moveCursorRight", moveRight);
        
        actionMap.put("selectCursorUp", selectUp);
        actionMap.put("selectCursorDown", selectDown);
        actionMap.put("selectCursorLeft", selectLeft);
        actionMap.put("selectCursorRight", selectRight);

        // The no-argument input map is the focused-component map, so these keys work only while
        // the pane has keyboard focus, which a left press requests.
        InputMap inputMap = this.getInputMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "moveCursorUp");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "moveCursorDown");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "moveCursorLeft");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "moveCursorRight");
        // Enter runs the same action as the Down arrow.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "moveCursorDown");

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.SHIFT_DOWN_MASK), "selectCursorUp");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.SHIFT_DOWN_MASK), "selectCursorDown");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.SHIFT_DOWN_MASK), "selectCursorLeft");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_DOWN_MASK), "selectCursorRight");
        
        
        initFocus();
    }

    /**
     * initialize focusing cell and non-select cell
     */
    @Override
    public void initFocus() {
        // Focus starts just past the top-left cell's span: a top-left cell spanning 2 rows and 3
        // columns puts focus at (2, 3). If there is no cell at (0,0), focus is left as it was.
        LabelGridCell topLeftCell = (LabelGridCell) ((TableStyleSheet) getStyledSheet()).getCell(0, 0);
        if (topLeftCell != null) {
            setFocusedCell(topLeftCell.getRowSpan(), topLeftCell.getColumnSpan());
        }
    }

    @Override
    protected void configureEnclosingScrollPane() {
        // The header listeners are added only when this pane is the view of a viewport inside a
        // scroll pane.
        super.configureEnclosingScrollPane();
        Container p = getParent();
        if (p instanceof JViewport) {
            Container gp = p.getParent();
            if (gp instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane)gp;
                JViewport viewport = scrollPane.getViewport();
                if (viewport == null || viewport.getView() != this) {
                    return;
                }
                // A row-header press selects every column of the row under the pointer. x is set
                // to 0 and the pane's visible top is added, so with the view scrolled to y 200 a
                // press at header y 15 looks up pane y 215.
                scrollPane.getRowHeader().addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        java.awt.Point pt = e.getPoint();
                        Rectangle visibleRect = getVisibleRect();
                        pt.x = 0;
                        CellPosition posi = getCellPositionAt(pt.x, pt.y + visibleRect.y);
                        if (posi == null) {
                            return;
                        }
                        selectRange(posi.getRow(), 0, posi.getRow(), getColumnCount() - 1, true);
                        repaintDirtyRegions();
                    }
                });
                // A column-header press selects every row of the column under the pointer, adding
                // the visible left offset to x and using y 0.
                scrollPane.getColumnHeader().addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        java.awt.Point pt = e.getPoint();
                        Rectangle visibleRect = getVisibleRect();
                        pt.y = 0;
                        CellPosition posi = getCellPositionAt(pt.x + visibleRect.x, pt.y);
                        if (posi == null) {
                            return;
                        }
                        // Here the last argument is false while Ctrl is held, whereas the row
                        // header always passes true.
                        selectRange(0, posi.getColumn(), getRowCount() - 1, posi.getColumn(), (!e.isControlDown()));
                        repaintDirtyRegions();
                    }
                });
            }
        }
    }
    
    /**
     * get the position of destination cell after moving Direction keys
     * @param row source cell
     * @param column source cell
     * @param direction key code of the direction key; the target is the nearest visible cell from position(row,column)
     * @return the position of destination cell, or null if there is none
     */
    public CellPosition getCellPositionForDirection(int row, int column, int direction) {
        // The start is resolved to the origin and span of the merged cell that contains it; with
        // no cell info it counts as 1 by 1 at the given position. Up and Left step one from the
        // origin, and Down and Right step past the span. Hidden lines are skipped, and the result
        // snaps to the origin of any cell found there. Example: from (4,2) inside a cell at (3,2)
        // spanning 2 rows, Down tries row 5. If row 5 is hidden it tries row 6 and returns (6,2).
        GridCellInfo cellInfo = getContainedGridCellInfo(row, column);
        int posRow;
        int posColumn;
        int height = 1;
        int width = 1;

        if (cellInfo != null) {
            posRow = cellInfo.getRow();
            posColumn = cellInfo.getColumn();
            height = cellInfo.getRowSpan();
            width = cellInfo.getColumnSpan();
        } else {
            posRow = row;
            posColumn = column;
        }

        switch (direction) {
            case KeyEvent.VK_UP:
                posRow--;
                // If every row above is hidden, posRow drops below 0 and the method returns null.
                while (posRow >= 0 && (getStyledSheet().isHiddenRow(posRow))) {
                    posRow--;
                }
                if (posRow >= 0) {
                    GridCellInfo belowCellInfo = getContainedGridCellInfo(posRow, posColumn);

                    if (belowCellInfo == null) {
                        return new CellPosition(posRow, posColumn);
                    }
                    return new CellPosition(belowCellInfo.getRow(), belowCellInfo.getColumn());
                }

                break;
            case KeyEvent.VK_DOWN:
                // Down begins on the first row below the whole span, so a tall merged cell is left
                // in one step.
                posRow += height;
                while (posRow < getRowCount() && (getStyledSheet().isHiddenRow(posRow))) {
                    posRow++;
                }
                if (posRow < getRowCount()) {
                    GridCellInfo belowCellInfo = getContainedGridCellInfo(posRow, posColumn);

                    if (belowCellInfo == null) {
                        
                        return new CellPosition(posRow, posColumn);
                    }else{
                       return new CellPosition(belowCellInfo.getRow(), belowCellInfo.getColumn());
                    }
                }

                break;
            case KeyEvent.VK_RIGHT:
                posColumn += width;
                while (posColumn < getColumnCount() && (getStyledSheet().isHiddenColumn(posColumn))) {
                    posColumn++;
                }
                if (posColumn < getColumnCount()) {
                    GridCellInfo belowCellInfo = getContainedGridCellInfo(posRow, posColumn);

                    if (belowCellInfo == null) {
                        return new CellPosition(posRow, posColumn);
                    }
                    return new CellPosition(belowCellInfo.getRow(), belowCellInfo.getColumn());

                }

                break;
            case KeyEvent.VK_LEFT:
                posColumn--;
                while (posColumn >= 0 && getStyledSheet().isHiddenColumn(posColumn)) {
                    posColumn--;
                }
                if (posColumn >= 0) {
                    GridCellInfo belowCellInfo = getContainedGridCellInfo(posRow, posColumn);

                    if (belowCellInfo == null) {
                        return new CellPosition(posRow, posColumn);
                    }
                    return new CellPosition(belowCellInfo.getRow(), belowCellInfo.getColumn());
                }
                break;
            // Any key code other than the four arrows gives null.
            default:
                break;
        }

        // can not handle
        return null;
    }

    /**
     * Action for selecting direction keys
     * 
     *
     */
    private class SelectCursorAction extends AbstractAction{
        private int keyCode;
        public SelectCursorAction(int keyCode){
            this.keyCode = keyCode;
            
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            // With no focused cell there is no anchor for a range, so the key is ignored.
            if(focusRow<0||focusColumn<0){return;}
            // The step is taken from the moving corner, not the focus, so repeated Shift presses
            // grow or shrink the range around a fixed anchor.
            CellPosition posi = getCellPositionForDirection(selectingRow, selectingColumn,keyCode);
            
            if(posi!=null){
                GridCellInfo info = getContainedGridCellInfo(posi.getRow(),posi.getColumn());
                if(info==null){
                    selectingRow = posi.getRow();
                    selectingColumn = posi.getColumn();
                }else{
                    // A merged target puts the corner at its bottom-right so the range covers it
                    // fully. A cell at (4,1) spanning 2 rows and 3 columns gives corner (5,3).
                    selectingRow = info.getRow()+info.getRowSpan()-1;
                    selectingColumn = info.getColumn()+info.getColumnSpan()-1;
                }
                selectRange(focusRow, focusColumn, selectingRow, selectingColumn, true);
                scrollCellToVisible(selectingRow, selectingColumn);
                repaintDirtyRegions();
                parent.updateTableInfoTable();
            }
            
        }

    }

    /**
     * Action for moving focus by direction keys 
     * 
     *
     */
    private class MoveCursorAction extends AbstractAction {
        private int keyCode;

        public MoveCursorAction(int keyCode) {
            this.keyCode = keyCode;

        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if(focusRow<0||focusColumn<0){
                return;
            }
           CellPosition posi = getCellPositionForDirection(focusRow, focusColumn,keyCode);
           // A null target means the grid edge was reached. The cell (0,0) is also refused, as in
           // the mouse handler.
           if(posi==null||(posi.getRow()==0&&posi.getColumn()==0)){
               return;
           }
            // The selection is dropped, and the corner is then reset to the new focus so the next
            // Shift step starts from there.
            clearSelectedCells();
           setFocusedCell(posi.getRow(),posi.getColumn());
           scrollCellToVisible(posi.getRow(), posi.getColumn());
            selectingRow = focusRow;
            selectingColumn = focusColumn;
            repaintDirtyRegions();
            parent.updateTableInfoTable();
        }
    }

    /**
     * dragged marks whether the first drag event since the press has been handled, and
     * pressedPoint holds where the left press happened.
     */
    private class MyMouseListener implements MouseInputListener {
        boolean dragged = false;
        java.awt.Point pressedPoint;

        @Override
        public void mouseClicked(MouseEvent e) {
            // do nothing
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            // do nothing
        }

        @Override
        public void mouseExited(MouseEvent e) {
            // do nothing

        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Popup triggers and non-left buttons only reset the drag state and leave focus and
            // selection alone.
            if(e.isPopupTrigger()||(e.getButton()!=MouseEvent.BUTTON1)){
                dragged = false;
                pressedPoint = null;
            }else{
                requestFocusInWindow();
                dragged = false;
                pressedPoint = e.getPoint();
                updateFocusedCell(e, e.getPoint());
                repaintDirtyRegions();
                parent.updateTableInfoTable();
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            dragged = false;
            pressedPoint = null;
        }

        private void updateFocusedCell(MouseEvent e, java.awt.Point pt) {
            // A point outside every cell clears the focus. A point on (0,0) changes nothing. Any
            // other cell drops the selection and becomes the focus.
            CellPosition posi = getCellPositionAt(pt.x, pt.y);
            
            if (posi == null) {
                clearFocusedCell();
                return;
            } else{
                if((posi.getRow()==0&&posi.getColumn()==0)){
                    return;
                }
                clearSelectedCells();
            }
            setFocusedCell(posi.getRow(),posi.getColumn());
        }
        
        @Override
        public void mouseDragged(MouseEvent e) {
            // Drags with Ctrl or Shift held, popup triggers, or drags without the left button down
            // are ignored.
            if(e.isPopupTrigger()||e.isControlDown()||e.isShiftDown()
                    ||(e.getModifiersEx()&MouseEvent.BUTTON1_DOWN_MASK)==0){
                return;
            }
            // The first drag event re-applies the press point as focus, or the current point if no
            // press point was recorded.
            if(!dragged){
                dragged=true;
                if(pressedPoint==null){
                    pressedPoint = e.getPoint();
                }
                updateFocusedCell(e, pressedPoint);
            }
            java.awt.Point pt = e.getPoint();
            CellPosition posi = getCellPositionAt(pt.x, pt.y);
            // Over a cell, the range runs from the focus to the cell under the pointer. Outside
            // all cells, a 1 by 1 rectangle at the pointer is scrolled into view, so dragging past
            // an edge scrolls the pane.
            if(focusRow>=0&&focusColumn>=0){
                if(posi!=null){
                    
                    selectingRow = posi.getRow();
                    selectingColumn = posi.getColumn();
                    selectRange(focusRow, focusColumn, selectingRow, selectingColumn, true);
                   
                    scrollCellToVisible(selectingRow, selectingColumn);
                }else{
                    scrollRectToVisible(new Rectangle(pt.x, pt.y, 1, 1));
                }
                repaintDirtyRegions();
               
            }

        }

        @Override
        public void mouseMoved(MouseEvent e) {
            // do nothing
        }
    }

}
