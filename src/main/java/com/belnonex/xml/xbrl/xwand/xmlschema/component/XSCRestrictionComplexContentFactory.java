/*
 * Builds the complexContent restriction of a complex type from SAX events. create reads the
 * restriction element's own attributes, pushes this handler onto the reader and checks the base
 * QName, setting hasError on any failure. startElement then collects the annotation, one
 * model-group particle, attribute uses, prohibited attributes, attribute group references and an
 * attribute wildcard, and enforces their order through contentState. poped either installs an
 * anyType-based placeholder on error or hands everything gathered to the context as an
 * UnsolvedRestrictedComplexContent, and resetState prepares the instance for the next restriction
 * element.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * Acts both as the component factory and as the SAX content handler for the restriction element,
 * so its fields carry state from create through startElement to poped.
 */
public class XSCRestrictionComplexContentFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory
{
	// Instance Variables
	protected XSCComplexTypeDefinitionFactory m_complexFactory = null;
	/**
	 * The enclosing complex type, taken from create's parent argument; nested components are
	 * parsed with it as their parent.
	 */
	private XSCComplexTypeDefinition complexType = null;
	private XMLSchemaParsingContext parsingContext = null;
	/**
	 * Snapshot of the context locator taken in create, so base errors and the unsolved record
	 * point at the restriction element rather than at later parser positions.
	 */
	private Locator locator = null;
	/**
	 * Index 0 is compared against the schema namespace and may be null, and index 1 against a
	 * local name, so the pair is namespace URI then local name.
	 */
	private String[] resolvedBaseName = null;
	// 0: nothing yet, 1: annotation, 2: content model, 3: attribute declarations, 4: attribute wildcard
	private int contentState = 0;
	private XSCAnnotationFactory annotationFactory = null;
	/**
	 * Copy of the restriction element's own attributes, or null when it had none; it is handed to
	 * the annotation parser.
	 */
	private AttributesImpl attributesCopy = null;
	private XSCAnnotation annotation = null;
	private XSCModelGroupDefinitionFactory modelGroupDefinitionFactory = null;
	private XSCModelGroupFactory modelGroupFactory = null;
	private XSCParticle particle = null;
	private XSCAttributeDeclarationFactory attributeDeclarationFactory = null;
	/**
	 * Each new entry in these lists is inserted at index 0, so they hold attribute uses,
	 * prohibited [namespace, name] pairs and group references in reverse document order.
	 */
	private Vector attributeUses = new Vector();
	private Vector prohibitedAttributes = new Vector();
	private XSCAttributeGroupDefinitionFactory attributeGroupDefinitionFactory = null;
	private Vector attributeGroupRefs = new Vector();
	private XSCWildcardFactory wildcardFactory = null;
	private XSCWildcard attributeWildcard = null;
	/**
	 * Set when the base attribute fails; it makes startElement ignore every child and makes poped
	 * install the placeholder type.
	 */
	private boolean hasError = false;

	// Constant Variables
	protected static final String PROHIBITED_ATTRVAL = "prohibited";
	
	/**
	 * Reads the attributes of the restriction element and pushes this handler onto the reader.
	 * @param c_context the information XMLSchemaParsingContext needed when parsing
	 * @param c_attributes Attributes specified to xsd element
	 * @param c_parent the complex type definition that contains this restriction
	 * @return c_parent, or null if the "base" attribute is invalid
	 * @exception SAXException if an error is occurred when parse
	 */
	public final XMLSchemaComponent create(XMLSchemaParsingContext c_context, 
											Attributes c_attributes,
									  		XMLSchemaComponent c_parent) throws SAXException
	{
		parsingContext = c_context;
		locator = new LocatorImpl(c_context.m_locator);
		
		//
		// get attributes
		//
		push(c_context.m_reader, this);
		
		// The handler is already pushed here, even if create later returns null, so children still
		// arrive at startElement and are dropped there through hasError.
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
					// Only unprefixed base and id are accepted; an attribute from another
					// namespace, such as xml:lang, passes silently because its URI is neither the
					// schema namespace nor empty.
					if (localName.equals("base"))		
					{
						base = c_attributes.getValue(index);
					}
					else if(localName.equals("id"))
					{
						// The id value is only validated against the ID type; it is not stored.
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
			attributesCopy = new AttributesImpl(c_attributes);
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
			c_context.m_parser.OnError((short)5930, new String[]{"restriction", "base"}, locator);
			hasError = true;
			return(null);
		}

		// there has to be something in the "base" value
		if (base.length() == 0)
		{
			c_context.m_parser.OnError((short)5932, new String[]{"restriction", "base"}, locator);
			hasError = true;
			return(null);
		}
		
		// "base" has to be a valid QName
		try
		{
			// The returned string replaces base for resolution; when validation throws, two errors
			// are reported: the invalid-value one and the specific code carried by the exception.
			base = c_context.validateQNameXMLRepresentation(base);
		}catch(XMLSchemaException error)
		{
			c_context.m_parser.OnError((short)5931, new String[]{"restriction", "base", base}, locator);
			c_context.m_parser.OnError(error.getErrorCode(), error.getMessage(), locator);
			hasError = true;
			return(null);
		}
		
		// "base" has to resolve to something
		resolvedBaseName = null;
		try
		{
			resolvedBaseName = c_context.resolveQName(base);
		}catch(XMLSchemaException error)
		{
			parsingContext.m_parser.OnError(error.getErrorCode(), locator);
			hasError = true;
			return(null);
		}

		// A null result without an exception is reported with the same error code as an invalid
		// QName.
		if (resolvedBaseName == null)
		{
			c_context.m_parser.OnError((short)5931, new String[]{"restriction", "base", base}, locator);
			hasError = true;
			return(null);
		}
		// A complex-content restriction of xs:anySimpleType is rejected; index 1 is only read once
		// index 0 matched the schema namespace.
		if ((resolvedBaseName[0] != null) && (resolvedBaseName[0].equals("http://www.w3.org/2001/XMLSchema")) && 
			(resolvedBaseName[1].equals("anySimpleType")))
		{
			c_context.m_parser.OnError((short)5982, locator);
			hasError = true;
			return(null);
		}
		// Success returns the parent complex type itself, not a new component.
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
		
		// Because no child factory is started after an error, grandchildren of the restriction
		// also arrive here and are dropped the same way.
		if (hasError) return;
		
		if (localName.equals("group")) 
		{
			//
			// group
			//
			if (contentState > 1)
			{
				parsingContext.m_parser.OnError((short)5948, new String[]{"group"}, parsingContext.m_locator);
				// The null handler is pushed so the rejected element's own children are swallowed
				// instead of reaching this method.
				switchToNullHandler();						
			}
			else
			{
				contentState = 2;
				if (modelGroupDefinitionFactory == null) modelGroupDefinitionFactory = new XSCModelGroupDefinitionFactory();
				else modelGroupDefinitionFactory.reset();
				// The local group reference is built with the complex type as parent, and its
				// particle becomes the single content particle.
				particle = (XSCParticle)modelGroupDefinitionFactory.createLocal(parsingContext, attributes, complexType, 2);
			}
		}
		else if (localName.equals("all"))
		{
			//
			// all
			//
			if (contentState > 1)
			{
				parsingContext.m_parser.OnError((short)5948, new String[]{"all"}, parsingContext.m_locator);
				switchToNullHandler();						
			}
			else
			{
				contentState = 2; 
				if (modelGroupFactory == null) modelGroupFactory = new XSCModelGroupFactory();
				else modelGroupFactory.reset();
				// all, choice and sequence share one model group factory and differ only in the
				// last argument.
				particle = (XSCParticle)modelGroupFactory.create(parsingContext, attributes, complexType, 2, 1);
			}
		}
		else if (localName.equals("choice"))
		{
			//
			// choice
			//
			if (contentState > 1)
			{
				parsingContext.m_parser.OnError((short)5948, new String[]{"choice"}, parsingContext.m_locator);
				switchToNullHandler();						
			}
			else
			{
				contentState = 2;
				if (modelGroupFactory == null) modelGroupFactory = new XSCModelGroupFactory();
				else modelGroupFactory.reset();
				particle = (XSCParticle)modelGroupFactory.create(parsingContext, attributes, complexType, 2, 2);
			}
		}
		else if (localName.equals("sequence"))
		{
			//
			// sequence
			//
			if (contentState > 1)
			{
				parsingContext.m_parser.OnError((short)5948, new String[]{"sequence"}, parsingContext.m_locator);
				switchToNullHandler();						
			}
			else
			{
				contentState = 2;
				if (modelGroupFactory == null) modelGroupFactory = new XSCModelGroupFactory();
				else modelGroupFactory.reset();
				particle = (XSCParticle)modelGroupFactory.create(parsingContext, attributes, complexType, 2, 3);
			}
		}
		else if (localName.equals("attribute"))
		{
			//
			// attribute
			//
			if (contentState > 3)
			{
				parsingContext.m_parser.OnError((short)5950, parsingContext.m_locator);
				switchToNullHandler();						
			}
			else
			{
				contentState = 3;
				if(attributeDeclarationFactory == null) attributeDeclarationFactory = new XSCAttributeDeclarationFactory();
				else attributeDeclarationFactory.reset();
				
				// A use that duplicates an earlier one is dropped right away; a null result falls
				// through to the prohibited check below.
				XSCAttributeUse parsedAttributeUse = attributeDeclarationFactory.parseAttributeUse(parsingContext, attributes, complexType);
				if (parsingContext.isMultiDefineAttrDecl(attributeUses, parsedAttributeUse)) 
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
						if (use.equals(PROHIBITED_ATTRVAL))
						{
							String name = attributes.getValue("", "name");
							String ref = attributes.getValue("", "ref");
							String form = attributes.getValue("", "form");
							String[] prohibit = new String[2];
							if (form == null)
							{
								// Without a form attribute, attributeFormDefault decides: equal to
								// 1 gives the target namespace, anything else gives no namespace.
								prohibit[0] = (parsingContext.m_attributeFormDefault == 1)?parsingContext.m_targetNamespace:null;
							}
							else if (form.trim().equals("qualified"))
							{
								// Only this test trims the form, so " qualified " is accepted here
								// while " unqualified " goes to the error branch.
								prohibit[0] = parsingContext.m_targetNamespace;
							}
							else if (form.equals("unqualified"))
							{
								prohibit[0] = null;
							}
							else
							{
								// After the error, the entry is still recorded below with a null
								// namespace.
								parsingContext.m_parser.OnError((short)5901, parsingContext.m_locator);
							}
							// name takes precedence over ref, and a ref is stored as its raw QName
							// string; with neither attribute, nothing is recorded.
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
			// attribute group
			//
			if (contentState > 3)
			{
				parsingContext.m_parser.OnError((short)5950, parsingContext.m_locator);
				switchToNullHandler();						
			}
			else
			{
				contentState = 3;
				if(attributeGroupDefinitionFactory == null) attributeGroupDefinitionFactory = new XSCAttributeGroupDefinitionFactory();
				else attributeGroupDefinitionFactory.reset();
				
				// Only a non-null reference from getRefString is kept.
				String[] newAttributeGroupRef = attributeGroupDefinitionFactory.getRefString(parsingContext, attributes);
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
			if (contentState == 4)
			{
				parsingContext.m_parser.OnError((short)5948, new String[]{"anyAttribute"}, parsingContext.m_locator);
				switchToNullHandler();						
			}
			else
			{
				contentState = 4;
				if(wildcardFactory == null) wildcardFactory = new XSCWildcardFactory();
				else wildcardFactory.reset();
				attributeWildcard = (XSCWildcard)wildcardFactory.createAnyAttr(parsingContext, attributes, complexType);
			}
		}
		else if (localName.equals("annotation"))
		{
			//
			// annotation
			//
			if (contentState != 0)
			{
				parsingContext.m_parser.OnError((short)5895, new String[]{"restriction"}, parsingContext.m_locator);
				switchToNullHandler();						
			}
			else
			{
				contentState = 1;
				if(annotationFactory == null) annotationFactory = new XSCAnnotationFactory();
				else annotationFactory.resetBuffers();
				
				// The restriction's own attributes are passed along when it had any.
				if(attributesCopy == null)
				{
					annotation = (XSCAnnotation)annotationFactory.parseAnnotation(parsingContext, attributes, complexType, null);
				}
				else
				{
					annotation = (XSCAnnotation)annotationFactory.parseAnnotation(parsingContext, attributes, complexType, attributesCopy);
				}
			}
		}
		else
		{
			// Any other schema-namespace element is an error.
			parsingContext.m_parser.OnError((short)6120, new String[]{localName, "restriction"}, parsingContext.m_locator);
			switchToNullHandler();						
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
		// On error no unsolved record is registered; the definition is patched according to where
		// the complex type sits.
		if (hasError)
		{
			XMLSchemaComponent parent = complexType.getParent();
			// A top-level type gets anyType as its base, and its content is reset through
			// setContent(1, null).
			if (parent instanceof XSCSchema)
			{
				complexType.setBaseTypeDefinition(new AnyTypeDefinition(parsingContext.namespaceNameList));
				complexType.setContent(1, null);
			}
			else if (parent instanceof XSCElementDeclaration)
			{
				// For a local type, the element's type is replaced by an AnyTypeDefinition that
				// carries the complex type's name and namespace.
				AnyTypeDefinition simple = new AnyTypeDefinition(parsingContext.namespaceNameList);
				simple.setName(complexType.getName());
				simple.setTargetNamespace(complexType.getTargetNamespace());
				((XSCElementDeclaration)parent).setTypeDefinition(simple);
			}
			else
			{
				// Any other parent reports an error and only resets the content.
				parsingContext.m_parser.OnError((short)5893, new String[]{""}, parsingContext.m_locator);
				complexType.setContent(1, null);
			}
			return;
		}

		// Records whether the parser is in redefine state at this moment and whether this content
		// belongs to a redefine; both flags travel with the unsolved record.
		boolean isParseCompleted = ((parsingContext.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE) ? true : false);
		boolean isRedefineContentModel = (parsingContext.m_isRedefineContent)? true : false;
		// The lists and particle are passed as they are; resetState replaces the lists with new
		// Vectors rather than clearing these ones.
		parsingContext.addUnsolved(new UnsolvedRestrictedComplexContent(complexType, resolvedBaseName, particle, attributeUses, attributeGroupRefs, prohibitedAttributes, attributeWildcard, annotation, isParseCompleted, isRedefineContentModel, locator));
	}

	/**
	 * Clear instance variables, so they can be used again.
	 *
	 */
	final void resetState()
	{
		// The child factories, parsingContext, locator and resolvedBaseName are kept, because the
		// next create overwrites them before they are read.
		complexType = null;
		contentState = 0;
		attributesCopy = null;
		annotation = null;
		particle = null;
		// New Vectors are allocated, so lists handed to an earlier unsolved record are not emptied
		// by this call.
		attributeUses = new Vector();
		prohibitedAttributes = new Vector();
		attributeGroupRefs = new Vector();
		attributeWildcard = null;
		hasError = false;
	}
	
	/**
	 * Pushes the null content handler onto parsingContext.m_reader.
	 * 
	 */
	private final void switchToNullHandler()
	{
		push(parsingContext.m_reader, parsingContext.m_nullContentHandler);
	}
}
