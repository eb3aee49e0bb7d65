/*
 * Models the built-in anyURI simple type and the restrictions derived from it. setWhiteSpace
 * records the fixed flag and raises m_facetset, which makes getFacets rebuild its cached list from
 * the superclass on the next call. validateSimpleTypeXMLRepresentation normalizes whitespace
 * first. With no pattern facet it canonicalizes directly; with one it runs toString for its checks
 * and keeps the normalized text.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class AnyURITypeDefinition extends RestrictedStringType {

    private FacetCollection m_facetlist = null;


    //=======================================================================
    // Constructors
    //-----------------------------------------------------------------------

    AnyURITypeDefinition(NamespaceNameList id) {
      this(null,id);
    }

    AnyURITypeDefinition(XSCSchema root, NamespaceNameList id) {
      super(id);

      setName("anyURI");
      setTargetNamespace("http://www.w3.org/2001/XMLSchema");
      // The primitive also points at anySimpleType here; deriveByRestriction replaces it with the
      // anyURI instance on derived copies.
      m_basetype = namespaceNameList.anySimpleTypeInstance;

      // The facets (properties)
      m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
      m_whiteSpace = 4;

      m_root = root;
    }


    //===========================================================
    // Facets
    //===========================================================

    public FacetCollection getFacets(){
      // The list is cached; any whitespace-facet change sets m_facetset, so the next call reloads
      // the list and clears the flag.
      if((m_facetlist == null) || m_facetset) {
        m_facetlist = super.getFacets();
        m_facetset = false;
      }
      return m_facetlist;
    }

    void applyWhiteSpaceFacet(String myValue,
      boolean fixed, XSCAnnotation annotation) throws XMLSchemaException {
      // Calls method to check fixation
      setWhiteSpace(myValue, fixed);
      // set the annotation
      m_whiteSpaceAnnotation = annotation;

    }


    void setWhiteSpace(String myValue, boolean fixed)
      throws XMLSchemaException {

      // Only collapse is allowed for this type
      if((myValue != null) && !myValue.trim().equals("collapse")) {
        throw new XMLSchemaException((short) 6175);
      }

      // Check for an attempt to overide fixation
      if(m_whiteSpaceFixed && !fixed) {
        throw new XMLSchemaException((short) 5970);
      }

      m_whiteSpaceFixed = fixed;
      m_facetset = true;
    }


    public String toString(String lexicalRepresentation)
      throws XMLSchemaException {

      return super.toString(lexicalRepresentation);

    }


    public XSQName validateSimpleTypeXMLRepresentation(String nspValue, NamespacePrefixMap nspmap )
      throws XMLSchemaException {

        nspValue = applyWhiteSpaceFacet(nspValue, m_whiteSpace);
      if(m_pattern == null) {

        return toCanonicalRepresentation(nspValue,nspmap);

      } else {

        // Called only for its checks; the returned string is discarded and the normalized input
        // becomes the value.
        toString(nspValue);
        return XSQName.valueOf(nspValue,nspmap);
      }

    }


    protected XSCSimpleTypeDefinition deriveByRestriction() {
      // The one-argument constructor leaves m_root null on the copy.
      AnyURITypeDefinition anySimpleType = new AnyURITypeDefinition(namespaceNameList);
      anySimpleType.copyFrom(this);
      anySimpleType.m_basetype = this;
      anySimpleType.m_primitiveTypeDefinition =
        namespaceNameList.anyUriTypeInstance;
      anySimpleType.m_derivedByUser = true;
      return anySimpleType;
    }


    public int getBuiltInType() {
      if(isBuiltIn()) {
        return 18;
      } else {
        // A derived type reports the code of its nearest built-in ancestor along the base chain.
        return getBaseTypeDefinition().getBuiltInType();
      }
    }


    void copyFrom(AnyURITypeDefinition anyType) {
      super.copyFrom(anyType);
    }


}
