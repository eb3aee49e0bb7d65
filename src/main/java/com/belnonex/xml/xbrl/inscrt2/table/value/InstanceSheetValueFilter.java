/*
 * Chooses sheet values through accept and supplies a display name through getName.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;

public interface InstanceSheetValueFilter {

    boolean accept(InstanceSheetValue value);

    String getName();
}
