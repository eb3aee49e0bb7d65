package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.util;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ElementDeclModelに対する重複要素の判定を行う際に
 * [ElementDeclModel / LabelModel]と、重複判定に必要な情報を保持することを共通化するIFクラスです。
 */
public interface ObjectModelInfo {
	
	/* パブリックメソッド */

	/**
	 * オブジェクトを取得します。
	 * @return オブジェクト
	 */
	public Object getObject();
	
	/**
	 * 要素を取得します。
	 * @return 要素。
	 */
	public ElementDecl getElementDecl();
	
	/**
	 * 比較対象の値（要素名またはラベル）を取得します。
	 * @return 値
	 */
	public String getValue();
	
	/**
	 * 言語を取得します。
	 * @return 言語
	 */
	public String getLanguage();	
	
}
