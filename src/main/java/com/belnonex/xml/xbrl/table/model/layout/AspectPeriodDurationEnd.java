package com.belnonex.xml.xbrl.table.model.layout;

import java.util.Date;

/**
 * This interface is implemented in order to handle AspectPeriodDurationEnd data
 * in the Dimension model.
 */
public interface AspectPeriodDurationEnd extends AspectPeriod {
	/**
	 * Return a value of end date.
	 *
	 * @return An end date.
	 */
	public Date getEndDate();
}
