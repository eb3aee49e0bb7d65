/*
 * A user-defined XLink arc whose element name (namespace URI and local name) can be changed,
 * starting as the generic arc. setName and setArcrole both run validateArcrole. Changing either
 * the name or the arcrole therefore re-checks the arcrole type against the arc's expanded name
 * whenever the owning link is a GNL or the arc counts as generic. clone rebuilds the arc inside
 * another user link declaration by replaying the setters, titles and user attributes, and the
 * expanded name also feeds the arc's signature.
 */
package com.belnonex.xml.xbrl.xwand.user.impl;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.ArcImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.internal.UserXLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Implementation of {@link com.belnonex.xml.xbrl.xwand.user.UserArc UserArc}.<br>
 */
public class UserArcImpl extends ArcImpl implements UserArc {
	private static final long serialVersionUID = -4779428307517523225L;

	/** Local names of the generic arc element. */
	private static final Set genericArcNames = new HashSet();
	static
	{
		genericArcNames.add("arc");
	}


	private String m_namespaceURI;
	private String m_localName;

	/**
	 * Set only through setNamespacePrefixMap; clone hands the copy the same reference, so original
	 * and copy share one map object.
	 */
	private NamespacePrefixMap m_prefixMap;

	/**
	 * Creates a user arc named as a generic arc.<br>
	 *
	 * @param uxldi  UserXLinkDeclInt
	 */
	public UserArcImpl(UserXLinkDeclInt uxldi){
		// The superclass must be initialised first, because setName's arcrole check reads the link
		// declaration through xlDecl and getOwnerXLinkDecl.
		super(uxldi);
		this.setName("http://xbrl.org/2008/generic", "arc");
	}

	public final String getNamespaceURI() {
		return m_namespaceURI;
	}

	public final String getLocalName() {
		return m_localName;
	}

	public void setName(String ns, String ln) {
		// Namespaces accepted by XBRLStringManager.isPhNsURI are rejected with error 4118 before
		// any validation or state change.
		if (ns != null && XBRLStringManager.isPhNsURI(ns)){
			final String[] args = new String[]{ ns };
			throw new XBRLIllegalArgumentException(4118, args);
		}

		XBRLValidator validator = this.getValidator();
		XBRLDataProperties dataProperties = this.getDataProperties();
		// Without a validator, names are stored as given; with one, a non-null normalized value
		// replaces the input only when normalization is enabled in the data properties.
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

		// the current arcrole must still be valid for the new name
		String arcrole = this.getArcrole();
		// The check runs before the fields are assigned, so if the current arcrole is not allowed
		// on the new name, the exception leaves the old name in place.
		this.validateArcrole(ns, ln, arcrole);

		this.m_namespaceURI = ns;
		this.m_localName = ln;
		// attrChanged runs only after both parts of the name are stored, so listeners never see a
		// half-updated name.
		this.attrChanged();
	}

	public boolean isGeneric(){
		return this.isGenericArcName(this.getNamespaceURI(), this.getLocalName());
	}

	private boolean isGenericArcName(final String arcNSURI, final String arcLName){
		if (arcNSURI != null && arcLName != null){
			if (genericArcNames.contains(arcLName) && XBRLStringManager.isXbrlGnl2008NsURI(arcNSURI)){
				return true;
			}
			final XBRLValidator validator = this.getValidator();
			if (validator != null){
				return validator.isDefinedAsSubstitutable(arcNSURI, arcLName, "http://xbrl.org/2008/generic", "arc");
			}
		}
		return false;
	}

	public final void setArcrole(String arcrole) {
		ArcroleTypeInt art = this.validateArcrole(this.getNamespaceURI(), this.getLocalName(), arcrole);

		// When the arcrole type is found, its own URI is stored rather than the caller's string;
		// otherwise the interned input is kept.
		this.m_arcrole = (art != null) ? art.getArcroleURI() : Utils.intern(arcrole);
		this.attrChanged();
	}

	/**
	 * Looks up the arcrole type and, for generic links or arcs, checks that it is defined and usable on this arc.<br>
	 *
	 * @param ns  namespace URI of the arc
	 * @param ln  local name of the arc
	 * @param arcrole  arcrole URI
	 */
	private ArcroleTypeInt validateArcrole(String ns, String ln, String arcrole) {
		// A null arcrole skips the lookup and every check, so clearing the arcrole never throws
		// here.
		if (arcrole == null){
			return null;
		}

		ArcroleTypeInt art = (ArcroleTypeInt) XBRLUtils.getArcroleTypeByArcroleURI(this.xlDecl.getOwnerDocument(), arcrole);
		// Outside a GNL and for non-generic names, an unknown arcrole is accepted and the method
		// returns whatever the lookup gave, possibly null.
		if (LinkbaseUtils.isGNL(this.getOwnerXLinkDecl()) || this.isGenericArcName(ns, ln)){
			String expandedName = Utils.getExpandedName(ns, ln);
			if (art == null){
				final String[] args = new String[]{ arcrole, expandedName };
				throw new XBRLIllegalArgumentException(4101, args);
			}
			// Error 4100 means the arcrole type exists but its usedOn list lacks this expanded
			// name; the check is skipped when the expanded name is null.
			if (expandedName != null && !art.hasUsedOn(expandedName)){
				final String[] args = new String[]{ arcrole, expandedName };
				throw new XBRLIllegalArgumentException(4100, args);
			}
		}
		return art;
	}

	/**
	 * decl must be a UserXLinkDecl: null throws NullPointerException, and any other kind throws
	 * error 4144 carrying its link type.
	 */
	public final Arc clone(XLinkDecl decl) {
		if (decl == null){
			throw new NullPointerException();
		}
		if (!(decl instanceof UserXLinkDecl)){
			final String[] args = new String[]{ String.valueOf(((XLinkDeclInt)decl).getLinkType()) };
			throw new XBRLIllegalArgumentException(4144, args);
		}

		UserArc newUsl = ((UserXLinkDecl)decl).createUserArc();
		// The name is copied first so that the later setArcrole call validates against the copied
		// name rather than the default generic arc name.
		newUsl.setName(this.getNamespaceURI(), this.getLocalName());
		newUsl.setActuate(this.getActuate());
		newUsl.setArcrole(this.getArcrole());
		newUsl.setOrder(this.getOrder());
		newUsl.setPriority(this.getPriority());
		newUsl.setShow(this.getShow());
		newUsl.setTitle(this.getTitle());
		newUsl.setUse(this.getUse());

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
				// Each attribute goes through the target list's setAttribute, so the target
				// applies its own rules per attribute.
				tgtUis.setAttribute(srcUis.getNamespaceURI(i), srcUis.getLocalName(i), srcUis.getValue(i));
			}
		}

		((UserArcImpl)newUsl).setNamespacePrefixMap(this.getNamespacePrefixMap());

		return newUsl;
	}

	protected final UserAttrList createUserAttrs() {
		return new UserArcAttrListImpl(this);
	}

	public final short getArcType() {
		return 0;
	}

	protected final String getExpandedName() {
		return Utils.getExpandedName(this.getNamespaceURI(), this.getLocalName());
	}

	public NamespacePrefixMap getNamespacePrefixMap() {
		return m_prefixMap;
	}

	public void setNamespacePrefixMap(NamespacePrefixMap prefixMap) {
		m_prefixMap = prefixMap;
	}

	protected String getSignature_sub(String hv, String av){
		// The superclass signature is combined with the expanded name (an empty string when null),
		// so the element name takes part in the signature.
		return Utils.getSignature(super.getSignature_sub(hv, av), Utils.getNonNullString(this.getExpandedName()));
	}

}
