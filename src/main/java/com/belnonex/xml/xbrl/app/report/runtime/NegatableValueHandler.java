/*
 * Extends ValueHandler with a getViewStringValue overload that also takes a boolean negatable
 * flag.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;

public interface NegatableValueHandler extends ValueHandler {
    public String getViewStringValue(InstanceSheetValue value,
            final boolean negatable);
}
