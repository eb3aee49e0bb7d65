package com.belnonex.xml.xbrl.xwand.common;

/**
 * LinkModel のリストを表すインタフェースです。
 */
public interface LinkModelList
{
	/**
	 * 指定位置の LinkModel を取得します。
	 * @param index LinkModel の位置を表す 0 から始める index 番号。
	 * @return LinkModel を返します。
	 */
	public LinkModel get( int index );

	/**
	 * リスト中にある LinkModel の数を取得します。
	 * @return LinkModel の数を返します。
	 */
	public int size();

	/**
	 * リスト中にあるリンクモデルが指定のリンクモデルと等しいかどうか
	 * @param linkModel 条件となるリンクモデル
	 * @return 等しいものがあった場合 true、無かった場合 false。
	 */
	public boolean contains( LinkModel linkModel );

}
