/*
 * Wraps a value relation and flips its boolean outcome. A true constructor flag passes false and
 * the name "le" to the superclass, and a false flag passes true and "ge".
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.XPathException;

class NegatedValueRelation extends ValueRelation
{
    NegatedValueRelation(final boolean b) {
        super(!b, b ? "le" : "ge");
    }
    
    public AtomicBooleanValue relate(final AtomicValue atomicValue, final AtomicValue atomicValue2, final ExprContext exprContext) throws XPathException {
        AtomicBooleanValue relate;
        // A null outcome from the superclass passes through unchanged, and only a non-null result
        // is negated.
        if ((relate = super.relate(atomicValue, atomicValue2, exprContext)) != null) {
            relate = relate.negate();
        }
        return relate;
    }
}
