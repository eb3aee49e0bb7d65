package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/** unsignedInt*/

class UnsignedIntSimpleTypeDefinition extends NumericSimpleType {


    //Constructor
    UnsignedIntSimpleTypeDefinition(NamespaceNameList namespaceNameList ) {
        // Built without an owner schema, so m_root is null.
        this(null, namespaceNameList);
    }

    //Constructor
    public UnsignedIntSimpleTypeDefinition(XSCSchema ownerSchema, NamespaceNameList namespaceNameList ) {
        super(namespaceNameList );
        setName("unsignedInt");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = this.namespaceNameList.unsignedLongTypeInstance;
        // The upper bound 2^32-1 exceeds int, so bounds are kept as long.
        m_maxInclusive = 4294967295L; // 2^32-1
        m_minInclusive = 0    ;
        m_root = ownerSchema;
    }


    /**
     * Convert value to the canonical representation.
     * In the below, toCanonicalRepresentation(long) is used.
     * @param value value
     * @return canonical representation
     * @throws XMLSchemaException
     */
    public String toCanonicalRepresentation( int value ) throws XMLSchemaException{
        return toCanonicalRepresentation((long)value );
    }

    /**
     * Convert long value to the canonical representation.
     * @param value value
     * @return canonical representation
     * @throws XMLSchemaException
     */
    public String toCanonicalRepresentation( long value ) throws XMLSchemaException{
        return super.toCanonicalRepresentation( value );
    }

    /**
     * Convert value as long type.
     * @param value value
     * @return long value
     * @throws XMLSchemaException
     */

    public long toLong( String  value ) throws XMLSchemaException{
    		// Order matters: whitespace handling first, then the pattern on the processed string,
    		// then the lexical parse, range check and enumeration check.
    		String s = applyWhiteSpaceFacet( value , 4 );
    		if( m_regexSupport ){ // regex
    			validatePattern( s ); 
    		}
    		long lvalue = toLongNoValid(s); // all character check
    		validateLongValue( lvalue ); // acceptable value check
    		if ( isInEnumeration( lvalue ) == false ) {
            String[] param = {getName(), "enumeration"};
            // An anonymous type has no name, so the error message uses "anonymous".
            if(param[0] == null){ param[0] = "anonymous"; }
            throw new XMLSchemaException( (short) 6187, param);
        }
        return lvalue;
    }
    
    protected long toLongNoValid( String svalue ) throws XMLSchemaException{
        // The empty check comes first so charAt(0) is never called on an empty string. Any leading
        // sign is rejected, so "+5" and "-0" both fail.
        if ( (svalue.length()==0) || (svalue.charAt(0)== '+' ) || (svalue.charAt(0)== '-')) {
            String[] param = {getName()};
            if(param[0] == null){ param[0] = "anonymous"; }
            throw new XMLSchemaException( (short) 6174, param);
        }
        return super.toLongNoValid( svalue );
    }

    public XSQName validateSimpleTypeXMLRepresentation( String lexicalValue, NamespacePrefixMap namespacePrefixMap ) throws XMLSchemaException {
        // Without a pattern the parsed value is returned in canonical form. With a pattern, toLong
        // performs all checks and the whitespace-processed lexical form is returned.
        if( m_pattern == null ){ // no pattern facet
            return XSQName.valueOf( toCanonicalRepresentation( toLongNoValid( applyWhiteSpaceFacet( lexicalValue, 4 ) ) ), namespacePrefixMap );
        }else{
        	toLong( lexicalValue );
        	return XSQName.valueOf( applyWhiteSpaceFacet( lexicalValue, 4 ), namespacePrefixMap );
        }
    }
    
    /**
     * @return derived primitive data type
     * Override
     */
    protected XSCSimpleTypeDefinition deriveByRestriction(){
        // The new type takes this one as its base and a copy of its numeric facets. The min/max
        // facet flags move to it and are cleared here, which changes this type too.
        UnsignedIntSimpleTypeDefinition derivedType = new UnsignedIntSimpleTypeDefinition( this.namespaceNameList );
        derivedType.copyNumericFacetsFrom(this );
        derivedType.m_basetype = this;
        derivedType.m_derivedByUser = true;
        derivedType.m_primitiveTypeDefinition = namespaceNameList.unsignedIntTypeInstance;
        derivedType.m_maxfacetInfo = true;
        derivedType.m_minfacetInfo = true;
        m_maxfacetInfo = false;
        m_minfacetInfo = false;
        return derivedType;
    }

    /**
     * Get builtInType.
     * Returns the builtin-type constant value, or that of the base type
     * if this type is not built in.
     *
     */
    public int getBuiltInType(){
        if ( isBuiltIn()){
            return 42;
        }else{
            return getBaseTypeDefinition().getBuiltInType();
        }
    }
}
