/*
 * Defines a whole taxonomy set as one object: its primary schemas and linkbases, set-wide lookups
 * of schemas, element declarations, role types and arcrole types, the root relation links of each
 * link kind, the label and reference resource links, and factories for links, resources, anchors,
 * linkbases and schemas. Relation links are reached in two ways: through typed methods for each
 * kind, and through generic methods keyed by a short link type. ReferenceLink and XMLSchema both
 * return this type from getOwnerTaxonomySet, so each part can reach the set it sits in.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.util.Enumeration;

/**
 * This TaxonomySet interface can be used to represent arbitrary taxonomy set
 * defined by the XBRL 2.1 specification. The primary schemas and their
 * included schemas and linkbases make up taxonomy set in this class.
 */
public interface TaxonomySet {

    /**
     * Every mutable collection here has the same shape: add takes one item, insert takes a new
     * item plus an existing one of the same type to place it against, and remove returns a
     * boolean.
     */
    public XBRLDocumentList getPrimarySchemas();
    public void addPrimarySchema(XMLSchema schema);
    public void insertPrimarySchema(XMLSchema schema, XMLSchema nextSchema);
    public boolean removePrimarySchema(XMLSchema schema);
    public boolean isReferencedBySchemaRef(XMLSchema schema);

    /**
     * Keyed by namespace alone and returning a single schema, so of several schemas that share a
     * namespace, at most one is reachable here.
     */
    public XMLSchema getXMLSchema(String namespace);

    public XBRLDocumentList getAllSchemas();
    /**
     * linkType is a plain short, so the compiler does not limit it to valid link kinds; the same
     * parameter picks the kind in every short-keyed method below.
     */
    public XBRLDocumentList getAllLinkbases(short linkType);

    /**
     * Returns a raw java.util.Enumeration, so each element comes back as Object and needs a cast.
     */
    public Enumeration getAllXLinkRoles(short xlinkType);

    public ElementDecl getElementDecl(String namespace, String name);

    /**
     * XMLSchema answers a URI with one RoleType or ArcroleType per schema; these set-wide forms
     * return lists instead, which leaves room for one URI declared in several schemas.
     */
    public RoleTypeList getRoleTypesByRoleURI(String uri);
    public ArcroleTypeList getArcroleTypesByArcroleURI(String uri);

    public XBRLDocumentList getPrimaryLinkbases(short linkType);
    public void addPrimaryLinkbase(short linkType, Linkbase linkbase);
    public void insertPrimaryLinkbase(short linkType,
                                      Linkbase linkbase,
                                      Linkbase nextLinkbase);
    public boolean removePrimaryLinkbase(short linkType, Linkbase linkbase);
    public boolean isReferencedByLinkbaseRef(short linkType, Linkbase linkbase);

    /**
     * Each typed family of root links offers three reads: all roots, roots for an arcRole and
     * arcFromRole pair, and that same pair plus a RelationLinkFilter.
     */
    public LinkList getRootUserRelationLinks();
    public void addRootUserRelationLink(UserRelationLink link);
    public void insertRootUserRelationLink(UserRelationLink link,
                                           UserRelationLink nextLink);
    public boolean removeRootUserRelationLink(UserRelationLink link);
    public LinkList getRootUserRelationLinks(String arcRole,
                                             String arcFromRole);
    public LinkList getRootUserRelationLinks(RelationLinkFilter filter,
                                             String arcRole,
                                             String arcFromRole);

    public LinkList getRootPresentationLinks();
    public void addRootPresentationLink(PresentationLink link);
    public void insertRootPresentationLink(PresentationLink link,
                                           PresentationLink nextLink);
    public boolean removeRootPresentationLink(PresentationLink link);
    public LinkList getRootPresentationLinks(String arcRole,
                                             String arcFromRole);
    public LinkList getRootPresentationLinks(RelationLinkFilter filter,
                                             String arcRole,
                                             String arcFromRole);

    public LinkList getRootCalculationLinks();
    public void addRootCalculationLink(CalculationLink link);
    public void insertRootCalculationLink(CalculationLink link,
                                          CalculationLink nextLink);
    public boolean removeRootCalculationLink(CalculationLink link);
    public LinkList getRootCalculationLinks(String arcRole,
                                            String arcFromRole);
    public LinkList getRootCalculationLinks(RelationLinkFilter filter,
                                            String arcRole,
                                            String arcFromRole);

    public LinkList getRootDefinitionLinks();
    public void addRootDefinitionLink(DefinitionLink link);
    public void insertRootDefinitionLink(DefinitionLink link,
                                         DefinitionLink nextLink);
    public boolean removeRootDefinitionLink(DefinitionLink link);
    public LinkList getRootDefinitionLinks(String arcRole, String arcFromRole);
    public LinkList getRootDefinitionLinks(RelationLinkFilter filter,
                                           String arcRole,
                                           String arcFromRole);

    /**
     * A generic family with the same operations as each typed one, taking RelationLink and a
     * linkType, so the link kind can be chosen at run time.
     */
    public LinkList getRootRelationLinks(short linkType);
    public void addRootRelationLink(short linkType, RelationLink link);
    public void insertRootRelationLink(short linkType,
                                       RelationLink link,
                                       RelationLink nextLink);
    public boolean removeRootRelationLink(short linkType, RelationLink link);
    public LinkList getRootRelationLinks(short linkType,
                                         String arcRole,
                                         String arcFromRole);
    public LinkList getRootRelationLinks(short linkType,
                                         RelationLinkFilter filter,
                                         String arcRole,
                                         String arcFromRole);

    /**
     * RelationLinkMap reads come in three widths: by link type, by link type and linkRole, and by
     * both of those plus a RelationLinkFilter.
     */
    public RelationLinkMap getRelationLinkMap(short linkType);
    public RelationLinkMap getRelationLinkMap(short linkType, String linkRole);
    public RelationLinkMap getRelationLinkMap(short linkType,
                                              RelationLinkFilter filter,
                                              String linkRole);
    /**
     * Yields one RelationLink per anchor; the long overload takes the same filter, arcRole and
     * arcFromRole trio as the root-link reads.
     */
    public RelationLink getRelationLinkByAnchor(short linkType, Anchor anchor);
    public RelationLink getRelationLinkByAnchor(short linkType, Anchor anchor,
                                                RelationLinkFilter filter,
                                                String arcRole,
                                                String arcFromRole);

    /**
     * Label and reference links are fetched with no arguments, so by signature the set has one of
     * each; getResourceLink takes a linkType instead.
     */
    public LabelLink getLabelLink();
    public ReferenceLink getReferenceLink();
    public ResourceLink getResourceLink(short linkType);

    /**
     * Each typed link creator has a bare form and a form taking an Anchor or an ElementDecl, and
     * createUnresolvedAnchor takes the same arcRole and arcFromRole pair used by the root-link
     * reads.
     */
    public UserRelationLink createUserRelationLink();
    public UserRelationLink createUserRelationLink(Anchor anchor);
    public PresentationLink createPresentationLink(); 
    public PresentationLink createPresentationLink(ElementDecl role); 
    public CalculationLink createCalculationLink(); 
    public CalculationLink createCalculationLink(ElementDecl role); 
    public DefinitionLink createDefinitionLink(); 
    public DefinitionLink createDefinitionLink(ElementDecl role); 
    public RelationLink createRelationLink(short linkType); 
    public RelationLink createRelationLink(short linkType, Anchor anchor); 
    public UserResource createUserResource();
    public UserResource createUserResource(String name, String value);
    public UnresolvedAnchor createUnresolvedAnchor();
    public UnresolvedAnchor createUnresolvedAnchor(String arcRole,
                                                   String arcFromRole);
    public Label createLabel();
    public Label createLabel(String role, String label);
    public Reference createReference(); 
    public Part createPart(); 
    public Part createPart(String role, String name, String value); 
    public Resource createResource(short linkType);
    /**
     * The linkbase and schema creators differ only in their arguments: none, an href, a target
     * namespace with a uri, or an external flag.
     */
    public Linkbase createLinkbase();
    public Linkbase createLinkbase(String href);
    public Linkbase createLinkbase(boolean external);
    public XMLSchema createXMLSchema();
    public XMLSchema createXMLSchema(String targetNamespace, String uri);
    public XMLSchema createXMLSchema(boolean external);
}
