/*
 * Holds one expression value tagged by type and converts it on request. Only the field that
 * matches type is meaningful: setting a string, number or boolean drops any location set, and the
 * other scalar fields are left stale but ignored, because every getter switches on type.
 * Conversions follow XPath 1.0, so a location set is read through the string value of its first
 * location, and strings and location sets become numbers through their string form.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * The value of an expression: a location set, a string, a number or a boolean
 * (the ExpressionContext.RESULT_* codes), converted to the other types by the rules of XPath 1.0.
 */
public class ExpressionResult {
    private short type;
    private LocationSet locations;
    private String string;
    private double number;
    private boolean bool;

    public ExpressionResult(LocationSet value) {
        setResult(value);
    }

    public ExpressionResult(String value) {
        setResult(value);
    }

    public ExpressionResult(double value) {
        setResult(value);
    }

    public ExpressionResult(boolean value) {
        setResult(value);
    }

    /**
     * Copies the value; a location set is copied so the copies can change apart.
     */
    public ExpressionResult(ExpressionResult original) {
        type = original.type;
        string = original.string;
        number = original.number;
        bool = original.bool;
        if (null != original.locations) {
            // Only the location set needs a new object, because strings cannot change and the
            // other fields are primitives.
            locations = new LocationSetImpl(original.locations);
        }
    }

    /**
     * Keeps a copy of the set, so the caller may go on to change or clear the set it passed.
     */
    void setResult(LocationSet value) {
        type = ExpressionContext.RESULT_LOCATIONSET;
        locations = new LocationSetImpl(value);
    }

    void setResult(String value) {
        type = ExpressionContext.RESULT_STRING;
        string = value;
        locations = null;
    }

    void setResult(double value) {
        type = ExpressionContext.RESULT_NUMBER;
        number = value;
        locations = null;
    }

    void setResult(boolean value) {
        type = ExpressionContext.RESULT_BOOLEAN;
        bool = value;
        locations = null;
    }

    public short getResultType() {
        return type;
    }

    /**
     * The number of locations; 0 for a result that is not a location set.
     */
    public int getSize() {
        return ExpressionContext.RESULT_LOCATIONSET == type ? locations.size() : 0;
    }

    public Location getLocation(int index) throws XPointerException {
        return getResultAsLocationSet().getLocation(index);
    }

    public LocationSet getResultAsLocationSet() throws XPointerException {
        if (ExpressionContext.RESULT_LOCATIONSET != type) {
            // Any other result type is refused with a subresource error rather than converted.
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8204);
        }
        return locations;
    }

    public boolean getResultAsBoolean() {
        switch (type) {
        case ExpressionContext.RESULT_LOCATIONSET:
            return 0 != locations.size();
        case ExpressionContext.RESULT_STRING:
            return 0 != string.length();
        case ExpressionContext.RESULT_NUMBER:
            // Both 0 and NaN count as false, and -0.0 does too, because -0.0 == 0 holds.
            return 0 != number && !Double.isNaN(number);
        default:
            return bool;
        }
    }

    public double getResultAsNumber() {
        switch (type) {
        case ExpressionContext.RESULT_NUMBER:
            return number;
        case ExpressionContext.RESULT_BOOLEAN:
            return bool ? 1 : 0;
        default:
            // Location sets and strings go through their string form, so an empty set is parsed as
            // the empty string.
            return FuncNumber.parseStringToNumber(getResultAsString());
        }
    }

    public String getResultAsString() {
        switch (type) {
        case ExpressionContext.RESULT_LOCATIONSET:
            // An empty set gives the empty string, and otherwise only the first location, index 0
            // in document order, counts.
            return 0 == locations.size() ? "" : locations.getLocation(0).getStringValue();
        case ExpressionContext.RESULT_STRING:
            return string;
        case ExpressionContext.RESULT_NUMBER:
            if (Double.isNaN(number)) {
                return "NaN";
            }
            if (Double.isInfinite(number)) {
                return number > 0 ? "Infinity" : "-Infinity";
            }
            // Whole numbers below 1e18 in magnitude print without a fraction, e.g. 3.0 gives "3",
            // and -0.0 gives "0" because (long)-0.0 is 0.
            if (number == Math.rint(number) && Math.abs(number) < 1e18) {
                return Long.toString((long) number);
            }
            // Other values print the shortest decimal form from Double.toString without an
            // exponent, e.g. 0.1 gives "0.1" and 1.5e20 gives "150000000000000000000".
            return new java.math.BigDecimal(Double.toString(number)).stripTrailingZeros().toPlainString();
        default:
            return bool ? "true" : "false";
        }
    }
}
