/*
 * Besides what ComparatorPeriod already accepts, treats a duration context and an instant context
 * as equal when the duration's end date matches the instant's date.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

/**
 * {@code Context}のEndDate又はInstantの比較を行う{@code ContextComparator}。
 * 
 */
public final class ComparatorEndDateOrInstant extends ComparatorPeriod
{
	/**
	 * 指定された正規表現で{@code Context}のEndDate又はInstantを比較するインスタンスを準備する。
	 * 
	 * @param name  EndDate又はInstantの比較方法
	 */
	public ComparatorEndDateOrInstant(String name)
	{
		super(name);
	}

	/**
	 * 指定された2つの{@code Context}のEndDate又はInstantが等しいかどうか判定する。
	 * 
	 * @param cntx1  {@code Context}
	 * @param cntx2  {@code Context}
	 * @return {@code Context}のEndDate又はInstantが等しければ{@code true}、そうでなければ{@code false}
	 */
	public boolean equals(Context cntx1, Context cntx2)
	{
		if(super.equals(cntx1, cntx2))	return true;

		Period p1 = cntx1.getPeriod();
		Period p2 = cntx2.getPeriod();
		// Only mixed pairs get this extra test, in either order: a duration ending on the same
		// date as an instant compares those two dates. Any other pair the parent rejects stays
		// unequal.
		if(p1 instanceof Duration && p2 instanceof Instant)	return equals(GDUtils.getEndDateDate(cntx1), GDUtils.getInstantDate(cntx2));
		if(p1 instanceof Instant && p2 instanceof Duration)	return equals(GDUtils.getInstantDate(cntx1), GDUtils.getEndDateDate(cntx2));
		return false;
	}
}
