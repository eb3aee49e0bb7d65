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
 * Document instance has simpleLinks, xlinkDeclarations and arc roles.
 * <h2>Document Elements</h2>
 * #BEGIN#
 *
 * @see Linkbase
 * @see XLinkDecl
 * @see ResourceLink
 * #END#
 *
 */
public interface XBRLDocument {


    /**
     * Document type of an XBRL instance.
     */
    public static final short DOCUMENT_TYPE_INSTANCE = 1;

    /**
     * Document type of an XML schema.
     */
    public static final short DOCUMENT_TYPE_XML_SCHEMA = 2;

    /**
     * Document type of a linkbase.
     */
    public static final short DOCUMENT_TYPE_LINKBASE = 3;


    /**
     * Gets system ID.
     *
     * @return system ID. Returned null value is never possible.
     */
    public String getSystemId();


    /**
     * Sets system ID.
     *
     * @param systemId system ID. null value is never possible.
     */
    public void setSystemId(String systemId);


    /**
     * Gets the value of xsi:schemaLocation attribute.
     *
     * @return the value of xsi:schemaLocation. this will return the string of representing xsi:scheamLocaton value.
     *         For example:<code>"http://www.example.com/ne1 fileLocation1 http://www.example.com/ne2 fileLocation2"</code>
     *         Return empty string if attribute does not exist, not return null.
     */
    public String getSchemaLocation();


    /**
     * Sets the value of xsi:schemaLocation attribute.
     *
     * @param schemaLocation the value of xml schema location which formated by namespace and file location pair.
     *                       This string is part of xml attribute  of xsi:schemaLocation.
     */
    public void setSchemaLocation(String schemaLocation);


    /**
     * Gets number of schema location entry.
     *
     * @return number of schema location entry.
     */
    public int getSchemaLocationEntryCount();


    /**
     * Gets namespace URI of schema location entry of specified index.
     *
     * @param index index of schema location entry.
     * @return namespace URI of schema location entry of specified index.
     */
    public String getSchemaLocationEntryNamespaceURI(int index);


    /**
     * Gets system ID of schema location entry of specified index.
     *
     * @param index index of schema location entry.
     * @return system ID of schema location entry of specified index.
     */
    public String getSchemaLocationEntrySystemId(int index);

    /**
     * Adds schema location entry.
     *
     * @param namespaceURI namespace URI of schema location entry to add.
     * @param systemId     system ID of schema location entry to add.
     */
    public void addSchemaLocationEntry(String namespaceURI, String systemId);


    /**
     * Removes schema location entry of specified index.
     *
     * @param index index of schema location entry to remove.
     */
    public void removeSchemaLocationEntry(int index);


    /**
     * Gets value of xml:ID attribute.
     *
     * @return value of xml:ID attribute. returned null value is not possible.
     *         Return empty string attribute does not exist, not return null.
     */
    public String getId();


    /**
     * Sets value of xml:ID attribute.When null, this method is removed.
     *
     * @param id value of xml:ID attribute to set.
     * @exception IllegalArgumentException If id starts with '-.0123456789', an IllegalArgumentException is thrown.
     */
    public void setId(String id);


    /**
     * Gets exist value of xml:ID attribute.
     *
     * @param id id value.
     * @return true if exist id value false if not exist id value
     */
    public boolean isIdUsed(String id);


    /**
     * Gets value of xml:lang attribute.
     *
     * @return value of xml:lang attribute. xml:lang is 'Required Document' for most of linkbase.
     *         Return empty string if attribute does not exist, not return null.
     */
    public String getLanguage();


    /**
     * Sets value of xml:lang attribute.
     *
     * @param lang value of xml:lang attribute to set. If lang is null, xml:lang attribute is removed.
     */
    public void setLanguage(String lang);


    /**
     * Gets value of baseURI.
     *
     * @return value of baseURI.
     */
    public String getBaseURI();


    /**
     * Sets value of baseURI.
     *
     * @param baseURI value of baseURI to set.
     */
    public void setBaseURI(String baseURI);


    /**
     * Gets an unmodifiable iterator of the SimpleLinks for
     * referenced XBRL documents.
     * Returned XBRLDocument values are instance or taxonomy.
     *
     * @return SimpleLinks for referenced XBRL documents
     */
    public XBRLDocumentList getLinkbases(short xbrlDocumentType);


    /**
     * Associates with specified type of XBRL Document and specified Document.
     *
     * @param xbrlDocumentType linkbase type.
     * @param linkbase         linkbase to add.
     */
    public void addLinkbase(short xbrlDocumentType, Linkbase linkbase);


    /**
     * Associates with specified type of XBRL Document and specified Document before  beforeXBRLDocument.
     *
     * @param xbrlDocumentType   linkbase type
     * @param linkbase           linkbase to insert
     * @param beforeLinkbase beforeLinkbase Link if it insert it before.
     */
    public void insertLinkbase(short xbrlDocumentType, Linkbase linkbase, Linkbase beforeLinkbase);


    /**
     * Removes SimpleLink to XBRL document from associated XBRLDocument instance.
     *
     * @param xbrlDocumentType xbrlDocumentType type.
     * @param linkbase         SimpleLink of XBRLDocument to remove.
     * @return true if the Linkbase element is linked with this XBRL document.
     */
    public boolean removeLinkbase(short xbrlDocumentType, Linkbase linkbase);

    /**
     * Gets an unmodifiable iterator of the RoleType in this instance.
     *
     * @return an unmodifiable iterator of the RoleType in this instance.
     */
    public RoleTypeList getReferencedRoleTypes();


    /**
     * Adds a RoleType in this instance's last.
     *
     * @param role role .
     */
    public void addReferencedRoleType(RoleType role);


    /**
     * add new role to this instance's beforeRole position.
     * if this instance's has not role. beforeRole is changed null
     *
     * @param role       add role.
     * @param beforeRole position before this role.
     */
    public void insertReferencedRoleType(RoleType role, RoleType beforeRole);


    /**
     * removes the RoleType in this instance.
     *
     * @param role role.
     * @return true role is seted in this instance.
     */
    public boolean removeReferencedRoleType(RoleType role);


    /**
     * Gets an unmodifiable iterator of the ArcroleType in this instance.
     *
     * @return an unmodifiable iterator of the ArcroleType in this instance.
     */
    public ArcroleTypeList getReferencedArcroleTypes();


    /**
     * Adds a ArcroleType in this instance's last.
     *
     * @param arcrole arcrole .
     */
    public void addReferencedArcroleType(ArcroleType arcrole);


    /**
     * add new ArcroleType to this instance's beforeArcroleType position.
     * if this instance's has not ArcroleType. beforeArcroleType is changed null.
     *
     * @param arcrole           add ArcroleType.
     * @param beforeArcroleType position before this role.
     */
    public void insertReferencedArcroleType(ArcroleType arcrole, ArcroleType beforeArcroleType);


    /**
     * removes the ArcroleType in this instance.
     *
     * @param arcrole arcrole.
     * @return true arcrole is seted in this instance.
     */
    public boolean removeReferencedArcroleType(ArcroleType arcrole);


    /**
     * Gets exist role value.
     *
     * @param role role string value
     * @return true if exist arbitrarily role value false if not exist role value
     */
    public boolean isRoleUsed(String role);


    /**
     * Gets exist arcrole value.
     *
     * @param role arcrole string value
     * @return true if exist arbitrarily arcrole value false if not exist arcrole value
     */
    public boolean isArcroleUsed(String role);


    /**
     * Gets an unmodifiable iterator of the XLinkDecl in this instance.
     *
     * @return an unmodifiable iterator of the XLinkDecl in this instance.
     */
    public XLinkDeclList getXLinkDecls();


    /**
     * Adds a XLinkDecl in this instance's last.
     *
     * @param xLinkDecl xLinkDecl .
     */
    public void addXLinkDecl(XLinkDecl xLinkDecl);


    /**
     * add new XLinkDecl to this instance's beforeXLinkDecl position.
     * if this instance's has not XLinkDecl. beforeXLinkDecl is changed null.
     *
     * @param xLinkDecl        add XLinkDecl.
     * @param beforeXLinkDecl position before this xLinkDecl.
     */
    public void insertXLinkDecl(XLinkDecl xLinkDecl, XLinkDecl beforeXLinkDecl);


    /**
     * removes the XLinkDecl in this instance.
     *
     * @param xLinkDecl xLinkDecl.
     * @return true xLinkDecl is seted in this instance.
     */
    public boolean removeXLinkDecl(XLinkDecl xLinkDecl);


    /**
     * returns XLinkDecl that have specific role.
     *
     * @param role role.
     * @return XLinkDecl that have specific role.
     */
    public XLinkDeclList getXLinkDeclsByRole(String role);


    /**
     * Gets namespace URIs which defined in current document.
     *
     * @return namespace URIs which defined in current document. All elements in which is String.
     */
    public Enumeration getNamespaceURIs();


    /**
     * Gets corresponding namespace prefix of specified namespace URI.
     *
     * @param namespaceURI target namespace URI.
     * @return corresponding namespace prefix of specified namespace URI.
     *         If namespace prefix is not set, returns empty string("").
     */
    public String getNamespacePrefix(String namespaceURI);


    /**
     * Gets corresponding namespace URI of specified namespace prefix.
     *
     * @param prefix target namespace prefix.
     * @return corresponding namespace URI of specified namespace prefix.
     *         If namespace URI is not set, returns empty string("").
     */
    public String getNamespaceURI(String prefix);


    /**
     * Registers XML namespace prefix information. This method is attempted with uses target
     * namespace URI and namespace prefix, when Schema elements, LinkBase elements and so on are added.
     *
     * @param prefix       namespace prefix to register
     * @param namespaceURI namespace URI which is applied to the prefix.
     */
    public void putNamespacePrefix(String prefix, String namespaceURI);


    /**
     * Removes XML namespace prefix information. Please use this method, when there is no elements
     * which uses the namespace prefix in document.
     *
     * @param prefix namespace prefix to remove.
     * @return true if the prefix exists, or false.
     */
    public boolean removeNamespacePrefix(String prefix);


    /**
     * To check the unused prefix is important in order to reduce unnecessary garbage xmlns
     * (namespace prefix) corresponding information while outputting an instance document.
     *
     * @return String [] [2] array of unused prefix when exists. null when nothing exist.
     */
    public String[][] getUnusedNamespacePrefixes();


    /**
     * To check the unused prefix is important in order to reduce unnecessary garbage xmlns
     * (namespace prefix) corresponding information while outputting an instance document.
     *
     * @return String [] [2] array of unused prefix when exists. null when nothing exist.
     */
    public String[][] removeUnusedNamespacePrefixes();

    /**
     * returns SimpleLinkProps set for specified Linkbase.
     *
     * @param linkbase Linkbase.
     * @return SimpleLinkProps. If specified SimpleLink is not linked in this instance, it returns null.
     */
    public SimpleLinkProps getLinkbaseRefProps(Linkbase linkbase);

    /**
     * returns SimpleLinkProps set for specified Linkbase.
     *
     * @param xbrlDocumentType document type of Linkbase.
     * @param linkbase         Linkbase.
     * @return SimpleLinkProps. If specified SimpleLink is not linked in this instance, it returns null.
     */
    public SimpleLinkProps getLinkbaseRefProps(short xbrlDocumentType, Linkbase linkbase);

    /**
     * returns document type of this XBRLDocument.
     *
     * @return one of this:DOCUMENT_TYPE_XML_SCHEMA, this:DOCUMENT_TYPE_INSTANCE or
     *         this:DOCUMENT_TYPE_LINKBASE.
     */
    public short getDocumentType();


    /**
     * returns read Only flags of this XBRL document.
     * If specified document is Schema(taxonomy), read Only is true.
     * If specifiedis instance, read Only can be true or false.
     *
     * @return read Only flag of this XBRL document.
     */
    public boolean isReadOnly();

    /**
     * Creates XLinkDecl.
     *
     * @return XLinkDecl.
     */
    public XLinkDecl createXLinkDecl();


    /**
     * Creates UserXLinkDecl.
     *
     * @return UserXLinkDecl.
     */
    public UserXLinkDecl createUserXLinkDecl();


    /**
     * Creates UserXLinkDecl with specified  title. The title is set to xlink:title attribute.
     *
     * @param title title value of xlink:title attribute.
     * @param label value of xlink:label attribute.
     * @return UserXLinkDecl.
     */
    public UserXLinkDecl createUserXLinkDecl(String title, String label);


    /**
     * Creates ResourceAnchor.
     *
     * @param locator locator that is used to resource anchor.
     * @return ResourceAnchor that is filled by locator.
     */
    public ResourceAnchor createResourceAnchor(Locator locator);


    /**
     * Creates UserNode.
     *
     * @return UserNode.
     */
    public UserNode createUserNode();


    /**
     * Creates UserNode with specified  title. The title is set to xlink:title attribute.
     *
     * @param title title value of xlink:title attribute.
     * @return UserNode.
     */
    public UserNode createUserNode(String title);


    /**
     * Creates Title with null language. The language is own of xml:lang will bind when titl is added.
     *
     * @return Title.
     */
    public Title createTitle();


    /**
     * Creates Title with specified title and language.
     *
     * @param title title.
     * @param lang  language value of xml:lang attribute.
     * @return Title.
     */
    public Title createTitle(String title, String lang);


    /**
     * Creates Documentation with null language. language value is own of xml:lang will bind is added.
     *
     * @return Documentation.
     */
    public Documentation createDocumentation();


    /**
     * Creates Documentation with specified body and language.
     *
     * @param body body.
     * @param lang       language value of xml:lang attribute.
     * @return Documentation.
     */
    public Documentation createDocumentation(String body, String lang);

}
