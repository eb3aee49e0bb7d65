/*
 * Presents an existing XBRLDocument read-only and wraps the objects it refers to, with each
 * wrapper recorded in a TaxonomySetWrapper. The constructor only sizes the wrapped lists. init
 * must then run to fill the linkbase lists and the XLinkDecl list; without it the getters return
 * empty lists. Plain reads pass through to the original document, and most setters and the add,
 * insert, remove and create methods throw UnsupportedOperationException. Role type and arcrole
 * type lists are built lazily on first request. Lookups by locator map a wrapper back to its
 * original and the results forward again through the maps in the taxonomy set.
 */
package com.belnonex.xml.xbrl.xwand.common.wrapper;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.IsolatedLinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XLinkDeclListImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.EmptyIsolatedLinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.helper.EmptyLinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.LinkbaseInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.ArcroleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.RoleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.wrapper.ArcroleTypeWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.wrapper.RoleTypeWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.LinkbaseWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.wrapper.UserXLinkDeclWrapper;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.Enumeration;

import org.w3c.dom.Document;

public abstract class XBRLDocumentWrapper implements XBRLDocumentInt, Serializable {
	private static final long serialVersionUID = -2792093610132380044L;
	/**
	 * Six lists, indexed by linkbase type 0 to 5, holding wrapped linkbases; initLinkbases appends
	 * to them.
	 */
	protected XBRLDocumentListImpl[] m_wrpLinkbaseLists;
	/**
	 * Null until the first getReferencedRoleTypes call builds and caches it.
	 */
	private RoleTypeListImpl m_wrpRoleTypeList;
	/**
	 * Null until the first getReferencedArcroleTypes call builds and caches it.
	 */
	private ArcroleTypeListImpl m_wrpArcroleTypeList;
	/**
	 * Filled by initXLinkDecls with one wrapper per declaration of the original document, in the
	 * same order.
	 */
	protected XLinkDeclListImpl m_wrpXlDeclList;
	/**
	 * Shared registry mapping originals to wrappers and wrappers to originals; every wrapping step
	 * here reads and writes it.
	 */
	protected final TaxonomySetWrapper m_taxonomySet;
	/**
	 * The wrapped document; most getters delegate to it.
	 */
	private final XBRLDocument m_orgXbrlDoc;
	/**
	 * Copied from the original at construction; setSystemId changes only this copy.
	 */
	private String m_sysId;
	/**
	 * Kept only here and never forwarded to the original document.
	 */
	private boolean m_invalid = false;

	/**
	 * Creates each list with the original's size as initial capacity but adds nothing. The loop
	 * bound 5 is inclusive, giving six types that match the array length of 6.
	 */
	public XBRLDocumentWrapper(TaxonomySetWrapper taxonomySet, XBRLDocument doc) {
		m_taxonomySet = taxonomySet;
		m_orgXbrlDoc = doc;
		m_wrpLinkbaseLists = new XBRLDocumentListImpl[6];
		m_sysId = doc.getSystemId();
		for (short i = 0; i <= 5; i++) {
			XBRLDocumentList lbList = m_orgXbrlDoc.getLinkbases(i);
			m_wrpLinkbaseLists[i] = new XBRLDocumentListImpl(lbList.size());
		}
		XLinkDeclList orgXlDeclList = m_orgXbrlDoc.getXLinkDecls();
		m_wrpXlDeclList = new XLinkDeclListImpl(orgXlDeclList.size());
	}

	/**
	 * Wraps linkbases for every type first, then the XLinkDecls. The lists are appended to and
	 * never cleared, so a second call would add every entry again.
	 */
	public void init(ProcessInformation info) {
		for (short i = 0; i <= 5; i++) {
			initLinkbases(i, info);
		}
		initXLinkDecls();
	}

	public final String getSystemId() {
		return m_sysId;
	}

	/**
	 * Only the local copy changes; the schema location and the toString output still come from the
	 * original.
	 */
	public final void setSystemId(String systemId) {
		m_sysId = systemId;
	}

	public final String getSchemaLocation() {
		return m_orgXbrlDoc.getSchemaLocation();
	}

	/**
	 * Write operations are refused because the wrapper reports itself read-only.
	 */
	public final void setSchemaLocation(String location) {
		throw new UnsupportedOperationException();
	}

	public final void addSchemaLocationEntry(String namespaceUri, String entryValue) {
		throw new UnsupportedOperationException();
	}

	public final String getSchemaLocationEntryNamespaceURI(int entryIndex) {
		return m_orgXbrlDoc.getSchemaLocationEntryNamespaceURI(entryIndex);
	}

	public final int getSchemaLocationEntryCount() {
		return m_orgXbrlDoc.getSchemaLocationEntryCount();
	}

	public final String getSchemaLocationEntrySystemId(int entryIndex) {
		return m_orgXbrlDoc.getSchemaLocationEntrySystemId(entryIndex);
	}

	public final void removeSchemaLocationEntry(int entryIndex) {
		throw new UnsupportedOperationException();
	}

	public final String getId() {
		return m_orgXbrlDoc.getId();
	}

	public final void setId(String id) {
		throw new UnsupportedOperationException();
	}

	public final boolean isIdUsed(String id) {
		return m_orgXbrlDoc.isIdUsed(id);
	}

	public final String getLanguage() {
		return m_orgXbrlDoc.getLanguage();
	}

	public final void setLanguage(String language) {
		throw new UnsupportedOperationException();
	}

	public final String getBaseURI() {
		return m_orgXbrlDoc.getBaseURI();
	}

	public final void setBaseURI(String baseURI) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The type indexes the array directly, so a value outside 0 to 5 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final XBRLDocumentList getLinkbases(short type) {
		return m_wrpLinkbaseLists[type];
	}

	/**
	 * Resolves each original linkbase in four steps. It first looks for a wrapper already mapped
	 * in the taxonomy set. Next it checks info.sysIdToLbMap under the escaped absolute URI of the
	 * system id, then asks the taxonomy set by raw system id. As a last resort it creates a new
	 * LinkbaseWrapper. The wrapper found is appended to the list for this type whichever step
	 * supplied it.
	 */
	private final void initLinkbases(short type, ProcessInformation info) {
		XBRLDocumentList lbList = m_orgXbrlDoc.getLinkbases(type);
		int size = lbList.size();
		for (int i = 0; i < size; i++) {
			Linkbase orgLinkbase = (Linkbase)lbList.get(i);

			LinkbaseInt wrpLinkbase = (LinkbaseInt)m_taxonomySet.getWrpObj(orgLinkbase);
			if (wrpLinkbase == null) {
				String key = null;
				// Any exception from escaping or lookup is swallowed, leaving wrpLinkbase null so
				// the next step is tried.
				try {
					key = Utils.toEscapedAbsoluteURIString(orgLinkbase.getSystemId());
					wrpLinkbase = (LinkbaseInt)info.sysIdToLbMap.get(key);
				} catch (Exception e) {
				}
				if (wrpLinkbase == null) {
					wrpLinkbase = (LinkbaseInt)m_taxonomySet.getLinkbaseBySystemId(orgLinkbase.getSystemId());
				}
				if (wrpLinkbase == null) {
					// Both mappings are stored before init runs, so lookups made while the new
					// wrapper initializes find it in the registry.
					wrpLinkbase = new LinkbaseWrapper(m_taxonomySet, orgLinkbase);
					m_taxonomySet.putWrpObj(orgLinkbase, wrpLinkbase);
					m_taxonomySet.putOrgObj(wrpLinkbase, orgLinkbase);
					((LinkbaseWrapper)wrpLinkbase).init(info);
				} else {
					// A wrapper found by system id is reused: the original is registered as a skip
					// document and mapped to it. Two originals with the same system id therefore
					// share one wrapper.
					m_taxonomySet.registSkipDocument(orgLinkbase);
					m_taxonomySet.putWrpObj(orgLinkbase, wrpLinkbase);
					m_taxonomySet.putOrgObj(wrpLinkbase, orgLinkbase);
				}
			}
			m_wrpLinkbaseLists[type].add(wrpLinkbase);
			// When this document is a schema, the linkbase records it as a parent, including when
			// the wrapper was reused or already mapped.
			if (this instanceof XMLSchema) {
				wrpLinkbase.addParentSchema((XMLSchema)this);
			}
		}
	}

	public final void addLinkbase(short type, Linkbase olb) {
		throw new UnsupportedOperationException();
	}

	public final void insertLinkbase(short type, Linkbase newlb, Linkbase nextlb) {
		throw new UnsupportedOperationException();
	}

	public final boolean removeLinkbase(short type, Linkbase olb) {
		throw new UnsupportedOperationException();
	}

	public final void addReferencedArcroleType(ArcroleType arcroleType) {
		throw new UnsupportedOperationException();
	}

	public final void addReferencedRoleType(RoleType roleType) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Builds the cache once under the object lock. Each entry is resolved in order: an existing
	 * mapping, then the arcrole type the owner schema's wrapper declares under the same arcrole
	 * URI, else a new ArcroleTypeWrapper. For example, with three originals of which one is
	 * already mapped, two go through the later steps and the list still ends up with three
	 * entries.
	 */
	public final synchronized ArcroleTypeList getReferencedArcroleTypes() {
		if (m_wrpArcroleTypeList == null) {
			ArcroleTypeList orgList = m_orgXbrlDoc.getReferencedArcroleTypes();
			m_wrpArcroleTypeList = new ArcroleTypeListImpl();
			for (int i = 0, size = orgList.size(); i < size; i++) {
				ArcroleType orgAtype = orgList.get(i);
				ArcroleType wrpAtype = null;
				wrpAtype = (ArcroleType)m_taxonomySet.getWrpObj(orgAtype);
				if (wrpAtype == null) {
					XMLSchema orgSchema = orgAtype.getOwnerXMLSchema();
					XMLSchema wrpSchema = getTaxonomySet().getWrpSchemaPutIfNeeded(orgSchema);
					if (wrpSchema != null && orgAtype.getArcroleURI() != null) {
						wrpAtype = wrpSchema.getArcroleTypeByArcroleURI(orgAtype.getArcroleURI());
						if (wrpAtype != null) {
							// Only the original-to-wrapper direction is added; the reverse mapping
							// of the schema's arcrole type is left as it was.
							getTaxonomySet().putWrpObj(orgAtype, wrpAtype);
						}
					}
				}
				if (wrpAtype == null) {
					// The owner schema wrapper comes straight from the registry and is not created
					// here, so it is null when that schema has no mapping yet.
					XMLSchemaWrapper ownerSchema = (XMLSchemaWrapper)m_taxonomySet.getWrpObj(orgAtype.getOwnerXMLSchema());
					wrpAtype = new ArcroleTypeWrapper(ownerSchema, orgAtype);
					m_taxonomySet.putWrpObj(orgAtype, wrpAtype);
					m_taxonomySet.putOrgObj(wrpAtype, orgAtype);
				}
				m_wrpArcroleTypeList.add(wrpAtype);
			}
		}
		return m_wrpArcroleTypeList;
	}

	/**
	 * Same lazy, synchronized resolution as getReferencedArcroleTypes, matching on role URI
	 * instead of arcrole URI.
	 */
	public final synchronized RoleTypeList getReferencedRoleTypes() {
		if (m_wrpRoleTypeList == null) {
			RoleTypeList orgList = m_orgXbrlDoc.getReferencedRoleTypes();
			m_wrpRoleTypeList = new RoleTypeListImpl();
			for (int i = 0, size = orgList.size(); i < size; i++) {
				RoleType orgRtype = orgList.get(i);
				RoleType wrpRtype = null;
				wrpRtype = (RoleType)m_taxonomySet.getWrpObj(orgRtype);
				if (wrpRtype == null) {
					XMLSchema orgSchema = orgRtype.getOwnerXMLSchema();
					XMLSchema wrpSchema = getTaxonomySet().getWrpSchemaPutIfNeeded(orgSchema);
					if (wrpSchema != null && orgRtype.getRoleURI() != null) {
						wrpRtype = wrpSchema.getRoleTypeByRoleURI(orgRtype.getRoleURI());
						if (wrpRtype != null) {
							// As with arcrole types, only the original-to-wrapper mapping is added
							// for a type found through the schema.
							getTaxonomySet().putWrpObj(orgRtype, wrpRtype);
						}
					}
				}
				if (wrpRtype == null) {
					// Null when the owner schema has not been wrapped, since no schema wrapper is
					// created here.
					XMLSchemaWrapper ownerSchema = (XMLSchemaWrapper)m_taxonomySet.getWrpObj(orgRtype.getOwnerXMLSchema());
					wrpRtype = new RoleTypeWrapper(ownerSchema, orgRtype);
					m_taxonomySet.putWrpObj(orgRtype, wrpRtype);
					m_taxonomySet.putOrgObj(wrpRtype, orgRtype);
				}
				m_wrpRoleTypeList.add(wrpRtype);
			}
		}
		return m_wrpRoleTypeList;
	}

	public final void insertReferencedArcroleType(ArcroleType newRt, ArcroleType nextRt) {
		throw new UnsupportedOperationException();
	}

	public final void insertReferencedRoleType(RoleType newRt, RoleType nextRt) {
		throw new UnsupportedOperationException();
	}
	public final boolean removeReferencedArcroleType(ArcroleType rt) {
		throw new UnsupportedOperationException();
	}

	public final boolean removeReferencedRoleType(RoleType rt) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Answers from the original document, so roles used only by wrappers are not considered.
	 */
	public boolean isRoleUsed(String roleURI) {
		return m_orgXbrlDoc.isRoleUsed(roleURI);
	}

	public boolean isArcroleUsed(String arcroleURI) {
		return m_orgXbrlDoc.isArcroleUsed(arcroleURI);
	}

	public final XLinkDeclList getXLinkDecls() {
		return m_wrpXlDeclList;
	}

	/**
	 * User declarations get the user-specific wrapper and all others the generic one; both take
	 * this document as owner.
	 */
	private final void initXLinkDecls() {
		XLinkDeclList orgDeclList = m_orgXbrlDoc.getXLinkDecls();
		int size = orgDeclList.size();
		for (int i = 0; i < size; i++) {
			XLinkDecl orgDecl = orgDeclList.get(i);
			XLinkDecl wrpDecl;
			if (orgDecl instanceof UserXLinkDecl) {
				wrpDecl = new UserXLinkDeclWrapper(this, (UserXLinkDecl)orgDecl);
			} else {
				wrpDecl = new XLinkDeclWrapper(this, orgDecl);
			}
			m_wrpXlDeclList.add(wrpDecl);
		}
	}

	public final void addXLinkDecl(XLinkDecl decl) {
		throw new UnsupportedOperationException();
	}

	public final void insertXLinkDecl(XLinkDecl newDecl, XLinkDecl nextDecl) {
		throw new UnsupportedOperationException();
	}

	public final boolean removeXLinkDecl(XLinkDecl decl) {
		throw new UnsupportedOperationException();
	}

	/**
	 * A null role throws NullPointerException up front. Matching uses equals on each declaration's
	 * role, so declarations with a null role never match. A new list is returned on every call,
	 * keeping declaration order, and is empty when nothing matches.
	 */
	public final XLinkDeclList getXLinkDeclsByRole(String roleURI) {
		if (roleURI == null) {
			throw new NullPointerException();
		}
		XLinkDeclListImpl list = new XLinkDeclListImpl();
		XLinkDeclList xlList = getXLinkDecls();
		int size = xlList.size();
		for (int i = 0; i < size; i++) {
			XLinkDecl xlDecl = xlList.get(i);
			if (roleURI.equals(xlDecl.getRole())) {
				list.add(xlDecl);
			}
		}
		return list;
	}

	public final Enumeration getNamespaceURIs() {
		return m_orgXbrlDoc.getNamespaceURIs();
	}

	public final String getNamespacePrefix(String namespaceURI) {
		return m_orgXbrlDoc.getNamespacePrefix(namespaceURI);
	}

	public final String getNamespaceURI(String prefix) {
		return m_orgXbrlDoc.getNamespaceURI(prefix);
	}

	public final void putNamespacePrefix(String prefix, String namespaceURI) {
		throw new UnsupportedOperationException();
	}

	public final boolean removeNamespacePrefix(String namespaceURI) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The given linkbase, normally a wrapper, is translated back to its original using the
	 * taxonomy set of the original document. If no original is found, the error is logged and the
	 * argument is passed on unchanged. A null argument reaches the original as null.
	 */
	public final SimpleLinkProps getLinkbaseRefProps(Linkbase linkbase) {
		Linkbase orgLinkbase = null;
		if (linkbase != null) {
			orgLinkbase = m_taxonomySet.getOrgLinkbase(linkbase, XBRLUtils.getRelatedTaxonomySet(m_orgXbrlDoc));
			if (orgLinkbase == null) {
				orgLinkbase = linkbase;
				System.err.println("[INTERNAL ERROR] XBRLDocumentWrapper#getLinkbaseRefProps()");
			}
		}
		return m_orgXbrlDoc.getLinkbaseRefProps(orgLinkbase);
	}

	/**
	 * Same translation as the single-argument form, with the linkbase type passed through.
	 */
	public final SimpleLinkProps getLinkbaseRefProps(short linkbaseType, Linkbase linkbase) {
		Linkbase orgLinkbase = null;
		if (linkbase != null) {
			orgLinkbase = m_taxonomySet.getOrgLinkbase(linkbase, XBRLUtils.getRelatedTaxonomySet(m_orgXbrlDoc));
			if (orgLinkbase == null) {
				orgLinkbase = linkbase;
				System.err.println("[INTERNAL ERROR] XBRLDocumentWrapper#getLinkbaseRefProps()");
			}
		}
		return m_orgXbrlDoc.getLinkbaseRefProps(linkbaseType, orgLinkbase);
	}

	public final short getDocumentType() {
		return m_orgXbrlDoc.getDocumentType();
	}

	/**
	 * Always true, even though setSystemId and setInvalid still change local state.
	 */
	public final boolean isReadOnly() {
		return true;
	}

	public final boolean isInvalid() {
		return m_invalid;
	}

	public final void setInvalid(boolean invalid) {
		m_invalid = invalid;
	}

	/**
	 * Casts the original to XBRLDocumentInt, so an original that does not implement it throws
	 * ClassCastException here and in the other cast-based delegations.
	 */
	public final String getChildSequence(Locator l) {
		return ((XBRLDocumentInt)m_orgXbrlDoc).getChildSequence(l);
	}
	public final void setChildSequence(Locator l, String childSequence) {
		throw new UnsupportedOperationException();
	}
	public final String getNamespaceURI(Locator l) {
		return ((XBRLDocumentInt)m_orgXbrlDoc).getNamespaceURI(l);
	}
	public final String getLocalName(Locator l) {
		return ((XBRLDocumentInt)m_orgXbrlDoc).getLocalName(l);
	}
	public final void setName(Locator l, String namespaceURI, String localName) {
		throw new UnsupportedOperationException();
	}
	public final String getNamespaceURI(Arc arc) {
		return ((XBRLDocumentInt)m_orgXbrlDoc).getNamespaceURI(arc);
	}
	public final String getLocalName(Arc arc) {
		return ((XBRLDocumentInt)m_orgXbrlDoc).getLocalName(arc);
	}
	public final void setName(Arc arc, String namespaceURI, String localName) {
		throw new UnsupportedOperationException();
	}
	public final UserXLinkDecl createUserXLinkDecl() {
		throw new UnsupportedOperationException();
	}
	public final UserXLinkDecl createUserXLinkDecl(String role, String namespaceURI) {
		throw new UnsupportedOperationException();
	}
	public final XLinkDecl createXLinkDecl() {
		throw new UnsupportedOperationException();
	}
	public final Title createTitle() {
		throw new UnsupportedOperationException();
	}
	public final Title createTitle(String s, String lang) {
		throw new UnsupportedOperationException();
	}
	public final Documentation createDocumentation() {
		throw new UnsupportedOperationException();
	}
	public final Documentation createDocumentation(String s, String lang) {
		throw new UnsupportedOperationException();
	}
	public final ResourceAnchor createResourceAnchor(Locator locator) {
		throw new UnsupportedOperationException();
	}
	public final UserNode createUserNode() {
		throw new UnsupportedOperationException();
	}
	public final UserNode createUserNode(String label) {
		throw new UnsupportedOperationException();
	}
	public final void checkId(String id) {
		((XBRLDocumentInt)m_orgXbrlDoc).checkId(id);
	}
	public final void changeLocatorId(Locator locator, String newId) {
		throw new UnsupportedOperationException();
	}

	public final boolean containsLocator(Locator l) {
		throw new UnsupportedOperationException();
	}

	public final void addLocator(Locator l, LinkInformation linkInfo) {
		throw new UnsupportedOperationException();
	}

	public final void addLocator(Locator l, IsolatedLinkInformation linkInfo) {
		throw new UnsupportedOperationException();
	}

	public final boolean removeLocator(Locator l, LinkInformation linkInfo) {
		throw new UnsupportedOperationException();
	}

	public final boolean removeLocator(Locator l, IsolatedLinkInformation linkInfo) {
		throw new UnsupportedOperationException();
	}

	public final void setUseLocIdCacheEnabled(boolean enabled) {
		throw new UnsupportedOperationException();
	}

	public final void setIdCheckEnabled(boolean enabled) {
		throw new UnsupportedOperationException();
	}

	public final void removeLinkbaseRefProps(short lbType, Linkbase lb) {
		throw new UnsupportedOperationException();
	}

	public final Document getDocument() {
		return ((XBRLDocumentInt)m_orgXbrlDoc).getDocument();
	}
	public final void setDocument(Document document) {
		throw new UnsupportedOperationException();
	}
	/**
	 * Shared instances returned whenever a locator lookup finds nothing, so callers never get
	 * null.
	 */
	private static final LinkInformationList EMPTY_LINK_INFORMATION_LIST = new EmptyLinkInformationListImpl();
	private static final IsolatedLinkInformationList EMPTY_ISO_LINK_INFORMATION_LIST = new EmptyIsolatedLinkInformationListImpl();
	/**
	 * Returns null when the original has no locator with that id, otherwise the wrapper from the
	 * taxonomy set's no-map lookup.
	 */
	public final Locator getLocatorById(String id) {
		Locator orgLocator = ((XBRLDocumentInt)m_orgXbrlDoc).getLocatorById(id);
		return (orgLocator != null) ? m_taxonomySet.getWrpLocator_noMap(orgLocator) : null;
	}
	/**
	 * Only LocatorWrapper arguments are translated; any other locator, or null, yields the shared
	 * empty list. Originals without a wrapper are logged and skipped, so the result can be shorter
	 * than the original list; for example, three entries with one unmapped give two. The result
	 * list is created on the first hit, so zero hits also give the shared empty list.
	 */
	public final LinkInformationList getLinkInformationListByLocator(Locator locator) {
		LinkInformationListImpl result = null;
		if (locator instanceof LocatorWrapper) {
			Locator orgLoc = ((LocatorWrapper)locator).getOrgLocator();
			if (orgLoc != null) {
				LinkInformationList orgList = ((XBRLDocumentInt)m_orgXbrlDoc).getLinkInformationListByLocator(orgLoc);
				int size = orgList.size();
				for (int i = 0; i < size; i++) {
					LinkInformation orgLinkInfo = orgList.get(i);
					LinkInformation wrpLinkInfo = m_taxonomySet.getWrpLinkInfo_noMap(orgLinkInfo);
					if (wrpLinkInfo != null) {
						if (result == null) {
							result = new LinkInformationListImpl();
						}
						result.add(wrpLinkInfo);
					} else {
						System.err.println("[INTERNAL ERROR] XBRLDocumentWrapper#getLinkInformationListByLocator() #1");
					}
				}
			} else {
				System.err.println("[INTERNAL ERROR] XBRLDocumentWrapper#getLinkInformationListByLocator() #2");
			}
		}
		return (result != null) ? result : EMPTY_LINK_INFORMATION_LIST;
	}
	/**
	 * Mirrors getLinkInformationListByLocator but accepts only IsolatedLocatorWrapper and resolves
	 * each entry through the registry's getWrpObj rather than a no-map lookup.
	 */
	public final IsolatedLinkInformationList getIsolatedLinkInformationListByLocator(Locator locator) {
		IsolatedLinkInformationListImpl result = null;
		if (locator instanceof IsolatedLocatorWrapper) {
			Locator orgLoc = ((IsolatedLocatorWrapper)locator).getOrgLocator();
			if (orgLoc != null) {
				IsolatedLinkInformationList orgList = ((XBRLDocumentInt)m_orgXbrlDoc).getIsolatedLinkInformationListByLocator(orgLoc);
				int size = orgList.size();
				for (int i = 0; i < size; i++) {
					IsolatedLinkInformation orgLinkInfo = orgList.get(i);
					IsolatedLinkInformation wrpLinkInfo = (IsolatedLinkInformation)m_taxonomySet.getWrpObj(orgLinkInfo);
					if (wrpLinkInfo != null) {
						if (result == null) {
							result = new IsolatedLinkInformationListImpl();
						}
						result.add(wrpLinkInfo);
					} else {
						System.err.println("[INTERNAL ERROR] XBRLDocumentWrapper#getIsolatedLinkInformationListByLocator() #1");
					}
				}
			} else {
				System.err.println("[INTERNAL ERROR] XBRLDocumentWrapper#getIsolatedLinkInformationListByLocator() #2");
			}
		}
		return (result != null) ? result : EMPTY_ISO_LINK_INFORMATION_LIST;
	}

	public final TaxonomySetWrapper getTaxonomySet() {
		return m_taxonomySet;
	}

	/**
	 * Prints as the original document does, even after setSystemId has changed the local id.
	 */
	public final String toString() {
		return m_orgXbrlDoc.toString();
	}
}
