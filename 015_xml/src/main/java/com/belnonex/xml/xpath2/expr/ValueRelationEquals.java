/*
 * Decides value equality between two atomic values and returns a shared TRUE or FALSE. Two numeric
 * values are compared with numericEqual. In every other case, a's primitive type id selects a
 * branch, and that branch compares only when b's id is in the set it accepts. An anyURI paired
 * with a string is promoted to a string, and relate runs again. Any pair with no matching branch
 * ends in an XPathExprException of code 23 that names the relation. That exception is either
 * thrown or reported, and in the reported case relate returns null.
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
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Class <code>ValueRelationEquals</code> implements xPath 
 *     valueRelation to test equality between two values.
 */

public class ValueRelationEquals
    extends N {

    /** A constructor. */
    ValueRelationEquals() {
        // Package-private default that uses the name "eq" and reports errors instead of throwing
        // them.
        this(false);
    }

    /** A constructor. */
    public ValueRelationEquals(boolean throwOnError) {
        // Fixes the relation name to "eq". Subclasses use the protected constructors to put their
        // own name into the error message.
        this("eq", throwOnError);
    }

    /** A constructor. */
    protected ValueRelationEquals(String name) {
        this(name, false);
    }

    /** A constructor. */
    protected ValueRelationEquals(String name, boolean throwOnError) {
        // name becomes the only message argument of the code-23 error. throwOnError chooses at the
        // end of relate whether that error is thrown or reported.
        this.name = name;
        this.throwOnError = throwOnError;
    }

    /** {@inheritDoc} */
    public AtomicBooleanValue relate(AtomicValue a, AtomicValue b, ExprContext context)
    throws XPathException {
        int primTypeA = a.getXPathPrimTypeId();
        int primTypeB = b.getXPathPrimTypeId();
        // A numeric a with a non-numeric b skips the switch entirely and goes straight to the
        // error.
        if (a.isNumeric()) {
            if (b.isNumeric()) {
                // Any two numeric values are compared, whatever their specific numeric types.
                return AtomicNumericValue.numericEqual((AtomicNumericValue)a,
                                                       (AtomicNumericValue)b)
                        ? AtomicBooleanValue.TRUE
                        : AtomicBooleanValue.FALSE;
            }
        } else {
            // Each case casts a to the class its id implies. A break means the pair can't be
            // compared and leads to the error.
            switch (primTypeA) {
                case (2) :
                    // For an anyURI b, b is promoted to a string and relate recurses, which lands
                    // in the string-string branch below.
                    if (primTypeB == 18) {
                        return relate(a,
                                      ((AtomicAnyURIValue) b).promoteToString(),
                                      context);
                    }
                    if (primTypeB == 2) {
                        return (((AtomicStringValue) a)
                                .compareTo((AtomicStringValue) b) == 0)
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                    }
                    break;
                case (3) :
                    if (primTypeB == 3) {
                        return (((AtomicBooleanValue) a)
                                .compareTo((AtomicBooleanValue) b) == 0)
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                    }
                    break;
                case (7) :
                case (47) :
                case (48) :
                    // Any mix of the three duration ids is compared with vEquals.
                    if ((primTypeB == 7)
                        || (primTypeB == 47)
                        || (primTypeB == 48)) {
                        return (((AtomicDurationValue) a)
                                .vEquals((AtomicDurationValue) b))
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                    }
                    break;
                case (8) :
                case (9) :
                case (10) :
                    // Ids 8 to 10 require an identical id on both sides. The comparison takes the
                    // context's fallback time zone, so context must be non-null on this path.
                    if (primTypeB == primTypeA) {
                        return (((AtomicDateTimeValue) a)
                                .compareTo((AtomicDateTimeValue) b,
                                           context.getFallbackTimeZone()) == 0)
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                    }
                    break;
                case (11) :
                case (12) :
                case (13) :
                case (14) :
                case (15) :
                    if (primTypeB == primTypeA) {
                        // Ids 11 to 15 also need the same id on both sides. The starting instants
                        // of the two values are compared, with the fallback time zone passed in.
                        return (((AtomicDateTimeValue) a)
                                .getStartingInstantForValueCompare()
                                .compareTo(
                                ((AtomicDateTimeValue) b)
                                        .getStartingInstantForValueCompare(),
                                        context.getFallbackTimeZone()) == 0)
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                    }
                    break;
                case (16) :
                    if (primTypeB == 16) {
                        // Each binary id equals only its own id, so mixing ids 16 and 17 is an
                        // error rather than false.
                        return (((AtomicBinaryValue) a)
                                .equals(b))
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                    }
                    break;
                case (17) :
                    if (primTypeB == 17) {
                        return (((AtomicBinaryValue) a)
                                .equals(b))
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                    }
                    break;
                case (18) :
                    // Mirror of the string case: a is promoted to a string and relate recurses.
                    if (primTypeB == 2) {
                        return relate(((AtomicAnyURIValue) a).promoteToString(),
                                      b,
                                      context);
                    } else if (primTypeB == 18) {
                        return (((AtomicAnyURIValue) a)
                                .compareTo((AtomicAnyURIValue) b) == 0)
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                    }
                    break;
                case (19) :
                case (20) :
                    if (primTypeB == primTypeA) {
                        // The QName ids require the same id on both sides and compare with equals.
                        return (((AtomicQNameValue) a)
                                .equals(b))
                                ? AtomicBooleanValue.TRUE
                                : AtomicBooleanValue.FALSE;
                    }
                    break;
                default:
                    break;
            }
        }
        // Both operands go into the exception as a two-item sequence.
        XPathExprException ex = new XPathExprException(
                                    23,
                                    new String[] {name},
                                    new ArrayItemIterator(
                                        new Item[] {a, b}),
                                    (Exception) null);
        if (throwOnError) {
            throw ex;
        }
        ex.report(context);
        // Returns null instead of a boolean after reporting, so callers must handle a null result.
        return null;
    }

    /** Name of the relation. */
    private final String name;
    /** If true then throws an exception. */
    private final boolean throwOnError;

}
