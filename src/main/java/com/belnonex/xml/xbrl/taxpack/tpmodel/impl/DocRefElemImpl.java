package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.DocRefElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackConstants;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;

/**
 * <p>
 * Base class of elements that reference a document through their "href"
 * attribute.
 * </p>
 * 
 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.DocRefElem
 */
public abstract class DocRefElemImpl extends TaxPackElemImpl implements
		DocRefElem {

	public DocRefElemImpl(TaxPack root, TaxPackElem parent) {
		super(root, parent);
	}

	public final String getHref() {
		// The href attribute is unqualified, so both accessors use a null namespace URI.
		return getAttributeValue(null, TaxPackConstants.W_HREF);
	}

	public final void setHref(String value) {
		setAttribute(null, TaxPackConstants.W_HREF, value);
	}

	public String getAbsoluteHref() {
		// Resolves href against this element's base URI before converting it to a system id. The
		// result therefore depends on where the element sits in the tree.
		return StringUtils.toSystemId(StringUtils.toAbsoluteURIString(
				getBaseURI(), getHref()));
	}

	/**
	 * Document reference elements have no child elements.
	 */
	final protected boolean isValidChild(TaxPackElem elem) {
		return false;
	}

	/**
	 * Returns the inherited string followed by the attributes.
	 */
	public final String toString() {
		return new StringBuffer().append(super.toString()).append(" : ").append(
				getAttributes().toString()).toString();
	}
}
