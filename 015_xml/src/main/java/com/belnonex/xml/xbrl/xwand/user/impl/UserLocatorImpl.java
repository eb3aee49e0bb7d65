/*
 * A user-defined XLink locator whose element name can be changed, starting as the linkbase loc
 * element. setName and setRole both run validateRole, which requires the role type to be defined
 * and usable on the locator's expanded name only when the owning link is a GNL. The user attribute
 * list is created lazily on first getUserAttrs call. clone rebuilds the locator inside another
 * user link declaration by replaying the name, id, label, role, titles, attributes and prefix map.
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

/**
 * Implementation of {@link com.belnonex.xml.xbrl.xwand.user.UserLocator UserLocator}.<br>
 */
public class UserLocatorImpl extends LocatorImpl implements UserLocatorInt {
	private static final long serialVersionUID = -9082426026627687618L;

	/**
	 * Stays null until getUserAttrs is first called; both accessors synchronize on this locator so
	 * only one list is ever created.
	 */
	protected UserAttrList m_atts;
	private String m_namespaceURI;
	private String m_localName;

	private NamespacePrefixMap m_prefixMap;

	/**
	 * Creates a user locator named as a linkbase loc element.<br>
	 *
	 * @param uxldi  {@link UserXLinkDeclInt UserXLinkDeclInt}
	 */
	public UserLocatorImpl(UserXLinkDeclInt uxldi){
		super(uxldi);
		// Runs after the superclass constructor, because the role check in setName reads the link
		// declaration.
		this.setName("http://www.xbrl.org/2003/linkbase", "loc");
	}

	public final String getNamespaceURI() {
		return m_namespaceURI;
	}

	public final String getLocalName() {
		return m_localName;
	}

	public void setName(String ns, String ln) {
		// Namespaces accepted by XBRLStringManager.isPhNsURI are rejected with error 4118 before
		// any other work.
		if (ns != null && XBRLStringManager.isPhNsURI(ns)){
			final String[] args = new String[]{ ns };
			throw new XBRLIllegalArgumentException(4118, args);
		}

		XBRLValidator validator = this.getValidator();
		XBRLDataProperties dataProperties = this.getDataProperties();
		// A null normalized result, a missing validator, or disabled normalization leaves the
		// given values unchanged.
		if (validator != null){
			String normalized = validator.validate(ns, "http://www.w3.org/2001/XMLSchema", "anyURI");
			if (normalized != null && dataProperties.isNormalizeValueEnabled()){
				ns = Utils.intern(normalized);
			}
			normalized = validator.validateNCName(ln);
			if (normalized != null && dataProperties.isNormalizeValueEnabled()){
				ln = Utils.intern(normalized);
			}
		}

		// the current role must still be valid for the new name
		String role = this.getRole();
		// Validating before assignment means a role that is not allowed on the new name aborts the
		// rename and keeps the old name.
		this.validateRole(ns, ln, role);

		this.m_namespaceURI = ns;
		this.m_localName = ln;
	}

	public final void setRole(String role) {
		RoleTypeInt rt = this.validateRole(this.getNamespaceURI(), this.getLocalName(), role);

		// When the role type is found, its URI is stored in place of the caller's string;
		// otherwise the interned input is kept.
		this.m_role = (rt != null) ? rt.getRoleURI() : Utils.intern(role);
	}

	/**
	 * Looks up the role type and, for generic links, checks that it is defined and usable on this locator.<br>
	 *
	 * @param ns  namespace URI of the locator
	 * @param ln  local name of the locator
	 * @param role  role URI
	 */
	private RoleTypeInt validateRole(String ns, String ln, String role) {
		// A null role bypasses the lookup, so clearing the role never throws here.
		if (role == null){
			return null;
		}

		RoleTypeInt rt = (RoleTypeInt) XBRLUtils.getRoleTypeByRoleURI(this.xlDecl.getOwnerDocument(), role);
		// Unlike arcs, locators are checked only by the kind of their owning link, never by their
		// own element name.
		if (LinkbaseUtils.isGNL(this.getOwnerXLinkDecl())){
			String expandedName = Utils.getExpandedName(ns, ln);
			// Error 4149 means the role has no role type; error 4119 below means the type's usedOn
			// list lacks this locator's expanded name.
			if (rt == null){
				final String[] args = new String[]{ role, expandedName };
				throw new XBRLIllegalArgumentException(4149, args);
			}
			if (expandedName != null && !rt.hasUsedOn(expandedName)){
				final String[] args = new String[]{ role, expandedName };
				throw new XBRLIllegalArgumentException(4119, args);
			}
		}
		return rt;
	}

	/**
	 * Rejects null with NullPointerException and any declaration that is not a UserXLinkDecl with
	 * error 4144 carrying its link type.
	 */
	public final Locator clone(XLinkDecl decl) {
		if (decl == null){
			throw new NullPointerException();
		}
		if (!(decl instanceof UserXLinkDecl)){
			final String[] args = new String[]{ String.valueOf(((XLinkDeclInt)decl).getLinkType()) };
			throw new XBRLIllegalArgumentException(4144, args);
		}

		UserLocator newUsl = ((UserXLinkDecl)decl).createUserLocator();
		// The name is copied before the role so that setRole validates against the copied name,
		// not the default loc name.
		newUsl.setName(this.getNamespaceURI(), this.getLocalName());
		// Only XBRLDataException from setId is caught; a failure in any other setter propagates
		// and clone returns nothing.
		try {
			newUsl.setId(this.getId());
		} catch (XBRLDataException e) {
			// the id is left unset on the copy
		}
		newUsl.setLabel(this.getLabel());
		newUsl.setRole(this.getRole());
		newUsl.setTitle(this.getTitle());

		if (this.hasTitles()){
			TitleList srcTis = this.getTitles();
			int cnt = srcTis.size();
			for (int i = 0; i < cnt; i++){
				newUsl.addTitle(srcTis.get(i));
			}
		}

		if (this.hasUserAttrs()){
			UserAttrList srcUis = this.getUserAttrs();
			UserAttrList tgtUis = newUsl.getUserAttrs();
			int cnt = srcUis.getLength();
			for (int i = 0; i < cnt; i++){
				// Each copied attribute passes through the target list's setAttribute, which
				// enforces that list's own settability rules.
				tgtUis.setAttribute(srcUis.getNamespaceURI(i), srcUis.getLocalName(i), srcUis.getValue(i));
			}
		}

		((UserLocatorImpl)newUsl).setNamespacePrefixMap(this.getNamespacePrefixMap());

		return newUsl;
	}

	public final synchronized boolean hasUserAttrs() {
		// Does not create the list, so asking whether attributes exist leaves m_atts null.
		return (m_atts != null && m_atts.getLength() > 0);
	}

	public synchronized UserAttrList getUserAttrs() {
		if (m_atts == null){
			// The list is bound to this locator so it can read the current element name when
			// judging attributes.
			m_atts = new UserLocatorAttrListImpl(this);
		}
		return m_atts;
	}

	public final short getLocatorType() {
		return 0;
	}

	protected final String getExpandedName() {
		return Utils.getExpandedName(this.getNamespaceURI(), this.getLocalName());
	}

	// @see UserLocator#getNamespacePrefixMap()
	public NamespacePrefixMap getNamespacePrefixMap() {
		return m_prefixMap;
	}

	public void setNamespacePrefixMap(NamespacePrefixMap prefixMap) {
		m_prefixMap = prefixMap;
	}

}
