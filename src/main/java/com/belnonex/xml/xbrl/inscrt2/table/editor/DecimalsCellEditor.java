/*
 * Reads a numeric item's decimals attribute as text, showing null as empty, and writes the edited
 * text back unchanged.
 */
package com.belnonex.xml.xbrl.inscrt2.table.editor;

import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

/**
 * 数値アイテムのdecimals属性を編集するセルエディタです。
 */
public class DecimalsCellEditor extends AbstractPrecisionCellEditor {

    protected String getValueFromItem(NumericItem item) {
        String value = item.getDecimals();
        return (value == null) ? "" : value;
    }

    protected void setValueToItem(NumericItem numItem, String rawValue) {
        numItem.setDecimals(rawValue);
    }
}
