/*
 * Keeps the state of an instance sheet's view. It holds four lists of things the user can pick
 * from (row filters, column filters, row sorters and column groups) and the current row filter,
 * column filter list, row sorter and column group. Each setter compares the new value with the
 * current one by reference. When the value differs, the setter stores it and then notifies every
 * registered InstanceSheetViewListener through the matching fire method. Column filter edits by
 * index go straight to the current column filter list and are announced afterwards. The fire
 * methods are public, so other code can also raise these events without any change of state.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroupList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultColumnGroupList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.CustomFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilterListImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterListImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedSorter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedSorterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedSorterListImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView
 */
public class DefaultInstanceSheetView implements InstanceSheetView {
	/**
	 * The four selectable lists are created here. Only the column filter list can be replaced,
	 * through setSelectableColumnFilters. The getters hand out these same objects, so changes made
	 * through them reach this view without firing any event.
	 */
	private InstanceSheetFilterList selectableRowFilters = new InstanceSheetFilterListImpl();
	private NamedFilterList selectableColumnFilters = new NamedFilterListImpl();
	private NamedSorterList selectableRowSorters = new NamedSorterListImpl();
	private ColumnGroupList selectableColumnGroups = new DefaultColumnGroupList();

	/**
	 * The current selections start as null, and each setter compares by reference so that it fires
	 * only on a real change.
	 */
	private InstanceSheetFilter currentRowFilter;
	/**
	 * Stays null until setCurrentColumnFilters is called. Every index-based column filter method
	 * below works on this list, so that call has to come first.
	 */
	private NamedFilterList currentColumnFilters;
	private NamedSorter currentRowSorter;
	private ColumnGroup currentColumnGroup;
	
	/**
	 * Holds InstanceSheetViewListener objects in registration order. Being an ArrayList it keeps
	 * duplicates, so a listener added twice is notified twice.
	 */
	private List listeners = new ArrayList();

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#getCurrentColumnGroup()
	 */
	public ColumnGroup getCurrentColumnGroup() {
		return currentColumnGroup;
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#getCurrentRowFilter()
	 */
	public InstanceSheetFilter getCurrentRowFilter() {
		return currentRowFilter;
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#getCurrentRowSorter()
	 */
	public NamedSorter getCurrentRowSorter() {
		return currentRowSorter;
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#getSelectableColumnFilters()
	 */
	public NamedFilterList getSelectableColumnFilters() {
		return selectableColumnFilters;
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#getSelectableColumnGroups()
	 */
	public ColumnGroupList getSelectableColumnGroups() {
		return selectableColumnGroups;
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#getSelectableRowFilters()
	 */
	public InstanceSheetFilterList getSelectableRowFilters() {
		return selectableRowFilters;
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#getSelectableRowSorters()
	 */
	public NamedSorterList getSelectableRowSorters() {
		return selectableRowSorters;
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#setCurrentColumnFilters(NamedFilterList)
	 */
	public void setCurrentColumnFilters(NamedFilterList columnFilters) {
		// This is a reference comparison, so an equal but distinct list still replaces the current
		// one and fires allColumnFilterReplaced.
		if (currentColumnFilters == columnFilters)
			return;
			
		this.currentColumnFilters = columnFilters;
		fireAllColumnFilterReplaced(columnFilters);
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#setCurrentColumnGroup(com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroup)
	 */
	public void setCurrentColumnGroup(ColumnGroup columnGroup) {
		if (currentColumnGroup == columnGroup)
			return;
			
		this.currentColumnGroup = columnGroup;			
		fireCurrentColumnGroupChanged(columnGroup);
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#setCurrentRowFilter(InstanceSheetFilter)
	 */
	public void setCurrentRowFilter(InstanceSheetFilter rowFilter) {
		// A CustomFilter is stored and announced again even when that same instance is already
		// current. For any other filter, passing the current one again does nothing. For example,
		// calling this twice with one CustomFilter fires currentRowFilterChanged twice.
		if (currentRowFilter == rowFilter && !(rowFilter instanceof CustomFilter))
			return;
			
		this.currentRowFilter = rowFilter;
		fireCurrentRowFilterChanged(rowFilter);
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#setCurrentRowSorter(com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedSorter)
	 */
	public void setCurrentRowSorter(NamedSorter rowSorter) {
		if (currentRowSorter == rowSorter)
			return;
			
		this.currentRowSorter = rowSorter;
		fireCurrentRowSorterChanged(rowSorter);
	}
	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#addColumnFilter(int, NamedFilter)
	 */
	public void addColumnFilter(int index, NamedFilter filter) {
		// The event fires after the list has changed, so listeners that read getColumnFilterSize
		// or getCurrentColumnFilter see the new state.
		currentColumnFilters.add(index, filter);
		fireColumnFilterAdded(filter);
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#addColumnFilter(NamedFilter)
	 */
	public void addColumnFilter(NamedFilter filter) {
		currentColumnFilters.add(filter);
		fireColumnFilterAdded(filter);
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#getColumnFilterSize()
	 */
	public int getColumnFilterSize() {
		return currentColumnFilters.size();
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#getCurrentColumnFilter(int)
	 */
	public NamedFilter getCurrentColumnFilter(int index) {
		return currentColumnFilters.get(index);
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#removeColumnFilter(int)
	 */
	public void removeColumnFilter(int index) {
		currentColumnFilters.remove(index);
		// Listeners receive only the index of the removed filter, not the filter itself.
		fireColumnFilterRemoved(index);
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#setCurrentColumnFilter(int, NamedFilter)
	 */
	public void setCurrentColumnFilter(int index, NamedFilter filter) {
		// The existing entry at index is read first, so index must be valid for the current list.
		// Setting the identical filter again fires nothing.
		if (currentColumnFilters.get(index) == filter)
			return;
			
		currentColumnFilters.set(index, filter);
		fireCurrentColumnFilterChanged(index, filter);
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#addInstanceSheetViewListener(InstanceSheetViewListener)
	 */
	public void addInstanceSheetViewListener(InstanceSheetViewListener listener) {
		listeners.add(listener);
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView#removeInstanceSheetViewListener(InstanceSheetViewListener)
	 */
	public void removeInstanceSheetViewListener(
		InstanceSheetViewListener listener) {
		// ArrayList.remove takes out only the first occurrence of a listener that was added more
		// than once.
		listeners.remove(listener);
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetViewListener#currentRowFilterChanged(InstanceSheetFilter)
	 */
	public void fireCurrentRowFilterChanged(InstanceSheetFilter rowFilter) {
		// Listeners are called in the order they were added, and the count is read once before the
		// loop. The other fire methods below follow the same pattern.
		int size = listeners.size();
		for (int i = 0; i < size; ++i)
			((InstanceSheetViewListener)listeners.get(i)).currentRowFilterChanged(rowFilter);
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetViewListener#currentRowSorterChanged(com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedSorter)
	 */
	public void fireCurrentRowSorterChanged(NamedSorter rowSorter) {
		int size = listeners.size();
		for (int i = 0; i < size; ++i)
			((InstanceSheetViewListener)listeners.get(i)).currentRowSorterChanged(rowSorter);
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetViewListener#currentColumnGroupChanged(com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroup)
	 */
	public void fireCurrentColumnGroupChanged(ColumnGroup columnGroup) {
		int size = listeners.size();
		for (int i = 0; i < size; ++i)
			((InstanceSheetViewListener)listeners.get(i)).currentColumnGroupChanged(columnGroup);
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetViewListener#currentColumnFilterChanged(int, NamedFilter)
	 */
	public void fireCurrentColumnFilterChanged(int index, NamedFilter filter) {
		int size = listeners.size();
		for (int i = 0; i < size; ++i)
			((InstanceSheetViewListener)listeners.get(i)).currentColumnFilterChanged(index, filter);
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetViewListener#columnFilterAdded(NamedFilter)
	 */
	public void fireColumnFilterAdded(NamedFilter filter) {
		int size = listeners.size();
		for (int i = 0; i < size; ++i)
			((InstanceSheetViewListener)listeners.get(i)).columnFilterAdded(filter);
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetViewListener#columnFilterRemoved(int)
	 */
	public void fireColumnFilterRemoved(int index) {
		int size = listeners.size();
		for (int i = 0; i < size; ++i)
			((InstanceSheetViewListener)listeners.get(i)).columnFilterRemoved(index);
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetViewListener#allColumnFilterReplaced(NamedFilterList)
	 */
	public void fireAllColumnFilterReplaced(NamedFilterList filters) {
		int size = listeners.size();
		for (int i = 0; i < size; ++i)
			((InstanceSheetViewListener)listeners.get(i)).allColumnFilterReplaced(filters);
	}

	/**
	 * 選択可能な列フィルタを設定する
	 * @param filters
	 */
	public void setSelectableColumnFilters(NamedFilterList filters) {
		// Replaces the list object that getSelectableColumnFilters returns, without notifying any
		// listener.
		selectableColumnFilters = filters;
	}

	/**
	 * すべてのリスナーを削除する
	 */
	public void removeAllInstanceSheetViewListener() {
		// Drops every listener, so later changes are announced to no one.
		listeners.clear();
	}
}
