package com.belnonex.xml.xbrl.xwand.common;

/**
 * simple リンクのプロパティです。
 */
public interface SimpleLinkProps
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
	 * xlink:title 値を取得します。
	 * @return xlink:title 値を返します。
	 */
	public String getTitle();

	/**
	 * xlink:title 値を設定します。
	 * @param title xlink:title 値
	 */
	public void setTitle( String title );

	/**
	 * xlink:role 値を取得します。
	 * @return xlink:role 値を返します。
	 */
	public String getRole();

	/**
	 * xlink:role 値を設定します。
	 * @param role xlink:role 値
	 */
	public void setRole( String role );

	/**
	 * xlink:arcrole 値を取得します。
	 * @return xlink:arcrole 値を返します。
	 */
	public String getArcrole();

	/**
	 * xlink:arcrole 値を設定します。
	 * @param arcrole xlink:arcrole 値
	 */
	public void setArcrole( String arcrole );

	/**
	 * xlink:show 値を取得します。
	 * @return xlink:show 値を返します。
	 */
	public String getShow();

	/**
	 * xlink:show 値を設定します。
	 * @param show xlink:show 値
	 */
	public void setShow( String show );

	/**
	 * xlink:actuate 値を取得します。
	 * @return xlink:actuate 値を返します。
	 */
	public String getActuate();

	/**
	 * xlink:actuate 値を設定します。
	 * @param actuate xlink:actuate 値
	 */
	public void setActuate( String actuate );

	/**
	 * フラグメント識別子を取得します。
	 * @return フラグメント識別子を返します。
	 */
	public String getFragmentIdentifier();

	/**
	 * フラグメント識別子を設定します。
	 * @param fragIdentifier フラグメント識別子
	 */
	public void setFragmentIdentifier( String fragIdentifier );

}
