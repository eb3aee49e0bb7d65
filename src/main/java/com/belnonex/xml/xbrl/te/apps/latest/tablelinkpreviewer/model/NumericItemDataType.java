/*
 * Holds a numeric data type as namespace URI, local name and prefix, with three empty strings
 * meaning no type. The constructors never leave a field null. It renders the type as a prefixed
 * string, which scaleEquals uses as a map key. toSaveFormat turns the type into a three-string
 * array for saving, or null when there is no type, and the loader rebuilds an empty instance from
 * that null.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.model;

/**
 * 数値データ型のURI、localname保持用クラス
 */
public class NumericItemDataType {
	private String namespaceURI;
	private String localName;
	private String prefix;

	/**
	 * コンストラクタ
	 */
	public NumericItemDataType() {
		this.namespaceURI = "";
		this.localName = "";
		this.prefix = "";
	}
	/**
	 * コンストラクタ
	 * @param namespaceURI
	 * @param localName
	 * @param prefix
	 */
	public NumericItemDataType(String namespaceURI, String localName, String prefix) {
		// Null arguments become empty strings, so the getters and isNoType never see null.
		this.namespaceURI = (namespaceURI==null)?"":namespaceURI;
		this.localName = (localName==null)?"":localName;
		this.prefix = (prefix==null)?"":prefix;
	}
	/**
	 * コンストラクタ
	 * @param dataType
	 */
	public NumericItemDataType(NumericItemDataType dataType) {
		this.namespaceURI = dataType.namespaceURI;
		this.localName = dataType.localName;
		this.prefix = dataType.prefix;
	}
	public String getNamespaceURI() {
		return this.namespaceURI;
	}
	public String getLocalName() {
		return this.localName;
	}
	public String getPrefix() {
		return this.prefix;
	}
	/**
	 * 数値型をプレフィックス（未設定の場合はnamespace URIの最後の要素）付きの文字列で返す。
	 * 
	 * @return 数値型．
	 */
	public String getDataTypeString() {
		String uri = namespaceURI;
		String localName = this.localName;
		String prefix = this.prefix;
		if (localName == null || localName.length() == 0) {
			return "";
		}

		String prefixddedValue = "";
		// An explicit prefix wins; otherwise the text after the URI's last slash is used. Example:
		// local name "x" with URI "a/b/num" and no prefix gives "num:x", and prefix "p" gives
		// "p:x". An empty local name gives "".
		if (prefix != null && prefix.length() > 0) {
			prefixddedValue += prefix + ":";
		} else if (uri != null && uri.length() > 0) {
			// split drops trailing empty parts, so "a/b/" yields "b". A URI with no slash is used
			// whole, and a URI made only of slashes gives an empty array and therefore no prefix.
			String[] splitedURI = uri.split("/");
			if (splitedURI != null && splitedURI.length > 0) {
				prefixddedValue += splitedURI[splitedURI.length - 1] + ":";
			}
		}

		return prefixddedValue + localName;
	}
	/**
	 * 未設定のNumericItemDataTypeか判定する。
	 * @return
	 */
	public boolean isNoType() {
		return ("".equals(namespaceURI) && "".equals(localName) && "".equals(prefix));
	}
	/**
	 * 保存用配列に成型して返す。
	 * @return
	 */
	public String[] toSaveFormat() {
		if (isNoType()) {
			return null;
		} else {
			return new String[]{namespaceURI,localName,prefix};
		}
	}
	/* (非 Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((localName == null) ? 0 : localName.hashCode());
		result = prime * result + ((namespaceURI == null) ? 0 : namespaceURI.hashCode());
		result = prime * result + ((prefix == null) ? 0 : prefix.hashCode());
		return result;
	}
	/* (非 Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NumericItemDataType other = (NumericItemDataType) obj;
		if (localName == null) {
			if (other.localName != null)
				return false;
		} else if (!localName.equals(other.localName))
			return false;
		if (namespaceURI == null) {
			if (other.namespaceURI != null)
				return false;
		} else if (!namespaceURI.equals(other.namespaceURI))
			return false;
		if (prefix == null) {
			if (other.prefix != null)
				return false;
		} else if (!prefix.equals(other.prefix))
			return false;
		return true;
	}
}
