/*
 * Converts RelativePeriodFilter to and from a relativePeriod element. Its attributes hold the six
 * offset and duration numbers and the period start type. Writing omits zero numbers, and reading
 * leaves missing or empty attributes at the filter's zero default, so zeros survive a round trip.
 * The start type is written as one of three words and read back by exact string match. The class
 * is abstract.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterDescription;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class RelativePeriodFilterDescription
	implements FilterDescription 
{
	
	public static final String ELEMENT_NAME = "relativePeriod";
	
	public static final String YEAR_OFFSET_ATTR_NAME = "yearOffset";
	public static final String MONTH_OFFSET_ATTR_NAME = "monthOffset";
	public static final String DAY_OFFSET_ATTR_NAME = "dayOffset";
	
	public static final String YEAR_DURATION_ATTR_NAME = "yearDuration";
	public static final String MONTH_DURATION_ATTR_NAME = "monthDuration";
	public static final String DAY_DURATION_ATTR_NAME = "dayDuration";
	
	public static final String PERIOD_START_TYPE_ATTR_NAME = "periodStartType";
	public static final String PERIOD_START_TYPE_NONE = "none";
	public static final String PERIOD_START_TYPE_START_DATE = "startDate";
	public static final String PERIOD_START_TYPE_PREVIOUS_END_DATE = "prevEndDate";
		
	public Filter newFilter() {
		return new RelativePeriodFilter();
	}

	public Element marshalFilter(
		FilterManager filterManager,
		Document doc,
		Filter filter)
	{
		// The cast throws ClassCastException for any filter that is not a RelativePeriodFilter.
		RelativePeriodFilter period = (RelativePeriodFilter) filter;
		Element periodElm = doc.createElement(ELEMENT_NAME);
		
		// Zero values get no attribute. For example, offsets of 1 year, 0 months and -15 days
		// write only yearOffset="1" and dayOffset="-15".
		if (period.getYearOffset() != 0)
			periodElm.setAttribute(YEAR_OFFSET_ATTR_NAME, String.valueOf(period.getYearOffset()));
		if (period.getMonthOffset() != 0)
			periodElm.setAttribute(MONTH_OFFSET_ATTR_NAME, String.valueOf(period.getMonthOffset()));
		if (period.getDayOffset() != 0)
			periodElm.setAttribute(DAY_OFFSET_ATTR_NAME, String.valueOf(period.getDayOffset()));
		
		if (period.getYearDuration() != 0)
			periodElm.setAttribute(YEAR_DURATION_ATTR_NAME, String.valueOf(period.getYearDuration()));
		if (period.getMonthDuration() != 0)
			periodElm.setAttribute(MONTH_DURATION_ATTR_NAME, String.valueOf(period.getMonthDuration()));
		if (period.getDayDuration() != 0)
			periodElm.setAttribute(DAY_DURATION_ATTR_NAME, String.valueOf(period.getDayDuration()));
		
		// A start type outside the three constants writes no attribute, and that reads back as
		// PERIOD_START_NONE.
		switch (period.getPeriodStartType()) {
		case RelativePeriodFilter.PERIOD_START_NONE:
			periodElm.setAttribute(PERIOD_START_TYPE_ATTR_NAME, PERIOD_START_TYPE_NONE);
			break;
		case RelativePeriodFilter.PERIOD_START_START_DATE:
			periodElm.setAttribute(PERIOD_START_TYPE_ATTR_NAME, PERIOD_START_TYPE_START_DATE);
			break;
		case RelativePeriodFilter.PERIOD_START_PREVIOUS_END_DATE:
			periodElm.setAttribute(PERIOD_START_TYPE_ATTR_NAME, PERIOD_START_TYPE_PREVIOUS_END_DATE);
			break;
		}
		
		return periodElm;
	}

	public Filter unmarshalFilter(
		FilterManager filterManager,
		Element filterElm)
	{
		// Matches on the local name only; any other element gives null.
		if (ELEMENT_NAME.equals(filterElm.getLocalName())) {
			// The filter is built directly rather than through newFilter, so a subclass override
			// of newFilter does not change reading.
			RelativePeriodFilter period = new RelativePeriodFilter();
			
			String yearOffsetAttr = filterElm.getAttribute(YEAR_OFFSET_ATTR_NAME);
			String monthOffsetAttr = filterElm.getAttribute(MONTH_OFFSET_ATTR_NAME);
			String dayOffsetAttr = filterElm.getAttribute(DAY_OFFSET_ATTR_NAME);
			
			String yearDurationAttr = filterElm.getAttribute(YEAR_DURATION_ATTR_NAME);
			String monthDurationAttr = filterElm.getAttribute(MONTH_DURATION_ATTR_NAME);
			String dayDurationAttr = filterElm.getAttribute(DAY_DURATION_ATTR_NAME);
			
			String periodStartTypeAttr = filterElm.getAttribute(PERIOD_START_TYPE_ATTR_NAME);
			
			// Integer.parseInt throws NumberFormatException for text that is not a plain signed
			// decimal int, such as "1.5" or " 2", and that exception leaves this method.
			if (yearOffsetAttr != null && yearOffsetAttr.length() > 0)
				period.setYearOffset(Integer.parseInt(yearOffsetAttr));
			if (monthOffsetAttr != null && monthOffsetAttr.length() > 0)
				period.setMonthOffset(Integer.parseInt(monthOffsetAttr));
			if (dayOffsetAttr != null && dayOffsetAttr.length() > 0)
				period.setDayOffset(Integer.parseInt(dayOffsetAttr));
			
			if (yearDurationAttr != null && yearDurationAttr.length() > 0)
				period.setYearDuration(Integer.parseInt(yearDurationAttr));
			if (monthDurationAttr != null && monthDurationAttr.length() > 0)
				period.setMonthDuration(Integer.parseInt(monthDurationAttr));
			if (dayDurationAttr != null && dayDurationAttr.length() > 0)
				period.setDayDuration(Integer.parseInt(dayDurationAttr));
			
			// Matching is case-sensitive, so "StartDate" is not recognised. Unknown or missing
			// text keeps the default PERIOD_START_NONE.
			if (PERIOD_START_TYPE_NONE.equals(periodStartTypeAttr)) {
				period.setPeriodStartType(RelativePeriodFilter.PERIOD_START_NONE);
			} else if (PERIOD_START_TYPE_START_DATE.equals(periodStartTypeAttr)) {
				period.setPeriodStartType(RelativePeriodFilter.PERIOD_START_START_DATE);
			} else if (PERIOD_START_TYPE_PREVIOUS_END_DATE.equals(periodStartTypeAttr)) {
				period.setPeriodStartType(RelativePeriodFilter.PERIOD_START_PREVIOUS_END_DATE);
			}
			
			return period;
		}
		
		return null;
	}

	public String getDescription() {
		return "Relative Period";
	}

}
