/*
 * Holds the facet state of a user-derived restriction of the long type, with setters that check
 * each new facet against the ones already stored. It also checks lexical strings and long values
 * against those facets. Each setter parses its string, rejects conflicts, stores the value, its
 * fixed flag and optionally its annotation, and sets m_facetset so the next getFacets call
 * rebuilds its cached list. toLong and validateSimpleTypeXMLRepresentation run whitespace
 * processing, pattern matching, range and digit checks and the enumeration test in that order.
 * Facet setters must run before values are validated, and enumeration values are parsed with
 * whatever facets are set by then.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSRegex;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Implements abstract methods of the long type.
 */
class XSCLongDerivedTypeDefinition
  extends XSCLongTypeDefinition
{
  /**
   * -1 means no totalDigits facet; otherwise the maximum number of decimal digits, sign excluded,
   * that a value may have.
   */
  protected int m_totalDigits = -1;
  protected boolean m_totalDigitsFixed = false;
  protected XSCAnnotation m_totalDigitsAnnotation = null;

  /**
   * Static and final, so every instance reports fractionDigits 0; setFractionDigitsFacet can only
   * confirm it, never change it.
   */
  protected final static int m_fractionDigits = 0;
  protected boolean m_fractionDigitsFixed = false;
  protected XSCAnnotation m_fractionDigitsAnnotation = null;

  /**
   * Starts at the full long range so getFacets can report Long.MAX_VALUE as maxInclusive before
   * any max facet is set.
   */
  protected long m_maxInclusive = Long.MAX_VALUE;
  protected boolean m_maxInclusiveFixed = false;
  protected XSCAnnotation m_maxInclusiveAnnotation = null;

  /**
   * No initializer, so it reads 0 until setMaxExclusiveFacet runs; it is meaningful only while
   * m_maxExclusiveSpecified is true.
   */
  protected long m_maxExclusive;
  protected boolean m_maxExclusiveFixed = false;
  protected XSCAnnotation m_maxExclusiveAnnotation = null;

  protected long m_minInclusive = Long.MIN_VALUE;
  protected boolean m_minInclusiveFixed = false;
  protected XSCAnnotation m_minInclusiveAnnotation = null;

  /**
   * Like m_maxExclusive, meaningful only while m_minExclusiveSpecified is true.
   */
  protected long m_minExclusive;
  protected boolean m_minExclusiveFixed = false;
  protected XSCAnnotation m_minExclusiveAnnotation = null;

  /**
   * Only one bound per side is active: each max setter clears the other max flag and each min
   * setter clears the other min flag.
   */
  protected boolean m_maxInclusiveSpecified = false;
  protected boolean m_maxExclusiveSpecified = false;
  protected boolean m_minInclusiveSpecified = false;
  protected boolean m_minExclusiveSpecified = false;

  /**
   * Raw pattern strings; m_patternAnnotation is read by the same index in getFacets, so it must
   * hold one entry per pattern.
   */
  protected Vector m_pattern = null;
  protected Vector m_patternAnnotation = null;
  /**
   * Patterns converted by XSRegex, filled only when m_regexSupport is true; checkValidationString
   * reads these, not m_pattern.
   */
  protected Vector m_repPattern = null;

  /**
   * Parsed enumeration values; null means no enumeration restriction, and m_enumerationAnnotation
   * must be index-aligned with it.
   */
  protected long[] m_enumeration = null;
  protected Vector m_enumerationAnnotation = null;

  /**
   * Cached result of getFacets, rebuilt only when null or when m_facetset has been raised by a
   * setter.
   */
  protected FacetCollection m_facetlist = null;

  /**
   * True until a max setter runs; while true and no maxInclusive is specified, getFacets still
   * emits a maxInclusive facet and checkValidationValue checks the default bound.
   */
  protected boolean m_maxInclusiveRange = true;
  protected boolean m_minInclusiveRange = true;

  /* constructor. */
  XSCLongDerivedTypeDefinition()
  {
    // The base type is set before the schema root is stored by the other constructor.
    super();
    m_basetype = m_baseTypeInstance;
  }

  /* constructor. */
  public XSCLongDerivedTypeDefinition( XSCSchema root)
  {
    // Runs the no-argument constructor first so the base type is in place before the root is
    // recorded.
    this();
    m_root = root;
  }

  /**
   * Returns the constraining facets for this simple type definition.
   * @return  the constraining facets for this simple type definition
   */
  public FacetCollection getFacets()
  {
    // A setter raises m_facetset, so the list is rebuilt from current fields after any change and
    // reused unchanged otherwise.
    if( m_facetlist == null || m_facetset)
    {
      m_facetlist = new FacetCollection();
      // totalDigits is emitted only when set; fractionDigits below is always emitted with its
      // constant 0.
      if( m_totalDigits != -1)
      {
        XSCTotalDigits facet = new XSCTotalDigits();
        facet.setValue( m_totalDigits);
        facet.setFixed( m_totalDigitsFixed);
        facet.setAnnotation( m_totalDigitsAnnotation);
        m_facetlist.addElement( facet);
      }

      XSCFractionDigits fdigits = new XSCFractionDigits();
      fdigits.setValue( m_fractionDigits);
      fdigits.setFixed( m_fractionDigitsFixed);
      fdigits.setAnnotation( m_fractionDigitsAnnotation);
      m_facetlist.addElement( fdigits);

      // maxInclusive.
      if( m_maxInclusiveSpecified
        ||
          (
            ( ! m_maxInclusiveSpecified) && m_maxInclusiveRange
          )
        )
      {
        // The condition above reduces to specified or m_maxInclusiveRange. A fresh instance emits
        // maxInclusive Long.MAX_VALUE; after setMaxExclusiveFacet("10") the range flag and
        // maxInclusive flag are both false, so only maxExclusive 10 appears.
        XSCLongMaxInclusive i = new XSCLongMaxInclusive();
        i.setValue( m_maxInclusive);
        i.setFixed( m_maxInclusiveFixed);
        i.setAnnotation( m_maxInclusiveAnnotation);
        m_facetlist.addElement( i);
      }

      // maxExclusive.
      if( m_maxExclusiveSpecified)
      {
        // Emitted only when set explicitly; there is no default maxExclusive facet.
        XSCLongMaxExclusive i = new XSCLongMaxExclusive();
        i.setValue( m_maxExclusive);
        i.setFixed( m_maxExclusiveFixed);
        i.setAnnotation( m_maxExclusiveAnnotation);
        m_facetlist.addElement( i);
      }

      // minInclusive.
      if( m_minInclusiveSpecified
      ||
        (
          ( ! m_minInclusiveSpecified) && m_minInclusiveRange
        )
        )
      {
        // Mirrors the maxInclusive case: a fresh instance emits minInclusive Long.MIN_VALUE until
        // any min setter clears m_minInclusiveRange.
        XSCLongMinInclusive i = new XSCLongMinInclusive();
        i.setValue( m_minInclusive);
        i.setFixed( m_minInclusiveFixed);
        i.setAnnotation( m_minInclusiveAnnotation);
        m_facetlist.addElement( i);
      }

      // minExclusive.
      if( m_minExclusiveSpecified)
      {
        XSCLongMinExclusive i = new XSCLongMinExclusive();
        i.setValue( m_minExclusive);
        i.setFixed( m_minExclusiveFixed);
        i.setAnnotation( m_minExclusiveAnnotation);
        m_facetlist.addElement( i);
      }

      // Pattern facets carry no fixed flag; each pattern gets its own facet, paired with the
      // annotation at the same index.
      if( m_pattern != null)
      {
        int pattern_size = m_pattern.size();
        for( int i = 0; i < pattern_size; i++)
        {
          XSCPattern fpa = new XSCPattern();
          fpa.setValue( (String)m_pattern.get( i));
          fpa.setAnnotation( (XSCAnnotation)m_patternAnnotation.get( i));
          m_facetlist.addElement( fpa);
        }
      }

      // One enumeration facet per value, each boxed as a Long and paired with the annotation at
      // the same index.
      if( m_enumeration != null)
      {
        int enum_size = m_enumeration.length;
        int i = 0;
        for( i = 0; i < enum_size; i++)
        {
          XSCEnumeration fe = new XSCEnumeration();
          fe.setValue( new Long( m_enumeration[ i]));
          fe.setValueType( 6);
          fe.setAnnotation( (XSCAnnotation)m_enumerationAnnotation.get( i));
          m_facetlist.addElement( fe);
        }

      }

      // The whiteSpace facet is always appended last, with its fixed flag and annotation taken
      // from the inherited fields.
      XSCWhiteSpace fw = new XSCWhiteSpace();
      fw.setValue( 4);
      fw.setFixed( m_whiteSpaceFixed);
      fw.setAnnotation( m_whiteSpaceAnnotation);
      m_facetlist.addElement( fw);

      // Cleared so later calls return the cached list until another setter changes the facets.
      m_facetset = false;
    }
    return m_facetlist;
  }

  /**
   * Setting for totalDigit
   */
  void setTotalDigitsFacet( String facetValue, boolean fixed, XSCAnnotation annotation)
    throws XMLSchemaException
  {
    // The annotation is stored only after the two-argument setter returns without throwing.
    setTotalDigitsFacet( facetValue, fixed);
    m_totalDigitsAnnotation = annotation;
  }

  /**
   * Setting for totalDigit
   */
  void setTotalDigitsFacet( String facetValue, boolean fixed)
    throws XMLSchemaException
  {
    int td_int = 0;
    try
    {
      // Parsing goes through the positiveInteger base type, so zero, negatives and non-numbers
      // fail and are reported as error 6172.
      td_int = XSCPositiveIntegerTypeDefinition.m_baseTypeInstance.toInt( facetValue);
    }
    catch ( XMLSchemaException e)
    {
      String[] message = {"totalDigits", "positiveInteger"};
      throw new XMLSchemaException( (short) 6172, message);
    }
    int td = td_int;

    // A fixed totalDigits may be restated only with the same value.
    if( m_totalDigitsFixed && td != m_totalDigits)
    {
      String[] message = {"totalDigits"};
      throw new XMLSchemaException( (short) 6034, message);
    }

    if( m_fractionDigits != -1 && td < m_fractionDigits)
    {
      throw new XMLSchemaException( (short) 6041);
    }

    // totalDigits may only narrow: with 5 stored, 3 is accepted and 7 throws 6169.
    if( m_totalDigits != -1 && td > m_totalDigits)
    {
      throw new XMLSchemaException( (short) 6169);
    }

    // The value is stored before the fixed check below, so if that check throws, the new value
    // stays in place.
    m_totalDigits = td;
    // A facet already fixed cannot be restated as not fixed.
    if( ! fixed && m_totalDigitsFixed)
    {
      throw new XMLSchemaException( (short) 5970);
    }
    m_totalDigitsFixed = fixed;

    m_facetset = true;
  }

  /**
   * Setting for fractionDigits
   * @param facetValue facet value
   * @param fixed If the facet is fixed, then 'true', otherwise 'false'.
   * @param annotation If the facet has annotation, then the annotation, otherwise null.
   */
  void setFractionDigitsFacet( String facetValue, boolean fixed, XSCAnnotation annotation)
    throws XMLSchemaException
  {
    // The annotation is kept only if the value check passes.
    setFractionDigitsFacet( facetValue, fixed);
    m_fractionDigitsAnnotation = annotation;
  }

  /**
   * Setting for fractionDigits
   */
  void setFractionDigitsFacet( String facetValue, boolean fixed)
    throws XMLSchemaException
  {
    int rd = 0;
    try
    {
      // Parsed through the nonNegativeInteger base type, so negatives and non-numbers become error
      // 6172.
      rd = XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance.toInt( facetValue);
    }
    catch ( XMLSchemaException e)
    {
      String[] message = {"fractionDigits", "nonNegativeInteger"};
      throw new XMLSchemaException( (short) 6172, message);
    }
    if( m_fractionDigitsFixed && m_fractionDigits != rd)
    {
      String[] message = {"fractionDigits"};
      throw new XMLSchemaException( (short) 6034, message);
    }

    // Any value but 0 is rejected with the type name, or "anonymous" when the type has none; for
    // example "2" throws 6042.
    if( rd != 0)
    {
      String[] message = {getName()};
      if( message[ 0] == null)
      {
        message[ 0] = "anonymous";
      }
      throw new XMLSchemaException( (short) 6042, message);
    }

    if( ! fixed && m_fractionDigitsFixed)
    {
      throw new XMLSchemaException( (short) 5970);
    }
    // Only the fixed flag is stored, since the value is the constant 0.
    m_fractionDigitsFixed = fixed;

    m_facetset = true;
  }

  /**
   * Setting for maxInclusive
   */
  void setMaxInclusiveFacet( String facetValue, boolean fixed, XSCAnnotation annotation)
    throws XMLSchemaException
  {
    // The annotation is attached only after the value passes all checks.
    setMaxInclusiveFacet( facetValue, fixed);
    m_maxInclusiveAnnotation = annotation;
  }

  /**
   * Setting for maxInclusive
   */
  void setMaxInclusiveFacet( String facetValue, boolean fixed)
    throws XMLSchemaException
  {
    // The lexical value is whitespace-processed and parsed without running this type's own value
    // checks.
    String facetValueString = applyWhiteSpaceFacet( facetValue, 4);
    long l = toLongNoValid( facetValueString);

    if( m_maxInclusiveFixed && l != m_maxInclusive)
    {
      String[] message = {"maxInclusive"};
      throw new XMLSchemaException( (short) 6034, message);
    }

    // While m_maxfacetInfo is false, a maxExclusive already set makes maxInclusive fail with 6060,
    // so one definition cannot carry both.
    if( (! m_maxfacetInfo) && m_maxExclusiveSpecified)
    {
      throw new XMLSchemaException( (short) 6060);
    }

    // Checked against the min bounds while m_minfacetInfo is false: with minInclusive 10,
    // maxInclusive 5 throws 6079; with minExclusive 10, maxInclusive 10 throws 6076.
    if( ( ! m_minfacetInfo) && (m_minInclusiveSpecified && l < m_minInclusive))
    {
      throw new XMLSchemaException( (short) 6079);
    }
    else if( ( ! m_minfacetInfo) && (m_minExclusiveSpecified && l <= m_minExclusive))
    {
      throw new XMLSchemaException( (short) 6076);
    }

    // While m_maxfacetInfo is true, the stored max bounds must not be widened: with maxExclusive
    // 100, 100 throws 6036; with maxInclusive 100, 101 throws 6037 and 100 passes.
    if( m_maxfacetInfo)
    {
      if( m_maxExclusiveSpecified && l >= m_maxExclusive)
      {
        String[] message = {"maxInclusive", "maxExclusive"};
        throw new XMLSchemaException( (short) 6036, message);
      }
      else if( m_maxInclusiveSpecified && l > m_maxInclusive)
      {
        String[] message = {"maxInclusive", "maxInclusive"};
        throw new XMLSchemaException( (short) 6037, message);
      }
    }

    // The same rule applies to min bounds while m_minfacetInfo is true: with minExclusive 0, 0
    // throws 6039.
    if( m_minfacetInfo)
    {
      if( m_minExclusiveSpecified && l <= m_minExclusive)
      {
        String[] message = {"maxInclusive", "minExclusive"};
        throw new XMLSchemaException( (short) 6039, message);
      }
      else if( m_minInclusiveSpecified && l < m_minInclusive)
      {
        String[] message = {"maxInclusive", "minInclusive"};
        throw new XMLSchemaException( (short) 6040, message);
      }
    }

    // Clearing the range flag stops getFacets and checkValidationValue from treating
    // Long.MAX_VALUE as a default bound.
    m_maxInclusiveRange = false;
    m_maxInclusive = l;
    m_maxInclusiveSpecified = true;
    // maxInclusive replaces any maxExclusive, keeping at most one max bound active.
    if(m_maxExclusiveSpecified)
    {
      m_maxExclusiveSpecified = false;
    }

    // The new bound is already stored when this throws.
    if( ! fixed && m_maxInclusiveFixed)
    {
      throw new XMLSchemaException( (short) 5970);
    }

    m_maxInclusiveFixed = fixed;
    m_facetset = true;

    // Any later max setter on this instance is now checked under the false-flag rules above.
    m_maxfacetInfo = false;
  }

  /**
   * Setting for maxExclusive
   */
  void setMaxExclusiveFacet( String facetValue, boolean fixed, XSCAnnotation annotation)
    throws XMLSchemaException
  {
    // The annotation is attached only after the value passes all checks.
    setMaxExclusiveFacet( facetValue, fixed);
    m_maxExclusiveAnnotation = annotation;
  }

  /**
   * Setting for maxExclusive
   */
  void setMaxExclusiveFacet( String facetValue, boolean fixed)
    throws XMLSchemaException
  {
    String facetValueString = applyWhiteSpaceFacet( facetValue, 4);
    long l = toLongNoValid( facetValueString);

    if( m_maxExclusiveFixed && l != m_maxExclusive)
    {
      String[] message = {"maxExclusive"};
      throw new XMLSchemaException( (short) 6034, message);
    }

    // While m_maxfacetInfo is false, an existing maxInclusive makes maxExclusive fail with 6060.
    if( ! m_maxfacetInfo && m_maxInclusiveSpecified)
    {
      throw new XMLSchemaException( (short) 6060);
    }

    // An exclusive upper bound must lie above minInclusive: with minInclusive 10, 10 throws 6078.
    // It may equal minExclusive: with minExclusive 10, 10 passes and 9 throws 6077.
    if( ! m_minfacetInfo)
    {
      if( m_minInclusiveSpecified && l <= m_minInclusive)
      {
        throw new XMLSchemaException( (short) 6078);
      }
      else if( m_minExclusiveSpecified && l < m_minExclusive)
      {
        throw new XMLSchemaException( (short) 6077);
      }
    }

    // Against stored max bounds the new maxExclusive may equal but not exceed them: with
    // maxInclusive 100, 100 passes and 101 throws 6037.
    if( m_maxfacetInfo)
    {
      if( m_maxExclusiveSpecified && l > m_maxExclusive)
      {
        String[] message = {"maxExclusive", "maxExclusive"};
        throw new XMLSchemaException( (short) 6037, message);
      }
      else if( m_maxInclusiveSpecified && l > m_maxInclusive)
      {
        String[] message = {"maxExclusive", "maxInclusive"};
        throw new XMLSchemaException( (short) 6037, message);
      }
    }

    // With minInclusive 5, a maxExclusive of 5 throws 6039, since it would leave no value.
    if( m_minfacetInfo)
    {
      if( m_minExclusiveSpecified && l <= m_minExclusive)
      {
        String[] message = {"maxExclusive", "minExclusive"};
        throw new XMLSchemaException( (short) 6039, message);
      }
      else if( m_minInclusiveSpecified && l <= m_minInclusive)
      {
        String[] message = {"maxExclusive", "minInclusive"};
        throw new XMLSchemaException( (short) 6039, message);
      }
    }

    // Clears the max range flag, stores the value and drops any maxInclusive, so only maxExclusive
    // stays active on this side.
    m_maxInclusiveRange = false;
    m_maxExclusive = l;
    m_maxExclusiveSpecified = true;
    if(m_maxInclusiveSpecified)
    {
      m_maxInclusiveSpecified = false;
    }

    // The value and flags are already updated when this throws.
    if( ! fixed && m_maxExclusiveFixed)
    {
      throw new XMLSchemaException( (short) 5970);
    }

    m_maxExclusiveFixed = fixed;
    m_facetset = true;

    m_maxfacetInfo = false;
  }

  /**
   * Setting for minInclusive
   */
  void setMinInclusiveFacet( String facetValue, boolean fixed, XSCAnnotation annotation)
    throws XMLSchemaException
  {
    // The annotation is attached only after the value passes all checks.
    setMinInclusiveFacet( facetValue, fixed);
    m_minInclusiveAnnotation = annotation;
  }

  /**
   * Setting for minInclusive
   */
  void setMinInclusiveFacet( String facetValue, boolean fixed)
    throws XMLSchemaException
  {
    String facetValueString = applyWhiteSpaceFacet( facetValue, 4);
    long l = toLongNoValid( facetValueString);

    if( m_minInclusiveFixed && l != m_minInclusive)
    {
      String[] message = {"minInclusive"};
      throw new XMLSchemaException( (short) 6034, message);
    }

    // While m_minfacetInfo is false, an existing minExclusive makes minInclusive fail with 6080.
    if( ! m_minfacetInfo && m_minExclusiveSpecified)
    {
      throw new XMLSchemaException( (short) 6080);
    }

    // The lower bound must fit under the upper ones: with maxInclusive 10, 11 throws 6079; with
    // maxExclusive 10, 10 throws 6078.
    if( ! m_maxfacetInfo)
    {
      if( m_maxInclusiveSpecified && l > m_maxInclusive)
      {
        throw new XMLSchemaException( (short) 6079);
      }
      else if( m_maxExclusiveSpecified && l >= m_maxExclusive)
      {
        throw new XMLSchemaException( (short) 6078);
      }
    }

    // Against stored max bounds the rules repeat with messages naming both facets: with
    // maxExclusive 10, 10 throws 6036.
    if( m_maxfacetInfo)
    {
      if( m_maxExclusiveSpecified && l >= m_maxExclusive)
      {
        String[] message = {"minInclusive", "maxExclusive"};
        throw new XMLSchemaException( (short) 6036, message);
      }
      else if( m_maxInclusiveSpecified && l > m_maxInclusive)
      {
        String[] message = {"minInclusive", "maxInclusive"};
        throw new XMLSchemaException( (short) 6037, message);
      }
    }

    // While m_minfacetInfo is true, stored min bounds may not be lowered: with minInclusive 5, 4
    // throws 6040; with minExclusive 5, 5 throws 6039.
    if( m_minfacetInfo)
    {
      if( m_minExclusiveSpecified && l <= m_minExclusive)
      {
        String[] message = {"minInclusive", "minExclusive"};
        throw new XMLSchemaException( (short) 6039, message);
      }
      else if( m_minInclusiveSpecified && l < m_minInclusive)
      {
        String[] message = {"minInclusive", "minInclusive"};
        throw new XMLSchemaException( (short) 6040, message);
      }
    }

    // Clears the min range flag, stores the value and drops any minExclusive, so only minInclusive
    // stays active on this side.
    m_minInclusiveRange = false;
    m_minInclusive = l;
    m_minInclusiveSpecified = true;
    m_minExclusiveSpecified = false;

    // The value and flags are already updated when this throws.
    if( ! fixed && m_minInclusiveFixed)
    {
      throw new XMLSchemaException( (short) 5970);
    }

    m_minInclusiveFixed = fixed;

    m_facetset = true;

    m_minfacetInfo = false;
  }

  /**
   * Setting for minExclusive
   */
  void setMinExclusiveFacet( String facetValue, boolean fixed, XSCAnnotation annotation)
    throws XMLSchemaException
  {
    // The annotation is attached only after the value passes all checks.
    setMinExclusiveFacet( facetValue, fixed);
    m_minExclusiveAnnotation = annotation;
  }

  /**
   * Setting for minExclusive
   */
  void setMinExclusiveFacet( String facetValue, boolean fixed)
    throws XMLSchemaException
  {
    String facetValueString = applyWhiteSpaceFacet( facetValue, 4);
    long l = toLongNoValid( facetValueString);

    if( m_minExclusiveFixed && l != m_minExclusive)
    {
      String[] message = {"minExclusive"};
      throw new XMLSchemaException( (short) 6034, message);
    }

    // While m_minfacetInfo is false, an existing minInclusive makes minExclusive fail with 6080.
    if( ! m_minfacetInfo && m_minInclusiveSpecified)
    {
      throw new XMLSchemaException( (short) 6080);
    }

    // With maxInclusive 10, a minExclusive of 10 throws 6076; with maxExclusive 10, 10 passes and
    // 11 throws 6077.
    if( ! m_maxfacetInfo)
    {
      if( m_maxInclusiveSpecified && l >= m_maxInclusive)
      {
        throw new XMLSchemaException( (short) 6076);
      }
      else if( m_maxExclusiveSpecified && l > m_maxExclusive)
      {
        throw new XMLSchemaException( (short) 6077);
      }
    }

    // Against stored max bounds: with maxExclusive 10, 10 throws 6036; with maxInclusive 10, 11
    // throws 6037.
    if( m_maxfacetInfo)
    {
      if( m_maxExclusiveSpecified && l >= m_maxExclusive)
      {
        String[] message = {"minExclusive", "maxExclusive"};
        throw new XMLSchemaException( (short) 6036, message);
      }
      else if( m_maxInclusiveSpecified && l > m_maxInclusive)
      {
        String[] message = {"minExclusive", "maxInclusive"};
        throw new XMLSchemaException( (short) 6037, message);
      }
    }

    // Stored min bounds may not be lowered: with minExclusive 5, 4 throws 6040 and 5 passes.
    if( m_minfacetInfo)
    {
      if( m_minExclusiveSpecified && l < m_minExclusive)
      {
        String[] message = {"minExclusive", "minExclusive"};
        throw new XMLSchemaException( (short) 6040, message);
      }
      else if( m_minInclusiveSpecified && l < m_minInclusive)
      {
        String[] message = {"minExclusive", "minInclusive"};
        throw new XMLSchemaException( (short) 6040, message);
      }
    }

    // Clears the min range flag and drops any minInclusive, so only minExclusive stays active on
    // this side.
    m_minInclusiveRange = false;
    m_minExclusive = l;
    m_minExclusiveSpecified = true;
    m_minInclusiveSpecified = false;

    // The value and flags are already updated when this throws.
    if( ! fixed && m_minExclusiveFixed)
    {
      throw new XMLSchemaException( (short) 5970);
    }

    m_minExclusiveFixed = fixed;

    m_facetset = true;

    m_minfacetInfo = false;
  }

  /**
   * Setting for pattern
   */
  void setPatternFacet( Vector facetValue, Vector annotation)
    throws XMLSchemaException
  {
    // Patterns and annotations are stored as given and must be index-aligned for getFacets.
    setPatternFacet( facetValue);
    m_patternAnnotation = annotation;
  }

  /**
   * Setting for pattern
   */
  void setPatternFacet( Vector facetValue)
    throws XMLSchemaException
  {
    // The vector reference is stored as given, not copied.
    m_pattern = facetValue;
    m_facetset = true;

    if( m_regexSupport)
    {
      // Convert the patterns to Java regular expressions.
      int pattern_size = m_pattern.size();
      // An empty vector leaves m_repPattern as it was, because a new vector is made only when
      // there is at least one pattern.
      if( pattern_size != 0)
      {
        m_repPattern = new Vector();
      }
      for( int i = 0; i < pattern_size; i++)
      {
        m_repPattern.add( XSRegex.toJavaRegex( (String)m_pattern.get( i)));
      }
    }
  }

  /**
   * Setting for enumeration
   */
  void setEnumerationFacet( Vector facetValue, Vector annotation)
    throws XMLSchemaException
  {
    // Annotations are stored even when the value vector is null or empty and the values are left
    // unchanged.
    setEnumerationFacet( facetValue);
    m_enumerationAnnotation = annotation;
  }

  /**
   * Setting for enumeration
   */
  void setEnumerationFacet( Vector facetValue)
    throws XMLSchemaException
  {
    // A null or empty vector leaves the enumeration and m_facetset untouched.
    if( facetValue == null)
    {
      return;
    }

    int sizeSize = facetValue.size();
    if( sizeSize == 0)
    {
      return;
    }
    long[] longEnum = new long[ sizeSize];
    for( int i = 0; i < sizeSize; i++)
    {
      // Each value goes through toLong, so it must already satisfy the whitespace, pattern, range
      // and digit facets and any earlier enumeration; facets set later are not checked against it.
      longEnum[ i] = toLong( (String)facetValue.elementAt( i));
    }
    // The array replaces any earlier enumeration only after every value has parsed.
    m_enumeration = longEnum;

    m_facetset = true;
  }

  /**
   * Converts an XML representation to a value space representation
   * depending on the validity of the specified XML simple type representation,
   * and returns it.
   *
   * @param l The long
   * @return The XML simple type representation for the long
   * @exception XMLSchemaException Captures a schemacomponent captured error.
   */
  @Override
  public String toCanonicalRepresentation( long l)
    throws XMLSchemaException
  {
    // The value checks run before formatting, so an out-of-range value throws instead of being
    // formatted.
    checkValidationValue( l);
    // check enumeration
    if( ! isInEnumeration( l))
    {
      String[] message = {getName(), "enumeration"};
      if( message[ 0] == null)
      {
        message[ 0] = "anonymous";
      }
      throw new XMLSchemaException( (short) 6187, message);
    }

    // format the digits
    DecimalFormat formatter = new DecimalFormat("#0;-#0");
    // never show the decimal separator
    formatter.setDecimalSeparatorAlwaysShown( false);
    // With "#0;-#0" and at least one integer digit, 0 formats as "0" and -42 as "-42", with no
    // grouping and no fraction.
    formatter.setMinimumIntegerDigits( 1);

    // limit the integer digits to totalDigits
    if( m_totalDigits != -1)
    {
      // This cap cannot cut digits, because checkValidationValue has already rejected values with
      // more than m_totalDigits digits; with totalDigits 3, 42 prints as "42".
      formatter.setMaximumIntegerDigits( m_totalDigits);
    }
    // no fraction digits
    formatter.setMaximumFractionDigits( m_fractionDigits);
    // do not parse any fraction
    formatter.setParseIntegerOnly( true);
    // DecimalFormat formats a long without converting it to a double.
    return formatter.format( l);
  }

  /**
   * An XML simple type representation to the value space representation
   * depending on the validity of the specified XML simple type representation.
   * toLong converts the XML simple type representation to the value space representation,
   * for example "000018" to 18.
   *
   * @param str The XML simple type representation for the specified long values
   * @return The long value
   * @exception XMLSchemaException Captures a schemacomponent captured error.
   */
  @Override
  public long toLong( String str)
    throws XMLSchemaException
  {
    // Whitespace processing comes first, so patterns and parsing see the processed string.
    str = applyWhiteSpaceFacet( str, 4);
    if( m_regexSupport)
    {
      // Patterns are tested against the lexical form before parsing, so leading zeros and a plus
      // sign count for the match.
      checkValidationString( str);
    }
    // Parsing and then value checks follow, and the enumeration is tested last.
    long l = toLongNoValid( str);
    checkValidationValue( l);

     // check enumeration
    if( ! isInEnumeration( l))
    {
      String[] message = {getName(), "enumeration"};
      if( message[ 0] == null)
      {
        message[ 0] = "anonymous";
      }
      throw new XMLSchemaException( (short) 6187, message);
    }
    return l;
  }

  /**
   * To claim a simple type definition XML representation.
   * @param str The XML representation
   * @return  It would return the eligible.
   * @exception XMLSchemaException Captures a schemacomponent captured error.
   */
  @Override
  public String validateSimpleTypeXMLRepresentation( String str)
    throws XMLSchemaException
  {
    // Without patterns, the result is the canonical form, so "007" returns "7"; the value and
    // enumeration checks run inside toCanonicalRepresentation.
    if( m_pattern == null)
    {
      return toCanonicalRepresentation( toLongNoValid( applyWhiteSpaceFacet( str, 4)));
    }
    else
    {
      // With patterns, the full toLong check runs on the lexical string, and the
      // whitespace-processed input is returned rather than the canonical form, so "007" stays
      // "007".
      toLong( str);
      return applyWhiteSpaceFacet( str, 4);
    }
  }

  /**
   * To check the value of the defined relationship.
   * @param value Check value
   * @exception XMLSchemaException value if it is defined exception.
   */
  void checkValidationValue( long value)
    throws XMLSchemaException
  {
    // Digits are counted from the decimal string minus any sign: -1234 gives "-1234", length 5, so
    // 4 digits, which fails when totalDigits is 3.
    if( m_totalDigits != -1)
    {
      // get string
      String longString = Long.toString( value);
      // get number of digits ignoring minus sign and any fraction
      int numDigits = longString.length();
      if(longString.charAt( 0) == '-') numDigits--;
      if(longString.indexOf(".") != -1) numDigits--;
      // trivial to check
      if(numDigits > m_totalDigits)
      {
        String[] message = {getName(), "totalDigits"};
        if( message[ 0] == null)
        {
          message[ 0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6187, message);
      }
    }
    // check fraction digits (this is easy too!)
    if( Long.toString( value).indexOf( ".") != -1)
    {
      String[] message = {getName(), "fractionDigits"};
      if( message[ 0] == null)
      {
        message[ 0] = "anonymous";
      }
      throw new XMLSchemaException( (short) 6187, message);
    }
    // Only the active bound on each side is checked, because the setters keep the inclusive and
    // exclusive flags of one side exclusive.
    if( m_maxInclusiveSpecified)
    {
      if( value > m_maxInclusive)
      {
        String[] message = {getName(), "maxInclusive"};
        if( message[ 0] == null)
        {
          message[ 0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6187, message);
      }
    }
    if( m_maxExclusiveSpecified)
    {
      if( value >= m_maxExclusive)
      {
        String[] message = {getName(), "maxExclusive"};
        if( message[ 0] == null)
        {
          message[ 0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6187, message);
      }
    }
    if( m_minInclusiveSpecified)
    {
      if( value < m_minInclusive)
      {
        String[] message = {getName(), "minInclusive"};
        if( message[ 0] == null)
        {
          message[ 0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6187, message);
      }
    }
    if( m_minExclusiveSpecified)
    {
      if( value <= m_minExclusive)
      {
        String[] message = {getName(), "minExclusive"};
        if( message[ 0] == null)
        {
          message[ 0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6187, message);
      }
    }

    // This default-range check runs only when no max facet has been set. With Long.MAX_VALUE no
    // value can exceed it, so it fires only if m_maxInclusive holds a narrower value while the
    // range flag is still true.
    if( ! m_maxInclusiveSpecified && m_maxInclusiveRange)
    {
      if( value > m_maxInclusive)
      {
        XSCSimpleTypeDefinition std = this;
        // Walks up the base types to the first built-in one to name it in the message; every step
        // is cast, so each ancestor up to it must be an XSCAbstractSimpleTypeDefinition.
        while( ! ( (XSCAbstractSimpleTypeDefinition)std).isBuiltIn())
        {
          std = std.getBaseTypeDefinition();
        }
        String[] message = {std.getName(), Long.toString( m_maxInclusive), Long.toString( value)};
        if( message[ 0] == null)
        {
          message[ 0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6064, message);
      }
    }
    // Mirrors the max case: it checks against m_minInclusive only while no min facet has been set
    // on this instance.
    if( ! m_minInclusiveSpecified && m_minInclusiveRange)
    {
      if( value < m_minInclusive)
      {
        XSCSimpleTypeDefinition std = this;
        while( ! ( (XSCAbstractSimpleTypeDefinition)std).isBuiltIn())
        {
          std = std.getBaseTypeDefinition();
        }
        String[] message = {std.getName(), Long.toString( m_minInclusive), Long.toString( value)};
        if( message[ 0] == null)
        {
          message[ 0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6085, message);
      }
    }
  }

  /**
   * Determines whether the long is part of a enumeration.
   */
  boolean isInEnumeration( long value)
    throws XMLSchemaException
  {
    // return true if there is no enumeration restriction
    if( m_enumeration == null)
    {
      // With no enumeration every value passes; an empty array cannot be stored, because
      // setEnumerationFacet returns early on empty input.
      return true;
    }
    // else we have enumeration, and have to scan
    int en_size = m_enumeration.length;
    int i = 0;
    // A linear scan over the values, returning at the first equal value.
    for( i = 0; i < en_size; i++)
    {
      if( m_enumeration[ i] == value)
      {
        return true;
      }
    }
    return false;
  }

  /* for pattern */
  void checkValidationString( String str)
    throws XMLSchemaException
  {
    // Without regex support, patterns are never enforced on this type or its bases.
    if( ! m_regexSupport)
    {
      return;
    }
    // check base type first
    XSCSimpleTypeDefinition bt = getBaseTypeDefinition();
    // Base type patterns are checked first and must pass, so patterns across derivation levels
    // combine with AND.
    if( bt instanceof XSCLongDerivedTypeDefinition)
    {
      ((XSCLongDerivedTypeDefinition)bt).checkValidationString( str);
    }
    // then we check our pattern
    if( m_repPattern != null)
    {
      int pattern_size = m_repPattern.size();
      int i = 0;
      for( i = 0; i < pattern_size; i++)
      {
        boolean matches = false;
        try
        {
          // String.matches needs the whole string to match; one matching pattern at this level is
          // enough, so patterns at one level combine with OR.
          matches = str.matches( (String)m_repPattern.get( i));
        }
        catch( IllegalArgumentException iae)
        {
          // An invalid converted expression is reported with its own text under error 6108, not as
          // a validation failure.
          String[] message = {(String)m_repPattern.get( i)};
          throw new XMLSchemaException( (short) 6108, message);
        }
        if( matches)
        {
          return;
        }
      }
      // if we reach here, nothing matches
      String[] message = {getName(), "pattern"};
      if( message[ 0] == null)
      {
        message[ 0] = "anonymous";
      }
      throw new XMLSchemaException( (short) 6187, message);
    }
  }

  /**
   * The contents of another collection will be copied.
   */
  void clone( XSCLongDerivedTypeDefinition ldtd)
  {
    // Fields are assigned by reference, so the pattern vectors, enumeration array and annotations
    // are shared with ldtd. The cached facet list and the fractionDigits constant are not copied.
    m_totalDigits = ldtd.m_totalDigits;
    m_maxInclusive = ldtd.m_maxInclusive;
    m_maxExclusive = ldtd.m_maxExclusive;
    m_minInclusive = ldtd.m_minInclusive;
    m_minExclusive = ldtd.m_minExclusive;
    m_pattern = ldtd.m_pattern;
    m_repPattern = ldtd.m_repPattern;
    m_enumeration = ldtd.m_enumeration;
    m_totalDigitsFixed = ldtd.m_totalDigitsFixed;
    m_fractionDigitsFixed = ldtd.m_fractionDigitsFixed;
    m_maxInclusiveFixed = ldtd.m_maxInclusiveFixed;
    m_maxExclusiveFixed = ldtd.m_maxExclusiveFixed;
    m_minInclusiveFixed = ldtd.m_minInclusiveFixed;
    m_minExclusiveFixed = ldtd.m_minExclusiveFixed;
    m_totalDigitsAnnotation = ldtd.m_totalDigitsAnnotation;
    m_fractionDigitsAnnotation = ldtd.m_fractionDigitsAnnotation;
    m_maxInclusiveAnnotation = ldtd.m_maxInclusiveAnnotation;
    m_maxExclusiveAnnotation = ldtd.m_maxExclusiveAnnotation;
    m_minInclusiveAnnotation = ldtd.m_minInclusiveAnnotation;
    m_minExclusiveAnnotation = ldtd.m_minExclusiveAnnotation;
    m_patternAnnotation = ldtd.m_patternAnnotation;
    m_enumerationAnnotation = ldtd.m_enumerationAnnotation;
    m_minInclusiveSpecified = ldtd.m_minInclusiveSpecified;
    m_minExclusiveSpecified = ldtd.m_minExclusiveSpecified;
    m_maxInclusiveSpecified = ldtd.m_maxInclusiveSpecified;
    m_maxExclusiveSpecified = ldtd.m_maxExclusiveSpecified;

    m_maxInclusiveRange = ldtd.m_maxInclusiveRange;
    m_minInclusiveRange = ldtd.m_minInclusiveRange;

    // Inherited state is copied last, through the superclass overload.
    super.clone( ldtd);
    return;
  }

  /**
   * The contents of another collection will be copied.
   */
  void clone( XSCLongTypeDefinition ltd)
  {
    // A call whose argument has static type XSCLongDerivedTypeDefinition resolves to the overload
    // above; this one handles XSCLongTypeDefinition references and copies the derived facets only
    // when the runtime type matches.
    if( ltd instanceof XSCLongDerivedTypeDefinition)
    {
      XSCLongDerivedTypeDefinition ldtd = (XSCLongDerivedTypeDefinition)ltd;
      m_totalDigits = ldtd.m_totalDigits;

      m_maxInclusive = ldtd.m_maxInclusive;
      m_maxExclusive = ldtd.m_maxExclusive;

      m_minInclusive = ldtd.m_minInclusive;
      m_minExclusive = ldtd.m_minExclusive;

      m_pattern = ldtd.m_pattern;
      m_repPattern = ldtd.m_repPattern;

      m_enumeration = ldtd.m_enumeration;

      m_totalDigitsFixed = ldtd.m_totalDigitsFixed;
      m_fractionDigitsFixed = ldtd.m_fractionDigitsFixed;
      m_maxInclusiveFixed = ldtd.m_maxInclusiveFixed;
      m_maxExclusiveFixed = ldtd.m_maxExclusiveFixed;
      m_minInclusiveFixed = ldtd.m_minInclusiveFixed;
      m_minExclusiveFixed = ldtd.m_minExclusiveFixed;

      m_totalDigitsAnnotation = ldtd.m_totalDigitsAnnotation;
      m_fractionDigitsAnnotation = ldtd.m_fractionDigitsAnnotation;
      m_maxInclusiveAnnotation = ldtd.m_maxInclusiveAnnotation;
      m_maxExclusiveAnnotation = ldtd.m_maxExclusiveAnnotation;
      m_minInclusiveAnnotation = ldtd.m_minInclusiveAnnotation;
      m_minExclusiveAnnotation = ldtd.m_minExclusiveAnnotation;

      m_patternAnnotation = ldtd.m_patternAnnotation;
      m_enumerationAnnotation = ldtd.m_enumerationAnnotation;

      m_minInclusiveSpecified = ldtd.m_minInclusiveSpecified;
      m_minExclusiveSpecified = ldtd.m_minExclusiveSpecified;
      m_maxInclusiveSpecified = ldtd.m_maxInclusiveSpecified;
      m_maxExclusiveSpecified = ldtd.m_maxExclusiveSpecified;

      m_maxInclusiveRange = ldtd.m_maxInclusiveRange;
      m_minInclusiveRange = ldtd.m_minInclusiveRange;
    }
    // Inherited state is copied in both cases, so a plain long definition passes on only its
    // superclass fields.
    super.clone( ltd);
    return;
  }
}
