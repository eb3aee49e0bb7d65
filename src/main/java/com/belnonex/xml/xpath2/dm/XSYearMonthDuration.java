/*
 * Parses and prints year-month durations such as -P1Y2M into the inherited years and months;
 * surplus months are folded into years when the values are read.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

final class XSYearMonthDuration extends XSDuration
{
	private static final long serialVersionUID = -7155338235819011563L;

	public XSYearMonthDuration(String duration)
		throws XPathException
	{
		int len = (duration = duration.trim()).length();
		// next is 1 after P, 2 after years and 3 after months. Y needs next below 2 and M needs it
		// below 3, so years must come before months and neither can repeat.
		int index = 0, next = -1;
		
		if (len > 0) {
			if (duration.charAt(index) == '-') {
				m_sign = true;
				++index;
			}
			if (index < len && duration.charAt(index) == 'P') {
				next = 1;	// P
				++index;
				int offset = index;
				LOOP: while (index < len) {
					switch (duration.charAt(index)) {
						case 'Y':	// Years
							if (next < 2 && offset != index) {
								next = 2;
								AtomicNumericValue nval =
										AtomicNumericValue.numericValueOf(duration.substring(offset, index));
								// numeric type 1: integer
								if (nval.getNumericType() == AtomicNumericValue.NUMERIC_INTEGER) {
									m_years = ((AtomicIntegerValue)nval).toInt();
									offset = index + 1;
								} else {
									break LOOP;
								}
							} else {
								break LOOP;
							}
							break;
						case 'M':	// Months
							if (next < 3 && offset != index) {
								next = 3;
								AtomicNumericValue nval =
										AtomicNumericValue.numericValueOf(duration.substring(offset, index));
								// Only an integer count is accepted, so 1.5 stops the parse even
								// though its point was scanned as part of the number.
								if (nval.getNumericType() == AtomicNumericValue.NUMERIC_INTEGER) {
									m_months = ((AtomicIntegerValue)nval).toInt();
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
						case '.':
							if (index == len - 1) {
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
		// This fails if the loop stopped early or if no Y or M followed P; P1Y2M ends with next at
		// 3 and index at len.
		if (index < len || next < 2) {
			throw new XPathDataModelException(XPathDataModelException.INVALID_YEARMONTH_DURARION,
					new String[] { duration }, (ItemIterator)null, null); 
		}
	}
	
	public XSYearMonthDuration(boolean sign, int years, int months)
	{
		super(sign, years, months);
	}
	
	/**
	 * Example: 14 months give years + 1, while getMonths() returns 14 % 12 = 2.
	 */
	public int getYears()
	{
		return super.getYears() + super.getMonths() / 12;
	}
	
	public int getMonths()
	{
		return super.getMonths() % 12;
	}
	
	public String toString()
	{
		final int y = getYears();
		final int m = getMonths();
		
		StringBuffer buff = new StringBuffer();
		if (m_sign) {
			buff.append('-');
		}
		buff.append('P');
		int pos = buff.length();
		if (y > 0) {
			buff.append(String.valueOf(y) + "Y");
		}
		if (m > 0) {
			buff.append(String.valueOf(m) + "M");
		}
		// A zero duration prints as P0M.
		if (pos == buff.length()) {
			buff.append("0M");
		}
		
		return buff.toString();
	}
}
