/*
 * Evaluates fn:adjust-dateTime-to-timezone with one or two arguments. makeCallExpr wraps the
 * parsed argument expressions in an AdjustDateTimeToTimezoneFunctionExpr, and that expression's
 * eval does the work at run time. The timezone expression is null when the call has only one
 * argument, and eval then uses the context's fallback timezone. An empty dateTime argument gives
 * the empty sequence. A FODT0003 failure from the adjustment is reported through the context
 * instead of being thrown.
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

/**
 * Implements an <tt>fn:adjust-dateTime-to-timezone()</tt> function
 * with or without the timezone-argument.
 */
public class AdjustDateTimeToTimezoneFunction extends XmlFunctionBase {
    /**
     * Invokes the superclass constructor.
     */
    AdjustDateTimeToTimezoneFunction(ExprNamespacePrefixMap prefixMap)
    throws XPathParseException {
        super("adjust-dateTime-to-timezone", prefixMap,
                argumentTypes, 1, 2);
    }
    
    /**
     * Creates an expression converter for this function.
     */
    protected ConvertibleExpr makeCallExpr(
        ConvertibleExpr[] argExprs, Item ignored) {
        // The superclass accepts one or two arguments, so argExprs has one or two entries. A null
        // second expression is how eval later tells that no timezone argument was given.
        return (new AdjustDateTimeToTimezoneFunctionExpr(
            argExprs[0].makeItemIteratorExpr(),
            (argExprs.length > 1)?
                argExprs[1].makeItemIteratorExpr():null));
    }
    
    /**
     * Types of arguments accepted by this function.
     */
    private static String []argumentTypes =
        { "xs:dateTime?",
          "xs:dayTimeDuration?" };

    /**
     * Expression for this function.
     */
    private static class AdjustDateTimeToTimezoneFunctionExpr
    extends ConvertibleItemIteratorFunctionExpr {
        AdjustDateTimeToTimezoneFunctionExpr(
            ItemIteratorExpr dtExpr, ItemIteratorExpr dExpr) {
            this.dtExpr = dtExpr;
            this.dExpr = dExpr;
        }

        public ItemIterator eval(Item ctx, ExprContext exprCtx)
        throws XPathException {
            AtomicDateTimeValue dt;
            AtomicDayTimeDurationValue dur;

            // Only the first item is read, because the declared type "xs:dateTime?" allows at most
            // one. An empty argument makes next() return null.
            dt = (AtomicDateTimeValue)dtExpr.eval(ctx, exprCtx).next();
            if (dt == null)
                return (NullItemIterator.getInstance());
            
            if (dExpr == null) {
                // The fallback timezone is treated as minutes and scaled to milliseconds, so a
                // fallback of 120 becomes a duration of 7200000.
                dur = AtomicDayTimeDurationValue.
                        valueOf(exprCtx.getFallbackTimeZone() * 60 * 1000);
            } else
                dur = (AtomicDayTimeDurationValue)dExpr.eval(ctx, exprCtx).next();

            try {
                return (dt.adjustTimeZone(dur).toItemIterator());
            } catch (XPathDataModelException e) {
                // The exception's item iterator carries the offending duration as its first item.
                // Its string value fills the reported message, and the same iterator is passed on
                // with the cause. Any other data-model error is rethrown unchanged.
                if (e.getQNameValue().equals(XPathErrors.QNAME_FODT0003)) {
                    AtomicDayTimeDurationValue offendingD =
                            (AtomicDayTimeDurationValue)
                                e.getItemIterator().next();
                    (new XPathFuncException(
                        38,
                        new String[] {offendingD.getStringValue()},
                        e.getItemIterator(), e)).report(exprCtx);
                    // If reporting returns normally, the call evaluates to the empty sequence.
                    return (NullItemIterator.getInstance());
                } else {
                    throw (e);
                }
            }
        }

        /**
         * Both fields are set once at construction. dExpr is null when the call had a single
         * argument.
         */
        private final ItemIteratorExpr dtExpr;
        private final ItemIteratorExpr dExpr;
    }
}
