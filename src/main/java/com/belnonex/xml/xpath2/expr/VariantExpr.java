/*
 * An expression evaluated against a base item and a context to produce a Variant.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Variant expressions;
 */
public interface VariantExpr extends Expr {
	Variant eval(Item base, ExprContext context) throws XPathException;
}
