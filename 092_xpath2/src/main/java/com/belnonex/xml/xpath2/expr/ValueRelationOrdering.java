/*
 * Implements the strict ordering relations, lt or gt, selected by lessThan. Numeric pairs go to
 * numericCompare. Other pairs are dispatched on the left value's primitive type id: an AnyURI
 * paired with id 2 is promoted to string, and the listed date/time, boolean and duration ids
 * compare only with an identical id. Any other pair, including ids the equality relation accepts,
 * reports error 23 and returns null. Unlike the equality relation, this error is never thrown.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicDayTimeDurationValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.AtomicYearMonthDurationValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;

class ValueRelationOrdering extends BinaryRelationExpr {

    /**
     * True selects strict less-than, false strict greater-than; equal operands give FALSE either
     * way.
     */
    private final boolean lessThan;
    private final String operatorSymbol;

    ValueRelationOrdering(boolean lessThan) {
        // The symbol, "lt" or "gt", only appears in the error message.
        this(lessThan, (lessThan ? "lt" : "gt"));
    }

    protected ValueRelationOrdering(boolean lessThan, String operatorSymbol) {
        super();
        this.lessThan = lessThan;
        this.operatorSymbol = operatorSymbol;
    }

    public AtomicBooleanValue relate(
        AtomicValue left,
        AtomicValue right,
        ExprContext exprContext)
        throws XPathException {

        int pti = left.getXPathPrimTypeId();
        int pti2 = right.getXPathPrimTypeId();

        // A numeric left value with a non-numeric right value skips the switch and reaches the
        // error.
        if (left.isNumeric()) {
            if (right.isNumeric()) {
                // note: we can cast to Numeric since isNumeric is true
                boolean result =
                    AtomicNumericValue.numericCompare(
                        (AtomicNumericValue) left,
                        (AtomicNumericValue) right,
                        lessThan);
                // The direction is passed into numericCompare as lessThan, so both operators share
                // this branch.
                return result ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
            }
        } else {
            // 数値以外のそれぞれの比較
            switch (pti) {
                case 2 :
                    {
                        // The AnyURI operand is promoted to string and re-related, landing in the
                        // (2, 2) branch below.
                        if (pti2 == 18) {
                            return relate(
                                left,
                                ((AtomicAnyURIValue) right).promoteToString(),
                                exprContext);
                        }
                        if (pti2 == 2) {
                            int r =
                                ((AtomicStringValue) left).compareTo(
                                    (AtomicStringValue) right);
                            // Strict test: r = -1 gives TRUE for lt and FALSE for gt, while r = 0
                            // gives FALSE for both.
                            boolean result = (lessThan ? (r < 0) : (r > 0));
                            return result
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                        }
                    }
                    break;
                case 18 :
                    {
                        if (pti2 == 2) {
                            return relate(
                                ((AtomicAnyURIValue) left).promoteToString(),
                                right,
                                exprContext);
                        }
                        if (pti2 == 18) {
                            int r =
                                ((AtomicAnyURIValue) left).compareTo(
                                    (AtomicAnyURIValue) right);
                            boolean result = (lessThan ? (r < 0) : (r > 0));
                            return result
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                        }
                    }
                    break;
                case 8 :
                case 9 :
                case 10 :
                    {
                        // Date/time ids must match and are compared with the context's fallback
                        // time zone passed to compareTo.
                        if (pti2 == pti) {
                            int r =
                                ((AtomicDateTimeValue) left).compareTo(
                                    (AtomicDateTimeValue) right,
                                    exprContext.getFallbackTimeZone());
                            boolean result = (lessThan ? (r < 0) : (r > 0));
                            return result
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                        }
                    }
                    break;
                case 3 :
                    {
                        if (pti2 == pti) {
                            int r =
                                ((AtomicBooleanValue) left).compareTo(
                                    (AtomicBooleanValue) right);
                            boolean result = (lessThan ? (r < 0) : (r > 0));
                            return result
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                        }
                    }
                    break;
                // Only this exact id on both sides is compared, so ids 47 and 48 cannot be mixed
                // here, whereas the equality relation allows it.
                case 48 :
                    // 同型のもののみ比較可能
                    if (pti2 == pti) {
                        try {
                            int r =
                                ((AtomicDayTimeDurationValue) left).compareTo(
                                    (AtomicDayTimeDurationValue) right);
                            boolean result = (lessThan ? (r < 0) : (r > 0));
                            return result
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                        } catch (XPathDataModelException e) {
                            // A comparison failure yields FALSE rather than error 23.
                            return AtomicBooleanValue.FALSE;
                        }
                    }
                    break;
                // Same rule for id 47, compared as AtomicYearMonthDurationValue.
                case 47 :
                    // 同型のもののみ比較可能
                    if (pti2 == pti) {
                        try {
                            int r =
                                ((AtomicYearMonthDurationValue) left).compareTo(
                                    (AtomicYearMonthDurationValue) right);
                            boolean result = (lessThan ? (r < 0) : (r > 0));
                            return result
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                        } catch (XPathDataModelException e) {
                            return AtomicBooleanValue.FALSE;
                        }
                    }
                    break;
                // Ids the equality relation handles, such as 11 to 15, 16, 17, 19 and 20, have no
                // case here and end in the error.
                default :
                    // otherwise nothing we can do
            }
        }

        // cannot compare them!
        new XPathExprException(
            23,
            new String[] { operatorSymbol },
            new ArrayItemIterator(new Item[] { left, right }),
            (Exception) null)
            .report(
            exprContext);
        // The error has already been reported to the context; null tells the caller there is no
        // boolean result.
        return null;
    }
}
