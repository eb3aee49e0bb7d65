package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * FirstAxisNodeExpr related class.
 */

class FirstAxisNodeExpr extends BaseStepExpr {

	public short getExprType() {
		return 7;
	}

	/** Evaluate the expression */
	public ItemIterator eval(
		Item node,
		ExprContext c)
		throws XPathException {
		// A node gives a SubtreeIterator from it. A non-node is reported with code 1 and, if
		// reporting returns, yields the empty iterator.
		if (node.isNode()) {
			ItemIterator iter = new SubtreeIterator((Node)node);
			// skip the first item of the iterator
			iter.next();
			return iter;
		} else {
			(new XPathExprException(
				1,
				new String[] { node.getStringValue()},
				node.toItemIterator(),
				null))
				.report(c);
			return NullItemIterator.getInstance();
		}
	}

	/**
	 * Fixed at 1.
	 */
	int getCardinality2() {
		return 1;
	}
}
