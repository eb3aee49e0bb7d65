/*
 * Period aspect that covers only the end date of a duration. It builds on AspectPeriodImpl and
 * passes the header cell and axis up.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDurationEnd;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;

import java.util.Date;

public class AspectPeriodDurationEndImpl extends AspectPeriodImpl implements AspectPeriodDurationEnd {

	private Date endDate;
	
	public AspectPeriodDurationEndImpl(Date endDate, HeaderCell headerCell, HeaderType headerType) {
		super(headerCell, headerType);
		this.endDate = endDate;
	}
	
	/**
	 * Overrides the period type so this aspect reports PERIOD_DURATION_END.
	 */
	@Override
	public AspectType getType() {
		return AspectType.PERIOD_DURATION_END;
	}

	public Date getEndDate() {
		return endDate;
	}

	/**
	 * The generic value is the java.util.Date end date.
	 */
	@Override
	public Object getAspect() {
		return getEndDate();
	}
}
