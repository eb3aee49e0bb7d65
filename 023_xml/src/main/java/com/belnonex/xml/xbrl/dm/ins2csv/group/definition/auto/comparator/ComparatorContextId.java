package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
 * {@code Context}のIDの比較を行う{@code ContextComparator}。
 * 
 */
public final class ComparatorContextId extends RegexContextComparatorBase
{
	/**
	 * 指定された正規表現で{@code Context}のIDを比較するインスタンスを準備する。
	 * 
	 * @param regex  正規表現
	 */
	public ComparatorContextId(String regex)
	{
		super(regex);
	}

	/**
	 * {@code Context}のIDを取得する。
	 * 
	 * @param cntx  {@code Context}
	 * @return {@code Context}のID
	 */
	protected String getValue(Context cntx)
	{
		// Supplies the context id as the value that RegexContextComparatorBase compares.
		return cntx.getId();
	}
}
