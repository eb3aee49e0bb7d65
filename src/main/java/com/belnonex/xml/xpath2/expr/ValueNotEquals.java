/*
 * Inequality built on the parent's equality comparison, constructed with the "ne" label and a
 * false flag. A null result from the parent stays null, any other result is negated, and errors
 * propagate to the caller.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.XPathException;

final class ValueNotEquals extends ValueRelationEquals
{
    ValueNotEquals()
    {
        super("ne", false);
    }

    public AtomicBooleanValue relate(AtomicValue left, AtomicValue right,
                                     ExprContext context)
        throws XPathException
    {
        AtomicBooleanValue result = super.relate(left, right, context);
        if (result == null) return null;
        else return result.negate();
    }
}
