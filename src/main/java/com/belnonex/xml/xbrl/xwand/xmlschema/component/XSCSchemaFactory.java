/*
 * Builds an XSCSchema from the SAX events of one schema root element, then completes it once the
 * element ends. create checks the root's attributes, writes the schema-wide defaults into the
 * shared XMLSchemaParsingContext and pushes this handler on the reader. startElement then passes
 * each top-level child to a factory for its kind, or to the include, redefine or import factories,
 * and pushes a null handler over content that must be skipped. When the handler is popped, poped
 * merges the related schemas, registers the schema in its pool, drains the context's queues of
 * unresolved references and checks redefinitions and restrictions with a set of mutually recursive
 * particle comparisons. It then compiles the schema tree and checks base type chains for cycles.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.XMLSchemaPool;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * <P>A factory class for the XSCSchema class. The class extends
 * <CODE>StackableContentHandlerImpl</CODE> since additional handlers for include, redefine, and import
 * elements have to be pushed onto the reader while parsing the schema element.</P>
 * 
 * <P>This factory class creates an XSCSchema object and populates it from the SAX events it receives.</P>
 * 
 * @see XSCSchema
 * @see com.belnonex.xml.xbrl.xwand.esax.StackableContentHandler
 * @see com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl
 * @see org.xml.sax.ContentHandler
 */

public class XSCSchemaFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory
{
	/**
	 * Used by poped as the pool key in place of the schema's own system id when the target
	 * namespace equals the fixed URN tested there. That schema is then registered under this one
	 * location whatever resource it was read from.
	 */
	protected static final String W3C_2001_SCHEMA_FOR_SCHEMA_LOCATION = "http://www.w3.org/2001/XMLSchema.xsd";
	
	/**
	 * States of m_contentExist, ordered so that a test of "greater than CONTENT_SCHEMA" means a
	 * component has already been seen. Include, redefine and import keep the state at
	 * CONTENT_SCHEMA, so any number of them may come first. Once a component moves it to
	 * CONTENT_COMPONENT, each later include, redefine or import is rejected.
	 */
	protected static final int	CONTENT_NOT_SPECIFIED = 0;
	protected static final int	CONTENT_SCHEMA = 1;
	protected static final int	CONTENT_COMPONENT = 2;

	protected XSCSchema	m_parent;
	/**
	 * Schema under construction. It is null until create runs and again after reset, and
	 * startElement and poped then return at once, so events before create do nothing.
	 */
	protected XSCSchema	m_schema = null;
	/**
	 * Context passed to create. Every check and callback reads and writes the shared parse state
	 * through it: defaults, unsolved queues, parser, locator and reader. It has to be set before
	 * any other method does real work.
	 */
	protected XMLSchemaParsingContext m_context;

	protected String	m_elemName;
	protected String m_idValue = null;	
	/**
	 * Attributes from namespaces other than the XML Schema namespace and the empty one, created
	 * lazily by checkAttributes and handed to the schema as one set. It stays null when the root
	 * has none.
	 */
	protected AttributesImpl m_nonSchemaNsAttributes = null;	
	/**
	 * Tracks whether include, redefine or import children or components have appeared so far.
	 * startElement uses it to enforce that include, redefine and import come before any component.
	 */
	protected int		m_contentExist = CONTENT_NOT_SPECIFIED;
	
	/**
	 * Child factories are created on the first child of their kind and reset for each later one,
	 * so this handler keeps at most one instance per kind across the whole schema, and across
	 * schemas after reset.
	 */
	protected XSCAnnotationFactory			m_annotationFactory = null;
	/**
	 * Copy of the root element's attributes, made only when there is at least one. startElement
	 * passes it to the annotation factory, or null when the root had no attributes.
	 */
	protected AttributesImpl			m_attributes = null;
	protected XSCAttributeDeclarationFactory	m_attributeFactory = null;
	protected XSCAttributeGroupDefinitionFactory	m_attributeGroupFactory = null;
	protected XSCComplexTypeDefinitionFactory	m_complexTypeFactory = null;
	protected XSCElementDeclarationFactory		m_elementFactory = null;
	protected XSCModelGroupDefinitionFactory	m_modelGroupDefFactory = null;
	protected XSCNotationDeclarationFactory		m_notationFactory = null;
	protected XSCSimpleTypeDefinitionFactory	m_simpleTypeFactory = null;
	protected XMLSchemaParser			m_parser = null;
	protected XSCIncludeSchemaFactory		m_includeFactory = null;
	protected XSCRedefineSchemaFactory		m_redefineFactory = null;
	protected XSCImportSchemaFactory		m_importFactory = null;

	/**
	 * Raw attribute values captured by checkAttributes. create validates them only after the whole
	 * attribute list has been read, so the order of attributes on the element does not matter.
	 */
	protected String	m_attrDefault = null;
	protected String	m_blockDefault = null;
	protected String	m_elemDefault = null;
	protected String	m_finalDefault = null;
	/**
	 * Index of the target namespace in m_namespaceNames. Zero means the attribute was absent or
	 * empty, and create then leaves the target namespace unset on both the context and the schema.
	 */
	protected int	m_namespace = 0;
	protected String	m_version = null;
	/**
	 * Namespace list supplied at construction. It is used to intern the target namespace and is
	 * passed on to the include, redefine and import factories so that all of them index namespaces
	 * the same way.
	 */
	protected final NamespaceNameList	m_namespaceNames;

	/**
	 * Only records the element name and the shared namespace list. All per-schema state is filled
	 * in by create and cleared by reset, so one instance can build several schemas in turn.
	 */
	public XSCSchemaFactory (final NamespaceNameList namespaceNames)
	{
		m_elemName = "schema";
		m_namespaceNames = namespaceNames;
	}


	/**
	 * A public method to create an XSCSchema object from the "schema" element reported by the SAX parser
	 * 
	 * @param context XMLSchemaParsingContext
	 * @param atts Attributes
	 * @param parent Parent XMLSchemaComponent object
	 * @return XSCSchema object
	 * @exception SAXException
	 * @see com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaComponent
	 * @see com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSchema
	 */	
	public XMLSchemaComponent create(final XMLSchemaParsingContext context, final Attributes atts, final XMLSchemaComponent parent) throws SAXException
	{
		// Stored first because checkAttributes and the check helpers below read m_context rather
		// than a parameter.
		m_context = context;
		// From here on, child start events of the schema element reach startElement, and poped
		// runs when this handler is taken off the reader.
		push(context.m_reader, this);
		
		// The schema is its own owner, and its system id comes from the resource URI the parser is
		// reading. poped later uses that system id as the pool key.
		m_schema = new XSCSchema(context.namespaceNameList);
		m_schema.setSchemaPool(context.m_schemaPool);
		m_schema.setOwner(m_schema, null);
		m_schema.setSystemId(m_context.m_parser.m_schemaResourceURI);
		// Has to run before the checks below, because it fills m_attrDefault, m_blockDefault,
		// m_elemDefault, m_finalDefault, m_version and m_namespace, and it already sets the id and
		// the foreign attributes on m_schema.
		checkAttributes(atts, "schema", context);	
		// An AttributesImpl copy is kept because SAX may reuse the Attributes object once this
		// call returns, while annotation children are parsed later.
		if(atts.getLength() > 0)
			m_attributes = new AttributesImpl(atts);

		// The context and the schema both receive the string stored under the interned index, so
		// later lookups compare the same normalised value.
		if(m_namespace != 0) {
			context.m_targetNamespace = (String)m_namespaceNames.get(m_namespace);
			m_schema.setTargetNamespace((String)m_namespaceNames.get(m_namespace));
		}

		// Each default is validated only when the attribute was present. The results go into
		// fields of the context, not of the schema, so they apply to every component parsed under
		// this context.
		if(m_attrDefault != null)
			checkAttributeFormDefaultAttribute(m_attrDefault);
		if(m_blockDefault != null)
			checkBlockDefaultAttribute(m_blockDefault);		
		if(m_elemDefault != null)
			checkElementFormDefaultAttribute(m_elemDefault);
		if(m_finalDefault != null)
			checkFinalDefaultAttribute(m_finalDefault);
		if(m_version != null)
			checkVersionAttribute(m_version);

		// xml:lang is looked up by namespace URI. checkAttributes has already filed it among the
		// foreign attributes because its namespace is neither the schema namespace nor empty, so
		// here it is only validated.
		String xmllang = atts.getValue("http://www.w3.org/XML/1998/namespace", "lang");
		if (xmllang != null) 
			checkLangAttribute(xmllang, atts);
			
		// Makes this schema the root that resolveUnsolvedComponents resolves against in poped.
		m_context.m_root = m_schema;
		return m_schema;
	}


	/**
	 * A protected method to check/process attributes for the "schema" element
	 * 
	 * @param atts Attributes
	 * @param elemName name of the element
	 * @param context XMLSchemaParsingContext
	 * @exception SAXException
	 */	
	protected final void checkAttributes (final Attributes atts, final String elemName, final XMLSchemaParsingContext context) throws SAXException
	{
		// Each attribute goes into one of three groups by namespace URI: the XML Schema namespace
		// (always reported), the empty namespace (known names captured, others reported) and any
		// other namespace (collected as foreign attributes).
		int len = atts.getLength();
		
		for (int i = 0; i < len; i++) {
			String uri = atts.getURI(i);
			// A null URI is skipped outright, so such an attribute is neither captured nor
			// reported.
			if(uri == null) continue;
			// attributes in the XML Schema namespace are not allowed
			if(uri.equals("http://www.w3.org/2001/XMLSchema")) {
				// The error is reported and the loop goes on, so one bad attribute does not stop
				// the others from being read.
				m_context.m_parser.OnError((short) 5929, new String[] {atts.getQName(i), elemName}, m_context.m_locator);
			} else if (uri.equals("")) {
				// Unqualified attributes are matched by local name only. Any local name not listed
				// below falls through to the last branch and reports the same error as a
				// schema-namespace attribute.
				String localName = atts.getLocalName(i);
				if (localName.equals("attributeFormDefault")) {
					m_attrDefault = atts.getValue(i);
				} else if (localName.equals("blockDefault")) {
					m_blockDefault = atts.getValue(i);
				} else if (localName.equals("elementFormDefault")) {
					m_elemDefault = atts.getValue(i);				
				} else if (localName.equals("finalDefault")) {
					m_finalDefault = atts.getValue(i);
				} else if (localName.equals("id")) {
					// The context checks the id value and returns what it accepts. That result,
					// not the raw value, is set on the schema after the loop.
					m_idValue = m_context.checkIdAttribute(atts.getValue(i), elemName, m_context.namespaceNameList.idTypeInstance);
				} else if (localName.equals("targetNamespace")) {
					final String value = atts.getValue(i);
					// A null value leaves m_namespace as it was. An empty value is an error while
					// the parser is in PARSE_STATE_SCHEMA and only a warning otherwise, and in
					// both cases m_namespace is reset to zero, so no target namespace is set.
					if(value==null) continue;
					if(value.length()==0) {
						if(context.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_SCHEMA) {
							context.m_parser.OnError((short) 5932, new String[] {"schema", "targetNamespace"}, context.m_locator);
						} else {
							context.m_parser.OnWarning((short) 4498, new String[] {"schema", "targetNamespace"}, context.m_locator);
						}
						m_namespace = 0;
					} else {
						// The value is normalised with applyWhiteSpaceFacet in mode 4 before
						// interning, so two spellings that differ only in surrounding whitespace
						// map to the same index.
						final String ns = BaseSimpleTypeDefinition.applyWhiteSpaceFacet(atts.getValue(i), 4);
						m_namespace = m_namespaceNames.intern(ns);
					}
				} else if (localName.equals("version")) {
					m_version = atts.getValue(i);
				} else  {
					m_context.m_parser.OnError((short) 5929, new String[] {atts.getQName(i), elemName}, m_context.m_locator);
				}
				continue;
			} else {
				// Foreign attributes are kept in document order with their URI, local name,
				// qualified name, type and value.
				if (m_nonSchemaNsAttributes ==null)
					m_nonSchemaNsAttributes = new AttributesImpl();
				m_nonSchemaNsAttributes.addAttribute(uri, atts.getLocalName(i), atts.getQName(i), atts.getType(i), atts.getValue(i));	
			}
		}

		// Applied after the loop, so an id found anywhere in the attribute list reaches the schema
		// once.
		if(m_idValue != null)
			m_schema.setId(m_idValue);
		
		if (m_nonSchemaNsAttributes != null)
			m_schema.setNonSchemaNsAttributes(m_nonSchemaNsAttributes);
	}

	/**
	 * A protected method to process "attributeFormDefault" attribute
	 * 
	 * @param value String
	 * @exception SAXException
	 */	
	protected final void checkAttributeFormDefaultAttribute (final String value) throws SAXException
	{
		if (value == null)
			return;
		// Compared exactly, without trimming, unlike elementFormDefault. A padded value such as "
		// qualified " therefore gets the generic error here. An empty value gets a separate error
		// naming the attribute, and on any error the context keeps its previous setting.
		if (value.equals("qualified")) {
			m_context.m_attributeFormDefault = 1;
		} else if (value.equals("unqualified")) {
			m_context.m_attributeFormDefault = 2;
		} else if (value.length() == 0) {
			// The empty-value error names the element and the attribute. The error for any other
			// unknown value carries only the locator.
			m_context.m_parser.OnError((short) 5932, new String[] {"schema", "attributeFormDefault"}, m_context.m_locator);
		} else {
			m_context.m_parser.OnError((short) 6111, m_context.m_locator);
		}
	}


	/**
	 * A protected method to process "elementFormDefault" attribute
	 * 
	 * @param value String
	 * @exception SAXException
	 */	
	protected final void checkElementFormDefaultAttribute (final String value) throws SAXException
	{
		if (value == null) 
			return;
		// The value is trimmed first, so " qualified " is accepted here and a whitespace-only
		// value counts as empty. It is stored in the context as 1 or 2, like attributeFormDefault.
		final String str = value.trim();
		if (str.equals("qualified")) {
			m_context.m_elementFormDefault = 1;
		} else if (str.equals("unqualified")) {
			m_context.m_elementFormDefault = 2;
		} else if (str.length() == 0) {
			m_context.m_parser.OnError((short) 5932, new String[] {"schema", "elementFormDefault"}, m_context.m_locator);
		} else {
			m_context.m_parser.OnError((short) 6119, m_context.m_locator);
		}
	}


	/**
	 * A protected method to process "blockDefault" attribute
	 * 
	 * @param value String
	 * @exception SAXException
	 */	
	protected final void checkBlockDefaultAttribute (final String value) throws SAXException
	{
		if (value == null)
			return;
		// The list is split on whitespace. An empty or whitespace-only value has no tokens and
		// leaves the context's blockDefault unchanged.
		final StringTokenizer token = new StringTokenizer(value);

		final int len = token.countTokens();
		if (len == 0) 
			return;
		for (int i = 0; i < len; i++) {
			final String str = token.nextToken();
			// "#all" sets all five bits, 1|2|4|8|16 = 31. If any other token is present the error
			// is reported and checking stops, so in "extension #all" the extension bit is set
			// first, then 31, and then the error stops the loop.
			if (str.equals("#all")) {
				m_context.m_blockDefault = 31;
				if (len > 1) {
					m_context.m_parser.OnError((short) 6114, m_context.m_locator);
					return;
				}
			} else if (str.equals("substitution")) {
				// Each keyword owns one bit that is ORed into the context's existing value. A
				// keyword whose bit is already set is reported instead: "extension extension" sets
				// 2 once and reports the second token. A bit set by an earlier call also counts as
				// set here.
				if ((m_context.m_blockDefault & 1) == 1) {
					m_context.m_parser.OnError((short) 6114, m_context.m_locator);
				} else {
					m_context.m_blockDefault |= 1;
				}
			} else if (str.equals("extension")) {
				if ((m_context.m_blockDefault & 2) == 2) {
					m_context.m_parser.OnError((short) 6114, m_context.m_locator);
				} else {
					m_context.m_blockDefault |= 2;
				}
			} else if (str.equals("restriction")) {
				if ((m_context.m_blockDefault & 4) == 4) {
					m_context.m_parser.OnError((short) 6114, m_context.m_locator);
				} else {
					m_context.m_blockDefault |= 4;
				}
			} else if (str.equals("list")) {
				if ((m_context.m_blockDefault & 8) == 8) {
					m_context.m_parser.OnError((short) 6114, m_context.m_locator);
				} else {
					m_context.m_blockDefault |= 8;
				}
			} else if (str.equals("union")) {
				if ((m_context.m_blockDefault & 0x10) == 16) {
					m_context.m_parser.OnError((short) 6114, m_context.m_locator);
				} else {
					m_context.m_blockDefault |= 0x10;
				}
			} else {
				// An unknown token is reported but does not stop the loop, so the later valid
				// tokens still set their bits.
				m_context.m_parser.OnError((short) 6114, m_context.m_locator);
			}
		}
	}


	/**
	 * A protected method to process "finalDefault" attribute
	 * 
	 * @param value String
	 * @exception SAXException
	 */	
	protected final void checkFinalDefaultAttribute (final String value) throws SAXException
	{
		if (value == null)
			return;
		// Same tokenising and rules as checkBlockDefaultAttribute, but there is no "substitution"
		// keyword and the error code differs.
		final StringTokenizer token = new StringTokenizer(value);

		final int len = token.countTokens();
		if (len == 0) 
			return;
		for (int i = 0; i < len; i++) {
			final String str = token.nextToken();
			if (str.equals("#all")) {
				// 30 is 2|4|8|16, all keyword bits except bit 1, since this list has no keyword
				// that sets bit 1.
				m_context.m_finalDefault = 30;
				if (len > 1) {
					m_context.m_parser.OnError((short) 6121, m_context.m_locator);
					return;
				}
			} else if (str.equals("extension")) {
				// A repeated keyword is reported and its bit left as it was. The value builds on
				// whatever the context's finalDefault already holds.
				if ((m_context.m_finalDefault & 2) == 2) {
					m_context.m_parser.OnError((short) 6121, m_context.m_locator);
				} else {
					m_context.m_finalDefault |= 2;
				}
			} else if (str.equals("restriction")) {
				if ((m_context.m_finalDefault & 4) == 4) {
					m_context.m_parser.OnError((short) 6121, m_context.m_locator);
				} else {
					m_context.m_finalDefault |= 4;
				}
			} else if (str.equals("list")) {
				if ((m_context.m_finalDefault & 8) == 8) {
					m_context.m_parser.OnError((short) 6121, m_context.m_locator);
				} else {
					m_context.m_finalDefault |= 8;
				}
			} else if (str.equals("union")) {
				if ((m_context.m_finalDefault & 0x10) == 16) {
					m_context.m_parser.OnError((short) 6121, m_context.m_locator);
				} else {
					m_context.m_finalDefault |= 0x10;
				}
			} else {
				// "substitution", which blockDefault accepts, reaches this branch and is reported
				// like any other unknown token.
				m_context.m_parser.OnError((short) 6121, m_context.m_locator);
			}
		}
	}


	/**
	 * A protected method to process "version" attribute
	 * 
	 * @param value String
	 * @exception SAXException
	 */	
	protected final void checkVersionAttribute (final String value) throws SAXException
	{
		if (value == null)
			return;
		// An empty version gets the empty-value error and skips the token check, so exactly one
		// error is reported for it.
		if (value.length() == 0) {
			m_context.m_parser.OnError((short) 5932, new String[] {"schema", "version"}, m_context.m_locator);
			return;
		}
		try {
			// Any other value must pass the context's token check. On failure the error carries
			// the element name, the attribute name and the offending value.
			m_context.validateTokenXMLRepresentation(value);
		} catch (XMLSchemaException ex) {
			m_context.m_parser.OnError((short) 5931, new String[] {"schema", "version", value}, m_context.m_locator);
		}
	}


	/**
	 * A protected method to process "lang" attribute
	 * 
	 * @param value String
	 * @param atts Attributes
	 * @exception SAXException
	 */	
	protected final void checkLangAttribute (final String value, final Attributes atts) throws SAXException
	{
		if (value == null)
			return;
		// Same sequence as checkVersionAttribute: an empty value gets one error, and any other
		// value must pass the token check, with the value quoted in the error on failure.
		if (value.length() == 0) {
			m_context.m_parser.OnError((short) 5932, new String[] {"schema", "lang"}, m_context.m_locator);
			return;
		}
		try {
			m_context.validateTokenXMLRepresentation(value);
		} catch (XMLSchemaException ex) {
			m_context.m_parser.OnError((short) 5931, new String[] {"schema", "lang", value}, m_context.m_locator);
		}
	}


	/**
	 * A public method, implementing the <CODE>startElement</CODE> method inherited from the <CODE>StackableContentHandler</CODE> class,
	 * to process the beginning tag of a top-level XML Schema component.
	 * It delegates the creation of the XML Schema component objects to the corresponding factory classes.
	 * 
	 * @param namespaceURI String
	 * @param localName String
	 * @param qName String
	 * @param atts Attributes
	 * @exception SAXException
	 * @see com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaComponent
	 * @see com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSchema
	 * @see com.belnonex.xml.xbrl.xwand.esax.StackableContentHandler
	 */	
	public void startElement(final String namespaceURI, final String localName, final String qName, final Attributes atts) throws SAXException
	{
		// Children outside the XML Schema namespace are ignored, and no handler is pushed for
		// them.
		if (!namespaceURI.equals("http://www.w3.org/2001/XMLSchema")) {
			return;
		}

		// Before create, or after reset, no schema exists to receive components, so every event is
		// ignored.
		if (m_schema == null) return;
		
		if (localName.equals("attribute")) {
			// Any component, even one that then fails to parse, marks the content state. From then
			// on include, redefine and import report an error.
			m_contentExist = CONTENT_COMPONENT;
			// The factory is created once and reset for later children, so state left from the
			// previous child of this kind is cleared before parsing.
			if(m_attributeFactory == null) {
				m_attributeFactory = new XSCAttributeDeclarationFactory();
			} else {
				m_attributeFactory.reset();
			}
		        // The schema is passed as parent. A null result means the factory produced
		        // nothing, and nothing is added.
		        final XMLSchemaComponent component = m_attributeFactory.parseAttribute (m_context, atts, m_schema);
			if (component  == null) return;
			// Adding can throw XMLSchemaException, for example on a name the schema already holds.
			// The error is reported at the current locator and the factory's own discard method is
			// called. attributeGroup, element, complexType and notation below follow the same
			// pattern, each with its factory's method.
			try {
			        m_schema.addAttributeDeclaration((XSCAttributeDeclaration) component);
			} catch (XMLSchemaException ex) {
				this.m_context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), this.m_context.m_locator);
				m_attributeFactory.skipDeclaration();
			}
			return;
		}
		if (localName.equals("attributeGroup")) {
			m_contentExist = CONTENT_COMPONENT;
			if(m_attributeGroupFactory == null) {
				m_attributeGroupFactory = new XSCAttributeGroupDefinitionFactory();
			} else {
				m_attributeGroupFactory.reset();
			}
			final XMLSchemaComponent component = m_attributeGroupFactory.create(m_context, atts, m_schema);
			if (component  == null) return;
			try {
				m_schema.addAttributeGroupDefinition((XSCAttributeGroupDefinition)component);
			} catch (XMLSchemaException ex) {
				this.m_context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), this.m_context.m_locator);
				m_attributeGroupFactory.releaseDefinition();
			}
			return;
		}
		if (localName.equals("element")) {
			m_contentExist = CONTENT_COMPONENT;
			if(m_elementFactory == null) {
				m_elementFactory = new XSCElementDeclarationFactory();
			} else {
				m_elementFactory.reset();
			}
			final XMLSchemaComponent component = m_elementFactory.parseGlobalElement (m_context, atts, m_schema);
			if (component  == null) return;
			try {
				m_schema.addElementDeclaration((XSCElementDeclaration) component);
			} catch (XMLSchemaException ex) {
				this.m_context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), this.m_context.m_locator);
				m_elementFactory.abandonElement();
			}
			return;
		}
		if (localName.equals("complexType")) {
			m_contentExist = CONTENT_COMPONENT;
			if(m_complexTypeFactory == null) {
				m_complexTypeFactory = new XSCComplexTypeDefinitionFactory();
			} else {
				m_complexTypeFactory.resetState();
			}
		        final XMLSchemaComponent component = m_complexTypeFactory.create(m_context, atts, m_schema);
		        if (component  == null) return;
			try {
				m_schema.addTypeDefinition((XSCComplexTypeDefinition) component);
			} catch (XMLSchemaException ex) {
				this.m_context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), this.m_context.m_locator);
				m_complexTypeFactory.invalidate();
			}
			return;
		}
		if (localName.equals("simpleType")) {
			m_contentExist = CONTENT_COMPONENT;
			if(m_simpleTypeFactory == null) {
				m_simpleTypeFactory = new XSCSimpleTypeDefinitionFactory();
			} else {
				m_simpleTypeFactory.reset();
			}
			// The result of create is not used here, and this method makes no add call for simple
			// types. model group definitions below are handled the same way.
			m_simpleTypeFactory.create(m_context, atts, m_schema);
			return;
		}
		if (localName.equals("group")) {
			m_contentExist = CONTENT_COMPONENT;
			if(m_modelGroupDefFactory == null) {
				m_modelGroupDefFactory = new XSCModelGroupDefinitionFactory();
			} else {
				m_modelGroupDefFactory.reset();
			}
		        m_modelGroupDefFactory.createGlobal(m_context, atts, m_schema);
			return;
		}
		if (localName.equals("notation")) {
			m_contentExist = CONTENT_COMPONENT;
			if(m_notationFactory == null) {
				m_notationFactory = new XSCNotationDeclarationFactory();
			} else {
				m_notationFactory.reset();
			}
		        final XMLSchemaComponent component = m_notationFactory.create(m_context, atts, m_schema);
			if (component  == null) return;
			try {
				m_schema.addNotationDeclaration((XSCNotationDeclaration) component);
			} catch (XMLSchemaException ex) {
				this.m_context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), this.m_context.m_locator);
				m_notationFactory.discardNotation();
			}
			return;
		}
		// An annotation does not change m_contentExist, so annotations may appear before, between
		// or after include, redefine and import without affecting the order check.
		if (localName.equals("annotation")) {
			if(m_annotationFactory == null) {
				m_annotationFactory = new  XSCAnnotationFactory();
			} else {
				m_annotationFactory.resetBuffers();
			}
			// The root's attribute copy is passed when the root had attributes, otherwise null.
			// The annotation returned is added to the schema in either case.
			if (m_attributes == null) {
				m_schema.addAnnotation((XSCAnnotation) m_annotationFactory.parseAnnotation(m_context, atts, m_schema, null));
			} else {
				m_schema.addAnnotation((XSCAnnotation) m_annotationFactory.parseAnnotation(m_context, atts, m_schema, m_attributes));
			}
			return;
		}
		if (localName.equals("include")) {
			// Only a component raises the state above CONTENT_SCHEMA, so an include after another
			// include or import is accepted and one after any component is reported. The null
			// handler then swallows the include's content.
			if (m_contentExist > CONTENT_SCHEMA) {
				m_context.m_parser.OnError((short) 6021,
							   new String[] {"schema",
								"include"},
								 m_context.m_locator);
				this.setNullContentHandler();
			} else {
				// Set before parsing the included resource, so an include that fails still counts
				// toward the order rule.
				m_contentExist = CONTENT_SCHEMA;
				 
				if(m_includeFactory == null)
					m_includeFactory = new XSCIncludeSchemaFactory(m_namespaceNames, m_context);
				else 
					m_includeFactory.reset(m_context);
				
				try {
					// createParser returns false when the included resource was not parsed. Its
					// content events then go to the null handler instead of this one.
					if (!m_includeFactory.createParser(namespaceURI, localName, qName, atts, m_context)) {
						// Include schema resource was not parsed, ignore it
						this.setNullContentHandler();
					}
				} catch(SAXException e) {
					// On an exception, poped runs for the schema built so far, so it is still
					// merged, registered and compiled before the exception goes up to the caller.
					// The redefine and import branches below do the same.
					this.poped() ;
					throw e;
				}
			}
			return;
		}
		if (localName.equals("redefine")) {
			if (m_contentExist > CONTENT_SCHEMA) {
				m_context.m_parser.OnError((short) 6021,
							   new String[] {"schema",
								"redefine"},
								 m_context.m_locator);
				this.setNullContentHandler();
			} else {
				m_contentExist = CONTENT_SCHEMA;

				if(m_redefineFactory == null)
					m_redefineFactory = new XSCRedefineSchemaFactory(m_namespaceNames);
				else 
					m_redefineFactory.reset(m_context);

				try {
					if (!m_redefineFactory.createParser(namespaceURI, localName, qName, atts, m_context)) {
						// Redefine schema resource was not parsed, ignore it
						this.setNullContentHandler();
					}
				} catch(SAXException e) {
					this.poped() ;
					throw e;	
				}
			}
			return;
		}
		if (localName.equals("import")) {
			if (m_contentExist > CONTENT_SCHEMA) {
				m_context.m_parser.OnError((short) 6021,
							   new String[] {"schema",
								"import"},
								 m_context.m_locator);
				this.setNullContentHandler();
			} else {
				m_contentExist = CONTENT_SCHEMA;
				
				if(m_importFactory == null)
					m_importFactory = new XSCImportSchemaFactory(m_namespaceNames, m_context);
				else 
					m_importFactory.reset(m_context);
				
				try {
					if (!m_importFactory.createParser(namespaceURI, localName, qName, atts, m_context)) {
						// Import schema resource was not parsed, ignore it
						this.setNullContentHandler();
					}
				} catch(SAXException e) {
					this.poped() ;
					throw e;
				}
			}
			return;
		}
		// Any other element in the schema namespace is reported as not allowed under schema, and
		// its whole subtree is skipped through the null handler.
		m_context.m_parser.OnError((short) 6120,
					   new String[] {localName,
						"schema"},
						 m_context.m_locator);
		this.setNullContentHandler();
	}

	/**
	 * A public method, implementing the <CODE>poped</CODE> method inherited from the <CODE>StackableContentHandler</CODE> class, 
	 * to resolve (complete) unsolved components on the top level.
	 * 
	 * @exception SAXException
	 * @see com.belnonex.xml.xbrl.xwand.esax.StackableContentHandler
	 */	
	public void poped() throws SAXException
	{
		// Nothing to complete when create never ran or reset cleared the schema.
		if(m_schema == null) return;

		// The import, include and redefine lists are merged before registration and compilation,
		// so both see the transitive schemas. Includes are merged before redefines.
		resolveImportedSchemas(m_schema);
		collectIncludedSchemas(m_schema);
		collectRedefinedSchemas(m_schema);
		
		// The schema is registered before the unresolved references are drained, so the pool
		// already holds it while resolution and compilation run.
		final XMLSchemaPool pool = m_schema.getSchemaPool();
		if(pool != null) {
			String systemId = m_schema.getSystemId();
			// A schema with this fixed target namespace is keyed by the constant location rather
			// than by the resource it came from.
			if("urn:w3c:2001-xmlschema".equals(m_schema.getTargetNamespace()))
				systemId = W3C_2001_SCHEMA_FOR_SCHEMA_LOCATION;
			pool.addSchema(new InputSource(systemId), m_schema, m_context);
		}

		// Each queue is drained fully before the next one starts, in a fixed order: simple-type
		// redefinitions and simple types, then attribute declaration types, declarations,
		// attribute group references, redefined attribute groups, model groups, redefined model
		// groups, remaining references and complex types.
		resolveUnsolvedComponents(m_context.m_unsolvedRedefSimple);
		resolveUnsolvedComponents(m_context.m_unsolvedSimpleType);
	
		resolveUnsolvedComponents(m_context.m_unsolvedAttrDeclType);
		resolveUnsolvedComponents(m_context.m_unsolvedDecl);
		resolveUnsolvedComponents(m_context.m_unsolvedAttrGroupRef);
		// Runs after attribute group references are drained, since it reads the attribute uses and
		// wildcards of both the redefining and the original groups.
		resolveRedefinedAttributeGroups();
		resolveUnsolvedComponents(m_context.m_unsolvedModelGroup);
		resolveRedefinedModelGroups();
		resolveUnsolvedComponents(m_context.m_unsolved);
		resolveUnsolvedComponents(m_context.m_unsolvedComplexType);
		// Placed after complex types are resolved, because it follows each restricted type's base
		// type and reads both content models.
		checkRestrictedComplexTypes();
	
		// Compilation starts with an empty chain; compileSchema uses the chain to avoid recursing
		// into a schema already being compiled.
		compileSchema(m_schema, new Vector() );
	
		// element declarations whose content must be emptiable
		int elem_count = m_context.m_isEmptiableElemDecl.size();
		// Walked from the last entry to the first, treating each queued declaration as having a
		// complex type. Content passes if it is a simple type or an emptiable particle; otherwise
		// an error is reported and the declaration's value constraint is replaced with
		// setValueConstraintWithType(3, null).
		if (m_context.m_isEmptiableElemDecl != null && elem_count > 0) {
			while (--elem_count >= 0) {
				final XSCElementDeclaration decl = (XSCElementDeclaration) m_context.m_isEmptiableElemDecl.elementAt(elem_count);
				XMLSchemaComponent content = ((XSCComplexTypeDefinition)(decl.getTypeDefinition())).getContentModel();
				if (content instanceof XSCSimpleTypeDefinition || ((XSCParticle)content).isEmptiable()) continue;		// ok
				m_context.m_parser.OnError((short) 6000, m_context.m_locator);
				decl.setValueConstraintWithType(3, null);
			}
		}
	
		// look for cyclic base type derivations
		final XSCDataTypeDefinition[] defs = m_schema.getTypeDefinitions();
		if (defs != null) {
			OUTER_TYPES_SCRUTINIZING_LOOP:
			for (int i = 0; i < defs.length; i++ ) {
				// For a simple type, the base chain is walked from defs[i]. Reaching AnySimpleType
				// or the ur-type ends it as fine. Revisiting a type ends it too, because that loop
				// does not pass through defs[i] and is found when its own member is scanned.
				// Returning to defs[i] is a cycle.
				if (defs[i] instanceof XSCSimpleTypeDefinition) {
					XSCSimpleTypeDefinition bt =  (XSCSimpleTypeDefinition) defs[i];
					final HashSet visited = new HashSet();
					do {
						bt = bt.getBaseTypeDefinition();
						if(bt instanceof AnySimpleType || bt instanceof XSCUrTypeDefinition)
							continue OUTER_TYPES_SCRUTINIZING_LOOP;
						// Example: A has base B and B has base A. Starting at A, bt becomes B
						// (added, not A), then A, which equals defs[i]. The error is reported and
						// A's base becomes the shared anySimpleType instance, which breaks the
						// cycle for B too.
						if(!visited.add(bt))
							continue OUTER_TYPES_SCRUTINIZING_LOOP;
					} while (!bt.equals(defs[i]));
					// cycle found
					m_context.m_parser.OnError((short) 6137, m_context.m_locator);
					((XSCSimpleTypeDefinition) defs[i]).setBaseTypeDefinition(m_context.namespaceNameList.anySimpleTypeInstance);
				} else {
					// Complex type definition
					XSCDataTypeDefinition bt = ((XSCComplexTypeDefinition) defs[i]).getBaseTypeDefinition();
					// For a complex type, a null base is replaced with a new
					// AnyTypeDefinition, and a simple base ends the walk. Otherwise base
					// links are followed, and reaching the type itself is reported and the base
					// reset.
					BOUND_EVALUATION:
					for(;;) {
						// A missing base becomes a new AnyTypeDefinition, and the walk stops
						// there, as it does on reaching any simple type.
						if (bt == null) {
					       ((XSCComplexTypeDefinition) defs[i]).setBaseTypeDefinition(new AnyTypeDefinition(m_context.namespaceNameList));
							break BOUND_EVALUATION;
						}
						if(bt instanceof AnyTypeDefinition || bt instanceof XSCSimpleTypeDefinition)
							break BOUND_EVALUATION;
							
						if (!bt.equals(defs[i])) {
							bt = ((XSCComplexTypeDefinition) bt).getBaseTypeDefinition();
							continue;
						}
						// self as base type
						if( ((XSCComplexTypeDefinition) defs[i]).getBaseTypeDefinition() instanceof XSCSimpleTypeDefinition) {
							m_context.m_parser.OnError((short) 6127, m_context.m_locator);
							((XSCComplexTypeDefinition) defs[i]).setBaseTypeDefinition(m_context.namespaceNameList.anySimpleTypeInstance);
						} else {
							m_context.m_parser.OnError((short) 5934, m_context.m_locator);
							((XSCComplexTypeDefinition) defs[i]).setBaseTypeDefinition(new AnyTypeDefinition(m_context.namespaceNameList));
						}
						break BOUND_EVALUATION;
					}
			
					// Counts attribute uses whose declared type reports built-in code 28. Each one
					// after the first reports an error, so three such attributes on one type
					// produce two errors. Uses without a declaration are skipped.
					ArrayList attUses = ((XSCComplexTypeDefinition) defs[i]).getAttributeUse();
					if(attUses != null) {
						int id_type_count = 0;	// counter for detecting 2 or more id-typed att decl
						for (int j = 0; j < attUses.size() ; j ++) {
							XSCAttributeDeclaration attDecl = ((XSCAttributeUse) attUses.get(j)).getAttributeDeclaration();
							if (attDecl != null && attDecl.getTypeDefinition().getBuiltInType() == 28 ) {
								id_type_count ++;
								if (id_type_count > 1) {
									m_context.m_parser.OnError((short) 5942, m_context.m_locator);
								}
							}
						}
					}

					// Only element-only and mixed types have a particle to scan.
					// collectElementDeclarations is called for the errors it reports about
					// repeated element names, and the vector it fills is not read afterwards.
					if ( ((XSCComplexTypeDefinition) defs[i]).getContentType() == XSCComplexTypeDefinition.ELEMENT_ONLY ||
									((XSCComplexTypeDefinition) defs[i]).getContentType() == XSCComplexTypeDefinition.MIXED ) {
						final XSCParticle particle = (XSCParticle) ((XSCComplexTypeDefinition) defs[i]).getContentModel();
						if (particle == null) 
							continue OUTER_TYPES_SCRUTINIZING_LOOP;
				
						// look for all elements from all particles recursively
						final Vector recursive_elemDecls = new Vector();
						collectElementDeclarations((XSCModelGroup) particle.getTerm(), recursive_elemDecls);
					}
				}
			}
		}

		// The pool's namespace list is asked for the index of the target namespace. Index 3
		// triggers promoteSchemaForSchemaNamespace and index 4 triggers
		// promoteXPathDatatypes2005Namespace. Without a pool neither call happens.
		final NamespaceNameList namespaces = pool == null ? null : pool.getNamespaceNameList();
		if(namespaces != null && namespaces.intern(m_schema.getTargetNamespace()) == 3) {
			namespaces.promoteSchemaForSchemaNamespace();
		} else if(namespaces != null && namespaces.intern(m_schema.getTargetNamespace()) == 4) {
			namespaces.promoteXPathDatatypes2005Namespace();
		}
		
		return;
	}


	/**
	 * A public method to reset this factory for the new "schema" element
	 * 
	 * @param aContext XMLSchemaParsingContext
	 */
	public void reset(XMLSchemaParsingContext aContext)
	{
		
		// Clears the per-schema state so the next create starts from scratch: no schema, no
		// content state, no captured attributes, id or namespace. The child factories, the context
		// reference and the namespace list are kept and reused.
		m_parent = null;
		m_schema = null;
	
		m_contentExist = CONTENT_NOT_SPECIFIED;
		m_attributes = null;

		m_attrDefault = null;
		m_blockDefault = null;
		m_elemDefault = null;
		m_finalDefault = null;
		m_namespace = 0;
		m_version = null;
		
		m_idValue = null;	
		m_nonSchemaNsAttributes = null;
	}

	/**
	 * A protected method to set the null ContentHandler for this factory.
	 * This method is called under the following conditions:
	 *  <UL> <li>after an error in an element in which the processing of the element's content
	 *           must be terminated immediately (e.g. include element)
	 *       <li>when the processing of the element (and its content) is not required (e.g. ignored)
	 *  </UL>
	 */
	protected final void setNullContentHandler() {
		// Pushed above this handler, so the content of the current element goes to the context's
		// null handler. Events come back here once that handler is popped.
		push(m_context.m_reader, m_context.m_nullContentHandler);
	}

	/**
	 * A private method to resolve unsolved components.
	 * It works on a Vector object which should contain Unsolved objects for unsolved components.
	 * @see Unsolved
	 * 
	 * @param unsolvedComponents Vector object which contains Unsolved objects to be resolved
	 * @exception SAXException
	 */
	private void resolveUnsolvedComponents(final Vector unsolvedComponents) throws SAXException
	{
		// A null or empty queue returns at once and reports nothing.
		if( unsolvedComponents == null || unsolvedComponents.isEmpty() ) return;
		
		// Entries already resolved in this call. A second occurrence of the same Unsolved object
		// is dropped without calling resolve again.
		final HashSet resolved = new HashSet();

		int oldSize;
		int at;
		// Repeats passes until one pass resolves nothing. Each pass visits every entry present at
		// its start once; a success removes the entry in place so the index stays put, and a
		// failure moves the index on. A pass with no success ends with at == oldSize.
		do {
			oldSize = unsolvedComponents.size();
			at = 0;

			// Example: [A, B] where A needs B. Pass one: A fails (at 1), B succeeds and is
			// removed. Since 1 != 2, pass two runs: A succeeds. Pass three starts with size 0 and
			// stops.
			for(int count = 0; count < oldSize; count++) {
				final Unsolved compo = (Unsolved) unsolvedComponents.elementAt(at);
				
				if(resolved.contains(compo) ) {
					unsolvedComponents.removeElementAt(at);	// skip this solved reference
					continue;
				}
				
				// Resolution is against the context root set in create, not necessarily the schema
				// whose factory queued the entry.
				final boolean success = compo.resolve(m_context.m_root, m_context.m_parser);
				if (success) {
					unsolvedComponents.removeElementAt(at);
					resolved.add(compo);
				} else {
					at++;
				}
			}
		} while ( oldSize > 0 && (at != oldSize) ); // finish if no progress made

		// Whatever is left gets a single error for the whole queue, with an empty argument, not
		// one error per entry.
		if ( unsolvedComponents.size() > 0 ) // there are unresolved references
			m_context.m_parser.OnError((short) 5893,
										new String[] { "" }, m_context.m_locator);
	}
	
	/**
	 * A private recursive method to pick up all element declarations from the particles of a model group
	 * and to check declarations of the same name for consistent type definitions.
	 * @param modelGroup the model group to scan
	 * @param decls stores the element declarations found so far
	 */
	private void collectElementDeclarations(final XSCModelGroup modelGroup, final Vector decls) throws SAXException
	{
		// Recurses into nested model groups, so declarations at any depth are compared with each
		// other. The first declaration of each qualified name is kept in decls.
		if( modelGroup == null ) return;

		final XSCParticle [] ps = modelGroup.getParticles();
		if( ps == null ) return;
		
		for(int c=0; c < ps.length; c++) {
			final XMLSchemaComponent particle = ps[c].getTerm();
			if (particle instanceof XSCModelGroup) { // recursive
				collectElementDeclarations((XSCModelGroup) particle, decls);
				continue;
			} 

			if ( particle instanceof XSCElementDeclaration ){
				// Later declarations are compared with earlier ones by target namespace and name,
				// with null equal only to null. The search runs from the newest entry back.
				if (!decls.isEmpty()) {
					final String target_NS = ((XSCElementDeclaration) particle).getTargetNamespace();
					final String local_NM = ((XSCElementDeclaration) particle).getName();
					int m;
					for (m = decls.size();  --m >= 0; ) {
						final XSCElementDeclaration processedOne = (XSCElementDeclaration) decls.elementAt(m);
						if(	(target_NS == null && target_NS == processedOne.getTargetNamespace() ||
								(target_NS != null && target_NS.equals(processedOne.getTargetNamespace())) ) &&
								(local_NM == null && local_NM == processedOne.getName() ||
								(local_NM != null && local_NM.equals(processedOne.getName())) ) ){
								// same qualified name
								final XSCDataTypeDefinition def = ((XSCElementDeclaration) particle).getTypeDefinition();
								// The same type object on both is accepted only when that type has
								// a name. An anonymous type shared this way is reported, and
								// different type objects are always reported.
								if (def.equals(processedOne.getTypeDefinition())) {
									// anonymous type definitions are not allowed here
									if (def.isComplexTypeDefinition()) {
										if (((XSCComplexTypeDefinition)def).getName() == null)
											m_context.m_parser.OnError((short) 5958, m_context.m_locator);
									} else {
										if (((XSCSimpleTypeDefinition)def).getName() == null)
											m_context.m_parser.OnError((short) 5958, m_context.m_locator);
									}
								} else { 
									// different type
									m_context.m_parser.OnError((short) 5959, m_context.m_locator);
								}
								// Stops at the first declaration with the same name. A repeated
								// name is never added, so decls keeps one entry per qualified
								// name.
								break;
						}
					}
					// m is -1 only when the search found no match, and only then is the
					// declaration added.
					if( m < 0 ) // no declaration of the same name found
						decls.addElement((XSCElementDeclaration)particle);
				} else { // first entry
					decls.addElement((XSCElementDeclaration)particle);
				}
			}
		}
	}

	 /**
	 * A private method to find the attribute group definition in the (recursively) redefined schemas
	 * 
	 * @param targetNamespace String
	 * @param componentName String
	 * @param schema XSCSchema
	 * @return the redefined attribute group definition
	 */
	private final XSCAttributeGroupDefinition findRedefinedAttributeGroup(
					String targetNamespace,
					String componentName,
					XSCSchema schema)
	{
		// Searches depth first. Each redefined schema is checked directly before the schemas it
		// redefines, and the first match wins. The result is null when nothing matches.
		XSCAttributeGroupDefinition attGroup = null;

		// for every redefined schema (recursive)
		Vector incSchemas = schema.getRedefinedSchemas() ;

		// A schema with no redefined schemas is treated as an empty list, so the method returns
		// null without recursing.
		if( incSchemas == null ) incSchemas = new Vector();
		for(int i = 0; i < incSchemas.size() ; i ++) {
			XSCSchema sch = (XSCSchema) incSchemas.elementAt(i);
			attGroup = sch.findAttributeGroupDefinition(targetNamespace, componentName) ;
			if(attGroup != null) break;
			attGroup = findRedefinedAttributeGroup(targetNamespace, componentName, sch);
			if (attGroup != null) break;
		}
		return attGroup;
	}


	 /**
	 * A private method to resolve attribute group definitions between two redefined schemas
	 * 
	 * @exception SAXException
	 */	
	private final void resolveRedefinedAttributeGroups()
										throws SAXException 
	{
		XSCAttributeGroupDefinition redefinedAttrGroupBase = null,
							redefinedAttrGroup = null;
		// Each entry is an Object[]. Two elements mean {group, locator}. Longer entries are
		// {group, original group, locator, Boolean}, with the Boolean set when the group refers to
		// itself.
		final int count = m_context.m_redefineAttrGroup.size();
		for (int i = 0; i < count; i++) {
			XSCSchema includes = null;
			XSCSchema considered = this.m_schema;	

			Object[] attInfo = (Object[]) m_context.m_redefineAttrGroup.elementAt(i);

			redefinedAttrGroup = (XSCAttributeGroupDefinition) attInfo[0];
			// The original is searched among the schemas redefined by the group's own schema. When
			// found, the group is placed in the owner of the original's schema; otherwise it goes
			// into the schema built here.
			redefinedAttrGroupBase = findRedefinedAttributeGroup(redefinedAttrGroup.getTargetNamespace(), redefinedAttrGroup.getName(), redefinedAttrGroup.getSchema());
			if (redefinedAttrGroupBase != null) {
				includes = redefinedAttrGroupBase.getSchema();
				considered = (XSCSchema) includes.getOwnerComponent();
			}
			if(attInfo.length == 2) {
				// considered can only be null after an original was found whose schema has no
				// owner, so redefinedAttrGroupBase is not null here. The error form depends on
				// whether its namespace is null.
				if (considered == null) {
					final String tns =  redefinedAttrGroupBase.getTargetNamespace();
					final String attName = redefinedAttrGroupBase.getName();
					if (tns == null)
						m_context.m_parser.OnError((short) 6112,
									    new String[] {attName},
									    (Locator) attInfo[1]);
					else 
						m_context.m_parser.OnError((short) 6113,
									   new String[] {tns, attName},
									   (Locator) attInfo[1]);

				} else {
					// The group is added to the target schema and flagged with setFlags(2), which
					// importComponents uses to ignore the duplicate later. It also replaces the
					// original inside the original's schema.
					try {
						considered.addAttributeGroupDefinition( (XSCAttributeGroupDefinition) attInfo[0] );	// simple include
						((XSCAttributeGroupDefinition) attInfo[0]).setFlags(2);
					} catch(XMLSchemaException err) {
						m_context.m_parser.OnError(err.getErrorCode(), err.getMessage(), (Locator) attInfo[1]);
					}
					if (includes != null)
						// replace old (internal) attribute definition
						includes.replaceAttributeGroupDefinition((XSCAttributeGroupDefinition) attInfo[0]);
				}
			} else {
				if (considered == null) {
					final String tns =  redefinedAttrGroupBase.getTargetNamespace();
					final String attName = redefinedAttrGroupBase.getName();
					if (tns == null)
						m_context.m_parser.OnError((short) 6112,
									    new String[] {attName},
									    (Locator) attInfo[2]);
					else 
						m_context.m_parser.OnError((short) 6113,
									   new String[] {tns, attName},
									   (Locator) attInfo[2]);
				} else {
					boolean isValid = true;

					boolean hasSelfReference = ((Boolean) attInfo[3]).booleanValue();

					// A self-referencing group is added only when this schema has no group of that
					// name yet, and add errors are ignored. No restriction check is done in this
					// case.
					if (hasSelfReference) {
						String groupName = ((XSCAttributeGroupDefinition) attInfo[0]).getName();
						String targetNs = ((XSCAttributeGroupDefinition) attInfo[0]).getTargetNamespace();
						if (this.m_schema.findAttributeGroupDefinition(targetNs, groupName) == null) {
							try {
								considered.addAttributeGroupDefinition((XSCAttributeGroupDefinition) attInfo[0]);	// simple include
								((XSCAttributeGroupDefinition) attInfo[0]).setFlags(2);
							} catch(XMLSchemaException err) {
								// ignored
							}
						}
					} else {
						XSCAttributeGroupDefinition selfGroup = (XSCAttributeGroupDefinition) attInfo[0];
					
						// Restriction check: every attribute of the new group must match an
						// attribute of the original or be allowed by the original's wildcard,
						// every required original attribute must remain, and the wildcards must be
						// compatible. Any failure sets isValid, which produces one error at the
						// end.
						ArrayList baseAttributes = ((XSCAttributeGroupDefinition) attInfo[1]).getAttributeUse();
						Locator lctor = (Locator) attInfo[2];
						int baseAttrSize = baseAttributes.size(); 
						
						ArrayList selfAttributes = selfGroup.getAttributeUse(); 
						XSCWildcard selfWildcard, baseWildcard;
						baseWildcard = ((XSCAttributeGroupDefinition) attInfo[1]).getAttributeWildcard();

						int selfAttrSize = selfAttributes.size();
						int k = selfAttrSize;
						// Attributes are matched on name and namespace, with null equal only to
						// null. A match goes to checkRestrictedAttrDecl. An attribute with no
						// match that is not covered by the original's wildcard namespace makes the
						// group invalid.
						while( --k >= 0) {
							XSCAttributeUse u = (XSCAttributeUse) selfAttributes.get(k);
							final XSCAttributeDeclaration def = u.getAttributeDeclaration();
							String processed_attName = def.getName() ;
							String processed_nsURI = def.getTargetNamespace();

							// look for same attribute in the base attributes
							int m;
							for (m = 0; m < baseAttrSize; m++) {
								final XSCAttributeUse processedOne = (XSCAttributeUse) baseAttributes.get(m);
								final XSCAttributeDeclaration processedOne_def = processedOne.getAttributeDeclaration();
								if ( processed_attName.equals(processedOne_def.getName())  &&
									(processed_nsURI == null && processed_nsURI == processedOne_def.getTargetNamespace() ||
									(processed_nsURI != null && processed_nsURI.equals(processedOne_def.getTargetNamespace())))
									 ) {
									this.m_context.checkRestrictedAttrDecl(u, processedOne, lctor);
									break;
								}
							}

							// not in the base attributes and not allowed by the base wildcard
							if( m == baseAttrSize && (baseWildcard == null ||
											!baseWildcard.isInclusive(processed_nsURI)) )
								isValid = false;
						}

						// every required base attribute must be present in the redefined group
						int m = baseAttrSize;
						// Only required attributes of the original are checked. Example: original
						// {a required, b optional}, new {a, c} with no wildcards: a passes here,
						// but c fails the check above, so the group is invalid.
						while( --m >= 0) {
							final XSCAttributeUse processedOne = (XSCAttributeUse) baseAttributes.get(m);
							if(processedOne.isRequired() == false) continue;
								
							String processed_attName = processedOne.getAttributeDeclaration().getName();
							String processed_nsURI = processedOne.getAttributeDeclaration().getTargetNamespace();							
						
							// look for same attribute in the redefined attributes
							int n = selfAttrSize;
							while( --n >= 0) {
								XSCAttributeUse u = (XSCAttributeUse) selfAttributes.get(n);
								final XSCAttributeDeclaration def = u.getAttributeDeclaration();
								if ( processed_attName.equals(def.getName())  &&
									(processed_nsURI == null && processed_nsURI == def.getTargetNamespace() ||
									(processed_nsURI != null && processed_nsURI.equals(def.getTargetNamespace()))) ) {
									break;
								}
							}

							if( n < 0 ) {
								isValid = false;
							}
						}

						// wildcard
						selfWildcard = selfGroup.getAttributeWildcard();
						
						// If the original has no wildcard, a wildcard on the new group is invalid
						// and is removed. If only the original has one, the new group inherits
						// that same object.
						if (baseWildcard == null) {
							if (selfWildcard != null ) {
								isValid = false;
								selfGroup.setAttributeWildcard((XSCWildcard) null);
							}
						} else if(selfWildcard == null) {
							selfGroup.setAttributeWildcard(baseWildcard);	// absent -> inherit from base
						} else {
							try {
								// With both wildcards present, the new group is invalid unless the
								// original's wildcard is a subset of the new one, and the new one
								// is narrowed by intersection with the original either way. An
								// exception is reported at the group's locator.
								if (baseWildcard.isSubsetOf(selfWildcard) == false )
									isValid = false;
								selfWildcard.intersectWith(baseWildcard);
							} catch( XMLSchemaException wce ) {
								m_context.m_parser.OnError(wce.getErrorCode(), wce.getMessage(), lctor);
							}
						}

						// The group is registered and replaces the original even when it is
						// invalid, so later references resolve to the new definition, and the
						// error follows.
						try {
							// overwriting definition
							considered.addAttributeGroupDefinition((XSCAttributeGroupDefinition) attInfo[0]);
							((XSCAttributeGroupDefinition) attInfo[0]).setFlags(2);
						} catch(XMLSchemaException err) {
							m_context.m_parser.OnError(err.getErrorCode(), err.getMessage(), lctor);
						}
						if (includes != null)
							// replace old (internal) attribute definition
							includes.replaceAttributeGroupDefinition((XSCAttributeGroupDefinition) attInfo[0]);

						if (!isValid)
							m_context.m_parser.OnError((short) 6094, lctor);
					}
				}
			}
		}
	}


	/**
	 * A private method to find the model group definition in the (recursively) redefined schemas
	 * 
	 * @param targetNamespace String
	 * @param componentName String
	 * @param schema XSCSchema
	 * @return the redefined model group definition
	 */
	private final XSCModelGroupDefinition findRedefinedModelGroup(
					String targetNamespace,
					String componentName,
					XSCSchema schema)
	{
		// Same depth-first search as findRedefinedAttributeGroup, over model group definitions.
		XSCModelGroupDefinition group = null;

		// for every redefined schema (recursive)
		Vector incSchemas = schema.getRedefinedSchemas() ;

		if( incSchemas == null ) incSchemas = new Vector();
		for(int i = 0; i < incSchemas.size() ; i ++) {
			XSCSchema sch = (XSCSchema) incSchemas.elementAt(i);
			group = sch.findModelGroupDefinition(targetNamespace, componentName) ;
			if(group != null) break;
			group = findRedefinedModelGroup(targetNamespace, componentName, sch);
			if (group != null) break;
		}
		return group;
	}


	/**
	 * A private method to resolve model group definitions between two redefined schemas
	 * 
	 * @exception SAXException
	 */	
	private final void resolveRedefinedModelGroups()
										throws SAXException 
	{
		XSCModelGroupDefinition redefinedModelBase = null,
							redefinedModel = null;
		final int count = m_context.m_redefineModelGroup.size();
		for (int i = 0; i < count; i++) {
			XSCSchema includes = null;
			XSCSchema considered = this.m_schema;	

			Object[] modelInfo = (Object[]) m_context.m_redefineModelGroup.elementAt(i);

			redefinedModel = (XSCModelGroupDefinition) modelInfo[0];
			// Unlike the attribute group case, the original is searched from the schemas redefined
			// by the schema built here, not by the group's own schema.
			redefinedModelBase = findRedefinedModelGroup(redefinedModel.getTargetNamespace(), redefinedModel.getName(), this.m_schema);
			if (redefinedModelBase != null) {
				includes = redefinedModelBase.getSchema();
				considered = (XSCSchema) includes.getOwnerComponent();
			}
			// Same entry layout as the attribute group queue: two elements for a plain entry, and
			// four with the original group, locator and self-reference flag.
			if(modelInfo.length == 2) {
				if (considered == null) {
					final String tns =  redefinedModelBase.getTargetNamespace();
					final String typeName = redefinedModelBase.getName();
					if (tns == null)
						m_context.m_parser.OnError((short) 6122,
									    new String[] {typeName},
									    (Locator) modelInfo[1]);
					else 
						m_context.m_parser.OnError((short) 6123,
									   new String[] {tns, typeName},
									   (Locator) modelInfo[1]);

				} else {
					// Registered with setKind(2), the marker that importComponents checks before
					// reporting a duplicate, and swapped in for the original in the original's
					// schema.
					try {
						considered.addModelGroupDefinition((XSCModelGroupDefinition) modelInfo[0]);	// simple include
						((XSCModelGroupDefinition) modelInfo[0]).setKind(2);
					} catch(XMLSchemaException err) {
						m_context.m_parser.OnError(err.getErrorCode(), err.getMessage(), (Locator) modelInfo[1]);
					}
					if (includes != null) // replace old (internal) model definition
						includes.replaceModelGroupDefinition((XSCModelGroupDefinition) modelInfo[0]);
				}
			} else {
				if (considered == null) {
					final String tns =  redefinedModelBase.getTargetNamespace();
					final String typeName = redefinedModelBase.getName();
					if (tns == null)
						m_context.m_parser.OnError((short) 6122,
									    new String[] {typeName},
									    (Locator) modelInfo[2]);
					else 
						m_context.m_parser.OnError((short) 6123,
									   new String[] {tns, typeName},
									   (Locator) modelInfo[2]);

				} else { 
					// A self-referencing group is added only when this schema has no group of that
					// name yet, and add errors are ignored, with no restriction check.
					boolean hasSelfReference = ((Boolean) modelInfo[3]).booleanValue();
					if (hasSelfReference) {
						String groupName = ((XSCModelGroupDefinition) modelInfo[0]).getName();
						String targetNs = ((XSCModelGroupDefinition) modelInfo[0]).getTargetNamespace();
						if (this.m_schema.findModelGroupDefinition(targetNs, groupName) == null) {
							try {
								considered.addModelGroupDefinition((XSCModelGroupDefinition) modelInfo[0]);	// simple include
								((XSCModelGroupDefinition) modelInfo[0]).setKind(2);
							} catch(XMLSchemaException err) {
								// ignored
							}
						}
					} else {
						// the redefined model group must be a valid restriction of the original one
						XSCModelGroup newModel = ((XSCModelGroupDefinition) modelInfo[0]).getModelGroup();
						XSCModelGroup basemodel = ((XSCModelGroupDefinition) modelInfo[1]).getModelGroup();
						Locator lctor = (Locator) modelInfo[2];
						// Both model groups are wrapped in fresh particles so flattenParticle can
						// work on them. Flattening may rewrite the particle lists of the groups
						// themselves, and only the first flattened particle of each side is
						// compared.
						XSCParticle cmpared = new XSCParticle(this.m_schema, this.m_schema, m_context.namespaceNameList); 
						cmpared.setTerm(newModel);
						XSCParticle cmparing = new XSCParticle(this.m_schema, this.m_schema, m_context.namespaceNameList); 
						cmparing.setTerm(basemodel);
						
						XSCParticle[] cmpedSmoothed = flattenParticle(cmpared);
						XSCParticle[] cmpingSmth = flattenParticle(cmparing);
						XSCParticle newParticle = (cmpedSmoothed == null)? null : cmpedSmoothed[0];
						XSCParticle baseParticle = (cmpingSmth == null)? null : cmpingSmth[0];
                        
						// If the new group flattens to nothing, it is reported only when the
						// original is non-empty and not emptiable. The group is still registered
						// and replaces the original.
						if (newParticle == null) {
							if (baseParticle != null && baseParticle.isEmptiable() == false)
								m_context.m_parser.OnError((short) 6104, lctor);
							try {
								considered.addModelGroupDefinition((XSCModelGroupDefinition) modelInfo[0]);
								((XSCModelGroupDefinition) modelInfo[0]).setKind(2);
							} catch(XMLSchemaException err) {
								m_context.m_parser.OnError(err.getErrorCode(), err.getMessage(), lctor);
							}
							if (includes != null)
								// replace model definition
								includes.replaceModelGroupDefinition((XSCModelGroupDefinition) modelInfo[0]);
							continue;
						}

						// An original that flattens to nothing accepts any new content without a
						// check.
						if (baseParticle == null) {
						        try {
								considered.addModelGroupDefinition((XSCModelGroupDefinition) modelInfo[0]);
								((XSCModelGroupDefinition) modelInfo[0]).setKind(2);
						        } catch(XMLSchemaException err) {
								m_context.m_parser.OnError(err.getErrorCode(), err.getMessage(), lctor);
						        }
						        if (includes != null)
								// replace model definition
								includes.replaceModelGroupDefinition((XSCModelGroupDefinition) modelInfo[0]);
							continue;
						}
						
						// The original particle is passed as compare and the new one as cannon,
						// the order the restriction checks expect. The group is registered only
						// when the check passes, otherwise only the error is reported.
						if (checkParticleRestriction(baseParticle, newParticle, lctor))
						{
							try {
								considered.addModelGroupDefinition((XSCModelGroupDefinition) modelInfo[0]);
								((XSCModelGroupDefinition) modelInfo[0]).setKind(2);
							} catch(XMLSchemaException err) {
								m_context.m_parser.OnError(err.getErrorCode(), err.getMessage(), lctor);
							}
							// replace old (internal) model definition
							if (includes != null)
								includes.replaceModelGroupDefinition((XSCModelGroupDefinition) modelInfo[0]);
						} else 
							m_context.m_parser.OnError((short) 6104, lctor);
					}
				}
			}
		}
	}


	 /**
	 * A private method to check complex type definitions derived by restriction
	 * against the content models of their base types.
	 * 
	 * @exception SAXException
	 */	
	private final void checkRestrictedComplexTypes()
									throws SAXException 
	{
		// Each entry is {restricted complex type, locator}. The base type is cast to a complex
		// type, so every queued entry has to have a complex base by this point.
		final int size = m_context.m_restrictedComplex.size();
		if(size == 0) return;

		for (int i = 0; i < size; i++) {
			Object[] restrInfo = (Object[]) m_context.m_restrictedComplex.elementAt(i);

			final XSCComplexTypeDefinition restrictedType = (XSCComplexTypeDefinition) restrInfo[0];
			final XSCComplexTypeDefinition current_redefinedType = (XSCComplexTypeDefinition) restrictedType.getBaseTypeDefinition();
			final Locator lctor = (Locator) restrInfo[1];
			// A base with empty or simple-type content has no particle to compare, so the type is
			// skipped.
			if (current_redefinedType.getContentType() == XSCComplexTypeDefinition.EMPTY || current_redefinedType.getContentType() == XSCComplexTypeDefinition.SIMPLETYPE) 
				continue;
			
			final XSCParticle compare = (XSCParticle) restrictedType.getContentModel();
			final XSCParticle cannon = (XSCParticle) current_redefinedType.getContentModel();

			// Both content models are flattened and rebuilt. mergeParticles may change the
			// restricted type's content, or the base's, when a side flattens to nothing.
			final XSCParticle[] cmpedSmoothed = flattenParticle(compare);
			final XSCParticle[] cmpingSmth = flattenParticle(cannon);
			
			final XSCParticle merged = mergeParticles(compare, cmpedSmoothed, restrictedType);
			final XSCParticle mergedBase = mergeParticles(cannon, cmpingSmth, current_redefinedType);

			// A derived type with no content left is reported only when the base content is
			// present and not emptiable.
			if(merged == null) {
				if(mergedBase != null && mergedBase.isEmptiable() == false) 
					m_context.m_parser.OnError((short) 5966, lctor);
			} else {
				// The base goes in as compare and the derived content as cannon. A base that
				// flattened to nothing accepts any derived content.
				if(mergedBase != null && !checkParticleRestriction(mergedBase, merged, lctor))
			    	m_context.m_parser.OnError((short) 6098, lctor);
		    	}
		}
	}


	/**
	 * A private method to rebuild a particle from the result of flattening.
	 * @param compareOrigin the original particle
	 * @param append the particles resulting from flattening
	 * @param rewriting the complex type definition owning the particle
	 * @return the rebuilt particle, or null if nothing is left
	 */
	private final XSCParticle mergeParticles(final XSCParticle compareOrigin,
												final XSCParticle[] append,
												final XSCComplexTypeDefinition rewriting) {
		// Several flattened particles are put back into a new group. It copies the original group,
		// takes the flattened particles and is wrapped in a copy of the original particle, so the
		// original particle keeps its term. A single result is returned as it is.
		if (append != null) {
			if(append.length > 1 ) {
				final XSCModelGroup origin = (XSCModelGroup) compareOrigin.getTerm();
				final XSCModelGroup modelExt = new XSCModelGroup(m_context.namespaceNameList); 
				modelExt.copyFrom(origin);
				modelExt.setParticles(append);
				modelExt.freezeLight();
				XSCParticle paux = new XSCParticle(m_context.namespaceNameList);
				paux.copyFrom(compareOrigin);
				paux.setTerm(modelExt);
				return paux;
			} else
				return append[0];
		} else { // append == null
			// With nothing left after flattening, the owning type's content is changed to match,
			// and the result is null.
			switch(rewriting.getContentType()) {
			case XSCComplexTypeDefinition.ELEMENT_ONLY: {
				// An element-only type has its content set with kind 1 and no particle.
				rewriting.setContent(1, null);
				break;
			}
			case XSCComplexTypeDefinition.MIXED: {
				// A mixed type keeps the particle with occurrence 0..0 and no term as its content
				// model, so the type remains mixed with an empty model. Errors from setting the
				// occurrence are ignored.
				try {
					compareOrigin.setMinOccurs(0);
					compareOrigin.setMaxOccurs(0);
				} catch(XMLSchemaException ex) {
					// ignored
				}
				compareOrigin.setTerm((XSCModelGroup) null);
				rewriting.setContentModel(compareOrigin);
				break;
			}
			default:
				break;
			}
			return null;
		}
	}
	

	/**
	 * Tests whether the first particle's occurrence range contains the processed range, where -1
	 * means unbounded.
	 */
	private final boolean checkOccurrence(final XSCParticle cannonWithItsOccurrence, final int processedMinOccurs, final int processedMaxOccurs, final Locator lctor) throws SAXException {
		// The processed minimum must be at least the first particle's minimum: with first 1..3 and
		// processed 0..2 the result is false, because 0 < 1.
		if ( processedMinOccurs < cannonWithItsOccurrence.getMinOccurs() ) 
			return false;
		// An unbounded first maximum accepts any processed maximum: first 0..-1 and processed 1..5
		// gives true.
		if (cannonWithItsOccurrence.getMaxOccurs() == -1)
			return true;
						
		// A processed unbounded maximum fails against any bounded maximum. Otherwise the processed
		// maximum must not exceed it: first 1..3 and processed 1..4 gives false.
		if ( processedMaxOccurs == -1) // unbounded
			return false;

		if ( processedMaxOccurs > cannonWithItsOccurrence.getMaxOccurs() )
			return false;
		return true;
	}

	/**
	 * A private method to check particle (elements) restriction
	 * 
	 * @param compare XSCParticle
	 * @param cannon XSCParticle
	 * @param lctor Locator
	 */
	private final boolean checkElementRestriction(final XSCParticle compare, final XSCParticle cannon, final Locator lctor) throws SAXException {

		// Compares two element particles, compare as c and cannon as cc. Only a failed occurrence
		// check returns early. Every other failed check only clears Valid, so all checks run,
		// including the type repair below.
		boolean Valid = true;
		XSCElementDeclaration c = (XSCElementDeclaration) compare.getTerm();
		final XSCElementDeclaration cc = (XSCElementDeclaration) cannon.getTerm();

		// names must match
		String name = null, tns = null;
		name = c.getName();
		tns = c.getTargetNamespace();
		// A null name on compare fails. Names must be equal, and namespaces must be equal with
		// null equal only to null.
		if (name == null || name.equals( cc.getName() ) == false || 
			(tns == null && tns != cc.getTargetNamespace()) ||
			(tns != null && tns.equals(cc.getTargetNamespace()) == false)) {
				Valid = false;
		}
							
		// compare not nillable while cannon is nillable fails. Every other combination passes.
		if ( !c.isNillable() && cc.isNillable() )
			Valid = false;
	
		if ( checkOccurrence(compare, cannon.getMinOccurs(), cannon.getMaxOccurs(), lctor ) == false) {
			return false;
		}

		// a fixed value constraint must match the other fixed value
		if ( c.getValueConstraintType() == 2) {
			// When compare has value-constraint type 2, cannon must have type 2 too, with the same
			// string. When compare has any other type, this check places no demand on cannon.
			if ( cc.getValueConstraintType() != 2 ) 
				Valid = false;
			else {
				String af = cc.getValueConstraintString();
				String as = c.getValueConstraintString();
				if ( (af.equals(as) == false) ) Valid = false;
			}
		}

		// identity-constraint definitions
		Vector cRefs = c.getPendingIdentityConstraints();
		// Identity constraints come from the pending vector when it is non-empty, otherwise from
		// the resolved array, which may be null. The cannon side is read the same way below.
		XSCIdentityConstraintDefinition[] cRefKeys = c.getIdentityConstraintDefinitions();
		int ids = cRefs.size();
		if (ids == 0) 
			ids = (cRefKeys == null)? 0 : cRefKeys.length;	// already resolved
		else {	// transfer from Vector to Array
			cRefKeys = new XSCIdentityConstraintDefinition[ids];
			cRefs.copyInto(cRefKeys);
		}

		Vector basicRefs = cc.getPendingIdentityConstraints();
		XSCIdentityConstraintDefinition[] basicRefKeys = cc.getIdentityConstraintDefinitions();
		int basicKeys = basicRefs.size();
		if (basicKeys == 0) 
			basicKeys = (basicRefKeys == null)? 0 : basicRefKeys.length;
		else {	// transfer from Vector to Array
			basicRefKeys = new XSCIdentityConstraintDefinition[basicKeys];
			basicRefs.copyInto(basicRefKeys);
		}
	
		// When compare has constraints, cannon may not have more of them, and each cannon
		// constraint needs a compare constraint with the same category, same first selector,
		// fields that pass includesIdentityFields and the same referenced key, with null equal
		// only to null.
		if (ids != 0) {
			if( basicKeys >  ids)
				Valid = false;
			ID_DEFINITION:
			for (int m = 0; m < basicKeys; m++ ) {
				final XSCIdentityConstraintDefinition def = basicRefKeys[m].getReferencedKey();
				for (int p = 0; p < ids ; p++) {
					if ( basicRefKeys[m].getIdentityConstraintCategory() == cRefKeys[p].getIdentityConstraintCategory() &&
						basicRefKeys[m].getSelector()[0].equals(cRefKeys[p].getSelector()[0]) && 
						includesIdentityFields(basicRefKeys[m].getFields(), cRefKeys[p].getFields()) ) {
							final XSCIdentityConstraintDefinition def2 = cRefKeys[p].getReferencedKey();
							if ( (def == null && def == def2) || (def != null && def.equals(def2)) ) 
								continue ID_DEFINITION;
					}
				}
				// The first cannon constraint with no match makes the element invalid, and the
				// rest are not checked.
				Valid = false;
				break;
			}
		} else {
			// A compare side with no identity constraints fails as soon as the cannon side has
			// any.
			if (basicKeys > 0) 
				Valid = false;
		}
	
		// Every disallowed-substitution bit of compare must also be set on cannon. For example
		// compare 3 and cannon 1 gives 3 & 1 = 1, which differs from 3, so it fails.
		if ( (c.getDisallowedSubstitutions() & cc.getDisallowedSubstitutions()) != c.getDisallowedSubstitutions() )
			Valid = false;

		// A type that stays unresolved is replaced on the declaration itself by a new
		// AnyTypeDefinition before the derivation check.
		XSCDataTypeDefinition t1 = getResolvedTypeDefinition(c);
		XSCDataTypeDefinition t2 = getResolvedTypeDefinition(cc);

		if(t1 == null)
			c.setTypeDefinition(new AnyTypeDefinition(m_context.namespaceNameList));
		if(t2 == null)
			cc.setTypeDefinition(new AnyTypeDefinition(m_context.namespaceNameList));

		// The two type definitions are passed to isDerivedFrom in compare, cannon order.
		if (XSCComplexTypeDefinitionFactory.isDerivedFrom(c.getTypeDefinition(), cc.getTypeDefinition() ) == false)
			Valid = false;

		return Valid;
	}
	
	/**
	 * For each row of superIdentities there must be a position m where the row of the same index
	 * in identities holds an equal value, with null equal only to null. For example [["a","b"]]
	 * against [["x","b"]] matches at m = 1, so the result is true.
	 */
	private boolean includesIdentityFields(final String[][] identities, final String[][] superIdentities) {
		boolean compatible = true;
		final int identity_length = superIdentities.length;
	
		// identities needs at least as many rows as superIdentities. Rows beyond that length are
		// not examined.
		if (identities.length < superIdentities.length) return false;
	
		for (int i = 0; i < identity_length ; i++) {
			final String[] identityRefFields = identities[i];
			final String[] thisIdentityRefFields = superIdentities[i];
	
			int m = 0;
			while (m < identityRefFields.length) {
				if( (identityRefFields[m] ==null && identityRefFields[m] == thisIdentityRefFields[m]) ||
					(identityRefFields[m] !=null && identityRefFields[m].equals(thisIdentityRefFields[m])) )
					break;
				else
					m++;
			}
			
			// m reached the end of the row without a match, so the whole test fails at once.
			if (m >= identityRefFields.length) { // no match
				return false;
			}
		}
	
		return compatible;
	}


	/**
	 * A private method to get the type definition of an element declaration, resolving
	 * a not yet solved complex type reference if necessary
	 */
	private final XSCDataTypeDefinition getResolvedTypeDefinition(final XSCElementDeclaration decl) {
		// Returns the declared type if there is one. Otherwise it looks for the queued
		// complex-type reference that belongs to this declaration and tries to resolve it on the
		// spot.
		XSCDataTypeDefinition baseType = decl.getTypeDefinition();
		if (baseType != null) return baseType;

		// yet unsolved 
		final Vector unsolved = m_context.m_unsolvedComplexType;
		// The search uses the complex-type queue only. Other kinds of Unsolved entries in it are
		// passed over.
		final int size = unsolved.size();
		if (size == 0) return null;

		for (int i = 0; i < size; i++) {
			final Unsolved element = (Unsolved) unsolved.elementAt(i);
			if (element instanceof UnsolvedElemDeclTypeDef) {
				if ( decl.equals(((UnsolvedElemDeclTypeDef) element).getDeclaration()) ) {
					// Resolves against the schema built here, not the context root. A SAXException
					// is dropped, and whatever type the declaration has afterwards, possibly still
					// null, is returned. The entry stays in the queue.
					try {
						element.resolve(m_schema, m_context.m_parser);
					} catch(SAXException e) {
						; // ignored
					}
					return decl.getTypeDefinition();
				}
			}
		}
		return null;
	}


	/**
	 * A wildcard on the compare side and an element on the cannon side: the wildcard's namespaces
	 * must include the element's target namespace, and the occurrence ranges must pass
	 * checkOccurrence.
	 */
	private final boolean checkWildcardElementRestriction(final XSCParticle compare, final XSCParticle cannon, final Locator lctor) throws SAXException  {

		boolean Valid = true;
		final XSCWildcard c = (XSCWildcard) compare.getTerm();
		final XSCElementDeclaration cc = (XSCElementDeclaration) cannon.getTerm();

		// the wildcard must allow the namespace of the element declaration
		if ( c.isInclusive(cc.getTargetNamespace()) == false )
			Valid = false;

		// An occurrence failure returns false even when the namespace check passed.
		if ( checkOccurrence(compare, cannon.getMinOccurs(), cannon.getMaxOccurs(), lctor ) == false) {
			return false;
		}
		return Valid;
	}

	/**
	 * A private method to check a model group against a single particle
	 * 
	 * @param compare XSCParticle
	 * @param cannon XSCParticle
	 * @param lctor Locator
	 */
	private final boolean checkGroupAgainstParticle(final XSCParticle compare, final XSCParticle cannon, final Locator lctor) throws SAXException  {
		// Wraps the cannon particle as the only member of a new group with compare's compositor,
		// then reuses the group-against-group checks for a group compared with a single particle.
		boolean Valid = true;
		XSCModelGroup c = (XSCModelGroup) compare.getTerm();

		// wrap the cannon particle into a model group of the same compositor
		final XSCParticle newParticle = new XSCParticle(cannon.getSchema(), cannon.getOwner(), m_context.namespaceNameList);	
		// The new group and particle belong to cannon's schema. Adding cannon to the group is the
		// only change made to it.
		final XSCModelGroup newSuperElement = new XSCModelGroup(cannon.getSchema(), newParticle, m_context.namespaceNameList);
		newParticle.setTerm(newSuperElement);

		final int compositor = c.getCompositor();
		newSuperElement.setCompositor(compositor);
		newSuperElement.addParticle(cannon);

		// Compositor 3 has an empty case that falls through into case 1, so both use
		// checkSequenceRestriction. Any other value leaves Valid true.
		switch ( compositor ) {
		case 3: {
		}
		case 1:  {
			if( checkSequenceRestriction(compare, newParticle, lctor) == false ) Valid = false;
			break;
		}
		case 2:  {
			if( checkChoiceRestriction(compare, newParticle, lctor) == false ) Valid = false;
			break;
		}
		default:
			break;
		}
		return Valid;
	}

	/**
	 * Both sides are wildcards: the occurrence check comes first, then compare's wildcard must be
	 * a valid restriction of cannon's. An exception from that test counts as failure.
	 */
	private final boolean checkWildcardRestriction(final XSCParticle compare, final XSCParticle cannon, final Locator lctor) throws SAXException  {

		final XSCWildcard c = (XSCWildcard) compare.getTerm();
		final XSCWildcard cc = (XSCWildcard) cannon.getTerm();
		
	    	int processedMinOccurs = cannon.getMinOccurs();
	    	int processedMaxOccurs = cannon.getMaxOccurs();
		if ( checkOccurrence(compare, processedMinOccurs, processedMaxOccurs, lctor ) == false) {
			return false;
		}
		try {
			if (c.isValidRestrictionOf(cc) == false) {
				return false;
			}
		} catch (XMLSchemaException ex) {
			return false;
		}

		return true ;
	}

	/**
	 * A private method to check a wildcard against a model group
	 * 
	 * @param compare XSCParticle
	 * @param cannon XSCParticle
	 * @param lctor Locator
	 */
	private final boolean checkWildcardGroupRestriction(final XSCParticle compare, final XSCParticle cannon, final Locator lctor) throws SAXException  {
		// A wildcard on the compare side and a model group on the cannon side. Every element
		// declaration and wildcard reachable in the group, at any depth, must be allowed by the
		// compare wildcard.
		boolean Valid = true;
		XSCWildcard c = (XSCWildcard) compare.getTerm();
		XSCModelGroup cc = (XSCModelGroup) cannon.getTerm();

		Vector elemDecls = new Vector();	// element declarations of the model group
		Vector wildcards = new Vector();

		// Collects every element declaration and wildcard in the cannon group, descending into
		// nested groups.
		collectParticleTerms(cc, elemDecls, wildcards);
		final int size = elemDecls.size();
		for(int m =0; m <size; m++) {
			// Each element's target namespace has to be included by the wildcard. All of them are
			// checked, with no early return.
			if (c.isInclusive(((XSCElementDeclaration) elemDecls.elementAt(m)).getTargetNamespace()) == false ) {
			    	Valid = false;
			}
		}

		final int wcs = wildcards.size();
		for(int m =0; m <wcs; m++) {
			try {
				// Each nested wildcard must be a valid restriction target for compare's wildcard.
				// An exception counts as failure.
				if ( c.isValidRestrictionOf((XSCWildcard) wildcards.elementAt(m)) == false ) {
					Valid = false;
				}
			} catch (XMLSchemaException ex) {
				Valid = false;
			}
		}

		// The occurrence check uses the group's effective range from
		// XSCParticle.getEffectiveOccurs, element 0 as minimum and element 1 as maximum, not the
		// particle's own min and max. A failure there returns false directly.
		int[] occurs = XSCParticle.getEffectiveOccurs(cannon);
    	int processedMinOccurs = occurs[0];
    	int processedMaxOccurs = occurs[1];
		if ( checkOccurrence(compare, processedMinOccurs, processedMaxOccurs, lctor ) == false) {
			return false;
		}
				
		return Valid;
	}

	/**
	 * A private method to collect the element declarations and wildcards of a model group recursively
	 * @param modelGroup the model group to scan
	 * @param elemDecls stores the element declarations found
	 * @param wildcards stores the wildcards found
	 */
	private final void collectParticleTerms(final XSCModelGroup modelGroup, final Vector elemDecls, final Vector wildcards) {
		// Reads the group's particle vector when it is non-empty, otherwise its particle array.
		// Null particles and null terms are skipped, groups are recursed into, and every other
		// term goes to wildcards.
		final Vector chain = modelGroup.getParticleVector();
		XSCParticle [] rc;
		int k = chain.size();
		if(k > 0) {
			for (int cnt = 0; cnt < k; cnt++) {
				XSCParticle aux = (XSCParticle) chain.elementAt(cnt);
				if (aux == null) continue;
				XMLSchemaComponent particle = aux.getTerm();
				if (particle == null) continue;
				if (particle instanceof XSCElementDeclaration )
					elemDecls.addElement(particle);
				else if (particle instanceof XSCModelGroup)
					collectParticleTerms((XSCModelGroup) particle, elemDecls, wildcards);
				else
					wildcards.addElement(particle);
			}
		} else {
			rc = modelGroup.getParticles();
			if(rc == null) return;
			k = rc.length;
			for (int cnt = 0; cnt < k; cnt++) {
				if (rc[cnt] == null) continue;
				final XMLSchemaComponent particle = rc[cnt].getTerm();
				if (particle == null) continue;
				if (particle instanceof XSCElementDeclaration )
					elemDecls.addElement(particle);
				else if (particle instanceof XSCModelGroup)
					collectParticleTerms((XSCModelGroup) particle, elemDecls, wildcards);
				else
					wildcards.addElement(particle);
			}
		}
	}


	/**
	 * Ordered matching: each cannon particle must be restricted by a compare particle at or after
	 * the previous match, and every compare particle skipped over or left at the end must be
	 * emptiable.
	 */
	private final boolean checkSequenceRestriction(XSCParticle compare, XSCParticle cannon, final Locator lctor) throws SAXException  {
		XSCModelGroup c = (XSCModelGroup) compare.getTerm();
		XSCModelGroup cc = (XSCModelGroup) cannon.getTerm();

	    	int processedMinOccurs = cannon.getMinOccurs();
	    	int processedMaxOccurs = cannon.getMaxOccurs();
		// The occurrence check of the two sequence particles themselves comes before any member is
		// compared.
		if ( checkOccurrence(compare, processedMinOccurs, processedMaxOccurs, lctor ) == false) {
			return false;
		}

		// check pair of the particles
		Vector cPSet = c.getParticleVector();
		// Members come from the particle vector when it is non-empty, otherwise from the particle
		// array. The other group checks below read members the same way.
		XSCParticle [] cParticles = c.getParticles();
		int cPSetedSize = cPSet.size();
		if(cPSetedSize == 0 )
			cPSetedSize = (cParticles == null)? 0 : cParticles.length;
		else {	// transfer from Vector to Array
			cParticles = new XSCParticle[cPSetedSize];
			cPSet.copyInto(cParticles);
		}

		Vector ccPSet = cc.getParticleVector();
		XSCParticle [] ccParticles = cc.getParticles();
		int ccPSetedSize = ccPSet.size();
		if(ccPSetedSize == 0)
			ccPSetedSize = (ccParticles == null)? 0 : ccParticles.length;
		else {	// transfer from Vector to Array
			ccParticles = new XSCParticle[ccPSetedSize];
			ccPSet.copyInto(ccParticles);
		}

		// Two empty groups match. One empty side continues into the checks below.
		if(cPSetedSize == 0 && ccPSetedSize == 0) return true;
		
		XSCParticle particle, cannonParticle = null;
		int at = 0;
		// Example: compare [a optional, b, c optional] and cannon [b]. b matches index 1, the
		// skipped a is emptiable, and the trailing c is emptiable, so the result is true. With
		// cannon [c, b], c matches index 2 and b finds nothing after it, so the result is false.
		for (int cc_at = 0; cc_at < ccPSetedSize; cc_at ++) {
            	cannonParticle = ccParticles[cc_at];
			if (cannonParticle == null) continue;

			int found;
			// Searches forward from the position after the last match. Null compare particles are
			// passed over, and checkParticleRestriction is called with compare's member first.
			for (found = at; found < cPSetedSize && ((particle = cParticles[found]) == null
					|| !checkParticleRestriction(particle, cannonParticle, lctor)); found++) {}
			if (found >= cPSetedSize)
				return false;

			// zero occurrence must be allowed for the skipped particles
			for (int cnt = at; cnt < found; cnt++) {
				// A compare particle skipped over that cannot occur zero times ends the check with
				// false.
				if(cParticles[cnt].isEmptiable() == false)
					return false;
			}

			// The next cannon particle may only match after this one, which keeps the order.
			at = found + 1;
		}

		// Compare particles after the last match must all be emptiable too.
		for (int cnt = at; cnt < cPSetedSize; cnt++) {
			if(cParticles[cnt].isEmptiable() == false)
				return false;
		}
		
		return true;
	}


	/**
	 * Unordered matching: each cannon member must be restricted by some compare member, found by
	 * trying compare members from the start each time. A cannon group with no members passes.
	 */
	private final boolean checkChoiceRestriction(XSCParticle compare, XSCParticle cannon, final Locator lctor) throws SAXException  {

		boolean Valid = true;
		XSCModelGroup c = (XSCModelGroup) compare.getTerm();
		XSCModelGroup cc = (XSCModelGroup) cannon.getTerm();

	    	int processedMinOccurs = cannon.getMinOccurs();
	    	int processedMaxOccurs = cannon.getMaxOccurs();
		if ( checkOccurrence(compare, processedMinOccurs, processedMaxOccurs, lctor ) == false) {
			return false;
		}

		// check pair of the particles
		Vector cPSet = c.getParticleVector();
		XSCParticle [] cParticles = c.getParticles();
		int cPSetedSize = cPSet.size();
		if(cPSetedSize == 0 )
			cPSetedSize = (cParticles == null)? 0 : cParticles.length;
		else {	// transfer from Vector to Array
			cParticles = new XSCParticle[cPSetedSize];
			cPSet.copyInto(cParticles);
		}

		Vector ccPSet = cc.getParticleVector();
		XSCParticle [] ccParticles = cc.getParticles();
		int ccPSetedSize = ccPSet.size();
		if(ccPSetedSize == 0)
			ccPSetedSize = (ccParticles == null)? 0 : ccParticles.length;
		else {	// transfer from Vector to Array
			ccParticles = new XSCParticle[ccPSetedSize];
			ccPSet.copyInto(ccParticles);
		}

		XSCParticle particle, cannonParticle;	
PS_LOOP:
		for (int cc_at = 0; cc_at < ccPSetedSize; cc_at ++) {
            	cannonParticle = ccParticles[cc_at];
			if (cannonParticle == null) continue;

			for (int at = 0, size = cPSetedSize; at < size; at ++ ) {
            		particle = cParticles[at];
				if (particle == null || particle.getTerm() == null) continue;

				// The first compare member that restricts this cannon member is enough, and the
				// scan moves to the next cannon member.
				if ( checkParticleRestriction(particle, cannonParticle, lctor ) ) {
					continue PS_LOOP;
				}
			}
			// A cannon member with no match clears Valid but does not stop the loop.
			Valid = false;
		}
		
		return Valid;
	}

	/**
	 * Matching for checkParticleRestriction's compare-ALL, cannon-SEQUENCE pairing. Each compare
	 * member may restrict at most one cannon member, must restrict one unless it is emptiable, and
	 * every cannon member must be restricted by some compare member.
	 */
	private final boolean checkAllRestriction(XSCParticle compare, XSCParticle cannon, final Locator lctor) throws SAXException  {
		boolean Valid = true;
		XSCModelGroup c = (XSCModelGroup) compare.getTerm();
		XSCModelGroup cc = (XSCModelGroup) cannon.getTerm();

	    	int processedMinOccurs = cannon.getMinOccurs();
	    	int processedMaxOccurs = cannon.getMaxOccurs();
		if ( checkOccurrence(compare, processedMinOccurs, processedMaxOccurs, lctor ) == false) {
			return false;
		}

		// check pair of the particles
		Vector cPSet = c.getParticleVector();
		XSCParticle [] cParticles = c.getParticles();
		int cPSetedSize = cPSet.size();
		if(cPSetedSize == 0 )
			cPSetedSize = (cParticles == null)? 0 : cParticles.length;
		else {	// transfer from Vector to Array
			cParticles = new XSCParticle[cPSetedSize];
			cPSet.copyInto(cParticles);
		}

		Vector ccPSet = cc.getParticleVector();
		XSCParticle [] ccParticles = cc.getParticles();
		int ccPSetedSize = ccPSet.size();
		if(ccPSetedSize == 0)
			ccPSetedSize = (ccParticles == null)? 0 : ccParticles.length;
		else {	// transfer from Vector to Array
			ccParticles = new XSCParticle[ccPSetedSize];
			ccPSet.copyInto(ccParticles);
		}

		if(cPSetedSize == 0 && ccPSetedSize == 0) return true;
		
		XSCParticle particle, cannonParticle;
		// processed records which cannon members any compare member has matched so far. found is
		// rebuilt for each compare member.
		boolean processed[] = new boolean[ccPSetedSize];
		for (int cc_at = 0; cc_at < cPSetedSize; cc_at ++) {
            	particle = cParticles[cc_at];
			if (particle == null) continue;

			boolean[] found = new boolean[ccPSetedSize];

			for (int at = 0, size = ccPSetedSize; at < size; at ++ ) {
            		cannonParticle = ccParticles[at];
				if (cannonParticle == null || cannonParticle.getTerm() == null) continue;

				// Every cannon member is tested against this compare member, so a compare member
				// matching two cannon members can be detected. Null members and members with a
				// null term are skipped.
				found[at] = checkParticleRestriction(particle, cannonParticle, lctor );
			}
			// A second match for the same compare member makes the group invalid. Both matched
			// cannon members are still marked processed.
			boolean matchOnce = false;
			for(int q=0; q < ccPSetedSize; q++) {
				if (found[q]) {
					if (matchOnce == true) 
						Valid = false;
					matchOnce = true;
					processed[q] = true;
				}
			}

			// An unmatched compare member is allowed only when it is emptiable.
			if(matchOnce ==false && particle.isEmptiable() ==false)
			    Valid = false; 
		}

		// every base particle must be matched
		for(int q=0; q < ccPSetedSize; q++) {
			// A cannon member no compare member matched makes the group invalid.
			if(processed[q] ==false)
			    Valid = false; 
		}

		return Valid;
	}

	/**
	 * Compares a choice with a sequence: every cannon member must be restricted by some compare
	 * member, as in checkChoiceRestriction. The occurrence range is then scaled by the number of
	 * cannon members.
	 */
	private final boolean checkChoiceAgainstAll(XSCParticle compare, XSCParticle cannon, final Locator lctor) throws SAXException  {
		boolean Valid = true;
		XSCModelGroup c = (XSCModelGroup) compare.getTerm();
		XSCModelGroup cc = (XSCModelGroup) cannon.getTerm();

		// check pair of the particles
		Vector cPSet = c.getParticleVector();
		XSCParticle [] cParticles = c.getParticles();
		int cPSetedSize = cPSet.size();
		if(cPSetedSize == 0 )
			cPSetedSize = (cParticles == null)? 0 : cParticles.length;
		else {	// transfer from Vector to Array
			cParticles = new XSCParticle[cPSetedSize];
			cPSet.copyInto(cParticles);
		}

		Vector ccPSet = cc.getParticleVector();
		XSCParticle [] ccParticles = cc.getParticles();
		int ccPSetedSize = ccPSet.size();
		if(ccPSetedSize == 0)
			ccPSetedSize = (ccParticles == null)? 0 : ccParticles.length;
		else {	// transfer from Vector to Array
			ccParticles = new XSCParticle[ccPSetedSize];
			ccPSet.copyInto(ccParticles);
		}

		if(cPSetedSize == 0 && ccPSetedSize == 0) return true;
		
		XSCParticle particle,cannonParticle = null;
// The member pairing is done before the occurrence check, and a failure only clears Valid.
C_ALL_LOOP:
		for (int cc_at = 0; cc_at < ccPSetedSize; cc_at ++) {
            	cannonParticle = ccParticles[cc_at];
			if (cannonParticle == null) continue;

			for (int at = 0, size = cPSetedSize; at < size; at ++ ) {
            		particle = cParticles[at];
				if (particle == null || particle.getTerm() == null) continue;

				if ( checkParticleRestriction(particle, cannonParticle, lctor ) ) {
					continue C_ALL_LOOP;
				}
			}
			Valid = false;
		}

		// When cannon's owner is a schema, the scaled occurrence check is skipped completely.
		if (!(cannon.getOwner() instanceof XSCSchema)) {
			// The range is scaled by the member count. For example cannon 1..2 with 3 members
			// becomes 3..6. If either compare's or cannon's maximum is unbounded (-1), the scaled
			// maximum is unbounded.
			int processedMinOccurs = cannon.getMinOccurs() * ccPSetedSize;
			int cannonMaxOccurs = cannon.getMaxOccurs();
	    	int processedMaxOccurs = (compare.getMaxOccurs() == -1)? -1 : (cannonMaxOccurs == -1)? -1 : cannonMaxOccurs * ccPSetedSize;
			if ( checkOccurrence(compare, processedMinOccurs, processedMaxOccurs, lctor ) == false) {
				Valid = false;
			}
		}

		return Valid;
	}

	/**
	 * A private method to check particle restriction.
	 * Substitution groups are expanded into choice model groups before the comparison.
	 * 
	 * @param compare XSCParticle
	 * @param cannon XSCParticle
	 * @param lctor Locator
	 */
	private final boolean checkParticleRestriction(XSCParticle compare, XSCParticle cannon, final Locator lctor) throws SAXException  {

		// Dispatches on the kinds of the two terms after expanding substitution groups, then calls
		// one of the specific checks. Pairings not handled return false, and unknown compositors
		// return true.
		XMLSchemaComponent c = compare.getTerm();
		XMLSchemaComponent cc = cannon.getTerm();

		// An element with substitution candidates is compared as a group of itself and its
		// candidates. isChecked guards against expanding it twice, since the head inside the built
		// group is marked checked.
		if(c instanceof XSCElementDeclaration && compare.isChecked() == false) {
			Vector subStGroupKeys = ((XSCElementDeclaration) c).getSubstCardidatesVector();
			final int substitutesSize = subStGroupKeys == null? 0 : subStGroupKeys.size();
			if (substitutesSize > 0) {
				final XSCParticle substituted = buildSubstitutionParticle(compare);
				// The expanded particle is not an element, so the recursive call moves straight on
				// to the group pairings.
				if (substituted != null)
					return checkParticleRestriction(substituted, cannon, lctor);
			}
		}

		// The cannon side is expanded the same way, and only after compare, so when both sides
		// have candidates the first recursive call expands compare and the next expands cannon.
		if(cc instanceof XSCElementDeclaration && cannon.isChecked() == false) {
			Vector subStGroupKeys = ((XSCElementDeclaration) cc).getSubstCardidatesVector();
			final int substitutesSize = subStGroupKeys == null? 0 : subStGroupKeys.size();
			if (substitutesSize > 0) {
				final XSCParticle substituted = buildSubstitutionParticle(cannon);
				if (substituted != null)
					return checkParticleRestriction(compare, substituted, lctor);
			}
		}

		// Element against element uses checkElementRestriction. An element against a group or a
		// wildcard fails at once.
		if (c instanceof XSCElementDeclaration ) {
			if (cc instanceof XSCElementDeclaration ) {
				if (checkElementRestriction(compare, cannon, lctor) == false)
					return false;
			}
			else // Group, Wildcard
				return false;
		} else 	if (c instanceof XSCWildcard) {
			// Wildcard against an element, against a wildcard, or against any other term, which is
			// treated as a group.
			if (cc instanceof XSCElementDeclaration ) {
				if (checkWildcardElementRestriction(compare, cannon, lctor) == false){
					return false;
				}
			}
			else if (cc instanceof XSCWildcard ) {
				if (checkWildcardRestriction(compare, cannon, lctor) == false) {
					return false;
				}	
			}
			else if (checkWildcardGroupRestriction(compare, cannon, lctor) == false) {
					return false;	
			}
		}
		// is Group
		else 	if (((XSCModelGroup)c).getCompositor() == XSCModelGroup.ALL) {
			if (cc instanceof XSCElementDeclaration ) {
				if (checkGroupAgainstParticle(compare, cannon, lctor) == false)
					return false;
			}
			else if (cc instanceof XSCWildcard )
				return false;
			else {	// is	Group
				switch (((XSCModelGroup)cc).getCompositor()) {
				case XSCModelGroup.ALL:  {
					if(checkSequenceRestriction(compare, cannon, lctor) == false) return false;
					break;
				}
				case XSCModelGroup.CHOICE:  {
					return false;
				}
				case XSCModelGroup.SEQUENCE:  {
					if(checkAllRestriction(compare, cannon, lctor) == false)
						return false;
					break;
				}
				default:
					break;
				}
			}
		} else if (((XSCModelGroup)c).getCompositor() == XSCModelGroup.CHOICE) {
			// Compare choice: a cannon element is wrapped into a group, a wildcard fails, ALL
			// fails, CHOICE gets the unordered member check and SEQUENCE gets
			// checkChoiceAgainstAll.
			if (cc instanceof XSCElementDeclaration ) {
				if (checkGroupAgainstParticle(compare, cannon, lctor) == false)
					return false;
			}
			else if (cc instanceof XSCWildcard ) 
				return false;
			else {
				// Note that the SEQUENCE case here goes to checkChoiceAgainstAll, whose occurrence
				// check scales by the number of cannon members.
				switch (((XSCModelGroup)cc).getCompositor()) {
				case XSCModelGroup.ALL:  {
					return false;
				}
				case XSCModelGroup.CHOICE:  {
					if(checkChoiceRestriction(compare, cannon, lctor) == false)
						return false;
					break;
				}
				case XSCModelGroup.SEQUENCE:  {
					if(checkChoiceAgainstAll(compare, cannon, lctor) == false)
						return false;
					break;
				}
				default:
					break;
				}
			}
		} else {
			// Every other compare compositor pairs only with a cannon element (wrapped) or a
			// cannon SEQUENCE (in-order check). Wildcards, ALL and CHOICE fail.
			if (cc instanceof XSCElementDeclaration ) {
				if (checkGroupAgainstParticle(compare, cannon, lctor) == false)
					return false;
			}
			else if (cc instanceof XSCWildcard ) 
				return false;
			else {
				switch (((XSCModelGroup)cc).getCompositor()) {
				case XSCModelGroup.ALL:  {
					return false;
				}
				case XSCModelGroup.CHOICE:  {
					return false;
				}
				case XSCModelGroup.SEQUENCE:  {
					if(checkSequenceRestriction(compare, cannon, lctor) == false)
						return false;
					break;
				}
				default:
					break;
				}
			}
		}
		// Reached only when the chosen check passed or the compositor matched no case.
		return true;
	}


	/**
	 * A private method to build a choice particle of an element declaration and its substitution group members
	 */
	private final XSCParticle buildSubstitutionParticle(final XSCParticle p) {
		// Returns null for a null particle or when the element has no substitution candidates.
		// Otherwise it builds a new particle with p's occurrence around a group of compositor 2,
		// holding the element first and then each candidate in order.
		if (p == null) return null;
		final XSCElementDeclaration elem = (XSCElementDeclaration) p.getTerm();
		if (!(elem instanceof XSCElementDeclaration)) return null;
		final Vector subStGroupKeys = elem.getSubstCardidatesVector();
		final int substitutesSize = subStGroupKeys == null? 0 : subStGroupKeys.size();
		if (substitutesSize <= 0) return null; // no action needed

		// aux copies p, so the occurrence of the whole choice equals that of the original element
		// particle. p itself is left unchanged.
		XSCParticle aux = new XSCParticle(m_context.namespaceNameList);
		aux.copyFrom(p);
		XSCSchema sch = p.getSchema();
		final XSCModelGroup rcmp = new XSCModelGroup(sch, aux, m_context.namespaceNameList);
		aux.setTerm(rcmp);
		// Compositor 2 is the value that checkGroupAgainstParticle sends to
		// checkChoiceRestriction.
		rcmp.setCompositor(2);

		// Member particles are created resolved and keep their own default occurrence, so only aux
		// carries p's range.
		final XSCParticle component = new XSCParticle(sch, rcmp, m_context.namespaceNameList);
		component.resolve();
		component.setTerm(elem);
		rcmp.addParticle(component);

		// Candidates are added in the order of the element's candidate vector, after the head
		// element.
		for (int i =0; i < substitutesSize ; i++) {
			final XSCParticle comp01 = new XSCParticle(sch, rcmp, m_context.namespaceNameList);
			comp01.resolve();
			comp01.setTerm((XSCElementDeclaration) subStGroupKeys.elementAt(i));
			rcmp.addParticle(comp01);
		}

		// Marking the head keeps flattenParticle from rewriting it, and setting it checked keeps
		// checkParticleRestriction from expanding it again, which would otherwise build the same
		// group endlessly.
		component.setMarked(true);
		// The new group is frozen only when p was resolved, matching the state of the group it
		// stands in for.
		if (p.isResolved())
			rcmp.freezeLight();
		component.setChecked(true);
		return aux;
	}


	/**
	 * A private method to flatten nested model groups of a particle
	 */
	private final XSCParticle[] flattenParticle(final XSCParticle p) {
		// Returns the particles that take p's place in its parent, or null when p contributes
		// nothing. Groups are rewritten in place through setParticles, so the input tree is
		// changed as well as read.
		if (p==null) return null;

		final XMLSchemaComponent p_compo = p.getTerm(); 
	
		// A marked particle was already flattened or is the head of a substitution group, and it
		// is returned as it is.
		if (p.isMarked() ) return new XSCParticle[] {p};
		if (p_compo == null) return null;

		// Elements and wildcards are leaves. They are marked and returned alone.
		if (p_compo instanceof XSCWildcard || p_compo instanceof XSCElementDeclaration ) {
			p.setMarked(true);
			return new XSCParticle[] {p};
		}

		Vector particles = null;
		int pSize = 0;
		// is Model group
		final boolean isFrozen = ((XSCModelGroup) p_compo).isFrozen();
		final int model = ((XSCModelGroup) p_compo).getCompositor();

		if (!isFrozen) {
			particles =  ((XSCModelGroup) p_compo).getParticleVector(); 
			pSize = particles.size();
		} else {
			final XSCParticle[] pa = ((XSCModelGroup) p_compo).getParticles();
			final int len = pa == null ? 0 : pa.length;
			if (len == 0) {
				particles = new Vector();
			} else {
				particles = new Vector(len + 1);
				pSize = len;
			}
			for(int w=0; w<len; w++)
				particles.addElement(pa[w]);
		}
	
		// An empty group is marked. An empty choice with a non-zero minimum is kept as itself, and
		// every other empty group disappears as null.
		if (pSize == 0 ) {	// empty model group
			p.setMarked(true);
			if ( ((XSCModelGroup) p_compo).getCompositor() == XSCModelGroup.CHOICE ) {
				if(p.getMinOccurs() == 0)
					return null;
				else
					return new XSCParticle[] {p};
			} else 
				return null;
		}


		// A compositor-1 group with one child is replaced by the child's result when this
		// particle's own minOccurs and maxOccurs are both 1.
		if(pSize == 1 && model == 1 && p.getMinOccurs() == 1 && p.getMaxOccurs() == 1)
			// a sequence of a single particle collapses to that particle
			return flattenParticle((XSCParticle) particles.elementAt(0));

		// The dissolving below applies only to a 1..1 particle. Any other occurrence keeps its
		// group, because the range applies to the group as a whole.
		if (p.getMinOccurs() == 1 && p.getMaxOccurs() == 1) {
			// a group nested directly in a group of the same compositor is dissolved
			XMLSchemaComponent upper = p.getOwner();

			switch (model) {
				case 2: {
				
					if (pSize == 1 ) // choice collapse
						return flattenParticle((XSCParticle) particles.elementAt(0));
					// A 1..1 choice with several members directly inside a choice is dissolved:
					// its members' flattened results are spliced into the parent choice.
					if (upper instanceof XSCModelGroup && ((XSCModelGroup) upper).getCompositor() == XSCModelGroup.CHOICE) {
						final Vector retentiveSet = new Vector(); 
						for (int i = 0; i < pSize; i++) {
							final XSCParticle[] collapsed = flattenParticle((XSCParticle) particles.elementAt(i));
							if (collapsed ==null) continue;
							for (int k=0; k < collapsed.length; k ++)
								retentiveSet.addElement(collapsed[k]);
						}
						final XSCParticle[] indicators = new XSCParticle[retentiveSet.size()];
						retentiveSet.copyInto(indicators);
						return indicators;
					}
					break;
				}
				case 3: {

					if (pSize == 1 ) // all collapse
						return flattenParticle((XSCParticle) particles.elementAt(0));
					// A 1..1 compositor 3 group with several members directly inside a sequence is
					// spliced into the parent the same way.
					if (upper instanceof XSCModelGroup && ((XSCModelGroup) upper).getCompositor() == XSCModelGroup.SEQUENCE) {
						final Vector retentiveSet = new Vector(); 
						for (int i = 0; i < pSize; i++) {
							final XSCParticle[] collapsed = flattenParticle((XSCParticle) particles.elementAt(i));
							if (collapsed ==null) continue;
							for (int k=0; k < collapsed.length; k ++)
								retentiveSet.addElement(collapsed[k]);
						}
						final XSCParticle[] indicators = new XSCParticle[retentiveSet.size()];
						retentiveSet.copyInto(indicators);
						return indicators;
					}
					break;
				}
				default:
					break;
			}
		}
		
		// flatten the children and keep this model group
		final Vector retentiveSet = new Vector(); 
		// Example: a 1..1 sequence of {1..1 sequence {a}, b}. The inner group has one member and
		// collapses to a, so the outer group keeps its particle with members [a, b].
		for (int i = 0; i < pSize; i++) {
			final XSCParticle[] collapsed = flattenParticle((XSCParticle) particles.elementAt(i));
			if (collapsed ==null) continue;
			for (int k=0; k < collapsed.length; k ++) {
				retentiveSet.addElement(collapsed[k]);
			}
		}

		// When every member flattens to nothing, the group disappears too.
		if (retentiveSet.size() == 0) {
			return null;
		}
		// The flattened members replace the group's members. A frozen group is frozen again so it
		// stays in the state callers expect.
		final XSCParticle[] indicators = new XSCParticle[retentiveSet.size()];
		retentiveSet.copyInto(indicators);
		((XSCModelGroup) p_compo).setParticles(indicators);
		if (isFrozen)
			((XSCModelGroup) p_compo).freezeLight();
		// The group's own particle stands for it, keeping its occurrence range.
		return new XSCParticle[] {p} ;
	}

	
	/**
	 * Extends the target's import list by one level: for each imported schema not already in the
	 * target's recursive import list, its own imports are appended when absent. For example, if A
	 * imports B and B imports C, C is appended to A's list.
	 */
	protected final Vector resolveImportedSchemas(XSCSchema targetSchema)
	{
		// For any schema other than the one built here, includes and redefines are merged first.
		// poped merges them for its own schema just after this call.
		if(!m_schema.equals(targetSchema)) {
			collectIncludedSchemas(targetSchema);
			collectRedefinedSchemas(targetSchema);
		}

		// Additions go into the vector returned by getImportedSchemas. The loop bound is taken
		// before the loop, so schemas appended here are not examined in the same call.
		Vector includes = targetSchema.getImportedSchemas();
		int incCnt = includes == null ? 0 : includes.size();
		for (int i =0; i < incCnt; i++) {
			XSCSchema aux = (XSCSchema) includes.elementAt(i);
			if (targetSchema.getImportedRecursive().contains(aux)) continue;
			Vector incls = aux.getImportedSchemas();
			int incls_c = incls != null ? incls.size() : 0;
			for (int j=0; j < incls_c; j++) {
				XSCSchema import_aux = (XSCSchema) incls.get(j);
				if (!includes.contains(import_aux)) includes.add(import_aux);
			}
		}
		// poped ignores this return value. It is the same vector that was extended above.
		return includes;
	}

	/**
	 * A private method to add the (hierarchically) included schemas, and the schemas they
	 * import or redefine, to the target schema.
	 * 
	 * @param targetSchema XSCSchema to be processed
	 * @return the included schemas of the target schema
	 */
	private final Vector collectIncludedSchemas(final XSCSchema targetSchema)
	{
		// Adds to the target every schema its includes include, directly or deeper, plus the
		// imports and redefines of its direct includes. For example, if A includes B and B
		// includes C, C is added to A's includes and C's imports go to A's imports.
		Vector children = targetSchema.getIncludedSchemas();
		Vector imports = targetSchema.getImportedSchemas();
		Vector redefines = targetSchema.getRedefinedSchemas();

		// The count is taken before the loop, so schemas added to the target during the loop are
		// not visited again in this call.
		int incCnt = children == null ? 0 : children.size();
		for (int i =0; i < incCnt; i++) {
			Vector subInclude = null;
			XSCSchema aux = (XSCSchema) children.elementAt(i);
			Vector incls = aux.getIncludedRecursive();

			// A schema that includes itself is skipped, which prevents a recursive call on the
			// same schema.
			if (targetSchema.equals(aux)) continue;
			// When the include has no recursive list, its includes come from a recursive call.
			// Otherwise its direct list is used and extended here.
			if(incls.size() == 0) {
				subInclude = collectIncludedSchemas(aux);
			} else {
				subInclude = aux.getIncludedSchemas();
				for(int p = 0, last = subInclude == null ? 0 : subInclude.size(); p < last; p++) {
					XSCSchema sub = (XSCSchema) subInclude.elementAt(p);
					if(aux.equals(sub)) continue;
					// A member already in the include's recursive list contributes its own direct
					// includes. Any other member is expanded by recursion, leaving itself out of
					// what it contributes.
					if(incls.contains(sub)) {
						Vector subIncludes = sub.getIncludedSchemas();
						for (int c = 0, last2 = subIncludes == null ? 0 : subIncludes.size(); c < last2; c++) {
							XSCSchema bb = (XSCSchema) subIncludes.elementAt(c);
							if(subInclude.contains(bb) == false)
								subInclude.addElement(bb);
						}
					} else {
						Vector subOrigins = collectIncludedSchemas(sub);
						for (int c = 0, last2 = subOrigins == null ? 0 : subOrigins.size(); c < last2; c++) {
							XSCSchema bb = (XSCSchema) subOrigins.elementAt(c);
							if(sub.equals(bb)) continue;
							if(subInclude.contains(bb) == false)
								subInclude.addElement(bb);
						}
					}
				}
			}

			// Gathered schemas are added to the target unless the target already lists them. The
			// include itself is left out.
			for (int n = 0, last = subInclude == null ? 0 : subInclude.size(); n <last ; n++) {
				XSCSchema aux2 = (XSCSchema) subInclude.elementAt(n);
				if(aux.equals(aux2)) continue;
				else if(children.contains(aux2) == false) 
					targetSchema.addIncludedSchema(aux2);
			}


			// handle chained import or redefine
			Vector moreImports = aux.getImportedSchemas();
			// The include's imports and redefines are added to the target when not already
			// present, so a schema reached only through an include is still handled by
			// compileSchema and the redefinition search.
			for ( int last = moreImports == null ? 0 : moreImports.size(), k = 0; k < last; k++) {
				XSCSchema aux2 = (XSCSchema) moreImports.elementAt(k);
				if(imports != null && imports.contains(aux2) == true) continue;
				targetSchema.addImportedSchema(aux2);
			}

			Vector moreRedefines = aux.getRedefinedSchemas();
			for ( int lastlast = moreRedefines == null ? 0 : moreRedefines.size(), kk = 0; kk < lastlast ; kk ++) {
				XSCSchema aux2 = (XSCSchema) moreRedefines.elementAt(kk);
				// A null redefine list on the target counts as empty, so every redefine of the
				// include is added.
				if(redefines == null || redefines.contains(aux2) == false)
					targetSchema.addRedefinedSchema(aux2);
			}
		}
		// Returns the target's include vector, which the parent call merges upward.
		return children;
	}


	/**
	 * A private method to add the (hierarchically) redefined schemas, and the schemas they
	 * import or include, to the target schema.
	 * The method is similar to <code>collectIncludedSchemas</code> except that it works on
	 * the redefined schemas.
	 * 
	 * @param targetSchema XSCSchema to be processed
	 * @return the redefined schemas of the target schema
	 */
	private final Vector collectRedefinedSchemas(XSCSchema targetSchema)
	{
		// Mirror of collectIncludedSchemas over the redefine lists: nested redefines are gathered
		// into the target's redefines, and the imports and includes of each redefined schema are
		// added to the target.
		Vector children = targetSchema.getRedefinedSchemas();
		Vector imports = targetSchema.getImportedSchemas();
		Vector includes = targetSchema.getIncludedSchemas();

		int incCnt = (children == null) ? 0 : children.size();
		for (int i =0; i < incCnt; i++) {
			Vector subRedefineOrigins = null;
			XSCSchema redefined = (XSCSchema) children.elementAt(i);
			Vector redefines = redefined.getRedefinedRecursive();

			if (targetSchema.equals(redefined)) continue;
			// A redefined schema with no recursive redefine list is expanded by recursion.
			// Otherwise its direct list is extended here, as in the include case.
			if(redefines.size() == 0) {
				subRedefineOrigins = collectRedefinedSchemas(redefined);
			} else {
				subRedefineOrigins = redefined.getRedefinedSchemas();
				for(int p = 0, last = subRedefineOrigins == null? 0 : subRedefineOrigins.size(); p < last; p++) {
					XSCSchema bound = (XSCSchema) subRedefineOrigins.elementAt(p);
					if(redefined.equals(bound)) continue;
					else if(redefines.contains(bound)) {
						Vector boundRedefines = bound.getRedefinedSchemas();
						for (int c = 0, last2 = boundRedefines == null? 0 : boundRedefines.size(); c < last2; c ++) {
							XSCSchema bb = (XSCSchema) boundRedefines.elementAt(c);
							if(subRedefineOrigins.contains(bb) == false)
								subRedefineOrigins.addElement(bb);
						}
					} else {
						Vector boundOrigins = collectRedefinedSchemas(bound);
						for (int c = 0, last2= boundOrigins == null? 0 : boundOrigins.size() ; c < last2; c ++) {
							XSCSchema bb = (XSCSchema) boundOrigins.elementAt(c);
							if(bound.equals(bb)) continue;
							if(subRedefineOrigins.contains(bb) == false)
								subRedefineOrigins.addElement(bb);
						}
					}
				}
			}

			// Each gathered schema except the redefined one itself is added to the target's
			// redefines unless already listed.
			for (int n = 0, last = subRedefineOrigins == null ? 0 : subRedefineOrigins.size(); n <last ; n++) {
				XSCSchema aux2 = (XSCSchema) subRedefineOrigins.elementAt(n);
				if(redefined.equals(aux2)) continue;
				else if(children.contains(aux2) == false) 
					targetSchema.addRedefinedSchema(aux2);
			}


			// handle chained import or include
			Vector moreImports = redefined.getImportedSchemas();
			// Imports and includes of the redefined schema are added to the target when not
			// already present.
			for ( int last = moreImports == null ? 0 : moreImports.size(), k = 0; k < last; k++) {
				XSCSchema aux2 = (XSCSchema) moreImports.elementAt(k);
				if(imports != null && imports.contains(aux2) == true) continue;
				targetSchema.addImportedSchema(aux2);
			}

			Vector moreIncludes = redefined.getIncludedSchemas();
			for ( int lastlast = moreIncludes == null ? 0 : moreIncludes.size(), kk = 0; kk < lastlast ; kk ++) {
				XSCSchema aux2 = (XSCSchema) moreIncludes.elementAt(kk);
				if(includes == null || includes.contains(aux2) == false)
					targetSchema.addIncludedSchema(aux2);
			}
		}
		return children;
	}

	/**
	 * A private method to compile a target schema.
	 * First, it processes all the imported schemas of the target schema together with the schemas
	 * they include or redefine, and then the schemas included or redefined by the target schema itself.
	 * 
	 * @param targetSchema XSCSchema to be compiled
	 * @param globalChain the schemas currently being compiled
	 * @exception SAXException
	 */
	private final void compileSchema(final XSCSchema targetSchema, final Vector globalChain) throws SAXException
	{
		// globalChain holds the schemas currently being compiled along this call path. A schema
		// already in it is not entered again, which stops include or redefine cycles from
		// recursing without end.
		globalChain.addElement(targetSchema);
	
		// Imported schemas are prepared first. Each one's included and redefined schemas are
		// compiled and their components copied into the imported schema before the imported schema
		// is compiled.
		Vector imports = targetSchema.getImportedSchemas();
		final int last = imports == null ? 0 : imports.size();
		for (int i =0; i < last; i++) {
			XSCSchema aux = (XSCSchema) imports.elementAt(i);
			if (aux.equals(targetSchema)) continue;

			// included schemas of the imported schema
			Vector includes = aux.getIncludedSchemas();
			final int last02 = includes == null ? 0 : includes.size(); 
			for (int incCnt = 0; incCnt < last02; incCnt++) {
				final XSCSchema kid  =  (XSCSchema) includes.elementAt(incCnt);
				// A schema of an import is recursed into with a fresh chain, so only a cycle
				// within that subtree is guarded. compile is then called even when the schema was
				// already on the chain.
				if(globalChain.contains(kid) == false)
					compileSchema(kid, new Vector());
                		kid.compile();
				importComponents(aux, kid);
			}

			// redefined schemas of the imported schema
			Vector redefines = aux.getRedefinedSchemas();
			for ( int lastlast = redefines == null ? 0 : redefines.size(), kk = 0; kk < lastlast ; kk ++) {
				final XSCSchema entity = (XSCSchema) redefines.elementAt(kk);
				if(globalChain.contains(entity) == false)
					compileSchema(entity, new Vector());
				entity.compile();
				importComponents(aux, entity);
			}
			// Compiled after its includes and redefines have been copied in, because
			// importComponents does nothing once the receiving schema reports isCompiled.
			aux.compile();
		}

		// look for included schemas
		Vector includes = targetSchema.getIncludedSchemas();
		int incCnt = includes == null ? 0 : includes.size();
		for (int i = 0; i < incCnt; i++) {
			XSCSchema aux = (XSCSchema) includes.elementAt(i);
			// Direct includes share the caller's chain. A schema already being compiled is not
			// entered, but its components are still copied into the target.
			if(globalChain.contains(aux) == false) {
				compileSchema(aux, globalChain);
				aux.compile();
			}
			importComponents(targetSchema, aux);
		}

		// look for redefined schemas
		Vector redefines = targetSchema.getRedefinedSchemas();
		int redefCnt = redefines == null ? 0 : redefines.size();
		for (int i = 0; i < redefCnt; i++) {
			XSCSchema aux = (XSCSchema) redefines.elementAt(i);
			if(globalChain.contains(aux) == false) {
				compileSchema(aux, globalChain);
				aux.compile();
			}
			importComponents(targetSchema, aux);
		}
		// The target is compiled last, after every copy into it, because importComponents returns
		// early for a compiled target.
		targetSchema.compile();
		// Removes the target from the chain so a later branch of the caller can reach it again.
		final int last03 = globalChain.indexOf(targetSchema);
		globalChain.removeElementAt(last03);
	}

	/**
	 * A private method to import components from a source schema into the target schema.
	 * 
	 * @param targetSchema XSCSchema to be updated
	 * @param sourceSchema XSCSchema from which the components are imported
	 * @exception SAXException
	 */
	private final void importComponents(XSCSchema targetSchema, XSCSchema sourceSchema) 
										throws SAXException 
	{
		// Nothing is copied into a schema that has already been compiled, which is why
		// compileSchema compiles each target only after copying into it.
		if(targetSchema.isCompiled())
			return;

		XSCDataTypeDefinition[] types = sourceSchema.getTypeDefinitions();
		if (types != null) {
			for (int i =0; i < types.length; i++) {
				final boolean isComplex = types[i].isComplexTypeDefinition();
				try {
					// Only named type definitions are copied. Anonymous ones stay in their own
					// schema.
					if ( ( isComplex  && ((XSCComplexTypeDefinition)types[i]).getName() != null ) || 
						( !isComplex && ((XSCSimpleTypeDefinition) types[i]).getName() != null) ) 
						targetSchema.addTypeDefinition(types[i]);
				} catch (XMLSchemaException ex) {
					// A duplicate type carrying the redefinition marker (complex flags 2, simple
					// derivation 2) is skipped silently. Otherwise the duplicate is reported only
					// when the target holds a different object under that name, so copying the
					// same type twice is not an error.
					if ( (isComplex && ((XSCComplexTypeDefinition)types[i]).getFlags() == 2) ||
						(!isComplex && ((XSCSimpleTypeDefinition) types[i]).getDerivation() == 2) ) continue;
					XSCDataTypeDefinition defined = null;
					final String tns = !isComplex? ((XSCSimpleTypeDefinition) types[i]).getTargetNamespace() : ((XSCComplexTypeDefinition) types[i]).getTargetNamespace();
					final String localName = !isComplex? ((XSCSimpleTypeDefinition) types[i]).getName() : ((XSCComplexTypeDefinition) types[i]).getName() ;
					if (!isComplex)
						defined = targetSchema.findTypeDefinition(tns, localName);
					else 
						defined = targetSchema.findTypeDefinition(tns, localName);
					if ( types[i].equals(defined) ) continue;
					m_context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), m_context.m_locator);
				}
			}
		}

		XSCAttributeDeclaration[] attrDecls = sourceSchema.getAttributeDeclarations();
		if (attrDecls != null) {
			for (int i =0; i < attrDecls.length; i++) {
				try {
					targetSchema.addAttributeDeclaration(attrDecls[i]);
				} catch (XMLSchemaException ex) {
					// For attribute declarations, element declarations and notations, a failed add
					// is reported only when the target's entry for that namespace and name is a
					// different object.
					final XSCAttributeDeclaration defined = targetSchema.findAttributeDeclaration(attrDecls[i].getTargetNamespace(), attrDecls[i].getName());
					if ( !attrDecls[i].equals(defined) )
						m_context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), m_context.m_locator);
				}
			}
		}

		XSCElementDeclaration[] elemDecls = sourceSchema.getElementDeclarations();
		if (elemDecls != null) {
			for (int i =0; i < elemDecls.length; i++) {
				try {
					targetSchema.addElementDeclaration(elemDecls[i]);
				} catch (XMLSchemaException ex) {
					final XSCElementDeclaration defined = targetSchema.findElementDeclaration(elemDecls[i].getTargetNamespace(), elemDecls[i].getName());
					if ( !elemDecls[i].equals(defined) )
						m_context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), m_context.m_locator);
				}
			}
		}

		XSCAttributeGroupDefinition[] attrGroups = sourceSchema.getAttributeGroupDefinitions();
		if (attrGroups != null) {
			for (int i =0; i < attrGroups.length; i++) {
				try {
					// Unnamed attribute groups are not copied. A duplicate carrying flags 2, as
					// set by resolveRedefinedAttributeGroups, is skipped, and any other duplicate
					// is reported only when it is a different object.
					if(attrGroups[i].getName() != null)
						targetSchema.addAttributeGroupDefinition(attrGroups[i]);
				} catch (XMLSchemaException ex) {
					if (attrGroups[i].getFlags() == 2) continue;
					final XSCAttributeGroupDefinition defined = targetSchema.findAttributeGroupDefinition(attrGroups[i].getTargetNamespace(), attrGroups[i].getName());
					if ( !attrGroups[i].equals(defined) )
						m_context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), m_context.m_locator);
				}
			}
		}

		XSCModelGroupDefinition[] modelGroups = sourceSchema.getModelGroupDefinitions();
		if (modelGroups != null) {
			for (int i =0; i < modelGroups.length; i++) {
				try {
					if(modelGroups[i].getName() != null)
						targetSchema.addModelGroupDefinition(modelGroups[i]);
				} catch (XMLSchemaException ex) {
					// Model groups follow the same rule with kind 2, the marker set by
					// resolveRedefinedModelGroups.
					if (modelGroups[i].getKind() == 2) continue;
					final XSCModelGroupDefinition defined = targetSchema.findModelGroupDefinition(modelGroups[i].getTargetNamespace(), modelGroups[i].getName());
					if ( !modelGroups[i].equals(defined) )
						m_context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), m_context.m_locator);
				}
			}
		}

		XSCNotationDeclaration[] notations = sourceSchema.getNotationDeclarations();
		if (notations != null) {
			for (int i =0; i < notations.length; i++) {
				try {
					targetSchema.addNotationDeclaration(notations[i]);
				} catch (XMLSchemaException ex) {
					final XSCNotationDeclaration defined = targetSchema.findNotationDeclaration(notations[i].getTargetNamespace(), notations[i].getName());
					if ( !notations[i].equals(defined) )
						m_context.m_parser.OnError(ex.getErrorCode(), ex.getMessage(), m_context.m_locator);
				}
			}
		}
	}
}
