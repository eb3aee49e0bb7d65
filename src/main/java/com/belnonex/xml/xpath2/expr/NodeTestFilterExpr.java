/*
 * Filters the items of an inner expression through a node test. eval wraps the inner iterator in a
 * lazy iterator. On each next call, that iterator skips source items until one passes the test,
 * which it reads through nodeTestOf on the enclosing expression. The expression reports type 42
 * and exposes its inner expression as its only child, at index 0.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class NodeTestFilterExpr extends ConvertibleItemIteratorExpr
{
    private final BooleanExpr2 nodeTest;
    private final ConvertibleItemIteratorExpr innerExpr;
    
    NodeTestFilterExpr(final ConvertibleItemIteratorExpr innerExpr, final BooleanExpr2 nodeTest) {
        this.innerExpr = innerExpr;
        this.nodeTest = nodeTest;
    }
    
    public ItemIterator eval(final Item item, final ExprContext exprContext) throws XPathException {
        return new NodeTestExprItemIterator(this.innerExpr.eval(item, exprContext), exprContext);
    }
    
    public short getExprType() {
        return 42;
    }
    
    public int getCardinality() {
        return 1;
    }
    
    public Expr getExpr(final int i) {
        return (i == 0) ? this.innerExpr : null;
    }
    
    /**
     * The optimization flags come straight from the inner expression, and the filter adds none of
     * its own.
     */
    int getOptimizeFlags() {
        return this.innerExpr.getOptimizeFlags();
    }
    
    /**
     * Returns nodeTest only when the inner expression's class is exactly SelfStepExpr; a
     * subclass or any other class gives null.
     */
    BooleanExpr2 getCompactForm() {
        BooleanExpr2 nodeTest;
        if (this.innerExpr.getClass() == SelfStepExpr.class) {
            nodeTest = this.nodeTest;
        }
        else {
            nodeTest = null;
        }
        return nodeTest;
    }
    
    static BooleanExpr2 nodeTestOf(final NodeTestFilterExpr nodeTestFilterExpr) {
        return nodeTestFilterExpr.nodeTest;
    }
    
    private class NodeTestExprItemIterator implements ItemIterator
    {
        private final ItemIterator sourceIterator;
        private final ExprContext exprContext;
        /**
         * Holds the enclosing expression so that next can reach its node test through nodeTestOf.
         */
        private final NodeTestFilterExpr outerExpr;
        
        NodeTestExprItemIterator(final ItemIterator sourceIterator, final ExprContext exprContext) {
            this.outerExpr = NodeTestFilterExpr.this;
            this.sourceIterator = sourceIterator;
            this.exprContext = exprContext;
        }
        
        public Item next() throws XPathException {
            Item next;
            do {
                // Returns null at the end of the source. Otherwise the loop keeps reading until
                // the test evaluates true, so an item that fails the test is never returned.
                if ((next = this.sourceIterator.next()) == null) {
                    return null;
                }
            } while (!nodeTestOf(this.outerExpr).evaluate(next, this.exprContext).booleanValue());
            return next;
        }
    }
}
