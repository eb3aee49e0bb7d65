/*
 * Describes a context period through year, month and day offsets, year, month and day durations,
 * and a period start type code. The class only stores these numbers. getName builds a readable
 * summary from them unless a name was set explicitly, and s_equals compares all seven numbers
 * while ignoring the id and the name.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

/**
 * Filter describing a context period by the following parameters.
 *  - offset period.
 *  - duration period.
 *  - start date type.
 */
public class RelativePeriodFilter implements Filter
{
	//------------------------------------------------
	// static member
	//------------------------------------------------
	
	public static final int PERIOD_START_NONE = 0;
	
	/**
	 * Start type codes read by getName. A value outside these three adds nothing to the generated
	 * name.
	 */
	public static final int PERIOD_START_START_DATE = 1;

	public static final int PERIOD_START_PREVIOUS_END_DATE = 2;
	
	//------------------------------------------------
	// Implementation of "Filter" interface 
	//------------------------------------------------

	private String id;
	private String name;
	
	public String getId()
	{
		return id;
	}
	
	/**
	 * An explicit name always wins. Otherwise each Y, M and D part is printed only when it is
	 * non-zero, but the year part is also printed when month and day are both zero, so an all-zero
	 * offset reads "0Y". Example: offsets (0, -1, 0), durations (1, 0, 0) and start type 2 give
	 * "Period: offset[-1M] duration[1Y] periodStart: prev end date".
	 */
	public String getName()
	{
		if ( name != null ) {
			return name;
		}
		
		StringBuffer buf = new StringBuffer("Period: ");
		
		buf.append("offset[");
		if ( (yearOffset != 0) ||
			 (monthOffset == 0 && dayOffset == 0) ) {
			buf.append(yearOffset + "Y");
		}
		if ( monthOffset != 0 ) {
			buf.append(monthOffset + "M");
		}
		if ( dayOffset != 0 ) {
			buf.append(dayOffset + "D");
		}
		
		buf.append("] duration[");
		if ( (yearDuration != 0) ||
			 (monthDuration == 0 && dayDuration == 0) ) {
			buf.append(yearDuration + "Y");
		}
		if ( monthDuration != 0 ) {
			buf.append(monthDuration + "M");
		}
		if ( dayDuration != 0 ) {
			buf.append(dayDuration + "D");
		}
		
		buf.append(']');
		
		// PERIOD_START_NONE and any unknown code add no periodStart suffix.
		switch (periodStartType) {
		case PERIOD_START_START_DATE:
			buf.append(" periodStart: ");
			buf.append("start date");
			break;
			
		case PERIOD_START_PREVIOUS_END_DATE:
			buf.append(" periodStart: ");
			buf.append("prev end date");
			break;
			
		case PERIOD_START_NONE:
		default:
			break;
		}
		
		return buf.toString();
	}
	
	public void setId(String value)
	{
		this.id = value;
	}
	
	public void setName(String value)
	{
		this.name = value;
	}
	
	//------------------------------------------------
	// member variables
	//------------------------------------------------
	
	int yearOffset;
	int monthOffset;
	int dayOffset;
	int yearDuration;
	int monthDuration;
	int dayDuration;
	/**
	 * These fields are package-private, so code in the same package can change them without going
	 * through the setters. The start type starts as PERIOD_START_NONE.
	 */
	int periodStartType = PERIOD_START_NONE;

	//------------------------------------------------
	// Property(read/write)
	//------------------------------------------------
	
	public int getDayDuration()
	{
		return dayDuration;
	}
	
	public int getDayOffset()
	{
		return dayOffset;
	}
	
	public int getMonthDuration()
	{
		return monthDuration;
	}
	
	public int getMonthOffset()
	{
		return monthOffset;
	}
	
	public int getPeriodStartType()
	{
		return periodStartType;
	}
	
	public int getYearDuration()
	{
		return yearDuration;
	}
	
	public int getYearOffset()
	{
		return yearOffset;
	}
	
	public void setDayDuration(int i)
	{
		dayDuration = i;
	}
	
	public void setDayOffset(int i)
	{
		dayOffset = i;
	}
	
	public void setMonthDuration(int i)
	{
		monthDuration = i;
	}
	
	public void setMonthOffset(int i)
	{
		monthOffset = i;
	}
	
	public void setPeriodStartType(int i)
	{
		periodStartType = i;
	}
	
	public void setYearDuration(int i)
	{
		yearDuration = i;
	}
	
	public void setYearOffset(int i)
	{
		yearOffset = i;
	}

	/**
	 * Only another RelativePeriodFilter can match, and it must have the same three offsets, three
	 * durations and start type. An explicit name does not affect the result.
	 */
	public boolean s_equals(Filter f)
	{
		if ( !(f instanceof RelativePeriodFilter) ) {
			return false;
		}

		RelativePeriodFilter other = (RelativePeriodFilter)f;

		return (getYearDuration() == other.getYearDuration() &&
				getMonthDuration() == other.getMonthDuration() &&
				getDayDuration() == other.getDayDuration() &&
				getYearOffset() == other.getYearOffset() &&
				getMonthOffset() == other.getMonthOffset() &&
				getDayOffset() == other.getDayOffset() &&
				getPeriodStartType() == other.getPeriodStartType());
	}
}
