/*
 * Defines the built-in string type. It keeps a whiteSpace facet that starts at code 2, the value
 * stored for "preserve", and its validation only applies that whitespace mode. getFacets caches a
 * one-facet collection that the setters mark stale through m_facetset. deriveByRestriction starts
 * a user restriction by copying this definition's facets into a new derived definition whose base
 * is this one. getBuiltInType follows base links until a built-in type answers.
 */
package com.belnonex.xml.xmlschema.component;

class XSCStringTypeDefinition
  extends XSCAtomicSimpleTypeDefinition
{
  protected static final XSCSimpleTypeDefinition
    m_baseTypeInstance = new XSCStringTypeDefinition();

  protected int
    m_whiteSpace = 2;
  protected boolean
    m_whiteSpaceFixed = false;
  protected XSCAnnotation
    m_whiteSpaceAnnotation = null;
  protected FacetCollection
    m_facetlist = null;
  /**
   * Every facet setter sets this to mark the cached list stale, and getFacets clears it after
   * rebuilding; the subclass relies on the same flag for its own list.
   */
  protected boolean
    m_facetset = false;
  /**
   * Records that a whiteSpace facet has been set; the subclass uses it to forbid moving back to a
   * lower mode.
   */
  protected boolean
    m_whiteSpaceInfo = false;

  XSCStringTypeDefinition()
  {
    setName("string");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");
    m_basetype = XSCAnySimpleType.m_baseTypeInstance;
    m_primitiveTypeDefinition = XSCAnySimpleType.m_baseTypeInstance;
  }

  public XSCStringTypeDefinition(XSCSchema root)
  {
    this();
    m_root = root;
  }

  public FacetCollection getFacets()
  {
    if(m_facetlist == null || m_facetset)
    {
      m_facetlist = new FacetCollection();
      XSCWhiteSpace facet = new XSCWhiteSpace();
      facet.setValue(m_whiteSpace);
      facet.setFixed(m_whiteSpaceFixed);
      facet.setAnnotation(m_whiteSpaceAnnotation);
      m_facetlist.addElement(facet);
      m_facetset = false;
    }
    return m_facetlist;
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
   * Unlike the subclass version, allows any change between modes and refuses only a change to a
   * fixed value or the loss of fixedness. The input is trimmed first, so " collapse " is accepted.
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
    if(!isFixed  &&  m_whiteSpaceFixed)
    {
      throw new XMLSchemaException(
          (short)5970
        );
    }
    // the parsed value is checked above and stored here
    m_whiteSpace = value;
    m_whiteSpaceFixed = isFixed;
    m_facetset = true;

    m_whiteSpaceInfo = true;
  }

  public int getBasePrimitiveType()
  {
    return 2;
  }

  public String toCanonicalRepresentation(String value)
    throws XMLSchemaException
  {
    value = applyWhiteSpaceFacet(value, m_whiteSpace);
    return value;
  }

  public String toString(String value)
    throws XMLSchemaException
  {
    value = applyWhiteSpaceFacet(value, m_whiteSpace);
    return value;
  }

  public String validateSimpleTypeXMLRepresentation(String value)
    throws XMLSchemaException
  {
    return toString(value);
  }

  /**
   * Copies the facets first, then points the base at this definition and the primitive at the
   * shared string instance. A restriction of a restriction therefore starts with the inherited
   * bounds, and the subclass setters check new facets against them.
   */
  protected XSCSimpleTypeDefinition deriveByRestriction()
  {
    XSCStringDerivedTypeDefinition definition
      = new XSCStringDerivedTypeDefinition();
    definition.clone(this);
    definition.m_basetype = this;
    definition.m_primitiveTypeDefinition = m_baseTypeInstance;
    definition.m_derivedByUser = true;
    return definition;
  }

  /**
   * A built-in definition answers 2; a user-derived one asks its base, so the chain resolves to
   * the nearest built-in ancestor's code.
   */
  public int getBuiltInType()
  {
    if(isBuiltIn())
    {
      return 2;
    }
    else
    {
      return getBaseTypeDefinition().getBuiltInType();
    }
  }

  int getOrdered()
  {
    return 3;
  }

  boolean isBounded()
  {
    return false;
  }

  int getCardinality()
  {
    return 1;
  }

  boolean isNumeric()
  {
    return false;
  }

  int getEnumerationType()
  {
    return 1;
  }

  void clone(XSCStringTypeDefinition target)
  {
    m_whiteSpace = target.m_whiteSpace;
    m_whiteSpaceFixed = target.m_whiteSpaceFixed;
    m_whiteSpaceAnnotation = target.m_whiteSpaceAnnotation;

    super.clone(target);
  }
}
