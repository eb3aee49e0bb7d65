/*
 * Edits date items in a date-only text field.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.swing.general.DateTimePanel;

/**
 * 日付(xbrli:dateItemType)のアイテムを扱うハンドラです。値は日付の入力欄で編集します。
 */
public class DateValueHandler extends NonNumericValueHandler {

    public DateValueHandler() {
        delegate = new DateTimeTextFieldDelegate(this, DateTimePanel.DATE);
    }
}
