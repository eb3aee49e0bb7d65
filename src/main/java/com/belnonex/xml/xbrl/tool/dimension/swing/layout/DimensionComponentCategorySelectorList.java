/*
 * Declares an ordered list of dimension component categories, each shown by a selector component
 * that a pluggable layout strategy arranges in a panel. Callers edit the categories, listen for
 * drag moves and iterator changes, and read one combined iterator over all categories.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;

import javax.swing.JPanel;

public interface DimensionComponentCategorySelectorList {

	/**
	 * In the shown implementation, init runs once when the strategy is set; after that, each
	 * category change calls clearChildren, then addSelector for each position from 0 upward, then
	 * layoutChildren.
	 */
	public static interface LayoutStrategy {

		public void init(DimensionComponentCategorySelectorList selectorList,
				JPanel panel);

		public void clearChildren();

		public void layoutChildren();

		public void addSelector(DimensionComponentCategorySelector selector,
				int index);
	}

	void clear();

	void setCategories(DimensionComponentCategory[] categories);

	DimensionComponentCategory getCategory(int index);

	DimensionComponentCategory[] getCategories();

	int getCategoryCount();

	void addCategory(DimensionComponentCategory category);

	void addCategory(int index, DimensionComponentCategory category);

	DimensionComponentCategory setCategory(int index,
			DimensionComponentCategory category);

	boolean removeCategory(DimensionComponentCategory category);

	DimensionComponentCategory removeCategory(int index);

	/**
	 * Returns the selector currently built for the category. The shown implementation returns null
	 * when there is none, as before any layout strategy is set.
	 */
	DimensionComponentCategorySelector getSelector(
			DimensionComponentCategory category);

	LayoutStrategy getLayoutStrategy();

	void setLayoutStrategy(LayoutStrategy layoutStrategy);

	boolean containsCategory(DimensionComponentCategory category);

	int indexOfCategory(DimensionComponentCategory category);

	void addCategoryMoveListener(DimensionComponentCategoryMoveListener l);

	void removeCategoryMoveListener(DimensionComponentCategoryMoveListener l);

	DimensionComponentIterator getDimensionComponentIterator();

	DimensionComponentIterator getDimensionComponentIterator(
			DimensionComponentCategory category);

	void addDimensionComponentIteratorChangeListener(
			DimensionComponentIteratorChangeListener listener);

	void removeDimensionComponentIteratorChangeListener(
			DimensionComponentIteratorChangeListener listener);

	void layoutChildren();
	
}
