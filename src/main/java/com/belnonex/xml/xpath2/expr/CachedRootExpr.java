package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.RootNode;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * The <code>CachedRootExpr</code> evaluates an expression on the
 * root of the context node, caching the result when allowed.
 */
class CachedRootExpr
    extends ConvertibleItemIteratorExpr
{
    private final boolean cacheable;
    private final ItemIteratorExpr expr;

    /**
     * Creates a CachedRootExpr.
     *
     * @param cacheable the value indicating whether this expression
     *   is expected to be evaluated to the same result whenever
     *   the same context item is specified.
     * @param expr the Expression to evaluate on the root node.
     */
    CachedRootExpr(boolean cacheable,
		   ConvertibleExpr expr)
    {
	this.cacheable = cacheable;
	// The wrapped expression is converted once here, not on every evaluation.
	this.expr = expr.makeItemIteratorExpr();
    }

    public ItemIterator eval(Item contextItem, ExprContext context)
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
	RootNode rootNode = ((Node)contextItem).getRoot();

	// Caching needs both the constructor flag and the context's permission. Entries are keyed by
	// root node and this expression, so all nodes of one tree share one entry.
	boolean mustBeCached =
	    (   cacheable
	     && context.isExprCacheResult());

	ItemIterator result;
	if (mustBeCached) {
	    // A context that allows caching is assumed to also be an ExprResultCache.
	    result =
		((ExprResultCache)context).getCachedResult(rootNode, this);
	    if (result != null) {
		return result;
	    }
	}

	result = expr.eval(rootNode, context);

	if (mustBeCached) {
	    // The iterator from cacheResult is returned in place of result; later calls for this root
	    // are served by getCachedResult.
	    return ((ExprResultCache)context).cacheResult(rootNode,
							  this,
							  result);
	} else {
	    return result;
	}
    }

    public short getExprType() {
        return 44;
    }

    public int getCardinality() {
        return 1;
    }

    public Expr getExpr(int i) {
        switch (i) {
        case 0 :
            return expr;
        default :
            return null;
        }
    }
}
