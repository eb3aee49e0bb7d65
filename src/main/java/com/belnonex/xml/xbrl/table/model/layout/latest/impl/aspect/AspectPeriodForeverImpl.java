/*
 * Represents a forever period aspect. It overrides the period base type with PERIOD_FOREVER and
 * returns the stored Forever object from getAspect, which is the only way to read it because this
 * class has no typed getter for it.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodForever;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.xwand.instance.Forever;

/**
 * <code>AspectPeriodForeverImpl</code> es una clase que implementa
 * la interfaz <code>AspectPeriodForever</code>.<br>
 *
 *
 */
public class AspectPeriodForeverImpl extends AspectPeriodImpl implements
		AspectPeriodForever {
	private Forever forever;

	/**
	 * constructor
	 * @param forever
	 * @param headerCell
	 * @param headerType
	 */
	public AspectPeriodForeverImpl(Forever forever, HeaderCell headerCell,
			HeaderType headerType) {
		super(headerCell, headerType);
		this.forever = forever;
	}

	public AspectType getType() {
		return AspectType.PERIOD_FOREVER;
	}

	/**
	 * Returns the Forever object rather than the null that AspectPeriodImpl returns.
	 */
	public Object getAspect() {
		return forever;
	}
}
