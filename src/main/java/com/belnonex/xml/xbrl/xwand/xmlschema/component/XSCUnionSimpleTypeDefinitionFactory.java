/*
 * Parses an XML Schema union element into a pending union simple type for the enclosing simpleType
 * factory. create checks the union's attributes, pushes this handler onto the reader, and turns
 * each memberTypes QName into either a resolved built-in simple type or a {namespace, local} name
 * pair. startElement collects an optional leading annotation and any anonymous member simpleTypes.
 * poped checks that some member source existed and builds an UnsolvedUnionedSimpleType from the
 * gathered list. m_parentFactory must be set before this factory is used, because poped reads its
 * name, final value and annotation.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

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

    private XMLSchemaParsingContext parsingContext;
    private XMLSchemaComponent parentComponent;
    /**
     * True only when memberTypes had at least one token, even if every token was later rejected.
     */
    private boolean hasMemberTypes;
    /**
     * Members in document order. Entries are XSCSimpleTypeDefinition objects, String[] {namespace,
     * local} pairs, or UnsolvedSimpleType values added through addMember.
     */
    private Vector memberTypes;
    private XSCAnnotationFactory annotationFactory;
    /**
     * A LocatorImpl copy, so member errors and the unsolved result point at the union start tag
     * rather than wherever context.m_locator has moved to.
     */
    private Locator locator;
    /**
     * Copy of the union element's own attributes, kept only when there was at least one, so that a
     * later annotation child can be parsed with them; otherwise null.
     */
    private AttributesImpl attributes;
    /**
     * Content state: 0 before any child, 1 after an annotation, 2 after at least one simpleType.
     * An annotation is accepted only in state 0.
     */
    protected int m_contentExist;
    protected XSCSimpleTypeDefinitionFactory m_parentFactory;
    private XSCSimpleTypeDefinitionFactory simpleTypeFactory;
    private XSCAnnotation annotation;
    private boolean finished;

    public XSCUnionSimpleTypeDefinitionFactory() {
        super();
        parsingContext = null;
        parentComponent = null;
        m_parentFactory = null;
        locator = null;
        hasMemberTypes = false;
        m_contentExist = 0;
        memberTypes = new Vector();
        annotationFactory = null;
        attributes = null;
        annotation = null;
        simpleTypeFactory = null;
        finished = false;
    }

    /**
     * Always returns null; the union itself is only built in poped.
     */
    public final XMLSchemaComponent create(XMLSchemaParsingContext context,
                                           Attributes attributes,
                                           XMLSchemaComponent parent)
        throws SAXException {

        parsingContext = context;
        parentComponent = parent;
        locator = new LocatorImpl(context.m_locator);

        // This push is what routes the union's child elements to startElement.
        push(context.m_reader, this);

        String memberTypesAttributeValue = null;
        int n = attributes.getLength();
        for (int i = 0; i < n; i++) {
            String uri = attributes.getURI(i);
            if (uri == null) {
                // attributes without a namespace URI are skipped
                continue;
            }
            // Attributes in the XML Schema namespace are not allowed on union. Attributes in any
            // other non-empty namespace match neither branch and are accepted without a check.
            if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
                context.m_parser.OnError((short) 5929,
                                         new String[] { attributes.
                                                        getQName(i),
                                                        "union" },
                                         context.m_locator);

            } else if (uri.equals("")) {
                // no namespace
                String localName = attributes.getLocalName(i);
                if (localName.equals("id")) {
                    context.checkIdAttribute(attributes.getValue(i),
                                             "union",
                                             context.namespaceNameList.
                                             idTypeInstance);
                } else if (localName.equals("memberTypes")) {
                    // Only remembered here; its tokens are parsed after every attribute has been
                    // checked.
                    memberTypesAttributeValue = attributes.getValue(i);
                } else {
                    context.m_parser.OnError((short) 5929,
                                             new String[] { attributes.
                                                            getQName(i),
                                                            "union" },
                                             context.m_locator);
                }
            }
        }

        // remember the attributes for a following annotation
        if (attributes.getLength() > 0) {
            this.attributes = new AttributesImpl(attributes);
        }

        // getting a "memberTypes"
        if (memberTypesAttributeValue == null) {
            return null;
        }
        hasMemberTypes = true;

        // StringTokenizer splits on whitespace, so "a:x  b:y" gives two tokens and an all-space
        // value gives none.
        StringTokenizer st = new StringTokenizer(memberTypesAttributeValue);
        int count = st.countTokens();
        if (count == 0) {
            // no member types
            hasMemberTypes = false;
            return null;
        }
        while (st.hasMoreTokens()) {
            String token = st.nextToken();

            // check whether a lexically valid QName or not
            try {
                // A token that fails here is reported twice, once as a bad memberTypes entry and
                // once with the validator's own message, and is then dropped.
                token = context.validateQNameXMLRepresentation(token);
            } catch (XMLSchemaException ex) {
                // error of invalid QName
                context.m_parser.OnError((short) 5931,
                                         new String[] {
                                         "union",
                                         "memberTypes",
                                         token },
                                         locator);
                // error message itself
                context.m_parser.OnError(ex.getErrorCode(),
                                         ex.getMessage(),
                                         locator);
                continue;
            }

            // resolve QName
            String[] member = null;
            try {
                // The result is read below as {namespace name, local name}.
                member = context.resolveQName(token);
            } catch (XMLSchemaException ex) {
                parsingContext.m_parser.OnError(ex.getErrorCode(), locator);
                continue;
            }

            if (member == null) {
                // QName resolution error
                context.m_parser.OnError((short) 5931,
                                         new String[] {
                                         "union",
                                         "memberTypes",
                                         token },
                                         locator);
                continue;
            } else if ((member[0] == null &&
                        member[0] == context.m_targetNamespace &&
                        member[1] != null &&
                        member[1].equals(m_parentFactory.m_name)) ||
                       (member[0] != null &&
                        member[0].equals(context.m_targetNamespace) &&
                        member[1] != null &&
                        member[1].equals(m_parentFactory.m_name))) {
                // invalid member type referencing its own component
                context.m_parser.OnError((short) 6137,
                                         locator);
                // The test above treats a member as the union's own type when its namespace equals
                // the target namespace (null matching null) and its local name is the enclosing
                // simpleType's name. For example, memberTypes="tns:A" inside simpleType name="A"
                // is caught here.
                continue;
            }

            // ask to a type definition
            XSCDataTypeDefinition memberType =
                context.m_root.
                findTypeDefinition(member[0], member[1]);
            // Null means no definition is visible at this point.
            if (memberType == null) {
                if (member[0] != null &&
                    member[0].equals("http://www.w3.org/2001/XMLSchema")) {
                    // an unknown type in the XMLSchema namespace
                    //   <xs:union memberTypes="xsd:nonExistantType">
                    // is reported and not registered at all.
                    context.m_parser.OnError((short) 6136,
                                             new String[] { member[1] },
                                             locator);
                    continue;
                }
                // e.g. 
                // foo definition in http://foo and 
                // <schema targetNamespace="bar">
                //  <union memberTypes="foo:foo"/>
                // </schema>
                memberTypes.addElement(member);
                // Kept as a name pair rather than dropped, so a type not yet defined here is not
                // reported as an error.
                continue;
            }

            // reject resolution member referencing a
            //   complex type definition.
            if (member[0] != null &&
                member[0].equals("http://www.w3.org/2001/XMLSchema")) {
                // A built-in anyType member is reported and left out of the list, e.g.
                // memberTypes="xs:anyType".
                if (member[1].equals("anyType")) {
                    // anyType member
                    context.m_parser.OnError((short) 5984,
                                             locator);
                } else {
                    // Other built-in names are stored as resolved objects. The cast relies on
                    // every type found in this namespace, other than anyType, being a simple type.
                    memberTypes.addElement((XSCSimpleTypeDefinition)
                                           memberType);
                }
            } else {
                // For user types, the lookup is used only to reject complex types; only the name
                // pair is stored, not the definition that was found.
                if (memberType.isComplexTypeDefinition()) {
                    // Complex Type Resolution Error.
                    parsingContext.m_parser.
                        OnError((short) 6135,
                                locator);
                    continue;
                }
                memberTypes.addElement(member);
            }

        } // for - StringTokenizer

        return null;
    }

    /**
     * Elements outside the XML Schema namespace are ignored, and their content is not skipped.
     */
    public final void startElement(String namespaceName,
                                   String localName,
                                   String qName,
                                   Attributes attributes)
        throws SAXException {
        if (!namespaceName.equals("http://www.w3.org/2001/XMLSchema")) {
            return;
        }

        if (finished) return;

        // Each simpleType child moves the state to 2, so a later annotation is rejected.
        if (localName.equals("simpleType")) {
            m_contentExist = 2;

            // One nested factory is created per union, linked back through setParentUnionFactory,
            // and reset between anonymous members.
            if (simpleTypeFactory == null) {
                simpleTypeFactory = new XSCSimpleTypeDefinitionFactory();
                simpleTypeFactory.setParentUnionFactory(this);
            } else {
                simpleTypeFactory.reset();
            }
            
            // parse the anonymous member simple type
            simpleTypeFactory.create(parsingContext, attributes, null);
            // A member is added here only when the nested parse reported no error and produced
            // m_simple.
            if (!simpleTypeFactory.
                hasError && simpleTypeFactory.m_simple != null) {

                // set an actual type entity as a member
                memberTypes.addElement(simpleTypeFactory.m_simple);
            }

            return;
        } else if (localName.equals("annotation")) {
            // Any earlier child, including a previous annotation, makes this annotation misplaced;
            // it is reported and its content skipped.
            if (m_contentExist != 0) {
                // must come first
                parsingContext.m_parser.OnError((short) 5895,
                                                new String[] { "union" },
                                                parsingContext.m_locator);
                skipContent();
                return;
            }
            m_contentExist = 1;
            if (annotationFactory == null) {
                annotationFactory = new XSCAnnotationFactory();
            } else {
                annotationFactory.resetBuffers();
            }
            // When the union had no attributes, null is passed instead of the saved copy.
            if (this.attributes == null) {
                annotation =
                    (XSCAnnotation) annotationFactory.
                    parseAnnotation(parsingContext, attributes,
                                    parentComponent, null);
            } else {
                annotation =
                    (XSCAnnotation) annotationFactory.
                    parseAnnotation(parsingContext, attributes,
                                    parentComponent, this.attributes);
            }
            return;
        } else {
            // Any other XML Schema element is reported and its subtree skipped.
            parsingContext.m_parser.OnError((short) 6120,
                                            new String[] { localName, "union" },
                                            parsingContext.m_locator);
            // skip
            skipContent();
            return;
        }
    }

    public final void poped()
        throws SAXException {
        // When finished is set, the parent factory is only flagged as failed and no union is
        // built.
        if (finished) {
            m_parentFactory.hasError = true;
            return;
        }

        // need the memberTypes attribute or a simple type as contents
        if (!hasMemberTypes && m_contentExist != 2) {
            parsingContext.m_parser.OnError((short) 6166,
                                            parsingContext.m_locator);
            m_parentFactory.hasError = true;
            return;
        }

        // An annotation on the enclosing simpleType replaces the one read inside union.
        if (m_parentFactory.m_annotation != null) {
            annotation = m_parentFactory.m_annotation;
        }

        // The pending union is named by the target namespace and the enclosing simpleType's name.
        String[] name = new String[] {parsingContext.m_targetNamespace,
                          m_parentFactory.m_name};
        // With a parent component, the pending union is registered with the parsing context.
        // Without one, it is handed to the parent factory's m_unsolved and tied to the schema
        // root.
        if (parentComponent != null) {
            parsingContext.addUnsolved(new UnsolvedUnionedSimpleType
                                       (parentComponent, name,
                                        memberTypes,
                                        m_parentFactory.m_final, annotation,
                                        locator,
                                        parsingContext.namespaceNameList));
        } else {
            m_parentFactory.m_unsolved = new UnsolvedUnionedSimpleType
                (null, name,
                 memberTypes, m_parentFactory.m_final,
                 annotation, locator,
                 parsingContext.namespaceNameList);
            m_parentFactory.m_unsolved.setSchema(parsingContext.m_root);
        }
    }

    /**
     * Clears the per-union state for reuse. The context, parent, locator and nested factories are
     * left in place and are overwritten or reused by the next create. A new Vector leaves the list
     * already passed in poped untouched.
     */
    final void reset() {
        hasMemberTypes = false;
        m_contentExist = 0;
        memberTypes = new Vector();
        attributes = null;
        annotation = null;
        finished = false;
    }

    /**
     * Pushing the context's null content handler makes the current element's subtree pass through
     * without processing.
     */
    private final void skipContent() {
        push(parsingContext.m_reader,
             parsingContext.m_nullContentHandler);
    }

    /**
     * Appends an already resolved member directly, apart from memberTypes parsing.
     */
    final void addMember(XSCSimpleTypeDefinition member) {
        memberTypes.addElement(member);
    }

    /**
     * Appends a member that is still unresolved.
     */
    final void addMember(UnsolvedSimpleType member) {
        memberTypes.addElement(member);
    }

}
