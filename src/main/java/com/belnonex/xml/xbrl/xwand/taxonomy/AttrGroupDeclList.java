package com.belnonex.xml.xbrl.xwand.taxonomy;

/**
 * AttrGroupDeclListインターフェース
 */
public interface AttrGroupDeclList {
	/**
	 * 指定したインデックスの要素を取得する。
	 * @param idx インデックス
	 * @return 要素
	 */
	public AttrGroupDecl get(int idx);

	/**
	 * 要素数を取得する。
	 * @return 要素数
	 */
	public int size();

	/**
	 * 指定したインスタンスが存在するかを検証する。
	 * @param attrGroupRef インスタンス
	 * @return 存在する場合はtrue
	 */
	public boolean contains(AttrGroupDecl attrGroupRef);
}
