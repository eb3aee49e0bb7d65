/*
 * Shows a numeric item's precision attribute in an input sheet cell.
 */
package com.belnonex.xml.xbrl.inscrt2.table.renderer;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * 数値アイテムのprecision属性を表示するレンダラです。値がない場合は空文字列です。
 */
public class PrecisionTableCellRenderer extends SheetValueTableCellRenderer {

    public String getStringValue(InstanceSheetValue value) {
        UserElement elem = value.getUserElement();
        // Other element types and a missing attribute both fall through to an empty cell.
        if (elem instanceof NumericItem && ((NumericItem) elem).getPrecision() != null) {
            return ((NumericItem) elem).getPrecision();
        }
        return "";
    }
}
