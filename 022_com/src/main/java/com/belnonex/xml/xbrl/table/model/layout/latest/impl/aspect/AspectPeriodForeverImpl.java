/*
 * Period aspect for a forever period: it wraps an instance Forever object and reports
 * AspectType.PERIOD_FOREVER.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodForever;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.xwand.instance.Forever;

public class AspectPeriodForeverImpl extends AspectPeriodImpl implements AspectPeriodForever {

	private Forever forever;
	
	public AspectPeriodForeverImpl(Forever forever, HeaderCell headerCell, HeaderType headerType) {
		super(headerCell, headerType);
		this.forever = forever;
	}
	
	@Override
	public AspectType getType() {
		return AspectType.PERIOD_FOREVER;
	}
	
	/**
	 * With no dedicated getter, this is the only way to reach the Forever object.
	 */
	@Override
	public Object getAspect() {
		return forever;
	}

}
