package com.belnonex.xml.xbrl.xwand.common;

/**
 * 文書リンクの文書を表すインタフェースです。
 */
public interface Documentation
{
	/**
	 * 文字情報の言語を取得します。
	 * @return 文書の言語を表す xml:lang 属性値を返します。
	 */
	public String getLanguage();

	/**
	 * 文書の言語を表す xml:lang 属性値を設定します。
	 * @param language 文書の言語を表す xml:lang 属性値
	 */
	public void setLanguage( String language );

	/**
	 * 文書値を取得します。
	 * @return 文書値を返します。
	 */
	public String getValue();

	/**
	 * 文書値を設定します。
	 * @param value 文書値
	 */
	public void setValue( String value );

	/**
	 * その他のユーザー属性を取得します。
	 * @return ユーザー属性を返します。
	 */
	public UserAttrList getUserAttrs();

}
