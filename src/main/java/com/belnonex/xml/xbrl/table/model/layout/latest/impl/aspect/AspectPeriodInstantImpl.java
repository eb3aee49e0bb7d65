/*
 * Represents an instant period aspect as a subtype of AspectPeriodImpl. It overrides getType to
 * report PERIOD_INSTANT and exposes the stored Instant through getInstant and through getAspect,
 * replacing the null returned by the period base.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodInstant;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.xwand.instance.Instant;

/**
 * <code>AspectPeriodInstantImpl</code> es una clase que implementa
 * la interfaz <code>AspectPeriodInstant</code>.<br>
 *
 *
 */
public class AspectPeriodInstantImpl extends AspectPeriodImpl implements
		AspectPeriodInstant {
	private Instant instant;

	/**
	 * constructor
	 * @param instant
	 * @param headerCell
	 * @param headerType
	 */
	public AspectPeriodInstantImpl(Instant instant, HeaderCell headerCell,
			HeaderType headerType) {
		super(headerCell, headerType);
		this.instant = instant;
	}

	public AspectType getType() {
		return AspectType.PERIOD_INSTANT;
	}

	public Instant getInstant() {
		return instant;
	}

	/**
	 * The same Instant as getInstant, returned untyped for callers that handle any aspect.
	 */
	public Object getAspect() {
		return getInstant();
	}
}
