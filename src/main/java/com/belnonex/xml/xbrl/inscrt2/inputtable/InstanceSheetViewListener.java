/*
 * Receives changes to a view's current state: a column filter added, removed by index, replaced at
 * an index, or all of them replaced at once. It also hears of a new current column group, row
 * filter or row sorter.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedSorter;

public interface InstanceSheetViewListener {

    void allColumnFilterReplaced(NamedFilterList nfl);

    void columnFilterAdded(NamedFilter filter);

    void columnFilterRemoved(int index);

    void currentColumnFilterChanged(int index, NamedFilter filter);

    void currentColumnGroupChanged(ColumnGroup group);

    void currentRowFilterChanged(InstanceSheetFilter filter);

    void currentRowSorterChanged(NamedSorter sorter);
}
