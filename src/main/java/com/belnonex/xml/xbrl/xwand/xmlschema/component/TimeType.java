package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.helpers.ISO8601DateFormat;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class TimeType extends DateTimeSimpleType {
    /**
     * Constructs a simple type definition component with a {primitive type
     * definition} from a certain namespace name list.
     */
    public TimeType( NamespaceNameList namespaceNameList ) {
        this( null, namespaceNameList );
    }

    /**
     * Constructs a simple type definition component with a {primitive type
     * definition} from a certain namespace name list.
     */
    public TimeType( XSCSchema root, NamespaceNameList namespaceNameList ) {
        super( namespaceNameList );
        setName( "time" );
        setTargetNamespace( "http://www.w3.org/2001/XMLSchema" );
        // Base and primitive are both the anySimpleType instance here. A derived type instead gets
        // the shared time instance as its primitive.
        m_basetype = namespaceNameList.anySimpleTypeInstance;
        m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
        m_root = root;
    }

    /**
     * Extension point for supporting parsing for different xsd:time types.
     */
    XSDateTime parseDateTime( String str ) throws XMLSchemaException {
        // The parser used by toDateTime and validateSimpleTypeXMLRepresentation. A subclass can
        // override it to accept another lexical form.
        return ISO8601DateFormat.parseTime( str );
    }

    /**
     * Returns the ID of the primitive type in the {whiteSpace} list
     */
    public int getBasePrimitiveType() {
        return 9;
    }

    /** 
     * Performs the canonical representation production rules for this type 
     */
    public String toCanonicalRepresentation( XSDateTime value )
    throws XMLSchemaException
    {
        return super.toCanonicalRepresentation( value );
    }

    /** 
     * Parses and validates the supplied lexical value.
     */
    public XSDateTime toDateTime( String str ) throws XMLSchemaException {
        // Whitespace first, the pattern only with regex support, then parse, range and
        // enumeration. An enumeration miss throws 6187, with "anonymous" for an unnamed type.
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
        // Without a pattern, only parsing and canonicalization run. With a pattern, toDateTime
        // runs for its checks, and the whitespace-processed lexical form is returned as is.
        if( m_pattern == null ) { 
            return XSQName.valueOf( toCanonicalRepresentation( parseDateTime( collapsedValue ) ), namespacePrefixMap );
        } else {
            toDateTime( lexicalValue );
            return XSQName.valueOf( collapsedValue, namespacePrefixMap );
        }
    }

    protected XSCSimpleTypeDefinition deriveByRestriction() {
        TimeType derivedType = new TimeType( namespaceNameList );
        derivedType.copyFrom( this );
        derivedType.m_basetype = this;
        derivedType.m_primitiveTypeDefinition = namespaceNameList.timeTypeInstance;
        derivedType.m_derivedByUser = true;
        // The facet-info flags are set on the derived type and cleared on this one.
        derivedType.m_maxfacetInfo = true;
        derivedType.m_minfacetInfo = true;

        m_maxfacetInfo = false;
        m_minfacetInfo = false;

        return derivedType;
    }

    /** Returns the builtin type of this schema type */
    public int getBuiltInType() { 
        if( isBuiltIn() ) return 9;
        else return getBaseTypeDefinition().getBuiltInType();
    }
}
