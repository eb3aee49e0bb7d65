/*
 * Gives the unit ID of the fact a footnote row points at, under the importer's matching column
 * label.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteImporter;
import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteInfo;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * 脚注を付けた数値アイテムの単位IDを表します。それ以外は空文字列です。
 */
public class FootnoteFactUnitStringConverter extends FootnoteStringConverter {

    public String convertFootnoteInfoToString(FootnoteInfo footnoteInfo) {
        UserElement elem = footnoteInfo.getUserElement();
        // Only a numeric item that has a unit yields an ID; a non-numeric item, a tuple or a
        // numeric item without a unit gives an empty string.
        if (elem instanceof NumericItem && ((NumericItem) elem).getUnit() != null) {
            return ((NumericItem) elem).getUnit().getId();
        }
        return "";
    }

    public String getName() {
        return FootnoteImporter.LABEL_FACT_UNIT;
    }
}
