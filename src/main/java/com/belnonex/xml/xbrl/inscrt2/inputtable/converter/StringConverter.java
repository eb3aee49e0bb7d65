/*
 * Converts an object to one display string; each implementation also names its column.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

/**
 * オブジェクトを表示用の文字列に変換するコンバーター。
 * getName は表の列見出しやエクスポートのヘッダに使われる。
 */
public interface StringConverter {

    public String getName();

    public String convertToString(Object obj);
}
