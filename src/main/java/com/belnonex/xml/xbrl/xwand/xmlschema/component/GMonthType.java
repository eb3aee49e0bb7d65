/*
 * Built-in gMonth simple type, sharing its validation flow with the other date types. A literal is
 * normalized, optionally pattern-checked, parsed by ISO8601DateFormat.parseMonth, range-checked
 * and tested against the enumeration. With no pattern, validation returns the canonical form of
 * the parsed value; otherwise it returns the normalized text. Restrictions are user-derived copies
 * whose built-in code comes from walking the base chain.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.helpers.ISO8601DateFormat;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class GMonthType extends DateType {

  public GMonthType(NamespaceNameList namespacenamelist) {
    this(null, namespacenamelist);
  }

  public GMonthType(XSCSchema xscschema, NamespaceNameList namespacenamelist) {
    super(namespacenamelist);
    setName("gMonth");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");
    // Both the base and the primitive are anySimpleType for the built-in instance.
    m_basetype = namespaceNameList.anySimpleTypeInstance;
    m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
    m_root = xscschema;
  }

  XSDateTime parseDateTime(String s) throws XMLSchemaException {
    return ISO8601DateFormat.parseMonth(s);
  }

  public int getBasePrimitiveType() {
    return 15;
  }

  public String toCanonicalRepresentation(XSDateTime xsdatetime) throws XMLSchemaException {
    return super.toCanonicalRepresentation(xsdatetime);
  }

  public XSDateTime toDateTime(String s) throws XMLSchemaException {
    // The order is normalize, pattern (only when regex support is on), parse, range, enumeration;
    // an enumeration miss throws 6187 naming the type or "anonymous".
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
      // Full validation is run on the raw string for its exceptions alone; the returned name keeps
      // the normalized literal untouched.
      toDateTime(s);
      return XSQName.valueOf(collapsed, namespaceprefixmap);
    }
  }

  protected XSCSimpleTypeDefinition deriveByRestriction() {
    GMonthType gmonthtype = new GMonthType(namespaceNameList);
    gmonthtype.copyFrom(this);
    gmonthtype.m_basetype = this;
    // User restrictions point their primitive at the shared gMonth instance and take the facet
    // flags from this type.
    gmonthtype.m_primitiveTypeDefinition = namespaceNameList.gMonthTypeInstance;
    gmonthtype.m_derivedByUser = true;
    gmonthtype.m_maxfacetInfo = true;
    gmonthtype.m_minfacetInfo = true;
    m_maxfacetInfo = false;
    m_minfacetInfo = false;
    return gmonthtype;
  }

  public int getBuiltInType() {
    // A built-in gMonth answers 15; a derived type asks its base, so a chain of restrictions ends
    // at 15.
    if (isBuiltIn()) {
      return 15;
    }
    else {
      return getBaseTypeDefinition().getBuiltInType();
    }
  }
}
