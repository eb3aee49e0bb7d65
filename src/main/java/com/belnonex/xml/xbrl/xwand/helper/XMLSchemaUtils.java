package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.EntityResolverEx;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaTranscriber;
import com.belnonex.xml.xsc.XBRLSchema;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * An abstract class which is used to do some common operations for xml schemas.
 */
public abstract class XMLSchemaUtils implements XBRLNamespaceURIs, XBRLWords {
  
  /**
   * Namespaces that containsAllSchemas and getRequiredNonDtsSchemas never require in a corpus: XML
   * Schema, the xml namespace, XML Schema instance, and the schema compiler's own XBRL schema.
   */
  private static final Set XSC_SKIP_SCHEMA_SET;
  static {
    XSC_SKIP_SCHEMA_SET = new HashSet();
    XSC_SKIP_SCHEMA_SET.add("http://www.w3.org/2001/XMLSchema");
    XSC_SKIP_SCHEMA_SET.add("http://www.w3.org/XML/1998/namespace");
    XSC_SKIP_SCHEMA_SET.add("http://www.w3.org/2001/XMLSchema-instance");
    XSC_SKIP_SCHEMA_SET.add("urn:com.belnonex.xml.xsc.XBRLSchema");
  }
  
  
  // ATTRIBUTE_FORM Types for Attribute Definitions.
  /** Unknown. */
  public static final short ATTR_DEF_TYPE_UNKNOWN        = 0;
  /** Absent from Element Declaration. */
  public static final short ATTR_DEF_TYPE_NOT_ALLOWED    = 1;
  /** Declared by xs:attribute. */
  public static final short ATTR_DEF_TYPE_ATTR_DECL      = 2;
  /** Allowed by xs:anyAttribute Any Attribute. */
  public static final short ATTR_DEF_TYPE_ANY_ATTR_SKIP  = 3;
  /** Allowed by xs:anyAttribute Any Attribute Checked If Present. */
  public static final short ATTR_DEF_TYPE_ANY_ATTR_LAX   = 4;
  /** Allowed by xs:anyAttribute Any Attribute Checked Strictly. */
  public static final short ATTR_DEF_TYPE_ANY_ATTR_STRICT= 5;
  
  
  /* For access with an index. */
  
  /**
   * Obtain the list of the declared element declarations and the element 
   * declarations that are defined by the included schemas in this schema.
   * This method treats the case where the given schema does not inherit 
   * the included schemas to the easier case where the schema also has the 
   * element declarations defined by the parent schemas.
   * <br>
   * If the given schema does not have the included schemas, this method simply 
   * returns the list of the element declarations declared in this schema.
   * 
   * @param xmlSchema XMLSchema object whose merged element declarations to return.
   * @return List for the result.
   */
  public static final ElementDeclList getMergedElementDecls(XMLSchema xmlSchema) {
    // Without includes, the schema's own list object is returned, not a new combined list.
    if (xmlSchema.getIncludedSchemas().size() == 0)
      return xmlSchema.getElementDecls();
    
    // Combines the lists of every schema from getIncludedAndSelfSchemas in that order, the given
    // schema first. The other getMerged* list methods follow the same pattern.
    BindedElementDeclListImpl elemDecls = new BindedElementDeclListImpl();
    XBRLDocumentList schemas = getIncludedAndSelfSchemas(xmlSchema);
    
    int size = schemas.size();
    for (int i=0; i<size; i++)
      elemDecls.add(((XMLSchema)schemas.get(i)).getElementDecls());
    
    return elemDecls;
  }
  
  /**
   * Obtain the list of the declared attribute declarations and the attribute 
   * declarations that are defined by the included schemas in this schema.
   * <br>
   * If the given schema does not have the included schemas, this method simply 
   * returns the list of the attribute declarations declared in this schema.
   * 
   * @param xmlSchema XMLSchema object whose merged attribute declarations to return.
   * @return List for the result.
   */
  public static final AttrDeclList getMergedAttrDecls(XMLSchema xmlSchema) {
    if (xmlSchema.getIncludedSchemas().size() == 0)
      return xmlSchema.getAttrDecls();
    
    BindedAttrDeclListImpl attrDecls = new BindedAttrDeclListImpl();
    XBRLDocumentList schemas = getIncludedAndSelfSchemas(xmlSchema);
    
    int size = schemas.size();
    for (int i=0; i<size; i++)
      attrDecls.add(((XMLSchema)schemas.get(i)).getAttrDecls());
    
    return attrDecls;
  }
  
  /**
   * Obtain the list of the declared roletypes and the roletypes defined in 
   * the included schemas in this schema.
   * <br>
   * If the given schema does not have the included schemas, this method simply 
   * returns the list of the roletypes defined in this schema.
   * 
   * @param xmlSchema XMLSchema object whose merged roletypes to return.
   * @return List for the result.
   */
  public static final RoleTypeList getMergedRoleTypes(XMLSchema xmlSchema) {
    if (xmlSchema.getIncludedSchemas().size() == 0)
      return xmlSchema.getRoleTypes();
    
    BindedRoleTypeListImpl roleTypes = new BindedRoleTypeListImpl();
    XBRLDocumentList schemas = getIncludedAndSelfSchemas(xmlSchema);
    
    int size = schemas.size();
    for (int i=0; i<size; i++)
      roleTypes.add(((XMLSchema)schemas.get(i)).getRoleTypes());
    
    return roleTypes;
  }
  
  /**
   * Obtain the list of the declared arcroletypes and the arcroletypes defined
   * in the included schemas in this schema.
   * <br>
   * If the given schema does not have the included schemas, this method simply 
   * returns the list of the arcroletypes defined in this schema.
   * 
   * @param xmlSchema XMLSchema object whose merged arcroletypes to return.
   * @return List for the result.
   */
  public static final ArcroleTypeList getMergedArcroleTypes(XMLSchema xmlSchema) {
    if (xmlSchema.getIncludedSchemas().size() == 0)
      return xmlSchema.getArcroleTypes();
    
    BindedArcroleTypeListImpl arcroleTypes = new BindedArcroleTypeListImpl();
    XBRLDocumentList schemas = getIncludedAndSelfSchemas(xmlSchema);
    
    int size = schemas.size();
    for (int i=0; i<size; i++)
      arcroleTypes.add(((XMLSchema)schemas.get(i)).getArcroleTypes());
    
    return arcroleTypes;
  }

  /**
   * Obtain the list of the declared simpletypes and the simpletypes defined in 
   * the included schemas in this schema.
   * <br>
   * If the given schema does not have the included schemas, this method simply 
   * returns the list of the simpletypes defined in this schema.
   * 
   * @param xmlSchema XMLSchema object whose merged simpletypes to return.
   * @return List for the result.
   */
  public static final SimpleTypeList getMergedSimpleTypes(XMLSchema xmlSchema) {
    if (xmlSchema.getIncludedSchemas().size() == 0)
      return xmlSchema.getSimpleTypes();
    
    BindedSimpleTypeListImpl simpleTypes = new BindedSimpleTypeListImpl();
    XBRLDocumentList schemas = getIncludedAndSelfSchemas(xmlSchema);
    
    int size = schemas.size();
    for (int i=0; i<size; i++)
      simpleTypes.add(((XMLSchema)schemas.get(i)).getSimpleTypes());
    
    return simpleTypes;
  }
  
  /**
   * Obtain the list of the declared contenttypes and the contenttypes defined 
   * in the included schemas in this schema.
   * <br>
   * If the given schema does not have the included schemas, this method simply 
   * returns the list of the contenttypes defined in this schema.
   * 
   * @param xmlSchema XMLSchema object whose merged contenttypes to return.
   * @return List for the result.
   */
  public static final ContentTypeList getMergedContentTypes(XMLSchema xmlSchema) {
    if (xmlSchema.getIncludedSchemas().size() == 0)
      return xmlSchema.getContentTypes();
    
    BindedContentTypeListImpl contentTypes = new BindedContentTypeListImpl();
    XBRLDocumentList schemas = getIncludedAndSelfSchemas(xmlSchema);
    
    int size = schemas.size();
    for (int i=0; i<size; i++)
      contentTypes.add(((XMLSchema)schemas.get(i)).getContentTypes());
    
    return contentTypes;
  }

  /**
   * Obtain the list of the declared group declarations and the group 
   * declarations defined in the included schemas in this schema.
   * <br>
   * If the given schema does not have the included schemas, this method simply 
   * returns the list of the group declarations defined in this schema.
   * 
   * @param xmlSchema XMLSchema object whose merged group declarations to return.
   * @return List for the result.
   */
  public static final GroupDeclList getMergedGroupDecls(XMLSchema xmlSchema) {
    if (xmlSchema.getIncludedSchemas().size() == 0)
      return xmlSchema.getGroupDecls();
    
    BindedGroupDeclListImpl groupDecls = new BindedGroupDeclListImpl();
    XBRLDocumentList schemas = getIncludedAndSelfSchemas(xmlSchema);
    
    int size = schemas.size();
    for (int i=0; i<size; i++)
      groupDecls.add(((XMLSchema)schemas.get(i)).getGroupDecls());
    
    return groupDecls;
  }
  
  /**
   * Obtain the list of the declared attribute group declarations and the 
   * attribute group declarations defined in the included schemas in this schema.
   * <br>
   * If the given schema does not have the included schemas, this method simply 
   * returns the list of the attribute group declarations defined in this schema.
   * 
   * @param xmlSchema XMLSchema object whose merged attribute group declarations to return.
   * @return List for the result.
   */
  public static final AttrGroupDeclList getMergedAttrGroupDecls(XMLSchema xmlSchema) {
    if (xmlSchema.getIncludedSchemas().size() == 0)
      return xmlSchema.getAttrGroupDecls();
    
    BindedAttrGroupDeclListImpl agDecls = new BindedAttrGroupDeclListImpl();
    XBRLDocumentList schemas = getIncludedAndSelfSchemas(xmlSchema);
    
    int size = schemas.size();
    for (int i=0; i<size; i++)
      agDecls.add(((XMLSchema)schemas.get(i)).getAttrGroupDecls());
    
    return agDecls;
  }
  
  /**
   * Obtain the list of the base schemas that the given schema defines and the 
   * base schemas defined in the included schemas in this schema.
   * <br>
   * If the given schema does not have the included schemas, this method simply 
   * returns the list of the base schemas defined in this schema.
   * 
   * @param xmlSchema XMLSchema object whose merged base schemas to return.
   * @return List for the result.
   */
  public static final XBRLDocumentList getMergedBaseSchemas(XMLSchema xmlSchema) {
    if (xmlSchema.getIncludedSchemas().size() == 0)
      return xmlSchema.getBaseSchemas();
    
    BindedXBRLDocumentListImpl baseSchemas = new BindedXBRLDocumentListImpl();
    XBRLDocumentList schemas = getIncludedAndSelfSchemas(xmlSchema);
    
    int size = schemas.size();
    for (int i=0; i<size; i++)
      baseSchemas.add(((XMLSchema)schemas.get(i)).getBaseSchemas());
    
    return baseSchemas;
  }
  
  /**
   * Obtain the list of the linkbases that the given schema defines and the 
   * linkbases defined in the included schemas in this schema.
   * <br>
   * If the given schema does not have the included schemas, this method simply 
   * returns the list of the linkbases defined in this schema.
   * 
   * @param xmlSchema XMLSchema object whose merged linkbases to return.
   * @param linkbaseType Kind of linkbases to return.
   * @return List for the result.
   */
  public static final XBRLDocumentList getMergedLinkbases(XMLSchema xmlSchema, short linkbaseType) {
    if (xmlSchema.getIncludedSchemas().size() == 0)
      return xmlSchema.getLinkbases(linkbaseType);
    
    BindedXBRLDocumentListImpl linkbases = new BindedXBRLDocumentListImpl();
    XBRLDocumentList schemas = getIncludedAndSelfSchemas(xmlSchema);
    
    int size = schemas.size();
    for (int i=0; i<size; i++)
      linkbases.add(((XMLSchema)schemas.get(i)).getLinkbases(linkbaseType));
    
    return linkbases;
  }

  /**
   * Find and return the first roletype object that is same as the uri of the 
   * given roletype. This method searches for the roletype object in this 
   * schema and in the included schemas defined earlier. This method gives 
   * the roletype object in this schema the highest priority regardless of 
   * the definition of the included schemas in this schema.
   * 
   * @param xmlSchema XMLSchema object to be searched.
   * @param roleURI String for the role uri.
   * @return RoleType object with the specified role uri.
   */
  public static final RoleType getMergedRoleTypeByRoleURI(XMLSchema xmlSchema, String roleURI) {
    if (xmlSchema.getIncludedSchemas().size() == 0)
      return xmlSchema.getRoleTypeByRoleURI(roleURI);
    
    XBRLDocumentList schemas = getIncludedAndSelfSchemas(xmlSchema);
    
    int size = schemas.size();
    RoleType roleType = null;
    // The order comes from getIncludedAndSelfSchemas, so the given schema is searched before any
    // included one and the first non-null match wins. A later definition with the same role URI is
    // never returned.
    for (int i=0; i<size; i++) {
      roleType = ((XMLSchema)schemas.get(i)).getRoleTypeByRoleURI(roleURI);
      if (roleType != null)
        return roleType;
    }
    
    return null;
  }
  
  /**
   * Find and return the first arcroletype object that is same as the uri of the 
   * given arcroletype. This method searches for the arcroletype object in this 
   * schema and in the included schemas defined earlier. This method gives 
   * the arcroletype object in this schema the highest priority regardless of 
   * the definition of the included schemas in this schema.
   * 
   * @param xmlSchema XMLSchema object to be searched.
   * @param arcroleURI String for the role uri.
   * @return ArcroleType object with the specified role uri.
   */
  public static final ArcroleType getMergedArcroleTypeByArcroleURI(XMLSchema xmlSchema, String arcroleURI) {
    if (xmlSchema.getIncludedSchemas().size() == 0)
      return xmlSchema.getArcroleTypeByArcroleURI(arcroleURI);
    
    XBRLDocumentList schemas = getIncludedAndSelfSchemas(xmlSchema);
    
    int size = schemas.size();
    ArcroleType arcroleType = null;
    // Same first-match rule as getMergedRoleTypeByRoleURI: self first, then includes depth-first.
    for (int i=0; i<size; i++) {
      arcroleType = ((XMLSchema)schemas.get(i)).getArcroleTypeByArcroleURI(arcroleURI);
      if (arcroleType != null)
        return arcroleType;
    }
    
    return null;
  }

  /**
   * Find and return the first simpletype object that is same as the name of the 
   * given simpletype. This method searches for the simpletype object in this 
   * schema and in the included schemas defined earlier. This method gives 
   * the simpletype object in this schema the highest priority regardless of 
   * the definition of the included schemas in this schema.
   * 
   * @param xmlSchema XMLSchema object to be searched.
   * @param name String for the simpletype name.
   * @return SimpleType object with the specified name.
   */
  public static final SimpleType getMergedSimpleTypeByName(XMLSchema xmlSchema, String name) {
    if (xmlSchema.getIncludedSchemas().size() == 0)
      return xmlSchema.getSimpleTypeByName(name);
    
    XBRLDocumentList schemas = getIncludedAndSelfSchemas(xmlSchema);
    
    int size = schemas.size();
    SimpleType sType = null;
    // First match wins in self-then-includes order, so a simple type of the same name in an
    // included schema is shadowed.
    for (int i=0; i<size; i++) {
      sType = ((XMLSchema)schemas.get(i)).getSimpleTypeByName(name);
      if (sType != null)
        return sType;
    }
    
    return null;
  }
  
  /**
   * Find and return the first contenttype object that is same as the name of the 
   * given contenttype. This method searches for the contenttype object in this 
   * schema and in the included schemas defined earlier. This method gives 
   * the contenttype object in this schema the highest priority regardless of 
   * the definition of the included schemas in this schema.
   * 
   * @param xmlSchema XMLSchema object to be searched.
   * @param name String for the contenttype name.
   * @return ContentType object with the specified name.
   */
  public static final ContentType getMergedContentTypeByName(XMLSchema xmlSchema, String name) {
    if (xmlSchema.getIncludedSchemas().size() == 0)
      return xmlSchema.getContentTypeByName(name);
    
    XBRLDocumentList schemas = getIncludedAndSelfSchemas(xmlSchema);
    
    int size = schemas.size();
    ContentType cType = null;
    // First match wins in self-then-includes order, so a content type of the same name in an
    // included schema is shadowed.
    for (int i=0; i<size; i++) {
      cType = ((XMLSchema)schemas.get(i)).getContentTypeByName(name);
      if (cType != null)
        return cType;
    }
    
    return null;
  }
  
  
  /**
   * @param elemDecl Tuple element to be examined.
   * @return True if there is a sub-tree element for the tuple element which 
   *         is abstract.
   */
  public static final boolean containsAbstractElementsInTuple(ElementDecl elemDecl) {
    // Only tuple declarations are examined, so items always give false. The declaration's own
    // content type is checked first, then the named type.
    if (!elemDecl.isTupleDecl())
      return false;
    
    ContentType cType = elemDecl.getContentType();
    if (cType != null && containsAbstractElements(cType))
      return true;
    
    // Check inheritance for a complex type.
    XMLSchema xSchema      = elemDecl.getOwnerXMLSchema();
    TaxonomySet set        = xSchema.getOwnerTaxonomySet();
    String      typeNsUri  = elemDecl.getTypeNamespaceURI();
    String      typeLocalN = elemDecl.getTypeLocalName();
    
    // The included-schema search runs only for an owner schema that getAllSchemas does not list,
    // so a listed schema is searched through the set alone.
    if (typeNsUri != null && typeLocalN != null) {
      
      // Search the references schemas and imported schemas.
      if (containsAbstractElements(set, typeNsUri, typeLocalN))
        return true;
      
      // Search included schemas of the given schema.
      if ((!set.getAllSchemas().contains(xSchema)) 
          && containsAbstractElements(xSchema, typeNsUri, typeLocalN))
        return true;
    }
    
    return false;
  }
  
  private static final boolean containsAbstractElements(ContentType cType) {
    // only complex content (type 2) has a model group
    if (cType.getContentType() != ContentType.CONTENT_TYPE_COMPLEX)
      return false;
    
    // A complex content without a model group gives false.
    ModelGroup mGroup = ((ComplexContent)cType).getModelGroup();
    if (mGroup != null)
      return containsAbstractElements(mGroup);
    
    return false;
  }
  
  private static final boolean containsAbstractElements(ModelGroup mGroup) {
    ParticleList plist = mGroup.getParticlesEx();
    Particle part;
    GroupRef gRef;
    GroupDecl gDecl;
    ModelGroup tmpGroup;
    ElementDecl eDecl;
    
    int size = plist.size();
    for (int i=0; i<size; i++) {
      // Codes 1 to 3 are nested model groups, 4 an element reference, 5 a local element
      // declaration and 7 a group reference. Any other particle type is passed over and cannot
      // make the result true.
      part = plist.get(i);
      
      // 1, 2, 3: nested model groups
      if (part.getParticleType() == Particle.PARTICLE_TYPE_CHOICE
          || part.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE
          || part.getParticleType() == Particle.PARTICLE_TYPE_ALL) {
        
        if (containsAbstractElements((ModelGroup)part))
          return true;
        
      } else if (part.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF) { // element reference
        
        // An element reference with an unresolved declaration counts as not abstract.
        eDecl = ((ElementRef)part).getElementDecl();
        if (eDecl != null && eDecl.isAbstract())
          return true;
        
      } else if (part.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_DECL) { // element declaration
        
        eDecl = (ElementDecl)part;
        if (eDecl.isAbstract())
          return true;
        
      } else if (part.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF) { // group reference
        
        // A group reference is followed into the declaration's model group, so abstract elements
        // inside a named group are found. An unresolved group, or one with no model group, adds
        // nothing.
        gRef = (GroupRef)part;
        gDecl = gRef.getGroupDecl();
        if (gDecl != null) {
          tmpGroup = gDecl.getModelGroup();
          if (tmpGroup != null && containsAbstractElements(tmpGroup))
            return true;
        }

      }
    }
    
    return false;
  }
  
  /**
   * Looks up the one schema the set holds for the namespace and searches it together with its
   * includes.
   */
  private static final boolean containsAbstractElements(TaxonomySet owner, String nsUri, String localName) {
    XMLSchema xSchema = owner.getXMLSchema(nsUri);
    if (xSchema == null)
      return false;
    
    ContentType cType = getMergedContentTypeByName(xSchema, localName);
    if (cType != null && containsAbstractElements(cType))
      return true;
    
    return false;
  }
  
  /**
   * Same search, limited to the given schema and its descendants.
   */
  private static final boolean containsAbstractElements(XMLSchema owner, String nsUri, String localName) {
    XMLSchema xSchema = owner.getDescendantOrSelfSchema(nsUri);
    if (xSchema == null)
      return false;
    
    ContentType cType = getMergedContentTypeByName(xSchema, localName);
    if (cType != null && containsAbstractElements(cType))
      return true;
    
    return false;
  }
  
  
  /**
   * This method checks if the specified type namespace and local name is for 
   * the numeric type defined in the XBRL instance document namespace.
   * 
   * @param typeNamespaceURI String for the namespace uri.
   * @param typeLocalName String for the local name.
   * @return boolean value representing such situation or not.
   */
  public static final boolean isNumericType(String typeNamespaceURI, String typeLocalName) {
    // A null name or namespace gives false before either lookup runs.
    return ((typeNamespaceURI != null) && (typeLocalName != null)
             && XBRLStringManager.isXbrlInsNsURI(typeNamespaceURI) 
                && XBRLStringManager.isNumericType(typeLocalName));
  }
  
  /**
   * This method checks if the specified type namespace and local name is for 
   * the non-numeric type defined in the XBRL instance document namespace.
   * 
   * @param typeNamespaceURI String for the namespace uri.
   * @param typeLocalName String for the local name.
   * @return boolean value representing such situation or not.
   */
  public static final boolean isNonNumericType(String typeNamespaceURI, String typeLocalName) {
    return ((typeNamespaceURI != null) && (typeLocalName != null)
             && XBRLStringManager.isXbrlInsNsURI(typeNamespaceURI) 
                && XBRLStringManager.isNonNumericType(typeLocalName));
  }
  
  /**
   * @param elemDecl ElementDecl object with search target.
   * @return True for the item element in the XBRL Instance Document namespace.
   */
  public static final boolean isItemElementDecl(ElementDecl elemDecl) {
    // The including schema's target namespace is used, so an item declared in a schema included
    // into the XBRL instance namespace also counts.
    final String TGT_NS_URI = 
                 elemDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
    final String NAME = elemDecl.getName();
    
    return ((XBRLStringManager.isXbrlInsNsURI(TGT_NS_URI)) 
             && ("item".equals(NAME)));
  }
  
  /**
   * @param elemDecl ElementDecl object with search target.
   * @return True for the tuple element in the XBRL Instance Document namespace.
   */
  public static final boolean isTupleElementDecl(ElementDecl elemDecl) {
    // The including schema's target namespace is used, so a tuple declared in a schema included
    // into the XBRL instance namespace also counts.
    final String TGT_NS_URI = 
                 elemDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
    final String NAME = elemDecl.getName();
    
    return ((XBRLStringManager.isXbrlInsNsURI(TGT_NS_URI)) 
             && ("tuple".equals(NAME)));
  }
  
  /**
   * Checks if the specified derivedType object is defined as global or not.
   * 
   * @param derivedType DerivedType object with the check target.
   * @return True for the global derived type, false otherwise.
   */
  public static final boolean isGlobal(DerivedType derivedType) {
    // Only the owner schema's top-level lists are checked. Types held in included schemas, and
    // DerivedTypes that are neither ContentType nor SimpleType, give false.
    final XMLSchema XML_SCHEMA = derivedType.getOwnerXMLSchema();
    
    if (derivedType instanceof ContentType) {
      ContentType cType = (ContentType)derivedType;
      return XML_SCHEMA.getContentTypes().contains(cType);
      
    } else if (derivedType instanceof SimpleType) {
      SimpleType sType = (SimpleType)derivedType;
      return XML_SCHEMA.getSimpleTypes().contains(sType);
    }
    
    return false;
  }
  
  /**
   * Checks if the specified element object is defined as global or not.
   * 
   * @param element Element object with the check target.
   * @return True for the global element, false otherwise.
   */
  public static final boolean isGlobal(Element element) {
    // Global means the parent element is xs:schema. A parent that is not an element, such as the
    // document node, gives false.
    Element parent = 
            ((element.getParentNode().getNodeType() == Node.ELEMENT_NODE) 
              ? (Element)element.getParentNode() : null);
    if (parent != null) {
      final String PARENT_NS_URI = parent.getNamespaceURI();
      final String PARENT_LNAME  = parent.getLocalName();
      
      return (XBRLStringManager.isXmlSchemaNsURI(PARENT_NS_URI) 
               && "schema".equals(PARENT_LNAME));
    }
    
    return false;
  }
  
  
  /**
   * Obtain the type of the given element object from the taxonomy set or a 
   * single taxonomy document that defines the given element object.
   * <br>
   * This method returns null instead of finding an inappropriate type. In 
   * such situation, this method will return the detected type if the type 
   * defintions exist in more than one taxonomy document and this method 
   * fails to detect the one that the given element refers to.
   * 
   * @param elemDecl ElementDecl object whose type to return.
   * @return DerivedType object representing the type of the given element declaration.
   */
  public static DerivedType getType(ElementDecl elemDecl) {
    // The content type is tried first, so a declaration resolving to both kinds reports its
    // content type.
    DerivedType derivedType = getContentType(elemDecl);
    if (derivedType == null)
      derivedType = getSimpleType(elemDecl);
    
    return derivedType;
  }
  
  /**
   * Obtain the type of the given element name from the taxonomy set. This 
   * method does not resolve equivalent element object that the given taxonomy 
   * set may have in addition to the models of <i>getType(ElementDecl)</i>.
   * 
   * @param owner TaxonomySet object holding this element declaration object.
   * @param nsUri String for the namespace uri.
   * @param name String for the local name.
   * @return DerivedType object representing the type of the given element declaration.
   */
  public static DerivedType getType(TaxonomySet owner, String nsUri, String name) {
    // Either name being null gives null without any lookup.
    if (nsUri != null && name != null) {
      DerivedType derivedType = getContentType(owner, nsUri, name);
      if (derivedType == null)
        derivedType = getSimpleType(owner, nsUri, name);
    
      return derivedType;
      
    } else
      return null;
  }


  /**
   * Obtain the type of the given element object from the taxonomy set or a 
   * single taxonomy document that defines the given element object.
   * <br>
   * This method returns null instead of finding an inappropriate type. In 
   * such situation, this method will return the detected type if the type 
   * defintions exist in more than one taxonomy document and this method 
   * fails to detect the one that the given element refers to.
   * 
   * @param elemDecl ElementDecl object whose type to return.
   * @return SimpleType object representing the type of the given element declaration.
   */
  public static SimpleType getSimpleType(ElementDecl elemDecl) {
    
    // Obtain the simple type definition for the element declaration.
    String      typeNsUri  = elemDecl.getTypeNamespaceURI();
    String      typeLocalN = elemDecl.getTypeLocalName();
    SimpleType  sType      = elemDecl.getSimpleType();
    
    // With a type name present, the result comes only from the lookups below and is null if both
    // fail. The declaration's own simple type is returned only when the type name is missing.
    if (typeNsUri != null && typeLocalN != null) {
      // Search the references schemas and imported schemas.
      XMLSchema xSchema = elemDecl.getOwnerXMLSchema();
      TaxonomySet set = xSchema.getOwnerTaxonomySet();
      sType = getSimpleType(set, typeNsUri, typeLocalN);
      
      // Search included schemas of the given schema.
      if ((sType == null) && (!set.getAllSchemas().contains(xSchema))) {
        sType = getSimpleType(xSchema, typeNsUri, typeLocalN);
      }
    }
    
    return sType;
  }
  
  /**
   * Obtain the simple type with the specified name from the taxonomy set.
   * 
   * @param owner TaxonomySet object holding this element declaration object.
   * @param nsUri String for the namespace uri.
   * @param name String for the local name.
   * @return SimpleType object with the specified name.
   */
  public static final SimpleType getSimpleType(TaxonomySet owner, String nsUri, String name) {
    if (nsUri == null || name == null)
      return null;
    
    XMLSchema xSchema = owner.getXMLSchema(nsUri);
    if (xSchema != null) {
      SimpleType sType = getMergedSimpleTypeByName(xSchema, name);
      if (sType != null)
        return sType;
    }
    
    return null;
  }
  
  /**
   * Obtain the simple type with the specified name from the XMLSchema object.
   * 
   * @param xSchema XMLSchema object holding this element declaration object.
   * @param nsUri String for the namespace uri.
   * @param name String for the local name.
   * @return SimpleType object with the specified name.
   */
  public static final SimpleType getSimpleType(XMLSchema xSchema, String nsUri, String name) {
    if (nsUri == null || name == null)
      return null;
    
    XMLSchema xs = xSchema.getDescendantOrSelfSchema(nsUri);
    if (xs != null) {
      SimpleType sType = getMergedSimpleTypeByName(xs, name);
      if (sType != null)
        return sType;
    }
    
    return null;
  }
  
  /**
   * Obtain the type of the given element object from the taxonomy set or a 
   * single taxonomy document that defines the given element object.
   * <br>
   * This method returns null instead of finding an inappropriate type. In 
   * such situation, this method will return the detected type if the type 
   * defintions exist in more than one taxonomy document and this method 
   * fails to detect the one that the given element refers to.
   * 
   * @param elemDecl ElementDecl object whose type to return.
   * @return ContentType object representing the type of the given element declaration.
   */
  public static ContentType getContentType(ElementDecl elemDecl) {
    
    // Obtain the content type definition for the element declaration.
    String      typeNsUri  = elemDecl.getTypeNamespaceURI();
    String      typeLocalN = elemDecl.getTypeLocalName();
    ContentType cType      = elemDecl.getContentType();
    
    // Same rule as getSimpleType: with a type name, the lookups replace the declaration's own
    // content type, and a failed lookup gives null.
    if (typeNsUri != null && typeLocalN != null) {
      
      // Search the references schemas and imported schemas.
      XMLSchema xSchema = elemDecl.getOwnerXMLSchema();
      TaxonomySet set = xSchema.getOwnerTaxonomySet();
      cType= getContentType(set, typeNsUri, typeLocalN);
      
      // Search included schemas of the given schema.
      if ((cType == null) && (!set.getAllSchemas().contains(xSchema))) {
        cType = getContentType(xSchema, typeNsUri, typeLocalN);
      }
    }
    
    return cType;
  }
  
  /**
   * Obtain the content type with the specified name from the taxonomy set.
   * 
   * @param owner TaxonomySet object holding this element declaration object.
   * @param nsUri String for the namespace uri.
   * @param name String for the local name.
   * @return ContentType object with the specified name.
   */
  public static final ContentType getContentType(TaxonomySet owner, String nsUri, String name) {
    if (nsUri == null || name == null)
      return null;
    
    XMLSchema xSchema = owner.getXMLSchema(nsUri);
    if (xSchema != null) {
      ContentType cType = getMergedContentTypeByName(xSchema, name);
      if (cType != null)
        return cType;
    }
    
    return null;
  }
  
  /**
   * Obtain the content type with the specified name from the XMLSchema object.
   * 
   * @param xSchema XMLSchema object holding this element declaration object.
   * @param nsUri String for the namespace uri.
   * @param name String for the local name.
   * @return ContentType object with the specified name.
   */
  public static final ContentType getContentType(XMLSchema xSchema, String nsUri, String name) {
    if (nsUri == null || name == null)
      return null;
    
    XMLSchema xs = xSchema.getDescendantOrSelfSchema(nsUri);
    if (xs != null) {
      ContentType cType = getMergedContentTypeByName(xs, name);
      if (cType != null)
        return cType;
    }
    
    return null;
  }
  
  
  /**
   * This method checks if the specified two element declarations have the same 
   * item type. Type names are compared first; otherwise the XBRL item kinds 
   * (monetary, shares, pure, QName, fraction) or the numeric property decide.
   * 
   * @param decl1 First ElementDecl object.
   * @param decl2 Another ElementDecl object for the comparison.
   * @return true for the same item type or derived item type. 
   */
  public static final boolean isItemTypeSame(ElementDecl decl1, ElementDecl decl2) {
    final String ITEM_TYPE_NS_URI_FROM_1 = getItemTypeNamespaceURI(decl1);
    final String ITEM_TYPE_LOCALNAME_FROM_1 = getItemTypeLocalName(decl1);
    final String ITEM_TYPE_NS_URI_FROM_2 = getItemTypeNamespaceURI(decl2);
    final String ITEM_TYPE_LOCALNAME_FROM_2 = getItemTypeLocalName(decl2);
    
    // Checking for the simple type names.
    if (XBRLUtils.equals(ITEM_TYPE_NS_URI_FROM_1, ITEM_TYPE_NS_URI_FROM_2)) {
      // Equal namespace and equal local name mean the same type. Within the XBRL instance
      // namespace two different names are always different types, so the kind comparison is
      // skipped. In any other case the kind decides.
      if (XBRLUtils.equals(ITEM_TYPE_LOCALNAME_FROM_1, ITEM_TYPE_LOCALNAME_FROM_2))
        return true;
      else if (XBRLStringManager.isXbrlInsNsURI(ITEM_TYPE_NS_URI_FROM_1))
        return false;
    }
    
    // Checking for the item type.
    final int ITEM_TYPE_1 = getItemType(decl1);
    final int ITEM_TYPE_2 = getItemType(decl2);
    
    // Example: two declarations both reporting monetary give 1 and 1 and match. A monetary one
    // against one with code 0 matches only if both give the same isNumericItemDecl.
    if (ITEM_TYPE_1 <= 0 || ITEM_TYPE_2 <= 0)
      // at least one has no specific item kind; compare the numeric property.
      return (decl1.isNumericItemDecl() == decl2.isNumericItemDecl());
    else
      return (ITEM_TYPE_1 == ITEM_TYPE_2);
  }
  
  /**
   * A named type is used when the declaration has one. Otherwise the base of its content type
   * stands in, and null means neither exists. Both helpers decide on the local name, so the
   * namespace and local name always come from the same source.
   */
  private static final String getItemTypeNamespaceURI(ElementDecl elemDecl) {
    if (elemDecl.getTypeLocalName() != null)
      return elemDecl.getTypeNamespaceURI();
    
    ContentType cType = elemDecl.getContentType();
    if (cType != null && cType.getBaseLocalName() != null)
      return cType.getBaseNamespaceURI();
    
    return null;
  }
  
  private static final String getItemTypeLocalName(ElementDecl elemDecl) {
    if (elemDecl.getTypeLocalName() != null)
      return elemDecl.getTypeLocalName();
    
    ContentType cType = elemDecl.getContentType();
    if (cType != null && cType.getBaseLocalName() != null)
      return cType.getBaseLocalName();
    
    return null;
  }
  
  /**
   * Codes: 1 monetary, 2 shares, 3 pure, 4 QName, 5 fraction, 0 none of these. Checks run in this
   * order, so a declaration matching several kinds gets the lowest code.
   */
  private static final int getItemType(ElementDecl elemDecl) {
    if (elemDecl.isMonetaryItemDecl())
      return 1;
    else if (elemDecl.isSharesItemDecl())
      return 2;
    else if (elemDecl.isPureItemDecl())
      return 3;
    else if (elemDecl.isQNameItemDecl())
      return 4;
    else if (elemDecl.isFractionItemDecl())
      return 5;
    else
      return 0;
  }
  
  
  /**
   * This method checks the specified target object is included in the given 
   * set and modified or not.
   * 
   * @param target Object to be checked.
   * @param modifications Set to be searched.
   * @return True if the given target is included in the set and modified.
   */
  public static final boolean isModified(Object target, Set modifications) {
    // Objects that do not implement ModificationStatus always count as unmodified.
    if (target instanceof ModificationStatus)
      return ((ModificationStatus)target).isModified(modifications);
    
    return false;
  }
  
  /**
   * This method sets the modification status of the given object to the 
   * specified value.
   * 
   * @param target Object to be checked.
   * @param status true for editing(modified), false otherwise.
   * @param modifications Set to be searched.
   */
  public static final void setModified(Object target, boolean status, Set modifications) {
    // Objects that do not implement ModificationStatus are left unchanged.
    if (target instanceof ModificationStatus)
      ((ModificationStatus)target).setModified(status, modifications);
  }
  
  /**
   * This method checks if the type of the specified type name is modified or not.
   * 
   * @param owner TaxonomySet object which may include the given type name.
   * @param typeNsUri String for the namespace uri.
   * @param typeLocalN String for the local name.
   * @return true for the modified type.
   */
  public static final boolean isTypeModified(TaxonomySet owner, String typeNsUri, String typeLocalN) {
    // Only the schema holding the namespace is checked, not its includes. The content type is
    // checked before the simple type, and only types implementing DerivedTypeInt can report a
    // modification.
    if (typeNsUri == null || typeLocalN == null)
      return false;
    
    final XMLSchema XML_SCHEMA = owner.getXMLSchema(typeNsUri);
    if (XML_SCHEMA != null) {
      ContentType cType = XML_SCHEMA.getContentTypeByName(typeLocalN);
      if (cType instanceof DerivedTypeInt) {
        return isModified(cType, null);
      }
      
      SimpleType sType = XML_SCHEMA.getSimpleTypeByName(typeLocalN);
      if (sType instanceof DerivedTypeInt) {
        return isModified(sType, null);
      }
    }
    
    return false;
  }
  
  
  /**
   * This method returns a merged list, which list does contain the specified 
   * XMLSchema itself and the included schemas contained in the specified 
   * schema, of the schemas.
   * 
   * @param schema XMLSchema object with search target.
   * @return XBRLDocumentList object containing self and included schemas in the specified schema.
   */
  public static final XBRLDocumentList getIncludedAndSelfSchemas(XMLSchema schema) {
    final XBRLDocumentListImpl SCHEMAS = new XBRLDocumentListImpl();
    final Stack    embeddedSchemaStk   = new Stack();
    
    // Example: A includes B and C, and B includes D. The list is A, B, D, C.
    embedIncludedSchemas(schema, SCHEMAS, embeddedSchemaStk);
    
    return SCHEMAS;
  }
  
  /**
   * Walks the include graph depth-first and adds each schema before its own includes. The result
   * therefore starts with the given schema and then follows include declaration order. The stack
   * holds only the current path, which stops cycles such as A including B including A. The
   * contains check on the result keeps a schema reached by two different paths from being listed
   * twice.
   */
  private static final void embedIncludedSchemas(XMLSchema schema, XBRLDocumentListImpl schemas, Stack embedded) {
    // guard against cyclic includes
    if (embedded.contains(schema))
      return;
    
    embedded.push(schema);
    try {
      // embed itself.
      if (!schemas.contains(schema))
        schemas.add(schema);
      
      XBRLDocumentList includedSchemas = schema.getIncludedSchemas();
      
      int size = includedSchemas.size();
      for (int i=0; i<size; i++)
        embedIncludedSchemas((XMLSchema)includedSchemas.get(i), schemas, embedded);
      
    } finally {
      // Popping in finally keeps the stack equal to the current path even if a getter throws. A
      // schema is therefore refused only when it is its own ancestor, not merely because it was
      // seen before on another branch.
      embedded.pop();
    }
  }
  
  /**
   * This method returns a list of the parent schemas of the given XMLSchema 
   * which include the given XMLSchema.
   * 
   * @param schema XMLSchema object to be checked.
   * @return XBRLDocumentList object containing the XMLSchemas.
   */
  public static final XBRLDocumentList getIncludingSchemas(XMLSchema schema) {
    XBRLDocumentListImpl schemas = new XBRLDocumentListImpl();
    // Candidates are the parent schemas; only those listing this schema among their includes are
    // kept, each once.
    XBRLDocumentList contentSchemaLst = XBRLUtils.getParentSchemas(schema);
    
    final int SIZE = contentSchemaLst.size();
    XMLSchema contentSchema;
    for (int i=0; i <SIZE; i++) {
      contentSchema = (XMLSchema)contentSchemaLst.get(i);
      // check if contentSchema includes the given schema.
      if (contentSchema.getIncludedSchemas().contains(schema)) {
        if (!schemas.contains(contentSchema))
          schemas.add(contentSchema);
      }
    }
    
    return schemas;
  }
  
  
  /**
   * A hash map for element declarations. The key is the target namespace of 
   * each XMLSchema, and the value is a map from element name to ElementDecl object.
   * 
   * @param owner TaxonomySet object containing the element declarations.
   * @return Map object containing element decl objects.
   */
  public static final Map createElementDeclMap(TaxonomySet owner, String xbrlSchemaLocation) {
    return createElementDeclMap(owner, false, xbrlSchemaLocation);
  }
  
  /**
   * A hash map for element declarations. The key is the target namespace of 
   * each XMLSchema, and the value is a map from element name to ElementDecl object.
   * 
   * @param owner TaxonomySet object containing the element declarations.
   * @param embedBuiltinElementDecls boolean value for embedding builtin element declarations.
   * @return Map object containing element decl objects.
   */
  public static final Map createElementDeclMap(TaxonomySet owner, boolean embedBuiltinElementDecls, String xbrlSchemaLocation) {
    // map: namespace uri -> map((element name -> ElementDecl)
    final Map elementDeclMap = new HashMap(XBRLUtils.getTotalElementDeclCount(owner));
    Map namespaceMap;
    ElementDeclList elementDecls;
    
    // Schemas are visited in getAllSchemas order and the first declaration of a name wins. A later
    // schema with the same namespace cannot replace it. Included schemas are keyed by the
    // including schema's target namespace, and a null namespace is a valid HashMap key.
    final XBRLDocumentList schemas = owner.getAllSchemas();
    final int SIZE_SCHEMAS = schemas.size();
    XMLSchema xmlSchema;
    String namespaceURI;
    int size;
    ElementDecl decl;
    String name;
    for (int i=0; i<SIZE_SCHEMAS; i++) {
      xmlSchema    = (XMLSchema)schemas.get(i);
      namespaceURI = xmlSchema.getTargetNamespaceOfIncludingSchema();
      
      // Create a new hash map for each namespace.
      namespaceMap = (Map)elementDeclMap.get(namespaceURI);
      if (namespaceMap == null) {
        namespaceMap = new HashMap();
        elementDeclMap.put(namespaceURI, namespaceMap);
      }
      
      // Search all element declarations in xmlSchema.
      elementDecls = xmlSchema.getElementDecls();
      size         = elementDecls.size();
      for (int j=0; j<size; j++) {
        decl = elementDecls.get(j);
        
        // Add this element declaration to the map.
        name = decl.getName();
        // Declarations without a name are left out of the map.
        if (name != null && !namespaceMap.containsKey(name))
          namespaceMap.put(name, decl);
      }
    }
    
    // Embed built-in schemas.
    if (embedBuiltinElementDecls)
      embedBuiltinElementDecls(elementDeclMap, owner, xbrlSchemaLocation);
    
    return elementDeclMap;
  }
  
  private static final void embedBuiltinElementDecls(Map elementDeclMap, TaxonomySet owner, String xbrlSchemaLocation) {
    final XBRLValidator VALIDATOR = XBRLUtils.getValidator(owner);
    final SchemaCorpus crpBuiltin = (VALIDATOR != null) 
                                     ? VALIDATOR.getStdSchemaCorpus()
                                     : XBRLValidator.getXBRLSchemaCorpus(
                                     xbrlSchemaLocation);
    int schemaCount, declCount;
    int schemaId, nsId, declId;
    
    // Only the first schema of the built-in corpus is examined.
    schemaId   = crpBuiltin.getSchema(0);
    schemaCount= crpBuiltin.getNamespaceCountOfSchema(schemaId);
    for (int i=0; i<schemaCount; i++) {
      nsId = crpBuiltin.getNamespaceOfSchema(schemaId, i);
      // -1 marks an invalid id
      if (nsId != -1) {
        final String NS_URI = crpBuiltin.getNameOfNamespace(nsId);
        // Only namespaces accepted by isSkipSchemaUri are embedded; every other namespace of the
        // built-in corpus is left out.
        if (!XBRLStringManager.isSkipSchemaUri(NS_URI))
          continue;
        
        // Create a new hash map for each namespace.
        Map namespaceMap = (Map)elementDeclMap.get(NS_URI);
        if (namespaceMap == null) {
          namespaceMap = new HashMap();
          elementDeclMap.put(NS_URI, namespaceMap);
        }
        
        // Create a dummy xml schema to embed the built-in element declarations.
        XMLSchema builtinSchema = null;
        
        // Search builtin element declarations in xs, xbrli, ...
        declCount = crpBuiltin.getElemCountOfNamespace(nsId);
        for (int j=0; j<declCount; j++) {
          declId = crpBuiltin.getElemOfNamespace(nsId, j);
          if (declId != -1) {
            final String NAME = crpBuiltin.getNameOfElem(declId);
            
            // Add this element declaration to the map, if it does not exist in the map.
            if (NAME != null) {
              // A name already taken by a taxonomy declaration is kept, so built-in entries only
              // fill gaps.
              if (!namespaceMap.containsKey(NAME)) {
                // The placeholder schema is created lazily, once per namespace, and only when at
                // least one name is missing. Its system id is the default for that namespace.
                if (builtinSchema == null) {
                  builtinSchema = owner.createXMLSchema();
                  builtinSchema.setTargetNamespace(NS_URI);
                  builtinSchema.setSystemId(XBRLStringManager.getDefaultSystemId(NS_URI));
                }
                final ElementDecl DECL = builtinSchema.createElementDecl();
                builtinSchema.addElementDecl(DECL);
                DECL.setName(NAME);
                DECL.setId(crpBuiltin.getIdOfElem(declId));
                
                namespaceMap.put(NAME, DECL);
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * A hash map for group declarations. The key is the target namespace of 
   * each XMLSchema, and the value is a map from group name to GroupDecl object.
   * 
   * @param owner TaxonomySet object containing the group declarations.
   * @return Map object containing group decl objects.
   */
  public static final Map createGroupDeclMap(TaxonomySet owner) {
    // map: namespace uri -> map((group name -> GroupDecl)
    final Map groupDeclMap = new HashMap();
    Map namespaceMap;
    GroupDeclList groupDecls;
    
    final XBRLDocumentList schemas = owner.getAllSchemas();
    final int SIZE_SCHEMAS = schemas.size();
    XMLSchema xmlSchema;
    String namespaceURI;
    int size;
    GroupDecl decl;
    String name;
    // Same keying and first-wins rule as createElementDeclMap, for group declarations.
    for (int i=0; i<SIZE_SCHEMAS; i++) {
      xmlSchema    = (XMLSchema)schemas.get(i);
      namespaceURI = xmlSchema.getTargetNamespaceOfIncludingSchema();
      
      // Create a new hash map for each namespace.
      namespaceMap = (Map)groupDeclMap.get(namespaceURI);
      if (namespaceMap == null) {
        namespaceMap = new HashMap();
        groupDeclMap.put(namespaceURI, namespaceMap);
      }
      
      // Search all group declarations in xmlSchema.
      groupDecls = xmlSchema.getGroupDecls();
      size       = groupDecls.size();
      for (int j=0; j<size; j++) {
        decl = groupDecls.get(j);
        
        // Add this group declaration to the map.
        name = decl.getName();
        if (name != null && !namespaceMap.containsKey(name))
          namespaceMap.put(name, decl);
      }
    }
    
    return groupDeclMap;
  }
  
  /**
   * A hash map for attribute group declarations. The key is the target 
   * namespace of each XMLSchema, and the value is a map from attribute group 
   * name to AttrGroupDecl object.
   * 
   * @param owner TaxonomySet object containing the attribute group declarations.
   * @return Map object containing attribute group decl objects.
   */
  public static final Map createAttrGroupDeclMap(TaxonomySet owner) {
    // map: namespace uri -> map((attribute group name -> AttrGroupDecl)
    final Map attrGroupDeclMap = new HashMap();
    Map namespaceMap;
    AttrGroupDeclList attrGroupDecls;
    
    final XBRLDocumentList schemas = owner.getAllSchemas();
    final int SIZE_SCHEMAS = schemas.size();
    XMLSchema xmlSchema;
    String namespaceURI;
    int size;
    AttrGroupDecl decl;
    String name;
    // Same keying and first-wins rule as createElementDeclMap, for attribute group declarations.
    for (int i=0; i<SIZE_SCHEMAS; i++) {
      xmlSchema    = (XMLSchema)schemas.get(i);
      namespaceURI = xmlSchema.getTargetNamespaceOfIncludingSchema();
      
      // Create a new hash map for each namespace.
      namespaceMap = (Map)attrGroupDeclMap.get(namespaceURI);
      if (namespaceMap == null) {
        namespaceMap = new HashMap();
        attrGroupDeclMap.put(namespaceURI, namespaceMap);
      }
      
      // Search all attribute group declarations in xmlSchema.
      attrGroupDecls = xmlSchema.getAttrGroupDecls();
      size           = attrGroupDecls.size();
      for (int j=0; j<size; j++) {
        decl = attrGroupDecls.get(j);
        
        // Add this attribute group declaration to the map.
        name = decl.getName();
        if (name != null && !namespaceMap.containsKey(name))
          namespaceMap.put(name, decl);
      }
    }
    
    return attrGroupDeclMap;
  }
  
  
  /**
   * This method updates the given SchemaCorpus with the schemas listed in the 
   * given namespace and location pairs.
   * 
   * @param namespaceAndLocations String for namespace(s) followed by the locations of the name.xsd file.
   * @param importerURI String for the file path of the importer.
   * @param compiler SchemaCompiler object for the compile for the additional schemas.
   * @param pool XMLSchemaPool object for saving the compiled schema corpus.
   * @param crp SchemaCorpus object for the current schema corpus.
   * @param xbrlSchemaLocation XBRL Standard Schema file path.
   * @return SchemaCorpus object with the latest schema information.
   */
  public static final SchemaCorpus updateSchemaCorpus(
      String namespaceAndLocations, String importerURI, SchemaCompiler compiler,
      XMLSchemaPool pool, SchemaCorpus crp, String xbrlSchemaLocation) {
    
    // No input yields null, the same value returned when nothing new needs compiling.
    if (namespaceAndLocations == null || namespaceAndLocations.length() == 0)
      return null;
    
    final String[] NAMESPCES_AND_LOCATIONS 
                    = Utils.split(namespaceAndLocations);
    
    // Tokens alternate namespace and location. Example: "nsA a.xsd nsB b.xsd" gives two pairs.
    // With an odd token count, the integer division drops the last unpaired token.
    final int SIZE_LOCATIONS = NAMESPCES_AND_LOCATIONS.length/2;
    String[] namespaces = new String[SIZE_LOCATIONS];
    String[] locations  = new String[SIZE_LOCATIONS];
    
    for (int i=0; i<SIZE_LOCATIONS; i++) {
      namespaces[i] = NAMESPCES_AND_LOCATIONS[i*2];
      locations[i]  = NAMESPCES_AND_LOCATIONS[i*2+1];
    }
    
    return updateSchemaCorpus(namespaces, locations, 
                                importerURI, compiler, pool, crp, xbrlSchemaLocation);
  }
  
  public static final SchemaCorpus updateSchemaCorpus(String[] namespaces, String[] locations, 
                                            String importerURI, SchemaCompiler compiler,
                                            XMLSchemaPool pool, SchemaCorpus crp, String xbrlSchemaLocation) {
    
    final EntityResolverEx RSVR = pool.getEntityResolver();
    
    final List ADDITIONAL_ISL = new ArrayList();
    final Set NEW_NAMESPACES  = new HashSet();
    
    try {

      InputSource tmpIsl;
      boolean isFirstTime = true;

      String importerShortBasePath = null;
      String refLocationStr;
      String nsUriStr;
      
      final int SIZE = namespaces.length;
      for (int i=0; i<SIZE; i++) {
        // A namespace is skipped when crp already holds it, when an earlier pair in this call
        // queued it, or when it is the XML Schema namespace. A null namespace is never recorded in
        // NEW_NAMESPACES, so it is not deduplicated here.
        nsUriStr    = namespaces[i];
        
        // Check if the given crp does not have a xsd with the nsUriStr.
        if ((containsSchema(crp, nsUriStr)) || 
            (nsUriStr != null && NEW_NAMESPACES.contains(nsUriStr))
              || XBRLStringManager.isXmlSchemaNsURI(nsUriStr))
          continue;
        
        // Set the short base path.
        if (isFirstTime) {
          // The base path is computed once, on the first namespace that actually needs loading. A
          // null importerURI gives a null base.
          importerShortBasePath = (importerURI == null) 
                                   ? null 
                                   : Utils.toShortDirectory(Utils.toAbsoluteURLString(importerURI));
          
          isFirstTime           = false;
        }
        
        refLocationStr = Utils.toAbsoluteURLString(importerShortBasePath, locations[i]);
        
        // first try to get input source from XBRLFiles.
        tmpIsl = XBRLFiles.getSchemaInputSource(nsUriStr, refLocationStr, xbrlSchemaLocation);
        
        // second try to get input source by the entity resolver.
        if (tmpIsl == null) {
          try {
            // An exception from the resolver drops only this namespace, so the remaining pairs are
            // still processed.
            tmpIsl = RSVR.resolveEntity(null, refLocationStr, nsUriStr);
          } catch (Exception ex) {
            // skip this namespace.
            continue;
          }
          if (tmpIsl == null) {
            tmpIsl = XBRLFilesNC.getSchemaInputSource(nsUriStr, refLocationStr, xbrlSchemaLocation);
          }
        }
        
        // third try to get input source by the default method.
        if (tmpIsl == null)
          tmpIsl = XMLUtils.createInputSource(refLocationStr);

        ADDITIONAL_ISL.add(tmpIsl);
        
        if (nsUriStr != null)
          NEW_NAMESPACES.add(nsUriStr);
        
      }
      
      // Skip if there is no imported or external schemas.
      if (ADDITIONAL_ISL.size() <= 0)
        return null;
      
      // Only the new schemas are compiled. The transcriber built over crp then appends them, so
      // the returned corpus holds crp's schemas plus the new ones.
      final InputSource[] ADDITIONAL_ISS  
                           = new InputSource[ADDITIONAL_ISL.size()];
      ADDITIONAL_ISL.toArray(ADDITIONAL_ISS);
      
      final SchemaCorpus CRP_ADDITIONAL 
                           = compiler.compile(ADDITIONAL_ISS, pool);
      
      final SchemaTranscriber TRANSCRIBER = new SchemaTranscriber(crp);
      TRANSCRIBER.append(CRP_ADDITIONAL);
      
      return TRANSCRIBER.toSchemaCorpus();
      
    } catch (Exception ex) {
      // Any failure while compiling or merging also yields null. A null result therefore does not
      // tell "nothing to add" apart from "failed", and the caller is left with crp in both cases.
      return null;
    }
    
  }
  
  /**
   * This method checks if the given schema corpus contains every schema 
   * namespace used by the given TaxonomySet object, including the namespaces 
   * of the set's own schema corpus.
   * 
   * @param corpus SchemaCorpus object to be checked.
   * @param set TaxonomySetImpl object with the schemas to be checked.
   * @return True if the given corpus contains all the schemas, false if 
   *         any schema is missing.
   */
  public static final boolean containsAllSchemas(SchemaCorpus corpus, TaxonomySetImpl set) {
    
    // namespaces that need not be in the corpus, or are already checked.
    final Set SKIP_SCHEMA_SET = new HashSet();
    // Copied so the shared static set is never altered. Namespaces are added to the copy as they
    // pass, so each is checked once.
    SKIP_SCHEMA_SET.addAll(XSC_SKIP_SCHEMA_SET);
    
    // check schemas.
    String nsUri;
    final XBRLDocumentList SCHEMA_LIST = set.getAllSchemas();
    
    final int SIZE_XMLSCHEMAS = SCHEMA_LIST.size();
    for (int i=0; i<SIZE_XMLSCHEMAS; i++) {
      nsUri = ((XMLSchema)SCHEMA_LIST.get(i)).getTargetNamespace();
      if (nsUri != null) {
        // Returns false at the first set schema whose namespace is neither skipped nor present in
        // corpus. Schemas without a target namespace are not checked.
        if (!SKIP_SCHEMA_SET.contains(nsUri) && !containsSchema(corpus, nsUri))
          return false;
        else
          SKIP_SCHEMA_SET.add(nsUri);
      }
    }
    
    // check builtins and imported schemas.
    final SchemaCorpus CRP_DTS = set.getSchemaCorpus();
    if (CRP_DTS != null) {
      // When the set uses the shared standard XBRL corpus, the ref namespace is not required in
      // the given corpus.
      if (CRP_DTS == XBRLSchema.getSchemaCorpus()) {
        SKIP_SCHEMA_SET.add("http://www.xbrl.org/2003/ref");
      }

      int schemaId, nsIndex;
      int size;
      
      size   = CRP_DTS.getSchemaCount();
      // Every namespace of every schema in the set's own corpus must also be found in the given
      // corpus, apart from skipped ones.
      for (int i=0; i<size; i++) {
        schemaId = CRP_DTS.getSchema(i);
        nsIndex  = CRP_DTS.getNamespaceCountOfSchema(schemaId);
        
        // search loaded namespaces in builtins.
        for (int j=0; j<nsIndex; j++) {
          nsUri = CRP_DTS.getNameOfNamespace(CRP_DTS.getNamespaceOfSchema(schemaId, j));
          if (nsUri != null) {
            if (!SKIP_SCHEMA_SET.contains(nsUri) && !containsSchema(corpus, nsUri))
              return false;
            else
              SKIP_SCHEMA_SET.add(nsUri);
          }
        }
      }
    }
    
    return true;
  }
  
  
  /**
   * Make up a list of all schema that are not actually in the DTS, 
   * either referenced by namespace or by schemaLocation.
   */
  public static final String getRequiredNonDtsSchemas(SchemaCorpus corpus, TaxonomySetImpl set) {
    // Collects alternating namespace and location entries, joined by spaces. This is the pair
    // layout that updateSchemaCorpus(String, ...) splits back into namespaces and locations.
    List retval = new ArrayList();
    
    // namespaces that need not be in the corpus, or are already checked.
    final Set SKIP_SCHEMA_SET = new HashSet();
    SKIP_SCHEMA_SET.addAll(XSC_SKIP_SCHEMA_SET);
    
    // check schemas.
    final XBRLDocumentList SCHEMA_LIST = set.getAllSchemas();
    final int SIZE_XMLSCHEMAS = SCHEMA_LIST.size();
    for (int i=0; i<SIZE_XMLSCHEMAS; i++) {
      final XMLSchema nextXmlSchema = (XMLSchema)SCHEMA_LIST.get(i);
      final String nsUri = nextXmlSchema.getTargetNamespace();
      final String loc = nextXmlSchema.getSystemId();
      // A schema lacking a namespace or a system id is neither reported nor marked as seen.
      if (nsUri != null && loc != null) {
        if (!SKIP_SCHEMA_SET.contains(nsUri) && !containsSchema(corpus, nsUri)) {
          retval.add(nsUri);
          retval.add(loc);
        }
        // The namespace is marked whether or not it was reported. Each namespace thus appears at
        // most once, with the first location seen, and DTS schemas come before schemaLocation
        // hints.
        SKIP_SCHEMA_SET.add(nsUri);
      }
    }
    
    // check the schemaLocation of all documents, which may reference other schemas than used.
    final XBRLDocumentList LINKBASES = XBRLUtils.getAllDocuments(set);
    final int SIZESCHEMASEXT = LINKBASES.size();
    for (int i=0; i<SIZESCHEMASEXT; i++) {
      final XBRLDocument nextLinkbase = LINKBASES.get(i);
      final String srcLoc = nextLinkbase.getSystemId();
      // The schemaLocation hint of every document is read in namespace/location pairs. Relative
      // locations are resolved against that document's system id.
      final String[] loc = Utils.split(nextLinkbase.getSchemaLocation());
      final int SIZE_LOCATIONS = loc.length/2;
      for (int j=0; j<SIZE_LOCATIONS; j++) {
        final String nsUri = loc[j*2];
        final String refLocationStr = Utils.toAbsoluteURIString(srcLoc, loc[j*2+1]);
        if (nsUri != null && refLocationStr != null) {
          if (!SKIP_SCHEMA_SET.contains(nsUri) && !containsSchema(corpus, nsUri)) {
            retval.add(nsUri);
            retval.add(refLocationStr);
          }
          SKIP_SCHEMA_SET.add(nsUri);
        }
      }
    }
    
    // make up result String.
    final String[] items = new String[retval.size()];
    retval.toArray(items);
    return Utils.join(items, " ");
  } 

  /**
   * True as soon as any schema in the corpus has the namespace, where -1 means not found. An empty
   * corpus gives false.
   */
  public static final boolean containsSchema(SchemaCorpus corpus, String nsUri) {
    int schemaCount   = corpus.getSchemaCount();
    int schemaId, nsId;
    
    for (int j=0; j<schemaCount; j++) {
      schemaId = corpus.getSchema(j);
      
      // get the id of namespace in the corpus; -1 means not found.
      nsId      = corpus.getNamespaceOfSchema(schemaId, Utils.nullifyWithoutIntern(nsUri));
      if (nsId != -1)
        return true;
    }
    
    return false;
  }
  
  
  /**
   * This method obtains the ElementDecl object in the specified XMLSchema or 
   * in the schema that can be imported directly or indirectly from the 
   * specified XMLSchema.
   * 
   * @param origin XMLSchema object that will be checked for the search of the specified target.
   * @param nsURI String for the namespace uri of the element declaration target.
   * @param name String for the local name of the element declaration target.
   * @return ElementDecl object for the element declaration target.
   */
  public static final ElementDecl getElementDecl(XMLSchema origin, String nsURI/*{namespace}*/, String name/*{local name}*/) {
    if (origin == null || nsURI == null || name == null)
      return null;
    
    // Searches the origin schema and its descendants in the order getDescendantAndSelfSchemas
    // gives, and returns the first declaration found. The namespace is compared with the including
    // schema's target namespace, so declarations in included schemas count under the includer's
    // namespace.
    final XBRLDocumentList LST_TARGET_SCHEMA = origin.getDescendantAndSelfSchemas();
    ElementDecl result = null;
    
    final int SIZE = LST_TARGET_SCHEMA.size();
    XMLSchema curSchema;
    for (int i=0; i<SIZE; i++) {
      curSchema = (XMLSchema)LST_TARGET_SCHEMA.get(i);
      // check if the target namespace of curSchema is same as the given nsURI.
      if (nsURI.equals(curSchema.getTargetNamespaceOfIncludingSchema())) {
        result = curSchema.getElementDeclByName(name);
        if (result != null)
          return result;
      }
    }
    
    return null;
  }
  
  
  /**
   * This method obtains the ElementDecl object is defined as one of the 
   * followings; ElementDecl object for a numeric item, ElementDecl object 
   * without {type definition} but with local attribute declaration(s) 
   * which does not have a local name id="xxx", and ElementDecl object for a
   * part-abstract, part-anonymous tuple so that it has an embedded extension 
   * definition and a local attribute decl id="xxx".
   * 
   * @param elemDecl ElementDecl object for searching the attribute.
   * @return True for such ElementDecl objects that are defined as the rule is 
   *         mentioned in the method description.
   */
  public static final boolean hasIdAttrDecl(ElementDecl elemDecl) {
    // Rules in order: an xbrli numeric or non-numeric item type gives true. Otherwise an extension
    // content type, or no resolvable content type at all, gives true. Otherwise the result is true
    // only when the content type declares an attribute named id directly; attribute groups are not
    // searched.
    final String TYPE_NAMESPACE_URI = elemDecl.getTypeNamespaceURI();
    final String TYPE_LOCAL_NAME    = elemDecl.getTypeLocalName();
    ContentType contentType;
    AttrDeclList attrDeclLst;
    
    // the typeNamespaceURI and typeLocalName for numeric items (except
    // for one with anonymous type) indicate numeric types in the xbrli ns.
    if (XBRLStringManager.isXbrlInsNsURI(TYPE_NAMESPACE_URI)
      && (XBRLStringManager.isNumericType(TYPE_LOCAL_NAME) || 
          XBRLStringManager.isNonNumericType(TYPE_LOCAL_NAME))) // numeric item!
      return true; // numeric ones should have id attrdecl!
    
    contentType = getContentType(elemDecl);
    if (contentType != null) {
      if (contentType.isExtension())
        return true; // numeric tuple!
      
      // attribute name="id" may exist for a elementdecl with inline/anonymous 
      // complexType.
      attrDeclLst = contentType.getAttrDecls();
      // Scan direction does not matter, since any attribute named id is enough.
      for (int i=attrDeclLst.size()-1; i>=0; i--) {
        if ("id".equals(attrDeclLst.get(i).getName()))
          return true;
      }
    } else {
      // elemDecl does NOT have a content type, therefore numeric tuple with 
      // a abstractified base.
      return true;
    }
    
    return false;
  }
  
  /**
   * Returns the name of the first attribute declared directly on the content type other than id.
   * It returns null for an extension type, for no content type, or when only id or unnamed
   * declarations exist.
   */
  public static final String getFirstLocalAttrDeclOtherThanIdAttrDecl(ElementDecl elemDecl) {
    ContentType contentType;
    AttrDeclList attrDeclLst;
    AttrDecl attrDecl;
    
    // check item or numeric tuple...
    contentType = getContentType(elemDecl);
    if (contentType != null) {
      // check wether it is a numeric tuple
      if (contentType.isExtension())
        return null;
      
      // attribute name="id" may exist for a elementdecl with inline/anonymous 
      // complexType.
      attrDeclLst = contentType.getAttrDecls();
      for (int i=0; i<attrDeclLst.size(); i++) {
        attrDecl = attrDeclLst.get(i);
        if (attrDecl.getName() != null && !"id".equals(attrDecl.getName()))
          return attrDecl.getName();
      }
    }
    
    return null;
  }
  
  /**
   * @param reference XMLSchema object to check.
   * @param nsUri String for a namespace uri for the given XMLSchema object.
   * @param systemId String for a system id for the given XMLSchema object.
   * @return True if the given namespace uri is same as the target namespace 
   *         of the given schema, and if the given system id points a 
   *         different file from the given schema.
   */
  public static final boolean isSameNamespaceButDifferentSystemId(XMLSchema reference, String nsUri, String systemId) {
    final String REF_NS_URI   = reference.getTargetNamespace();
    final String REF_SYSTEM_ID= reference.getSystemId();
    
    return XMLSchemaUtils.isSameNamespaceButDifferentSystemId(REF_NS_URI, REF_SYSTEM_ID, nsUri, systemId);
  }
  
  public static final boolean isSameNamespaceButDifferentSystemId(String refNsUri, String refSystemId, String nsUri, String systemId) {
    final String TARGET_NS_URI= nsUri;
    final String TARGET_SYS_ID= systemId;
    
    // Namespaces that isXbrlIgnorableNsURI accepts never count. System ids are compared with
    // Utils.isSameURI, not by string equality.
    return (!XBRLStringManager.isXbrlIgnorableNsURI(TARGET_NS_URI))
            && XBRLUtils.equals(TARGET_NS_URI, refNsUri)
            && !Utils.isSameURI(TARGET_SYS_ID, refSystemId);
  }
  
  /**
   * This method checks if the schema with the given namespace in the owner 
   * set of the specified xmlSchema is out of the scope of the xmlSchema, i.e. 
   * not among the xmlSchema and its descendant schemas.
   * 
   * @param xmlSchema XMLSchema object with targets.
   * @param nsUri String representing the namespace to check.
   * @return True for such xmlSchema object, false otherwise.
   */
  public static final boolean isOutOfScope(XMLSchema xmlSchema, String nsUri) {
    // The XML Schema namespace is never out of scope.
    if (XBRLStringManager.isXmlSchemaNsURI(nsUri))
      return false;
    
    final TaxonomySet OWNER = xmlSchema.getOwnerTaxonomySet();
    final XMLSchema XML_SCHEMA = (nsUri != null) ? OWNER.getXMLSchema(nsUri) : null;
    
    // True only when the set has a schema for nsUri, xmlSchema itself is listed in the set, and
    // that schema is not xmlSchema or one of its descendants. A schema reached only by include is
    // never reported out of scope.
    return (XML_SCHEMA != null) 
            && (OWNER.getAllSchemas().contains(xmlSchema) 
                 && !xmlSchema.getDescendantAndSelfSchemas().contains(XML_SCHEMA));
  }
  
  
  /**
   * This method returns how the given attribute is defined for the content 
   * type of the given element declaration.
   * 
   * @param elemDecl ElementDecl object with search target.
   * @param attrNsUri String for the namespace uri of the attribute.
   * @param attrLocalName String for the local name of the attribute.
   * @return One of the ATTR_DEF_TYPE_* values.
   */
  public static final short getAttrDefType(ElementDecl elemDecl, String attrNsUri, String attrLocalName) {
    ContentType cType = XMLSchemaUtils.getContentType(elemDecl);
    
    if (cType != null) {
      return getAttrDefType(cType, attrNsUri, attrLocalName);
    } else
      return ATTR_DEF_TYPE_UNKNOWN;
  }
  
  /**
   * Search order is: attributes declared directly, then anyAttribute, then referenced attribute
   * groups, then the base type of an extension. The first result other than UNKNOWN wins, so an
   * explicit declaration outranks a wildcard that would also match.
   */
  private static short getAttrDefType(ContentType contentType, String attrNsUri, String attrLocalName) {
    final AttrDeclList ATTR_DECL_LIST = contentType.getAttrDecls();
    final int SIZE_ATTR_DECL_LIST = ATTR_DECL_LIST.size();
    short attrType;
    
    for (int i=0; i<SIZE_ATTR_DECL_LIST; i++) {
      attrType = getAttrDefType(attrNsUri, attrLocalName, ATTR_DECL_LIST.get(i));
      if (attrType != ATTR_DEF_TYPE_UNKNOWN)
        return attrType;
    }
    
    AnyAttr anyAttr = contentType.getAnyAttr();
    if (anyAttr != null) {
      attrType = getAttrDefType(attrNsUri, contentType.getOwnerXMLSchema(), anyAttr);
      if (attrType != ATTR_DEF_TYPE_UNKNOWN)
        return attrType;
    }
    
    final AttrGroupRefList ATTR_GROUP_REF_LIST = contentType.getAttrGroupRefs();
    final int SIZE_ATTR_GROUP_REF_LIST = ATTR_GROUP_REF_LIST.size();
    
    for (int i=0; i<SIZE_ATTR_GROUP_REF_LIST; i++) {
      attrType = getAttrDefType(attrNsUri, attrLocalName, ATTR_GROUP_REF_LIST.get(i).getAttrGroupDecl());
      if (attrType != ATTR_DEF_TYPE_UNKNOWN)
        return attrType;
    }
    
    // Only an extension inherits attributes from its base, and this recurses up the base chain.
    // Any other content type that matched nothing reports NOT_ALLOWED. An extension whose base
    // cannot be resolved reports UNKNOWN instead.
    if (contentType.isExtension()) {
      final String BASE_NS_URI  = contentType.getBaseNamespaceURI();
      final String BASE_NAME    = contentType.getBaseLocalName();
      final TaxonomySet OWNER_SET = contentType.getOwnerXMLSchema().getOwnerTaxonomySet();
      
      contentType = getContentType(OWNER_SET, BASE_NS_URI, BASE_NAME);
      if (contentType != null)
        return getAttrDefType(contentType, attrNsUri, attrLocalName);
    } else
      return ATTR_DEF_TYPE_NOT_ALLOWED;
    
    return ATTR_DEF_TYPE_UNKNOWN;
  }
  
  /**
   * Returns ATTR_DECL for a match and UNKNOWN otherwise. It never returns NOT_ALLOWED, so the
   * caller keeps searching.
   */
  private static short getAttrDefType(String attrNsUri, String attrName, AttrDecl attrDecl) {
    if (attrDecl == null)
      return ATTR_DEF_TYPE_UNKNOWN;
    
    final String ATTR_DECL_NAME     = attrDecl.getName();
    final String ATTR_REF_NS_URI    = attrDecl.getRefNamespaceURI();
    final String ATTR_REF_LOCAL_NAME= attrDecl.getRefLocalName();
    
    // A declaration with a name is a local declaration. One without a name is treated as a
    // reference and matched by its ref namespace and local name.
    if (ATTR_DECL_NAME != null) {
      
      if (ATTR_DECL_NAME.equals(attrName)) {
        // A qualified attribute matches only when the instance attribute carries the declaration's
        // namespace. An unqualified one matches only when the instance attribute has no namespace,
        // where null and "" count alike.
        if ("qualified".equals(getAttributeForm(attrDecl))) {
          
          final String NS_URI = attrDecl.getNamespace();
          if (!isEmpty(attrNsUri) && attrNsUri.equals(NS_URI))
            return ATTR_DEF_TYPE_ATTR_DECL;
          
        } else {
          
          if (isEmpty(attrNsUri))
            return ATTR_DEF_TYPE_ATTR_DECL;
          
        }
      }
      
    } else {
      // A reference matches only on both parts of the QName. A reference lacking either part never
      // matches.
      if ((ATTR_REF_NS_URI != null && ATTR_REF_LOCAL_NAME != null) 
           && (ATTR_REF_LOCAL_NAME.equals(attrName) 
                && ATTR_REF_NS_URI.equals(attrNsUri)))
        return ATTR_DEF_TYPE_ATTR_DECL;
    }
    
    return ATTR_DEF_TYPE_UNKNOWN;
  }
  
  /**
   * Matches the attribute namespace against the wildcard's namespace constraint and, on a match,
   * maps processContents to a code.
   */
  private static short getAttrDefType(String attrNsUri, XMLSchema xmlSchema, AnyAttr anyAttr) {
    if (anyAttr == null)
      return ATTR_DEF_TYPE_UNKNOWN;
    
    final String NAMESPACE= anyAttr.getNamespace();
    
    // ##other requires a non-empty namespace that differs from the including schema's target
    // namespace. An attribute with no namespace never matches here.
    if ("##other".equals(NAMESPACE)) {
      
      if (!isEmpty(attrNsUri) && !attrNsUri.equals(xmlSchema.getTargetNamespaceOfIncludingSchema()))
        return getAnyAttrDefType(anyAttr);
      
    } else if ("##any".equals(NAMESPACE)) {
      
      return getAnyAttrDefType(anyAttr);
      
    } else {
      
      // Otherwise the value is a whitespace-separated list. ##targetNamespace matches the
      // including schema's target namespace, ##local matches no namespace, and any other token
      // must equal the namespace exactly. Example: "##local urn:a" accepts an unqualified
      // attribute or one in urn:a.
      final String[] NAMESPACES = Utils.split(NAMESPACE);
      final int SIZE_NAMESPACES = NAMESPACES.length;
      String ns_i;
      
      for (int i=0; i<SIZE_NAMESPACES; i++) {
        ns_i = NAMESPACES[i];
        
        if ("##targetNamespace".equals(ns_i)) {
          
          if (!isEmpty(attrNsUri) && attrNsUri.equals(xmlSchema.getTargetNamespaceOfIncludingSchema()))
            return getAnyAttrDefType(anyAttr);
          
        } else if ("##local".equals(ns_i)) {
          
          if (isEmpty(attrNsUri))
            return getAnyAttrDefType(anyAttr);
          
        } else if (!isEmpty(attrNsUri) && attrNsUri.equals(ns_i)) {
          
          return getAnyAttrDefType(anyAttr);
          
        }
      }
      
    }
    
    return ATTR_DEF_TYPE_UNKNOWN;
  }
  
  /**
   * Same order as for a content type: declarations, wildcard, then nested group references,
   * depth-first.
   */
  private static short getAttrDefType(String attrNsUri, String attrName, AttrGroupDecl attrGroup) {
    if (attrGroup == null)
      return ATTR_DEF_TYPE_UNKNOWN;
    
    final AttrDeclList ATTR_DECL_LIST = attrGroup.getAttrDecls();
    final int SIZE_ATTR_DECL_LIST = ATTR_DECL_LIST.size();
    short result;
    
    for (int i=0; i<SIZE_ATTR_DECL_LIST; i++) {
      result = getAttrDefType(attrNsUri, attrName, ATTR_DECL_LIST.get(i));
      if (result != ATTR_DEF_TYPE_UNKNOWN)
        return result;
    }
    
    AnyAttr anyAttr = attrGroup.getAnyAttr();
    if (anyAttr != null) {
      result = getAttrDefType(attrNsUri, attrGroup.getOwnerXMLSchema(), anyAttr);
      if (result != ATTR_DEF_TYPE_UNKNOWN)
        return result;
    }
    
    final AttrGroupRefList ATTR_GROUP_REF_LIST = attrGroup.getAttrGroupRefs();
    final int SIZE_ATTR_GROUP_REF_LIST = ATTR_GROUP_REF_LIST.size();
    
    for (int i=0; i<SIZE_ATTR_GROUP_REF_LIST; i++) {
      result = getAttrDefType(attrNsUri, attrName, ATTR_GROUP_REF_LIST.get(i).getAttrGroupDecl());
      if (result != ATTR_DEF_TYPE_UNKNOWN)
        return result;
    }
    
    return ATTR_DEF_TYPE_UNKNOWN;
  }
  
  /**
   * skip and lax map to their own codes. Any other value, including null, is treated as strict.
   */
  private static short getAnyAttrDefType(AnyAttr anyAttr) {
    if (anyAttr == null)
      return ATTR_DEF_TYPE_UNKNOWN;
    
    final String PC = anyAttr.getProcessContents();
    
    if ("skip".equals(PC))
      return ATTR_DEF_TYPE_ANY_ATTR_SKIP;
    else if ("lax".equals(PC))
      return ATTR_DEF_TYPE_ANY_ATTR_LAX;
    else
      return ATTR_DEF_TYPE_ANY_ATTR_STRICT;
  }
  
  /**
   * The attribute's own form wins. Without one, the owner schema's attributeFormDefault decides. A
   * null result falls to the unqualified branch of the caller.
   */
  private static String getAttributeForm(AttrDecl attrDecl) {
    String result = null;
    
    if (attrDecl == null)
      return null;
    
    result = attrDecl.getForm();
    if (result == null)
      result = attrDecl.getOwnerXMLSchema().getAttributeFormDefault();
    
    return result;
  }
  
  
  private static boolean isEmpty(String str) {
    return str == null || str.length() == 0;
  }
  
  
}
