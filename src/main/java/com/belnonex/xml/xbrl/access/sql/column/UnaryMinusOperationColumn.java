/*
 * A computed numeric column that negates the value of one operand column, offering the result as a
 * BigDecimal or plain decimal text, with comparison, grouping, type support and result-class
 * matching taken from that operand.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;

public class UnaryMinusOperationColumn
	extends SQLTableColumnBase {

	private String name;
	private SQLTableColumn c1;
	
	/**
	 * One format per column, shared by all calls, hence the synchronized block in convertToString.
	 */
	private BigDecimalFormat decimalFormat;

	public UnaryMinusOperationColumn( String name, SQLTableColumn c1 ) {
		this.name = name;
		this.c1 = c1;
		// Pattern "#" with up to 340 fraction digits prints ungrouped digits and keeps the
		// fraction, so -0.25 stays "-0.25".
		DecimalFormat format = new DecimalFormat( "#" );
		format.setMaximumFractionDigits( 340 );
		decimalFormat = new BigDecimalFormat( format );
	}

	public int compare( XBRLQueryContext qctx, Object obj1, Object obj2 ) {
		final BigDecimal num1 = convertToBigDecimal( qctx, obj1 );
		final BigDecimal num2 = convertToBigDecimal( qctx, obj2 );
		// If either row has no value the two rows count as equal.
		if ( num1 == null || num2 == null ) {
			return 0;
		}
		return num1.compareTo( num2 );
	}

	public BigDecimal convertToBigDecimal( XBRLQueryContext qctx, Object obj ) {
		try {
			BigDecimal num1 = c1.convertToBigDecimal( qctx, obj );
			// A missing operand stays missing rather than becoming zero.
			if ( num1 == null ) {
				return null;
			}
			// For example an operand of 12.50 gives -12.50, keeping its scale.
			return num1.negate();
		} catch ( QueryConvertException ex ) {
			// Operand conversion failures turn into a missing value.
			return null;
		}
	}

	public boolean convertToBoolean( XBRLQueryContext qctx, Object obj ) throws QueryConvertException {
		return false;
	}

	public Date convertToDate( XBRLQueryContext qctx, Object obj ) throws QueryConvertException {
		return null;
	}

	public int convertToInt( XBRLQueryContext qctx, Object obj ) throws QueryConvertException {
		BigDecimal bd = convertToBigDecimal( qctx, obj );
		if ( bd == null ) {
			throw new QueryConvertException( "Failed to convert to integer" );
		}
		// intValue drops the fraction, so -3.7 becomes -3, and keeps only the low-order bits of
		// values outside the int range.
		return bd.intValue();
	}

	public Object convertToObject( XBRLQueryContext qctx, Object obj ) {
		return convertToBigDecimal( qctx, obj );
	}

	public String convertToString( XBRLQueryContext qctx, Object obj ) {
		// The lock serializes use of the shared format across threads.
		synchronized ( decimalFormat ) {
			BigDecimal val = convertToBigDecimal( qctx, obj );
			if ( val == null ) {
				return null;
			}
			return decimalFormat.format( val );
		}
	}

	public boolean isSupportedDataClass( Class cl ) {
		return ( c1.isSupportedDataClass( cl ) );
	}

	public String getName() {
		return name;
	}

	public Object convertToCompareObject( XBRLQueryContext qctx, Object obj ) {
		return convertToBigDecimal( qctx, obj );
	}

	public boolean isGroupColumn() {
		return ( c1.isGroupColumn() );
	}

	public boolean matchesResultObjectClass( Class cl ) {
		// Unlike the two-operand column, result-class matching passes straight through to the
		// operand.
		return c1.matchesResultObjectClass( cl );
	}

}
