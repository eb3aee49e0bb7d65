/*
 * Period aspect that covers only the start date of a duration. It builds on AspectPeriodImpl and
 * passes the header cell and axis up.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDurationStart;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;

import java.util.Date;

public class AspectPeriodDurationStartImpl extends AspectPeriodImpl implements AspectPeriodDurationStart {
	
	private Date startDate;
	
	public AspectPeriodDurationStartImpl(Date startDate, HeaderCell headerCell, HeaderType headerType) {
		super(headerCell, headerType);
		this.startDate = startDate;
	}

	/**
	 * Overrides the period type so this aspect reports PERIOD_DURATION_START.
	 */
	@Override
	public AspectType getType() {
		return AspectType.PERIOD_DURATION_START;
	}
	
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * The generic value is the java.util.Date start date, the same object getStartDate returns.
	 */
	@Override
	public Object getAspect() {
		return getStartDate();
	}
}
