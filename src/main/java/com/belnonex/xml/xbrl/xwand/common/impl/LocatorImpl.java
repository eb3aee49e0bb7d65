/*
 * Base implementation of an XLink locator that belongs to an XLinkDeclInt. It keeps the id, label,
 * role and title itself, and creates its list of title elements only when first needed. Element
 * name and child sequence are stored by the owning XBRLDocumentInt, keyed by this locator. The id
 * and label setters run the declaration's validator when one exists. setRole resolves the URI
 * against the role types visible from the owner document and rejects it before anything is stored.
 * clone rebuilds a locator of the same locator type in another declaration through these same
 * setters.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.internal.LocatorInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.Serializable;

public abstract class LocatorImpl implements LocatorInt, Serializable {
	
	private static final long serialVersionUID = 5861108078331364482L;

	public interface LabelRoleOld {
		
	  String ROLE_STANDARD = "http://www.xbrl.org/linkprops/label/standard";
	  String ROLE_TOTAL = "http://www.xbrl.org/linkprops/label/total";
	}

	public interface RelationRoleOld {

	  String ROLE_ROOT = "http://www.xbrl.org/linkprops/locator/root";
	}

	/**
	 * Owning declaration, never null because the constructor rejects null; the validator, data
	 * properties and owner document are all reached through it.
	 */
	protected XLinkDeclInt xlDecl;
	private String id;
	private String label;
	/**
	 * setRole stores the role type's own URI string when one is found, not the argument.
	 */
	protected String m_role;
	private String title;
	/**
	 * Stays null until getTitles, addTitle or insertTitle creates it, so a locator without titles
	 * holds no list.
	 */
	private TitleHolderImpl m_titleHolder;

	public LocatorImpl(XLinkDeclInt xlDecl) {
		if (xlDecl == null) throw new NullPointerException();
		this.xlDecl = xlDecl;
	}

	public final String getId() {
		return id;
	}

	/**
	 * A validator result replaces the argument only if it is non-null and normalization is
	 * enabled; otherwise the id is kept as given. The document is updated before the field, so if
	 * checkId or changeLocatorId throws, the locator keeps its old id.
	 */
	public final void setId(String id) {
		XBRLValidator validator;
		if ((validator = getValidator()) != null) {
			XBRLDataProperties dp = getDataProperties();
			String v = validator.validateID(id);
			if (v != null && dp.isNormalizeValueEnabled()) {
				id = v;
			}
	    }
		
		// An unchanged id skips the document bookkeeping, and a locator the document does not yet
		// contain just stores the new id; a null id skips checkId but is still passed to
		// changeLocatorId.
		if (!XBRLUtils.equals(id, this.id)) {
			XBRLDocumentInt doc = (XBRLDocumentInt)xlDecl.getOwnerDocument();
		
			if (doc.containsLocator(this)) {
				if (id != null) {
					doc.checkId(id);
				}
				doc.changeLocatorId(this, id);
			}
		}
		
		this.id = id;
	}
	
	/**
	 * The child sequence is held by the owner document, keyed by this locator, so it is not copied
	 * by clone.
	 */
	public final String getChildSequence() {
		return ((XBRLDocumentInt)getOwnerDocument()).getChildSequence(this);
	}
	
	public final void setChildSequence(String sequence) {
		((XBRLDocumentInt)getOwnerDocument()).setChildSequence(this, sequence);
	}
	
	public String getNamespaceURI() {
        return getNamespaceURI_int();
	}

    /**
     * getExpandedNameExt calls this directly, so the usedOn check in setRole reads the
     * document-held name even if a subclass overrides getNamespaceURI.
     */
    protected String getNamespaceURI_int() {
        return ((XBRLDocumentInt)getOwnerDocument()).getNamespaceURI(this);
    }
	
	public String getLocalName() {
        return getLocalName_int();
	}
	
    protected String getLocalName_int() {
		return ((XBRLDocumentInt)getOwnerDocument()).getLocalName(this);
	}

	public void setName(String nsURI, String localName) {
		// The call is silently ignored when either part is null or the namespace is an XBRL
		// linkbase namespace, so only a non-linkbase element name can be recorded.
		if (!((nsURI == null || localName == null || XBRLStringManager.isXbrlLinkbaseNsURI(nsURI)))) {
			((XBRLDocumentInt)getOwnerDocument()).setName(this, nsURI, localName);
		}
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Calling this creates an empty holder, after which hasTitles depends on the holder's contents
	 * rather than on the null check.
	 */
	public final synchronized TitleList getTitles()  {
		if (m_titleHolder == null) {
			m_titleHolder = new TitleHolderImpl();
		}
		return m_titleHolder.getTitles();
	}

	public final void addTitle(Title title) {

		if (m_titleHolder == null) {
			m_titleHolder = new TitleHolderImpl();
		}

		m_titleHolder.addTitle(title);
	}

	public final void insertTitle(Title title, Title ref) {
		if (m_titleHolder == null) {
			m_titleHolder = new TitleHolderImpl();
		}

		m_titleHolder.insertTitle(title, ref);
	}

	/**
	 * Returns false without creating a holder when no title was ever added.
	 */
	public final boolean removeTitle(Title title) {
		if (m_titleHolder == null) {
			return false;
		}
		return m_titleHolder.removeTitle(title);
	}

	public final synchronized boolean hasTitles() {
		return m_titleHolder != null && m_titleHolder.hasTitles();
	}

	/**
	 * The role type is looked up again on every call; a null role gives null.
	 */
	public final RoleTypeInt getRoleType() {
		XBRLDocument doc = getOwnerDocument();
		String  role = getRole();
		return (role != null) ? 
				(RoleTypeInt) XBRLUtils.getRoleTypeByRoleURI(doc, role): null;
	}

	public final String getRole() {
		return m_role;
	}

	/**
	 * The checks run in this order: the role type must exist (4149), its usedOn must contain the
	 * link:loc name or the document-held element name (4119), and the URI must be absolute. A null
	 * role skips all of them and clears the role.
	 */
	public void setRole(String role) {
		XBRLDocument doc = xlDecl.getOwnerDocument();
		RoleTypeInt rt = null;
		
		if (role != null) {
			rt = (RoleTypeInt) XBRLUtils.getRoleTypeByRoleURI(doc, role);
			String exName = getExpandedName();
			String exName2 = getExpandedNameExt();
			String names = exName;
			if (exName2 != null) {
				StringBuffer sb = new StringBuffer();
				sb.append(exName);
				sb.append(", ");
				sb.append(exName2);
				names = sb.toString();
			}

			if (rt == null) {		
				String args[] = {
						role,
						names
				};

				throw new XBRLIllegalArgumentException(4149, args);
			}

			// A subclass returning a null expanded name skips the usedOn check entirely.
			if (exName != null) {
				if ((!rt.hasUsedOn(exName) &&
						(!(exName2 != null && rt.hasUsedOn(exName2))))) {
					String args[] = {
							role, 
							names
					};
				
					throw new XBRLIllegalArgumentException(4119, args);
				}
			}
			
			if (! XMLUtils.isAbsoluteURI(role)) {
				String args[] = {
						CommonResourceKeys.MESSAGE_CREATOR.createMessage(4098, new String[] {role})
				};
				
				throw new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, args, null);
			}
		}
		
		// rt can only be null here when role is null, because a non-null role without a role type
		// has already thrown.
		m_role = (rt != null) ? rt.getRoleURI() :  Utils.intern(role); 
	}

	public final String getLabel() {
		return label;
	}

	/**
	 * Follows the same normalization rule as setId, but validates the label as an NCName and does
	 * no document bookkeeping.
	 */
	public final void setLabel(String label) {
		XBRLValidator validator;
		if ((validator = getValidator()) != null) {
			XBRLDataProperties dp = getDataProperties();
			String v = validator.validateNCName(label, false);
			if (v != null && dp.isNormalizeValueEnabled()) {
				label = v;
			}
	    }

		this.label = label;
	}
	
	public final Anchor getReferencedAnchor() {
		return LinkbaseUtils.getReferencedAnchor(this);
	}

	public final Resource getReferencedResource() {
		return LinkbaseUtils.getReferencedResource(this);
	}

	/**
	 * The clone is created through ownerDoc with this locator's type, so its setters validate
	 * against the target declaration.
	 */
	public Locator clone(XLinkDecl ownerDoc) {
		Locator clone = ownerDoc.createLocator(getLocatorType());

		// An XBRLDataException from setId is swallowed, so cloning continues with whatever id
		// setId left in place.
		try {
		  clone.setId(getId());
		} catch (XBRLDataException ex) {
		}

		clone.setLabel(getLabel());
		// setRole runs again on the clone and throws if the role type is unknown or not allowed in
		// the target document.
		clone.setRole(getRole());
		clone.setTitle(getTitle());

		// The same Title objects are passed to addTitle in their list order.
		if (hasTitles()) {
			TitleList titles = getTitles();
			int i = 0;
			int size = titles.size();
		
			for (; i < size; i++) {
				clone.addTitle(titles.get(i));
			}
		}

		return clone;
	}
	
	public XBRLDocument getOwnerDocument() {
		return getOwnerXLinkDecl().getOwnerDocument();
	}
	
    public final XLinkDecl getOwnerXLinkDecl() {
		return xlDecl;
	}
	
	/**
	 * Fixed Clark-notation name of the standard link:loc element, checked against a role type's
	 * usedOn in setRole.
	 */
	protected String getExpandedName() {
		return "{http://www.xbrl.org/2003/linkbase}loc";
	}

	/**
	 * Built from the document-held namespace and local name, and may be null; setRole then checks
	 * only the fixed name.
	 */
	protected String getExpandedNameExt() { 
		return Utils.getExpandedName(getNamespaceURI_int(), getLocalName_int());
	}
	
	public final XBRLValidator getValidator() {
		return xlDecl.getValidator();
	}
	
	public final XBRLDataProperties getDataProperties() {
		return xlDecl.getDataProperties();
	}

	/**
	 * For example, label "loc1" with role "r" gives "loc1 (role='r')"; with neither set, the
	 * Object default is returned.
	 */
	public String toString() {
		
		String label = getLabel();
		String role = getRole();
		String s = "";
		
		if (label != null) {
			s += label;
		}

		if (role != null) {
			s += (" (role='" + role + "')");
		}
		
		// Trimming removes the leading space left when only the role is present.
		if ((s = s.trim()).length() > 0) {
			return s;
		}
		
		return super.toString();
	}
}
