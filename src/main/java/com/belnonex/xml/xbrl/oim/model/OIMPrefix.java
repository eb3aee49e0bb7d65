package com.belnonex.xml.xbrl.oim.model;

/**
 * 名前空間プレフィックス。プロパティ名がプレフィックス、値が名前空間URI。
 */
public class OIMPrefix extends OIMComponent {

	/**
	 * コンストラクタ
	 * @param prefix プレフィックス
	 * @param namespaceURI 名前空間URI
	 */
	public OIMPrefix(String prefix, String namespaceURI) {
		super(prefix, namespaceURI);
	}

	/**
	 * プレフィックスを取得
	 * @return プレフィックス
	 */
	public String getPrefix() {
		return getProperties().get(0).getProperty();
	}

	/**
	 * 名前空間URIを取得
	 * @return 名前空間URI
	 */
	public String getNamespaceURI() {
		return (String) getProperties().get(0).getValue();
	}
}
