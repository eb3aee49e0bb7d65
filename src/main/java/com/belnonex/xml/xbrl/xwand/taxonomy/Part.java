package com.belnonex.xml.xbrl.xwand.taxonomy;

/**
 * Partインターフェース
 */
public interface Part {
	/**
	 * 名前空間URIを取得する。
	 * @return 名前空間URI
	 */
	public String getNamespaceURI();

	/**
	 * ローカル名を取得する。
	 * @return ローカル名
	 */
	public String getLocalName();

	/**
	 * 名前を設定する。
	 * @param namespaceURI 名前空間URI
	 * @param localName ローカル名
	 */
	public void setName(String namespaceURI, String localName);
	
	/**
	 * 値を取得する。
	 * @return 値
	 */
	public String getValue();
	
	/**
	 * 値を設定する。
	 * @param value 値
	 */
	public void setValue(String value);
}
