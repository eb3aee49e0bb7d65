package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.xwand.instance.Instant;

/**
 * This interface is implemented in order to handle AspectPeriodInstant data
 * in the Dimension model.
 */
public interface AspectPeriodInstant extends AspectPeriod {
	/**
 	* Return an instance of Instant.
 	*
 	* @return An instance of Instant.
 	*/
	public Instant getInstant();
}
