/*
 * Models the built-in XML Schema integer type as a decimal type whose fractionDigits is pinned to
 * 0. Literals are parsed by toDecimal: the whitespace facet is applied first, then the optional
 * pattern check, then toDecimalNoValid (which rejects empty strings and any '.' before delegating
 * to decimal parsing), then value facets, and finally enumeration membership. toInt adds an int
 * range check on top of that result. deriveByRestriction makes a user-derived copy whose base is
 * this instance, and it moves the max/min facet flags from this instance to the copy.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.math.BigDecimal;

class XSCIntegerTypeDefinition
    extends XSCDecimalTypeDefinition
{
    /**
     * Package-private constructor with no owning schema, so m_root stays null; deriveByRestriction
     * uses it.
     */
    XSCIntegerTypeDefinition( NamespaceNameList instanceList )
    {
        this( null, instanceList );
    }

    public XSCIntegerTypeDefinition( XSCSchema component, NamespaceNameList typeInstance ) {
        super( typeInstance );

        setName( "integer" );
        setTargetNamespace( "http://www.w3.org/2001/XMLSchema" );
        // Base and primitive both point at the shared decimal instance held in the
        // NamespaceNameList, not at a new object.
        this.m_basetype = this.namespaceNameList.decimalTypeInstance;
        this.m_primitiveTypeDefinition = this.namespaceNameList.decimalTypeInstance;
        // Preset to 0, so setFractionDigitsFacet accepts only 0 afterwards.
        this.m_fractionDigits = 0;

        this.m_root = component;
    }

    void setFractionDigitsFacet( String fractionDigits, boolean fixed, XSCAnnotation annotation )
        throws XMLSchemaException
    {
        // The annotation is stored only if validation succeeds; if the two-argument call throws,
        // the previous annotation is kept.
        setFractionDigitsFacet( fractionDigits, fixed );
        this.m_fractionDigitsAnnotation = annotation;
    }

    void setFractionDigitsFacet( String fractionDigits, boolean fixed )
        throws XMLSchemaException
    {
        int fdInt = 0;
        try {
            // Parsing through the nonNegativeInteger type rejects negative or non-numeric text;
            // its exception is replaced by one naming the facet and the expected type.
            fdInt = this.namespaceNameList.nonNegativeIntegerTypeInstance.toInt( fractionDigits );
        }
        catch( XMLSchemaException ex ){
            throw new XMLSchemaException( (short) 6172,
                                          new String[] { "fractionDigits", "nonNegativeInteger" } );
        }

        // Once fixed, a new value must equal the current one, which is always 0 here.
        if( this.m_fractionDigitsFixed && this.m_fractionDigits != fdInt )
            throw new XMLSchemaException( (short) 6034,
                                          new String[] { "fractionDigits" } );

        // Any non-zero value fails, for example "2", while "0" passes; a null type name is
        // reported as "anonymous".
        if( fdInt != 0 ) {
            String[] args = { getName() };
            if( args[0] == null )
                args[0] = "anonymous";
            throw new XMLSchemaException( (short) 6042, args );
        }

        // A fixed facet cannot be made unfixed again, and the value checks above run before this,
        // so value errors are reported first.
        if( !fixed && this.m_fractionDigitsFixed )
            throw new XMLSchemaException( (short) 5970 );

        this.m_fractionDigitsFixed = fixed;

        this.m_facetset = true;
    }

    public String toCanonicalRepresentation( int value )
        throws XMLSchemaException
    {
        return super.toCanonicalRepresentation( value );
    }

    public String toCanonicalRepresentation( BigDecimal value )
        throws XMLSchemaException
    {
        return super.toCanonicalRepresentation( value );
    }

    public int toInt( String literal )
        throws XMLSchemaException
    {
        BigDecimal bigval = toDecimal( literal );
        // compareTo returns exactly 1 or -1 here, so "2147483648" throws and "-2147483648" passes;
        // this runs only after the full validation in toDecimal.
        if( bigval.compareTo( new BigDecimal( Integer.MAX_VALUE ) ) == 1 || bigval.compareTo( new BigDecimal( Integer.MIN_VALUE ) ) == -1 ) {
            String[] args = { getName() };
            if( args[0] == null )
                args[0] = "anonymous";
            throw new XMLSchemaException( (short) 6174, args );
        }

        return bigval.intValue();
    }

    public BigDecimal toDecimal( String literal )
        throws XMLSchemaException
    {
        // The pattern check sees the whitespace-processed string, not the raw literal.
        String s = applyWhiteSpaceFacet( literal, 4 );

        if( m_regexSupport )
            checkValidationString( s );

        BigDecimal vc = toDecimalNoValid( s );
        // Value facets are checked on the parsed number before the enumeration test.
        checkValidationValue( vc );

        if( !isInEnumeration( vc ) ) {
            String[] args = { getName(), "enumeration" };
            if( args[0] == null )
                args[0] = "anonymous";
            throw new XMLSchemaException( (short) 6187, args );
        }

        return vc;
    }

    protected BigDecimal toDecimalNoValid( String s )
        throws XMLSchemaException
    {
        // Rejects "" and "1.0" (the latter is valid for decimal), while "1" is passed on to
        // decimal parsing.
        if(  s.length() == 0 || s.indexOf( '.' ) != -1 ) {
            String[] args = { getName() };
            if( args[0] == null )
                args[0] = "anonymous";
            throw new XMLSchemaException( (short) 6174, args );
        }

        return super.toDecimalNoValid( s );

    }

    public XSQName validateSimpleTypeXMLRepresentation( String xmlValue, NamespacePrefixMap nsmap )
        throws XMLSchemaException
    {
        // Without a pattern, only syntax is checked and the canonical form is returned, because
        // toDecimalNoValid skips value facets and enumeration. With a pattern, full validation
        // runs on the raw value, and the whitespace-processed literal (not the canonical form) is
        // returned.
        if( this.m_pattern == null ) {
            String canonical = toCanonicalRepresentation
                ( toDecimalNoValid
                  ( applyWhiteSpaceFacet( xmlValue, 4 ) ) );
            return XSQName.valueOf( canonical, nsmap );
        }
        else {
            toDecimal( xmlValue );
            return XSQName.valueOf( applyWhiteSpaceFacet( xmlValue, 4 ), nsmap );
        }
    }

    protected XSCSimpleTypeDefinition deriveByRestriction()
    {
        XSCIntegerTypeDefinition derived = new XSCIntegerTypeDefinition( this.namespaceNameList );

        // clone copies this instance's state, and the fields below then override what must differ.
        derived.clone( this );
        derived.m_basetype = this;
        // The derived primitive is the integer instance, whereas the constructor uses the decimal
        // instance.
        derived.m_primitiveTypeDefinition = this.namespaceNameList.integerTypeInstance;
        derived.m_derivedByUser = true;
        derived.m_maxfacetInfo = true;
        derived.m_minfacetInfo = true;

        // The flags are handed over: the derived type gets true and this instance is reset to
        // false.
        this.m_maxfacetInfo = false;
        this.m_minfacetInfo = false;

        return derived;
    }

    /**
     * A non-built-in type delegates up its base chain for the code.
     */
    public int getBuiltInType(){
        if(isBuiltIn()){
            return 33;
        } else {
            return getBaseTypeDefinition().getBuiltInType();
        }
    }


}
