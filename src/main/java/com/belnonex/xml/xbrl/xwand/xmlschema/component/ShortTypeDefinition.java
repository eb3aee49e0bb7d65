/*
 * Defines the built-in short integer type, derived from int and bounded by the inclusive limits
 * -32768 and 32767. toInt runs whitespace collapse, an optional pattern check, parsing, the facet
 * checks and enumeration in that order. Restriction returns a copy that lists this type as its
 * base.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class ShortTypeDefinition	extends IntegerFacets	{

	ShortTypeDefinition( NamespaceNameList namespaceNameList )	{
		this( null, namespaceNameList );
	}
	public ShortTypeDefinition( XSCSchema root, NamespaceNameList namespaceNameList )	{

		super( namespaceNameList );

		setName( "short" );
		setTargetNamespace( "http://www.w3.org/2001/XMLSchema" );

		m_basetype					= namespaceNameList.intTypeInstance;

		//	min and max
		m_maxInclusive	= 32767;
		m_minInclusive	= -32768;

		m_root						= root;
	}
	public String	toCanonicalRepresentation( int value )
		throws XMLSchemaException	{
		return super.toCanonicalRepresentation( value );
	}
	public int	toInt( String value )
		throws XMLSchemaException	{

		// Collapse is used no matter what m_whiteSpace holds, so surrounding spaces are stripped
		// before the pattern check and the parse.
		value = applyWhiteSpaceFacet( value, 4 );	//	always collapse

		if( m_regexSupport == true )	{
			//	check pattern
			validatePattern( value );
		}

		int	retval = toIntNoValid( value );

		checkFacets( retval );

		if( isInEnumeration( retval ) == false )	{

			String[] msgarg = { getName(), "enumeration" };

			if( msgarg[0] == null )	{

				msgarg[0] = "anonymous";
			}
			throw new XMLSchemaException( ( short )6187, msgarg );
		}
		return retval;
	}
	public XSQName	validateSimpleTypeXMLRepresentation( String value, NamespacePrefixMap namespacePrefixMap )
		throws XMLSchemaException	{

		// Without patterns the text is parsed only by toIntNoValid and the name is built from the
		// canonical form of the int; with patterns the full toInt validation runs and the name is
		// built from the collapsed lexical text instead.
		if( m_pattern == null )	{

			//	no pattern to check
			return XSQName.valueOf( toCanonicalRepresentation( toIntNoValid( applyWhiteSpaceFacet( value, 4 ) ) ), namespacePrefixMap );
		}
		else	{

			toInt( value );
			return XSQName.valueOf( applyWhiteSpaceFacet( value, 4 ), namespacePrefixMap );
		}
	}
	/**
	 * Both min and max facet flags move to the copy: the copy gets true and this type gets false,
	 * so the call changes this object as well.
	 */
	protected XSCSimpleTypeDefinition deriveByRestriction()	{

		ShortTypeDefinition	simpleType	= new ShortTypeDefinition( namespaceNameList );

		simpleType.copyFrom( this );

		simpleType.m_basetype				= this;
		simpleType.m_primitiveTypeDefinition= namespaceNameList.shortTypeInstance;
		simpleType.m_derivedByUser			= true;
		simpleType.m_maxfacetInfo			= true;
		simpleType.m_minfacetInfo			= true;

		m_maxfacetInfo	= false;
		m_minfacetInfo	= false;

		return simpleType;
	}
	/**
	 * Returns 38 for the built-in type itself, while a user-derived type reports whatever its base
	 * chain reports.
	 */
	public int	getBuiltInType()	{

		if( isBuiltIn() == true )	{

			return 38;
		}
		return getBaseTypeDefinition().getBuiltInType();
	}
}

// end of ShortTypeDefinition.java
