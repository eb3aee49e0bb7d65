package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

/**
 * HTMLReporterが出力するエラーログに対するリスナインターフェース
 */
public interface HTMLReporterLogOutput {
	
	/**
	 * ログを出力する
	 * @param logentry ログエントリ
	 */
	public void outputLogEntry(HTMLReporterLogEntry logentry);
	
}
