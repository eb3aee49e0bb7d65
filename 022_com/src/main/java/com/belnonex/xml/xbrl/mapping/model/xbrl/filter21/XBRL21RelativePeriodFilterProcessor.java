/*
 * Selects contexts whose period sits at a fixed position relative to the latest date among all
 * contexts of the owning instance. accept shifts that latest date by the filter's offsets to get
 * an end date, steps back by its durations to get a start date, then compares the context's
 * duration or instant period with them. The inherited getValueInformation calls accept once per
 * context.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter21;

import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.RelativePeriodFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The class to choose values using relative period to the latest date in the
 * instance.
 */
public class XBRL21RelativePeriodFilterProcessor extends AbstractXBRL21ContextFilterProcessor {

	private RelativePeriodFilter filter;

	/**
	 * Constructor of class.
	 * 
	 * @param filter
	 *            The filter to restrict values.
	 */
	public XBRL21RelativePeriodFilterProcessor(RelativePeriodFilter filter) {
		super(filter);
		this.filter = filter;
	}

	
	public boolean accept(Object obj, String contextCondition) {
		Context context;
		if (obj instanceof Item) {
			context = ((Item) obj).getContext();
		} else if (obj instanceof Context) {
			context = (Context) obj;
		} else {
			return false;
		}
		// The reference date is recomputed from the whole instance on each call, so every context
		// of one instance is measured from the same date.
		Date endDate = getLatestDate(context.getOwnerInstance());
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(endDate);
		// Offsets apply to the day after the end date and one day is removed afterwards, keeping
		// month ends aligned: from a month's last day, plus one day, minus one month, minus one
		// day gives the previous month's last day.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.YEAR, filter.getYearOffset());
		calendar.add(Calendar.MONTH, filter.getMonthOffset());
		calendar.add(Calendar.DAY_OF_MONTH, filter.getDayOffset());
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		endDate = calendar.getTime();
		Date startDate = (Date) endDate.clone();
		calendar = Calendar.getInstance();
		calendar.setTime(startDate);
		// Counting back from the day after the end date makes the start inclusive, so a one-year
		// duration starts exactly one year before that day.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.YEAR, -filter.getYearDuration());
		calendar.add(Calendar.MONTH, -filter.getMonthDuration());
		calendar.add(Calendar.DAY_OF_MONTH, -filter.getDayDuration());
		startDate = calendar.getTime();
		Period period = context.getPeriod(); 
		// period type 3: duration, 1: instant
		if (period.getPeriodType() == 3) {
			Duration duration = (Duration) period;
			return 
				startDate.equals(duration.getStartDateAsDateObject()) &&
				endDate.equals(duration.getEndDateAsDateObject());
		} else if (period.getPeriodType() == 1) {
			Instant instant = (Instant) period;
			// Without the "beginning" condition an instant matches the period's end date.
			if (!"beginning".equals(contextCondition)) {
				return endDate.equals(instant.getDateAsDateObject());
			}
			// Period start type 1 matches the start date itself, type 2 the day before it; any
			// other value rejects the instant.
			if (filter.getPeriodStartType() == 1) {
				return startDate.equals(instant.getDateAsDateObject());
			} else if (filter.getPeriodStartType() == 2) {
				calendar.setTime(startDate);
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				return calendar.getTime().equals(instant.getDateAsDateObject());
			}
		}
		return false;
	}
	
	/**
	 * Returns the latest date in the instance.
	 * 
	 * @param instance The instance to get its latest date.
	 * @return the latest date in the instance.
	 */
	private Date getLatestDate(Instance instance) {
		// Keeps the greatest instant date or duration end date; other period types are skipped,
		// and the result stays null when no context has either.
		ContextList contexts = instance.getContexts();
		Date latestDate = null;
		for (int i = 0, size = contexts.size(); i < size; i++) {
			Context context = contexts.get(i);
			Period period = context.getPeriod();
			if (period.getPeriodType() == 1) {
				Date date = ((Instant) period).getDateAsDateObject();
				if (latestDate == null || latestDate.compareTo(date) < 0) {
					latestDate = date;
				}
			} else if (period.getPeriodType() == 3) {
				Date date = ((Duration) period).getEndDateAsDateObject();
				if (latestDate == null || latestDate.compareTo(date) < 0) {
					latestDate = date;
				}
			}
		}
		return latestDate;
	}
}
