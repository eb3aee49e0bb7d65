package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.xml.transform.stream.StreamSource;

public abstract class TaxonomyUtils {

  public static XLinkDecl getXLinkDecl(LinkInformation info) {
    return info.getArc().getOwnerXLinkDecl();
  }

  /**
   *  true if dataType is 1, 2 or 3, false otherwise.
   */
  public static boolean isRelationLinkDataType(short dataType) {
    return (1 == dataType) || (2 == dataType) || (3 == dataType);
  }

  public static boolean isSameRole(String roleOfThis, String roleOfOther) {
    boolean ret = false;
    // Two null roles are equal. A null role never equals a non-null one.
    if (null == roleOfThis) {
      if (null == roleOfOther) {
        ret = true;
      }
    }
    else {
      ret = roleOfThis.equals(roleOfOther);
    }
    return ret;
  }
  /**
   * get XML Schema of LinkInformation
   * @param info
   * @return XMLSchema. If this takes null, return null.
   */
  public static XMLSchema getXMLSchema(LinkInformation info) {
    XMLSchema ret = null;
    if (null != info) {
      XBRLDocument doc = info.getArc().getOwnerXLinkDecl().getOwnerDocument();
      // Document type 2 is treated as the schema itself. Any other document is resolved to its
      // parent schema.
      if (XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA == doc.getDocumentType()) {
        ret = (XMLSchema) doc;
      }
      else {
        ret = XWandUtils.getParentSchema(doc);
      }
    }
    return ret;
  }

  /**
   * get XMLSchema which includes a XLinkDecl
   * @param xlinkDecl
   * @return XMLSchema. If this takes null or no schema is found, return null.
   */
  public static XMLSchema getXMLSchema(XLinkDecl xlinkDecl) {
    XMLSchema ret = null;
    if (null != xlinkDecl) {
      LinkInformationList linkInfoList = xlinkDecl.getLinkInformationList();
      int size = linkInfoList.size();
      // Returns the schema of the first link information that has one, and null for an empty list.
      for (int i = 0; i < size; i++) {
        ret = getXMLSchema(linkInfoList.get(i));
        if (null != ret) {
          break;
        }
      }
    }
    return ret;
  }

  /** check Link use attribute
   *
   * @param info
   * @return if `use` of link is prohibited, true, otherwise, false.
   */
  public static boolean isProhibited(LinkInformation info) {
    boolean ret = false;
    if (null != info) {
      String useValue = info.getArc().getUse();
      if ( (null != useValue) && (useValue.equals("prohibited")) ) {
        ret = true;
      }
    }
    return ret;
  }

  /**
   *
   * @param arc
   * @return the String representation of arc order attribute value.
   */
  public static String getArcOrderString(Arc arc) {
    return String.valueOf(arc.getOrder());
  }

  /**
   * @param arc
   * @return the String representation of arc weight attribute value
   */
  public static String getArcWeightString(com.belnonex.xml.xbrl.xwand.common.Arc arc) {
    String ret = null;
    if (null != arc) {
      // Only arc type 2 is cast to CalculationArc. Null is returned for other arcs and for a
      // calculation arc without a weight.
      if (arc.getArcType() == 2) {
        CalculationArc cArc = (CalculationArc) arc;
        BigDecimal weight = cArc.getWeight();
        if (null != weight) {
          ret = weight.toString();
        }
      }
    }
    return ret;
  }


  /**
   *
   * @param schema schema to search, together with its included and base schemas.
   * @param linkbaseType
   * @param roleURI
   * @return true if one of the searched schemas contains a roleType with roleURI that is used on the link element of linkbaseType. false otherwise.
   */
  public static boolean containsRoleType(XMLSchema schema, short linkbaseType, String roleURI) {
    return hasRoleTypeUsedOn(schema, linkbaseType, roleURI, new Stack());
  }

  /**
   * Walks the given schema, then its included schemas, then its base schemas, depth-first. The
   * stack holds only the schemas on the current path, so a cycle of includes or bases ends instead
   * of recursing forever, while a schema reached by two separate paths is searched once per path.
   */
  private static boolean hasRoleTypeUsedOn(XMLSchema schema, short linkbaseType, String roleURI, Stack stack) {
    // A schema already on the path contributes nothing a second time.
    if (stack.contains(schema)) {
      return false;
    }
    stack.push(schema);
    try {
      // the standard link role is accepted without checking role types.
      if ("http://www.xbrl.org/2003/role/link".equals(roleURI)) {
        return true;
      }

      RoleTypeList roleTypeList = schema.getRoleTypes();
      String linkbaseElementName = getLinkbaseElementName(linkbaseType);
      int size = roleTypeList.size();
      for (int i = 0; i < size; i++) {
        RoleType roleType = roleTypeList.get(i);
        if (roleURI.equals(roleType.getRoleURI())) {
          UsedOnList usedOnList = roleType.getUsedOns();
          int size2 = usedOnList.size();
          for (int j = 0; j < size2; j++) {
            // Used-on values are compared with the expanded name built by getLinkbaseElementName,
            // so a linkbase type outside 1 to 5 throws before this loop is reached.
            if (usedOnList.get(j).getValue().equals(linkbaseElementName) == true) {
              return true;
            }
          }
        }
      }
      // included
      XBRLDocumentList includedSchemas = schema.getIncludedSchemas();
      int size2 = includedSchemas.size();
      for (int i = 0; i < size2; i++) {
        if (hasRoleTypeUsedOn((XMLSchema) includedSchemas.get(i), linkbaseType, roleURI, stack) == true) {
          return true;
        }
      }
      // base schemas
      XBRLDocumentList importedSchemas = schema.getBaseSchemas();
      int size3 = importedSchemas.size();
      for (int i = 0; i < size3; i++) {
        if (hasRoleTypeUsedOn((XMLSchema) importedSchemas.get(i), linkbaseType, roleURI, stack) == true) {
          return true;
        }
      }
      return false;
    }
    finally {
      // Popping in finally keeps the stack matched to the recursion depth on every return path.
      stack.pop();
    }
  }

  /**
   * Maps linkbase types 1 to 5 to the expanded link element name in the form {namespace}localName.
   * Any other value throws a RuntimeException.
   */
  private static String getLinkbaseElementName(short linkbaseType) {
    String ret;
    switch (linkbaseType) {
      case 1:
        ret = "{http://www.xbrl.org/2003/linkbase}presentationLink";
        break;
      case 2:
        ret = "{http://www.xbrl.org/2003/linkbase}calculationLink";
        break;
      case 3:
        ret = "{http://www.xbrl.org/2003/linkbase}definitionLink";
        break;
      case 4:
        ret = "{http://www.xbrl.org/2003/linkbase}labelLink";
        break;
      case 5:
        ret = "{http://www.xbrl.org/2003/linkbase}referenceLink";
        break;
      default:
        throw new RuntimeException("Internal Error: Unknown linkbase type : " + linkbaseType + " (2004.11.16)");
    }
    return ret;
  }

  /**
   * Makes sure the schema declares roleURI as usable on the link element of linkbaseType. The role
   * type is looked up or created first, then given the used-on entry, and only then registered, so
   * calling this again for the same role and type adds nothing twice.
   */
  public static void addRoleType(XMLSchema schema, short linkbaseType, String roleURI) {
    String linkbaseElementName = getLinkbaseElementName(linkbaseType);

    // find roleType specified by roleURI.
    RoleType roleType = schema.getRoleTypeByRoleURI(roleURI);

    // if not found, create new roleType.
    if (null == roleType) {
      roleType = XWandUtils.createRoleType(schema, roleURI, linkbaseElementName, null, null);
    }

    // if found or created roleType does not have an usedOn specified by linkbaseType, create and add usedOn.
    if (null == roleType.getUsedOnByExpandedName(linkbaseElementName)) {
      roleType.addUsedOn(schema.createUsedOn(linkbaseElementName));
    }

    // if the roleType is already included in roleTypeList, do nothing.
    // otherwise, add the roleType.
    try {
      RoleTypeList roleTypeList = schema.getRoleTypes();
      if (true == roleTypeList.contains(roleType)) {
      }
      else {
        schema.addRoleType(roleType);
      }
    }
    catch (XBRLDataException e) {
    }
  }

  /**
   * Check whether structure of node and its children is same as source.
   * @param parent relation link whose structure is checked whether it is same as source.
   * @param namespace namespace uri of element to compare this with.
   * @param localname local name of element to compare this with.
   * @param ccontent complex content whose model group is checked whether it is same as this.
   * @return true if the children's anchors match the element declarations of the model group in order.
   */
  public static final boolean isSameStructure(RelationLink parent,
                                              String namespace, String localname, ComplexContent ccontent) {
    // Children come back resolved and ordered, so the position-by-position comparison below
    // follows arc order.
    LinkList linkList = parent.getChildren(RelationLink.FILTER_RESOLVING_AND_ORDERING, namespace, localname);
    if (ccontent == null) {
      // With no content model, the structure matches only when there are no children.
      return (linkList.size() == 0) ? true : false;
    }
    ModelGroup modelGroup = ccontent.getModelGroup();
    if (modelGroup == null) {
      return (linkList.size() == 0) ? true : false;
    }
    List elementList = getElementDeclList(modelGroup);
    // The declaration list holds no duplicates, so a model group that refers to one element twice
    // counts as a single entry here.
    if (linkList.size() != elementList.size()) {
       return false;
    }
    final int size = linkList.size();
    for (int idx = 0; idx < size; idx++) {
      RelationLink link = (RelationLink) linkList.get(idx);
      // Compares by reference, so each anchor must be the same ElementDecl object the model group
      // resolves to.
      if (link.getAnchor() != elementList.get(idx)) {
        return false;
      }
    }
    return true;
  }

  /**
   * get ElementDeclaration which has this ModelGroup as ancestor.
   * @param modelGroup model group whose descendants are collected.
   * @return Iterator of descendant element declarations of this.
   */
  public static final Iterator getElementDecls(ModelGroup modelGroup) {
    return getElementDeclList(modelGroup).iterator();
  }

  /**
   * get ElementDeclaration which has this ModelGroup as ancestor.
   * @param modelGroup model group whose descendants are collected.
   * @return List of descendant element declarations of this.
   */
  public static final List getElementDeclList(ModelGroup modelGroup) {
    ArrayList elementList = new ArrayList();

    /*
     * collect ElementDecl and its order.
     */
    collectElementDecls(modelGroup, elementList);
    return elementList;
  }

  /**
   * Appends declarations in depth-first document order, which is the order isSameStructure relies
   * on. References that resolve to no declaration, and repeats of a declaration already in the
   * list, are skipped.
   */
  private static final void collectElementDecls(ModelGroup modelGroup,
                                                ArrayList elementList) {

    /*
     * get particle list.
     * if particle is ElementRef, add to result. if it is ModelGroup, collect from this ModelGroup.
     * ignore others.
     */
    final ParticleList particles = modelGroup.getParticlesEx();
    int size = particles.size();
    for (int i = 0; i < size; i++) {
      Particle particle = particles.get(i);
      // Particle type 4 is treated as an ElementRef, which the cast on the next line depends on.
      if (particle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF) {
        ElementDecl elementDecl = ( (ElementRef) particle).getElementDecl();
        if (elementDecl != null) {
          if (elementList.contains(elementDecl) == false) {
            elementList.add(elementDecl);
          }
        }
      }
      else {
        if (particle instanceof ModelGroup) {
          collectElementDecls( (ModelGroup) particle, elementList);
        }
      }
    }
  }

  /**
   * @param systemId
   * @param targetNamespaceUri
   * @return the loaded template taxonomy set, or null if loading failed.
   */
  public static TaxonomySet createTemplateTaxonomySet(String systemId, String targetNamespaceUri) {
    XBRLProcessor xproc = new XBRLProcessor();
    // Every handler method is empty, so problems reported while loading neither stop the load nor
    // reach the caller.
    xproc.setErrorHandler(new XBRLErrorHandler() {
      public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
      }

      public void error(XBRLProcessorException exception) throws XBRLProcessorException {
      }

      public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
      }

      public void message(XBRLProcessorException exception) throws XBRLProcessorException {
      }
    });
    java.io.Reader sreader = new java.io.StringReader("<?xml version=\"1.0\"?><xsd:schema elementFormDefault=\"qualified\" xmlns:link=\"http://www.xbrl.org/2003/linkbase\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"http://www.vendor.example/xbrl/taxeditor/default\" xmlns:xbrli=\"http://www.xbrl.org/2003/instance\" xmlns:p0=\"http://www.vendor.example/xbrl/taxeditor/default\"><xsd:import namespace=\"http://www.xbrl.org/2003/instance\" schemaLocation=\"http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd\"/></xsd:schema>");
    StreamSource source = new StreamSource(sreader);
    // The system id becomes the base location of the in-memory schema text.
    source.setSystemId(systemId);
    TaxonomySet ts = null;
    try {
      // The target namespace in the schema text is replaced after loading with targetNamespaceUri.
      // If the load itself throws, null is returned. If the namespace update throws after a
      // successful load, the loaded set is returned unchanged.
      ts = xproc.loadTaxonomySet(source);
      ((XMLSchema) ts.getPrimarySchemas().get(0)).setTargetNamespace(targetNamespaceUri);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return ts;
  }

}
