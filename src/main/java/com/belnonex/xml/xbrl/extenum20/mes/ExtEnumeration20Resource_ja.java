/*
 * Japanese counterparts of the seven ExtEnumeration20Resource messages, which standard
 * ResourceBundle lookup picks for a Japanese locale.
 */
package com.belnonex.xml.xbrl.extenum20.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * resource containing error messages
 */
public final class ExtEnumeration20Resource_ja extends ListResourceBundle implements Serializable{
    private static final long serialVersionUID = -4284047014804751990L;
    /**
     * Keys and $n placeholders must match the English bundle row for row, or a Japanese lookup
     * shows the arguments differently or falls back to the English parent.
     */
    static final Object[][] contents = {
        {"1001", "要素宣言'$1'の@enum:domain属性で指定された要素'$2'がタクソノミーの中に存在しないか期待される要素ではありません。"},
        {"1002", "要素宣言'$1'に対して必須の属性@enum:domainが指定されていません。"},
        {"1003", "要素宣言'$1'に対して必須の属性@enum:linkroleが指定されていません。"},
        {"1101", "項目'$1'の値'$2'は不適切な値です。$3のいずれかの値が指定可能です。"},
        {"1102", "項目'$1'の値'$2'は不適切な値です。$3のうち複数の値が指定可能です。"},
        {"1103", "項目'$1'の値'$2'は不適切な値です。同じ値が複数指定されています。"},
        {"1104", "項目'$1'の値'$2'は不適切な値です。値の並びが適切ではありません。"},
    };
    @Override
    public Object[][] getContents() {
        return contents;
    }
}
