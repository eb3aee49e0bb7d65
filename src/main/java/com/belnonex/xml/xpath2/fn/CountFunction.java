/*
 * Evaluates fn:count. The argument is evaluated as an item iterator, and its items are counted by
 * reading it to exhaustion. The count is returned as an xs:integer. countItems does the counting,
 * and the package-private count delegates to it for the function expression.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * Implements the <tt>fn:count()</tt> function.
 */
class CountFunction extends XmlFunctionBase {
    /**
     * Invokes the superclass constructor.
     */
    CountFunction(ExprNamespacePrefixMap prefixMap) throws XPathParseException {
        super("count", prefixMap, argumentTypes, 1, 1);
    }
    
    /**
     * Creates an expression converter for this function.
     */
    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, Item ignored) {
        // The one argument accepts any items, so no conversion beyond an item iterator is needed.
        return (new CountFunctionExpr(argExprs[0].makeItemIteratorExpr()));
    }
    
    /**
     * Count the items in an item iterator.
     */
    private static final int countItems(
        ItemIterator iter) throws XPathException {
        // The loop consumes the iterator, so the caller cannot read its items again afterwards. An
        // empty iterator gives 0.
        int c = 0;
        while (iter.next() != null)
            c++;
        return (c);
    }

    /**
     * Package-private entry point that returns countItems' result unchanged.
     */
    static int count(ItemIterator iter) throws XPathException {
        return (countItems(iter));
    }
    
    /**
     * Types of arguments accepted by this function.
     */
    private static String []argumentTypes = { "item()*" };

    /**
     * Expression for this function.
     */
    private static class CountFunctionExpr
    extends ConvertibleItemIteratorFunctionExpr {

        CountFunctionExpr(ItemIteratorExpr argExpr) {
            this.argExpr = argExpr;
        }

        public ItemIterator eval(Item ctx, ExprContext exprCtx)
        throws XPathException {
            // Each evaluation re-runs the argument expression and counts its items afresh.
            return (AtomicIntegerValue.valueOf(
                        count(argExpr.eval(ctx, exprCtx))).toItemIterator());
        }

        /**
         * The argument expression is fixed at construction.
         */
        private final ItemIteratorExpr argExpr;
    }
}
