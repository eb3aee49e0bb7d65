/*
 * Base for the footnote column converters; each subclass turns one footnote row into the text of
 * one column.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteInfo;

/**
 * 脚注の一行(FootnoteInfo)の一つの列を文字列にする変換の基底クラスです。
 * 列の名前は脚注の取り込み(FootnoteImporter)の列名と同じです。
 */
public abstract class FootnoteStringConverter implements StringConverter {

    /**
     * The argument must be a FootnoteInfo; any other type throws ClassCastException, while null
     * reaches the subclass.
     */
    public String convertToString(Object obj) {
        return convertFootnoteInfoToString((FootnoteInfo) obj);
    }

    public abstract String convertFootnoteInfoToString(FootnoteInfo footnoteInfo);
}
