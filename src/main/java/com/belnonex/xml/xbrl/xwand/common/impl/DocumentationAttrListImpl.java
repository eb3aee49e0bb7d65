package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.HashSet;

/**
 * An instance of this class holds documentation attributes.
 * This class is not intended to be extended by users.
 */
public final class DocumentationAttrListImpl extends UserAttrListImpl {
	private static final long serialVersionUID = -7577559223286306726L;

	/**
	 * These are local names in the xml namespace that cannot be set through this list. xml:lang is
	 * the only one.
	 */
	private static final HashSet phXmlLNSet = new HashSet();

	static {
		phXmlLNSet.add("lang");
	}

	private final XBRLDocument m_xbrlDoc;

    /**
     * Constructs a user-defined attributes list.
     * @param xbrlDoc owner XBRLDocument.
     */
    public DocumentationAttrListImpl(XBRLDocument xbrlDoc)
	{
		m_xbrlDoc = xbrlDoc;
	}

	/**
	 * Returns whether the specified attribute is a settable attribute.
	 * This implementation returns <tt>false</tt> if the specified attribute
	 * is a known xml:attribute terminal, otherwise returns the result of
	 * super.isSettableAttribute(namespaceURI, localName).
	 * @param namespaceURI The attribute's namespace URI.
	 * @param localName The attribute's local name.
	 * @return <tt>true</tt> if the attribute can be modified, <tt>false</tt> otherwise.
	 */
	public boolean isSettableAttribute(String namespaceURI, String localName) {
		// Only xml:lang is refused here. Other xml-namespace attributes fall through to the
		// superclass rule.
		if (XBRLStringManager.isXmlNsURI(namespaceURI)) {
			if (localName != null && phXmlLNSet.contains(localName)) {
				return false;
			}
		}
		return super.isSettableAttribute(namespaceURI, localName);
	}

	/**
	 * Returns whether the attribute is valid as a user-defined attribute.
	 * This implementation returns <tt>false</tt> if the attribute's namespace
	 * is XLink or is an empty string(no namespace). Otherwise returns <tt>true</tt>.
	 * @param namespaceURI The attribute's namespace URI.
	 * @param localName The attribute's local name.
	 * @return <tt>true</tt> if the attribute is valid as a user-defined attribute,
	 * <tt>false</tt> otherwise.
	 */
	public boolean isValidAttribute(String namespaceURI, String localName) {
		// The local name is not consulted; only the namespace decides.
		return !(XBRLStringManager.isXbrlXLinkNsURI(namespaceURI) || isEmpty(namespaceURI));
	}

	/**
	 * Returns the namespace URI of the name of this owner instance.
	 * @return the namespace URI of the name of this owner instance.
	 */
	protected final String getOwnerNamespaceURI() {
		// The owner element is link:documentation in the 2003 linkbase namespace.
		return "http://www.xbrl.org/2003/linkbase";
	}

	/**
	 * Returns the local name of the name of this owner instance.
	 * @return the local name of the name of this owner instance.
	 */
	protected final String getOwnerLocalName() {
		return "documentation";
	}

	/**
	 * Returns the XBRLDocument to which this owner instance belongs.
	 * @return the XBRLDocument to which this owner instance belongs.
	 */
	protected XBRLDocument getOwnerDocument() {
		return m_xbrlDoc;
	}

	/**
	 * Returns the XBRLValidator this owner instance bellongs.
	 * @return the XBRLValidator this owner instance bellongs.
	 */
	protected final XBRLValidator getValidator() {
		// The validator, data properties and taxonomy set are all looked up through the owner
		// document given to the constructor.
		return XBRLUtils.getValidator(getOwnerDocument());
	}

	/**
	 * Returns the XBRLDataProperties related to this owner instance.
	 * @return the XBRLDataProperties related to this owner instance.
	 */
	protected final XBRLDataProperties getDataProperties() {
		return XBRLUtils.getDataProperties(getOwnerDocument());
	}

	/**
	 * Returns the TaxonomySet containing this owner instance.
	 * @return the TaxonomySet containing this owner instance.
	 */
	protected final TaxonomySet getTaxonomySet() {
		return XBRLUtils.getRelatedTaxonomySet(getOwnerDocument());
	}

}
