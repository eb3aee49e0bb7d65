/*
 * Gives a column a new name: getName returns the alias id and getTableName returns null. Every
 * conversion, comparison and metadata call is forwarded unchanged to the wrapped column. The alias
 * therefore reads exactly the same values from a row object as the column it wraps; only its
 * reported name and table differ.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBaseBase;

import java.math.BigDecimal;
import java.util.Date;

public class TableColumnAlias extends SQLTableColumnBaseBase {
    private String id;
    private SQLTableColumn column;
    
    public TableColumnAlias(String id, SQLTableColumn column) {
        this.id = id;
        this.column = column;
    }

    public String getName() {
        return id;
    }

    /**
     * Reports no table even when the wrapped column has one.
     */
    public String getTableName() {
        return null;
    }

    /**
     * Forwarded unchanged, so ordering by the alias gives the same order as ordering by the
     * wrapped column.
     */
    public int compare(XBRLQueryContext context, Object t, Object u) {
        return column.compare(context, t, u);
    }

    public BigDecimal convertToBigDecimal(XBRLQueryContext context,Object result) throws QueryConvertException {
        return column.convertToBigDecimal(context, result);
    }

    public boolean convertToBoolean(XBRLQueryContext context,Object result) throws QueryConvertException {
        return column.convertToBoolean(context, result);
    }

    public Date convertToDate(XBRLQueryContext context,Object result) throws QueryConvertException {
        return column.convertToDate(context, result);
    }

    public int convertToInt(XBRLQueryContext context,Object result) throws QueryConvertException {
        return column.convertToInt(context, result);
    }

    public Object convertToObject(XBRLQueryContext context,Object result) {
        return column.convertToObject(context, result);
    }

    public String convertToString(XBRLQueryContext context,Object result) {
        return column.convertToString(context, result);
    }

    public Object convertToCompareObject(XBRLQueryContext context, Object result) {
        return column.convertToCompareObject(context, result);
    }

    public String getDescription() {
        return column.getDescription();
    }

    public boolean isSupportedDataClass(Class dataClass) {
        return column.isSupportedDataClass(dataClass);
    }

    public boolean isGroupColumn() {
        return column.isGroupColumn();
    }

    public boolean matchesResultObjectClass(Class dataClass) {
        return column.matchesResultObjectClass(dataClass);
    }

}
