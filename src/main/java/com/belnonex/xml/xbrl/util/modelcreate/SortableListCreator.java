/*
 * Adds sorter and filter settings to ListCreator; how createList applies them is left to
 * implementations.
 */
package com.belnonex.xml.xbrl.util.modelcreate;

import java.util.Comparator;

/**
 * 項目のフィルタと並べ替えを設定できる ListCreator。
 */
public interface SortableListCreator extends ListCreator {
	void setSorter(Comparator sorter);

	Comparator getSorter();

	void setFilter(Filter filter);

	Filter getFilter();
}
