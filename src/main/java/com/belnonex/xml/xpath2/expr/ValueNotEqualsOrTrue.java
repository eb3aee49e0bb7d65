/*
 * Inequality that negates the parent's equality result and yields TRUE whenever the comparison
 * throws XPathException, where ValueNotEquals lets the error propagate.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.XPathException;

class ValueNotEqualsOrTrue extends ValueRelationEquals
{
    ValueNotEqualsOrTrue()
    {
        super("ne", true);
    }

    public AtomicBooleanValue relate(AtomicValue left, AtomicValue right,
                                     ExprContext context)
        throws XPathException
    {
        try {
            return super.relate(left, right, context).negate();
        }
        catch (XPathException e) {}
        return AtomicBooleanValue.TRUE;
    }
}
