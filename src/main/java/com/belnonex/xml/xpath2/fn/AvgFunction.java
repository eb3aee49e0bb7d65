/*
 * Computes fn:avg over a sequence of quantities. eval adds the items from left to right, then
 * divides the sum by the number of items it consumed. An empty argument gives the empty sequence.
 * If an addition fails, it is reported through the context and the result is also the empty
 * sequence.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.AtomicQuantity;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

public class AvgFunction extends XmlFunctionBase {
    /**
     * Invokes the superclass constructor.
     */
    AvgFunction(ExprNamespacePrefixMap prefixMap)
    throws XPathParseException {
        super("avg", prefixMap, argumentTypes, 1, 1);
    }
    
    /**
     * Creates an expression converter for this function.
     */
    protected ConvertibleExpr makeCallExpr(
        ConvertibleExpr[] argExprs, Item ignored) {
        // The single argument is evaluated as an item iterator so that eval can stream through
        // every quantity.
        return (new AvgFunctionExpr(argExprs[0].makeItemIteratorExpr()));
    }
    
    /**
     * Types of arguments accepted by this function.
     */
    private static String []argumentTypes =
        { "quantity*" };
    
    /**
     * Expression for this function.
     */
    private static class AvgFunctionExpr
    extends ConvertibleItemIteratorFunctionExpr {
        AvgFunctionExpr(ItemIteratorExpr argExpr) {
            this.argExpr = argExpr;
        }
        
        public ItemIterator eval(Item ctx, ExprContext exprCtx)
        throws XPathException {
            ItemIterator argIter = argExpr.eval(ctx, exprCtx);
            AtomicQuantity item;
            AtomicQuantity accum = null;
            int count = 0;
            
            /*
             * Sum up the quantities in the argument into count and accum.
             */
            while ((item = (AtomicQuantity)argIter.next()) != null) {
                // The count goes up before each addition, so it includes the first item that seeds
                // the accumulator.
                count++;
                // Seeding with the first item avoids needing a zero of the matching quantity type.
                if (accum == null)
                    accum = item;
                else {
                    try {
                        // For 2, 4, 9 the accumulator goes 2, 6, 15 with a count of 3, and the
                        // result is 15 divided by 3, which is 5.
                        accum = (AtomicQuantity)accum.add(item);
                    } catch (XPathException e) {
                        (new XPathFuncException(
                            24,
                            new String[] {"sum",
                                            "http://www.w3.org/2005/xpath-functions"},
                            item.toItemIterator(), null)).report(exprCtx);
                        // Clearing accum and leaving the loop makes the final check return the
                        // empty sequence if reporting returns normally.
                        accum = null;
                        break;
                    }
                }
            }
            
            // accum is also null when the argument had no items, so an empty input takes this
            // branch rather than dividing by zero.
            if (accum == null)
                return (NullItemIterator.getInstance());
            else
                return (accum.divide(
                            AtomicIntegerValue.valueOf(count)).toItemIterator());
        }
        
        /**
         * The argument expression is fixed at construction and evaluated again on each call.
         */
        private final ItemIteratorExpr argExpr;
    }
}
