/*
 * Holds and enforces the facets of an XML Schema simple type whose values are Java ints:
 * totalDigits, fractionDigits (held at zero), inclusive and exclusive bounds, patterns,
 * enumeration and whiteSpace. Each set...Facet method parses its facet string, checks it against
 * fixed values and the bounds already present, stores it and sets m_facetset, which makes
 * getFacets rebuild its cached FacetCollection. toInt runs a lexical value through whitespace
 * handling, pattern matching (this level and int-derived bases), parsing, digit and range checks
 * and enumeration membership. toCanonicalRepresentation and validateSimpleTypeXMLRepresentation
 * reuse those checks, and the clone overloads copy facet values, flags and annotations from
 * another definition before delegating upward.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSRegex;

import java.text.DecimalFormat;
import java.util.Vector;

class XSCIntDerivedTypeDefinition extends XSCIntTypeDefinition {

  /**
   * -1 means no totalDigits facet; every check and getFacets test this sentinel before using the
   * value.
   */
  protected int                m_totalDigits         = -1;
  protected boolean            m_totalDigitsFixed    = false;
  protected XSCAnnotation      m_totalDigitsAnnotation = null;

  /**
   * Constant zero, so setFractionDigitsFacet can only accept 0 and never stores a value; only its
   * fixed flag and annotation vary.
   */
  protected static final int   m_fractionDigits      = 0;
  protected boolean            m_fractionDigitsFixed = false;
  protected XSCAnnotation      m_fractionDigitsAnnotation = null;

  /**
   * Defaults to the full int range; while m_maxInclusiveRange is true this default is both emitted
   * by getFacets and checked by checkValidationValue even though no facet was given.
   */
  protected int                m_maxInclusive        = Integer.MAX_VALUE;
  protected boolean            m_maxInclusiveFixed   = false;
  protected XSCAnnotation      m_maxInclusiveAnnotation = null;

  /**
   * Meaningful only while m_maxExclusiveSpecified is true; it has no default bound.
   */
  protected int                m_maxExclusive;
  protected boolean            m_maxExclusiveFixed   = false;
  protected XSCAnnotation      m_maxExclusiveAnnotation = null;

  protected int                m_minInclusive        = Integer.MIN_VALUE;
  protected boolean            m_minInclusiveFixed   = false;
  protected XSCAnnotation      m_minInclusiveAnnotation = null;

  protected int                m_minExclusive;
  protected boolean            m_minExclusiveFixed   = false;
  protected XSCAnnotation      m_minExclusiveAnnotation = null;

  /**
   * On each side at most one of inclusive or exclusive is marked specified, because each bound
   * setter clears the other flag of its side.
   */
  protected boolean            m_maxInclusiveSpecified = false;
  protected boolean            m_maxExclusiveSpecified = false;
  protected boolean            m_minInclusiveSpecified = false;  
  protected boolean            m_minExclusiveSpecified = false;

  /**
   * m_pattern, m_patternAnnotation and m_repPattern are parallel by index: getFacets pairs pattern
   * i with annotation i, and m_repPattern holds the Java regex form of pattern i.
   */
  protected Vector             m_pattern             = null;
  protected Vector             m_patternAnnotation = null;
  protected Vector             m_repPattern           = null;

  /**
   * Parsed enumeration values; null means no enumeration facet, which isInEnumeration treats as
   * accepting every value.
   */
  protected int[]              m_enumeration          = null;
  protected Vector             m_enumerationAnnotation = null;

  /**
   * Cache returned by getFacets; it is rebuilt when null or when m_facetset marks a facet change.
   */
  private FacetCollection      m_facetlist            = null;

  /**
   * Stay true until a bound of that side is set, and mark that the default m_maxInclusive /
   * m_minInclusive still applies as an implicit range.
   */
  protected boolean            m_maxInclusiveRange  = true;
  protected boolean            m_minInclusiveRange  = true;


  /**
   * Links the definition to the shared int base type instance, so base-type walks in
   * checkValidationValue and checkValidationString start from it.
   */
  XSCIntDerivedTypeDefinition() {
    m_basetype = XSCIntTypeDefinition.m_baseTypeInstance;
  }


  /**
   * Chains to the no-argument constructor so the base type is set before the schema root is
   * stored.
   */
  public XSCIntDerivedTypeDefinition(XSCSchema root) {
    this();
    m_root = root;
  }


  /**
   * Returns the cached collection unless a facet was set since the last build; callers of an
   * unchanged definition get the same collection object back.
   */
  public FacetCollection getFacets() {
    // m_facetset is the dirty flag that every facet setter raises and the end of this block
    // clears.
    if (m_facetlist == null || m_facetset) {
      m_facetlist = new FacetCollection();
      if (m_totalDigits != -1) {
        XSCTotalDigits td = new XSCTotalDigits();
        td.setValue(m_totalDigits);
        td.setFixed(m_totalDigitsFixed);
        td.setAnnotation(m_totalDigitsAnnotation);
        m_facetlist.addElement(td);
      }
      // fractionDigits is always emitted, with value 0, whether or not a fractionDigits facet was
      // declared.
      XSCFractionDigits fd = new XSCFractionDigits();
      fd.setValue(m_fractionDigits);
      fd.setFixed(m_fractionDigitsFixed);
      fd.setAnnotation(m_fractionDigitsAnnotation);
      m_facetlist.addElement(fd);

      // Reduces to "specified or still on the default range", so a type with no max facet lists
      // maxInclusive with Integer.MAX_VALUE; once either max setter runs, only the bound actually
      // set is listed.
      if ((m_maxInclusiveSpecified) ||
          (!m_maxInclusiveSpecified && m_maxInclusiveRange)) {
        XSCIntMaxInclusive imi = new XSCIntMaxInclusive();
        imi.setValue(m_maxInclusive);
        imi.setFixed(m_maxInclusiveFixed);
        imi.setAnnotation(m_maxInclusiveAnnotation);
        m_facetlist.addElement(imi);
      }
      if (m_maxExclusiveSpecified) {
        XSCIntMaxExclusive imi = new XSCIntMaxExclusive();
        imi.setValue(m_maxExclusive);
        imi.setFixed(m_maxExclusiveFixed);
        imi.setAnnotation(m_maxExclusiveAnnotation);
        m_facetlist.addElement(imi);
      }

      if ((m_minInclusiveSpecified) ||
          (!m_minInclusiveSpecified && m_minInclusiveRange)) {
        XSCIntMinInclusive ime = new XSCIntMinInclusive();
        ime.setValue(m_minInclusive);
        ime.setFixed(m_minInclusiveFixed);
        ime.setAnnotation(m_minInclusiveAnnotation);
        m_facetlist.addElement(ime);
      }
      if (m_minExclusiveSpecified) {
        XSCIntMinExclusive ime = new XSCIntMinExclusive();
        ime.setValue(m_minExclusive);
        ime.setFixed(m_minExclusiveFixed);
        ime.setAnnotation(m_minExclusiveAnnotation);
        m_facetlist.addElement(ime);
      }

      // Each pattern is paired by index with its annotation, so m_patternAnnotation must have at
      // least as many entries as m_pattern.
      if (m_pattern != null) {
        int sz = m_pattern.size();
        for (int i = 0; i < sz; i++) {
          XSCPattern pf =  new XSCPattern();
          pf.setValue((String)(m_pattern.get(i)));
          pf.setAnnotation((XSCAnnotation)m_patternAnnotation.get(i));
          m_facetlist.addElement(pf);
        }
      }
      // Enumeration values are boxed as Integer with value type 5; annotations are again matched
      // by index.
      if (m_enumeration != null) {
        int sz = m_enumeration.length;
        for (int i = 0; i < sz; i++) {
          XSCEnumeration ef = new XSCEnumeration();
          Integer ii = new Integer(m_enumeration[i]);
          ef.setValue(ii);
          ef.setValueType(5);
          ef.setAnnotation((XSCAnnotation)m_enumerationAnnotation.get(i));
          m_facetlist.addElement(ef);
        }
      }

      // whiteSpace is always emitted, with value 4 and the inherited fixed flag and annotation.
      XSCWhiteSpace ws = new XSCWhiteSpace();
      ws.setValue(4);
      ws.setFixed(m_whiteSpaceFixed);
      ws.setAnnotation(m_whiteSpaceAnnotation);
      m_facetlist.addElement(ws);
      // Clearing the flag here lets later calls reuse this collection until the next facet change.
      m_facetset = false;
    }
    return m_facetlist;
  }


  void setTotalDigitsFacet(String totalDigits, boolean fixed,
                           XSCAnnotation annotation) throws XMLSchemaException {
    setTotalDigitsFacet(totalDigits, fixed);
    m_totalDigitsAnnotation = annotation;
  }



  /**
   * Parses the value as a positiveInteger and checks it against the fixed flag, fractionDigits and
   * any totalDigits already present before storing it.
   */
  void setTotalDigitsFacet(String totalDigits, boolean fixed)
  throws XMLSchemaException {
    int ivalue;
    // Any parse failure is replaced by error 6172 naming the facet and the required type, so the
    // original exception detail is dropped.
    try {
      ivalue = XSCPositiveIntegerTypeDefinition.m_baseTypeInstance.toInt(totalDigits);
    }
    catch (XMLSchemaException e) {
      String[] msgst = {"totalDigits", "positiveInteger"};
      throw new XMLSchemaException((short) 6172, msgst);      
    }
    // A fixed totalDigits accepts only its own value again; e.g. fixed 5 with a new 5 passes, a
    // new 4 throws 6034.
    if (m_totalDigitsFixed) {
      if (ivalue != m_totalDigits) {
        String[] msgst = {"totalDigits"};
        throw new XMLSchemaException((short) 6034, msgst);
      }
    }

    if (m_fractionDigits != -1) {
      if (ivalue < m_fractionDigits) {
        throw new XMLSchemaException((short) 6041);        
      }
    }

    // A later totalDigits may only narrow an earlier one: with 5 already set, 3 is accepted and 7
    // throws 6169.
    if (m_totalDigits != -1) {
      if (ivalue > m_totalDigits) {
        throw new XMLSchemaException((short) 6169);
      }
    }

    m_totalDigits = ivalue;

    if (!fixed && m_totalDigitsFixed) {
      throw new XMLSchemaException((short) 5970);
    }
    m_totalDigitsFixed = fixed;
    m_facetset = true;
  }

  void setFractionDigitsFacet(String fractionDigits, boolean fixed,
                              XSCAnnotation annotation)
      throws XMLSchemaException {
    setFractionDigitsFacet(fractionDigits, fixed);
    m_fractionDigitsAnnotation = annotation;
  }


  /**
   * Validates a fractionDigits string as a nonNegativeInteger; since the value is constant, the
   * call can only confirm 0 and update the fixed flag and dirty flag.
   */
  void setFractionDigitsFacet(String fractionDigits, boolean fixed)
      throws XMLSchemaException {
    int ivalue;
    try {
      ivalue = XSCNonNegativeIntegerTypeDefinition.
          m_baseTypeInstance.toInt(fractionDigits);
    }
    catch (XMLSchemaException e) {
      String[] msgst = {"fractionDigits", "nonNegativeInteger"};
      throw new XMLSchemaException((short) 6172, msgst);
    }

    // Compared with the constant, so a fixed fractionDigits rejects any value other than 0 with
    // 6034.
    if (m_fractionDigitsFixed) {
      if (m_fractionDigits != ivalue) {
        String[] msgst = {"fractionDigits"};
        throw new XMLSchemaException((short) 6034, msgst);
      }
    }
    // Any value but 0 throws 6042 naming this type, or "anonymous" when it has no name.
    if (ivalue != 0) {
      String[] msgst = {getName()};
      if (msgst[0] == null) {
        msgst[0] = "anonymous";
      }
      throw new XMLSchemaException((short) 6042, msgst);
    }
    if (!fixed && m_fractionDigitsFixed) {
      throw new XMLSchemaException((short) 5970);
    }
    m_fractionDigitsFixed = fixed;
    m_facetset = true;
  }


  void setMaxInclusiveFacet(String max, boolean fixed, XSCAnnotation annotation)
  throws XMLSchemaException {
    setMaxInclusiveFacet(max, fixed);
    m_maxInclusiveAnnotation = annotation;
  }

  /**
   * Sets the inclusive upper bound after whitespace handling and parsing, then checks it against
   * the fixed flag and the bounds already present; which checks apply depends on m_maxfacetInfo
   * and m_minfacetInfo.
   */
  void setMaxInclusiveFacet(String max, boolean fixed)
  throws XMLSchemaException {
    String value = applyWhiteSpaceFacet(max, 4);
    int ivalue = toIntNoValid(value);

    // A fixed maxInclusive may be restated only with the same value.
    if (m_maxInclusiveFixed) {
      if (ivalue != m_maxInclusive) {
        String[] msgst = {"maxInclusive"};
        throw new XMLSchemaException((short) 6034, msgst);
      }
    }

    // While m_maxfacetInfo is false, a maxExclusive already on this type makes adding maxInclusive
    // an error 6060.
    if (!m_maxfacetInfo) {
      if (m_maxExclusiveSpecified) {
        throw new XMLSchemaException((short) 6060);
      }
    }
    // While m_minfacetInfo is false the new max must not fall below the lower bound: with
    // minInclusive 10, a max of 9 throws 6079 and 10 passes; with minExclusive 10, a max of 10
    // throws 6076.
    if (!m_minfacetInfo) {
      if (m_minInclusiveSpecified) {
        if (ivalue < m_minInclusive) {
          throw new XMLSchemaException((short) 6079);
        }
      }
      if (m_minExclusiveSpecified) {
        if (ivalue <= m_minExclusive) {
          throw new XMLSchemaException((short) 6076);
        }
      }
    }

    // While m_maxfacetInfo is true the new max may only narrow the existing upper bound: with
    // maxInclusive 100, 150 throws 6037; with maxExclusive 100, 100 throws 6036.
    if (m_maxfacetInfo) {
      if ((m_maxExclusiveSpecified) && (ivalue >= m_maxExclusive)) {
          String[] msgst = {"maxInclusive", "maxExclusive"};
          throw new XMLSchemaException((short) 6036, msgst);
      }
      if ((m_maxInclusiveSpecified) && (ivalue > m_maxInclusive)) {
          String[] msgst = {"maxInclusive", "maxInclusive"};
          throw new XMLSchemaException((short) 6037, msgst);
      }
    }
    // While m_minfacetInfo is true the new max must still sit above the existing lower bound,
    // giving 6039 for minExclusive and 6040 for minInclusive.
    if (m_minfacetInfo) {
      if ((m_minExclusiveSpecified) && (ivalue <= m_minExclusive)) {
          String[] msgst = {"maxInclusive", "minExclusive"};
          throw new XMLSchemaException((short) 6039, msgst);
      }
      if ((m_minInclusiveSpecified) && (ivalue < m_minInclusive)) {
        String[] msgst = {"maxInclusive", "minInclusive"};
        throw new XMLSchemaException((short) 6040, msgst);
      }
    }

    // From here the default upper range no longer applies, so getFacets and checkValidationValue
    // use only the stored bound.
    m_maxInclusiveRange = false;

    // Storing maxInclusive clears maxExclusive, so only one upper bound is checked at a time.
    m_maxInclusive = ivalue;
    m_maxInclusiveSpecified = true;
    m_maxExclusiveSpecified = false;

    if (!fixed && m_maxInclusiveFixed) {
      throw new XMLSchemaException((short) 5970);
    }
    m_maxInclusiveFixed = fixed;
    m_facetset = true;
    // Clearing m_maxfacetInfo makes later max setters on this type use the 6060 and min-side
    // checks above.
    m_maxfacetInfo = false;
  }

  void setMaxExclusiveFacet(String max, boolean fixed, XSCAnnotation annotation)
  throws XMLSchemaException {
    setMaxExclusiveFacet(max, fixed);
    m_maxExclusiveAnnotation = annotation;
  }

  /**
   * Same flow as setMaxInclusiveFacet for the exclusive upper bound; a value equal to an existing
   * maxExclusive passes the narrowing check while a larger one throws 6037.
   */
  void setMaxExclusiveFacet(String max, boolean fixed)
  throws XMLSchemaException {
    String value = applyWhiteSpaceFacet(max, 4);
    int ivalue = toIntNoValid(value);

    if (m_maxExclusiveFixed) {
      if (ivalue != m_maxExclusive) {
        String[] msgst = {"maxExclusive"};
        throw new XMLSchemaException((short) 6034, msgst);
      }
    }

    // With m_maxfacetInfo false, a maxInclusive already present makes maxExclusive an error 6060.
    if (!m_maxfacetInfo) {
      if (m_maxInclusiveSpecified) {
        throw new XMLSchemaException((short) 6060);
      }
    }
    // The exclusive max must exceed minInclusive: with minInclusive 10, 10 throws 6078 and 11
    // passes; against minExclusive only a smaller value throws 6077.
    if (!m_minfacetInfo) {
      if (m_minInclusiveSpecified) {
        if (ivalue <= m_minInclusive) {
          throw new XMLSchemaException((short) 6078);
        }
      }
      if (m_minExclusiveSpecified) {
        if (ivalue < m_minExclusive) {
          throw new XMLSchemaException((short) 6077);
        }
      }
    }

    // While m_maxfacetInfo is true, the new exclusive max may not exceed either existing upper
    // bound (6037).
    if (m_maxfacetInfo) {
      if ((m_maxExclusiveSpecified) && (ivalue > m_maxExclusive)) {
        String[] msgst = {"maxExclusive", "maxExclusive"};
        throw new XMLSchemaException((short) 6037, msgst);
      }
      if ((m_maxInclusiveSpecified) && (ivalue > m_maxInclusive)) {
        String[] msgst = {"maxExclusive", "maxInclusive"};
        throw new XMLSchemaException((short) 6037, msgst);
      }
    }

    if (m_minfacetInfo) {
      if ((m_minExclusiveSpecified) && (ivalue <= m_minExclusive)) {
        String[] msgst = {"maxExclusive", "minExclusive"};
        throw new XMLSchemaException((short) 6039, msgst);
      }
      if ((m_minInclusiveSpecified) && (ivalue <= m_minInclusive)) {
        String[] msgst = {"maxExclusive", "minInclusive"};
        throw new XMLSchemaException((short) 6039, msgst);
      }
    }

    // Storing maxExclusive clears maxInclusive and the default range, so checkValidationValue then
    // tests ivalue >= m_maxExclusive alone.
    m_maxInclusiveRange = false;

    m_maxExclusive = ivalue;
    m_maxExclusiveSpecified = true;
    m_maxInclusiveSpecified = false;

    if (!fixed && m_maxExclusiveFixed) {
      throw new XMLSchemaException((short) 5970);
    }
    m_maxExclusiveFixed = fixed;
    m_facetset = true;
    m_maxfacetInfo = false;
  }

  void setMinInclusiveFacet(String min, boolean fixed, XSCAnnotation annotation)
      throws XMLSchemaException {
    setMinInclusiveFacet(min, fixed);
    m_minInclusiveAnnotation = annotation;
  }


  /**
   * Sets the inclusive lower bound, mirroring setMaxInclusiveFacet with the roles of the two sides
   * swapped.
   */
  void setMinInclusiveFacet(String min, boolean fixed) throws XMLSchemaException {
    String value = applyWhiteSpaceFacet(min, 4);
    int ivalue = toIntNoValid(value);

    if (m_minInclusiveFixed) {
      if (ivalue != m_minInclusive) {
        String[] msgst = {"minInclusive"};
        throw new XMLSchemaException((short) 6034, msgst);
      }
    }

    // With m_minfacetInfo false, an existing minExclusive makes minInclusive an error 6080.
    if (!m_minfacetInfo) {
      if (m_minExclusiveSpecified) {
        throw new XMLSchemaException((short) 6080);
      }
    }
    // The new min must not pass the upper bound: with maxInclusive 50, 51 throws 6079; with
    // maxExclusive 50, 50 throws 6078.
    if (!m_maxfacetInfo) {
      if (m_maxInclusiveSpecified) {
        if (ivalue > m_maxInclusive) {
          throw new XMLSchemaException((short) 6079);
        }
      }
      if (m_maxExclusiveSpecified) {
        if (ivalue >= m_maxExclusive) {
          throw new XMLSchemaException((short) 6078);
        }
      }
    }

    if (m_maxfacetInfo) {
      if ((m_maxExclusiveSpecified) && (ivalue >= m_maxExclusive)) {
        String[] msgst = {"minInclusive", "maxExclusive"};
        throw new XMLSchemaException((short) 6036, msgst);
      }
      if ((m_maxInclusiveSpecified) && (ivalue > m_maxInclusive)) {
        String[] msgst = {"minInclusive", "maxInclusive"};
        throw new XMLSchemaException((short) 6037, msgst);
      }
    }

    // While m_minfacetInfo is true the new min may only raise the existing lower bound: with
    // minInclusive 10, 5 throws 6040.
    if (m_minfacetInfo) {
      if ((m_minExclusiveSpecified) && (ivalue <= m_minExclusive)) {
        String[] msgst = {"minInclusive", "minExclusive"};
        throw new XMLSchemaException((short) 6039, msgst);
      }
      if ((m_minInclusiveSpecified) && (ivalue < m_minInclusive)) {
        String[] msgst = {"minInclusive", "minInclusive"};
        throw new XMLSchemaException((short) 6040, msgst);
      }
    }

    // Storing minInclusive clears minExclusive and the default lower range, then m_minfacetInfo is
    // cleared below.
    m_minInclusiveRange = false;

    m_minInclusive = ivalue;
    m_minInclusiveSpecified = true;
    m_minExclusiveSpecified = false;

    if (!fixed && m_minInclusiveFixed) {
      throw new XMLSchemaException((short) 5970);      
    }
    m_minInclusiveFixed = fixed;
    m_facetset = true;
    m_minfacetInfo = false;
  }

  void setMinExclusiveFacet(String min, boolean fixed, XSCAnnotation annotation)
  throws XMLSchemaException {
    setMinExclusiveFacet(min, fixed);
    m_minExclusiveAnnotation = annotation;
  }

  /**
   * Sets the exclusive lower bound, mirroring setMinInclusiveFacet.
   */
  void setMinExclusiveFacet(String min, boolean fixed)
      throws XMLSchemaException {
    String value = applyWhiteSpaceFacet(min, 4);
    int ivalue = toIntNoValid(value);

    if (m_minExclusiveFixed) {
      if (ivalue != m_minExclusive) {
        String[] msgst = {"minExclusive"};
        throw new XMLSchemaException((short) 6034, msgst);
      }
    }

    // With m_minfacetInfo false, an existing minInclusive makes minExclusive an error 6080.
    if (!m_minfacetInfo) {
      if (m_minInclusiveSpecified) {
        throw new XMLSchemaException((short) 6080);
      }
    }
    // With maxInclusive 50, a minExclusive of 50 throws 6076 since no value would remain; against
    // maxExclusive only a larger value throws 6077.
    if (!m_maxfacetInfo) {
      if (m_maxInclusiveSpecified) {
        if (ivalue >= m_maxInclusive) {
          throw new XMLSchemaException((short) 6076);
        }
      }
      if (m_maxExclusiveSpecified) {
        if (ivalue > m_maxExclusive) {
          throw new XMLSchemaException((short) 6077);
        }
      }
    }

    if (m_maxfacetInfo) {
      if ((m_maxExclusiveSpecified) && (ivalue >= m_maxExclusive)) {
        String[] msgst = {"minExclusive", "maxExclusive"};
        throw new XMLSchemaException((short) 6036, msgst);
      }
      if ((m_maxInclusiveSpecified) && (ivalue > m_maxInclusive)) {
        String[] msgst = {"minExclusive", "maxInclusive"};
        throw new XMLSchemaException((short) 6037, msgst);
      }
    }

    // While m_minfacetInfo is true the new exclusive min may not drop below either existing lower
    // bound (6040); an equal value passes.
    if (m_minfacetInfo) {
      if ((m_minExclusiveSpecified) && (ivalue < m_minExclusive)) {
        String[] msgst = {"minExclusive", "minExclusive"};
        throw new XMLSchemaException((short) 6040, msgst);
      }
      if ((m_minInclusiveSpecified) && (ivalue < m_minInclusive)) {
        String[] msgst = {"minExclusive", "minInclusive"};
        throw new XMLSchemaException((short) 6040, msgst);
      }
    }

    // Storing minExclusive clears minInclusive and the default lower range, so only ivalue <=
    // m_minExclusive is rejected later.
    m_minInclusiveRange = false;

    m_minExclusive = ivalue;
    m_minExclusiveSpecified = true;
    m_minInclusiveSpecified = false;

    if (!fixed && m_minExclusiveFixed) {
      throw new XMLSchemaException((short) 5970);
    }
    m_minExclusiveFixed = fixed;
    m_facetset = true;
    m_minfacetInfo = false;
  }

  void setPatternFacet(Vector pattern, Vector annotations)
  throws XMLSchemaException {
    setPatternFacet(pattern);
    m_patternAnnotation = annotations;
  }

  /**
   * Keeps the caller's Vector itself as m_pattern and, when regex support is on, converts each
   * entry with XSRegex into m_repPattern in the same order.
   */
  void setPatternFacet(Vector pattern) throws XMLSchemaException {
    m_pattern = pattern;
    m_facetset = true;

    if (XSCSimpleTypeDefinition.m_regexSupport) {
      int patsz = pattern.size();
      // An empty vector leaves m_repPattern as it was; a non-empty one replaces it with a fresh
      // list.
      if (patsz != 0) {
        m_repPattern = new Vector();
      }
      for (int i = 0; i < patsz; i++) {
        String rp = XSRegex.toJavaRegex((String)pattern.get(i));
        m_repPattern.add(rp);
      }
    }
  }

  void setEnumerationFacet(Vector enumeration, Vector annotations)
  throws XMLSchemaException {
    setEnumerationFacet(enumeration);
    m_enumerationAnnotation = annotations;
  }

  /**
   * Parses each enumeration string through toInt, so every entry must already satisfy the
   * patterns, bounds, digit limit and any earlier enumeration set on this type; facets set later
   * are not applied to these values.
   */
  void setEnumerationFacet(Vector enumeration) throws XMLSchemaException {
    // A null or empty vector changes nothing and does not mark the facets as changed.
    if (enumeration == null) {
      return;
    }
    int enumsz = enumeration.size();
    if (enumsz == 0) {
      return;
    }
    // Values are collected in a new array and stored only after all parse, so a failing entry
    // leaves the previous enumeration in place.
    int[] value = new int[enumsz];
    for (int i = 0; i < enumsz; i++) {
      String str = (String)enumeration.elementAt(i);
      value[i] = toInt(str);
    }
    m_enumeration = value;
    m_facetset = true;
  }

  /**
   * Checks the value against the digit and range facets and the enumeration, then formats it as
   * plain decimal without grouping, e.g. 42 gives "42", -5 gives "-5" and 0 gives "0".
   */
  public String toCanonicalRepresentation(int value)
  throws XMLSchemaException {
    // Runs before formatting so a value with more than m_totalDigits digits is rejected rather
    // than having its high-order digits dropped by setMaximumIntegerDigits.
    checkValidationValue(value);

    if (!isInEnumeration(value)) {
      String[] msgst = {getName(), "enumeration"};
      if (msgst[0] == null) {
        msgst[0] = "anonymous";
      }
      throw new XMLSchemaException((short) 6187, msgst);
    }

    DecimalFormat nf = new DecimalFormat("#0;-#0");
    nf.setDecimalSeparatorAlwaysShown(false);
    nf.setMinimumIntegerDigits(1);
    if (m_totalDigits != -1) {
      nf.setMaximumIntegerDigits(m_totalDigits);
    }
    nf.setMaximumFractionDigits(m_fractionDigits);
    nf.setParseIntegerOnly(true);
    return nf.format(value);
  }


  /**
   * Full validation of a lexical value: whitespace handling, pattern matching when regex support
   * is on, parsing, digit and range checks, then enumeration membership; any failure throws.
   */
  public int toInt(String value) throws XMLSchemaException {
    value = applyWhiteSpaceFacet(value, 4);
    // Patterns are matched against the whitespace-processed string before parsing, so they see the
    // lexical form rather than the int.
    if (XSCSimpleTypeDefinition.m_regexSupport) {
      checkValidationString(value);
    }
    int ivalue = toIntNoValid(value);

    checkValidationValue(ivalue);

    if (!isInEnumeration(ivalue)) {
      String[] msgst = {getName(), "enumeration"};
      if (msgst[0] == null) {
        msgst[0] = "anonymous";
      }
      throw new XMLSchemaException((short) 6187, msgst);
    }
    return ivalue;
  }


  /**
   * Returns the canonical form when this type has no patterns, e.g. a value that parses to 42
   * yields "42"; when patterns exist it runs the full toInt validation and returns the
   * whitespace-processed input instead of reformatting it.
   */
  public String validateSimpleTypeXMLRepresentation(String value)
  throws XMLSchemaException {
    String result = null;
    if (m_pattern == null) {
      int ivalue = toIntNoValid(applyWhiteSpaceFacet(value, 4));
      result = toCanonicalRepresentation(ivalue);
    } else {
      toInt(value);
      result = applyWhiteSpaceFacet(value, 4);
    }
    return result;
  }


  /**
   * Checks a parsed value against totalDigits, the explicit bounds and the default ranges; each
   * failure throws 6187 with this type's name and the facet name, except the default ranges, which
   * use 6064 and 6085.
   */
  void checkValidationValue(int ivalue) throws XMLSchemaException {
    // Counts digits from the decimal string, not counting a leading minus: with totalDigits 4,
    // -12345 gives length 6, minus 1 is 5, which exceeds 4 and throws.
    if (m_totalDigits != -1) {
      String targets = Integer.toString(ivalue);
      int tsz = targets.length();

      if (targets.charAt(0) == '-') {
        tsz--;
      }
      if (targets.indexOf(".") != -1) {
        tsz--;
      }
      if (tsz > m_totalDigits) {
        String[] msgst = {getName(), "totalDigits"};
        if (msgst[0] == null) {
          msgst[0] = "anonymous";
        }
        throw new XMLSchemaException((short) 6187, msgst);
      }
    }

    if (Integer.toString(ivalue).indexOf(".") != -1) {
      String[] msgst = {getName(), "fractionDigits"};
      if (msgst[0] == null) {
        msgst[0] = "anonymous";
      }
      throw new XMLSchemaException((short) 6187, msgst);
    }

    // The four explicit bounds are checked independently; since the setters keep one bound per
    // side, at most two of these apply.
    if (m_maxInclusiveSpecified) {
      if (ivalue > m_maxInclusive) {
        String[] msgst = {getName(), "maxInclusive"};
        if (msgst[0] == null) {
          msgst[0] = "anonymous";
        }
        throw new XMLSchemaException((short) 6187, msgst);
      }
    }

    if (m_maxExclusiveSpecified) {
      if (ivalue >= m_maxExclusive) {
        String[] msgst = {getName(), "maxExclusive"};
        if (msgst[0] == null) {
          msgst[0] = "anonymous";
        }
        throw new XMLSchemaException((short) 6187, msgst);
      }
    }

    if (m_minInclusiveSpecified) {
      if (ivalue < m_minInclusive) {
        String[] msgst = {getName(), "minInclusive"};
        if (msgst[0] == null) {
          msgst[0] = "anonymous";
        }
        throw new XMLSchemaException((short) 6187, msgst);
      }
    }

    if (m_minExclusiveSpecified) {
      if (ivalue <= m_minExclusive) {
        String[] msgst = {getName(), "minExclusive"};
        if (msgst[0] == null) {
          msgst[0] = "anonymous";
        }
        throw new XMLSchemaException((short) 6187, msgst);
      }
    }

    // Applies the default upper bound only while no max facet has been set; the message names the
    // first built-in type found by walking getBaseTypeDefinition from this type, plus the bound
    // and the value.
    if (!m_maxInclusiveSpecified && m_maxInclusiveRange) {
      if (ivalue > m_maxInclusive) {
        XSCSimpleTypeDefinition base = this;
        while (!((XSCAbstractSimpleTypeDefinition)base).isBuiltIn()) {
          base = base.getBaseTypeDefinition();
        }
        String[] msgst = {base.getName(),
        Integer.toString(m_maxInclusive),
        Integer.toString(ivalue)};
        if (msgst[0] == null) {
          msgst[0] = "anonymous";
        }
        throw new XMLSchemaException((short) 6064, msgst);
      }
    }

    // Same as the upper default range, using m_minInclusive and error 6085.
    if (!m_minInclusiveSpecified && m_minInclusiveRange) {
      if (ivalue < m_minInclusive) {
        XSCSimpleTypeDefinition base = this;
        while (!((XSCAbstractSimpleTypeDefinition)base).isBuiltIn()) {
          base = base.getBaseTypeDefinition();
        }
        String[] msgst = {base.getName(),
        Integer.toString(m_minInclusive),
        Integer.toString(ivalue)};
        if (msgst[0] == null) {
          msgst[0] = "anonymous";
        }
        throw new XMLSchemaException((short) 6085, msgst);
      }
    }
  }

  /**
   * Linear scan of the enumeration; null means no enumeration facet and accepts any value.
   */
  boolean isInEnumeration(int ivalue) throws XMLSchemaException {
    if (m_enumeration == null) {
      return true;
    }

    int enumsz = m_enumeration.length;
    for (int i = 0; i < enumsz; i++) {
      if (m_enumeration[i] == ivalue) {
        return true;
      }
    }
    return false;
  }


  /**
   * Matches the string against this level's patterns after first letting an int-derived base type
   * check its own, so every derivation step's patterns must pass while within one level any single
   * match is enough.
   */
  void checkValidationString(String value) throws XMLSchemaException {
    if (!XSCSimpleTypeDefinition.m_regexSupport) {
      return;
    }

    // The base check throws on failure, so reaching the code below means the base patterns passed
    // or did not apply.
    XSCSimpleTypeDefinition base = getBaseTypeDefinition();
    if (base instanceof XSCIntDerivedTypeDefinition) {
      ((XSCIntDerivedTypeDefinition)base).checkValidationString(value);
    }

    // A null m_repPattern puts no pattern constraint at this level.
    if (m_repPattern != null) {
      int patsz = m_repPattern.size();
      for (int i = 0; i < patsz; i++) {
        try {
          // Returns on the first match; the remaining patterns are not compiled or tried.
          if (value.matches((String)m_repPattern.get(i))) {
            return;
          }
        } catch (IllegalArgumentException e) {
          // A regex that String.matches cannot compile surfaces as error 6108 carrying that regex.
          String[] msgst = {(String)m_repPattern.get(i)};
          throw new XMLSchemaException((short) 6108, msgst);
        }
      }

      // Reached only when patterns exist and none matched.
      String[] msgst = {getName(), "pattern"}; 
      if (msgst[0] == null) {
        msgst[0] = "anonymous";
      }
      throw new XMLSchemaException((short) 6187, msgst);
    }
  }

  /**
   * Copies facet values, fixed flags, annotations, specified flags and default-range flags from
   * def, then the superclass state; vectors and the enumeration array are shared with def, not
   * duplicated.
   */
  void clone(XSCIntDerivedTypeDefinition def) {
    m_totalDigits = def.m_totalDigits;
    m_maxInclusive = def.m_maxInclusive;
    m_maxExclusive = def.m_maxExclusive;
    m_minInclusive = def.m_minInclusive;
    m_minExclusive = def.m_minExclusive;
    m_pattern = def.m_pattern;
    m_repPattern = def.m_repPattern;
    m_enumeration = def.m_enumeration;

    m_totalDigitsFixed = def.m_totalDigitsFixed;
    m_fractionDigitsFixed = def.m_fractionDigitsFixed;
    m_maxInclusiveFixed = def.m_maxInclusiveFixed;
    m_maxExclusiveFixed = def.m_maxExclusiveFixed;
    m_minInclusiveFixed = def.m_minInclusiveFixed;
    m_minExclusiveFixed = def.m_minExclusiveFixed;

    m_totalDigitsAnnotation = def.m_totalDigitsAnnotation;
    m_fractionDigitsAnnotation = def.m_fractionDigitsAnnotation;
    m_maxInclusiveAnnotation = def.m_maxInclusiveAnnotation;
    m_maxExclusiveAnnotation = def.m_maxExclusiveAnnotation;
    m_minInclusiveAnnotation = def.m_minInclusiveAnnotation;
    m_minExclusiveAnnotation = def.m_minExclusiveAnnotation;
    m_patternAnnotation = def.m_patternAnnotation;
    m_enumerationAnnotation = def.m_enumerationAnnotation;

    m_maxInclusiveSpecified = def.m_maxInclusiveSpecified;
    m_maxExclusiveSpecified = def.m_maxExclusiveSpecified;
    m_minInclusiveSpecified = def.m_minInclusiveSpecified;  
    m_minExclusiveSpecified = def.m_minExclusiveSpecified;

    m_maxInclusiveRange = def.m_maxInclusiveRange;
    m_minInclusiveRange = def.m_minInclusiveRange;

    // The superclass copy runs last, after this class's fields are set.
    super.clone(def);
  }


  /**
   * Copies derived-type facet state only when def is also an XSCIntDerivedTypeDefinition; for any
   * other int type only the superclass state is copied.
   */
  void clone(XSCIntTypeDefinition def) {
    if (def instanceof XSCIntDerivedTypeDefinition) {
      XSCIntDerivedTypeDefinition ptr =
          (XSCIntDerivedTypeDefinition)def;

      m_totalDigits = ptr.m_totalDigits;
      m_maxInclusive = ptr.m_maxInclusive;
      m_maxExclusive = ptr.m_maxExclusive;
      m_minInclusive = ptr.m_minInclusive;
      m_minExclusive = ptr.m_minExclusive;
      m_pattern = ptr.m_pattern;
      m_repPattern = ptr.m_repPattern;
      m_enumeration = ptr.m_enumeration;

      m_totalDigitsFixed = ptr.m_totalDigitsFixed;
      m_fractionDigitsFixed = ptr.m_fractionDigitsFixed;
      m_maxInclusiveFixed = ptr.m_maxInclusiveFixed;
      m_maxExclusiveFixed = ptr.m_maxExclusiveFixed;
      m_minInclusiveFixed = ptr.m_minInclusiveFixed;
      m_minExclusiveFixed = ptr.m_minExclusiveFixed;

      m_totalDigitsAnnotation = ptr.m_totalDigitsAnnotation;
      m_fractionDigitsAnnotation = ptr.m_fractionDigitsAnnotation;
      m_maxInclusiveAnnotation = ptr.m_maxInclusiveAnnotation;
      m_maxExclusiveAnnotation = ptr.m_maxExclusiveAnnotation;
      m_minInclusiveAnnotation = ptr.m_minInclusiveAnnotation;
      m_minExclusiveAnnotation = ptr.m_minExclusiveAnnotation;
      m_patternAnnotation = ptr.m_patternAnnotation;
      m_enumerationAnnotation = ptr.m_enumerationAnnotation;
      m_maxInclusiveSpecified = ptr.m_maxInclusiveSpecified;
      m_maxExclusiveSpecified = ptr.m_maxExclusiveSpecified;
      m_minInclusiveSpecified = ptr.m_minInclusiveSpecified;  
      m_minExclusiveSpecified = ptr.m_minExclusiveSpecified;
      m_minInclusiveRange = ptr.m_minInclusiveRange;
      m_maxInclusiveRange = ptr.m_maxInclusiveRange;
    }
    // Runs in both branches, so inherited state is copied whatever kind of def is passed.
    super.clone(def);
  }

}
