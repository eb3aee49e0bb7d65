/*
 * Column that represents SQL NULL for every row, shared as a single instance. Each
 * object-returning conversion gives null, boolean conversion gives false, and integer conversion
 * throws because an int cannot hold null. Row data and context are ignored throughout, so all rows
 * compare equal.
 */
package com.belnonex.xml.xbrl.access.sql.column.sub;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBase;

import java.math.BigDecimal;
import java.util.Date;

/**
 * ヌルを表す列。
 */
public class NullColumn extends SQLTableColumnBase {

    /**
     * シングルトンインスタンス
     */
    public static final NullColumn INSTANCE;

    static {
        // Built once during class initialization; the private constructor keeps this the only
        // instance, so callers can compare against INSTANCE by identity.
        INSTANCE = new NullColumn();
    }

    /**
     * コンストラクタ。
     */
    private NullColumn() {
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToObject(
     * com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Object convertToObject(XBRLQueryContext context, Object data) {
        // Object and string forms are both null, so callers must check for null before using the
        // result.
        return null;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToString(
     * com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public String convertToString(XBRLQueryContext context, Object data) {
        return null;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#compare(com.belnonex
     * .xml.xbrl.access.XBRLQueryContext, java.lang.Object, java.lang.Object)
     */
    public int compare(XBRLQueryContext queryContext, Object data1, Object data2) {
        // Both values are null, so every pair of rows is treated as equal.
        return 0;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToBigDecimal
     * (com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public BigDecimal convertToBigDecimal(XBRLQueryContext queryContext,
            Object data) throws QueryConvertException {
        // Returns null rather than zero, so arithmetic callers must handle a missing number.
        return null;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToBoolean
     * (com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public boolean convertToBoolean(XBRLQueryContext queryContext, Object data)
            throws QueryConvertException {
        // NULL is treated as false rather than failing, unlike convertToInt.
        return false;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToDate(com
     * .fujitsu.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Date convertToDate(XBRLQueryContext queryContext, Object data)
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
    public int convertToInt(XBRLQueryContext queryContext, Object data)
            throws QueryConvertException {
        // A primitive int has no null value, so the conversion fails with QueryConvertException
        // instead of returning a default such as 0.
        throw new QueryConvertException("Invalid number : null");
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
        // The name matches the text SQLNull renders for a null literal.
        return "NULL";
    }

}
