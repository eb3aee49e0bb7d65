package com.belnonex.xml.xbrl.formula.evaluate;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * メッセージを取得するためのクラスです。
 */
public class MessageResource {
	/**
	 * コンストラクタです。
	 * @param resourceName メッセージファイルを指定します。
	 */
	public MessageResource(String resourceName) {
		// Base name handed to ResourceBundle.getBundle; bundles are loaded on first use and cached
		// per locale.
		this.MSG_CATALOG = resourceName;
	}

	/**
	 * キーに対応するメッセージを取得します。
	 * @param key
	 * @return メッセージ
	 */
	public String getMessage(String key){
		return this.getMessageInternal(key, null, null);
	}		
	
	/**
	 * キーに対応するメッセージを取得します。パラメータ {i} に args の値を埋め込んでメッセージを取得します。
	 * @param key メッセージのキー
	 * @param args メッセージ中のパラメータを置換する値
	 * @return メッセージ
	 */
	public String getMessage(String key, Object[] args){
		return this.getMessageInternal(key, args, null);
	}		

	/**
	 * キーに対応するメッセージを取得します。 パラメータを埋め込みます。
	 * @param key テーブルにあるメッセージのキー
	 * @param args メッセージの {i} と置き換える値
	 * @param locale ロケール
	 * @return ロケールに対応したパラメータを置き換えたメッセージ 
	 */
	private String getMessageInternal(String key,Object[] args,Locale locale){

		String message = null;
		ResourceBundle rb = null;

		try {
			// メッセージを取得
			rb = getResourceBundle(locale);
			// Any failure here, including a missing key or a malformed pattern, goes to the catch
			// below, so callers never see an exception.
			message = rb.getString(key);
						
			// パラメータがあれば、メッセージ中の「{n}」の「n」を置換する
			if (args != null && args.length > 0) {
				message = MessageFormat.format(message, args);
			}
		}
		catch (Exception e) {
			
			StringBuffer buff = new StringBuffer();
			buff.append("failed to get message. key=" + key);
			if (args != null && args.length > 0) {
				buff.append("(");
				for (int i = 0, size = args.length; i < size;i++) {
					// Each argument is followed by ", ", e.g. key k with args {"a", 2} gives
					// "failed to get message. key=k(a, 2, )".
					buff.append(String.valueOf(args[i]) + ", ");
				}
				buff.append(")");
			}
			message = buff.toString();
		}

		return message;
	}

	
	/**
	 * キーに対応するメッセージを取得します。
	 * @param index
	 * @return パターン文字列
	 */
	public String getPattern(int index){


		// The index is used as its decimal text, so 3 looks up key "3".
		return this.getPatternInternal(Integer.toString(index), null);
	}

	
	/**
	 * キーに対応するメッセージを取得します。
	 * @param key
	 * @return パターン文字列
	 */
	public String getPattern(String key){
		return this.getPatternInternal(key, null);
	}	
	
	/**
	 * キーに対応するメッセージを取得します。
	 * @param key テーブルにあるメッセージのキー
	 * @param locale ロケール
	 * @return メッセージの {i} をそのままにしたメッセージ
	 */
	private String getPatternInternal(String key, Locale locale){
		
		String message = null;
		ResourceBundle rb = null;
		
		try {
			// メッセージを取得
			rb = getResourceBundle(locale);
			message = rb.getString(key);
			
		}
		catch (Exception e) {
			
			StringBuffer buff = new StringBuffer();
			buff.append("failed to get message. key=" + key);
			message = buff.toString();
		}
		
		return message;
	}
	
	/**
	 * Locale毎に、リソースバンドルを返します。
	 * @return リソースバンドル
	 */
	private synchronized ResourceBundle getResourceBundle(Locale locale) {
		// Synchronized because rbMap is a plain HashMap shared by all callers. A null locale means
		// the default locale read at each call.
		ResourceBundle rb = null;
		// The English fallback in the catch is not cached, so a failing locale is retried on every
		// call; if English also fails, the exception leaves this method.
		try {
			//ロケールがnullならローカル環境を設定
			if(locale == null){
				locale = Locale.getDefault();
			}
			//キーとなるロケールに対応する値があれば返す処理
			rb = (ResourceBundle)rbMap.get(locale);
			if (rb != null) {
				return rb;
			}
			//キーとなるロケールに対応する値がなければリソースバンドルを取得
			rb = ResourceBundle.getBundle(MSG_CATALOG, locale);
			rbMap.put(locale, rb);
		} catch (Exception e) {
			/* 取得に失敗した場合は英語のリソースバンドルを読み込む */
			rb = ResourceBundle.getBundle(MSG_CATALOG, Locale.ENGLISH);
		}
		return rb;
	}

	/** ロケールごとのリソースバンドル */
	private HashMap rbMap = new HashMap();
	/** メッセージテーブルの名称を保持している文字列の定数 */
	private final String MSG_CATALOG;
}
