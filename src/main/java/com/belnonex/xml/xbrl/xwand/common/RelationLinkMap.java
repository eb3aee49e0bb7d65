package com.belnonex.xml.xbrl.xwand.common;

import java.util.Enumeration;
import java.util.Set;

/**
 * role ごとの RelationLink のマップを表すインターフェースです。
 */
public interface RelationLinkMap
{
	/**
	 * 登録されている xlink:role を取得します。
	 * @return 登録された xlink:role を含む Set を返します。
	 */
	public Set roleSet();

	/**
	 * 登録されている xlink:role を取得します。
	 * @return 登録された xlink:role を含む Enumeration を返します。
	 */
	public Enumeration getRoles();

	/**
	 * 指定の xlink:role が登録されているかを取得します。
	 * @param role xlink:role 値
	 * @return 登録されている場合 true、登録されていない場合 false
	 */
	public boolean containsRole( String role );

	/**
	 * 指定の role に属するルート関係リンクを取得します。
	 * @param role xlink:role 値
	 * @return 指定 role のルート関係リンクを返します。
	 */
	public LinkList getRootRelationLinks( String role );

	/**
	 * 指定の role における子の LinkModel を取得します。
	 * @param role xlink:role 値
	 * @param parent 親の関係リンク
	 * @return 子の LinkModel のリストを返します。
	 */
	public LinkModelList getChildModels( String role, RelationLink parent );

	/**
	 * 指定の role における親の LinkModel を取得します。
	 * @param role xlink:role 値
	 * @param child 子の関係リンク
	 * @return 親の LinkModel のリストを返します。
	 */
	public LinkModelList getParentModels( String role, RelationLink child );

}
