package com.belnonex.xml.xbrl.formula.evaluate;

/**
 * メッセージを生成するためのクラスです。
 */
public class MessageCreator {
	
	/* メッセージ */
	static MessageResource msgResource = new MessageResource("com.belnonex.xml.xbrl.formula.evaluate.MsgResources");

	/**
	 * キーに対応するメッセージを取得します。
	 * @param key メッセージのキー
	 * @return メッセージ
	 */
	public static String getMessage(String key){
		// All lookups share one resource bound to the MsgResources bundle; a missing key yields a
		// "failed to get message" text instead of an exception.
		return msgResource.getMessage(key);
	}		
	
	/**
	 * キーに対応するメッセージを取得します。パラメータ {i} に args の値を埋め込んでメッセージを取得します。
	 * @param key メッセージのキー
	 * @param args メッセージ中のパラメータを置換する値
	 * @return メッセージ
	 */
	public static String getMessage(String key, Object[] args){
		return msgResource.getMessage(key, args);
	}
}
