/*
 * Models the XML Schema gMonthDay simple type. toDateTime collapses whitespace, checks the pattern
 * when regex support is on, and parses through ISO8601DateFormat.parseMonthDay. It then checks
 * value facets and the enumeration. validateSimpleTypeXMLRepresentation reuses these steps to turn
 * lexical text into an XSQName, and deriveByRestriction builds user-derived subtypes whose base
 * chain getBuiltInType walks back up.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class XSCGMonthDayTypeDefinition extends XSCDateTypeDefinition {

  public XSCGMonthDayTypeDefinition(NamespaceNameList lexicon) {
    // No owning schema is given, so m_root stays null.
    this(null, lexicon);
  }

  public XSCGMonthDayTypeDefinition(XSCSchema schema, NamespaceNameList lexicon) {
    super(lexicon);
    setName("gMonthDay");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");

    m_basetype = namespaceNameList.anySimpleTypeInstance;
    // Base and primitive both point at anySimpleType here; only restrictions made by
    // deriveByRestriction get the gMonthDay instance as primitive.
    m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
    m_root = schema;
  }

  XSDateTime parseDateTimeString(String s) throws XMLSchemaException {
    return com.belnonex.xml.xbrl.xwand.xmlschema.helpers.ISO8601DateFormat
        .parseMonthDay(s);
  }

  public int getBasePrimitiveType() {
    return 13;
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
    // Pattern checks run on the text, value facets on the parsed value, and the enumeration test
    // comes last.
    checkValidationValue(dt);

    if (!isInEnumeration(dt)) {
      String particle = "enumeration";
      String constrname = getName();
      String opt[] = { constrname, particle };
      // An anonymous derived type has no name, so the error message gets "anonymous" in its place.
      if (opt[0] == null)
        opt[0] = "anonymous";
      throw new XMLSchemaException((short) 6187, opt);
    }

    return dt;
  }

  public XSQName validateSimpleTypeXMLRepresentation(String s,
      NamespacePrefixMap map) throws XMLSchemaException {
    String teststring = applyWhiteSpaceFacet(s, 4);
    // With no pattern, only parsing runs and the canonical form is returned. With a pattern,
    // toDateTime runs every check, but the collapsed text is returned rather than the canonical
    // form.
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
    XSCGMonthDayTypeDefinition newtype = new XSCGMonthDayTypeDefinition(
        namespaceNameList);
    newtype.clone(this);
    newtype.m_basetype = this;
    newtype.m_primitiveTypeDefinition = namespaceNameList.gMonthDayTypeInstance;
    newtype.m_derivedByUser = true;
    newtype.m_maxfacetInfo = true;
    newtype.m_minfacetInfo = true;
    // The min and max facet flags move from this type to the new restriction.
    m_maxfacetInfo = false;
    m_minfacetInfo = false;
    return newtype;
  }

  public int getBuiltInType() {
    // A restriction of a restriction takes two steps up its base chain to reach the built-in type
    // and its code 13.
    if (isBuiltIn())
      return 13;
    else
      return this.getBaseTypeDefinition().getBuiltInType();
  }

}
