/*
 * Models a duration simple type derived by restriction, keeping its own bound, pattern and
 * enumeration facets on top of what XSCDurationTypeDefinition supplies. The four bound setters
 * parse each facet literal, check it against the bounds already held, store it and raise the
 * m_facetset flag so that getFacets rebuilds its cached list. Instance values go through
 * toTimeDuration in a fixed order: whitespace handling, pattern matching along the base chain,
 * parsing, bound checks, then the enumeration lookup. The bound setters also read and clear the
 * inherited m_maxfacetInfo and m_minfacetInfo flags, which decide whether a stored bound is a
 * limit to stay within or a clash.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSDuration;
import com.belnonex.xml.xmlschema.util.XSRegex;

import java.util.Vector;

class XSCDurationDerivedTypeDefinition extends XSCDurationTypeDefinition
{
	/**
	 * Shared instance built by the package-private constructor, which assigns no schema root.
	 */
	protected static final XSCSimpleTypeDefinition	m_baseTypeInstance    = new XSCDurationDerivedTypeDefinition();
        /**
         * Each bound is a parsed duration with its fixed flag and annotation, and null means the
         * bound is absent. A max setter clears the other max kind, so at most one of
         * m_maxInclusive and m_maxExclusive is non-null, and the same holds for the two minimums.
         */
        protected XSDuration          m_maxInclusive        = null;
        protected boolean             m_maxInclusiveFixed   = false;
        protected XSCAnnotation       m_maxInclusiveAnnotation = null;
        protected XSDuration          m_maxExclusive        = null;
        protected boolean             m_maxExclusiveFixed   = false;
        protected XSCAnnotation       m_maxExclusiveAnnotation = null;
        protected XSDuration          m_minInclusive        = null;
        protected boolean             m_minInclusiveFixed   = false;
        protected XSCAnnotation       m_minInclusiveAnnotation = null;
        protected XSDuration          m_minExclusive        = null;
        protected boolean             m_minExclusiveFixed   = false;
        protected XSCAnnotation       m_minExclusiveAnnotation = null;
        /**
         * Raw pattern strings as passed to setPatternFacet; m_patternAnnotation is read by the
         * same index, and m_repPattern holds the same patterns converted by XSRegex.toJavaRegex
         * for use with String.matches.
         */
        protected Vector              m_pattern             = null;
        protected Vector              m_patternAnnotation   = null;
        protected Vector              m_repPattern          = null;
        /**
         * Parsed enumeration values; m_enumerationAnnotation is read by the same index in
         * getFacets.
         */
        protected XSDuration[]        m_enumeration         = null;
        protected Vector              m_enumerationAnnotation = null;
        /**
         * Cached result of getFacets, rebuilt whenever it is null or a setter has raised
         * m_facetset.
         */
        FacetCollection m_facetlist = null;
	
	XSCDurationDerivedTypeDefinition()
	{
	}
	
	public XSCDurationDerivedTypeDefinition(XSCSchema aSchema)
	{
		m_root = aSchema;
	}
	
	public FacetCollection getFacets()
	{
          // Rebuilds from the base type's facets and appends this type's own: the bounds first,
          // then one XSCPattern per pattern, then one XSCEnumeration per value.
          if (m_facetlist == null || m_facetset) {
            m_facetlist = super.getFacets();
            
            if (m_maxInclusive != null) {
              XSCDurationMaxInclusive component = new XSCDurationMaxInclusive();

              component.setValue(m_maxInclusive);
              component.setFixed(m_maxInclusiveFixed);
              component.setAnnotation(m_maxInclusiveAnnotation);
              m_facetlist.addElement(component);
            }
            if (m_maxExclusive != null) {
              XSCDurationMaxExclusive component = new XSCDurationMaxExclusive();

              component.setValue(m_maxExclusive);
              component.setFixed(m_maxExclusiveFixed);
              component.setAnnotation(m_maxExclusiveAnnotation);
              m_facetlist.addElement(component);
            }
            if (m_minInclusive != null) {
              XSCDurationMinInclusive component = new XSCDurationMinInclusive();

              component.setValue(m_minInclusive);
              component.setFixed(m_minInclusiveFixed);
              component.setAnnotation(m_minInclusiveAnnotation);
              m_facetlist.addElement(component);
            }
            if (m_minExclusive != null) {
              XSCDurationMinExclusive component = new XSCDurationMinExclusive();

              component.setValue(m_minExclusive);
              component.setFixed(m_minExclusiveFixed);
              component.setAnnotation(m_minExclusiveAnnotation);
              m_facetlist.addElement(component);
            }
            if (m_pattern != null) {
              int patternsize = m_pattern.size();
                
              for (int i = 0; i < patternsize; i++) {
                XSCPattern component = new XSCPattern();

                component.setValue((String)m_pattern.get(i));
                // Needs an annotation entry for every pattern index, as the two-argument
                // setPatternFacet supplies; a null or shorter vector throws here.
                component.setAnnotation((XSCAnnotation)m_patternAnnotation.get(i));
                m_facetlist.addElement(component);
              }
            }
            if (m_enumeration != null) {
              int enumerationsize = m_enumeration.length;
                
              for (int i = 0; i < enumerationsize; i++) {
                XSCEnumeration component = new XSCEnumeration();

                component.setValue(m_enumeration[i]);
                // Same value type code that the duration bound facet classes return from
                // getValueType.
                component.setValueType(9);
                component.setAnnotation((XSCAnnotation)m_enumerationAnnotation.get(i));
                m_facetlist.addElement(component);
              }
            }
            // With the flag cleared, later calls return the cached list until another facet is
            // set.
            m_facetset = false;
          }
          return m_facetlist;
	}
	
  void setMaxInclusiveFacet(String s, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException
  {
    setMaxInclusiveFacet(s, fixed);
    // Stored only after the two-argument setter returns, so a rejected value leaves the previous
    // annotation in place.
    m_maxInclusiveAnnotation = annotation;
  }
  
  void setMaxInclusiveFacet(String s, boolean fixed) throws XMLSchemaException
  {
    // Parses with the base type's toTimeDuration, so the literal is not checked against this
    // type's own bounds or patterns.
    XSDuration tmpMax = super.toTimeDuration(s);
        
    // A fixed maxInclusive can only be restated with an equal value; any other value, or a fixed
    // flag with no stored value, raises 6034.
    if ((m_maxInclusiveFixed) && (m_maxInclusive == null || !tmpMax.equals(m_maxInclusive))) {
      String[] params = new String[1];

      params[0] = "maxInclusive";
      throw new XMLSchemaException((short) 6034, params);
    }
    // With m_maxfacetInfo cleared, a maxExclusive already set on this definition conflicts with a
    // new maxInclusive and raises 6060.
    if (!m_maxfacetInfo) {
      if (m_maxExclusive != null) {
        throw new XMLSchemaException((short) 6060);
      }
    }
    // compareTo yields 1 when the receiver is larger and -1 when smaller, and throws
    // OrderRelationException when two durations have no defined order, which the catch turns into
    // 6031. For example a minInclusive of P1D against a new maxInclusive of PT12H compares as 1
    // and raises 6079, while P2D compares as -1 and passes.
    try {
      if (!m_minfacetInfo) {
        if (m_minInclusive != null) {
          if (m_minInclusive.compareTo(tmpMax) == 1) {
            throw new XMLSchemaException((short) 6079);
          }
        }
        if (m_minExclusive != null) {
          if (m_minExclusive.compareTo(tmpMax) != -1) {
            throw new XMLSchemaException((short) 6076);
          }
        }
      }
      // While m_maxfacetInfo is set, the stored max bounds are limits: the new value must stay
      // below maxExclusive and not rise above maxInclusive.
      if (m_maxfacetInfo) {
        if (m_maxExclusive != null) {
          if (tmpMax.compareTo(m_maxExclusive) != -1) {
            String[] params = new String[2];

            params[0] = "maxInclusive";
            params[1] = "maxExclusive";
            throw new XMLSchemaException((short) 6036, params);
          }
        }
        if (m_maxInclusive != null) {
          if (tmpMax.compareTo(m_maxInclusive) == 1) {
            String[] params = new String[2];

            params[0] = "maxInclusive";
            params[1] = "maxInclusive";
            throw new XMLSchemaException((short) 6037, params);
          }
        }
      }
      // While m_minfacetInfo is set, the new maximum must lie strictly above minExclusive and not
      // below minInclusive.
      if (m_minfacetInfo) {
        if (m_minExclusive != null) {
          if (tmpMax.compareTo(m_minExclusive) != 1) {
            String[] params = new String[2];

            params[0] = "maxInclusive";
            params[1] = "minExclusive";
            throw new XMLSchemaException((short) 6039, params);
          }
        }
        if (m_minInclusive != null) {
          if (tmpMax.compareTo(m_minInclusive) == -1) {
            String[] params = new String[2];

            params[0] = "maxInclusive";
            params[1] = "minInclusive";
            throw new XMLSchemaException((short) 6040, params);
          }
        }
      }
    } catch (OrderRelationException e) {
      throw new XMLSchemaException((short) 6031);
    }
    // Storing this bound drops any maxExclusive, and clearing m_maxfacetInfo means a later
    // maxExclusive on this definition raises 6060 instead of being checked as a limit.
    m_maxInclusive = tmpMax;
    m_maxExclusive = null;
    // A fixed maxInclusive cannot be restated as non-fixed; that raises 5970.
    if ((!fixed) && (m_maxInclusiveFixed)) {
      throw new XMLSchemaException((short) 5970);
    }
    m_maxInclusiveFixed = fixed;
    m_facetset = true;
    m_maxfacetInfo = false;
  }
        
  void setMaxExclusiveFacet(String s, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException
  {
    setMaxExclusiveFacet(s, fixed);
    m_maxExclusiveAnnotation = annotation;
  }
  
  void setMaxExclusiveFacet(String s, boolean fixed) throws XMLSchemaException
  {
    XSDuration tmpMax = super.toTimeDuration(s);
        
    if ((m_maxExclusiveFixed) && (m_maxExclusive == null || !tmpMax.equals(m_maxExclusive))) {
      String[] params = new String[1];

      params[0] = "maxExclusive";
      throw new XMLSchemaException((short) 6034, params);
    }
    // Mirror of the maxInclusive case: with m_maxfacetInfo cleared, an existing maxInclusive
    // conflicts with a new maxExclusive.
    if (!m_maxfacetInfo) {
      if (m_maxInclusive != null) {
        throw new XMLSchemaException((short) 6060);
      }
    }
    try {
      // A minInclusive at or above the new value raises 6078 and a minExclusive above it raises
      // 6077, while a minExclusive equal to it passes here.
      if (!m_minfacetInfo) {
        if (m_minInclusive != null) {
          if (m_minInclusive.compareTo(tmpMax) != -1) {
            throw new XMLSchemaException((short) 6078);
          }
        }
        if (m_minExclusive != null) {
          if (m_minExclusive.compareTo(tmpMax) == 1) {
            throw new XMLSchemaException((short) 6077);
          }
        }
      }
      // Under inherited max limits the new maxExclusive may equal the stored maxExclusive or
      // maxInclusive but not exceed either.
      if (m_maxfacetInfo) {
        if (m_maxExclusive != null) {
          if (tmpMax.compareTo(m_maxExclusive) == 1) {
            String[] params = new String[2];

            params[0] = "maxExclusive";
            params[1] = "maxExclusive";
            throw new XMLSchemaException((short) 6037, params);
          }
        }
        if (m_maxInclusive != null) {
          if (tmpMax.compareTo(m_maxInclusive) == 1) {
            String[] params = new String[2];

            params[0] = "maxExclusive";
            params[1] = "maxInclusive";
            throw new XMLSchemaException((short) 6037, params);
          }
        }
      }
      // The new maxExclusive must be strictly above both stored minimums, so a maxExclusive of P1D
      // over a minInclusive of P1D raises 6039.
      if (m_minfacetInfo) {
        if (m_minExclusive != null) {
          if (tmpMax.compareTo(m_minExclusive) != 1) {
            String[] params = new String[2];

            params[0] = "maxExclusive";
            params[1] = "minExclusive";
            throw new XMLSchemaException((short) 6039, params);
          }
        }
        if (m_minInclusive != null) {
          if (tmpMax.compareTo(m_minInclusive) != 1) {
            String[] params = new String[2];

            params[0] = "maxExclusive";
            params[1] = "minInclusive";
            throw new XMLSchemaException((short) 6039, params);
          }
        }
      }
    } catch (OrderRelationException e) {
      throw new XMLSchemaException((short) 6031);
    }
    m_maxExclusive = tmpMax;
    m_maxInclusive = null;
    if ((!fixed) && (m_maxExclusiveFixed)) {
      throw new XMLSchemaException((short) 5970);
    }
    m_maxExclusiveFixed = fixed;
    m_facetset = true;
    m_maxfacetInfo = false;
  }
        
  void setMinInclusiveFacet(String s, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException
  {
    setMinInclusiveFacet(s, fixed);
    m_minInclusiveAnnotation = annotation;
  }
  
  void setMinInclusiveFacet(String s, boolean fixed) throws XMLSchemaException
  {
    XSDuration tmpMin = super.toTimeDuration(s);
        
    if ((m_minInclusiveFixed) && (m_minInclusive == null || !tmpMin.equals(m_minInclusive))) {
      String[] params = new String[1];

      params[0] = "minInclusive";
      throw new XMLSchemaException((short) 6034, params);
    }
    // With m_minfacetInfo cleared, a minExclusive already set on this definition conflicts with a
    // new minInclusive and raises 6080.
    if (!m_minfacetInfo) {
      if (m_minExclusive != null) {
        throw new XMLSchemaException((short) 6080);
      }
    }
    try {
      // Against max bounds set on this definition, the new minimum may equal maxInclusive but must
      // stay below maxExclusive.
      if (!m_maxfacetInfo) {
        if (m_maxInclusive != null) {
          if (tmpMin.compareTo(m_maxInclusive) == 1) {
            throw new XMLSchemaException((short) 6079);
          }
        }
        if (m_maxExclusive != null) {
          if (tmpMin.compareTo(m_maxExclusive) != -1) {
            throw new XMLSchemaException((short) 6078);
          }
        }
      }
      if (m_maxfacetInfo) {
        if (m_maxExclusive != null) {
          if (tmpMin.compareTo(m_maxExclusive) != -1) {
            String[] params = new String[2];

            params[0] = "minInclusive";
            params[1] = "maxExclusive";
            throw new XMLSchemaException((short) 6036, params);
          }
        }
        if (m_maxInclusive != null) {
          if (tmpMin.compareTo(m_maxInclusive) == 1) {
            String[] params = new String[2];

            params[0] = "minInclusive";
            params[1] = "maxInclusive";
            throw new XMLSchemaException((short) 6037, params);
          }
        }
      }
      // Under inherited minimum limits, a new minInclusive must be strictly above minExclusive and
      // not below minInclusive.
      if (m_minfacetInfo) {
        if (m_minExclusive != null) {
          if (tmpMin.compareTo(m_minExclusive) != 1) {
            String[] params = new String[2];

            params[0] = "minInclusive";
            params[1] = "minExclusive";
            throw new XMLSchemaException((short) 6039, params);
          }
        }
        if (m_minInclusive != null) {
          if (tmpMin.compareTo(m_minInclusive) == -1) {
            String[] params = new String[2];

            params[0] = "minInclusive";
            params[1] = "minInclusive";
            throw new XMLSchemaException((short) 6040, params);
          }
        }
      }
    } catch (OrderRelationException e) {
      throw new XMLSchemaException((short) 6031);
    }
    // Storing this bound drops any minExclusive, and clearing m_minfacetInfo makes a later
    // minExclusive on this definition raise 6080.
    m_minInclusive = tmpMin;
    m_minExclusive = null;
    if ((!fixed) && (m_minInclusiveFixed)) {
      throw new XMLSchemaException((short) 5970);
    }
    m_minInclusiveFixed = fixed;
    m_facetset = true;
    m_minfacetInfo = false;
  }
        
  void setMinExclusiveFacet(String s, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException
  {
    setMinExclusiveFacet(s, fixed);
    m_minExclusiveAnnotation = annotation;
  }
  
  void setMinExclusiveFacet(String s, boolean fixed) throws XMLSchemaException
  {
    XSDuration tmpMin = super.toTimeDuration(s);
        
    if ((m_minExclusiveFixed) && (m_minExclusive == null || !tmpMin.equals(m_minExclusive))) {
      String[] params = new String[1];

      params[0] = "minExclusive";
      throw new XMLSchemaException((short) 6034, params);
    }
    if (!m_minfacetInfo) {
      if (m_minInclusive != null) {
        throw new XMLSchemaException((short) 6080);
      }
    }
    try {
      // A new minExclusive must stay below maxInclusive, else 6076, and may equal maxExclusive but
      // not exceed it, else 6077.
      if (!m_maxfacetInfo) {
        if (m_maxInclusive != null) {
          if (tmpMin.compareTo(m_maxInclusive) != -1) {
            throw new XMLSchemaException((short) 6076);
          }
        }
        if (m_maxExclusive != null) {
          if (tmpMin.compareTo(m_maxExclusive) == 1) {
            throw new XMLSchemaException((short) 6077);
          }
        }
      }
      if (m_maxfacetInfo) {
        if (m_maxExclusive != null) {
          if (tmpMin.compareTo(m_maxExclusive) != -1) {
            String[] params = new String[2];

            params[0] = "minExclusive";
            params[1] = "maxExclusive";
            throw new XMLSchemaException((short) 6036, params);
          }
        }
        if (m_maxInclusive != null) {
          if (tmpMin.compareTo(m_maxInclusive) == 1) {
            String[] params = new String[2];

            params[0] = "minExclusive";
            params[1] = "maxInclusive";
            throw new XMLSchemaException((short) 6037, params);
          }
        }
      }
      // Inherited minimums may be matched but not undercut, so a minExclusive of P1D over an
      // inherited minInclusive of P1D passes.
      if (m_minfacetInfo) {
        if (m_minExclusive != null) {
          if (tmpMin.compareTo(m_minExclusive) == -1) {
            String[] params = new String[2];

            params[0] = "minExclusive";
            params[1] = "minExclusive";
            throw new XMLSchemaException((short) 6040, params);
          }
        }
        if (m_minInclusive != null) {
          if (tmpMin.compareTo(m_minInclusive) == -1) {
            String[] params = new String[2];

            params[0] = "minExclusive";
            params[1] = "minInclusive";
            throw new XMLSchemaException((short) 6040, params);
          }
        }
      }
    } catch (OrderRelationException e) {
      throw new XMLSchemaException((short) 6031);
    }
    m_minExclusive = tmpMin;
    m_minInclusive = null;
    if ((!fixed) && (m_minExclusiveFixed)) {
      throw new XMLSchemaException((short) 5970);
    }
    m_minExclusiveFixed = fixed;
    m_facetset = true;
    m_minfacetInfo = false;
  }
        
  void setPatternFacet(Vector vCodePoint, Vector annotation) throws XMLSchemaException
  {
    setPatternFacet(vCodePoint);
    m_patternAnnotation = annotation;
  }
  
  /**
   * Replaces the raw pattern list; the Java regex conversion happens only when m_regexSupport is
   * set.
   */
  void setPatternFacet(Vector vCodePoint) throws XMLSchemaException
  {
    m_pattern = vCodePoint;
    m_facetset = true;
    if (m_regexSupport) {
      int size = vCodePoint.size();
      // For an empty vector m_repPattern is not rebuilt and keeps its earlier contents.
      if (size != 0)
        m_repPattern = new Vector();

      for (int i = 0; i < size; i++) {
        m_repPattern.add(XSRegex.toJavaRegex((String) vCodePoint.get(i)));
      }
    }
  }

  void setEnumerationFacet(Vector s, Vector annotation) throws XMLSchemaException
  {
    setEnumerationFacet(s);
    m_enumerationAnnotation = annotation;
  }
  
  void setEnumerationFacet(Vector s)
    throws XMLSchemaException
  {
    // A null or empty vector returns early and leaves any earlier enumeration in place.
    if (s == null)
      return;
    int size = s.size();
    if (size == 0)
      return;
    XSDuration[] ret = new XSDuration[size];
    for (int i = 0; i < size; i++) {
      // Calls this class's own toTimeDuration, so each literal must already satisfy the bounds,
      // patterns and any enumeration stored before this call.
      ret[i] = toTimeDuration((String) s.elementAt(i));
    }
    m_enumeration = ret;
    m_facetset = true;
  }
        
  public String toCanonicalRepresentation(XSDuration val) throws XMLSchemaException
  {
    // Checks bounds and enumeration but not patterns before the base type formats the canonical
    // string.
    checkValidationValue(val);
    if (!isInEnumeration(val)) {
      String[] params = new String[2];

      params[0] = getName();
      params[1] = "enumeration";
      // Unnamed types are reported as anonymous in the message parameters.
      if (params[0] == null) {
        params[0] = "anonymous";
      }
      throw new XMLSchemaException((short) 6187, params);
    }
    return super.toCanonicalRepresentation(val);
  }
        
  public XSDuration toTimeDuration(String s) throws XMLSchemaException
  {
    // Patterns are matched against the lexical string after whitespace handling and before
    // parsing; every facet failure after that raises 6187 naming the facet.
    s = applyWhiteSpaceFacet(s, 4);
    if (m_regexSupport) {
      checkValidationString(s);
    }
    XSDuration retVal = super.toTimeDuration(s);

    checkValidationValue(retVal);
    if (!isInEnumeration(retVal)) {
      String[] params = new String[2];

      params[0] = getName();
      params[1] = "enumeration";
      if (params[0] == null) {
        params[0] = "anonymous";
      }
      throw new XMLSchemaException((short) 6187, params);
    }
    return retVal;
  }
  
  public String validateSimpleTypeXMLRepresentation(String xmlText) throws XMLSchemaException
  {
    if (m_pattern == null) {
      XSDuration tmp = new XSDuration();
      tmp.setYears(applyWhiteSpaceFacet(xmlText, 4));
      return toCanonicalRepresentation(tmp);
    }
    // The parsed result is discarded; the whitespace-processed input text is returned rather than
    // a canonical form.
    toTimeDuration(xmlText);
    return applyWhiteSpaceFacet(xmlText, 4);
  }

  /**
   * Rejects a value outside any stored bound with 6187 naming that facet; for example a
   * maxExclusive of P1D rejects P1D, since the comparison is not -1.
   */
  private void checkValidationValue(XSDuration s)
    throws XMLSchemaException
  {
    try
    {
      if (m_maxInclusive != null) {
        if (s.compareTo(m_maxInclusive) == 1) {
          String[] params = new String[2];

          params[0] = getName();
          params[1] = "maxInclusive";
          if (params[0] == null) {
            params[0] = "anonymous";
          }
          throw new XMLSchemaException((short) 6187, params);
        }
      }
      if (m_maxExclusive != null) {
        if (s.compareTo(m_maxExclusive) != -1) {
          String[] params = new String[2];

          params[0] = getName();
          params[1] = "maxExclusive";
          if (params[0] == null) {
            params[0] = "anonymous";
          }
          throw new XMLSchemaException((short) 6187, params);
        }
      }
      if (m_minInclusive != null) {
        if (s.compareTo(m_minInclusive) == -1) {
          String[] params = new String[2];

          params[0] = getName();
          params[1] = "minInclusive";
          if (params[0] == null) {
            params[0] = "anonymous";
          }
          throw new XMLSchemaException((short) 6187, params);
        }
      }
      if (m_minExclusive != null) {
        if (s.compareTo(m_minExclusive) != 1) {
          String[] params = new String[2];

          params[0] = getName();
          params[1] = "minExclusive";
          if (params[0] == null) {
            params[0] = "anonymous";
          }
          throw new XMLSchemaException((short) 6187, params);
        }
      }
    } catch (OrderRelationException e) {
      throw new XMLSchemaException((short) 6031);
    }
  }
        
  /**
   * With no enumeration every value is accepted; otherwise membership uses XSDuration.equals.
   */
  private boolean isInEnumeration(XSDuration s) throws XMLSchemaException
  {
    if (m_enumeration == null) {
      return true;
    }
    int size = m_enumeration.length;
    for (int i = 0; i < size; i++) {
      if (m_enumeration[i].equals(s)) {
        return true;
      }
    }
    return false;
  }
        
  /**
   * Patterns combine with AND across the derivation chain and with OR within one level: the base
   * derived duration type is checked first, recursively, then this level needs any one of its
   * patterns to match.
   */
  void checkValidationString(String value)
    throws XMLSchemaException
  {
    if (!m_regexSupport) {
      return;
    }
    XSCSimpleTypeDefinition base = getBaseTypeDefinition();

    if ((base instanceof XSCDurationDerivedTypeDefinition)) {
      XSCDurationDerivedTypeDefinition type = (XSCDurationDerivedTypeDefinition) base;

      type.checkValidationString(value);
    }
    if (m_repPattern != null) {
      int patternCount = m_repPattern.size();
      for (int patternIndex = 0; patternIndex < patternCount; patternIndex++) {
        try {
          // String.matches needs the whole string to match; a converted pattern that Java rejects
          // raises 6108 with that pattern text.
          if (value.matches((String) m_repPattern.get(patternIndex))) {
            return;
          }
        }
        catch (IllegalArgumentException e) {
          String params[]  = {(String) m_repPattern.get(patternIndex)};
          throw new XMLSchemaException((short)6108, params);
        }
      }
      // Reached only when none of this level's patterns matched.
      String[] params = new String[2];

      params[0] = getName();
      params[1] = "pattern";
      if (params[0] == null) {
        params[0] = "anonymous";
      }
      throw new XMLSchemaException ((short)6187, params);
    }
  }
  
  /**
   * True only when a minimum of either kind and a maximum of either kind are both present.
   */
  boolean isBounded()
  {
    if ((((m_minInclusive != null) || (m_minExclusive != null))) && (((m_maxInclusive != null) || (m_maxExclusive != null))))
      return true;
    return false;
  }
  
  void clone(XSCDurationDerivedTypeDefinition orig)
  {
    // Copies references, so the Vectors, arrays and annotations are shared with orig; m_facetlist
    // is not copied, and super.clone copies the inherited state last.
    m_maxInclusive = orig.m_maxInclusive;
    m_maxExclusive = orig.m_maxExclusive;
    m_minInclusive = orig.m_minInclusive;
    m_minExclusive = orig.m_minExclusive;
    m_pattern = orig.m_pattern;
    m_repPattern = orig.m_repPattern;
    m_enumeration = orig.m_enumeration;
    m_maxInclusiveFixed = orig.m_maxInclusiveFixed;
    m_maxExclusiveFixed = orig.m_maxExclusiveFixed;
    m_minInclusiveFixed = orig.m_minInclusiveFixed;
    m_minExclusiveFixed = orig.m_minExclusiveFixed;
    m_maxInclusiveAnnotation = orig.m_maxInclusiveAnnotation;
    m_maxExclusiveAnnotation = orig.m_maxExclusiveAnnotation;
    m_minInclusiveAnnotation = orig.m_minInclusiveAnnotation;
    m_minExclusiveAnnotation = orig.m_minExclusiveAnnotation;
    m_patternAnnotation = orig.m_patternAnnotation;
    m_enumerationAnnotation = orig.m_enumerationAnnotation;
    super.clone(orig);
  }

  void clone(XSCDurationTypeDefinition orig)
  {
    // This class's facets are copied only when orig is a derived duration type; the inherited
    // state is copied in every case.
    if ((orig instanceof XSCDurationDerivedTypeDefinition)) {
      XSCDurationDerivedTypeDefinition origType = (XSCDurationDerivedTypeDefinition) orig;

      m_maxInclusive = origType.m_maxInclusive;
      m_maxExclusive = origType.m_maxExclusive;
      m_minInclusive = origType.m_minInclusive;
      m_minExclusive = origType.m_minExclusive;
      m_pattern = origType.m_pattern;
      m_repPattern = origType.m_repPattern;
      m_enumeration = origType.m_enumeration;
      m_maxInclusiveFixed = origType.m_maxInclusiveFixed;
      m_maxExclusiveFixed = origType.m_maxExclusiveFixed;
      m_minInclusiveFixed = origType.m_minInclusiveFixed;
      m_minExclusiveFixed = origType.m_minExclusiveFixed;
      m_maxInclusiveAnnotation = origType.m_maxInclusiveAnnotation;
      m_maxExclusiveAnnotation = origType.m_maxExclusiveAnnotation;
      m_minInclusiveAnnotation = origType.m_minInclusiveAnnotation;
      m_minExclusiveAnnotation = origType.m_minExclusiveAnnotation;
      m_patternAnnotation = origType.m_patternAnnotation;
      m_enumerationAnnotation = origType.m_enumerationAnnotation;
    }
    super.clone(orig);
  }
}
