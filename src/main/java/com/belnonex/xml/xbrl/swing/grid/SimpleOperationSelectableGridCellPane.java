/*
 * Adds keyboard and mouse interaction to a grid of cells: arrow keys and Enter move a single
 * focused cell, shift-arrows grow a rectangular selection, and mouse press, shift-click,
 * ctrl-click and drag select cells or ranges. Two pairs of inherited fields carry the state: the
 * focus cell (focusRow, focusColumn) is the fixed anchor of a range, and the selecting cell
 * (selectingRow, selectingColumn) is the moving corner opposite it. Keyboard movement goes through
 * getCellPositionForDirection, which skips hidden rows and columns and snaps onto merged cells.
 * When the pane is the view of a JScrollPane, pressing on the row or column header selects a whole
 * row or column.
 */
package com.belnonex.xml.xbrl.swing.grid;

import com.belnonex.xml.xbrl.util.csv.SheetRange;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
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

public class SimpleOperationSelectableGridCellPane extends SelectableGridCellPane implements Autoscroll
{
	/**
	 * These values equal KeyEvent.VK_UP, VK_DOWN, VK_LEFT and VK_RIGHT, so a key code can serve
	 * directly as a direction; getCellPositionForDirection returns null for any other value.
	 */
	public static final int DIRECTION_UP = 38;
	public static final int DIRECTION_DOWN = 40;
	public static final int DIRECTION_LEFT = 37;
	public static final int DIRECTION_RIGHT = 39;
	
	public SimpleOperationSelectableGridCellPane(StyledSheet styledSheet)
	{
		super(styledSheet);
		installListenersAndBindings();
		// Both cursor actions return early while focusRow or focusColumn is negative, so focus
		// starts at the top-left cell to make the arrow keys work at once.
		setFocusedCell(0, 0);
	}
	
	private void installListenersAndBindings()
	{
		MouseInputListener listener = new MyMouseListener();
		addMouseListener(listener);
		addMouseMotionListener(listener);
		ActionMap actionMap = getActionMap();
		Action moveCursorUp = new MoveCursorAction(DIRECTION_UP);
		Action moveCursorDown = new MoveCursorAction(DIRECTION_DOWN);
		Action moveCursorLeft = new MoveCursorAction(DIRECTION_LEFT);
		Action moveCursorRight = new MoveCursorAction(DIRECTION_RIGHT);
		Action selectCursorUp = new SelectCursorAction(DIRECTION_UP);
		Action selectCursorDown = new SelectCursorAction(DIRECTION_DOWN);
		Action selectCursorLeft = new SelectCursorAction(DIRECTION_LEFT);
		Action selectCursorRight = new SelectCursorAction(DIRECTION_RIGHT);
		actionMap.put("moveCursorUp", moveCursorUp);
		actionMap.put("moveCursorDown", moveCursorDown);
		actionMap.put("moveCursorLeft", moveCursorLeft);
		actionMap.put("moveCursorRight", moveCursorRight);
		actionMap.put("selectCursorUp", selectCursorUp);
		actionMap.put("selectCursorDown", selectCursorDown);
		actionMap.put("selectCursorLeft", selectCursorLeft);
		actionMap.put("selectCursorRight", selectCursorRight);
		// getInputMap() with no argument is the WHEN_FOCUSED map, so these keys act only while the
		// pane owns focus, which is why mousePressed requests focus.
		InputMap inputMap = getInputMap();
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "moveCursorUp");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "moveCursorDown");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "moveCursorLeft");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "moveCursorRight");
		// Enter reuses the move-down action, as in a spreadsheet.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "moveCursorDown");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK), "selectCursorUp");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK), "selectCursorDown");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK), "selectCursorLeft");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK), "selectCursorRight");
	}
	
	protected void configureEnclosingScrollPane()
	{
		super.configureEnclosingScrollPane();
		Container p = getParent();
		if (p instanceof JViewport)
		{
			Container gp = p.getParent();
			if (gp instanceof JScrollPane)
			{
				JScrollPane scrollPane = (JScrollPane)gp;
				JViewport viewport = scrollPane.getViewport();
				// Header listeners are attached only when this pane is the viewport's view, not
				// merely some descendant of it.
				if (viewport == null || viewport.getView() != this)
					return;
				scrollPane.getRowHeader().addMouseListener(new MouseAdapter()
				{
					public void mousePressed(MouseEvent e)
					{
						Point p = e.getPoint();
						Rectangle rect = getVisibleRect();
						p.x = 0;
						// The header has its own coordinates, so x is pinned to 0 and the scroll
						// offset is added to y; a press at header y=15 with the grid scrolled 200
						// px down looks up the grid row at y=215.
						CellPosition cellPos = getCellPositionAt(p.x, p.y + rect.y);
						if (cellPos == null)
							return;
						// Row header presses always pass true, whereas the column header passes
						// false while Ctrl is held, the same value the ctrl-click cell toggle uses
						// when adding a cell.
						SimpleOperationSelectableGridCellPane.this.selectRange(cellPos.getRow(), 0, cellPos.getRow(), getColumnCount() - 1, true);
						SimpleOperationSelectableGridCellPane.this.repaintDirtyRegions();
					}
				});
				scrollPane.getColumnHeader().addMouseListener(new MouseAdapter()
				{
					public void mousePressed(MouseEvent e)
					{
						Point p = e.getPoint();
						Rectangle rect = getVisibleRect();
						p.y = 0;
						CellPosition cellPos = getCellPositionAt(p.x + rect.x, p.y);
						if (cellPos == null)
							return;
						SimpleOperationSelectableGridCellPane.this.selectRange(0, cellPos.getColumn(), getRowCount() - 1, cellPos.getColumn(), !e.isControlDown());
						SimpleOperationSelectableGridCellPane.this.repaintDirtyRegions();
					}
				});
			}
		}
	}
	
	/**
	 * Starts from the merged cell containing (row, column) when there is one, using its top-left
	 * corner and spans. Down and right step past the whole span while up and left step one from
	 * the top or left edge; for a cell at row 2 spanning 3 rows, down lands on row 5. Hidden rows
	 * or columns are skipped, running off the grid returns null, and a landing cell inside a
	 * merged cell is replaced by that cell's top-left corner.
	 */
	public CellPosition getCellPositionForDirection(int row, int column, int direction)
	{
		int r = row;
		int c = column;
		int rs = 1;
		int cs = 1;
		GridCellInfo howGridCellInfo = getContainedGridCellInfo(row, column);
		if (howGridCellInfo != null)
		{
			r = howGridCellInfo.getRow();
			c = howGridCellInfo.getColumn();
			rs = howGridCellInfo.getRowSpan();
			cs = howGridCellInfo.getColumnSpan();
		}
		switch (direction)
		{
			case DIRECTION_UP:
				--r;
				while (r >= 0 && getStyledSheet().isHiddenRow(r))
					--r;
				if (r >= 0)
				{
					// The column used is the merged cell's left column, not the column passed in.
					howGridCellInfo = getContainedGridCellInfo(r, c);
					if (howGridCellInfo == null)
						return new CellPosition(r, c);
					else
						return new CellPosition(
							howGridCellInfo.getRow(), howGridCellInfo.getColumn());
				}
				break;
			case DIRECTION_DOWN:
				r += rs;
				while (r < getRowCount() && getStyledSheet().isHiddenRow(r))
					++r;
				if (r < getRowCount())
				{
					howGridCellInfo = getContainedGridCellInfo(r, c);
					if (howGridCellInfo != null)
						return new CellPosition(
							howGridCellInfo.getRow(), howGridCellInfo.getColumn());
					else
						return new CellPosition(r, c);
				}
				break;
			case DIRECTION_LEFT:
				--c;
				while (c >= 0 && getStyledSheet().isHiddenColumn(c))
					--c;
				if (c >= 0)
				{
					howGridCellInfo = getContainedGridCellInfo(r, c);
					if (howGridCellInfo == null)
						return new CellPosition(r, c);
					else
						return new CellPosition(
							howGridCellInfo.getRow(), howGridCellInfo.getColumn());
				}
				break;
			case DIRECTION_RIGHT:
				c += cs;
				while (c < getColumnCount() && getStyledSheet().isHiddenColumn(c))
					++c;
				if (c < getColumnCount())
				{
					howGridCellInfo = getContainedGridCellInfo(r, c);
					if (howGridCellInfo == null)
						return new CellPosition(r, c);
					else
						return new CellPosition(
							howGridCellInfo.getRow(), howGridCellInfo.getColumn());
				}
				break;
		}
		return null;
	}
	
	/**
	 * Moves focus one step, drops any selection and resets the selecting corner to the new focus,
	 * so a following shift-arrow grows from there.
	 */
	private class MoveCursorAction extends AbstractAction
	{
		private int keyCode;
		public MoveCursorAction(int keyCode)
		{
			this.keyCode = keyCode;
		}
		public void actionPerformed(ActionEvent e)
		{
			if (focusRow < 0 || focusColumn < 0)
				return;
			int fr = focusRow;
			int fc = focusColumn;
			CellPosition cellPos = getCellPositionForDirection(focusRow, focusColumn, keyCode);
			if (cellPos == null)
				return;
			clearSelectedCells();
			setFocusedCell(cellPos.getRow(), cellPos.getColumn());
			scrollCellToVisible(cellPos.getRow(), cellPos.getColumn());
			SimpleOperationSelectableGridCellPane.this.selectingRow = SimpleOperationSelectableGridCellPane.this.focusRow;
			SimpleOperationSelectableGridCellPane.this.selectingColumn = SimpleOperationSelectableGridCellPane.this.focusColumn;
			SimpleOperationSelectableGridCellPane.this.repaintDirtyRegions();
		}
	}
	
	/**
	 * Moves only the selecting corner and selects from the unchanged focus to it, so repeated
	 * presses resize one rectangle around a fixed anchor.
	 */
	private class SelectCursorAction extends AbstractAction
	{
		private int keyCode;
		public SelectCursorAction(int keyCode)
		{
			this.keyCode = keyCode;
		}
		public void actionPerformed(ActionEvent e)
		{
			if (focusRow < 0 || focusColumn < 0)
				return;
			CellPosition cellPos = getCellPositionForDirection(
				selectingRow, selectingColumn, keyCode);
			if (cellPos == null)
				return;
			GridCellInfo howGridCellInfo = getContainedGridCellInfo(cellPos.getRow(), cellPos.getColumn());
			if (howGridCellInfo == null)
			{
				selectingRow = cellPos.getRow();
				selectingColumn = cellPos.getColumn();
			}
			else
			{
				// Landing in a merged cell puts the corner at its bottom-right so the whole merged
				// cell is covered; a merged cell at (4,1) spanning 2 rows and 3 columns gives
				// (5,3). The next step from there still moves past the whole span, because
				// getCellPositionForDirection starts from the merged cell's top-left and spans.
				selectingRow = howGridCellInfo.getRow() + howGridCellInfo.getRowSpan() - 1;
				selectingColumn = howGridCellInfo.getColumn() + howGridCellInfo.getColumnSpan() - 1;
			}
			selectRange(focusRow, focusColumn, selectingRow, selectingColumn, true);
			scrollCellToVisible(selectingRow, selectingColumn);
			repaintDirtyRegions();
		}
	}
	
	/**
	 * dragStarted and pressPoint live from a left-button press to its release, so a drag can be
	 * anchored where the button went down.
	 */
	private class MyMouseListener implements MouseInputListener
	{
		boolean dragStarted = false;
		Point pressPoint;
		
		public void mouseClicked(MouseEvent e)
		{
		}
		public void mouseEntered(MouseEvent e)
		{
		}
		public void mouseExited(MouseEvent e)
		{
		}
		public void mousePressed(MouseEvent e)
		{
			// Popup triggers and non-left buttons reset the drag state and leave selection and
			// focus unchanged.
			if (e.isPopupTrigger() || e.getButton() != MouseEvent.BUTTON1)
			{
				dragStarted = false;
				pressPoint = null;
				return;
			}
			requestFocusInWindow();
			dragStarted = false;
			pressPoint = e.getPoint();
			int fr = focusRow;
			int fc = focusColumn;
			selectCellAt(e, e.getPoint());
			repaintDirtyRegions();
		}
		public void mouseReleased(MouseEvent e)
		{
			dragStarted = false;
			pressPoint = null;
		}
		/**
		 * A point outside any cell clears focus. Shift with an existing focus selects from the
		 * focus to the point, Ctrl with an existing focus toggles a single-cell range, and a plain
		 * press clears the selection and moves focus.
		 */
		private void selectCellAt(MouseEvent e, Point point)
		{
			CellPosition cellPos = getCellPositionAt(point.x, point.y);
			if (cellPos == null)
			{
				clearFocusedCell();
			}
			else
			{
				if ((e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) > 0 && focusRow >= 0 && focusColumn >= 0)
				{
					selectRange(focusRow, focusColumn, cellPos.getRow(), cellPos.getColumn(), true);
					selectingRow = cellPos.getRow();
					selectingColumn = cellPos.getColumn();
				}
				else if (((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) > 0) && focusRow >= 0 && focusColumn >= 0)
				{
					SheetRange selctedRange = new SheetRange(
						cellPos.getRow(), cellPos.getColumn());
					// Membership and removal rely on SheetRange equality matching a single-cell
					// range that was added earlier.
					if (selectedRanges.contains(selctedRange))
					{
						selectedRanges.remove(selctedRange);
					}
					else
					{
						selectRange(cellPos.getRow(), cellPos.getColumn(), cellPos.getRow(), cellPos.getColumn(), false);
					}
					// The removal edits selectedRanges directly rather than through selectRange,
					// so this branch fires the change event and repaints the whole pane itself.
					fireSelectionChanged();
					revalidate();
					repaint();
				}
				else
				{
					clearSelectedCells();
					setFocusedCell(cellPos.getRow(), cellPos.getColumn());
				}
			}
		}
		public void mouseDragged(MouseEvent e)
		{
			// Drags with Ctrl or Shift held, or without the left button, are ignored, so only
			// plain left drags sweep a range.
			if (e.isPopupTrigger() || e.isControlDown() || e.isShiftDown()
				|| (e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) == 0)
				return;
			if (!dragStarted)
			{
				dragStarted = true;
				// pressPoint is null when the press was rejected above, so the first drag position
				// then serves as the anchor.
				if (pressPoint== null)
					pressPoint = e.getPoint();
				// Shift and Ctrl are excluded above, so this takes the plain branch and puts focus
				// on the pressed cell as the range anchor.
				selectCellAt(e, pressPoint);
			}
			Point point = e.getPoint();
			CellPosition cellPos = getCellPositionAt(point.x, point.y);
			if (focusRow >= 0 && focusColumn >= 0)
			{
				if (cellPos != null)
				{
					selectingRow = cellPos.getRow();
					selectingColumn = cellPos.getColumn();
					selectRange(focusRow, focusColumn, selectingRow, selectingColumn, true);
					scrollCellToVisible(selectingRow, selectingColumn);
				}
				else
				{
					// Outside every cell the pointer position itself is scrolled into view, which
					// keeps the pane scrolling while the drag continues past its edge.
					SimpleOperationSelectableGridCellPane.this.scrollRectToVisible(new Rectangle(point.x, point.y, 1, 1));
				}
				repaintDirtyRegions();
			}
		}
		public void mouseMoved(MouseEvent e)
		{
		}
	}
}
