/*
 * Unit aspect of a header cell: wraps an instance Unit and reports AspectType.UNIT, with the cell
 * and axis kept by the base class.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectUnit;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

public class AspectUnitImpl extends AbstractAspect implements AspectUnit {

	private Unit unit;
	
	public AspectUnitImpl(Unit unit, HeaderCell headerCell, HeaderType headerType) {
		super(headerCell, headerType);
		this.unit = unit;
	}

	public AspectType getType() {
		return AspectType.UNIT;
	}

	public Unit getUnit() {
		return unit;
	}

	/**
	 * The generic aspect value is the Unit object itself, the same one getUnit returns.
	 */
	@Override
	public Object getAspect() {
		return getUnit();
	}
}
