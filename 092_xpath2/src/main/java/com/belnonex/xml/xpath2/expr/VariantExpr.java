package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
   VariantExpr is expression that instantly evaluates to variant.
 */
public interface VariantExpr {
    /**
     * The expression evaluates straight to a Variant for the given item and context.
     */
    Variant eval(Item item, ExprContext exprContext)
        throws XPathException;

}
