/*
 * Gives the language of a footnote row's footnote, under the importer's matching column label.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteImporter;
import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteInfo;

/**
 * 脚注の言語を表します。
 */
public class FootnoteLanguageStringConverter extends FootnoteStringConverter {

    public String convertFootnoteInfoToString(FootnoteInfo footnoteInfo) {
        String language = footnoteInfo.getFootnote().getLanguage();
        // A footnote without a language gives an empty cell rather than null.
        return (language == null) ? "" : language;
    }

    public String getName() {
        return FootnoteImporter.LABEL_LANGUAGE;
    }
}
