/*
 * Applies the second expression to each item yielded by the first and concatenates the results
 * lazily through SequenceComposeNodeIterator, while exposing the first expression's node test.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

///
/// Represents composition of axis and filter#n of XPathExpr2 expression
/// being optimized.
///
final class SequenceComposeExpr extends ComposeExpr {
	SequenceComposeExpr(ConvertibleItemIteratorExpr cInput, ConvertibleItemIteratorExpr cNext) {
		super(cInput, cNext);
	}

	@Override
	public ItemIterator eval(Item input, ExprContext ctx) throws XPathException {
		ItemIterator i = expr1.eval(input, ctx);
		// An identity check against the shared empty iterator skips building a composing iterator;
		// any other empty iterator still goes the lazy way.
		if (i == NullItemIterator.getInstance()) {
			return i;
		}
		else {
			return new SequenceComposeNodeIterator(i, expr2, ctx);
		}
	}

    @Override
    NodeTestExpr getNodeTestExpr() {
        return expr1.getNodeTestExpr();
    }

	@Override
	int getOptimizeFlags() {
		int iFlags = expr2.getOptimizeFlags();
		return iFlags;
	}
}

// end of SequenceComposeExpr.java
