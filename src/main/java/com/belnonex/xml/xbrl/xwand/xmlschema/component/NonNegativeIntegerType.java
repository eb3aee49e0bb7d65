/*
 * Implements the built-in nonNegativeInteger type as a restriction of integer with an inclusive
 * minimum of zero. toDecimal runs the full chain: whitespace processing, the pattern check when
 * regex support is on, parsing through toDecimalNoValid, then facet checks and the enumeration
 * test. toInt adds an int-range check on top of toDecimal. Parsing rejects a leading minus sign
 * before delegating to the integer superclass.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.math.BigDecimal;

/**
 * The nonNegativeInteger xsd type
 */
class NonNegativeIntegerType extends IntegerType {
    /**
     * Constructs a simple type definition component with a {primitive type
     * definition} instantiated from the namespaceNameList parameter.
     */
    NonNegativeIntegerType( NamespaceNameList namespaceNameList ) {
        this( null, namespaceNameList );
    }

    /**
     * Constructs a simple type definition component with a {primitive type
     * definition} instantiated from the namespaceNameList parameter.
     */
    public NonNegativeIntegerType( XSCSchema root, NamespaceNameList namespaceNameList ) {
        super( namespaceNameList );
        setName( "nonNegativeInteger" );
        setTargetNamespace( "http://www.w3.org/2001/XMLSchema" );
        m_basetype = namespaceNameList.integerTypeInstance;
        // Sets the lower bound to zero inclusive; new BigDecimal(0.0) yields exactly zero.
        m_minInclusive = new BigDecimal( 0.0 ); 
        m_root = root;
    }

    /** Returns the canonical representation of the value supplied */
    public String toCanonicalRepresentation( BigDecimal value ) throws XMLSchemaException {
        return super.toCanonicalRepresentation( value );
    }

    /** Returns the canonical representation of the value supplied */
    public String toCanonicalRepresentation( int value )
    throws XMLSchemaException
    {
        return super.toCanonicalRepresentation( value );
    }

    /**
     * @throws XMLSchemaException Value does not have property
     */
    public BigDecimal toDecimal( String str ) throws XMLSchemaException { 
        str = applyWhiteSpaceFacet( str, 4 );
        if( m_regexSupport ) checkPattern( str );

        // Parsing happens before checkFacets, so a malformed string fails with the parse error
        // rather than a facet error.
        BigDecimal value = toDecimalNoValid( str );
        checkFacets( value );

        if( false == isInEnumeration( value ) ) {
            String [] args = { getName(), "enumeration" };
            if( args[0] == null ) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException( (short) 6187, 
                                          args );
        } else {
            return value;
        }
    }

    /**
     * @throws XMLSchemaException Value is occur overflow.
     */
    protected BigDecimal toDecimalNoValid( String str ) throws XMLSchemaException
    {
        // The length test comes first so that charAt(0) is never called on an empty string. The
        // sign test works on the raw string, so "-0" and "-5" both fail with 6174, while "+5" is
        // passed on to the integer parser.
        if( (str.length() == 0) || str.charAt( 0 ) == '-' ) {
            String [] array = { getName() };
            if( array[0] == null ) {
                array[0] = "anonymous";
            }
            throw new XMLSchemaException( (short) 6174, array );
        }
        
        return super.toDecimalNoValid( str );
    }

    /**
     * @throws XMLSchemaException Value is occur overflow.
     */
    public int toInt( String str ) throws XMLSchemaException 
    {
        BigDecimal maxValue = new BigDecimal( Integer.MAX_VALUE );
        BigDecimal minValue = new BigDecimal( Integer.MIN_VALUE );
        BigDecimal value = toDecimal( str );

        // BigDecimal.compareTo returns -1, 0 or 1, so any value outside the int range fails. For
        // example, "2147483648" is one above Integer.MAX_VALUE and throws 6174.
        if( ( value.compareTo( maxValue ) == 1 ) || ( value.compareTo( minValue ) == -1 ) ) {
            String [] args = { getName() };
            if( args[0] == null ) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException( (short) 6174, args );
        } else {
            return value.intValue();
        }
    }

    public XSQName validateSimpleTypeXMLRepresentation(
            String lexicalValue, NamespacePrefixMap namespacePrefixMap )
    throws XMLSchemaException
    {
        // Without a pattern, the value is only parsed and canonicalized. Facets and enumeration
        // are checked only in the other branch, through toDecimal.
        if( m_pattern == null ) {
            return XSQName.valueOf( 
                toCanonicalRepresentation( 
                        toDecimalNoValid( 
                                applyWhiteSpaceFacet( lexicalValue, 4 ) ) ), 
                    namespacePrefixMap );
        } else {
            toDecimal( lexicalValue );
            // With a pattern, the returned name is built from the whitespace-processed input, not
            // its canonical form.
            return XSQName.valueOf( applyWhiteSpaceFacet( lexicalValue, 4 ), namespacePrefixMap );
        }
    }

    protected XSCSimpleTypeDefinition deriveByRestriction() {
        NonNegativeIntegerType derivedType = new NonNegativeIntegerType( namespaceNameList );
        derivedType.copyFrom( this );
        derivedType.m_basetype = this;
        derivedType.m_primitiveTypeDefinition = namespaceNameList.nonNegativeIntegerTypeInstance;
        derivedType.m_derivedByUser = true;
        // The derived type receives the min and max facet flags and this type clears its own, so
        // the flags move from the base to the restriction.
        derivedType.m_maxfacetInfo = true;
        derivedType.m_minfacetInfo = true;

        m_maxfacetInfo = false;
        m_minfacetInfo = false;

        return derivedType;
    }

    /**
     * Returns the type of this schema type.
     */
    public int getBuiltInType() { 
        // Types that are not built in report the built-in code of their base type definition.
        if( isBuiltIn() ) return 40;
        else return getBaseTypeDefinition().getBuiltInType();
    }
}
