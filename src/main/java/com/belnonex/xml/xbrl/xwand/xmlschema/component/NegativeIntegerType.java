/*
 * Built-in negativeInteger type, a restriction of nonPositiveInteger whose inclusive upper bound
 * is -1. toDecimal runs whitespace normalization, an optional pattern check, a parse that requires
 * a leading minus, the facet checks and the enumeration test, in that order. toInt adds an
 * int-range check on top of toDecimal. deriveByRestriction makes user-derived copies that report
 * the built-in code of their base chain.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.math.BigDecimal;

class NegativeIntegerType extends NonPositiveIntegerTypeDefinition {

  NegativeIntegerType(NamespaceNameList namespacenamelist) {
    this(null, namespacenamelist);
  }

  public NegativeIntegerType(XSCSchema xscschema, NamespaceNameList namespacenamelist) {
    super(namespacenamelist);
    setName("negativeInteger");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");
    m_basetype = namespaceNameList.nonPositiveIntegerTypeInstance;
    // Sets the inclusive upper bound to -1.
    m_maxInclusive = new BigDecimal(-1D);
    m_root = xscschema;
  }

  public String toCanonicalRepresentation(BigDecimal bigdecimal) throws XMLSchemaException {
    return super.toCanonicalRepresentation(bigdecimal);
  }

  public String toCanonicalRepresentation(int i) throws XMLSchemaException {
    return super.toCanonicalRepresentation(i);
  }

  public BigDecimal toDecimal(String s) throws XMLSchemaException {
    // The pattern and the parser see the collapsed text, and the facets and enumeration see the
    // parsed value; a value outside the enumeration throws 6187.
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

  protected BigDecimal toDecimalNoValid(String s) throws XMLSchemaException {
    // A negative integer literal must start with a minus sign.
    if (s.length() == 0 || s.charAt(0) != '-') {
      String as[] = { getName() };
      if (as[0] == null) {
        as[0] = "anonymous";
      }
      throw new XMLSchemaException((short) 6174, as);
    }
    // Only text starting with '-', such as "-12", reaches the superclass parse; "", "5" and "+5"
    // throw 6174 above, and "-0" passes this test.
    return super.toDecimalNoValid(s);
  }

  public int toInt(String s) throws XMLSchemaException {
    BigDecimal bigdecimal = toDecimal(s);
    // BigDecimal.compareTo yields -1, 0 or 1, so a value outside the int range is rejected here;
    // "-3000000000" passes toDecimal but throws 6174.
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
      // With no pattern, the collapsed text is parsed by toDecimalNoValid and returned in
      // canonical form; with a pattern, full toDecimal validation runs and the collapsed literal
      // is kept as written.
      return XSQName.valueOf(toCanonicalRepresentation(toDecimalNoValid(applyWhiteSpaceFacet(s, 4))), namespaceprefixmap);
    }
    else {
      toDecimal(s);
      return XSQName.valueOf(applyWhiteSpaceFacet(s, 4), namespaceprefixmap);
    }
  }

  protected XSCSimpleTypeDefinition deriveByRestriction() {
    NegativeIntegerType negativeintegertype = new NegativeIntegerType(namespaceNameList);
    negativeintegertype.copyFrom(this);
    negativeintegertype.m_basetype = this;
    negativeintegertype.m_primitiveTypeDefinition = namespaceNameList.negativeIntegerTypeInstance;
    negativeintegertype.m_derivedByUser = true;
    negativeintegertype.m_maxfacetInfo = true;
    negativeintegertype.m_minfacetInfo = true;
    // The derived copy takes over the max and min facet flags from this type.
    m_maxfacetInfo = false;
    m_minfacetInfo = false;
    return negativeintegertype;
  }

  public int getBuiltInType() {
    // A user restriction asks its base, so any chain ending at the built-in negativeInteger
    // reports 35.
    if (isBuiltIn()) {
      return 35;
    }
    else {
      return getBaseTypeDefinition().getBuiltInType();
    }
  }
}
