package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * {@code Unit}のIDの比較を行う{@code UnitComparator}。
 * 
 */
public final class ComparatorUnitId extends RegexUnitComparatorBase
{
	/**
	 * {@code Unit}のIDを取得する。
	 * 
	 * @param unit  {@code Unit}
	 * @return {@code Unit}のID
	 */
	protected String getValue(Unit unit)
	{
		// The implicit no-argument constructor is what ElementUnitId's reflective loading
		// requires.
		return unit.getId();
	}
}
