package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * The <code>XSCNotationDeclarationFactory</code> class.
 *
 */
public class XSCNotationDeclarationFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {
	private	static final String	SYSTEM_ATTR = "system";
	private static final String	PUBLIC_ATTR = "public";

    private static final int CONTENT_NOT_SPECIFIED = 0;
    private static final int CONTENT_ANNOTATION = CONTENT_NOT_SPECIFIED+1;
	private	XSCNotationDeclaration	m_notation = null;
	private	XMLSchemaParsingContext	m_context = null;
	private	int	m_contentExist = CONTENT_NOT_SPECIFIED;
	private	AttributesImpl	m_attributes = null;	// copy of the notation's attributes
	private	XSCAnnotationFactory	m_annotationFactory = null;

/**
 * Constructs a <code>XSCNotationDeclarationFactory</code>.
 */
public XSCNotationDeclarationFactory() {}

/**
 * Create <code>XSCNotationDeclaration</code> from specified SAX attributes.
 */
public final XMLSchemaComponent create (
XMLSchemaParsingContext context, Attributes attrs, XMLSchemaComponent parent
) throws	SAXException {
	// The handler is pushed before any attribute check, so child elements reach startElement even
	// when create returns null.
	m_context = context;
	// Set ContentHandler for store contents.
	push(m_context.m_reader, this);

	// Analyze SAX Attributes.
	String	name = null;			// mandatory
	String	s_publicId = null;
	String	s_systemId = null;
	int	i, n;
	for(n=attrs.getLength(), i=0; i<n; ++i) {
		// A null URI is skipped, the XML Schema namespace is reported with 5929 and ignored, and
		// any other namespace is ignored without a report.
		String	uri = attrs.getURI(i);
		if(uri == null)	continue;
		else if(uri.equals("http://www.w3.org/2001/XMLSchema"))
			// error recovery - output message and ignore attribute
			m_context.m_parser.OnError((short) 5929, new String[] {attrs.getQName(i), "notation"}, m_context.m_locator);
		else if(!uri.equals(""))	continue;	// ignore third-party attributes
		else {
			String	local_name = attrs.getLocalName(i);
			// Only unqualified id, name, public and system are recognized. Any other unqualified
			// attribute is reported with 5929 and ignored.
			if(local_name.equals("id"))
				m_context.checkIdAttribute(attrs.getValue(i), "notation", XSCIDTypeDefinition.m_baseTypeInstance);
			else if(local_name.equals("name"))
				name = attrs.getValue(i);
			else if(local_name.equals(PUBLIC_ATTR))
				s_publicId = attrs.getValue(i);
			else if(local_name.equals(SYSTEM_ATTR))
				s_systemId = attrs.getValue(i);
			else
				// error recovery - output message and ignore attribute
				m_context.m_parser.OnError((short) 5929, new String[] {attrs.getQName(i), "notation"}, m_context.m_locator);
			}
		}

	// keep a copy of the attributes for the annotation
	if(attrs.getLength() > 0) m_attributes = new AttributesImpl(attrs);

	// Check whether required attributes are specified
	if(name == null) {
		// A missing name (5930) and an empty name (5932) both abort this notation before any
		// object is built.
		m_context.m_parser.OnError((short) 5930, new String[] {"notation", "name"}, m_context.m_locator);
		return null;		// abort parsing this notation.
		}
	else if(name.length() == 0) {
		m_context.m_parser.OnError((short) 5932, new String[] {"notation", "name"}, m_context.m_locator);
		return null;		// abort parsing this notation.
		}

	try {	// validity facet check
		// The name is stored in the form returned by the NCName validation. A failure reports 5931
		// and then the underlying error.
		name = XSCNCNameTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(name);
		}
	catch(XMLSchemaException xse1) {
		m_context.m_parser.OnError((short) 5931,
			new String[] {"notation", "name", name}, m_context.m_locator);
		m_context.m_parser.OnError(xse1.getErrorCode(), xse1.getMessage(), m_context.m_locator);
		return null;		// abort parsing this notation.
		}

	// Create a notation & set SAX Attributes to it.
	m_notation =
		new XSCNotationDeclaration(m_context.m_root,/* it's own XMLSchema */
			parent);	/* it's parent */
	m_notation.setName(name);
	m_notation.setTargetNamespace(m_context.m_targetNamespace);

	// Check the validity of public identifier.
	// It is <public>'s string type, so we apply only whiteSpace.
	if(s_publicId!= null) {
		if(s_publicId.length() == 0) {
			m_context.m_parser.OnError((short) 5932, new String[] {"notation", PUBLIC_ATTR}, m_context.m_locator);
			// An empty identifier is reported and then treated as absent.
			s_publicId = null;		// abort setting
			}
		else {	// apply whiteSpace collapse
			// Collapse trims the ends and shrinks inner whitespace runs, so " a   b " becomes "a
			// b".
			s_publicId = ((XSCAbstractSimpleTypeDefinition)XSCAnyURITypeDefinition.m_baseTypeInstance).applyWhiteSpaceFacet(s_publicId, 4);
			}
		}
	if(s_publicId != null)	m_notation.setPublicIdentifier(s_publicId);

	// Check the validity of system identifier.
	// It is <system>'s string type, so we apply only whiteSpace.
	if(s_systemId!= null) {
		if(s_systemId.length() == 0) {
			m_context.m_parser.OnError((short) 5932, new String[] {"notation", SYSTEM_ATTR}, m_context.m_locator);
			s_systemId = null;		// abort setting
			}
		else {	// apply whiteSpace collapse
			s_systemId = ((XSCAbstractSimpleTypeDefinition)XSCAnyURITypeDefinition.m_baseTypeInstance).applyWhiteSpaceFacet(s_systemId, 4);
			}
		}
	if(s_systemId != null)	m_notation.setSystemIdentifier(s_systemId);

	// NotationDeclaration must have at least one of <system> or <public>
	if(s_systemId == null && s_publicId == null) {
		m_context.m_parser.OnError((short) 6090, m_context.m_locator);
		m_notation = null;
		return null;	// abort parsing this notation.
		}

	// A returned notation always has a name and at least one identifier.
	return m_notation;
	}

/**
 * Handles the child elements of the notation.
 */
public final void startElement(String uri, String local, String qname, Attributes attrs) throws SAXException {
	// Elements outside the XML Schema namespace are ignored without a report.
	if(!uri.equals("http://www.w3.org/2001/XMLSchema"))	return;
	if(m_notation == null)	return;	// action after error detected

	if(local.equals("annotation")) {	// <annotation>
		// Only one annotation is allowed. A second one is reported with 5896 and its whole subtree
		// goes to the null handler.
		if(m_contentExist != CONTENT_NOT_SPECIFIED) {	// there is pre-existing annotation
			// error recovery - output message and skip the annotation
			m_context.m_parser.OnError((short) 5896, new String[] {"notation"}, m_context.m_locator);

			// set nullContentHandler
			setNullContentHandler();
			return;
			}
		m_contentExist = CONTENT_ANNOTATION;

		// One annotation factory is kept per instance and reset before each reuse.
		if(m_annotationFactory == null) m_annotationFactory = new XSCAnnotationFactory();
		else	m_annotationFactory.reset();
		// The annotation receives the copied notation attributes, or null when the notation had
		// none.
		if(m_attributes == null) m_notation.setAnnotation((XSCAnnotation)
						m_annotationFactory.create(
							m_context, attrs, m_notation,
							null));	// no notation attributes
		else m_notation.setAnnotation((XSCAnnotation)
					m_annotationFactory.create(
						m_context, attrs, m_notation,
						m_attributes));	// notation attributes
		}
	else {	// illegal element
		// error recovery - output message
		m_context.m_parser.OnError((short) 6120, new String[] {local, "notation"}, m_context.m_locator);

		// set nullContentHandler
		setNullContentHandler();
		}
	}


/**
 * Reset this instance.
 */
final void reset() {
	// Clears per-notation state so the factory can take the next notation element.
	m_contentExist = CONTENT_NOT_SPECIFIED;
	m_attributes = null;
	}

private final void setNullContentHandler() {
	push(m_context.m_reader, m_context.m_nullContentHandler);
	}

final void setError() {
	// invalidate this component and set null-handler
	m_notation = null;
	setNullContentHandler();
	}
}
