/*
 * A computed numeric column that reads two operand columns from the same row object, combines them
 * with one of four arithmetic operators, and presents the result as a BigDecimal or as plain
 * decimal text; comparison, grouping and type support are derived from the operands.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.util.QueryUtils;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;

public class TwoOperatorsOperationColumn
	extends SQLTableColumnBase {

	private String name;
	/**
	 * Holds one of the OP_ constants below; any other value makes every result null.
	 */
	private int op;
	private SQLTableColumn c1;
	private SQLTableColumn c2;
	
	public static final int OP_PLUS = 1;
	public static final int OP_MINUS = 2;
	public static final int OP_MULTIPLY = 3;
	public static final int OP_DIVIDE = 4;
	
	/**
	 * Shared by all calls on this column, so access to it is synchronized in convertToString.
	 */
	private BigDecimalFormat decimalFormat;

	public TwoOperatorsOperationColumn( String name, int op, SQLTableColumn c1, SQLTableColumn c2 ) {
		this.name = name;
		this.op = op;
		this.c1 = c1;
		this.c2 = c2;
		// Pattern "#" with up to 340 fraction digits avoids grouping separators and keeps the
		// fraction, so 1234.5 prints as "1234.5".
		DecimalFormat format = new DecimalFormat( "#" );
		format.setMaximumFractionDigits( 340 );
		decimalFormat = new BigDecimalFormat( format );
	}

	public int compare( XBRLQueryContext qctx, Object obj1, Object obj2 ) {
		final BigDecimal num1 = convertToBigDecimal( qctx, obj1 );
		final BigDecimal num2 = convertToBigDecimal( qctx, obj2 );
		// A missing value on either side makes the two rows compare as equal.
		if ( num1 == null || num2 == null ) {
			return 0;
		}
		return num1.compareTo( num2 );
	}

	public BigDecimal convertToBigDecimal( XBRLQueryContext qctx, Object obj ) {
		try {
			BigDecimal num1 = c1.convertToBigDecimal( qctx, obj );
			BigDecimal num2 = c2.convertToBigDecimal( qctx, obj );
			// A missing operand makes the whole result missing, for example 5 plus null gives
			// null.
			if ( num1 == null || num2 == null ) {
				return null;
			}
			switch ( op ) {
				case OP_PLUS :
					return num1.add( num2 );
				case OP_MINUS :
					return num1.subtract( num2 );
				case OP_MULTIPLY :
					return num1.multiply( num2 );
				case OP_DIVIDE :
					try {
						// Division goes through QueryUtils with 15 as the precision argument; an
						// ArithmeticException such as division by zero gives null.
						final BigDecimal result = QueryUtils.divide( num1, num2, 15 );
						return result;
					} catch ( final ArithmeticException ex ) {
						return null;
					}
				default :
					return null;
			}
		} catch ( QueryConvertException ex ) {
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
		// intValue drops the fraction, so 7.9 becomes 7, and a value too large for an int keeps
		// only its low-order bits.
		return bd.intValue();
	}

	public Object convertToObject( XBRLQueryContext qctx, Object obj ) {
		return convertToBigDecimal( qctx, obj );
	}

	public String convertToString( XBRLQueryContext qctx, Object obj ) {
		// The lock covers the whole conversion because the shared format object is not used
		// concurrently.
		synchronized ( decimalFormat ) {
			BigDecimal val = convertToBigDecimal( qctx, obj );
			if ( val == null ) {
				return null;
			}
			return decimalFormat.format( val );
		}
	}

	public boolean isSupportedDataClass( Class cl ) {
		// The column accepts a data class only if both operands accept it.
		return ( c1.isSupportedDataClass( cl ) && c2.isSupportedDataClass( cl ) );
	}

	public String getName() {
		return name;
	}

	public Object convertToCompareObject( XBRLQueryContext qctx, Object obj ) {
		return convertToBigDecimal( qctx, obj );
	}

	public boolean isGroupColumn() {
		// The result counts as grouped when either operand is grouped.
		return ( c1.isGroupColumn() || c2.isGroupColumn() );
	}

	public boolean matchesResultObjectClass( Class cl ) {
		return false;
	}

}
