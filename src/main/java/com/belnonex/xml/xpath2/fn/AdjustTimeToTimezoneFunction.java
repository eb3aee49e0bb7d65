/*
 * Evaluates fn:adjust-time-to-timezone by placing the time on a fixed carrier date, adjusting the
 * resulting dateTime's timezone, and casting back to xs:time. makeCallExpr passes a null duration
 * expression for a one-argument call. eval then falls back to the context's fallback timezone. An
 * empty time argument gives the empty sequence. A FODT0003 failure is reported through the
 * context, and other data-model errors are rethrown.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicDayTimeDurationValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.VanillaSchema;

/**
 * Implements an <tt>fn:adjust-time-to-timezone()</tt> function
 * with or without the timezone-argument.
 */
public class AdjustTimeToTimezoneFunction extends XmlFunctionBase {
    /**
     * Invokes the superclass constructor.
     */
    AdjustTimeToTimezoneFunction(ExprNamespacePrefixMap prefixMap)
    throws XPathParseException {
        super("adjust-time-to-timezone", prefixMap,
                argumentTypes, 1, 2);
    }
    
    /**
     * Creates an expression converter for this function.
     */
    protected ConvertibleExpr makeCallExpr(
        ConvertibleExpr[] argExprs, Item ignored) {
        // A null second expression signals the one-argument form to eval.
        return (new AdjustTimeToTimezoneFunctionExpr(
            argExprs[0].makeItemIteratorExpr(),
            (argExprs.length > 1)?
                argExprs[1].makeItemIteratorExpr():null));
    }
    
    /**
     * Types of arguments accepted by this function.
     */
    private static String []argumentTypes =
        { "xs:time?",
          "xs:dayTimeDuration?" };

    /**
     * Expression for this function.
     */
    private static class AdjustTimeToTimezoneFunctionExpr
    extends ConvertibleItemIteratorFunctionExpr {
        AdjustTimeToTimezoneFunctionExpr(
            ItemIteratorExpr tExpr, ItemIteratorExpr durExpr) {
            this.tExpr = tExpr;
            this.durExpr = durExpr;
        }

        public ItemIterator eval(Item ctx, ExprContext exprCtx)
        throws XPathException {
            AtomicDateTimeValue t;
            AtomicDayTimeDurationValue dur;

            // Only the first item is read, since "xs:time?" allows at most one. A null result
            // means the argument was empty.
            t = (AtomicDateTimeValue)tExpr.eval(ctx, exprCtx).next();
            if (t == null)
                return (NullItemIterator.getInstance());

            if (durExpr == null) {
                // The fallback timezone is scaled from minutes to milliseconds, so 60 becomes
                // 3600000.
                dur = AtomicDayTimeDurationValue.
                        valueOf(exprCtx.getFallbackTimeZone() * 60 * 1000);
            } else
                dur = (AtomicDayTimeDurationValue)durExpr.eval(ctx, exprCtx).next();

            /*
             * Construct a dateTime on a fixed date (1969-09-16)
             * carrying the time value t.
             */
            AtomicDateTimeValue dt =
                new AtomicDateTimeValue((short)1,
                    "1969-09-16T" + t.getStringValue());

            // The dateTime above is built by concatenating strings, so t's string value must be a
            // lexical time. For example, 10:00:00-05:00 gives 1969-09-16T10:00:00-05:00.
            try {
                dt = dt.adjustTimeZone(dur);
            } catch (XPathDataModelException e) {
                if (e.getQNameValue().equals(XPathErrors.QNAME_FODT0003)) {
                    // The offending duration is taken from the first item of the exception's
                    // iterator to fill the message. Errors other than FODT0003 propagate.
                    AtomicDayTimeDurationValue offendingD =
                            (AtomicDayTimeDurationValue)
                                e.getItemIterator().next();
                    (new XPathFuncException(
                        38,
                        new String[] {offendingD.getStringValue()},
                        e.getItemIterator(), e)).report(exprCtx);
                } else {
                    throw (e);
                }
            }

            // Casting to xs:time discards the carrier date, so a shift past midnight only wraps
            // the clock. For example, 10:00:00-05:00 adjusted to +PT10H becomes 01:00:00+10:00 on
            // the next day, then 01:00:00+10:00.
            return ((AtomicDateTimeValue)
                    dt.cast(VanillaSchema.TIME_TYPE,
                            VanillaSchema.getSchemaCorpus())).
                toItemIterator();
        }

        /**
         * Both fields are fixed at construction. durExpr is null when no timezone argument was
         * given.
         */
        private final ItemIteratorExpr tExpr;
        private final ItemIteratorExpr durExpr;
    }
}
