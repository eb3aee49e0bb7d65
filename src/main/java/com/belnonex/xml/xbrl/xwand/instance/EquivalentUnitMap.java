/*
 * Declares a grouping of units: every group as an array of UnitList, or the group for one given
 * unit.
 */
package com.belnonex.xml.xbrl.xwand.instance;

public interface EquivalentUnitMap
{
	public UnitList[] getAllEquivalentUnits();
	public UnitList getEquivalentUnits(Unit unit);
}
