/*
 * Read-only user XLink declaration view over a declaration reached through an XBRL document
 * wrapper. Local name, namespace URI, base URI, the generic flag and user attributes are read from
 * the inherited m_orgXlDecl after a cast to UserXLinkDecl or UserXLinkDeclInt. Every factory for
 * user arcs and locators and every setter throws UnsupportedOperationException, so nothing can be
 * added or renamed through this view.
 */
package com.belnonex.xml.xbrl.xwand.user.wrapper;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.wrapper.XBRLDocumentWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.XLinkDeclWrapper;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.internal.UserXLinkDeclInt;

public final class UserXLinkDeclWrapper
extends XLinkDeclWrapper
implements UserXLinkDeclInt {

	private static final long serialVersionUID = 4521126197293686086L;

	public UserXLinkDeclWrapper(XBRLDocumentWrapper wrappedXBRLDocument,
			UserXLinkDecl orgUserXLinkDecl) {
		super(wrappedXBRLDocument,orgUserXLinkDecl);
	}

	/**
	 * All six create methods refuse in the same way, so callers that need new arcs or locators
	 * must work on a declaration that is not wrapped.
	 */
	@Override
	public UserArc createUserArc() {
		throw new UnsupportedOperationException();
	}

	@Override
	public UserArc createUserArc(String arcNSUri, String arcLName) {
		throw new UnsupportedOperationException();
	}

	@Override
	public UserArc createUserArc(String arcNSUri, String arcLName,
			String defaultPrefix) {
		throw new UnsupportedOperationException();
	}

	@Override
	public UserLocator createUserLocator() {
		throw new UnsupportedOperationException();
	}

	@Override
	public UserLocator createUserLocator(String locatorNSUri,
			String defaultPrefix) {
		throw new UnsupportedOperationException();
	}

	@Override
	public UserLocator createUserLocator(String locatorNSUri,
			String locatorLName, String defaultPrefix) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getLocalName() {
		return ((UserXLinkDecl)m_orgXlDecl).getLocalName();
	}

	@Override
	public String getNamespaceURI() {
		return ((UserXLinkDecl)m_orgXlDecl).getNamespaceURI();
	}
	
	@Override
	public boolean isGeneric() {
		return ((UserXLinkDecl)m_orgXlDecl).isGeneric();
	}

	@Override
	public void setName(String localName, String namespaceURI) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getBaseURI()
	{
		return ((UserXLinkDecl)m_orgXlDecl).getBaseURI();
	}

	@Override
	public final void setBaseURI(String baseURI)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * This cast is to UserXLinkDeclInt rather than UserXLinkDecl, so a declaration that implements
	 * only the public interface fails here with ClassCastException.
	 */
	@Override
	public boolean hasUserAttrs() {
		return ((UserXLinkDeclInt)m_orgXlDecl).hasUserAttrs();
	}

	@Override
	public UserAttrList getUserAttrs() {
		return ((UserXLinkDecl)m_orgXlDecl).getUserAttrs();
	}
}
