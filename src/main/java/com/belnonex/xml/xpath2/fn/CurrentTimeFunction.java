/*
 * Evaluates the zero-argument current-time function: the call expression reads the current
 * dateTime that the evaluation context supplies and casts it to the schema time type, giving a
 * single time item.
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

/**
 * Implementation of fn:current-time function.
 * 
 */
public class CurrentTimeFunction extends XmlFunctionBase {
    /**
     * Empty, so no argument types are declared and the function is registered with zero for both
     * argument counts.
     */
    private static String[] argTypes = new String[0];

    CurrentTimeFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
            throws XPathParseException {
        super("current-time", exprNamespacePrefixMap, argTypes, 0, 0);
    }

    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
            Item contextItem) {
        // There are no arguments to wrap, and the context item plays no part in the result.
        return new CurrentTimeFunctionExpr();
    }

    private static class CurrentTimeFunctionExpr extends
            ConvertibleItemIteratorFunctionExpr {
        private CurrentTimeFunctionExpr() {
            // do nothing
        }

        public ItemIterator eval(Item contextItem, ExprContext exprContext)
                throws XPathException {
            AtomicDateTimeValue now = exprContext.getCurrentDateTime();
            // The cast keeps only the time-of-day part of the context's dateTime and looks up the
            // target type in the schema corpus.
            AtomicDateTimeValue ret = (AtomicDateTimeValue) now.cast(VanillaSchema.TIME_TYPE, VanillaSchema.getSchemaCorpus());
            return ret.toItemIterator();
        }
    }
}
