/*
 * Handles items that are not numeric; the subclasses here set their own editing delegates.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.xwand.instance.NumericValue;

/**
 * 数値以外のアイテムの値を扱うハンドラです。値は文字列のまま編集・表示します。
 */
public class NonNumericValueHandler extends ValueHandlerBase {

    /**
     * 数値以外のアイテムには計算値がないため、常に空文字列を返します。
     */
    public String getCalculatedStringValue(NumericValue calculated) {
        return "";
    }
}
