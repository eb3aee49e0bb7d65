/*
 * Period aspect for a single point in time: it wraps an instance Instant and reports
 * AspectType.PERIOD_INSTANT.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodInstant;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.xwand.instance.Instant;

public class AspectPeriodInstantImpl extends AspectPeriodImpl implements AspectPeriodInstant {
	
	private Instant instant;

	public AspectPeriodInstantImpl(Instant instant, HeaderCell headerCell, HeaderType headerType) {
		super(headerCell, headerType);
		this.instant = instant;
	}

	@Override
	public AspectType getType() {
		return AspectType.PERIOD_INSTANT;
	}
	
	public Instant getInstant() {
		return instant;
	}

	/**
	 * The generic value is the Instant object, the same one getInstant returns.
	 */
	@Override
	public Object getAspect() {
		return getInstant();
	}
}
