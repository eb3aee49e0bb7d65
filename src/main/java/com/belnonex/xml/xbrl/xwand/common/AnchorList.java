package com.belnonex.xml.xbrl.xwand.common;

/**
 * アンカーのリストを表すインタフェースです。
 */
public interface AnchorList
{
	/**
	 * 指定位置のアンカーを取得します。
	 * @param index アンカーの位置を表す 0 から始める index 番号。
	 * @return Anchor を返す。
	 */
	public Anchor get( int index );

	/**
	 * リスト中のアンカーの数を取得します。
	 * @return アンカーの数を返す。
	 */
	public int size();

	/**
	 * リスト中にあるアンカーが指定のアンカーと等しいかどうか。
	 * @param anchor 対象のアンカー
	 * @return 等しいものがあった場合 true、無かった場合 false。
	 */
	public boolean contains( Anchor anchor );

}
