/*
 * Row filter that inspects a whole sheet row, with hooks to initialize against a sheet, clear its
 * state and report sheet changes.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;

public interface WholeInstanceSheetFilter extends InstanceSheetFilter {

    boolean accept(InstanceSheet sheet, int row);

    void clear();

    String getName();

    void initialize(InstanceSheet sheet);

    boolean isSheetModified();
}
