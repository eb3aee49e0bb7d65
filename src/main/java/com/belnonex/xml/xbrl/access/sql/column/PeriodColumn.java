/*
 * Column that shows a Period as text. convertContextToString takes the Period of a Context, while
 * convertObjectToString handles values that are themselves a Period.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

public class PeriodColumn extends PeriodColumnBase {

	public static final String NAME = "Period";

	public String convertContextToString(XBRLQueryContext context,
			Context itemContext) {
		return convertPeriodToString(itemContext.getPeriod());
	}

	/**
	 * Values that are not a Period give null here, unlike the empty string returned for a null
	 * Period.
	 */
	public String convertObjectToString(XBRLQueryContext context, Object o) {
		o = getObject(o);
		if (o instanceof Period) {
			return convertPeriodToString((Period) o);
		}
		return null;
	}

	private String convertPeriodToString(Period period) {
		if (period == null) {
			return "";
		}
		// period types: 1 = instant, 2 = forever, 3 = duration
		switch (period.getPeriodType()) {
			case Period.PERIOD_TYPE_INSTANT:
				return ((Instant) period).getDate();
			case Period.PERIOD_TYPE_FOREVER:
				return "Forever";
			case Period.PERIOD_TYPE_DURATION:
				Duration duration = (Duration) period;
				// A duration becomes its start and end joined by a comma, so start S and end E
				// give "S,E".
				return duration.getStartDate() + "," + duration.getEndDate();
		}
		// A period type matching none of the three cases gives an empty string.
		return "";
	}

	public String getDescription() {
		return "Period";
	}

	public String getName() {
		return NAME;
	}

	public Class getObjectClass() {
		return Period.class;
	}

}
