package com.belnonex.xml.xbrl.inscrt2.edinet.wizard;

/**
 * ウィザードの各ページのタイトルを設定してもらい、
 * 表示する為のインターフェースです。
 */
public interface PageTitleProvider {
	/**
	 * ページのタイトルを提供します。
	 * @return タイトル
	 */
	String getPageTitle();
}
