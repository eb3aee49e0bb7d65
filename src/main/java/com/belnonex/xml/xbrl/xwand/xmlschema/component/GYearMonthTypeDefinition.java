/*
 * Implements the built-in gYearMonth date type, reading text through
 * ISO8601DateFormat.parseYearMonth. toDateTime validates fully, in this order: normalize
 * whitespace, test the pattern when regex support is on, parse, check the range facets, then check
 * enumeration. validateSimpleTypeXMLRepresentation canonicalizes the parsed value when no pattern
 * facet exists. When a pattern exists, it delegates to toDateTime and returns the normalized text
 * unchanged. deriveByRestriction hands the min/max facet flags to the new copy and clears them
 * here.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.helpers.ISO8601DateFormat;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class GYearMonthTypeDefinition extends DateType {

    public GYearMonthTypeDefinition(NamespaceNameList id) {
      this(null,id);
    }


    public GYearMonthTypeDefinition(XSCSchema root, NamespaceNameList id) {
      super(id);
      setName("gYearMonth");
      setTargetNamespace("http://www.w3.org/2001/XMLSchema");
      m_basetype = namespaceNameList.anySimpleTypeInstance;
      m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;

      m_root=root;
    }


    XSDateTime parseDateTime(String rep) throws XMLSchemaException {

      return ISO8601DateFormat.parseYearMonth(rep);
    }

    public int getBasePrimitiveType() {
      return 11;
    }

    public String toCanonicalRepresentation(XSDateTime dateTime)
      throws XMLSchemaException {

      return super.toCanonicalRepresentation(dateTime);
    }

    public XSDateTime toDateTime(String nspValue)
      throws XMLSchemaException {

      nspValue = applyWhiteSpaceFacet(nspValue,4);
      // this function is used to verify the regex pattern
      if(m_regexSupport){
        // The pattern is matched against the whitespace-normalized text, so leading or trailing
        // blanks cannot make it fail.
        validatePattern(nspValue);
      }

      XSDateTime dt = parseDateTime(nspValue);
      // Verify the min/max inclusive/exclusive facets
      checkRange(dt);
      // verify the enumeration facets
      if (!isInEnumeration(dt)) {
        String[] paramsString = new String[] { getName(),
          "enumeration" };
        // The error parameters need a name, so an anonymous type falls back to "anonymous".
        if(paramsString[0] == null)
        {
          paramsString[0] = "anonymous";
        }
        throw new XMLSchemaException((short) 6187, paramsString);
      }

      return dt;
    }


    public XSQName validateSimpleTypeXMLRepresentation(String nspValue,
      NamespacePrefixMap nspmap)
      throws XMLSchemaException {

      nspValue = applyWhiteSpaceFacet(nspValue, 4);

      XSDateTime qnameValue;

      if(m_pattern == null) {
        // Only parsing is done on this path; range and enumeration facets are not consulted.
        qnameValue = parseDateTime(nspValue);
        String lexicalRep = toCanonicalRepresentation(qnameValue);

        return XSQName.valueOf(lexicalRep, nspmap);

      } else {

        // The returned date is ignored; this call exists to raise errors from pattern, range or
        // enumeration.
        toDateTime(nspValue);
        return XSQName.valueOf(nspValue,nspmap);
      }

    }


    protected XSCSimpleTypeDefinition deriveByRestriction() {
      GYearMonthTypeDefinition anySimpleType =
        new GYearMonthTypeDefinition(namespaceNameList);
      anySimpleType.copyFrom(this);
      anySimpleType.m_basetype = this;
      anySimpleType.m_primitiveTypeDefinition =
        namespaceNameList.gYearMonthTypeInstance;
      anySimpleType.m_derivedByUser = true;

      // assuming no other facets will be assigned after derivation
      anySimpleType.m_maxfacetInfo = true;
      anySimpleType.m_minfacetInfo = true;

      // reject the facets for the base type
      m_maxfacetInfo = false;
      m_minfacetInfo = false;

      return anySimpleType;
    }

    public int getBuiltInType() {
      if(isBuiltIn()) {
        return 11;
      } else {
        // Walks up the base chain so a derived type reports its built-in ancestor's code.
        return getBaseTypeDefinition().getBuiltInType();
      }
    }


}
