package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
 * {@code Context}のIdentifierの比較を行う{@code ContextComparator}。
 * 
 */
public final class ComparatorIdentifier extends RegexContextComparatorBase
{
	/**
	 * 指定された正規表現で{@code Context}のIdentifierを比較するインスタンスを準備する。
	 * 
	 * @param regex  正規表現
	 */
	public ComparatorIdentifier(String regex)
	{
		super(regex);
	}

	/**
	 * {@code Context}のIdentifierを取得する。
	 * 
	 * @param cntx  {@code Context}
	 * @return {@code Context}のIdentifier
	 */
	protected String getValue(Context cntx)
	{
		// The identifier value is read through GDUtils and is the string that
		// RegexContextComparatorBase compares.
		return GDUtils.getIdentifierValue(cntx);
	}
}
