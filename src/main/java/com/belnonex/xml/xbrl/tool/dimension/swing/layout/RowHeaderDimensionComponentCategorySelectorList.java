/*
 * A selector list whose panel has no layout manager. layoutChildren positions each category's
 * selector by hand, along the bottom edge, so that it spans the row header columns belonging to
 * that category. Nothing is placed while the row header has no styled sheet or its category count
 * differs from the list's.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryPropertyManager;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableRowHeader;

import java.awt.Dimension;

import javax.swing.JPanel;

public class RowHeaderDimensionComponentCategorySelectorList extends DimensionComponentCategorySelectorListImpl {
	private StructuredTableRowHeader rowHeader;
	private JPanel panel;
	
	public RowHeaderDimensionComponentCategorySelectorList(DimensionComponentCategorySelectorFactory factory, 
		DimensionComponentCategoryPropertyManager propMgr, StructuredTableRowHeader rowHeader) {
		super(factory, propMgr);
		this.rowHeader = rowHeader;
	}

	/**
	 *
	 * @return javax.swing.JPanel
	 */
	protected JPanel getPanel() {
		// Created lazily with a null layout. layoutChildren reads the panel field directly, so
		// getPanel must have run before it.
		if (panel == null) {
			panel = new JPanel(null);
		}
		return panel;
	}

	/**
	 * Places each selector at the bottom of the panel, as wide as the row header columns its category spans.
	 */
	public void layoutChildren() {
		StyledSheet sheet = rowHeader.getStyledSheet();
		if (sheet == null) {
			return;
		}
		if (rowHeader.getHeaderSheet().getCategorySize() != getCategoryCount()) {
			return;
		}
		int col = 0;
		int x = 0;
		int y = panel.getHeight();
		for (int i = 0, size = getCategoryCount(); i < size; i++) {
			DimensionComponentCategory category = getCategory(i);
			// The column span is the header sheet's maximum depth for category i. Example: spans 2
			// and 1 over columns of 80, 40 and 60 give the first selector x=0 and width 120, and
			// the second x=120 and width 60.
			int colSpan = rowHeader.getHeaderSheet().getMaxDepth(i);
			int width = 0;
			// If a category's span runs past the sheet's columns, layout stops there, and the
			// remaining selectors keep their old bounds.
			if (col + colSpan > sheet.getColumnCount()) {
				return;
			}
			for (int j = 0; j < colSpan; j++) {
				width += sheet.getColumnWidth(col + j);
			}
			DimensionComponentCategorySelector selector = getSelector(category);
			Dimension d = selector.getPreferredSize();
			// Bottom-aligned: the top is the panel height minus the selector's preferred height.
			selector.setBounds(x, y - d.height, width, d.height);
			col += colSpan;
			x += width;
		}
		panel.revalidate();
		panel.repaint();
	}

	/**
	 * Returns the greatest depth among the leaves below the given component.
	 * @param rootDimensionComponent com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent
	 */
	private int getMaxDepth(StructuredDimensionComponent rootDimensionComponent) {
		// A leaf returns its own depth. Otherwise the result is the largest leaf depth found by
		// recursion; max starts at 0, so results are never negative.
		if (rootDimensionComponent.getChildCount() == 0) {
			return rootDimensionComponent.getDepth();
		}
		int max = 0;
		for (int i = 0, size = rootDimensionComponent.getChildCount(); i < size; i++) {
			int max_ = getMaxDepth(rootDimensionComponent.getChild(i));
			if (max < max_) {
				max = max_;
			}
		}
		return max;
	}
}
