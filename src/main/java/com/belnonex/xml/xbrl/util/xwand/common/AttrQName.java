package com.belnonex.xml.xbrl.util.xwand.common;

/**
 * 属性の修飾名。ローカルに宣言された属性の場合は use 属性の値も保持する。
 * 等価性は QName と同じく名前空間とローカル名のみで判定される。
 */
public class AttrQName extends QName {
	/** use 属性の値 (optional, required, prohibited)。不明な場合は null */
	private String m_use;

	public AttrQName(String namespaceURI, String localName) {
		this(namespaceURI, localName, null);
	}

	public AttrQName(String namespaceURI, String localName, String use) {
		super(namespaceURI, localName);
		m_use = use;
	}

	/**
	 * use 属性の値を返す。
	 */
	public String getUse() {
		return m_use;
	}
}
