/*
 * Combines an optional date and an optional time into one dateTime value. makeCallExpr wraps both
 * arguments as item-iterator expressions, and eval takes the first item of each, returning the
 * empty sequence if either is empty. The year, month and day come from the date, and the hour,
 * minute and second come from the time. The timezone is taken from whichever operand carries one,
 * and differing timezones on both operands are reported as an error.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicDayTimeDurationValue;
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

/**
 * fn:dateTime($arg1 as xs:date?, $arg2 as xs:time?) as xs:dateTime?.
 * 
 */
public class DateTimeFunction extends XmlFunctionBase {
    private static String[] argTypes = { "xs:date?", "xs:time?" };

    DateTimeFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
            throws XPathParseException {
        super("dateTime", exprNamespacePrefixMap, argTypes, 2, 2);
    }

    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
            Item contextItem) {
        // Argument order matters: the first expression is treated as the date and the second as
        // the time.
        return new DateTimeFunctionExpr(args[0].makeItemIteratorExpr(), args[1]
                .makeItemIteratorExpr());
    }

    private static class DateTimeFunctionExpr extends ConvertibleItemIteratorFunctionExpr {

        private final ItemIteratorExpr dateExpr;
        private final ItemIteratorExpr timeExpr;

        DateTimeFunctionExpr(ItemIteratorExpr dateExpr, ItemIteratorExpr timeExpr) {
            this.dateExpr = dateExpr;
            this.timeExpr = timeExpr;
        }

        public ItemIterator eval(Item contextItem, ExprContext exprContext)
                throws XPathException {
            // Only the first item is used; an empty date sequence gives null, and the call then
            // yields the empty sequence without evaluating the time argument.
            AtomicDateTimeValue dateVal = (AtomicDateTimeValue) dateExpr.eval(contextItem, exprContext).next();
            if (dateVal == null) {
                return NullItemIterator.getInstance();
            }
            AtomicDateTimeValue timeVal = (AtomicDateTimeValue) timeExpr.eval(contextItem, exprContext).next();
            if (timeVal == null) {
                return NullItemIterator.getInstance();
            }

            // only the timezone needs to be reconciled here
            AtomicDayTimeDurationValue dateTimeZone = dateVal.getTimeZone();
            AtomicDayTimeDurationValue timeTimeZone = timeVal.getTimeZone();

            // Traced: date +09:00 with time +09:00 gives +09:00; date +09:00 with a time lacking
            // one gives +09:00; neither gives no timezone; date +09:00 with time Z reports the
            // error.
            AtomicDayTimeDurationValue timeZone;
            if (dateTimeZone != null && timeTimeZone != null) {
                if (!dateTimeZone.vEquals(timeTimeZone)) {
                    // If the error handler lets report return instead of throwing, evaluation
                    // continues and the result carries no timezone.
                    new XPathFuncException(42,
                            null, new ArrayItemIterator(new Item[] { dateVal, timeVal }), null).report(exprContext);
                    timeZone = null;
                } else {
                    timeZone = dateTimeZone;
                }
            } else if (timeTimeZone != null) {
                timeZone = timeTimeZone;
            } else {
                timeZone = dateTimeZone; // could be null
            }

            // Each field is copied from the matching getter of the date or the time value, so time
            // parts of the date value are never read.
            XSDateTime xsdt = new XSDateTime();
            xsdt.set(1, dateVal.getYear());
            xsdt.set(2, dateVal.getMonth());
            xsdt.set(5, dateVal.getDay());
            xsdt.set(11, timeVal.getHour());
            xsdt.set(12, timeVal.getMinute());
            xsdt.setSec(timeVal.getSecond());
            if (timeZone != null) {
                xsdt.setTimeZone(timeZone.toTimeZone());
            }

            return new AtomicDateTimeValue(1,
                    xsdt).toItemIterator();
        }
    }
}
