/*
 * Models the built-in duration simple type in the XML Schema namespace, placed directly under
 * anySimpleType. toTimeDuration collapses whitespace and wraps the text in an XSDuration, and both
 * enumeration parsing and representation checks go through it. The only facet is whitespace, which
 * getFacets caches and rebuilds after setWhiteSpaceFacet marks it changed. deriveByRestriction
 * returns a user-derived XSCDurationDerivedTypeDefinition that is based on this type.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class XSCDurationTypeDefinition extends XSCAtomicSimpleTypeDefinition {

  // constants
  // white space : collapse
  protected static final int m_whiteSpace = 4; 

  // ----------------------------------
  // FINAL
  // ----------------------------------
  XSCDurationTypeDefinition(NamespaceNameList list) {
    this( null, list );
  }
  XSCDurationTypeDefinition(XSCSchema root, NamespaceNameList list) {
    super(list);
    setName( "duration" );
    setTargetNamespace( "http://www.w3.org/2001/XMLSchema" );
    m_basetype              = namespaceNameList.anySimpleTypeInstance;
    m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
    m_root                  = root;
  }

  //----------------------------------
  // FIELDS
  //----------------------------------
  
  // facet
  protected boolean m_whiteSpaceFixed = false;
  protected XSCAnnotation  m_whiteSpaceAnnotation = null;
  protected FacetCollection m_facetlist        = null;
  /**
   * This is a dirty flag: when it is true, the next getFacets call rebuilds m_facetlist.
   */
  protected boolean m_facetset                 = false; // Is facet changed ?
  protected boolean m_maxfacetInfo             = false;
  protected boolean m_minfacetInfo             = false;

  //----------------------------------
  // METHODS
  //---------------------------------- 
  
  // get fundamental facets
  public FacetCollection getFacets() {
    // Each rebuild makes a list with one XSCWhiteSpace facet, which holds the collapse value, the
    // fixed flag and the annotation.
    if(m_facetlist == null || m_facetset ) { 
      m_facetlist = new FacetCollection();
      XSCWhiteSpace wFacet = new XSCWhiteSpace();
      wFacet.setValue(m_whiteSpace);
      wFacet.setFixed(m_whiteSpaceFixed);
      wFacet.setAnnotation(m_whiteSpaceAnnotation);
      m_facetlist.addElement(wFacet);
      m_facetset = false;
    }
    return m_facetlist;
  }

  // evaluate string as enumeration value
  BaseTypeDependValue evaluateString(XSQName qname) 
       throws XMLSchemaException {
      // Whitespace is collapsed through toTimeDuration first, and value type 9 matches what the
      // duration bound facet classes report.
      XSCEnumeration e = new XSCEnumeration();
      e.setValue(toTimeDuration(qname.getQualifiedName()));
      e.setValueType(9);
      return e;
  }

  // set facets 
  void setWhiteSpaceFacet(String s, boolean f, XSCAnnotation a) 
      throws XMLSchemaException {
    setWhiteSpaceFacet( s, f );
    this.m_whiteSpaceAnnotation  = a ;
  }

  void setWhiteSpaceFacet(String s, boolean f) 
      throws XMLSchemaException {
    // A null value means the facet is inherited, so only the fixed check applies; otherwise only
    // collapse is accepted, with surrounding spaces allowed.
    if( s != null ) { //value is given not by inherit
      if( !s.trim().equals("collapse") ) {
	throw new XMLSchemaException( (short) 6175 );
      }
    }
    // A fixed facet cannot be redeclared as unfixed: a fixed call followed by an unfixed one
    // throws, while unfixed followed by fixed is accepted.
    if( m_whiteSpaceFixed && !f ) {
      throw new XMLSchemaException( (short) 5970 );
    }
    m_whiteSpaceFixed = f;
    m_facetset = true;
  }

  // derive new datatype by restriction
  protected XSCSimpleTypeDefinition deriveByRestriction() {

    XSCSimpleTypeDefinition sdef;
    sdef = new XSCDurationDerivedTypeDefinition(namespaceNameList);
    ((XSCDurationDerivedTypeDefinition)sdef).clone(this);
    sdef.m_basetype              = this;
    // Derived types take durationTypeInstance as their primitive, not anySimpleType as the
    // built-in does.
    sdef.m_primitiveTypeDefinition = namespaceNameList.durationTypeInstance;
    sdef.m_derivedByUser         = true;
    ((XSCDurationDerivedTypeDefinition)sdef).m_maxfacetInfo = true;
    ((XSCDurationDerivedTypeDefinition)sdef).m_minfacetInfo = true;
    // The bound flags move to the new type: they are set on it and cleared on this one.
    m_maxfacetInfo = false;
    m_minfacetInfo = false;
    return sdef;
  }

  // get built-in datatype
  public int getBuiltInType() {
    // A derived type walks up its base chain until a built-in type answers.
    if ( isBuiltIn() ) {
      return 7;
    }
    else {
      return getBaseTypeDefinition().getBuiltInType();
    }
  }

  // get primitive datatype
  public int getBasePrimitiveType() {
    return 7;
  }

  // canonical representation of the internal value
  public String toCanonicalRepresentation(XSDuration value)
                throws XMLSchemaException {
    return value.getValue();
  }

  // toTimeDuration
  public XSDuration toTimeDuration(String value)
                throws XMLSchemaException {
    String format = applyWhiteSpaceFacet(value, m_whiteSpace);

    XSDuration dur = new XSDuration();
    dur.setValue(format);
    return dur;
  }

  // check the representation
  public XSQName validateSimpleTypeXMLRepresentation(String xsdstring, 
          NamespacePrefixMap map) throws XMLSchemaException {
    // Round trip: the text goes through toTimeDuration and back to a string, then becomes an
    // XSQName built with the given prefix map.
    return XSQName.valueOf(toCanonicalRepresentation(toTimeDuration(xsdstring)), map);
  }

  // derived facets
  int getOrdered()     { return 2;          }
  boolean isBounded() { return false;                              }
  int getCardinality(){ return 1; }
  boolean isNumeric() { return false;                              }
  int getEnumerationType() { return 9;           }

  // clone 
  void clone(XSCDurationTypeDefinition sdef) {
    // The facet cache is not copied, so the copy builds its own list on its first getFacets call.
    m_whiteSpaceFixed      = sdef.m_whiteSpaceFixed;
    m_whiteSpaceAnnotation = sdef.m_whiteSpaceAnnotation;
    super.clone((XSCAtomicSimpleTypeDefinition)sdef);
  }

}

// end of file
