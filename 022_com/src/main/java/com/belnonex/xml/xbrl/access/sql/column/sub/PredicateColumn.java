package com.belnonex.xml.xbrl.access.sql.column.sub;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.Predicate;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBase;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 条件式のカラムクラスです。
 */
public class PredicateColumn extends SQLTableColumnBase {

    /**
     * 名前です。
     */
    private String name;

    /**
     * 条件式です。
     */
    private Predicate predicate;

    /**
     * コンストラクタです。<br>
     * @param name 名前
     * @param predicate 条件式
     */
    public PredicateColumn(String name, Predicate predicate) {
        // The name is only reported by getName. The predicate is evaluated again on every
        // conversion.
        this.name = name;
        this.predicate = predicate;
    }

    /**
     * boolean に変換します。
     * @param data 変換対象データ
     *
     * @return 変換後のデータ
     */
    public boolean convertToBoolean(XBRLQueryContext queryContext, Object data) throws QueryConvertException {
        // There is no caching: each call runs the predicate against the given row.
        return this.predicate.accept(queryContext, data);
    }

    /**
     * String に変換します。
     * @param data 変換対象データ
     *
     * @return 変換後のデータ
     */
    public String convertToString(XBRLQueryContext queryContext, Object data) {
        try {
            // This gives "true" or "false". If the predicate fails, the result is null instead of
            // an exception.
            return String.valueOf(convertToBoolean(queryContext, data));
        } catch (QueryConvertException e) {
            return null;
        }
    }

    /**
     * データオブジェクトに変換します。
     *
     * @param data 変換対象データ
     *
     * @return 変換後のデータ
     */
    public Object convertToObject(XBRLQueryContext queryContext, Object data) {
        try {
            // The result is boxed to Boolean. It is null when evaluation fails.
            return convertToBoolean(queryContext, data);
        } catch (QueryConvertException e) {
            return null;
        }
    }

    /**
     * 条件式の評価結果を比較します。変換に失敗した場合は0を返します。
     *
     * @param data1 データ1
     * @param data2 データ2
     */
    public int compare(XBRLQueryContext queryContext, Object data1, Object data2) {
        try {

            // Both rows are evaluated first. If either evaluation throws, the catch returns 0, so
            // a failed row compares equal to anything.
            boolean value1 = convertToBoolean(queryContext, data1);
            boolean value2 = convertToBoolean(queryContext, data2);

            if (value1 == value2) {
                return 0;
            } else if (value1 == false) {
                return -1;
            } else {
                return 1;
            }
        } catch(QueryConvertException e) {
            return 0;
        }
    }

    /**
     * true を返却します。
     * @param clazz データオブジェクトクラス
     * @return true
     */
    public boolean isSupportedDataClass(Class clazz) {
        return true;
    }

    /**
     * 名称を取得します。
     *
     * @return 名前
     */
    public String getName() {
        return name;
    }

    /**
     * 比較対象のデータクラスを持っているかのチェック
     */
    public boolean matchesResultObjectClass(Class clazz) {
        return false;
    }

    /**
     * BigDecimal に変換します。
     * @param data 変換対象データ
     *
     * @return 変換後のデータ
     */
    public BigDecimal convertToBigDecimal(XBRLQueryContext queryContext, Object data) throws QueryConvertException {
        // A predicate has no numeric or date form, so the BigDecimal and Date conversions return
        // null rather than throwing.
        return null;
    }

    /**
     * Date に変換します。
     * @param data 変換対象データ
     *
     * @return 変換後のデータ
     */
    public Date convertToDate(XBRLQueryContext queryContext, Object data)
            throws QueryConvertException {
        return null;
    }

    /**
     * int に変換します。
     * @param data 変換対象データ
     *
     * @throws QueryConvertException 常に発生します。
     */
    public int convertToInt(XBRLQueryContext queryContext, Object data)
            throws QueryConvertException {
        // This always throws, unlike the BigDecimal and Date conversions, which return null.
        throw new QueryConvertException("Failed to convert to int");
    }

}
