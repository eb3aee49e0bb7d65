package com.belnonex.xml.xbrl.util.xwand.find;

/**
 * 検索した文字列を置換する。replace・replaceAll は置換した場合 0、見つからない場合 1 を返す。
 */
public interface Replacer {
	/**
	 * 次に見つかった文字列を置換する。
	 */
	short replace(Object find, Object replacement);

	/**
	 * 見つかったすべての文字列を置換する。
	 */
	short replaceAll(Object find, Object replacement);

	/**
	 * 検索の開始位置を現在の選択位置に合わせる。
	 */
	void move();

	/**
	 * 検索の開始位置を先頭 (逆方向の場合は末尾) に戻す。
	 */
	void reset();
}
