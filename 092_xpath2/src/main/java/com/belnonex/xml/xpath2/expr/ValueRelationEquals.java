/*
 * Implements value equality between two atomic values. Numeric pairs go to numericEqual. Other
 * pairs are dispatched on the left value's primitive type id: an AnyURI paired with id 2 is
 * promoted to string and compared again, the three duration ids may be mixed, and the remaining
 * listed ids must match exactly. Any other pair produces error 23 naming the operator. That error
 * is thrown when throwOnError is set; otherwise it is reported and null is returned. Subclasses
 * pass their own operator name for that message.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.AtomicBinaryValue;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicDurationValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;

public class ValueRelationEquals extends BinaryRelationExpr {

    /**
     * Used only as the parameter of error 23, so subclasses sharing this logic report their own
     * operator.
     */
    private final String operatorName;
    private final boolean throwOnError;

    /**
     * Defaults to the name "eq" and to reporting rather than throwing.
     */
    ValueRelationEquals(){
        this(false);
    }
    
    public ValueRelationEquals(boolean throwOnError) {
        this("eq", throwOnError);
    }

    protected ValueRelationEquals(String operatorName){
        this(operatorName,false);
    }
    
    protected ValueRelationEquals(String operatorName,boolean throwOnError) {
        super();
        this.operatorName = operatorName;
        this.throwOnError = throwOnError;
    }

    /**
       Relates atomic values 'left' and 'right' an returns the result in the AtomicValue.

       If the values cannot be compared, throws the error when throwOnError is set;
       otherwise reports it to the context and returns null.
     */
    public AtomicBooleanValue relate(
        AtomicValue left,
        AtomicValue right,
        ExprContext exprContext)
        throws XPathException {

        int lt = left.getXPathPrimTypeId();
        int rt = right.getXPathPrimTypeId();

        // A numeric left value never enters the switch, so pairing it with a non-numeric right
        // value falls straight to error 23.
        if (left.isNumeric()) {
            if (right.isNumeric()) {
                // note: we can cast to Numeric since isNumeric is true
                boolean result =
                    AtomicNumericValue.numericEqual(
                        (AtomicNumericValue) left,
                        (AtomicNumericValue) right);
                return result ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
            }
        } else {
            switch (lt) {
                case 2 :
                    {
                        // AnyURI on the right is promoted with promoteToString and re-related;
                        // e.g. ids (2, 18) recurse as (2, 2) and end in the compareTo branch
                        // below.
                        if (rt == 18) {
                            return relate(
                                left,
                                ((AtomicAnyURIValue) right).promoteToString(),
                                exprContext);
                        }
                        if (rt == 2) {
                            int r =
                                ((AtomicStringValue) left).compareTo(
                                    (AtomicStringValue) right);
                            // Equality here means compareTo returns zero, not an equals() call.
                            boolean result = (r == 0);
                            return result
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                        }
                    }
                    break;
                case 18 :
                    {
                        // Mirror of the case above: an AnyURI on the left is promoted so the
                        // recursive call meets the (2, 2) branch.
                        if (rt == 2) {
                            return relate(
                                ((AtomicAnyURIValue) left).promoteToString(),
                                right,
                                exprContext);
                        }
                        if (rt == 18) {
                            int r =
                                ((AtomicAnyURIValue) left).compareTo(
                                    (AtomicAnyURIValue) right);
                            boolean result = (r == 0);
                            return result
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                        }
                    }
                    break;
                case 47 :
                case 48 :
                // These three ids are all treated as AtomicDurationValue, so any combination of
                // them is comparable, not only identical ids.
                case 7 :
                    switch (rt) {
                        case 47 :
                        case 48 :
                        case 7 :
                            {
                                try {
                                    boolean result =
                                        ((AtomicDurationValue) left).vEquals(
                                            (AtomicDurationValue) right);
                                    return result
                                        ? AtomicBooleanValue.TRUE
                                        : AtomicBooleanValue.FALSE;
                                } catch (XPathDataModelException e) {
                                    // A data-model error while comparing durations gives FALSE
                                    // instead of error 23.
                                    return AtomicBooleanValue.FALSE;
                                }
                            }
                    }
                    break;
                case 3 :
                    {
                        // The id handled through AtomicBooleanValue only compares with the same
                        // id; a mismatch breaks out to error 23.
                        if (rt == lt) {
                            int r =
                                ((AtomicBooleanValue) left).compareTo(
                                    (AtomicBooleanValue) right);
                            boolean result = (r == 0);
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
                        // Same-id values are compared with the context's fallback time zone passed
                        // to compareTo; a zero result means equal.
                        if (rt == lt) {
                            return ((AtomicDateTimeValue) left).compareTo(
                                (AtomicDateTimeValue) right,
                                exprContext.getFallbackTimeZone())
                                == 0
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                        }
                    }
                    break;
                case 11 :
                case 12 :
                case 13 :
                case 14 :
                case 15 :
                    {
                        if (rt == lt) {
                            // For these five ids equality is decided on the starting instants from
                            // getStartingInstantForValueCompare, compared with the fallback time
                            // zone.
                            return ((AtomicDateTimeValue) left)
                                .getStartingInstantForValueCompare()
                                .compareTo(
                                    ((AtomicDateTimeValue) right)
                                        .getStartingInstantForValueCompare(),
                                    exprContext.getFallbackTimeZone())
                                == 0
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                        }
                    }
                    break;
                case 16 :
                    {
                        if (rt == lt) {
                            // Equality relies on AtomicBinaryValue.equals and requires identical
                            // ids.
                            return ((AtomicBinaryValue) left).equals(right) ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
                        }
                    }
                    break;
                case 17 :
                    {
                        if (rt == lt) {
                            return ((AtomicBinaryValue) left).equals(right) ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
                        }
                    }
                    break;
                case 19 :
                case 20 :
                    {
                        if (rt == lt) {
                            // QName-typed ids use AtomicQNameValue.equals and also require
                            // identical ids.
                            return ((AtomicQNameValue) left).equals(right)
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                        }
                    }
                    break;
                // Ids not listed, and every mismatched pair that broke out above, end at error 23.
                default : // cannot compare them!
            }
        }

        // Error 23 carries the operator name and both operands as items.
        XPathExprException err =
            new XPathExprException(
                23,
                new String[] { operatorName },
                new ArrayItemIterator(new Item[] { left, right }),
                (Exception) null);
        if (throwOnError) {
            throw err;
        } else {
            err.report(exprContext);
            // Null signals that the error was reported and there is no boolean result; callers
            // must handle it.
            return null;
        }
    }
}
