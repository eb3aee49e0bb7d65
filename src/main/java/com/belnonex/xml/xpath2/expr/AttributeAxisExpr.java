/*
 * Evaluates the attribute axis by returning the attribute iterator of the context node.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * attribute 軸。
 */
class AttributeAxisExpr extends AxisExpr
{
	public short getExprType() { return 5; }

	public ItemIterator eval(Item obj, ExprContext context) throws XPathException 
	{
		// A non-node context item is reported as error 1 with its string value and gives an empty
		// sequence instead of throwing.
		if (!obj.isNode()) {
			XPathExprException xe = new XPathExprException(1, new String[]{obj.getStringValue()}, obj.toItemIterator(), null);
			xe.report(context);
			return NullItemIterator.getInstance();
		}
		return ((Node)obj).getAttributes();
	}

	/**
	 * A constant flag value of 3, the same for every attribute axis expression.
	 */
	int getOptimizeFlags()
	{
		return 3;
	}
}
