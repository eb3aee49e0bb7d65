package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**
 * TYPE: TokenSimpleTypeDefinition
 *
 * PURPOSE: A component class in Schema Components
 *
 */

class TokenSimpleTypeDefinition extends NormalizedStringTypeDefinition {
  /** constructs a built-in "token" type */
  TokenSimpleTypeDefinition(NamespaceNameList namespaceNameList) {
    // The built-in form passes a null root; the public constructor keeps whatever root it is
    // given.
    this(null, namespaceNameList);
 }

  /** constructs a user defined "token" type */
  public TokenSimpleTypeDefinition(XSCSchema root, NamespaceNameList namespaceNameList) {
    super(namespaceNameList);

    // Name and namespace are always the XML Schema "token", including for copies made by
    // deriveByRestriction, which use the one-argument constructor.
    setName("token");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");

    m_basetype = namespaceNameList.normalizedStringTypeInstance;
    m_whiteSpace = 4;    /* collapse */
    m_root=root;
  }

  /**
   * setWhiteSpaceFacet only for xs:whiteSpace Facet with annotation.
   * @param ws String
   * @param fixed boolean
   * @param annotation XSCAnnotation
   * @throws XMLSchemaException
   */
  void applyWhiteSpaceFacet(String ws, boolean fixed, XSCAnnotation annotation)
    throws XMLSchemaException {
    // The annotation is stored only if setWhiteSpaceFacet does not throw, so a rejected facet
    // keeps the previous annotation.
    setWhiteSpaceFacet(ws, fixed);
    m_whiteSpaceAnnotation = annotation;
  }

  /* The only valid whiteSpace Facet is "collapse".
   * Any attempt to set invalid whiteSpace fall into error.
   *
   * If whiteSpace Facet to be set have already been fixed and
   * new Facet "fixed" value is "false", than throw an exception.
   */
  void setWhiteSpaceFacet(String ws, boolean fixed) throws XMLSchemaException {
    // A null value skips this check, so only the fixed flag and m_facetset change. Surrounding
    // blanks are ignored, so " collapse " is accepted.
    if (ws != null && !ws.trim().equals("collapse")) {
      throw new XMLSchemaException((short) 6175);
    }
    // Once fixed, the facet can only be set again as fixed. An unfixed facet may become fixed.
    if (m_whiteSpaceFixed && !fixed) {
      throw new XMLSchemaException((short) 5970);
    }
    m_whiteSpaceFixed = fixed;
    m_facetset = true;
  }

  /**
   * validates schema definition side xml representaion of this type.
   * Returns <code>XSQName</code> with the canonical value.
   * @param xml the target xml representation
   * @param map namespace/prefix resolver
   * @return canonical representation format of <code>xml</code>
   * @throws XMLSchemaException if not valid.
   */
   public XSQName validateSimpleTypeXMLRepresentation(String xml, NamespacePrefixMap map)
     throws XMLSchemaException {
     if(m_pattern==null) {
       return toCanonicalRepresentation(applyWhiteSpaceFacet(xml, m_whiteSpace), map);
    } else {
       // Called only for its pattern check, on the raw text before whitespace collapsing. The
       // result is discarded and the value is rebuilt below.
       toString(xml); //check xml with patterns.

       return XSQName.valueOf(applyWhiteSpaceFacet(xml, m_whiteSpace), map);
    }
  }

  protected XSCSimpleTypeDefinition deriveByRestriction() {
    TokenSimpleTypeDefinition d = new TokenSimpleTypeDefinition(namespaceNameList);
    // Facets are copied first, then the base is pointed at this type, so the derived type inherits
    // every facet but chains to its parent rather than to normalizedString.
    d.copyFrom(this);
    d.m_basetype = this;
    d.m_primitiveTypeDefinition = namespaceNameList.tokenTypeInstance;
    d.m_derivedByUser = true;
    return d;
  }

  public int getBuiltInType() {
    // A derived type reports the code of its nearest built-in ancestor by walking the base chain.
    if (isBuiltIn()) {
      return 22;
    } else {
      return getBaseTypeDefinition().getBuiltInType();
    }
  }
}
