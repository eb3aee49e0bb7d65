/*
 * Models the built-in ENTITY type in the XML Schema namespace as a restriction of NCName, reusing
 * NCName's facets, canonical form and string checks through its parent. Validation takes one of
 * two paths, depending on whether a pattern facet is set. deriveByRestriction makes further
 * user-derived ENTITY types that point back to this one as base.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class XSCENTITYTypeDefinition extends XSCNCNameTypeDefinition {

  //----------------------------------
  // FIELDS
  //---------------------------------- 
  private FacetCollection m_facetlist  = null;

  // ----------------------------------
  // FINAL
  // ----------------------------------
  XSCENTITYTypeDefinition( NamespaceNameList list ) {
    this( null, list );
  }

  public XSCENTITYTypeDefinition( XSCSchema root, NamespaceNameList list ) {
    super(list);
    setName( "ENTITY" );
    setTargetNamespace( "http://www.w3.org/2001/XMLSchema" );
    m_basetype              = namespaceNameList.ncnameTypeInstance;
    // The built-in takes NCName's primitive, while restrictions of it get entityTypeInstance as
    // their primitive instead.
    m_primitiveTypeDefinition = namespaceNameList.ncnameTypeInstance.m_primitiveTypeDefinition;
    m_root                  = root;
  }

  //----------------------------------
  // METHODS
  //---------------------------------- 

  // get fundamental facets
  public FacetCollection getFacets() {
    // Caches the parent's facet list and fetches it again only when nothing is cached or
    // m_facetset marks a change.
    if(m_facetlist == null || m_facetset ) { 
      m_facetlist = super.getFacets();
    }
    return m_facetlist;
  }

  // canonical representation
  public XSQName toCanonicalRepresentation(String value,
          NamespacePrefixMap map)
                throws XMLSchemaException {
    return  super.toCanonicalRepresentation(value, map);
  }
  public String toString(String value)
                throws XMLSchemaException {
    return  super.toString(value);
  }

  // check the representation
  public XSQName validateSimpleTypeXMLRepresentation(String xsdstring, 
          NamespacePrefixMap map) throws XMLSchemaException {
    // Without a pattern, the whitespace-processed text goes through the canonical conversion. With
    // one, toString is called on the raw text only for its pattern check, which throws on a
    // mismatch, and its result is dropped.
    if ( m_pattern == null ) {
      return toCanonicalRepresentation(
              applyWhiteSpaceFacet(xsdstring, m_whiteSpace), map);
    } else {
      toString(xsdstring); // check the pattern
      return XSQName.valueOf(
              applyWhiteSpaceFacet(xsdstring, m_whiteSpace), map);
    }
  }

  // derive new datatype by restriction
  protected XSCSimpleTypeDefinition deriveByRestriction() {

    XSCSimpleTypeDefinition sdef;
    sdef = new XSCENTITYTypeDefinition(namespaceNameList);
    ((XSCENTITYTypeDefinition)sdef).clone(this);
    sdef.m_basetype              = this;
    sdef.m_primitiveTypeDefinition = namespaceNameList.entityTypeInstance;
    sdef.m_derivedByUser         = true;
    return sdef;
  }

  // get built-in datatype
  public int getBuiltInType() {
    if ( isBuiltIn() ) {
      return 31;
    }
    else {
      return getBaseTypeDefinition().getBuiltInType();
    }
  }

  // derived facets
  int getOrdered()     { return 3;              }
  boolean isBounded() { return false;                                }
  int getCardinality(){ 
    // Returns 1 when neither length nor maxLength is set (both are -1); for example, maxLength 10
    // gives 2.
    return (m_length == -1 && m_maxLength == -1) ?
      1 : 2;
  }
  boolean isNumeric() { return false;                                }

  // clone 
  void clone(XSCENTITYTypeDefinition sdef) {
    super.clone((XSCNCNameTypeDefinition)sdef);
  }

}

// end of file
