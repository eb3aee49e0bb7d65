/*
 * Decides whether two contexts share the same period, with an optional tolerance. The constructor
 * parses a non-empty range into an XSDuration. Each date test then accepts the second date if it
 * lies between the bounds DMUtils.min and DMUtils.max derive from the first date and that
 * duration. With no range, the dates must be exactly equal. Subclasses reuse the date test for
 * mixed period kinds.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.dm.util.XSDuration;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Forever;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.util.Date;

public class ComparatorPeriod extends AbstractContextComparator {
	
	private XSDuration m_rangeObj;
	
	public ComparatorPeriod(String range) {
		super(range);
		// A null or empty range leaves m_rangeObj null, which makes every date comparison exact.
		if (range != null) {
			if (range.length() > 0) {
				m_rangeObj = DMUtils.parseFromDuration(range);
			}
		}
	}
	
	public boolean equals(Context context1, Context context2) {
		Period period1 = context1.getPeriod();
		Period period2 = context2.getPeriod();
		// Two durations match only when both their start dates and their end dates match; mixed
		// period kinds fall through to the final false.
		if (period1 instanceof Duration && period2 instanceof Duration) {
			Date sdate1 = GDUtils.getStartDateDate(context1);
			Date sdate2 = GDUtils.getStartDateDate(context2);
			Date edate1 = GDUtils.getEndDateDate(context1);
			Date edate2 = GDUtils.getEndDateDate(context2);
			return equals(sdate1, sdate2) && equals(edate1, edate2);
		}
		else if (period1 instanceof Instant && period2 instanceof Instant) {
			return equals(GDUtils.getInstantDate(context1), GDUtils.getInstantDate(context2));
		}
		else if (period1 instanceof Forever && period2 instanceof Forever) {
			// Forever periods have no dates to compare, so any two of them match.
			return true;
		}
		else {
			return false;
		}
	}
	
	// With a range set, d2 matches if it lies within the range around d1.
	protected final boolean equals(Date d1, Date d2) {
		// A missing date on either side never matches, even when both dates are null.
		if (d1 != null && d2 != null) {
			if (m_rangeObj != null) {
				Date min = DMUtils.min(d1, m_rangeObj);
				Date max = DMUtils.max(d1, m_rangeObj);
				// Both bounds are inclusive, so a d2 exactly equal to min or max still matches.
				return !d2.before(min) && !d2.after(max);
			}
			else {
				return d1.equals(d2);
			}
		}
		else {
			return false;
		}
	}
	
}
