/*
 * Gives the context ID of the fact a footnote row points at, under the importer's matching column
 * label.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteImporter;
import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteInfo;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * 脚注を付けたアイテムのコンテキストIDを表します。タプルは空文字列です。
 */
public class FootnoteFactContextStringConverter extends FootnoteStringConverter {

    public String convertFootnoteInfoToString(FootnoteInfo footnoteInfo) {
        UserElement elem = footnoteInfo.getUserElement();
        // Only items have a context, so a tuple, a null element or an item without a context all
        // give an empty string.
        if (elem instanceof Item && ((Item) elem).getContext() != null) {
            return ((Item) elem).getContext().getId();
        }
        return "";
    }

    public String getName() {
        return FootnoteImporter.LABEL_FACT_CONTEXT;
    }
}
