package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.IsolatedLinkInformationInt;

import java.io.Serializable;

/**
 * An instance of this class represents a RelationLink in an isolated Linkbase.
 * This class is not intended to be extended by users.
 */
final public class IsolatedLinkInformationImpl implements IsolatedLinkInformationInt, Serializable
{
	private static final long serialVersionUID = 806912024659043703L;
	
	private final Locator m_isoLoc;
	private final Anchor  m_isoAnchor;
	/**
	 * This flag starts false and changes only through setRegisteredToXLinkDecl.
	 */
	private boolean       m_registered;
	
	/**
	 * Constructs.
	 * @param isoLoc Locator that represents this IsolatedLinkInformation.
	 * @param isoAnchor URI-resolved Anchor of the Locator. 
	 */
	public IsolatedLinkInformationImpl(Locator isoLoc, Anchor isoAnchor) {
		// Both arguments are required. The anchor is kept as given, as the resolved target, and is
		// not derived from the locator here.
		if (isoLoc == null || isoAnchor == null) throw new NullPointerException();
		m_isoLoc    = isoLoc;
		m_isoAnchor = isoAnchor;
		m_registered = false;
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.internal.IsolatedLinkInformationInt#getLocator()
	 */
	public Locator getLocator() {
		return m_isoLoc;
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.internal.IsolatedLinkInformationInt#getOwnerDocument()
	 */
	public XBRLDocument getOwnerDocument() {
		// The owner document, owner decl, link type and string form all come from the locator.
		return getOwnerXLinkDecl().getOwnerDocument();
	}
	
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.internal.IsolatedLinkInformationInt#getOwnerXLinkDecl()
	 */
	public XLinkDecl getOwnerXLinkDecl() {
		return m_isoLoc.getOwnerXLinkDecl();
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.internal.IsolatedLinkInformationInt#getAnchor()
	 */
	public Anchor getAnchor() {
		return m_isoAnchor;
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.internal.IsolatedLinkInformationInt#getLinkType()
	 */
	public short getLinkType() {
		return m_isoLoc.getLocatorType();
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.internal.IsolatedLinkInformationInt#isRegisteredToXLinkDecl()
	 */
	public boolean isRegisteredToXLinkDecl() {
		return m_registered;
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.internal.IsolatedLinkInformationInt#setRegisteredToXLinkDecl(boolean)
	 */
	public void setRegisteredToXLinkDecl(boolean registered) {
		m_registered = registered;
	}

	/* (non Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return m_isoLoc.toString();
	}

}
