/*
 * Models the XML Schema gYearMonth simple type, with ISO8601DateFormat.parseYearMonth as its
 * parser. The main validation path is toDateTime. It collapses whitespace, runs an optional regex
 * pattern check, parses, checks value facets and tests the enumeration.
 * validateSimpleTypeXMLRepresentation wraps that path to produce an XSQName, and
 * deriveByRestriction chains user-derived subtypes back to this type for getBuiltInType.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class XSCGYearMonthTypeDefinition extends XSCDateTypeDefinition {

  public XSCGYearMonthTypeDefinition(NamespaceNameList lexicon) {
    // Without a schema argument, m_root is set to null.
    this(null, lexicon);
  }

  public XSCGYearMonthTypeDefinition(XSCSchema schema, NamespaceNameList lexicon) {
    super(lexicon);
    setName("gYearMonth");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");

    m_basetype = namespaceNameList.anySimpleTypeInstance;
    // The built-in type points both fields at anySimpleType; deriveByRestriction later sets
    // restrictions' primitive to the gYearMonth instance.
    m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
    m_root = schema;
  }

  XSDateTime parseDateTimeString(String s) throws XMLSchemaException {
    return com.belnonex.xml.xbrl.xwand.xmlschema.helpers.ISO8601DateFormat
        .parseYearMonth(s);
  }

  public int getBasePrimitiveType() {
    return 11;
  }

  public String toCanonicalRepresentation(XSDateTime datetimevalue)
      throws XMLSchemaException {
    return super.toCanonicalRepresentation(datetimevalue);
  }

  public XSDateTime toDateTime(String s) throws XMLSchemaException {
    // 4: collapse whitespace
    String teststring = applyWhiteSpaceFacet(s, 4);
    // The regex pattern is only tested when regex support is enabled, and always on the collapsed
    // string.
    if (m_regexSupport == true) {
      checkValidationString(teststring);
    }
    XSDateTime dt = parseDateTimeString(teststring);
    checkValidationValue(dt);

    if (!isInEnumeration(dt)) {
      String particle = "enumeration";
      String constrname = getName();
      String opt[] = { constrname, particle };
      // getName returns null for an unnamed derived type, so "anonymous" is used in the message.
      if (opt[0] == null)
        opt[0] = "anonymous";
      throw new XMLSchemaException((short) 6187, opt);
    }

    return dt;
  }

  public XSQName validateSimpleTypeXMLRepresentation(String s,
      NamespacePrefixMap map) throws XMLSchemaException {
    String teststring = applyWhiteSpaceFacet(s, 4);
    // When no pattern is set, the text is parsed and replaced by its canonical form. When one is
    // set, toDateTime validates fully, but the returned name holds the collapsed text.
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
    XSCGYearMonthTypeDefinition newtype = new XSCGYearMonthTypeDefinition(namespaceNameList);
    newtype.clone(this);
    // Pointing the base at this type forms the chain that getBuiltInType follows.
    newtype.m_basetype = this;
    newtype.m_primitiveTypeDefinition = namespaceNameList.gYearMonthTypeInstance;
    newtype.m_derivedByUser = true;
    newtype.m_maxfacetInfo = true;
    newtype.m_minfacetInfo = true;
    m_maxfacetInfo = false;
    // Clearing these flags leaves the min and max facet markers on the new restriction alone.
    m_minfacetInfo = false;
    return newtype;
  }

  public int getBuiltInType() {
    // A restriction two levels deep recurses twice before the built-in type answers 11.
    if (isBuiltIn())
      return 11;
    else
      return this.getBaseTypeDefinition().getBuiltInType();
  }

}
