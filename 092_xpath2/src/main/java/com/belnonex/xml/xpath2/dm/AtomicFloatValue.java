package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
  * An immutable <code>Item</code> of XPath <code>xs:float</code> type.
  * <p>
  * It wraps a Java <code>Float</code> value. </p>
  *
**/
public final class AtomicFloatValue extends AtomicNumericValue {
	/** An instance that corresponds xs:float type's NaN value. **/
	public final static AtomicFloatValue NaN = valueOf(Float.NaN);

	/** An instance that corresponds xs:float type's negative 0. **/
	public final static AtomicFloatValue NEGATIVE_ZERO =
		valueOf(-0.0f);


	/**
	* An inheritant constructor for the objects corresponding the float values.
	* 
	**/
	AtomicFloatValue(Float value, SchemaCorpus corpus, int typeId) {
		
		// The (short) 3 is this class's own numeric kind, one of the kinds the arithmetic switches
		// below compute in float.
		super(corpus, typeId, (short) 3);		
		if (m_xpathPrimTypeId != 5)
			throw new XPathRuntimeException(
				"The primitive type of id " 
				+ m_xpathPrimTypeId
				+ " is not a float type.");  

		this.value = value;
		
	}   

	/**
	* A public constructor with the type-id information.
	*
	**/
	public  AtomicFloatValue(
		SchemaCorpus schemaCorpus, int dataTypeId, Float theFloat)
	throws XPathException
	{
		super(schemaCorpus, dataTypeId, (short) 3, theFloat);		
		if (m_xpathPrimTypeId != 5) {
			throw new XPathRuntimeException(
				"The primitive type of id " 
				+ m_xpathPrimTypeId
				+ " is not a float type.");  
		}
		
		this.value = theFloat;
	
	}   

	private AtomicFloatValue(float theFloat) {
		this(new Float(theFloat));
	}

	/**
	* A private constructor typed with the vanilla schema's float type.
	**/
	private AtomicFloatValue(Float theFloat) {
		this(theFloat, m_vanillaCorpus,
			m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, 5));
	}

	/**
	* Return an <code>AtomicFloatValue</code> object that is constructed 
	* from a given value of Java primitive value.
	* 
	**/
	public static AtomicFloatValue valueOf(float theFloat) {
		// Always allocates a new instance; NaN and NEGATIVE_ZERO are not reused, so compare
		// values, not references.
		return new AtomicFloatValue(theFloat);		
	}

	/**
	* Return an <code>AtomicFloatValue</code> object that is constructed 
	* from a given item of Java <code>String</code> type value, validated 
	* against the vanilla <code>xs:float</code> type. 
	*
	**/
	public static AtomicFloatValue valueOf(String stringValue)
	throws XPathException
	{
		SimpleTypeValidationInfo vi = new SimpleTypeValidationInfo();
		try {
			m_vanillaValidator.validate(
				stringValue, AtomicNumericValue.VANILLA_FLOAT_TYPE, vi);
		} catch (SchemaValidatorException ex) {
			throw new XPathDataModelException(
				4, 
				new String[] { stringValue }, null, null);
		}
		
		final Object typedVal = ((AtomicTypedValue) vi.getTypedValue()).getValue();
		return valueOf(((Float) typedVal).floatValue());

	}


	/**
	* Returns a boxed value of <code>xs:float</code>.  
	* 
	**/
	Object getValue() {
		return value;
	}

	/**
	* Returns the canonical lexical representation of this value.
	**/
	public String getStringValue() {
		// NaN is handled first so it never gets a sign prefix.
		if (value.isNaN()) {
			return "NaN";
		}
		float floatValue = value.floatValue();
		// The sign comes from the bit pattern so -0.0f counts as negative, which a < 0 test would
		// miss; floatValue then holds the absolute value.
		int bits = Float.floatToIntBits(floatValue);
		final boolean negative = (bits & 0x80000000) != 0;
		if (negative) {
			bits &= 0x7fffffff;
			floatValue = Float.intBitsToFloat(bits);
		}
		if (value.isInfinite()) {
			return negative ? "-INF" : "INF";
		}
		// With the sign cleared, zero exponent and fraction bits mean zero, giving "0" or "-0".
		if ((bits & 0x7fffff) == 0 && (bits & 0x7f800000) == 0) {
			return negative ? "-0" : "0";
		}
		BigDecimal decimal = null;
		try {
			// Only NaN and infinities make floatToDecimal throw, and both returned above, so
			// decimal is set from here on.
			decimal = floatToDecimal(floatValue);
		} catch (XPathException ex) {}
		if (1e-06 <= floatValue && floatValue < 1E06) {
			// decimal notation, rounded to 7 significant digits
			if (decimal.signum() != 0) {
				int scale = decimal.scale();
				String digits = decimal.unscaledValue().toString();
				int excess;
				// BigDecimal holds the exact binary value: 0.1f is 0.100000001490116119384765625,
				// 27 digits at scale 27. Head "1000000" and eighth digit 0 mean no round-up, and
				// 20 zeros restore the length, leaving 0.1 followed by zeros.
				if ((excess = digits.length() - 7) > 0) {
					int nextDigit = digits.charAt(7) - '0';
					String head = digits.substring(0, 7);
					if (nextDigit > 4) {
						String rounded = new BigInteger(head).add(BigInteger.ONE).toString();
						if (rounded.length() > 7) {}
						head = rounded;
					}
					for (int k = 0; k < excess; k++) {
						head = head + "0";
					}
					decimal = new BigDecimal(new BigInteger(head), scale);
				}
			}
			String stringValue = AtomicDecimalValue.valueOf(decimal).getStringValue();
			return negative ? "-" + stringValue : stringValue;
		}
		// scientific notation: strip trailing zeros of the unscaled digits
		int scale = decimal.scale();
		String digits = decimal.unscaledValue().toString();
		int end = digits.length() - 1;
		while (end > 0 && digits.charAt(end) == '0') {
			end--;
			scale--;
		}
		end++;
		String mantissa = digits.substring(0, end);
		int excess;
		// Past nine significant digits the mantissa is cut, not rounded, to nine, and scale drops
		// by the number cut.
		if ((excess = end - 9) > 0) {
			mantissa = mantissa.substring(0, 9);
			scale -= excess;
			boolean shortened = false;
			char eighth = mantissa.charAt(7);
			// With 0, 1 or 9 as eighth digit, an eight-digit neighbour may end in zeros: the head
			// itself, head minus one for 1, or head plus one for 9. The shorter text wins and is
			// kept only if it parses back to the same float.
			if (eighth == '1' || eighth == '9' || eighth == '0') {
				// try a shorter 8-digit mantissa that still reads back as the same float
				String head = mantissa.substring(0, 8);
				String truncated = new BigInteger(head).toString();
				int truncatedScale = scale - 1;
				int truncatedEnd = truncated.length() - 1;
				while (truncatedEnd > 0 && truncated.charAt(truncatedEnd) == '0') {
					truncatedEnd--;
					truncatedScale--;
				}
				truncatedEnd++;
				String truncatedDigits = truncated.substring(0, truncatedEnd);
				String truncatedString = decimalStringOf(truncatedDigits, truncatedScale);
				int candidateScale = scale - 1;
				String candidateDigits;
				String candidateString;
				if (eighth != '1' && eighth != '9') {
					candidateDigits = truncatedDigits;
					candidateScale = truncatedScale;
					candidateString = truncatedString;
				} else {
					String adjusted = eighth == '1' ? new BigInteger(head).subtract(BigInteger.ONE).toString()
							: new BigInteger(head).add(BigInteger.ONE).toString();
					int adjustedEnd = adjusted.length() - 1;
					while (adjustedEnd > 0 && adjusted.charAt(adjustedEnd) == '0') {
						adjustedEnd--;
						candidateScale--;
					}
					adjustedEnd++;
					candidateDigits = adjusted.substring(0, adjustedEnd);
					candidateString = decimalStringOf(candidateDigits, candidateScale);
					if (truncatedString.length() < candidateString.length()) {
						candidateDigits = truncatedDigits;
						candidateScale = truncatedScale;
						candidateString = truncatedString;
					}
				}
				// floatValue is the absolute value here, matching the unsigned candidate.
				if (Float.parseFloat(candidateString) == floatValue) {
					mantissa = candidateDigits;
					scale = candidateScale;
					shortened = true;
				}
			}
			if (!shortened) {
				int mantissaEnd = mantissa.length() - 1;
				while (mantissaEnd > 0 && mantissa.charAt(mantissaEnd) == '0') {
					mantissaEnd--;
					scale--;
				}
				mantissaEnd++;
				mantissa = mantissa.substring(0, mantissaEnd);
			}
		}
		int length = mantissa.length();
		String first = mantissa.substring(0, 1);
		String rest = length == 1 ? "0" : mantissa.substring(1, length);
		// A single digit still gets ".0". The exponent is digit count minus scale minus one, so
		// "1" at scale -7 gives 1 - (-6) = 7, "1.0E7".
		String result = first + "." + rest + "E" + (length - (scale + 1));
		return negative ? "-" + result : result;
	}

	/**
	* Return a copy of this value typed with the given corpus and type id. 
	* 
	**/
	protected final AtomicValue _makeGeneralized(
		SchemaCorpus corpus, int typeId)
	{
		return new AtomicFloatValue( 
			this.value, corpus, typeId);
	}

	/**
	* Returns an <code>int</code> value represents this 
	* <code>AtomicFloatValue</code> object.
	* 
	* @see #toInteger
	* @see #toRoundedInt
	*
	**/
	public int toInt() {
		// Java narrowing: the fraction is dropped, NaN gives 0, and values beyond int range clamp
		// to the int limits.
		return value.intValue();
	}


	/**
	* Return a rounded <code>int</code> value represents this 
	* <code>AtomicFloatValue</code> object.
	* 
	* @see #toInteger
	* @see #toInt
	*
	**/
	public int toRoundedInt() throws XPathException {
		// NaN and infinities throw from toDecimal. HALF_UP sends ties away from zero (2.5 to 3,
		// -2.5 to -3). intValue keeps only the low 32 bits of larger results.
		return toDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
	}

	public AtomicBooleanValue toEBV() {
		// 0, -0 and NaN are false; every other value, infinities included, is true.
		final float value_ = value.floatValue();
		return AtomicBooleanValue.valueOf(
			value_ != 0.0f && ! Float.isNaN(value_));	
	}

	public double toDouble() {					
		return value.doubleValue();
	}

	public float toFloat() {
		return value.floatValue();
	}

	public BigDecimal toDecimal() throws XPathException {
		
		return floatToDecimal(value.floatValue());
	}

	private static BigDecimal floatToDecimal(float number) 
	throws XPathException
	{
		try {
			return new BigDecimal(number);
		} catch (NumberFormatException ex) {
			throw new XPathDataModelException(
				1
				, new String[0], null, ex);
		}
	}

	public BigInteger toInteger() throws XPathException {
		// The conversion is exact and then truncates toward zero, so -1.7 gives -1.
		try {
			// BigDecimal doesn't support infinity and NaN.
			return (new BigDecimal(value.doubleValue())).toBigInteger();
		} catch (NumberFormatException ex) {
			throw new XPathDataModelException(
				2
				, new String[0], null, ex);
		}
	}

	public AtomicNumericValue abs() {
		final float absValue = this.value.floatValue();
		// NaN fails the < 0 test and is returned as it is.
		return (absValue < 0) ? valueOf(Math.abs(absValue)) : this;
	}

	/**
	* Return whether real number that this <code>AtomicNumericValue</code> 
	* represents is a <code>NaN</code> value or not.
	**/
	public boolean isNaN() {
		return(value.isNaN());
	}

	/**
	* Return whether real number that this <code>AtomicNumericValue</code> 
	* represents is an <code>INF</code> value or not.
	**/
	public boolean isInfinity() {
		return(value.isInfinite());
	}

	public AtomicQuantity multiply(AtomicNumericValue second)
	throws XPathException
	{
		// Kind 4 widens this value and delegates so the result is a double; an unlisted kind
		// yields null, not an exception.
		switch(second.m_numericType) {
			// numeric kinds computed in float precision
			case 1 :
			case 2 :
			case 3 :
				return valueOf( value.floatValue() * second.toFloat() );
			
			// double
			case 4 :
				return AtomicDoubleValue.valueOf(this.toDouble()).multiply(second);
			
			default :
				return (AtomicQuantity) null;
		}
	}

	public AtomicQuantity divide(AtomicQuantity second)
	throws XPathException
	{
		// A non-numeric operand throws code 14 with both operands attached.
		if (second.isNumeric()) {
			final AtomicNumericValue operandB = (AtomicNumericValue) second;
			switch(operandB.m_numericType) {
				case 1 :
				case 2 :
				case 3 :
					// Float division by zero yields INF, -INF or NaN rather than an exception.
					return valueOf(value.floatValue() / operandB.toFloat());
				
				case 4 :
					return AtomicDoubleValue.valueOf(this.toDouble()).divide(operandB);
				
				default :
					return (AtomicQuantity) null;
			}	
		} else throw new XPathDataModelException(
			14, null, 
				new ArrayItemIterator(new Item[] { this, second }), null
			);
	}

	public AtomicNumericValue _add(AtomicNumericValue second) {
		switch(second.m_numericType) {
			case 1 :
			case 2 :
			case 3 :
				return valueOf(this.value.floatValue() 
					+ second.toFloat());
			
			case 4 : 
				return AtomicDoubleValue.valueOf(this.toDouble())._add(second);
			
			default :
				return (AtomicNumericValue) null;
		}
	}

	public AtomicNumericValue _subtract(AtomicNumericValue second) {
		switch(second.m_numericType) {
			case 1 :
			case 2 :
			case 3 :
				return valueOf(this.value.floatValue() 
					- second.toFloat());
			
			case 4 : 
				return AtomicDoubleValue.valueOf(this.toDouble())._subtract(second);
			
			default :
				return (AtomicNumericValue) null;
		}
	}

	/**
	* 
	* @return a value as Object that wraps a Java primitive value.  
	**/
	final Object getRawValue() {
		return(value);
	}

	
	public AtomicNumericValue negate() {
		return valueOf(- this.value.floatValue());
	}

	public int compareTo(AtomicNumericValue valueA) {
		// The operand must already be an AtomicFloatValue or a ClassCastException results.
		// Float.compareTo puts -0 below 0 and NaN above every value and equal to itself.
		final AtomicFloatValue valueB = (AtomicFloatValue) valueA;
		return this.value.compareTo(valueB.value);
	}

	public boolean equalsTo(AtomicNumericValue valueA) {
		final AtomicFloatValue valueB = (AtomicFloatValue) valueA;
		// Unlike compareTo, NaN is unequal to everything here, itself included.
		return (this.isNaN() || valueB.isNaN()) 
			? false : this.compareTo(valueB) == 0;
	}

	public boolean isZero() {
		return Float.compare(0.0f, 
			value.floatValue()) == 0;
	}

	/**
	* A Java wrapper object holding the XPath <code>xs:float</code> value 
	* that the instance represents. 
	* <p>
	* The range of this value is same as the Java type 
	* <code>Float</code>. I.e. <code>float</code> value <code>NaN</code> and 
	* <code>INF</code> and <code>-INF</code> are supported.</p>
	*
	**/
	private final Float value;

}
