/*
 * Registers the zero-argument default-collation function with its base class and, for each call,
 * builds an expression that holds no state. Evaluating that expression returns a one-item sequence
 * holding a fixed collation URI string.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * fn:default-collation() function.
 * 
 */
public class DefaultCollationFunction extends XmlFunctionBase {
    /**
     * No declared argument types, which matches the minimum and maximum argument counts of 0
     * passed to the base constructor.
     */
    private static String[] argTypes = new String[0];

    DefaultCollationFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
            throws XPathParseException {
        super("default-collation", exprNamespacePrefixMap, argTypes, 0, 0);
    }

    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
            Item contextItem) {
        // Both the argument array and the context item are ignored, because the result depends on
        // neither.
        return new DefaultCollationFunctionExpr();
    }

    /**
     * This expression has no fields, so every evaluation gives the same result.
     */
    private static class DefaultCollationFunctionExpr extends
            ConvertibleItemIteratorFunctionExpr {
        private DefaultCollationFunctionExpr() {
            // do nothing
        }

        public ItemIterator eval(Item contextItem, ExprContext exprContext)
                throws XPathException {
            // Always the codepoint collation URI, whatever the context holds, so a changed default
            // collation in the context is not reflected here.
            return AtomicStringValue.stringValueOf(
                    "http://www.w3.org/2005/xpath-functions/collation/codepoint")
                    .toItemIterator();
        }
    }
}
