/*
 * Adapts a per-value filter to the whole-row interface by scanning a row's columns. It holds no
 * per-sheet state, so its lifecycle hooks do nothing.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;

/**
 * {@link SimpleInstanceSheetFilter} を {@link WholeInstanceSheetFilter} として使うためのラッパーです。
 * 行の値のいずれかをフィルタが受け入れれば、その行を受け入れます (InstanceSheetImpl と同じ規則)。
 */
public class WholeInstanceSheetWrapper implements WholeInstanceSheetFilter {

    private SimpleInstanceSheetFilter filter;

    public WholeInstanceSheetWrapper(SimpleInstanceSheetFilter filter) {
        this.filter = filter;
    }

    public boolean accept(InstanceSheet sheet, int row) {
        // Stops at the first accepting column, and a row with zero columns is rejected. For
        // example, with CalculationErrorFilter and the values empty, error, empty, the row is
        // accepted at column 1.
        for (int i = 0, n = sheet.getColumnCount(); i < n; i++) {
            if (filter.accept(sheet.getValue(row, i))) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
    }

    public String getName() {
        return filter.getName();
    }

    public void initialize(InstanceSheet sheet) {
    }

    public boolean isSheetModified() {
        return false;
    }

    public boolean isSimpleFilter() {
        // False marks it as a whole-sheet filter even though it wraps a simple one.
        return false;
    }
}
