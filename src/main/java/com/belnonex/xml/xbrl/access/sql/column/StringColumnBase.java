/*
 * Base for columns whose natural value is text: subclasses supply convertToString, and this class
 * derives number, boolean, int and date conversions and ordering from that string.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;

import java.math.BigDecimal;
import java.util.Date;

public abstract class StringColumnBase
	extends SQLTableColumnBase {

	public BigDecimal convertToBigDecimal( XBRLQueryContext qctx, Object obj ) {
		String strValue = convertToString( qctx, obj );
		if ( strValue == null ) {
			return null;
		}
		// Surrounding spaces are dropped and a blank string counts as no value, so "  " yields
		// null.
		strValue = strValue.trim();
		if ( strValue.length() == 0 ) {
			return null;
		}
		BigDecimal val;
		// Unparseable text also gives null instead of an error, unlike convertToInt, which throws.
		try {
			val = new BigDecimal( strValue );
		} catch ( Exception ex ) {
			return null;
		}
		return val;
	}

	public boolean convertToBoolean( XBRLQueryContext qctx, Object obj ) throws QueryConvertException {
		// Only the text "true", in any letter case, yields true; null or any other text yields
		// false.
		return Boolean.valueOf( convertToString( qctx, obj ) ).booleanValue();
	}

	public Date convertToDate( XBRLQueryContext qctx, Object obj ) throws QueryConvertException {
		String strVal = convertToString( qctx, obj );
		// Every call throws, so a date is never produced from a string column; the message carries
		// the text.
		throw new QueryConvertException( "Invalid date : " + strVal );
	}

	public int convertToInt( XBRLQueryContext qctx, Object obj ) throws QueryConvertException {
		String strVal = convertToString( qctx, obj );
		try {
			// Nothing is trimmed here, so " 12" or null fails and surfaces as
			// QueryConvertException.
			return Integer.parseInt( strVal );
		} catch ( NumberFormatException ex ) {
			throw new QueryConvertException( "Invalid number : " + strVal );
		}
	}

	public Class getObjectClass() {
		return String.class;
	}

	public int compare( XBRLQueryContext qctx, Object obj1, Object obj2 ) {
		obj1 = getObject( obj1 );
		obj2 = getObject( obj2 );
		Object tmpObj1 = convertToCompareObject( qctx, obj1 );
		Object tmpObj2 = convertToCompareObject( qctx, obj2 );
		// A missing value orders exactly like the empty string.
		if ( tmpObj1 == null ) {
			tmpObj1 = "";
		}
		if ( tmpObj2 == null ) {
			tmpObj2 = "";
		}
		// Values of the same class use their own natural order, for example two Strings compare
		// alphabetically.
		if ( ( tmpObj1.getClass() == tmpObj2.getClass() ) && ( tmpObj1 instanceof Comparable ) ) {
			return ( (Comparable) tmpObj1 ).compareTo( tmpObj2 );
		}
		// strings sort before any other kind of value
		if ( ( tmpObj1 instanceof String ) ) {
			return -1;
		}
		if ( ( tmpObj2 instanceof String ) ) {
			return 1;
		}
		// Two non-String values of different classes fall back to comparing their toString text.
		return tmpObj1.toString().compareTo( tmpObj2.toString() );
	}

	public boolean matchesResultObjectClass( Class cl ) {
		return false;
	}
}
