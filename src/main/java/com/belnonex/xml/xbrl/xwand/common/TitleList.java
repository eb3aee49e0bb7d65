package com.belnonex.xml.xbrl.xwand.common;

/**
 * Title のリストです。
 */
public interface TitleList
{
	/**
	 * 指定位置の Title を取得します。
	 * @param index Title の位置を表す 0 から始める index 番号。
	 * @return Title を返す。
	 */
	public Title get( int index );

	/**
	 * リスト中の Title の数を取得します。
	 * @return Title の数を返す。
	 */
	public int size();

	/**
	 * リスト中にある Title が指定の Title と等しいかどうか。
	 * @param title 対象の Title
	 * @return 等しいものがあった場合 true、無かった場合 false。
	 */
	public boolean contains( Title title );

}
