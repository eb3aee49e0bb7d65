/*
 * Evaluates fn:adjust-date-to-timezone by widening the date to an xs:dateTime, adjusting that
 * value's timezone, and casting the result back to xs:date. makeCallExpr builds an
 * AdjustDateToTimezoneFunctionExpr whose duration expression is null for a one-argument call. In
 * that case eval takes the context's fallback timezone. An empty date argument gives the empty
 * sequence. A FODT0003 failure is reported through the context, and other data-model errors are
 * rethrown.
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
 * Implements an <tt>fn:adjust-date-to-timezone()</tt> function
 * with or without the timezone-argument.
 */
public class AdjustDateToTimezoneFunction extends XmlFunctionBase {
    /**
     * Invokes the superclass constructor.
     */
    AdjustDateToTimezoneFunction(ExprNamespacePrefixMap prefixMap)
    throws XPathParseException {
        super("adjust-date-to-timezone", prefixMap,
                argumentTypes, 1, 2);
    }
    
    /**
     * Creates an expression converter for this function.
     */
    protected ConvertibleExpr makeCallExpr(
        ConvertibleExpr[] argExprs, Item ignored) {
        // A missing second argument is passed as null, which eval reads as "use the fallback
        // timezone".
        return (new AdjustDateToTimezoneFunctionExpr(
            argExprs[0].makeItemIteratorExpr(),
            (argExprs.length > 1)?
                argExprs[1].makeItemIteratorExpr():null));
    }
    
    /**
     * Types of arguments accepted by this function.
     */
    private static String []argumentTypes =
        { "xs:date?",
          "xs:dayTimeDuration?" };

    /**
     * Expression for this function.
     */
    private static class AdjustDateToTimezoneFunctionExpr
    extends ConvertibleItemIteratorFunctionExpr {
        AdjustDateToTimezoneFunctionExpr(
            ItemIteratorExpr dExpr, ItemIteratorExpr durExpr) {
            this.dExpr = dExpr;
            this.durExpr = durExpr;
        }

        public ItemIterator eval(Item ctx, ExprContext exprCtx)
        throws XPathException {
            AtomicDateTimeValue d;
            AtomicDayTimeDurationValue dur;

            // The date is held as an AtomicDateTimeValue. Only its first item is read, since
            // "xs:date?" allows at most one, and null means the argument was empty.
            d = (AtomicDateTimeValue)dExpr.eval(ctx, exprCtx).next();
            if (d == null)
                return (NullItemIterator.getInstance());
            
            if (durExpr == null) {
                // The fallback timezone is scaled from minutes to milliseconds, so -300 becomes
                // -18000000.
                dur = AtomicDayTimeDurationValue.
                        valueOf(exprCtx.getFallbackTimeZone() * 60 * 1000);
            } else
                dur = (AtomicDayTimeDurationValue)durExpr.eval(ctx, exprCtx).next();

            // The adjustment works on an xs:dateTime, so the date is first cast to that type in
            // the vanilla schema corpus. The cast at the end narrows the result back to a date.
            d = (AtomicDateTimeValue)
                    d.cast(VanillaSchema.DATETIME_TYPE,
                            VanillaSchema.getSchemaCorpus());

            try {
                d = d.adjustTimeZone(dur);
            } catch (XPathDataModelException e) {
                // The offending duration is the first item of the exception's iterator, and its
                // string value is the message argument. Errors with any other QName propagate.
                if (e.getQNameValue().equals(XPathErrors.QNAME_FODT0003)) {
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

            // Casting back to xs:date drops the time of day, so a shift across midnight changes
            // the date. For example, 2002-03-07-07:00 adjusted by -PT10H passes through
            // 2002-03-06T21:00:00-10:00 and comes out as 2002-03-06-10:00.
            return ((AtomicDateTimeValue)
                    d.cast(VanillaSchema.DATE_TYPE,
                            VanillaSchema.getSchemaCorpus())).
                toItemIterator();
        }

        /**
         * Both fields are fixed at construction. durExpr is null for a one-argument call.
         */
        private final ItemIteratorExpr dExpr;
        private final ItemIteratorExpr durExpr;
    }
}
