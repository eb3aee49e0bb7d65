package com.belnonex.xml.xbrl.xwand.common;

/**
 * 文書のリストを表すインターフェースです。
 */
public interface DocumentationList
{
	/**
	 * 指定位置の文書を取得します。
	 * @param index Documentation の位置を表す 0 から始める index 番号。
	 * @return Documentation を返す。
	 */
	public Documentation get( int index );

	/**
	 * リスト中の文書の数を取得します。
	 * @return 文書の数を返す。
	 */
	public int size();

	/**
	 * リスト中にある文書が指定の文書と等しいかどうか。
	 * @param doc 対象の文書
	 * @return 等しいものがあった場合 true、無かった場合 false。
	 */
	public boolean contains( Documentation doc );

}
