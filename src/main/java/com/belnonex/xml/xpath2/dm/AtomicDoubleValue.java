/*
 * Wraps a Java Double as an immutable xs:double atomic value for the XPath data model. Instances
 * come from the public constructors, the valueOf factories and the arithmetic methods, each of
 * which yields a new object, so shared constants are never returned by a factory. getStringValue
 * prints the canonical lexical form: decimal notation for magnitudes from 1e-6 up to 1e6, and
 * mantissa-and-exponent notation for all other values. Each form aims at the shortest digit string
 * that parses back to the same double. Equality, comparison and conversion delegate to Double,
 * BigDecimal and the shared vanilla corpus and validator from the superclass.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 *
 * The class representing an XML Schema type of primitive
 * <code>xs:double</code>.
 * This class is a non-derived immutable atomic data class; therefore,
 * once instantiated, it has no setter methods to change existing objects.
 *
 */
public final class AtomicDoubleValue
    extends AtomicNumericValue
{

  /**
   * Shared NaN instance. valueOf builds a new object on every call, so callers must compare
   * against it with equals and not with ==.
   */
  public static final AtomicDoubleValue NaN;

  /**
   * abs returns this for both +0 and -0, so the absolute value of negative zero comes out as
   * positive zero.
   */
  private static final AtomicDoubleValue POSITIVE_ZERO;

  public static final AtomicDoubleValue NEGATIVE_ZERO;

  static {
    POSITIVE_ZERO = valueOf(0.0d);

    // this cannot be POSITIVE_ZERO in order to hold the distinction
    // between +0 and -0.
    NEGATIVE_ZERO = valueOf(-0.0d);

    NaN = valueOf(Double.NaN);
  }

  private final Double m_value;

  /**
   * The superclass resolves the primitive type id from corpus and schema. Any type whose primitive
   * id is not 6 is rejected after construction with an XPathRuntimeException.
   */
  public AtomicDoubleValue(SchemaCorpus corpus, int schema, Double value)
      throws XPathException {
    super(corpus, schema, (short) 4,
          value);
    if (m_xpathPrimTypeId != 6)
    {
      throw new XPathRuntimeException(
        "The primitive type of id " + m_xpathPrimTypeId
        + " is not a double type.");
    }
    m_value = value;
  }

  /**
   * Always allocates a new instance, even for NaN or zero.
   */
  public static AtomicDoubleValue valueOf(double value)
  {
    return new AtomicDoubleValue(value);
  }

  /**
   * The lexical form is checked with the shared vanilla validator against the vanilla double type.
   * A rejected string becomes an XPathDataModelException carrying the lexical as its argument. An
   * accepted string is rebuilt from the validator's typed value through valueOf(double).
   */
  public static AtomicDoubleValue valueOf(String lexical)
      throws XPathException
  {
    SimpleTypeValidationInfo validInfo = new SimpleTypeValidationInfo();
    try
    {
      m_vanillaValidator.validate(lexical, VANILLA_DOUBLE_TYPE, validInfo);
    }
    catch (SchemaValidatorException e)
    {
      throw new XPathDataModelException(XPathDataModelException.DATATYPE_VALIDATION_ERROR,
          new String[]{lexical}, (ItemIterator) null, null);
    }
    AtomicTypedValue atomic = (AtomicTypedValue) validInfo.getTypedValue();
    return valueOf(((Double) atomic.getValue()).doubleValue());
  }


  /**
   * Same type check as the public constructor, but no value is passed to the superclass.
   * _makeGeneralized and the private constructors use this path to rewrap an existing Double under
   * another corpus or schema.
   */
  AtomicDoubleValue(Double value, SchemaCorpus corpus, int schema)
  {
    super(corpus, schema, (short) 4);
    if (m_xpathPrimTypeId != 6)
    {
      throw new XPathRuntimeException(
        "The primitive type of id " + m_xpathPrimTypeId
        + " is not a double type.");
    }
    m_value = value;
  }

  private AtomicDoubleValue(double value)
  {
    this(new Double(value));
  }

  /**
   * Binds the value to the type with id 6 in the vanilla schema, so values made by valueOf or
   * arithmetic all share that type.
   */
  private AtomicDoubleValue(Double value)
  {
    this(value, m_vanillaCorpus,
          m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema,
                                          6));
  }

  /**
   * Double.equals compares bit patterns, so NaN equals NaN here while +0 and -0 are unequal. This
   * is unlike equalsTo, and it keeps equals consistent with hashCode.
   */
  public boolean equals(Object other)
  {
    if (other instanceof AtomicDoubleValue)
    {
      if (m_value.equals(((AtomicDoubleValue) other).m_value)) return true;
    }
    return false;
  }

  public int hashCode()
  {
    return m_value.hashCode();
  }

  //
  // AtomicValue implementations
  //

  Object getValue()
  {
    return m_value;
  }

  /**
   * Sign, NaN, infinity and zero are handled first. The remaining absolute value is formatted as a
   * decimal inside the range or as a d.dddEn form outside it, and the sign is prefixed at the end.
   */
  public String getStringValue()
  {
    if (m_value.isNaN()) return "NaN";
    double valD = m_value.doubleValue();
    long valueLong = Double.doubleToLongBits(valD);

    // Reads the sign from the raw bits rather than from a comparison, so -0.0 and negative NaN
    // patterns are detected too.
    boolean isNegative = (valueLong & 0x8000000000000000L) != 0;

    if (isNegative)
    {
      // Clearing the sign bit leaves valD as the absolute value, which all later range checks and
      // digit work rely on.
      valueLong = valueLong & 0x7fffffffffffffffL;
      valD = Double.longBitsToDouble(valueLong);
    }
    if (m_value.isInfinite())
    {
      return (isNegative)?"-INF":"INF";
    }
    // Exponent and mantissa bits are all zero only for ±0, which prints as "0" or "-0".
    if ((valueLong & 0x800FFFFFFFFFFFFFL) == 0
        && (valueLong & 0x7ff0000000000000L) == 0)
    {
      return (isNegative)?"-0":"0";
    }
    BigDecimal decPart = null;
    try
    {
      decPart = toDecimal(valD);
    }
    catch (XPathException  e)
    {
      // can not happen.
    }
    // The range test sees the absolute value, so -5.0 is formatted the same way as 5.0 and then
    // prefixed with "-".
    if (1e-6d <= valD && valD < 1e6d)
    {
      if (decPart.signum() != 0)
      {
        // The exact binary expansion from new BigDecimal(double) is replaced by Double.toString's
        // short form. For example, 0.1 would otherwise print as
        // 0.1000000000000000055511151231257827…, but here gives unscaled "1" at scale 1.
        decPart = new BigDecimal(Double.toString(valD));
        int tmp = decPart.scale();
        String tagDigits = decPart.unscaledValue().toString();
        int digitNumber = tagDigits.length();
        // The digits come from the shortest round-tripping form, which has at most 17 significant
        // digits; any longer expansion would be cut to 17.
        int over = digitNumber - 17;
        if (over > 0)
        {
          // round upper.
          String newDigit = tagDigits.substring(0, 17);
          // Dropping `over` trailing digits must lower the scale by the same amount to keep the
          // magnitude. For example, 19 digits at scale 20 become 17 digits at scale 18.
          int newShift = tmp - over;
          BigInteger digit = new BigInteger(newDigit);
          String stringDigit = digit.add(BigInteger.ONE).toString();
          if (stringDigit.length() > 17)
          {
          }
          BigDecimal db
              = new BigDecimal(new BigInteger(stringDigit), newShift);
          AtomicDecimalValue pd = AtomicDecimalValue.valueOf(db);
          int up = pd.getStringValue().length();
          stringDigit = new BigInteger(stringDigit)
              .subtract(BigInteger.ONE).toString();
          db = new BigDecimal(new BigInteger(stringDigit), newShift);
          AtomicDecimalValue pds = AtomicDecimalValue.valueOf(db);
          int down = pds.getStringValue().length();
          // Of the truncated-plus-one and truncated candidates, the one with the shorter decimal
          // string wins, and ties keep the truncated value.
          if (up < down)
          {
            decPart = pd.toDecimal();
          }
          else
          {
            // down result is correct.
            decPart = pds.toDecimal();
          }
        }
      }
      String tmpValue = AtomicDecimalValue.valueOf(decPart).getStringValue();
      return ((isNegative)?"-":"") + tmpValue;
    }
    else
    {
      // Here decPart is the exact expansion of valD. Trailing zeros are stripped while lowering
      // the scale, so for 1e6 the digits "1000000" at scale 0 become "1" at scale -6.
      int tmp = decPart.scale();
      String tagDigits = decPart.unscaledValue().toString();
      int tagStart = 0;
      int tagEnd = tagDigits.length() - 1;
      while (tagStart < tagEnd && tagDigits.charAt(tagEnd) == '0')
      {
        tagEnd--;
        tmp = tmp - 1;
      }
      tagEnd = tagEnd + 1;
      String digit = tagDigits.substring(0, tagEnd);
      tagDigits = digit;
      // More than 17 significant digits means the exact expansion must be shortened. Two 16-digit
      // candidates, the truncated prefix and that prefix plus one, are built with trailing zeros
      // stripped.
      int over = digit.length() - 17;
      if (over > 0)
      {
        // round upper and round down.
        digit = digit.substring(0, 17);
        int newShift = tmp - over;
        String newDigit = digit.substring(0, 16);
        BigInteger digi = new BigInteger(newDigit);
        String stringDigitUp = digi.add(BigInteger.ONE).toString();
        // The candidates keep only 16 of the 17 digits, so their scale is one below newShift. Each
        // stripped trailing zero lowers it by one more.
        int upShift = newShift - 1;
        int endPoint = stringDigitUp.length() - 1;
        while (tagStart < endPoint
               && stringDigitUp.charAt(endPoint) == '0')
        {
          endPoint--;
          upShift--;
        }
        endPoint++;
        stringDigitUp = stringDigitUp.substring(0, endPoint);
        digi = new BigInteger(newDigit);
        String stringDigitDown = digi.toString();
        int downShift = newShift - 1;
        endPoint = stringDigitDown.length() - 1;
        while (tagStart < endPoint
               && stringDigitDown.charAt(endPoint) == '0')
        {
          endPoint--;
          downShift--;
        }
        endPoint++;
        stringDigitDown = stringDigitDown.substring(0, endPoint);

        String upper = decimalStringOf(stringDigitUp, upShift);
        String down = decimalStringOf(stringDigitDown, downShift);
        String selectedStringDigit;
        String selectedDown;
        int selectedShift;
        int tmpSelectedShift;
        // After this choice, upper and selectedStringDigit hold the candidate with the shorter
        // decimal string, with ties going to the rounded-up one. down, stringDigitDown and
        // downShift hold the other candidate.
        if (upper.length() <= down.length())
        {
          selectedStringDigit = stringDigitUp;
          selectedDown = down;
          selectedShift = upShift;
        }
        else
        {
          selectedStringDigit = stringDigitDown;
          stringDigitDown = stringDigitUp;
          selectedDown = upper;
          selectedShift = downShift;
          upper = down;
          down = selectedDown;
          tmpSelectedShift = upShift;
          upShift = downShift;
          downShift = tmpSelectedShift;
        }

        // A candidate is accepted only if parsing it gives back exactly valD. The shorter one is
        // tried first; if neither round-trips, the 17-digit truncation is used.
        if (Double.parseDouble(upper) == valD)// upper
        {
          tagDigits = selectedStringDigit;
          tmp = selectedShift;
        }
        else if (Double.parseDouble(down) == valD)//down
        {
          tagDigits = stringDigitDown;
          tmp = downShift;
        }
        else
        {
           // not round.
           tmp = newShift;
           int end = digit.length() - 1;
           while (tagStart < end && digit.charAt(end) == '0')
           {
             end--;
             tmp = tmp - 1;
           }
           end = end + 1;
           digit = digit.substring(0, end);
           tagDigits = digit;
        }
      }

      digit = tagDigits;
      tagEnd = digit.length();
      String firstDigit = digit.substring(0, 1);
      String secondDigit = "";
      if (tagEnd == 1)
      {
        secondDigit = "0";
      }
      else
      {
        secondDigit = digit.substring(1, tagEnd);
      }
      // The exponent is the digit count minus (scale + 1). For digits "1" at scale -6, that is 1 -
      // (-6 + 1) = 6, giving "1.0E6".
      return ((isNegative)?"-":"") + firstDigit + "." + secondDigit + "E" +
             (tagEnd - (tmp + 1));
    }
  }

  protected final AtomicValue _makeGeneralized(SchemaCorpus corpus,
      int schema) {
	  // The value is kept and only corpus and schema change. The package-private constructor still
	  // enforces the double primitive type.
	  return new AtomicDoubleValue(m_value, corpus, schema);
  }

  //
  // The implementation of the AtomicValue interface
  //
  public int toInt()
  {
    // Uses Java narrowing: the fraction is truncated toward zero, NaN gives 0, and out-of-range
    // values clamp to the int limits.
    return m_value.intValue();
  }

  public int toRoundedInt() throws XPathException
  {
    BigDecimal dec = toDecimal();
    // HALF_UP rounds ties away from zero, so 2.5 gives 3 and -2.5 gives -3. NaN and infinities
    // already fail in toDecimal.
    return dec.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
  }

  public AtomicBooleanValue toEBV()
  {
    double tmpValue = m_value.doubleValue();
    // The effective boolean value is false for +0, -0 and NaN, and true for every other value,
    // including infinities.
    return AtomicBooleanValue.valueOf((tmpValue != 0.0d &&
                                       !Double.isNaN(tmpValue)));
  }

  public double toDouble()
  {
    return m_value.doubleValue();
  }

  public float toFloat()
  {
    return m_value.floatValue();
  }

  public BigDecimal toDecimal() throws XPathException
  {
    return toDecimal(m_value.doubleValue());
  }

  private static BigDecimal toDecimal(double value) throws XPathException
  {
    try
    {
      return new BigDecimal(value);
    }
    catch (NumberFormatException e)
    {
      throw new XPathDataModelException(
          XPathDataModelException.INSTANTIATING_DECIMAL_WITH_NaN_OR_INF,
          new String[] {}, (ItemIterator) null, e);
    }
  }

  public BigInteger toInteger() throws XPathException
  {
    try
    {
      return new BigDecimal(m_value.doubleValue()).toBigInteger();
    }
    catch (NumberFormatException e)
    {
      throw new XPathDataModelException(
          XPathDataModelException.INSTANTIATING_INTEGER_WITH_NaN_OR_INF,
          new String[] {}, (ItemIterator) null, e);
    }
  }

  public AtomicNumericValue abs()
  {
    double d = m_value.doubleValue();
    // -0.0 < 0.0 is false, so negative zero falls through to the zero branch and yields
    // POSITIVE_ZERO. NaN reaches the last branch and returns itself.
    if (d < 0.0) return valueOf(Math.abs(d));
    else if (isZero()) return POSITIVE_ZERO;
    else return this;
  }

  public boolean isNaN()
  {
    return m_value.isNaN();
  }

  public boolean isInfinity()
  {
    return m_value.isInfinite();
  }

  public AtomicQuantity multiply(AtomicNumericValue other)
    throws XPathException
  {
    return new AtomicDoubleValue(m_value.doubleValue() * other.toDouble());
  }

  public AtomicQuantity divide(AtomicQuantity other)
    throws XPathException
  {
    // Division by zero follows IEEE rules, for example 1/0 gives INF and 0/0 gives NaN. Only
    // non-numeric operands raise INVALID_OPERAND, with both operands attached.
    if (other.isNumeric())
    {
      return new AtomicDoubleValue(m_value.doubleValue() /
                       ((AtomicNumericValue) other).toDouble());
    }
    throw new XPathDataModelException(XPathDataModelException.INVALID_OPERAND,
        (String[]) null,
        (ItemIterator)
        new ArrayItemIterator(new Item[]{this, other}),
        (Exception) null);
  }

  public AtomicNumericValue _add(AtomicNumericValue other)
  {
    return valueOf(m_value.doubleValue() + other.toDouble());
  }

  public AtomicNumericValue _subtract(AtomicNumericValue other)
  {
    return valueOf(m_value.doubleValue() - other.toDouble());
  }

  //
  // AtomicQuantity implementation
  //

  final Object getValidatableObject() {
    return m_value;
  }

  //
  // Reference implementation
  //

  public AtomicNumericValue negate()
  {
    return valueOf(-m_value.doubleValue());
  }

  public int compareTo(AtomicNumericValue other)
  {
    // Casts without checking, so other must itself be an AtomicDoubleValue. Double.compareTo
    // orders -0 before +0 and NaN above every other value.
    AtomicDoubleValue o = (AtomicDoubleValue) other;
    return m_value.compareTo(o.m_value);
  }

  public boolean equalsTo(AtomicNumericValue other)
  {
    // Primitive == makes +0 equal to -0 and NaN unequal to everything, itself included, unlike
    // equals.
    return m_value.doubleValue() == ((AtomicDoubleValue) other).m_value.doubleValue();
  }

  public boolean isZero()
  {
    // True for -0.0 as well, since 0.0 == -0.0.
    return 0.0d == m_value.doubleValue();
  }
}
