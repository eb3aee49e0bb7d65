/*
 * Built-in positiveInteger type, a restriction of nonNegativeInteger whose inclusive lower bound
 * is 1. Parsing uses the inherited toDecimalNoValid; toDecimal adds pattern, facet and enumeration
 * checks, and toInt adds an int-range check. Restrictions made by deriveByRestriction report the
 * built-in code of their base chain.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.math.BigDecimal;

class PositiveIntegerType extends NonNegativeIntegerType {

  PositiveIntegerType(NamespaceNameList namespacenamelist) {
    this(null, namespacenamelist);
  }

  public PositiveIntegerType(XSCSchema xscschema, NamespaceNameList namespacenamelist) {
    super(namespacenamelist);
    setName("positiveInteger");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");
    m_basetype = namespaceNameList.nonNegativeIntegerTypeInstance;
    // Sets the inclusive lower bound to 1.
    m_minInclusive = new BigDecimal(1.0D);
    m_root = xscschema;
  }

  public String toCanonicalRepresentation(BigDecimal bigdecimal) throws XMLSchemaException {
    return super.toCanonicalRepresentation(bigdecimal);
  }

  public String toCanonicalRepresentation(int i) throws XMLSchemaException {
    return super.toCanonicalRepresentation(i);
  }

  public BigDecimal toDecimal(String s) throws XMLSchemaException {
    // Steps run as normalize, optional pattern check, parse, facet check and enumeration test; an
    // enumeration miss throws 6187 with the type name or "anonymous".
    String collapsed = applyWhiteSpaceFacet(s, 4);
    if (m_regexSupport) {
      checkPattern(collapsed);
    }
    BigDecimal bigdecimal = toDecimalNoValid(collapsed);
    checkFacets(bigdecimal);
    if (!isInEnumeration(bigdecimal)) {
      String as[] = { getName(), "enumeration" };
      if (as[0] == null) {
        as[0] = "anonymous";
      }
      throw new XMLSchemaException((short) 6187, as);
    }
    return bigdecimal;
  }

  public int toInt(String s) throws XMLSchemaException {
    BigDecimal bigdecimal = toDecimal(s);
    // Values above 2147483647, such as "3000000000", pass toDecimal but throw 6174 here.
    if (bigdecimal.compareTo(new BigDecimal(2147483647D)) == 1 || bigdecimal.compareTo(new BigDecimal(-2147483648D)) == -1) {
      String as[] = { getName() };
      if (as[0] == null) {
        as[0] = "anonymous";
      }
      throw new XMLSchemaException((short) 6174, as);
    }
    else {
      return bigdecimal.intValue();
    }
  }

  public XSQName validateSimpleTypeXMLRepresentation(String s, NamespacePrefixMap namespaceprefixmap) throws XMLSchemaException {
    if (m_pattern == null) {
      // With no pattern, only parsing runs and the canonical text is returned; with a pattern,
      // toDecimal validates fully and the collapsed literal is returned unchanged.
      return XSQName.valueOf(toCanonicalRepresentation(toDecimalNoValid(applyWhiteSpaceFacet(s, 4))), namespaceprefixmap);
    }
    else {
      toDecimal(s);
      return XSQName.valueOf(applyWhiteSpaceFacet(s, 4), namespaceprefixmap);
    }
  }

  protected XSCSimpleTypeDefinition deriveByRestriction() {
    PositiveIntegerType positiveintegertype = new PositiveIntegerType(namespaceNameList);
    // The copy gets this type as base, the shared positiveInteger instance as primitive, and the
    // max and min facet flags, which this type clears.
    positiveintegertype.copyFrom(this);
    positiveintegertype.m_basetype = this;
    positiveintegertype.m_primitiveTypeDefinition = namespaceNameList.positiveIntegerTypeInstance;
    positiveintegertype.m_derivedByUser = true;
    positiveintegertype.m_maxfacetInfo = true;
    positiveintegertype.m_minfacetInfo = true;
    m_maxfacetInfo = false;
    m_minfacetInfo = false;
    return positiveintegertype;
  }

  public int getBuiltInType() {
    // A built-in positiveInteger reports 45; a user restriction asks its base.
    if (isBuiltIn()) {
      return 45;
    }
    else {
      return getBaseTypeDefinition().getBuiltInType();
    }
  }
}
