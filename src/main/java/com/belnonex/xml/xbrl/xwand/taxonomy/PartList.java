package com.belnonex.xml.xbrl.xwand.taxonomy;

/**
 * PartListインターフェース
 */
public interface PartList {
	/**
	 * 指定したインデックスの要素を取得する。
	 * @param idx インデックス
	 * @return 要素
	 */
	public Part get(int idx);

	/**
	 * 要素数を取得する。
	 * @return 要素数
	 */
	public int size();

	/**
	 * 指定したインスタンスが存在するかを検証する。
	 * @param part インスタンス
	 * @return 存在する場合はtrue
	 */
	public boolean contains(Part part);
}
