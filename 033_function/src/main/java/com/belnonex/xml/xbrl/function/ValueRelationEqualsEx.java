/*
 * Equality relation for atomic values that decides by value. relate picks a comparison from the
 * primitive type ids of both operands: numeric equality for a matching numeric id, boolean
 * comparison for a matching boolean id, and string-value equality otherwise. Each private helper
 * maps its test onto the shared TRUE and FALSE constants.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ValueRelationEquals;

/** 数値の比較(=)評価を行う
 *  このクラスにより、数値比較は (equal) 同値判定となる
 *  @see com.belnonex.xml.xpath2.expr.ValueRelationEquals
 */
public class ValueRelationEqualsEx extends ValueRelationEquals {


    public ValueRelationEqualsEx() {
        super( false );
    }

    public AtomicBooleanValue relate( AtomicValue a1,
                                      AtomicValue a2,
                                      ExprContext ctx )
        throws XPathException {
        // Only the first operand's id selects the branch. For a listed id the second operand must
        // carry the same id, so for example 4 with 5, or 3 with 4, fails every inner test and
        // reaches the null return.
        int ptid1 = a1.getXPathPrimTypeId();
        int ptid2 = a2.getXPathPrimTypeId();

        // numeric primitive types: 4, 30, 5, 6; boolean: 3
        if ( ptid1 == 4 ) {
            if ( ptid2 == 4 ) {
                return compareNumeric( a1, a2 );
            }
        }else if ( ptid1 == 30 ) {
            if ( ptid2 == 30 ) {
                return compareNumeric( a1, a2 );
            }
        }else if ( ptid1 == 5 ) {
            if ( ptid2 == 5 ) {
                return compareNumeric( a1, a2 );
            }
        }else if ( ptid1 == 6 ) {
            if ( ptid2 == 6 ) {
                return compareNumeric( a1, a2 );
            }
        }else if ( ptid1 == 3 ) {
            if ( ptid2 == 3 ) {
                return compareBooleans( a1, a2 );
            }
        }else {
            // Any first id outside the listed ones compares string values, whatever the type of
            // the second operand.
            return compareStrings( a1, a2 );
        }
        return null;
    }

    private static final AtomicBooleanValue compareNumeric( AtomicValue a1,
                                                            AtomicValue a2 ) {
        // The cast through Object is not checked at compile time. relate only calls this helper
        // when both operands share one numeric id.
        return AtomicNumericValue.numericEqual( (AtomicNumericValue)(Object)a1,
                                                (AtomicNumericValue)(Object)a2 )
               ? AtomicBooleanValue.TRUE
               : AtomicBooleanValue.FALSE;
    }

    private static final AtomicBooleanValue compareStrings( AtomicValue a1,
                                                            AtomicValue a2 ) {
        // Exact, case-sensitive match of the two string values.
        return a1.getStringValue().equals( a2.getStringValue() ) 
               ? AtomicBooleanValue.TRUE 
               : AtomicBooleanValue.FALSE;
    }

    private static final AtomicBooleanValue compareBooleans( AtomicValue a1,
                                                             AtomicValue a2 ) {
        // compareTo returning zero is taken as equality.
        return ((AtomicBooleanValue)a1).compareTo( (AtomicBooleanValue)a2 ) == 0 
               ? AtomicBooleanValue.TRUE 
               : AtomicBooleanValue.FALSE;
    }
}
