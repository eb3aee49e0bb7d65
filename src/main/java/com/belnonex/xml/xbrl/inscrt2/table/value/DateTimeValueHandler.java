/*
 * Edits dateTime items in a date-time text field.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.swing.general.DateTimePanel;

/**
 * 日時(xbrli:dateTimeItemType)のアイテムを扱うハンドラです。値は日時の入力欄で編集します。
 */
public class DateTimeValueHandler extends NonNumericValueHandler {

    public DateTimeValueHandler() {
        delegate = new DateTimeTextFieldDelegate(this, DateTimePanel.DATETIME);
    }
}
