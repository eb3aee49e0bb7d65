package com.belnonex.xml.xbrl.taxeditor2.function;

/**
 * 補足パラメータ付きで要素の対象判定を行う要素検索機能を表します。
 */
public interface ElementFindFunctionEx extends ElementFindFunction
{
	/**
	 * 対象オブジェクトを取得機能の対象とするかを取得します。
	 * <param name="obj">対象オブジェクト</param>
	 * <param name="param">補足パラメータ</param>
	 * <value>対象とする場合は<code>true</code></value>
	 */
	public boolean acceptElement(Object obj, String param);
}
