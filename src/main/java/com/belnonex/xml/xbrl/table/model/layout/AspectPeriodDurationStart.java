package com.belnonex.xml.xbrl.table.model.layout;

import java.util.Date;

/**
 * This interface is implemented in order to handle AspectPeriodDurationStart data
 * in the Dimension model.
 */
public interface AspectPeriodDurationStart extends AspectPeriod {
	/**
 	* Return a value of start date.
 	*
 	* @return A start date.
 	*/
	public Date getStartDate();
}
