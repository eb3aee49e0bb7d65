/*
 * Answers whether a document can be retrieved for a URI string by running the same retrieval as
 * the doc function, but through a context whose error handler discards every error passed to it.
 * Because retrieval either reports a failure and returns the empty sequence or throws, both
 * outcomes become false, and a retrieved node becomes true.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.DelegateExprContext;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathExprException;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * fn:doc-available() function.
 * 
 */
public class DocAvailableFunction extends XmlFunctionBase {
    private static String[] argTypes = { "xs:string?" };

    DocAvailableFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
            throws XPathParseException {
        super("doc-available", exprNamespacePrefixMap, argTypes, 1, 1);
    }

    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
            Item contextItem) {
        return new DocAvailableFunctionExpr(args[0].makeStringExpr());
    }

    /**
     * Drops every error passed to it instead of rethrowing it.
     */
    private static class SilencingErrorHandler implements ExprErrorHandler {
        public void error(XPathExprException exception) throws XPathException {
            // do nothing - assume that the caller will just return false
        }
    }

    private static class SilencingExprContext extends DelegateExprContext {
        /**
         * Shared by all instances; it holds no state, so one copy serves every evaluation.
         */
        private final static SilencingErrorHandler silencingHandler = new SilencingErrorHandler();

        SilencingExprContext(ExprContext context) {
            super(context);
        }

        /**
         * Only this method is overridden, so other lookups go to the DelegateExprContext base
         * built from the wrapped context.
         */
        public ExprErrorHandler getErrorHandler() {
            return silencingHandler;
        }
    }

    private static class DocAvailableFunctionExpr extends
            ConvertibleBooleanFunctionExpr {
        private final StringExpr uriExpr;

        DocAvailableFunctionExpr(StringExpr uriExpr) {
            this.uriExpr = uriExpr;
        }

        public AtomicBooleanValue eval(Item contextItem, ExprContext exprContext)
                throws XPathException {
            // A fresh wrapper per call keeps the silencing local to this evaluation; the caller's
            // context and its handler are left untouched.
            SilencingExprContext silExprContext = new SilencingExprContext(
                    exprContext);

            ItemIterator iter;

            try {
                iter = DocFunction.retrieveDoc(uriExpr, contextItem,
                        silExprContext);
            } catch (XPathException e) {
                // any error means the document is not available
                return AtomicBooleanValue.FALSE;
            }

            // A null URI argument also ends here: retrieveDoc returns the empty sequence, next()
            // gives null and the result is false.
            return AtomicBooleanValue.valueOf(iter.next() != null);
        }
    }
}
