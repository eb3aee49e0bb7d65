/*
 * Models the XML Schema decimal simple type and its restrictions. It stores the totalDigits,
 * fractionDigits, four bound, pattern, enumeration and whiteSpace facets, checks each new facet
 * value against those already held, and uses them to parse, validate and canonicalize lexical
 * values. A restriction is made by deriveByRestriction, which copies the facets into a new
 * instance and marks its bounds as inherited; the facet setters are then called on that copy, and
 * each bound setter compares its value with the inherited bounds before replacing them. Every
 * setter marks the facet cache dirty so getFacets rebuilds it on its next call. Lexical input
 * flows through toDecimal: whitespace handling, pattern matching up the base chain, parsing,
 * value-facet checks and enumeration membership, while toCanonicalRepresentation formats a parsed
 * value back into text.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSRegex;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

/**
 * One instance per type: the shared built-in decimal, or a restricted copy produced by
 * deriveByRestriction whose facet fields have been tightened by the package-private setters.
 */
class XSCDecimalTypeDefinition extends XSCAtomicSimpleTypeDefinition {
  /**
   * Shared built-in decimal instance; derived instances record it as their primitive type
   * definition.
   */
  protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCDecimalTypeDefinition();

  /**
   * -1 means the facet is absent; any other value is the positive limit on the count of
   * significant digits.
   */
  protected int m_totalDigits = -1;
  protected boolean m_totalDigitsFixed = false;
  protected XSCAnnotation m_totalDigitsAnnotation = null;

  protected int m_fractionDigits = -1; // 0以上
  protected boolean m_fractionDigitsFixed = false;
  protected XSCAnnotation m_fractionDigitsAnnotation = null;

  protected BigDecimal m_maxInclusive = null;
  protected boolean m_maxInclusiveFixed = false;
  protected XSCAnnotation m_maxInclusiveAnnotation = null;

  protected BigDecimal m_maxExclusive = null;
  protected boolean m_maxExclusiveFixed = false;
  protected XSCAnnotation m_maxExclusiveAnnotation = null;

  protected BigDecimal m_minInclusive = null;
  protected boolean m_minInclusiveFixed = false;
  protected XSCAnnotation m_minInclusiveAnnotation = null;

  protected BigDecimal m_minExclusive = null;
  protected boolean m_minExclusiveFixed = false;
  protected XSCAnnotation m_minExclusiveAnnotation = null;

  /**
   * Parallel to m_patternAnnotation by index; getFacets reads both with the same index.
   */
  protected Vector m_pattern = null; // String
  protected Vector m_patternAnnotation = null;
  protected Vector m_repPattern = null; // String, java.util.regexで使用する用

  /**
   * Held as parsed values rather than strings, so membership uses numeric comparison and "1.0"
   * matches "1.00".
   */
  protected BigDecimal[] m_enumeration = null;
  protected Vector m_enumerationAnnotation = null;

  /**
   * Static and final, so no schema can change the whitespace mode; setWhiteSpaceFacet only
   * validates the requested value and the fixed flag.
   */
  protected static final int m_whiteSpace = 4;
  protected boolean m_whiteSpaceFixed = false;
  protected XSCAnnotation m_whiteSpaceAnnotation = null;

  /**
   * Cached result of getFacets, rebuilt whenever m_facetset is true.
   */
  protected FacetCollection m_facetlist = null;
  protected boolean m_facetset = false;

  /**
   * True on a freshly derived instance until the first upper-bound setter runs; while true, the
   * stored upper bounds come from the base type and are compared as inherited limits rather than
   * as siblings in the same restriction.
   */
  protected boolean m_maxfacetInfo = false;
  protected boolean m_minfacetInfo = false;

  /**
   * Stays true until setMaxInclusiveFacet runs; checkValidationValue uses it to pick the error
   * that names the built-in ancestor and the limit rather than the plain facet error.
   */
  private boolean m_maxInclusiveRange = true;
  private boolean m_minInclusiveRange = true;

  // コンストラクタ、専用
  XSCDecimalTypeDefinition() {
    super();
    // The built-in instance carries the XML Schema namespace and the name decimal; derived copies
    // keep them until the superclass clone or later code changes them.
    setName("decimal");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");

    // The built-in decimal derives directly from anySimpleType, which serves as both its base and
    // its primitive.
    m_basetype = XSCAnySimpleType.m_baseTypeInstance;
    m_primitiveTypeDefinition = XSCAnySimpleType.m_baseTypeInstance;
  }

  /**
   * Public entry for creating a decimal type bound to a schema root; the name, namespace and base
   * come from the package constructor.
   */
  public XSCDecimalTypeDefinition(XSCSchema root) {
    this();
    m_root = root;
  }

  /**
   * Returns the cached list unless it is missing or a setter has run since the last build. Present
   * facets are added in a fixed order: digit counts, the four bounds, patterns, enumerations, then
   * whiteSpace.
   */
  public FacetCollection getFacets() {

    if (m_facetlist == null || m_facetset) {
      m_facetlist = new FacetCollection();

      if (m_totalDigits != -1) {
        XSCTotalDigits digits = new XSCTotalDigits();
        digits.setValue(m_totalDigits);
        digits.setFixed(m_totalDigitsFixed);
        digits.setAnnotation(m_totalDigitsAnnotation);
        m_facetlist.addElement(digits);
      }

      if (m_fractionDigits != -1) {
        XSCFractionDigits digits = new XSCFractionDigits();
        digits.setValue(m_fractionDigits);
        digits.setFixed(m_fractionDigitsFixed);
        digits.setAnnotation(m_fractionDigitsAnnotation);
        m_facetlist.addElement(digits);
      }

      if (m_maxInclusive != null) {
        XSCDecimalMaxInclusive inclusive = new XSCDecimalMaxInclusive();
        inclusive.setValue(m_maxInclusive);
        inclusive.setFixed(m_maxInclusiveFixed);
        inclusive.setAnnotation(m_maxInclusiveAnnotation);
        m_facetlist.addElement(inclusive);
      }

      if (m_maxExclusive != null) {
        XSCDecimalMaxExclusive exclusive = new XSCDecimalMaxExclusive();
        exclusive.setValue(m_maxExclusive);
        exclusive.setFixed(m_maxExclusiveFixed);
        exclusive.setAnnotation(m_maxExclusiveAnnotation);
        m_facetlist.addElement(exclusive);
      }

      if (m_minInclusive != null) {
        XSCDecimalMinInclusive inclusive = new XSCDecimalMinInclusive();
        inclusive.setValue(m_minInclusive);
        inclusive.setFixed(m_minInclusiveFixed);
        inclusive.setAnnotation(m_minInclusiveAnnotation);
        m_facetlist.addElement(inclusive);
      }

      if (m_minExclusive != null) {
        XSCDecimalMinExclusive exclusive = new XSCDecimalMinExclusive();
        exclusive.setValue(m_minExclusive);
        exclusive.setFixed(m_minExclusiveFixed);
        exclusive.setAnnotation(m_minExclusiveAnnotation);
        m_facetlist.addElement(exclusive);
      }

      if (m_pattern != null) {
        int size = m_pattern.size();
        for (int i = 0; i < size; i++) {
          XSCPattern pattern = new XSCPattern();
          pattern.setValue((String) m_pattern.get(i));
          // Reads the annotation at the same index as the pattern, so the two vectors must have
          // matching sizes.
          pattern.setAnnotation((XSCAnnotation) m_patternAnnotation.get(i));

          m_facetlist.addElement(pattern);
        }
      }

      if (m_enumeration != null) {
        int size = m_enumeration.length;
        for (int i = 0; i < size; i++) {
          XSCEnumeration enumeration = new XSCEnumeration();
          enumeration.setValue(m_enumeration[i]);
          enumeration.setValueType(4);
          enumeration.setAnnotation((XSCAnnotation) m_enumerationAnnotation.get(i));

          m_facetlist.addElement(enumeration);
        }
      }

      // WhiteSpace is added on every rebuild because the type always has a whitespace mode, even
      // when no schema set one.
      XSCWhiteSpace space = new XSCWhiteSpace();
      space.setValue(m_whiteSpace);
      space.setFixed(m_whiteSpaceFixed);
      space.setAnnotation(m_whiteSpaceAnnotation);
      m_facetlist.addElement(space);

      // Clearing the dirty flag lets later calls return the same collection until another setter
      // runs.
      m_facetset = false;
    }
    return m_facetlist;
  }

  // ---------- facet speciffic

  /*package*/ void setTotalDigitsFacet(String value, boolean fixed, XSCAnnotation a) throws XMLSchemaException {
    // The annotation is stored only after the value passes every check, because any exception from
    // the delegate skips this line.
    setTotalDigitsFacet(value, fixed);
    m_totalDigitsAnnotation = a;
  }

  /*package*/ void setTotalDigitsFacet(String value, boolean fixed) throws XMLSchemaException {

    int var;
    try {
      // Parsing goes through the positiveInteger built-in, so zero, negatives and non-integers
      // fail; any parse error is rethrown as a facet-value error naming totalDigits and
      // positiveInteger.
      var = XSCPositiveIntegerTypeDefinition.m_baseTypeInstance.toInt(value);
    } catch (XMLSchemaException ex) {
      String[] messageParts = { "totalDigits", "positiveInteger" };
      throw new XMLSchemaException((short) 6172, messageParts);
    }

    // A fixed value from the base type can only be restated, never changed.
    if (m_totalDigitsFixed && var != m_totalDigits) {
      String[] messageParts = { "totalDigits" };
      throw new XMLSchemaException((short) 6034, messageParts);
    }

    // TotalDigits may not fall below an existing fractionDigits; for example fractionDigits 3
    // rejects totalDigits 2.
    if ((m_fractionDigits != -1) && (var < m_fractionDigits)) {
      throw new XMLSchemaException((short) 6041);
    }

    // A restriction may only tighten: with an existing totalDigits of 5, a new value of 7 is
    // rejected while 4 is accepted.
    if ((m_totalDigits != -1) && (var > m_totalDigits)) {
      throw new XMLSchemaException((short) 6169);
    }

    m_totalDigits = var;

    // fixedチェック
    if (!fixed && m_totalDigitsFixed) {
      throw new XMLSchemaException((short) 5970);
    }

    m_totalDigitsFixed = fixed;
    m_facetset = true;
  }

  /*package*/ void setFractionDigitsFacet(String value, boolean fixed, XSCAnnotation a) throws XMLSchemaException {
    setFractionDigitsFacet(value, fixed);
    m_fractionDigitsAnnotation = a;
  }

  /*package*/ void setFractionDigitsFacet(String value, boolean fixed) throws XMLSchemaException {
    int var;

    try {
      // Uses nonNegativeInteger, so fractionDigits 0 is accepted and permits whole numbers only.
      var = XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance.toInt(value);
    } catch (XMLSchemaException ex) {
      String[] messageParts = { "fractionDigits", "nonNegativeInteger" };
      throw new XMLSchemaException((short) 6172, messageParts);
    }

    if (m_fractionDigitsFixed && (m_fractionDigits != var)) {
      String[] messageParts = { "fractionDigits" };
      throw new XMLSchemaException((short) 6034, messageParts);
    }

    // Mirrors the totalDigits check from the other side: totalDigits 4 rejects fractionDigits 5.
    if ((m_totalDigits != -1) && (m_totalDigits < var)) {
      throw new XMLSchemaException((short) 6041);
    }

    m_fractionDigits = var;

    // fixedチェック
    if (!fixed && m_fractionDigitsFixed) {
      throw new XMLSchemaException((short) 5970);
    }

    m_fractionDigitsFixed = fixed;
    m_facetset = true;
  }

  /*package*/ void setMaxInclusiveFacet(String value, boolean fixed, XSCAnnotation a) throws XMLSchemaException {
    setMaxInclusiveFacet(value, fixed);
    m_maxInclusiveAnnotation = a;
  }

  /*package*/ void setMaxInclusiveFacet(String value, boolean fixed) throws XMLSchemaException {

    // Parsed without this type's own facet checks, since the bound is being compared against those
    // facets explicitly below.
    BigDecimal decData = toDecimalNoValid(applyWhiteSpaceFacet(value, m_whiteSpace));

    // Comparison is numeric, so restating a fixed 10 as 10.0 passes.
    if (m_maxInclusiveFixed && (m_maxInclusive == null || decData.compareTo(m_maxInclusive) != 0)) {
      String[] messageParts = { "maxInclusive" };
      throw new XMLSchemaException((short) 6034, messageParts);
    }

    // Outside inherited mode an existing maxExclusive belongs to the same restriction, and both
    // upper bounds in one step are rejected.
    if (!m_maxfacetInfo && (m_maxExclusive != null)) {
      throw new XMLSchemaException((short) 6060);
    }

    // Same-step lower bounds: maxInclusive must be at least minInclusive and above minExclusive;
    // minInclusive 5 with maxInclusive 4 throws.
    if (!m_minfacetInfo) {
      if ((m_minInclusive != null) && (decData.compareTo(m_minInclusive) < 0)) {
        throw new XMLSchemaException((short) 6079);
      }
      if ((m_minExclusive != null) && (decData.compareTo(m_minExclusive) <= 0)) {
        throw new XMLSchemaException((short) 6076);
      }
    }

    // super のmaxExclusive, maxInclusive と比較
    if (m_maxfacetInfo) {
      // The inherited maxExclusive is strict, so inheriting maxExclusive 10 rejects maxInclusive
      // 10 and accepts 9.99.
      if ((m_maxExclusive != null) && (decData.compareTo(m_maxExclusive) >= 0)) {
        String[] messageParts = { "maxInclusive", "maxExclusive" };
        throw new XMLSchemaException((short) 6036, messageParts);
      }
      if ((m_maxInclusive != null) && (decData.compareTo(m_maxInclusive) > 0)) {
        String[] messageParts = { "maxInclusive", "maxInclusive" };
        throw new XMLSchemaException((short) 6037, messageParts);
      }
    }

    // Against inherited lower bounds the new upper bound must stay inside them; inheriting
    // minInclusive 0 rejects maxInclusive -1.
    if (m_minfacetInfo) {
      if ((m_minExclusive != null) && (decData.compareTo(m_minExclusive) <= 0)) {
        String[] messageParts = { "maxInclusive", "minExclusive" };
        throw new XMLSchemaException((short) 6039, messageParts);
      }
      if ((m_minInclusive != null) && (decData.compareTo(m_minInclusive) < 0)) {
        String[] messageParts = { "maxInclusive", "minInclusive" };
        throw new XMLSchemaException((short) 6040, messageParts);
      }
    }

    // Marks this bound as set by a restriction, so checkValidationValue reports violations with
    // the plain facet error.
    m_maxInclusiveRange = false;
    m_maxInclusive = decData;
    // Only one upper bound is kept, so an inherited maxExclusive is replaced by this inclusive
    // one.
    m_maxExclusive = null;

    // fixedチェック
    if (!fixed && m_maxInclusiveFixed) {
      throw new XMLSchemaException((short) 5970);
    }

    m_maxInclusiveFixed = fixed;
    m_facetset = true;
    // Ends inherited mode for upper bounds, so a second upper-bound setter in the same restriction
    // hits the sibling check above.
    m_maxfacetInfo = false;
  }

  /*package*/ void setMaxExclusiveFacet(String value, boolean fixed, XSCAnnotation a) throws XMLSchemaException {
    setMaxExclusiveFacet(value, fixed);
    m_maxExclusiveAnnotation = a;
  }

  /*package*/ void setMaxExclusiveFacet(String value, boolean fixed) throws XMLSchemaException {
    BigDecimal decData = toDecimalNoValid(applyWhiteSpaceFacet(value, m_whiteSpace));

    if (m_maxExclusiveFixed && (m_maxExclusive == null || decData.compareTo(m_maxExclusive) != 0)) {
      String[] messageParts = { "maxExclusive" };
      throw new XMLSchemaException((short) 6034, messageParts);
    }

    // Same-step guard as in setMaxInclusiveFacet: an existing maxInclusive outside inherited mode
    // means both upper bounds were given together.
    if (!m_maxfacetInfo && (m_maxInclusive != null)) {
      throw new XMLSchemaException((short) 6060);
    }

    // MaxExclusive must exceed a same-step minInclusive and may equal a same-step minExclusive;
    // minInclusive 5 rejects maxExclusive 5.
    if (!m_minfacetInfo) {
      if ((m_minInclusive != null) && (decData.compareTo(m_minInclusive) <= 0)) {
        throw new XMLSchemaException((short) 6078);
      }
      if ((m_minExclusive != null) && (decData.compareTo(m_minExclusive) < 0)) {
        throw new XMLSchemaException((short) 6077);
      }
    }

    // supertypeと比較
    if (m_maxfacetInfo) {
      // The new exclusive limit may equal the inherited exclusive limit but not exceed it.
      if ((m_maxExclusive != null) && (decData.compareTo(m_maxExclusive) > 0)) {
        String[] messageParts = { "maxExclusive", "maxExclusive" };
        throw new XMLSchemaException((short) 6037, messageParts);
      }
      // Equality with an inherited maxInclusive passes, because excluding that value still leaves
      // the range within the base.
      if ((m_maxInclusive != null) && (decData.compareTo(m_maxInclusive) > 0)) {
        String[] messageParts = { "maxExclusive", "maxInclusive" };
        throw new XMLSchemaException((short) 6037, messageParts);
      }
    }

    // Both inherited lower bounds must lie strictly below the new exclusive upper bound, whether
    // they are inclusive or exclusive.
    if (m_minfacetInfo) {
      if ((m_minExclusive != null) && (decData.compareTo(m_minExclusive) <= 0)) {
        String[] messageParts = { "maxExclusive", "minExclusive" };
        throw new XMLSchemaException((short) 6039, messageParts);
      }
      if ((m_minInclusive != null) && (decData.compareTo(m_minInclusive) <= 0)) {
        String[] messageParts = { "maxExclusive", "minInclusive" };
        throw new XMLSchemaException((short) 6039, messageParts);
      }
    }

    m_maxExclusive = decData;
    // Dropping maxInclusive keeps a single upper bound; no range flag is kept for maxExclusive.
    m_maxInclusive = null;

    // fixedチェック
    if (!fixed && m_maxExclusiveFixed) {
      throw new XMLSchemaException((short) 5970);
    }

    m_maxExclusiveFixed = fixed;
    m_facetset = true;
    m_maxfacetInfo = false;
  }

  /*package*/ void setMinInclusiveFacet(String value, boolean fixed, XSCAnnotation a) throws XMLSchemaException {
    setMinInclusiveFacet(value, fixed);
    m_minInclusiveAnnotation = a;
  }

  /*package*/ void setMinInclusiveFacet(String value, boolean fixed) throws XMLSchemaException {
    BigDecimal decData = toDecimalNoValid(applyWhiteSpaceFacet(value, m_whiteSpace));

    if (m_minInclusiveFixed && (m_minInclusive == null || decData.compareTo(m_minInclusive) != 0)) {
      String[] messageParts = { "minInclusive" };
      throw new XMLSchemaException((short) 6034, messageParts);
    }

    // A minExclusive already present in the same restriction conflicts with a new minInclusive.
    if (!m_minfacetInfo && (m_minExclusive != null)) {
      throw new XMLSchemaException((short) 6080);
    }

    // Same-step upper bounds: minInclusive may equal maxInclusive but must stay below
    // maxExclusive.
    if (!m_maxfacetInfo) {
      if ((m_maxInclusive != null) && (decData.compareTo(m_maxInclusive) > 0)) {
        throw new XMLSchemaException((short) 6079);
      }
      if ((m_maxExclusive != null) && (decData.compareTo(m_maxExclusive) >= 0)) {
        throw new XMLSchemaException((short) 6078);
      }
    }

    // supertypeと比較
    if (m_maxfacetInfo) {
      // Inherited upper bounds limit the new lower bound the same way, so inheriting maxExclusive
      // 10 rejects minInclusive 10.
      if ((m_maxExclusive != null) && (decData.compareTo(m_maxExclusive) >= 0)) {
        String[] messageParts = { "minInclusive", "maxExclusive" };
        throw new XMLSchemaException((short) 6036, messageParts);
      }
      if ((m_maxInclusive != null) && (decData.compareTo(m_maxInclusive) > 0)) {
        String[] messageParts = { "minInclusive", "maxInclusive" };
        throw new XMLSchemaException((short) 6037, messageParts);
      }
    }

    if (m_minfacetInfo) {
      // Inheriting minExclusive 0 rejects minInclusive 0 because 0 lies outside the base range;
      // inheriting minInclusive 0 accepts it.
      if ((m_minExclusive != null) && (decData.compareTo(m_minExclusive) <= 0)) {
        String[] messageParts = { "minInclusive", "minExclusive" };
        throw new XMLSchemaException((short) 6039, messageParts);
      }
      if ((m_minInclusive != null) && (decData.compareTo(m_minInclusive) < 0)) {
        String[] messageParts = { "minInclusive", "minInclusive" };
        throw new XMLSchemaException((short) 6040, messageParts);
      }
    }

    // Marks the lower bound as set by a restriction so violations use the plain facet error.
    m_minInclusiveRange = false;
    m_minInclusive = decData;
    // Keeps a single lower bound; any inherited minExclusive is replaced.
    m_minExclusive = null;

    // fixedチェック
    if (!fixed && m_minInclusiveFixed) {
      throw new XMLSchemaException((short) 5970);
    }

    m_minInclusiveFixed = fixed;
    m_facetset = true;
    // Ends inherited mode for lower bounds only; the upper-bound flag is left as the last upper
    // setter left it.
    m_minfacetInfo = false;
  }

  /*package*/ void setMinExclusiveFacet(String value, boolean fixed, XSCAnnotation a) throws XMLSchemaException {
    setMinExclusiveFacet(value, fixed);
    m_minExclusiveAnnotation = a;
  }

  /*package*/ void setMinExclusiveFacet(String value, boolean fixed) throws XMLSchemaException {
    BigDecimal decData = toDecimalNoValid(applyWhiteSpaceFacet(value, m_whiteSpace));

    if (m_minExclusiveFixed && (m_minExclusive == null || decData.compareTo(m_minExclusive) != 0)) {
      String[] messageParts = { "minExclusive" };
      throw new XMLSchemaException((short) 6034, messageParts);
    }

    // Rejects a minExclusive given alongside a minInclusive in the same restriction.
    if (!m_minfacetInfo && (m_minInclusive != null)) {
      throw new XMLSchemaException((short) 6080);
    }

    // Same-step upper bounds: minExclusive must be below maxInclusive and may equal maxExclusive.
    if (!m_maxfacetInfo) {
      if ((m_maxInclusive != null) && (decData.compareTo(m_maxInclusive) >= 0)) {
        throw new XMLSchemaException((short) 6076);
      }
      if ((m_maxExclusive != null) && (decData.compareTo(m_maxExclusive) > 0)) {
        throw new XMLSchemaException((short) 6077);
      }
    }

    // supertypeと比較
    if (m_maxfacetInfo) {
      // Against inherited upper bounds: must stay below an inherited maxExclusive and not above an
      // inherited maxInclusive.
      if ((m_maxExclusive != null) && (decData.compareTo(m_maxExclusive) >= 0)) {
        String[] messageParts = { "minExclusive", "maxExclusive" };
        throw new XMLSchemaException((short) 6036, messageParts);
      }
      if ((m_maxInclusive != null) && (decData.compareTo(m_maxInclusive) > 0)) {
        String[] messageParts = { "minExclusive", "maxInclusive" };
        throw new XMLSchemaException((short) 6037, messageParts);
      }
    }

    if (m_minfacetInfo) {
      // A new exclusive lower bound may equal an inherited one of either kind, since the range
      // does not grow.
      if ((m_minExclusive != null) && (decData.compareTo(m_minExclusive) < 0)) {
        String[] messageParts = { "minExclusive", "minExclusive" };
        throw new XMLSchemaException((short) 6040, messageParts);
      }
      if ((m_minInclusive != null) && (decData.compareTo(m_minInclusive) < 0)) {
        String[] messageParts = { "minExclusive", "minInclusive" };
        throw new XMLSchemaException((short) 6040, messageParts);
      }
    }

    m_minExclusive = decData;
    // Keeps a single lower bound by discarding minInclusive.
    m_minInclusive = null;

    // fixedチェック
    if (!fixed && m_minExclusiveFixed) {
      throw new XMLSchemaException((short) 5970);
    }

    m_minExclusiveFixed = fixed;
    m_facetset = true;
    m_minfacetInfo = false;
  }

  /*package*/ void setPatternFacet(Vector data, Vector an) throws XMLSchemaException {
    setPatternFacet(data);
    m_patternAnnotation = an;
  }

  /*package*/ void setPatternFacet(Vector data) throws XMLSchemaException {
    // Stores the caller's Vector itself, so later changes to it by the caller show here.
    m_pattern = data;
    m_facetset = true;

    // Java-regex translations are built only when regex support is on; otherwise
    // checkValidationString returns early and they are never read.
    if (m_regexSupport) {
      int size = data.size();
      // A new Vector replaces translations copied from the base, which are still enforced through
      // the base in checkValidationString; an empty list leaves the copied ones in place.
      if (size != 0) {
        m_repPattern = new Vector();
      }
      for (int i = 0; i < size; i++) {
        m_repPattern.add(XSRegex.toJavaRegex((String) data.get(i)));
      }
    }
  }

  /*package*/ void setEnumerationFacet(Vector data, Vector an) throws XMLSchemaException {
    setEnumerationFacet(data);
    m_enumerationAnnotation = an;
  }

  /*package*/ void setEnumerationFacet(Vector data) throws XMLSchemaException {
    // Null or empty input leaves any inherited enumeration unchanged.
    if (data == null) {
      return;
    }

    int size = data.size();
    if (size == 0) {
      return;
    }

    BigDecimal[] ret = new BigDecimal[size];
    for (int i = 0; i < size; i++) {
      // Each value passes through toDecimal, which checks it against the facets set so far,
      // including the old enumeration, so new values must already be members of the base
      // enumeration.
      ret[i] = toDecimal((String) data.elementAt(i));
    }

    // Replaced only after every value converts, so one bad value leaves the previous enumeration
    // intact.
    m_enumeration = ret;
    m_facetset = true;
  }

  int getEnumerationType() {
    return 4;
  }

  /*package*/ void setWhiteSpaceFacet(String value, boolean fixed, XSCAnnotation a) throws XMLSchemaException {
    setWhiteSpaceFacet(value, fixed);
    m_whiteSpaceAnnotation = a;
  }

  /*package*/ void setWhiteSpaceFacet(String value, boolean fixed) throws XMLSchemaException {

    // The only accepted value is collapse, compared after trimming; null skips this check.
    if (value != null && !value.trim().equals("collapse")) {
      throw new XMLSchemaException((short) 6175);
    }

    // A fixed whiteSpace from the base cannot be restated as not fixed.
    if (m_whiteSpaceFixed && !fixed) {
      throw new XMLSchemaException((short) 5970);
    }

    m_whiteSpaceFixed = fixed;
    m_facetset = true;
  }

  // ---------- datatypespeciffic
  // xs:built-in
  public int getBasePrimitiveType() {
    return 4;
  }

  // return: XML Representación Canónica
  public String toCanonicalRepresentation(BigDecimal data) throws XMLSchemaException {

    // ・Ejecutamos la comprobación de validación básica.
    checkValidationValue(data);

    // ・Comprobamos si el valor de data  está en enumeration
    if (!isInEnumeration(data)) {
      String[] messageParts = { getName(), "enumeration" };
      if (messageParts[0] == null) // make sure anonymous type name is not null
        messageParts[0] = "anonymous";
      throw new XMLSchemaException((short) 6187,
        messageParts);
    }

    // ・Hacemos la conversión canónica

    String decform = "#0.0#;-#0.0#";
    // Locale.ROOT symbols keep the output separator a period regardless of the default locale; the
    // pattern forces at least one digit on each side of the point, so 5 becomes "5.0".
    DecimalFormat fmt = new DecimalFormat(decform, new DecimalFormatSymbols(Locale.ROOT));
    if (m_totalDigits != -1) {
      // The value has already passed checkValidationValue, so its integer digits fit within
      // totalDigits.
      fmt.setMaximumIntegerDigits(m_totalDigits);
    }

    if (m_fractionDigits != -1) {
      fmt.setMaximumFractionDigits(m_fractionDigits);
    } else {
      // With no fractionDigits facet the fraction is not limited, so no digits are rounded away.
      fmt.setMaximumFractionDigits(Integer.MAX_VALUE);
    }

    StringBuffer buf = new StringBuffer();

    // Plain form avoids exponent notation, so the string splits cleanly on the decimal point.
    String input = data.toPlainString();

    // Longer strings are formatted in pieces: all integer digits but the last are copied
    // unchanged, and only the last digit plus fraction blocks of up to 15 digits pass through
    // DecimalFormat.
    if (input.length() > 15) {
      String integer;
      String fraction;

      int idx = input.indexOf(".");
      if (idx == -1) {
        integer = input;
        // An integral value gets fraction "0", so "1234567890123456" ends as "1234567890123456.0".
        fraction = "0";
      } else {
        integer = input.substring(0, idx);
        fraction = input.substring(idx + 1);
      }

      // For input "1234567890123456.5", this appends "123456789012345" and end becomes "6".
      buf.append(integer.substring(0, integer.length() - 1));
      String end = integer.substring(integer.length() - 1);

      int div;
      // Number of full 15-digit fraction blocks; a 5-digit fraction gives 0, so the loop runs once
      // with the whole fraction.
      div = fraction.length() / 15;

      String front;
      String result;

      // la parte fraccionaria se formatea por bloques de 15 dígitos, desde el final
      for (int i = div; i >= 0; i--) {
        if (i == div) {
          front = fraction.substring(i * 15);
        } else {
          front = fraction.substring(i * 15, (i + 1) * 15);
        }

        // The "6.5" example formats to "6.5", giving "1234567890123456.5" overall.
        result = end + "." + front;
        result = fmt.format(new BigDecimal(result));

        if (i == 0) {
          buf.append(result);
          break;
        } else if (!result.equals(end + ".0")) {
          // Drops the leading digit and point of the formatted block, so trailing block "12300"
          // formatted as "6.123" contributes "123" after the untouched earlier fraction digits.
          String rest = result.substring(2);
          buf.append(end);
          buf.append(".");

          buf.append(fraction.substring(0, i * 15));
          buf.append(rest);

          break;
        }
      }
    } else {
      buf.append(fmt.format(data));
    }
    return (buf.toString());
  }

  public String toCanonicalRepresentation(long data) throws XMLSchemaException {
    // Wraps the number and reuses the BigDecimal path, so the same facet and enumeration checks
    // apply.
    return (toCanonicalRepresentation(new BigDecimal((double) data)));
  }

  public String toCanonicalRepresentation(int data) throws XMLSchemaException {
    return (toCanonicalRepresentation(new BigDecimal((double) data)));
  }

  // ===== VALUE SPACE: VALUE CONVERSION (XML -> Java/internal) ==================================================

  public BigDecimal toDecimal(String inputData) throws XMLSchemaException {
    // Order matters: patterns are matched against the whitespace-processed string before parsing,
    // then value facets, then enumeration.
    String input = applyWhiteSpaceFacet(inputData, m_whiteSpace);

    if (m_regexSupport) {
      checkValidationString(input);
    }

    BigDecimal data = toDecimalNoValid(input);

    checkValidationValue(data);

    if (!isInEnumeration(data)) {
      String[] messageParts = { getName(), "enumeration" };
      if (messageParts[0] == null) // make sure anonymous type name is not null
        messageParts[0] = "anonymous";
      throw new XMLSchemaException((short) 6187,
        messageParts);
    }
    return data;
  }

  protected BigDecimal toDecimalNoValid(String input) throws XMLSchemaException {
    try {
      // An empty string after whitespace handling is rejected as an invalid decimal, with
      // "anonymous" in place of a missing type name.
      if (input.length() == 0) {
        String[] messageParts = { this.getName() };
        if (messageParts[0] == null) // make sure anonymous type name is not null
          messageParts[0] = "anonymous";
        throw new XMLSchemaException((short) 6174,
          messageParts);
      } else if (input.indexOf('e') != -1 || input.indexOf('E') != -1) {
        throw new NumberFormatException();
      } else {
        return new BigDecimal(input);
      }
    } catch (NumberFormatException e) {
      String[] messageParts = { this.getName() };
      if (messageParts[0] == null) // make sure anonymous type name is not null
        messageParts[0] = "anonymous";
      throw new XMLSchemaException((short) 6174,
        messageParts);
    }
  }

  public long toLong(String inputData) throws XMLSchemaException {
    // Full validation runs first, so facet errors take precedence over range errors.
    BigDecimal data = toDecimal(inputData);
    // (double) Long.MAX_VALUE rounds up to 2^63, so any value of at least 2^63 is rejected;
    // longValue then truncates any fraction, turning 12.9 into 12.
    if (data.compareTo(new BigDecimal((double) (Long.MAX_VALUE))) != -1
      || data.compareTo(new BigDecimal((double) (Long.MIN_VALUE))) == -1) {
      String[] messageParts = { this.getName() };
      if (messageParts[0] == null) // make sure anonymous type name is not null
        messageParts[0] = "anonymous";
      throw new XMLSchemaException((short) 6174,
        messageParts);
    } else {
      return data.longValue();
    }
  }

  public int toInt(String inputData) throws XMLSchemaException {
    BigDecimal data = toDecimal(inputData);
    // Integer limits are exact as doubles; values such as 2147483647.5 exceed MAX_VALUE and are
    // rejected, while accepted fractions are truncated by intValue.
    if (data.compareTo(new BigDecimal((double) (Integer.MAX_VALUE))) == 1
      || data.compareTo(new BigDecimal((double) (Integer.MIN_VALUE))) == -1) {
      String[] messageParts = { this.getName() };
      if (messageParts[0] == null) // make sure anonymous type name is not null
        messageParts[0] = "anonymous";
      throw new XMLSchemaException((short) 6174,
        messageParts);
    } else {
      return data.intValue();
    }
  }

  // ==== CONVERSIÓN A XML ======================================================================================

  public String validateSimpleTypeXMLRepresentation(String inputData) throws XMLSchemaException {
    /*
     * Si hay facet pattern, se valida el string original y se devuelve
     * solo con el whiteSpace aplicado, sin forma canónica.
     */
    if (m_pattern == null) { // Por el tratamiento especial de la facet pattern
      // Without patterns the input is parsed without string checks and canonicalized;
      // toCanonicalRepresentation still applies the value and enumeration checks.
      return toCanonicalRepresentation(toDecimalNoValid(applyWhiteSpaceFacet(inputData, m_whiteSpace)));
    } else {
      // Called only for its exceptions; the returned value is discarded.
      toDecimal(inputData); // validar facet
      return applyWhiteSpaceFacet(inputData, m_whiteSpace);
    }
  }

  // ---------- internal
  // ---------- deriving
  protected XSCSimpleTypeDefinition deriveByRestriction() {
    // Uses the package constructor, then copies every facet from this type into the new instance.
    XSCDecimalTypeDefinition newInst = new XSCDecimalTypeDefinition();
    newInst.clone(this);

    newInst.m_basetype = this;
    // Every restriction points its primitive at the built-in decimal instance, however deep the
    // derivation chain.
    newInst.m_primitiveTypeDefinition = m_baseTypeInstance;
    newInst.m_derivedByUser = true;
    // Puts the copy in inherited mode so its first bound setters compare against this type's
    // bounds as base limits.
    newInst.m_maxfacetInfo = true;
    newInst.m_minfacetInfo = true;

    // Clears this type's own flags, so a later bound setter on it treats its stored bounds as
    // same-step siblings.
    m_maxfacetInfo = false;
    m_minfacetInfo = false;

    return newInst;
  }

  // ---------- property
  public int getBuiltInType() {
    // Non-built-in types walk up the base chain until a built-in answers.
    if (isBuiltIn()) {
      return 4;
    } else {
      return getBaseTypeDefinition().getBuiltInType();
    }
  }

  int getOrdered() {
    return 1;
  }

  boolean isBounded() {
    // Bounded only when both a lower bound and an upper bound are present, of either kind.
    if ((m_minInclusive == null && m_minExclusive == null)
      || (m_maxInclusive == null && m_maxExclusive == null)) {
      return false;
    } else {
      return true;
    }
  }

  int getCardinality() {
    // Returns 2 when totalDigits is set, or when both bounds and fractionDigits are set; otherwise
    // returns 1.
    if (m_totalDigits == -1 && ((m_minInclusive == null && m_minExclusive == null)
      || (m_maxInclusive == null && m_maxExclusive == null) || m_fractionDigits == -1)) {
      return 1;
    } else {
      return 2;
    }
  }

  boolean isNumeric() {
    return true;
  }

  // ---------- local
  void checkValidationValue(BigDecimal data) throws XMLSchemaException {
    // Counts digits of the unscaled absolute value: 123.45 has unscaled value 12345, so 5 digits;
    // 1.50 counts as 3 because trailing zeros stay in the scale.
    if (m_totalDigits != -1 && data.abs().unscaledValue().toString().length() > m_totalDigits) {
      String[] messageParts = { getName(), "totalDigits" };
      if (messageParts[0] == null) // make sure anonymous type name is not null
        messageParts[0] = "anonymous";
      throw new XMLSchemaException((short) 6187,
        messageParts);
    }

    // The scale is the number of written fraction digits, so "1.50" has 2 and fails fractionDigits
    // 1.
    int fraction = data.scale();
    if (m_fractionDigits != -1 && fraction > m_fractionDigits) {
      String[] messageParts = { getName(), "fractionDigits" };
      if (messageParts[0] == null) // make sure anonymous type name is not null
        messageParts[0] = "anonymous";
      throw new XMLSchemaException((short) 6187,
        messageParts);
    }

    // Numeric comparison ignores scale, so 10.00 does not exceed maxInclusive 10.
    if (m_maxInclusive != null && data.compareTo(m_maxInclusive) > 0) {
      if (m_maxInclusiveRange) {
        XSCSimpleTypeDefinition sup = this;
        // Walks up the base chain to the first built-in type so the error names it together with
        // the limit and the offending value.
        while (!((XSCAbstractSimpleTypeDefinition) sup).isBuiltIn()) {
          sup = sup.getBaseTypeDefinition();
        }

        String[] messageParts =
          { sup.getName(), m_maxInclusive.toString(), data.toString() };
        if (messageParts[0] == null) // make sure anonymous type name is not null
          messageParts[0] = "anonymous";
        throw new XMLSchemaException((short) 6064,
          messageParts);
      } else {
        String[] messageParts = { getName(), "maxInclusive" };
        if (messageParts[0] == null) // make sure anonymous type name is not null
          messageParts[0] = "anonymous";
        throw new XMLSchemaException((short) 6187,
          messageParts);
      }
    }

    if (m_minInclusive != null && data.compareTo(m_minInclusive) < 0) {
      // Same choice of error as for maxInclusive, driven by m_minInclusiveRange.
      if (m_minInclusiveRange) {
        XSCSimpleTypeDefinition sup = this;
        while (!((XSCAbstractSimpleTypeDefinition) sup).isBuiltIn()) {
          sup = sup.getBaseTypeDefinition();
        }

        String[] messageParts =
          { sup.getName(), m_minInclusive.toString(), data.toString() };
        if (messageParts[0] == null) // make sure anonymous type name is not null
          messageParts[0] = "anonymous";
        throw new XMLSchemaException((short) 6085,
          messageParts);
      } else {
        String[] messageParts = { getName(), "minInclusive" };
        if (messageParts[0] == null) // make sure anonymous type name is not null
          messageParts[0] = "anonymous";
        throw new XMLSchemaException((short) 6187,
          messageParts);
      }
    }

    // Exclusive bounds reject equality: maxExclusive 10 rejects 10.0.
    if (m_maxExclusive != null && data.compareTo(m_maxExclusive) >= 0) {
      String[] messageParts = { getName(), "maxExclusive" };
      if (messageParts[0] == null) // make sure anonymous type name is not null
        messageParts[0] = "anonymous";
      throw new XMLSchemaException((short) 6187,
        messageParts);
    }

    if (m_minExclusive != null && data.compareTo(m_minExclusive) <= 0) {
      String[] messageParts = { getName(), "minExclusive" };
      if (messageParts[0] == null) // make sure anonymous type name is not null
        messageParts[0] = "anonymous";
      throw new XMLSchemaException((short) 6187,
        messageParts);
    }
  }

  void checkValidationString(String data) throws XMLSchemaException {
    if (!m_regexSupport) {
      return;
    }

    XSCSimpleTypeDefinition base = getBaseTypeDefinition();

    // Base patterns are checked first, so every derivation step must be satisfied.
    if (base instanceof XSCDecimalTypeDefinition) {
      ((XSCDecimalTypeDefinition) base).checkValidationString(data);
    }

    if (m_repPattern != null) {
      int size = m_repPattern.size();
      for (int i = 0; i < size; i++) {
        try {
          // Any one pattern of this step is enough; String.matches requires the whole string to
          // match.
          if (data.matches((String) m_repPattern.get(i))) {
            return;
          }
        } catch (java.lang.IllegalArgumentException e) {
          String[] messageParts = { (String) m_repPattern.get(i) };
          throw new XMLSchemaException((short) 6108,
            messageParts);
        }
      }

      // Reached only when patterns exist and none matched; without patterns the method returns
      // silently.
      String[] messageParts = { getName(), "pattern" };
      if (messageParts[0] == null) // make sure anonymous type name is not null
        messageParts[0] = "anonymous";
      throw new XMLSchemaException((short) 6187,
        messageParts);
    }
  }

  boolean isInEnumeration(BigDecimal data) throws XMLSchemaException {
    // No enumeration facet means every value is allowed.
    if (m_enumeration == null) {
      return true;
    }

    int size = m_enumeration.length;
    for (int i = 0; i < size; i++) {
      // Numeric comparison, so 2.50 matches an enumerated 2.5.
      if (data.compareTo(m_enumeration[i]) == 0) {
        return true;
      }
    }

    return false;
  }

  // ---------- clone method
  void clone(XSCDecimalTypeDefinition from) {
    // Assignments share the source's Vectors and arrays rather than duplicating them; the facet
    // cache and inherited-mode flags are not copied, so the new instance rebuilds its facet list
    // on first use.
    m_totalDigits = from.m_totalDigits;
    m_fractionDigits = from.m_fractionDigits;
    m_maxInclusive = from.m_maxInclusive;
    m_maxExclusive = from.m_maxExclusive;
    m_minInclusive = from.m_minInclusive;
    m_minExclusive = from.m_minExclusive;
    m_pattern = from.m_pattern;
    m_repPattern = from.m_repPattern;
    m_enumeration = from.m_enumeration;
    m_totalDigitsFixed = from.m_totalDigitsFixed;
    m_fractionDigitsFixed = from.m_fractionDigitsFixed;
    m_maxInclusiveFixed = from.m_maxInclusiveFixed;
    m_maxExclusiveFixed = from.m_maxExclusiveFixed;
    m_minInclusiveFixed = from.m_minInclusiveFixed;
    m_minExclusiveFixed = from.m_minExclusiveFixed;
    m_whiteSpaceFixed = from.m_whiteSpaceFixed;

    m_totalDigitsAnnotation = from.m_totalDigitsAnnotation;
    m_fractionDigitsAnnotation = from.m_fractionDigitsAnnotation;
    m_maxInclusiveAnnotation = from.m_maxInclusiveAnnotation;
    m_maxExclusiveAnnotation = from.m_maxExclusiveAnnotation;
    m_minInclusiveAnnotation = from.m_minInclusiveAnnotation;
    m_minExclusiveAnnotation = from.m_minExclusiveAnnotation;
    m_patternAnnotation = from.m_patternAnnotation;
    m_enumerationAnnotation = from.m_enumerationAnnotation;
    m_whiteSpaceAnnotation = from.m_whiteSpaceAnnotation;

    // Range flags are copied so bounds inherited from the source keep the error they were reported
    // with there.
    m_maxInclusiveRange = from.m_maxInclusiveRange;
    m_minInclusiveRange = from.m_minInclusiveRange;

    super.clone(from);
  }
}
