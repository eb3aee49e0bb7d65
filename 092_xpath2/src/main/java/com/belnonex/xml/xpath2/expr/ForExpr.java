/*
 * Evaluates a for-expression. For each item of the input sequence it binds the variable to that
 * single item in an overriding context and evaluates the return expression. The results are joined
 * in input order. The input is read to its end before returning.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class ForExpr
	extends ConvertibleItemIteratorExpr
{
	private final Name variableName;

	private final ItemIteratorExpr inputExpr;
	private final ItemIteratorExpr returnExpr;

	public ForExpr(
		final Name variableName,
		final ItemIteratorExpr inputExpr,
		final ItemIteratorExpr returnExpr
	){
		this.variableName = variableName;
		this.inputExpr = inputExpr;
		this.returnExpr = returnExpr;
	}

	public ItemIterator eval(
		final Item contextItem,
		final ExprContext context
	) throws XPathException {
		final ItemIterator input = inputExpr.eval( contextItem, context );
		ItemIterator retIterator = NullItemIterator.getInstance();

		Item inputItem;

		// Each pass wraps the previous result, so n input items give a chain of n concatenations
		// starting from the empty iterator. An empty input returns the empty iterator itself.
		while ( null != (inputItem = input.next()) ){
			final CachedConvertibleExpr variableExpr = 
				new CachedConvertibleExpr( inputItem.toItemIterator() );

			final VariableOverrideContext vContext = 
				new VariableOverrideContext( variableName, variableExpr, context );

			// returnExpr still receives the outer context item; only the variable binding changes
			// per iteration.
			retIterator = new ConcatenatedItemIterator( 
				retIterator, 
				returnExpr.eval( contextItem, vContext ) 
			);
		}

		return retIterator;
	}
}
