/*
 * Evaluates an inner expression from the root of the context node's tree. When the expression is
 * cacheable and the context enables result caching, the result is looked up and stored per root. A
 * non-node context is reported and gives an empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.RootNode;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * An <code>ItemIteratorExpr</code> which matches a relative path expression whose first step includes an implicit initial slash (/).
 *
 */
class RootExpr extends ConvertibleItemIteratorExpr {

    private final ConvertibleItemIteratorExpr expr;
    /**
     * Set at construction; caching also needs context.isExprCacheResult() to be true.
     */
    private final boolean cacheable;

    RootExpr(boolean cacheable, ConvertibleExpr expr) {
        this.cacheable = cacheable;
        this.expr = expr.makeItemIteratorExpr();
    }

    public short getExprType() {
        return 44;
    }

    public int getCardinality() {
        return 1;
    }

    public Expr getExpr(int i) {
        switch (i) {
        case 0:
            return expr;
        }
        return null;
    }

    /** Evaluates the expression.
     * @param candidate contextNode
     */
    public ItemIterator eval(Item candidate, ExprContext context) throws XPathException {
        if (!candidate.isNode()) {
            new XPathExprException(1, new String[] {candidate.getStringValue()}, candidate.toItemIterator(), null).report(context);
            return NullItemIterator.getInstance();
        }
        RootNode rootNode = ((Node)candidate).getRoot();
        // When caching is on, the context is cast to ExprResultCache, so any context reporting
        // isExprCacheResult must implement it.
        boolean cache = cacheable && context.isExprCacheResult();
        ItemIterator ii;
        if (cache) {
            // The lookup is keyed by the root node together with this expression.
            if ((ii = ((ExprResultCache)context).getCachedResult(rootNode, this)) != null) {
                return ii;
            }
        }
        ii = expr.eval(rootNode, context);
        if (cache) {
            // The caller gets what cacheResult returns rather than ii itself.
            return ((ExprResultCache)context).cacheResult(rootNode, this, ii);
        }
        else return ii;
    }
}
