/*
 * Immutable pair of a string and an alignment code; the class itself doesn't check the code's
 * range.
 */
package com.belnonex.xml.xbrl.inscrt2.report;

/**
 * 配置(1:左寄せ、2:中央、3:右寄せ)付きの文字列です。
 */
public class StyleString {

    private String string;
    private int align;

    public StyleString(String string, int align) {
        this.string = string;
        this.align = align;
    }

    public String getString() {
        return string;
    }

    public int getAlign() {
        return align;
    }
}
