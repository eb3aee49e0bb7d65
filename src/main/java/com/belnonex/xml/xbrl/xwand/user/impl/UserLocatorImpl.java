/*
 * Represents a locator in a user-defined XLink declaration whose target element is named by a
 * namespace URI and a local name. setName and setRole both pass through checkRole, which looks the
 * role up as a role type in the owner document. When the owner declaration passes
 * LinkbaseUtils.isGNL, that role type must exist and must list the target element as used-on.
 * clone rebuilds this locator under another UserXLinkDecl by copying its name, attributes, titles
 * and prefix map.
 */
package com.belnonex.xml.xbrl.xwand.user.impl;

import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.LocatorImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.internal.UserLocatorInt;
import com.belnonex.xml.xbrl.xwand.user.internal.UserXLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

/* Class UserLocatorImpl */
public class UserLocatorImpl extends LocatorImpl implements UserLocatorInt
{
	/** The serial version UID of this class. */
	private static final long serialVersionUID = -9082426026627687618L;

	/**
	 * Stays null until getUserAttrs first creates it, so hasUserAttrs can answer false without
	 * allocating a list.
	 */
	protected UserAttrList m_atts;
	
	/** The namespace which the target of this locator belongs to. */
	private String m_namespaceURI;
	
	/** The local name of the target of this locator. */
	private String m_localName;
	
	/**
	 * clone hands this same map object to the copy, so both locators share one map.
	 */
	private NamespacePrefixMap m_prefixMap;
	
	/** 
	 * Construct a UserLocatorImpl object. 
	 * @param xl The UserXLinkDeclInt object which this locator belongs to.
	 */
	public UserLocatorImpl(UserXLinkDeclInt xl) {
		super(xl);
		// Runs the same validation and role check that any later setName call does.
		setName("http://www.xbrl.org/2003/linkbase", "loc");
	}
	
	public final String getNamespaceURI() {
		return m_namespaceURI;
	}
	public final String getLocalName() {
		return m_localName;
	}
	public void setName(String ns, String localName) {
		// A null namespace skips this check, and also the used-on test in checkRole, since no
		// expanded name is built for it.
		if(ns != null && XBRLStringManager.isPhNsURI(ns)) {
			throw new XBRLIllegalArgumentException(
				4118,
				new String[] {ns});
		}

		final XBRLValidator v = getValidator();
		final XBRLDataProperties dp = getDataProperties();
		
		if(v != null) {
			// A validated value replaces the argument only when the validator returned non-null
			// and normalization is enabled; otherwise the argument is kept as given.
			String valode = v.validate(ns, "http://www.w3.org/2001/XMLSchema", "anyURI");
			
			// Validates namespace.
			if(valode != null && dp.isNormalizeValueEnabled()) {
				ns = Utils.intern(valode);
			}

			// Validates local name.
			valode = v.validateNCName(localName);
			
			if(valode != null && dp.isNormalizeValueEnabled()) {
				localName = Utils.intern(valode);
			}
		}

		// The role is checked before the fields are assigned, so a rejected name leaves the
		// previous name in place.
		checkRole(ns, localName, getRole());		
		m_namespaceURI = ns;
		m_localName = localName;		
	}
	
	public final void setRole(final String r) {
		// A role found as a role type is stored as that type's role URI; an unknown role is
		// accepted unless checkRole threw, and is stored as the interned argument.
		final RoleTypeInt rt = checkRole(getNamespaceURI(), getLocalName(), r);
		m_role = (rt != null) ? rt.getRoleURI() : Utils.intern(r);
	}
	
	private RoleTypeInt checkRole(final String ns, final String ln, final String role)
	{
		// A null role needs no lookup and passes every check.
		if(role == null) return null;
		
		final RoleTypeInt rt = (RoleTypeInt)XBRLUtils.getRoleTypeByRoleURI(xlDecl.getOwnerDocument(), role);

		// Checks used-on attributes.
		if(LinkbaseUtils.isGNL(getOwnerXLinkDecl())) {
			// Inside the isGNL case, an unknown role fails with 4149, and a role whose used-on
			// list lacks the expanded name fails with 4119; a null expanded name skips the used-on
			// test.
			final String elem = Utils.getExpandedName(ns, ln);

			if(rt == null) {
				throw new XBRLIllegalArgumentException(4149,
													   new String[] {role, elem});
			}
			
			if(elem != null && !rt.hasUsedOn(elem)) {
				throw new XBRLIllegalArgumentException(4119,
													   new String[] {role, elem});
			}
		}
		
		return rt;
	}
	
	public final Locator clone(XLinkDecl parent)
	{
		// A parent that is not a UserXLinkDecl is rejected with 4144, which reports the parent's
		// link type.
		if(parent == null) throw new NullPointerException();
		if(!(parent instanceof UserXLinkDecl)) {
			throw new XBRLIllegalArgumentException(
				4144,
				new String[] {
					String.valueOf(((XLinkDeclInt)parent).getLinkType())});
		}
		
		final UserLocator l = ((UserXLinkDecl)parent).createUserLocator();
		// The name is copied before the role, so the copy's setRole checks the role against the
		// copied name.
		l.setName(getNamespaceURI(), getLocalName());
		
		try {
			// An XBRLDataException from setId is dropped, so the copy may end up without an id.
			l.setId(getId());
		}
		catch(XBRLDataException de) {
		}
		
		l.setLabel(getLabel());
		l.setRole(getRole());
		l.setTitle(getTitle());
		
		// Title children
		if(hasTitles()) {
			// Titles and user attributes are added to the copy one at a time.
			final TitleList src = getTitles();
			final int srcSize = src.size();
			
			for(int i = 0;  i < srcSize; ++i) {
				l.addTitle(src.get(i));
			}
		}
		
		// User defined attributes
		if(hasUserAttrs()) {
			final UserAttrList src = getUserAttrs();
			final UserAttrList dst = l.getUserAttrs();
			final int length = src.getLength();
			for(int i = 0; i < length; ++i) {
				dst.setAttribute(src.getNamespaceURI(i), src.getLocalName(i), src.getValue(i));
			}
		}
		
		((UserLocatorImpl)l).setNamespacePrefixMap(getNamespacePrefixMap());

		return l;
	}
	
	public final synchronized boolean hasUserAttrs() {
		// Returns false both when the list was never created and when it is empty.
		return (m_atts != null && m_atts.getLength() > 0);
	}
	
	public synchronized UserAttrList getUserAttrs() {
		if(m_atts == null) {
			m_atts = new UserLocatorAttrListImpl(this);
		}
		return m_atts;
	}
	
	/**
	 * Returns the type of this Locator.
	 * @return 0
	 */
	public final short getLocatorType() { return 0; }
	
	/** 
	 * Returns the expanded name of this Locator, built from the namespace URI
	 * and local name of its target resource.
	 */
	protected final String getExpandedName() {
		return Utils.getExpandedName(getNamespaceURI(), getLocalName());
	}

	public NamespacePrefixMap getNamespacePrefixMap() {
		return m_prefixMap;
	}

	public void setNamespacePrefixMap(NamespacePrefixMap prefixMap) {
		m_prefixMap = prefixMap;
	}

}
