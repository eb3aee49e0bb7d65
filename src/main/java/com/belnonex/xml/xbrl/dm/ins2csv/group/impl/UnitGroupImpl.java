/*
 * Holds one named group of units. The id is set once in the constructor, addUnit appends to the
 * unit list, and getUnits returns that same list object, so it reflects every later addition.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.impl;

import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroup;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitListImpl;

/**
 * @see com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroup
 */
public final class UnitGroupImpl implements UnitGroup {
	private UnitListImpl m_unitList;
	private final String m_id;

	public UnitGroupImpl(String id) {
		m_unitList = new UnitListImpl();
		m_id = id;
	}

	public UnitList getUnits() {
		return m_unitList;
	}

	public void addUnit(Unit unit) {
		m_unitList.add(unit);
	}

	public String getId() {
		return m_id;
	}
}
