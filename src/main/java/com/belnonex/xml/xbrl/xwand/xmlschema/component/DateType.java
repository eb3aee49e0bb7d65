package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.helpers.ISO8601DateFormat;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**
 * The xs:date type
 */
class DateType extends DateTimeSimpleType {
    /**
     * Constructs a simple type definition component with a {primitive type
     * definition} from certain namespace name list.
     */
    public DateType( NamespaceNameList namespaceNameList ) {
        this( null, namespaceNameList );
    }

    /**
     * Constructs a simple type definition component with a {primitive type
     * definition} from certain namespace name list.
     */
    public DateType( XSCSchema root, NamespaceNameList namespaceNameList ) {
        super( namespaceNameList );
        setName( "date" );
        setTargetNamespace( "http://www.w3.org/2001/XMLSchema" );
        m_basetype = namespaceNameList.anySimpleTypeInstance;
        m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
        m_root = root;
    }

    /**
     * Extension point for supporting parsing for different xsd:date types.
     */
    XSDateTime parseDateTime( String str ) throws XMLSchemaException 
    {
        // Subclasses override this parser. toDateTime and validateSimpleTypeXMLRepresentation both
        // call it, so an override changes what they accept.
        return ISO8601DateFormat.parseDate( str );
    }

    int getCardinality() {
        // Returns 2 only when both a lower bound (minInclusive or minExclusive) and an upper bound
        // (maxInclusive or maxExclusive) are set. A one-sided or unbounded range gives 1.
        if(( ( m_minInclusive == null ) && ( m_minExclusive == null ) ) ||
           ( ( m_maxInclusive == null ) && ( m_maxExclusive == null ) ) )
        {
            return 1;
        } else {
            return 2;
        }
    }
    
    /**
     * Returns the ID of the primitive type in the {whiteSpace} list
     */
    public int getBasePrimitiveType() {
        return 10;
    }

    /** 
     * Parses and validates the supplied lexical value.
     * @throws XMLSchemaException if the supplied value is not a legal lexical 
     * representation of this simple type definition.
     */
    public XSDateTime toDateTime( String str ) throws XMLSchemaException {
        // Order: whitespace first, then the pattern (only with regex support), then parse, range
        // and enumeration. Each step throws on failure.
        str = applyWhiteSpaceFacet( str, 4 );
        if( m_regexSupport )
            validatePattern( str );  
                
        XSDateTime value = parseDateTime( str );
        checkRange( value );
                
        if( false == isInEnumeration( value ) ) {
            String [] strings = { getName(), "enumeration" };
            if( strings[0] == null ) {
                strings[0] = "anonymous";
            }
            throw new XMLSchemaException( (short) 6187, 
                                          strings );
        } else {
            return value;
        }
    }

    public XSQName validateSimpleTypeXMLRepresentation(
        String lexicalValue, NamespacePrefixMap namespacePrefixMap )
    throws XMLSchemaException
    {
        String collapsedValue = applyWhiteSpaceFacet( lexicalValue, 4 );
        // Without a pattern, only parsing and canonicalization run here. With a pattern,
        // toDateTime runs on the raw value for its checks, and the whitespace-processed lexical
        // form is returned, not a canonical one.
        if( m_pattern == null ) {
            return XSQName.valueOf( 
                toCanonicalRepresentation( parseDateTime( collapsedValue ) ), namespacePrefixMap );
        } else {
            toDateTime( lexicalValue );
            return XSQName.valueOf( collapsedValue, namespacePrefixMap );
        }
    }

    /** Returns the type of this schema type */
    public int getBuiltInType() { 
        if( isBuiltIn() ) return 10;
        else return getBaseTypeDefinition().getBuiltInType();
    }

    protected XSCSimpleTypeDefinition deriveByRestriction() {
        DateType derivedType = new DateType( namespaceNameList );
        derivedType.copyFrom( this );
        derivedType.m_basetype = this;
        derivedType.m_primitiveTypeDefinition = namespaceNameList.dateTypeInstance;
        derivedType.m_derivedByUser = true;
        // After derivation, the facet-info flags are set on the new type and cleared on this one.
        derivedType.m_maxfacetInfo = true;
        derivedType.m_minfacetInfo = true;

        m_maxfacetInfo = false;
        m_minfacetInfo = false;

        return derivedType;
    }
}
