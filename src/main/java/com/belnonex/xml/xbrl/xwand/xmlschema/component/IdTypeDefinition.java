/*
 * Models the built-in XML Schema ID type as a string type under NCName, named "ID" in the XML
 * Schema namespace. The facet list is cached in m_facetlist and rebuilt by the inherited getFacets
 * only after m_facetset shows that a facet changed. Validation normalizes whitespace, then either
 * checks only length and enumeration or, when patterns exist, runs the full toString check before
 * building an XSQName.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class IdTypeDefinition	extends NCNameTypeDefinition	{

	private FacetCollection		m_facetlist	= null;

	IdTypeDefinition( NamespaceNameList namespaceNameList )	{
		this( null, namespaceNameList );
	}
	public IdTypeDefinition( XSCSchema root, NamespaceNameList namespaceNameList )	{

		super( namespaceNameList );

		setName( "ID" );
		setTargetNamespace( "http://www.w3.org/2001/XMLSchema" );

		m_basetype					= namespaceNameList.ncnameTypeInstance;
		m_primitiveTypeDefinition	= namespaceNameList.ncnameTypeInstance.m_primitiveTypeDefinition;
		m_root						= root;
	}
	/**
	 * Reuses the cached list unless it is null or a facet setter has set m_facetset since the last
	 * build; clearing m_facetset afterwards keeps the next call from rebuilding.
	 */
	public FacetCollection	getFacets()	{

		if( m_facetlist != null )	{
			if( !m_facetset )	{
				return m_facetlist;
			}
		}

		m_facetlist	= super.getFacets();

		m_facetset	= false;

		return m_facetlist;
	}
	public XSQName	validateSimpleTypeXMLRepresentation( String value, NamespacePrefixMap namespacePrefixMap )
		throws XMLSchemaException	{

		if( m_pattern == null )	{

			//	no pattern to check
			return toCanonicalRepresentation( applyWhiteSpaceFacet( value, m_whiteSpace ), namespacePrefixMap );
		}
		else	{

			toString( value );
			return XSQName.valueOf( applyWhiteSpaceFacet( value, m_whiteSpace ), namespacePrefixMap );
		}
	}
	/**
	 * The copy is built with a null root, takes this type's facets, and records this type as its
	 * base.
	 */
	protected XSCSimpleTypeDefinition deriveByRestriction()	{

		IdTypeDefinition	simpleType	= new IdTypeDefinition( namespaceNameList );

		simpleType.copyIdFacets( this );

		simpleType.m_basetype					= this;
		simpleType.m_primitiveTypeDefinition	= namespaceNameList.idTypeInstance;
		simpleType.m_derivedByUser				= true;

		return simpleType;
	}
	public int	getBuiltInType()	{

		if( isBuiltIn() == true )	{

			return 28;
		}
		return getBaseTypeDefinition().getBuiltInType();
	}
	int	getOrdered()	{
		return 3;
	}
	boolean	isBounded()	{
		return false;
	}
	/**
	 * Returns 2 once length or maxLength is set; minLength alone leaves it at 1.
	 */
	int	getCardinality()	{

		if( ( m_length == -1 ) && ( m_maxLength == -1 ) )	{

			return 1;
		}
		else	{

			return 2;
		}
	}
	boolean	isNumeric()	{
		return false;
	}
	void copyIdFacets( IdTypeDefinition	simpleTypeDefinition )	{

		super.copyRestrictedFacets( simpleTypeDefinition );
	}
}

// end of IdTypeDefinition.java
