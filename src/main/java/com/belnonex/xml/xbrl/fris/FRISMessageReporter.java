package com.belnonex.xml.xbrl.fris;

/**
 * FRIS チェック関連メッセージを利用者に通知する。
 */
public interface FRISMessageReporter {
	
	/**
	 * FRIS チェックメッセージを通知する。
	 * 
	 * @param msg メッセージ
	 */
	public void frisMessage(String msg);

}
