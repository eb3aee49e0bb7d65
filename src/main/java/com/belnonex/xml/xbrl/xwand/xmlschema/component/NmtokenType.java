package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.parser.lex.FiXmlStringType;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class NmtokenType extends TokenSimpleTypeDefinition {
    /**
     * Constructs a simple type definition component with a {primitive type
     * definition} instantiated from the namespaceNameList parameter.
     */
    NmtokenType( NamespaceNameList namespaceNameList ) {
        this( null, namespaceNameList );        
    }

    /**
     * Constructs a simple type definition component with a {primitive type
     * definition} instantiated from the namespaceNameList parameter.
     */
    public NmtokenType( XSCSchema root, NamespaceNameList namespaceNameList ) {
        // The one-argument constructor passes a null root. The base type is assigned after super,
        // replacing whatever the superclass constructor set.
        super( namespaceNameList );
        setName( "NMTOKEN" );
        setTargetNamespace( "http://www.w3.org/2001/XMLSchema" );
        m_basetype = namespaceNameList.tokenTypeInstance;
        m_root = root;
    }

    /** 
     * Performs the canonical representation production rules for this type.
     *
     * @param str a lexical representation of a value of this type
     * @return the lexical representation of the supplied value
     */
    public XSQName toCanonicalRepresentation( String str, NamespacePrefixMap namespacePrefixMap ) 
    throws XMLSchemaException
    {
        // The superclass result is checked again against the NMTOKEN rules. A type with no name is
        // reported as "anonymous" in the error arguments.
        XSQName name = super.toCanonicalRepresentation( str, namespacePrefixMap );
        if( false == FiXmlStringType.isNmtoken( name.getQualifiedName() ) ) {
            String [] args = { getName(), name.getQualifiedName(), "NMTOKEN" };
            if( args[0] == null ) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException( (short) 6188, args );
        } else {
            return name;
        }
    }
    
    /**
     * Estamairse si el String str es un Nmtoken.
     *
     * @param str a lexical representation of a value of this type
     * @return a legal lexical representation of the supplied value
     * @throws XMLSchemaException if the supplied value is not a legal lexical 
     * representation of this simple type definition.
     */
    public String toString( String str ) throws XMLSchemaException {
        str = super.toString( str );

        if( false == FiXmlStringType.isNmtoken( str ) ) {
            String [] args = { getName(), str, "NMTOKEN" };
            if( args[0] == null ) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException( (short) 6188, args );
        } else {
            return str;
        }
    }

    public XSQName validateSimpleTypeXMLRepresentation(
            String lexicalValue, NamespacePrefixMap namespacePrefixMap ) 
    throws XMLSchemaException
    {
        // Without a pattern, the whitespace-processed value is canonicalized. With a pattern,
        // toString runs on the raw value only for its exceptions, and the whitespace-processed
        // lexical form is returned rather than a canonical one.
        if( m_pattern == null ) {
            return toCanonicalRepresentation( 
                applyWhiteSpaceFacet( lexicalValue, m_whiteSpace ), namespacePrefixMap );
        } else {
            toString( lexicalValue );
            return XSQName.valueOf( applyWhiteSpaceFacet( lexicalValue, m_whiteSpace ), namespacePrefixMap );
        }
    }

    protected XSCSimpleTypeDefinition deriveByRestriction() {
        // The derived type keeps this type as its base but takes the shared NMTOKEN instance as
        // its primitive definition.
        NmtokenType derivedType = new NmtokenType( namespaceNameList );
        derivedType.copyFrom( this );
        derivedType.m_basetype = this;
        derivedType.m_primitiveTypeDefinition = namespaceNameList.nmtokenTypeInstance;
        derivedType.m_derivedByUser = true;
        return derivedType;
    }

    /**
     * Returns the builtin type of this schema type.
     *
     * @return Builtin type of this schema type.
     */
    public int getBuiltInType() { 
        // A user-derived type walks up the base chain and reports the code of the nearest built-in
        // ancestor.
        if( isBuiltIn() ) return 24;
        else return getBaseTypeDefinition().getBuiltInType();
    }
}
