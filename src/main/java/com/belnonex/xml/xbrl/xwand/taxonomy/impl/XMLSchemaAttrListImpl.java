/*
 * Attribute list for the xsd:schema element. Writes and removals of the unqualified default
 * attributes are mirrored onto the owning XMLSchema before the list itself is updated.
 * isSettableAttribute refuses targetNamespace and xml:lang. isValidAttribute accepts only a fixed
 * set of unqualified names and rejects anything in the XML Schema namespace.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocAttrListImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.HashSet;

/**
 * <code>AttrList</code> ( xsd:schema 要素の属性リスト ) の実装クラスです。
 * 
 */
public final class XMLSchemaAttrListImpl extends XBRLDocAttrListImpl {
	private static final long serialVersionUID = 2848005379874415617L;

	// protected LN は "targetNamespace" のみ
	// XML 名前空間の LN "lang" を保護
	private static final HashSet phLNSet, phXmlLNSet;
	/**
	 * The unqualified names the schema element may carry, consulted only by isValidAttribute.
	 */
	private static final HashSet okLNSet;
	static {
		phLNSet = new HashSet();
		phLNSet.add("targetNamespace");

		phXmlLNSet = new HashSet();
		phXmlLNSet.add("lang");

		okLNSet = new HashSet();
		okLNSet.add("attributeFormDefault");
		okLNSet.add("blockDefault");
		okLNSet.add("elementFormDefault");
		okLNSet.add("finalDefault");
		okLNSet.add("id");
		okLNSet.add("targetNamespace");
		okLNSet.add("version");
	}

	public XMLSchemaAttrListImpl(XMLSchema schema) {
		super(schema);
	}

	/**
	 * For a null or empty namespace, the matching XMLSchema property is updated only when its
	 * value differs. The attribute is then passed to the list in every case, and names such as id
	 * go straight there.
	 */
	public void setAttribute(String namespaceURI, String localName, String value) {
		if (namespaceURI == null || namespaceURI.length() == 0) {
			XMLSchema xsd = (XMLSchema) getOwnerDocument();
			if (localName.equals("attributeFormDefault")) {
				if (!XBRLUtils.equals(value, xsd.getAttributeFormDefault()))
					xsd.setAttributeFormDefault(value);
			} else if (localName.equals("elementFormDefault")) {
				if (!XBRLUtils.equals(value, xsd.getElementFormDefault()))
					xsd.setElementFormDefault(value);
			} else if (localName.equals("blockDefault")) {
				if (!XBRLUtils.equals(value, xsd.getBlockDefault()))
					xsd.setBlockDefault(value);
			} else if (localName.equals("finalDefault")) {
				if (!XBRLUtils.equals(value, xsd.getFinalDefault()))
					xsd.setFinalDefault(value);
			} else if (localName.equals("version")) {
				if (!XBRLUtils.equals(value, xsd.getVersion()))
					xsd.setVersion(value);
			}
		}
		super.setAttribute(namespaceURI, localName, value);
	}
	/**
	 * The namespace and local name are read before super.removeAttribute, because once the
	 * attribute is removed the index no longer names it.
	 */
	public void removeAttribute(int index) {
		String namespaceURI = getNamespaceURI(index);
		String localName = getLocalName(index);

		if (namespaceURI == null || namespaceURI.length() == 0) {
			XMLSchema xsd = (XMLSchema) getOwnerDocument();
			if (localName.equals("attributeFormDefault")) {
				// The form defaults are compared with unqualified, so when the schema already
				// reports unqualified it is left as is; otherwise the property is reset to null.
				if (!XBRLUtils.equals("unqualified", xsd.getAttributeFormDefault()))
					xsd.setAttributeFormDefault(null);
			} else if (localName.equals("elementFormDefault")) {
				if (!XBRLUtils.equals("unqualified", xsd.getElementFormDefault()))
					xsd.setElementFormDefault(null);
			} else if (localName.equals("blockDefault")) {
				if (!XBRLUtils.equals(null, xsd.getBlockDefault()))
					xsd.setBlockDefault(null);
			} else if (localName.equals("finalDefault")) {
				if (!XBRLUtils.equals(null, xsd.getFinalDefault()))
					xsd.setFinalDefault(null);
			} else if (localName.equals("version")) {
				if (!XBRLUtils.equals(null, xsd.getVersion()))
					xsd.setVersion(null);
			}
		}
		super.removeAttribute(index);
	}
	public boolean isSettableAttribute(String namespaceURI, String localName) {
		// Returns false for an unqualified targetNamespace or for xml:lang, and otherwise defers
		// to the superclass. A null localName skips both checks.
		if ((isEmpty(namespaceURI) && localName != null && phLNSet.contains(localName))
				|| (XBRLStringManager.isXmlNsURI(namespaceURI)
						&& localName != null
						&& phXmlLNSet.contains(localName)))
			return false;
		return super.isSettableAttribute(namespaceURI, localName);
	}
	public boolean isValidAttribute(String namespaceURI, String localName) {
		// Any name in a namespace the XML Schema check recognises is rejected. An empty namespace
		// requires a name from okLNSet. A null name, or any other namespace, is accepted.
		if (XBRLStringManager.isXmlSchemaNsURI(namespaceURI)
				|| (isEmpty(namespaceURI) && localName != null && ! okLNSet.contains(localName)))
			return false;
		return true;
	}
	protected final String getOwnerNamespaceURI() {
		return "http://www.w3.org/2001/XMLSchema";
	}
	protected final String getOwnerLocalName() {
		return "schema";
	}
}
