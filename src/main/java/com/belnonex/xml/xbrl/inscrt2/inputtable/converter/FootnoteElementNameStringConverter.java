/*
 * Gives the local name of the element of the fact a footnote row points at, under the importer's
 * matching column label.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteImporter;
import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteInfo;

/**
 * 脚注を付けた事実の要素のローカル名を表します。
 */
public class FootnoteElementNameStringConverter extends FootnoteStringConverter {

    public String convertFootnoteInfoToString(FootnoteInfo footnoteInfo) {
        // A null name is passed through as is, unlike the language and content columns.
        return footnoteInfo.getUserElement().getName();
    }

    public String getName() {
        return FootnoteImporter.LABEL_FACT_ELEMENT_NAME;
    }
}
