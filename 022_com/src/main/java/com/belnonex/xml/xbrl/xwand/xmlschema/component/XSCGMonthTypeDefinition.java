/*
 * Models the XML Schema gMonth simple type, parsing lexical values through
 * ISO8601DateFormat.parseMonth. toDateTime is the full check: whitespace collapse, an optional
 * pattern test, parsing, value facets, then enumeration. validateSimpleTypeXMLRepresentation
 * builds an XSQName from the checked or canonicalised text. deriveByRestriction creates user
 * subtypes linked back to this type, and getBuiltInType follows that link.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class XSCGMonthTypeDefinition extends XSCDateTypeDefinition {

  public XSCGMonthTypeDefinition(NamespaceNameList lexicon) {
    // Delegates with a null schema, so the type has no m_root.
    this(null, lexicon);
  }

  public XSCGMonthTypeDefinition(XSCSchema schema, NamespaceNameList lexicon) {
    super(lexicon);
    setName("gMonth");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");

    m_basetype = namespaceNameList.anySimpleTypeInstance;
    // Only restrictions made by deriveByRestriction take the gMonth instance as primitive; the
    // built-in type itself points at anySimpleType.
    m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
    m_root = schema;
  }

  XSDateTime parseDateTimeString(String s) throws XMLSchemaException {
    return com.belnonex.xml.xbrl.xwand.xmlschema.helpers.ISO8601DateFormat
        .parseMonth(s);
  }

  public int getBasePrimitiveType() {
    return 15;
  }

  public String toCanonicalRepresentation(XSDateTime datetimevalue)
      throws XMLSchemaException {
    return super.toCanonicalRepresentation(datetimevalue);
  }

  public XSDateTime toDateTime(String s) throws XMLSchemaException {
    // 4: collapse whitespace
    String teststring = applyWhiteSpaceFacet(s, 4);
    if (m_regexSupport == true) {
      checkValidationString(teststring);
    }
    XSDateTime dt = parseDateTimeString(teststring);
    // Runs after parsing because facets compare parsed values, not strings.
    checkValidationValue(dt);

    if (!isInEnumeration(dt)) {
      String particle = "enumeration";
      String constrname = getName();
      String opt[] = { constrname, particle };
      // A derived type without a name is reported as "anonymous" in the enumeration error.
      if (opt[0] == null)
        opt[0] = "anonymous";
      throw new XMLSchemaException((short) 6187, opt);
    }

    return dt;
  }

  public XSQName validateSimpleTypeXMLRepresentation(String s,
      NamespacePrefixMap map) throws XMLSchemaException {
    String teststring = applyWhiteSpaceFacet(s, 4);
    // Without a pattern, the result is the canonical form of the parsed value. With one,
    // toDateTime checks the raw string, and the collapsed lexical text is what gets returned.
    if (m_pattern == null) {
      XSDateTime dt = parseDateTimeString(teststring);
      teststring = toCanonicalRepresentation(dt);
      return XSQName.valueOf(teststring, map);
    } else {
      toDateTime(s);
      return XSQName.valueOf(teststring, map);
    }
  }

  protected XSCSimpleTypeDefinition deriveByRestriction() {
    XSCGMonthTypeDefinition newtype = new XSCGMonthTypeDefinition(namespaceNameList);
    // The clone copies this type's state first, so the new type starts with the same facets before
    // its base is repointed.
    newtype.clone(this);
    newtype.m_basetype = this;
    newtype.m_primitiveTypeDefinition = namespaceNameList.gMonthTypeInstance;
    newtype.m_derivedByUser = true;
    newtype.m_maxfacetInfo = true;
    newtype.m_minfacetInfo = true;
    m_maxfacetInfo = false;
    // This type loses its min and max facet flags once the new restriction carries them.
    m_minfacetInfo = false;
    return newtype;
  }

  public int getBuiltInType() {
    // For a user-derived type, the base chain is followed until a built-in ancestor returns 15.
    if (isBuiltIn())
      return 15;
    else
      return this.getBaseTypeDefinition().getBuiltInType();
  }

}
