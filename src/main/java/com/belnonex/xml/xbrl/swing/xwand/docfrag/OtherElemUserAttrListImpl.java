/*
 * Gives the inherited attribute list the element declaration and document it works on. The owner's
 * namespace and local name come from the declaration, while the validator, data properties and
 * related taxonomy set are looked up from the document through XBRLUtils. isValidAttribute hands
 * the stored declaration to the inherited isValidAttribute_int.
 */
package com.belnonex.xml.xbrl.swing.xwand.docfrag;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * ドキュメントフラグメントの中の要素(要素宣言のある要素)の属性の一覧です。属性が設定できるか
 * どうかは要素宣言に従い、値の検証は文書の検証器で行います。
 */
public class OtherElemUserAttrListImpl extends UserAttrListImpl {

	private final XBRLDocument m_xbrlDoc;
	private final ElementDecl m_elemDecl;

	/**
	 * @param xbrlDoc 要素を含む文書
	 * @param elemDecl 要素の要素宣言
	 */
	public OtherElemUserAttrListImpl(XBRLDocument xbrlDoc, ElementDecl elemDecl) {
		m_xbrlDoc = xbrlDoc;
		m_elemDecl = elemDecl;
	}

	/**
	 * 要素宣言でその属性が設定できる場合に<tt>true</tt>を返却します。
	 */
	public boolean isValidAttribute(String namespaceURI, String localName) {
		// Whether an attribute is allowed is judged against the declaration given at construction.
		return isValidAttribute_int(m_elemDecl, namespaceURI, localName);
	}

	protected String getOwnerNamespaceURI() {
		return m_elemDecl.getNamespace();
	}

	protected String getOwnerLocalName() {
		return m_elemDecl.getName();
	}

	protected XBRLDocument getOwnerDocument() {
		return m_xbrlDoc;
	}

	protected XBRLValidator getValidator() {
		// These lookups are repeated on every call and nothing is cached here, so the three
		// getters always go through getOwnerDocument.
		return XBRLUtils.getValidator(getOwnerDocument());
	}

	protected XBRLDataProperties getDataProperties() {
		return XBRLUtils.getDataProperties(getOwnerDocument());
	}

	protected TaxonomySet getTaxonomySet() {
		return XBRLUtils.getRelatedTaxonomySet(getOwnerDocument());
	}
}
