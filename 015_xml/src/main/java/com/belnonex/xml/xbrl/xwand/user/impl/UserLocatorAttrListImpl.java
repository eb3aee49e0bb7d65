/*
 * An attribute list attached to one user locator that refuses the attributes the locator manages
 * itself: an id with no namespace, xml:lang, and anything in the XLink namespace. All other names
 * fall back to the superclass rules. The owner's name, data properties, validator and document are
 * read live from the locator, so they follow later renames of the locator.
 */
package com.belnonex.xml.xbrl.xwand.user.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;

import java.util.HashSet;

public final class UserLocatorAttrListImpl extends UserAttrListImpl {
	private static final long serialVersionUID = 1160764347984824604L;

	/*
	 * Unsettable Attribute/Param {
	 */
	private static final HashSet unsettableNoNsAttrNames = new HashSet();
	static{
		unsettableNoNsAttrNames.add("id");
	}
	private static final HashSet xmlReservedAttrNames = new HashSet();
	static{
		xmlReservedAttrNames.add("lang");
	}
	private static final HashSet idAttrNames = new HashSet();
	static{
		idAttrNames.add("id");
	}
	/*
	 * } Unsettable Attribute/Param
	 */

	private UserLocatorImpl m_loc;

	/**
	 * Creates the attribute list of the given locator.<br>
	 *
	 * @param loc  {@link UserLocatorImpl UserLocatorImpl}
	 */
	public UserLocatorAttrListImpl(UserLocatorImpl loc){
		// Every owner accessor below dereferences this locator, so it must be non-null.
		this.m_loc = loc;
	}


	public boolean isSettableAttribute(String ns, String ln) {
		// Example: (no namespace, "id") and (XML namespace, "lang") both give false, as does any
		// local name in the XLink namespace.
		if ((isEmpty(ns) && ln != null && unsettableNoNsAttrNames.contains(ln)) ||
				(XBRLStringManager.isXmlNsURI(ns) && ln != null && xmlReservedAttrNames.contains(ln)) ||
				XBRLStringManager.isXLinkNsURI(ns)){ // attributes managed by the locator itself
			return false;
		}
		return super.isSettableAttribute(ns, ln);
	}

	public boolean isValidAttribute(String ns, String ln) {
		// Validity is decided entirely by the inherited isValidAttribute_int, using the owner name
		// supplied below.
		return this.isValidAttribute_int(ns, ln);
	}

	protected String getOwnerNamespaceURI() {
		// Read from the locator on each call rather than cached, so a renamed locator is seen
		// immediately.
		return m_loc.getNamespaceURI();
	}

	protected String getOwnerLocalName() {
		return m_loc.getLocalName();
	}

	protected XBRLDataProperties getDataProperties() {
		return m_loc.getDataProperties();
	}

	protected XBRLValidator getValidator() {
		return m_loc.getValidator();
	}

	protected XBRLDocument getOwnerDocument() {
		return m_loc.getOwnerDocument();
	}

}
