/*
 * Period with no data that only reports the empty period type; ContextImpl.createPeriod builds it
 * for code 0.
 */
package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.EmptyPeriod;
import com.belnonex.xml.xbrl.datamodel.instance.Period;

/**
 * Empty period implementation class.
 */
public final class EmptyPeriodImpl extends PeriodImpl implements EmptyPeriod {

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Period#getPeriodType()
	 */
	public short getPeriodType() {
		return Period.PERIOD_TYPE_EMPTY;
	}

}
