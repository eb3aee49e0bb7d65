/*
 * Rewrites, in place, namespace URIs, element local names, attribute local names, schema type
 * names, roles and arcroles across the object model of an XBRL taxonomy set and the DOM content it
 * holds. Each family has a public entry point that returns early on null or no-op input, locks the
 * taxonomy set, raises its changing flag, walks schemas and then linkbases, and clears the flag in
 * a finally block. From there the walkers descend through documents, declarations, types, links,
 * locators, arcs, anchors and resources. They end in DOM helpers that swap elements and attributes
 * for renamed copies at the same position. No state is kept between calls; each walker works only
 * on its arguments and the objects they reach.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.DocumentationHolder;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleHolder;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.NamespacePrefixMapImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.LabelImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserArcImpl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserLocatorImpl;
import com.belnonex.xml.xbrl.xwand.user.internal.UserLocatorInt;
import com.belnonex.xml.xbrl.xwand.user.internal.UserXLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A helper class for changing namespace URIs in various XBRL components.
 * <p>
 *    All the methods in this class performs in-place replacement of namespace URI.
 * </p>
 * <p>
 *    The method {@link #changeNamespaceURIsOfTaxonomySet} performs heavy and recursive operation, and so
 *    it might be expensive. If you know in <em>which other components</em> the <code>oldNamespace</code>
 *    to be replaced by the <code>newNamespace<code> exists, you should use appropriate methods defined
 *    in this class for namespace URI replacement at the sake of performance.
 *    <blockquote><dl> 
 *      <dt><strong>API users:</strong>
 *      <dd>If there are components <code>c1</code>, <code>c2</code>, .., <code>cn</code> in which
 *      <strong>both</strong> <code>oldNamespace</code> <strong>and</strong> <code>newNamespace</code>
 *      exist, you need
 *      <code>changeNamespaceURIsOfTaxonomySet(c1, oldNamespace, newNamespace)</code>,
 *      <code>changeNamespaceURIsOfTaxonomySet(c2, oldNamespace, newNamespace)</code>,
 *      .., <code>changeNamespaceURIsOfTaxonomySet(cn, oldNamespace, newNamespace)</code>, separately.
 *    </dl></blockquote>
 * </p>
 * <p>
 *    <code>changeNameXXX</code>, <code>changeAttributeXXX</code>, and <code>changeTypeXXX</code>
 *    methods are provided in the same way.
 * </p>
 *
 */
public abstract class NSChanger {

  // -------- Namespace change method family
  /**
   * Namespace URI replacement for XBRL schemas and linkbases in a taxonomy set recursively. In general,
   * the operation of in-place modification might be error-prone, therefore, if you know in which
   * components the old namespace to be replaced exists, you should use appropriate methods defined
   * in this class at the expense of performance.
   * <blockquote><dl> 
   *   <dt><strong>API users:</strong>
   *   <dd>If there are components <code>c1</code>, <code>c2</code>, .., <code>cn</code> in which
   *   <strong>both</strong> <code>oldNamespace</code> <strong>and</strong> <code>newNamespace</code>
   *   exist, you need
   *   <code>changeNamespaceURIsOfTaxonomySet(c1, oldNamespace, newNamespace)</code>,
   *   <code>changeNamespaceURIsOfTaxonomySet(c2, oldNamespace, newNamespace)</code>,
   *   .., <code>changeNamespaceURIsOfTaxonomySet(cn, oldNamespace, newNamespace)</code> separately.
   * </dl></blockquote>
   *
   * @param taxonomySet the <code>TaxonomySet</code> to modify
   * @param oldNamespace the old namespace URI
   * @param newNamespace the new namespace URI
   */
  public static final void changeNamespaceURIsOfTaxonomySet(TaxonomySet taxonomySet, String oldNamespace, String newNamespace) {
    // A null set, an empty or null URI, or equal old and new URIs make the call a no-op, so
    // nothing is locked and the changing flag is never raised. This guard also means every private
    // namespace walker below can rely on non-empty, distinct URIs.
    if(taxonomySet == null || isEmpty(oldNamespace) || isEmpty(newNamespace) || oldNamespace.equals(newNamespace)) {
      return;
    }
    // Locking on the taxonomy set serialises this rewrite with any other code that synchronizes on
    // the same object. The cast to TaxonomySetImpl runs before the try, so a set of another class
    // fails with a ClassCastException before anything is modified and before the flag is touched.
    synchronized(taxonomySet) {
      ((TaxonomySetImpl)taxonomySet).setChanging(true);
      // The finally block drops the changing flag back to false even when a walker throws partway
      // through, although documents already rewritten by then stay rewritten.
      try {
	// schemas
	XBRLDocumentList schemas = taxonomySet.getAllSchemas();
	// Schemas are handled before linkbases, and each entry is cast to XMLSchema, so getAllSchemas
	// has to hand back schema documents only; any other kind would raise a ClassCastException
	// here.
	for(int i = 0, limit = schemas.size(); i < limit; i++) {
	  changeNamespaceURIsOfXMLSchema((XMLSchema)schemas.get(i), oldNamespace, newNamespace);
	}
	// linkbases of every extended link role
	for(short extendedLinkRole = 0; extendedLinkRole <= 5; extendedLinkRole++) {
	  // Each short value from 0 through 5 inclusive is passed to getAllLinkbases, giving six
	  // separate queries; every linkbase they return goes through the document-level rewrite plus
	  // its documentation user attributes.
	  XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(extendedLinkRole);
	  for(int i = 0, limit = linkbases.size(); i < limit; i++) {
	    changeNamespaceURIsOfLinkbase((Linkbase)linkbases.get(i), oldNamespace, newNamespace);
	  }
	}
      } finally {
	((TaxonomySetImpl)taxonomySet).setChanging(false);
      }
    }
  }

  // by TaxonomySet

  private static final void changeNamespaceURIsOfXMLSchema(XMLSchema schema, String oldNamespace, String newNamespace) {
    // A schema whose target namespace XBRLStringManager reports as ignorable is skipped unless the
    // URI being replaced is itself ignorable. So with an ignorable old URI every schema is walked;
    // otherwise only schemas with a non-ignorable target namespace are walked.
    if(XBRLStringManager.isXbrlIgnorableNsURI(oldNamespace) || !XBRLStringManager.isXbrlIgnorableNsURI(schema.getTargetNamespace())) {
      // XBRL document
      changeNamespaceURIsOfXBRLDocument(schema, oldNamespace, newNamespace);
      // element declaratations
      ElementDeclList elementDecls = schema.getElementDecls();
      // Top-level element declarations get their type and substitutionGroup namespaces swapped,
      // plus their inline content type, inline simple type, annotations and user attributes.
      for(int i = 0, limit = elementDecls.size(); i < limit; i++) {
	changeNamespaceURIsOfElementDecl(elementDecls.get(i), oldNamespace, newNamespace);
      }
      // group declarations
      GroupDeclList groupDecls = schema.getGroupDecls();
      // Group declarations contribute their model group wildcards and their annotations.
      for(int i = 0, limit = groupDecls.size(); i < limit; i++) {
	changeNamespaceURIsOfGroupDecl(groupDecls.get(i), oldNamespace, newNamespace);
      }
      // attribute declarations
      AttrDeclList attrDecls = schema.getAttrDecls();
      // Global attribute declarations have their ref and type QNames, inline simple type and
      // annotations rewritten.
      for(int i = 0, limit = attrDecls.size(); i < limit; i++) {
	changeNamespaceURIsOfAttrDecl(attrDecls.get(i), oldNamespace, newNamespace);
      }
      // attribute group declarations
      AttrGroupDeclList attrGroupDecls = schema.getAttrGroupDecls();
      // Attribute group declarations contribute an optional anyAttribute wildcard, member
      // attribute declarations and annotations.
      for(int i = 0, limit = attrGroupDecls.size(); i < limit; i++) {
	changeNamespaceURIsOfAttrGroupDecl(attrGroupDecls.get(i), oldNamespace, newNamespace);
      }
      // simple types
      SimpleTypeList simpleTypes = schema.getSimpleTypes();
      // Named simple types are rewritten together with any chain of child simple types they
      // contain.
      for(int i = 0, limit = simpleTypes.size(); i < limit; i++) {
	changeNamespaceURIsOfSimpleType(simpleTypes.get(i), oldNamespace, newNamespace);
      }
      // complex/simple content types
      ContentTypeList contentTypes = schema.getContentTypes();
      for(int i = 0, limit = contentTypes.size(); i < limit; i++) {
	// The kind code chooses the cast: a content type flagged complex goes to the complex walker,
	// and every other content type is cast to SimpleContent.
	ContentType ct = contentTypes.get(i);
	// 2: complex content
	if(ct.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
	  changeNamespaceURIsOfComplexContent((ComplexContent)ct, oldNamespace, newNamespace);
	} else {
	  changeNamespaceURIsOfSimpleContent((SimpleContent)ct, oldNamespace, newNamespace);
	}
      }
      // role type
      RoleTypeList roleTypes = schema.getRoleTypes();
      // Role types and arcrole types only carry namespace data in their usedOn entries, which each
      // name an element by QName.
      for(int i = 0, limit = roleTypes.size(); i < limit; i++) {
	changeNamespaceURIsOfRoleType(roleTypes.get(i), oldNamespace, newNamespace);
      }
      // arcrole type
      ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
      for(int i = 0, limit = arcroleTypes.size(); i < limit; i++) {
	changeNamespaceURIsOfArcroleType(arcroleTypes.get(i), oldNamespace, newNamespace);
      }

      // user attributes
      UserAttrList userAttrs = schema.getUserAttrs();
      // Schema-level user attributes are handled last; any whose namespace equals the old URI is
      // re-created under the new URI with the same local name and value.
      changeNamespaceURIsOfUserAttrList(userAttrs, oldNamespace, newNamespace);
    }
  }

  /**
   * Handles what schemas and linkbases share: the prefix binding of the old URI, the namespace
   * halves of schemaLocation, and every XLink declaration of the document.
   */
  private static final void changeNamespaceURIsOfXBRLDocument(XBRLDocument xbrlDocument, String oldNamespace, String newNamespace) {
    // namespace prefix
    if(xbrlDocument.getNamespacePrefix(oldNamespace) != null) {
      // The prefix is read before removal and re-bound to the new URI only when
      // removeNamespacePrefix reports success, so a failed removal leaves the old binding in place
      // and adds nothing.
      String prefix = xbrlDocument.getNamespacePrefix(oldNamespace);
      if(xbrlDocument.removeNamespacePrefix(oldNamespace)) {
	xbrlDocument.putNamespacePrefix(newNamespace, prefix);
      }
    }
    // schemaLocation attribute
    String schemaLocation = xbrlDocument.getSchemaLocation();
    if(schemaLocation != null) {
      // schemaLocation is read as namespace/location pairs and only even-indexed tokens, the
      // namespaces, are compared, so a location equal to the old URI is never changed. For tokens
      // "A a.xsd B b.xsd" with old URI B, limit is 2, indices 0 and 2 are checked, and the value
      // becomes "A a.xsd NEW b.xsd".
      String [] schemaLocationPairs = Utils.split(schemaLocation);
      // Integer division drops an unpaired trailing token from the scan: five tokens give limit 2,
      // so only tokens 0 and 2 are compared and the fifth is written back unchanged.
      int limit = schemaLocationPairs.length / 2;
      for(int i = 0; i < limit; i++) {
	if(XBRLUtils.equals(schemaLocationPairs[2 * i], oldNamespace)) {
	  schemaLocationPairs[2 * i] = newNamespace;
	}
      }
      // The value is rewritten, re-joined with single spaces, whenever at least one token exists,
      // even if no namespace matched; with zero tokens the stored value is left as read.
      if(schemaLocationPairs.length > 0) {
	xbrlDocument.setSchemaLocation(Utils.join(schemaLocationPairs, " "));
      }
    }
    // extended links or simple links
    XLinkDeclList xlinkDecls = xbrlDocument.getXLinkDecls();
    // Every XLink declaration of the document, extended or simple, is walked for titles,
    // documentation, locators, arcs, anchors and resources.
    for(int i = 0, limit = xlinkDecls.size(); i < limit; i++) {
      changeNamespaceURIsOfXLinkDecl(xlinkDecls.get(i), oldNamespace, newNamespace);
    }
  }

  /**
   * Linkbases get the document-level rewrite and also the user attributes of their own
   * documentation entries; schemas reach the document-level part through
   * changeNamespaceURIsOfXMLSchema instead.
   */
  private static final void changeNamespaceURIsOfLinkbase(Linkbase linkbase, String oldNamespace, String newNamespace) {
    changeNamespaceURIsOfXBRLDocument(linkbase, oldNamespace, newNamespace);
    changeNamespaceURIsOfDocumentationHolder(linkbase, oldNamespace, newNamespace);
  }

  /**
   * Walks one XLink declaration: its titles and documentation, its user-specific name and
   * attributes, then each link information entry with its locators, arc and anchors, and finally
   * each isolated locator with its anchor.
   */
  private static final void changeNamespaceURIsOfXLinkDecl(XLinkDecl xlinkDecl, String oldNamespace, String newNamespace) {
    changeNamespaceURIsOfTitleHolder(xlinkDecl, oldNamespace, newNamespace);
    changeNamespaceURIsOfDocumentationHolder(xlinkDecl, oldNamespace, newNamespace);

    // The user-declaration test is made once and reused in both loops, because user locators and
    // user arcs receive their extra name and prefix-map handling only inside a user declaration.
    boolean isUserXLinkDecl = xlinkDecl instanceof UserXLinkDecl;
    if(isUserXLinkDecl) {
      changeNamespaceURIsOfUserXLinkDecl((UserXLinkDecl)xlinkDecl, oldNamespace, newNamespace);
    }

    // One locator can be the source or target of many arcs, so these sets record what has been
    // visited and each locator, user locator, anchor or resource is rewritten once per
    // declaration; arcs are not tracked and are visited once per entry.
    Set checkedLocators = new HashSet();
    // User-locator handling has its own set because checkedLocators already holds a locator once
    // its titles are done in the same iteration; sharing one set would make the user-specific step
    // see it as already handled.
    Set checkedUserLocators = new HashSet();
    // Anchors and resources go into this one set; a resource is added under its own identity so
    // that several resource links sharing it rewrite it only once.
    Set checkedAnchors = new HashSet();

    // link information list
    LinkInformationList linkInformations = xlinkDecl.getLinkInformationList();
    for(int i = 0, limit = linkInformations.size(); i < limit; i++) {
      LinkInformation linkInformation = linkInformations.get(i);

      Locator srcLocator = linkInformation.getSrcLocator();
      Locator destLocator = linkInformation.getDestLocator();
      Arc arc = linkInformation.getArc();

      if(!checkedLocators.contains(srcLocator)) {
	// src locator
	changeNamespaceURIsOfTitleHolder(srcLocator, oldNamespace, newNamespace);
	checkedLocators.add(srcLocator);
      }
      if(!checkedLocators.contains(destLocator)) {
	// dest locator
	changeNamespaceURIsOfTitleHolder(destLocator, oldNamespace, newNamespace);
	checkedLocators.add(destLocator);
      }

      // arc
      changeNamespaceURIsOfTitleHolder(arc, oldNamespace, newNamespace);
      // The ArcInt cast exposes hasUserAttrs, so getUserAttrs is only asked for on arcs that
      // report user attributes.
      if(((ArcInt)arc).hasUserAttrs()) {
	changeNamespaceURIsOfUserAttrList(arc.getUserAttrs(), oldNamespace, newNamespace);
      }

      // Only inside a user declaration are locators checked for UserLocator and arcs for UserArc,
      // which adds their element name, user attributes and prefix map to the rewrite.
      if(isUserXLinkDecl) {
	// user locator
	if((!checkedUserLocators.contains(srcLocator)) && (srcLocator instanceof UserLocator)) {
	  changeNamespaceURIsOfUserLocator((UserLocator)srcLocator, oldNamespace, newNamespace);
	  checkedUserLocators.add(srcLocator);
	}
	if((!checkedUserLocators.contains(destLocator)) && (destLocator instanceof UserLocator)) {
	  changeNamespaceURIsOfUserLocator((UserLocator)destLocator, oldNamespace, newNamespace);
	  checkedUserLocators.add(destLocator);
	}
	// user arc
	if(arc instanceof UserArc) {
	  changeNamespaceURIsOfUserArc((UserArc)arc, oldNamespace, newNamespace);
	}
      }

      // Anchors are only taken from relation and resource link models; an entry whose owner model
      // is of any other type, or null, has its locators and arc handled above but no anchor
      // visited.
      LinkModel ownerLinkModel = linkInformation.getOwnerLinkModel();
      if(ownerLinkModel instanceof RelationLinkModel) {
	RelationLinkModel linkModel = (RelationLinkModel)ownerLinkModel;
	// A relation link model contributes two anchors, from its parent and child relation links;
	// both go through changeNamespaceURIsOfAnchor, which acts only on anchors of unspecified type.
	Anchor parentAnchor = linkModel.getParentRelationLink().getAnchor();
	Anchor childAnchor = linkModel.getChildRelationLink().getAnchor();
	if(!checkedAnchors.contains(parentAnchor)) {
	  // parent anchor
	  changeNamespaceURIsOfAnchor(parentAnchor, oldNamespace, newNamespace);
	  checkedAnchors.add(parentAnchor);
	}
	if(!checkedAnchors.contains(childAnchor)) {
	  // child anchor
	  changeNamespaceURIsOfAnchor(childAnchor, oldNamespace, newNamespace);
	  checkedAnchors.add(childAnchor);
	}
      } else if(ownerLinkModel instanceof ResourceLinkModel) {
	ResourceLinkModel resourceLinkModel = (ResourceLinkModel)ownerLinkModel;
	// A resource link model pairs an anchor with a resource; the resource is rewritten directly
	// here, while through an anchor a resource is only reached when the anchor is a ResourceAnchor
	// of unspecified type.
	Anchor parentAnchor = resourceLinkModel.getAnchor();
	Resource resource = resourceLinkModel.getResource();
	if(!checkedAnchors.contains(parentAnchor)) {
	  // parent anchor
	  changeNamespaceURIsOfAnchor(parentAnchor, oldNamespace, newNamespace);
	  checkedAnchors.add(parentAnchor);
	}
	if(!checkedAnchors.contains(resource)) {
	  // resource
	  changeNamespaceURIsOfResource(resource, oldNamespace, newNamespace);
	  checkedAnchors.add(resource);
	}
      }

    }

    // isolated link information list
    IsolatedLinkInformationList isolatedLinkInformations = xlinkDecl.getIsolatedLinkInformationList();
    // Isolated entries hold a locator and an anchor with no arc and are not deduplicated, so a
    // locator listed twice is visited twice; the second visit finds no old URI left to match.
    for(int i = 0, limit = isolatedLinkInformations.size(); i < limit; i++) {
      IsolatedLinkInformation isolatedInformation = isolatedLinkInformations.get(i);
      Locator locator = isolatedInformation.getLocator();
      changeNamespaceURIsOfTitleHolder(locator, oldNamespace, newNamespace);
      if(isUserXLinkDecl) {
	if(locator instanceof UserLocator) {
	  changeNamespaceURIsOfUserLocator((UserLocator)locator, oldNamespace, newNamespace);
	}
      }
      changeNamespaceURIsOfAnchor(isolatedInformation.getAnchor(), oldNamespace, newNamespace);
    }
  }

  /**
   * Rewrites one element declaration: the namespace half of its type and substitutionGroup QNames,
   * keeping their local names, then its inline content type, inline simple type, annotations and
   * user attributes.
   */
  private static final void changeNamespaceURIsOfElementDecl(ElementDecl elementDecl, String oldNamespace, String newNamespace) {
    // type attribute
    if(XBRLUtils.equals(elementDecl.getTypeNamespaceURI(), oldNamespace)) {
      // Only the namespace changes: a type {old}T becomes {new}T, with the local name read from
      // the declaration before setType runs.
      elementDecl.setType(newNamespace, elementDecl.getTypeLocalName());
    }
    // substitution group attribute
    if(XBRLUtils.equals(elementDecl.getSubstitutionGroupNamespaceURI(), oldNamespace)) {
      elementDecl.setSubstitutionGroup(newNamespace, elementDecl.getSubstitutionGroupLocalName());
    }
    // content type
    ContentType contentType = elementDecl.getContentType();
    // Declarations without an inline content type or inline simple type get null from these
    // getters and skip those steps.
    if(contentType != null) {
      // 2: complex content
      if(contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
	changeNamespaceURIsOfComplexContent((ComplexContent)contentType, oldNamespace, newNamespace);
      } else {
	changeNamespaceURIsOfSimpleContent((SimpleContent)contentType, oldNamespace, newNamespace);
      }
    }
    // simple type
    SimpleType simpleType = elementDecl.getSimpleType();
    if(simpleType != null) {
      changeNamespaceURIsOfSimpleType(simpleType, oldNamespace, newNamespace);
    }
    // annotations
    changeNamespaceURIsOfAnnotationHolder(elementDecl, oldNamespace, newNamespace);
    // user attrs
    if(((ElementDeclInt)elementDecl).hasUserAttrs()) {
      changeNamespaceURIsOfUserAttrList(elementDecl.getUserAttrs(), oldNamespace, newNamespace);
    }
  }

  /**
   * Every annotation of the holder has its annotation element DOM rewritten; an empty list leaves
   * the holder untouched.
   */
  private static void changeNamespaceURIsOfAnnotationHolder(AnnotationHolder annotationHolder, String oldNamespace, String newNamespace) {
    AnnotationList annotations = annotationHolder.getAnnotations();
    for(int i = 0, limit = annotations.size(); i < limit; i++) {
      changeNamespaceURIsOfAnnotation(annotations.get(i), oldNamespace, newNamespace);
    }
  }

  /**
   * Shared by complex and simple content: base QName, annotations and user attributes come first,
   * then the child simple type of simple content, the anyAttribute wildcard and the attribute
   * declarations.
   */
  private static final void changeNamespaceURIsOfContentType(ContentType contentType, String oldNamespace, String newNamespace) {
    changeNamespaceURIsOfDerivedType(contentType, oldNamespace, newNamespace);
    // some derived simple type (1: simple content)
    if(contentType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) {
      SimpleType childSimpleType = ((SimpleContent)contentType).getChildSimpleType();
      if(childSimpleType != null) {
	changeNamespaceURIsOfSimpleType(childSimpleType, oldNamespace, newNamespace);
      }
    }
    // anyAttr
    AnyAttr anyAttr = contentType.getAnyAttr();
    if(anyAttr != null) {
      changeNamespaceURIsOfAnyAttr(anyAttr, oldNamespace, newNamespace);
    }
    // attribute declarations
    AttrDeclList attrDecls = contentType.getAttrDecls();
    for(int i = 0, limit = attrDecls.size(); i < limit; i++) {
      changeNamespaceURIsOfAttrDecl(attrDecls.get(i), oldNamespace, newNamespace);
    }
  }

  /**
   * Complex content adds its model group on top of the shared content-type rewrite; a null model
   * group is skipped.
   */
  private static final void changeNamespaceURIsOfComplexContent(ComplexContent complexContent, String oldNamespace, String newNamespace) {
    changeNamespaceURIsOfContentType(complexContent, oldNamespace, newNamespace);
    // model group
    ModelGroup modelGroup = complexContent.getModelGroup();
    if(modelGroup != null) {
      changeNamespaceURIsOfModelGroup(modelGroup, oldNamespace, newNamespace);
    }
  }

  private static final void changeNamespaceURIsOfSimpleContent(SimpleContent simpleContent, String oldNamespace, String newNamespace) {
    changeNamespaceURIsOfContentType(simpleContent, oldNamespace, newNamespace);
  }

  /**
   * Follows the chain of child simple types recursively, so every type in a nested chain has its
   * base, annotations and user attributes rewritten; the recursion depth equals the nesting depth.
   */
  private static final void changeNamespaceURIsOfSimpleType(SimpleType simpleType, String oldNamespace, String newNamespace) {
    changeNamespaceURIsOfDerivedType(simpleType, oldNamespace, newNamespace);
    // derived simple type
    SimpleType childSimpleType = simpleType.getChildSimpleType();
    if(childSimpleType != null) {
      changeNamespaceURIsOfSimpleType(childSimpleType, oldNamespace, newNamespace);
    }
  }

  private static final void changeNamespaceURIsOfModelGroup(ModelGroup modelGroup, String oldNamespace, String newNamespace) {
    // Particles come from getParticlesEx; nested choice, sequence and all groups recurse,
    // wildcards have their namespace list rewritten, and every other particle kind is left alone.
    ParticleList particles = modelGroup.getParticlesEx();
    for(int i = 0, limit = particles.size(); i < limit; i++) {
      Particle particle = particles.get(i);
      // 1, 2, 3: nested model groups; 6: any
      if(particle.getParticleType() == Particle.PARTICLE_TYPE_CHOICE || particle.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE || particle.getParticleType() == Particle.PARTICLE_TYPE_ALL) {
	changeNamespaceURIsOfModelGroup((ModelGroup)particle, oldNamespace, newNamespace);
      } else if(particle.getParticleType() == Particle.PARTICLE_TYPE_ANY) {
	changeNamespaceURIsOfAny((Any)particle, oldNamespace, newNamespace);
      }
    }
  }

  // Any
  private static final void changeNamespaceURIsOfAny(Any any, String oldNamespace, String newNamespace) {
    // A wildcard's namespace value is split into tokens and each token equal to the old URI is
    // replaced while the rest stay, so "##local A" with old URI A becomes "##local NEW".
    String namespaces = any.getNamespace();
    if(namespaces != null) {
      String [] namespacePairs = Utils.split(namespaces);
      int limit = namespacePairs.length;
      for(int i = 0; i < limit; i++) {
	if(XBRLUtils.equals(namespacePairs[i], oldNamespace)) {
	  namespacePairs[i] = newNamespace;
	}
      }
      // The tokens are re-joined with single spaces whenever there are any, even if none matched;
      // a value with no tokens is left as read, and a null value is never touched.
      if(namespacePairs.length > 0) {
	any.setNamespace(Utils.join(namespacePairs, " "));
      }
    }
  }

  // Group definition
  private static final void changeNamespaceURIsOfGroupDecl(GroupDecl groupDecl, String oldNamespace, String newNamespace) {
    // model group
    ModelGroup modelGroup = groupDecl.getModelGroup();
    // Group declarations without a model group go straight to their annotations.
    if(modelGroup != null) {
      changeNamespaceURIsOfModelGroup(modelGroup, oldNamespace, newNamespace);
    }
    // annotations
    changeNamespaceURIsOfAnnotationHolder(groupDecl, oldNamespace, newNamespace);
  }

  // Derived type
  private static final void changeNamespaceURIsOfDerivedType(DerivedType derivedType, String oldNamespace, String newNamespace) {
    // base attribute
    if(XBRLUtils.equals(derivedType.getBaseNamespaceURI(), oldNamespace)) {
      // The base QName keeps its local name and takes the new URI: base {old}B becomes {new}B,
      // with the local name read before setBase runs.
      derivedType.setBase(newNamespace, derivedType.getBaseLocalName());
    }
    // annotations
    changeNamespaceURIsOfAnnotationHolder(derivedType, oldNamespace, newNamespace);
    // user attributes
    changeNamespaceURIsOfUserAttrList(derivedType.getUserAttrs(), oldNamespace, newNamespace);
  }

  // AnyAttr
  private static final void changeNamespaceURIsOfAnyAttr(AnyAttr anyAttr, String oldNamespace, String newNamespace) {
    // Same token rewrite as for xs:any wildcards, applied to an anyAttribute wildcard; a null
    // namespace value leaves it unchanged.
    String namespaces = anyAttr.getNamespace();
    if(namespaces != null) {
      String [] namespacePairs = Utils.split(namespaces);
      int limit = namespacePairs.length;
      for(int i = 0; i < limit; i++) {
	if(XBRLUtils.equals(namespacePairs[i], oldNamespace)) {
	  namespacePairs[i] = newNamespace;
	}
      }
      if(namespacePairs.length > 0) {
	anyAttr.setNamespace(Utils.join(namespacePairs, " "));
      }
    }
  }

  // Attribute definition
  private static final void changeNamespaceURIsOfAttrDecl(AttrDecl attrDecl, String oldNamespace, String newNamespace) {
    // ref attribute
    if(XBRLUtils.equals(attrDecl.getRefNamespaceURI(), oldNamespace)) {
      // ref and type are checked independently, so a declaration matching on both has both
      // rewritten; its inline simple type and annotations follow.
      attrDecl.setRef(newNamespace, attrDecl.getRefLocalName());
    }
    // type attribute
    if(XBRLUtils.equals(attrDecl.getTypeNamespaceURI(), oldNamespace)) {
      attrDecl.setType(newNamespace, attrDecl.getTypeLocalName());
    }
    // inner simple type
    SimpleType simpleType = attrDecl.getSimpleType();
    if(simpleType != null) {
      changeNamespaceURIsOfSimpleType(simpleType, oldNamespace, newNamespace);
    }
    // annotations
    changeNamespaceURIsOfAnnotationHolder(attrDecl, oldNamespace, newNamespace);
  }

  // AttributeGroup definition
  private static final void changeNamespaceURIsOfAttrGroupDecl(AttrGroupDecl attrGroupDecl, String oldNamespace, String newNamespace) {
    // anyAttr
    AnyAttr anyAttr = attrGroupDecl.getAnyAttr();
    // A group without an anyAttribute wildcard skips straight to its member attribute declarations
    // and annotations.
    if(anyAttr != null) {
      changeNamespaceURIsOfAnyAttr(anyAttr, oldNamespace, newNamespace);
    }
    // attribute declarations
    AttrDeclList attrDecls = attrGroupDecl.getAttrDecls();
    for(int i = 0, limit = attrDecls.size(); i < limit; i++) {
      changeNamespaceURIsOfAttrDecl(attrDecls.get(i), oldNamespace, newNamespace);
    }
    // annotations
    changeNamespaceURIsOfAnnotationHolder(attrGroupDecl, oldNamespace, newNamespace);
  }

  // Label
  private static final void changeNamespaceURIsOfLabel(Label label, String oldNamespace, String newNamespace) {
    // Label content is only touched for LabelImpl instances that report child elements; other
    // Label implementations and labels without elements stay as they are.
    if(label instanceof LabelImpl) {
      if(((LabelImpl)label).hasElements()) {
	changeNamespaceURIsOfNode(label.getLabelElements(), oldNamespace, newNamespace);
      }
    }
  }

  // Reference
  private static final void changeNamespaceURIsOfReference(Reference reference, String oldNamespace, String newNamespace) {
    // parts
    PartList parts = reference.getParts();
    // Each reference part has its element QName moved to the new URI with the same local name; an
    // empty part list does nothing.
    for(int i = 0, limit = parts.size(); i < limit; i++) {
      changeNamespaceURIsOfPart(parts.get(i), oldNamespace, newNamespace);
    }
  }

  // Part
  private static final void changeNamespaceURIsOfPart(Part part, String oldNamespace, String newNamespace) {
    // name
    if(XBRLUtils.equals(part.getNamespaceURI(), oldNamespace)) {
      // A part {old}P becomes {new}P, with the local name read before setName runs.
      part.setName(newNamespace, part.getLocalName());
    }
  }

  private static final void changeNamespaceURIsOfTitleHolder(TitleHolder titleHolder, String oldNamespace, String newNamespace) {
    // hasTitles is checked before getTitles, so holders without titles are passed over without
    // asking for a list.
    if(titleHolder.hasTitles()) {
      TitleList titles = titleHolder.getTitles();
      for(int i = 0, limit = titles.size(); i < limit; i++) {
	changeNamespaceURIsOfTitle(titles.get(i), oldNamespace, newNamespace);
      }
    }
  }

  /**
   * The title's own element name is rewritten first, then the DOM content of the title.
   */
  private static final void changeNamespaceURIsOfTitle(Title title, String oldNamespace, String newNamespace) {
    // name
    if(XBRLUtils.equals(title.getNamespaceURI(), oldNamespace)) {
      title.setName(newNamespace, title.getLocalName());
    }
    // nodes
    changeNamespaceURIsOfNode(title.getTitleElements(), oldNamespace, newNamespace);
  }

  /**
   * Only the user attributes of each documentation entry are affected; documentation text is not
   * altered.
   */
  private static final void changeNamespaceURIsOfDocumentationHolder(DocumentationHolder documentationHolder, String oldNamespace, String newNamespace) {
    // documentations
    DocumentationList documentations = documentationHolder.getDocumentations();
    for(int i = 0, limit = documentations.size(); i < limit; i++) {
      // user attributes
      UserAttrList userAttrs = documentations.get(i).getUserAttrs();
      changeNamespaceURIsOfUserAttrList(userAttrs, oldNamespace, newNamespace);
    }
  }

  /**
   * Each usedOn value names an element by QName; its namespace half is swapped and its local name
   * kept.
   */
  private static final void changeNamespaceURIsOfRoleType(RoleType roleType, String oldNamespace, String newNamespace) {
    // UsedOns
    UsedOnList usedOns = roleType.getUsedOns();
    for(int i = 0, limit = usedOns.size(); i < limit; i++) {
      changeNamespaceURIsOfUsedOn(usedOns.get(i), oldNamespace, newNamespace);
    }
  }

  private static final void changeNamespaceURIsOfArcroleType(ArcroleType arcroleType, String oldNamespace, String newNamespace) {
    // UsedOns
    UsedOnList usedOns = arcroleType.getUsedOns();
    for(int i = 0, limit = usedOns.size(); i < limit; i++) {
      changeNamespaceURIsOfUsedOn(usedOns.get(i), oldNamespace, newNamespace);
    }
  }

  /**
   * usedOn {old}E becomes {new}E, read through getLocalName before setValue runs.
   */
  private static final void changeNamespaceURIsOfUsedOn(UsedOn usedOn, String oldNamespace, String newNamespace) {
    // name
    if(XBRLUtils.equals(usedOn.getNamespaceURI(), oldNamespace)) {
      usedOn.setValue(newNamespace, usedOn.getLocalName());
    }
  }

  /**
   * Walks from the last index down so that removing entry i never shifts the lower indices still
   * to be visited. Each match is removed and re-added through setAttribute with the new URI and
   * the same local name and value; an empty list leaves the loop body unrun.
   */
  private static final void changeNamespaceURIsOfUserAttrList(UserAttrList userAttrs, String oldNamespace, String newNamespace) {
    for(int i = userAttrs.getLength() - 1; i >= 0; i--) {
      if(XBRLUtils.equals(userAttrs.getNamespaceURI(i), oldNamespace)) {
	// Local name and value are read before removeAttribute, because afterwards index i no longer
	// refers to this attribute.
	String localName = userAttrs.getLocalName(i);
	String value = userAttrs.getValue(i);
	userAttrs.removeAttribute(i);
	userAttrs.setAttribute(newNamespace, localName, value);
      }
    }
  }

  /**
   * Annotation content is DOM and goes through the public node walker, which also returns at once
   * on a null node.
   */
  private static final void changeNamespaceURIsOfAnnotation(Annotation annotation, String oldNamespace, String newNamespace) {
    changeNamespaceURIsOfNode(annotation.getAnnotationElements(), oldNamespace, newNamespace);
  }

  // user-defined relation
  private static final void changeNamespaceURIsOfUserXLinkDecl(UserXLinkDecl userXLinkDecl, String oldNamespace, String newNamespace) {
    // name
    if(XBRLUtils.equals(userXLinkDecl.getNamespaceURI(), oldNamespace)) {
      // The declaration's element name keeps its local name and moves to the new URI.
      userXLinkDecl.setName(newNamespace, userXLinkDecl.getLocalName());
    }
    // user attrs
    if(((UserXLinkDeclInt)userXLinkDecl).hasUserAttrs()) {
      // UserXLinkDeclInt exposes hasUserAttrs, so declarations without user attributes are
      // skipped.
      changeNamespaceURIsOfUserAttrList(userXLinkDecl.getUserAttrs(), oldNamespace, newNamespace);
    }
  }

  // user-defined arc
  private static final void changeNamespaceURIsOfUserArc(UserArc userArc, String oldNamespace, String newNamespace) {
    // name
    if(XBRLUtils.equals(userArc.getNamespaceURI(), oldNamespace)) {
      userArc.setName(newNamespace, userArc.getLocalName());
    }
    // namespace prefix map
    if(userArc instanceof UserArcImpl) {
      // The UserArcImpl cast gives access to setNamespacePrefixMap; a null map, or a map with no
      // prefix bound to the old URI, leaves the arc holding its existing map object.
      NamespacePrefixMap map = userArc.getNamespacePrefixMap();
      if(map != null) {
	NamespacePrefixMap newMap = getNewNamespacePrefixMap(map, oldNamespace, newNamespace);
	if(newMap != null) {
	  ((UserArcImpl)userArc).setNamespacePrefixMap(newMap);
	}
      }
    }
  }

  // user-defined locator
  private static final void changeNamespaceURIsOfUserLocator(UserLocator userLocator, String oldNamespace, String newNamespace) {
    // name
    if(XBRLUtils.equals(userLocator.getNamespaceURI(), oldNamespace)) {
      // User locators follow the same order as user arcs: element name, then user attributes if
      // any, then the prefix map, which is only replaced for UserLocatorImpl.
      userLocator.setName(newNamespace, userLocator.getLocalName());
    }
    // user attrs
    if(((UserLocatorInt)userLocator).hasUserAttrs()) {
      changeNamespaceURIsOfUserAttrList(userLocator.getUserAttrs(), oldNamespace, newNamespace);
    }
    // namespace prefix map
    if(userLocator instanceof UserLocatorImpl) {
      NamespacePrefixMap map = userLocator.getNamespacePrefixMap();
      if(map != null) {
	NamespacePrefixMap newMap = getNewNamespacePrefixMap(map, oldNamespace, newNamespace);
	if(newMap != null) {
	  ((UserLocatorImpl)userLocator).setNamespacePrefixMap(newMap);
	}
      }
    }
  }

  /**
   * Builds a full copy of the map with every prefix bound to the old URI re-bound to the new URI,
   * and returns null when no prefix matched so callers keep the existing map. For {a to old, b to
   * X} the result is {a to new, b to X}; for {b to X} it is null.
   */
  private static final NamespacePrefixMap getNewNamespacePrefixMap(NamespacePrefixMap oldMap, String oldNamespace, String newNamespace) {
    boolean changed = false;
    NamespacePrefixMapImpl newMap = new NamespacePrefixMapImpl();
    // Every prefix is copied, changed or not, because the returned map replaces the whole prefix
    // map of its owner.
    Enumeration enumPrefixes = oldMap.getPrefixes();
    while(enumPrefixes.hasMoreElements()) {
      String prefix = (String)enumPrefixes.nextElement();
      String namespace = oldMap.getNamespace(prefix);
      if(XBRLUtils.equals(namespace, oldNamespace)) {
	namespace = newNamespace;
	// The flag records that at least one binding changed; several prefixes bound to the old URI
	// are all re-bound in the same pass.
	changed = true;
      }
      newMap.putNamespace(prefix, namespace);
    }

    return changed ? newMap : null;
  }

  /**
   * Only anchors of unspecified type are visited; within those, resource anchors lead to their
   * resource, user nodes to their DOM node, and any other anchor is left untouched.
   */
  private static final void changeNamespaceURIsOfAnchor(Anchor anchor, String oldNamespace, String newNamespace) {
    // 0: resource anchor type
    if(anchor.getAnchorType() == Anchor.ANCHOR_TYPE_UNSPECIFIED) {
      if(anchor instanceof ResourceAnchor) {
	changeNamespaceURIsOfResource(((ResourceAnchor)anchor).getResource(), oldNamespace, newNamespace);
      } else {
	if(anchor instanceof UserNode) {
	  changeNamespaceURIsOfUserNode((UserNode)anchor, oldNamespace, newNamespace);
	}
      }
    }
  }

  /**
   * A user node's DOM node may be an element that changeNamespaceURIsOfElement replaces with a new
   * element, so its parent and next sibling are captured first to re-point the user node
   * afterwards.
   */
  private static final void changeNamespaceURIsOfUserNode(UserNode userNode, String oldNamespace, String newNamespace) {
    Node node = userNode.getNode();
    // Parent and sibling are only recorded for element nodes, since only elements get replaced;
    // for other node types, or an element with no parent, parent stays null and the user node
    // keeps its reference.
    Node parent = (node != null && node.getNodeType() == Node.ELEMENT_NODE) ? node.getParentNode() : null;
    Node next = (parent != null) ? node.getNextSibling() : null;
    changeNamespaceURIsOfNode(node, oldNamespace, newNamespace);
    // An attached element is replaced by a new one at the same place; the user node follows it.
    if(parent != null && node.getParentNode() == null) {
      // A replaced element ends with no parent, and its replacement sits just before the recorded
      // sibling, or last under the parent when there was none. For children [x, E, y], E becomes
      // E2 in [x, E2, y] and y.getPreviousSibling() returns E2.
      userNode.setNode(next != null ? next.getPreviousSibling() : parent.getLastChild());
    }
  }

  /**
   * Dispatches on the resource kind: labels and references use their typed walkers, unspecified
   * resources are cast to UserResource, and any other kind is left unchanged.
   */
  private static final void changeNamespaceURIsOfResource(Resource resource, String oldNamespace, String newNamespace) {
    // 4: label, 5: reference, 0: user resource
    if(resource.getResourceType() == Resource.RESOURCE_TYPE_LABEL) {
      changeNamespaceURIsOfLabel((Label)resource, oldNamespace, newNamespace);
    } else if(resource.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE) {
      changeNamespaceURIsOfReference((Reference)resource, oldNamespace, newNamespace);
    } else if(resource.getResourceType() == Resource.RESOURCE_TYPE_UNSPECIFIED) {
      changeNamespaceURIsOfUserResource((UserResource)resource, oldNamespace, newNamespace);
    }
  }

  // user resource
  private static final void changeNamespaceURIsOfUserResource(UserResource userResource, String oldNamespace, String newNamespace) {
    // name
    if(XBRLUtils.equals(userResource.getNamespaceURI(), oldNamespace)) {
      // The user resource's element name keeps its local name and takes the new URI before its
      // child DOM is walked.
      userResource.setName(newNamespace, userResource.getLocalName());
    }
    // nodes
    changeNamespaceURIsOfNode(userResource.getChildNodes(), oldNamespace, newNamespace);
  }

  /**
   * Rewrites one element subtree bottom-up: its attributes first, then each child element
   * recursively, then the element itself.
   */
  private static final void changeNamespaceURIsOfElement(Element element, String oldNamespace, String newNamespace) {
    // The attribute map is live and replaceAttribute removes and adds attributes, so it is copied
    // first; walking the map directly could skip or revisit entries as it changes.
    List attrs = toList(element.getAttributes());
    for(int i = 0, limit = attrs.size(); i < limit; i++) {
      changeNamespaceURIsOfAttr((Attr)attrs.get(i), oldNamespace, newNamespace);
    }
    // Child elements are walked through the live NodeList; a replaced child is inserted back at
    // the same index, so item(i) and the cached length stay in step.
    NodeList childNodes = element.getChildNodes();
    for(int i = 0, limit = childNodes.getLength(); i < limit; i++) {
      Node node = childNodes.item(i);
      if(node.getNodeType() == Node.ELEMENT_NODE) {
	changeNamespaceURIsOfElement((Element)node, oldNamespace, newNamespace);
      }
    }
    // move itself
    String oldURI = element.getNamespaceURI();
    String localName = element.getLocalName();
    if(XBRLUtils.equals(oldURI, oldNamespace)) {
      // The replacement keeps the prefix and local name and takes the new URI; if this element
      // declares that prefix, the attribute pass above has already set the declaration's value to
      // the new URI.
      replaceElement(element, newNamespace, localName);
    }
  }

  /**
   * Attributes in the XMLNS namespace are declarations whose value is a URI, so a value equal to
   * the old URI is overwritten in place; any other attribute in the old namespace is replaced by
   * one under the new URI with the same local name and prefix.
   */
  private static final void changeNamespaceURIsOfAttr(Attr attr, String oldNamespace, String newNamespace) {
    String oldURI = attr.getNamespaceURI();
    String localName = attr.getLocalName();
    String oldValue = attr.getNodeValue();
    if(XBRLStringManager.isXmlnsNsURI(oldURI)) {
      // oldNamespace.equals cannot throw here because the entry points reject a null old URI, and
      // a null attribute value simply fails to match.
      if(oldNamespace.equals(oldValue)) {
	attr.setNodeValue(newNamespace);
      }
    } else {
      if(XBRLUtils.equals(oldURI, oldNamespace)) {
	replaceAttribute(attr, newNamespace, localName);
      }
    }
  }

  /**
   * Namespace URI replacement for the given node in-place. Even if the given node is an element node,
   * it encounter the same operation performed for <code>NodeList</code> containing the given node.
   *
   * @param node        The node that may contain elements to be changed.
   * @param oldNamespace The old namespace URI.
   * @param newNamespace The new namespace URI.
   */
  public static final void changeNamespaceURIsOfNode(Node node, String oldNamespace, String newNamespace) {
    // Same guard as the taxonomy-set entry point: a null node, an empty URI or equal URIs return
    // at once. The private DOM walkers are only reached through guarded entry points, so they
    // never see null or empty URIs.
    if(node == null || isEmpty(oldNamespace) || isEmpty(newNamespace) || oldNamespace.equals(newNamespace)) {
      return;
    }
    // An element is rewritten with its whole subtree including itself, a lone attribute goes
    // through the attribute rule, and any other node such as a document or fragment has only its
    // direct child elements and their subtrees visited.
    if(node.getNodeType() == Node.ELEMENT_NODE) {
      // An element passed in directly may be replaced in its parent, leaving the caller's
      // reference on the detached old element; changeNamespaceURIsOfUserNode re-finds the
      // replacement by its position.
      changeNamespaceURIsOfElement((Element)node, oldNamespace, newNamespace);
    } else if(node.getNodeType() == Node.ATTRIBUTE_NODE) {
      changeNamespaceURIsOfAttr((Attr)node, oldNamespace, newNamespace);
    } else {
      NodeList childNodes = node.getChildNodes();
      for(int i = 0, limit = childNodes.getLength(); i < limit; i++) {
	Node child = childNodes.item(i);
	if(child.getNodeType() == Node.ELEMENT_NODE) {
	  changeNamespaceURIsOfElement((Element)child, oldNamespace, newNamespace);
	}
      }
    }
  }

  // ---- Element name change method family

  /**
   * Element localName replacement for XBRL schemas and linkbases in a taxonomy set recursively. In general,
   * the operation of in-place modification might be error-prone, therefore, if you know in which
   * components the old element name to be replaced exists, you should use appropriate methods defined
   * in this class at the expense of performance.
   *
   * @param taxonomySet the <code>TaxonomySet</code> to modify
   * @param namespaceURI the element namespace URI (e.g. "http://www.w3.org/2001/XMLSchema")
   * @param oldLocalName the old element local name (e.g. "element")
   * @param newLocalName the new element local name
   */
  public static final void changeElementNamesOfTaxonomySet(TaxonomySet taxonomySet, String namespaceURI, String oldLocalName, String newLocalName) {
    // The namespace argument is not checked, so a null namespace is passed on to every comparison
    // as it is.
    if(taxonomySet == null || isEmpty(oldLocalName) || isEmpty(newLocalName) || oldLocalName.equals(newLocalName)) {
      return;
    }
    // Same locking and changing-flag protocol as the namespace family, so the flag is cleared even
    // if a walker throws.
    synchronized(taxonomySet) {
      ((TaxonomySetImpl)taxonomySet).setChanging(true);
      try {
	// schemas
	XBRLDocumentList schemas = taxonomySet.getAllSchemas();
	for(int i = 0, limit = schemas.size(); i < limit; i++) {
	  changeElementNamesOfXMLSchema((XMLSchema)schemas.get(i), namespaceURI, oldLocalName, newLocalName);
	}
	// linkbases of every extended link role
	for(short extendedLinkRole = 0; extendedLinkRole <= 5; extendedLinkRole++) {
	  // Same six linkbase queries, for extended link roles 0 through 5, as the namespace walk.
	  XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(extendedLinkRole);
	  for(int i = 0, limit = linkbases.size(); i < limit; i++) {
	    changeElementNamesOfLinkbase((Linkbase)linkbases.get(i), namespaceURI, oldLocalName, newLocalName);
	  }
	}
      } finally {
	((TaxonomySetImpl)taxonomySet).setChanging(false);
      }
    }
  }

  // by TaxonomySet

  private static final void changeElementNamesOfXMLSchema(XMLSchema schema, String namespaceURI, String oldLocalName, String newLocalName) {
    // The same ignorable-namespace gate as the namespace walk, tested here on the namespace of the
    // element being renamed.
    if(XBRLStringManager.isXbrlIgnorableNsURI(namespaceURI) || !XBRLStringManager.isXbrlIgnorableNsURI(schema.getTargetNamespace())) {
      // XBRL document
      changeElementNamesOfXBRLDocument(schema, namespaceURI, oldLocalName, newLocalName);
      // element declaratations
      ElementDeclList elementDecls = schema.getElementDecls();
      // Element declarations hold an element name only in their substitutionGroup QName; their
      // nested types and annotation DOM are walked as well.
      for(int i = 0, limit = elementDecls.size(); i < limit; i++) {
	changeElementNamesOfElementDecl(elementDecls.get(i), namespaceURI, oldLocalName, newLocalName);
      }
      // group declarations
      GroupDeclList groupDecls = schema.getGroupDecls();
      // Group declarations are only searched through their annotation DOM.
      for(int i = 0, limit = groupDecls.size(); i < limit; i++) {
	changeElementNamesOfGroupDecl(groupDecls.get(i), namespaceURI, oldLocalName, newLocalName);
      }
      // content types
      ContentTypeList contentTypes = schema.getContentTypes();
      // Content types are searched through the child simple type of simple content, their
      // attribute declarations and their annotations.
      for(int i = 0, limit = contentTypes.size(); i < limit; i++) {
	changeElementNamesOfContentType(contentTypes.get(i), namespaceURI, oldLocalName, newLocalName);
      }
      // simple types
      SimpleTypeList simpleTypes = schema.getSimpleTypes();
      for(int i = 0, limit = simpleTypes.size(); i < limit; i++) {
	changeElementNamesOfSimpleType(simpleTypes.get(i), namespaceURI, oldLocalName, newLocalName);
      }
      // attribute declarations
      AttrDeclList attrDecls = schema.getAttrDecls();
      for(int i = 0, limit = attrDecls.size(); i < limit; i++) {
	changeElementNamesOfAttrDecl(attrDecls.get(i), namespaceURI, oldLocalName, newLocalName);
      }
      // attribute group declarations
      AttrGroupDeclList attrGroupDecls = schema.getAttrGroupDecls();
      for(int i = 0, limit = attrGroupDecls.size(); i < limit; i++) {
	changeElementNamesOfAttrGroupDecl(attrGroupDecls.get(i), namespaceURI, oldLocalName, newLocalName);
      }
      // role type list
      RoleTypeList roleTypes = schema.getRoleTypes();
      // usedOn entries name elements, so role and arcrole types follow the element rename through
      // them.
      for(int i = 0, limit = roleTypes.size(); i < limit; i++) {
	changeElementNamesOfRoleType(roleTypes.get(i), namespaceURI, oldLocalName, newLocalName);
      }
      // arcrole type list
      ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
      for(int i = 0, limit = arcroleTypes.size(); i < limit; i++) {
	changeElementNamesOfArcroleType(arcroleTypes.get(i), namespaceURI, oldLocalName, newLocalName);
      }
    }
  }

  /**
   * Only the XLink declarations of the document are walked; prefix bindings and schemaLocation
   * hold no element local names.
   */
  private static final void changeElementNamesOfXBRLDocument(XBRLDocument xbrlDocument, String namespaceURI, String oldLocalName, String newLocalName) {
    // extended links or simple links
    XLinkDeclList xlinkDecls = xbrlDocument.getXLinkDecls();
    for(int i = 0, limit = xlinkDecls.size(); i < limit; i++) {
      changeElementNamesOfXLinkDecl(xlinkDecls.get(i), namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * Linkbases are walked through their XLink declarations only.
   */
  private static final void changeElementNamesOfLinkbase(Linkbase linkbase, String namespaceURI, String oldLocalName, String newLocalName) {
    changeElementNamesOfXBRLDocument(linkbase, namespaceURI, oldLocalName, newLocalName);
  }

  /**
   * Same traversal and deduplication sets as the namespace variant, but arcs get title handling
   * and, in user declarations, a user-arc name check, with no user attribute step.
   */
  private static final void changeElementNamesOfXLinkDecl(XLinkDecl xlinkDecl, String namespaceURI, String oldLocalName, String newLocalName) {
    changeElementNamesOfTitleHolder(xlinkDecl, namespaceURI, oldLocalName, newLocalName);

    boolean isUserXLinkDecl = xlinkDecl instanceof UserXLinkDecl;
    if(isUserXLinkDecl) {
      changeElementNamesOfUserXLinkDecl((UserXLinkDecl)xlinkDecl, namespaceURI, oldLocalName, newLocalName);
    }

    Set checkedLocators = new HashSet();
    Set checkedUserLocators = new HashSet();
    Set checkedAnchors = new HashSet();

    // link information list
    LinkInformationList linkInformations = xlinkDecl.getLinkInformationList();
    for(int i = 0, limit = linkInformations.size(); i < limit; i++) {
      LinkInformation linkInformation = linkInformations.get(i);

      Locator srcLocator = linkInformation.getSrcLocator();
      Locator destLocator = linkInformation.getDestLocator();
      Arc arc = linkInformation.getArc();

      if(!checkedLocators.contains(srcLocator)) {
	// src locator
	changeElementNamesOfTitleHolder(srcLocator, namespaceURI, oldLocalName, newLocalName);
	checkedLocators.add(srcLocator);
      }
      if(!checkedLocators.contains(destLocator)) {
	// dest locator
	changeElementNamesOfTitleHolder(destLocator, namespaceURI, oldLocalName, newLocalName);
	checkedLocators.add(destLocator);
      }
      // arc
      changeElementNamesOfTitleHolder(arc, namespaceURI, oldLocalName, newLocalName);

      if(isUserXLinkDecl) {
	// user locator
	if((!checkedUserLocators.contains(srcLocator)) && (srcLocator instanceof UserLocator)) {
	  changeElementNamesOfUserLocator((UserLocator)srcLocator, namespaceURI, oldLocalName, newLocalName);
	  checkedUserLocators.add(srcLocator);
	}
	if((!checkedUserLocators.contains(destLocator)) && (destLocator instanceof UserLocator)) {
	  changeElementNamesOfUserLocator((UserLocator)destLocator, namespaceURI, oldLocalName, newLocalName);
	  checkedUserLocators.add(destLocator);
	}
	// user arc
	if(arc instanceof UserArc) {
	  changeElementNamesOfUserArc((UserArc)arc, namespaceURI, oldLocalName, newLocalName);
	}
      }

      LinkModel ownerLinkModel = linkInformation.getOwnerLinkModel();
      if(ownerLinkModel instanceof RelationLinkModel) {
	RelationLinkModel linkModel = (RelationLinkModel)ownerLinkModel;
	Anchor parentAnchor = linkModel.getParentRelationLink().getAnchor();
	Anchor childAnchor = linkModel.getChildRelationLink().getAnchor();
	if(!checkedAnchors.contains(parentAnchor)) {
	  // parent anchor
	  changeElementNamesOfAnchor(parentAnchor, namespaceURI, oldLocalName, newLocalName);
	  checkedAnchors.add(parentAnchor);
	}
	if(!checkedAnchors.contains(childAnchor)) {
	  // child anchor
	  changeElementNamesOfAnchor(childAnchor, namespaceURI, oldLocalName, newLocalName);
	  checkedAnchors.add(childAnchor);
	}
      } else if(ownerLinkModel instanceof ResourceLinkModel) {
	ResourceLinkModel resourceLinkModel = (ResourceLinkModel)ownerLinkModel;
	Anchor parentAnchor = resourceLinkModel.getAnchor();
	Resource resource = resourceLinkModel.getResource();
	if(!checkedAnchors.contains(parentAnchor)) {
	  // parent anchor
	  changeElementNamesOfAnchor(parentAnchor, namespaceURI, oldLocalName, newLocalName);
	  checkedAnchors.add(parentAnchor);
	}
	if(!checkedAnchors.contains(resource)) {
	  // resource
	  changeElementNamesOfResource(resource, namespaceURI, oldLocalName, newLocalName);
	  checkedAnchors.add(resource);
	}
      }
    }

    // isolated link information list
    IsolatedLinkInformationList isolatedLinkInformations = xlinkDecl.getIsolatedLinkInformationList();
    for(int i = 0, limit = isolatedLinkInformations.size(); i < limit; i++) {
      IsolatedLinkInformation isolatedInformation = isolatedLinkInformations.get(i);
      Locator locator = isolatedInformation.getLocator();
      changeElementNamesOfTitleHolder(locator, namespaceURI, oldLocalName, newLocalName);
      if(isUserXLinkDecl) {
	if(locator instanceof UserLocator) {
	  changeElementNamesOfUserLocator((UserLocator)locator, namespaceURI, oldLocalName, newLocalName);
	}
      }
      changeElementNamesOfAnchor(isolatedInformation.getAnchor(), namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * substitutionGroup names an element, so it is renamed when both local name and namespace match;
   * the type QName names a type and is left to changeTypeNamesOfTaxonomySet.
   */
  private static final void changeElementNamesOfElementDecl(ElementDecl elementDecl, String namespaceURI, String oldLocalName, String newLocalName) {
    // substitution group attribute
    if(XBRLUtils.equals(elementDecl.getSubstitutionGroupLocalName(), oldLocalName) && XBRLUtils.equals(elementDecl.getSubstitutionGroupNamespaceURI(), namespaceURI)) {
      // Both halves must match: {ns}item becomes {ns}NEW only when namespaceURI equals ns and
      // oldLocalName equals item.
      elementDecl.setSubstitutionGroup(namespaceURI, newLocalName);
    }
    // simple type
    SimpleType simpleType = elementDecl.getSimpleType();
    if(simpleType != null) {
      changeElementNamesOfSimpleType(simpleType, namespaceURI, oldLocalName, newLocalName);
    }
    // content type
    ContentType contentType = elementDecl.getContentType();
    if(contentType != null) {
      changeElementNamesOfContentType(contentType, namespaceURI, oldLocalName, newLocalName);
    }
    // annotation holder
    changeElementNamesOfAnnotationHolder(elementDecl, namespaceURI, oldLocalName, newLocalName);
  }

  /**
   * Only annotation DOM is searched for group declarations; their model groups are not walked in
   * this family.
   */
  private static final void changeElementNamesOfGroupDecl(GroupDecl groupDecl, String namespaceURI, String oldLocalName, String newLocalName) {
    // annotation holder
    changeElementNamesOfAnnotationHolder(groupDecl, namespaceURI, oldLocalName, newLocalName);
  }

  /**
   * Every annotation's DOM is passed to the public element-name walker, which returns at once on a
   * null node.
   */
  private static void changeElementNamesOfAnnotationHolder(AnnotationHolder annotationHolder, String namespaceURI, String oldLocalName, String newLocalName) {
    // annotations
    AnnotationList annotations = annotationHolder.getAnnotations();
    for(int i = 0, limit = annotations.size(); i < limit; i++) {
      changeElementNamesOfAnnotation(annotations.get(i), namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * Recurses through the child simple type chain so annotations at every nesting level are
   * searched.
   */
  private static final void changeElementNamesOfSimpleType(SimpleType simpleType, String namespaceURI, String oldLocalName, String newLocalName) {
    changeElementNamesOfDerivedType(simpleType, namespaceURI, oldLocalName, newLocalName);
    // child simple type
    SimpleType childSimpleType = simpleType.getChildSimpleType();
    if(childSimpleType != null) {
      changeElementNamesOfSimpleType(childSimpleType, namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * Simple content's child simple type, the attribute declarations, and then the content type's
   * own annotations are searched.
   */
  private static final void changeElementNamesOfContentType(ContentType contentType, String namespaceURI, String oldLocalName, String newLocalName) {
    // 1: simple content
    if(contentType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) {
      SimpleType childSimpleType = ((SimpleContent)contentType).getChildSimpleType();
      if(childSimpleType != null) {
	changeElementNamesOfSimpleType(childSimpleType, namespaceURI, oldLocalName, newLocalName);
      }
    }
    // attribute Decls
    AttrDeclList attrDecls = contentType.getAttrDecls();
    for(int i = 0, limit = attrDecls.size(); i < limit; i++) {
      changeElementNamesOfAttrDecl(attrDecls.get(i), namespaceURI, oldLocalName, newLocalName);
    }
    // derived type
    changeElementNamesOfDerivedType(contentType, namespaceURI, oldLocalName, newLocalName);
  }

  /**
   * For derived types only annotation DOM is searched.
   */
  private static final void changeElementNamesOfDerivedType(DerivedType derivedType, String namespaceURI, String oldLocalName, String newLocalName) {
    // annotation holder
    changeElementNamesOfAnnotationHolder(derivedType, namespaceURI, oldLocalName, newLocalName);
  }

  /**
   * An attribute declaration can hold element names only inside its inline simple type's
   * annotations or its own annotations.
   */
  private static final void changeElementNamesOfAttrDecl(AttrDecl attrDecl, String namespaceURI, String oldLocalName, String newLocalName) {
    // simple type
    SimpleType simpleType = attrDecl.getSimpleType();
    if(simpleType != null) {
      changeElementNamesOfSimpleType(simpleType, namespaceURI, oldLocalName, newLocalName);
    }
    // annotation holder
    changeElementNamesOfAnnotationHolder(attrDecl, namespaceURI, oldLocalName, newLocalName);
  }

  private static final void changeElementNamesOfAttrGroupDecl(AttrGroupDecl attrGroupDecl, String namespaceURI, String oldLocalName, String newLocalName) {
    // attribute Decls
    AttrDeclList attrDecls = attrGroupDecl.getAttrDecls();
    for(int i = 0, limit = attrDecls.size(); i < limit; i++) {
      changeElementNamesOfAttrDecl(attrDecls.get(i), namespaceURI, oldLocalName, newLocalName);
    }
    // annotation holder
    changeElementNamesOfAnnotationHolder(attrGroupDecl, namespaceURI, oldLocalName, newLocalName);
  }

  /**
   * Same LabelImpl and hasElements gate as in the namespace family; matching markup elements
   * inside the label are renamed in place.
   */
  private static final void changeElementNamesOfLabel(Label label, String namespaceURI, String oldLocalName, String newLocalName) {
    if(label instanceof LabelImpl) {
      if(((LabelImpl)label).hasElements()) {
	changeElementNamesOfNode(label.getLabelElements(), namespaceURI, oldLocalName, newLocalName);
      }
    }
  }

  private static void changeElementNamesOfReference(Reference reference, String namespaceURI, String oldLocalName, String newLocalName) {
    PartList parts = reference.getParts();
    for(int i = 0, limit = parts.size(); i < limit; i++) {
      changeElementNamesOfPart(parts.get(i), namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * A part {ns}old becomes {ns}new; parts in another namespace or with another local name stay.
   */
  private static final void changeElementNamesOfPart(Part part, String namespaceURI, String oldLocalName, String newLocalName) {
    if(XBRLUtils.equals(part.getLocalName(), oldLocalName) && XBRLUtils.equals(part.getNamespaceURI(), namespaceURI)) {
      part.setName(namespaceURI, newLocalName);
    }
  }

  /**
   * Titles are only fetched when hasTitles reports any.
   */
  private static final void changeElementNamesOfTitleHolder(TitleHolder titleHolder, String namespaceURI, String oldLocalName, String newLocalName) {
    if(titleHolder.hasTitles()) {
      TitleList titles = titleHolder.getTitles();
      for(int i = 0, limit = titles.size(); i < limit; i++) {
	changeElementNamesOfTitle(titles.get(i), namespaceURI, oldLocalName, newLocalName);
      }
    }
  }

  /**
   * The title element name is checked first, then every element inside the title content.
   */
  private static final void changeElementNamesOfTitle(Title title, String namespaceURI, String oldLocalName, String newLocalName) {
    if(XBRLUtils.equals(title.getLocalName(), oldLocalName) && XBRLUtils.equals(title.getNamespaceURI(), namespaceURI)) {
      title.setName(namespaceURI, newLocalName);
    }
    // element list
    changeElementNamesOfNode(title.getTitleElements(), namespaceURI, oldLocalName, newLocalName);
  }

  private static final void changeElementNamesOfRoleType(RoleType roleType, String namespaceURI, String oldLocalName, String newLocalName) {
    // used ons
    UsedOnList usedOns = roleType.getUsedOns();
    for(int i = 0, limit = usedOns.size(); i < limit; i++) {
      changeElementNamesOfUsedOn(usedOns.get(i), namespaceURI, oldLocalName, newLocalName);
    }
  }

  private static final void changeElementNamesOfArcroleType(ArcroleType arcroleType, String namespaceURI, String oldLocalName, String newLocalName) {
    // used ons
    UsedOnList usedOns = arcroleType.getUsedOns();
    for(int i = 0, limit = usedOns.size(); i < limit; i++) {
      changeElementNamesOfUsedOn(usedOns.get(i), namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * usedOn holds an element QName, so its local name follows the rename when the namespace matches
   * too.
   */
  private static final void changeElementNamesOfUsedOn(UsedOn usedOn, String namespaceURI, String oldLocalName, String newLocalName) {
    if(XBRLUtils.equals(usedOn.getLocalName(), oldLocalName) && XBRLUtils.equals(usedOn.getNamespaceURI(), namespaceURI)) {
      usedOn.setValue(namespaceURI, newLocalName);
    }
  }

  // annotation
  private static final void changeElementNamesOfAnnotation(Annotation annotation, String namespaceURI, String oldLocalName, String newLocalName) {
    changeElementNamesOfNode(annotation.getAnnotationElements(), namespaceURI, oldLocalName, newLocalName);
  }

  // user-defined relation
  private static final void changeElementNamesOfUserXLinkDecl(UserXLinkDecl userXLinkDecl, String namespaceURI, String oldLocalName, String newLocalName) {
    // The user declaration's own element name is renamed when local name and namespace both match;
    // its user attributes are not consulted.
    if(XBRLUtils.equals(userXLinkDecl.getLocalName(), oldLocalName) && XBRLUtils.equals(userXLinkDecl.getNamespaceURI(), namespaceURI)) {
      userXLinkDecl.setName(namespaceURI, newLocalName);
    }
  }

  // user-defined arc
  private static final void changeElementNamesOfUserArc(UserArc userArc, String namespaceURI, String oldLocalName, String newLocalName) {
    // User arcs are renamed by element name only; their prefix maps are not consulted in this
    // family.
    if(XBRLUtils.equals(userArc.getLocalName(), oldLocalName) && XBRLUtils.equals(userArc.getNamespaceURI(), namespaceURI)) {
      userArc.setName(namespaceURI, newLocalName);
    }
  }

  // user-defined locator
  private static final void changeElementNamesOfUserLocator(UserLocator userLocator, String namespaceURI, String oldLocalName, String newLocalName) {
    if(XBRLUtils.equals(userLocator.getLocalName(), oldLocalName) && XBRLUtils.equals(userLocator.getNamespaceURI(), namespaceURI)) {
      userLocator.setName(namespaceURI, newLocalName);
    }
  }

  /**
   * Same dispatch as the namespace family: only unspecified anchors, either through their resource
   * or as user nodes.
   */
  private static final void changeElementNamesOfAnchor(Anchor anchor, String namespaceURI, String oldLocalName, String newLocalName) {
    // 0: resource anchor type
    if(anchor.getAnchorType() == Anchor.ANCHOR_TYPE_UNSPECIFIED) {
      if(anchor instanceof ResourceAnchor) {
	changeElementNamesOfResource(((ResourceAnchor)anchor).getResource(), namespaceURI, oldLocalName, newLocalName);
      } else {
	if(anchor instanceof UserNode) {
	  changeElementNamesOfUserNode((UserNode)anchor, namespaceURI, oldLocalName, newLocalName);
	}
      }
    }
  }

  private static final void changeElementNamesOfUserNode(UserNode userNode, String namespaceURI, String oldLocalName, String newLocalName) {
    // The node is handed straight to the DOM walker, which returns on a null node; the user node
    // keeps whatever reference it had.
    changeElementNamesOfNode(userNode.getNode(), namespaceURI, oldLocalName, newLocalName);
  }


  /**
   * Same resource dispatch as the namespace family, including the UserResource cast for
   * unspecified resources.
   */
  private static final void changeElementNamesOfResource(Resource resource, String namespaceURI, String oldLocalName, String newLocalName) {
    // 4: label, 5: reference, 0: user resource
    if(resource.getResourceType() == Resource.RESOURCE_TYPE_LABEL) {
      changeElementNamesOfLabel((Label)resource, namespaceURI, oldLocalName, newLocalName);
    } else if(resource.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE) {
      changeElementNamesOfReference((Reference)resource, namespaceURI, oldLocalName, newLocalName);
    } else if(resource.getResourceType() == Resource.RESOURCE_TYPE_UNSPECIFIED) {
      changeElementNamesOfUserResource((UserResource)resource, namespaceURI, oldLocalName, newLocalName);
    }
  }

  // user resource
  private static final void changeElementNamesOfUserResource(UserResource userResource, String namespaceURI, String oldLocalName, String newLocalName) {
    // name
    if(XBRLUtils.equals(userResource.getLocalName(), oldLocalName) && XBRLUtils.equals(userResource.getNamespaceURI(), namespaceURI)) {
      // The user resource's element name is renamed before its child DOM is searched.
      userResource.setName(namespaceURI, newLocalName);
    }
    // nodes
    changeElementNamesOfNode(userResource.getChildNodes(), namespaceURI, oldLocalName, newLocalName);
  }

  /**
   * Bottom-up: children first, so a renamed parent receives already-renamed children when
   * replaceElement moves them; attributes are never touched in this family.
   */
  private static final void changeElementNamesOfElement(Element element, String namespaceURI, String oldLocalName, String newLocalName) {
    NodeList childNodes = element.getChildNodes();
    // The live NodeList stays usable because a replaced child returns at the same index with the
    // list length unchanged.
    for(int i = 0, limit = childNodes.getLength(); i < limit; i++) {
      Node node = childNodes.item(i);
      if(node.getNodeType() == Node.ELEMENT_NODE) {
	changeElementNamesOfElement((Element)node, namespaceURI, oldLocalName, newLocalName);
      }
    }
    // move itself
    String oldURI = element.getNamespaceURI();
    // Only the local name changes; replaceElement keeps the namespace and the original prefix, so
    // p:old becomes p:new.
    if(XBRLUtils.equals(element.getLocalName(), oldLocalName) && XBRLUtils.equals(oldURI, namespaceURI)) {
      replaceElement(element, namespaceURI, newLocalName);
    }
  }

  /**
   * Element localName replacement for the given node in-place. Even if the given node is an element node,
   * it encounter the same operation performed for <code>NodeList</code> containing the given node.
   *
   * @param node        The node that may contain elements to be changed.
   * @param namespaceURI The element namespace URI (e.g. "http://www.w3.org/2001/XMLSchema")
   * @param oldLocalName The old element local name (e.g. "element").
   * @param newLocalName The new element local name.
   */
  public static final void changeElementNamesOfNode(Node node, String namespaceURI, String oldLocalName, String newLocalName) {
    // As in the other families, a null node, an empty name or equal names return at once; the
    // namespace argument itself is not checked.
    if(node == null || isEmpty(oldLocalName) || isEmpty(newLocalName) || oldLocalName.equals(newLocalName)) {
      return;
    }
    // An element is processed with its subtree; any other node, attributes included, only has its
    // direct element children visited.
    if(node.getNodeType() == Node.ELEMENT_NODE) {
      changeElementNamesOfElement((Element)node, namespaceURI, oldLocalName, newLocalName);
    } else {
      NodeList childNodes = node.getChildNodes();
      for(int i = 0, limit = childNodes.getLength(); i < limit; i++) {
	Node child = childNodes.item(i);
	if(child.getNodeType() == Node.ELEMENT_NODE) {
	  changeElementNamesOfElement((Element)child, namespaceURI, oldLocalName, newLocalName);
	}
      }
    }
  }

  // ---- Attribute name change method family

  /**
   * Attribute localName replacement for XBRL schemas and linkbases in a taxonomy set recursively. In general,
   * the operation of in-place modification might be error-prone, therefore, if you know in which
   * components the old attribute name to be replaced exists, you should use appropriate methods defined
   * in this class at the expense of performance.
   *
   * @param taxonomySet The <code>TaxonomySet</code> to modify.
   * @param namespaceURI The attribute's namespace URI.
   * @param oldLocalName The old attribute local name.
   * @param newLocalName The new attribute local name.
   */
  public static final void changeAttributeNamesOfTaxonomySet(TaxonomySet taxonomySet, String namespaceURI, String oldLocalName, String newLocalName) {
    // The attribute-name family follows the same guard and the same locking and changing-flag
    // protocol as the element-name family.
    if(taxonomySet == null || isEmpty(oldLocalName) || isEmpty(newLocalName) || oldLocalName.equals(newLocalName)) {
      return;
    }
    synchronized(taxonomySet) {
      ((TaxonomySetImpl)taxonomySet).setChanging(true);
      try {
	// schemas
	XBRLDocumentList schemas = taxonomySet.getAllSchemas();
	for(int i = 0, limit = schemas.size(); i < limit; i++) {
	  changeAttributeNamesOfXMLSchema((XMLSchema)schemas.get(i), namespaceURI, oldLocalName, newLocalName);
	}
	// linkbases of every extended link role
	for(short extendedLinkRole = 0; extendedLinkRole <= 5; extendedLinkRole++) {
	  // Every extended link role from 0 to 5 is visited here, and every linkbase found is passed
	  // to the attribute rewrite.
	  XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(extendedLinkRole);
	  for(int i = 0, limit = linkbases.size(); i < limit; i++) {
	    changeAttributeNamesOfLinkbase((Linkbase)linkbases.get(i), namespaceURI, oldLocalName, newLocalName);
	  }
	}
      } finally {
	((TaxonomySetImpl)taxonomySet).setChanging(false);
      }
    }
  }

  // by TaxonomySet

  private static final void changeAttributeNamesOfXMLSchema(XMLSchema schema, String namespaceURI, String oldLocalName, String newLocalName) {
    // The ignorable-namespace gate is tested on the namespace of the attribute being renamed.
    if(XBRLStringManager.isXbrlIgnorableNsURI(namespaceURI) || !XBRLStringManager.isXbrlIgnorableNsURI(schema.getTargetNamespace())) {
      // XBRL document
      changeAttributeNamesOfXBRLDocument(schema, namespaceURI, oldLocalName, newLocalName);
      // user attributes
      changeAttributeNamesOfUserAttrList(schema.getUserAttrs(), namespaceURI, oldLocalName, newLocalName);
      // attribute declarations
      AttrDeclList attrDecls = schema.getAttrDecls();
      // For attribute declarations only the ref QName is compared, along with DOM in their inline
      // simple type and annotations.
      for(int i = 0, limit = attrDecls.size(); i < limit; i++) {
	changeAttributeNamesOfAttrDecl(attrDecls.get(i), namespaceURI, oldLocalName, newLocalName);
      }
      // attribute group declarations
      AttrGroupDeclList attrGroupDecls = schema.getAttrGroupDecls();
      for(int i = 0, limit = attrGroupDecls.size(); i < limit; i++) {
	changeAttributeNamesOfAttrGroupDecl(attrGroupDecls.get(i), namespaceURI, oldLocalName, newLocalName);
      }
      // element declaratations
      ElementDeclList elementDecls = schema.getElementDecls();
      for(int i = 0, limit = elementDecls.size(); i < limit; i++) {
	// Element declarations reach attributes through their content types, inline simple type,
	// annotation DOM and, when present, user attributes.
	changeAttributeNamesOfElementDecl(elementDecls.get(i), namespaceURI, oldLocalName, newLocalName);
      }
      // group declarations
      GroupDeclList groupDecls = schema.getGroupDecls();
      for(int i = 0, limit = groupDecls.size(); i < limit; i++) {
	changeAttributeNamesOfGroupDecl(groupDecls.get(i), namespaceURI, oldLocalName, newLocalName);
      }
      // content types
      ContentTypeList contentTypes = schema.getContentTypes();
      for(int i = 0, limit = contentTypes.size(); i < limit; i++) {
	changeAttributeNamesOfContentType(contentTypes.get(i), namespaceURI, oldLocalName, newLocalName);
      }
      // simple types
      SimpleTypeList simpleTypes = schema.getSimpleTypes();
      for(int i = 0, limit = simpleTypes.size(); i < limit; i++) {
	changeAttributeNamesOfSimpleType(simpleTypes.get(i), namespaceURI, oldLocalName, newLocalName);
      }
    }
  }

  /**
   * Only XLink declarations are walked, as in the element-name family.
   */
  private static final void changeAttributeNamesOfXBRLDocument(XBRLDocument xbrlDocument, String namespaceURI, String oldLocalName, String newLocalName) {
    // extended links or simple links
    XLinkDeclList xlinkDecls = xbrlDocument.getXLinkDecls();
    for(int i = 0, limit = xlinkDecls.size(); i < limit; i++) {
      changeAttributeNamesOfXLinkDecl(xlinkDecls.get(i), namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * Linkbases add their documentation user attributes, which can hold the attribute being renamed.
   */
  private static final void changeAttributeNamesOfLinkbase(Linkbase linkbase, String namespaceURI, String oldLocalName, String newLocalName) {
    changeAttributeNamesOfXBRLDocument(linkbase, namespaceURI, oldLocalName, newLocalName);
    // documentations
    changeAttributeNamesOfDocumentationHolder(linkbase, namespaceURI, oldLocalName, newLocalName);
  }

  /**
   * Same traversal as the other families; titles, documentation user attributes, arc user
   * attributes, user declaration and user-locator attributes, and anchor DOM are renamed, with no
   * step for user arcs.
   */
  private static final void changeAttributeNamesOfXLinkDecl(XLinkDecl xlinkDecl, String namespaceURI, String oldLocalName, String newLocalName) {
    changeAttributeNamesOfTitleHolder(xlinkDecl, namespaceURI, oldLocalName, newLocalName);
    // documentations
    changeAttributeNamesOfDocumentationHolder(xlinkDecl, namespaceURI, oldLocalName, newLocalName);

    boolean isUserXLinkDecl = xlinkDecl instanceof UserXLinkDecl;
    if(isUserXLinkDecl) {
      changeAttributeNamesOfUserXLinkDecl((UserXLinkDecl)xlinkDecl, namespaceURI, oldLocalName, newLocalName);
    }

    Set checkedLocators = new HashSet();
    Set checkedUserLocators = new HashSet();
    Set checkedAnchors = new HashSet();

    // link information list
    LinkInformationList linkInformations = xlinkDecl.getLinkInformationList();
    for(int i = 0, limit = linkInformations.size(); i < limit; i++) {
      LinkInformation linkInformation = linkInformations.get(i);

      Locator srcLocator = linkInformation.getSrcLocator();
      Locator destLocator = linkInformation.getDestLocator();
      Arc arc = linkInformation.getArc();

      if(!checkedLocators.contains(srcLocator)) {
	// src locator
	changeAttributeNamesOfTitleHolder(srcLocator, namespaceURI, oldLocalName, newLocalName);
	checkedLocators.add(srcLocator);
      }
      if(!checkedLocators.contains(destLocator)) {
	// dest locator
	changeAttributeNamesOfTitleHolder(destLocator, namespaceURI, oldLocalName, newLocalName);
	checkedLocators.add(destLocator);
      }

      // arc
      changeAttributeNamesOfTitleHolder(arc, namespaceURI, oldLocalName, newLocalName);
      // Arcs without user attributes are skipped through ArcInt.hasUserAttrs, as in the namespace
      // walk.
      if(((ArcInt)arc).hasUserAttrs()) {
	changeAttributeNamesOfUserAttrList(arc.getUserAttrs(), namespaceURI, oldLocalName, newLocalName);
      }

      if(isUserXLinkDecl) {
	// user locator
	if((!checkedUserLocators.contains(srcLocator)) && (srcLocator instanceof UserLocator)) {
	  changeAttributeNamesOfUserLocator((UserLocator)srcLocator, namespaceURI, oldLocalName, newLocalName);
	  checkedUserLocators.add(srcLocator);
	}
	if((!checkedUserLocators.contains(destLocator)) && (destLocator instanceof UserLocator)) {
	  changeAttributeNamesOfUserLocator((UserLocator)destLocator, namespaceURI, oldLocalName, newLocalName);
	  checkedUserLocators.add(destLocator);
	}
      }

      LinkModel ownerLinkModel = linkInformation.getOwnerLinkModel();
      if(ownerLinkModel instanceof RelationLinkModel) {
	RelationLinkModel linkModel = (RelationLinkModel)ownerLinkModel;
	Anchor parentAnchor = linkModel.getParentRelationLink().getAnchor();
	Anchor childAnchor = linkModel.getChildRelationLink().getAnchor();
	if(!checkedAnchors.contains(parentAnchor)) {
	  // parent anchor
	  changeAttributeNamesOfAnchor(parentAnchor, namespaceURI, oldLocalName, newLocalName);
	  checkedAnchors.add(parentAnchor);
	}
	if(!checkedAnchors.contains(childAnchor)) {
	  // child anchor
	  changeAttributeNamesOfAnchor(childAnchor, namespaceURI, oldLocalName, newLocalName);
	  checkedAnchors.add(childAnchor);
	}
      } else if(ownerLinkModel instanceof ResourceLinkModel) {
	ResourceLinkModel resourceLinkModel = (ResourceLinkModel)ownerLinkModel;
	Anchor parentAnchor = resourceLinkModel.getAnchor();
	Resource resource = resourceLinkModel.getResource();
	if(!checkedAnchors.contains(parentAnchor)) {
	  // parent anchor
	  changeAttributeNamesOfAnchor(parentAnchor, namespaceURI, oldLocalName, newLocalName);
	  checkedAnchors.add(parentAnchor);
	}
	if(!checkedAnchors.contains(resource)) {
	  // resource
	  changeAttributeNamesOfResource(resource, namespaceURI, oldLocalName, newLocalName);
	  checkedAnchors.add(resource);
	}
      }
    }

    // isolated link information list
    IsolatedLinkInformationList isolatedLinkInformations = xlinkDecl.getIsolatedLinkInformationList();
    for(int i = 0, limit = isolatedLinkInformations.size(); i < limit; i++) {
      IsolatedLinkInformation isolatedInformation = isolatedLinkInformations.get(i);
      Locator locator = isolatedInformation.getLocator();
      changeAttributeNamesOfTitleHolder(locator, namespaceURI, oldLocalName, newLocalName);
      if(isUserXLinkDecl) {
	if(locator instanceof UserLocator) {
	  changeAttributeNamesOfUserLocator((UserLocator)locator, namespaceURI, oldLocalName, newLocalName);
	}
      }
      changeAttributeNamesOfAnchor(isolatedInformation.getAnchor(), namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * ref names an attribute, so it is renamed when local name and namespace both match: {ns}old
   * becomes {ns}new.
   */
  private static final void changeAttributeNamesOfAttrDecl(AttrDecl attrDecl, String namespaceURI, String oldLocalName, String newLocalName) {
    // ref attribute
    if(XBRLUtils.equals(attrDecl.getRefLocalName(), oldLocalName) && XBRLUtils.equals(attrDecl.getRefNamespaceURI(), namespaceURI)) {
      attrDecl.setRef(namespaceURI, newLocalName);
    }
    // simple type
    SimpleType simpleType = attrDecl.getSimpleType();
    if(simpleType != null) {
      changeAttributeNamesOfSimpleType(simpleType, namespaceURI, oldLocalName, newLocalName);
    }
    // annotation holder
    changeAttributeNamesOfAnnotationHolder(attrDecl, namespaceURI, oldLocalName, newLocalName);
  }

  /**
   * Member attribute declarations and group annotations are both searched.
   */
  private static final void changeAttributeNamesOfAttrGroupDecl(AttrGroupDecl attrGroupDecl, String namespaceURI, String oldLocalName, String newLocalName) {
    // attributes
    AttrDeclList attrDecls = attrGroupDecl.getAttrDecls();
    for(int i = 0, limit = attrDecls.size(); i < limit; i++) {
      changeAttributeNamesOfAttrDecl(attrDecls.get(i), namespaceURI, oldLocalName, newLocalName);
    }

    // annotation holder
    changeAttributeNamesOfAnnotationHolder(attrGroupDecl, namespaceURI, oldLocalName, newLocalName);
  }

  /**
   * Content type, inline simple type, annotation DOM and user attributes are searched, in that
   * order.
   */
  private static final void changeAttributeNamesOfElementDecl(ElementDecl elementDecl, String namespaceURI, String oldLocalName, String newLocalName) {
    // content type
    ContentType contentType = elementDecl.getContentType();
    if(contentType != null) {
      changeAttributeNamesOfContentType(contentType, namespaceURI, oldLocalName, newLocalName);
    }
    // simple type
    SimpleType simpleType = elementDecl.getSimpleType();
    if(simpleType != null) {
      changeAttributeNamesOfSimpleType(simpleType, namespaceURI, oldLocalName, newLocalName);
    }
    // annotation holder
    changeAttributeNamesOfAnnotationHolder(elementDecl, namespaceURI, oldLocalName, newLocalName);
    // user attributes
    if(((ElementDeclInt)elementDecl).hasUserAttrs()) {
      changeAttributeNamesOfUserAttrList(elementDecl.getUserAttrs(), namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * Group declarations are only searched through their annotation DOM.
   */
  private static final void changeAttributeNamesOfGroupDecl(GroupDecl groupDecl, String namespaceURI, String oldLocalName, String newLocalName) {
    // annotation holder
    changeAttributeNamesOfAnnotationHolder(groupDecl, namespaceURI, oldLocalName, newLocalName);
  }

  private static void changeAttributeNamesOfAnnotationHolder(AnnotationHolder annotationHolder, String namespaceURI, String oldLocalName, String newLocalName) {
    // annotations
    AnnotationList annotations = annotationHolder.getAnnotations();
    for(int i = 0, limit = annotations.size(); i < limit; i++) {
      changeAttributeNamesOfAnnotation(annotations.get(i), namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * Derived-type annotations and user attributes come first, then the child simple type of simple
   * content and the attribute declarations.
   */
  private static final void changeAttributeNamesOfContentType(ContentType contentType, String namespaceURI, String oldLocalName, String newLocalName) {
    changeAttributeNamesOfDerivedType(contentType, namespaceURI, oldLocalName, newLocalName);
    // 1: simple content
    if(contentType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) {
      SimpleType childSimpleType = ((SimpleContent)contentType).getChildSimpleType();
      if(childSimpleType != null) {
	changeAttributeNamesOfSimpleType(childSimpleType, namespaceURI, oldLocalName, newLocalName);
      }
    }
    // attribute Decls
    AttrDeclList attrDecls = contentType.getAttrDecls();
    for(int i = 0, limit = attrDecls.size(); i < limit; i++) {
      changeAttributeNamesOfAttrDecl(attrDecls.get(i), namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * Recurses through the chain of child simple types so user attributes and annotations at every
   * level are renamed.
   */
  private static final void changeAttributeNamesOfSimpleType(SimpleType simpleType, String namespaceURI, String oldLocalName, String newLocalName) {
    changeAttributeNamesOfDerivedType(simpleType, namespaceURI, oldLocalName, newLocalName);
    SimpleType childSimpleType = simpleType.getChildSimpleType();
    if(childSimpleType != null) {
      changeAttributeNamesOfSimpleType(childSimpleType, namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * Derived types contribute annotation DOM and user attributes; both may carry the attribute
   * being renamed.
   */
  private static final void changeAttributeNamesOfDerivedType(DerivedType derivedType, String namespaceURI, String oldLocalName, String newLocalName) {
    // annotation holder
    changeAttributeNamesOfAnnotationHolder(derivedType, namespaceURI, oldLocalName, newLocalName);
    // user attributes
    changeAttributeNamesOfUserAttrList(derivedType.getUserAttrs(), namespaceURI, oldLocalName, newLocalName);
  }

  /**
   * Same LabelImpl and hasElements gate; attributes anywhere in the label markup are renamed.
   */
  private static final void changeAttributeNamesOfLabel(Label label, String namespaceURI, String oldLocalName, String newLocalName) {
    if(label instanceof LabelImpl) {
      if(((LabelImpl)label).hasElements()) {
	changeAttributeNamesOfNode(label.getLabelElements(), namespaceURI, oldLocalName, newLocalName);
      }
    }
  }

  private static final void changeAttributeNamesOfTitleHolder(TitleHolder titleHolder, String namespaceURI, String oldLocalName, String newLocalName) {
    if(titleHolder.hasTitles()) {
      TitleList titles = titleHolder.getTitles();
      for(int i = 0, limit = titles.size(); i < limit; i++) {
	changeAttributeNamesOfTitle(titles.get(i), namespaceURI, oldLocalName, newLocalName);
      }
    }
  }

  /**
   * The title's own element name is also compared with the attribute name pair and renamed on a
   * match, then its content DOM is searched.
   */
  private static final void changeAttributeNamesOfTitle(Title title, String namespaceURI, String oldLocalName, String newLocalName) {
    // name
    if(XBRLUtils.equals(title.getLocalName(), oldLocalName) && XBRLUtils.equals(title.getNamespaceURI(), namespaceURI)) {
      title.setName(namespaceURI, newLocalName);
    }
    // nodes
    changeAttributeNamesOfNode(title.getTitleElements(), namespaceURI, oldLocalName, newLocalName);
  }

  /**
   * Only user attributes of documentation entries are renamed; an empty documentation list does
   * nothing.
   */
  private static final void changeAttributeNamesOfDocumentationHolder(DocumentationHolder documentationHolder, String namespaceURI, String oldLocalName, String newLocalName) {
    DocumentationList documentations = documentationHolder.getDocumentations();
    for(int i = 0, limit = documentations.size(); i < limit; i++) {
      // user attributes
      UserAttrList userAttrs = documentations.get(i).getUserAttrs();
      changeAttributeNamesOfUserAttrList(userAttrs, namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * Same backward walk as changeNamespaceURIsOfUserAttrList; a match is removed and re-added with
   * the same namespace and value under the new local name.
   */
  private static final void changeAttributeNamesOfUserAttrList(UserAttrList userAttrs, String namespaceURI, String oldLocalName, String newLocalName) {
    for(int i = userAttrs.getLength() - 1; i >= 0; i--) {
      if(XBRLUtils.equals(userAttrs.getLocalName(i), oldLocalName) && XBRLUtils.equals(userAttrs.getNamespaceURI(i), namespaceURI)) {
	// The value is read before removal, because index i no longer refers to this attribute
	// afterwards.
	String value = userAttrs.getValue(i);
	userAttrs.removeAttribute(i);
	userAttrs.setAttribute(namespaceURI, newLocalName, value);
      }
    }
  }

  private static final void changeAttributeNamesOfAnnotation(Annotation annotation, String namespaceURI, String oldLocalName, String newLocalName) {
    changeAttributeNamesOfNode(annotation.getAnnotationElements(), namespaceURI, oldLocalName, newLocalName);
  }

  // user-defined relation
  private static final void changeAttributeNamesOfUserXLinkDecl(UserXLinkDecl userXLinkDecl, String namespaceURI, String oldLocalName, String newLocalName) {
    // user attrs
    if(((UserXLinkDeclInt)userXLinkDecl).hasUserAttrs()) {
      // UserXLinkDeclInt exposes hasUserAttrs, so declarations without user attributes are
      // skipped.
      changeAttributeNamesOfUserAttrList(userXLinkDecl.getUserAttrs(), namespaceURI, oldLocalName, newLocalName);
    }
  }

  // user-defined locator
  private static final void changeAttributeNamesOfUserLocator(UserLocator userLocator, String namespaceURI, String oldLocalName, String newLocalName) {
    // user attrs
    if(((UserLocatorInt)userLocator).hasUserAttrs()) {
      // UserLocatorInt exposes hasUserAttrs; a locator without user attributes is left as is.
      changeAttributeNamesOfUserAttrList(userLocator.getUserAttrs(), namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * Same anchor dispatch as the other families.
   */
  private static final void changeAttributeNamesOfAnchor(Anchor anchor, String namespaceURI, String oldLocalName, String newLocalName) {
    // 0: resource anchor type
    if(anchor.getAnchorType() == Anchor.ANCHOR_TYPE_UNSPECIFIED) {
      if(anchor instanceof ResourceAnchor) {
	changeAttributeNamesOfResource(((ResourceAnchor)anchor).getResource(), namespaceURI, oldLocalName, newLocalName);
      } else {
	if(anchor instanceof UserNode) {
	  changeAttributeNamesOfUserNode((UserNode)anchor, namespaceURI, oldLocalName, newLocalName);
	}
      }
    }
  }

  private static final void changeAttributeNamesOfUserNode(UserNode userNode, String namespaceURI, String oldLocalName, String newLocalName) {
    // The node goes straight to the DOM walker; attributes are renamed on elements that stay in
    // place, so the user node's reference remains valid.
    changeAttributeNamesOfNode(userNode.getNode(), namespaceURI, oldLocalName, newLocalName);
  }

  /**
   * Only labels and user resources are handled here; references and any other kind are left as
   * they are.
   */
  private static final void changeAttributeNamesOfResource(Resource resource, String namespaceURI, String oldLocalName, String newLocalName) {
    // 4: label, 0: user resource
    if(resource.getResourceType() == Resource.RESOURCE_TYPE_LABEL) {
      changeAttributeNamesOfLabel((Label)resource, namespaceURI, oldLocalName, newLocalName);
    } else if(resource.getResourceType() == Resource.RESOURCE_TYPE_UNSPECIFIED) {
      changeAttributeNamesOfUserResource((UserResource)resource, namespaceURI, oldLocalName, newLocalName);
    }
  }

  // user resource
  private static final void changeAttributeNamesOfUserResource(UserResource userResource, String namespaceURI, String oldLocalName, String newLocalName) {
    // nodes
    changeAttributeNamesOfNode(userResource.getChildNodes(), namespaceURI, oldLocalName, newLocalName);
  }

  /**
   * Each attribute of the element is checked, then each child element recursively; the element
   * itself is never replaced, so the live child list is not disturbed.
   */
  private static final void changeAttributeNamesOfElement(Element element, String namespaceURI, String oldLocalName, String newLocalName) {
    // The attribute map is copied first because replaceAttribute removes and re-adds attributes on
    // this element while the loop runs.
    List attrs = toList(element.getAttributes());
    for(int i = 0, limit = attrs.size(); i < limit; i++) {
      changeAttributeNamesOfAttr((Attr)attrs.get(i), namespaceURI, oldLocalName, newLocalName);
    }
    NodeList childNodes = element.getChildNodes();
    for(int i = 0, limit = childNodes.getLength(); i < limit; i++) {
      Node node = childNodes.item(i);
      if(node.getNodeType() == Node.ELEMENT_NODE) {
	changeAttributeNamesOfElement((Element)node, namespaceURI, oldLocalName, newLocalName);
      }
    }
  }

  private static void changeAttributeNamesOfAttr(Attr attr, String namespaceURI, String oldLocalName, String newLocalName) {
    String oldURI = attr.getNamespaceURI();
    // Both local name and namespace must match; a match is replaced under the same namespace and
    // prefix, so p:old="v" becomes p:new="v".
    if(XBRLUtils.equals(attr.getLocalName(), oldLocalName) && XBRLUtils.equals(oldURI, namespaceURI)) {
      replaceAttribute(attr, namespaceURI, newLocalName);
    }
  }


  /**
   * Attribute localName replacement for the given node in-place. Even if the given node is an element node,
   * it encounter the same operation performed for <code>NodeList</code> containing the given node.
   *
   * @param node        The node that may contain attributes to be changed.
   * @param namespaceURI The attribute's namespace URI.
   * @param oldLocalName The old attribute local name.
   * @param newLocalName The new attribute local name.
   */
  public static final void changeAttributeNamesOfNode(Node node, String namespaceURI, String oldLocalName, String newLocalName) {
    // Same guard as the other node walkers; the namespace argument is not checked.
    if(node == null || isEmpty(oldLocalName) || isEmpty(newLocalName) || oldLocalName.equals(newLocalName)) {
      return;
    }
    // Elements are searched with their subtrees, a lone attribute node is renamed directly, and
    // any other node has its direct child elements searched.
    if(node.getNodeType() == Node.ELEMENT_NODE) {
      changeAttributeNamesOfElement((Element)node, namespaceURI, oldLocalName, newLocalName);
    } else if(node.getNodeType() == Node.ATTRIBUTE_NODE) {
      changeAttributeNamesOfAttr((Attr)node, namespaceURI, oldLocalName, newLocalName);
    } else {
      NodeList childNodes = node.getChildNodes();
      for(int i = 0, limit = childNodes.getLength(); i < limit; i++) {
	Node child = childNodes.item(i);
	if(child.getNodeType() == Node.ELEMENT_NODE) {
	  changeAttributeNamesOfElement((Element)child, namespaceURI, oldLocalName, newLocalName);
	}
      }
    }
  }

  // ---- Type name change method family

  /**
   * Replaces a schema type <code>oldLocalName</code> with another schema type <code>newLocalName</code>
   * in whole taxonomy set.
   * <blockquote><dl> 
   *   <dt><strong>API users:</strong>
   *   <dd>If there are components <code>c1</code>, <code>c2</code>, .., <code>cn</code> in which
   *   <code>oldLocalName</code> exists, you need
   *   <code>changeTypeNamesOfTaxonomySet(c1, namespaceURI, oldLocalName, newLocalName)</code>,
   *   <code>changeTypeNamesOfTaxonomySet(c2, namespaceURI, oldLocalName, newLocalName)</code>,
   *   .., <code>changeTypeNamesOfTaxonomySet(cn, namespaceURI, oldLocalName, newLocalName)</code>,
   *   separately.
   * </dl></blockquote>
   *
   * @param taxonomySet The <code>TaxonomySet</code> to modify.
   * @param namespaceURI         The schema namespace.
   * @param oldLocalName  The old schema type name to be replaced.
   * @param newLocalName  The new schema type name to be replaced.
   */
  public static final void changeTypeNamesOfTaxonomySet(TaxonomySet taxonomySet, String namespaceURI, String oldLocalName, String newLocalName) {
    // Same guard, lock and flag protocol as the other families.
    if(taxonomySet == null || isEmpty(oldLocalName) || isEmpty(newLocalName) || oldLocalName.equals(newLocalName)) {
      return;
    }
    synchronized(taxonomySet) {
      ((TaxonomySetImpl)taxonomySet).setChanging(true);
      try {
	// schemas
	XBRLDocumentList schemas = taxonomySet.getAllSchemas();
	// Only schemas are walked in this family; no linkbase is queried.
	for(int i = 0, limit = schemas.size(); i < limit; i++) {
	  changeTypeNamesOfXMLSchema((XMLSchema)schemas.get(i), namespaceURI, oldLocalName, newLocalName);
	}
      } finally {
	((TaxonomySetImpl)taxonomySet).setChanging(false);
      }
    }
  }

  // by TaxonomySet

  private static final void changeTypeNamesOfXMLSchema(XMLSchema schema, String namespaceURI, String oldLocalName, String newLocalName) {
    // The gate is tested on the namespace of the type being renamed.
    if(XBRLStringManager.isXbrlIgnorableNsURI(namespaceURI) || !XBRLStringManager.isXbrlIgnorableNsURI(schema.getTargetNamespace())) {
      // element declaratations
      ElementDeclList elementDecls = schema.getElementDecls();
      for(int i = 0, limit = elementDecls.size(); i < limit; i++) {
	changeTypeNamesOfElementDecl(elementDecls.get(i), namespaceURI, oldLocalName, newLocalName);
      }
      // attribute declarations
      AttrDeclList attrDecls = schema.getAttrDecls();
      for(int i = 0, limit = attrDecls.size(); i < limit; i++) {
	changeTypeNamesOfAttrDecl(attrDecls.get(i), namespaceURI, oldLocalName, newLocalName);
      }
      // content types
      ContentTypeList contentTypes = schema.getContentTypes();
      for(int i = 0, limit = contentTypes.size(); i < limit; i++) {
	changeTypeNamesOfContentType(contentTypes.get(i), namespaceURI, oldLocalName, newLocalName);
      }
      // simple types
      SimpleTypeList simpleTypes = schema.getSimpleTypes();
      for(int i = 0, limit = simpleTypes.size(); i < limit; i++) {
	changeTypeNamesOfSimpleType(simpleTypes.get(i), namespaceURI, oldLocalName, newLocalName);
      }
    }
  }

  /**
   * The type QName is renamed when both halves match: {ns}oldType becomes {ns}newType, and the
   * inline types are searched too.
   */
  private static final void changeTypeNamesOfElementDecl(ElementDecl elementDecl, String namespaceURI, String oldLocalName, String newLocalName) {
    // type attribute
    if(XBRLUtils.equals(elementDecl.getTypeLocalName(), oldLocalName) && XBRLUtils.equals(elementDecl.getTypeNamespaceURI(), namespaceURI)) {
      elementDecl.setType(namespaceURI, newLocalName);
    }
    // content type
    ContentType contentType = elementDecl.getContentType();
    if(contentType != null) {
      changeTypeNamesOfContentType(contentType, namespaceURI, oldLocalName, newLocalName);
    }
    // simple type
    SimpleType simpleType = elementDecl.getSimpleType();
    if(simpleType != null) {
      changeTypeNamesOfSimpleType(simpleType, namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * Attribute declarations have their type QName compared, then their inline simple type chain.
   */
  private static final void changeTypeNamesOfAttrDecl(AttrDecl attrDecl, String namespaceURI, String oldLocalName, String newLocalName) {
    // type attribute
    if(XBRLUtils.equals(attrDecl.getTypeLocalName(), oldLocalName) && XBRLUtils.equals(attrDecl.getTypeNamespaceURI(), namespaceURI)) {
      attrDecl.setType(namespaceURI, newLocalName);
    }
    // simple type
    SimpleType simpleType = attrDecl.getSimpleType();
    if(simpleType != null) {
      changeTypeNamesOfSimpleType(simpleType, namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * The content type's base QName first, then the child simple type of simple content, then each
   * attribute declaration's type.
   */
  private static final void changeTypeNamesOfContentType(ContentType contentType, String namespaceURI, String oldLocalName, String newLocalName) {
    changeTypeNamesOfDerivedType(contentType, namespaceURI, oldLocalName, newLocalName);
    // 1: simple content
    if(contentType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) {
      SimpleType childSimpleType = ((SimpleContent)contentType).getChildSimpleType();
      if(childSimpleType != null) {
	changeTypeNamesOfSimpleType(childSimpleType, namespaceURI, oldLocalName, newLocalName);
      }
    }
    // attribute Decls
    AttrDeclList attrDecls = contentType.getAttrDecls();
    for(int i = 0, limit = attrDecls.size(); i < limit; i++) {
      changeTypeNamesOfAttrDecl(attrDecls.get(i), namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * Recurses through child simple types so a base QName at any nesting depth follows the rename.
   */
  private static final void changeTypeNamesOfSimpleType(SimpleType simpleType, String namespaceURI, String oldLocalName, String newLocalName) {
    changeTypeNamesOfDerivedType(simpleType, namespaceURI, oldLocalName, newLocalName);
    SimpleType childSimpleType = simpleType.getChildSimpleType();
    if(childSimpleType != null) {
      changeTypeNamesOfSimpleType(childSimpleType, namespaceURI, oldLocalName, newLocalName);
    }
  }

  /**
   * Only the base QName of a derived type refers to another type, so it is the one field compared.
   */
  private static final void changeTypeNamesOfDerivedType(DerivedType derivedType, String namespaceURI, String oldLocalName, String newLocalName) {
    // base attribute
    if(XBRLUtils.equals(derivedType.getBaseLocalName(), oldLocalName) && XBRLUtils.equals(derivedType.getBaseNamespaceURI(), namespaceURI)) {
      derivedType.setBase(namespaceURI, newLocalName);
    }
  }

  // ----- role method family

  /**
   * Changes role URI in the given <code>TaxonomySet</code>.
   *
   * @param taxonomySet The <code>TaxonomSet</code> to modify.
   * @param oldRole     The old role URI.
   * @param newRole     The new role URI.
   */
  public static final void changeRolesOfTaxonomySet(TaxonomySet taxonomySet, String oldRole, String newRole) {
    // Same guard, lock and flag protocol; the role URIs must be non-empty and distinct.
    if(taxonomySet == null || isEmpty(oldRole) || isEmpty(newRole) || oldRole.equals(newRole)) {
      return;
    }
    synchronized(taxonomySet) {
      ((TaxonomySetImpl)taxonomySet).setChanging(true);
      try {
	// schemas
	XBRLDocumentList schemas = taxonomySet.getAllSchemas();
	for(int i = 0, limit = schemas.size(); i < limit; i++) {
	  // Schemas are cast to XMLSchema and passed as plain XBRL documents, with no
	  // ignorable-namespace gate, so every schema's XLink declarations are visited.
	  changeRolesOfXBRLDocument((XMLSchema)schemas.get(i), oldRole, newRole);
	}
	// linkbases of every extended link role
	for(short extendedLinkRole = 0; extendedLinkRole <= 5; extendedLinkRole++) {
	  XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(extendedLinkRole);
	  for(int i = 0, limit = linkbases.size(); i < limit; i++) {
	    // The same six linkbase queries as the other families supply the linkbases whose
	    // declarations are checked for the role.
	    changeRolesOfXBRLDocument((Linkbase)linkbases.get(i), oldRole, newRole);
	  }
	}
      } finally {
	((TaxonomySetImpl)taxonomySet).setChanging(false);
      }
    }
  }

  private static final void changeRolesOfXBRLDocument(XBRLDocument xbrlDocument, String oldRole, String newRole) {
    // extended links or simple links
    XLinkDeclList xlinkDecls = xbrlDocument.getXLinkDecls();
    for(int i = 0, limit = xlinkDecls.size(); i < limit; i++) {
      changeRolesOfXLinkDecl(xlinkDecls.get(i), oldRole, newRole);
    }
  }

  /**
   * Roles are read from the declaration itself and from its locators; arcs and anchors are not
   * consulted.
   */
  private static final void changeRolesOfXLinkDecl(XLinkDecl xlinkDecl, String oldRole, String newRole) {
    // role
    if(XBRLUtils.equals(xlinkDecl.getRole(), oldRole)) {
      xlinkDecl.setRole(newRole);
    }

    // Only locators are deduplicated, since one locator can end many arcs.
    Set checkedLocators = new HashSet();

    // link information list
    LinkInformationList linkInformations = xlinkDecl.getLinkInformationList();
    for(int i = 0, limit = linkInformations.size(); i < limit; i++) {
      LinkInformation linkInformation = linkInformations.get(i);
      Locator srcLocator = linkInformation.getSrcLocator();
      Locator destLocator = linkInformation.getDestLocator();

      if(!checkedLocators.contains(srcLocator)) {
	// src locator
	changeRolesOfLocator(srcLocator, oldRole, newRole);
	checkedLocators.add(srcLocator);
      }
      if(!checkedLocators.contains(destLocator)) {
	// dest locator
	changeRolesOfLocator(destLocator, oldRole, newRole);
	checkedLocators.add(destLocator);
      }

    }

    // isolated link information list
    IsolatedLinkInformationList isolatedLinkInformations = xlinkDecl.getIsolatedLinkInformationList();
    // Isolated locators are checked without deduplication; a second visit finds the role already
    // changed and does nothing.
    for(int i = 0, limit = isolatedLinkInformations.size(); i < limit; i++) {
      IsolatedLinkInformation isolatedInformation = isolatedLinkInformations.get(i);
      changeRolesOfLocator(isolatedInformation.getLocator(), oldRole, newRole);
    }

  }

  private static final void changeRolesOfLocator(Locator locator, String oldRole, String newRole) {
    // The role must equal the old URI exactly; a locator with another role or no role stays as is.
    if(XBRLUtils.equals(locator.getRole(), oldRole)) {
      locator.setRole(newRole);
    }
  }

  // arcrole method family
  /**
   * Changes arcrole URI in the given <code>TaxonomySet</code>.
   *
   * @param taxonomySet The <code>TaxonomSet</code> to modify.
   * @param oldArcrole  The old arcrole URI.
   * @param newArcrole  The new arcrole URI.
   */
  public static final void changeArcrolesOfTaxonomySet(TaxonomySet taxonomySet, String oldArcrole, String newArcrole) {
    // Same guard, lock and flag protocol as the role family.
    if(taxonomySet == null || isEmpty(oldArcrole) || isEmpty(newArcrole) || oldArcrole.equals(newArcrole)) {
      return;
    }
    synchronized(taxonomySet) {
      ((TaxonomySetImpl)taxonomySet).setChanging(true);
      try {
	// schemas
	XBRLDocumentList schemas = taxonomySet.getAllSchemas();
	for(int i = 0, limit = schemas.size(); i < limit; i++) {
	  changeArcrolesOfXBRLDocument((XMLSchema)schemas.get(i), oldArcrole, newArcrole);
	}
	// linkbases of every extended link role
	for(short extendedLinkRole = 0; extendedLinkRole <= 5; extendedLinkRole++) {
	  XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(extendedLinkRole);
	  for(int i = 0, limit = linkbases.size(); i < limit; i++) {
	    changeArcrolesOfXBRLDocument((Linkbase)linkbases.get(i), oldArcrole, newArcrole);
	  }
	}
      } finally {
	((TaxonomySetImpl)taxonomySet).setChanging(false);
      }
    }
  }

  private static final void changeArcrolesOfXBRLDocument(XBRLDocument xbrlDocument, String oldArcrole, String newArcrole) {
    // extended links or simple links
    XLinkDeclList xlinkDecls = xbrlDocument.getXLinkDecls();
    for(int i = 0, limit = xlinkDecls.size(); i < limit; i++) {
      changeArcrolesOfXLinkDecl(xlinkDecls.get(i), oldArcrole, newArcrole);
    }
  }

  /**
   * Arcroles are read from arcs only, one per link information entry with no deduplication;
   * isolated entries have no arc and are not visited.
   */
  private static final void changeArcrolesOfXLinkDecl(XLinkDecl xlinkDecl, String oldArcrole, String newArcrole) {
    // link information list
    LinkInformationList linkInformations = xlinkDecl.getLinkInformationList();
    for(int i = 0, limit = linkInformations.size(); i < limit; i++) {
      Arc arc = linkInformations.get(i).getArc();

      // arcrole
      changeArcrolesOfArc(arc, oldArcrole, newArcrole);
    }
  }

  private static final void changeArcrolesOfArc(Arc arc, String oldArcrole, String newArcrole) {
    // The arcrole must equal the old URI exactly for setArcrole to run.
    if(XBRLUtils.equals(arc.getArcrole(), oldArcrole)) {
      arc.setArcrole(newArcrole);
    }
  }

  // utilities
  private static final boolean isEmpty(String str) {
    // Null and zero-length strings both count as empty; a string of only spaces does not.
    return str == null || str.length() == 0;
  }

  /**
   * Copies a live attribute map into a fixed list so callers can remove or add attributes while
   * iterating; an empty map gives an empty list.
   */
  private static final List toList(NamedNodeMap nodeMap) {
    int limit = nodeMap.getLength();
    List ret = new ArrayList(limit);
    for(int i = 0; i < limit; i++) {
      ret.add(nodeMap.item(i));
    }
    return ret;
  }

  /**
   * Same snapshot for child lists, used by moveElement so moving children out does not shift the
   * indices still being read.
   */
  private static final List toList(NodeList nodeList) {
    int limit = nodeList.getLength();
    List ret = new ArrayList(limit);
    for(int i = 0; i < limit; i++) {
      ret.add(nodeList.item(i));
    }
    return ret;
  }

  /**
   * Replaces an attribute with one of the given namespace and local name, keeping its value and
   * prefix; the parameter oldNamespace is the namespace the new attribute receives.
   */
  private static final void replaceAttribute(Attr oldAttr, String oldNamespace, String newLocalName) {
    Element element = oldAttr.getOwnerElement();
    // An attribute with no owner element cannot be re-created and is left unchanged, which covers
    // detached Attr nodes given to the public node walkers.
    if(element == null) {
      return;
    }
    String value = oldAttr.getNodeValue();
    String name = oldAttr.getNodeName();
    // The prefix comes from the qualified name through XMLUtils.getNamespacePrefix; for "p:old"
    // the new name is built from "p" and the new local name, while an unprefixed name gives just
    // the new local name.
    String prefix = name != null ? XMLUtils.getNamespacePrefix(name) : null;
    // The old node is removed first and the new attribute is then added with setAttributeNS, so
    // the element ends with one attribute in place of the other.
    element.removeAttributeNode(oldAttr);
    if(isEmpty(prefix)) {
      element.setAttributeNS(oldNamespace, newLocalName, value);
    } else {
      element.setAttributeNS(oldNamespace, XMLUtils.createQName(prefix, newLocalName), value);
    }
  }

  /**
   * Replaces an element with a newly created one of the given namespace and local name, keeping
   * its prefix and moving all its attributes and children across; oldNamespace here too is the
   * namespace of the new element.
   */
  private static final void replaceElement(Element oldElement, String oldNamespace, String newLocalName) {
    Node parent = oldElement.getParentNode();
    // An element with no parent has no position to take a replacement, so it is left as is.
    if(parent == null) {
      return;
    }
    String name = oldElement.getNodeName();
    String prefix = name != null ? XMLUtils.getNamespacePrefix(name) : null;
    // The next sibling is read before removeChild, which leaves the old element without siblings;
    // a null sibling makes insertBefore append, so a last child stays last.
    Node nextSibling = oldElement.getNextSibling();
    parent.removeChild(oldElement);
    // The owner document is still reachable after removal, and creating the new element there
    // keeps it in the same document as its new parent.
    Document document = oldElement.getOwnerDocument();
    if(isEmpty(prefix)) {
      // An unprefixed element gets an unprefixed replacement; its namespace then depends on the
      // default namespace in scope when serialised.
      Element newElement = document.createElementNS(oldNamespace, newLocalName);
      moveElement(oldElement, newElement);
      parent.insertBefore(newElement, nextSibling);
    } else {
      // A prefixed element keeps its prefix: p:old becomes p:new, or p:item under a new namespace
      // URI.
      Element newElement = document.createElementNS(oldNamespace, XMLUtils.createQName(prefix, newLocalName));
      moveElement(oldElement, newElement);
      parent.insertBefore(newElement, nextSibling);
    }
  }

  /**
   * Moves attributes and children from the old element to the new one, keeping child order; the
   * old element ends empty and detached.
   */
  private static final void moveElement(Element oldElement, Element newElement) {
    List attrs = toList(oldElement.getAttributes());
    for(int i = 0, limit = attrs.size(); i < limit; i++) {
      Attr attr = (Attr)attrs.get(i);
      // Each Attr is detached before setAttributeNodeNS, because DOM rejects an attribute still
      // owned by another element with an in-use error.
      oldElement.removeAttributeNode(attr);
      newElement.setAttributeNodeNS(attr);
    }
    // Children are snapshotted because the live child list shrinks as they are removed; appending
    // in snapshot order keeps the original order.
    List childNodes = toList(oldElement.getChildNodes());
    for(int i = 0, limit = childNodes.size(); i < limit; i++) {
      Node node = (Node)childNodes.get(i);
      oldElement.removeChild(node);
      newElement.appendChild(node);
    }
  }

}
