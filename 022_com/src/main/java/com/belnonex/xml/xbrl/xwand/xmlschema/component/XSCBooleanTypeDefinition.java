/*
 * Models the built-in XML Schema boolean type and the types users derive from it by restriction.
 * Pattern and whiteSpace facets are stored through the setters, which also set m_facetset so that
 * getFacets rebuilds its cached list on the next call. A literal is checked in this order: the
 * whiteSpace facet is applied, the pattern facets of the whole derivation chain are checked, and
 * then the result is mapped to true or false. deriveByRestriction copies facet state into a new
 * instance whose base type is this one.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSRegex;

import java.util.Vector;

class XSCBooleanTypeDefinition extends XSCAtomicSimpleTypeDefinition
{
  /**
   * Raw pattern strings, matched by index with m_patternAnnotation; when regex support is on,
   * m_repPattern holds the converted Java regex for each kept entry.
   */
  protected Vector m_pattern = null;
  protected Vector m_patternAnnotation = null;
  protected Vector m_repPattern = null;
  protected static final int m_whiteSpace = 4;
  protected boolean m_whiteSpaceFixed = false;
  protected XSCAnnotation m_whiteSpaceAnnotation = null;
  protected FacetCollection m_facetlist = null;
  /**
   * Dirty flag set by every facet setter, telling getFacets that its cached list is stale.
   */
  protected boolean m_facetset = false;

  XSCBooleanTypeDefinition( NamespaceNameList namespaceNameList )
  {
    this( null, namespaceNameList );
  }
  /**
   * Base and primitive type both point at anySimpleType; schema may be null when the package
   * constructor is used.
   */
  public XSCBooleanTypeDefinition(XSCSchema schema, NamespaceNameList namespaceNameList)
  {
    super( namespaceNameList );
    setName("boolean");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");
    m_basetype = this.namespaceNameList.anySimpleTypeInstance;
    m_primitiveTypeDefinition = this.namespaceNameList.anySimpleTypeInstance;
    m_root = schema;
  }


  public FacetCollection getFacets ()
  {
    // The list is rebuilt when it has not been built yet or when a setter has changed a facet
    // since the last build; otherwise the cached list is returned.
    if ( m_facetlist == null || m_facetset == true )
    {
      m_facetlist = new FacetCollection();
      if ( m_pattern != null )
      {
        int size = m_pattern.size();
        for ( int i = 0; i < size; i++ )
        {
          XSCFacet facet = new XSCPattern();
          ((XSCPattern)facet).setValue( (String)m_pattern.get(i) );
          ((XSCPattern)facet).setAnnotation( (XSCAnnotation)m_patternAnnotation.get(i) );
          m_facetlist.addElement( facet );
        }
      }
      {
        // The whiteSpace facet is always added after any patterns, so two patterns give a list of
        // three facets.
        XSCFacet facet = new XSCWhiteSpace();
        ((XSCWhiteSpace)facet).setValue( m_whiteSpace );
        ((XSCWhiteSpace)facet).setFixed( m_whiteSpaceFixed );
        ((XSCWhiteSpace)facet).setAnnotation( m_whiteSpaceAnnotation );
        m_facetlist.addElement( facet );
      }
      m_facetset = false;
    }
    return m_facetlist;
  }

  /**
   * @exception XMLSchemaException   caused by invalid pattern.
   */
  void setPatternFacet( Vector pattern, Vector annotation )
    throws XMLSchemaException
  {
    XMLSchemaException exception = null;
    if ( !m_regexSupport )
    {
      m_pattern = pattern;
      m_patternAnnotation = annotation;
    }
    else
    {
      // Each pattern is converted on its own, so one bad pattern does not stop the others; with
      // three patterns where the second fails, m_pattern keeps the first and third, and the
      // second's exception is thrown once the state has been stored.
      int size = pattern.size();
      if ( size != 0 )
      {
        m_repPattern = new Vector();
      }
      Vector asPattern = new Vector();
      Vector asAnnotation = new Vector();
      for (int i = 0; i < size; i++)
      {
        try
        {
          String pat = (String)pattern.elementAt(i);
          m_repPattern.addElement( XSRegex.toJavaRegex(pat) );
          asPattern.addElement( pat );
          asAnnotation.addElement( annotation.elementAt(i) );
        }
        catch ( XMLSchemaException e )
        {
          if ( exception == null ) exception = e;
        }
      }
      m_pattern = asPattern;
      m_patternAnnotation = asAnnotation;
    }
    m_facetset = true;
    if ( exception != null ) throw exception;
  }

  /**
   * Builds an annotation vector of the same size, filled with nulls, so that the index pairing in
   * the two-argument overload still holds.
   */
  void setPatternFacet(Vector pattern)
    throws XMLSchemaException
  {
    Vector annotation = null;
    if ( pattern != null )
    {
      annotation = new Vector();
      annotation.setSize( pattern.size() );
    }
    setPatternFacet( pattern, annotation );
  }

  BaseTypeDependValue evaluateString( XSQName s )
    throws XMLSchemaException
  {
    XSCEnumeration val = new XSCEnumeration();
    // The QName's qualified-name text is parsed as a boolean, and the result is wrapped with value
    // type 11, which matches getEnumerationType.
    boolean b = toBoolean( s.getQualifiedName() );
    val.setValue( b );
    val.setValueType( 11 );
    return val;
  }

  void setWhiteSpaceFacet( String value, boolean fixed, XSCAnnotation annotation )
    throws XMLSchemaException
  {
    // The annotation is stored only if validation succeeds, because an exception from the call
    // below skips the assignment.
    setWhiteSpaceFacet( value, fixed );
    m_whiteSpaceAnnotation = annotation;
  }

  /**
   * @exception XMLSchemaException
   * @param whiteSpace "collapse" only.
   */
  void setWhiteSpaceFacet(String whiteSpace, boolean fixed)
    throws XMLSchemaException
  {
    // A null value is accepted and only updates the fixed flag; any other value must be "collapse"
    // after trimming.
    if ( whiteSpace != null &&
         !whiteSpace.trim().equals("collapse") )
    {
      throw new XMLSchemaException( (short) 6175 );
    }
    else if ( m_whiteSpaceFixed == true &&
              fixed == false )
    {
      throw new XMLSchemaException( (short) 5970 );
    }
    else
    {
      m_whiteSpaceFixed = fixed;
    }
    m_facetset = true;
  }

  public int getBasePrimitiveType()
  {
    return 3;
  }

  public String toCanonicalRepresentation(boolean b)
    throws XMLSchemaException
  {
    String sRet = null;
    sRet = b ? "true" : "false";
    return sRet;
  }

  public boolean toBoolean( String literal )
    throws XMLSchemaException
  {
    // Patterns are matched against the whitespace-processed literal, not the raw input.
    literal = applyWhiteSpaceFacet( literal, m_whiteSpace );
    if ( m_regexSupport )
      checkValidationString( literal );
    return toBooleanNoValid( literal );
  }

  protected boolean toBooleanNoValid( String aCollapsedLiteral )
    throws XMLSchemaException
  {
    boolean bRet;
    // The match is exact and case-sensitive, so "TRUE" or "yes" throws.
    if ( aCollapsedLiteral.equals("true") || aCollapsedLiteral.equals("1") )
    {
      bRet = true;
    }
    else if ( aCollapsedLiteral.equals("false") || aCollapsedLiteral.equals("0") )
    {
      bRet = false;
    }
    else
    {
      throw new XMLSchemaException( (short) 5933 );
    }
    return bRet;
  }

  public XSQName validateSimpleTypeXMLRepresentation( String literal, NamespacePrefixMap prefixMap )
    throws XMLSchemaException
  {
    // With no patterns, the literal is turned into its canonical form, so "1" becomes "true"; with
    // patterns, it is fully validated but keeps its lexical form, so "1" stays "1".
    if ( m_pattern == null )
    {
      boolean b = toBooleanNoValid( applyWhiteSpaceFacet( literal, m_whiteSpace ) );
      literal = toCanonicalRepresentation( b );
    }
    else
    {
      toBoolean( literal );
      literal = applyWhiteSpaceFacet( literal, m_whiteSpace );
    }
    return XSQName.valueOf( literal, prefixMap );
  }

  protected XSCSimpleTypeDefinition deriveByRestriction()
  {
    // clone shares the facet Vector objects with this instance; the setters replace those
    // references instead of changing the vectors, so the base keeps its own facets.
    XSCSimpleTypeDefinition definition = new XSCBooleanTypeDefinition( namespaceNameList );
    ((XSCBooleanTypeDefinition)definition).clone(this);
    definition.m_basetype = this;
    definition.m_primitiveTypeDefinition = namespaceNameList.booleanTypeInstance;
    definition.m_derivedByUser = true;
    return definition;
  }

  public int getBuiltInType()
  {
    // A user-derived type reports the built-in type of the nearest built-in ancestor by walking up
    // the base chain.
    if ( isBuiltIn() )
      return 3;
    else
      return this.getBaseTypeDefinition().getBuiltInType();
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
    return 2;
  }

  boolean isNumeric()
  {
    return false;
  }

  int getEnumerationType()
  {
    return 11;
  }

  void checkValidationString( String literal )
    throws XMLSchemaException
  {
    if ( !this.m_regexSupport )
      return;
    // The base type is checked first, so a literal must satisfy the patterns of every restriction
    // step, while within one step it is enough for any one pattern to match.
    XSCSimpleTypeDefinition baseType = getBaseTypeDefinition();
    if ( baseType instanceof XSCBooleanTypeDefinition )
      ((XSCBooleanTypeDefinition)baseType).checkValidationString( literal );
    if ( m_repPattern != null )
    {
      int size = m_repPattern.size();
      for ( int i = 0; i < size; i++ )
      {
        String pattern = null;
        try
        {
          pattern =  (String)m_repPattern.get(i);
          boolean b = literal.matches( pattern );
          if ( b )
            return;
        }
        catch ( IllegalArgumentException e )
        {
          String[] s = { pattern };
          throw new XMLSchemaException( (short) 6108, s );
        }
      }
      // Reached only when patterns exist and none matched; types without a name are reported as
      // "anonymous".
      String[] s = { getName(), "pattern" };
      if ( s[0] == null ) s[0] = "anonymous";
      throw new XMLSchemaException( (short) 6187, s );
    }
  }

  void clone(XSCBooleanTypeDefinition schemaDefinition)
  {
    m_pattern = schemaDefinition.m_pattern;
    m_repPattern = schemaDefinition.m_repPattern;
    m_whiteSpaceFixed = schemaDefinition.m_whiteSpaceFixed;
    m_patternAnnotation = schemaDefinition.m_patternAnnotation;
    m_whiteSpaceAnnotation = schemaDefinition.m_whiteSpaceAnnotation;
    super.clone(schemaDefinition);
  }
}
