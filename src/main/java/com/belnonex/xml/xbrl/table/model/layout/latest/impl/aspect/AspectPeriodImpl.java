/*
 * Base period aspect that reports AspectType.PERIOD and carries no period value, so getAspect
 * returns null; the instant, forever and duration subclasses override both methods.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectPeriod;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;

/**
 * <code>AspectPeriodImpl</code> es una clase que implementa
 * la interfaz <code>AspectPeriod</code>.<br>
 *
 *
 */
public class AspectPeriodImpl extends AbstractAspect implements AspectPeriod {
	public AspectPeriodImpl(HeaderCell headerCell, HeaderType headerType) {
		super(headerCell,headerType);
	}

	public AspectType getType() {
		return AspectType.PERIOD;
	}

	/**
	 * Null here; each period subclass replaces it with its own stored value.
	 */
	public Object getAspect() {
		return null;
	}
}
