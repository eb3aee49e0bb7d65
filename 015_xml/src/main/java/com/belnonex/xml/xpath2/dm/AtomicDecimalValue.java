/*
 * Wraps one BigDecimal as an XPath decimal and supplies its arithmetic, conversions and canonical
 * string form. Mixed arithmetic switches on the other operand's numeric code: codes 3 and 4 turn
 * this value into a float or double value and delegate, codes 1 and 2 stay exact in BigDecimal.
 * Division keeps at most 30 fractional digits and then strips trailing zeros. Values made by
 * valueOf, negate, abs and the arithmetic carry the vanilla decimal type.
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
 * Implements xs:decimal.
 */

public final class AtomicDecimalValue extends AtomicNumericValue {

    private final BigDecimal value;

    /**
     * Built in the static block through valueOf, so it has the vanilla decimal type;
     * divideTrimmed, isZero and other classes compare against it.
     */
    public static AtomicDecimalValue ZERO;

    static {
        ZERO = valueOf(BigDecimal.valueOf(0L));
    }


    public AtomicDecimalValue(
        final SchemaCorpus corpus, final int typeId, final BigDecimal value
    )
    throws XPathException
    {
	super(corpus, typeId, (short)2, new XSDecimal(value));
	// Unlike the package constructor, this one also gives the superclass an XSDecimal of the value
	// before the primitive id is checked against 4.
	if ( m_xpathPrimTypeId != 4 )
	    throw new XPathRuntimeException(
                  "The primitive type of id " + m_xpathPrimTypeId +
                  " is not a decimal type."
                  );
	this.value = value;
    }


    public static AtomicDecimalValue valueOf(BigDecimal value) {
	return new AtomicDecimalValue(value);
    }


    /**
     * Return the AtomicDecimalValue corresponding to the supplied string.
     *
     * @exception XPathException when an invalid decimal string is supplied.
     */
    public static AtomicDecimalValue valueOf(String value)
        throws XPathException
    {
        // Parsing is done by validating the text against the vanilla decimal type; a failure
        // becomes error 4 carrying the input text, and on success the validated BigDecimal is
        // rewrapped with the vanilla type.
        final SimpleTypeValidationInfo sttvi = new SimpleTypeValidationInfo();
        try {
            m_vanillaValidator.validate(value, VANILLA_DECIMAL_TYPE, sttvi);
        } catch (SchemaValidatorException ex) {
            throw new XPathDataModelException(4,
                                              new String [] {value}, (ItemIterator) null, null);
        }
        final XSDecimal xsDecimal = (XSDecimal)((AtomicTypedValue)(Object)sttvi.getTypedValue()).getValue();
        return valueOf(xsDecimal.getValue());
    }

    AtomicDecimalValue(BigDecimal value, final SchemaCorpus corpus, final int typeId) {
	super(corpus, typeId, (short)2);
	if ( m_xpathPrimTypeId != 4 )
	    throw new XPathRuntimeException(
                  "The primitive type of id " + m_xpathPrimTypeId +
                  " is not a decimal type."
                  );
	this.value = value;
    }


    private AtomicDecimalValue(BigDecimal value) {
	this(value, m_vanillaCorpus, VANILLA_DECIMAL_TYPE);
    }


    /**
     * BigDecimal.equals also compares scale, so 1.0 and 1.00 are unequal here although compareTo
     * and isZero treat them as equal; hashCode follows the same rule.
     */
    public boolean equals(Object other) {

	return ( other instanceof AtomicDecimalValue &&
		    this.value.equals( ( (AtomicDecimalValue)other ).value) );
    }


    public int hashCode() {
	return value.hashCode();
    }


    Object getValue() {
	return value;
    }


    /**
     * Prints without exponent or trailing fractional zeros: 1.500 gives 1.5, 12.00 gives 12, 0.005
     * gives 0.005 and 1.2E+3 gives 1200.
     */
    public String getStringValue() {

	if ( value != null) {
            int signum = value.signum();
            if (signum == 0)
                return "0";
	    boolean isNegative = signum == -1;
	    int scale = value.scale();
	    String unscaled = value.unscaledValue().abs().toString();

	    // A negative scale means the unscaled digits are multiplied by a power of ten, so unscaled
	    // 12 with scale -2 gets two zeros and prints as 1200.
	    if ( scale < 0 ) {
                // There are trailing zeros.
                for (int i = scale; i < 0 ; i++) {
                    unscaled = unscaled + "0";
                }
		return isNegative ? "-" + unscaled : unscaled;
	    }

	    int n = 0;
	    int len = unscaled.length();
	    // Bounded by the scale, so only fractional zeros are counted and integer zeros such as
	    // those of 1200 are kept.
	    while ( n < scale && unscaled.charAt(len-1-n) == '0' ) {
                n++;
            }

	    if ( n == scale ) {
                // The decimal is integral. Represent without trailing '.0'.
		String str = ( scale == 0 ? unscaled : unscaled.substring(0, len-scale) );
		if ( isNegative )
		    str = "-" + str;
		return str;
	    }

	    if (n != 0) {
		unscaled = unscaled.substring(0, len-n);
		scale -= n;
	    }

	    // len is the number of integer digits; when it is zero or less the value is below one and
	    // zeros are prepended to the fraction, e.g. unscaled 5 at scale 3 gives len -2 and 0.005.
	    len = unscaled.length() - scale;
	    String lhs = len <= 0 ? "0" : unscaled.substring(0, len);
	    String rhs = len <= 0 ? unscaled : unscaled.substring(len);
	    while (len < 0) {
		rhs = "0" + rhs;
		len++;
	    }
	    return (isNegative ? "-" : "") + lhs + "." + rhs;
	}
	return "";
    }


    /**
     * A shortcut that returns (int)value.
     */
    public int toInt() { return value.intValue(); }


    /**
     * A shortcut that returns the (rounded) int value of this decimal.
     */
    public int toRoundedInt() {
        // Halves round away from zero, so 2.5 gives 3 and -2.5 gives -3; intValue keeps only the
        // low 32 bits of a larger result.
        return value.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }


    public AtomicBooleanValue toEBV() {
        // True exactly when the unscaled digits differ from AtomicIntegerValue.ZERO's value.
        return AtomicBooleanValue.valueOf(value.unscaledValue().equals(AtomicIntegerValue.ZERO.getValue())).negate();
    }


    /**
     * The same BigDecimal is kept under the new corpus and type id; the constructor throws unless
     * that type's primitive id is 4.
     */
    protected final AtomicValue _makeGeneralized(SchemaCorpus corpus, int typeId) {
	return new AtomicDecimalValue(value, corpus, typeId);
    }


    public double toDouble() {
	return value.doubleValue();
    }


    public float toFloat() {
	return value.floatValue();
    }


    public BigDecimal toDecimal() {
	return value;
    }


    public BigInteger toInteger() {
	return value.toBigInteger();
    }


    public AtomicNumericValue abs() {
	// A non-negative value returns itself with its own type; a negative one becomes a new value of
	// the vanilla decimal type.
	return value.signum() < 0 ? valueOf(value.abs()) : this;
    }


    public AtomicQuantity multiply(AtomicNumericValue other) throws XPathException {

	AtomicQuantity answer = null;

	// Codes 3 and 4 promote this value before delegating, codes 1 and 2 multiply exactly, and any
	// other code leaves the result null.
	switch (other.m_numericType) {

	    case 3:
                  answer = AtomicFloatValue.valueOf(toFloat()).multiply(other);
	          break;

	    case 4:
	          answer = AtomicDoubleValue.valueOf(toDouble()).multiply(other);
	          break;

	    case 1:
	    case 2:
		  answer = new AtomicDecimalValue(this.value.multiply(other.toDecimal()));
	          break;
        }

	return answer;
    }


    /**
     *
     * @exception XPathException when the divisor is zero.
     */
    public AtomicQuantity divide(AtomicQuantity other) throws XPathException {

	AtomicQuantity answer = null;

	if ( other.isNumeric() ) {

	    final AtomicNumericValue otherNumeric = (AtomicNumericValue)other;

	    switch (otherNumeric.m_numericType) {

	        case 3:
	              answer = AtomicFloatValue.valueOf(toFloat()).divide(other);
	              break;

	        case 4:
	              answer = AtomicDoubleValue.valueOf(toDouble()).divide(other);
	              break;

	        case 1:
	        case 2:
		      // A zero exact divisor raises error 18 with this value's text; the float and double
		      // branches leave zero division to those classes.
		      if (other.isZero())
			  throw new XPathDataModelException(
                                        18, new String[] {getStringValue()},
                                        new ArrayItemIterator(new Item[] {this, other}), (Exception) null
                                        );
                      answer = new AtomicDecimalValue(divideTrimmed(this.value, otherNumeric.toDecimal()));
	              break;
		}
	} else {
	    // Dividing a number by a non-numeric quantity, such as a duration, raises error 14.
	    throw new XPathDataModelException(
                  14, (String[]) null, new ArrayItemIterator(new Item[] {this, other}), (Exception) null
                  );
	}

	return answer;
    }


    /**
     * Same dispatch as multiply, with exact BigDecimal addition for codes 1 and 2; _subtract below
     * follows it too.
     */
    public AtomicNumericValue _add(AtomicNumericValue other) throws XPathException {

	AtomicNumericValue answer = null;

	switch (other.m_numericType) {

	    case 3:
                  answer = AtomicFloatValue.valueOf(toFloat())._add(other);
	          break;

	    case 4:
	          answer = AtomicDoubleValue.valueOf(toDouble())._add(other);
	          break;

	    case 1:
	    case 2:
		  answer = new AtomicDecimalValue(this.value.add(other.toDecimal()));
	          break;
	}

	return answer;
    }


    public AtomicNumericValue _subtract(AtomicNumericValue other) throws XPathException {

	AtomicNumericValue answer = null;

	switch (other.m_numericType) {

	    case 3:
                  answer = AtomicFloatValue.valueOf(toFloat())._subtract(other);
	          break;

	    case 4:
	          answer = AtomicDoubleValue.valueOf(toDouble())._subtract(other);
	          break;

	    case 1:
	    case 2:
		  answer = new AtomicDecimalValue(this.value.subtract(other.toDecimal()));
	          break;
	}

	return answer;
    }


    final Object toXSDecimal() {
	return new XSDecimal(value);
    }


    public AtomicNumericValue negate() {
	return valueOf(value.negate());
    }


    public int compareTo(AtomicNumericValue other) {
	// The argument must be an AtomicDecimalValue or the cast fails; the ordering ignores scale.
	AtomicDecimalValue otherDecimal = (AtomicDecimalValue)other;
	return value.compareTo(otherDecimal.value);
    }


    /**
     * 1 / 4 is computed as 0.25 followed by 28 zeros at scale 30 and returned as 0.25, while 1 / 3
     * keeps all 30 digits of threes.
     */
    private static BigDecimal divideTrimmed(BigDecimal dividend, BigDecimal divisor) {
	if (dividend.compareTo(ZERO.value) == 0)
	    return ZERO.value;

	final int divisionScale = 30;
	BigDecimal quotient = dividend.divide(divisor, divisionScale, BigDecimal.ROUND_HALF_UP);
	int scale = quotient.scale();
	BigInteger unscaledValue = quotient.unscaledValue();
	final int signum = unscaledValue.signum();
	// Zeros are stripped from the magnitude and the sign is put back afterwards, so negative
	// quotients are trimmed the same way.
	if ( signum < 0 )
	    unscaledValue = unscaledValue.negate();

	// Compute the number of trailing zeros in the decimal portion of the result.
	int numberOfTrailingZero = 0;
	// The scale bound stops at the decimal point, so 10 / 2 loses all 30 fractional zeros and
	// returns 5 at scale 0.
	while (unscaledValue.compareTo(BigInteger.ZERO) > 0 && numberOfTrailingZero < scale && unscaledValue.mod(AtomicIntegerValue.TEN.toInteger()).compareTo(BigInteger.ZERO) <= 0) {
	    unscaledValue = unscaledValue.divide(AtomicIntegerValue.TEN.toInteger());
	    numberOfTrailingZero++;
	}

	if ( signum < 0 )
	    unscaledValue = unscaledValue.negate();

	// When no trailing zero was found the rounded quotient is returned unchanged.
	return numberOfTrailingZero > 0 ? new BigDecimal(unscaledValue, scale-numberOfTrailingZero) : quotient;
    }


    public boolean isZero() {
        // compareTo ignores scale, so 0.00 counts as zero here although equals would reject it.
        return ZERO.value.compareTo(value) == 0;
    }

}
