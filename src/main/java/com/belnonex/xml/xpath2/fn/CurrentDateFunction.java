/*
 * Evaluates fn:current-date, which takes no arguments. It takes the dateTime supplied by the
 * expression context and casts it to xs:date in the vanilla schema corpus.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.VanillaSchema;

public class CurrentDateFunction extends XmlFunctionBase {
    /**
     * Invokes the superclass constructor.
     */
    CurrentDateFunction(ExprNamespacePrefixMap prefixMap)
    throws XPathParseException {
        super("current-date", prefixMap, argumentTypes, 0, 0);
    }
    
    /**
     * Creates an expression converter for this function.
     */
    protected ConvertibleExpr makeCallExpr(
        ConvertibleExpr[] argExprs, Item ignored) {
        // No arguments are accepted, so the expression holds no state.
        return (new CurrentDateFunctionExpr());
    }
    
    /**
     * Types of arguments accepted by this function.
     */
    private static String []argumentTypes = { };

    /**
     * Expression for this function.
     */
    private static class CurrentDateFunctionExpr
    extends ConvertibleItemIteratorFunctionExpr {

        private CurrentDateFunctionExpr() {
        }

        public ItemIterator eval(Item ctx, ExprContext exprCtx)
        throws XPathException {
            // The cast to xs:date drops the time of day from the context's current dateTime.
            return ((AtomicDateTimeValue)
                        exprCtx.getCurrentDateTime().
                            cast(VanillaSchema.DATE_TYPE,
                                VanillaSchema.getSchemaCorpus())).toItemIterator();
        }
    }
}
