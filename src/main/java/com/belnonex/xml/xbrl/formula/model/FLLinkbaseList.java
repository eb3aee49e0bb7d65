package com.belnonex.xml.xbrl.formula.model;

/**
 * Formulaから利用するLinkbaseの範囲一覧
 * @see FLLinkbase
 */
public interface FLLinkbaseList {
	/**
	 * Formulaから利用するLinkbaseの範囲の取得
	 * @param index Formulaから利用するLinkbaseの範囲の位置
	 * @return Formulaから利用するLinkbaseの範囲
	 */
	public FLLinkbase get(int index);
	/**
	 * Formulaから利用するLinkbaseの範囲の個数の取得
	 * @return Formulaから利用するLinkbaseの範囲の個数
	 */
	public int size ();

	/**
	 * Formulaから利用するLinkbaseの範囲の存在確認
	 * @param linkbase Formulaから利用するLinkbaseの範囲
	 * @return 存在する場合 true
	 */
	public boolean contains(FLLinkbase linkbase);

}
