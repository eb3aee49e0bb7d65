/*
 * Filter for a relative period, given by year, month and day offsets, year, month and day
 * durations, and a period start type. The seven values are plain fields with getters and setters.
 * They default to zero, which for the start type is PERIOD_START_NONE. getName returns an
 * explicitly set name, or otherwise builds a summary from the current values. s_equals compares
 * the seven values.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

public class RelativePeriodFilter implements Filter {
	
	public static final int PERIOD_START_NONE = 0;
	public static final int PERIOD_START_START_DATE = 1;
	public static final int PERIOD_START_PREVIOUS_END_DATE = 2;
	
	int yearOffset;
	int monthOffset;
	int dayOffset;
	
	int yearDuration;
	int monthDuration;
	int dayDuration;
	
	/**
	 * Expected to be one of the PERIOD_START_ constants, but setPeriodStartType stores any int.
	 */
	int periodStartType = PERIOD_START_NONE;
	
	private String id;
	private String name;
	
	public String getId() {
		return id;
	}
	
	public String getName() {
		// An explicit name wins. Otherwise the summary is rebuilt on every call, so it follows
		// later setter calls.
		if (name != null)
			return name;
		
		StringBuffer name = new StringBuffer("Period: ");
		
		name.append("offset[");
		// Years are printed when nonzero, or when months and days are both zero, so an all-zero
		// part still shows as "0Y". For example, offset -1Y, duration 3M and start type 1 give
		// "Period: offset[-1Y] duration[3M] periodStart: start date".
		if (yearOffset != 0 || (monthOffset == 0 && dayOffset == 0))
			name.append("" + yearOffset + "Y");
		if (monthOffset != 0)
			name.append("" + monthOffset + "M");
		if (dayOffset != 0)
			name.append("" + dayOffset + "D");
		
		name.append("]");
		
		name.append(" duration[");
		if (yearDuration != 0 || (monthDuration == 0 && dayDuration == 0))
			name.append("" + yearDuration + "Y");
		if (monthDuration != 0)
			name.append("" + monthDuration + "M");
		if (dayDuration != 0)
			name.append("" + dayDuration + "D");
		
		name.append("]");
		
		// PERIOD_START_NONE, and any value not listed, adds nothing to the name.
		switch (periodStartType) {
		case PERIOD_START_START_DATE:
			name.append(" periodStart: ");
			name.append("start date");
			break;
		case PERIOD_START_PREVIOUS_END_DATE:
			name.append(" periodStart: ");
			name.append("prev end date");
			break;
		}
		
		return name.toString();
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getDayDuration() {
		return dayDuration;
	}
	public int getDayOffset() {
		return dayOffset;
	}
	public int getMonthDuration() {
		return monthDuration;
	}
	public int getMonthOffset() {
		return monthOffset;
	}
	public int getPeriodStartType() {
		return periodStartType;
	}
	public int getYearDuration() {
		return yearDuration;
	}
	public int getYearOffset() {
		return yearOffset;
	}
	
	public void setDayDuration(int dayDuration) {
		this.dayDuration = dayDuration;
	}
	public void setDayOffset(int dayOffset) {
		this.dayOffset = dayOffset;
	}
	public void setMonthDuration(int monthDuration) {
		this.monthDuration = monthDuration;
	}
	public void setMonthOffset(int monthOffset) {
		this.monthOffset = monthOffset;
	}
	public void setPeriodStartType(int periodStartType) {
		this.periodStartType = periodStartType;
	}
	public void setYearDuration(int yearDuration) {
		this.yearDuration = yearDuration;
	}
	public void setYearOffset(int yearOffset) {
		this.yearOffset = yearOffset;
	}
	
	/**
	 * Id and name are not compared, so filters that differ only in those are equal here.
	 */
	public boolean s_equals(Filter filter) {
		if (!(filter instanceof RelativePeriodFilter))
			return false;
		
		RelativePeriodFilter p = (RelativePeriodFilter) filter;
		
		if (getYearDuration() != p.getYearDuration() ||
			getMonthDuration() != p.getMonthDuration() ||
			getDayDuration() != p.getDayDuration())
			return false;
		
		if (getYearOffset() != p.getYearOffset() ||
			getMonthOffset() != p.getMonthOffset() ||
			getDayOffset() != p.getDayOffset())
			return false;
		
		if (getPeriodStartType() != p.getPeriodStartType())
			return false;
		
		return true;
	}

}
