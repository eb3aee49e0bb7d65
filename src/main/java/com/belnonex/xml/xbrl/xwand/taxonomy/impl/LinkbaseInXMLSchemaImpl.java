/*
 * Presents the linkbase held inside an XML schema's document element as a Linkbase object. Almost
 * every call is passed straight to the XMLSchemaInt given at construction, so parent schemas,
 * locators, IDs, namespaces, linkbase references, role types, XLink declarations and element
 * factories all read and write that schema's own state. Four things are answered by the wrapper
 * itself: the document type constant, documentation kept in a separate DocumentationHolderImpl,
 * the invalid flag, and a fixed not-read-only result. Because the state is shared, a change made
 * through this view is visible through the schema, and a change made through the schema is visible
 * here.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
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
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentationHolderImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.LinkbaseInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.io.Serializable;
import java.util.Enumeration;

import org.w3c.dom.Document;

/**
 * XBRL Linkbase document in XMLSchema中のdocumentElement Node内に実装されるクラスです。
 * 本クラスはXMLSchemaInternalWrapperに処理を委譲するwrapperです。
 */
public final class LinkbaseInXMLSchemaImpl
    implements LinkbaseInt, XBRLNamespaceURIs, XBRLWords, Serializable
{
    /**
     * XMLSchemaInternalWrapperインスタンス
     */
	private final XMLSchemaInt m_wrpSchema;

    /**
     * invalid status
     * invalid statusがtrueなら、このLinkbaseは使ってはなりません。
     */
    private boolean m_invalid;

    /**
     * DocumentationHolderImplインスタンス
     *
     * schemaの場合、ごく稀にexternal annotationが存在しますので
     * 扱えるようにしています。
     */
    private final DocumentationHolderImpl m_docHolder;

    /**
     * The wrapper is Serializable and holds the schema in a field, so serializing it also writes
     * the schema, which must be serializable too for that to succeed.
     */
    private static final long serialVersionUID = 113493145241628078L;

    //*************************************************************************
    // Constructor
    //*************************************************************************

    /**
     * コンストラクタです。
     *
     * @param wrpSchema XMLSchemaInternalWrapperインスタンス
     */
    public LinkbaseInXMLSchemaImpl(XMLSchemaInt wrpSchema)
    {
        // A new wrapper starts out usable. Only setInvalid changes this flag, and within this
        // class only isInvalid reads it.
        m_invalid = false;

        // The schema is not checked for null here. A null schema shows up as a
        // NullPointerException on the first forwarded call, not at construction.
        m_wrpSchema = wrpSchema;
        // Documentation gets its own holder and is not sent to the schema. Documentation added
        // through this view is therefore kept apart from anything the schema holds, and the list
        // starts empty for every new wrapper.
        m_docHolder = new DocumentationHolderImpl();
    }

    //*************************************************************************
    // Public Methods(Linkbase)
    //*************************************************************************

    /**
     * ({@link Linkbase#getParentSchemas})
     */
    public XBRLDocumentList getParentSchemas()
    {
        // Returns whatever list the wrapped schema keeps for its parents; this view has no parent
        // list of its own.
        return m_wrpSchema.getParentSchemas();
    }

    /**
     * ({@link Linkbase#addParentSchema})
     */
    public void addParentSchema(XMLSchema parent)
    {
        // The parent is registered on the schema itself, so it also appears when the schema is
        // asked for its parents, and removeParentSchema undoes it in the same place.
        m_wrpSchema.addParentSchema(parent);
    }

    /**
     * ({@link Linkbase#removeParentSchema})
     */
    public void removeParentSchema(XMLSchema parent)
    {
        m_wrpSchema.removeParentSchema(parent);
    }

    //*************************************************************************
    // Public Methods
    //*************************************************************************

    /**
     * ({@link Document#getDocumentType})
     */
    public short getDocumentType()
    {
        // Reports the linkbase type even though the backing object is a schema; this constant is
        // what lets callers treat this view as a linkbase rather than as the schema.
        return XBRLDocument.DOCUMENT_TYPE_LINKBASE;
    }

    /**
     * ({@link Document#getDocumentations})
     */
    public DocumentationList getDocumentations()
    {
        // Reads only the wrapper's own holder, so documentation attached to the schema through
        // other routes is not included.
        return m_docHolder.getDocumentations();
    }

    /**
     * ({@link Document#addDocumentation})
     */
    public void addDocumentation(Documentation newDocumentation)
    {
        // TaxonomySetのsetUpdateAttributesEnabled()は
        // documentationの更新時に影響を及ぼしません。
        m_docHolder.addDocumentation(newDocumentation);
    }

    /**
     * ({@link Document#insertDocumentation})
     */
    public void insertDocumentation(Documentation newDocumentation, Documentation refDocumentation)
    {
        // TaxonomySetのsetUpdateAttributesEnabled()は
        // documentationの更新時に影響を及ぼしません。
        m_docHolder.insertDocumentation(newDocumentation, refDocumentation);
    }

    /**
     * ({@link Document#removeDocumentation})
     */
    public boolean removeDocumentation(Documentation documentation)
    {
        // TaxonomySetのsetUpdateAttributesEnabled()は
        // documentationの更新時に影響を及ぼしません。
        return m_docHolder.removeDocumentation(documentation);
    }

    /**
     * ({@link DocumentCore#checkId})
     */
    public void checkId(String id)
    {
        // IDs are checked against the schema's ID space, so an id already used anywhere in the
        // schema counts as used for this linkbase too.
        m_wrpSchema.checkId(id);
    }

    /**
     * ({@link DocumentCore#changeLocatorId})
     */
    public void changeLocatorId(Locator locator, String newId)
    {
        // Renaming a locator's id changes the schema's records, so later getLocatorById calls must
        // use the new id.
        m_wrpSchema.changeLocatorId(locator, newId);
    }

    /**
     * ({@link DocumentCore#containsLocator})
     */
    public boolean containsLocator(Locator locator)
    {
        // Membership is decided by the schema, so this covers locators added through the schema
        // directly as well as through this view.
        return m_wrpSchema.containsLocator(locator);
    }

    /**
     * ({@link DocumentCore#addLocator})
     */
    public synchronized void addLocator(Locator locator, LinkInformation info)
    {
        // Synchronized on this wrapper's monitor only. Concurrent adds and removes made through
        // the same wrapper are serialized, but calls that reach the schema by another path do not
        // take this lock.
        m_wrpSchema.addLocator(locator, info);
    }

    /**
     * ({@link DocumentCore#addLocator})
     */
    public synchronized void addLocator(Locator locator, IsolatedLinkInformation info)
    {
        // Same locking as the LinkInformation overload; which overload runs is fixed at compile
        // time by the static type of info.
        m_wrpSchema.addLocator(locator, info);
    }

    /**
     * ({@link DocumentCore#removeLocator})
     */
    public synchronized boolean removeLocator(Locator locator, LinkInformation info)
    {
        // Returns the schema's boolean result unchanged; nothing is removed from state held in
        // this wrapper.
        return m_wrpSchema.removeLocator(locator, info);
    }

    /**
     * ({@link DocumentCore#removeLocator})
     */
    public synchronized boolean removeLocator(Locator locator, IsolatedLinkInformation info)
    {
        return m_wrpSchema.removeLocator(locator, info);
    }

    /**
     * ({@link DocumentCore#setUseLocIdCacheEnabled})
     */
    public void setUseLocIdCacheEnabled(boolean enabled)
    {
        // Both the locator-id cache switch and the ID-check switch live on the schema, so turning
        // either off here turns it off for the schema as a whole.
        m_wrpSchema.setUseLocIdCacheEnabled(enabled);
    }

    /**
     * ({@link DocumentCore#setIdCheckEnabled})
     */
    public void setIdCheckEnabled(boolean enabled)
    {
        m_wrpSchema.setIdCheckEnabled(enabled);
    }

    /**
     * ({@link Document#removeLinkbaseRefProps})
     */
    public void removeLinkbaseRefProps(short type, Linkbase refDocument)
    {
        // Linkbase reference properties are stored on the schema, so removal here affects the
        // schema's references of the given type.
        m_wrpSchema.removeLinkbaseRefProps(type, refDocument);
    }

    /**
     * ({@link XBRLDocument#getDocument})
     */
    public Document getDocument()
    {
        // The DOM Document returned is the schema's own, so DOM edits made through it change the
        // schema document.
        return m_wrpSchema.getDocument();
    }

    /**
     * ({@link XBRLDocument#setDocument})
     */
    public void setDocument(Document document)
    {
        // Replaces the schema's DOM Document; this view has no separate document to set.
        m_wrpSchema.setDocument(document);
    }

    //*************************************************************************
    // Public Methods(DocumentCore)
    //*************************************************************************

    /**
     * 本クラスの固有メソッドです。wrapper instanceなので
     * 親要素に処理を迂回させるよう処理を委譲しています。
     */
    public final Locator getLocatorById(String id)
    {
        // Lookup covers every locator registered on the schema, including those added through this
        // view's addLocator.
        return m_wrpSchema.getLocatorById(id);
    }

    /**
     * 本クラスの固有メソッドです。wrapper instanceなので
     * 親要素に処理を迂回させるよう処理を委譲しています。
     */
    public final LinkInformationList getLinkInformationListByLocator(Locator locator)
    {
        // Link information lists come from the schema's locator bookkeeping, the same data that
        // addLocator and removeLocator change.
        return m_wrpSchema.getLinkInformationListByLocator(locator);
    }

    /**
     * 本クラスの固有メソッドです。wrapper instanceなので
     * 親要素に処理を迂回させるよう処理を委譲しています。
     */
    public final IsolatedLinkInformationList getIsolatedLinkInformationListByLocator(Locator locator)
    {
        return m_wrpSchema.getIsolatedLinkInformationListByLocator(locator);
    }

    //*************************************************************************
    // Public Methods(FactoryManager)
    //*************************************************************************

    /**
     * ({@link FactoryManager#createUserXLinkDecl()})
     */
    public UserXLinkDecl createUserXLinkDecl()
    {
        // Factory calls create objects through the schema, so the created declarations, anchors
        // and nodes belong to the schema's document.
        return m_wrpSchema.createUserXLinkDecl();
    }

    /**
     * ({@link FactoryManager#createUserXLinkDecl(String,String)})
     */
    public UserXLinkDecl createUserXLinkDecl(String namespaceURI, String localName)
    {
        return m_wrpSchema.createUserXLinkDecl(namespaceURI, localName);
    }

	/**
	 * ResourceAnchorを作成します。
	 */
    public ResourceAnchor createResourceAnchor(Locator loc)
    {
        return m_wrpSchema.createResourceAnchor(loc);
    }

    /**
     * ユーザ定義Nodeを作成します。
     */
    public UserNode createUserNode()
    {
        return m_wrpSchema.createUserNode();
    }

    /**
     * ユーザ定義Nodeを作成します。
     */
    public UserNode createUserNode(String namespaceURI)
    {
        return m_wrpSchema.createUserNode(namespaceURI);
    }

    //*************************************************************************
    // Public Methods(DocumentSignature)
    //*************************************************************************

    /**
     * ({@link XBRLDocument#getSystemId})
     */
    public String getSystemId()
    {
        // System ID, schema location, id, language and base URI are the schema's values; this view
        // has no separate location or identity.
        return m_wrpSchema.getSystemId();
    }

    /**
     * ({@link TaxonomyDocument#setSystemId})
     */
    public void setSystemId(String systemId)
    {
        m_wrpSchema.setSystemId(systemId);
    }

    /**
     * ({@link TaxonomyDocument#getSchemaLocation})
     */
    public String getSchemaLocation()
    {
        return m_wrpSchema.getSchemaLocation();
    }

    /**
     * ({@link TaxonomyDocument#setSchemaLocation})
     */
    public void setSchemaLocation(String location)
    {
        m_wrpSchema.setSchemaLocation(location);
    }

    /**
     * ({@link TaxonomyDocument#addSchemaLocationEntry})
     */
    public void addSchemaLocationEntry(String namespaceURI, String location)
    {
        m_wrpSchema.addSchemaLocationEntry(namespaceURI, location);
    }

    /**
     * ({@link TaxonomyDocument#getSchemaLocationEntryNamespaceURI})
     */
    public String getSchemaLocationEntryNamespaceURI(int index)
    {
        // The index is not checked here; getSchemaLocationEntryCount gives the number of entries
        // to stay within.
        return m_wrpSchema.getSchemaLocationEntryNamespaceURI(index);
    }

    /**
     * ({@link TaxonomyDocument#getSchemaLocationEntryCount})
     */
    public int getSchemaLocationEntryCount()
    {
        return m_wrpSchema.getSchemaLocationEntryCount();
    }

    /**
     * ({@link TaxonomyDocument#getSchemaLocationEntrySystemId})
     */
    public String getSchemaLocationEntrySystemId(int index)
    {
        return m_wrpSchema.getSchemaLocationEntrySystemId(index);
    }

    /**
     * ({@link TaxonomyDocument#removeSchemaLocationEntry})
     */
    public void removeSchemaLocationEntry(int index)
    {
        m_wrpSchema.removeSchemaLocationEntry(index);
    }

    /**
     * ({@link DocumentSignature#getId})
     */
    public String getId()
    {
        return m_wrpSchema.getId();
    }

    /**
     * ({@link DocumentSignature#setId})
     */
    public void setId(String id)
    {
        m_wrpSchema.setId(id);
    }

    /**
     * ({@link DocumentSignature#isIdUsed})
     */
    public boolean isIdUsed(String id)
    {
        // Answers for the whole schema, so an id used in any part of the schema document is
        // reported as used.
        return m_wrpSchema.isIdUsed(id);
    }

    /**
     * ({@link DocumentCommon#getLanguage})
     */
    public String getLanguage()
    {
        return m_wrpSchema.getLanguage();
    }

    /**
     * ({@link DocumentCommon#setLanguage})
     */
    public void setLanguage(String lang)
    {
        m_wrpSchema.setLanguage(lang);
    }

    /**
     * ({@link DocumentCommon#getBaseURI})
     */
    public String getBaseURI()
    {
        return m_wrpSchema.getBaseURI();
    }

    /**
     * ({@link DocumentCommon#setBaseURI})
     */
    public void setBaseURI(String baseURI)
    {
        m_wrpSchema.setBaseURI(baseURI);
    }

    //*************************************************************************
    // Public Methods(Document)
    //*************************************************************************

    /**
     * ({@link Document#getLinkbases})
     */
    public XBRLDocumentList getLinkbases(short type)
    {
        // The linkbase lists and the referenced role and arcrole type lists are the schema's, so
        // adding or inserting here changes what the schema reports.
        return m_wrpSchema.getLinkbases(type);
    }

    /**
     * ({@link Document#addLinkbase})
     */
    public void addLinkbase(short linkbaseType, Linkbase linkbase)
    {
        m_wrpSchema.addLinkbase(linkbaseType, linkbase);
    }

    /**
     * ({@link Document#insertLinkbase})
     */
    public void insertLinkbase(short linkbaseType, Linkbase newLinkbase, Linkbase refLinkbase)
    {
        m_wrpSchema.insertLinkbase(linkbaseType, newLinkbase, refLinkbase);
    }

    /**
     * ({@link Document#removeLinkbase})
     */
    public boolean removeLinkbase(short linkbaseType, Linkbase linkbase)
    {
        return m_wrpSchema.removeLinkbase(linkbaseType, linkbase);
    }

    /**
     * ({@link Document#getReferencedRoleTypes})
     */
    public RoleTypeList getReferencedRoleTypes()
    {
        return m_wrpSchema.getReferencedRoleTypes();
    }

    /**
     * ({@link Document#addReferencedRoleType})
     */
    public void addReferencedRoleType(RoleType roleType)
    {
        m_wrpSchema.addReferencedRoleType(roleType);
    }

    /**
     * ({@link Document#insertReferencedRoleType})
     */
    public void insertReferencedRoleType(RoleType newRoleType, RoleType refRoleType)
    {
        m_wrpSchema.insertReferencedRoleType(newRoleType, refRoleType);
    }

    /**
     * ({@link Document#removeReferencedRoleType})
     */
    public boolean removeReferencedRoleType(RoleType roleType)
    {
        return m_wrpSchema.removeReferencedRoleType(roleType);
    }

    /**
     * ({@link Document#getReferencedArcroleTypes})
     */
    public ArcroleTypeList getReferencedArcroleTypes()
    {
        return m_wrpSchema.getReferencedArcroleTypes();
    }

    /**
     * ({@link Document#addReferencedArcroleType})
     */
    public void addReferencedArcroleType(ArcroleType roleType)
    {
        m_wrpSchema.addReferencedArcroleType(roleType);
    }

    /**
     * ({@link Document#insertReferencedArcroleType})
     */
    public void insertReferencedArcroleType(ArcroleType newRoleType, ArcroleType refRoleType)
    {
        m_wrpSchema.insertReferencedArcroleType(newRoleType, refRoleType);
    }

    /**
     * ({@link Document#removeReferencedArcroleType})
     */
    public boolean removeReferencedArcroleType(ArcroleType roleType)
    {
        return m_wrpSchema.removeReferencedArcroleType(roleType);
    }

    /**
     * ({@link Document#isRoleUsed})
     */
    public boolean isRoleUsed(String roleURI)
    {
        // Role and arcrole use is judged over the schema, not only over the linkbase content of
        // this view.
        return m_wrpSchema.isRoleUsed(roleURI);
    }

    /**
     * ({@link Document#isArcroleUsed})
     */
    public boolean isArcroleUsed(String arcroleURI)
    {
        return m_wrpSchema.isArcroleUsed(arcroleURI);
    }

    /**
     * ({@link Document#getXLinkDecls})
     */
    public XLinkDeclList getXLinkDecls()
    {
        // XLink declarations are read from and added to the schema; a declaration inserted here is
        // visible through the schema's list.
        return m_wrpSchema.getXLinkDecls();
    }

    /**
     * ({@link Document#addXLinkDecl})
     */
    public void addXLinkDecl(XLinkDecl xdecl)
    {
        m_wrpSchema.addXLinkDecl(xdecl);
    }

    /**
     * ({@link Document#insertXLinkDecl})
     */
    public void insertXLinkDecl(XLinkDecl newDecl, XLinkDecl refDecl)
    {
        m_wrpSchema.insertXLinkDecl(newDecl, refDecl);
    }

    /**
     * ({@link Document#removeXLinkDecl})
     */
    public boolean removeXLinkDecl(XLinkDecl decl)
    {
        return m_wrpSchema.removeXLinkDecl(decl);
    }

    /**
     * ({@link Document#getXLinkDeclsByRole})
     */
    public XLinkDeclList getXLinkDeclsByRole(String role)
    {
        return m_wrpSchema.getXLinkDeclsByRole(role);
    }

    /**
     * ({@link DocumentCommon#getNamespaceURIs})
     */
    public Enumeration getNamespaceURIs()
    {
        // Namespace prefix mappings are the schema's, so a prefix put here is declared for the
        // schema document and removal affects it as well.
        return m_wrpSchema.getNamespaceURIs();
    }

    /**
     * ({@link DocumentCommon#getNamespacePrefix})
     */
    public String getNamespacePrefix(String namespaceURI)
    {
        return m_wrpSchema.getNamespacePrefix(namespaceURI);
    }

    /**
     * ({@link DocumentCommon#getNamespaceURI})
     */
    public String getNamespaceURI(String prefix)
    {
        return m_wrpSchema.getNamespaceURI(prefix);
    }

    /**
     * ({@link DocumentCommon#putNamespacePrefix})
     */
    public void putNamespacePrefix(String namespaceURI, String prefix)
    {
        m_wrpSchema.putNamespacePrefix(namespaceURI, prefix);
    }

    /**
     * ({@link DocumentCommon#removeNamespacePrefix})
     */
    public boolean removeNamespacePrefix(String namespaceURI)
    {
        return m_wrpSchema.removeNamespacePrefix(namespaceURI);
    }

    /**
     * ({@link Document#getLinkbaseRefProps})
     */
    public SimpleLinkProps getLinkbaseRefProps(Linkbase refDocument)
    {
        // The two overloads differ only in the type argument; both return the schema's properties
        // for the referenced linkbase.
        return m_wrpSchema.getLinkbaseRefProps(refDocument);
    }

    /**
     * ({@link Document#getLinkbaseRefProps})
     */
    public SimpleLinkProps getLinkbaseRefProps(short type, Linkbase refDocument)
    {
        return m_wrpSchema.getLinkbaseRefProps(type, refDocument);
    }

    //*************************************************************************
    // Public Methods
    //*************************************************************************

    public boolean isReadOnly()
    {
        // Always false; this view never reports itself read-only, whatever the schema reports.
        return false;
    }

    public boolean isInvalid()
    {
        // Reflects only the value last passed to setInvalid; nothing here derives it from the
        // schema.
        return m_invalid;
    }

    public void setInvalid(boolean invalid) 
    {
        // Setting the flag does not block any other method. Callers have to check isInvalid
        // themselves before using this linkbase.
        m_invalid = invalid;
    }

    //*************************************************************************
    // Public Methods(Locator)
    //*************************************************************************

    /**
     * ({@link Locator#getChildSequence})
     */
    public String getChildSequence(Locator loc)
    {
        // Locator and arc accessors take the target object as an argument and let the schema read
        // or write its child sequence and name.
        return m_wrpSchema.getChildSequence(loc);
    }

    /**
     * ({@link Locator#setChildSequence})
     */
    public void setChildSequence(Locator loc, String childSequence)
    {
        m_wrpSchema.setChildSequence(loc, childSequence);
    }

    /**
     * ({@link Locator#getNamespaceURI})
     */
    public String getNamespaceURI(Locator loc)
    {
        return m_wrpSchema.getNamespaceURI(loc);
    }

    /**
     * ({@link Locator#getLocalName})
     */
    public String getLocalName(Locator loc)
    {
        return m_wrpSchema.getLocalName(loc);
    }

    /**
     * ({@link Locator#setName})
     */
    public void setName(Locator loc, String namespaceURI, String localName)
    {
        m_wrpSchema.setName(loc, namespaceURI, localName);
    }

    //*************************************************************************
    // Public Methods(Arc)
    //*************************************************************************

    /**
     * ({@link Arc#getNamespaceURI})
     */
    public String getNamespaceURI(Arc arc)
    {
        return m_wrpSchema.getNamespaceURI(arc);
    }

    /**
     * ({@link Arc#getLocalName})
     */
    public String getLocalName(Arc arc)
    {
        return m_wrpSchema.getLocalName(arc);
    }

    /**
     * ({@link Arc#setName})
     */
    public void setName(Arc arc, String namespaceURI, String localName)
    {
        m_wrpSchema.setName(arc, namespaceURI, localName);
    }

    //*************************************************************************
    // Public Methods(Element creation)
    //*************************************************************************

    /**
     * ({@link XBRLElementFactory#createXLinkDecl()})
     */
    public XLinkDecl createXLinkDecl()
    {
        // Titles and documentations are built by the schema; a documentation created here is
        // attached to this view only when it is passed to addDocumentation.
        return m_wrpSchema.createXLinkDecl();
    }

    /**
     * ({@link XBRLElementFactory#createTitle()})
     */
    public Title createTitle()
    {
        return m_wrpSchema.createTitle();
    }

    /**
     * ({@link XBRLElementFactory#createTitle(String,String)})
     */
    public Title createTitle(String language, String text)
    {
        return m_wrpSchema.createTitle(language, text);
    }

    /**
     * ({@link XBRLElementFactory#createDocumentation()})
     */
    public Documentation createDocumentation()
    {
        return m_wrpSchema.createDocumentation();
    }

    /**
     * ({@link XBRLElementFactory#createDocumentation(String,String)})
     */
    public Documentation createDocumentation(String language, String text)
    {
        return m_wrpSchema.createDocumentation(language, text);
    }

    //*************************************************************************
    // Public Methods(DataProperties)
    //*************************************************************************

    /**
     * ({@link DataProperties#getOwnerTaxonomySet})
     */
    public TaxonomySet getOwnerTaxonomySet()
    {
        // The owner taxonomy set is the schema's; this view does not hold a set of its own.
        return m_wrpSchema.getOwnerTaxonomySet();
    }
}
