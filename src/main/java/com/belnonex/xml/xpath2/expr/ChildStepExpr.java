/*
 * Applies sourceExpr to a node and to each of its descendants. eval unions sourceExpr's result on
 * the context node with a FlatMapIterator that runs this same expression on every child, so each
 * level of children recurses one step deeper. A non-node context item reports error 1 and yields
 * the empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * The <code>ChildStepExpr</code> evaluates the source expression
 * on the context node and, recursively, on each of its children,
 * and merges the results.
 */
class ChildStepExpr
    extends ConvertibleItemIteratorExpr
{
    private final ConvertibleItemIteratorExpr sourceExpr;

    ChildStepExpr(ConvertibleItemIteratorExpr sourceExpr) {
	this.sourceExpr = sourceExpr;
    }

    public ItemIterator eval(Item contextItem,
			     ExprContext context)
	throws XPathException
    {
	if (!contextItem.isNode()) {
	    new XPathExprException(1,
				   new String[] {
				       contextItem.getStringValue()
				   },
				   contextItem.toItemIterator(),
				   null)
		.report(context);
	    return NullItemIterator.getInstance();
	}
	Node contextNode = (Node)contextItem;
	// Passing this as the FlatMapIterator's expression is what makes every child evaluate
	// sourceExpr and then recurse into its own children.
	return new UnionItemIterator
	    (sourceExpr.eval(contextNode, context),
	     new FlatMapIterator(contextNode.getChildren(), this, context),
	     context);
    }

    int getOptimizeFlags() {
	return 1;
    }

    public short getExprType() {
        return 6;
    }

    public int getCardinality() {
        return 1;
    }

    public Expr getExpr(int i) {
        switch (i) {
        case 0 :
            return sourceExpr;
        default :
            return null;
        }
    }
}
