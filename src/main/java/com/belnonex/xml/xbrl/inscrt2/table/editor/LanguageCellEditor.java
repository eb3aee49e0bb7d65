/*
 * Edits the language of non-numeric items, showing an empty string for other values or a missing
 * language, and rejects text not shaped like a language code.
 */
package com.belnonex.xml.xbrl.inscrt2.table.editor;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;

/**
 * 数値以外のアイテムの言語(xml:lang)を編集するセルエディタです。
 */
public class LanguageCellEditor extends AbstractValidationTextCellEditor {

    protected String getTextValue(Object value) {
        if (value instanceof InstanceSheetValue
                && ((InstanceSheetValue) value).getUserElement() instanceof NonNumericItem) {
            String language = ((NonNumericItem) ((InstanceSheetValue) value).getUserElement()).getLanguage();
            return (language == null) ? "" : language;
        }
        return "";
    }

    /**
     * 言語コード(例: ja, en-US)の形でなければ例外を投げます。
     */
    protected void validateValue(String stringValue) {
        // The whole text must be 1 to 8 letters followed by any number of hyphen parts of 1 to 8
        // letters or digits; "en-US" passes, "en_US" fails.
        if (!stringValue.matches("[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*")) {
            throw new IllegalArgumentException(stringValue);
        }
    }
}
