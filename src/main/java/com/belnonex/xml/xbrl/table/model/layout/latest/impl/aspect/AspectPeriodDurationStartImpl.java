/*
 * Represents the start date of a duration period as a period aspect subtype. It inherits
 * AspectPeriodImpl but overrides getType to report PERIOD_DURATION_START, and overrides getAspect
 * to return the start date instead of null.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDurationStart;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;

import java.util.Date;

/**
 * <code>AspectPeriodDurationStartImpl</code> es una clase que implementa
 * la interfaz <code>AspectPeriodDurationStart</code>.<br>
 *
 *
 */
public class AspectPeriodDurationStartImpl extends AspectPeriodImpl implements AspectPeriodDurationStart {
	private Date startDate;
	
	public AspectPeriodDurationStartImpl(Date startDate, HeaderCell headerCell, HeaderType headerType) {
		super(headerCell,headerType);
		this.startDate = startDate;
	}

	public AspectType getType() {
		return AspectType.PERIOD_DURATION_START;
	}

	
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * Overrides the null that AspectPeriodImpl returns with the stored start date.
	 */
	public Object getAspect() {
		return getStartDate();
	}
}
