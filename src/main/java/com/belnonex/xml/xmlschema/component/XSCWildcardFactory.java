package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Builds the wildcard component for "any" and "anyAttribute". It also acts as the SAX content
 * handler for that element's children, where only one "annotation" is accepted.
 */
public class XSCWildcardFactory extends StackableContentHandlerImpl implements
	XMLSchemaComponentFactory {

	//	Attribute values of anyAttribute
    private static final String
    		ANY_ATTRVAL = "##any",
    		OTHER_ATTRVAL = "##other",
    		TGTNMSPACE_ATTRVAL = "##targetNamespace",
    		LOCAL_ATTRVAL = "##local";
	private static final String	PROCESSCONTENTS_ATTR = "processContents";

    private static final int
    		CONTENT_NOT_SPECIFIED = 0,
    		CONTENT_ANNOTATION = 1;

	//	Flags for namespaces
	private static final int
			NOT_SPECIFIED = 0,
			TARGETNAMESPACE = 1,
			LOCAL = 2;

    private XSCWildcard m_wildcard = null;
    private XMLSchemaParsingContext m_context;
    private String m_elemName = null;
    private int m_contentExist = CONTENT_NOT_SPECIFIED;
    private AttributesImpl m_attributes = null;
    private XSCAnnotationFactory m_annotationFactory = null;
    private String m_maxOccurs = null;
    private String m_minOccurs = null;
    private String m_namespace = null;
    private String m_procCont = null;

	public final XMLSchemaComponent createAnyAttr(
		XMLSchemaParsingContext context, Attributes elem,
		XMLSchemaComponent parent)
		throws SAXException {
		//	m_attributes will be stored because we need it through the SAX parsing OnEvent.
		m_context = context;
		// Registers this factory as the content handler before the attributes are checked, so the
		// element's child events reach startElement below.
		push(m_context.m_reader, this);
		m_elemName = "anyAttribute";
		String uri, elemName;
		int nLen = elem.getLength();

		// Attributes with a null URI are skipped. Attributes in any namespace other than the
		// schema namespace or the empty one are ignored without an error.
		for (int count = 0; count < nLen; count++) {
			uri = elem.getURI(count);
			if (uri != null) {
				if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
					//	QName is unknown in "anyAttribute".
					m_context.m_parser.OnError((short) 5929,
							new String[]{elem.getQName(count), "anyAttribute"},
							m_context.m_locator);
				}
				else if (uri.equals("")) {
					//	id, namespace (optional), and processContents (optional).
					elemName = elem.getLocalName(count);
					// Unlike "any", "anyAttribute" rejects minOccurs and maxOccurs. The values of
					// namespace and processContents are only stored here and are interpreted later
					// in create.
					if (elemName.equals("id")) {
						//	The "id" attribute specified in "anyAttribute".
						m_context.checkIdAttribute(elem.getValue(count),
							m_elemName, XSCIDTypeDefinition.m_baseTypeInstance);
					}
					else if (elemName.equals("maxOccurs")) {
						//	The attribute "maxOccurs" is not allowed to appear.
						m_context.m_parser.OnError(
								(short) 6180,
								new String[]{"maxOccurs"}, m_context.m_locator);
					}
					else if (elemName.equals("minOccurs")) {
						//	The attribute "minOccurs" is not allowed to appear.
						m_context.m_parser.OnError(
								(short) 6180,
								new String[]{"minOccurs"}, m_context.m_locator);
					}
					else if (elemName.equals("namespace")) {
						//	namespace (optional).
						m_namespace = elem.getValue(count);
					}
					else if (elemName.equals(PROCESSCONTENTS_ATTR)) {
						//	processContents (optional).
						m_procCont = elem.getValue(count);
					}
					else {
						//	Illegal QName is found in "anyAttribute".
						m_context.m_parser.OnError(
							(short) 5929,
							new String[]{elem.getQName(count), "anyAttribute"},
							m_context.m_locator);
					}
				}
			}
		}
		//	Construction of this wildcard component is delegated to "create" method.
		return (create(m_context, elem, parent) == null)? null: m_wildcard;
	}

    /**
     * Returns an XSCParticle whose term is the wildcard. Both occurrence bounds default to 1 when
     * the attribute is absent, empty or invalid.
     */
    public final XMLSchemaComponent createParticle(
		XMLSchemaParsingContext context, Attributes elem,
		XMLSchemaComponent parent)
		throws SAXException {
		//	m_attributes will be stored because we need it through the SAX parsing OnEvent.
		m_context = context;
		push(m_context.m_reader, this);
		m_elemName = "any";
		int minOcc;
		int maxOcc;
		String uri, elemName;
		int nLen = elem.getLength();

		for (int count = 0; count < nLen; count++) {
			uri = elem.getURI(count);
			if (uri != null) {
				if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
					//	QName is unknown in "any" (3.10).
					m_context.m_parser.OnError((short) 5929,
							new String[]{elem.getQName(count), "any"},
							m_context.m_locator);
				}
				else if (uri.equals("")) {
					//	id, maxOccurs, minOccurs, namespace (optional),
					//	and processContents (optional).
					elemName = elem.getLocalName(count);
					if (elemName.equals("id")) {
						//	The "id" attribute specified in "any" (3.10).
						m_context.checkIdAttribute(elem.getValue(count),
							m_elemName, XSCIDTypeDefinition.m_baseTypeInstance);
					}
					else if (elemName.equals("maxOccurs")) {
						m_maxOccurs = elem.getValue(count);
					}
					else if (elemName.equals("minOccurs")) {
						m_minOccurs = elem.getValue(count);
					}
					else if (elemName.equals("namespace")) {
						m_namespace = elem.getValue(count);
					}
					else if (elemName.equals(PROCESSCONTENTS_ATTR)) {
						m_procCont = elem.getValue(count);
					}
					else {
						//	Illegal attribute appearing in "any" (3.10).
						m_context.m_parser.OnError(
							(short) 5929,
							new String[]{elem.getQName(count), "any"},
							m_context.m_locator);
					}
				}
			}
		}

		XSCParticle particle = new XSCParticle(m_context.m_root, parent);
		//	Checking legality of the value of maxOccurs and minOccurs.
		minOcc = 1;
		if (m_minOccurs != null) {
			m_minOccurs = m_minOccurs.trim();
			if (m_minOccurs.length() == 0) {
				//	The attribute "minOccurs" is not
				//	allowed to have empty content (3.10).
				m_context.m_parser.OnError(
						(short) 5932,
						new String[]{"any", "minOccurs"}, m_context.m_locator);
			}
			else {
				try {
					//	Validation of minOccurs is done with
					//	xsd:nonNegativeInteger for error detections (3.10.1).
					m_minOccurs = XSCNonNegativeIntegerTypeDefinition.
								m_baseTypeInstance.
								validateSimpleTypeXMLRepresentation(
								m_minOccurs);
				}
				catch (XMLSchemaException e) {
					// Reports the raw value first and then the validator's own error. The bound
					// then falls back to "1" so that parsing can continue.
					m_context.m_parser.OnError(
						(short) 5931,
						new String[]{"any", "minOccurs",m_minOccurs}, m_context.m_locator);
					m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(),
														m_context.m_locator);
					m_minOccurs = "1";
				}
				try {
					// A value that passes nonNegativeInteger can still exceed int, e.g.
					// "3000000000". That value reports 6084 and minOcc is reset to 1.
					minOcc = Integer.parseInt(m_minOccurs);
				}
				catch (NumberFormatException e) {
					//	Can not specify the value of "minOccurs" larger than
					//	the range for "int" (3.10).
					m_context.m_parser.OnError(
						(short) 6084,
						new String[]{"any"}, m_context.m_locator);
					minOcc = 1;

				}
			}
		}

		maxOcc = 1;
		if (m_maxOccurs != null) {
			m_maxOccurs = m_maxOccurs.trim();
			if (m_maxOccurs.length() == 0) {
				//	The attribute "maxOccurs" is not allowed to have
				//	empty content (3.10).
				m_context.m_parser.OnError(
						(short) 5932,
						new String[]{"any", "maxOccurs"}, m_context.m_locator);
			}
			else if (m_maxOccurs.equals("unbounded")) {
				// -1 stands for unbounded. The range check below only compares bounds when maxOcc
				// >= 0, so it skips this case.
				maxOcc = -1;
			}
			else {
				try {
					//	Validation of maxOccurs is done with
					//	xsd:nonNegativeInteger (except "unbounded") for error detections (3.10.1).
					m_maxOccurs = XSCNonNegativeIntegerTypeDefinition.
								m_baseTypeInstance.
								validateSimpleTypeXMLRepresentation(
								m_maxOccurs);
				}
				catch (XMLSchemaException e) {
					m_context.m_parser.OnError(
						(short) 5931,
						new String[]{"any", "maxOccurs",m_maxOccurs}, m_context.m_locator);
					m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(),
														m_context.m_locator);
					m_maxOccurs = "1";
				}
				try {
					maxOcc = Integer.parseInt(m_maxOccurs);
				}
				catch (NumberFormatException e) {
					//	Can not specify the value of "maxOccurs" larger than
					//	the range for "int" (3.10).
					m_context.m_parser.OnError(
							(short) 6063,
							new String[]{"any"}, m_context.m_locator);
					maxOcc = 1;
				}
			}
		}
		//	Legality of the values of the minimum and maximum occurrences
		//	should be checked as follows (It is the condition for really
		//	"bad" over-restriction, Error is reported when 6083 OR 6062).
		if ((minOcc != 0 || maxOcc != 0) && (maxOcc >= 0) && (minOcc > maxOcc)) {
			// Reached only when minOcc > maxOcc and maxOcc is finite. Each branch repairs the
			// bounds so that min <= max. For example, min=3, max=2 reports 6083 and sets min to 1.
			// The pair min=1, max=0 reports 6062 and sets max to 1.
			if (m_maxOccurs != null && m_minOccurs != null) {
				//	When both of maxOccurs and minOccurs must appear in the Schema,
				//	check their values.
				if (minOcc == 1) {
					//	In case of (minOccurs=1 & maxOccurs=0).
					m_context.m_parser.OnError(
							(short) 6062,
							new String[]{"any"}, m_context.m_locator);
					maxOcc = 1;
				}
				else if (maxOcc == 0 && minOcc > 1){
					//	(minOccurs>1 && maxOccurs=0).
					m_context.m_parser.OnError(
							(short) 6062,
							new String[]{"any"}, m_context.m_locator);
					minOcc = 1;
					maxOcc = 1;
				}
				else {
					//	minOccurs>maxOccurs>0
					m_context.m_parser.OnError(
							(short) 6083,
							new String[]{"any"}, m_context.m_locator);
					minOcc = 1;
				}
			}
			else if (m_minOccurs != null) {
				//	minOccurs>maxOccurs>0 (maxOccurs does not exist).
				m_context.m_parser.OnError(
						(short) 6083,
						new String[]{"any"}, m_context.m_locator);
				// minOccurs alone exceeds the default maxOccurs of 1, e.g. minOccurs=2. It is
				// reset to 1.
				minOcc = 1;
			}
			else if (m_maxOccurs != null) {
				//	minOccurs not exist but maxOccurs = 0 (6062).
				m_context.m_parser.OnError(
						(short) 6062,
						new String[]{"any"}, m_context.m_locator);
				// maxOccurs="0" alone is below the default minOccurs of 1, so max is raised to 1.
				maxOcc = 1;
			}
		}
		try {
			particle.setMinOccurs(minOcc);	//	minOcc == maxOcc == 0 is ok.
			particle.setMaxOccurs(maxOcc);
		}
		catch (XMLSchemaException e) {
			//	System Error? -> legality is already checked above.
			m_context.m_parser.OnError(e.getErrorCode(), new String[]{"any"},
								m_context.m_locator);
		}
		// With both bounds 0, create is never called. The particle is returned without a term, and
		// namespace and processContents are never checked. m_wildcard stays null so that
		// startElement ignores the content.
		if (minOcc == 0 && maxOcc == 0) {
			//	Treated as the null particle (omitted although it's not),
			//	Legality of the maxOccurs is already checked above.
			m_wildcard = null;
		}
		else {
			//	Wildcard is constructed here.
			particle.setTerm((XSCWildcard)
					create(m_context, elem, parent));
		}
		return particle;
	}

    /**
     * Reads m_namespace and m_procCont, so it must run after the caller's attribute loop has
     * filled them. Namespace constraint kinds used here: 1 for ##any, 2 for ##other with the
     * target namespace, 3 for an explicit list. processContents values: 3 for strict, 2 for lax, 1
     * for skip.
     */
    public final XMLSchemaComponent create(XMLSchemaParsingContext context,
    	Attributes elem, XMLSchemaComponent parent)
		throws SAXException {

		m_wildcard = new XSCWildcard(context.m_root, parent);
		// A SAX Attributes object is only valid during its callback. A copy is therefore kept for
		// the annotation handled later in startElement. It stays null when the element has no
		// attributes.
		if (elem.getLength() > 0) { m_attributes = new AttributesImpl(elem); }
		//	namespace, processContents.

		//	Checking legality of the value of "namespace".
		if (m_namespace == null) {
			//	When the value of the attribute "namespace" is absent,
			//	it is defaulted to "##any" (3.10).
			m_wildcard.setNamespaceConstraint(1,
										null);
		}
		else {
			int nFlags = NOT_SPECIFIED;
			StringTokenizer tk = new StringTokenizer(m_namespace);
			int tokenCount = tk.countTokens();
			// namespace="" or whitespace only yields kind 3 with an empty list. An omitted
			// attribute yields kind 1 instead.
			if (tokenCount == 0) {
				//	An empty string is specified as namespace, it is
				//	an empty namespace list.
				m_wildcard.setNamespaceConstraint(3,
						new String[0]);
			}
			else {
				int namespaceKeyWord = NOT_SPECIFIED;
				Vector namespaces = new Vector();
				String token;

				while (tk.hasMoreTokens()) {
					token = tk.nextToken();
					if (token.equals(ANY_ATTRVAL)) {
						//	"##any" is found in between namespace list (3.10).
						namespaceKeyWord = 1;
						// tokenCount counts every token, so even "##any ##any" is reported. The
						// loop stops at the error, and the remaining tokens are not examined.
						if (tokenCount > 1) {
							//	"##any" should not appear in a list with others (3.10).
							context.m_parser.OnError(
								(short) 6179, context.m_locator);
							break;
						}
					}
					else if (token.equals(OTHER_ATTRVAL)) {
						namespaceKeyWord = 2;
						if (tokenCount > 1) {
							//	"##other" should not appear in a list with others (3.10).
							context.m_parser.OnError(
								(short) 6181,
								context.m_locator);
							break;
						}
					}
					else if (token.equals(TGTNMSPACE_ATTRVAL)) {
						//	"##targetNamespace" is found in between namespace list (3.10).
						namespaces.addElement(context.m_targetNamespace);
						nFlags = nFlags | TARGETNAMESPACE;
					}
					else if (token.equals(LOCAL_ATTRVAL)) {
						//	"##local" is found in between namespace list (3.10).
						namespaces.addElement(null);
						nFlags = nFlags | LOCAL;
					}
					else if (token.startsWith("##")) {
						//	A starter of a token is "##", it is illegal.
						context.m_parser.OnError(
							(short) 5931,
							new String[]{m_elemName, "namespace", token},
							context.m_locator);
					}
					else {
						//	Whitespace of its value is collapsed as an xsd:anyURI.
						token = ((XSCAbstractSimpleTypeDefinition)
								XSCAnyURITypeDefinition.m_baseTypeInstance).
								applyWhiteSpaceFacet(token,
								4);
						namespaces.addElement(token);
					}
				}

				if (namespaceKeyWord == 1) {
					//	When "##any" is specified, the value should not be
					//	contaminated with other NCName or anyURI (3.10).
					m_wildcard.setNamespaceConstraint(1, null);
				}
				else if (namespaceKeyWord == 2) {
					//	When "##other" is specified, the value should not be
					//	contaminated with other NCName or anyURI (3.10).
					m_wildcard.setNamespaceConstraint(2,
								context.m_targetNamespace);
				}
				else {
					// The list is empty only when every token was an unknown "##" keyword. For
					// example, namespace="##foo" reports 5931 and then allows any namespace.
					if (namespaces.isEmpty()) {
						//	No valid namespace remains in the list; any
						//	namespace is allowed.
						m_wildcard.setNamespaceConstraint(
										1, null);
					}
					else {
						String namespacesArray[] = new String[namespaces.size()];
						namespaces.copyInto(namespacesArray);
						m_wildcard.setNamespaceConstraint(
								3, namespacesArray);
					}
				}
			}
		}

		//	Checking legality of the value of "processContents".
		if (m_procCont == null) {
			//	default: Can be omitted (3.10).
			m_wildcard.setProcessContents(3);
		}
		else if (m_procCont.length() == 0) {
			//	When this attribute appears, it should not be an empty string (3.10).
			context.m_parser.OnError((short) 5932,
				new String[]{m_elemName, PROCESSCONTENTS_ATTR}, context.m_locator);
			m_wildcard.setProcessContents(3);
		}
		else if (m_procCont.equals("lax")) {
			m_wildcard.setProcessContents(2);
		}
		else if (m_procCont.equals("skip")) {
			m_wildcard.setProcessContents(1);
		}
		else if (m_procCont.equals("strict")) {
			m_wildcard.setProcessContents(3);
		}
		else {
			context.m_parser.OnError(
				(short) 6182,
				context.m_locator);
			m_wildcard.setProcessContents(3);
		}
		return m_wildcard;
	}

	//	SAX callback; only "annotation" is allowed as content.
	public final void startElement(String namespaceName, String localName,
		String qname, Attributes elem)
		throws org.xml.sax.SAXException {

		if (!namespaceName.equals("http://www.w3.org/2001/XMLSchema")) {
			//	Elements outside the XML Schema namespace are ignored.
			return;
		}
		else if (m_wildcard == null) {
			//
			//	Currently, m_wildcard may be null when the "any" is specified
			//	to be turned into the null particle (see "minOccurs=0
			//	&& maxOccurs=0" in createParticle method).
			return;
		}
		else if (localName.equals("annotation")) {
			// A second annotation reports 5896. Its subtree is swallowed by the null handler.
			if (m_contentExist != CONTENT_NOT_SPECIFIED) {
				//	Only one element from: annotation? ... is allowed.
				m_context.m_parser.OnError(
					(short) 5896,
					new String[]{m_elemName},
					m_context.m_locator);
				setNullContentHandler();
			}
			else {
				m_contentExist = CONTENT_ANNOTATION;
				// The annotation factory is created once and reused through reset on later
				// annotations.
				if (m_annotationFactory == null) {
					m_annotationFactory = new XSCAnnotationFactory();
				}
				else { m_annotationFactory.reset(); }
				if (m_attributes == null) {
					m_wildcard.setAnnotation((XSCAnnotation)
					m_annotationFactory.create(m_context, elem, m_wildcard, null));
				}
				else {
					m_wildcard.setAnnotation((XSCAnnotation)
					m_annotationFactory.create(m_context, elem, m_wildcard, m_attributes));
				}
			}
		}
		else {
			//	Unknown element is found inside of "any" (3.10).
			m_context.m_parser.OnError(
				(short) 6120,
				new String[]{localName, m_elemName}, m_context.m_locator);
			setNullContentHandler();
		}
		return;
	}

	/**
	 * Must be called between uses. Otherwise namespace, processContents and occurrence values from
	 * the previous element carry over. m_context, m_elemName and the annotation factory are
	 * overwritten by the next create call.
	 */
	final void reset() {
		m_wildcard = null;
		m_contentExist = CONTENT_NOT_SPECIFIED;
		m_attributes = null;
		m_maxOccurs = null;
		m_minOccurs = null;
		m_namespace = null;
		m_procCont = null;
	}

	/**
	 * Pushing the null handler consumes the unexpected element and its descendants.
	 */
	private final void setNullContentHandler() {
		push(m_context.m_reader, m_context.m_nullContentHandler);
	}

	static final XSCWildcard
			makeClone(XSCWildcard origin, XSCSchema schemaCopy) {
		//	Clone of XSCWildcard instance will be created.
		XSCWildcard wildcard = new XSCWildcard();
		// The annotation is cloned separately and re-parented, so the copy does not point back to
		// the original wildcard.
		wildcard.clone(origin);
		if (wildcard.getAnnotation() != null) {
			XSCAnnotation anno = XSCAnnotationFactory.
							makeClone(
							wildcard.getAnnotation());
			anno.m_parent = wildcard;
			wildcard.setAnnotation(anno);
		}

		return wildcard;
	}

}
