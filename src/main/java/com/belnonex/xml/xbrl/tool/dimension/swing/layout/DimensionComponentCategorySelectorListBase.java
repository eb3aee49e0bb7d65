/*
 * Keeps the ordered category list and the category move listeners for selector list
 * implementations. Every mutator that changes the list ends by calling the categoryChanged hook,
 * which does nothing here, so subclasses can rebuild their view. fireCategoryMoved and
 * fireCategoryReplaced let subclasses report drag results to the move listeners.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;

import java.util.ArrayList;
import java.util.List;

public abstract class DimensionComponentCategorySelectorListBase implements
		DimensionComponentCategorySelectorList {

	/**
	 * The public mutators never put null into this list. Subclasses can edit it directly, but then
	 * they must call categoryChanged themselves.
	 */
	protected List categories = new ArrayList();

	/**
	 * Move listeners are notified in registration order; a listener added twice is kept twice and
	 * called twice.
	 */
	private List listeners = new ArrayList(2);
	
	public DimensionComponentCategory getCategory(int index) {
		return (DimensionComponentCategory) categories.get(index);
	}

	public DimensionComponentCategory[] getCategories() {
		return (DimensionComponentCategory[]) categories
				.toArray(new DimensionComponentCategory[categories.size()]);
	}

	public int getCategoryCount() {
		return categories.size();
	}

	public void addCategory(DimensionComponentCategory category) {
		if (category == null) {
			throw new NullPointerException("Category null");
		}
		categories.add(category);
		categoryChanged();
	}

	public void addCategory(int index, DimensionComponentCategory category) {
		if (category == null) {
			throw new NullPointerException("Category null");
		}
		categories.add(index, category);
		categoryChanged();
	}

	public DimensionComponentCategory setCategory(int index,
			DimensionComponentCategory category) {
		if (category == null) {
			throw new NullPointerException("Category null");
		}
		// ArrayList.set throws IndexOutOfBoundsException for a bad index before any notification
		// happens.
		DimensionComponentCategory origin = (DimensionComponentCategory) categories
				.set(index, category);
		categoryChanged();
		return origin;
	}

	/**
	 * Removes the first element equal to the argument and notifies only when something was
	 * actually removed.
	 */
	public boolean removeCategory(DimensionComponentCategory category) {
		boolean ret = categories.remove(category);
		if (ret == true) {
			categoryChanged();
			return true;
		}
		return false;
	}

	public DimensionComponentCategory removeCategory(int index) {
		DimensionComponentCategory category = (DimensionComponentCategory) categories
				.remove(index);
		// Elements added through this class are never null, so this check only matters if a
		// subclass put a null into the list directly. A bad index throws before this point.
		if (category != null) {
			categoryChanged();
		}
		return category;
	}


	public boolean containsCategory(DimensionComponentCategory category) {
		return categories.contains(category);
	}

	public int indexOfCategory(DimensionComponentCategory category) {
		return categories.indexOf(category);
	}

	public void addCategoryMoveListener(DimensionComponentCategoryMoveListener l) {
		listeners.add(l);
	}

	public void removeCategoryMoveListener(
			DimensionComponentCategoryMoveListener l) {
		listeners.remove(l);
	}

	public void clear() {
		categories.clear();
		categoryChanged();
	}

	/**
	 * The old contents are cleared first, so a null element throws with only the elements before
	 * it left in the list, and categoryChanged is not called.
	 */
	public void setCategories(DimensionComponentCategory[] categories) {
		this.categories.clear();
		for (int i = 0; i < categories.length; i++) {
			DimensionComponentCategory category = categories[i];
			if (category == null) {
				throw new NullPointerException("Category null");
			}
			this.categories.add(category);
		}
		categoryChanged();
	}

	protected void fireCategoryMoved(DimensionComponentCategory category,
			int index) {
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			DimensionComponentCategoryMoveListener l = (DimensionComponentCategoryMoveListener) listeners
					.get(i);
			l.categoryMoved(category, this, index);
		}
	}

	protected void fireCategoryReplaced(DimensionComponentCategory category1,
			DimensionComponentCategory category2) {
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			DimensionComponentCategoryMoveListener l = (DimensionComponentCategoryMoveListener) listeners
					.get(i);
			l.categoryReplaced(category1, this, category2);
		}
	}

	protected void categoryChanged() {
	}
}
