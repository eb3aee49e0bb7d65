/*
 * Base for date-valued columns. convertToDate accepts Date values directly or parses the value's
 * text as yyyy-MM-dd, and the string, compare-object and plain object conversions all build on it.
 * Each column shares one SimpleDateFormat for parsing and formatting and synchronizes on it.
 * Boolean and decimal conversions give false and null here, so the int conversion ends at 0 unless
 * a subclass overrides convertToBigDecimal.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日付カラムベースクラス
 */
public abstract class DateColumnBase extends SQLTableColumnBase {

    /** 日付フォーマット */
    private SimpleDateFormat dateFormat;
    
    /**
     * コンストラクタ
     */
    public DateColumnBase() {
        // There is one formatter per instance, and because SimpleDateFormat is not thread-safe,
        // every use is wrapped in a block synchronized on it.
        dateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
    }

    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#compare(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object, java.lang.Object)
     */
    public int compare( XBRLQueryContext context, Object a, Object b ) {
        // Unparseable values become null and so sort together with nulls.
        Date dateA = convertToDate( context ,a );
        Date dateB = convertToDate( context, b );
        // Nulls sort first, and two nulls compare as equal.
        if ( dateA == null ) {
            if ( dateB == null ) {
                return 0;
            } else {
                return -1;
            }
        } else if ( dateB == null ) {
            return 1;
        }
        return dateA.compareTo( dateB );
    }


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToBoolean(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public boolean convertToBoolean( XBRLQueryContext context, Object o ) throws QueryConvertException {
        return false;
    }


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToBigDecimal(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public BigDecimal convertToBigDecimal( XBRLQueryContext context, Object o ) throws QueryConvertException {
        return null;
    }

    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToDate(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Date convertToDate( XBRLQueryContext context, Object o ) {
        Object object = getObject( o );
        if ( object instanceof Date ) {
            return (Date) object;
        } else if ( object == null ) {
            return null;
        } else {
            // A non-Date value is parsed from its toString text, and a parse failure yields null
            // rather than an exception; DateFormat.parse(String) reads from the start of the text,
            // so trailing characters after a valid date are ignored.
            try {
                synchronized ( dateFormat ) {
                    return dateFormat.parse( object.toString() );
                }
            } catch ( ParseException e ) {
                return null;
            }
        }
    }


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToInt(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public int convertToInt( XBRLQueryContext context, Object o ) {
        // Because this class's convertToBigDecimal returns null, the result here is 0; a
        // subclass's decimal drives it instead, truncated by intValue.
        try {
            BigDecimal bigDecimal = convertToBigDecimal( context, o );
            if ( bigDecimal == null ) {
                return 0;
            }
            return bigDecimal.intValue();
        } catch ( QueryConvertException e ) {
            return 0;
        }
    }
    
    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToString(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public String convertToString( XBRLQueryContext context, Object o ) {
        // The lock is taken before convertToDate, which locks the same monitor again; Java
        // monitors are reentrant, so the nested lock does not block.
        synchronized ( dateFormat ) {
            Date date = convertToDate( context, o );
            if ( date == null ) {
                return null;
            }
            return dateFormat.format( date );
        }
    }
    
    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToCompareObject(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Object convertToCompareObject( XBRLQueryContext context, Object o ) {
        // Comparison objects are yyyy-MM-dd strings, which sort in date order for four-digit
        // years; null dates give null.
        return convertToString( context, o );
    }


    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToObject(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Object convertToObject( XBRLQueryContext context, Object o ) {
        return convertToDate( context, o );
    }
    
    
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBase#getObjectClass()
	 */
	public Class getObjectClass() {
		return Date.class;
	}


	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBase#matchesResultObjectClass(java.lang.Class)
	 */
	public boolean matchesResultObjectClass(Class resultClass) {
        // Date columns report no match for any result class.
        return false;
	}

}
