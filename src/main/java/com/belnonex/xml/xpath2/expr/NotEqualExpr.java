/*
 * Implements ne by running the inherited equality test and negating its result; a null result from
 * the parent passes through unchanged rather than being negated.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.XPathException;

final class NotEqualExpr extends ValueRelationEquals
{
    NotEqualExpr( boolean emptyAllowed )
    {
        super( "ne", emptyAllowed );
    }


    public AtomicBooleanValue relate( AtomicValue arg0, AtomicValue arg1, ExprContext estatus )
        throws XPathException
    {
        AtomicBooleanValue result = super.relate( arg0, arg1, estatus );

        if (result != null)
            return result.negate();
    
        return null;
    }
}
