package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
*   Represents an 'ne' operator which returns true instead of an error.
*
*/
class ValueRelationNotEquals2 extends ValueRelationEquals
{
    ValueRelationNotEquals2()
    {
		super( "ne", true );  //this is 'ne'...
    }

    public AtomicBooleanValue relate( AtomicValue op1, AtomicValue op2, ExprContext context ) throws XPathException
    {
        try {
            // The base result is negated to give 'ne'. Any XPathException yields true instead, so
            // a failed comparison never reaches the caller.
            return super.relate( op1, op2, context ).negate();
        } catch( XPathException e ) {

            return AtomicBooleanValue.TRUE;

        }
    }
}
