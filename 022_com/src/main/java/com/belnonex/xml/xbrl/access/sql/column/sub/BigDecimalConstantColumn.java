package com.belnonex.xml.xbrl.access.sql.column.sub;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBase;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * 数値リテラルのカラムクラスです。
 */
public class BigDecimalConstantColumn extends SQLTableColumnBase {

    /** 値 */
    private BigDecimal value;

    /** 文字列 */
    private String strValue;

    /**
     * コンストラクタです。
     *
     * @param number 値
     */
    public BigDecimalConstantColumn(BigDecimal number) {
        this.value = number;
        // The "#" pattern writes no grouping separators. Allowing up to 340 fraction digits keeps
        // the fractional part instead of rounding it to zero places.
        DecimalFormat format = new DecimalFormat("#");
        format.setMaximumFractionDigits(340);
        // The text is built once here and then reused. Both convertToString and getName return it,
        // so the column name always equals the literal's text.
        this.strValue = new BigDecimalFormat(format).format(number);
    }

    /**
     * 比較を行います。常に0を返します。
     * @param data1 データ1
     * @param data2 データ2
     *
     * @return 0
     */
    public int compare(XBRLQueryContext queryContext, Object data1, Object data2) {
        // A literal has the same value for every row, so any two rows compare as equal.
        return 0;
    }

    /**
     * BigDecimal に変換します。
     * @param data 変換対象データ
     *
     * @return 変換後のデータ
     */
    public BigDecimal convertToBigDecimal(XBRLQueryContext queryContext, Object data) throws QueryConvertException {
        // The row data is ignored; every conversion answers from the stored literal.
        return value;
    }

    /**
     * boolean に変換します。
     * @param data 変換対象データ
     *
     * @return 変換後のデータ
     */
    public boolean convertToBoolean(XBRLQueryContext queryContext, Object data) throws QueryConvertException {
        // Boolean and date conversions have no meaning for a number. They return false and null
        // rather than throwing.
        return false;
    }

    /**
     * Date に変換します。
     * @param data 変換対象データ
     *
     * @return 変換後のデータ
     */
    public Date convertToDate(XBRLQueryContext queryContext, Object data) throws QueryConvertException {
        return null;
    }

    /**
     * int に変換します。
     * @param data 変換対象データ
     *
     * @return 変換後のデータ
     */
    public int convertToInt(XBRLQueryContext queryContext, Object data) throws QueryConvertException {
        // BigDecimal.intValue drops the fractional part, so 2.9 gives 2. Values outside int range
        // keep only their low-order 32 bits.
        return value.intValue();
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
     * String に変換します。
     * @param data 変換対象データ
     *
     * @return 変換後のデータ
     */
    public String convertToString(XBRLQueryContext queryContext, Object data) {
        return strValue;
    }

    /**
     * Any data class is accepted because the result never depends on the row.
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
        return strValue;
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
