package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.helpers.ISO8601DateFormat;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class GYearType extends DateType {
    /**
     * Constructs a simple type definition component with a {primitive type
     * definition} from certain namespace name list.
     */
    public GYearType( NamespaceNameList namespaceNameList ) {
        this( null, namespaceNameList );
    }

    /**
     * Constructs a simple type definition component with a {primitive type
     * definition} from certain namespace name list.
     */
    public GYearType( XSCSchema root, NamespaceNameList namespaceNameList ) {
        // super runs DateType's constructor with a null root and the name "date". The name, base,
        // primitive and root are overwritten here.
        super( namespaceNameList );
        setName( "gYear" );
        setTargetNamespace( "http://www.w3.org/2001/XMLSchema" );
        m_basetype = namespaceNameList.anySimpleTypeInstance;
        m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
        m_root = root;
    }

    /**
     * Extension point for supporting parsing for different xsd:gYear types.
     */
    XSDateTime parseDateTime( String str ) throws XMLSchemaException {
        // Replaces DateType's date parser, so toDateTime and validateSimpleTypeXMLRepresentation
        // accept year values only.
        return ISO8601DateFormat.parseYear( str );
    }

    /**
     * Returns the ID of the primitive type in the {whiteSpace} list
     */
    public int getBasePrimitiveType() {
        return 12;
    }

    /** Returns the canonical representation of the value supplied */
    public String toCanonicalRepresentation( XSDateTime value )
    throws XMLSchemaException
    {
        return super.toCanonicalRepresentation( value );
    }

    /** 
     * Parses and validates the supplied lexical value.
     */
    public XSDateTime toDateTime( String str ) throws XMLSchemaException {
        // Same order as DateType: whitespace, the pattern when regex support is on, then parse,
        // range and enumeration.
        str = applyWhiteSpaceFacet( str, 4 );
        if( m_regexSupport ) validatePattern( str );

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
        // Without a pattern, only parsing and canonicalization run. With a pattern, the full
        // toDateTime checks run, and the whitespace-processed lexical form is returned.
        if( m_pattern == null ) { 
            return XSQName.valueOf( 
                toCanonicalRepresentation( parseDateTime( collapsedValue ) ), namespacePrefixMap );
        } else {
            toDateTime( lexicalValue );
            return XSQName.valueOf( collapsedValue, namespacePrefixMap );
        }
    }

    protected XSCSimpleTypeDefinition deriveByRestriction() {
        GYearType derivedType = new GYearType( namespaceNameList );
        derivedType.copyFrom( this );
        derivedType.m_basetype = this;
        // The derived type's primitive is the shared gYear instance, not the date instance used by
        // DateType.
        derivedType.m_primitiveTypeDefinition = namespaceNameList.gYearTypeInstance;
        derivedType.m_derivedByUser = true;
        derivedType.m_maxfacetInfo = true;
        derivedType.m_minfacetInfo = true;

        m_maxfacetInfo = false;
        m_minfacetInfo = false;

        return derivedType;
    }

    /** Returns the type of this schema type */
    public int getBuiltInType() { 
        if( isBuiltIn() ) return 12;
        else return getBaseTypeDefinition().getBuiltInType();
    }
}
