/*
 * Period aspect for a full duration: it wraps an instance Duration object and passes the header
 * cell and axis up to AspectPeriodImpl.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDuration;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.xwand.instance.Duration;

public class AspectPeriodDurationImpl extends AspectPeriodImpl implements AspectPeriodDuration {
	
	private Duration duration;
	
	public AspectPeriodDurationImpl(Duration duration, HeaderCell headerCell, HeaderType headerType) {
		super(headerCell, headerType);
		this.duration = duration;
	}
	
	/**
	 * Overrides the period type so this aspect reports PERIOD_DURATION rather than the start or
	 * end kind.
	 */
	@Override
	public AspectType getType() {
		return AspectType.PERIOD_DURATION;
	}

	public Duration getDuration() {
		return duration;
	}

	/**
	 * The generic value is the whole Duration object, not a single date.
	 */
	@Override
	public Object getAspect() {
		return getDuration();
	}
}
