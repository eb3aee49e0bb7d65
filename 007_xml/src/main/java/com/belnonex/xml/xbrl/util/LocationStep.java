package com.belnonex.xml.xbrl.util;

/**
 * This class represents a step to an element node in an XML document.
 *
 */
public final class LocationStep {
	/**
	 * The setters are package-private, so only code in this package builds steps. A step is
	 * read-only elsewhere.
	 */
	private String namespaceUri;
	private String localName;
	/**
	 * Copied from the [n] predicate and not range-checked, so zero or negative values are
	 * possible. Unset, it stays 0.
	 */
	private int position;

	void setNamespaceUri(String namespaceUri) {
		this.namespaceUri = namespaceUri;
	}

	public String getNamespaceURI() {
		return namespaceUri;
	}

	void setLocalName(String localName) {
		this.localName = localName;
	}

	public String getLocalName() {
		return localName;
	}

	void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
