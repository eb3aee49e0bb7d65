/*
 * Keeps a cursor cell, a moving selection end and a list of SheetRange selections on top of
 * GridCellPane, and paints them over the cells. setFocusedCell, selectRange and the clear methods
 * change this state, record the affected screen areas in one dirty rectangle and notify every
 * selection listener. Nothing is repainted until repaintDirtyRegions runs, so a caller can make
 * several changes and then repaint once.
 */
package com.belnonex.xml.xbrl.swing.grid;

import com.belnonex.xml.xbrl.util.csv.SheetRange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * セルの選択ができるグリッドセルペインです。フォーカスのあるセル(カーソル)と、
 * 複数の選択範囲({@link SheetRange})を保持し、それらを描画します。選択範囲が
 * 変わると{@link GridCellSelectionListener}に通知します。
 * <p>
 * 変更した領域は記録され、{@link #repaintDirtyRegions()}でまとめて再描画されます。
 * </p>
 */
public class SelectableGridCellPane extends GridCellPane {

	/**
	 * Alpha 40 of 255 keeps the cell contents visible through the selection fill.
	 */
	private static final Color SELECTION_COLOR = new Color(0, 0, 128, 40);
	private static final Color CURSOR_COLOR = Color.BLACK;
	/**
	 * Half the side of the square that autoscroll brings into view, and the extra inset at each
	 * visible edge.
	 */
	private static final int AUTOSCROLL_MARGIN = 16;

	/** フォーカスのあるセルの行。無い場合は-1 */
	protected int focusRow = -1;
	/** フォーカスのあるセルの列。無い場合は-1 */
	protected int focusColumn = -1;
	/** 選択範囲のフォーカスと反対側の端の行 */
	protected int selectingRow = -1;
	/** 選択範囲のフォーカスと反対側の端の列 */
	protected int selectingColumn = -1;
	/** 選択範囲({@link SheetRange})のリスト */
	protected List selectedRanges = new ArrayList();

	private List selectionListeners = new ArrayList();
	private boolean cursorVisible = true;
	/**
	 * Union of every area changed since the last repaintDirtyRegions call, each grown by 2 pixels;
	 * null when nothing is pending.
	 */
	private Rectangle dirtyRegion;

	public SelectableGridCellPane(StyledSheet styledSheet) {
		super(styledSheet);
		setFocusable(true);
	}

	public void addSelectionListener(GridCellSelectionListener listener) {
		selectionListeners.add(listener);
	}

	public void removeSelectionListener(GridCellSelectionListener listener) {
		selectionListeners.remove(listener);
	}

	/**
	 * 選択範囲が変更されたことを登録されたリスナに通知します。
	 */
	protected void fireSelectionChanged() {
		Object[] listeners = selectionListeners.toArray();
		for (int i = 0; i < listeners.length; i++) {
			((GridCellSelectionListener) listeners[i]).selectionChanged(this);
		}
	}

	/**
	 * フォーカスのあるセルの位置を返却します。無い場合は行、列とも-1の位置です。
	 */
	public CellPosition getFocusedCell() {
		return new CellPosition(focusRow, focusColumn);
	}

	/**
	 * 指定したセルにフォーカスを設定します。結合セルの場合はその起点のセルになります。
	 * 選択範囲が無い場合は、そのセルが選択されます。
	 */
	public void setFocusedCell(int row, int column) {
		// A cell outside the sheet does not throw; focus is cleared and the selection is left as
		// it is.
		if (row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount()) {
			clearFocusedCell();
			return;
		}
		// A position covered by a merged cell moves to that cell's origin row and column.
		GridCellInfo info = getContainedGridCellInfo(row, column);
		if (info != null) {
			row = info.getRow();
			column = info.getColumn();
		}
		// Marked before focusRow and focusColumn change, while they still hold the old position.
		addDirtyCell(focusRow, focusColumn);
		focusRow = row;
		focusColumn = column;
		selectingRow = row;
		selectingColumn = column;
		// An existing selection is kept; only an empty selection gets the focused cell as a
		// one-cell range.
		if (selectedRanges.isEmpty()) {
			selectedRanges.add(createRange(row, column, row, column));
		}
		addDirtyCell(row, column);
		fireSelectionChanged();
	}

	/**
	 * フォーカスを外します。
	 */
	public void clearFocusedCell() {
		addDirtyCell(focusRow, focusColumn);
		focusRow = -1;
		focusColumn = -1;
		selectingRow = -1;
		selectingColumn = -1;
		fireSelectionChanged();
	}

	/**
	 * 全ての選択範囲を解除します。
	 */
	public void clearSelectedCells() {
		// Ranges are marked dirty before clearing, since their bounds cannot be found once the
		// list is empty.
		addDirtyRanges();
		selectedRanges.clear();
		fireSelectionChanged();
	}

	/**
	 * 2つのセルを角とする範囲を選択します。範囲の境界にかかる結合セルは全体が含まれるよう
	 * 範囲を広げます。
	 * @param row1 一方の角の行
	 * @param column1 一方の角の列
	 * @param row2 他方の角の行
	 * @param column2 他方の角の列
	 * @param clear それまでの選択範囲を解除する場合<code>true</code>
	 */
	public void selectRange(int row1, int column1, int row2, int column2, boolean clear) {
		if (clear) {
			addDirtyRanges();
			selectedRanges.clear();
		}
		SheetRange range = createRange(row1, column1, row2, column2);
		// A corner off the sheet yields null and an equal range is not added twice, but listeners
		// are notified in every case.
		if (range != null && !selectedRanges.contains(range)) {
			selectedRanges.add(range);
			addDirtyRange(range);
		}
		fireSelectionChanged();
	}

	/**
	 * 選択範囲({@link SheetRange})を選択した順に返却します。
	 */
	public Iterator getSelectedRanges() {
		// Iterates a copy, so changing the selection while iterating does not disturb it.
		return new ArrayList(selectedRanges).iterator();
	}

	public boolean isCursorVisible() {
		return cursorVisible;
	}

	/**
	 * フォーカスのあるセルの枠を描画するかどうかを設定します。
	 */
	public void setCursorVisible(boolean cursorVisible) {
		this.cursorVisible = cursorVisible;
		addDirtyCell(focusRow, focusColumn);
		repaintDirtyRegions();
	}

	/**
	 * 選択やフォーカスの変更で記録した領域を再描画します。
	 */
	public void repaintDirtyRegions() {
		if (dirtyRegion != null) {
			repaint(dirtyRegion);
			dirtyRegion = null;
		}
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Rectangle clip = g.getClipBounds();
		g.setColor(SELECTION_COLOR);
		for (int i = 0; i < selectedRanges.size(); i++) {
			Rectangle r = getRangeBounds((SheetRange) selectedRanges.get(i));
			if (r != null && (clip == null || r.intersects(clip))) {
				g.fillRect(r.x, r.y, r.width, r.height);
			}
		}
		// Checked against the current counts so that a focus position outside the sheet draws
		// nothing.
		if (cursorVisible && focusRow >= 0 && focusColumn >= 0
				&& focusRow < getRowCount() && focusColumn < getColumnCount()) {
			Rectangle r = getCellBounds(focusRow, focusColumn);
			g.setColor(CURSOR_COLOR);
			// Two nested one-pixel frames give a 2-pixel cursor inside the cell; drawRect covers
			// width+1 pixels, hence the -1 and -3.
			g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
			g.drawRect(r.x + 1, r.y + 1, r.width - 3, r.height - 3);
		}
	}

	/**
	 * @see java.awt.dnd.Autoscroll#autoscroll(java.awt.Point)
	 */
	public void autoscroll(Point p) {
		// A point at (100,50) scrolls the square (84,34,32,32) into view.
		scrollRectToVisible(new Rectangle(p.x - AUTOSCROLL_MARGIN, p.y - AUTOSCROLL_MARGIN,
				AUTOSCROLL_MARGIN * 2, AUTOSCROLL_MARGIN * 2));
	}

	/**
	 * @see java.awt.dnd.Autoscroll#getAutoscrollInsets()
	 */
	public Insets getAutoscrollInsets() {
		Rectangle visible = getVisibleRect();
		// Each inset is the hidden distance on that side plus 16, so autoscroll starts within 16
		// pixels of a visible edge.
		return new Insets(visible.y + AUTOSCROLL_MARGIN, visible.x + AUTOSCROLL_MARGIN,
				getHeight() - visible.y - visible.height + AUTOSCROLL_MARGIN,
				getWidth() - visible.x - visible.width + AUTOSCROLL_MARGIN);
	}

	/**
	 * 2つのセルを角とし、境界にかかる結合セルを含むまで広げた範囲を返却します。
	 * 角がシートの外にある場合は<code>null</code>を返却します。
	 */
	private SheetRange createRange(int row1, int column1, int row2, int column2) {
		int top = Math.min(row1, row2);
		int left = Math.min(column1, column2);
		int bottom = Math.max(row1, row2);
		int right = Math.max(column1, column2);
		if (top < 0 || left < 0 || bottom >= getRowCount() || right >= getColumnCount()) {
			return null;
		}
		// Loops until a pass widens nothing, as a widened edge can touch further merged cells:
		// rows 2-3 touching a cell at row 1 that spans 3 rows moves top to 1, and the next pass
		// checks row 1.
		boolean changed = true;
		while (changed) {
			changed = false;
			for (int r = top; r <= bottom; r++) {
				for (int c = left; c <= right; c++) {
					// 内側のセルは境界を越えないので、境界上のセルだけを調べる
					if (r != top && r != bottom && c != left && c != right) {
						continue;
					}
					GridCellInfo info = getContainedGridCellInfo(r, c);
					if (info == null) {
						continue;
					}
					if (info.getRow() < top) {
						top = info.getRow();
						changed = true;
					}
					if (info.getColumn() < left) {
						left = info.getColumn();
						changed = true;
					}
					if (info.getRow() + info.getRowSpan() - 1 > bottom) {
						bottom = info.getRow() + info.getRowSpan() - 1;
						changed = true;
					}
					if (info.getColumn() + info.getColumnSpan() - 1 > right) {
						right = info.getColumn() + info.getColumnSpan() - 1;
						changed = true;
					}
				}
			}
		}
		// Origin then sizes: top 1, left 2, bottom 3, right 4 gives SheetRange(1, 2, 3, 3).
		return new SheetRange(top, left, bottom - top + 1, right - left + 1);
	}

	private Rectangle getRangeBounds(SheetRange range) {
		// Clipped to the current sheet; a range lying wholly outside it gives null, which callers
		// skip.
		int bottom = Math.min(range.getRow() + range.getRowSize(), getRowCount()) - 1;
		int right = Math.min(range.getColumn() + range.getColumnSize(), getColumnCount()) - 1;
		if (bottom < range.getRow() || right < range.getColumn()) {
			return null;
		}
		Rectangle r = getCellBounds(range.getRow(), range.getColumn());
		return r.union(getCellBounds(bottom, right));
	}

	private void addDirtyRanges() {
		for (int i = 0; i < selectedRanges.size(); i++) {
			addDirtyRange((SheetRange) selectedRanges.get(i));
		}
	}

	private void addDirtyRange(SheetRange range) {
		addDirtyRect(getRangeBounds(range));
	}

	private void addDirtyCell(int row, int column) {
		if (row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount()) {
			return;
		}
		addDirtyRect(getCellBounds(row, column));
	}

	private void addDirtyRect(Rectangle r) {
		if (r == null) {
			return;
		}
		r = new Rectangle(r);
		// A 64 by 20 cell at (10,10) is recorded as (8,8,68,24).
		r.grow(2, 2);
		if (dirtyRegion == null) {
			dirtyRegion = r;
		} else {
			dirtyRegion = dirtyRegion.union(r);
		}
	}
}
