/*
 * Evaluates fn:collection with zero or one argument. No collection is ever resolved or returned. A
 * non-empty URI argument is reported as error 47 with the URI as its message argument. A missing
 * or empty argument is reported as error 48. If reporting returns normally, the result is the
 * empty sequence.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

public class CollectionFunction extends XmlFunctionBase {
    /**
     * Invokes the superclass constructor.
     */
    CollectionFunction(ExprNamespacePrefixMap prefixMap)
    throws XPathParseException {
        super("collection", prefixMap, argumentTypes, 0, 1);
    }
    
    /**
     * Creates an expression converter for this function.
     */
    protected ConvertibleExpr makeCallExpr(
        ConvertibleExpr[] argExprs, Item ignored) {
        // argExpr stays null for the zero-argument form, which eval handles like an empty
        // argument.
        return (new CollectionFunctionExpr(
                        (argExprs.length > 0)?
                            argExprs[0].makeStringExpr():null));
    }
    
    /**
     * Types of arguments accepted by this function.
     */
    private static String []argumentTypes = { "xs:string?" };

    /**
     * Expression for this function.
     */
    private static class CollectionFunctionExpr
    extends ConvertibleItemIteratorFunctionExpr {

        CollectionFunctionExpr(StringExpr argExpr) {
            this.argExpr = argExpr;
        }

        public ItemIterator eval(Item ctx, ExprContext exprCtx)
        throws XPathException {
            AtomicStringValue s;
            
            if (argExpr != null) {
                /*
                 * Collections are never resolved: a given URI is
                 * always reported as an error for the referenced collection.
                 */
                s = argExpr.eval(ctx, exprCtx);
                // An empty argument skips this branch and falls through to the same report as a
                // call with no argument.
                if (s != null) {
                    (new XPathFuncException(
                        47,
                        new String[] {s.getStringValue()},
                        s.toItemIterator(), null)).report(exprCtx);
                    // If reporting returns normally, the call yields nothing.
                    return (NullItemIterator.getInstance());
                }
            }
            
            (new XPathFuncException(
                48,
                null, NullItemIterator.getInstance(), null)).report(exprCtx);
            // This point is reached both for the zero-argument call and for an empty string
            // argument.
            return (NullItemIterator.getInstance());
        }

        /**
         * argExpr is null when fn:collection was called without arguments.
         */
        private final StringExpr argExpr;
    }
}
