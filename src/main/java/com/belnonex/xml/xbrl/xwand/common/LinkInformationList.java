package com.belnonex.xml.xbrl.xwand.common;

/**
 * リンク情報のリストを表すインタフェースです。
 */
public interface LinkInformationList
{
	/**
	 * 指定位置のリンク情報を取得します。
	 * @param index LinkInformation の位置を表す 0 から始める index 番号。
	 * @return LinkInformation を返す。
	 */
	public LinkInformation get( int index );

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
	public boolean contains( LinkInformation linkInfo );

	/**
	 * 指定の linkInfo と同義のリンク情報を取得します。<br>
	 * このリスト中に同義なものが無い場合は size 0 の LinkInformationList を返します。<br>
	 * arc の arcrole が同じで
	 * locator の href と label が同じな場合に同義と判定します。
	 * @param linkInfo 条件になるリンク情報
	 * @return 同義のものを含むリストを返す。無い場合は size 0 の LinkInformationList を返す。
	 */
	public LinkInformationList getEquivalentLinkInformationList( LinkInformation linkInfo );

}
