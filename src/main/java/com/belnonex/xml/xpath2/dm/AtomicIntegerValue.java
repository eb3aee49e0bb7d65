/*
 * Wraps an arbitrary-precision BigInteger as an XPath integer value with exact arithmetic. Sums,
 * differences and products of two integers stay BigInteger; any other operand, and every division,
 * promotes this value to AtomicDecimalValue and delegates to it. Constructors accept only types
 * whose primitive id is 30, and the valueOf factories place results under the vanilla corpus and
 * VANILLA_INTEGER_TYPE.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.XSDecimal;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * This class provides an implementation of <code>AtomicValue</code> based on a
 * <code>java.math.BigInteger</code>.
 */
public final class AtomicIntegerValue extends AtomicNumericValue {

    public static AtomicIntegerValue valueOf(BigInteger value) {
        return new AtomicIntegerValue(value);
    }

    public static AtomicIntegerValue valueOf(long value) {
        return valueOf(BigInteger.valueOf(value));
    }

    /**
     * Booleans map to the shared ONE and ZERO instances; numericValueOf uses this to turn a
     * boolean into a number.
     */
    public static AtomicIntegerValue valueOf(boolean value) {
        return value ? ONE : ZERO;
    }

    /**
     * The validator yields an XSDecimal whose BigDecimal is truncated with toBigInteger before
     * wrapping; a failed validation becomes DATATYPE_VALIDATION_ERROR naming the source.
     */
    public static AtomicIntegerValue valueOf(String source) throws XPathException {
        SimpleTypeValidationInfo info = new SimpleTypeValidationInfo();
        try {
            m_vanillaValidator.validate(source, VANILLA_INTEGER_TYPE, info);
        } catch (SchemaValidatorException ex) {
        	throw new XPathDataModelException(XPathDataModelException.DATATYPE_VALIDATION_ERROR, new String[] {source}, (ItemIterator) null, null);
        }
        BigInteger value = ((XSDecimal)((AtomicTypedValue)info.getTypedValue()).getValue()).getValue().toBigInteger();
        return valueOf(value);
    }

    /**
     * The superclass receives the number as an XSDecimal, the same form getValidatableObject
     * returns.
     */
    public AtomicIntegerValue(SchemaCorpus corpus, int xpathTypeId, BigInteger number) throws XPathException {
        super(corpus, xpathTypeId, NUMERIC_INTEGER, new XSDecimal(new BigDecimal(number)));
        if (m_xpathPrimTypeId != 30) {
            throw new XPathRuntimeException("The primitive type of id " + m_xpathPrimTypeId
                                            + " is not an integer type.");
        }
        m_value = number;
    }

    AtomicIntegerValue(BigInteger value, SchemaCorpus corpus, int xpathTypeId) {
        super(corpus, xpathTypeId, NUMERIC_INTEGER);
        if (m_xpathPrimTypeId != 30) {
            throw new XPathRuntimeException("The primitive type of id " + m_xpathPrimTypeId
                                            + " is not an integer type.");
        }
        m_value = value;
    }

    private AtomicIntegerValue(BigInteger value) {
        this(value, m_vanillaCorpus, VANILLA_INTEGER_TYPE);
    }

    /**
     * BigInteger equality is by numeric value, and equal values give equal hash codes.
     */
    public boolean equals(Object other) {
        if (!(other instanceof AtomicIntegerValue))
            return false;
        BigInteger otherValue = ((AtomicIntegerValue) other).m_value;
        return m_value.equals(otherValue);
    }

    public int hashCode() {
        return m_value.hashCode();
    }

    Object getValue() {
        return m_value;
    }

    public String getStringValue() {
        return (m_value != null) ? m_value.toString() : "";
    }

    /**
     * A target whose primitive serial is 4 gets a decimal from AtomicDecimalValue.valueOf, without
     * the given corpus, since the integer constructor rejects any id but 30; other targets keep
     * the BigInteger.
     */
    protected final AtomicValue _makeGeneralized(SchemaCorpus corpus, int xpathTypeId) {
    	int primType = corpus.getSerialOfType(corpus.getXPath2PrimitiveTypeOfAtomicSimpleType(xpathTypeId));
    	if ( primType == 4) {
    		return AtomicDecimalValue.valueOf(new BigDecimal(m_value));
    	}
        return new AtomicIntegerValue(m_value, corpus, xpathTypeId);
    }

    /**
     * BigInteger.intValue keeps only the low 32 bits, so values outside the int range wrap;
     * toRoundedInt shares this since integers need no rounding.
     */
    public int toInt() {
        return m_value.intValue();
    }

    public int toRoundedInt() {
    	return toInt();
    }

    /**
     * True for every non-zero value: equality with zero is computed and then negated.
     */
    public AtomicBooleanValue toEBV() {
        boolean ebv = m_value.equals(ZERO.m_value);
        return AtomicBooleanValue.valueOf(ebv).negate();
    }

    public double toDouble() {
        return m_value.doubleValue();
    }

    public float toFloat() {
        return m_value.floatValue();
    }

    public BigDecimal toDecimal() {
        return new BigDecimal(m_value);
    }

    public BigInteger toInteger() {
        return m_value;
    }

    public AtomicNumericValue abs() {
        AtomicNumericValue result;
        if ((m_value.signum() < 0)) {
            result = valueOf(m_value.abs());
        } else {
            result = this;
        }
        return result;
    }

    /**
     * Two integers multiply exactly; any other operand promotes this value to decimal and lets
     * AtomicDecimalValue decide the result.
     */
    public AtomicQuantity multiply(AtomicNumericValue other) throws XPathException {
        if (other.m_numericType == NUMERIC_INTEGER) {
            return new AtomicIntegerValue(m_value.multiply(other.toInteger()));
        }
        return AtomicDecimalValue.valueOf(new BigDecimal(m_value)).multiply(other);
    }

    /**
     * Always decimal division, so 7 div 2 is not truncated; truncating division is idiv in the
     * superclass.
     */
    public AtomicQuantity divide(AtomicQuantity other) throws XPathException {
        if (other.isNumeric()) {
            AtomicNumericValue operand = (AtomicNumericValue) other;
            return AtomicDecimalValue.valueOf(new BigDecimal(m_value)).divide(operand);
        } else {
            throw new XPathDataModelException(XPathDataModelException.INVALID_OPERAND, (String[])null,
                                              new ArrayItemIterator(new Item[] {this, other}), null);
        }
    }

    public AtomicNumericValue _add(AtomicNumericValue other) throws XPathException {
        if (other.m_numericType == NUMERIC_INTEGER) {
            return new AtomicIntegerValue(m_value.add(other.toInteger()));
        }
        return AtomicDecimalValue.valueOf(new BigDecimal(m_value))._add(other);
    }

    public AtomicNumericValue _subtract(AtomicNumericValue other) throws XPathException {
        if (other.m_numericType == NUMERIC_INTEGER) {
            return new AtomicIntegerValue(m_value.subtract(other.toInteger()));
        }
        return AtomicDecimalValue.valueOf(new BigDecimal(m_value))._subtract(other);
    }

    final Object getValidatableObject() {
        return new XSDecimal(new BigDecimal(m_value));
    }

    public AtomicNumericValue negate() {
        return valueOf(m_value.negate());
    }

    /**
     * The cast accepts only another AtomicIntegerValue; numericCompare turns integers into
     * decimals before comparing, so it does not reach this method.
     */
    public int compareTo(AtomicNumericValue other) {
        AtomicIntegerValue another = (AtomicIntegerValue) other;
        return m_value.compareTo(another.m_value);
    }

    public boolean isZero() {
        return BigInteger.ZERO.equals(m_value);
    }

    
    private final BigInteger m_value;

    /**
     * Shared instances returned by valueOf(boolean); ZERO also serves toEBV.
     */
    public static final AtomicIntegerValue ZERO = valueOf(0);
    public static final AtomicIntegerValue ONE = valueOf(1);
    public static final AtomicIntegerValue TEN = valueOf(10);
}
