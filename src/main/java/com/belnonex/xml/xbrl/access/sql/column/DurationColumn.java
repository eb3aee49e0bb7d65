/*
 * Turns an XBRL period, taken from a context or unwrapped from a query argument, into a duration
 * string PnYnMnD, and into a Date for comparisons. String conversion goes through
 * convertPeriodToString, which dispatches on the period type and, for durations, has
 * getDurationString count years, months and days with the end date inclusive; convertToObject
 * gives the date form, matching getObjectClass.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.util.Date;

public class DurationColumn extends PeriodColumnBase {
	public static final String NAME = "Duration";

	// period types: 1 = instant, 2 = forever, 3 = duration
	private String convertPeriodToString(Period period) {
		// A missing period gives an empty string, whereas convertObjectToString returns null when
		// the argument does not unwrap to a Period.
		if(period == null) {
			return "";
		}
		switch(period.getPeriodType()) {
		case Period.PERIOD_TYPE_INSTANT:
			return "P0Y0M1D";
		case Period.PERIOD_TYPE_FOREVER:
			return "Forever";
		case Period.PERIOD_TYPE_DURATION:
			Duration duration = (Duration)period;
			java.util.Date dt1 = duration.getStartDateAsDateObject();
			java.util.Date dt2 = duration.getEndDateAsDateObject();
			return getDurationString(dt1, dt2);
		default:
			return "";
		}
	}

	@Override
	public String convertContextToString(XBRLQueryContext inContext,
			Context inArg) {
		return convertPeriodToString(inArg.getPeriod());
	}

	@Override
	public String convertObjectToString(XBRLQueryContext inContext,
			Object inArg) {
		Object obj = getObject(inArg);
		if(obj instanceof Period) {
			return convertPeriodToString((Period)obj);
		}
		return null;
	}

	/**
	 * Counts whole years, then months, then days from the start to the day after the end, by field
	 * differences on GregorianCalendar; e.g. a start on 15 January and an end on 14 March give
	 * P0Y2M0D.
	 */
	private String getDurationString(java.util.Date dt1, java.util.Date dt2) {
		java.util.GregorianCalendar cl_dt2 = new java.util.GregorianCalendar();
		cl_dt2.setTime(dt1);
		java.util.GregorianCalendar cl_dt4 = new java.util.GregorianCalendar();
		cl_dt4.setTime(dt2);
		cl_dt4.add(java.util.GregorianCalendar.DAY_OF_MONTH, 1);
		java.util.GregorianCalendar cl_dt3 = new java.util.GregorianCalendar();
		cl_dt3.setTime(dt2);
		java.util.GregorianCalendar cl_dt1 = new java.util.GregorianCalendar();
		cl_dt1.setTime(dt1);
		// the end date is inclusive
		cl_dt3.add(java.util.GregorianCalendar.DAY_OF_MONTH, 1);
		int intYears = cl_dt3.get(java.util.GregorianCalendar.YEAR)
				- cl_dt1.get(java.util.GregorianCalendar.YEAR);
		int intMonths = cl_dt3.get(java.util.GregorianCalendar.MONTH)
				- cl_dt1.get(java.util.GregorianCalendar.MONTH);
		if (intMonths < 0) {
			intMonths = 12 + intMonths;
			intYears -= 1;
		}
		int intDays = cl_dt3.get(java.util.GregorianCalendar.DAY_OF_MONTH)
				- cl_dt1.get(java.util.GregorianCalendar.DAY_OF_MONTH);

		// On a negative day difference, one month is borrowed and the remaining days are counted by
		// stepping the start, moved on by the years and months, forward one day at a time. The walk
		// stops when the start reaches the calendar day after the end, and that last step is counted.
		if (intDays < 0) {

			// Borrowing can wrap: start 20 January and end 9 January of the next year give years
			// 1, months 0, days -10, then months 11 and years 0, and the walk from 20 December
			// counts 21 days, giving P0Y11M21D.
			intMonths -= 1;
			if (intMonths < 0) {
				intMonths = 11;
				intYears -= 1;
			}
			// Calendar.add clamps to the target month's length, so a start on day 31 moved into a
			// 30-day month lands on day 30 before the walk begins.
			cl_dt1.add(java.util.GregorianCalendar.YEAR, intYears);
			cl_dt1.add(java.util.GregorianCalendar.MONTH, intMonths);
			intDays = 0;

			while (true) {

				cl_dt1.add(java.util.GregorianCalendar.DAY_OF_MONTH, 1);
				intDays++;
				if (cl_dt1.get(java.util.GregorianCalendar.YEAR) == cl_dt3.get(java.util.GregorianCalendar.YEAR)
						&& cl_dt1.get(java.util.GregorianCalendar.DAY_OF_YEAR) == cl_dt3.get(java.util.GregorianCalendar.DAY_OF_YEAR)) {

					break;

				}

			}

		}

		// All three fields are always written, zeros included, so an equal start and end give
		// P0Y0M1D, the same text as an instant.
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("P");
		strbuf.append(Integer.toString(intYears));
		strbuf.append("Y");
		strbuf.append(Integer.toString(intMonths));
		strbuf.append("M");
		strbuf.append(Integer.toString(intDays));
		strbuf.append("D");
		return strbuf.toString();
	}

	@Override
	public String getDescription() {
		return NAME;
	}

	@Override
	public String getName() {
		return NAME;
	}

	/**
	 * An instant gives its date and a duration its end date; forever, any other type or no period
	 * gives null.
	 */
	@Override
	public java.util.Date convertToDate(XBRLQueryContext inContext, Object inArg)
			throws QueryConvertException {
		Period period = getPeriod(getObject(inArg));
		if(period == null) {
			return null;
		}
		java.util.Date date = null;
		switch(period.getPeriodType()) {
		case Period.PERIOD_TYPE_INSTANT:
			date = ((Instant)period).getDateAsDateObject();
			break;
		case Period.PERIOD_TYPE_FOREVER:
			date = null;
			break;
		case Period.PERIOD_TYPE_DURATION:
			date = ((Duration)period).getEndDateAsDateObject();
			break;
		}
		return date;
	}

	@Override
	public Class getObjectClass() {
		return Date.class;
	}
	@Override
	public Object convertToObject(XBRLQueryContext inContext, Object inArg)  {
		Object date = null;
		try {
			date = convertToDate(inContext, inArg);
		} catch (QueryConvertException ex) {
			// no date available
		}
		return date;
	}
}
