/*
 * Holds a view's current choices: column filters by index, a column group, a row filter and a row
 * sorter. It also holds the selectable lists from which each choice is drawn. Listeners of type
 * InstanceSheetViewListener are registered here, and its callbacks cover the same kinds of change
 * as the setters and removeColumnFilter.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroupList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedSorter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedSorterList;

public interface InstanceSheetView {

    void addInstanceSheetViewListener(InstanceSheetViewListener listener);

    /**
     * Lets a caller raise the column-group notification directly, apart from
     * setCurrentColumnGroup.
     */
    void fireCurrentColumnGroupChanged(ColumnGroup columnGroup);

    int getColumnFilterSize();

    NamedFilter getCurrentColumnFilter(int index);

    ColumnGroup getCurrentColumnGroup();

    InstanceSheetFilter getCurrentRowFilter();

    NamedSorter getCurrentRowSorter();

    NamedFilterList getSelectableColumnFilters();

    ColumnGroupList getSelectableColumnGroups();

    InstanceSheetFilterList getSelectableRowFilters();

    NamedSorterList getSelectableRowSorters();

    void removeAllInstanceSheetViewListener();

    void removeColumnFilter(int index);

    void removeInstanceSheetViewListener(InstanceSheetViewListener listener);

    void setCurrentColumnFilter(int index, NamedFilter filter);

    /**
     * Replaces the whole set of current column filters in one call, in contrast to the per-index
     * setter and remover.
     */
    void setCurrentColumnFilters(NamedFilterList columnFilters);

    void setCurrentColumnGroup(ColumnGroup columnGroup);

    void setCurrentRowFilter(InstanceSheetFilter rowFilter);

    void setCurrentRowSorter(NamedSorter rowSorter);

    void setSelectableColumnFilters(NamedFilterList filters);
}
