package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.xwand.instance.Duration;

/**
 * This interface is implemented in order to handle AspectPeriodDuration data
 * in the Dimension model.
 */
public interface AspectPeriodDuration extends AspectPeriod {
	/**
 	* Return an instance of Duration.
 	*
 	* @return An instance of Duration.
 	*/
	public Duration getDuration();
}
