package com.belnonex.xml.xbrl.validation.util.property;

/**
 * エラーコードに対する言語ごとのメッセージ設定です。
 */
public class ErrorMessage {

	private String code;

	private String lang;

	private String message;

	/**
	 * @param code エラーコード
	 * @param lang 言語
	 * @param message メッセージ
	 */
	public ErrorMessage(String code, String lang, String message) {
		this.code = code;
		this.lang = lang;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getLang() {
		return lang;
	}

	public String getMessage() {
		return message;
	}
}
