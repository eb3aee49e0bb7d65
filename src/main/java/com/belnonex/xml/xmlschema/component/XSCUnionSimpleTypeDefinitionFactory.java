/*
 * Parses an xs:union element as a SAX handler pushed onto the reader. create checks the
 * attributes, validates and resolves each memberTypes QName, and collects the results in
 * m_simpleTypeVec. startElement handles annotation and nested simpleType children. poped then
 * wraps the collected members in an UnsolvedUnionedSimpleType, registered with the context for a
 * global type or handed to the parent factory for an anonymous one. m_parentFactory must be set
 * before create, because create reads its name and poped writes to it.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

public class XSCUnionSimpleTypeDefinitionFactory
    extends StackableContentHandlerImpl
    implements XMLSchemaComponentFactory {

    private static final String MEMBERTYPES_ATTR = "memberTypes";
    private static final int QNAME_NUM = 2;
    private static final int CONTENT_NOT_SPECIFIED = 0;
    private static final int CONTENT_ANNOTATION = 1;
    private static final int CONTENT_SIMPLETYPE = 2;

    private XMLSchemaParsingContext m_context = null;
    private XMLSchemaComponent m_parent = null;
    protected XSCSimpleTypeDefinitionFactory m_parentFactory = null;
    private Locator m_locator = null;
    private boolean m_memberExist = false;
    /**
     * Records the last kind of child seen, so an annotation can be rejected once any content has
     * appeared.
     */
    protected int m_contentExist = CONTENT_NOT_SPECIFIED;
    /**
     * Holds mixed entries: XSCSimpleTypeDefinition objects, resolved {namespace, localName} String
     * arrays, and UnsolvedSimpleType placeholders.
     */
    private Vector m_simpleTypeVec = new Vector();
    private XSCAnnotationFactory m_annotationFactory = null;
    private AttributesImpl m_attributes = null;
    private XSCAnnotation m_annotation = null;
    private XSCSimpleTypeDefinitionFactory m_simpleFactory = null;
    private boolean m_isError = false;

    /**
     * Always returns null; the union's result is produced later in poped.
     */
    public final XMLSchemaComponent create(XMLSchemaParsingContext context,
					   Attributes attrs,
					   XMLSchemaComponent parent)
	throws SAXException {
	m_context = context;
	m_parent = parent;
	// The locator is copied so later member errors point at the union start tag rather than
	// wherever the parser has moved.
	m_locator = new LocatorImpl(context.m_locator);
        // Pushing this handler routes the union's child events to startElement.
        push(context.m_reader, this);

	int length = attrs.getLength();
	String memberTypes = null;
	for (int i = 0; i < length; ++i) {
	    String tmpUri = attrs.getURI(i);
	    if(tmpUri == null) {
		continue;
	    } else if (tmpUri.equals("http://www.w3.org/2001/XMLSchema")) {
		m_context.m_parser.OnError((short) 5929,
					  new String[] {attrs.getQName(i), "union"},
					  m_context.m_locator);
	    } else if (tmpUri.equals("")) {
		String tmpLocalName = attrs.getLocalName(i);
		if (tmpLocalName.equals("id")) {
		    m_context.checkIdAttribute(attrs.getValue(i), "union", XSCIDTypeDefinition.m_baseTypeInstance);
		} else if (tmpLocalName.equals(MEMBERTYPES_ATTR)) {
		    memberTypes = attrs.getValue(i);
		} else {
		    m_context.m_parser.OnError((short) 5929,
					    new String[] {attrs.getQName(i), "union"},
					    m_context.m_locator);
		}
	    }
	}
	// The attributes are kept so they can be passed to the annotation factory.
	if(attrs.getLength() > 0) {
	    m_attributes = new AttributesImpl(attrs);
	}
	// Without memberTypes, members must come from simpleType children, which poped enforces.
	if (memberTypes == null) {
	    return null;
	}
	m_memberExist = true;
	StringTokenizer tok = new StringTokenizer(memberTypes);
	// A whitespace-only memberTypes value clears m_memberExist, so poped then requires a
	// simpleType child.
	if(tok.countTokens() == 0){// memberTypes must be a list of QNames
	    m_memberExist = false;
	    return null;
	}
	while (tok.hasMoreTokens()) {
	    String memberType = tok.nextToken();
	    try {// each memberTypes item must be a valid QName
		memberType = XSCQNameTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(memberType);
	    } catch (XMLSchemaException xse) {
		m_context.m_parser.OnError((short) 5931,
					   new String[] {"union", MEMBERTYPES_ATTR, memberType},
					   m_locator);
		m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
		continue;
	    }
	    String [] resolvedQName = null;
	    try {
		resolvedQName = m_context.resolveQName(memberType);
	    } catch (XMLSchemaException xse) {
		m_context.m_parser.OnError(xse.getErrorCode(), m_locator);
		continue;
	    }
	    // A QName that resolves to null is reported as 5931 and skipped.
	    if (resolvedQName == null) {
		m_context.m_parser.OnError((short) 5931,
			   new String[] {"union", MEMBERTYPES_ATTR, memberType},
			   m_locator);
		continue;
	    }
	    // This catches a member naming the type being defined. For example, simpleType "a" in
	    // target namespace T with memberTypes naming T:a gives 6137. The first clause covers the
	    // case where both namespaces are null.
	    if((resolvedQName[0] == null && resolvedQName[0] == m_context.m_targetNamespace &&
		resolvedQName[1] != null && resolvedQName[1].equals(m_parentFactory.m_name) ) ||
	       (resolvedQName[0] != null && resolvedQName[0].equals(m_context.m_targetNamespace) &&
		resolvedQName[1] != null && resolvedQName[1].equals(m_parentFactory.m_name) )){
		// circular reference
		m_context.m_parser.OnError((short) 6137, m_locator);
		continue;
	    }

	    // A found XSD built-in is stored as its definition object, but anyType is rejected.
	    // Another found type is stored as a QName array unless it is complex. An unknown XSD name
	    // is 6136, and an unknown name in another namespace is deferred as a QName.
	    XSCDataTypeDefinition member = m_context.m_root.getTypeDefinitionVector(resolvedQName[0], resolvedQName[1]);
	    if (member != null) {
		if ((resolvedQName[0] != null && resolvedQName[0].equals("http://www.w3.org/2001/XMLSchema"))) {
		    if (resolvedQName[1].equals("anyType")) {// all member types must be simple types
			m_context.m_parser.OnError((short) 5984, m_locator);
			continue;
		    }
		    m_simpleTypeVec.addElement((XSCSimpleTypeDefinition) member);
		} else {
		    if (member.isComplexTypeDefinition()) {
			m_context.m_parser.OnError((short) 6135, m_locator);
			continue;
		    }
		    m_simpleTypeVec.addElement(resolvedQName);
		}
	    } else {
		if ((resolvedQName[0] != null && resolvedQName[0].equals("http://www.w3.org/2001/XMLSchema"))) {
		    m_context.m_parser.OnError((short) 6136,
					       new String[] {resolvedQName[1]},
					       m_locator);
		    continue;
		} else {
		    m_simpleTypeVec.addElement(resolvedQName);
		}
	    }
	}
	return null;
    }

    public final void startElement(String uri, String localName,
				   String qname, Attributes attrs)
	throws SAXException {
	// Elements outside the schema namespace are ignored, and nothing is handled after an error.
	if (!uri.equals("http://www.w3.org/2001/XMLSchema")) {
	    return;
	} 

	if (m_isError) {
	    return;
	}
	if (localName.equals("simpleType")) {
	    // One nested factory is reused for every simpleType child. A null parent marks the child
	    // anonymous, and its result is added only if it parsed without error.
	    m_contentExist = CONTENT_SIMPLETYPE;
	    if (m_simpleFactory == null) {
		m_simpleFactory = new XSCSimpleTypeDefinitionFactory();
		m_simpleFactory.setParentUnionFactory(this);
	    } else {
		m_simpleFactory.reset();
	    }
	    m_simpleFactory.create(m_context, attrs, null);
	    if (!m_simpleFactory.m_isError && m_simpleFactory.m_simple != null) {
		m_simpleTypeVec.addElement(m_simpleFactory.m_simple);
	    }
	    return;
	} else if (localName.equals("annotation")) {
	    // An annotation after any content, including a second annotation, gives 5895, and its
	    // subtree is swallowed.
	    if (m_contentExist != CONTENT_NOT_SPECIFIED) {
		m_context.m_parser.OnError((short) 5895,
					   new String[] {"union"},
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
	    // The union's own attributes go to the annotation factory when the union had any.
	    if (m_attributes == null) {
		m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context, attrs, m_parent, null);
	    } else {
		m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context, attrs, m_parent, m_attributes);
	    }
	} else {
	    // invalid element except annotation,simpleType
	    m_context.m_parser.OnError((short) 6120,
				       new String[] {localName, "union"},
				       m_context.m_locator);
	    // Any other schema child gives 6120, and its subtree is skipped.
	    setNullContentHandler();
	    return;
	}
    }

    public final void poped() 
	throws SAXException {
	// Errors are passed up so the enclosing simpleType is marked failed too.
	if (m_isError) {
	    m_parentFactory.m_isError = true;
	    return;
	}
	// A union needs either a non-empty memberTypes or at least one simpleType child.
	if (!m_memberExist && m_contentExist != CONTENT_SIMPLETYPE) {// neither memberTypes nor simpleType given
	    m_context.m_parser.OnError((short) 6166, m_context.m_locator);
	    m_parentFactory.m_isError = true;
	    return;
	}
	// An annotation on the enclosing simpleType replaces the union's own.
	if (m_parentFactory.m_annotation != null) {
	    m_annotation = m_parentFactory.m_annotation;
	}
	if (m_parent != null) {// global type
	    // A global type is registered under {target namespace, parent name}; an anonymous one is
	    // stored on the parent factory's m_unsolved instead.
	    String [] qname = {m_context.m_targetNamespace, m_parentFactory.m_name};
	    m_context.addUnsolved(new UnsolvedUnionedSimpleType(m_parent, qname, m_simpleTypeVec, 
								m_parentFactory.m_final, m_annotation, m_locator));
	} else {
	    m_parentFactory.m_unsolved = new UnsolvedUnionedSimpleType(null, null, m_simpleTypeVec, m_parentFactory.m_final,
								   m_annotation, m_locator);
	}
    }

    /**
     * Clears per-element state for reuse; context, parent, locator and m_parentFactory are
     * overwritten by the next create.
     */
    final void reset() {
	m_memberExist = false;
	m_contentExist = CONTENT_NOT_SPECIFIED;
	m_simpleTypeVec = new Vector();
	m_attributes = null;
	m_annotation = null;
	m_isError = false;
    }


    /**
     * Pushes the context's null handler so the rest of an invalid child's subtree is ignored.
     */
    private final void setNullContentHandler() {
	push(m_context.m_reader, m_context.m_nullContentHandler);
    }

    /**
     * Lets nested factories add a built definition or an unresolved placeholder as a member.
     */
    final void addSimpleTypeVec(XSCSimpleTypeDefinition simpleType) {
	m_simpleTypeVec.addElement(simpleType);
    }

    final void addSimpleTypeVec(UnsolvedSimpleType unsolved) {
	m_simpleTypeVec.addElement(unsolved);
    }
}
