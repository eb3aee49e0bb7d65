/*
 * Parses and prints day-time durations such as -P1DT2H30M5.5S, storing days, hours, minutes and
 * seconds in the inherited XSDuration fields, with years and months passed as zero. The getters
 * normalize on read, carrying surplus seconds into minutes, minutes into hours and hours into
 * days. toString builds its text from those normalized values.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

import java.math.BigDecimal;

class XSDayTimeDuration extends XSDuration
{
	private static final long serialVersionUID = -8080034380266153031L;

	public XSDayTimeDuration(String duration)
		throws XPathException
	{
		int len = (duration = duration.trim()).length();
		int index = 0;
		// next records the last component accepted: 1 after P, 2 days, 3 T, 4 hours, 5 minutes, 6
		// seconds. Each designator is taken only while next is below its own stage, so components
		// must appear in this order and none can repeat.
		int next = -1;
		
		if (len > 0) {
			if (duration.charAt(index) == '-') {
				m_sign = true;
				++index;
			}
			if (index < len && duration.charAt(index) == 'P') {
				next = 1;	// P
				++index;
				// offset marks where the current number starts; a designator found with offset
				// equal to index has no digits before it and ends the parse.
				int offset = index;
				LOOP: while (index < len) {
					switch (duration.charAt(index)) {
						case 'D':
							if (next < 2 && offset != index) {
								next = 2;	// Days
								AtomicNumericValue nval =
										AtomicNumericValue.numericValueOf(duration.substring(offset, index));
								// numeric type 1: integer
								if (nval.getNumericType() == AtomicNumericValue.NUMERIC_INTEGER) {
									m_days = ((AtomicIntegerValue)nval).toInt();
									offset = index + 1;
								} else {
									break LOOP;
								}
							} else {
								break LOOP;
							}
							break;
						case 'T':
							// T is accepted only with no digits pending and not as the last
							// character, so PT and P1T both fail.
							if (next < 3 && offset >= index &&
									index != len - 1) {
								next = 3;	// T
								offset = index + 1;
							} else {
								break LOOP;
							}
							break;
						case 'H':
							if (next >= 3 && next < 4 && offset != index) {
								next = 4;	// Hours
								AtomicNumericValue nval =
										AtomicNumericValue.numericValueOf(duration.substring(offset, index));
								if (nval.getNumericType() == AtomicNumericValue.NUMERIC_INTEGER) {
									m_hours = ((AtomicIntegerValue)nval).toInt();
									offset = index + 1;
								} else {
									break LOOP;
								}
							} else {
								break LOOP;
							}
							break;
						// M means minutes only after T (next >= 3); before T it ends the parse.
						case 'M':	// Minutes
							if (next >= 3 && next < 5 && offset != index) {
								next = 5;
								AtomicNumericValue nval =
										AtomicNumericValue.numericValueOf(duration.substring(offset, index));
								if (nval.getNumericType() == AtomicNumericValue.NUMERIC_INTEGER) {
									m_minutes = ((AtomicIntegerValue)nval).toInt();
									offset = index + 1;
								} else {
									break LOOP;
								}
							} else {
								break LOOP;
							}
							break;
						case 'S':
							if (next >= 3 && next < 6 && offset != index) {
								next = 6;
								AtomicNumericValue nval =
										AtomicNumericValue.numericValueOf(duration.substring(offset, index));
								// Seconds may be decimal; only a NaN result is refused.
								if (!nval.isNaN()) {
									m_seconds = nval.toDecimal();
									offset = index + 1;
								} else {
									break LOOP;
								}
							} else {
								break LOOP;
							}
							break;
						case '0': case '1': case '2': case '3': case '4':
						case '5': case '6': case '7': case '8': case '9':
							// A digit as the last character is a number with no designator, so the
							// parse stops and fails.
							if (index == len - 1) {
								break LOOP;
							}
							break;
						case '.':
							// A point must be followed by a digit: at the end of the string, or
							// directly before S, it stops the parse.
							if (index == len - 1 || duration.charAt(index + 1) == 'S') {
								break LOOP;
							}
							break;
						default:
							break LOOP;
					}
					++index;
				}
			}
		}
		// This fails if the loop stopped before the end, if no component followed P (next is 1),
		// or if there was no P at all (next is -1). Example: P1DT2H30M reads 1 as days, enters T,
		// reads 2 hours and 30 minutes, and ends with index equal to len and next at 5, so it is
		// accepted.
		if (index < len || next < 2) {
			throw new XPathDataModelException(XPathDataModelException.INVALID_DAYTIME_DURARION,
					new String[] { duration }, (ItemIterator)null, null); 
		}
	}
	
	public XSDayTimeDuration(boolean sign, int days, int hours, int minutes, BigDecimal seconds)
	{
		super(sign, 0, 0, days, hours, minutes, seconds);
	}
	
	/**
	 * Adds whole days from the time part: 25 hours give 90000 seconds, and 90000 / 86400 = 1 extra
	 * day.
	 */
	public int getDays()
	{
		return super.getDays() +
				(int)((long)((super.getHours() * 60L * 60L) +
						(super.getMinutes() * 60) +
						super.getSeconds().doubleValue()) / (24L * 60 * 60));
	}
	
	/**
	 * Adds hours carried from minutes and seconds, then takes the result modulo 24. For example,
	 * 25 hours give 1, and 90 minutes carry 5400 / 3600 = 1 hour.
	 */
	public int getHours()
	{
		return (super.getHours() +
				(int)((super.getMinutes() * 60) +
						super.getSeconds().doubleValue()) / (60 * 60)) % 24;
	}
	
	/**
	 * Example: 90 minutes give 90 % 60 = 30, with the other hour reported by getHours.
	 */
	public int getMinutes()
	{
		return (super.getMinutes() +
				(int)super.getSeconds().doubleValue() / 60) % 60;
	}
	
	/**
	 * Keeps only the seconds below a whole minute: 75.5 becomes 75.5 - 60 = 15.5.
	 */
	public BigDecimal getSeconds()
	{
		BigDecimal seconds = super.getSeconds();
		return seconds.subtract(BigDecimal.valueOf(60 * ((int)seconds.doubleValue() / 60)));
	}
	
	public String toString()
	{
		final int d = getDays();
		final int h = getHours();
		final int m = getMinutes();
		final double s = getSeconds().doubleValue();
		
		StringBuffer buff = new StringBuffer();
		if (isNegative()) {
			buff.append('-');
		}
		buff.append('P');
		int pos = buff.length();
		if (d > 0) {
			buff.append(String.valueOf(d) + "D");
		}
		if (h > 0 || m > 0 || s > 0) {
			buff.append('T');
			if (h > 0) {
				buff.append(String.valueOf(h) + "H");
			}
			if (m > 0) {
				buff.append(String.valueOf(m) + "M");
			}
			if (s > 0) {
				printSecondPart(s, buff);
			}
		}
		// If nothing was appended after P, the duration is zero and is printed as PT0S.
		if (pos == buff.length()) {
			buff.append("T0S");
		}
		
		return buff.toString();
	}
}
