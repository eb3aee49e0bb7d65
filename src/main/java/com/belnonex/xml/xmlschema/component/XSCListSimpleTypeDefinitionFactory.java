/*
 * Builds a list simple type definition from a <list> element during SAX-based schema parsing.
 * create copies the locator, pushes this factory as the reader's content handler, and checks the
 * attributes. It then resolves itemType to a {namespace, name} pair and, for a known built-in
 * type, sets m_itemType. startElement then accepts at most one annotation followed by at most one
 * anonymous simpleType, and delegates each to a child factory. poped checks constraints on the
 * item type and derives the list type. It either hands the result to m_parentFactory or records an
 * unsolved entry to be settled after parsing.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

public class XSCListSimpleTypeDefinitionFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {
	// use for contentExist variable
	private static final int CONTENT_NOT_SPECIFIED =	0;
	private static final int CONTENT_ANNOTATION =	1;
	private static final int CONTENT_SIMPLETYPE =	2;

	private static final String ITEMTYPE_ATTR = "itemType";

	/**
	 * Must be assigned by the caller before create, since create reads its m_name and poped always
	 * writes m_simple, m_unsolved or m_isError on it.
	 */
	protected XSCSimpleTypeDefinitionFactory m_parentFactory = null;
	protected XSCSimpleTypeDefinition m_itemType = null;
	
	private XMLSchemaParsingContext	m_context				= null;
	private XMLSchemaComponent		m_parent			= null;
	private Locator					m_locator				= null;
	private XSCSimpleTypeDefinition	m_derived			= null;
	/**
	 * Two entries from resolveQName: index 0 is the namespace (may be null), index 1 the local
	 * name; read in poped only when m_itemExist is set.
	 */
	private String[]				m_resolvedBaseName	= null;
	/**
	 * m_itemExist and m_simpleExist together enforce that exactly one of the itemType attribute
	 * and the simpleType child supplies the item type.
	 */
	private boolean					m_itemExist			= false;
	private boolean					m_simpleExist		= false;
	protected int 					m_contentExist 		= 0;
	private XSCAnnotationFactory	m_annotationFactory = null;
	private AttributesImpl			m_attributes = null;
	private XSCAnnotation 			m_annotation = null;
	private XSCSimpleTypeDefinitionFactory m_simpleFactory = null;
	/**
	 * Once set, startElement ignores every child and poped only propagates the error to the parent
	 * factory.
	 */
	private boolean					m_isError = false;

	/** constructor
	 */
	public XSCListSimpleTypeDefinitionFactory() {
	}

	/** creates XSCComponentBase that will be derivated
	 */
	public final XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes a, XMLSchemaComponent parent)
		throws SAXException {

		m_context = context;
		m_parent = parent;
		// A copy is kept because context.m_locator moves on as parsing continues, so errors raised
		// later in poped still point at the <list> start tag.
		m_locator = new LocatorImpl(context.m_locator);

		// Pushed before any attribute check, so child events reach startElement even when create
		// returns early.
		push(context.m_reader, this);

		String itemType = null;

		// check attributes
		String namespace;
		String qName;
		int len = a.getLength();

		// Attributes in the XML Schema namespace, and unqualified ones other than id and itemType,
		// are reported; attributes in any other namespace are accepted silently.
		for (int i = 0; i < len; i++) {
			namespace = a.getURI(i);
			if (namespace != null) {
				if (namespace.equals("http://www.w3.org/2001/XMLSchema")) { // if attribute from w3c schema namespace
					context.m_parser.OnError((short) 5929, 
									new String[] {a.getQName(i), "list"}, context.m_locator);
				} else if (namespace.equals("")) { // if unqualified attribute
					qName = a.getLocalName(i);
					if (qName.equals("id")) {
						context.checkIdAttribute(a.getValue(i), "list", XSCIDTypeDefinition.m_baseTypeInstance);
					} else if (qName.equals(ITEMTYPE_ATTR)) {
						itemType = a.getValue(i);
					} else {
						context.m_parser.OnError((short) 5929, 
										new String[] {a.getQName(i), "list"}, context.m_locator);
					}
				}
			}
		}
		if (a.getLength() > 0) {
			m_attributes = new AttributesImpl(a);
		}

		// Without itemType nothing more is resolved here; poped then requires a simpleType child
		// or reports 6147.
		if (itemType == null) {
			return null;
		}
		if (itemType.length() == 0) {
			context.m_parser.OnError((short) 5932,	
				new String[] {"list", ITEMTYPE_ATTR}, m_locator);
			m_isError = true;
			return null;
		}

		// get item type name
		try {
			// The value is normalised through the built-in QName type; on failure both the
			// itemType error and the underlying detail are reported.
			itemType = XSCQNameTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(itemType);
		} catch (XMLSchemaException e) {
			context.m_parser.OnError((short) 5931,
				new String[] {"list", ITEMTYPE_ATTR, itemType}, m_locator);
			context.m_parser.OnError(e.getErrorCode(),
				e.getMessage(), m_locator);

			m_isError = true;
			return null;
		}
		try {
			m_resolvedBaseName = context.resolveQName(itemType);
		} catch (XMLSchemaException e) {
			context.m_parser.OnError(e.getErrorCode(), m_locator);
			m_isError = true;
			return null;
		}
		if (m_resolvedBaseName == null) {
			context.m_parser.OnError((short) 5931,
				new String[] {"list", ITEMTYPE_ATTR, itemType}, m_locator);
			m_isError = true;
			return null;
		}
		// Rejects an item type that names the type being defined, i.e. the same target namespace
		// and the same name as m_parentFactory.m_name; e.g. with target namespace "urn:a" and
		// parent name "L", itemType resolving to {"urn:a","L"} reports 6137.
		if (m_resolvedBaseName[0] == null && m_resolvedBaseName[0] == context.m_targetNamespace && 
			m_resolvedBaseName[1] != null && m_resolvedBaseName[1].equals(m_parentFactory.m_name) ||
			m_resolvedBaseName[0] != null && m_resolvedBaseName[0].equals(context.m_targetNamespace) &&
			m_resolvedBaseName[1] != null && m_resolvedBaseName[1].equals(m_parentFactory.m_name)) {

			context.m_parser.OnError((short) 6137,
				m_locator);
			m_isError = true;
			return null;
		}

		// base type is listed
		m_itemExist = true;

		// get itemType instance
		XSCDataTypeDefinition data = context.m_root.getTypeDefinitionVector(m_resolvedBaseName[0], m_resolvedBaseName[1]);
		if (data != null) { // if validation is available, it will be procceed
			// Only types in the XML Schema namespace are assigned to m_itemType here; a found
			// user-defined type leaves it null, so poped takes the unsolved branch for it.
			if (m_resolvedBaseName[0] != null && m_resolvedBaseName[0].equals("http://www.w3.org/2001/XMLSchema")) {
				if (m_resolvedBaseName[1].equals("anyType")) { // anyType
					context.m_parser.OnError((short) 5984,
						m_locator);
					m_isError = true;
					return null;
				} else {
					m_itemType = (XSCSimpleTypeDefinition)data;				
				}
			} 
			
			// The complex-type check applies to every type found, built-in or not.
			if (data.isComplexTypeDefinition()) {
				context.m_parser.OnError((short) 6135,
					m_locator);
				m_isError = true;
				return null;
			}
		} else { // not available now, will be solved after parsing
			// A name in the XML Schema namespace that the root does not know cannot appear later,
			// so it is reported now instead of deferred.
			if (m_resolvedBaseName[0] != null && m_resolvedBaseName[0].equals("http://www.w3.org/2001/XMLSchema")) {
				String[] msg = {m_resolvedBaseName[1]};
 				context.m_parser.OnError((short) 6136, msg, m_locator);
				m_isError = true;
				return null;
			}
		}

		// create returns null on every path; its outcome reaches the parent through the fields
		// that poped fills in.
		return null;
	}

	/** evokes when startElement is occured
	 */
	public final void startElement(String namespaceURI,
		String localName,
		String qName,
		Attributes a)
		throws SAXException {

		// Children from other namespaces are skipped without error.
		if (!namespaceURI.equals("http://www.w3.org/2001/XMLSchema")) {
			return;
		}

		if (m_isError) {
			return;
		}
		
		if (localName.equals("simpleType")) {

			// A simpleType child is not allowed alongside itemType; the null handler then swallows
			// the rejected element's subtree.
			if (m_itemExist) {
				m_context.m_parser.OnError((short) 6145,
					m_context.m_locator);
				setNullContentHandler();
				return;
			}

			if (m_simpleExist) {
				m_context.m_parser.OnError((short) 6148,
					m_context.m_locator);
				setNullContentHandler();
				return;
			}

			m_simpleExist = true;

			//content must don't appear
			if (m_contentExist > CONTENT_ANNOTATION) {
				m_context.m_parser.OnError((short) 6143,
					m_context.m_locator);
				setNullContentHandler();
				return;
			}

			m_contentExist = CONTENT_SIMPLETYPE;
			// One child factory is created lazily and reset for reuse on later calls.
			if (m_simpleFactory == null) {
				m_simpleFactory = new XSCSimpleTypeDefinitionFactory();
			} else {
				m_simpleFactory.reset();
			}

			// A null parent makes the nested type anonymous; poped later reads its m_isError,
			// m_simple and m_unsolved.
			m_simpleFactory.create(m_context, a, null);
		} else if (localName.equals("annotation")) {

			if (m_contentExist != CONTENT_NOT_SPECIFIED) {
				m_context.m_parser.OnError((short) 5895,
					new String[] {"list"},
					m_context.m_locator);
					setNullContentHandler();
				return;
			}

			m_contentExist = CONTENT_ANNOTATION;

			if (m_annotationFactory == null) {
				m_annotationFactory = new XSCAnnotationFactory();
			} else {
				m_annotationFactory.reset();
			}

			// The annotation factory receives the <list> element's own attributes when any were
			// copied in create.
			if (m_attributes == null) {
				m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context, a, m_parent, null);
			} else {
				m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context, a, m_parent, m_attributes);
			}
        } else {
        	// Any other element in the XML Schema namespace is reported and its subtree swallowed.
        	m_context.m_parser.OnError((short) 6120, 
    				new String[] {localName, "list"}, m_context.m_locator);    	

			setNullContentHandler();
			return;
        }
	}

	public final void poped() throws SAXException {
		// An error in this element or in the nested simpleType factory marks the parent as failed
		// and skips all derivation.
		if (m_isError || (m_simpleExist && m_simpleFactory.m_isError)) {		// in case of error, do nothing
			m_parentFactory.m_isError = true;
			return;
		}
		// An annotation already held by the parent factory replaces one read from a child of
		// <list>.
		if (m_parentFactory.m_annotation != null) {
			m_annotation = m_parentFactory.m_annotation;
		}
	
		if (m_simpleExist) { // simpleType is specified
			// If the nested factory produced no type, m_itemType stays null and the
			// unsolved-simpleType branch below handles it.
			if (m_simpleFactory.m_simple != null) m_itemType = m_simpleFactory.m_simple;
		} 

		if (m_itemType != null) { 	// if item type is resolved
			// check constraints on the item type

			int blocked;

			// {final} must not contain list
			blocked = m_itemType.getFinal();
			// This error and the union-member check below are reported without stopping the
			// derivation.
			if ((blocked & 2) == 2) {
				m_context.m_parser.OnError((short) 6140,
					m_context.m_locator);
			}

			// {variety} of {item type definition} must not be 'list'
			if (m_itemType.getVariety() == 3) {
				m_context.m_parser.OnError((short) 6150,
					m_context.m_locator);
				m_parentFactory.m_isError = true;
				return;
			}

			// if {variety} of {item type definition} is 'union'
			if (m_itemType.getVariety() == 4) {
				// {member type def} of {item type def} must be 'atomic'
				boolean dontError = true;
				XSCSimpleTypeDefinition[] members = ((XSCUnionSimpleTypeDefinition) m_itemType).getMemberTypeDefinitions();
				for (int i = 0; i < members.length; i++) {
					if (members[i].getVariety() != 2) {
						dontError = false;
						break;
					}
				}
				if (!dontError) {
					m_context.m_parser.OnError((short) 6151,
						m_context.m_locator);
				}
			}

			// create derived simple type instance
			m_derived = m_itemType.deriveByListing();
			// The item type's name goes into the message, except for unnamed or unknown item
			// types, which get an empty string.
			if (m_derived == null) {
				if (m_itemType.getName() != null && !(m_itemType instanceof XSCUnknownSimpleTypeDefinition)) {
					String tmp = m_itemType.getName();
					if (Locale.getDefault().getLanguage().equals("ja")) { // only adjust Japanese
						tmp = " " + tmp;
					}
					m_context.m_parser.OnError((short) 6149, 
					new String[] {tmp}, m_locator);
				} else {
					m_context.m_parser.OnError((short) 6149, 
					new String[] {""}, m_locator);
				}
				m_parentFactory.m_isError = true;
				return;
			}

			// set collected values
			m_derived.setName(m_parentFactory.m_name);
			m_derived.setTargetNamespace(m_context.m_targetNamespace);
			m_derived.setFinal(m_parentFactory.m_final);
			m_derived.setAnnotation(m_annotation);
			// The parent factory receives the derived type even when attaching it to m_parent then
			// raises an error.
			m_parentFactory.m_simple = m_derived;
			// set to simple type component
			if (m_parent != null) {
				try {
					XSCSimpleTypeDefinitionFactory.setSimpleType(m_parent, m_derived);
				} catch (XMLSchemaException e) {
					m_context.m_parser.OnError(e.getErrorCode(),
						e.getMessage(), m_locator);
				}				
			}
		} else if (m_itemExist) {	// if item type is not resolved now (can solve after parsing)
			// A type with a component parent is registered with the context for later resolution;
			// an anonymous one is left in m_parentFactory.m_unsolved for the enclosing construct.
			if (m_parent != null) {
				String[] namespaceName = new String[] {m_context.m_targetNamespace, m_parentFactory.m_name};
				m_context.addUnsolved(new UnsolvedListedSimpleType(m_parent, namespaceName, m_resolvedBaseName, null, m_parentFactory.m_final, m_annotation, m_locator));
			} else {
				m_parentFactory.m_unsolved = new UnsolvedListedSimpleType(null, null, m_resolvedBaseName, null, m_parentFactory.m_final, m_annotation, m_locator);
			}
		} else if (m_simpleExist) {	// if simpletype is not resolved now (will solve after parsing)
			// Same split as above, but carrying the nested factory's unsolved record instead of a
			// resolved base name.
			if (m_parent != null) {
				String[] namespaceName = new String[] {m_context.m_targetNamespace, m_parentFactory.m_name};
				m_context.addUnsolved(new UnsolvedListedSimpleType(m_parent, namespaceName, null, m_simpleFactory.m_unsolved, m_parentFactory.m_final, m_annotation, m_locator));
			} else {
				m_parentFactory.m_unsolved = new UnsolvedListedSimpleType(null, null, null, m_simpleFactory.m_unsolved, m_parentFactory.m_final, m_annotation, m_locator);
			}
		} else { // no itemType and simpleType
			m_context.m_parser.OnError((short) 6147,
				m_context.m_locator);
			m_parentFactory.m_isError = true;
			return;
		}
	}


	/** resets values
	 */
	final void reset() {
		// m_context, m_parent and m_locator are reassigned by create; the child factories are kept
		// for reuse.
		m_derived = null;

		m_itemExist = false;

		m_itemType = null;
		m_simpleExist = false;
		m_contentExist = CONTENT_NOT_SPECIFIED;

		m_attributes = null;
		m_annotation = null;
		m_isError = false;
	}

	/** set NullContentHandler
	 */
	private final void setNullContentHandler() {
		// Pushing the null handler diverts the events of the offending element so they do not
		// reach startElement.
		push(m_context.m_reader, m_context.m_nullContentHandler);
	}

}
