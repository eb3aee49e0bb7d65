/*
 * Wraps an immutable Float as an XPath numeric atomic value, parses lexical floats through the
 * shared vanilla validator, and formats them back to strings. Arithmetic with integer, decimal or
 * float operands is done in float precision, while a double operand promotes this value to
 * AtomicDoubleValue and hands the operation over to it. getStringValue uses fixed notation for
 * magnitudes from 0.000001 up to but excluding 1000000 and scientific notation elsewhere. It gets
 * the exact binary expansion from toDecimal and the digit text from decimalStringOf and
 * AtomicDecimalValue. Every constructor rejects a type whose primitive id is not 5.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * This class provides an implementation of <code>AtomicValue</code> based on a
 * <code>java.lang.Float</code>.
 */
public final class AtomicFloatValue extends AtomicNumericValue {

    /**
     * Shared instances built through valueOf during class initialisation, so they carry the
     * vanilla corpus and its float type.
     */
    public static final AtomicFloatValue NaN = valueOf(Float.NaN);
    public static final AtomicFloatValue NEGATIVE_ZERO = valueOf(-0.0F);

    /**
     * Public constructor for a caller-chosen type; the Float also goes to the superclass form that
     * takes an object and may throw XPathException, and a primitive id other than 5 raises
     * XPathRuntimeException.
     */
    public AtomicFloatValue(SchemaCorpus corpus, int xpathTypeId, Float value) throws XPathException {
        super(corpus, xpathTypeId, NUMERIC_FLOAT, value);
        if (m_xpathPrimTypeId != 5) {
            throw new XPathRuntimeException("The primitive type of id " + m_xpathPrimTypeId
                                            + " is not a float type.");
        }
        m_value = value;
    }

    public static AtomicFloatValue valueOf(float value) {
        return new AtomicFloatValue(value);
    }

    /**
     * Validates the text against VANILLA_FLOAT_TYPE; a validation failure becomes
     * DATATYPE_VALIDATION_ERROR carrying the source, and on success the typed value is read as a
     * Float and rewrapped under the vanilla type.
     */
    public static AtomicFloatValue valueOf(String source) throws XPathException {
        SimpleTypeValidationInfo info = new SimpleTypeValidationInfo();
        try {
            m_vanillaValidator.validate(source, VANILLA_FLOAT_TYPE, info);
        } catch (SchemaValidatorException ex) {
        throw new XPathDataModelException(XPathDataModelException.DATATYPE_VALIDATION_ERROR, new String[] {source}, (ItemIterator) null, null);
        }
        Float value = (Float)((AtomicTypedValue)info.getTypedValue()).getValue();
        return valueOf(value.floatValue());
    }

    /**
     * Package-level constructor used by _makeGeneralized; unlike the public one it skips the
     * object-taking superclass constructor and throws nothing checked.
     */
    AtomicFloatValue(Float value, SchemaCorpus corpus, int xpathTypeId) {
        super(corpus, xpathTypeId, NUMERIC_FLOAT);
        if (m_xpathPrimTypeId != 5) {
            throw new XPathRuntimeException("The primitive type of id " + m_xpathPrimTypeId
                                            + " is not a float type.");
        }
        m_value = value;
    }

    private AtomicFloatValue(float value) {
        this(new Float(value));
    }

    /**
     * Defaults to the vanilla corpus and the type it reports for id 5 in the vanilla schema, which
     * is what every valueOf result carries.
     */
    private AtomicFloatValue(Float value) {
        this(value, m_vanillaCorpus, m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, 5));
    }

    /**
     * Float.equals compares bit patterns, so NaN equals NaN here while 0.0 and -0.0 differ; XPath
     * value comparison goes through equalsTo and numericCompare instead.
     */
    public boolean equals(Object other) {
        if (!(other instanceof AtomicFloatValue))
            return false;
        Float otherValue = ((AtomicFloatValue) other).m_value;
        return m_value.equals(otherValue);
    }

    public int hashCode() {
        return m_value.hashCode();
    }

    Object getValue() {
        return m_value;
    }

    /** @see com.belnonex.xml.xpath2.dm.AtomicValue#getStringValue() */
    public String getStringValue() {
        // NaN has no sign to print, so it is handled before the sign bit is examined.
        if (m_value.isNaN())
            return "NaN";
        float value = m_value.floatValue();
        // Reading the sign bit rather than testing value < 0 also catches -0.0; clearing it leaves
        // value as the magnitude, and the minus is added back at the end.
        int intval = Float.floatToIntBits(value);
        boolean negative = (intval & 0x80000000) != 0;
        if (negative) {
            intval &= 0x7fffffff;
            value = Float.intBitsToFloat(intval);
        }
        if (m_value.isInfinite()) {
            return negative ? "-INF" : "INF";
        }
        // Exponent and mantissa bits both zero means a zero, printed as 0 or -0 without going
        // through BigDecimal.
        if (((intval & 0x7fffff) == 0) && ((intval & 0x7f800000) == 0))
            return negative ? "-0" : "0";
        // NaN and infinities have already returned, so the conversion here receives a finite
        // non-zero magnitude.
        BigDecimal distDecimal = null;
        try {
            distDecimal = toDecimal(value);
        } catch (XPathException xex) {
        }
        if (0.000001 <= value && value < 1000000.0) { // Notation::FIXED;
            if (distDecimal.signum() != 0) {
                // Rounds the exact expansion to 7 significant digits, half up on the eighth, then
                // pads with zeros so the unscaled length and the scale stay unchanged. For 0.1f
                // the expansion is 0.100000001490116119384765625, 27 digits at scale 27; the
                // eighth digit is 0, so 1000000 is kept and padded back to 27 digits.
                byte precision = 7;
                int scale = distDecimal.scale();
                String unscaled = distDecimal.unscaledValue().toString();
                int unscaledLength = unscaled.length();
                int extra = unscaledLength - precision;
                if (extra > 0) {
                    int firstExtra = unscaled.charAt(precision) - '0';
                    String remove = unscaled.substring(0, precision);
                    if (firstExtra > 4) {
                        BigInteger bi = new BigInteger(remove);
                        bi = bi.add(BigInteger.ONE);
                        remove = bi.toString();
                        if (remove.length() > precision) {
                        }
                    }
                    for (int i = 0; i < extra; i++) {
                        remove = remove + "0";
                    }
                    BigInteger bi = new BigInteger(remove);
                    distDecimal = new BigDecimal(bi, scale);
                }
            }
            // The rounded magnitude is formatted by AtomicDecimalValue and the sign restored as a
            // leading minus.
            return negative ? "-" + AtomicDecimalValue.valueOf(distDecimal).getStringValue() : AtomicDecimalValue
                    .valueOf(distDecimal).getStringValue();
        } else { // Notation::SCIENTIFIC;
            String result = null;
            // Trailing zeros are dropped from the unscaled digits, lowering scale once for each,
            // so digits times ten to the minus scale still equals the magnitude.
            int scale = distDecimal.scale();
            String unscaled = distDecimal.unscaledValue().toString();
            int last = unscaled.length() - 1;
            while (last > 0 && unscaled.charAt(last) == '0') {
                scale--;
                last--;
            }
            last++;
            String digits = unscaled.substring(0, last);
            // Beyond 9 significant digits the tail is cut off without rounding and the scale
            // lowered by the same count.
            int precision = 9;
            int extra = last - precision;
            if (extra > 0) {
                digits = digits.substring(0, 9);
                scale -= extra;

                // When the eighth kept digit is 0, 1 or 9, a shorter 8-digit candidate is tried:
                // the first eight digits, and for 1 or 9 that number moved down or up by one. The
                // shorter text wins, with ties keeping the moved one. It is used only if it parses
                // back to this exact value; otherwise the 9 digits stay, minus trailing zeros.
                char digit8 = digits.charAt(7);
                if (digit8 == '1' || digit8 == '9' || digit8 == '0') {
                    String str1 = digits.substring(0, 8);
                    str1 = new BigInteger(str1).toString();
                    String downDigits = str1;
                    // Eight digits instead of nine means one fewer place after the point, hence
                    // scale minus one.
                    int downScale = scale - 1;
                    last = downDigits.length() - 1;
                    while (last > 0 && downDigits.charAt(last) == '0') {
                        --downScale;
                        --last;
                    }
                    ++last;
                    downDigits = downDigits.substring(0, last);
                    String downResult = decimalStringOf(downDigits, downScale);

                    String upDigits;
                    String upResult;
                    int upScale;
                    if (digit8 == '1' || digit8 == '9') {
                        String str2;
                        if (digit8 == '1')
                            str2 = new BigInteger(str1).subtract(BigInteger.ONE).toString();
                        else
                            str2 = new BigInteger(str1).add(BigInteger.ONE).toString();

                        upScale = scale - 1;
                        last = str2.length() - 1;
                        while (last > 0 && str2.charAt(last) == '0') {
                            --upScale;
                            --last;
                        }
                        ++last;
                        upDigits = str2.substring(0, last);
                        upResult = decimalStringOf(upDigits, upScale);
                        if (downResult.length() < upResult.length()) {
                            upDigits = downDigits;
                            upScale = downScale;
                            upResult = downResult;
                        }
                    } else {
                        upDigits = downDigits;
                        upScale = downScale;
                        upResult = downResult;
                    }

                    // Round-trip check: the candidate is accepted only when Float.parseFloat maps
                    // it back to the same magnitude.
                    if (Float.parseFloat(upResult) == value) {
                        digits = upDigits;
                        scale = upScale;
                    } else {
                        last = digits.length() - 1;
                        while (last > 0 && digits.charAt(last) == '0') {
                            --scale;
                            --last;
                        }
                        ++last;
                        digits = digits.substring(0, last);
                    }
                } else {
                    // Any other eighth digit keeps the 9 truncated digits, again stripped of
                    // trailing zeros.
                    last = digits.length() - 1;
                    while (last > 0 && digits.charAt(last) == '0') {
                        --scale;
                        --last;
                    }
                    ++last;
                    digits = digits.substring(0, last);
                }
            }
            last = digits.length();
            String firstDigit = digits.substring(0, 1);
            String remaining;
            if (last == 1)
                remaining = "0";
            else
                remaining = digits.substring(1, last);
            // With n digits meaning digits times ten to the minus scale, the exponent is n minus
            // one minus scale. 123456789f is exactly 123456792, 9 digits at scale 0, giving
            // 1.23456792E8; 1.0E7f strips to the digit 1 at scale -7, and a lone digit gets
            // remaining 0, giving 1.0E7.
            int exponent = last - (scale + 1);
            result = firstDigit + "." + remaining + "E" + exponent;
            return negative ? "-" + result : result;
        }
    }

    /**
     * Rewraps the same Float under another corpus and type; the constructor throws if that type's
     * primitive id is not 5.
     */
    protected final AtomicValue _makeGeneralized(SchemaCorpus corpus, int xpathTypeId) {
        return new AtomicFloatValue(m_value, corpus, xpathTypeId);
    }

    /**
     * Float.intValue truncates toward zero, maps NaN to 0 and clamps values outside the int range.
     */
    public int toInt() {
        return m_value.intValue();
    }

    /**
     * Goes through the exact decimal, so NaN and infinities raise the toDecimal error; halves
     * round away from zero, 2.5 giving 3 and -2.5 giving -3.
     */
    public int toRoundedInt() throws XPathException {
        BigDecimal value = toDecimal();
        BigDecimal rounded = value.setScale(0, BigDecimal.ROUND_HALF_UP);
        return rounded.intValue();
    }

    public AtomicBooleanValue toEBV() {
        float value = m_value.floatValue();
        // Both zeros compare equal to 0.0, so either zero and NaN give false and every other
        // value, infinities included, gives true.
        boolean ebv = value != 0.0 && !Float.isNaN(value);
        return AtomicBooleanValue.valueOf(ebv);
    }

    public double toDouble() {
        return m_value.doubleValue();
    }

    public float toFloat() {
        return m_value.floatValue();
    }

    public BigDecimal toDecimal() throws XPathException {
        return toDecimal(m_value.floatValue());
    }

    /**
     * new BigDecimal(float) widens to double and keeps the full binary expansion; its
     * NumberFormatException, raised for NaN or infinity, is mapped to the data model error.
     */
    private static BigDecimal toDecimal(float value) throws XPathException {
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            throw new XPathDataModelException(XPathDataModelException.INSTANTIATING_DECIMAL_WITH_NaN_OR_INF, new String[0], (ItemIterator) null, e);
        }
    }

    /**
     * Truncates toward zero through an exact decimal, 2.9f giving 2 and -2.9f giving -2; NaN and
     * infinities raise the integer-specific error.
     */
    public BigInteger toInteger() throws XPathException {
        try {
            return ( (new BigDecimal(m_value.doubleValue()) ).toBigInteger());
        } catch (NumberFormatException e) {
            throw new XPathDataModelException(XPathDataModelException.INSTANTIATING_INTEGER_WITH_NaN_OR_INF, new String[0], (ItemIterator) null, e);
        }
    }

    /**
     * Only a value comparing below 0.0 is replaced, so -0.0 and NaN return this unchanged.
     */
    public AtomicNumericValue abs() {
        float value;
        if ( (value = m_value.floatValue()) < 0.0)
            return valueOf(Math.abs(value));
        return this;
    }

    public boolean isNaN() {
        return m_value.isNaN();
    }

    public boolean isInfinity() {
        return m_value.isInfinite();
    }

    /**
     * Integer, decimal and float operands are narrowed with toFloat and multiplied in float; a
     * double operand promotes this value to double and delegates, and any other numeric type
     * yields null.
     */
    public AtomicQuantity multiply(AtomicNumericValue other) throws XPathException {
        switch (other.m_numericType) {
        case NUMERIC_INTEGER:
        case NUMERIC_DECIMAL:
        case NUMERIC_FLOAT:
            return valueOf(m_value.floatValue() * other.toFloat());
        case NUMERIC_DOUBLE:
            return AtomicDoubleValue.valueOf(toDouble()).multiply(other);
        default:
            return null;
        }
    }

    /**
     * Float division throws nothing for a zero divisor, giving an infinity or NaN instead; a
     * non-numeric quantity raises INVALID_OPERAND carrying both items.
     */
    public AtomicQuantity divide(AtomicQuantity other) throws XPathException {
        if (other.isNumeric()) {
            AtomicNumericValue operand = (AtomicNumericValue) other;
            switch (operand.m_numericType) {
            case NUMERIC_INTEGER:
            case NUMERIC_DECIMAL:
            case NUMERIC_FLOAT:
                return valueOf(m_value.floatValue() / operand.toFloat());
            case NUMERIC_DOUBLE:
                return AtomicDoubleValue.valueOf(toDouble()).divide(operand);
            default:
                return null;
            }
        } else {
            throw new XPathDataModelException(XPathDataModelException.INVALID_OPERAND, (String[])null,
                                              new ArrayItemIterator(new Item[] {this, other}), null);
        }
    }

    /**
     * Same promotion as multiply: float arithmetic unless the operand is a double.
     */
    public AtomicNumericValue _add(AtomicNumericValue other) {
        switch (other.m_numericType) {
        case NUMERIC_INTEGER:
        case NUMERIC_DECIMAL:
        case NUMERIC_FLOAT:
            return valueOf(m_value.floatValue() + other.toFloat());
        case NUMERIC_DOUBLE:
            return AtomicDoubleValue.valueOf(toDouble())._add(other);
        default:
            return null;
        }
    }

    public AtomicNumericValue _subtract(AtomicNumericValue other) {
        switch (other.m_numericType) {
        case NUMERIC_INTEGER:
        case NUMERIC_DECIMAL:
        case NUMERIC_FLOAT:
            return valueOf(m_value.floatValue() - other.toFloat());
        case NUMERIC_DOUBLE:
            return AtomicDoubleValue.valueOf(toDouble())._subtract(other);
        default:
            return null;
        }
    }

    final Object getValidatableObject() {
        return m_value;
    }

    public AtomicNumericValue negate() {
        return valueOf( -m_value.floatValue());
    }

    /**
     * Float.compareTo orders -0.0 before 0.0 and NaN after everything; the cast requires another
     * AtomicFloatValue, which numericCompare ensures by converting mixed operands first.
     */
    public int compareTo(AtomicNumericValue other) {
        AtomicFloatValue another = (AtomicFloatValue) other;
        return m_value.compareTo(another.m_value);
    }

    /**
     * NaN on either side is never equal here, unlike compareTo, which reports NaN equal to NaN.
     */
    public boolean equalsTo(AtomicNumericValue other) {
        AtomicFloatValue another = (AtomicFloatValue) other;
        if (!isNaN() && !another.isNaN()) {
            return compareTo(another) == 0;
        }
        return false;
    }

    /**
     * Float comparison counts -0.0 as zero too, which lets numericCompare treat 0 and -0 as equal
     * although compareTo orders them.
     */
    public boolean isZero() {
        return 0.0f == m_value.floatValue();
    }

    /**
     * the rep value of this object.
     */
    private final Float m_value;

}
