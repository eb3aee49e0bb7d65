/*
 * Represents the unit aspect of a header cell, reporting AspectType.UNIT and exposing the stored
 * Unit both through getUnit and through the generic getAspect.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectUnit;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * <code>AspectUnitImpl</code> es una clase que implementa
 * la interfaz <code>AspectUnit</code>.<br>
 *
 *
 */
public class AspectUnitImpl extends AbstractAspect implements AspectUnit {
	private Unit unit;

	/**
	 * constructor
	 * @param unit
	 * @param headerCell
	 * @param headerType
	 */
	public AspectUnitImpl(Unit unit, HeaderCell headerCell,HeaderType headerType) {
		super(headerCell,headerType);
		this.unit = unit;
	}

	public AspectType getType() {
		return AspectType.UNIT;
	}

	
	public Unit getUnit() {
		return unit;
	}

	/**
	 * The same Unit as getUnit, returned as Object for type-independent callers.
	 */
	public Object getAspect() {
		return getUnit();
	}
}
