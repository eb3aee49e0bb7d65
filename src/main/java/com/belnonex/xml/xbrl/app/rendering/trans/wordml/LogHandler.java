package com.belnonex.xml.xbrl.app.rendering.trans.wordml;

/**
 * 変換中にログメッセージ文字列を渡すためのハンドラーメソッドインタフェースです.
 */
public interface LogHandler {

	/**
	 * ログメッセージを受け取ります.
	 * 
	 * @param message 指定のメッセージ
	 */
	public void log(String message);
}
