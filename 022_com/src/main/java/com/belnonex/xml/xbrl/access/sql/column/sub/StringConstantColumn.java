/*
 * Supplies a fixed string literal as a query column. Every conversion returns the value given at
 * construction, whatever row data is passed, and any data class is accepted.
 */
package com.belnonex.xml.xbrl.access.sql.column.sub;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.StringColumnBase;

/**
 * 文字列リテラルのカラムクラスです。
 */
public class StringConstantColumn extends StringColumnBase {

    /** 値 */
    private String value;

    /**
     * コンストラクタです。
     *
     */
    public StringConstantColumn(String value) {
        this.value = value;
    }

    /**
     * String に変換します。
     * @param data 変換対象データ
     *
     * @return 変換後のデータ
     */
    public String convertToString(XBRLQueryContext queryContext, Object data) {
        // The row argument is ignored, so every row yields the same literal.
        return value;
    }

    /**
     * データオブジェクトに変換します。
     *
     * @param data 変換対象データ
     *
     * @return 変換後のデータ
     */
    public Object convertToObject(XBRLQueryContext queryContext, Object data) {
        return value;
    }

    /**
     * サポートするデータクラスか否かを判定します。
     */
    public boolean isSupportedDataClass(Class valueClass) {
        return true;
    }

    /**
     * 名称を取得します。
     *
     * @return 名前
     */
    public String getName() {
        // Quotes are added without escaping, so a value of ab"c gives the name "ab"c".
        return "\"" + value + "\"";
    }
}
