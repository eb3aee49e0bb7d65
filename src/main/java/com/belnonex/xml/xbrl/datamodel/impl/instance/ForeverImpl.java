/*
 * Period with no dates that only reports the forever period type; ContextImpl.createPeriod builds
 * it for code 2.
 */
package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.Forever;
import com.belnonex.xml.xbrl.datamodel.instance.Period;

/**
 * Forever implementation class.
 */
public final class ForeverImpl extends PeriodImpl implements Forever {

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Period#getPeriodType()
	 */
	public short getPeriodType() {
		return Period.PERIOD_TYPE_FOREVER;
	}

}
