/*
 * Base for the numeric atomic values, holding the numeric kind that subclasses switch on to pick
 * the precision of mixed arithmetic. It turns strings and other atomic values into numbers, and it
 * checks that an add or subtract operand is numeric before routing to the subclass _add or
 * _subtract. XPath value comparison brings both operands to a common primitive type first. Integer
 * division is computed here for every subclass through doubles.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.SchemaCorpus;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * An abstract class for the <code>AtomicValue</code> representing a quantity.
 */
public abstract class AtomicNumericValue extends AtomicValue implements AtomicQuantity {

    /**
     * Tries integer, then decimal, then double parsing and returns the first that validates; a
     * null source or text rejected by all three gives null. For "12" the integer parse succeeds,
     * so no decimal is built.
     */
    public static AtomicNumericValue numericValueOf(String source) {
        if (source != null) {
            try {
                return AtomicIntegerValue.valueOf(source);
            } catch (XPathException ex) {
            }
            try {
                return AtomicDecimalValue.valueOf(source);
            } catch (XPathException ex) {
            }
            try {
                return AtomicDoubleValue.valueOf(source);
            } catch (XPathException ex) {
            }
        }
        return null;
    }
    
    public final AtomicNumericValue toNumeric() {
    	return this;
    }

    /**
     * Numbers pass through; a value with primitive id 3 is cast to a boolean and becomes integer 1
     * or 0; stringy values are parsed as text; anything else, or unparsable text, gives null.
     */
    public static AtomicNumericValue numericValueOf(AtomicValue source) {
        if (source.isNumeric()) {
            return (AtomicNumericValue) source;
        }
        if (source.getXPathPrimTypeId() == 3) {
            return AtomicIntegerValue.valueOf(((AtomicBooleanValue) source).getBooleanValue().booleanValue());
        }
        if (source.isStringy()) {
            String value = source.getStringValue();
            AtomicNumericValue numeric = numericValueOf(value);
            if (numeric != null) {
                return numeric;
            }
        }
        return null;
    }

    public abstract boolean isZero();

    protected AtomicNumericValue(SchemaCorpus corpus, int xpathTypeId, short numericType, Object o) throws XPathException {
        super(corpus, xpathTypeId, o);
        m_numericType = numericType;
    }

    protected AtomicNumericValue(SchemaCorpus corpus, int xpathTypeId, short numericType) {
        super(corpus, xpathTypeId);
        m_numericType = numericType;
    }

    public short getNumericType() {
        return m_numericType;
    }

    public abstract int toInt();

    public abstract int toRoundedInt() throws XPathException;

    public abstract double toDouble();

    public abstract float toFloat();

    public abstract BigDecimal toDecimal() throws XPathException;

    public abstract BigInteger toInteger() throws XPathException;

    public abstract AtomicNumericValue abs();

    public boolean isNaN() {
        return false;
    }

    public boolean isInfinity() {
        return false;
    }

    abstract AtomicNumericValue _add(AtomicNumericValue other) throws XPathException;

    abstract AtomicNumericValue _subtract(AtomicNumericValue other) throws XPathException;

    /**
     * A non-numeric quantity raises INVALID_OPERAND carrying both items.
     */
    public final AtomicScalar add(AtomicQuantity other) throws XPathException {
        if (other.isNumeric()) {
            return _add((AtomicNumericValue) other);
        } else {
            throw new XPathDataModelException(XPathDataModelException.INVALID_OPERAND, (String[])null,
                                              new ArrayItemIterator(new Item[] {this, other}), null);
        }
    }

    /**
     * The operator argument is not consulted; only numeric operands are accepted.
     */
    public final AtomicScalar subtract(AtomicScalar other, int operator) throws XPathException {
        if (other.isNumeric()) {
            return _subtract((AtomicNumericValue) other);
        } else {
            throw new XPathDataModelException(XPathDataModelException.INVALID_OPERAND, (String[])null,
                                              new ArrayItemIterator(new Item[] {this, other}), null);
        }
    }

    public final AtomicScalar subtract(AtomicNumericValue other) throws XPathException {
        return _subtract(other);
    }

    public abstract AtomicNumericValue negate();

    public static final boolean numericEqual(AtomicNumericValue arg1, AtomicNumericValue arg2) {
        return numericCompare(COMPARE_EQUAL, arg1, arg2);
    }

    /**
     * isAscend true asks whether arg1 is strictly less than arg2, false whether it is strictly
     * greater.
     */
    public static final boolean numericCompare(AtomicNumericValue arg1, AtomicNumericValue arg2, boolean isAscend) {
        short op = isAscend ? COMPARE_ASCEND : COMPARE_DESCEND;
        return numericCompare(op, arg1, arg2);
    }

    public abstract int compareTo(AtomicNumericValue other);

    public boolean equalsTo(AtomicNumericValue other) {
        return this.compareTo(other) == 0;
    }

    /**
     * Integers become decimals first, so only ids 4, 5 and 6 remain. Equal ids compare directly;
     * for mixed pairs one side is converted and the call re-entered: with 6, the other side widens
     * to double, and 4 against 5 narrows the decimal to float. Any other pair, or an unknown op,
     * gives false.
     */
    private static final boolean numericCompare(short op, AtomicNumericValue arg1, AtomicNumericValue arg2) {

        int type1 = arg1.m_xpathPrimTypeId;
        int type2 = arg2.m_xpathPrimTypeId;
        // integers are compared as decimals
        if (type1 == 30) {
            arg1 = AtomicDecimalValue.valueOf(((AtomicIntegerValue) arg1).toDecimal());
            type1 = 4;
        }
        if (type2 == 30) {
            arg2 = AtomicDecimalValue.valueOf(((AtomicIntegerValue) arg2).toDecimal());
            type2 = 4;
        }

        if (type1 == type2) {
            // NaN makes every comparison false, including equality with itself.
            if (arg1.isNaN() || arg2.isNaN()) {
                return false;
            }
            switch (op) {
            case COMPARE_EQUAL:
                // Two zeros are equal before equalsTo runs, so 0 and -0 match although float
                // compareTo orders -0.0 below 0.0.
                if (arg1.isZero() && arg2.isZero()) {
                    return true;
                } else {
                    return arg1.equalsTo(arg2);
                }
            case COMPARE_ASCEND:
                return (arg1.compareTo(arg2) < 0);
            case COMPARE_DESCEND:
                return (arg1.compareTo(arg2) > 0);
            }
        } else if (type1 == 5 && type2 == 6) {
            return numericCompare(op, AtomicDoubleValue.valueOf(arg1.toDouble()), arg2);
        } else if (type1 == 6 && type2 == 5) {
            return numericCompare(op, arg1, AtomicDoubleValue.valueOf(arg2.toDouble()));
        } else if (type1 == 4 && type2 == 5) {
            return numericCompare(op, AtomicFloatValue.valueOf(arg1.toFloat()), arg2);
        } else if (type1 == 5 && type2 == 4) {
            return numericCompare(op, arg1, AtomicFloatValue.valueOf(arg2.toFloat()));
        } else if (type1 == 4 && type2 == 6) {
            return numericCompare(op, AtomicDoubleValue.valueOf(arg1.toDouble()), arg2);
        } else if (type1 == 6 && type2 == 4) {
            return numericCompare(op, arg1, AtomicDoubleValue.valueOf(arg2.toDouble()));
        }
        return false;
    }

    /**
     * A zero divisor raises DIVISION_BY_ZERO naming the dividend; NaN on either side or an
     * infinite dividend raises the overflow error. Otherwise the quotient is taken in double and
     * truncated toward zero: 7 idiv 2 gives 3.5 then 3, and -7 idiv 2 gives -3.
     */
    public AtomicIntegerValue idiv(AtomicNumericValue other) throws XPathDataModelException {
        if (other.isZero()) {
            throw new XPathDataModelException(XPathDataModelException.DIVISION_BY_ZERO, new String[] {getStringValue()},
                                              new ArrayItemIterator(new Item[] {this, other}), null);
        } else if (isNaN() || other.isNaN() || isInfinity()) {
            throw new XPathDataModelException(XPathDataModelException.OVERFLOW_UNDERFLOW_IN_NUMERIC_OPERATION, (String[])null,
                                              new ArrayItemIterator(new Item[] {this, other}), null);
        }
        double quotient = toDouble() / other.toDouble();
        BigDecimal r = new BigDecimal(quotient);
        BigInteger iresult = r.toBigInteger();
        return AtomicIntegerValue.valueOf(iresult);
    }

    /**
     * Builds digits times ten to the minus scale and formats it as a decimal; a negative scale
     * appends zeros instead, so ("12", -2) gives 1200 and ("12", 3) gives 0.012 before formatting.
     */
    protected static String decimalStringOf(String digits, int scale) {
        BigDecimal bd;
        if (scale < 0) {
            while (scale++ < 0) {
                digits += "0";
            }
            BigInteger bi = new BigInteger(digits);
            bd = new BigDecimal(bi, 0);
        } else {
            BigInteger bi = new BigInteger(digits);
            bd = new BigDecimal(bi, scale);
        }
        return AtomicDecimalValue.valueOf(bd).getStringValue();
    }
    
    /** the numeric type of this object. */
    protected final short m_numericType;
    
    /**
     * Kinds stored in m_numericType; the subclass arithmetic switches on them to decide whether to
     * compute locally or promote and delegate.
     */
    public static final short NUMERIC_INTEGER = 1;
    public static final short NUMERIC_DECIMAL = 2;
    public static final short NUMERIC_FLOAT = 3;
    public static final short NUMERIC_DOUBLE = 4;
    /**
     * Operation selectors for the private numericCompare.
     */
    private static final short COMPARE_EQUAL = 0;
    private static final short COMPARE_ASCEND = 1;
    private static final short COMPARE_DESCEND = 2;

}
