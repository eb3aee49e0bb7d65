/*
 * Represents a string simple type derived by restriction, holding its length, minLength,
 * maxLength, pattern, enumeration and whiteSpace facets. The set...Facet methods run while the
 * definition is built: each checks the new value against the facets already stored, stores it, and
 * marks the cached facet list stale through m_facetset so the next getFacets call rebuilds it.
 * Validation runs through toString in four steps: whitespace normalization, patterns at this level
 * and at every derived string ancestor, the length bounds, then enumeration membership. clone
 * copies another definition's facet state into this one and shares its pattern vectors and
 * enumeration array.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSRegex;

import java.util.Vector;

class XSCStringDerivedTypeDefinition
  extends XSCStringTypeDefinition
{
  /**
   * Shared instance whose base and primitive type are the plain string instance; Java initializes
   * the superclass before this class, so that instance exists when this one is built.
   */
  protected static final XSCSimpleTypeDefinition
    m_baseTypeInstance
      = new XSCStringDerivedTypeDefinition();

  /**
   * A value of -1 means the facet is absent; all three length bounds are compared against
   * String.length(), a count of UTF-16 chars.
   */
  protected int
    m_length = -1;
  protected boolean
    m_lengthFixed = false;
  protected XSCAnnotation
    m_lengthAnnotation = null;
  protected int
    m_minLength = -1;
  protected boolean
    m_minLengthFixed = false;
  protected XSCAnnotation
    m_minLengthAnnotation = null;
  protected int
    m_maxLength = -1;
  protected boolean
    m_maxLengthFixed = false;
  protected XSCAnnotation
    m_maxLengthAnnotation = null;
  /**
   * Raw pattern strings as given; m_repPattern holds their Java regex translations in the same
   * order, and m_patternAnnotation is read by the same index.
   */
  protected Vector
    m_pattern = null;
  protected Vector
    m_patternAnnotation = null;
  protected Vector
    m_repPattern = null;
  /**
   * Each entry was normalized and validated by toString when stored; m_enumerationAnnotation is
   * read by the same index in getFacets.
   */
  protected String[]
    m_enumeration = null;
  protected Vector
    m_enumerationAnnotation = null;
  /**
   * Hides the superclass field of the same name and caches the collection built by getFacets.
   */
  protected FacetCollection
    m_facetlist = null;

  XSCStringDerivedTypeDefinition()
  {
    m_basetype = XSCStringTypeDefinition.m_baseTypeInstance;
    m_primitiveTypeDefinition = XSCStringTypeDefinition.m_baseTypeInstance;
  }

  public XSCStringDerivedTypeDefinition(XSCSchema root)
  {
    this();
    m_root = root;
  }

  /**
   * Rebuilds only when nothing is cached or a setter has set m_facetset. super.getFacets still
   * sees the flag set, so it returns a fresh collection holding the whiteSpace facet. This method
   * appends length, minLength, maxLength, one facet per pattern and one per enumeration value, in
   * that order. Clearing the flag last stops both levels from rebuilding on the next call.
   */
  public FacetCollection getFacets()
  {
    if(m_facetlist == null || m_facetset)
    {
      m_facetlist = super.getFacets();
      if(m_length != -1)
      {
        XSCLength facet = new XSCLength();
        facet.setValue(m_length);
        facet.setFixed(m_lengthFixed);
        facet.setAnnotation(m_lengthAnnotation);
        m_facetlist.addElement(facet);
      }
      if(m_minLength != -1)
      {
        XSCMinLength facet = new XSCMinLength();
        facet.setValue(m_minLength);
        facet.setFixed(m_minLengthFixed);
        facet.setAnnotation(m_minLengthAnnotation);
        m_facetlist.addElement(facet);
      }
      if(m_maxLength != -1)
      {
        XSCMaxLength facet = new XSCMaxLength();
        facet.setValue(m_maxLength);
        facet.setFixed(m_maxLengthFixed);
        facet.setAnnotation(m_maxLengthAnnotation);
        m_facetlist.addElement(facet);
      }
      if(m_pattern != null)
      {
        XSCPattern facet;
        int length = m_pattern.size();
        for(int i = 0; i < length; ++i)
        {
          facet = new XSCPattern();
          facet.setValue((String)m_pattern.get(i));
          facet.setAnnotation((XSCAnnotation)m_patternAnnotation.get(i));
          m_facetlist.addElement(facet);
        }
      }
      if(m_enumeration != null)
      {
        int length = m_enumeration.length;
        XSCEnumeration facet;
        for(int i = 0; i < length; ++i)
        {
          facet = new XSCEnumeration();
          facet.setValue(m_enumeration[i]);
          facet.setValueType(1);
          facet.setAnnotation((XSCAnnotation)m_enumerationAnnotation.get(i));
          m_facetlist.addElement(facet);
        }
      }
      m_facetset = false;
    }
    return m_facetlist;
  }

  void setLengthFacet(
      String value,
      boolean isFixed,
      XSCAnnotation annotation)
    throws XMLSchemaException
  {
    setLengthFacet(value, isFixed);
    m_lengthAnnotation = annotation;
  }

  /**
   * Rejects a value that is not a nonNegativeInteger, a change to a fixed length, any length when
   * minLength or maxLength is already set, and a second, different length. Once length is fixed,
   * every later call must also pass isFixed true.
   */
  void setLengthFacet(
      String facetValue,
      boolean isFixed)
    throws XMLSchemaException
  {
    int value;
    try
    {
      value
        = XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance.toInt(
            facetValue
          );
    }
    catch(XMLSchemaException ex)
    {
      String[] msgArgs = { "length", "nonNegativeInteger" };
      throw new XMLSchemaException(
          (short)6172,
          msgArgs
        );
    }
    if(m_lengthFixed  &&  value != m_length)
    {
      String[] msgArgs = { "length" };
      throw new XMLSchemaException(
          (short)6034,
          msgArgs
        );
    }
    else if(m_minLength != -1  ||  m_maxLength != -1)
    {
      throw new XMLSchemaException(
          (short)6058
        );
    }
    else if(m_length != -1  &&  m_length != value)
    {
      // 同じlengthファセットが複数存在するのはエラーではない
      throw new XMLSchemaException(
          (short)6059
        );
    }

    m_length = value;

    if(!isFixed  &&  m_lengthFixed)
    {
      throw new XMLSchemaException(
          (short)5970
        );
    }
    m_lengthFixed = isFixed;
    m_facetset = true;
  }

  void setMinLengthFacet(
      String value,
      boolean isFixed,
      XSCAnnotation annotation)
    throws XMLSchemaException
  {
    setMinLengthFacet(value, isFixed);
    m_minLengthAnnotation = annotation;
  }

  /**
   * Besides the fixed and length conflicts, minLength may not exceed an existing maxLength and may
   * only grow. For example, with maxLength 5 a minLength of 7 throws; with minLength 3 already
   * set, 2 throws and 4 is accepted.
   */
  void setMinLengthFacet(
      String facetValue,
      boolean isFixed)
    throws XMLSchemaException
  {
    int value;
    try
    {
      value
        = XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance.toInt(
            facetValue
          );
    }
    catch(XMLSchemaException ex)
    {
      String[] msgArgs = { "minLength", "nonNegativeInteger" };
      throw new XMLSchemaException(
          (short)6172,
          msgArgs
        );
    }
    if(m_minLengthFixed  &&  value != m_minLength)
    {
      String[] msgArgs = { "minLength" };
      throw new XMLSchemaException(
          (short)6034,
          msgArgs
        );
    }
    else if(m_length != -1)
    {
      throw new XMLSchemaException(
          (short)6058
        );
    }
    else if(m_maxLength != -1  &&  value > m_maxLength)
    {
      throw new XMLSchemaException(
          (short)6081
        );
    }
    else if(m_minLength != -1  &&  m_minLength > value)
    {
      throw new XMLSchemaException(
          (short)6082
        );
    }
    m_minLength = value;
    if(!isFixed  &&  m_minLengthFixed)
    {
      throw new XMLSchemaException(
          (short)5970
        );
    }
    m_minLengthFixed = isFixed;
    m_facetset = true;
  }

  void setMaxLengthFacet(
      String value,
      boolean isFixed,
      XSCAnnotation annotation)
    throws XMLSchemaException
  {
    setMaxLengthFacet(value, isFixed);
    m_maxLengthAnnotation = annotation;
  }

  /**
   * Mirrors setMinLengthFacet: maxLength may not fall below an existing minLength and may only
   * shrink, so with maxLength 10 already set, 12 throws and 8 is accepted.
   */
  void setMaxLengthFacet(
      String facetValue,
      boolean isFixed)
    throws XMLSchemaException
  {
    int value;
    try
    {
      value
        = XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance.toInt(
            facetValue
          );
    }
    catch(XMLSchemaException ex)
    {
      String[] msgArgs = { "maxLength", "nonNegativeInteger" };
      throw new XMLSchemaException(
          (short)6172,
          msgArgs
        );
    }
    if(m_maxLengthFixed  &&  value != m_maxLength)
    {
      String[] msgArgs = { "maxLength" };
      throw new XMLSchemaException(
          (short)6034,
          msgArgs
        );
    }
    else if(m_length != -1)
    {
      throw new XMLSchemaException(
          (short)6058
        );
    }
    else if(m_minLength != -1  &&  m_minLength > value)
    {
      throw new XMLSchemaException(
          (short)6081
        );
    }
    else if(m_maxLength != -1  &&  value > m_maxLength)
    {
      throw new XMLSchemaException(
          (short)6061
        );
    }
    m_maxLength = value;
    if(!isFixed  &&  m_maxLengthFixed)
    {
      throw new XMLSchemaException(
          (short)5970
        );
    }
    m_maxLengthFixed = isFixed;
    m_facetset = true;
  }

  void setPatternFacet(Vector facetValue, Vector annotations)
    throws XMLSchemaException
  {
    setPatternFacet(facetValue);
    m_patternAnnotation = annotations;
  }

  /**
   * Patterns are translated to Java regex once here, not on each match. The translation runs only
   * when regex support is on, and an empty vector leaves m_repPattern unchanged.
   */
  void setPatternFacet(Vector facetValue)
    throws XMLSchemaException
  {
    m_pattern = facetValue;
    m_facetset = true;
    if(XSCSimpleTypeDefinition.m_regexSupport)
    {
      int i;
      int len = facetValue.size();
      if(len != 0)
      {
        m_repPattern = new Vector();
      }
      String value;
      for(i = 0; i < len; ++i)
      {
        value = (String)facetValue.get(i);
        m_repPattern.add(XSRegex.toJavaRegex(value));
      }
    }
  }

  void setEnumerationFacet(Vector facetValue, Vector annotations)
    throws XMLSchemaException
  {
    setEnumerationFacet(facetValue);
    m_enumerationAnnotation = annotations;
  }

  /**
   * Null or empty input leaves the enumeration untouched. Each value passes through toString, so
   * it is whitespace-normalized and must satisfy the patterns, the length bounds and any
   * enumeration already stored. For example, with an existing enumeration {"a","b"}, a new list
   * containing "c" throws.
   */
  void setEnumerationFacet(Vector facetValue)
    throws XMLSchemaException
  {
    if(facetValue == null)
    {
      return;
    }
    int len = facetValue.size();
    if(len == 0)
    {
      return;
    }
    String[] value = new String[len];
    for(int i = 0; i < len; ++i)
    {
      value[i] = toString((String)facetValue.elementAt(i));
    }
    m_enumeration = value;
    m_facetset = true;
  }

  void setWhiteSpaceFacet(
      String value,
      boolean isFixed,
      XSCAnnotation annotation)
    throws XMLSchemaException
  {
    setWhiteSpaceFacet(value, isFixed);
    m_whiteSpaceAnnotation = annotation;
  }

  /**
   * Parses and checks fixedness like the superclass version. Once a whiteSpace value is known
   * here, either set earlier or copied by clone, the stored code may only stay the same or rise
   * along preserve 2, replace 3, collapse 4.
   */
  void setWhiteSpaceFacet(
      String facetValue,
      boolean isFixed)
    throws XMLSchemaException
  {
    facetValue = facetValue.trim();
    int value;
    if(facetValue.equals("preserve"))
    {
      value = 2;
    }
    else if(facetValue.equals("replace"))
    {
      value = 3;
    }
    else if(facetValue.equals("collapse"))
    {
      value = 4;
    }
    else
    {
      throw new XMLSchemaException(
          (short)6178
        );
    }
    if(m_whiteSpaceFixed  &&  value != m_whiteSpace)
    {
      String[] msgArgs = { "whiteSpace" };
      throw new XMLSchemaException(
          (short)6034,
          msgArgs
        );
    }
    else if(m_whiteSpaceInfo)
    {
      // collapse may not be relaxed to preserve or replace
      if(m_whiteSpace == 4  &&  (value == 2  ||  value == 3))
      {
        throw new XMLSchemaException(
            (short)6176
          );
      }
      // replace may not be relaxed to preserve
      if(m_whiteSpace == 3  &&  value == 2)
      {
        throw new XMLSchemaException(
            (short)6177
          );
      }
    }
    m_whiteSpace = value;
    if(!isFixed  &&  m_whiteSpaceFixed)
    {
      throw new XMLSchemaException(
          (short)5970
        );
    }
    m_whiteSpaceFixed = isFixed;
    m_facetset = true;

    // Makes every later call apply the rule against moving back to a lower mode.
    m_whiteSpaceInfo = true;
  }

  /**
   * Does not normalize whitespace itself, so the lengths are measured on the value exactly as
   * passed, and patterns are not checked; validateSimpleTypeXMLRepresentation normalizes the value
   * before calling this.
   */
  public String toCanonicalRepresentation(String value)
    throws XMLSchemaException
  {
    checkValidationValue(value);
    if(!isInEnumeration(value))
    {
      String[] msgArgs = { getName(), "enumeration" };
      if(msgArgs[0] == null)
      {
        msgArgs[0] = "anonymous";
      }
      throw new XMLSchemaException(
          (short)6187,
          msgArgs
        );
    }
    return value;
  }

  /**
   * Applies the stored whitespace mode, checks patterns when regex support is on, then the length
   * bounds, then the enumeration, and returns the normalized value. For example, with maxLength 2,
   * "abc" passes the pattern step and then throws at the length check.
   */
  public String toString(String value)
    throws XMLSchemaException
  {
    value = applyWhiteSpaceFacet(value, m_whiteSpace);
    if(XSCSimpleTypeDefinition.m_regexSupport)
    {
      checkValidationString(value);
    }
    checkValidationValue(value);
    if(!isInEnumeration(value))
    {
      String[] msgArgs = { getName(), "enumeration" };
      if(msgArgs[0] == null)
      {
        msgArgs[0] = "anonymous";
      }
      throw new XMLSchemaException(
          (short)6187,
          msgArgs
        );
    }
    return value;
  }

  /**
   * Without patterns of its own, normalizes the value and validates it through
   * toCanonicalRepresentation. With patterns, runs toString for its exceptions and discards the
   * result. Both paths return the value after whitespace handling.
   */
  public String validateSimpleTypeXMLRepresentation(String value)
    throws XMLSchemaException
  {
    if(m_pattern == null)
    {
      value = applyWhiteSpaceFacet(value, m_whiteSpace);
      return toCanonicalRepresentation(value);
    }
    else
    {
      toString(value);
      return applyWhiteSpaceFacet(value, m_whiteSpace);
    }
  }

  boolean isBounded()
  {
    return false;
  }

  /**
   * Returns 2 when a length or maxLength caps the value length and 1 otherwise; minLength alone
   * does not change the result.
   */
  int getCardinality()
  {
    if(m_length != -1  ||  m_maxLength != -1)
    {
      return 2;
    }
    return 1;
  }

  /**
   * Checks length, minLength and maxLength in that order, so a value that breaks several bounds is
   * reported for the first one. An unnamed type is reported as "anonymous".
   */
  protected void checkValidationValue(String value)
    throws XMLSchemaException
  {
    if(m_length != -1  &&  value.length() != m_length)
    {
      String[] msgArgs = { getName(), "length" };
      if(msgArgs[0] == null)
      {
        msgArgs[0] = "anonymous";
      }
      throw new XMLSchemaException(
          (short)6187,
          msgArgs
        );
    }
    if(m_minLength != -1  &&  value.length() < m_minLength)
    {
      String[] msgArgs = { getName(), "minLength" };
      if(msgArgs[0] == null)
      {
        msgArgs[0] = "anonymous";
      }
      throw new XMLSchemaException(
          (short)6187,
          msgArgs
        );
    }
    if(m_maxLength != -1  &&  value.length() > m_maxLength)
    {
      String[] msgArgs = { getName(), "maxLength" };
      if(msgArgs[0] == null)
      {
        msgArgs[0] = "anonymous";
      }
      throw new XMLSchemaException(
          (short)6187,
          msgArgs
        );
    }
  }
  /**
   * When no enumeration is set, every value is accepted; otherwise the value is found by a linear,
   * exact String.equals search.
   */
  protected boolean isInEnumeration(String value)
    throws XMLSchemaException
  {
    if(m_enumeration == null)
    {
      return true;
    }

    int len = m_enumeration.length;
    boolean found = false;
    for(int i = 0; i < len; ++i)
    {
      if(value.equals(m_enumeration[i]))
      {
        found = true;
        break;
      }
    }
    return found;
  }
  /**
   * Recurses first into a base of this class, so a value must satisfy the patterns at every level
   * of the derivation chain; within one level, matching any single pattern is enough.
   * String.matches requires the whole value to match. A regex that fails to compile throws an
   * IllegalArgumentException, which becomes a schema error naming the pattern.
   */
  void checkValidationString(String value)
    throws XMLSchemaException
  {
    if(!XSCSimpleTypeDefinition.m_regexSupport)
    {
      return;
    }
    XSCSimpleTypeDefinition base = getBaseTypeDefinition();
    if(base instanceof XSCStringDerivedTypeDefinition)
    {
      ((XSCStringDerivedTypeDefinition)base).checkValidationString(value);
    }
    int len;
    if(m_repPattern != null)
    {
      len = m_repPattern.size();
      boolean matched = false;
      for(int i = 0; i < len; ++i)
      {
        try
        {
          if(value.matches((String)m_repPattern.get(i)))
          {
            matched = true;
            break;
          }
        }
        catch(IllegalArgumentException ex)
        {
          String[] msgArgs = { (String)m_repPattern.get(i) };
          throw new XMLSchemaException(
              (short)6108,
              msgArgs
            );
        }
      }
      if(!matched)
      {
        String[] msgArgs = { getName(), "pattern" };
        if(msgArgs[0] == null)
        {
          msgArgs[0] = "anonymous";
        }
        throw new XMLSchemaException(
            (short)6187,
            msgArgs
          );
      }
    }
  }

  /**
   * Copies the argument's facet state into this instance, not the other way round. The vectors and
   * the enumeration array are shared references, so in-place changes to them show in both
   * definitions. super.clone then copies the whiteSpace fields.
   */
  void clone(XSCStringDerivedTypeDefinition target)
  {
    m_length = target.m_length;
    m_minLength = target.m_minLength;
    m_maxLength = target.m_maxLength;
    m_pattern = target.m_pattern;
    m_repPattern = target.m_repPattern;
    m_enumeration = target.m_enumeration;
    m_lengthFixed = target.m_lengthFixed;
    m_minLengthFixed = target.m_minLengthFixed;
    m_maxLengthFixed = target.m_maxLengthFixed;
    m_lengthAnnotation = target.m_lengthAnnotation;
    m_minLengthAnnotation = target.m_minLengthAnnotation;
    m_maxLengthAnnotation = target.m_maxLengthAnnotation;
    m_patternAnnotation = target.m_patternAnnotation;
    m_enumerationAnnotation = target.m_enumerationAnnotation;
    m_whiteSpaceInfo = target.m_whiteSpaceInfo;

    super.clone(target);
  }
  /**
   * This overload is chosen when the argument's static type is the string base, as in
   * deriveByRestriction. Derived facets are copied only when the argument is a derived definition;
   * the whiteSpace fields are copied either way.
   */
  void clone(XSCStringTypeDefinition target)
  {
    if(target instanceof XSCStringDerivedTypeDefinition)
    {
      XSCStringDerivedTypeDefinition tg
        = (XSCStringDerivedTypeDefinition)target;
      m_length = tg.m_length;
      m_minLength = tg.m_minLength;
      m_maxLength = tg.m_maxLength;
      m_pattern = tg.m_pattern;
      m_repPattern = tg.m_repPattern;
      m_enumeration = tg.m_enumeration;
      m_lengthFixed = tg.m_lengthFixed;
      m_minLengthFixed = tg.m_minLengthFixed;
      m_maxLengthFixed = tg.m_maxLengthFixed;
      m_lengthAnnotation = tg.m_lengthAnnotation;
      m_minLengthAnnotation = tg.m_minLengthAnnotation;
      m_maxLengthAnnotation = tg.m_maxLengthAnnotation;
      m_patternAnnotation = tg.m_patternAnnotation;
      m_enumerationAnnotation = tg.m_enumerationAnnotation;
      m_whiteSpaceInfo = tg.m_whiteSpaceInfo;
    }
    super.clone(target);
  }
}
