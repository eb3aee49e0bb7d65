/*
 * Contract for expressions yielding one AtomicStringValue from a context item and ExprContext,
 * plus a constantValue accessor.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

public interface StringExpr {
    AtomicStringValue eval(Item item, ExprContext exprContext)
        throws XPathException;
    AtomicStringValue constantValue();
}
