/*
 * Gives the number of a footnote row as text, under the importer's matching column label.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteImporter;
import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteInfo;

/**
 * 脚注の番号を表します。
 */
public class FootnoteNumberStringConverter extends FootnoteStringConverter {

    public String convertFootnoteInfoToString(FootnoteInfo footnoteInfo) {
        // String.valueOf turns the number into text, so footnote 3 gives "3".
        return String.valueOf(footnoteInfo.getFootnoteNumber());
    }

    public String getName() {
        return FootnoteImporter.LABEL_NUMBER;
    }
}
