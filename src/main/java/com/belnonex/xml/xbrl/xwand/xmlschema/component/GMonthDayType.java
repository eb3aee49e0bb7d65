/*
 * Built-in gMonthDay simple type. toDateTime normalizes the literal, optionally checks the
 * pattern, parses it with ISO8601DateFormat.parseMonthDay, range-checks the result and tests it
 * against the enumeration. validateSimpleTypeXMLRepresentation returns either a canonical form or,
 * when a pattern exists, the normalized literal after full validation. deriveByRestriction makes
 * user-derived copies, whose built-in code resolves back through the base chain.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.helpers.ISO8601DateFormat;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class GMonthDayType extends DateType {

  public GMonthDayType(NamespaceNameList namespacenamelist) {
    this(null, namespacenamelist);
  }

  public GMonthDayType(XSCSchema xscschema, NamespaceNameList namespacenamelist) {
    super(namespacenamelist);
    setName("gMonthDay");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");
    // The built-in type sits directly on anySimpleType; only copies made by deriveByRestriction
    // get gMonthDayTypeInstance as their primitive.
    m_basetype = namespaceNameList.anySimpleTypeInstance;
    m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
    m_root = xscschema;
  }

  XSDateTime parseDateTime(String s) throws XMLSchemaException {
    return ISO8601DateFormat.parseMonthDay(s);
  }

  public int getBasePrimitiveType() {
    return 13;
  }

  public String toCanonicalRepresentation(XSDateTime xsdatetime) throws XMLSchemaException {
    return super.toCanonicalRepresentation(xsdatetime);
  }

  public XSDateTime toDateTime(String s) throws XMLSchemaException {
    // Normalizing first means the pattern, parser, range and enumeration checks all see the same
    // string; a value missing from the enumeration throws 6187 with the type name, or "anonymous"
    // for an unnamed type.
    String collapsed = applyWhiteSpaceFacet(s, 4);
    if (m_regexSupport) {
      validatePattern(collapsed);
    }
    XSDateTime xsdatetime = parseDateTime(collapsed);
    checkRange(xsdatetime);
    if (!isInEnumeration(xsdatetime)) {
      String as[] = { getName(), "enumeration" };
      if (as[0] == null) {
        as[0] = "anonymous";
      }
      throw new XMLSchemaException((short) 6187, as);
    }
    return xsdatetime;
  }

  public XSQName validateSimpleTypeXMLRepresentation(String s, NamespacePrefixMap namespaceprefixmap) throws XMLSchemaException {
    String collapsed = applyWhiteSpaceFacet(s, 4);
    if (m_pattern == null) {
      return XSQName.valueOf(toCanonicalRepresentation(parseDateTime(collapsed)), namespaceprefixmap);
    }
    else {
      // Called only for its exceptions: it normalizes the raw input again and runs every check,
      // after which the normalized literal is returned as written rather than in canonical form.
      toDateTime(s);
      return XSQName.valueOf(collapsed, namespaceprefixmap);
    }
  }

  protected XSCSimpleTypeDefinition deriveByRestriction() {
    GMonthDayType gmonthdaytype = new GMonthDayType(namespaceNameList);
    gmonthdaytype.copyFrom(this);
    gmonthdaytype.m_basetype = this;
    gmonthdaytype.m_primitiveTypeDefinition = namespaceNameList.gMonthDayTypeInstance;
    gmonthdaytype.m_derivedByUser = true;
    gmonthdaytype.m_maxfacetInfo = true;
    gmonthdaytype.m_minfacetInfo = true;
    // The new restriction takes over the max and min facet flags, and this type clears its own.
    m_maxfacetInfo = false;
    m_minfacetInfo = false;
    return gmonthdaytype;
  }

  public int getBuiltInType() {
    if (isBuiltIn()) {
      return 13;
    }
    else {
      return getBaseTypeDefinition().getBuiltInType();
    }
  }
}
