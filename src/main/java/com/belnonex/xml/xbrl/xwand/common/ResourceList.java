package com.belnonex.xml.xbrl.xwand.common;

/**
 * リソースのリストを表すインターフェースです。
 */
public interface ResourceList
{
	/**
	 * 指定位置のリソースを取得します。
	 * @param index Resource の位置を表す 0 から始める index 番号。
	 * @return Resource を返す。
	 */
	public Resource get( int index );

	/**
	 * リスト中のリソースの数を取得します。
	 * @return リソースの数を返す。
	 */
	public int size();

	/**
	 * リスト中にあるリソースが指定のリソースと等しいかどうか
	 * @param resource 対象のリソース
	 * @return 等しいものがあった場合 true、無かった場合 false。
	 */
	public boolean contains( Resource resource );

}
