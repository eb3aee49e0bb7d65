/*
 * A grid pane for a table-link sheet that lets the user move a focused cell and stretch a
 * selection with the arrow keys and the mouse, and mark the selected cells editable or not. Key
 * actions and the mouse listener both find their target through getCellPositionForDirection or
 * getCellPositionAt. They then update the inherited focusRow/focusColumn, which is the fixed
 * anchor, and selectingRow/selectingColumn, which is the moving corner, repaint, and ask the
 * parent frame to refresh its info table. Editability is read and written through the backing
 * TableStyleSheet, and each change is announced to registered CellEditabilityListeners.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import com.belnonex.xml.xbrl.swing.grid.CellPosition;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellInfo;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.layout.ValueCell;
import com.belnonex.xml.xbrl.te.apps.TableViewerFrm;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.TableStyleSheet;
import com.belnonex.xml.xbrl.te.utils.TLUtils;
import com.belnonex.xml.xbrl.util.csv.SheetRange;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.event.MouseInputListener;

public class TableLinkSelectableGridCellPane extends SelectableGridCellPane
		implements Autoscroll, TableGridCellPane {
	
	/**
	 * The direction constants equal the arrow key codes, so the key code given to each action also
	 * serves as the direction for getCellPositionForDirection.
	 */
	public static final int DIRECTION_UP = KeyEvent.VK_UP;

	public static final int DIRECTION_DOWN = KeyEvent.VK_DOWN;

	public static final int DIRECTION_LEFT = KeyEvent.VK_LEFT;

	public static final int DIRECTION_RIGHT = KeyEvent.VK_RIGHT;

	/**
	 * 親のTableViewerFrmへの参照
	 */
	TableViewerFrm parent;
	
	/**
	 * This flag only gates the Shift and Ctrl mouse multi-selection in handleCellSelection;
	 * enableCells and disableCells work whether or not it is set.
	 */
	private boolean m_cellEditability = false;
	private List<CellEditabilityListener> m_listenerList = new ArrayList<CellEditabilityListener>();
	/**
	 * Used by paintGridCell to look up value labels; it stays null until setEditorView is called.
	 */
	private EditorView m_editorView;

	/**
	 * Constructs a {@link SelectableGridCellPane} that renders a GridCell
	 * from the specified {@link StyledSheet}.
	 * 
	 * @param styledSheet	a {@link StyledSheet} that contains the cell to render
	 */
	public TableLinkSelectableGridCellPane(TableViewerFrm parent, TableStyleSheet styledSheet) {
		super(styledSheet);
		this.parent = parent;
		// Runs after super(styledSheet) because initFocus, at the end of the bindings, reads the
		// sheet passed to the superclass.
		installInputBindings();
	}
	
	/**
	 *  データセルの編集可否変更が可能か否かを取得する
	 * @return 編集可否変更が可能な場合はtrue／不可能の場合はfalse
	 */
	public boolean isChangeCellEditabilityEnabled() {
		// The same flag that handleCellSelection checks before allowing Shift-click ranges and
		// Ctrl-click toggles.
		return m_cellEditability;
	}
	
	/**
	 * データセルの編集可否変更機能の有効／無効を設定する。
	 * 本メソッドで無効化しても既に設定されている編集可否が変更されるわけではない。
	 * @param enabled 機能を有効とする場合はtrue／無効とする場合はfalse
	 */
	public void setChangeCellEditabilityEnabled(boolean enabled) {
		this.m_cellEditability = enabled;
	}
	
	/**
	 * 編集可／不可の変更をリスナーに伝えるためリスナーを登録します。
	 * @param listener
	 */
	public void addCellEditabilityListener(CellEditabilityListener listener) {
		// The list allows duplicates, so a listener added twice is notified twice per change.
		m_listenerList.add(listener);
	}
	
	/**
	 * リスナーを消去します。
	 * @param listener 対象となるリスナー
	 */
	public void removeCellEditabilityListener(CellEditabilityListener listener) {
		// List.remove drops only the first matching entry, so a listener added twice needs two
		// calls.
		m_listenerList.remove(listener);
	}

	protected void fireEditabilityChanged() {
		// Listeners are called in registration order, each receiving this pane; the count is taken
		// once before the loop.
		int size = m_listenerList.size();
		for (int i=0; i< size; i++) {
			CellEditabilityListener listener = m_listenerList.get(i);
			listener.editabilityChanged(TableLinkSelectableGridCellPane.this);
		}
	}

	/**
	 * インプットバインドの設定
	 * <p>
	 * マウスリスナーを登録し、キーバインドを定義します。
	 */
	private void installInputBindings() {
		// マウスの状態を保持
		MyMouseListener l = new MyMouseListener();
		// One listener instance takes both press/release and drag events, so pressPoint and
		// dragStarted are shared between them.
		addMouseListener(l);
		addMouseMotionListener(l);

		// マウス、キーのリスナー設定
		ActionMap map = getActionMap();
		Action action;
		action = new MoveCursorAction(TableLinkSelectableGridCellPane.DIRECTION_UP);
		map.put("moveCursorUp", action);
		action = new MoveCursorAction(
				TableLinkSelectableGridCellPane.DIRECTION_DOWN);
		map.put("moveCursorDown", action);
		action = new MoveCursorAction(
				TableLinkSelectableGridCellPane.DIRECTION_LEFT);
		map.put("moveCursorLeft", action);
		action = new MoveCursorAction(
				TableLinkSelectableGridCellPane.DIRECTION_RIGHT);
		map.put("moveCursorRight", action);

		action = new SelectCursorAction(
				TableLinkSelectableGridCellPane.DIRECTION_UP);
		map.put("selectCursorUp", action);
		action = new SelectCursorAction(
				TableLinkSelectableGridCellPane.DIRECTION_DOWN);
		map.put("selectCursorDown", action);
		action = new SelectCursorAction(
				TableLinkSelectableGridCellPane.DIRECTION_LEFT);
		map.put("selectCursorLeft", action);
		action = new SelectCursorAction(
				TableLinkSelectableGridCellPane.DIRECTION_RIGHT);
		map.put("selectCursorRight", action);

		// The default input map of a JComponent applies only while the pane has focus, which is
		// why mousePressed calls requestFocusInWindow.
		InputMap map2 = getInputMap();
		map2.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "moveCursorUp");
		map2.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "moveCursorDown");
		map2.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "moveCursorLeft");
		map2.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0),
				"moveCursorRight");
		// Enter is bound to the same action as the down arrow, so it moves focus one cell down.
		map2.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"moveCursorDown");

		map2.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK),
				"selectCursorUp");
		map2.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK),
				"selectCursorDown");
		map2.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK),
				"selectCursorLeft");
		map2.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK),
				"selectCursorRight");

		// Places the initial focus just past a top-left corner cell once the sheet is available.
		initFocus();
	}
	
	/**
	 * 選択範囲内のセルを編集可能にする。
	 *
	 */
	public void enableCells() {
		setSelectedCellsEditability(true);
	}
	
	/**
	 * 選択範囲内のセルを編集不可にする。
	 *
	 */
	public void disableCells() {
		setSelectedCellsEditability(false);
	}

	private void setSelectedCellsEditability(boolean enabled) {
		TableStyleSheet sheet = (TableStyleSheet)getStyledSheet();
		
		Iterator ite = getSelectedRanges();
		while (ite.hasNext()) {
			SheetRange range = (SheetRange)ite.next();
			// Each range covers rows getRow() to getRow()+getRowSize()-1; for example, a range at
			// row 2 with size 3 touches rows 2, 3 and 4, and columns work the same way.
			for (int r=range.getRow(); r < (range.getRow() + range.getRowSize()); r++) {
				for (int c=range.getColumn(); c < (range.getColumn() + range.getColumnSize()); c++) {
					sheet.setEditableNew(r, c, enabled);
				}
			}
		}
		// Revalidation, repaint and the listener event happen once per call, after all ranges are
		// applied, even when nothing is selected.
		revalidate();
		repaint();
		
		fireEditabilityChanged();
	}
	
	/**
	 * 選択範囲内にEnabledのセルが含まれるか
	 * @return 含まれる場合はtrue
	 */
	public boolean isEnabledCellSelected() {
		return containsCellWithEditability(true);
	}
	
	/**
	 * 選択範囲内にDisabledのセルが含まれるか
	 * @return 含まれる場合はtrue
	 */
	public boolean isDisabledCellSelected() {
		return containsCellWithEditability(false);
	}
	
	/**
	 * Returns on the first cell whose editability matches, and false for an empty selection; a
	 * mixed selection makes both isEnabledCellSelected and isDisabledCellSelected true.
	 */
	private boolean containsCellWithEditability(boolean enabled) {
		TableStyleSheet sheet = (TableStyleSheet)getStyledSheet();
		Iterator ite = getSelectedRanges();
		while (ite.hasNext()) {
			SheetRange range = (SheetRange)ite.next();
			for (int r=range.getRow(); r < (range.getRow() + range.getRowSize()); r++) {
				for (int c=range.getColumn(); c < (range.getColumn() + range.getColumnSize()); c++) {
					if (sheet.isEditableNew(r, c) == enabled) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 選択範囲内にheader（軸情報）セルが含まれるか
	 * @return 含まれる場合はtrue
	 */
	public boolean isHeaderCellSelected() {
		TableStyleSheet sheet = (TableStyleSheet)getStyledSheet();
		Iterator ite = getSelectedRanges();
		while (ite.hasNext()) {
			SheetRange range = (SheetRange)ite.next();
			for (int r=range.getRow(); r < (range.getRow() + range.getRowSize()); r++) {
				for (int c=range.getColumn(); c < (range.getColumn() + range.getColumnSize()); c++) {
					if (sheet.isHeaderCell(r, c)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void initFocus() {
		clearFocusedCell();
		// The top-left cell is cast to LabelGridCell, and a null cell leaves the pane with no
		// focus.
		LabelGridCell cell = (LabelGridCell)((TableStyleSheet)getStyledSheet()).getCell(0,0);
		if (cell == null)	return;
		if (cell.getCellStyle() instanceof GridCellStyleCorner)	{
			// Focus goes to the first cell past the corner's span; for example, a corner spanning
			// 2 rows and 3 columns puts focus on (2,3). If the top-left cell does not use the
			// corner style, the focus stays cleared.
			setFocusedCell(cell.getRowSpan(), cell.getColumnSpan());
		}
	}

	/**
	 * Rendering a grid cell.
	 * 
	 * @param g a {@link Graphics} to render the cell.
	 * @param cell a {@link GridCell}
	 */
	protected void paintGridCell(Graphics g, GridCell cell) {
		// For a value cell that has a value and a label from TLUtils, a local copy is painted
		// instead, showing the label as its text and carrying a comment of "label (value)". For
		// example, label "Japan" and value "JP" give the comment "Japan (JP)". The cell held by
		// the sheet is not replaced.
		if (cell instanceof ValueGridCell) {
			ValueGridCell vgc = (ValueGridCell)cell;
			ValueCell vc = vgc.getValueCell();
			String value = (vc != null)? vc.getValue(): null;
			if (value != null) {
				String label = TLUtils.getLabelOfQNameValue(vgc, m_editorView);
				if (label != null) {
					int row = cell.getRow();
					int col = cell.getColumn();
					String comment = label + " (" + value + ")";;
					cell = new ValueGridCell(
							row,
							col,
							vgc.getRowSpan(),
							vgc.getColumnSpan(),
							vgc.getCellStyle(),
							vgc.getXPos(),
							vgc.getYPos(),
							vgc.getValueCell(),
							label);
					cell.setComment(comment);
				}
			}
		}

		super.paintGridCell(g, cell);
	}
	
	public void setEditorView(EditorView view) {
		m_editorView = view;
	}
	
	/**
	 * Configures the enclosing scroll pane.<br>
	 * In addition to the superclass implementation,
	 * adds listeners to a scroll pane to select cells in the row/column header.
	 */
	protected void configureEnclosingScrollPane() {
		// Header listeners are added only when this pane is the view of the enclosing scroll
		// pane's viewport.
		super.configureEnclosingScrollPane();
		// Adds a listener to a viewport.
		Container p = getParent();
		if (p instanceof JViewport) {
			Container gp = p.getParent();
			if (gp instanceof JScrollPane) {
				JScrollPane scrollPane = (JScrollPane)gp;
				// Makes certain we are the viewport's view.
				JViewport viewport = scrollPane.getViewport();
				if (viewport == null || viewport.getView() != this) {
					return;
				}
				// Adds a mouse listener to the row header.
				scrollPane.getRowHeader().addMouseListener(new MouseAdapter() {
					public void mousePressed(MouseEvent e) {
						Point point = e.getPoint();
						Rectangle vr = getVisibleRect();
						point.x = 0;

						CellPosition pos = getCellPositionAt(point.x, point.y + vr.y);
						if (pos == null) {
							return;
						}
						selectRange(pos.getRow(), 0, pos.getRow(), getColumnCount() -1, true);

						repaintDirtyRegions();
					}
				});
				// Adds a mouse listener to the column header.
				scrollPane.getColumnHeader().addMouseListener(new MouseAdapter() {
					public void mousePressed(MouseEvent e) {
						Point point = e.getPoint();
						Rectangle vr = getVisibleRect();
						point.y = 0;

						CellPosition pos = getCellPositionAt(point.x + vr.x, point.y);
						if (pos == null) {
							return;
						}
						selectRange(0, pos.getColumn(), getRowCount() -1, pos.getColumn(), !e.isControlDown());

						repaintDirtyRegions();
					}
				});
			}
		}
	}

	public CellPosition getCellPositionForDirection(int row, int column,
			int direction) {
		// The start position is first snapped to the top-left of the merged cell that contains it.
		// The step then goes one past that cell's span, skipping hidden rows or columns, and lands
		// on the top-left of the merged cell found there. The result is null when the step would
		// leave the grid.
		GridCellInfo gci = getContainedGridCellInfo(row, column);
		int sr;
		int sc;
		int rsp = 1;
		int csp = 1;
		if (gci != null) {
			// 渡された行・列が結合セル（あるいは通常セル)上にあるならば、結合先セルへ丸めて移動
			sr = gci.getRow();
			sc = gci.getColumn();
			rsp = gci.getRowSpan();
			csp = gci.getColumnSpan();
		} else {
			// 渡された位置にセルなし。そのまま使う
			sr = row;
			sc = column;
		}
		int r;
		int c;
		switch (direction) {
		case TableLinkSelectableGridCellPane.DIRECTION_UP:
			r = sr - 1;
			while (r >= 0 && getStyledSheet().isHiddenRow(r)) {
				r--;
			}

			if (r >= 0) {
				// Vertical moves keep the source's top-left column sc, and horizontal moves keep
				// its top-left row sr, so the step stays aligned with the merged cell's corner.
				gci = getContainedGridCellInfo(r, sc);
				if (gci == null) {
					return new CellPosition(r, sc);
				} else {
					return new CellPosition(gci.getRow(), gci.getColumn());
				}
			}
			break;
		case TableLinkSelectableGridCellPane.DIRECTION_DOWN:
			// Moving down starts below the whole span; for example, from a cell at row 3 spanning
			// 2 rows, r starts at 5, and if row 5 is hidden it becomes 6.
			r = sr + rsp;
			while (r < getRowCount() && getStyledSheet().isHiddenRow(r)) {
				r++;
			}

			if (r < getRowCount()) {
				gci = getContainedGridCellInfo(r, sc);
				if (gci == null) {
					return new CellPosition(r, sc);
				} else {
					return new CellPosition(gci.getRow(), gci.getColumn());
				}
			}
			break;
		case TableLinkSelectableGridCellPane.DIRECTION_LEFT:
			c = sc - 1;
			while (c >= 0 && getStyledSheet().isHiddenColumn(c)) {
				c--;
			}

			if (c >= 0) {
				gci = getContainedGridCellInfo(sr, c);
				if (gci == null) {
					return new CellPosition(sr, c);
				} else {
					return new CellPosition(gci.getRow(), gci.getColumn());
				}
			}
			break;
		case TableLinkSelectableGridCellPane.DIRECTION_RIGHT:
			c = sc + csp;
			while (c < getColumnCount() && getStyledSheet().isHiddenColumn(c)) {
				c++;
			}

			if (c < getColumnCount()) {
				gci = getContainedGridCellInfo(sr, c);
				if (gci == null) {
					return new CellPosition(sr, c);
				} else {
					return new CellPosition(gci.getRow(), gci.getColumn());
				}
			}
			break;
		}
		return null;
	}

    /**
     * Moves the focused cell in the direction of the key.<br>
     * The current selection is cleared.
     * If the cell to move to is an overlapping(spanned) cell,
     * then the covering one is focused instead.
     */
    private class MoveCursorAction extends AbstractAction {

    	private int keyCode;

    	public MoveCursorAction(int keyCode) {
    		this.keyCode = keyCode;
    	}

    	public void actionPerformed(ActionEvent e) {
    		//セルが選択されていない場合は何もしない
    		if(focusRow < 0 || focusColumn < 0){return;}

    		CellPosition pos = getCellPositionForDirection(focusRow, focusColumn, keyCode);
    		// 左上セルがHeaderGridCellの場合は case1 とし、(0,0) への移動を許可する
    		GridCell cell00 = ((TableStyleSheet)getStyledSheet()).getCell(0, 0);
    		boolean case1 = false;
    		if(cell00 instanceof HeaderGridCell) {
    			case1 = true;
    		}
    		// The target is refused when it is (0,0), unless the top-left cell is a
    		// HeaderGridCell.
    		if (pos != null && 
    		    !(pos.getRow() == 0 && pos.getColumn() == 0 && case1 == false)) {
    			clearSelectedCells();
    			setFocusedCell(pos.getRow(), pos.getColumn());
    			scrollCellToVisible(pos.getRow(), pos.getColumn());
    			// Resetting the moving corner to the new focus makes a following Shift+arrow grow
    			// the selection from this cell.
    			selectingRow = focusRow;
    			selectingColumn = focusColumn;
    			repaintDirtyRegions();
    			parent.updateTableInfoTable();
    		}
    	}
    }

    /**
     * 選択範囲をキーの方向へ広げるAction<br>
     */
    private class SelectCursorAction extends AbstractAction {

    	private int keyCode;

    	public SelectCursorAction(int keyCode) {
    		this.keyCode = keyCode;
    	}

    	public void actionPerformed(ActionEvent e) {

    		if(focusRow < 0 || focusColumn < 0){return;}
    		// The step starts from the moving corner and not from the focus, so repeated
    		// Shift+arrow presses keep growing or shrinking the range while the focus stays the
    		// anchor.
    		CellPosition pos = getCellPositionForDirection(selectingRow,
    				selectingColumn, keyCode);
    		if (pos != null) {

    			GridCellInfo gci = getContainedGridCellInfo(pos.getRow(), pos
    					.getColumn());
    			if (gci == null) {
    				selectingRow = pos.getRow();
    				selectingColumn = pos.getColumn();
    			} else {
    				// When the target lies in a merged cell, the moving corner jumps to that
    				// cell's bottom-right so the range covers it fully; for example, a cell at
    				// (4,2) spanning 2 rows and 3 columns gives (5,4).
    				selectingRow = gci.getRow() + gci.getRowSpan() - 1;
    				selectingColumn = gci.getColumn() + gci.getColumnSpan() - 1;
    			}
    			selectRange(focusRow, focusColumn, selectingRow,
    					selectingColumn, true);
    			scrollCellToVisible(selectingRow, selectingColumn);

    			repaintDirtyRegions();
    			parent.updateTableInfoTable();
    		}

    	}
    }
    
	/**
	 * PaneのMouseListener<br>
	 * 
	 */
	private class MyMouseListener implements MouseInputListener {

		/**
		 * pressPoint holds the last left-button press location, and dragStarted becomes true on
		 * the first drag event after it.
		 */
		Point pressPoint;
		boolean dragStarted = false;
		
		public void mouseClicked(MouseEvent e) {
			
		}

		public void mouseEntered(MouseEvent e) {

		}

		public void mouseExited(MouseEvent e) {

		}

		public void mousePressed(MouseEvent e) {
			// Only a non-popup left-button press changes the selection; any other press just
			// clears the drag state.
			if (!e.isPopupTrigger()) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					requestFocusInWindow();
					dragStarted = false;
					pressPoint = e.getPoint();
					handleCellSelection(e, e.getPoint());

					repaintDirtyRegions();
					parent.updateTableInfoTable();
					return;
				}
			}
			dragStarted = false;
			pressPoint = null;
		}

		public void mouseReleased(MouseEvent e) {
			dragStarted = false;
			pressPoint = null;
		}

		private void handleCellSelection(MouseEvent e, Point point) {
			// 最先頭の seet、column、row 名をも選択状態とする場合があるので
			int case1 = 0;
			GridCell cell00 = ((TableStyleSheet)getStyledSheet()).getCell(0, 0);
			if(cell00 instanceof HeaderGridCell){
				case1 = 1;
				System.out.print("");
			}
			// The cases are checked in order. No cell under the point clears the focus. A
			// Shift-click with editability changes enabled and an existing focus selects from the
			// focus to the clicked cell. A Ctrl-click under the same conditions toggles a one-cell
			// range. A click on (0,0) is ignored unless the top-left cell is a HeaderGridCell. Any
			// other click focuses the clicked cell alone.
			CellPosition pos = getCellPositionAt(point.x, point.y);
			if (pos == null) {
				clearFocusedCell();
			} else if(isChangeCellEditabilityEnabled() && 
					(e.getModifiersEx() & MouseEvent.SHIFT_DOWN_MASK) > 0 && 
					focusRow >= 0 && focusColumn >= 0) {
				selectRange(focusRow, focusColumn, pos.getRow(), pos.getColumn(), true);
				selectingRow = pos.getRow();
				selectingColumn = pos.getColumn();
			} else if(isChangeCellEditabilityEnabled() &&
					(e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) > 0 && 
					focusRow >= 0 && focusColumn >= 0) {
				SheetRange range = new SheetRange(pos.getRow(), pos.getColumn());
				// contains and remove rely on SheetRange equality with this one-cell range.
				if (selectedRanges.contains(range)) {
					selectedRanges.remove(range);
				} else {
					selectRange(pos.getRow(), pos.getColumn(), pos.getRow(), pos.getColumn(), false);
				}

				// Removing from selectedRanges directly bypasses selectRange, so the change is
				// announced and repainted here.
				fireSelectionChanged();
				revalidate();
				repaint();
			} else if (pos.getRow() == 0 && pos.getColumn() == 0 && case1 == 0){
				;	// ここは何もしない＝ case1 ではなく table label は選択しない。
			} else {
				clearSelectedCells();
				setFocusedCell(pos.getRow(), pos.getColumn());
			}
		}

		public void mouseDragged(MouseEvent e) {
			// Drags with Ctrl or Shift held, or without the left button down, are ignored, so a
			// modifier click's selection is not replaced by a drag.
			if (e.isPopupTrigger() || e.isControlDown() || e.isShiftDown()
				|| (e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) == 0)
				return;

			if (!dragStarted) {
				dragStarted = true;
				if (pressPoint == null) {
					pressPoint = e.getPoint();
				}
				// The first drag event replays the press selection at the press location, so the
				// anchor is the cell that was pressed and not the cell under the pointer now.
				handleCellSelection(e, pressPoint);
			}

			Point point = e.getPoint();
			CellPosition pos = getCellPositionAt(point.x, point.y);
			if (focusRow >= 0 && focusColumn >= 0) {

				if (pos != null) {
					selectingRow = pos.getRow();
					selectingColumn = pos.getColumn();
					selectRange(focusRow, focusColumn, selectingRow,
							selectingColumn, true);
					scrollCellToVisible(selectingRow, selectingColumn);
				} else {
					// Outside any cell, the pane scrolls toward the pointer so dragging past an
					// edge keeps revealing cells.
					scrollRectToVisible(new Rectangle(point.x, point.y, 1, 1));
				}
				repaintDirtyRegions();
			}

		}

		public void mouseMoved(MouseEvent e) {

		}

	}

	/**
	 * 編集可／不可を変更された際にリスナーに登録するリスナー
	 */
	public interface CellEditabilityListener {
		/**
		 * Called by fireEditabilityChanged after enableCells or disableCells has applied its
		 * change to the selected cells.
		 */
		public void editabilityChanged(TableLinkSelectableGridCellPane target);
	}
	
}
