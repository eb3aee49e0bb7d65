/*
 * Holds an xs:decimal as an exact BigDecimal and implements the numeric operations on it. Integer
 * and decimal operands are combined exactly, while a float or double operand makes this value
 * convert to that type and hand the operation to AtomicFloatValue or AtomicDoubleValue. Decimal
 * division goes through divideDecimals, which rounds to 30 fractional digits and then strips
 * trailing zeros. getStringValue writes the canonical form without exponent or redundant zeros,
 * and valueOf(String) parses text by validating it against the vanilla decimal type.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.XSDecimal;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class AtomicDecimalValue extends AtomicNumericValue {
  private final BigDecimal m_value;
  
  /**
   * Scale-0 zero, used by the day-time duration code in its zero comparisons and by divideDecimals
   * as its zero result.
   */
  public static AtomicDecimalValue ZERO = 
    valueOf(BigDecimal.valueOf(0));

  /**
   * Fractional digits kept by divideDecimals before trailing zeros are removed.
   */
  private static final int SCALE_FOR_DIVISION = 30;
  
  /**
   * Passes the value to the superclass as an XSDecimal and also keeps it in m_value, after the
   * primitive type id check against 4.
   */
  public AtomicDecimalValue(SchemaCorpus schemaCorpus, 
                            int typeUniqueId, 
                            BigDecimal value) 
    throws XPathException
  {
    super(schemaCorpus, typeUniqueId, (short) 2, new XSDecimal(value));
    
    if (m_xpathPrimTypeId != 4) {
      throw new XPathRuntimeException(new StringBuffer()
        .append("The primitive type of id ")
    		.append(m_xpathPrimTypeId)
    	  .append(" is not a decimal type.").toString());
    }
    
    m_value = value;
  }
  
  public static AtomicDecimalValue valueOf(BigDecimal value) {
    return new AtomicDecimalValue(value);
  }
  
  /**
   * Text the vanilla validator rejects becomes a DATATYPE_VALIDATION_ERROR carrying that text;
   * accepted text is unwrapped from the validator's typed value to its BigDecimal.
   */
  public static AtomicDecimalValue valueOf(String value) 
    throws XPathException
  {
    SimpleTypeValidationInfo validationInfo =
                               new SimpleTypeValidationInfo();
                               
    try {
      m_vanillaValidator.validate(value, VANILLA_DECIMAL_TYPE, validationInfo);
    }
    catch (SchemaValidatorException e) {
      throw new XPathDataModelException(
                  XPathDataModelException.DATATYPE_VALIDATION_ERROR,
                  new String[] { value },
                  (ItemIterator) null, 
                  null);
    }
    
    return valueOf(((XSDecimal)((AtomicTypedValue)validationInfo.getTypedValue()).getValue()).getValue());
  }
  
  AtomicDecimalValue(BigDecimal value, 
                     SchemaCorpus schemaCorpus, 
                     int typeUniqueId) 
  {
    super(schemaCorpus, typeUniqueId, (short) 2);
    
    if (m_xpathPrimTypeId != 4) {
      throw new XPathRuntimeException(new StringBuffer()
        .append("The primitive type of id ")
    		.append(m_xpathPrimTypeId)
    	  .append(" is not a decimal type.").toString());
    }
    
    m_value = value; 
  }
  
  private AtomicDecimalValue(BigDecimal value) {
    this(value, m_vanillaCorpus, VANILLA_DECIMAL_TYPE);
  }

  /**
   * BigDecimal.equals also compares scale, so 1.0 and 1.00 are unequal here although compareTo
   * returns 0; hashCode follows the same rule.
   */
  public boolean equals(Object o) { 
    if (o instanceof AtomicDecimalValue) { 
      if (m_value.equals(((AtomicDecimalValue)o).m_value)) { 
        return true;  
      }   
    }   
    return false; 
  }   
  
  public int hashCode() { 
    return m_value.hashCode(); 
  }   

  Object getValue() {
    return m_value;
  }

  /**
   * Builds the text from the unscaled digits and the scale: zero is 0, a negative scale appends
   * zeros (12E+2 gives 1200), trailing fraction zeros are dropped (1.2300 gives 1.23, 5.00 gives
   * 5), and a null value gives the empty string.
   */
  public String getStringValue() {
    BigDecimal d = m_value;
    
    if (d != null) {
      int sig = d.signum();
     
      if (sig == 0) return "0";
      
      boolean minus = sig == -1;
      
      int scale = d.scale();
      String s = d.unscaledValue().abs().toString();
      
      // The number is an integral value
      if (scale < 0) {
        for (int i = scale; i < 0; i++) {
          s += "0";
        }
        return minus? "-" + s: s;
      }
      
      int i = 0;
      int len = s.length();
      
      // Count the trailing zeros of the fraction part.
      while (i < scale) {
        if (s.charAt(len - 1 - i) != '0') {
          break;
        }
        i++;
      }
      
      // The whole fraction part consists of zeros, so the number
      // is an integral value.
      if (i == scale) {
    	String integerPart = scale == 0? s: s.substring(0, len - scale);
        return minus? "-" + integerPart: integerPart;
      }
      
      // Strip the trailing zeros of the fraction part.
      if (i != 0) {
        s = s.substring(0, len -= i);
        scale -= i;
      }
      
      // int number part
      int intPartLen = len - scale;
      // Trace 0.005: digits 5, scale 3, intPartLen -2, so n is 0 and the loop below prefixes two
      // zeros to m, giving 0.005.
      String n, m; // n - int part, m - digit part
      n = intPartLen <= 0? "0": s.substring(0, intPartLen); 
      m = intPartLen <= 0? s: s.substring(intPartLen);
      
      // Put leading zeros in digit part if the number
      // is less than a tenth
      for (i = intPartLen; i < 0; i++) {
        m = "0" + m; 
      }
      return (minus? "-": "") + n + "." + m;
    }
    return "";
  }

  protected final AtomicValue _makeGeneralized(SchemaCorpus schemaCorpus, 
                                                   int typeUniqueId)
  {
    return new AtomicDecimalValue(m_value, schemaCorpus, typeUniqueId);
  }
  
  /**
   * intValue truncates toward zero, so 2.9 gives 2.
   */
  public int toInt() {
    return m_value.intValue();
  }
  
  /**
   * ROUND_HALF_UP rounds ties away from zero, so 2.5 gives 3 and -2.5 gives -3.
   */
  public int toRoundedInt() {
    return m_value.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
  }
  
  /**
   * The effective boolean value is false only when the unscaled value equals
   * AtomicIntegerValue.ZERO's value, and true otherwise.
   */
  public AtomicBooleanValue toEBV() {
    return AtomicBooleanValue.valueOf(m_value.unscaledValue().equals(
                                AtomicIntegerValue.ZERO.getValue())).negate();
  }

  public double toDouble() {
    return m_value.doubleValue();
  }
  
  public float toFloat() {
    return m_value.floatValue();
  }
  
  public BigDecimal toDecimal() {
    return m_value;
  }
  
  public BigInteger toInteger() {
    return m_value.toBigInteger();
  }
  
  public AtomicNumericValue abs() {
    if (m_value.signum() < 0) {
      return valueOf(m_value.abs());
    }
    return this;
  }
 
  /**
   * Integer and decimal factors give an exact decimal product; float and double factors promote
   * this value first, so the result takes the wider type; any other numeric type code gives null.
   */
  public AtomicQuantity multiply(AtomicNumericValue operand) 
    throws XPathException
  {
    switch (operand.m_numericType) {
      case AtomicNumericValue.NUMERIC_INTEGER:
      case AtomicNumericValue.NUMERIC_DECIMAL:
        return new AtomicDecimalValue(m_value.multiply(operand.toDecimal()));
      case AtomicNumericValue.NUMERIC_FLOAT:
        return AtomicFloatValue.valueOf(toFloat()).multiply(operand);
      case AtomicNumericValue.NUMERIC_DOUBLE:
        return AtomicDoubleValue.valueOf(toDouble()).multiply(operand);
      default:
        return null;
    }
  }
  
  /**
   * The zero check covers integer and decimal divisors only; float and double divisions are
   * delegated along with their own handling of zero. Non-numeric divisors are rejected.
   */
  public AtomicQuantity divide(AtomicQuantity operand) 
    throws XPathException
  {
    if (operand.isNumeric()) {
    	AtomicNumericValue numericValue = 
    	  (AtomicNumericValue)operand;
    	
    	switch (numericValue.m_numericType) {
    	  case AtomicNumericValue.NUMERIC_INTEGER:
    	  case AtomicNumericValue.NUMERIC_DECIMAL:
    	    if (operand.isZero()) {
    	      throw new XPathDataModelException(
    	        XPathDataModelException.DIVISION_BY_ZERO, 
    	        new String[] { getStringValue() }, 
    	        new ArrayItemIterator(new Item[] { this, operand }),
    	        null);
    	    }
    	    return new AtomicDecimalValue(divideDecimals(
    	                                    m_value, 
    	                                    numericValue.toDecimal()));
    	  case AtomicNumericValue.NUMERIC_FLOAT:
    	    return AtomicFloatValue.valueOf(toFloat()).divide(numericValue); 
    	  case AtomicNumericValue.NUMERIC_DOUBLE:
    	    return AtomicDoubleValue.valueOf(toDouble()).divide(numericValue);
    	  default:
    	    return null;
    	}
    }
    throw new XPathDataModelException(
      XPathDataModelException.INVALID_OPERAND, 
      null,
      new ArrayItemIterator(new Item[] { this, operand }),
      null);
  }
  
  /**
   * _add and _subtract use the same promotion rule as multiply.
   */
  public AtomicNumericValue _add(AtomicNumericValue operand) 
    throws XPathException
  {
    switch (operand.m_numericType) {
      case AtomicNumericValue.NUMERIC_INTEGER:
      case AtomicNumericValue.NUMERIC_DECIMAL:
        return new AtomicDecimalValue(m_value.add(operand.toDecimal()));
      case AtomicNumericValue.NUMERIC_FLOAT:
        return AtomicFloatValue.valueOf(toFloat())._add(operand);
      case AtomicNumericValue.NUMERIC_DOUBLE:
        return AtomicDoubleValue.valueOf(toDouble())._add(operand);
      default:
        return null;
    }
  }

  public AtomicNumericValue _subtract(AtomicNumericValue operand) 
    throws XPathException
  {
    switch (operand.m_numericType) {
      case AtomicNumericValue.NUMERIC_INTEGER:
      case AtomicNumericValue.NUMERIC_DECIMAL:
        return new AtomicDecimalValue(m_value.subtract(operand.toDecimal()));
      case AtomicNumericValue.NUMERIC_FLOAT:
        return AtomicFloatValue.valueOf(toFloat())._subtract(operand);
      case AtomicNumericValue.NUMERIC_DOUBLE:
        return AtomicDoubleValue.valueOf(toDouble())._subtract(operand);
      default:
        return null;
    }
  }
 
  final Object getValidatableObject() {
    return new XSDecimal(m_value);
  }
  
  public AtomicNumericValue negate() {
    return valueOf(m_value.negate());
  }
  
  /**
   * The cast makes a decimal operand a precondition; BigDecimal.compareTo ignores scale, so 1.0
   * and 1.00 compare equal.
   */
  public int compareTo(AtomicNumericValue operand) {
    AtomicDecimalValue decimalValue = (AtomicDecimalValue)operand;
    return m_value.compareTo(decimalValue.m_value);
  }
  
  /**
   * The divisor must be non-zero, which divide ensures before calling. Trace 1 div 4: the
   * quotient's unscaled value is 25 followed by 28 zeros, and the loop strips those 28, giving 25
   * at scale 2, i.e. 0.25; 10 div 2 loses all 30 and gives 5 at scale 0, while 1 div 3 keeps all
   * 30 threes.
   */
  private static BigDecimal divideDecimals(BigDecimal op1, BigDecimal op2) {
    // A zero dividend always yields zero.
    if (op1.compareTo(ZERO.m_value) == 0) {
      // Returning the scale-0 constant instead of dividing avoids a zero of scale 30, which equals
      // would not match.
      return ZERO.m_value;
    }

    BigDecimal quotient =
      op1.divide(op2, SCALE_FOR_DIVISION, BigDecimal.ROUND_HALF_UP);
    
    int scale = quotient.scale();
    BigInteger i = quotient.unscaledValue();
    
    int sig;
    // The loop only runs while i is positive, so stripping works on the magnitude and the sign is
    // restored afterwards.
    if ((sig = i.signum()) < 0) {
      i = i.negate();
    }
    
    // Strip the trailing zeros of the fraction part.
    int j = 0;      
    while (i.compareTo(BigInteger.ZERO) > 0) {
      // j never passes the scale, so the result's scale stays at 0 or above.
      if (j >= scale ||
            (i.mod(AtomicIntegerValue.TEN.toInteger())).compareTo(
                           BigInteger.ZERO) > 0)
      {
        break;
      }
          
      j++;
      i = i.divide(AtomicIntegerValue.TEN.toInteger());
    }
    
    if (sig < 0) {
      i = i.negate();
    }
    
    // When nothing was stripped the original quotient is returned as is.
    return j > 0? new BigDecimal(i, scale - j): quotient;
  }
  
  /**
   * signum ignores scale, so 0.000 counts as zero here even though equals would not match ZERO.
   */
  public boolean isZero() {
    return m_value.signum() == 0;
  }
}
