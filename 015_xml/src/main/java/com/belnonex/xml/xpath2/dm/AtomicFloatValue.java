/*
 * Holds an xs:float as a boxed Float tied to a schema corpus and type id; the factory methods
 * always produce instances in the vanilla corpus. getStringValue builds the lexical form from the
 * exact binary value. It gives NaN, INF or -INF, and 0 or -0 directly. Magnitudes in [1e-6, 1e6)
 * become a decimal rounded to seven significant digits and formatted by AtomicDecimalValue.
 * Anything else becomes mantissa-and-exponent notation trimmed to the fewest digits that still
 * parse back to the same float. Arithmetic stays in float for operands with numeric type codes 1
 * to 3 and is handed to AtomicDoubleValue for code 4.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * This class represents the <code>float</code> value.
 **/
public final class AtomicFloatValue extends AtomicNumericValue
{
    /*------------------------------------------------------------------
      Statics
      ------------------------------------------------------------------*/
    /**
     * The <tt>xs:float</tt> value to represent NaN.
     * <pre>
     *   AtomicFloatValue fVal = AtomicFloatValue.NaN;
     * </pre>
     **/
    public static final AtomicFloatValue NaN = valueOf(Float.NaN);

    /**
     * The <tt>xs:float</tt> value to represent the negative 0 (zero).
     * <pre>
     *   System.out.println(NEGATIVE_ZERO.getStringValue()); // => "-0"
     * </pre>
     **/
    public static final AtomicFloatValue NEGATIVE_ZERO = valueOf(-0.0f);

    /**
     * A field to keep the number.
     **/
    private final Float number;


    /*------------------------------------------------------------------
      Constructors
      ------------------------------------------------------------------*/
    public AtomicFloatValue(SchemaCorpus corpus, int typeId, Float value)
        throws XPathException
    {
        // The superclass resolves the primitive type from the corpus and type id. Any id other
        // than 5 is refused with an XPathRuntimeException, so a Float value can never sit under a
        // non-float type.
        super(corpus, typeId, (short) 3, value);
        if (m_xpathPrimTypeId != 5)
        {
            throw new XPathRuntimeException("The primitive type of id "
                                            + m_xpathPrimTypeId
                                            + " is not a float type.");
        }
        this.number = value;
    }


    /*------------------------------------------------------------------
      Static factory methods
      ------------------------------------------------------------------*/
    /**
     * Factory method. The returned instance is included in vanilla corpus.
     **/
    public static AtomicFloatValue valueOf(float value)
    {
        // Each call builds a new instance, so callers must not rely on identity between equal
        // values.
        return new AtomicFloatValue(value);
    }

    /**
     * The static method to create an instance of
     * <code>AtomicFloatValue</code>. It validates whether the given
     * string complies lexical representation of the <tt>xs:float</tt>
     * value.
     *
     * @param value a value; MUST comply lexical specification of the
     *                      <tt>xs:float</tt> value.
     * @return an instance of the object
     * @exception XPathException if the given string does not
     *                      comply lexical representation of the type.
     * @see <a href="http://www.w3.org/TR/xmlschema-2/#float">[W3C]XML Schema Part 2: Datatypes Second Edition 3.3.4 float</a>
     * @see <a href="http://www.w3.org/TR/xmlschema-2/#double">[W3C]XML Schema Part 2: Datatypes Second Edition 3.3.5 double</a>
     **/
    public static AtomicFloatValue valueOf(String value) throws XPathException
    {
        // The string is validated against the vanilla float type. Rejected input raises
        // XPathDataModelException code 4 carrying the string. Accepted input is rebuilt through
        // valueOf(float), so the result is always in the vanilla corpus.
        SimpleTypeValidationInfo validationInfo = new SimpleTypeValidationInfo();

        try
        {
            m_vanillaValidator.validate(value, VANILLA_FLOAT_TYPE,
                                        validationInfo);
        }
        catch (SchemaValidatorException e)
        {
            throw new XPathDataModelException(4,
                                              new String[]{value},
                                              (ItemIterator) null,
                                              null);
        }

        Float floatRepresentation
            = (Float)(((AtomicTypedValue)validationInfo.getTypedValue())
                      .getValue());
        return valueOf(floatRepresentation.floatValue());
    }


    /**
     * The package private constructor. The lexical representation of
     * this value is obtained from an instance of <tt>Float</tt>.
     *
     * @param value an instance of <code>Float</code>
     * @param corpus a schema corpus
     * @param typeId a type id for the corresponding type
     *               contained in the corpus given above
     **/
    AtomicFloatValue(Float value, SchemaCorpus corpus, int typeId)
    {
        // Same primitive-type check as the public constructor, but the value is not passed to the
        // superclass and no checked exception is declared.
        super(corpus, typeId, (short) 3);
        if (m_xpathPrimTypeId != 5)
        {
            throw new XPathRuntimeException("The primitive type of id "
                                            + m_xpathPrimTypeId
                                            + " is not a float type.");
        }

        this.number = value;
    }


    /*------------------------------------------------------------------
      Private constructors
      ------------------------------------------------------------------*/
    /**
     * The private constructor for internal usage. This returns
     * vanilla instance.
     *
     * @param value a <code>float</code> value
     **/
    private AtomicFloatValue(float value)
    {
        this(new Float(value));
    }


    /**
     * The private constructor for internal usage. This returns
     * vanilla instance.
     *
     * @param value an instance of <code>Float</code>
     **/
    private AtomicFloatValue(Float value)
    {
        // Looks up type id 5 in the vanilla schema, so this path always passes the primitive-type
        // check.
        this(value, m_vanillaCorpus,
                m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, 5));
    }

    /*------------------------------------------------------------------
      Methods inherited from Object
      ------------------------------------------------------------------*/
    public boolean equals(Object value)
    {
        // Float.equals compares bit patterns: NaN equals NaN, while 0 and -0 are unequal. Corpus
        // and type id are ignored.
        if (value instanceof AtomicFloatValue
            && number.equals(((AtomicFloatValue)value).number))
        {
            return true;
        }
        return false;
    }


    public int hashCode()
    {
        // Consistent with equals because both rely on the Float's bits.
        return number.hashCode();
    }


    /*------------------------------------------------------------------
      Overrides inherited from AtomicValue
      ------------------------------------------------------------------*/
    Object getValue()
    {
        return number;
    }


    public String getStringValue()
    {
        // NaN is handled before the sign is read, so it is never printed with a minus sign.
        if (number.isNaN()) {
            return "NaN";
        }

        float d = number;

        // The sign is read from the raw bits so that -0.0f counts as negative, which d < 0 would
        // miss. After the bit is cleared, d holds the magnitude that every later step uses.
        int v = Float.floatToIntBits(d);
        boolean minus = (v & 0x80000000) != 0;
        if (minus) { // clear the sign bit if negative
            v &= 0x7fffffff;
            d = Float.intBitsToFloat(v);
        }

        if (number.isInfinite()) {
            return (minus ? "-INF" : "INF");
        }

        // Zero exponent bits and zero mantissa bits together mean a signed zero. Subnormals keep a
        // non-zero mantissa and continue below.
        if (((v & 0x007fffff) == 0) &&
            ((v & 0x7f800000) == 0)) {
            return (minus ? "-0" : "0");
        }

        // new BigDecimal(float) widens to double, which is exact, so decValue is the full binary
        // expansion. For example, 0.1f gives 0.100000001490116119384765625.
        BigDecimal  decValue = null;
        try {
            decValue = decimalOf(d);
        } catch (XPathException ignore) {
        }

        if (1e-6 <= d &&       // |d| >= 1.0e-6
            d <  1e6) {        // |d| <  1.0e6
            if (decValue.signum() != 0) {
                int    scale    = decValue.scale();
                String digits   = decValue.unscaledValue().toString();
                // newScale counts the digits beyond the first seven significant ones. For 0.1f the
                // unscaled value has 27 digits at scale 27, so newScale is 20.
                int    newScale = digits.length() - 7;

                if (newScale > 0) {
                    int round = digits.charAt(7) - '0';
                    String rdigits = digits.substring(0, 7);

                    // Rounds half up on the eighth digit. For 0.1f that digit is 0, so the prefix
                    // 1000000 is kept. A carry such as 9999999 + 1 yields eight digits, and the
                    // unchanged scale still places the point correctly.
                    if (round > 4) {
                        String tdigits = new BigInteger(rdigits).add(BigInteger.ONE).toString();
                        if (tdigits.length() > 7) ;
                        rdigits = tdigits;
                    }

                    // Padding restores the original digit count, so the original scale still
                    // places the decimal point. 0.1f becomes 1000000 followed by 20 zeros at scale
                    // 27, which is numerically 0.1.
                    for (int i = 0; i < newScale; i++) {
                        rdigits = rdigits + "0";
                    }

                    decValue = new BigDecimal(new BigInteger(rdigits), scale);
                }
            }

            AtomicDecimalValue adval = AtomicDecimalValue.valueOf(decValue);
            String str = adval.getStringValue();
            return (minus ? "-" + str : str);

        } else { // use E-notaion
            // E-notation path, also taken when d is exactly 1e6. Stripping a trailing zero lowers
            // scale by one, so the value is unchanged: 1.5e6 becomes digits 15 at scale -5.
            int scale = decValue.scale();
            String digits = decValue.unscaledValue().toString();

            int decpt = digits.length() - 1; /* ignore trailing zeroes */
            while (decpt > 0 && digits.charAt(decpt) == '0') {
                --decpt;
                --scale;
            }
            digits = digits.substring(0, decpt + 1);

            // At most nine significant digits are kept. When the eighth digit is 0, 1 or 9, an
            // eight-digit candidate that may be shorter is tried first.
            int newScale = digits.length() - 9;
            if (newScale > 0) {
                boolean brokenEquality = false;
                digits = digits.substring(0, 9);
                scale -= newScale;
                char cc = digits.charAt(7);
                if (cc == '1' || cc == '9' || cc == '0') {
                    String xdigits = digits.substring(0, 8);

                    /*** digits2 ***/
                    String digits2 = new BigInteger(xdigits).toString();
                    // One digit was dropped, so the scale falls by one. Trailing zeros are then
                    // stripped as before.
                    int scale2 = scale - 1;
                    /* remove unnecessary zeros */
                    decpt = digits2.length() - 1; /* ignore trailing zeroes */
                    while (decpt > 0 && digits2.charAt(decpt) == '0') {
                        --decpt;
                        --scale2;
                    }
                    digits2 = digits2.substring(0, decpt + 1);
                    String str2 = decimalStringOf(digits2, scale2);

                    /*** digits1 ***/
                    String digits1 = null;
                    int scale1 = scale - 1;
                    String str1;
                    // For 0 the truncated prefix is the only candidate. For 1 the prefix is
                    // decremented and for 9 it is incremented, pushing the last digit to 0. For
                    // example, 12345671 becomes 1234567 and 12345679 becomes 1234568. The shorter
                    // of the two formatted strings wins.
                    if (cc != '1' && cc != '9') {
                        digits1 = digits2;
                        scale1 = scale2;
                        str1 = str2;
                    } else {
                        if (cc == '1') {    /* round down */
                            digits1 = new BigInteger(xdigits).subtract(BigInteger.ONE).toString();

                        } else {            /* round up */
                            digits1 = new BigInteger(xdigits).add(BigInteger.ONE).toString();
                        }
                        /* removing unnecessary zeros */
                        decpt = digits1.length() - 1; /* ignore trailing zeroes */
                        while (decpt > 0 && digits1.charAt(decpt) == '0') {
                            --decpt;
                            --scale1;
                        }
                        digits1 = digits1.substring(0, decpt + 1);
                        str1 = decimalStringOf(digits1, scale1);

                        /* prefer the shorter representation */
                        if (str2.length() < str1.length()) {
                            digits1 = digits2;
                            scale1 = scale2;
                            str1 = str2;
                        }
                    }

                    // A candidate is accepted only if it parses back to exactly the magnitude d.
                    // Otherwise the nine-digit truncation stands.
                    if (Float.parseFloat(str1) == d) {
                        digits = digits1;
                        scale = scale1;
                        brokenEquality = true;
                    }
                }

                if (!brokenEquality) {
                    int decpt3 = digits.length() - 1; /* ignore trailing zeros */
                    while (decpt3 > 0 && digits.charAt(decpt3) == '0') {
                        --decpt3;
                        --scale;
                    }
                    digits = digits.substring(0, decpt3 + 1);
                }
            }

            // Puts the point after the first digit and uses "0" when only one digit exists. exp =
            // nDigits - (scale + 1), so digits 15 at scale -5 give 1.5E6, and 1e6 gives 1.0E6.
            int nDigits = digits.length();
            String num3 = digits.substring(0, 1);
            String num4 = (nDigits == 1) ? "0" : digits.substring(1, nDigits);
            int exp = nDigits - (scale + 1);
            String numString = num3 + "." + num4 + "E" + exp;
            return (minus ? "-" + numString : numString);
        }
    }


    /**
     * Goes through the package constructor, so the new type id must also resolve to primitive type
     * id 5.
     */
    protected final AtomicValue _makeGeneralized(SchemaCorpus newCorpus,
                                                 int newSchemaTypeId)
    {
        return new AtomicFloatValue(number, newCorpus, newSchemaTypeId);
    }


    /**
     * Java narrowing: truncates toward zero, NaN gives 0, and out-of-range values saturate.
     */
    public int toInt()
    {
        return number.intValue();
    }


    public int toRoundedInt() throws XPathException
    {
        // Rounds the exact decimal half away from zero: 2.5f gives 3 and -2.5f gives -3. NaN and
        // infinities fail in decimalOf with code 1.
        return toDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }


    public AtomicBooleanValue toEBV()
    {
        float d = number.floatValue();
        // Both zeros and NaN are false; every other value, infinities included, is true.
        return AtomicBooleanValue.valueOf(d != 0 && ! Float.isNaN(d));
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
        // Returns the exact binary value, not the shortest string form.
        return decimalOf(number.floatValue());
    }


    private static BigDecimal decimalOf(float value) throws XPathException
    {
        try
        {
            // BigDecimal rejects NaN and infinities with NumberFormatException, which is rethrown
            // as XPathDataModelException code 1.
            return new BigDecimal(value);
        }
        catch (NumberFormatException e)
        {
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
            // Widens to double and truncates toward zero. NaN and infinities raise code 2 rather
            // than code 1.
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
        float f = number.floatValue();

        // Only values that compare below zero produce a new instance; both zeros and NaN return
        // this.
        if (f < 0) {
            return valueOf(Math.abs(f));
        }

        return this;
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
        // Codes 1 to 3 are combined in float arithmetic. For code 4, this value is widened to an
        // AtomicDoubleValue and the double multiply does the work.
        switch (operand.m_numericType) {
        case 1:
        case 2:
        case 3:
            return valueOf(number.floatValue() * operand.toFloat());

        case 4:
            return AtomicDoubleValue.valueOf(toDouble()).multiply(operand);
        }

        return null;
    }


    public AtomicQuantity divide(AtomicQuantity operand)
        throws XPathException
    {
        // Division by zero follows IEEE float rules and yields an infinity or NaN, not an
        // exception. A non-numeric operand raises code 14 carrying both items.
        if (operand.isNumeric()) {
            AtomicNumericValue ret = (AtomicNumericValue)operand;
            switch (ret.m_numericType) {
            case 1:
            case 2:
            case 3:
                return valueOf(number.floatValue() / ret.toFloat());

            case 4:
                return AtomicDoubleValue.valueOf(toDouble()).divide(ret);
            }
            return null;
        }

        throw new XPathDataModelException(14,
                                          (String[]) null,
                                          new ArrayItemIterator(new Item[]{this, operand}),
                                          (Exception) null);
    }


    public AtomicNumericValue _add(AtomicNumericValue addend)
    {
        // Same code dispatch as multiply. A code 4 addend is added in double through
        // AtomicDoubleValue.
        switch (addend.m_numericType) {
        case 1:
        case 2:
        case 3:
            return valueOf(number.floatValue() + addend.toFloat());
        case 4:
            return AtomicDoubleValue.valueOf(toDouble())._add(addend);
        }

        return null;
    }


    public AtomicNumericValue _subtract(AtomicNumericValue subtrahend)
    {
        // Mirrors _add: codes 1 to 3 subtract in float, and code 4 subtracts in double.
        switch (subtrahend.m_numericType) {
        case 1:
        case 2:
        case 3:
            return valueOf(number.floatValue() - subtrahend.toFloat());

        case 4:
            return AtomicDoubleValue.valueOf(toDouble())
                ._subtract(subtrahend);
        }

        return null;
    }


    final Object valueObject()
    {
        return number;
    }


    public AtomicNumericValue negate()
    {
        // Flips the sign bit even for zero, so negating 0 gives a value printed as -0.
        return valueOf(-(number.floatValue()));
    }


    public int compareTo(AtomicNumericValue other)
    {
        // The cast requires another AtomicFloatValue. Float.compareTo orders -0 below 0 and NaN
        // above everything, and treats NaN as equal to itself.
        AtomicFloatValue o = (AtomicFloatValue)other;
        return number.compareTo(o.number);
    }


    public boolean equalsTo(AtomicNumericValue other)
    {
        AtomicFloatValue o = (AtomicFloatValue)other;
        // Unlike compareTo, NaN is never equal to anything here, while 0 and -0 compare equal
        // through the primitive ==.
        if (isNaN() || o.isNaN()) {
            return false;
        }
        return number.floatValue() == o.number.floatValue();
    }


    public boolean isZero()
    {
        // True for both 0 and -0.
        return 0.0f == number.floatValue();
    }
}
