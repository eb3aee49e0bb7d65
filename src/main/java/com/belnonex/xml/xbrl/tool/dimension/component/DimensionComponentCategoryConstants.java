package com.belnonex.xml.xbrl.tool.dimension.component;

/**
 * 次元の要素が所属するカテゴリを表す。
 */
public class DimensionComponentCategoryConstants
{
	/**
	 * Identifierのカテゴリ名
	 */
	public static final String CATEGORY_ID_IDENTIFIER = "identifier";

	/**
	 * periodのカテゴリ名
	 */
	public static final String CATEGORY_ID_PERIOD = "period";

}
