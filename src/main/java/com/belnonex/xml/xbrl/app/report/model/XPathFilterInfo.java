package com.belnonex.xml.xbrl.app.report.model;

/**
 * The data object class which describes an XPath element filter.
 * 
 */
public class XPathFilterInfo {
	/**
	 * XPath expression of the "select" attribute.
	 */
	private String select;

	/**
	 * XPath expression of the "selectBeginning" attribute.
	 */
	private String selectBeginning;

	/**
	 * A prefix to namespace URI map which is used interpret prefixes in the
	 * XPath expressions in the "select" and selectBeginning attribute.
	 */
	private NamespacePrefixMap namespacePrefixMap;

	/**
	 * Creates an empty XPathFilterInfo object.
	 */
	public XPathFilterInfo() {
	}

	/**
	 * Creates an XPathFilterInfo object with 'select' attribute value and
	 * namespace prefix map.
	 * 
	 * @param select
	 *            XPath expression
	 * @param namespacePrefixMap
	 *            namespace prefix map
	 */
	public XPathFilterInfo(String select,
			NamespacePrefixMap namespacePrefixMap) {
		// The two-argument form always leaves selectBeginning null.
		this(select, null, namespacePrefixMap);
	}

	/**
	 * Creates an XPathFilterInfo object. A blank selectBeginning is stored as
	 * null.
	 * 
	 * @param select
	 *            XPath expression
	 * @param selectBeginning
	 *            XPath expression
	 * @param namespacePrefixMap
	 *            namespace prefix map
	 */
	public XPathFilterInfo(String select, String selectBeginning,
			NamespacePrefixMap namespacePrefixMap) {
		// The select expression is stored unchecked and may be null.
		this.select = select;
		// Null, empty and whitespace-only values all become null, so "  " is stored as null. A
		// non-blank value is kept as given, without trimming.
		this.selectBeginning = (selectBeginning == null) ? null :
			(selectBeginning.trim().length() == 0) ? null : selectBeginning;
		this.namespacePrefixMap = namespacePrefixMap;
	}

	/**
	 * Returns "select" attribute value
	 */
	public String getSelect() {
		return select;
	}

	/**
	 * Sets a "select" attribute value.
	 * 
	 * @param selectAttribute
	 */
	public void setSelect(String selectAttribute) {
		this.select = selectAttribute;
	}

	/**
	 * Returns "selectBeginning" attribute value.
	 */
	public String getSelectBeginning() {
		return selectBeginning;
	}

	/**
	 * Sets a "selectBeginning" attribute value.
	 * 
	 * @param selectBeginningAttribute
	 */
	public void setSelectBeginning(String selectBeginningAttribute) {
		// The setter stores the value as given, with no blank-to-null step. After this call
		// getSelectBeginning can return an empty or blank string.
		this.selectBeginning = selectBeginningAttribute;
	}

	/**
	 * Returns the namespace map holding the prefixes which are used in the
	 * select attribute.
	 */
	public NamespacePrefixMap getNamespacePrefixMap() {
		return namespacePrefixMap;
	}

	/**
	 * Set the namespace map holding the prefixes which are used in the select
	 * attribute.
	 * 
	 * @param npr
	 */
	public void setNamespacePrefixMap(NamespacePrefixMap npr) {
		this.namespacePrefixMap = npr;
	}
}
