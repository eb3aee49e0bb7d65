/*
 * A minimal grid of InstanceSheetValue cells addressed by row and column, with a settable filter
 * and a data refresh.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;

public interface InstanceSheet {

    int getColumnCount();

    int getRowCount();

    InstanceSheetValue getValue(int row, int column);

    void setFilter(InstanceSheetFilter filter);

    void setValue(int row, int column, InstanceSheetValue value);

    void updateData();
}
