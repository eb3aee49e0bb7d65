package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Equality relation that yields false instead of failing on errors.
 */
class TolerantEqualsExpr extends ValueRelationEquals {

    TolerantEqualsExpr() {
        // The catch covers XPathException only; other exceptions still propagate.
        super(true);
    }

    /**
     * Compares values for equality, returning false on any error.
     */
    public AtomicBooleanValue relate(AtomicValue value1, AtomicValue value2,
                                     ExprContext evalContext)
    throws XPathException {
        try {
            // Any XPathException from the strict comparison, type mismatches included, becomes
            // false instead of reaching the caller.
            return super.relate(value1, value2, evalContext);
        }
        catch (XPathException ex) {
            // Always return false on failures
            return AtomicBooleanValue.FALSE;
        }
    }

}
// end of TolerantEqualsExpr.java
