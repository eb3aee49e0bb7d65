/*
 * Defines the built-in IDREF simple type as a restriction of NCName, taking its base and primitive
 * from the shared instances in a NamespaceNameList. A restricted derivation copies this
 * definition's state, takes this definition as its base, and points its primitive at the list's
 * shared IDREF instance. Validation first applies the whitespace facet and then produces an
 * XSQName.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class IdrefSimpleType extends NCNameTypeDefinition {
  private FacetCollection m_facetlist = null;


  IdrefSimpleType(final NamespaceNameList nnl) {

    this(null, nnl);
  }

  IdrefSimpleType(final XSCSchema root, final NamespaceNameList nnl) {
    super(nnl);
    setName("IDREF");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");
    m_basetype = namespaceNameList.ncnameTypeInstance;
    m_primitiveTypeDefinition = namespaceNameList.ncnameTypeInstance.m_primitiveTypeDefinition;
    m_root = root;
  }

  public FacetCollection getFacets() {
    // The superclass rebuilds the facet list when nothing is cached or when m_facetset flags a
    // change, and clearing the flag lets later calls reuse the cached list.
    if (m_facetlist == null || m_facetset) {
      m_facetlist = super.getFacets();
      m_facetset = false;
    }
    return m_facetlist;
  }

  public XSQName toCanonicalRepresentation(final String v, final NamespacePrefixMap nPfx) throws XMLSchemaException {
    return super.toCanonicalRepresentation(v, nPfx);
  }
  public String toString(final String v) throws XMLSchemaException {
    return super.toString(v);
  }
  public XSQName validateSimpleTypeXMLRepresentation(final String v, final NamespacePrefixMap nPfx) throws XMLSchemaException {

    // Without a pattern, the canonical conversion does the parse; with a pattern, toString runs on
    // the raw text so it can throw, its result is dropped, and valueOf parses the normalized text.
    if (m_pattern == null) return toCanonicalRepresentation(applyWhiteSpaceFacet(v, m_whiteSpace), nPfx);
    else {
      toString(v);
      return XSQName.valueOf(applyWhiteSpaceFacet(v, m_whiteSpace), nPfx);
    }
  }

  protected XSCSimpleTypeDefinition deriveByRestriction() {

    final IdrefSimpleType dt = new IdrefSimpleType(namespaceNameList);
    dt.copyFrom(this);
    dt.m_basetype = this;
    dt.m_primitiveTypeDefinition = namespaceNameList.idrefTypeInstance;
    dt.m_derivedByUser = true;
    return dt;
  }

  /**
   * Built-in instances report code 29, and a user-derived type reports whatever its base type
   * definition reports.
   */
  public int getBuiltInType() { return isBuiltIn() ? 29 : getBaseTypeDefinition().getBuiltInType(); }

  int getOrdered() { return 3; }
  boolean isBounded() { return false; }
  /**
   * Cardinality is 1 only when both length and maxLength are unset (-1); otherwise it is 2.
   */
  int getCardinality() { return (m_length == -1 && m_maxLength == -1) ? 1 : 2; }
  boolean isNumeric() { return false; }

  void copyFrom(final IdrefSimpleType anotherIST) {

    super.copyFrom(anotherIST);
  }
}
