package com.belnonex.xml.xbrl.xwand.xmlschema.util;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.OrderRelationException;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The class XSDuration represents value of a duration data type.<br>
 * This class holds values about durations defined as a subclass of recurring
 * durations in W3C XML Schemas Recommendation, section 3.2.7.<br>
 * For example, "P2Y2M10DT2H30M12.25S" can be meaned that 2 years, 2 months,
 * 10 days, 2 hours, 30 minutes and 12.25 seconds.
 */
public class XSDuration implements Serializable {

	/*------ serializable class data members -----*/

	private static final long serialVersionUID = -380571572589868146L;

	/** years part of the duration */
	protected int m_years = 0;

	/** months part of the duration */
	protected int m_months = 0;

	/** days part of the duration */
	protected int m_days = 0;

	/** hours part of the duration */
	protected int m_hours = 0;

	/** minutes part of the duration */
	protected int m_minutes = 0;

	/** seconds part of the duration */
	protected BigDecimal m_seconds = BigDecimal.valueOf(0);

	/** plus or minus (false:plus, true:minus) */
	protected boolean m_sign = false;

	private static final DecimalFormat secondFormatter;

	static {

		// create decimal formatter for "S" (i.e. second)
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
		// Locale.US fixes '.' as the decimal separator whatever the default locale; pattern "0"
		// gives no grouping and at least one integer digit, so 0.5 prints as "0.5".
		secondFormatter = new DecimalFormat("0", symbols);
	}

	/**
	 * Constructs an XSDuration object with its value.
	 * The value of XSDuration is "P0Y0M0DT0H0M0S".
	 */
	public XSDuration() {
	}

	/**
	 * Constructs an XSDuration object with a value (years).
	 * 
	 * @param sign  false - plus; true - minus
	 * @param years value of years
	 */
	public XSDuration(boolean sign, int years) {

		m_sign = sign;
		m_years = years;
	}

	/**
	 * Constructs an XSDuration object with a value (years, months).
	 * 
	 * @param sign   false - plus; true - minus
	 * @param years  value of years
	 * @param months value of months
	 */
	public XSDuration(boolean sign, int years, int months) {

		m_sign = sign;
		m_years = years;
		m_months = months;
	}

	/**
	 * Constructs an XSDuration object with a value (years, months, days).
	 * 
	 * @param sign   false - plus; true - minus
	 * @param years  value of years
	 * @param months value of months
	 * @param days   value of days
	 */
	public XSDuration(boolean sign, int years, int months, int days) {

		m_sign = sign;
		m_years = years;
		m_months = months;
		m_days = days;
	}

	/**
	 * Constructs an XSDuration object with a value (years, months, days, hours).
	 * 
	 * @param sign   false - plus; true - minus
	 * @param years  value of years
	 * @param months value of months
	 * @param days   value of days
	 * @param hours  value of hours
	 */
	public XSDuration(boolean sign, int years, int months, int days, int hours) {

		m_sign = sign;
		m_years = years;
		m_months = months;
		m_days = days;
		m_hours = hours;
	}

	/**
	 * Constructs an XSDuration object with a value (years, months, days, hours,
	 * Minutes).
	 * 
	 * @param sign    false - plus; true - minus
	 * @param years   value of years
	 * @param months  value of months
	 * @param days    value of days
	 * @param hours   value of hours
	 * @param minutes value of mintes
	 */
	public XSDuration(
		boolean sign,
		int years,
		int months,
		int days,
		int hours,
		int minutes) {

		m_sign = sign;
		m_years = years;
		m_months = months;
		m_days = days;
		m_hours = hours;
		m_minutes = minutes;
	}

	/**
	 * Constructs an XSDuration object with a value (years, months, days, hours,
	 * Minutes, and seconds).
	 * 
	 * @param sign    false - plus; true - minus
	 * @param years   value of years
	 * @param months  value of months
	 * @param days    value of days
	 * @param hours   value of hours
	 * @param minutes value of minutes
	 * @param seconds value of seconds
	 */
	public XSDuration(
		boolean sign,
		int years,
		int months,
		int days,
		int hours,
		int minutes,
		BigDecimal seconds) {

		m_sign = sign;
		m_years = years;
		m_months = months;
		m_days = days;
		m_hours = hours;
		m_minutes = minutes;
		// seconds must not be null, since getValue, toString and equals call doubleValue on it.
		m_seconds = seconds;
	}

	/**
	 * Constructs an XSDuration object from its string representation.
	 * 
	 * @param value  lexical representation of XSDuration type.
	 * 
	 * @exception XMLSchemaException  the string representation is invalid.
	 */
	public XSDuration(String value) throws XMLSchemaException {

		try
		{
			// All validation and field setting happen in setValue.
			setValue(value);
		}
		catch (XMLSchemaException e)
		{
			throw e;
		}
	}

	/**
	 * Returns an XSDuration object that represents the negative of the value
	 * represented by the XSDuration object.
	 * 
	 * @return  a XSDuration object representing the value of "- of this 
	 *          XSDuration object".
	 */
	public XSDuration negate()
	{
		// Only the sign flips; the immutable seconds BigDecimal is shared. A zero duration negates
		// to a signed zero.
		return new
			XSDuration(
				!m_sign,
				m_years,
				m_months,
				m_days,
				m_hours,
				m_minutes,
				m_seconds);
	}

	/**
	 * Returns true if an content is negative, otherwise false.
	 * 
	 * @return  true if an content is negative, otherwise false.
	 */
	public boolean isNegative()
	{
		return m_sign;
	}

	/**
	 * Gets a value (years) of the duration.
	 * 
	 * @return a value (years)
	 */
	public int getYears()
	{
		return m_years;
	}

	/**
	 * Gets a value (months) of the duration.
	 * 
	 * @return a value (months)
	 */
	public int getMonths()
	{
		return m_months;
	}

	/**
	 * Gets a value (days) of the duration.
	 * 
	 * @return a value (days)
	 */
	public int getDays()
	{
		return m_days;
	}

	/**
	 * gets a value (hours) of the duration.
	 * 
	 * @return a value (hours)
	 */
	public int getHours()
	{
		return m_hours;
	}

	/**
	 * Gets a value (minutes) of the duration.
	 * 
	 * @return a value (minutes)
	 */
	public int getMinutes()
	{
		return m_minutes;
	}

	/**
	 * Gets a value (seconds) of the duration.
	 * 
	 * @return a value (seconds)
	 */
	public BigDecimal getSeconds()
	{
		return m_seconds;
	}

	/**
	 * Gets the string representation of the value of this duration.
	 * 
	 * @return the string representation of duration value (lexical space)
	 */
	public String getValue()
	{
		// Unlike toString, every field is written, zeros included: the default value gives
		// "P0Y0M0DT0H0M0S". Seconds pass through double, so digits beyond double precision are not
		// kept.
		StringBuffer str = new StringBuffer();

		if (m_sign == true)
		{
			str.append("-");
		}

		str.append("P");
		str.append(Integer.toString(m_years));
		str.append("Y");
		str.append(Integer.toString(m_months));
		str.append("M");
		str.append(Integer.toString(m_days));
		str.append("D");
		str.append("T");
		str.append(Integer.toString(m_hours));
		str.append("H");
		str.append(Integer.toString(m_minutes));
		str.append("M");
		printSecondPart(m_seconds.doubleValue(),str);

		return str.toString();
	}

	/**
	 * Sets the string representation of the value of this duration.
	 * 
	 * @param s  string representation of this duration
	 * 
	 * @exception XMLSchemaException  the string representation is invalid.
	 */
	public void setValue(String s) throws XMLSchemaException
	{
		// For example, "-P1Y2M3DT4H5M6.5S" gives sign true, 1 year, 2 months, 3 days, 4 hours, 5
		// minutes and 6.5 seconds. Leading and trailing white space is ignored.
		String         value = s.trim();
		int            i = 0;
		int            length = value.length();
		// index marks where the current number starts; index == i at a designator means the number
		// is empty, as in "PY".
		int            index = 0;
		// checkFlg holds the rank of the last designator read: 1 Y, 2 month M, 3 D, 4 T, 5 H, 6
		// minute M, 7 S. A designator whose rank is below it is rejected, which enforces the Y M D
		// T H M S order.
		int            checkFlg = 0;
		// Becomes 1 once a '.' is seen; after that only S is accepted, so a fraction is allowed
		// only in the seconds.
		int            checkFlg2 = 0;
		String[]       metachars = null;

		// Empty or all-blank input is rejected before any character is read.
		if (length <= 0)
		    throw new XMLSchemaException((short) 5992);

		m_sign = false;
		m_years = 0;
		m_months = 0;
		m_days = 0;
		m_hours = 0;
		m_minutes = 0;
		m_seconds = BigDecimal.valueOf(0);

		// sign
		if (value.charAt(i) == '-')
		{
			m_sign = true;
			i++;
		}
		else if (value.charAt(i) == '+')
		{
			// If the minus sign is omitted, positive value is assumed.
			// However, plus sign can not be omitted.
			throw new XMLSchemaException((short) 5994);
		}

		// "P" must exists only one in the beginning of the string.
		if (value.charAt(i) != 'P')
		{
			throw new XMLSchemaException((short) 5993);
		}

		// year, month, day, time designator
		for (i++, index = i; i < length; i++)
		{
			switch (value.charAt(i))
			{
				case 'Y' :    // year
					if (checkFlg2 == 1)
					{
						// "." can not be specified.
						throw new
							XMLSchemaException((short) 5994);
					}

					if (checkFlg > 1)
					{
						// This designator can not be entered here.
						throw new
							XMLSchemaException((short) 5991);
					}
					if (index == i)
					{
						metachars = new String[] { s };
						throw new
							XMLSchemaException((short) 5995,
							metachars);
					}
					try
					{
						// A value too large for an int, such as "P3000000000Y", makes parseInt
						// throw and is reported as 5995.
						m_years = Integer.parseInt(value.substring(index, i));
					}
					catch (NumberFormatException nfe)
					{
						metachars = new String[] { s };
						throw new
							XMLSchemaException((short) 5995,
							metachars);
					}
					index = i + 1;
					checkFlg = 1;
					break;
				case 'M' :    // month or minute
					if (checkFlg2 == 1)
					{
						// "." can not be specified.
						throw new
							XMLSchemaException((short) 5994);
					}

					// An M before T is months; once T has been read (checkFlg 4 or more) it is
					// minutes.
					if (checkFlg < 4)
					{
						if (checkFlg > 2)
						{
							// This designator can not be entered here.
							throw new
								XMLSchemaException((short) 5989);
						}
						if (index == i)
						{
							metachars = new String[] { s };
							throw new
								XMLSchemaException((short) 5995,
								metachars);
						}
						try
						{
							m_months =
								Integer
									.parseInt(value.substring(index, i));
						}
						catch (NumberFormatException nfe)
						{
							metachars = new String[] { s };
							throw new
								XMLSchemaException((short) 5995,
								metachars);
						}
						checkFlg = 2;
					}
					else
					{ // minute
						if (checkFlg > 6)
						{
							// This designator can not be entered here.
							throw new
								XMLSchemaException((short) 5988);
						}
						if (index == i)
						{
							metachars = new String[] { s };
							throw new
								XMLSchemaException((short) 5995,
								metachars);
						}
						try
						{
							m_minutes =
								Integer
									.parseInt(value.substring(index, i));
						}
						catch (NumberFormatException nfe)
						{
							metachars = new String[] { s };
							throw new
								XMLSchemaException((short) 5995,
								metachars);
						}
						checkFlg = 6;
					}
					index = i + 1;
					break;
				case 'D' :    // day
					if (checkFlg2 == 1)
					{
						// "." can not be specified.
						throw new
							XMLSchemaException((short) 5994);
					}

					if (checkFlg > 3)
					{
						// This designator can not be entered here.
						throw new
							XMLSchemaException((short) 5986);
					}
					if (index == i)
					{
						metachars = new String[] { s };
						throw new
							XMLSchemaException((short) 5995,
							metachars);
					}
					try
					{
						m_days = Integer.parseInt(value.substring(index, i));
					}
					catch (NumberFormatException nfe)
					{
						metachars = new String[] { s };
						throw new
							XMLSchemaException((short) 5995,
							metachars);
					}
					index = i + 1;
					checkFlg = 3;
					break;
				case 'T' :    // time designator
					if (checkFlg2 == 1)
					{
						// "." can not be specified.
						throw new
							XMLSchemaException((short) 5994);
					}

					if (checkFlg > 4)
					{
						// This designator can not be entered here.
						throw new
							XMLSchemaException((short) 5990);
					}
					// T must directly follow P or a date designator; digits before it, as in
					// "P1T", are rejected.
					if (index != i)
					{
						throw new
							XMLSchemaException((short) 5994);
					}
					index = i + 1;
					checkFlg = 4;
					break;
				case 'H' :    // hour
					if (checkFlg2 == 1)
					{
						// "." can not be specified.
						throw new
							XMLSchemaException((short) 5994);
					}

					if (checkFlg < 4 || checkFlg > 5)
					{
						// This designator can not be entered here.
						throw new
							XMLSchemaException((short) 5987);
					}
					if (index == i)
					{
						metachars = new String[] { s };
						throw new
							XMLSchemaException((short) 5995,
							metachars);
					}
					try
					{
						m_hours = Integer.parseInt(value.substring(index, i));
					}
					catch (NumberFormatException nfe)
					{
						metachars = new String[] { s };
						throw new
							XMLSchemaException((short) 5995,
							metachars);
					}
					index = i + 1;
					checkFlg = 5;
					break;
				case 'S' :    // seconds
					if (checkFlg < 4 || checkFlg > 7)
					{
						// This designator can not be entered here.
						throw new
							XMLSchemaException((short) 5988);
					}
					if (index == i)
					{
						metachars = new String[] { s };
						throw new
							XMLSchemaException((short) 5995,
							metachars);
					}
					try
					{
						// Seconds keep their exact decimal digits, so "12.25" stays 12.25; a lone
						// "." fails to parse and is reported as 5995.
						m_seconds =
							new BigDecimal(value.substring(index, i));
					}
					catch (NumberFormatException nfe)
					{
						metachars = new String[] { s };
						throw new
							XMLSchemaException((short) 5995,
							metachars);
					}
					index = i + 1;
					checkFlg = 7;
					break;
				// Digits only extend the current number; it is parsed when its designator is
				// reached.
				case '0' :    // zero
				case '1' :    // one
				case '2' :    // two
				case '3' :    // three
				case '4' :    // four
				case '5' :    // five
				case '6' :    // six
				case '7' :    // seven
				case '8' :    // eight
				case '9' :    // nine
					break;
				case '.' :    // period
					checkFlg2 = 1;
					break;
				default :
					// Any other character, including an inner sign or space, is rejected.
					throw new
						XMLSchemaException((short) 5994);
			}
		}

		// This catches "P" alone and trailing digits with no designator, as in "P12".
		if (checkFlg == 0)
		{
			// At least one designator must be entered.
			metachars = new String[] { s };
			throw new
				XMLSchemaException((short) 5995,
				metachars);
		}

		// For example "P1DT" ends with rank 4 and is rejected here.
		if (checkFlg == 4)
		{
			// Time designator should not be at the end of the string.
			throw new XMLSchemaException((short) 5985);
		}

		return;
	}

	/**
	 * Indicates whether the other object is "equal to" this one.
	 */
	public boolean equals(Object object)
	{
		// Equality here goes through compareTo, so it compares the date-times the two durations
		// reach rather than their fields, and durations that cannot be ordered are reported as
		// unequal instead of throwing.
		if (object != null && object instanceof XSDuration)
		{
			try {
				return compareTo((XSDuration)object) == 0;
			} catch (OrderRelationException e) {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Returns a hash code consistent with equals: durations reaching the same date-times share
	 * their signed total of months.
	 */
	public int hashCode()
	{
		int months = m_years * 12 + m_months;
		return m_sign ? -months : months;
	}

	/**
	 * Durations are only partially ordered, so both are added to each of four reference date-times
	 * from XSDateTime. A result is returned only when all four comparisons agree; any mixed
	 * outcome throws OrderRelationException.
	 */
	public int compareTo(XSDuration duration) throws OrderRelationException {

		// +----------
		//| Creating a date-time as a reference time.
		// +----------
		XSDateTime DATETIME01=XSDateTime.DATETIME01;
		XSDateTime DATETIME02=XSDateTime.DATETIME02;
		XSDateTime DATETIME03=XSDateTime.DATETIME03;
		XSDateTime DATETIME04=XSDateTime.DATETIME04;

		XSDateTime dt_a=DATETIME01.addDuration(this);
		XSDateTime dt_b=DATETIME01.addDuration(duration);
		XSDateTime dt_c=DATETIME02.addDuration(this);
		XSDateTime dt_d=DATETIME02.addDuration(duration);
		XSDateTime dt_e=DATETIME03.addDuration(this);
		XSDateTime dt_f=DATETIME03.addDuration(duration);
		XSDateTime dt_g=DATETIME04.addDuration(this);
		XSDateTime dt_h=DATETIME04.addDuration(duration);

		if (dt_a.compareTo(dt_b)==-1&&
				dt_c.compareTo(dt_d)==-1&&
				dt_e.compareTo(dt_f)==-1&&
					dt_g.compareTo(dt_h)==-1)
			return -1;

		if (dt_b.compareTo(dt_a)==-1&&
				dt_d.compareTo(dt_c)==-1&&
				dt_f.compareTo(dt_e)==-1&&
					dt_h.compareTo(dt_g)==-1)
			return 1;

		if (dt_a.compareTo(dt_b)==0&&
				dt_c.compareTo(dt_d)==0&&
				dt_e.compareTo(dt_f)==0&&
					dt_g.compareTo(dt_h)==0)
			return 0;

		throw new OrderRelationException();
	}

	/**
	 * Indicates whether the value of other XSDuration object is "equal to" this one.
	 */
	public boolean equals(XSDuration duration)
	{
		// This overload compares field by field, sign included, and Java picks it over
		// equals(Object) whenever the argument's declared type is XSDuration, so which rule
		// applies depends on that type. Seconds are compared as double values, so 1.0 and 1.00
		// match. duration must not be null.
		if ((m_years == duration.m_years)
			&& (m_months == duration.m_months)
			&& (m_days == duration.m_days)
			&& (m_hours == duration.m_hours)
			&& (m_minutes == duration.m_minutes)
			&& (m_seconds.doubleValue() == duration.m_seconds.doubleValue())
			&& (m_sign == duration.m_sign)
		) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns a string representation of the value of this duration.
	 * 
	 * @return the string representation of duration value (lexical space)
	 */
	public String toString()
	{
		// Only positive fields are written, and T only when some time field is positive:
		// P1Y0M0DT0H0M0S prints as "P1Y".
		StringBuffer ret = new StringBuffer();
		if (m_sign)
		{
			ret.append('-');
		}
		ret.append('P');
		int oldlen = ret.length();
		if (m_years > 0)
		{
			ret.append(String.valueOf(m_years) + 'Y');
		}
		if (m_months > 0)
		{
			ret.append(String.valueOf(m_months) + 'M');
		}
		if (m_days > 0)
		{
			ret.append(String.valueOf(m_days) + 'D');
		}
		double secd = m_seconds.doubleValue();
		if (m_hours > 0 || m_minutes > 0 || secd > 0)
		{
			ret.append('T');
			if (m_hours > 0)
			{
				ret.append(String.valueOf(m_hours) + 'H');
			}
			if (m_minutes > 0)
			{
				ret.append(String.valueOf(m_minutes) + 'M');
			}
			if (secd > 0)
			{
				printSecondPart(secd,ret);
			}
		}
		// So a zero duration prints as "PT0S", or "-PT0S" when the sign is set.
		if (oldlen == ret.length()) {
			// no date nor time designators have been printed
			ret.append("T0S");
		}
		return ret.toString();
	}

	/**
	 * Writes secd with at least one integer digit and no exponent: 12.25 gives "12.25S" and 3.0
	 * gives "3S". The fraction limit is set on the shared formatter before each use.
	 */
	protected static void printSecondPart(double secd, StringBuffer str)
	{
		// XML Schema spec 3.2.7.1
		// The lexical representation of second must only have as many digits
		// after the decimal point as are necessary for exact representation
		// of the value, so the number is printed without the exponential form
		// and without unnecessary '0' at the beginning or the end.
		synchronized (secondFormatter)
		{
			secondFormatter.setMaximumFractionDigits(2000);
			str.append(secondFormatter.format(secd));
		}
		str.append('S');

	}
}
