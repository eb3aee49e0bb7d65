/*
 * Value equality that yields FALSE instead of propagating an error when the parent's comparison
 * throws XPathException.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.XPathException;

class LenientValueEquals extends ValueRelationEquals
{
    LenientValueEquals()
    {
        super(true);
    }

    public AtomicBooleanValue relate(AtomicValue left, AtomicValue right,
                                     ExprContext context)
        throws XPathException
    {
        try {
            return super.relate(left, right, context);
        }
        catch (XPathException ex) {
        }
        return AtomicBooleanValue.FALSE;
    }
}
