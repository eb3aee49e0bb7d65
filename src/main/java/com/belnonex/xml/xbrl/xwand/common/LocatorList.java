package com.belnonex.xml.xbrl.xwand.common;

/**
 * ロケータのリストを表すインターフェースです。
 */
public interface LocatorList
{
	/**
	 * 指定位置のロケータを取得します。
	 * @param index Locator の位置を表す 0 から始める index 番号。
	 * @return Locator を返す。
	 */
	public Locator get( int index );

	/**
	 * リスト中のロケータの数を取得します。
	 * @return ロケータの数を返す。
	 */
	public int size();

	/**
	 * リスト中にあるロケータが指定のロケータと等しいかどうか
	 * @param locator 対象のロケータ
	 * @return 等しいものがあった場合 true、無かった場合 false。
	 */
	public boolean contains( Locator locator );

}
