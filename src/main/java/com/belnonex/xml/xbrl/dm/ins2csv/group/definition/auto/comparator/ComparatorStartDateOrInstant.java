/*
 * Widens period matching so that a duration and an instant also match when the duration's start
 * date equals the instant, within the optional range. Pairs of the same period kind are decided by
 * the inherited comparison first.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

public final class ComparatorStartDateOrInstant extends ComparatorPeriod {
	
	public ComparatorStartDateOrInstant(String range) {
		super(range);
	}
	
	public boolean equals(Context context1, Context context2) {
		// Pairs of two durations, two instants or two forevers are settled here; when this is
		// false, only a mixed duration/instant pair gets a second chance.
		if (super.equals(context1, context2)) {
			return true;
		}
		else {
			Period period1 = context1.getPeriod();
			Period period2 = context2.getPeriod();
			if (period1 instanceof Duration && period2 instanceof Instant) {
				return equals(GDUtils.getStartDateDate(context1), GDUtils.getInstantDate(context2));
			}
			else if (period1 instanceof Instant && period2 instanceof Duration) {
				return equals(GDUtils.getInstantDate(context1), GDUtils.getStartDateDate(context2));
			}
			else {
				// Forever against any other kind, or a same-kind pair that already failed, never
				// matches.
				return false;
			}
		}
	}
	
}
