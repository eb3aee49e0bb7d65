package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
*   Represents an 'eq' operator which returns false instead of an error.
*
*/
class ValueRelationEquals2 extends ValueRelationEquals
{
    ValueRelationEquals2()
    {
		super( true );  //this is 'eq'...
    }

    public AtomicBooleanValue relate( AtomicValue op1, AtomicValue op2, ExprContext context ) throws XPathException
    {
        // Any XPathException from the base comparison becomes false here, so callers never see an
        // error from this operator.
        try {
            return super.relate( op1, op2, context );
        } catch( XPathException e ) {

            return AtomicBooleanValue.FALSE;

        }
    }
}
