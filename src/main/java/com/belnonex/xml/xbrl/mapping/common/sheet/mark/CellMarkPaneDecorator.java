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
 * The Class CellMarkPaneDecorator.
 */
public class CellMarkPaneDecorator implements GridCellPaneDecorator {

	/**
	 * Ids of shown categories, kept apart from markCategoryMap, so an id can be visible with no
	 * list, and removing or clearing lists leaves visibility as it was.
	 */
	private Set visibleMarkCategories;

	/**
	 * Category id to its CellMarkInfoList; at most one list per id.
	 */
	private Map markCategoryMap;

	private GridCellPane pane;

	/**
	 * Instantiates a new cell mark pane decorator.
	 * 
	 * @param pane the pane
	 */
	public CellMarkPaneDecorator(GridCellPane pane) {
		this.pane = pane;
		this.markCategoryMap = new HashMap();
		this.visibleMarkCategories = new HashSet();
	}

	/**
	 * Gets the mark categories.
	 * 
	 * @return the mark categories
	 */
	public Iterator getMarkCategories() {
		return markCategoryMap.keySet().iterator();
	}

	/**
	 * Sets the mark category visible.
	 * 
	 * @param categoryId the category id
	 * @param visible the visible
	 */
	public void setMarkCategoryVisible(String categoryId, boolean visible) {
		if (visible) {
			visibleMarkCategories.add(categoryId);
		} else {
			visibleMarkCategories.remove(categoryId);
		}
		repaint();
	}

	/**
	 * Sets the all mark category visible.
	 * 
	 * @param visible the visible
	 */
	public void setAllMarkCategoryVisible(boolean visible) {
		// Touches only categories that currently have a list; visible ids without a list keep
		// their state. Each setMarkCategoryVisible call also repaints.
		for (Iterator it = getMarkCategories(); it.hasNext();) {
			String categoryId = (String) it.next();
			setMarkCategoryVisible(categoryId, visible);
		}
		repaint();
	}

	private void repaint() {
		pane.revalidate();
		pane.repaint();
	}

	/**
	 * Gets the visible mark categories.
	 * 
	 * @return the visible mark categories
	 */
	public Iterator getVisibleMarkCategories() {
		return visibleMarkCategories.iterator();
	}

	/**
	 * Put cell marks.
	 * 
	 * @param list the list
	 */
	public void putCellMarks(CellMarkInfoList list) {
		// Replaces any list already stored under the same category id.
		markCategoryMap.put(list.getCategoryId(), list);
		repaint();
	}

	/**
	 * Checks for cell marks.
	 * 
	 * @param categoryId the category id
	 * @return true, if successful
	 */
	public boolean hasCellMarks(String categoryId) {
		CellMarkInfoList list = (CellMarkInfoList) this.markCategoryMap
				.get(categoryId);
		if (list == null) {
			return false;
		}
		// An empty list counts the same as no list.
		return list.size() > 0;
	}

	/**
	 * Removes the cell marks.
	 * 
	 * @param categoryId the category id
	 */
	public void removeCellMarks(String categoryId) {
		markCategoryMap.remove(categoryId);
		repaint();
	}

	/**
	 * Clear.
	 */
	public void clear() {
		markCategoryMap.clear();
		repaint();
	}

	/* (not Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.grid.GridCellPaneDecorator#decorate(com.belnonex.xml.xbrl.swing.grid.GridCellPane, java.awt.Graphics, int, int, int, int)
	 */
	public void decorate(GridCellPane pane, Graphics g, int x, int y, int colWidth, int rowHeight) {
		// The x, y, colWidth and rowHeight arguments are not used; each cell's bounds come from
		// pane.getCellBounds.
		Iterator it = getVisibleMarkCategories();
		if (it.hasNext() == false) {
			return;
		}
		// One Rectangle is reused for every cell; getCellBounds overwrites it.
		Rectangle r = new Rectangle();
		for (; it.hasNext();) {
			String categoryName = (String) it.next();
			CellMarkInfoList list = (CellMarkInfoList) markCategoryMap.get(categoryName);
			// a category may be visible without any marks put for it
			if (list == null) {
				continue;
			}
			int markCount = list.size();
			for (int ii = 0; ii < markCount; ii++) {
				CellMarkInfo markInfo = list.get(ii);
				CellPosition[] positions = markInfo.getCellPositions();
				if (positions != null) {
					for (int j = 0; j < positions.length; j++) {
						CellPosition cellPosition = positions[j];
						// Positions beyond the pane's current row or column count are skipped, so
						// stored marks can outlast a grid that has shrunk.
						if (cellPosition.getRow() < pane.getRowCount()
								&& cellPosition.getColumn() < pane.getColumnCount()) {
							pane.getCellBounds(cellPosition.getRow(), cellPosition.getColumn(), r);
							// Marks paint in category iteration order, then list order; a later
							// mark paints over an earlier one on the same cell. HashSet iteration
							// order is unspecified.
							markInfo.getMarkRenderer().paint(pane, g, r.x, r.y, r.width, r.height);
						}
					}
				}
			}
		}

	}

	/* (not Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.grid.GridCellPaneDecorator#getTooltipText(com.belnonex.xml.xbrl.swing.grid.GridCellPane, int, int, int, int)
	 */
	public String getTooltipText(GridCellPane pane, int x, int y,
			int colWidth, int rowHeight) {
		Iterator it = getVisibleMarkCategories();
		if (it.hasNext() == false) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (; it.hasNext();) {
			String categoryName = (String) it.next();
			CellMarkInfoList list = (CellMarkInfoList) markCategoryMap.get(categoryName);
			// a category may be visible without any marks put for it
			if (list == null) {
				continue;
			}
			int markCount = list.size();
			for (int ii = 0; ii < markCount; ii++) {
				CellMarkInfo markInfo = list.get(ii);
				// Texts from all visible marks are joined with no separator; null results add
				// nothing.
				String tooltip = markInfo.getTooltipText(x, y);
				if (tooltip != null) {
					sb.append(tooltip);
				}
			}
		}
		// Returns null rather than an empty string when no mark gave text, so no tooltip appears.
		if (sb.length() == 0) {
			return null;
		}
		return sb.toString();
	}

}
