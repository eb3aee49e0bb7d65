package com.belnonex.xml.xbrl.formula.model;

/**
 * GenericLinkの接続元宣言の一覧
 * @see FLLinkDecl
 */
public interface FLLinkDeclList {

	/**
	 * 接続元宣言の取得
	 * @param index 接続元宣言の位置
	 * @return 接続元宣言
	 */
	public FLLinkDecl get(int index);
	/**
	 * 接続元宣言の個数の取得
	 * @return 接続元宣言の個数
	 */
	public int size ();
	/**
	 * 接続元宣言の存在確認
	 * @param linkDecl 接続元宣言
	 * @return 存在する場合 true
	 */
	public boolean contains(FLLinkDecl linkDecl);

}
