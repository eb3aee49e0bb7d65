/*
 * Turns a subquery into a constant string column. The constructor runs the subquery once against
 * the parent context and keeps the first column of its first row as a string. Every later
 * conversion returns that stored value, whatever row is passed. Comparison always yields 0, so
 * rows never differ by this column.
 */
package com.belnonex.xml.xbrl.access.sql.column.sub;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.StringColumnBase;

import java.util.Iterator;

/**
 * サブクエリのカラムクラスです。
 */
public class SubQueryColumn extends StringColumnBase {

    /** 値 */
    private String value;

    /**
     * コンストラクタです。
     *
     * @param subQuery サブクエリ
     * @param parentQueryContext 親問い合わせコンテキスト
     */
    public SubQueryColumn(SQLTable subQuery, XBRLQueryContext parentQueryContext) {
        // Only the first column counts. next() is called without a hasNext() check, so the
        // subquery must expose at least one column.
        SQLTableColumn col = (SQLTableColumn)subQuery.getColumns().next();
        // If the subquery yields no rows, the loop body never runs and value stays null, so every
        // conversion then returns null.
        for (Iterator iter = subQuery.getData(parentQueryContext); iter.hasNext();) {
            Object subData = iter.next();
            this.value = col.convertToString(parentQueryContext, subData);
            // Stops after the first row, so later rows are never converted or read.
            break;
        }
    }

    /**
     * String に変換します。
     * @param data 変換対象データ
     *
     * @return 変換後のデータ
     */
    public String convertToString(XBRLQueryContext queryContext, Object data) {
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
     * Both sides resolve to the same stored value, so there is never an order between them.
     */
    public int compare(XBRLQueryContext queryContext, Object data1, Object data2) {
        // 常に0を返す
        return 0;
    }

    /**
     * 名称を取得します。
     *
     * @return 名前
     */
    public String getName() {
        return "subquery";
    }

    /**
     * 比較対象のデータクラスを持っているかのチェック
     */
    public boolean matchesResultObjectClass(Class clazz) {
        return false;
    }

    /**
     * データオブジェクトを比較用データオブジェクトに変換します。<br>
     * 表現の違うデータ型で（IS番号で文字列と数値など）で比較する場合、保存しているデータオブジェクトは
     * 異なれるため、比較用データオブジェクトで比較を行う
     *
     * @param data 変換対象データ
     *
     * @return 変換後のデータ
     */
    public Object convertToCompareObject(XBRLQueryContext queryContext, Object data) {
        return value;
    }
}
