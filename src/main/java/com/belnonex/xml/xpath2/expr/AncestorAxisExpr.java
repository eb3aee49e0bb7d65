/*
 * Evaluates the ancestor axis. It starts the parent-walking iterator at the context node's parent,
 * so the context node itself is never returned.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * ancestor 軸。
 */
class AncestorAxisExpr extends ReverseAxisExpr
{
	public short getExprType() { return 3; }

	public ItemIterator eval(Item obj, ExprContext context) throws XPathException 
	{
		// A non-node context item is reported as error 1 with its string value and gives an empty
		// sequence instead of throwing.
		if (!obj.isNode()) {
			XPathExprException xe = new XPathExprException(1, new String[]{obj.getStringValue()}, obj.toItemIterator(), null);
			xe.report(context);
			return NullItemIterator.getInstance();
		}
		return new AncestorsOrSelfNodeIterator(((Node)obj).getParent());
	}

}
