/*
 * Attribute list bound to one user element. It limits which attributes can be set, checks validity
 * and values against the owner's declaration, and passes the remaining decisions to the base list.
 * Namespace, name, data properties, validator, node info and owner document all come from the
 * owner element.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;

import java.util.HashSet;

abstract public class UserElemAttrListImpl extends UserAttrListImpl {

	static private final long serialVersionUID = -5552262990758563772L;

	/* *****************************************************************************************************************
	 * 
	 *  Definition of Attributes
	 * 
	***************************************************************************************************************** */
	static private final HashSet unsettableNames = new HashSet();
	static {
		// An unqualified "id" cannot be set through this list.
		unsettableNames.add("id");
	}
	static private final HashSet xsiAttrNames = new HashSet();
	static {
		xsiAttrNames.add("nil");	// Not "schemaLocation" and "noNamespaceSchemaLocation"
		xsiAttrNames.add("type");
	}
	static private final HashSet idAttrNames = new HashSet();
	static {
		idAttrNames.add("id");
	}

	// owner element
	private UserElementImpl m_userElem;

	// COMMON constructor
	public UserElemAttrListImpl(UserElementImpl element) {
		m_userElem = element;
	}

	// OVERRIDDEN methods
	// restricted WRITE
	public boolean isSettableAttribute(String namespaceURI, String localName) {
		// Because && binds tighter than ||, three separate cases are blocked: "id" with an empty
		// namespace, any name in the namespace isXbrlInsNsURI accepts, and "nil" or "type" in the
		// namespace isXmlSchemaInsNsURI accepts. Only other attributes reach the base check.
		if (
			isEmpty(namespaceURI) && localName != null && unsettableNames.contains(localName) ||
			XBRLStringManager.isXbrlInsNsURI(namespaceURI) ||
			XBRLStringManager.isXmlSchemaInsNsURI(namespaceURI) && localName != null && xsiAttrNames.contains(localName)
		) {
			return false;
		}

		return super.isSettableAttribute(namespaceURI, localName);
	}

	public boolean isValidAttribute(String namespaceURI, String localName) {
		// With an owner element, validity is judged against its declaration; without one, the
		// declaration-free overload decides.
		if (m_userElem != null) {
			return isValidAttribute_int(m_userElem.getElementDecl(), namespaceURI, localName);
		} else {
			return isValidAttribute_int(namespaceURI, localName);
		}
	}

	public String validateValue(String namespaceURI, String localName, String value) {
		final short defType = getDefType(namespaceURI, localName);

		// Definition type 3 returns the value as given and skips the base validation.
		if (defType == 3) {
			return value;
		}

		// a required attribute must be present on the element node
		if (defType == 5) {
			final XBRLValidator validator = getValidator();
			// The presence check runs only when a validator exists and the namespace is non-empty;
			// a getAttr result of -1 raises 4179 with the namespace and local name.
			if (validator != null && !isEmpty(namespaceURI) && validator.getAttr(namespaceURI, localName) == -1) {
				String[] args = new String[] {namespaceURI, localName};
				throw new XBRLDataException(4179, args, null);
			}
		}

		return super.validateValue(namespaceURI, localName, value);
	}
	
	private short getDefType(String namespaceURI, String localName) {
		// Stays 0 when there is no owner element, so validateValue goes straight to the base
		// check.
		short defType = 0;
		if(m_userElem != null){
			defType = XMLSchemaUtils.getAttrDefType(m_userElem.getElementDecl(), namespaceURI, localName);
		}
		return defType;
	}

	// RELATED to USER ELEMENT
	protected final String getOwnerNamespaceURI() {
		// Unlike isValidAttribute, these accessors dereference the owner without a null check, so
		// they require a list built with an element.
		return m_userElem.getNamespace();
	}

	protected final String getOwnerLocalName() {
		return m_userElem.getName();
	}
	
	protected ValidationInfo getElementNodeInfo() {
		final ValidationInfo elemNodeInfo = ((ElementDeclInt)m_userElem.getElementDecl()).getElementNodeInfo();
		// A node value of -1 means the declaration has no node info, so the base implementation
		// supplies it.
		return (elemNodeInfo.getNode() != -1)?elemNodeInfo:super.getElementNodeInfo();
	}

	protected final XBRLDataProperties getDataProperties() {
		return m_userElem.getDataProperties();
	}
	protected final XBRLValidator getValidator() {
		return m_userElem.getValidator();
	}

	protected XBRLDocument getOwnerDocument(){
		return m_userElem.getOwnerInstance();
	}
}
