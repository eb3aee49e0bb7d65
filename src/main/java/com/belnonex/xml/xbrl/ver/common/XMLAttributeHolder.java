package com.belnonex.xml.xbrl.ver.common;

/**
 * xml:langとxml:baseを保持するインターフェース
 * 
 * 
 */
public interface XMLAttributeHolder {

	/**
	 * xml:langをこのコンポーネントから取得する。
	 * 
	 * @return xml:lang
	 */
	public String getLanguage();

	/**
	 * xml:lang をこのコンポーネントに対して直接設定する。
	 * 
	 * @param lang xml:lang
	 */
	public void setLanguage(String lang);

	/**
	 * xml:baseをこのコンポーネントから取得する。
	 * 
	 * @return xml:base
	 */
	public String getBase();

	/**
	 * xml:base をこのコンポーネントに対して直接設定する。<br>
	 * 
	 * @param base xml:base
	 */
	public void setBase(String base);

}
