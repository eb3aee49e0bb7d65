package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * This class represents the <code>xs:double</code> value.
 **/
public final class AtomicDoubleValue extends AtomicNumericValue
{
    /*------------------------------------------------------------------
      Statics
      ------------------------------------------------------------------*/
    /**
     * The <tt>xs:double</tt> value to represent NaN.
     **/
    public static final AtomicDoubleValue NaN = valueOf(Double.NaN);

    /**
     * The <tt>xs:double</tt> value to represent 0 (zero).
     * <pre>
     *   System.out.println(ZERO.getStringValue()); // => "0"
     * </pre>
     **/
    private static final AtomicDoubleValue ZERO = valueOf(0.0);

    /**
     * The <tt>xs:double</tt> value to represent the negative 0 (zero).
     * <pre>
     *   System.out.println(NEGATIVE_ZERO.getStringValue()); // => "-0"
     * </pre>
     **/
    public static final AtomicDoubleValue NEGATIVE_ZERO = valueOf(-0.0);

    /**
     * A field to keep a double instance.
     **/
    private final Double number;


    /*------------------------------------------------------------------
      Constructors
      ------------------------------------------------------------------*/
    public AtomicDoubleValue(SchemaCorpus corpus, int typeId, Double value)
        throws XPathException
    {
        super(corpus, typeId, (short) 4, value);

        if (m_xpathPrimTypeId != 6)
        {
            throw new XPathRuntimeException("The primitive type of id "
                                            + m_xpathPrimTypeId
                                            + " is not a double type.");
        }
        this.number = value;
    }


    /*------------------------------------------------------------------
      Public instance methods
      ------------------------------------------------------------------*/
    /**
     * Factory method. The returned instance is included in vanilla corpus.
     **/
    public static AtomicDoubleValue valueOf(double value)
    {
        return new AtomicDoubleValue(value);
    }

    /**
     * The static method to create an instance of
     * <code>AtomicDoubleValue</code>.  It validates whether the given
     * string complies lexical representation of the <tt>xs:double</tt>
     * value.
     *
     * @param value a value; MUST comply lexical specification of the
     *                      <tt>xs:double</tt> value.
     * @return an instance of the object
     * @exception XPathException if the given string does not
     *                      comply lexical representation of the type.
     * @see <a href="http://www.w3.org/TR/xmlschema-2/#float">[W3C]XML Schema Part 2: Datatypes Second Edition 3.3.4 float</a>
     * @see <a href="http://www.w3.org/TR/xmlschema-2/#double">[W3C]XML Schema Part 2: Datatypes Second Edition 3.3.5 double</a>
     **/
    public static AtomicDoubleValue valueOf(String value) throws XPathException
    {
        SimpleTypeValidationInfo validationInfo
            = new SimpleTypeValidationInfo();

        try
        {
            m_vanillaValidator.validate(value, VANILLA_DOUBLE_TYPE,
                                        validationInfo);
        }
        catch (SchemaValidatorException e)
        {
            throw new XPathDataModelException(
                    4, new String[]{value}, (ItemIterator) null, null);
        }

        Double doubleRepresentation
            = (Double)(((AtomicTypedValue)validationInfo.getTypedValue())
                       .getValue());

        return valueOf(doubleRepresentation.doubleValue());
    }


    /**
     * The package private constructor. The lexical representation of
     * this value is obtained from an instance of <tt>Double</tt>.
     *
     * @param value an instance of <code>Double</code>
     * @param corpus a schema corpus
     * @param typeId a type id for the corresponding type
     *               contained in the corpus given above
     **/
    AtomicDoubleValue(Double value, SchemaCorpus corpus, int typeId)
    {
        super(corpus, typeId, (short) 4);

        if (m_xpathPrimTypeId != 6)
        {
            throw new XPathRuntimeException("The primitive type of id "
                                            + m_xpathPrimTypeId
                                            + " is not a double type.");
        }

        this.number = value;
    }


    /*------------------------------------------------------------------
      Private constructors
      ------------------------------------------------------------------*/
    /**
     * The private constructor for internal usage. This returns vanilla
     * instance.
     *
     * @param value a <code>double</code> value
     **/
    private AtomicDoubleValue(double value)
    {
        this(new Double(value));
    }


    /**
     * The private constructor for internal usage. This returns vanilla
     * instance.
     *
     * @param value an instance of <code>Double</code>
     **/
    private AtomicDoubleValue(Double value)
    {
        this(value, m_vanillaCorpus,
             m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, 6));
    }


    /*------------------------------------------------------------------
      Methods inherited from Object
      ------------------------------------------------------------------*/
    public boolean equals(Object value)
    {
        if (value instanceof AtomicDoubleValue &&
            number.equals(((AtomicDoubleValue)value).number))
        {
            return true;
        }

        return false;
    }


    public int hashCode()
    {
        return number.hashCode();
    }


    /*------------------------------------------------------------------
      Methods inherited from AtomicValue
      ------------------------------------------------------------------*/
    Object getValue()
    {
        return number;
    }

    /**
     * The <tt>xs:double</tt> value's string representation. Result is
     * <code>String</code> representation described in [XPath 2.0 FO] and
     * <a href="http://www.w3.org/TR/xmlschema-2/#float">[W3C]XML Schema Part 2: Datatypes Second Edition 3.3.4 float</a>. The format of the returned <tt>String</tt> is as follows:
     * <ul>
     *   <li>If the absolute value is less than 10<sup>-6</sup> or greater than or equal to 1.0e6, it is represented in a computerized scientific notation.</li>
     *   <li>If the value is inside the range above, it is represented in a standard decimal form.</li>
     * </ul>
     **/
    public String getStringValue()
    {
        // NaN is tested before the sign is read, because a NaN bit pattern may carry the sign bit
        // and must still print as unsigned "NaN".
        if (number.isNaN()) {
            return "NaN";
        }

        double d = number;

        // The sign comes from the raw bits rather than d < 0, because -0.0 < 0 is false. After
        // this block d holds the magnitude and v has no sign bit.
        long v = Double.doubleToLongBits(d);
        boolean minus = (v & 0x8000000000000000L) != 0;
        if (minus) { // clear the sign bit if negative
            v &= 0x7fffffffffffffffL;
            d = Double.longBitsToDouble(v);
        }

        if (number.isInfinite()) {
            return (minus ? "-INF" : "INF");
        }

        // Zero exponent and zero mantissa means plus or minus zero. NaN and the infinities have
        // already returned, so only zero matches here.
        if (((v & 0x000fffffffffffffL) == 0) &&
            ((v & 0x7ff0000000000000L) == 0)) {
            return (minus ? "-0" : "0");
        }

        // new BigDecimal(double) throws only for NaN or infinity, and both are excluded above, so
        // decValue is set on every path below. It holds the exact binary expansion, not a short
        // decimal.
        BigDecimal decValue = null;
        try {
            decValue = decimalOf(d);
        } catch (XPathException ignore) {
        }

        // d is non-negative here, so this tests the magnitude. [1e-6, 1e6) is printed in decimal
        // form and everything else in E notation.
        if (1e-6 <= d &&        // |d| >= 1.0e-6
            d <   1e6 ) {       // |d| <  1.0e6

            // If there are more than 17 significant digits, the first 17 are kept and the
            // truncated prefix and the prefix one unit above are formatted. The shorter string wins, and a
            // tie goes to the lower one. Example for 0.1: the exact value has 55 digits at scale
            // 55, so 38 are dropped, xdigits is "10000000000000000" and the new scale is 17.
            if (decValue.signum() != 0) {
                int    scale    = decValue.scale();
                String digits   = decValue.unscaledValue().toString();
                int    newScale = digits.length() - 17;

                if (newScale > 0) {
                    String xdigits = digits.substring(0, 17);
                    // The prefix scale is the old scale minus the dropped digit count, so both
                    // neighbours stay in the magnitude of d.
                    newScale = scale - newScale; /* digits within 17 */
                    String betterDigits
                        = new BigInteger(xdigits).add(BigInteger.ONE).toString();
                    if (betterDigits.length() > 17) ;

                    AtomicDecimalValue bval = AtomicDecimalValue.valueOf(
                        new BigDecimal(new BigInteger(betterDigits), newScale));
                    int bvlen = bval.getStringValue().length();

                    betterDigits
                        = new BigInteger(xdigits).toString();
                    AtomicDecimalValue sval = AtomicDecimalValue.valueOf(
                        new BigDecimal(new BigInteger(betterDigits), newScale));
                    int smlen = sval.getStringValue().length();
                    /* take the neighbour with the shorter representation */
                    decValue = (bvlen < smlen) ? bval.toDecimal() : sval.toDecimal();
                }
            }

            AtomicDecimalValue adval = AtomicDecimalValue.valueOf(decValue);
            String str = adval.getStringValue();
            // The sign is put back here because d was made non-negative above.
            return (minus ? "-" : "") + str;

        } else { // use E-notaion
            // Trailing zeros are removed while the scale drops by one each time, so the value
            // stays equal. The exponent below needs the digit string without them.
            int scale = decValue.scale();
            String digits = decValue.unscaledValue().toString();

            int decpt = digits.length() - 1; /* ignore trailing zeroes */
            while (decpt > 0 && digits.charAt(decpt) == '0') {
                --decpt;
                --scale;
            }
            digits = digits.substring(0, decpt + 1);

            // If there are more than 17 significant digits, a 16-digit prefix and its successor
            // are tried first. Each gets scale - 1 for the dropped digit.
            int newScale = digits.length() - 17;
            if (newScale > 0) {
                String xdigits = digits.substring(0, 17);
                scale -= newScale; /* digits within 17 */

                String ydigits = xdigits.substring(0, 16);

                /*** digits++ ***/
                String digits1 = new BigInteger(ydigits).add(BigInteger.ONE).toString();
                int scale1 = scale - 1;
                decpt = digits1.length() - 1; /* ignore trailing zeroes */
                while (decpt > 0 && digits1.charAt(decpt) == '0') {
                    --decpt;
                    --scale1;
                }
                digits1 = digits1.substring(0, decpt + 1);

                /*** digits ***/
                String digits2 = new BigInteger(ydigits).toString();
                int scale2 = scale - 1;
                decpt = digits2.length() - 1; /* ignore trailing zeroes */
                while (decpt > 0 && digits2.charAt(decpt) == '0') {
                    --decpt;
                    --scale2;
                }
                digits2 = digits2.substring(0, decpt + 1);

                String str1 = decimalStringOf(digits1, scale1);
                String str2 = decimalStringOf(digits2, scale2);
                // After this swap, str1 is the shorter candidate. On equal length, the incremented
                // prefix stays first.
                if(str1.length() > str2.length()) {
                    String digits0 = digits1;
                    int    scale0  = scale1;
                    String str0    = str1;
                    digits1 = digits2;
                    scale1  = scale2;
                    str1    = str2;
                    digits2 = digits0;
                    scale2  = scale0;
                    str2    = str0;
                }

                // A candidate is accepted only if it parses back to exactly d. This keeps the
                // printed form round-trippable.
                if (Double.parseDouble(str1) == d) {
                    digits = digits1;
                    scale = scale1;
                } else if (Double.parseDouble(str2) == d) {
                    digits = digits2;
                    scale = scale2;
                } else {
                    // Fallback: the 17-digit prefix, whose scale was already reduced above, with
                    // its trailing zeros removed.
                    int decpt3 = xdigits.length() - 1; /* ignore trailing zeros */
                    while (decpt3 > 0 && xdigits.charAt(decpt3) == '0') {
                        --decpt3;
                        --scale;
                    }
                    digits = xdigits.substring(0, decpt3 + 1);
                }
            }

            int nDigits = digits.length();
            String num3 = digits.substring(0, 1);
            String num4 = (nDigits == 1) ? "0" : digits.substring(1, nDigits);
            // Worked example for 1e6: digits "1" and scale -6 give exp = 1 - (-6 + 1) = 6 and
            // "1.0E6". A single digit gets ".0" so a fraction part is always present.
            int exp = nDigits - (scale + 1);
            String numString = num3 + "." + num4 + "E" + exp;
            return (minus ? "-" + numString : numString);
        }
    }


    protected final AtomicValue _makeGeneralized(SchemaCorpus newCorpus,
                                                 int newzchemaId)
    {
        // Same Double under another type. The constructor rejects a type whose primitive id is not
        // 6.
        return new AtomicDoubleValue(number, newCorpus, newzchemaId);
    }


    public int toInt()
    {
        // This is Java narrowing: it truncates toward zero, NaN gives 0, and out-of-range values
        // saturate.
        return number.intValue();
    }


    public int toRoundedInt() throws XPathException
    {
        // Throws for NaN and infinity through toDecimal. HALF_UP rounds 2.5 to 3 and -2.5 to -3.
        return toDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }


    public AtomicBooleanValue toEBV()
    {
        double d = number.doubleValue();
        // Both 0 and -0 compare equal to 0, so both zeros and NaN give false.
        return AtomicBooleanValue.valueOf(d != 0 && !Double.isNaN(d));
    }


    public double toDouble()
    {
        return number.doubleValue();
    }


    public float toFloat()
    {
        return number.floatValue();
    }


    public BigDecimal toDecimal() throws XPathException
    {
        return decimalOf(number.doubleValue());
    }

    private static BigDecimal decimalOf(double value) throws XPathException {
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            throw
                new XPathDataModelException(1,
                                            new String[0],
                                            (ItemIterator) null,
                                            e);
        }
    }


    public BigInteger toInteger() throws XPathException
    {
        try
        {
            // toBigInteger truncates toward zero: 2.7 gives 2 and -2.7 gives -2. NaN and infinity
            // raise error 2.
            return new BigDecimal(number.doubleValue()).toBigInteger();
        }
        catch (NumberFormatException e)
        {
            throw
                new XPathDataModelException(2,
                                            new String[0],
                                            (ItemIterator) null,
                                            e);
        }
    }


    public AtomicNumericValue abs()
    {
        double d = number.doubleValue();

        // -0.0 < 0 is false, so negative zero reaches isZero and comes back as positive ZERO. NaN
        // returns this.
        if (d < 0) {
            return valueOf(Math.abs(d));

        } else {
            if (isZero()) {
                return ZERO;
            }
            return this;
        }
    }


    public boolean isNaN()
    {
        return number.isNaN();
    }


    public boolean isInfinity()
    {
        return number.isInfinite();
    }


    public AtomicQuantity multiply(AtomicNumericValue operand)
        throws XPathException
    {
        // The result is always a vanilla double, whatever numeric type the operand had.
        return new AtomicDoubleValue(number.doubleValue() * operand.toDouble());
    }


    public AtomicQuantity divide(AtomicQuantity operand)
        throws XPathException
    {
        // Division follows IEEE rules: x/0 gives an infinity and 0/0 gives NaN. A non-numeric
        // operand raises error 14 carrying both items.
        if (operand.isNumeric()) {
            return new AtomicDoubleValue(number.doubleValue()
                                         / ((AtomicNumericValue)operand)
                                         .toDouble());
        }

        throw new XPathDataModelException(14,
                                          (String[]) null,
                                          new ArrayItemIterator(new Item[]{this, operand}),
                                          (Exception) null);
    }


    public AtomicNumericValue _add(AtomicNumericValue addend)
    {
        return valueOf(number.doubleValue() + addend.toDouble());
    }


    public AtomicNumericValue _subtract(AtomicNumericValue subtrahend)
    {
        return valueOf(number.doubleValue() - subtrahend.toDouble());
    }


    final Object valueObject()
    {
        return number;
    }


    public AtomicNumericValue negate()
    {
        return valueOf(-(number.doubleValue()));
    }


    public int compareTo(AtomicNumericValue other)
    {
        // Both sides must be doubles or the cast fails. Double.compareTo places -0.0 below 0.0 and
        // treats NaN as equal to NaN, and equalsTo inherits this.
        AtomicDoubleValue o = (AtomicDoubleValue)other;
        return number.compareTo(o.number);
    }


    public boolean equalsTo(AtomicNumericValue other)
    {
        return compareTo((AtomicDoubleValue)other) == 0;
    }


    public boolean isZero()
    {
        // == ignores the sign, so 0.0 and -0.0 both count as zero. NaN does not.
        return 0.0 == number.doubleValue();
    }
}
