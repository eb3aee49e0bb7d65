/*
 * Static helpers over a loaded XBRL taxonomy. They gather simple and complex types and element,
 * attribute and group declarations from a schema and from the schemas that
 * getDescendantAndSelfSchemas returns for it. They also compare and hash values with null-tolerant
 * rules, read and write a facet's fixed flag by its type code, pass root relation link work
 * through to a TaxonomySet, and find the element declaration that holds a given schema component.
 * Each collector fills an ArrayList in schema order and copies it into a typed array, and four of
 * them skip schemas whose including namespace is in XBRL_STD_NS_URI_SET. That constant set, filled
 * once in a static block, is the only shared state.
 */
package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.w3c.dom.Node;

/** provides utility functions */
public
class XWandUtils implements XBRLNamespaceURIs , XBRLWords {

  /**
   * Schemas whose including target namespace is in this set are skipped by getSimpleTypes,
   * getSimpleContents, getComplexContents and getElementDecls. The attribute and group getters do
   * not consult it.
   */
  private static final Set XBRL_STD_NS_URI_SET = new HashSet ();
  static {
    // Entries are matched as exact strings by Set.contains, so a namespace that differs in case or
    // by a trailing slash is not skipped.
    XBRL_STD_NS_URI_SET.add ("http://www.xbrl.org/2003/instance");
    XBRL_STD_NS_URI_SET.add ("http://www.xbrl.org/2003/linkbase");
    XBRL_STD_NS_URI_SET.add ("http://www.xbrl.org/2003/XLink");
    XBRL_STD_NS_URI_SET.add ("http://www.w3.org/1999/xlink");
  }
  
  /** gives all simple types: the built-in types of XML Schema and XBRL Instance,
   *  and the simple types of this schema and its descendant schemas
   */ 
  public static final DType [] getSimpleTypes (XMLSchema schema) {
    // The result keeps insertion order: XML Schema built-ins first, then XBRL Instance built-ins,
    // then the declared types of each schema in the order getDescendantAndSelfSchemas returns
    // them; duplicates are not removed.
    List list = new ArrayList ();
    
    // The schema list is fetched before the built-ins are added, but only section 2 reads it.
    XBRLDocumentList schemas = getDescendantAndSelfSchemas (schema);
    
    // 0 - simple types of XML
    for (int i = 0; i < DType.XML_SCHEMA_SIMPLE_TYPE_LOCAL_NAMES.length; i++) {
      String localName = DType.XML_SCHEMA_SIMPLE_TYPE_LOCAL_NAMES [i];
      // Built-in XML Schema types are created from the namespace string alone, so they do not
      // depend on any schema being loaded in the taxonomy set.
      DType dType = new DType ("http://www.w3.org/2001/XMLSchema", localName);
      list.add (dType);
    }

    // 1 - simple types of Instance
    XMLSchema schemaXBRLInstance =
      schema.getOwnerTaxonomySet ().
        getXMLSchema ("http://www.xbrl.org/2003/instance");
    for (int i = 0; i < DType.XBRL_INSTANCE_SIMPLE_TYPE_LOCAL_NAMES.length; i++) {
      String localName = DType.XBRL_INSTANCE_SIMPLE_TYPE_LOCAL_NAMES [i];
      // When the taxonomy set has the instance schema loaded, each DType is tied to that schema
      // object; otherwise it is built from the namespace string, so the instance built-ins are
      // listed either way.
      if (schemaXBRLInstance != null) {
        list.add (new DType (schemaXBRLInstance, localName));
      }
      else {
        // XBRL Instance Schemas
        DType dType = new DType ("http://www.xbrl.org/2003/instance", localName);
        list.add (dType);
      }
    }

    // 2 - simple types of other schemas
    for (int i = 0; i < schemas.size (); i++) {
      XMLSchema currentSchema = (XMLSchema) schemas.get (i);
      // A schema is kept when its including namespace is null or outside the standard set; the
      // null test comes first so that contains is never asked about null.
      if (currentSchema.getTargetNamespaceOfIncludingSchema () == null ||
          false == XBRL_STD_NS_URI_SET.contains (currentSchema.getTargetNamespaceOfIncludingSchema ())) {
        SimpleTypeList simpleTypes = currentSchema.getSimpleTypes ();
        for (int j = 0, size = simpleTypes.size (); j < size; j++) {
          // Only the type name is taken, and the DType pairs it with the schema that declares it.
          String simpleType = simpleTypes.get (j).getName ();
          DType dType = new DType (currentSchema, simpleType);
          list.add (dType);
        }
      }
    }
    
    DType [] dTypes = new DType [list.size ()];
    list.toArray (dTypes);

    return dTypes;
  }
  
  /**
   * Lists the XBRL Instance complex types, then every content type in the kept schemas whose
   * content type code is 1, in schema order; an empty schema list still yields the instance
   * entries.
   */
  public static final DType [] getSimpleContents (XMLSchema schema) {
    List list = new ArrayList ();
    
    XBRLDocumentList schemas = getDescendantAndSelfSchemas (schema);
    XMLSchema schemaXBRLInstance =
    schema.getOwnerTaxonomySet ().
    getXMLSchema ("http://www.xbrl.org/2003/instance");
    
    // 0 - complex types of XBRL Instance
    for (int i = 0; i < DType.XBRL_INSTANCE_COMPLEX_TYPE_LOCAL_NAMES.length; i++) {
      String localName = DType.XBRL_INSTANCE_COMPLEX_TYPE_LOCAL_NAMES [i];
      // Same fallback as in getSimpleTypes: the loaded instance schema is used when present,
      // otherwise the bare namespace string.
      if (schemaXBRLInstance != null) {
        list.add (new DType (schemaXBRLInstance, localName));
      }
      else {
        // XBRL Instance Schemas
        DType dType = new DType ("http://www.xbrl.org/2003/instance", localName);
        list.add (dType);
      }
    }

    // 1 - simple content contents of other schemas
    for (int i = 0; i < schemas.size (); i++) {
      XMLSchema currentSchema = (XMLSchema) schemas.get (i);
      if (currentSchema.getTargetNamespaceOfIncludingSchema () == null ||
          false == XBRL_STD_NS_URI_SET.contains (currentSchema.getTargetNamespaceOfIncludingSchema ())) {
        ContentTypeList contentTypes = currentSchema.getContentTypes ();
        for (int j = 0, size = contentTypes.size (); j < size; j++) {
          ContentType contentType = contentTypes.get (j);
          String name = contentType.getName ();
          // Only code 1 is collected here; code 2 entries go to getComplexContents, and any other
          // code is left out of both lists.
          if (contentType.getContentType () == 1) {
            DType dType = new DType (currentSchema, name);
            list.add (dType);
          }
        }
      }
    }
    
    DType [] dTypes = new DType [list.size ()];
    list.toArray (dTypes);

    return dTypes;
  }
  
  /**
   * Unlike the two methods above, no built-in types are added, so the array is empty when no kept
   * schema has a content type with code 2.
   */
  public static final DType [] getComplexContents (XMLSchema schema) {
    List list = new ArrayList ();
    
    XBRLDocumentList schemas = getDescendantAndSelfSchemas (schema);
    
    // - complex type of other schemas
    for (int i = 0; i < schemas.size (); i++) {
      XMLSchema currentSchema = (XMLSchema) schemas.get (i);
      if (currentSchema.getTargetNamespaceOfIncludingSchema () == null ||
          false == XBRL_STD_NS_URI_SET.contains (currentSchema.getTargetNamespaceOfIncludingSchema ())) {
        ContentTypeList contentTypes = currentSchema.getContentTypes ();
        for (int j = 0, size = contentTypes.size (); j < size; j++) {
          ContentType contentType = contentTypes.get (j);
          String name = contentType.getName ();
          if (contentType.getContentType () == 2) {
            DType dType = new DType (currentSchema, name);
            list.add (dType);
          }
        }
      }
    }
    
    DType [] dTypes = new DType [list.size ()];
    list.toArray (dTypes);

    return dTypes;
  }
  
  /** returns ElementDecls in this schema */
  public static final ElementDecl [] getElementDecls (XMLSchema schema) {
    // Declarations are returned as the schema objects themselves in schema order, and schemas
    // under a standard including namespace contribute none.
    List list = new ArrayList ();
    
    XBRLDocumentList schemas = getDescendantAndSelfSchemas (schema);
    
    for (int i = 0, sizeXBRLSchemas = schemas.size (); i < sizeXBRLSchemas; i++) {
      XMLSchema currentSchema = (XMLSchema) schemas.get (i);
      if (currentSchema.getTargetNamespaceOfIncludingSchema () == null ||
          false == XBRL_STD_NS_URI_SET.contains (currentSchema.getTargetNamespaceOfIncludingSchema ())) {
        ElementDeclList elementDecls = currentSchema.getElementDecls ();
        for (int j = 0, sizeElementDecl = elementDecls.size (); j < sizeElementDecl; j++) {
          ElementDecl elementDecl = elementDecls.get (j);
          list.add (elementDecl);
        }
      }
    }
    
    ElementDecl [] elementDecls = new ElementDecl [list.size ()];
    list.toArray (elementDecls);

    return elementDecls;
  }
  
  /** returns  true:ancestor branch includes parent , or equals. 
   *           false:otherwise
   */
  public static final boolean isAncestorOrSelf (DType parent , DType ancestor) {
    // A null on either side ends the walk with false, which is also how the recursion stops once
    // getBase runs out of bases.
    if (parent != null && ancestor != null) {
      if (parent.equals (ancestor)) {
        return true;
      }
      else {
        // Steps one base up from ancestor each call, so the result is true if parent is ancestor
        // itself or lies anywhere on its base chain; for example, ancestor C with base B whose
        // base is A, asked about parent A, compares C, then B, then A and returns true.
        return isAncestorOrSelf (parent , ancestor.getBase ());
      }
    }
    else {
      return false;
    }
  }
  
  /**
   * Unlike the type and element collectors, this and the next three methods do not consult
   * XBRL_STD_NS_URI_SET, so attributes and groups of the standard schemas are included.
   */
  public static final QName [] getAttrDeclsAsQName (XMLSchema schema) {
    List list = new ArrayList ();
    
    XBRLDocumentList schemas = getDescendantAndSelfSchemas (schema);
    
    for (int i = 0, sizeXBRLSchemas = schemas.size (); i < sizeXBRLSchemas; i++) {
      XMLSchema currentSchema = (XMLSchema) schemas.get (i);
      AttrDeclList attrDecls = currentSchema.getAttrDecls ();
      for (int j = 0, sizeAttrDecl = attrDecls.size (); j < sizeAttrDecl; j++) {
        AttrDecl attrDecl = attrDecls.get (j);
        // The namespace part is the target namespace of the including schema, which can be null,
        // so a QName here may carry a null namespace.
        list.add (new QName (currentSchema.getTargetNamespaceOfIncludingSchema () , attrDecl.getName ()));
      }
    }
    
    QName [] qNames = new QName [list.size ()];
    list.toArray (qNames);

    return qNames;
  }
  
  public static final AttrDecl [] getAttrDecls (XMLSchema schema) {
    List list = new ArrayList ();
    
    XBRLDocumentList schemas = getDescendantAndSelfSchemas (schema);
    
    for (int i = 0, sizeXBRLSchemas = schemas.size (); i < sizeXBRLSchemas; i++) {
      XMLSchema currentSchema = (XMLSchema) schemas.get (i);
      AttrDeclList attrDecls = currentSchema.getAttrDecls ();
      for (int j = 0, sizeAttrDecl = attrDecls.size (); j < sizeAttrDecl; j++) {
        AttrDecl attrDecl = attrDecls.get (j);
        list.add (attrDecl);
      }
    }
    
    AttrDecl [] ret = new AttrDecl [list.size ()];
    list.toArray (ret);

    return ret;
  }
  
  public static final AttrGroupDecl [] getAttrGroupDecls (XMLSchema schema) {
    List list = new ArrayList ();
    
    XBRLDocumentList schemas = getDescendantAndSelfSchemas (schema);
    
    for (int i = 0, sizeXBRLSchemas = schemas.size (); i < sizeXBRLSchemas; i++) {
      XMLSchema currentSchema = (XMLSchema) schemas.get (i);
      AttrGroupDeclList attrGroupDecls = currentSchema.getAttrGroupDecls ();
      for (int j = 0, sizeAttrGroupDecl = attrGroupDecls.size (); j < sizeAttrGroupDecl; j++) {
        AttrGroupDecl attrGroupDecl = attrGroupDecls.get (j);
        list.add (attrGroupDecl);
      }
    }
    
    AttrGroupDecl [] ret = new AttrGroupDecl [list.size ()];
    list.toArray (ret);

    return ret;
  }
  
  public static final GroupDecl [] getGroupDecls (XMLSchema schema) {
    List list = new ArrayList ();
    
    XBRLDocumentList schemas = getDescendantAndSelfSchemas (schema);
    
    for (int i = 0, sizeXBRLSchemas = schemas.size (); i < sizeXBRLSchemas; i++) {
      XMLSchema currentSchema = (XMLSchema) schemas.get (i);
      GroupDeclList groupDecls = currentSchema.getGroupDecls ();
      // The loop bound is named after attributes, but it holds the size of the group declaration
      // list.
      for (int j = 0, sizeAttrDecl = groupDecls.size (); j < sizeAttrDecl; j++) {
        GroupDecl groupDecl = groupDecls.get (j);
        list.add (groupDecl);
      }
    }
    
    GroupDecl [] ret = new GroupDecl [list.size ()];
    list.toArray (ret);

    return ret;
  }
  
  public static final boolean x_equals (String v1, String v2) {
    return XBRLUtils.equals (v1 , v2);
  }
  
  public static final boolean s_equals (String v1, String v2) {
    return XBRLUtils.equals (v1 , v2);
  }
  
  /**
   * Both strings go through StringUtils.getNonEmptyString first, so values that method maps to the
   * same result compare equal even when the raw strings differ.
   */
  public static final boolean s_equals2 (String v1, String v2) {
    return s_equals (StringUtils.getNonEmptyString (v1) ,
                     StringUtils.getNonEmptyString (v2));
  }
  
  public static final boolean s_equals (Boolean v1, Boolean v2) {
    // Two nulls are equal, and one null against a value is not; the Integer overload below follows
    // the same rule.
    return ( v1 != null && v1.equals (v2)) ||
           ( v1 == null && v2 == null );
  }
  
  public static final boolean s_equals (Integer v1, Integer v2) {
    return ( v1 != null && v1.equals (v2)) ||
           ( v1 == null && v2 == null );
  }
  
  public static final boolean s_equals (BigDecimal v1, BigDecimal v2) {
    // A reference check first covers identical objects and the both-null case; otherwise
    // BigDecimal.equals also compares scale, so 1.0 and 1.00 are reported as unequal.
    return v1 == v2 ? true : (v1 != null && v2 != null ? v1.equals (v2) : false);
  }
  
  public static final boolean s_equals ( Object [] v1 , Object [] v2) {
    return equals (v1 , v2);
  }
  
  public static final boolean equals ( Object [] v1 , Object [] v2) {
    // Arrays.equals compares element by element with each element's equals, treats two null arrays
    // as equal, and does not descend into nested arrays.
    return Arrays.equals (v1 , v2);
  }
  
  public static final boolean equals ( byte [] v1 , byte [] v2) {
    return Arrays.equals (v1 , v2);
  }
  
  public static final boolean equals (Object v1, Object v2) {
    // Same null rule as the BigDecimal overload: a reference match, including two nulls, is true,
    // a single null is false, and everything else defers to v1.equals.
    return v1 == v2 ? true : (v1 != null && v2 != null ? v1.equals (v2) : false);
  }
  
  public static final boolean equals (String v1, String v2) {
    return XBRLUtils.equals (v1 , v2);
  }
  
  public static final int hashCode (Object v1) {
    // Null hashes to 0, matching equals(Object, Object), where two nulls are equal.
    return v1 != null ? v1.hashCode () : 0;
  }
  
  public static final int hashCode (byte [] v1) {
    if (v1 == null) {
      return 0;
    }
    else {
      // Starts at 1 and folds each byte in as result * 31 + byte; for {1, 2} this gives 31 + 1 =
      // 32, then 32 * 31 + 2 = 994, while a null array gives 0.
      int result = 1;
      for (int i = 0, size = v1.length; i < size; i++) {
          // Bytes are signed, so a byte of -1 adds -1, and the int arithmetic wraps silently on
          // long arrays.
          result = 31 * result + v1 [i];
      }
      return result;
    }
  }
  
  public static final Boolean getFixed (Facet facet) {
    // Stays null for a type code outside 0 to 9, so callers must allow a null result; a null facet
    // fails at getFacetType.
    Boolean ret = null;
    // Each code is cast to one facet class, so a facet must report the code of its own class or
    // the cast throws ClassCastException.
    switch (facet.getFacetType ()) {
      case 0 :
        ret = ((MinExclusive) facet).isFixed ();
        break;
      case 1 :
        ret = ((MinInclusive) facet).isFixed ();
        break;
      case 2 :
        ret = ((MaxExclusive) facet).isFixed ();
        break;
      case 3 :
        ret = ((MaxInclusive) facet).isFixed ();
        break;
      case 4 :
        ret = ((TotalDigits) facet).isFixed ();
        break;
      case 5 :
        ret = ((FractionDigits) facet).isFixed ();
        break;
      case 6 :
        ret = ((Length) facet).isFixed ();
        break;
      case 7 :
        ret = ((MaxLength) facet).isFixed ();
        break;
      case 8 :
        ret = ((MinLength) facet).isFixed ();
        break;
      case 9 :
        ret = ((WhiteSpace) facet).isFixed ();
        break;
      default:
        break;
    }
    return ret;
  }
  
  public static final void setFixed (Facet facet , Boolean fixed) {
    // A null argument is stored as FALSE, so passing null clears the fixed flag rather than
    // leaving it unchanged.
    if (fixed == null) {
      fixed = Boolean.FALSE;
    }
    switch (facet.getFacetType ()) {
      case 0 :
        ((MinExclusive) facet).setFixed (fixed);
        break;
      case 1 :
        ((MinInclusive) facet).setFixed (fixed);
        break;
      case 2 :
        ((MaxExclusive) facet).setFixed (fixed);
        break;
      case 3 :
        ((MaxInclusive) facet).setFixed (fixed);
        break;
      case 4 :
        ((TotalDigits) facet).setFixed (fixed);
        break;
      case 5 :
        ((FractionDigits) facet).setFixed (fixed);
        break;
      case 6 :
        ((Length) facet).setFixed (fixed);
        break;
      case 7 :
        ((MaxLength) facet).setFixed (fixed);
        break;
      case 8 :
        ((MinLength) facet).setFixed (fixed);
        break;
      case 9 :
        ((WhiteSpace) facet).setFixed (fixed);
        break;
      // A type code outside 0 to 9 leaves the facet untouched with no error.
      default:
        break;
    }
  }
  
  public static final LinkList getRootRelationLinks (TaxonomySet taxonomySet , short linkType) {
    // A null role and arcrole are passed down to the full overload, which also receives a null
    // filter.
    return getRootRelationLinks (taxonomySet , linkType , (String) null , (String) null);
  }
  
  public static final LinkList getRootRelationLinks (TaxonomySet taxonomySet , short linkType , String role , String arcrole) {
    return getRootRelationLinks (taxonomySet , linkType , (RelationLinkFilter) null , role , arcrole);
  }
  
  public static final LinkList getRootRelationLinks (TaxonomySet taxonomySet , short linkType , RelationLinkFilter filter , String role ,
                                                     String arcrole) {
    // All overloads end in this call, so the taxonomy set alone decides how null filter, role and
    // arcrole values are treated.
    return taxonomySet.getRootRelationLinks (linkType , filter , role , arcrole);
  }
  
  public static final RelationLinkMap getRootRelationLinksMap(TaxonomySet taxonomySet , short linkType , RelationLinkFilter filter , String role) {
    // There is no arcrole parameter; the map is keyed only by link type, filter and role.
    return taxonomySet.getRelationLinkMap (linkType , filter , role);
  }
  
  public static final Set getRootRelationLinkSet (TaxonomySet taxonomySet , short linkType) {
    // Copying into a HashSet drops the list order and collapses links that are equal by their
    // equals method.
    Set set = new HashSet ();
    LinkList rootRelationLinks = getRootRelationLinks (taxonomySet , linkType);
    for (int i = 0 , size = rootRelationLinks.size (); i < size; i++) {
      set.add (rootRelationLinks.get (i));
    }
    return set;
  }
  
  public static final RelationLink createRelationLink (TaxonomySet taxonomySet , short linkType , Anchor anchor ) {
    return taxonomySet.createRelationLink (linkType , anchor);
  }
  
  public static final void addRootRelationLink (TaxonomySet taxonomySet , RelationLink rootRelationLink) {
    // The link type is read from the link itself, so the caller only supplies the taxonomy set and
    // the link.
    taxonomySet.addRootRelationLink (rootRelationLink.getLinkType () , rootRelationLink);
  }
  
  public static final void insertRootRelationLink (TaxonomySet taxonomySet , RelationLink insertIntoRootRelationLink , 
                                                   RelationLink insertedRootRelationLink) {
    // Both links are filed under the link type of the target link, not that of the inserted one.
    taxonomySet.insertRootRelationLink (insertIntoRootRelationLink.getLinkType () , insertIntoRootRelationLink , 
                                        insertedRootRelationLink);
  }
  
  public static final boolean removeRootRelationLink (TaxonomySet taxonomySet , RelationLink rootRelationLink) {
    return taxonomySet.removeRootRelationLink (rootRelationLink.getLinkType () , rootRelationLink);
  }
  
  public static final boolean containsRootRelationLink (TaxonomySet taxonomySet , RelationLink rootRelationLink) {
    // The lookup uses the link's own type with no filter, role or arcrole, then checks membership
    // with contains on the returned LinkList.
    return getRootRelationLinks (taxonomySet , rootRelationLink.getLinkType ()).contains (rootRelationLink);
  }
  
  public static final ElementDecl getElementDecl (TaxonomySet taxonomySet , Node xsElementElement) {
    // Both the target namespace and the declared name are read from the given DOM node; the schema
    // is found by namespace alone.
    String targetNamespace = XMLUtils.getTargetNamespaceOfXMLSchema (xsElementElement);
    String nameOfElementDecl = XMLUtils.getNameOfElementDecl (xsElementElement);
    // A missing namespace, a missing name or a namespace with no loaded schema each yield null
    // instead of an exception.
    if (targetNamespace != null && nameOfElementDecl != null) {
      XMLSchema schema = taxonomySet.getXMLSchema (targetNamespace);
      if (schema != null) {
        return schema.getElementDeclByName (nameOfElementDecl);
      }
    }
    return null;
  }
  
  public static final ElementDecl getElementDecl (TaxonomySet taxonomySet , ContentType contentType) {
    // Schemas are visited in the order getAllSchemas returns them, and the first declaration found
    // wins, so a component reachable from several declarations maps to the earliest one.
    XBRLDocumentList schemas = getAllSchemas (taxonomySet);
    for (int i = 0 , size = schemas.size ( ); i < size; i++) {
      XMLSchema xmlSchema = (XMLSchema) schemas.get (i);
      ElementDecl ret = getElementDecl (xmlSchema , contentType);
      if (ret != null) {
        return ret;
      }
    }
    return null;
  }
  
  private static final ElementDecl getElementDecl (XMLSchema xmlSchema , ContentType contentType) {
    // Declarations are scanned in list order, and the first one that contains reports as holding
    // the content type is returned; null means no match in this schema.
    ElementDeclList elementDecls = xmlSchema.getElementDecls ();
    for (int i = 0 , size = elementDecls.size ( ); i < size; i++) {
      ElementDecl elementDecl = elementDecls.get (i);
      if (contains (elementDecl , contentType)) {
        return elementDecl;
      }
    }
    return null;
  }
  
  public static final ElementDecl getElementDecl (TaxonomySet taxonomySet , SimpleType simpleType) {
    // Same first-match search as the content type version, across the same schema order.
    XBRLDocumentList schemas = getAllSchemas (taxonomySet);
    for (int i = 0 , size = schemas.size ( ); i < size; i++) {
      XMLSchema xmlSchema = (XMLSchema) schemas.get (i);
      ElementDecl ret = getElementDecl (xmlSchema , simpleType);
      if (ret != null) {
        return ret;
      }
    }
    return null;
  }
  
  private static final ElementDecl getElementDecl (XMLSchema xmlSchema , SimpleType simpleType) {
    // Returns the first declaration in this schema for which contains holds the simple type.
    ElementDeclList elementDecls = xmlSchema.getElementDecls ();
    for (int i = 0 , size = elementDecls.size ( ); i < size; i++) {
      ElementDecl elementDecl = elementDecls.get (i);
      if (contains (elementDecl , simpleType)) {
        return elementDecl;
      }
    }
    return null;
  }
  
  public static final ElementDecl getElementDecl (TaxonomySet taxonomySet , Facet facet) {
    // Same first-match search, driven by the facet; schema order decides the winner when several
    // declarations match.
    XBRLDocumentList schemas = getAllSchemas (taxonomySet);
    for (int i = 0 , size = schemas.size ( ); i < size; i++) {
      XMLSchema xmlSchema = (XMLSchema) schemas.get (i);
      ElementDecl ret = getElementDecl (xmlSchema , facet);
      if (ret != null) {
        return ret;
      }
    }
    return null;
  }
  
  private static final ElementDecl getElementDecl (XMLSchema xmlSchema , Facet facet) {
    // Returns the first declaration in this schema for which contains holds the facet.
    ElementDeclList elementDecls = xmlSchema.getElementDecls ();
    for (int i = 0 , size = elementDecls.size ( ); i < size; i++) {
      ElementDecl elementDecl = elementDecls.get (i);
      if (contains (elementDecl , facet)) {
        return elementDecl;
      }
    }
    return null;
  }
  
  public static final ElementDecl getElementDecl (TaxonomySet taxonomySet , Particle particle) {
    // Same first-match search, driven by the particle.
    XBRLDocumentList schemas = getAllSchemas (taxonomySet);
    for (int i = 0 , size = schemas.size ( ); i < size; i++) {
      XMLSchema xmlSchema = (XMLSchema) schemas.get (i);
      ElementDecl ret = getElementDecl (xmlSchema , particle);
      if (ret != null) {
        return ret;
      }
    }
    return null;
  }
  
  private static final ElementDecl getElementDecl (XMLSchema xmlSchema , Particle particle) {
    // Returns the first declaration in this schema for which contains holds the particle.
    ElementDeclList elementDecls = xmlSchema.getElementDecls ();
    for (int i = 0 , size = elementDecls.size ( ); i < size; i++) {
      ElementDecl elementDecl = elementDecls.get (i);
      if (contains (elementDecl , particle)) {
        return elementDecl;
      }
    }
    return null;
  }
  
  public static final ElementDecl getElementDecl (TaxonomySet taxonomySet , AttrDecl attrDecl) {
    // Searches every schema from getAllSchemas in order and returns the first non-null result of
    // the per-schema search for the attribute declaration, or null if no schema yields one.
    XBRLDocumentList schemas = getAllSchemas (taxonomySet);
    for (int i = 0 , size = schemas.size ( ); i < size; i++) {
      XMLSchema xmlSchema = (XMLSchema) schemas.get (i);
      ElementDecl ret = getElementDecl (xmlSchema , attrDecl);
      if (ret != null) {
        return ret;
      }
    }
    return null;
  }

}
