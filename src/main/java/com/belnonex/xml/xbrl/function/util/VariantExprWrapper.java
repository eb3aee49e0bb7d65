/*
 * Adapts an item-iterator expression to the variant expression type that XPath2Evaluator
 * evaluates. Its eval runs the wrapped expression with the given item and context and wraps the
 * resulting iterator in an ItemIteratorVariant.
 */
package com.belnonex.xml.xbrl.function.util;

import com.belnonex.xml.xpath2.fn.ConvertibleVariantFunctionExpr;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleVariantExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.Variant;

/**
 * This class is an expression wrapper.
 * 
 * 
 */

public class VariantExprWrapper
extends ConvertibleVariantFunctionExpr
{
	private ItemIteratorExpr expr;

	/** Constructor taking actual expression object as a parameter */
	public VariantExprWrapper( ItemIteratorExpr expr ) {
		super() ;
		this.expr = expr ;
	}

	/**
	 * Evaluates the expression.
	 */
	public Variant eval( Item item, ExprContext exprContext )
	throws XPathException
	{
		// Exceptions from the wrapped expression propagate unchanged.
		return new ItemIteratorVariant( expr.eval( item, exprContext ) ) ;
	}
}
