package com.belnonex.xml.xbrl.xpointer.expression;

/**
 * Class puts together the partial specs for an NCName node test.
 * 
 */
class NameTestSpec {

	/**
	 * The namespace URI of the expanded name.
	 */
	private String namespaceUri = null;

	/**
	 * The namespace prefix of the expanded name.
	 */
	private String prefix = null;

	/**
	 * The local name of the expanded name.
	 */
	private String localName = null;

	/**
	 * The default constructor. Cannot use this by inhibited.
	 */
	protected NameTestSpec() {
	}

	/**
	 * The constructor.
	 * 
	 * @param localName The local name.
	 * @param prefix The prefix.
	 * @param namespaceUri The namespace URI.
	 */
	NameTestSpec(String localName, String prefix, String namespaceUri) {

		super();
		// An empty namespace URI is treated the same as no namespace.
		this.namespaceUri = (null != namespaceUri && 0 == namespaceUri.length()) ? null : namespaceUri;
		// A prefix is kept only alongside a namespace URI, so a name with no namespace always has
		// a null prefix.
		this.prefix = (null == this.namespaceUri) ? null : prefix;
		this.localName = localName;

		return;
	}

	/**
	 * Returns the local name of the expanded name.
	 * 
	 * @return The local name.
	 */
	String getLocalName() {

		return this.localName;
	}

	/**
	 * Returns the namespace prefix of the expanded name.
	 * 
	 * @return The prefix.
	 */
	String getPrefix() {

		return this.prefix;
	}

}
