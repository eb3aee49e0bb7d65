/*
 * Shows the ID of an item's context in an input sheet cell.
 */
package com.belnonex.xml.xbrl.inscrt2.table.renderer;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * アイテムのコンテキストIDを表示するレンダラです。値がない場合は空文字列です。
 */
public class ContextTableCellRenderer extends SheetValueTableCellRenderer {

    public String getStringValue(InstanceSheetValue value) {
        UserElement elem = value.getUserElement();
        // Non-items and items without a context fall through to the empty string.
        if (elem instanceof Item && ((Item) elem).getContext() != null) {
            return ((Item) elem).getContext().getId();
        }
        return "";
    }
}
