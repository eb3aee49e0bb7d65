/*
 * Column that yields the same numeric constant for every row, ignoring the row data and query
 * context passed to each method. The constructor precomputes a decimal string once, which serves
 * both as the string value and as the column name. Numeric and object conversions return the
 * stored BigDecimal, while boolean and date conversions give fixed false and null.
 */
package com.belnonex.xml.xbrl.access.sql.column.sub;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBase;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * 数値定数列
 * 
 * 数値定数の演算で出来る列
 */
public class BigDecimalConstantColumn extends SQLTableColumnBase {

    /**
     * 定数
     */
    private BigDecimal value;

    /**
     * 文字列の値
     */
    private String stringValue;

    /**
     * @param value 定数
     */
    public BigDecimalConstantColumn(BigDecimal value) {
        this.value = value;
        // The pattern "#" alone allows no fraction digits, so the maximum is raised to 340 to keep
        // fractional digits from being cut off; the format is then applied through
        // BigDecimalFormat.
        DecimalFormat format = new DecimalFormat("#");
        format.setMaximumFractionDigits(340);
        BigDecimalFormat decFormat = new BigDecimalFormat(format);
        stringValue = decFormat.format(value);
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#compare(com.belnonex
     * .xml.xbrl.access.XBRLQueryContext, java.lang.Object, java.lang.Object)
     */
    public int compare(XBRLQueryContext context, Object data1, Object data2) {
        // Every row holds the same constant, so any two rows compare as equal.
        return 0;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToBigDecimal
     * (com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object data)
            throws QueryConvertException {
        return value;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToBoolean
     * (com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public boolean convertToBoolean(XBRLQueryContext context, Object data)
            throws QueryConvertException {
        // Always false regardless of the constant's value, including nonzero numbers.
        return false;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToDate(com
     * .fujitsu.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Date convertToDate(XBRLQueryContext context, Object data)
            throws QueryConvertException {
        return null;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToInt(com
     * .fujitsu.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public int convertToInt(XBRLQueryContext context, Object data)
            throws QueryConvertException {
        // BigDecimal.intValue drops the fractional part, so 3.9 becomes 3, and keeps only the low
        // 32 bits of values outside int range rather than throwing.
        return value.intValue();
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
        return stringValue;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#isSupportedDataClass
     * (java.lang.Class)
     */
    public boolean isSupportedDataClass(Class clazz) {
        // Accepts any data class, since the row data is never read.
        return true;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getName()
     */
    public String getName() {
        // The name is the same formatted text that convertToString returns.
        return stringValue;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBase#
     * convertToCompareObject
     * (com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Object convertToCompareObject(XBRLQueryContext context, Object data) {
        // Comparisons see the raw BigDecimal, not the formatted string.
        return value;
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
