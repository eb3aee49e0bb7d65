/*
 * Sets the contract for every query output column. A column turns a row object into a string, a
 * BigDecimal, an int, a boolean, a Date, a plain object or a comparison key, and it orders two row
 * objects. It also reports which data classes it accepts and whether it reads whole grouped rows.
 * Only the BigDecimal, int, boolean and Date conversions declare QueryConvertException.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.XBRLResultSetColumn;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;

import java.math.BigDecimal;
import java.util.Date;

/*
 * Represents output columns of the query.
 */
public interface SQLTableColumn extends XBRLResultSetColumn{
    
    public String convertToString(XBRLQueryContext tContext,Object tObj);
    public BigDecimal convertToBigDecimal(XBRLQueryContext tContext,Object tObj) throws QueryConvertException;
    public int convertToInt(XBRLQueryContext tContext,Object tObj) throws QueryConvertException;
    public boolean convertToBoolean(XBRLQueryContext tContext,Object tObj) throws QueryConvertException;
    public Date convertToDate(XBRLQueryContext tContext,Object tObj) throws QueryConvertException;
    public Object convertToObject(XBRLQueryContext tContext,Object tObj);
    /**
     * This is the key used when values are compared; SQLTableColumnBase uses the string form.
     */
    public Object convertToCompareObject(XBRLQueryContext tContext,Object tObj);  
    
    public int compare(XBRLQueryContext tContext,Object o1,Object o2);
    public boolean isSupportedDataClass(Class c);
    /**
     * When this is false, SQLTableColumnBaseBase.getObject reduces an ObjectGroup to its first
     * member before reading it.
     */
    public boolean isGroupColumn();
    public boolean matchesResultObjectClass(Class c);
}
