/*
 * Models the XML Schema gYear simple type, parsing with ISO8601DateFormat.parseYear. Lexical
 * values pass through toDateTime: whitespace collapse, an optional pattern check, parsing, value
 * facet checks and an enumeration test, in that order. validateSimpleTypeXMLRepresentation uses
 * the same pieces to return an XSQName. deriveByRestriction makes user-derived restrictions, whose
 * base links getBuiltInType follows back to this type.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class XSCGYearTypeDefinition extends XSCDateTypeDefinition {

  public XSCGYearTypeDefinition(NamespaceNameList lexicon) {
    // The schema-less constructor passes null, leaving m_root unset.
    this(null, lexicon);
  }

  public XSCGYearTypeDefinition(XSCSchema schema, NamespaceNameList lexicon) {
    super(lexicon);
    setName("gYear");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");

    m_basetype = namespaceNameList.anySimpleTypeInstance;
    // For this built-in type, base and primitive are both anySimpleType; derived restrictions
    // switch the primitive to the gYear instance.
    m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
    m_root = schema;
  }

  XSDateTime parseDateTimeString(String teststring) throws XMLSchemaException {
    return com.belnonex.xml.xbrl.xwand.xmlschema.helpers.ISO8601DateFormat
        .parseYear(teststring);
  }

  public int getBasePrimitiveType() {
    return 12;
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
    // Facet checks need the parsed value, so they follow parseDateTimeString; a parse failure
    // throws before any facet is tested.
    checkValidationValue(dt);

    if (!isInEnumeration(dt)) {
      String particle = "enumeration";
      String constrname = getName();
      String opt[] = { constrname, particle };
      // The enumeration error names the type, or "anonymous" when it has no name.
      if (opt[0] == null)
        opt[0] = "anonymous";
      throw new XMLSchemaException((short) 6187, opt);
    }

    return dt;
  }

  public XSQName validateSimpleTypeXMLRepresentation(String s,
      NamespacePrefixMap map) throws XMLSchemaException {
    String teststring = applyWhiteSpaceFacet(s, 4);
    // Without a pattern, the returned name holds the canonical form of the parsed year. With a
    // pattern, toDateTime runs all checks and the collapsed text is kept as is.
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
    XSCGYearTypeDefinition newtype = new XSCGYearTypeDefinition(namespaceNameList);
    // clone copies this type's settings first; the following lines then mark the copy as a
    // user-derived restriction of this type.
    newtype.clone(this);
    newtype.m_basetype = this;
    newtype.m_primitiveTypeDefinition = namespaceNameList.gYearTypeInstance;
    newtype.m_derivedByUser = true;
    newtype.m_maxfacetInfo = true;
    newtype.m_minfacetInfo = true;
    m_maxfacetInfo = false;
    // The min and max facet flags pass from this type to the new restriction.
    m_minfacetInfo = false;
    return newtype;
  }

  public int getBuiltInType() {
    // Types that are not built in ask their base, so any depth of restriction ends at the built-in
    // code 12.
    if (isBuiltIn())
      return 12;
    else
      return this.getBaseTypeDefinition().getBuiltInType();
  }

}
