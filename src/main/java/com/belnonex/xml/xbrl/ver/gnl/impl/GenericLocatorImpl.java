/*
 * Presents a wrapped UserLocator as a generic locator belonging to one generic XLink declaration,
 * both fixed at construction. The XLink label, role and title, user attributes, titles, namespace
 * URI and local name delegate to the wrapped locator. The owning linkbase is not stored but found
 * by asking the owning declaration. The label and role setters map a failure into an
 * invalid-attribute error naming the xlink attribute and the rejected value, and insertTitle wraps
 * XBRLDataException; the other setters pass through whatever the wrapped locator throws.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl;

import com.belnonex.xml.xbrl.ver.gnl.GenericComponent;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericLocatorInt;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

/**
 * <b>XBRL Versioning</b> internal implementation of
 * <code>com.belnonex.xml.xbrl.ver.gnl.GenericLocator</code> interface.
 */
public final class GenericLocatorImpl extends GenericComponentImpl
		implements GenericLocatorInt {

	/**
	 * Serial version.
	 */
	private static final long serialVersionUID = 954832503452686749L;

	/**
	 * The component containing the locator.
	 */
	private final GenericXLinkDecl m_xlDecl;

	/**
	 * The wrapped <code>UserLocator</code> instance.
	 */
	private final UserLocator m_userLoc;

	/**
	 * Constructor of the generic locator.
	 * 
	 * @param parent
	 * 		The container of the generic locator. This is an instance of
	 * <code>GenericXLinkDecl</code>.
	 * @param locator
	 * 		The wrapped <code>UserLocator</code> instance.
	 */
	public GenericLocatorImpl(GenericXLinkDecl parent, UserLocator locator) {
		// Both are required, since getOwnerLinkbase goes through the declaration and every
		// attribute call through the locator.
		if (parent == null || locator == null) {
			throw new NullPointerException();
		}
		m_xlDecl = parent;
		m_userLoc = locator;
	}


	/*
	 *************************************************************************
	 *************************************************************************
	 ************************             XLink Attributes             **********
	 *************************************************************************
	 *************************************************************************
	 */
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLocator#getLabel()
	 */
	public String getLabel() {
		// The xlink:label is read from the wrapped locator.
		return m_userLoc.getLabel();
	}


	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLocator#setLabel(java.lang.String)
	 */
	public void setLabel(String label) {
		try {
			m_userLoc.setLabel(label);
		}
		catch (XBRLDataException e) {
			// The error names xlink:label through the XLink namespace and the local name label.
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(
					createQName("http://www.w3.org/1999/xlink", "label"),
					label, e);
		}
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLocator#getRole()
	 */
	public String getRole() {
		return m_userLoc.getRole();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLocator#setRole(java.lang.String)
	 */
	public void setRole(String role) {
		try {
			// Roles go straight to the wrapped locator.
			m_userLoc.setRole(role);
		}
		catch (IllegalArgumentException e) {
			// IllegalArgumentException, rather than XBRLDataException, is what becomes the
			// invalid-attribute error for xlink:role.
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(
					createQName("http://www.w3.org/1999/xlink", "role"),
					role, e);
		}
	}


	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLocator#getTitle()
	 */
	public String getTitle() {
		return m_userLoc.getTitle();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLocator#setTitle(java.lang.String)
	 */
	public void setTitle(String title) {
		// No exception is converted here; a failure from the wrapped locator passes through
		// unchanged.
		m_userLoc.setTitle(title);
	}


	/*
	 *************************************************************************
	 *************************************************************************
	 ************************            Generic Attributes            **********
	 *************************************************************************
	 *************************************************************************
	 */
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLocator#getUserAttrs()
	 */
	public UserAttrList getUserAttrs() {
		// The user attribute list comes from the wrapped locator.
		return m_userLoc.getUserAttrs();
	}

	/*
	 *************************************************************************
	 *************************************************************************
	 ************************            Titlable               **********
	 *************************************************************************
	 *************************************************************************
	 */
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLocator#getTitles()
	 */
	public TitleList getTitles() {
		// The title element list is the one held by the wrapped locator.
		return m_userLoc.getTitles();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLocator#addTitle(com.belnonex.xml.xbrl.xwand.common.Title)
	 */
	public void addTitle(Title title) {
		// Added directly to the wrapped locator without conversion of failures.
		m_userLoc.addTitle(title);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLocator#insertTitle(com.belnonex.xml.xbrl.xwand.common.Title, com.belnonex.xml.xbrl.xwand.common.Title)
	 */
	public void insertTitle(Title title, Title beforeTitle) {
		try {
			// A rejected title or anchor is rethrown as a wrapped versioning error.
			m_userLoc.insertTitle(title, beforeTitle);
		}
		catch (XBRLDataException e) {
			throw createError_WRAPPED_ERROR(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLocator#removeTitle(com.belnonex.xml.xbrl.xwand.common.Title)
	 */
	public boolean removeTitle(Title title) {
		// Returns whether the wrapped locator held and removed that title.
		return m_userLoc.removeTitle(title);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLocator#hasTitles()
	 */
	public boolean hasTitles() {
		// Answered by the wrapped locator, not by counting getTitles.
		return m_userLoc.hasTitles();
	}


	/*
	 *************************************************************************
	 *************************************************************************
	 ************************          Generic Element               ******
	 *************************************************************************
	 *************************************************************************
	 */
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericElement#getNamespaceURI()
	 */
	public String getNamespaceURI() {
		// The element name is read from the wrapped locator rather than fixed, unlike the
		// linkbase.
		return m_userLoc.getNamespaceURI();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericElement#getLocalName()
	 */
	public String getLocalName() {
		return m_userLoc.getLocalName();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericElement#getOwnerLinkbase()
	 */
	public GenericLinkbase getOwnerLinkbase() {
		// Resolved through the owning declaration on each call, so a locator always reports the
		// linkbase of its declaration.
		return getOwnerXLinkDecl().getOwnerLinkbase();
	}

	/*
	 *************************************************************************
	 *************************************************************************
	 ************************           Others                 ************
	 *************************************************************************
	 *************************************************************************
	 */
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericComponent#getComponentType()
	 */
	public GenericComponent.GenericComponentType getComponentType() {
		// Fixed component type code marking this component as a locator.
		return GenericComponent.COMPONENT_TYPE_LOCATOR;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLocator#getOwnerXLinkDecl()
	 */
	public GenericXLinkDecl getOwnerXLinkDecl() {
		// The declaration given to the constructor, which cannot change afterwards.
		return m_xlDecl;
	}

	/**
	 * Getter method of <code>UserLocator</code>.
	 * This method is utilized internally.
	 * 
	 * @return
	 *		An instance of <code>UserLocator</code>.
	 */
	public UserLocator getUserLocator() {
		// Exposes the wrapped locator so internal code can work on it directly.
		return m_userLoc;
	}
}
