package com.belnonex.xml.xbrl.xwand.common;

/**
 * Indexed list of Link objects. RelationLink returns its children and parents as this type.
 */
public interface LinkList
{
	/**
	 * リンクリスト内の Link を取得します。
	 * @param index index 番目の Link を取得します。
	 * @return Link を返します。
	 */
	public Link get( int index );

	/**
	 * リンクリストにある Link の数を取得します。
	 * @return Link の数を返します。
	 */
	public int size();

	/**
	 * リンクリスト内に指定のリンクが含まれているかを取得します。
	 * @param link 含まれているかを確認する Link
	 * @return true 指定のリンクは含まれている、false 含まれていない
	 */
	public boolean contains( Link link );

}
