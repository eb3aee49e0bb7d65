/*
 * Shows a non-numeric item's language in an input sheet cell.
 */
package com.belnonex.xml.xbrl.inscrt2.table.renderer;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * 数値以外のアイテムの言語(xml:lang)を表示するレンダラです。値がない場合は空文字列です。
 */
public class LanguageTableCellRenderer extends SheetValueTableCellRenderer {

    public String getStringValue(InstanceSheetValue value) {
        UserElement elem = value.getUserElement();
        // Numeric items, other elements and a missing language all fall through to an empty cell.
        if (elem instanceof NonNumericItem && ((NonNumericItem) elem).getLanguage() != null) {
            return ((NonNumericItem) elem).getLanguage();
        }
        return "";
    }
}
