/*
 * A numeric constant expression whose evaluation ignores the context item and context, returning
 * the stored value through toItemIterator on every call.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;

public class NumberConstantExpr
	extends ConvertibleItemIteratorExpr
{
	private final AtomicNumericValue value;

	public NumberConstantExpr( final AtomicNumericValue value ){			
		this.value = value;
	}

	public ItemIterator eval(
		final Item contextItem,
		final ExprContext context
	){
		return value.toItemIterator();
	}
}
