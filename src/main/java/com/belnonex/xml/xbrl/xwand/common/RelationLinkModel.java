package com.belnonex.xml.xbrl.xwand.common;

/**
 * 2 つの関係リンク間の関係を表すインタフェースです。
 */
public interface RelationLinkModel extends LinkModel
{
	/**
	 * 今回のリンク対象となる親の関係リンクを取得します。<br>
	 * getParentModels, getChildModels の引数に使用できます。
	 * @return 親の関係リンクを返します。
	 */
	public RelationLink getParentRelationLink();

	/**
	 * 今回のリンク対象となる子の関係リンクを取得します。<br>
	 * getParentModels, getChildModels の引数に使用できます。
	 * @return 子の関係リンクを返します。
	 */
	public RelationLink getChildRelationLink();


}
