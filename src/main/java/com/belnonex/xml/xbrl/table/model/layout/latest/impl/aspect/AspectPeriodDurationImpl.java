/*
 * Represents a whole duration period as a period aspect subtype. It inherits AspectPeriodImpl but
 * overrides getType to report PERIOD_DURATION, and overrides getAspect to return the stored
 * Duration instead of null.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDuration;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.xwand.instance.Duration;

/**
 * <code>AspectPeriodDurationImpl</code> es una clase que implementa
 * la interfaz <code>AspectPeriodDuration</code>.<br>
 *
 *
 */
public class AspectPeriodDurationImpl extends AspectPeriodImpl implements AspectPeriodDuration {
	private Duration duration;
	
	public AspectPeriodDurationImpl(Duration duration, HeaderCell headerCell, HeaderType headerType) {
		super(headerCell,headerType);
		this.duration = duration;
	}

	public AspectType getType() {
		return AspectType.PERIOD_DURATION;
	}

	
	public Duration getDuration() {
		return duration;
	}

	/**
	 * The same Duration as getDuration, replacing the null that the period base returns.
	 */
	public Object getAspect() {
		return getDuration();
	}
}
