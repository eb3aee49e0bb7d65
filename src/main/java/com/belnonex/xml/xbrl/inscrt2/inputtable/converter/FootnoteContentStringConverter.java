/*
 * Turns one footnote row into its footnote content as XML text, under the footnote importer's
 * content label so the column matches the import.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteImporter;
import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteInfo;

/**
 * 脚注の内容(XML)を表します。
 */
public class FootnoteContentStringConverter extends FootnoteStringConverter {

    public String convertFootnoteInfoToString(FootnoteInfo footnoteInfo) {
        String content = footnoteInfo.getFootnote().getFootnoteElementsAsString();
        // A footnote without content gives an empty cell rather than null.
        return (content == null) ? "" : content;
    }

    public String getName() {
        return FootnoteImporter.LABEL_CONTENT;
    }
}
