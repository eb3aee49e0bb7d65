package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * {@code Unit}のMeasureの比較を行う{@code UnitComparator}。
 * 
 */
public final class ComparatorMeasure extends RegexUnitComparatorBase
{
	/**
	 * {@code Unit}のMeasureを取得する。
	 * 
	 * @param unit  {@code Unit}
	 * @return {@code Unit}のMeasure
	 */
	protected String getValue(Unit unit)
	{
		// No constructor is declared, so the implicit public no-argument one is what
		// ElementUnitId's reflective loading finds.
		return GDUtils.getMeasureValue(unit);
	}
}
