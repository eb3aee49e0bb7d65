/*
 * Implements a string datatype that carries the length, minLength, maxLength, pattern, enumeration
 * and whiteSpace facets. The set methods check each new facet against those already present, store
 * it, and set m_facetset so that getFacets rebuilds its cached list. toString validates in a fixed
 * order: whitespace normalization, patterns of this type and of each RestrictedStringType base,
 * length counted in code points, then enumeration. Derived types take over facet state through
 * copyRestrictedFacets or copyFrom, which assign the same vector and array references rather than
 * cloning them.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSRegex;

import java.util.Vector;

class RestrictedStringType	extends StringDatatype	{

	/**
	 * -1 marks an unset length, minLength or maxLength, and every check below tests for it before
	 * comparing.
	 */
	protected int					m_length			= -1;
	protected boolean				m_lengthFixed		= false;
	protected XSCAnnotation			m_lengthAnnotation	= null;

	protected int					m_minLength			= -1;
	protected boolean				m_minLengthFixed	= false;
	protected XSCAnnotation			m_minLengthAnnotation	= null;

	protected int					m_maxLength			= -1;
	protected boolean				m_maxLengthFixed	= false;
	protected XSCAnnotation			m_maxLengthAnnotation	= null;

	protected Vector				m_pattern				= null;
	protected Vector				m_patternAnnotation		= null;
	/**
	 * Holds the converted regex at the same index as its source in m_pattern, and is filled only
	 * when regex support is on.
	 */
	protected Vector				m_repPattern			= null;	//	converted to Java regex

	/**
	 * Values are stored after passing through toString, so isInEnumeration can compare the
	 * normalized input with plain equals.
	 */
	protected String[]				m_enumeration			= null;
	protected Vector				m_enumerationAnnotation	= null;

	protected FacetCollection		m_facetlist			= null;

	RestrictedStringType( NamespaceNameList namespaceNameList )	{
		this( null, namespaceNameList );
	}
	public RestrictedStringType( XSCSchema root, NamespaceNameList namespaceNameList )	{

		super( namespaceNameList );

		m_basetype					= namespaceNameList.stringTypeInstance;
		m_primitiveTypeDefinition	= namespaceNameList.stringTypeInstance;
		m_root						= root;
	}

	/**
	 * The list is rebuilt when it is null or a setter has set m_facetset; this class's facets are
	 * appended after the superclass list in the order length, minLength, maxLength, patterns,
	 * enumerations.
	 */
	public FacetCollection	getFacets()	{

		if( m_facetlist != null )	{
			if( !m_facetset )	{
				return m_facetlist;
			}
		}

		m_facetlist	= super.getFacets();

		int				i;
		int				size;

		if( m_length != -1 )	{

			XSCLength	length	= new XSCLength();

			length.setValue( m_length );
			length.setFixed( m_lengthFixed );
			length.setAnnotation( m_lengthAnnotation );

			m_facetlist.addElement( length );
		}

		if( m_minLength != -1 )	{

			XSCMinLength	length	= new XSCMinLength();

			length.setLength( m_minLength );
			length.setFixed( m_minLengthFixed );
			length.setAnnotation( m_minLengthAnnotation );

			m_facetlist.addElement( length );
		}

		if( m_maxLength != -1 )	{

			XSCMaxLength	length	= new XSCMaxLength();

			length.setValue( m_maxLength );
			length.setFixed( m_maxLengthFixed );
			length.setAnnotation( m_maxLengthAnnotation );

			m_facetlist.addElement( length );
		}

		if( m_pattern != null )	{

			XSCPattern		pattern;

			for( i = 0, size = m_pattern.size(); i < size; i++ )	{

				pattern	= new XSCPattern();

				pattern.setValue( ( String )m_pattern.get( i ) );
				if( m_repPattern != null )	{
					pattern.setRepValue( ( String )m_repPattern.get( i ) );
				}
				// m_patternAnnotation is read at the same index as m_pattern;
				// checkFundamentalFacets keeps the two vectors the same size.
				pattern.setAnnotation( ( XSCAnnotation )m_patternAnnotation.get( i ) );

				m_facetlist.addElement( pattern );
			}
		}

		if( m_enumeration != null )	{

			XSCEnumeration	enumeration;

			for( i = 0, size = m_enumeration.length; i < size; i++ )	{

				enumeration	= new XSCEnumeration();
				enumeration.setValue( m_enumeration[i] );
				enumeration.setValueType( 1 );
				enumeration.setAnnotation( ( XSCAnnotation )m_enumerationAnnotation.get( i ) );

				m_facetlist.addElement( enumeration );
			}
		}

		m_facetset	= false;

		return m_facetlist;
	}

	void applyLengthFacet( String value, boolean fixed, XSCAnnotation annotation )
		throws XMLSchemaException	{

		setLength( value, fixed );

		m_lengthAnnotation = annotation;
	}
	/**
	 * Checks run in order: the value must parse as nonNegativeInteger, a fixed length may not
	 * change, length may not sit beside minLength or maxLength, and an existing length may only be
	 * repeated. For example, with a fixed length of 5, a restriction to 6 fails with 6034 while 5
	 * passes.
	 */
	void setLength( String value, boolean fixed )
		throws XMLSchemaException	{

		int		intValue;

		try	{

			intValue = namespaceNameList.nonNegativeIntegerTypeInstance.toInt( value );
		}
		catch( XMLSchemaException e )	{

			String[]	msgarg	= { "length", "nonNegativeInteger" };
			throw new XMLSchemaException( ( short )6172, msgarg );
		}

		if( ( m_lengthFixed == true ) && ( intValue != m_length ) )	{

			//	cannot change a `fixed' value
			String[]	msgarg	= { "length" };
			throw new XMLSchemaException( ( short )6034, msgarg );
		}
		if( m_minLength != -1 || m_maxLength != -1 )	{

			//	length cannot be combined with minLength or maxLength
			throw new XMLSchemaException( ( short )6058 );
		}
		if( m_length != -1 && m_length != intValue )	{
			//	length cannot be changed once set
			throw new XMLSchemaException( ( short )6059 );
		}
		m_length = intValue;

		//	xs:length must be the same as or stronger
		if( fixed == false && m_lengthFixed == true )	{

			//	be the same as or stronger
			throw new XMLSchemaException( ( short )5970 );
		}
		m_lengthFixed	= fixed;

		m_facetset		= true;
	}
	void applyMinLengthFacet( String value, boolean fixed, XSCAnnotation annotation )
		throws XMLSchemaException	{

		setMinLength( value, fixed );

		m_minLengthAnnotation = annotation;
	}
	/**
	 * Follows setLength, but a minLength may only rise and may not exceed maxLength: with
	 * maxLength 10, a minLength of 12 fails with 6081; with a current minLength of 3, a new value
	 * of 2 fails with 6082.
	 */
	void setMinLength( String value, boolean fixed )
		throws XMLSchemaException	{

		int		intValue;

		try	{

			intValue = namespaceNameList.nonNegativeIntegerTypeInstance.toInt( value );
		}
		catch( XMLSchemaException e )	{

			String[]	msgarg	= { "minLength", "nonNegativeInteger" };
			throw new XMLSchemaException( ( short )6172, msgarg );
		}

		if( ( m_minLengthFixed == true ) && ( intValue != m_minLength ) )	{

			//	cannot change a `fixed' value
			String[]	msgarg	= { "minLength" };
			throw new XMLSchemaException( ( short )6034, msgarg );
		}
		if( m_length != -1 )	{

			//	length cannot be combined with minLength
			throw new XMLSchemaException( ( short )6058 );
		}
		if( ( m_maxLength != -1 ) && ( intValue > m_maxLength ) )	{

			//	min : max
			throw new XMLSchemaException( ( short )6081 );
		}
		if( ( m_minLength != -1 ) && ( m_minLength > intValue ) )	{

			//	minLength may only be raised
			throw new XMLSchemaException( ( short )6082 );
		}
		m_minLength	= intValue;

		//	xs:minLength must be the same as or stronger
		if( fixed == false && m_minLengthFixed == true )	{

			//	be the same as or stronger
			throw new XMLSchemaException( ( short )5970 );
		}
		m_minLengthFixed	= fixed;

		m_facetset			= true;
	}
	void applyMaxLengthFacet( String value, boolean fixed, XSCAnnotation annotation )
		throws XMLSchemaException	{

		setMaxLength( value, fixed );

		m_maxLengthAnnotation = annotation;
	}
	/**
	 * Mirrors setMinLength: with minLength 4, a maxLength of 3 fails with 6081; with a current
	 * maxLength of 10, a new value of 12 fails with 6061.
	 */
	void setMaxLength( String value, boolean fixed )
		throws XMLSchemaException	{

		int		intValue;

		try	{

			intValue = namespaceNameList.nonNegativeIntegerTypeInstance.toInt( value );
		}
		catch( XMLSchemaException e )	{

			String[]	msgarg	= { "maxLength", "nonNegativeInteger" };
			throw new XMLSchemaException( ( short )6172, msgarg );
		}

		if( ( m_maxLengthFixed == true ) && ( intValue != m_maxLength ) )	{

			//	cannot change a `fixed' value
			String[]	msgarg	= { "maxLength" };
			throw new XMLSchemaException( ( short )6034, msgarg );
		}
		if( m_length != -1 )	{

			//	length cannot be combined with maxLength
			throw new XMLSchemaException( ( short )6058 );
		}
		if( ( m_minLength != -1 ) && ( m_minLength > intValue ) )	{

			//	min : max
			throw new XMLSchemaException( ( short )6081 );
		}
		if( ( m_maxLength != -1 ) && ( intValue > m_maxLength ) )	{

			//	maxLength may only be lowered
			throw new XMLSchemaException( ( short )6061 );
		}
		m_maxLength = intValue;

		//	xs:maxLength must be the same as or stronger
		if( fixed == false && m_maxLengthFixed == true )	{

			//	be the same as or stronger
			throw new XMLSchemaException( ( short )5970 );
		}
		m_maxLengthFixed	= fixed;

		m_facetset			= true;
	}
	/**
	 * Without regex support the patterns and annotations are stored as given and m_repPattern is
	 * left alone. With support, each pattern goes through XSRegex.toJavaRegex, and one that fails
	 * is dropped with its annotation so the three vectors stay aligned by index. The patterns that
	 * converted are stored before the first failure is rethrown, so they remain in place for a
	 * caller that catches it.
	 */
	void checkFundamentalFacets( Vector pattern, Vector annotation )
		throws XMLSchemaException	{

		XMLSchemaException	exception	= null;

		if( m_regexSupport == false )	{

			m_pattern				= pattern;
			m_patternAnnotation		= annotation;
		}
		else	{

			int					i;
			int					size	= pattern.size();

			if( size != 0 )	{

				// An empty pattern vector leaves m_repPattern as it was instead of replacing it
				// with an empty one.
				m_repPattern = new Vector();
			}

			//	only patterns that convert to a Java regex are kept
			Vector				validPattern		= new Vector();
			Vector				validAnnotation		= new Vector();

			for( i = 0; i < size; i++ )	{

				try	{

					String	intendedPattern	= ( String )pattern.elementAt( i );

					m_repPattern.addElement( XSRegex.toJavaRegex( intendedPattern ) );
					validPattern.addElement( intendedPattern );
					validAnnotation.addElement( annotation.elementAt( i ) );
				}
				catch( XMLSchemaException e )	{

					//	the first failure is thrown after all patterns are processed
					if( exception == null )	{

						exception = e;
					}
				}
			}

			m_pattern				= validPattern;
			m_patternAnnotation		= validAnnotation;
		}

		m_facetset = true;

		if( exception != null )	{

			throw exception;
		}
	}
	void checkRestrictedFacets( Vector enumeration, Vector annotation )
		throws XMLSchemaException	{

		setEnumeration( enumeration );

		m_enumerationAnnotation = annotation;
	}
	/**
	 * A null or empty vector changes nothing, not even m_facetset. Each value goes through
	 * toString while the old enumeration is still active, so a restriction can keep only values
	 * its current facets allow; a failure throws before m_enumeration is replaced.
	 */
	void setEnumeration( Vector enumeration )
		throws XMLSchemaException	{

		if( enumeration == null )	{

			return;
		}

		final int	SIZE	= enumeration.size();
		if( SIZE == 0 )	{

			return;
		}

		{
			int				i;
			String[]		value	= new String[ SIZE ];

			for( i = 0; i < SIZE; i++ )	{

				value[i] = resolveQualifiedValue( ( XSQName )enumeration.elementAt( i ) );
			}
			m_enumeration = value;
		}

		m_facetset		= true;
	}
	private String resolveQualifiedValue( XSQName qname )
		throws XMLSchemaException	{

		return toString( qname.getQualifiedName() );
	}
	/**
	 * Builds a single enumeration facet from a qualified name, validated through toString the same
	 * way setEnumeration validates its values.
	 */
	BaseTypeDependValue resolveDependency( XSQName value )
		throws XMLSchemaException	{

		XSCEnumeration	enumeration	= new XSCEnumeration();

		enumeration.setValue( resolveQualifiedValue( value ) );
		enumeration.setValueType( 1 );

		return enumeration;
	}
	void applyWhiteSpaceFacet( String value, boolean fixed, XSCAnnotation annotation )
		throws XMLSchemaException	{

		setWhiteSpaceFacet( value, fixed );
		m_whiteSpaceAnnotation = annotation;
	}
	/**
	 * The trimmed keyword maps to 2, 3 or 4, and anything else fails with 6178. Once a whiteSpace
	 * is recorded it cannot weaken: after collapse, preserve or replace fails with 6176; after
	 * replace, preserve fails with 6177, while collapse is accepted.
	 */
	void setWhiteSpaceFacet( String value, boolean fixed )
		throws XMLSchemaException	{

		int		whitespace;
		value = value.trim();
		if( value.equals( "preserve" ) ) {
			whitespace = 2;
		} else if( value.equals( "replace" ) ) {
			whitespace = 3;
		} else if( value.equals( "collapse" ) ) {
			whitespace = 4;
		} else {
			throw new XMLSchemaException( ( short )6178 );
		}
		if( ( m_whiteSpaceFixed == true ) && ( whitespace != m_whiteSpace ) )	{

			String[]	msgarg	= { "whiteSpace" };
			throw new XMLSchemaException( ( short )6034, msgarg );
		}
		if( m_whiteSpaceInfo == true )	{
			if( m_whiteSpace == 4 && ( whitespace == 2 || whitespace == 3 ) ) {
				throw new XMLSchemaException( ( short )6176 );
			}
			if( m_whiteSpace == 3 && whitespace == 2 ) {
				throw new XMLSchemaException( ( short )6177 );
			}
		}
		m_whiteSpace = whitespace;

		if( fixed == false && m_whiteSpaceFixed == true )	{

			throw new XMLSchemaException( ( short )5970 );
		}
		m_whiteSpaceFixed	= fixed;
		m_facetset			= true;
		m_whiteSpaceInfo	= true;
	}
	/**
	 * Checks only length and enumeration; it neither normalizes whitespace nor checks patterns, so
	 * the caller passes text that is already normalized.
	 */
	public XSQName	toCanonicalRepresentation( String value, NamespacePrefixMap namespacePrefixMap )
		throws XMLSchemaException	{

		//	validate string
		checkValidationValue( value );

		if( isInEnumeration( value ) == false )	{

			String[] msgarg = { getName(), "enumeration" };

			if( msgarg[0] == null )	{

				msgarg[0] = "anonymous";
			}
			throw new XMLSchemaException( ( short )6187, msgarg );
		}
		return XSQName.valueOf( value, namespacePrefixMap );
	}
	/**
	 * Whitespace is applied first so that patterns, length and enumeration all see the same text,
	 * and that normalized text is returned.
	 */
	public String	toString( String value )
		throws XMLSchemaException	{

		value = applyWhiteSpaceFacet( value, m_whiteSpace );

		if( m_regexSupport == true )	{
			//	check pattern
			checkPattern( value );
		}

		//	validate string
		checkValidationValue( value );

		if( isInEnumeration( value ) == false )	{

			String[] msgarg = { getName(), "enumeration" };

			if( msgarg[0] == null )	{

				msgarg[0] = "anonymous";
			}
			throw new XMLSchemaException( ( short )6187, msgarg );
		}
		return value;
	}
	public XSQName	validateSimpleTypeXMLRepresentation( String value, NamespacePrefixMap namespacePrefixMap )
		throws XMLSchemaException	{

		// With m_pattern null, checkPattern is not reached, so only whitespace, length and
		// enumeration apply.
		if( m_pattern == null )	{

			//	no pattern to check
			return toCanonicalRepresentation( applyWhiteSpaceFacet( value, m_whiteSpace ), namespacePrefixMap );
		}
		else	{

			// toString runs only for its checks; the normalization is repeated to build the name.
			toString( value );
			return XSQName.valueOf( applyWhiteSpaceFacet( value, m_whiteSpace ), namespacePrefixMap );
		}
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
	//	counts characters, a surrogate pair as one; a high surrogate without a low one is not counted
	private static int countCodePoints(final String string) {
		if(string==null){
			return -1;
		}else {
			final int len = string.length();
			int cp = 0;
			int i = 0;
			while (i < len) {
				final char c = string.charAt(i);

				// An unpaired high surrogate is skipped without counting and the next char is read
				// on the next pass; for example "a", a lone high surrogate, then "b" yields 2,
				// while a proper surrogate pair yields 1.
				if (0xD7FF < c && c < 0xDC00) {
					// high surrogate, check for a low surrogate following immediately
					if (++i < len) {
						final char c2 = string.charAt(i);
						if (0xDBFF < c2 && c2 < 0xE000) {
							// low surrogate follows high surrogate: count pair as a single supplemental character
							i++;
							cp++;
						}
					}
					continue;
				}
				// count just this one char
				i++;
				cp++;
			}
			return cp;
		}
	}
	protected void checkValidationValue( String value )
		throws XMLSchemaException	{

		// A null value counts as -1.
		int	length	= countCodePoints(value);

		if( m_length != -1 && length != m_length )	{

			String[] msgarg = { getName(), "length" };

			if( msgarg[0] == null )	{

				msgarg[0] = "anonymous";
			}
			throw new XMLSchemaException( ( short )6187, msgarg );
		}
		if( m_minLength != -1 && length < m_minLength )	{

			String[] msgarg = { getName(), "minLength" };

			if( msgarg[0] == null )	{

				msgarg[0] = "anonymous";
			}
			throw new XMLSchemaException( ( short )6187, msgarg );
		}
		if( m_maxLength != -1 && length > m_maxLength )	{

			String[] msgarg = { getName(), "maxLength" };

			if( msgarg[0] == null )	{

				msgarg[0] = "anonymous";
			}
			throw new XMLSchemaException( ( short )6187, msgarg );
		}
	}
	/**
	 * With no enumeration facet every value is accepted; otherwise the match is exact and
	 * case-sensitive.
	 */
	protected boolean	isInEnumeration( String value )
		throws XMLSchemaException	{

		if( m_enumeration == null )	{
			return true;
		}

		int				i;
		int				size;
		size = m_enumeration.length;

		for( i = 0; i < size; i++ )	{

			if( value.equals( m_enumeration[i] ) )	{

				return true;
			}
		}
		return false;
	}
	/**
	 * Base-type patterns are checked first and recursively, so the value must satisfy every level,
	 * while within one level one matching pattern is enough. For example, base patterns [A] with
	 * own patterns [B, C] require A and then B or C. A regex that String.matches rejects fails
	 * with 6108.
	 */
	void checkPattern( String value )
		throws XMLSchemaException	{

		if( m_regexSupport == false )	{

			return;
		}

		XSCSimpleTypeDefinition	base	= getBaseTypeDefinition();

		{
			if( base instanceof RestrictedStringType )	{

				( ( RestrictedStringType )base ).checkPattern( value );
			}
		}

		if( m_repPattern != null )	{

			int		i;
			int		size;

			size	= m_repPattern.size();

			for( i = 0; i < size; i++ )	{

				try {
					//	the pattern for regex library
					if( value.matches( ( String )m_repPattern.get( i ) ) == true ) {

						//	it's matched
						return;
					}
				}
				//	invalid regular expression or pattern type
				catch( IllegalArgumentException e ) {

					String[] msgarg = { ( String )m_repPattern.get( i ) };

					throw new XMLSchemaException( ( short )6108, msgarg );
				}
			}
			// Reached only when none of this type's own patterns matched.
			String[] msgarg = { getName(), "pattern" };

			if( msgarg[0] == null )	{

				msgarg[0] = "anonymous";
			}
			throw new XMLSchemaException( ( short )6187, msgarg );
		}
	}
	/**
	 * Assigns references, so the vectors and the enumeration array are shared with the source;
	 * super.copyFrom then runs the superclass copy directly rather than this class's copyFrom
	 * override.
	 */
	void copyRestrictedFacets( RestrictedStringType simpleTypeDefinition )	{

		m_length		= simpleTypeDefinition.m_length;
		m_minLength		= simpleTypeDefinition.m_minLength;
		m_maxLength		= simpleTypeDefinition.m_maxLength;
		m_pattern		= simpleTypeDefinition.m_pattern;
		m_repPattern	= simpleTypeDefinition.m_repPattern;
		m_enumeration	= simpleTypeDefinition.m_enumeration;

		m_lengthFixed		= simpleTypeDefinition.m_lengthFixed;
		m_minLengthFixed	= simpleTypeDefinition.m_minLengthFixed;
		m_maxLengthFixed	= simpleTypeDefinition.m_maxLengthFixed;

		m_lengthAnnotation		= simpleTypeDefinition.m_lengthAnnotation;
		m_minLengthAnnotation	= simpleTypeDefinition.m_minLengthAnnotation;
		m_maxLengthAnnotation	= simpleTypeDefinition.m_maxLengthAnnotation;
		m_patternAnnotation		= simpleTypeDefinition.m_patternAnnotation;
		m_enumerationAnnotation	= simpleTypeDefinition.m_enumerationAnnotation;

		m_whiteSpaceInfo		= simpleTypeDefinition.m_whiteSpaceInfo;

		super.copyFrom( simpleTypeDefinition );
	}
	/**
	 * A source that is not a RestrictedStringType contributes only its superclass state, leaving
	 * this type's restricted facets unchanged.
	 */
	void copyFrom( StringDatatype simpleTypeDefinition )	{

		if( simpleTypeDefinition instanceof RestrictedStringType )	{

			RestrictedStringType	type	= ( RestrictedStringType )simpleTypeDefinition;

			m_length		= type.m_length;
			m_minLength		= type.m_minLength;
			m_maxLength		= type.m_maxLength;
			m_pattern		= type.m_pattern;
			m_repPattern	= type.m_repPattern;
			m_enumeration	= type.m_enumeration;

			m_lengthFixed		= type.m_lengthFixed;
			m_minLengthFixed	= type.m_minLengthFixed;
			m_maxLengthFixed	= type.m_maxLengthFixed;

			m_lengthAnnotation		= type.m_lengthAnnotation;
			m_minLengthAnnotation	= type.m_minLengthAnnotation;
			m_maxLengthAnnotation	= type.m_maxLengthAnnotation;
			m_patternAnnotation		= type.m_patternAnnotation;
			m_enumerationAnnotation	= type.m_enumerationAnnotation;

			m_whiteSpaceInfo		= type.m_whiteSpaceInfo;
		}

		super.copyFrom( simpleTypeDefinition );
	}
}

// end of RestrictedStringType.java
