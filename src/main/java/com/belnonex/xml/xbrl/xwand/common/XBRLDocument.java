package com.belnonex.xml.xbrl.xwand.common;

import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.util.Enumeration;

/**
 * Interface of XBRL document.
 */
public interface XBRLDocument
{
    /**
     * Short value for instance document.
     * @see #getDocumentType()
     */
    static final public short DOCUMENT_TYPE_INSTANCE = 1;

    /**
     * Short value for schema document.
     * @see #getDocumentType()
     */
    static final public short DOCUMENT_TYPE_XML_SCHEMA = 2;

    /**
     * Short value for linkbase document.
     * @see #getDocumentType()
     */
    static final public short DOCUMENT_TYPE_LINKBASE = 3;

    /**
     * Return the system ID of this document if it exists.
     * @return The URI string. If the URI string does not exists then returns null.
     */
    String getSystemId();

	/**
     * Set the system ID of this document.
     * @param systemId The URI string.
     */
    void setSystemId(String systemId);

	/**
     * Return the schema location attribute if it exists.
     * @return The schema location attribute string.
     */
    String getSchemaLocation();

    /**
     * Set the schema location attribute to this document.
     * @param schemaLocation The schema location attribute string.
     */
    void setSchemaLocation(String schemaLocation);

    /**
     * Return the number of schema location entries.
     * @return The number of entries.
     */
    int getSchemaLocationEntryCount();

    /**
     * Return the namespace URI of the schema location entry specified by the index.
     * @return The namespace URI.
     */
    String getSchemaLocationEntryNamespaceURI(int index);

    /**
     * Return the system ID of the schema location entry specified by the index.
     * @return The system ID.
     */
    String getSchemaLocationEntrySystemId(int index);

    /**
     * Add a schema location entry.
     */
    void addSchemaLocationEntry(String namespaceURI, String systemId);

    /**
     * Remove a schema location entry.
     */
    void removeSchemaLocationEntry(int index);

	/**
     * Return the id attribute if it exists.
     * @return The id attribute string.
     */
    String getId();

    /**
     * Set the id attribute to this document.
     * @param id The id attribute string.
     */
    void setId(String id);

    /**
     * Return true if the specified ID string is used by some component
     * in this document or not.
     * @return True if the specified ID string is used by some component in this document.
     * Otherwise return false.
     */
    boolean isIdUsed(String id);

    /**
     * Returns xml:lang attribute of root element if it exists.
     * @return The value of xml:lang attribute of root element, if it exists.
     * Otherwise returns null.
     */
    String getLanguage();

    /**
     * Sets xml:lang attribute to root element of this document.
     * @param language The value of xml:lang attribute of root element.
     */
    void setLanguage(String language);

    /**
     * Returns xml:base attribute of root element if it exists.
     * @return The value of xml:base attribute of root element, if it exists.
     * Otherwise returns null.
     */
    String getBaseURI();

    /**
     * Sets xml:base attribute to root element of this document.
     */
    void setBaseURI(String baseURI);

    /**
     * Get the list of linkbase documents of the specified type
     * referenced from this document.
     * @return A list of linkbase documents.
     * @see #getDocumentType
     */
    XBRLDocumentList getLinkbases(short linkbaseType);

    /**
     * Add a link base reference at the tail of the link base list.
     * @param linkbase The link base to be added.
     */
    void addLinkbase(short linkbaseType,Linkbase linkbase);

    /**
     * Insert a link base reference before the specified link base.
     * <p>
     * If the <code>refLinkbase</code>
     * is null, then insert the link base at the head of the list.
     * </p>
     * @param linkbase The link base to be inserted.
     * @param refLinkbase The reference link base. If it is null, then insert at the head.
     */
    void insertLinkbase(short linkbaseType,Linkbase linkbase, Linkbase refLinkbase);

    /**
     * Remove a link base reference from the link base list.
     * @param linkbase The link base to be removed.
     * @return Return true if the link base is removed correctly. Otherwise
     * returns false.
     */
    boolean removeLinkbase(short linkbaseType,Linkbase linkbase);

    /**
     * Return the role types that were referenced from the schema elements of this document.
     * @return The role types that were referenced from the schema elements.
     * @see #getDocumentType
     */
    RoleTypeList getReferencedRoleTypes();

    /**
     * Add a role type that were referenced from the schema elements of this document
     * at the tail of referenced role list.
     * @param roleType The role type to be added.
     */
    void addReferencedRoleType(RoleType roleType);

    /**
     * Insert a role type reference before the specified role type.
     * <p>
     * If the <code>refRoleType</code>
     * is null, then insert the role type at the head of the list.
     * </p>
     * @param roleType The role type to be inserted.
     * @param refRoleType The reference role type. If it is null, then insert at the head.
     */
    void insertReferencedRoleType(RoleType roleType,RoleType refRoleType);

    /**
     * Remove a role type reference from the referenced role type list.
     * @param roleType The role type that should be removed.
     * @return Return true if there is the specified role type and removed correctly. Otherwise
     * returns false.
     */
    boolean removeReferencedRoleType(RoleType roleType);

    /**
     * Return the arcrole types that were referenced from the schema elements of this document.
     * @return The arcrole types that were referenced from the schema elements.
     * @see #getDocumentType
     */
    ArcroleTypeList getReferencedArcroleTypes();

    /**
     * Add an arcrole type that were referenced from the schema elements of this document
     * at the tail of referenced arcrole list.
     * @param arcroleType The arcrole type to be added.
     */
    void addReferencedArcroleType(ArcroleType arcroleType);

    /**
     * Insert an arcrole type reference before the specified arcrole type.
     * <p>
     * If the <code>refArcroleType</code>
     * is null, then insert the arcrole type at the head of the list.
     * </p>
     * @param arcroleType The arcrole type to be inserted.
     * @param refArcroleType The reference arcrole type. If it is null, then insert at the head.
     */
    void insertReferencedArcroleType(ArcroleType arcroleType,ArcroleType refArcroleType);

    /**
     * Remove a arcrole type reference from the referenced arcrole type list.
     * @param arcroleType The arcrole type that should be removed.
     * @return Return true if there is the specified arcrole type and removed correctly. Otherwise
     * returns false.
     */
    boolean removeReferencedArcroleType(ArcroleType arcroleType);

    /**
     * Return true if the specified role URI string was used in creating elements
     * in this document or not.
     * @return True if the specified role URI string was used in creating elements
     * in this document. Otherwise return false.
     */
    boolean isRoleUsed(String roleURI);

    /**
     * Return true if the specified arcrole URI string was used in creating elements
     * in this document or not.
     * @return True if the specified arcrole URI string was used in creating elements
     * in this document. Otherwise return false.
     */
    boolean isArcroleUsed(String arcroleURI);

    /**
     * Return the XLink declaration elements owned by this document.
     * @return The XLink declaration elements.
     */
    XLinkDeclList getXLinkDecls();

    /**
     * Add the XLink decl element after the last XLink decl element.
     * @param xlinkDecl The XLink decl element to add.
     */
    void addXLinkDecl(XLinkDecl xlinkDecl);

    /**
     * Insert the XLink decl element before a reference XLink decl element.
     * @param xlinkDecl The XLink decl element to add.
     */
    void insertXLinkDecl(XLinkDecl xlinkDecl, XLinkDecl refXLinkDecl);

    /**
     * Remove the XLink decl element from this document.
     * @param xlinkDecl The XLink decl element to remove.
     * @return True if the specified XLink decl element is owned by this document.
     * Otherwise returns false.
     */
    boolean removeXLinkDecl(XLinkDecl xlinkDecl);

    /**
     * Returns the XLink declarations that hold the specified value as role attribute.
     * @param role The value of role attribute.
     * @return The list of XLink declarations that hold the specified value as role attribute.
     */
    XLinkDeclList getXLinkDeclsByRole(String role);

    /**
     * Returns an enumeration of namespace URI strings in this document.
     * @return The enumeration of namespace URI strings.
     */
    Enumeration getNamespaceURIs();

    /**
     * Returns the default namespace prefix of the specified URI.
     * @return The default namespace prefix.
     */
    String getNamespacePrefix(String namespaceURI);

    /**
     * Returns the default namespace URI of the specified prefix.
     * @return The default namespace URI string.
     */
    String getNamespaceURI(String prefix);

    /**
     * Puts a namespace declaration of the specified prefix and URI into this document.
     */
    void putNamespacePrefix(String prefix, String namespaceURI);

    /**
     * Removes a namespace declaration from this document.
     * @return True if the namespace declaration is removed. Otherwise returns false.
     */
    boolean removeNamespacePrefix(String prefix);

    /**
     * Returns the simple link properties contained by this document for
     * the specified linkbase document.
     * @return The associated simple link properties.
     */
    SimpleLinkProps getLinkbaseRefProps(Linkbase linkbase);

    /**
     * Returns the simple link properties contained by this document for
     * the specified linkbase document.
     * @return The associated simple link properties.
     */
    SimpleLinkProps getLinkbaseRefProps(short linkbaseType, Linkbase linkbase);

    /**
     * Return the document type, which is one of
     * DOCUMENT_TYPE_INSTANCE, DOCUMENT_TYPE_XML_SCHEMA, and
     * DOCUMENT_TYPE_LINKBASE.
     * @return Document type: is one of DOCUMENT_TYPE_* constants.
     * @see #DOCUMENT_TYPE_INSTANCE
     * @see #DOCUMENT_TYPE_XML_SCHEMA
     * @see #DOCUMENT_TYPE_LINKBASE
     */
    short getDocumentType();

	/**
     * To find out whether this document can be edited.
     * @return Return true if this document cannot be edited. Otherwise
     * it returns false.
     */
    boolean isReadOnly();
    
	/**************************************************************************
     * Create methods for XBRL elements
     **************************************************************************/
	/**
	 * Create a new XLink declaration (unowned).
	 * @return A new XLink declaration element (unowned).
	 * @see #getDocumentType
	 */
	XLinkDecl createXLinkDecl();

	/**
	 * Create a new user-defined XLink declaration (unowned).
	 * @return A new XLink declaration element (unowned).
	 * @see #getDocumentType
	 */
	UserXLinkDecl createUserXLinkDecl();

	/**
	 * Create a new user-defined XLink declaration (unowned).
	 * @param label The string to be used in describing links.
	 * @param role The string to identify the role of this element.
	 * @return A new XLink declaration element (unowned).
	 * @see #getDocumentType
	 */
	UserXLinkDecl createUserXLinkDecl(String label, String role);

    /**
     * Create a new resource anchor element (unowned).
     * @param loc The locator to be resources.
     * @return A new resource anchor element (unowned).
     */
    ResourceAnchor createResourceAnchor(Locator loc);

    /**
     * Create a new user-defined XLink node element (unowned).
     * @return A new XLink node element (unowned).
     */
    UserNode createUserNode();

    /**
     * Create a new user-defined XLink node element (unowned).
     * @param label The element to be described.
     * @return A new XLink node element (unowned).
     */
    UserNode createUserNode(String label);

    /**
     * Create a new Title XLink simple type (unowned).
     * @return A new XLink Title element (unowned).
     * @see Title
     */
    Title createTitle();

    /**
     * Create a new Title XLink simple type (unowned).
     * @param literal The text to be shown as the title.
     * @param xmlLang The language code.
     * @return A new XLink Title element (unowned).
     * @see Title
     */
    Title createTitle(String literal, String xmlLang);

    /**
     * Create a new Documentation XLink simple type (unowned).
     * @return A new XLink Documentation element (unowned).
     * @see Documentation
     */
    Documentation createDocumentation();

    /**
     * Create a new Documentation XLink simple type (unowned).
     * @param literal The documentation to be shown as the description.
     * @param xmlLang The language code.
     * @return A new XLink Documentation element (unowned).
     * @see Documentation
     */
    Documentation createDocumentation(String literal, String xmlLang);
}
