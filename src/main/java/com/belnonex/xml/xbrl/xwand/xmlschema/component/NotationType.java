/*
 * Built-in NOTATION type, built on the QName facet handling of its superclass and based on
 * anySimpleType. getFacets caches the superclass facet list and refreshes it when m_facetset
 * signals a facet change. Validation returns either the canonical QName form or, with a pattern,
 * the normalized literal after toString has checked it.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class NotationType extends QNameFacetedType {

  private FacetCollection m_facetlist;

  NotationType(NamespaceNameList namespacenamelist) {
    this(null, namespacenamelist);
  }

  public NotationType(XSCSchema xscschema, NamespaceNameList namespacenamelist) {
    super(namespacenamelist);
    m_facetlist = null;
    setName("NOTATION");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");
    m_basetype = namespaceNameList.anySimpleTypeInstance;
    m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
    m_root = xscschema;
  }

  public FacetCollection getFacets() {
    // The list is rebuilt on the first call or after a facet change set m_facetset; clearing the
    // flag keeps later calls on the cache.
    if (m_facetlist == null || m_facetset) {
      m_facetlist = super.getFacets();
      m_facetset = false;
    }
    return m_facetlist;
  }

  public int getBasePrimitiveType() {
    return 20;
  }

  public XSQName toCanonicalRepresentation(String s, NamespacePrefixMap namespaceprefixmap) throws XMLSchemaException {
    return super.toCanonicalRepresentation(s, namespaceprefixmap);
  }

  public String toString(String s) throws XMLSchemaException {
    return super.toString(s);
  }

  public XSQName validateSimpleTypeXMLRepresentation(String s, NamespacePrefixMap namespaceprefixmap) throws XMLSchemaException {
    if (m_pattern == null) {
      return toCanonicalRepresentation(applyWhiteSpaceFacet(s, 4), namespaceprefixmap);
    }
    else {
      // Called only for its exceptions; the result is discarded.
      toString(s);
      return XSQName.valueOf(applyWhiteSpaceFacet(s, 4), namespaceprefixmap);
    }
  }

  protected XSCSimpleTypeDefinition deriveByRestriction() {
    NotationType notationtype = new NotationType(namespaceNameList);
    // Unlike the numeric and date types here, no max or min facet flags are moved to the copy.
    notationtype.copyFrom(this);
    notationtype.m_basetype = this;
    notationtype.m_primitiveTypeDefinition = namespaceNameList.notationTypeInstance;
    notationtype.m_derivedByUser = true;
    return notationtype;
  }

  public int getBuiltInType() {
    // A built-in NOTATION reports 20; a derived type asks its base.
    if (isBuiltIn()) {
      return 20;
    }
    else {
      return getBaseTypeDefinition().getBuiltInType();
    }
  }

  void copyFrom(NotationType notationtype) {
    super.copyFrom(notationtype);
  }
}
