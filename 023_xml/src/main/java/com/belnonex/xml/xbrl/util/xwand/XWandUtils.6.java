package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.XMLSchemaImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Stack;

public class XWandUtils
  implements XBRLNamespaceURIs, XBRLWords
{
  private static final Hashtable cache = new Hashtable();
  
  private static final String[] linkTypeNames = {"user", "presentation", "calculation", "definition", "label", "reference",
      "footnote"};
  
  private static final ContentType findContentTypeByAnyAttr(final XMLSchema schema, final AnyAttr anyAttr) {
    final ContentTypeList contentTypes = schema.getContentTypes();
    int size = contentTypes.size();
    for (int i = 0; i < size; ++i) {
      final ContentType contentType = contentTypes.get(i);
      if (contentTypeHasAnyAttr(contentType, anyAttr)) {
        return contentType;
      }
    }
    return null;
  }
  
  /**
   * s selects the schema through the taxonomy set and s2 is the type name. The schema and the
   * schemas it includes are searched in list order, and the first match wins. A null argument or
   * an unknown schema gives null.
   */
  public static final ContentType getContentType(final TaxonomySet set, final String s, final String s2) {
    if (s == null || s2 == null) {
      return null;
    }
    final XMLSchema xmlSchema = set.getXMLSchema(s);
    if (xmlSchema == null) {
      return null;
    }
    final XBRLDocumentList includedAndSelfSchemas = getIncludedAndSelfSchemas(xmlSchema);
    int size = includedAndSelfSchemas.size();
    for (int i = 0; i < size; ++i) {
      final ContentType contentType = ((XMLSchema)includedAndSelfSchemas.get(i)).getContentTypeByName(s2);
      if (contentType != null) {
        return contentType;
      }
    }
    return null;
  }
  
  /**
   * Matches by identity against each content type's AnyAttr. The first schema in getAllSchemas
   * order that has a match wins.
   */
  public static final ContentType getContentType(final TaxonomySet set, final AnyAttr anyAttr) {
    final XBRLDocumentList allSchemas = getAllSchemas(set);
    int size = allSchemas.size();
    for (int i = 0; i < size; ++i) {
      final ContentType contentTypeByAnyAttr = findContentTypeByAnyAttr((XMLSchema)allSchemas.get(i), anyAttr);
      if (contentTypeByAnyAttr != null) {
        return contentTypeByAnyAttr;
      }
    }
    return null;
  }
  
  /**
   * Returns the first global simple type, across all schemas, whose facet list contains facet.
   * Null if none does.
   */
  public static final SimpleType getSimpleType(final TaxonomySet set, final Facet facet) {
    final XBRLDocumentList allSchemas = getAllSchemas(set);
    int size = allSchemas.size();
    for (int i = 0; i < size; ++i) {
      final SimpleType simpleTypeByFacet = findSimpleTypeByFacet((XMLSchema)allSchemas.get(i), facet);
      if (simpleTypeByFacet != null) {
        return simpleTypeByFacet;
      }
    }
    return null;
  }
  
  private static final SimpleType findSimpleTypeByFacet(final XMLSchema schema, final Facet facet) {
    final SimpleTypeList simpleTypes = schema.getSimpleTypes();
    int size = simpleTypes.size();
    for (int i = 0; i < size; ++i) {
      final SimpleType simpleType = simpleTypes.get(i);
      if (simpleTypeHasFacet(simpleType, facet)) {
        return simpleType;
      }
    }
    return null;
  }
  
  private static final boolean elementHasContentType(final ElementDecl elementDecl, final ContentType contentType) {
    final ContentType contentType2 = elementDecl.getContentType();
    return contentType2 == contentType;
  }
  
  /**
   * True if the element's own simple type is this one, or if any attribute of its content type
   * uses it. Comparison is by identity.
   */
  private static final boolean elementHasSimpleType(final ElementDecl elementDecl, final SimpleType simpleType) {
    final ContentType contentType = elementDecl.getContentType();
    return elementDecl.getSimpleType() == simpleType || (contentType != null && contentTypeHasSimpleType(contentType, simpleType));
  }
  
  private static final boolean elementHasFacet(final ElementDecl elementDecl, final Facet facet) {
    final ContentType contentType = elementDecl.getContentType();
    final SimpleType simpleType = elementDecl.getSimpleType();
    return (simpleType != null && simpleTypeHasFacet(simpleType, facet)) || (contentType != null && contentTypeHasFacet(contentType, facet));
  }
  
  private static final boolean elementHasParticle(final ElementDecl elementDecl, final Particle particle) {
    final ContentType contentType = elementDecl.getContentType();
    return contentType != null && contentTypeHasParticle(contentType, particle);
  }
  
  private static final boolean elementHasAttrDecl(final ElementDecl elementDecl, final AttrDecl attrDecl) {
    final ContentType contentType = elementDecl.getContentType();
    return contentType != null && contentTypeHasAttrDecl(contentType, attrDecl);
  }
  
  private static final boolean elementHasAnyAttr(final ElementDecl elementDecl, final AnyAttr anyAttr) {
    final ContentType contentType = elementDecl.getContentType();
    return contentType != null && contentTypeHasAnyAttr(contentType, anyAttr);
  }
  
  private static final boolean elementHasAttrGroupRef(final ElementDecl elementDecl, final AttrGroupRef attrGroupRef) {
    final ContentType contentType = elementDecl.getContentType();
    return contentType != null && contentTypeHasAttrGroupRef(contentType, attrGroupRef);
  }
  
  private static final boolean simpleTypeHasFacet(final SimpleType simpleType, final Facet facet) {
    return simpleType.getFacets().contains(facet);
  }
  
  private static final boolean contentTypeHasSimpleType(final ContentType contentType, final SimpleType simpleType) {
    final AttrDeclList attrDecls = contentType.getAttrDecls();
    int size = attrDecls.size();
    for (int i = 0; i < size; ++i) {
      final AttrDecl attrDecl = attrDecls.get(i);
      if (attrDeclHasSimpleType(attrDecl, simpleType)) {
        return true;
      }
    }
    return false;
  }
  
  private static final boolean contentTypeHasFacet(final ContentType contentType, final Facet facet) {
    // The cast relies on content type code 1 being used only by SimpleContent instances. The
    // facets of every attribute's simple type are searched as well.
    if (contentType.getContentType() == 1 && simpleContentHasFacet((SimpleContent)contentType, facet)) {
      return true;
    }
    final AttrDeclList attrDecls = contentType.getAttrDecls();
    int size = attrDecls.size();
    for (int i = 0; i < size; ++i) {
      final AttrDecl attrDecl = attrDecls.get(i);
      if (attrDeclHasFacet(attrDecl, facet)) {
        return true;
      }
    }
    return false;
  }
  
  private static final boolean contentTypeHasParticle(final ContentType contentType, final Particle particle) {
    // The cast relies on content type code 2 being used only by ComplexContent instances. Any
    // other content type has no particles.
    return contentType.getContentType() == 2 && complexContentHasParticle((ComplexContent)contentType, particle);
  }
  
  private static final boolean contentTypeHasAttrDecl(final ContentType contentType, final AttrDecl attrDecl) {
    return contentType.getAttrDecls().contains(attrDecl);
  }
  
  private static final boolean contentTypeHasAnyAttr(final ContentType contentType, final AnyAttr anyAttr) {
    return contentType.getAnyAttr() == anyAttr;
  }
  
  private static final boolean contentTypeHasAttrGroupRef(final ContentType contentType, final AttrGroupRef attrGroupRef) {
    return contentType.getAttrGroupRefs().contains(attrGroupRef);
  }
  
  private static final boolean simpleContentHasFacet(final SimpleContent simpleContent, final Facet facet) {
    return simpleContent.getFacets().contains(facet);
  }
  
  /**
   * If there is no inline model group, the model group of the referenced group declaration is
   * searched instead.
   */
  private static final boolean complexContentHasParticle(final ComplexContent complexContent, final Particle particle) {
    ModelGroup modelGroup = complexContent.getModelGroup();
    if (modelGroup == null && complexContent.getGroupRef() != null) {
      modelGroup = complexContent.getGroupRef().getGroupDecl().getModelGroup();
    }
    return modelGroup != null && modelGroupContainsParticle(modelGroup, particle);
  }
  
  /**
   * Matches by identity, not equality. The group itself counts as containing itself, and nested
   * groups and referenced group declarations are searched depth first.
   */
  private static final boolean modelGroupContainsParticle(final ModelGroup modelGroup, final Particle particle) {
    if (modelGroup == particle) {
      return true;
    }
    final ParticleList particlesEx = modelGroup.getParticlesEx();
    int size = particlesEx.size();
    for (int i = 0; i < size; ++i) {
      final Particle particle2 = particlesEx.get(i);
      // Particles of type 7 are treated as GroupRef, and the search goes into the model group of
      // the referenced declaration.
      if (particle2.getParticleType() == 7) {
        if (modelGroupContainsParticle(((GroupRef)particle2).getGroupDecl().getModelGroup(), particle)) {
          return true;
        }
        continue;
      }
      else if (particle2 instanceof ModelGroup) {
        if (modelGroupContainsParticle((ModelGroup)particle2, particle)) {
          return true;
        }
        continue;
      }
      else if (particle2 == particle) {
        return true;
      }
    }
    return false;
  }
  
  private static final boolean attrDeclHasSimpleType(final AttrDecl attrDecl, final SimpleType simpleType) {
    return attrDecl.getSimpleType() == simpleType;
  }
  
  private static final boolean attrDeclHasFacet(final AttrDecl attrDecl, final Facet facet) {
    final SimpleType simpleType = attrDecl.getSimpleType();
    return simpleType != null && simpleTypeHasFacet(simpleType, facet);
  }
  
  /**
   * Every child must have at least one link information entry in this link. A link with no
   * children is valid.
   */
  public static final boolean hasValidChildren(final RelationLink relationLink) {
    final LinkList children = relationLink.getChildren();
    int size = children.size();
    for (int i = 0; i < size; ++i) {
      final RelationLink relationLink2 = (RelationLink)children.get(i);
      if (relationLink.getLinkInformationList(relationLink2).size() == 0) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Tries s + "_" + n and, while checkRoleType throws XBRLDataException, retries with n + 1. With
   * s = "RT" and n = 1, "RT_1" is tried first, then "RT_2", and so on. Each taken id adds one
   * level of recursion. The owner schema must be an XMLSchemaImpl, or the cast fails.
   */
  public static String getUniqueId(final RoleType roleType, final String s, final int n) {
    final String string = s + "_" + n;
    try {
      ((XMLSchemaImpl)roleType.getOwnerXMLSchema()).checkRoleType(roleType, string);
    }
    catch (XBRLDataException ex) {
      return getUniqueId(roleType, s, n + 1);
    }
    return string;
  }
  
  /**
   * Same scheme as the RoleType overload, checked with checkArcroleType. With s = "ART", the ids
   * run "ART_1", "ART_2" and so on.
   */
  public static String getUniqueId(final ArcroleType arcroleType, final String s, final int n) {
    final String string = s + "_" + n;
    try {
      ((XMLSchemaImpl)arcroleType.getOwnerXMLSchema()).checkArcroleType(arcroleType, string);
    }
    catch (XBRLDataException ex) {
      return getUniqueId(arcroleType, s, n + 1);
    }
    return string;
  }
  
  /**
   * s is checked as a URI before anything is created. s2 is split into a namespace URI and a local
   * name for the single UsedOn. A null s3 gets a generated "RT_n" id. A null or empty value leaves
   * the role type without a definition.
   */
  public static final RoleType createRoleType(final XMLSchema xmlSchema, final String s, final String s2, final String s3, final String value) {
    URIUtils.checkURI(s);
    final String namespaceURI = getNamespaceURI(s2);
    final String localName = getLocalName(s2);
    final RoleType roleType = xmlSchema.createRoleType(s);
    final UsedOn usedOn = xmlSchema.createUsedOn(namespaceURI, localName);
    roleType.addUsedOn(usedOn);
    String uniqueId = s3;
    if (uniqueId == null) {
      uniqueId = getUniqueId(roleType, "RT", 1);
    }
    roleType.setId(uniqueId);
    if (value != null && value.length() > 0) {
      final Definition definition = xmlSchema.createDefinition();
      definition.setValue(value);
      roleType.setDefinition(definition);
    }
    return roleType;
  }
  
  /**
   * Rebuilds the role type inside xmlSchema, recreating each UsedOn there. The id is copied
   * unchanged and is not passed through getUniqueId. An empty definition text is dropped.
   */
  public static final RoleType copyRoleType(final XMLSchema xmlSchema, final RoleType roleType) {
    final String roleURI = roleType.getRoleURI();
    final String id = roleType.getId();
    String value = null;
    if (roleType.getDefinition() != null) {
      value = roleType.getDefinition().getValue();
    }
    final RoleType roleType2 = xmlSchema.createRoleType(roleURI);
    final UsedOnList usedOns = roleType.getUsedOns();
    int size = usedOns.size();
    for (int i = 0; i < size; ++i) {
      final UsedOn usedOn = usedOns.get(i);
      final UsedOn usedOn2 = xmlSchema.createUsedOn(usedOn.getNamespaceURI(), usedOn.getLocalName());
      roleType2.addUsedOn(usedOn2);
    }
    roleType2.setId(id);
    if (value != null && value.length() > 0) {
      final Definition definition = xmlSchema.createDefinition();
      definition.setValue(value);
      roleType2.setDefinition(definition);
    }
    return roleType2;
  }
  
  /**
   * s3 is passed to createArcroleType as the cycles-allowed value. A null s4 gets a generated
   * "ART_n" id. Otherwise this follows createRoleType.
   */
  public static final ArcroleType createArcroleType(final XMLSchema xmlSchema, final String s, final String s2, final String s3, final String s4, final String value) {
    URIUtils.checkURI(s);
    final String namespaceURI = getNamespaceURI(s2);
    final String localName = getLocalName(s2);
    final ArcroleType arcroleType = xmlSchema.createArcroleType(s, s3);
    final UsedOn usedOn = xmlSchema.createUsedOn(namespaceURI, localName);
    arcroleType.addUsedOn(usedOn);
    String uniqueId = s4;
    if (uniqueId == null) {
      uniqueId = getUniqueId(arcroleType, "ART", 1);
    }
    arcroleType.setId(uniqueId);
    if (value != null && value.length() > 0) {
      final Definition definition = xmlSchema.createDefinition();
      definition.setValue(value);
      arcroleType.setDefinition(definition);
    }
    return arcroleType;
  }
  
  /**
   * Same as copyRoleType, with cyclesAllowed carried over as well.
   */
  public static final ArcroleType copyArcroleType(final XMLSchema xmlSchema, final ArcroleType arcroleType) {
    final String arcroleURI = arcroleType.getArcroleURI();
    final String cyclesAllowed = arcroleType.getCyclesAllowed();
    final String id = arcroleType.getId();
    String value = null;
    if (arcroleType.getDefinition() != null) {
      value = arcroleType.getDefinition().getValue();
    }
    final ArcroleType arcroleType2 = xmlSchema.createArcroleType(arcroleURI, cyclesAllowed);
    final UsedOnList usedOns = arcroleType.getUsedOns();
    int size = usedOns.size();
    for (int i = 0; i < size; ++i) {
      final UsedOn usedOn = usedOns.get(i);
      final UsedOn usedOn2 = xmlSchema.createUsedOn(usedOn.getNamespaceURI(), usedOn.getLocalName());
      arcroleType2.addUsedOn(usedOn2);
    }
    arcroleType2.setId(id);
    if (value != null && value.length() > 0) {
      final Definition definition = xmlSchema.createDefinition();
      definition.setValue(value);
      arcroleType2.setDefinition(definition);
    }
    return arcroleType2;
  }
  
  /**
   * Global means listed among the owner schema's top-level declarations. The isGlobal overloads
   * below apply the same rule to their own lists.
   */
  public static final boolean isGlobal(final ElementDecl elementDecl) {
    return elementDecl.getOwnerXMLSchema().getElementDecls().contains(elementDecl);
  }
  
  public static final boolean isGlobal(final GroupDecl groupDecl) {
    return groupDecl.getOwnerXMLSchema().getGroupDecls().contains(groupDecl);
  }
  
  public static final boolean isGlobal(final SimpleType simpleType) {
    return simpleType.getOwnerXMLSchema().getSimpleTypes().contains(simpleType);
  }
  
  /**
   * Only SimpleType and ContentType are checked against their schema's top-level lists. Any other
   * DerivedType is never global.
   */
  public static final boolean isGlobal(final DerivedType derivedType) {
    final XMLSchema ownerXMLSchema = derivedType.getOwnerXMLSchema();
    if (derivedType instanceof SimpleType) {
      if (ownerXMLSchema.getSimpleTypes().contains((SimpleType)derivedType)) {
        return true;
      }
    }
    else if (derivedType instanceof ContentType && ownerXMLSchema.getContentTypes().contains((ContentType)derivedType)) {
      return true;
    }
    return false;
  }
  
  public static final boolean isGlobal(final AttrDecl attrDecl) {
    return attrDecl.getOwnerXMLSchema().getAttrDecls().contains(attrDecl);
  }
  
  public static final boolean isGlobal(final AttrGroupDecl attrGroupDecl) {
    return attrGroupDecl.getOwnerXMLSchema().getAttrGroupDecls().contains(attrGroupDecl);
  }
  
  /**
   * Tells whether elementDecl2 reaches elementDecl through its chain of substitution groups. A
   * declaration with no substitution group never derives from anything.
   */
  public static boolean isDerivedElementDecl(final ElementDecl elementDecl, final ElementDecl elementDecl2) {
    final String substitutionGroupNamespaceURI = elementDecl2.getSubstitutionGroupNamespaceURI();
    final String substitutionGroupLocalName = elementDecl2.getSubstitutionGroupLocalName();
    if (substitutionGroupNamespaceURI == null || substitutionGroupLocalName == null) {
      return false;
    }
    if (elementDecl2.canSubstituteElement(elementDecl.getNamespace(), elementDecl.getName())) {
      return true;
    }
    // A chain that ends in the XBRL instance namespace is not followed further. It matches only
    // when elementDecl itself belongs to that namespace and has the same local name.
    if ("http://www.xbrl.org/2003/instance".equals(substitutionGroupNamespaceURI)) {
      return "http://www.xbrl.org/2003/instance".equals(elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema()) && substitutionGroupLocalName.equals(elementDecl.getName());
    }
    final XMLSchema xmlSchemaByTargetNamespace = getXMLSchemaByTargetNamespace(elementDecl2.getOwnerXMLSchema().getOwnerTaxonomySet(), substitutionGroupNamespaceURI);
    if (xmlSchemaByTargetNamespace == null) {
      return false;
    }
    final ElementDecl elementDeclByName = xmlSchemaByTargetNamespace.getElementDeclByName(substitutionGroupLocalName);
    if (elementDeclByName == null) {
      return false;
    }
    if (elementDeclByName == elementDecl) {
      return true;
    }
    // Follows the chain one step up, from the head of elementDecl2's substitution group.
    return isDerivedElementDecl(elementDecl, elementDeclByName);
  }
  
  /**
   * Adds, without clearing collection first, every concrete item or tuple declaration in the
   * taxonomy set that derives from elementDecl. Whether duplicates collapse depends on the
   * Collection passed in.
   */
  public static void getAllDerivedElementDecls(final ElementDecl elementDecl, final Collection collection) {
    final TaxonomySet ownerTaxonomySet = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
    final XBRLDocumentList allSchemas = getAllSchemas(ownerTaxonomySet);
    int size = allSchemas.size();
    for (int i = 0; i < size; ++i) {
      final XMLSchema xmlSchema = (XMLSchema)allSchemas.get(i);
      final ElementDeclList elementDecls = xmlSchema.getElementDecls();
      int size2 = elementDecls.size();
      for (int j = 0; j < size2; ++j) {
        final ElementDecl elementDecl2 = elementDecls.get(j);
        if (!elementDecl2.isAbstract() && (elementDecl2.isItemDecl() || elementDecl2.isTupleDecl()) && isDerivedElementDecl(elementDecl, elementDecl2)) {
          collection.add(elementDecl2);
        }
      }
    }
  }
  
  /**
   * Moves the declarations whose role appears in array to the front, in array order; entries with
   * other roles keep their relative order after them. n counts the declarations already placed,
   * and the search starts there so placed entries are not matched again. The size is read again on
   * every pass because insertXLinkDecl changes the list while it is being walked.
   */
  public static final void sortXLinkDecl(final XBRLDocument xbrlDocument, final String[] array) {
    final XLinkDeclList xLinkDecls = xbrlDocument.getXLinkDecls();
    int n = 0;
    for (int i = 0; i < array.length; ++i) {
      final String s = array[i];
      for (int j = n; j < xLinkDecls.size(); ++j) {
        final XLinkDecl xLinkDecl = xLinkDecls.get(j);
        if (s_equals(xLinkDecl.getRole(), s)) {
          xbrlDocument.insertXLinkDecl(xLinkDecl, xLinkDecls.get(n++));
        }
      }
    }
  }
  
  public static String getQName(final XBRLDocument xbrlDocument, final ElementDecl elementDecl) {
    return getQName(xbrlDocument, elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), elementDecl.getName());
  }
  
  /**
   * A null prefix means s is not declared in the document, so the name is written as "{" + s + "}"
   * + str. An empty prefix is the default namespace, so the local name stands alone. Otherwise,
   * with prefix "xbrli" and str "item", the result is "xbrli:item".
   */
  public static String getQName(final XBRLDocument xbrlDocument, final String s, final String str) {
    final String namespacePrefix = xbrlDocument.getNamespacePrefix(s);
    if (namespacePrefix == null) {
      return "{" + s + "}" + str;
    }
    if (namespacePrefix.length() == 0) {
      return str;
    }
    return namespacePrefix + ":" + str;
  }
  
  public static final RoleType getRoleTypeByRoleURI(final XMLSchema xmlSchema, final String s) {
    final XBRLDocumentList descendantsAndSelf = getDescendantAndSelfSchemas(xmlSchema);
    int size = descendantsAndSelf.size();
    for (int i = 0; i < size; ++i) {
      final RoleType roleTypeByRoleURI = ((XMLSchema)descendantsAndSelf.get(i)).getRoleTypeByRoleURI(s);
      if (roleTypeByRoleURI != null) {
        return roleTypeByRoleURI;
      }
    }
    return null;
  }
  
  /**
   * Only primary schemas and their descendants are searched, in list order. The first role type
   * with this URI is returned.
   */
  public static final RoleType getRoleTypeByRoleURI(final TaxonomySet set, final String s) {
    final XBRLDocumentList primarySchemas = set.getPrimarySchemas();
    int size = primarySchemas.size();
    for (int i = 0; i < size; ++i) {
      final RoleType roleTypeByRoleURI = getRoleTypeByRoleURI((XMLSchema)primarySchemas.get(i), s);
      if (roleTypeByRoleURI != null) {
        return roleTypeByRoleURI;
      }
    }
    return null;
  }
  
  public static final ArcroleType getArcroleTypeByArcroleURI(final XMLSchema xmlSchema, final String s) {
    final XBRLDocumentList descendantsAndSelf = getDescendantAndSelfSchemas(xmlSchema);
    int size = descendantsAndSelf.size();
    for (int i = 0; i < size; ++i) {
      final ArcroleType arcroleTypeByArcroleURI = ((XMLSchema)descendantsAndSelf.get(i)).getArcroleTypeByArcroleURI(s);
      if (arcroleTypeByArcroleURI != null) {
        return arcroleTypeByArcroleURI;
      }
    }
    return null;
  }
  
  /**
   * Only primary schemas and their descendants are searched, in list order. The first arcrole type
   * with this URI is returned.
   */
  public static final ArcroleType getArcroleTypeByArcroleURI(final TaxonomySet set, final String s) {
    final XBRLDocumentList primarySchemas = set.getPrimarySchemas();
    int size = primarySchemas.size();
    for (int i = 0; i < size; ++i) {
      final ArcroleType arcroleTypeByArcroleURI = getArcroleTypeByArcroleURI((XMLSchema)primarySchemas.get(i), s);
      if (arcroleTypeByArcroleURI != null) {
        return arcroleTypeByArcroleURI;
      }
    }
    return null;
  }
  
  /**
   * True if any primary schema has a preferred label for s.
   */
  public static boolean hasPreferredLabel(final TaxonomySet set, final String s) {
    final XBRLDocumentList primarySchemas = set.getPrimarySchemas();
    int size = primarySchemas.size();
    for (int i = 0; i < size; ++i) {
      if (hasPreferredLabel(primarySchemas.get(i), s)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Each top-level call starts the search with an empty Stack.
   */
  public static boolean hasPreferredLabel(final XBRLDocument xbrlDocument, final String s) {
    return hasPreferredLabelInDocument(xbrlDocument, s, new Stack());
  }
}
