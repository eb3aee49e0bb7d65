package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
 * {@code Context}のSchemeの比較を行う{@code ContextComparator}。
 * 
 */
public final class ComparatorScheme extends RegexContextComparatorBase
{
	/**
	 * 指定された正規表現で{@code Context}のSchemeを比較するインスタンスを準備する。
	 * 
	 * @param regex  正規表現
	 */
	public ComparatorScheme(String regex)
	{
		super(regex);
	}

	/**
	 * {@code Context}のSchemeを取得する。
	 * 
	 * @param cntx  {@code Context}
	 * @return {@code Context}のScheme
	 */
	protected String getValue(Context cntx)
	{
		// Supplies the scheme, read through GDUtils, as the string that RegexContextComparatorBase
		// compares.
		return GDUtils.getSchemeValue(cntx);
	}
}
