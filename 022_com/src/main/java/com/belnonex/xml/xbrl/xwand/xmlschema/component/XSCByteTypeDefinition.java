/*
 * Models the built-in byte type as a restriction of short whose inclusive bounds are narrowed to
 * the Java byte range. It validates a literal by applying whitespace handling, then pattern
 * checks, then parsing, then the bound check, then the enumeration check. Restriction copies the
 * state into a new instance and moves the display of the min and max facets to that new instance.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class XSCByteTypeDefinition extends XSCShortTypeDefinition
{

  XSCByteTypeDefinition( NamespaceNameList namespaceNameList )
  {
    this( null, namespaceNameList );
  }
  public XSCByteTypeDefinition(XSCSchema schema, NamespaceNameList namespaceNameList)
  {
    super( namespaceNameList );
    setName("byte");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");
    m_basetype = this.namespaceNameList.shortTypeInstance;
    // The bounds become 127 and -128, replacing the wider bounds inherited from the short type.
    m_maxInclusive = Byte.MAX_VALUE;
    m_minInclusive = Byte.MIN_VALUE;
    m_root = schema;
  }

  public String toCanonicalRepresentation(int value)
    throws XMLSchemaException
  {
    return super.toCanonicalRepresentation(value);
  }

  public int toInt( String literal )
    throws XMLSchemaException
  {
    int aCollapsedLiteral = 0;
    // The order matters: patterns see the whitespace-processed text, and the range and enumeration
    // checks see the parsed value, so "200" parses but fails the bound check.
    literal = applyWhiteSpaceFacet( literal, 4 );
    if ( m_regexSupport )
      checkValidationString( literal );
    aCollapsedLiteral = toIntNoValid( literal );
    checkValidationValue(aCollapsedLiteral);
    if ( !isInEnumeration(aCollapsedLiteral) )
    {
      String[] s = { getName(), "enumeration" };
      if ( s[0] == null ) s[0] = "anonymous";
      throw new XMLSchemaException( (short) 6187, s );
    }
    return aCollapsedLiteral;
  }

  public XSQName validateSimpleTypeXMLRepresentation( String literal, NamespacePrefixMap prefixMap )
    throws XMLSchemaException
  {
    // With no patterns, the literal is returned in canonical integer form; with patterns, it is
    // fully validated and keeps its whitespace-processed lexical form.
    if ( m_pattern == null )
    {
      String aCollapsedLiteral = applyWhiteSpaceFacet( literal, 4 );
      int aValue = toIntNoValid( aCollapsedLiteral );
      literal = toCanonicalRepresentation( aValue );
    }
    else
    {
      toInt( literal );
      literal = applyWhiteSpaceFacet( literal, 4 );
    }
    return XSQName.valueOf( literal, prefixMap );
  }

  protected XSCSimpleTypeDefinition deriveByRestriction()
  {
    XSCSimpleTypeDefinition definition = new XSCByteTypeDefinition( namespaceNameList );
    ((XSCByteTypeDefinition)definition).clone(this);
    definition.m_basetype = this;
    definition.m_primitiveTypeDefinition = namespaceNameList.byteTypeInstance;
    definition.m_derivedByUser = true;
    ((XSCShortTypeDefinition)definition).m_maxfacetInfo = true;
    ((XSCShortTypeDefinition)definition).m_minfacetInfo = true;
    /* min/max facet hide! */
    m_maxfacetInfo = false;
    m_minfacetInfo = false;
    return definition;
  }

  public int getBuiltInType()
  {
    if ( isBuiltIn() )
      return 39;
    else
      return this.getBaseTypeDefinition().getBuiltInType();
  }
}
