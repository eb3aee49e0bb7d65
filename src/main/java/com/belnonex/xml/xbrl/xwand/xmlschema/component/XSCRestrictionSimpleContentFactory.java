/*
 * Builds the simpleContent restriction of a complex type from SAX events and reuses the restricted
 * simple type factory it extends for shared state. create reads the restriction element's
 * attributes, pushes this handler, and validates and resolves base, which may not be
 * xs:anySimpleType or xs:anyType. startElement collects an optional annotation, an optional
 * anonymous simpleType, attribute uses, prohibited attributes, attribute group references and an
 * attribute wildcard, and passes every other schema element to the superclass. poped installs an
 * anyType placeholder on error, or else registers an UnsolvedRestrictedSimpleContent that combines
 * these items with the inherited facet, pattern and enumeration data.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * Fields prefixed m_ are inherited; here m_contentExist orders the children as 0 nothing, 1
 * annotation, 2 simpleType, 4 attributes and 5 anyAttribute, and this class never sets 3.
 */
public class XSCRestrictionSimpleContentFactory extends XSCRestrictedSimpleTypeDefinitionFactory
{
	// Instance Variables
	private XSCComplexTypeDefinition complexType = null;
	private XSCAttributeDeclarationFactory attributeDeclarationFactory = null;
	/**
	 * As in the complex content factory, each entry is inserted at index 0, so these lists hold
	 * reverse document order.
	 */
	private Vector attributeUses = new Vector();
	private Vector prohibitedAttributes = new Vector();
	private XSCAttributeGroupDefinitionFactory attributeGroupDefinitionFactory = null;
	private Vector attributeGroupRefs = new Vector();
	private XSCWildcardFactory wildcardFactory = null;
	private XSCWildcard attributeWildcard = null;

	/**
	 * Reads the attributes of the restriction element and pushes this handler onto the reader.
	 * @param c_context the information XMLSchemaParsingContext needed when parsing
	 * @param c_attributes Attributes specified to xsd element
	 * @param c_parent the complex type definition that contains this restriction
	 * @return c_parent, or null if the "base" attribute is invalid
	 * @exception SAXException if an error is occurred when parse
	 */
	public final XMLSchemaComponent create(XMLSchemaParsingContext c_context, Attributes c_attributes, XMLSchemaComponent c_parent) throws SAXException
	{
		// Context and parent go into inherited fields, which the superclass handling and the
		// annotation parser read.
		m_context = c_context;
		m_parent = c_parent;
		// Snapshot of the locator, so base errors and the unsolved record point at the restriction
		// element.
		m_locator = new LocatorImpl(c_context.m_locator);

		//
		// get attributes
		//
		push(c_context.m_reader, this);
		// The handler is already pushed, so even when create returns null the children still reach
		// startElement, where m_isError drops them.
		int numofatt = c_attributes.getLength(); 
		String base = null;
		for (int index = 0; index < numofatt; index++)
		{
			String nsURI = c_attributes.getURI(index);
			// Attributes whose URI is null are skipped without any check.
			if(nsURI != null)
			{
				if(nsURI.equals("http://www.w3.org/2001/XMLSchema"))
				{
					// Attribute from schema namespace is not allowed
					c_context.m_parser.OnError((short)5929, new String[]{c_attributes.getQName(index), "restriction"}, c_context.m_locator);
				}
				else if(nsURI.equals(""))
				{
					// attribute without a namespace
					String localName = c_attributes.getLocalName(index);
					if (localName.equals("base"))		
					{
						base = c_attributes.getValue(index);
					}
					else if(localName.equals("id"))
					{
						c_context.checkIdAttribute(c_attributes.getValue(index), "restriction", c_context.namespaceNameList.idTypeInstance);
					}
					else
					{
						//
						// anything else is an error
						//
						c_context.m_parser.OnError((short)5929, new String[]{c_attributes.getQName(index), "restriction"}, c_context.m_locator);
					}
				}
			}
		}
		
		//
		// save original attributes in case we need to use them
		//
		if(c_attributes.getLength() > 0)
		{
			// Kept in the inherited m_attributes and later given to the annotation parser.
			m_attributes = new AttributesImpl(c_attributes);
		}
		
		// c_parent must be an XSCComplexTypeDefinition, otherwise this cast throws
		// ClassCastException.
		complexType = (XSCComplexTypeDefinition)c_parent;
		
		//
		// process "base" attribute
		//
		// The "base" attribute is required
		if (base == null)
		{
			c_context.m_parser.OnError((short)5930, new String[]{"restriction", "base"}, m_locator);
			m_isError = true;
			return(null);
		}

		// there has to be something in the "base" value
		if (base.length() == 0)
		{
			c_context.m_parser.OnError((short)5932, new String[]{"restriction", "base"}, m_locator);
			m_isError = true;
			return(null);
		}
		
		// "base" has to be a valid QName
		try
		{
			// When validation throws, both the invalid-value error and the exception's own code
			// are reported.
			base = c_context.validateQNameXMLRepresentation(base);
		}catch(XMLSchemaException error)
		{
			c_context.m_parser.OnError((short)5931, new String[]{"restriction", "base", base}, m_locator);
			c_context.m_parser.OnError(error.getErrorCode(), error.getMessage(), m_locator);
			m_isError = true;
			return(null);
		}

		// Set once base is a valid QName and before resolution, so it stays true even when
		// resolution fails below.
		m_baseExist = true;
		// "base" has to resolve to something
		try
		{
			m_resolvedBaseName = c_context.resolveQName(base);
		}catch(XMLSchemaException error)
		{
			m_context.m_parser.OnError(error.getErrorCode(), m_locator);
			m_isError = true;
			return(null);
		}
		// A null result without an exception is reported like an invalid QName.
		if (m_resolvedBaseName == null)
		{
			c_context.m_parser.OnError((short)5931, new String[]{"restriction", "base", base}, m_locator);
			m_isError = true;
			return(null);
		}
		else if (m_resolvedBaseName[0] != null && m_resolvedBaseName[0].equals("http://www.w3.org/2001/XMLSchema"))
		{
			if(m_resolvedBaseName[1].equals("anySimpleType"))
			{
				c_context.m_parser.OnError((short)5982, m_locator);
				m_isError = true;
				return(null);
			}
			if(m_resolvedBaseName[1].equals("anyType"))
			{
				c_context.m_parser.OnError((short)5984, m_locator);
				m_isError = true;
				return(null);
			}
		}
		// Success returns the parent complex type itself.
		return complexType;
	}
	
	/**
	 * Implementation of org.xml.sax.ContentHandler.
	 * 
	 * @exception org.xml.sax.SAXException
	 */
	public final void startElement(final String namespaceURI, final String localName, final String qName, final Attributes attributes) throws SAXException
	{
		// skip non-schema elements
		if (!namespaceURI.equals("http://www.w3.org/2001/XMLSchema")) return;
		
		// After a base error, all children and grandchildren are dropped here.
		if(m_isError) return;
		
		if (localName.equals("simpleType"))
		{
			//
			// simpleType
			//
			if (m_simpleExist)
			{
				m_context.m_parser.OnError((short)6133, m_context.m_locator);
				setNullContentHandler();
			}
			else
			{
				m_simpleExist = true;
				// A simpleType is allowed only at state 0 or 1; after an attribute, which sets
				// state 4, it is rejected.
				if (m_contentExist > 1)
				{
					m_context.m_parser.OnError((short)6132, m_context.m_locator);
					setNullContentHandler();
				}
				else
				{
					m_contentExist = 2;
					if(m_simpleFactory == null) m_simpleFactory = new XSCSimpleTypeDefinitionFactory();
					else m_simpleFactory.reset();
					// The anonymous type is created with a null parent, and poped reads its
					// outcome from m_simpleFactory.m_simple or m_unsolved.
					m_simpleFactory.create(m_context, attributes, null);
				}
			}
		}
		else if (localName.equals("attribute"))
		{
			//
			// attribute
			//
			if (m_contentExist > 4)
			{
				m_context.m_parser.OnError((short)5950, m_context.m_locator);
				setNullContentHandler();
			}
			else
			{
				m_contentExist = 4;
				if(attributeDeclarationFactory == null) attributeDeclarationFactory = new XSCAttributeDeclarationFactory();
				else attributeDeclarationFactory.reset();
				
				// A duplicate of an earlier use is dropped; a null result falls through to the
				// prohibited check.
				XSCAttributeUse parsedAttributeUse = attributeDeclarationFactory.parseAttributeUse(m_context, attributes, complexType);
				if (m_context.isMultiDefineAttrDecl(attributeUses, parsedAttributeUse)) 
				{
					return;
				}
				if(parsedAttributeUse != null)
				{
					attributeUses.insertElementAt(parsedAttributeUse, 0);
				}
				else
				{
					// save prohibited 
					String use = attributes.getValue("", "use");
					if (use != null)
					{
						if (use.equals(XSCRestrictionComplexContentFactory.PROHIBITED_ATTRVAL))
						{
							String name = attributes.getValue("", "name");
							String ref = attributes.getValue("", "ref");
							String form = attributes.getValue("", "form");
							String[] prohibit = new String[2];
							if (form == null)
							{
								// Without a form attribute, attributeFormDefault equal to 1 gives
								// the target namespace, and anything else gives no namespace.
								prohibit[0] = (m_context.m_attributeFormDefault == 1)?m_context.m_targetNamespace:null;
							}
							else if (form.trim().equals("qualified"))
							{
								// Only this test trims the form, so " unqualified " with spaces
								// goes to the error branch.
								prohibit[0] = m_context.m_targetNamespace;
							}
							else if (form.equals("unqualified"))
							{
								prohibit[0] = null;
							}
							else
							{
								// After the error, the entry is still recorded with a null
								// namespace.
								m_context.m_parser.OnError((short)5901, m_context.m_locator);
							}
							// name takes precedence over ref, and a ref is stored as its raw
							// QName; with neither, nothing is recorded.
							if(name != null)
							{
								prohibit[1] = name;
								prohibitedAttributes.insertElementAt(prohibit, 0);				
							}
 							else if(ref != null)
							{
								prohibit[1] = ref;
								prohibitedAttributes.insertElementAt(prohibit, 0);				
							}
						}
					}
				}
			}
		}
		else if (localName.equals("attributeGroup"))
		{
			//
			// attributeGroup
			//
			if (m_contentExist > 4)
			{
				m_context.m_parser.OnError((short)5950, m_context.m_locator);
				setNullContentHandler();
			}
			else
			{
				m_contentExist = 4;
				if(attributeGroupDefinitionFactory == null) attributeGroupDefinitionFactory = new XSCAttributeGroupDefinitionFactory();
				else attributeGroupDefinitionFactory.reset();
				
				// Only a non-null reference from getRefString is kept.
				String[] newAttributeGroupRef = attributeGroupDefinitionFactory.getRefString(m_context, attributes);
				if(newAttributeGroupRef != null)
				{
					attributeGroupRefs.insertElementAt(newAttributeGroupRef, 0);				
				}
			}
		}
		else if (localName.equals("anyAttribute"))
		{
			//
			// anyAttribute
			//
			if (m_contentExist == 5)
			{
				m_context.m_parser.OnError((short)5948, new String[]{"anyAttribute"}, m_context.m_locator);
				setNullContentHandler();
			}
			else
			{
				m_contentExist = 5;
				if(wildcardFactory == null) wildcardFactory = new XSCWildcardFactory();
				else wildcardFactory.reset();
				attributeWildcard = (XSCWildcard)wildcardFactory.createAnyAttr(m_context, attributes, complexType);
			}
		}
		else if (localName.equals("annotation"))
		{
			//
			// annotation
			//
			if (m_contentExist != 0)
			{
				m_context.m_parser.OnError((short)5895, new String[]{"restriction"}, m_context.m_locator);
				setNullContentHandler();
			}
			else
			{
				m_contentExist = 1;
				if(m_annotationFactory == null) m_annotationFactory = new XSCAnnotationFactory();
				else m_annotationFactory.resetBuffers();
				
				if(m_attributes == null)
				{
					m_annotation = (XSCAnnotation)m_annotationFactory.parseAnnotation(m_context, attributes, m_parent, null);
				}
				else
				{
					m_annotation = (XSCAnnotation)m_annotationFactory.parseAnnotation(m_context, attributes, m_parent, m_attributes);
				}
			}
		}
		else 
		{
			// Every other schema-namespace element is delegated to the superclass handler.
			super.startElement(namespaceURI, localName, qName, attributes);
		}
		return;
	}

	/**
	 * Invoked when this contenthandler is poped from the stack
	 * 
	 * @exception org.xml.sax.SAXException
	 */
	public final void poped() throws SAXException
	{
		// On error, no unsolved record is registered; the type is patched by parent kind: a
		// top-level type gets anyType as base, and an element gets an AnyTypeDefinition with the
		// type's name and namespace.
		if (m_isError)
		{
			XMLSchemaComponent parent = complexType.getParent();
			if (parent instanceof XSCSchema)
			{
				complexType.setBaseTypeDefinition(new AnyTypeDefinition(m_context.namespaceNameList));
				complexType.setContent(1, null);
			}
			else if (parent instanceof XSCElementDeclaration)
			{
				AnyTypeDefinition simple = new AnyTypeDefinition(m_context.namespaceNameList);
				simple.setName(complexType.getName());
				simple.setTargetNamespace(complexType.getTargetNamespace());
				((XSCElementDeclaration)parent).setTypeDefinition(simple);
			}
			else
			{
				m_context.m_parser.OnError((short)5893, new String[]{""}, m_context.m_locator);
				complexType.setContent(1, null);
			}
			return;
		}

		// Redefine state and redefine-content flags are captured now and travel with the record.
		boolean isParseCompleted = ((m_context.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE) ? true : false);
		boolean isRedefineContentModel = (m_context.m_isRedefineContent)? true : false;
		UnsolvedRestrictedSimpleContent unsolved = null;
		// Without a nested simpleType, the record is built with a null nested unsolved.
		if (!m_simpleExist)
		{
			unsolved = new UnsolvedRestrictedSimpleContent(complexType, m_resolvedBaseName, attributeUses, attributeGroupRefs, prohibitedAttributes, attributeWildcard, m_annotation, m_fixed, m_facets, m_locates, m_facetAnnotation, m_patterns, m_patternLocates, m_patternAnnotation, m_enums, m_enumLocates, m_enumAnnotation, m_simpleExist, null, isParseCompleted, isRedefineContentModel, m_locator);
		}
		else if(m_simpleFactory.m_simple != null)
		{
			// A nested type that was already built becomes the content model at once and is also
			// recorded.
			complexType.setContentModel(m_simpleFactory.m_simple);
			unsolved = new UnsolvedRestrictedSimpleContent(complexType, m_resolvedBaseName, attributeUses, attributeGroupRefs, prohibitedAttributes, attributeWildcard, m_annotation, m_fixed, m_facets, m_locates, m_facetAnnotation, m_patterns, m_patternLocates, m_patternAnnotation, m_enums, m_enumLocates, m_enumAnnotation, m_simpleExist, null, isParseCompleted, isRedefineContentModel, m_locator);
		}
		else if(m_simpleFactory.m_unsolved == null)
		{
			// If the nested factory produced neither a type nor an unsolved record, anySimpleType
			// becomes the content model and no record is registered.
			complexType.setContentModel(m_context.namespaceNameList.anySimpleTypeInstance);
			return;
		}
		else
		{
			// A nested type that is still unresolved is passed as the nested unsolved argument.
			unsolved = new UnsolvedRestrictedSimpleContent(complexType, m_resolvedBaseName, attributeUses, attributeGroupRefs, prohibitedAttributes, attributeWildcard, m_annotation, m_fixed, m_facets, m_locates, m_facetAnnotation, m_patterns, m_patternLocates, m_patternAnnotation, m_enums, m_enumLocates, m_enumAnnotation, m_simpleExist, m_simpleFactory.m_unsolved, isParseCompleted, isRedefineContentModel, m_locator);
		}
			
		// Id values and non-schema-namespace attributes for facets, patterns and enumerations are
		// attached, with null as the first argument in both calls.
		unsolved.setIdInfo(null, m_idValues, m_ptrnIdValues, m_enumIdValues);
		unsolved.setNonSchemaInfo(null, (Attributes[])m_nonSchemaNsAttributes, m_ptrnNonSchemaNsAttributes, m_enumNonSchemaNsAttributes);
		m_context.addUnsolved(unsolved);
	}
	
	/**
	 * Clear instance variables, so they can be used again.
	 *
	 */
	protected final void reset()
	{
		// The superclass state is cleared first; the child factories are kept, and the lists are
		// replaced with new Vectors rather than cleared.
		super.reset();
		complexType = null;
		attributeUses = new Vector();
		attributeGroupRefs = new Vector();
		attributeWildcard = null;
		// m_annotation is inherited but is cleared here as well.
		m_annotation = null;
		prohibitedAttributes = new Vector();
	}
		
}
