/*
 * Turns an XML Schema attribute element into an attribute declaration: createGlobal builds a
 * top-level one, and createLocal builds an attribute use that wraps a declaration or a reference.
 * Problems are reported through the parser's OnError, and processing carries on with placeholder
 * components where it can. Both entry points push this object onto the reader so nested annotation
 * and simpleType children reach startElement. They then copy the unprefixed attributes into string
 * fields and call create, which validates the name and resolves the type into m_attrDecl. Names
 * that cannot be resolved yet are queued on the context as unsolved entries, and poped later
 * checks any default or fixed value against the final type. All of this runs on per-element
 * fields, so reset must clear them before an instance handles another element.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 Builds attribute declarations and attribute uses from the attribute
 elements of a schema document. */
public class XSCAttributeDeclarationFactory extends StackableContentHandlerImpl
	implements
		XMLSchemaComponentFactory
{

	final static String USE_ATTR = "use";

	/**
	 Reserved attribute name that may not be declared. */
	final static String XMLNS_ATTRVAL = "xmlns";

	/**
	 Value candidates. */
	final static String PROHIBITED_ATTRVAL = "prohibited";
	final static String OPTIONAL_ATTRVAL = "optional";
	final static String REQUIRE_ATTRVAL = "required";

	/**
	 * Classification of the use attribute in createLocal. Only USE_REQUIRE becomes the required
	 * flag of the XSCAttributeUse, and only USE_PROHIBITED also sets m_prohibitedExist.
	 */
	private final static int USE_ERROR = -1;
	private final static int USE_NONE = 0;
	private final static int USE_OPTIONAL = 1;
	private final static int USE_REQUIRE = 2;
	private final static int USE_PROHIBITED = 3;

	private XMLSchemaParsingContext m_context;
	/**
	 * A LocatorImpl copy of the context locator, taken when an entry point runs, so errors
	 * reported later still point at the attribute element itself and not wherever the shared
	 * locator has moved.
	 */
	private Locator						m_locator		= null;
	private XSCAttributeDeclaration		m_attrDecl		= null;
	private XSCAttributeUse				m_attrUse		= null;

	/**
	 * Set when use is prohibited or when create rejects the name. The entry points then return
	 * null and startElement swallows every schema child.
	 */
	private boolean						m_prohibitedExist	= false;
	/**
	 * Set for the ref form of a local attribute. startElement then rejects a simpleType child and
	 * parses an annotation without attaching it.
	 */
	private boolean						m_refExist			= false;
	/**
	 * Set once a type attribute has gone through resolution, or once an inline simpleType has been
	 * seen, so that a second source of type is reported as an error.
	 */
	private boolean						m_typeExist			= false;

	/**
	 * Holds 1 for default, 2 for fixed and 3 for no constraint, as written by
	 * parseValueConstraint.
	 */
	private int							m_constraintType	= 3;
	private String						m_constraintString	= null;

	/**
	 * Set by the first annotation or simpleType child. An annotation arriving after either one is
	 * rejected, which enforces annotation-first order.
	 */
	private boolean						m_contentExist		= false;
	private XSCSimpleTypeDefinitionFactory m_simpleTypeFactory	= null;
	private XSCAnnotationFactory		m_annotationFactory = null;
	/**
	 * Copy of the element's attributes, handed to the annotation factory when an annotation child
	 * appears.
	 */
	private AttributesImpl				m_attributes		= null;

	/**
	 * Raw attribute values as read. Null means the attribute was absent, which is the distinction
	 * every later check relies on.
	 */
	private String						m_default			= null;
	private String						m_fixed				= null;
	private String						m_form				= null;
	private String						m_id				= null;
	private String						m_name				= null;
	private String						m_ref				= null;
	private String						m_type				= null;
	private String						m_use				= null;

	/**
	 * Builds a top-level declaration from the attribute element's attributes. It returns null when
	 * create rejects the name, and otherwise returns m_attrDecl with namespace, scope and any
	 * value constraint set.
	 */
	final XMLSchemaComponent createGlobal(
			XMLSchemaParsingContext	context
		,	Attributes				atts
		,	XMLSchemaComponent		scope
		) throws SAXException
	{
		int i;
		String s;

		m_context = context;

		m_locator = new LocatorImpl( context.m_locator );

		// Registering this handler before anything else means the element's children are delivered
		// to startElement even if the checks below fail.
		push( context.m_reader, this );

		// Attributes with a null URI are skipped, schema-namespace ones are errors, unprefixed
		// ones are interpreted, and attributes in any other namespace are accepted silently.
		for ( i = 0, s = null ; i < atts.getLength() ; i++ )
		{
			s = atts.getURI( i );
			if ( s == null )
				continue;

			if ( s.equals( "http://www.w3.org/2001/XMLSchema" ) )
			{
				m_context.m_parser.OnError(
						(short) 5929
					,	new String[] {atts.getQName(i), "attribute"}
					,	m_context.m_locator
					);
			}
			else if ( s.equals( "" ) )
			{
				s = atts.getLocalName(i);

				if ( s.equals( "default" ) )
				{
					// Whichever of default and fixed comes first is kept and the other reports an
					// error and is dropped. For default="a" fixed="b", only the default "a"
					// survives.
					if ( m_fixed == null )
						m_default = atts.getValue(i);
					else
						m_context.m_parser.OnError(
								(short) 5898
							,	m_locator
							);
				}
				else if ( s.equals( "fixed" ) )
				{
					if ( m_default == null )
						m_fixed = atts.getValue(i);
					else
						m_context.m_parser.OnError(
								(short) 5898
							,	m_locator
							);
				}
				else if ( s.equals( "form" ) )
				{
					// form, ref and use are not accepted on a top-level attribute. Each is
					// reported and otherwise ignored.
					context.m_parser.OnError(
							(short) 5897
						,	new String[] {"form"}
						,	m_locator
						);
				}
				else if ( s.equals( "id" ) )
				{
					// The id value is only checked, never stored.
					context.checkIdAttribute(
							atts.getValue(i)
						,	"attribute"
						,	XSCIDTypeDefinition.m_baseTypeInstance
						);
				}
				else if ( s.equals( "name" ) )
				{
					m_name = atts.getValue(i);
				}
				else if ( s.equals( "ref" ) )
				{
					context.m_parser.OnError(
							(short) 5897
						,	new String[] {"ref"}
						,	m_locator
						);
				}
				else if ( s.equals( "type" ) )
				{
					m_type = atts.getValue(i);
				}
				else if ( s.equals( "use" ) )
				{
					context.m_parser.OnError(
							(short) 5897
						,	new String[] {"use"}
						,	m_locator
						);
				}
				else
				{
					m_context.m_parser.OnError(
							(short) 5929
						,	new String[] {atts.getQName(i), "attribute"}
						,	m_context.m_locator
						);
				}
			}

		} // End for

		// create reports an empty, reserved or non-NCName name itself but stays silent when no
		// name exists, so that case is reported here. The raw atts lookup means name="" goes to
		// create's own error instead.
		if ( create( context, atts, scope ) == null )
		{
			if ( atts.getValue( "", "name" ) == null )
			{
				context.m_parser.OnError(
						(short) 5905
					,	m_locator
					);
			}
			return null;
		}

		if ( atts.getLength() > 0 )
		{
			m_attributes = new AttributesImpl(atts);
		}

		/*
		 * <attribute
		 * 	default = string
		 * 	fixed = string
		 * 	id = ID
		 * 	name = NCName
		 * 	type = QName
		 * 	{any attributes with non-schema namespace . . .}>
		 * 	Content: (annotation?, simpleType?)
		 * </attribute>
		 */
		if ( parseValueConstraint() )
		{
			// For a top-level attribute the constraint is attached to the declaration, because
			// there is no use to hold it.
			m_attrDecl.setValueConstraint( m_constraintType, m_constraintString );
		}

		/*
		 * Make sure that we aren't trying to create an attribute in the XMLSchema-instance
		 * namespace.
		 */
		if	( context.m_targetNamespace != null
			&&	context.m_targetNamespace.equals( "http://www.w3.org/2001/XMLSchema-instance" )
			)
		{
			context.m_parser.OnError(
					(short) 5907
				,	m_locator
				);
			// A declaration aimed at the XMLSchema-instance namespace is still kept but placed in
			// no namespace.
			m_attrDecl.setTargetNamespace( null );
		}
		else
		{
			m_attrDecl.setTargetNamespace( context.m_targetNamespace );
		}

		// Global declarations are scoped to the schema root rather than to any complex type.
		m_attrDecl.setScope( context.m_root );

		return m_attrDecl;
	}

	/**
	 * Builds a local attribute use in one of two forms: a reference queued for later resolution,
	 * or a new declaration built through create. It returns null for prohibited uses and for names
	 * that create rejects.
	 */
	final XSCAttributeUse createLocal(
			XMLSchemaParsingContext	context
		,	Attributes				atts
		,	XMLSchemaComponent		scope
		) throws SAXException
	{
		String	s;
		int		i;
		int		useType = USE_NONE;
		String	namespace = null;

		m_context = context;

		m_locator = new LocatorImpl( context.m_locator );

		push( context.m_reader, this );

		// Same filtering as createGlobal, but form, ref and use are accepted here. Between name
		// and ref, whichever comes first wins and the other reports an error.
		for ( i = 0, s = null ; i < atts.getLength() ; i++ )
		{
			s = atts.getURI( i );
			if ( s == null )
				continue;
			else if ( s.equals( "http://www.w3.org/2001/XMLSchema" ) )
			{
				m_context.m_parser.OnError(
						(short) 5929
					,	new String[] {atts.getQName(i), "attribute"}
					,	m_context.m_locator
					);
			}
			else if ( s.equals( "" ) )
			{
				s = atts.getLocalName(i);

				if ( s.equals( "default" ) )
				{
					if ( m_fixed == null )
						m_default = atts.getValue(i);
					else
						m_context.m_parser.OnError(
								(short) 5898
							,	m_locator
							);
				}
				else if ( s.equals( "fixed" ) )
				{
					if ( m_default == null )
						m_fixed = atts.getValue(i);
					else
						m_context.m_parser.OnError(
								(short) 5898
							,	m_locator
							);
				}
				else if ( s.equals( "form" ) )
				{
					m_form = atts.getValue( i );
				}
				else if ( s.equals( "id" ) )
				{
					context.checkIdAttribute(
							atts.getValue(i)
						,	"attribute"
						,	XSCIDTypeDefinition.m_baseTypeInstance
						);
				}
				else if ( s.equals( "name" ) )
				{
					if ( m_ref == null )
						m_name = atts.getValue(i);
					else
						context.m_parser.OnError(
								(short) 5909
							,	m_locator
							);
				}
				else if ( s.equals( "ref" ) )
				{
					if ( m_name == null )
						m_ref = atts.getValue(i);
					else
						context.m_parser.OnError(
								(short) 5909
							,	m_locator
							);
				}
				else if ( s.equals( "type" ) )
				{
					m_type = atts.getValue(i);
				}
				else if ( s.equals( "use" ) )
				{
					m_use = atts.getValue(i);
				}
				else
				{
					m_context.m_parser.OnError(
							(short) 5929
						,	new String[] {atts.getQName(i), "attribute"}
						,	m_context.m_locator
						);
				}
			}

		} // End for

		/*
		 * <attribute
		 * 	default = string
		 * 	fixed = string
		 * 	form = (qualified | unqualified)
		 * 	id = ID
		 * 	name = NCName
		 * 	ref = QName
		 * 	type = QName
		 * 	use = (optional | prohibited | required) : optional
		 * 	{ any attributes with non-schema namespace . . . }>
		 *	Content: (annotation?, simpleType?)
		 */
		if ( m_use == null )
		{
			// With no use attribute the use stays USE_NONE. For example, use=" required " trims to
			// "required" and gives USE_REQUIRE without a default; with default="x" it reports an
			// error and falls back to USE_NONE.
			useType = USE_NONE;
		}
		else
		{
			m_use = m_use.trim();

			if ( m_use.equals( OPTIONAL_ATTRVAL ) )
			{
				useType = USE_OPTIONAL;
			}
			else if ( m_use.equals( REQUIRE_ATTRVAL ) )
			{
				/*
				 * If use="required", there must be no default value
				 */
				if ( m_default == null )
					useType = USE_REQUIRE;
				else
				{
					useType = USE_NONE;
					m_context.m_parser.OnError(
							(short) 5899
						,	m_locator
						);
				}
			}
			else if ( m_use.equals( PROHIBITED_ATTRVAL ) )
			{
				/*
				 * If use="prohibited", there must be no default value
				 */
				if ( m_default == null )
				{
					useType = USE_PROHIBITED;
					m_prohibitedExist = true;
				}
				else
				{
					useType = USE_NONE;

					m_context.m_parser.OnError(
							(short) 5899
						,	m_locator
						);
				}
			}
			else
			{
				useType = USE_NONE;

				context.m_parser.OnError(
						(short) 5915
					,	m_locator
					);
			}
		}

		// The use starts without a declaration. Its required flag is true only for USE_REQUIRE, so
		// optional, prohibited and absent use values all give false.
		m_attrUse = new XSCAttributeUse( null, useType == USE_REQUIRE );

		/*
		 * If ref attribute present
		 *  use="prohibited" is allowed. If use="prohibited" is specified the
		 * 	attribute use should not be inserted in the schema, therefore
		 * 	a value of null is returned. The 'use' attribute of a reference
		 * 	should only apply to the reference itself (and not to the declaration
		 * 	that it 'points' to).
		 *  other attributes are not allowed in reference
		 */
		if ( m_ref != null )
		{
			String[] tns;
			m_refExist = true;

			// An empty ref gets a placeholder unknown declaration with an unknown simple type, so
			// later stages always find a declaration. A prohibited use still returns null.
			if ( m_ref.length() == 0 )
			{
				context.m_parser.OnError(
						(short) 5932
					,	new String[] {"attribute", "ref"}
					,	m_locator
					);
				XSCAttributeDeclaration attrDecl =
					new XSCUnknownAttributeDeclaration( context.m_root, scope );

				attrDecl.setName( "unknownAttributeDeclaration" );
				attrDecl.setTargetNamespace( null );
				attrDecl.setTypeDefinition( new XSCUnknownSimpleTypeDefinition(context.m_root) );
				m_attrUse.setAttributeDeclaration( attrDecl );

				if ( m_prohibitedExist )
				{
					m_attrUse = null;
					return null;
				}

				return m_attrUse;
			}

			// form and type cannot accompany ref. This is reported, but the reference is still
			// processed.
			if ( m_form != null || m_type != null )
			{
				context.m_parser.OnError(
						(short) 5909
					,	m_locator
					);
			}

			// For a reference the default or fixed value is kept on the use, since the referenced
			// declaration is shared.
			if ( parseValueConstraint() )
			{
				m_attrUse.setValueConstraint(
						m_constraintType
					,	m_constraintString
					);
			}

			try
			{
				// On success m_ref is replaced by the normalised QName that the type returns.
				m_ref = XSCQNameTypeDefinition.m_baseTypeInstance.
							validateSimpleTypeXMLRepresentation( m_ref );
			}
			catch( XMLSchemaException e )
			{
				context.m_parser.OnError(
						(short) 5931
					,	new String[] {"attribute", "ref", m_ref}
					,	m_locator
					);

				context.m_parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );

				XSCAttributeDeclaration attrDecl =
					new XSCUnknownAttributeDeclaration( context.m_root, scope );

				attrDecl.setName( "unknownAttributeDeclaration" );
				attrDecl.setTargetNamespace( null );
				attrDecl.setTypeDefinition( new XSCUnknownSimpleTypeDefinition(context.m_root) );
				m_attrUse.setAttributeDeclaration( attrDecl );

				if ( m_prohibitedExist )
				{
					m_attrUse = null;
					return null;
				}

				return m_attrUse;
			}

			XMLSchemaException e = null;
			tns = null;

			try
			{
				// resolveQName yields a namespace and local name pair. A failure can either throw
				// or return null; both end in a placeholder named after the local part of m_ref.
				tns = context.resolveQName( m_ref );
			}
			catch( XMLSchemaException ex )
			{
				e = ex;
			}

			if ( tns == null )
			{
				if ( e != null )
					context.m_parser.OnError( e.getErrorCode(), m_locator );
				else
				{
					context.m_parser.OnError(
							(short) 5931
						,	new String[] {"attribute", "ref", m_ref}
						,	m_locator
						);
				}

				XSCAttributeDeclaration attrDecl =
					new XSCUnknownAttributeDeclaration( context.m_root, scope );

				attrDecl.setName( this.m_context.separateQName( m_ref )[1] );
				attrDecl.setTargetNamespace( null );
				attrDecl.setTypeDefinition( new XSCUnknownSimpleTypeDefinition(context.m_root) );
				m_attrUse.setAttributeDeclaration( attrDecl );

				if ( m_prohibitedExist )
				{
					m_attrUse = null;
					return null;
				}

				return m_attrUse;
			}

			// A prohibited reference has been fully checked, but nothing is queued or returned.
			if ( m_prohibitedExist )
			{
				m_attrUse = null;
				return null;
			}

			/*
			 * Attribute uses will be dereferenced later (UnsolvedAttrDeclRef).
			 */
			context.addUnsolved(
					new UnsolvedAttrDeclRef(
						scope, m_attrUse, tns, context.m_complex, m_locator
					)
				);

			// The use returned here still has no declaration; the queued UnsolvedAttrDeclRef
			// supplies it later.
			return m_attrUse;

		} // End if

		// Kept so an annotation child can be given the element's attributes.
		if ( atts.getLength() > 0 )
		{
			m_attributes = new AttributesImpl( atts );
		}

		// The use is passed as the declaration's scope. When create fails, only a missing name is
		// reported here, since create has already reported the other causes.
		if ( create( context, atts, m_attrUse ) == null )
		{
			if ( m_name == null )
			{
				context.m_parser.OnError(
						(short) 5906
					,	m_locator
					);
			}

			return null;
		}

		m_attrUse.setAttributeDeclaration( m_attrDecl );

		if ( atts.getLength() > 0 )
		{
			m_attributes = new AttributesImpl( atts );
		}

		// An explicit form wins after trimming; an unrecognised value reports an error and leaves
		// the namespace null. Otherwise an m_attributeFormDefault of 1 selects the target
		// namespace. For example, with no form, a default of 1 and target "urn:a", the result is
		// "urn:a".
		if ( m_form != null )
		{
			m_form = m_form.trim();

			if ( m_form.equals( "qualified" ) )
				namespace = context.m_targetNamespace;
			else if ( m_form.equals( "unqualified" ) )
				namespace = null;
			else
			{
				context.m_parser.OnError(
						(short) 5901
					,	m_locator
					);
			}
		}
		else if ( context.m_attributeFormDefault == 1 )
		{
			namespace = context.m_targetNamespace;
		}
		else
		{
			namespace = null;
		}

		/*
		 * Make sure that we aren't trying to create an attribute in the XMLSchema-instance
		 * namespace.
		 */
		if ( namespace != null && namespace.equals( "http://www.w3.org/2001/XMLSchema-instance" ) )
		{
			// Same XMLSchema-instance guard as createGlobal: the error is reported and the
			// declaration falls back to no namespace.
			context.m_parser.OnError(
					(short) 5907
				,	m_locator
				);
			namespace = null;
		}

		m_attrDecl.setTargetNamespace( namespace );

		// A local declaration is scoped to the complex type being parsed, or to nothing when there
		// is none.
		if ( context.m_complex != null )
		{
			m_attrDecl.setScope( context.m_complex );
		}
		else
		{
			m_attrDecl.setScope( null );
		}

		/*
		 * A default value is only allowed for optional uses.
		 */
		if ( m_default != null && useType != USE_OPTIONAL && useType != USE_NONE )
		{
			m_context.m_parser.OnError(
					(short) 5899
				,	m_locator
				);
			useType = USE_NONE;
		}
		else
		{
			if ( useType == USE_ERROR )
			{
				context.m_parser.OnError(
						(short) 5915
					,	m_locator
					);
				useType = USE_NONE;
			}
		}

		/*
		 * Attribute value constraint
		 */
		if ( parseValueConstraint() )
		{
			// For a local declaration the constraint is stored on the use, which is why poped
			// checks the use's copy whenever a use exists.
			m_attrUse.setValueConstraint(
					m_constraintType
				,	m_constraintString
				);
		}

		/*
		 * A prohibited attribute use is not added to the schema.
		 */
		if ( m_prohibitedExist )
		{
			// Both fields are cleared so poped returns at its first check and nothing from this
			// element reaches the schema.
			m_attrDecl = null;
			m_attrUse = null;

			return null;
		}

		return m_attrUse;
	}

	/**
	 * Validates m_name and sets the type of a fresh m_attrDecl, so callers must fill m_name and
	 * m_type first. Every rejection of the name also sets m_prohibitedExist, so the element's
	 * children are discarded. Unresolvable types become an unknown simple type rather than a
	 * failure.
	 */
	public final XMLSchemaComponent create(
			XMLSchemaParsingContext	context
		,	Attributes				atts
		,	XMLSchemaComponent		scope
		) throws SAXException
	{
		// Created before the name checks. The scope argument is a schema component for global
		// declarations and the attribute use for local ones.
		m_attrDecl = new XSCAttributeDeclaration( context.m_root, scope );

		/*
		 * Without a name no declaration can be built.
		 */
		if ( m_name == null )
		{
			// No error is reported here; each caller reports a missing name in its own terms.
			m_prohibitedExist = true;

			m_attrDecl = null;
			return null;
		}

		if ( m_name.length() == 0 )
		{
			context.m_parser.OnError(
					(short) 5932
				,	new String[] {"attribute", "name"}
				,	m_locator
				);
			m_prohibitedExist = true;

			m_attrDecl = null;
			return null;
		}

		/*
		 * Note: XMLNS is not permitted for this component
		 */
		if ( m_name.equals( XMLNS_ATTRVAL ) )
		{
			context.m_parser.OnError(
					(short) 5903
				,	m_locator
				);
			m_prohibitedExist = true;

			m_attrDecl = null;
			return null;
		}

		/*
		 * name must be an NCName
		 */
		try
		{
			// The name is replaced by the normalised value that the NCName type returns.
			m_name = XSCNCNameTypeDefinition.m_baseTypeInstance.
						validateSimpleTypeXMLRepresentation( m_name );
		}
		catch( XMLSchemaException e )
		{
			context.m_parser.OnError(
					(short) 5931
				,	new String[] {"attribute", "name", m_name}
				,	m_locator
				);

			context.m_parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );

			m_prohibitedExist = true;

			m_attrDecl = null;
			return null;
		}

		m_attrDecl.setName( m_name );

		/*
		 * type
		 */
		if ( m_type != null )
		{
			// An empty type reports an error and gets an unknown placeholder type instead of
			// failing the declaration.
			if ( m_type.length() == 0 )
			{
				context.m_parser.OnError(
						(short) 5932
					,	new String[] {"attribute", "type"}
					,	m_locator
					);
				m_attrDecl.setTypeDefinition( new XSCUnknownSimpleTypeDefinition(context.m_root) );
				return m_attrDecl;
			}

			try
			{
				m_type = XSCQNameTypeDefinition.m_baseTypeInstance.
							validateSimpleTypeXMLRepresentation( m_type );
			}
			catch( XMLSchemaException e )
			{
				context.m_parser.OnError(
						(short) 5931
					,	new String[] {"attribute", "type", m_type}
					,	m_locator
					);

				context.m_parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );

				m_attrDecl.setTypeDefinition( new XSCUnknownSimpleTypeDefinition(context.m_root) );
				return m_attrDecl;
			}
		}

		/*
		 * When there is no type, anySimpleType is used.
		 */
		if ( m_type == null )
		{
			// Without a type attribute the type is anySimpleType. m_typeExist stays false, so an
			// inline simpleType child may still replace it.
			m_attrDecl.setTypeDefinition( XSCAnySimpleType.m_baseTypeInstance );
			return m_attrDecl;
		}

		/*
		 * Resolve the type name
		 */
		String	tns[] = null;
		XMLSchemaException e = null;

		try
		{
			tns = context.resolveQName( m_type );
		}
		catch( XMLSchemaException ex )
		{
			e = ex;
		}

		// Set before checking the outcome, so even a failed resolution makes a later inline
		// simpleType an error.
		m_typeExist = true;

		if ( tns == null )
		{
			if ( e != null )
				context.m_parser.OnError( e.getErrorCode(), m_locator );
			else
			{
				context.m_parser.OnError(
						(short) 5931
					,	new String[] {"attribute", "type", m_type}
					,	m_locator
					);
			}

			m_attrDecl.setTypeDefinition( new XSCUnknownSimpleTypeDefinition(context.m_root) );
			return m_attrDecl;
		}

		/*
		 * Check whether an XML Schema or non-XML Schema type reference
		 */
		if ( tns[0] == null || !tns[0].equals( "http://www.w3.org/2001/XMLSchema" ) )
		{
			XSCDataTypeDefinition dataType;

			dataType = context.m_root.getTypeDefinitionVector( tns[0], tns[1] );
			if	(	dataType != null
				&&	dataType.isSimpleTypeDefinition()				)
			{
				m_attrDecl.setTypeDefinition(
						(XSCSimpleTypeDefinition)dataType
					);
			}
			else
			{
				context.addUnsolved(
						new UnsolvedAttrDeclTypeDef(
								m_attrDecl, tns, m_locator
							)
					);
			}

			/*
			 * Unresolved types are completed later.
			 */
			return m_attrDecl;
		}

		/*
		 * Check whether it is "anyType"
		 */
		if ( tns[1].equals( "anyType" ) )
		{
			// anyType is rejected for attributes and replaced by an unknown simple type.
			context.m_parser.OnError( (short) 5900, m_locator );
			m_attrDecl.setTypeDefinition( new XSCUnknownSimpleTypeDefinition(context.m_root) );
		}
		else
		{
			// Any other schema-namespace name is looked up among the root's types. An unknown name
			// reports an error carrying the local name and gets a placeholder.
			XSCSimpleTypeDefinition simple =
				(XSCSimpleTypeDefinition)context.m_root.getTypeDefinitionVector(
						tns[0], tns[1]
					);

			if ( simple != null )
				m_attrDecl.setTypeDefinition( simple );
			else
			{
				context.m_parser.OnError(
						(short) 6136
					,	new String[] {tns[1]}
					,	m_locator
					);
				m_attrDecl.setTypeDefinition(
						new XSCUnknownSimpleTypeDefinition( context.m_root )
					);
			}
		}

		return m_attrDecl;
	}
	/**
	 Handles the content of the attribute element. */
	public final void startElement(
			String		namespaceURI
		,	String		localName
		,	String		qName
		,	Attributes	atts
		) throws SAXException
	{
		// Children outside the XMLSchema namespace are ignored without an error.
		if ( !( namespaceURI.equals( "http://www.w3.org/2001/XMLSchema" ) ) )
			return;

		// For a rejected or prohibited declaration, the null handler consumes the whole child
		// subtree.
		if ( m_prohibitedExist )
		{
			setNullContentHandler();

			return;
		}

		// An inline type is refused for references and when a type is already set. Otherwise the
		// factory is reused after reset and builds with m_attrDecl as its scope.
		if ( localName.equals( "simpleType" ) )
		{
			if ( m_refExist )
			{
				m_context.m_parser.OnError(
						(short) 5909
					,	m_context.m_locator
					);


				setNullContentHandler();

				return;
			}

			if ( m_typeExist )
			{
				m_context.m_parser.OnError(
						(short) 5913
					,	m_context.m_locator
					);
				setNullContentHandler();

				return;
			}

			// Marks both content and type, so a second simpleType or a later annotation is
			// reported.
			m_contentExist = true;
			m_typeExist = true;

			if ( m_simpleTypeFactory == null )
				m_simpleTypeFactory = new XSCSimpleTypeDefinitionFactory();
			else
				m_simpleTypeFactory.reset();

			m_simpleTypeFactory.create( m_context, atts, m_attrDecl );
			return;
		}

		if ( localName.equals( "annotation" ) )
		{
			// An annotation must be the first child; after a simpleType or another annotation it
			// is rejected.
			if ( m_contentExist )
			{
				m_context.m_parser.OnError(
						(short) 5895
					,	new String[] {"attribute"}
					,	m_context.m_locator
					);
				setNullContentHandler();

				return;
			}

			m_contentExist = true;
			if ( m_annotationFactory == null )
				m_annotationFactory = new XSCAnnotationFactory();
			else
				m_annotationFactory.reset();

			// For a reference the annotation is still parsed, so its errors get reported, but the
			// result is not attached.
			if ( m_refExist == false )
			{
				if ( m_attributes == null )
				{
					m_attrDecl.setAnnotation(
							(XSCAnnotation)m_annotationFactory.create(
									m_context, atts, m_attrDecl, null
								)
						);
				}
				else
				{
					m_attrDecl.setAnnotation(
							(XSCAnnotation)m_annotationFactory.create(
									m_context, atts, m_attrDecl, m_attributes
								)
						);
				}
			}
			else
			{
				if ( m_attributes == null )
				{
					m_annotationFactory.create(
							m_context, atts, m_attrDecl, null
						);
				}
				else
				{
					m_annotationFactory.create(
							m_context, atts, m_attrDecl, m_attributes
						);
				}
			}

			return;
		}

		// Any other schema child is reported and its subtree is skipped.
		m_context.m_parser.OnError(
				(short) 6120
			,	new String[] {localName, "attribute"}
			,	m_context.m_locator
			);
		setNullContentHandler();

		return;
	}
	/**
	 Checks the value constraint against the type once the element is finished. */
	public final void poped() throws SAXException
	{
		XSCDataTypeDefinition type;

		// Nothing is checked when no declaration was built or it was dropped.
		if ( m_attrDecl == null )
			return;

		type = m_attrDecl.getTypeDefinition();
		// A type still queued for later resolution can be unset at this point, and then no check
		// is possible.
		if ( type == null )
			return;

		/*
		 * Check whether the type is a simple definition. If not, then this is
		 * wrong */
		if ( type.isComplexTypeDefinition() )
		{
			XSCAbstractSimpleTypeDefinition anyType;

			m_context.m_parser.OnError( (short) 5914, m_locator );
			anyType = new XSCAnySimpleType();
			anyType.setName( ( (XSCAnySimpleType)type ).getName() );
			anyType.setTargetNamespace( ( (XSCAnySimpleType)type ).getTargetNamespace() );
			m_attrDecl.setTypeDefinition( anyType );

			if ( m_attrDecl.getValueConstraintString() != null )
				m_attrDecl.setValueConstraint( 3, null );

			if ( m_attrUse.getValueConstraintString() != null )
				m_attrUse.setValueConstraint( 3, null );

			return;
		}

		/*
		 * Check the 'default' and/or 'fixed' value
		 */
		if ( m_attrUse != null )
		{
			String s = m_attrUse.getValueConstraintString();

			if ( s != null )
			{
				/*
				 * NOTATION types may not have a value constraint
				 */
				if (	((XSCSimpleTypeDefinition)type).getBuiltInType()
					==	28								)
				{
					m_context.m_parser.OnError( (short) 5902, m_locator );
					m_attrUse.setValueConstraint( 3, null );
					return;
				}

				try
				{
					// On success the stored string is replaced by the type's normalised
					// representation.
					m_attrUse.setValueConstraintString(
							((XSCSimpleTypeDefinition)type).
									validateSimpleTypeXMLRepresentation( s )
						);
				}
				catch( XMLSchemaException e )
				{
					// On failure two errors are reported and the constraint is cleared, so no
					// value is kept for it.
					m_context.m_parser.OnError(
							(short) 5916
						,	m_locator
						);
					m_context.m_parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );

					/*
					 * This constraint is thrown away resp. no interpretation takes place
					 */
					m_attrUse.setValueConstraint( 3, null );

					return;
				}
			}
		}
		else
		{
			String s = m_attrDecl.getValueConstraintString();

			if ( s != null )
			{
				/*
				 * NOTATION types may not have a value constraint
				 */
				if (	((XSCSimpleTypeDefinition)type).getBuiltInType()
					==	28								)
				{
					m_context.m_parser.OnError( (short) 5902, m_locator );
					m_attrDecl.setValueConstraint( 3, null );
					return;
				}

				try
				{
					m_attrDecl.setValueConstraintString(
							((XSCSimpleTypeDefinition)type).
									validateSimpleTypeXMLRepresentation( s )
						);
				}
				catch( XMLSchemaException e )
				{
					m_context.m_parser.OnError(
							(short) 5916
						,	m_locator
						);
					m_context.m_parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );

					/*
					 * This constraint is thrown away resp. no interpretation takes place
					 */
					m_attrDecl.setValueConstraint( 3, null );

					return;
				}
			}
		}

		return;
	}

	/**
	 * Clears per-element state so the factory can be reused. m_context, m_locator and the child
	 * factories stay, since they are replaced or reset on the next use.
	 */
	final void reset()
	{
		m_prohibitedExist = false;
		m_refExist = false;
		m_typeExist = false;
		m_attrDecl = null;
		m_attrUse = null;
		m_constraintType = 3;
		m_constraintString = null;
		m_contentExist = false;
		m_attributes = null;

		m_default = null;
		m_fixed	= null;
		m_form	= null;
		m_id	= null;
		m_name	= null;
		m_ref = null;
		m_type = null;
		m_use = null;
	}

	private final void setNullContentHandler()
	{
		// Events of the current child subtree now go to the context's null handler instead of this
		// factory.
		push( m_context.m_reader, m_context.m_nullContentHandler );
		return;
	}

	final void setError()
	{
		// Dropping the declaration makes poped skip its checks, and the rest of the element's
		// content is swallowed.
		m_attrDecl = null;

		setNullContentHandler();

		return;
	}

	/**
	 * Sets the value constraint from the default or fixed value.
	 * @return boolean true if a value constraint is present, false if not.
	 */
	private final boolean parseValueConstraint()
	{
		// default is checked before fixed, and the entry points keep at most one of the two. For
		// example, fixed="7" gives type 2 and "7", while neither gives 3 and null, so no stale
		// value leaks from an earlier call.
		if ( m_default != null )
		{
			m_constraintType = 1;
			m_constraintString = m_default;
			return true;
		}

		if ( m_fixed != null )
		{
			m_constraintType = 2;
			m_constraintString = m_fixed;
			return true;
		}

		m_constraintType = 3;
		m_constraintString = null;

		return false;
	}

} // End of class XSCAttributeDeclarationFactory
