/*
 * Implements the "ne" relation by running the inherited equality relation and negating its result.
 * Any XPathException raised there makes the answer true instead of propagating.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.XPathException;

class ValueNotEqualsRelation extends ValueRelationEquals
{
    ValueNotEqualsRelation()
    {
        super("ne", true);
    }
    
    public AtomicBooleanValue relate(final AtomicValue atomicValue, final AtomicValue atomicValue2, final ExprContext exprContext) throws XPathException {
        try {
            return super.relate(atomicValue, atomicValue2, exprContext).negate();
        }
        catch (XPathException ex) {
            return AtomicBooleanValue.TRUE;
        }
    }
}
