/*
 * Implements the built-in gDay date type, parsing text with ISO8601DateFormat.parseDay. toDateTime
 * is the full validator: whitespace normalization, optional pattern check, parse, range facets and
 * then enumeration. validateSimpleTypeXMLRepresentation takes a shorter path when no pattern facet
 * is set, returning the canonical form of the parsed value. Otherwise it runs toDateTime and keeps
 * the normalized text. deriveByRestriction builds a restricted copy and moves the min/max facet
 * flags onto it.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.helpers.ISO8601DateFormat;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class GDayTypeDefinition extends DateType {


    public GDayTypeDefinition(NamespaceNameList id) {
      this(null,id);
    }

    public GDayTypeDefinition(XSCSchema root, NamespaceNameList id) {
      super(id);
      setName("gDay");
      setTargetNamespace("http://www.w3.org/2001/XMLSchema");
      m_basetype = namespaceNameList.anySimpleTypeInstance;
      m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;

      m_root=root;
    }


    XSDateTime parseDateTime(String rep) throws XMLSchemaException {

      return ISO8601DateFormat.parseDay(rep);
    }

    public int getBasePrimitiveType() {
      return 14;
    }

    public String toCanonicalRepresentation(XSDateTime dateTime)
      throws XMLSchemaException {

      return super.toCanonicalRepresentation(dateTime);
    }

    public XSDateTime toDateTime(String nspValue)
      throws XMLSchemaException {
      // this function is used to verify the regex pattern
      nspValue = applyWhiteSpaceFacet(nspValue,4);
      // The pattern is tested on the normalized text before parsing, and only when regex support
      // is on.
      if(m_regexSupport){
        validatePattern(nspValue);
      }

      XSDateTime dt = parseDateTime(nspValue);
      // Verify the min/max inclusive/exclusive facets
      checkRange(dt);
      // verify the enumeration facets
      if (!isInEnumeration(dt)) {
        String[] paramsString = new String[] { getName(),
          "enumeration" };
        // An unnamed type is reported as "anonymous" in the error parameters.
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

      nspValue = applyWhiteSpaceFacet(nspValue,4);
      XSDateTime qnameValue;

      if(m_pattern == null) {
        // Without a pattern no range or enumeration facet is checked here; only parse errors can
        // be raised.
        qnameValue = parseDateTime(nspValue);
        String lexicalRep = toCanonicalRepresentation(qnameValue);

        return XSQName.valueOf(lexicalRep,nspmap);

      } else {

        // Called for its checks only; its result is discarded and the normalized text is kept as
        // written.
        toDateTime(nspValue);
        return XSQName.valueOf(nspValue,nspmap);
      }

    }


    protected XSCSimpleTypeDefinition deriveByRestriction() {
      // The copy starts with a null root; its primitive becomes the gDay instance rather than
      // anySimpleType.
      GDayTypeDefinition anySimpleType = new GDayTypeDefinition(namespaceNameList);
      anySimpleType.copyFrom(this);
      anySimpleType.m_basetype = this;
      anySimpleType.m_primitiveTypeDefinition =
        namespaceNameList.gDayTypeInstance;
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
        return 14;
      } else {
        // A user-derived type reports the code of its nearest built-in ancestor.
        return getBaseTypeDefinition().getBuiltInType();
      }
    }

}
