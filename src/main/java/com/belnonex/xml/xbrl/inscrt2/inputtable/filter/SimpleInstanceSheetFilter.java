/*
 * Row filter that decides from a single cell value at a time.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;

public interface SimpleInstanceSheetFilter extends InstanceSheetFilter {

    boolean accept(InstanceSheetValue value);
}
