package com.belnonex.xml.xbrl.mapping.common.sheet.mark;

import com.belnonex.xml.xbrl.swing.grid.CellPosition;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.grid.GridCellPaneDecorator;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Cell mark pane decorator.
 */
public class CellMarkPaneDecorator implements GridCellPaneDecorator {

	private GridCellPane pane;

	private Map markListsByCategory;

	/**
	 * Kept apart from markListsByCategory: putting or removing marks never changes this set, and a
	 * category may be visible before it has marks.
	 */
	private Set visibleCategories;

	/**
	 * @param pane Grid cell pane that is decoreted by this object.
	 */
	public CellMarkPaneDecorator(GridCellPane pane) {
		this.pane = pane;
		this.markListsByCategory = new HashMap();
		this.visibleCategories = new HashSet();
	}

	/**
	 * Returns all mark categories that this decorator has.
	 * @return All mark categories that this decorator has.
	 */
	public Iterator getMarkCategories() {
		return markListsByCategory.keySet().iterator();
	}

	/**
	 * Make mark displays by the specified category visible or unvisible.
	 * @param categoryId Mark category to change visibility.
	 * @param visible	<code>true</code> to make the marks by the specified category visible,
	 * 					<code>false</code> to unvisible.
	 */
	public void setMarkCategoryVisible(String categoryId, boolean visible) {
		if (visible) {
			visibleCategories.add(categoryId);

		} else {
			visibleCategories.remove(categoryId);
		}
		// Every change ends with revalidate and repaint so the pane shows it at once.
		refresh();
	}

	/**
	 * Change visibility of all marks of the all categories.
	 * @param visible	<code>true</code> to make all marks visible,
	 * 					<code>false</code> to make all unvisible.
	 */
	public void setAllMarkCategoryVisible(boolean visible) {
		// Only categories that currently have a mark list are affected; visible IDs without a list
		// stay as they are.
		for (Iterator i = this.getMarkCategories(); i.hasNext();) {
			String categoryId = (String) i.next();
			setMarkCategoryVisible(categoryId,visible);
		}
		refresh();
	}

	/**
	 * Refresh pane.
	 */
	private void refresh() {
		pane.revalidate();
		pane.repaint();
	}

	/**
	 * Returns mark categories of visible marks.
	 * @return Mark categories of visible marks.
	 */
	public Iterator getVisibleMarkCategories() {
		return visibleCategories.iterator();
	}

	/**
	 * Put specified cell marks by the specified category (the existing marks of the same category will be removed).
	 * @param cellMarks Cell marks to put.
	 */
	public void putCellMarks(CellMarkInfoList cellMarks) {
		// Replaces any list with the same category ID. The list is kept by reference, so later
		// additions to it appear on the next repaint.
		markListsByCategory.put(cellMarks.getCategoryId(), cellMarks);
		refresh();
	}

	/**
	 * Returns <code>true</code> if this decorator has cell marks of the specified category.
	 * @param categoryId Category ID.
	 * @return <code>true</code> if this decorator has the marks with the specified category.
	 * <code>false</code> otherwise.
	 */
	public boolean hasCellMarks(String categoryId) {
		CellMarkInfoList cellMarks = (CellMarkInfoList) markListsByCategory.get(categoryId);
		if (cellMarks == null) {
			return false;
		} else {
			// An empty list counts as having no marks.
			return cellMarks.size() > 0;
		}
	}

	/**
	 * Remove cell marks of the specified category.
	 * @param categoryId	Category ID of the category to remove.
	 */
	public void removeCellMarks(String categoryId) {
		markListsByCategory.remove(categoryId);
		refresh();
	}

	/**
	 * Remove the cell marks of all categories.
	 */
	public void clear() {
		markListsByCategory.clear();
		refresh();
	}

	/**
	 * @{inheritDoc}
	 */
	public void decorate(GridCellPane pane, Graphics g, int x, int y, int width, int height) {

		// The x, y, width and height arguments are not used; each mark is painted over the bounds
		// the pane reports for its cell.
		Iterator categories = getVisibleMarkCategories();

		if (!categories.hasNext()) {
			return;
		}
		// One rectangle is reused for every cell's bounds.
		Rectangle cellRect = new Rectangle();
		for (; categories.hasNext();) {
			String categoryId = (String) categories.next();
			CellMarkInfoList cellMarkInfoList = (CellMarkInfoList) markListsByCategory.get(categoryId);
			if (cellMarkInfoList == null) {
				continue;
			}

			int markCount = cellMarkInfoList.size();
			for (int j = 0; j < markCount; j++) {
				CellMarkInfo cellMarkInfo = cellMarkInfoList.get(j);
				CellPosition[] cellPositions = cellMarkInfo.getCellPositions();
				if (cellPositions == null) {
					continue;
				}
				for (int posIndex = 0; posIndex < cellPositions.length; posIndex++) {
					CellPosition pos = cellPositions[posIndex];
					// Positions beyond the pane's current row or column count are skipped, so
					// marks made for a larger grid don't paint outside it.
					if (pos.getRow() < pane.getRowCount() &&
						pos.getColumn() < pane.getColumnCount()) {

						pane.getCellBounds(pos.getRow(), pos.getColumn(), cellRect);
						// Visible categories come from a HashSet, so the order in which
						// overlapping marks are painted is not defined.
						cellMarkInfo.getMarkRenderer().paint(pane, g, cellRect.x, cellRect.y, cellRect.width, cellRect.height);
					}
				}
			}
		}
	}

	/**
	 * Returns tooltip text of the cell position.
	 * @param pane Grid cell pane which needs tooltip.
	 * @param row	Row number in the grid cell pane.
	 * @param column	Column number in the grid cell pane.
	 * @param width Width of the cell of the grid cell pane.
	 * @param height Height of the cell of the grid cell pane.
	 */
	public String getTooltipText(GridCellPane pane, int row, int column, int width, int height) {

		Iterator categories = getVisibleMarkCategories();
		if (!categories.hasNext()) {
			return null;
		}
		StringBuffer ret = new StringBuffer();
		for (; categories.hasNext();) {
			String categoryId = (String) categories.next();
			CellMarkInfoList cellMarkInfoList = (CellMarkInfoList) markListsByCategory.get(categoryId);
			if (cellMarkInfoList == null) {
				continue;
			}

			int markCount = cellMarkInfoList.size();
			for (int j = 0; j < markCount; j++) {
				CellMarkInfo cellMarkInfo = cellMarkInfoList.get(j);
				String tip = cellMarkInfo.getTooltipText(row, column);
				if (tip != null) {
					// Tips are joined with no separator, in the unordered iteration order of the
					// visible categories.
					ret.append(tip);
				}
			}
		}
		// An empty result is reported as null, the same as when no category is visible.
		if (ret.length() == 0) {
			return null;
		}
		return ret.toString();
	}
}
