/*
 * Represents the end date of a duration period as a period aspect subtype. It inherits
 * AspectPeriodImpl but overrides getType to report PERIOD_DURATION_END, and overrides getAspect to
 * return the end date instead of null.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDurationEnd;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;

import java.util.Date;

/**
 * <code>AspectPeriodDurationEndImpl</code> es una clase que implementa
 * la interfaz <code>AspectPeriodDurationEnd</code>.<br>
 *
 *
 */
public class AspectPeriodDurationEndImpl extends AspectPeriodImpl implements AspectPeriodDurationEnd {
	private Date endDate;
	
	public AspectPeriodDurationEndImpl(Date endDate, HeaderCell headerCell, HeaderType headerType) {
		super(headerCell,headerType);
		this.endDate = endDate;
	}

	public AspectType getType() {
		return AspectType.PERIOD_DURATION_END;
	}

	
	public Date getEndDate() {
		return endDate;
	}

	/**
	 * Overrides the null that AspectPeriodImpl returns with the stored end date.
	 */
	public Object getAspect() {
		return getEndDate();
	}
}
