package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 *identity-constraint definition factory.
 *For details, see the specification of the "create" method.
 *
 */
public class XSCIdentityConstraintDefinitionFactory extends StackableContentHandlerImpl
implements XMLSchemaComponentFactory {

    /**refer*/
    private static final String REFER_ATTR = "refer";

    /**content annotation not specified*/
    private static final int CONTENT_NOT_SPECIFIED = 0;

    /**content annotation specified*/
    private static final int CONTENT_ANNOTATION = 1;

    /**content selector specified*/
    private static final int CONTENT_SELECTOR = 2;

    /**content field specified*/
    private static final int CONTENT_FIELD = 3;

    
    /**the identity-constraint component*/
    private XSCIdentityConstraintDefinition m_identityConstraint = null;
    
    /**the parent element declartion*/
    private XSCElementDeclaration m_parent = null;

    /**parsing context*/
    private XMLSchemaParsingContext m_context;

    /**
     * Copy of the locator taken in create, so errors reported later still point at the start tag
     * of the identity-constraint element.
     */
    private Locator m_locator = null;

    /**element name when identity-constraint component parsing started*/
    private String m_elemName;
    
    /**the base name of reference. */
    private String[] m_resolvedBaseName = null;
    
    /**the flag indicates the content annotation is exist */
    private int m_contentExist = CONTENT_NOT_SPECIFIED;

    /**saved non schema namespace attributes*/
    private AttributesImpl m_attributes = null;
    
    /**annotation factory*/
    private XSCAnnotationFactory m_annotationFactory = null;

    /**identity constraint content factory*/
    private XSCIdentityConstraintContentFactory m_contentFactory = null;

    // set in startElement and used in poped.
    /**the selector*/
    private String[] m_selector = null;

    /**the vector contains the fields*/
    private Vector m_fieldsVec = new Vector();

    /**
     *XML Schema identity-constraint declaration node parser factory.
     *
     */
    // constructor
    public XSCIdentityConstraintDefinitionFactory() {
        super();
    }

    /**
     *<strong>Do not use this method.</strong><br>
     *Always return <code>null</code> for XML Schema identity-constraint.
     */
    public final XMLSchemaComponent create(XMLSchemaParsingContext context,
                                           Attributes attributes,
                                           XMLSchemaComponent parent)
    throws SAXException {
        // reports an error
        context.m_parser.OnError((short)5893, new String[]{""},
                                 context.m_locator);
        return null;
    }

    /**
     *Overloading method for XML Schema identity-constraint definition.
     *Returns a new identity-constraint component instance
     *without child nodes, or <code>null</code> on error.
     *
     *<code>
     *&lt;unique|key|keyref<br>
     *  id             = ID<br>
     *  name           = NCName<br>
     *  refer          = QName (keyref only)<br>
     *  &gt;<br>
     *  Content: (annotation?, (selector, field+))<br>
     *&lt;/unique|key|keyref&gt;<br>
     *</code>
     *@param parent the parent schema component. In the case of the
     *              identity-constraint definition,
     *              it is element declaration.
     *@param category 1 for unique, 2 for key, otherwise keyref.
     */
    public final XMLSchemaComponent create(XMLSchemaParsingContext context,
                                           Attributes attributes,
                                           XMLSchemaComponent parent,
                                           int category)
    throws SAXException {
        m_context = context;
        m_parent = (XSCElementDeclaration)parent;
        // LocatorImpl freezes the current line and column; the live locator in the context keeps
        // moving as parsing goes on.
        m_locator = new LocatorImpl(context.m_locator);

        // The handler is pushed before any check, so even when create returns null the children of
        // the element still arrive here and are skipped because m_identityConstraint is null.
        push(context.m_reader, this);


        // Used only as the element name in error messages; any category other than 1 or 2 is named
        // keyref.
        m_elemName = null;
        if (category == 1)
            m_elemName = "unique";
        else if (category == 2)
            m_elemName = "key";
        else
            m_elemName = "keyref";

        // temporary variables, for value holder, for attribute
        String name = null;
        String refer = null;
        String id = null;
        AttributesImpl nonSchemaNsAtts = null;

        // get attributes
        int length = attributes.getLength();
        String uri; // attributes uri, localName, qname
        // Every attribute is checked and each bad one is reported, so one element can yield
        // several errors before create gives up.
        for (int i = 0; i < length; i++) {
            uri = attributes.getURI(i);
            // if uri is null, ignore the attribute.
            if (uri != null) {
                // Schema-namespace attributes are reported but otherwise ignored; parsing
                // continues.
                if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
                    // XML Schema namespace attribute
                    context.m_parser.OnError(
                        (short)5929,
                        new String[]{attributes.getQName(i), m_elemName},
                                     context.m_locator);
                } else if (uri.equals("")) {
                    String localName = attributes.getLocalName(i);
                    // Only unqualified attributes reach here, so matching on the local name alone
                    // is enough.
                    if (localName.equals("id")) {
                                // id(ID);
                        id = context.checkIdAttribute(
                                    attributes.getValue(i),
                                    m_elemName,
                                    context.namespaceNameList.idTypeInstance);
                    } else if (localName.equals("name")) {
                                // name(NCName)
                        name = attributes.getValue(i);
                    } else if (localName.equals(REFER_ATTR)) {
                                // refer QName
                        if (category == 3) {
                            // refer is kept only for category 3; for unique and key it is reported
                            // and dropped.
                            refer = attributes.getValue(i);
                        } else {
                            // The XML Schema definition for key and unique does not defines
                            // this attribute. But xs:anyAttribute allows to appear
                            // the refer attribute in non XML Schema namespace.
                            context.m_parser.OnError(
                                           (short)6047,
                                           new String[]{m_elemName, REFER_ATTR},
                                           context.m_locator);
                        }
                    } else {
                        // An unknown unqualified attribute is reported, but the element is still
                        // processed.
                        context.m_parser.OnError(
                           (short)5929,
                           new String[]{attributes.getQName(i), m_elemName},
                                      context.m_locator);
                    }
                } else {
                    // non schema namespace attribute
                    if (nonSchemaNsAtts == null) {
                        // Created lazily, so null means no foreign-namespace attribute was seen
                        // and setNonSchemaNsAttributes is skipped.
                        nonSchemaNsAtts = new AttributesImpl();
                    }
                    nonSchemaNsAtts.addAttribute
                        (uri,
                         attributes.getLocalName(i),
                         attributes.getQName(i),
                         attributes.getType(i),
                         attributes.getValue(i));
                }
            }
        }
        // set <ignored> non-schema namespace attributes.
        if (attributes.getLength() > 0) {
            // Copy of the whole attribute list, of any namespace, taken only when there is at
            // least one attribute. startElement passes it to the annotation factory, and null
            // there selects the call without attributes.
            m_attributes = new AttributesImpl(attributes);
        }
        // Set attribut values
        // name
        if (name == null) {
            // error.  name is mandatory attribute.
            context.m_parser.OnError((short)6053,
                                     new String[]{m_elemName, "name"},
                                     context.m_locator);
            // A missing name aborts before the component is built, so no component is registered.
            return null;
        } else {
            if (name.length() == 0) {
                // error. value of NCName should not be empty.
                context.m_parser.OnError((short)5932,
                                         new String[]{m_elemName, "name"},
                                         context.m_locator);
                return null;
            } else {
                try {
                    // The validated value replaces the raw one and becomes the registered name.
                    name = context.validateNCNameXMLRepresentation(name);
                } catch (XMLSchemaException e) {
                    // error. value of NCName does not conform to NCName
                    // lexical representation
                    context.m_parser.OnError(
                                   (short)5931,
                                   new String[]{m_elemName, "name", name},
                                              m_locator);
                    // passes the exception
                    context.m_parser.OnError(e.getErrorCode(),
                                             e.getMessage(),
                                             m_locator);
                    // Both the generic NCName error and the underlying error from validation are
                    // reported, at the element's start position.
                    return null;
                }
            }
        }

        //
        // create the identity-constraint component.
        //

        m_identityConstraint = new XSCIdentityConstraintDefinition(
                                        context.namespaceNameList);

        // Name, namespace and category must be set before the duplicate check below, which
        // registers this object.
        m_identityConstraint.setName(name);
        m_identityConstraint.setTargetNamespace(context.m_targetNamespace);
        m_identityConstraint.setIdentityConstraintCategory(category);

        //
        // Check attributes
        //

        if (category == 3) {
            // The attribute 'refer' is mandatory
            if (refer == null) {
                // error. refer is mandatory attribute.
                context.m_parser.OnError((short)6053,
                                         new String[]{m_elemName, REFER_ATTR},
                                         m_locator);
                // Clearing the component makes startElement ignore the children and poped do
                // nothing; the pushed handler still consumes the subtree.
                m_identityConstraint = null;
                return null;
            } else {
                // value of refer should be QName
                if (refer.length() == 0) {
                    // error. value of QName should not be empty.
                    context.m_parser.OnError(
                           (short)5932,
                           new String[]{m_elemName, REFER_ATTR},
                           m_locator);
                    m_identityConstraint = null;
                    return null;
                } else {
                    try {
                        refer = context.validateQNameXMLRepresentation(refer);
                    } catch (XMLSchemaException e) {
                        // error. value does not conform to QName
                        // lexical representation
                        context.m_parser.OnError(
                                       (short)5931,
                                       new String[]{m_elemName, REFER_ATTR, refer},
                                       m_locator);
                        // passes the exception
                        context.m_parser.OnError(e.getErrorCode(),
                                                 e.getMessage(),
                                                 m_locator);
                        m_identityConstraint = null;
                        return null;
                    }
                }
            }
            // resolve the QName
            try {
                // Either an exception or a null result counts as an unresolved refer; both drop
                // the constraint.
                m_resolvedBaseName = context.resolveQName(refer);
            } catch (XMLSchemaException e) {
                // error.
                // Cannot resolve the QName reference.
                context.m_parser.OnError(e.getErrorCode(),
                                         m_locator);
                m_identityConstraint = null;
                return null;
            }
            if (m_resolvedBaseName == null) {
                // error.
                // Cannot resolve the QName reference.
                context.m_parser.OnError(
                           (short)5931,
                           new String[]{m_elemName, REFER_ATTR, refer},
                                     m_locator);
                m_identityConstraint = null;
                return null;
            }
        }

        //
        // return the identity-constraint definition component
        //

        // enters the identity-constraint to the namespace record.
        // all top level identity-constraint can check duplication.
        if (! context.addIdentityConstraint(
                  context.m_targetNamespace + name,
                  m_identityConstraint)) {
            // error.
            // two or more components are defined
            // with the same name in the same symbol space
            if (context.m_targetNamespace == null) {
                // Without a target namespace the message carries only the name.
                context.m_parser.OnError((short)6046,
                                         new String[]{name},
                                         m_locator);
            } else {
                // The key used for the duplicate check is namespace plus name with no separator;
                // for example "urn:a" and "k" give "urn:ak".
                context.m_parser.OnError(
                               (short)6054,
                               new String[]{context.m_targetNamespace, name},
                                         m_locator);
            }
            // The component has already been refused by the namespace record, so it is discarded
            // here and its content is ignored.
            m_identityConstraint = null;
            return null;
        }
        // id
        if (id != null) {
            // id and foreign attributes are attached only after the duplicate check has passed.
            m_identityConstraint.setId(id);
        }
        // non schema namespace attributes
        if (nonSchemaNsAtts != null) {
            m_identityConstraint.setNonSchemaNsAttributes(nonSchemaNsAtts);
        }

        // The returned component has no selector or fields yet; startElement and poped fill them
        // in.
        return m_identityConstraint;
    }

    /**
     *Implementation of ContentHandler#startElement.<br>
     *This method supports the following content model.<br>
     *<code><br>
     *  Content: (annotation?, (selector, field+))<br>
     *</code>
     */
    public final void startElement(String uri, String loc,
                                   String raw, Attributes atts)
    throws SAXException {
        // Children outside the schema namespace are ignored without pushing a null handler, so
        // their descendants also arrive here.
        if (! uri.equals("http://www.w3.org/2001/XMLSchema"))
            return;

        // if the identity-constraint has been error,
        // the parent(element declaration) must be error.
        // this information will be soon passed to its parser.
        if (m_identityConstraint == null)
            return;

        if (loc.equals("selector")) {
            // selector can appear only one and must appear once.
            if (m_contentExist > CONTENT_ANNOTATION) {
                // error. too many <selector> element.
                m_context.m_parser.OnError((short)6055,
                                           m_context.m_locator);
                // A selector after another selector or after a field is rejected. The null handler
                // swallows its subtree, but the constraint itself is kept.
                setNullContentHandler();
                return;
            } else {
                // The state is advanced before the selector is built, so a later annotation is
                // rejected even if the selector turns out invalid.
                m_contentExist = CONTENT_SELECTOR;
            }
            // Second guard against a selector that has already been stored.
            if (m_selector != null) {
                // error
                m_context.m_parser.OnError((short)6056,
                                           m_context.m_locator);
                setNullContentHandler();
                return;
            }
            // One content factory serves the selector and every field; reset clears what the
            // previous create left behind.
            if (m_contentFactory == null) {
                m_contentFactory =
                    new XSCIdentityConstraintContentFactory();
            } else {
                m_contentFactory.reset();
            }
            // '0' means SELECTOR
            m_selector =
                m_contentFactory.create(
                                      m_context, atts,
                                      m_identityConstraint,
                                      0);
            // An invalid selector drops the whole constraint: later children are ignored and poped
            // does nothing.
            if (m_selector != null) {
                m_identityConstraint.setSelector(m_selector);
            } else {
                // an invalid XPath,
                // the factory has already reported the error.
                m_identityConstraint = null;
            }
            return;
        }
        // No order check is made here. A field before the selector sets the state to
        // CONTENT_FIELD, so the selector is then rejected and poped reports the missing selector.
        if (loc.equals("field")) {
            // field can appear more than once.
            m_contentExist = CONTENT_FIELD;
            // Use XPath factory
            if (m_contentFactory == null) {
                m_contentFactory =
                    new XSCIdentityConstraintContentFactory();
            } else {
                m_contentFactory.reset();
            }
            // '1' means FIELD
            String[] field =
                m_contentFactory.create(m_context, atts,
                                        m_identityConstraint,
                                        1);
            // An invalid field is skipped and the constraint is kept; the content factory has
            // already reported it.
            if (field != null) {
                m_fieldsVec.addElement(field);
            }
            return;
        }
        // An annotation is accepted only while no annotation, selector or field has been seen.
        if (loc.equals("annotation")) {
            // annotation can appear at most once and must be the first.
            if (m_contentExist != CONTENT_NOT_SPECIFIED) {
                // error.  too many annotation element
                m_context.m_parser.OnError((short)5895,
                                           new String[]{m_elemName},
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
            // The saved attributes of the identity-constraint element are passed on when there are
            // any.
            if (m_attributes == null) {
                m_identityConstraint.setAnnotation(
                   (XSCAnnotation)m_annotationFactory.create(m_context,
                                                             atts,
                                                             m_identityConstraint,
                                                             null));
            } else {
                m_identityConstraint.setAnnotation(
                   (XSCAnnotation)m_annotationFactory.create(m_context,
                                                             atts,
                                                             m_identityConstraint,
                                                             m_attributes));
            }
            return;
        }

        // error. invalid content model
        m_context.m_parser.OnError((short)6120,
                                   new String[]{loc, m_elemName},
                                   m_context.m_locator);
        // Any other schema element is reported and its subtree swallowed; the constraint is kept.
        setNullContentHandler();
    }

    /**
     *Implementation of StackableContentHandler#poped.<br>
     *Adds the identity-constraint component to the parent element
     *declaration, or, for a keyref, registers it for later resolution
     *of the refer attribute.
     */
    // called by SAXParser after end element event of identity-constraint definition
    public final void poped() throws SAXException {
        // Null means an earlier error has already been reported; nothing is added to the parent.
        if (m_identityConstraint == null) {
            // if the identity-constraint has been error,
            // the parent must be error.
            // nothing to do
            return;
        }

        // selector and field are mandalory.
        if (m_selector == null || m_contentExist < CONTENT_FIELD) {
            // error
            m_context.m_parser.OnError((short)6049,
                                       m_context.m_locator);
            // The incomplete constraint is reported and is not added to the parent.
            return;
        }
        int size = m_fieldsVec.size();
        // Field elements were seen but each one failed and was already reported, so the constraint
        // is left out without a further error.
        if (size == 0) {
            // no valid field
            return;
        }

        // copy the content to m_fields
        String[][] fields = new String[size][];
        m_fieldsVec.copyInto(fields);
        m_identityConstraint.setFields(fields);

        // m_resolvedBaseName is set only for a keyref. Adding it is deferred until the referenced
        // key can be resolved, and the resolver receives the parent element and the saved
        // position.
        if (m_resolvedBaseName != null) {
            // keyref.
            // check the refer later
            m_context.addUnsolved(
                  new UnsolvedIdentityConstraintRefer(
                             m_identityConstraint, m_resolvedBaseName,
                             m_parent,
                             m_context,
                             m_locator));
        } else {
            // unique and key constraints are attached to the parent element declaration right
            // away.
            m_parent.addIdentityConstraintDefinition(m_identityConstraint);
        }
    }


    /**
     *Reset method for poolable object.
     */
    final void reset() {
        // Only per-element state is cleared; context, parent, locator and name are overwritten by
        // the next create, and the two sub-factories are kept for reuse.
        m_identityConstraint = null;
        m_resolvedBaseName = null;
        m_contentExist = CONTENT_NOT_SPECIFIED;
        m_attributes = null;

        // for startElement and poped
        m_selector = null;
        // A fresh vector instead of clearing the old one; setFields received a copied array, not
        // this vector.
        m_fieldsVec = new Vector();
    }

    /**
     *Set null content handler to parser.
     */
    private final void setNullContentHandler() {
        // The null handler consumes the rejected element and its content, after which this handler
        // receives events again.
        push(m_context.m_reader, m_context.m_nullContentHandler);
    }

} // XSCIdentityConstraintDefinitionFactory
