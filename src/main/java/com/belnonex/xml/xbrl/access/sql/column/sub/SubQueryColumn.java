/*
 * Column holding the single string result of a subquery, computed once when the column is built
 * and then returned for every row. The constructor reads the first column of the result table and
 * converts its first row to a string; later calls ignore their row data. Comparisons treat all
 * rows as equal, and the compare object is the stored value itself.
 */
package com.belnonex.xml.xbrl.access.sql.column.sub;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.StringColumnBase;

import java.util.Iterator;

/**
 * サブクエリの実行結果表す列。
 * 
 * <codE>SubQueryColumn</code>のインタフェースは文字列列の <code>StringColumnBase</code>
 * のインタフェースと同様の扱いとなる。
 */
public class SubQueryColumn extends StringColumnBase {

    /**
     * サブクエリの結果
     */
    private String value;

    /**
     * コンストラクタ。
     * 
     * @param table サブクエリーの結果。
     * @param context クエリレベルのパラメータ
     */
    public SubQueryColumn(SQLTable table, XBRLQueryContext context) {
        // Only the first column the table yields is read; the table is expected to have at least
        // one column.
        SQLTableColumn column = (SQLTableColumn) table.getColumns().next();
        // 最初のレコード一つだけを扱う。
        Iterator data = table.getData(context);
        // With no rows the value stays null, so every later conversion returns null.
        if (data.hasNext()) {
            value = column.convertToString(context, data.next());
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#compare(com.belnonex
     * .xml.xbrl.access.XBRLQueryContext, java.lang.Object, java.lang.Object)
     */
    public int compare(XBRLQueryContext context, Object data1, Object data2) {
        // The value is the same for every row, so any two rows compare as equal.
        return 0;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToObject(
     * com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Object convertToObject(XBRLQueryContext context, Object data) {
        return value;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToString(
     * com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public String convertToString(XBRLQueryContext context, Object data) {
        // Returns the value computed in the constructor; the subquery is not rerun for each row.
        return value;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#isSupportedDataClass
     * (java.lang.Class)
     */
    public boolean isSupportedDataClass(Class clazz) {
        // どのクラスでもサポートしているとする。
        return true;
    }

    public String getName() {
        // A fixed name, so all subquery columns share it.
        return "subquery";
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBase#
     * convertToCompareObject
     * (com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Object convertToCompareObject(XBRLQueryContext context, Object data) {
        // サブクエリの場合は無条件にvalueを返すようにする。
        return this.value;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBase#matchesResultObjectClass
     * (java.lang.Class)
     */
    public boolean matchesResultObjectClass(Class clazz) {
        return false;
    }

}
