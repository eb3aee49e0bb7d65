/*
 * Adapts an item-iterator expression to the ConvertibleVariantExpr type by evaluating it and
 * wrapping the resulting iterator in an ItemIteratorVariant.
 */
package com.belnonex.xml.xbrl.function.util;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleVariantExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.Variant;

/* 	
	Wraps an ItemIteratorExpr as a ConvertibleVariantExpr.
*/
public class
	VariantExprWrapper
	extends
		ConvertibleVariantExpr{

private ItemIteratorExpr expr;

public
	VariantExprWrapper(
		final ItemIteratorExpr
			expr){

	this.expr = expr;
}

public Variant eval(
		final Item item,
		final ExprContext context ) throws XPathException {

	// Each call evaluates the wrapped expression afresh with the given item and context.
	return
		new ItemIteratorVariant(
				expr.eval(item,context)
			);
}

}
