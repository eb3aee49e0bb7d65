/*
 * Row filter that passes only non-empty values that report a calculation error; null and empty
 * values are rejected before hasCalculationError is asked.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;

/**
 * 計算エラーのある値を持つ行だけを通すフィルタです。
 */
public class CalculationErrorFilter extends AbstractSimpleInstanceSheetFilter {

    public CalculationErrorFilter() {
        super("Calculation errors");
    }

    public boolean accept(InstanceSheetValue value) {
        return value != null && !value.isEmpty() && value.hasCalculationError();
    }
}
