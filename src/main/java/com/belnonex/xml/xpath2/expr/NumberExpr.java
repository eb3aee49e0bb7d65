/*
 * Expression type whose eval returns one AtomicNumericValue for a context item and ExprContext, or
 * throws XPathException.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

public interface NumberExpr extends Expr {
    AtomicNumericValue eval(Item item, ExprContext context)
            throws XPathException;
}
