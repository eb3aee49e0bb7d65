/*
 * Layout strategy that places selectors by hand under a row header, so that each one spans that
 * category's row header columns along the bottom of the panel. init removes the panel's layout
 * manager. addSelector only adds selectors, and their bounds come from layoutChildren. Layout is
 * skipped until the row header has a styled sheet and the same category count as the selector
 * list.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableRowHeader;

import java.awt.Dimension;

import javax.swing.JPanel;

public class RowHeaderLayoutStrategy implements DimensionComponentCategorySelectorList.LayoutStrategy {
	private StructuredTableRowHeader rowHeader;
	private DimensionComponentCategorySelectorList selectorList;
	private JPanel panel;
	

	public RowHeaderLayoutStrategy(StructuredTableRowHeader rowHeader) {
		this.rowHeader = rowHeader;
	}

	public void init(DimensionComponentCategorySelectorList selectorList, JPanel panel) {
		this.selectorList = selectorList;
		this.panel = panel;
		// With no layout manager, selectors keep exactly the bounds that layoutChildren gives
		// them.
		this.panel.setLayout(null);
	}

	public void clearChildren() {
		panel.removeAll();
	}

	/**
	 * Places each selector at the bottom of the panel, as wide as the row header columns its category spans.
	 */
	public void layoutChildren() {

		StyledSheet sheet = rowHeader.getStyledSheet();

		if (sheet == null) {
			return;
		}
		// A mismatch means the header sheet and the list disagree on categories, so nothing is
		// moved.
		if (rowHeader.getHeaderSheet().getCategorySize() != selectorList.getCategoryCount()) {
			return;
		}

		int col = 0;
		int x = 0;
		int y = panel.getHeight();
		for (int i = 0, size = selectorList.getCategoryCount(); i < size; i++) {
			DimensionComponentCategory category = selectorList.getCategory(i);
			// Example: spans 2 and 1 over columns of 80, 40 and 60 give the selectors widths 120
			// and 60, at x=0 and x=120.
			int colSpan = rowHeader.getHeaderSheet().getMaxDepth(i);
			int width = 0;
			// Stops at the first category whose span runs past the sheet's columns, and that
			// selector and the rest keep their old bounds.
			if (col + colSpan > sheet.getColumnCount()) {
				return;
			}
			for (int j = 0; j < colSpan; j++) {
				width += sheet.getColumnWidth(col + j);
			}
			DimensionComponentCategorySelector selector = selectorList.getSelector(category);
			Dimension d = selector.getPreferredSize();
			selector.setBounds(x, y - d.height, width, d.height);
			col += colSpan;
			x += width;
		}

		panel.revalidate();
		panel.repaint();
	}

	public void addSelector(DimensionComponentCategorySelector selector, int index) {
		// Any size caps left by another strategy are dropped. The preferred height is then
		// computed again, and the width is set by layoutChildren.
		selector.setMaximumSize(null);
		selector.setPreferredSize(null);
		panel.add(selector);
	}
}
