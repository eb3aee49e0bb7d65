package com.belnonex.xml.xbrl.xwand.common;

/**
 * 転送可能なリンク情報のリストを表すインターフェースです。
 */
public interface IsolatedLinkInformationList
{
	/**
	 * 指定位置のリンク情報を取得します。
	 * @param index IsolatedLinkInformation の位置を表す 0 から始める index 番号。
	 * @return IsolatedLinkInformation を返す。
	 */
	public IsolatedLinkInformation get( int index );

	/**
	 * リスト中にあるリンク情報の数を取得します。
	 * @return リンク情報の数を返す。
	 */
	public int size();

	/**
	 * リスト中にあるリンク情報が指定のリンク情報と等しいかどうか
	 * @param linkInfo 条件となるリンク情報
	 * @return 等しいものがあった場合 true、無かった場合 false。
	 */
	public boolean contains( IsolatedLinkInformation linkInfo );

}
