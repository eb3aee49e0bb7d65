/*
 * Column whose value for each row is the true/false result of evaluating a Predicate against that
 * row. convertToBoolean is the single point that calls the predicate; compare, convertToObject and
 * convertToString all go through it and turn a QueryConvertException into an equal comparison or a
 * null result. Numeric and date conversions are not supported: they return null, and the integer
 * conversion throws.
 */
package com.belnonex.xml.xbrl.access.sql.column.sub;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.Predicate;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBase;

import java.math.BigDecimal;
import java.util.Date;

/**
 * {@link Predicate}の評価結果を表す列。
 */
public class PredicateColumn extends SQLTableColumnBase {

    /**
     * 列名。
     */
    private String name;

    /**
     * 評価する {@link Predicate}。
     */
    private Predicate predicate;

    /**
     * 
     * @param name 列名
     * @param predicate 評価するPredicate
     */
    public PredicateColumn(String name, Predicate predicate) {
        // Stored without checks; the predicate is first called only when a row is converted.
        this.name = name;
        this.predicate = predicate;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#compare(com.belnonex
     * .xml.xbrl.access.XBRLQueryContext, java.lang.Object, java.lang.Object)
     */
    public int compare(XBRLQueryContext context, Object data1, Object data2) {
        // Orders false before true: a row where the predicate fails against one where it holds
        // gives -1, the reverse gives 1, and equal results give 0.
        try {
            boolean result1 = convertToBoolean(context, data1);
            boolean result2 = convertToBoolean(context, data2);

            if (result1 == result2)
                return 0;
            if (!result1)
                return -1;
            return 1;
        } catch (QueryConvertException e) {
            // If either row cannot be evaluated the pair is treated as equal, so sorting continues
            // instead of failing.
            return 0;
        }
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
        // Returns null rather than 0 or 1, so boolean results do not take part in arithmetic.
        return null;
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
        // Evaluated on every call with no caching, so a row converted several times runs the
        // predicate each time.
        return predicate.accept(context, data);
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
        // A boolean has no integer form here, so this conversion always fails.
        throw new QueryConvertException("Failed to convert to int");
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToObject(
     * com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Object convertToObject(XBRLQueryContext context, Object data) {
        try {
            // The boolean is autoboxed to Boolean; a failed evaluation yields null instead of
            // propagating the exception.
            return convertToBoolean(context, data);
        } catch (QueryConvertException e) {
            return null;
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToString(
     * com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public String convertToString(XBRLQueryContext context, Object data) {
        try {
            // Gives "true" or "false", or null when evaluation fails.
            return String.valueOf(convertToBoolean(context, data));
        } catch (QueryConvertException e) {

            return null;
        }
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

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getName()
     */
    public String getName() {
        // The name comes from the constructor and does not depend on the predicate.
        return name;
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
