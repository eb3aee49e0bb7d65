/*
 * Parses the restriction child of a complexContent element in an XML Schema complex type
 * definition. create checks the element's own attributes and resolves its base QName, and pushes
 * this object as the active SAX handler. startElement then collects the annotation, the content
 * particle, attribute uses, prohibited attribute names, attribute group references and the
 * attribute wildcard, and uses m_contentExist to enforce their order. When the handler is popped,
 * poped either applies an anyType fallback after an error or records everything as an
 * UnsolvedRestrictedComplexContent for later resolution against the base type. reset prepares the
 * instance for reuse, and setError lets other code abort it.
 */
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
 * API specification for factory of complex content definition component
 */
public class XSCRestrictionComplexContentFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {

    /**
     * Value of a child attribute's use attribute that makes startElement record the attribute's
     * name as prohibited rather than as an attribute use.
     */
    protected static final String PROHIBITED_ATTRVAL = "prohibited";
    /**
     * The CONTENT_ constants rank the child kinds in their required order, so startElement can
     * reject a child by comparing its rank with the highest rank seen so far.
     */
    private static final int CONTENT_NOT_SPECIFIED = 0;
    private static final int CONTENT_ANNOTATION = 1;
    private static final int CONTENT_MODELGROUP = 2;
    private static final int CONTENT_ATTRIBUTE = 3;
    private static final int CONTENT_ANYATTRIBUTE = 4;
    protected XSCComplexTypeDefinitionFactory m_complexFactory = null;
    private XSCComplexTypeDefinition m_complex = null;
    private XMLSchemaParsingContext m_context = null;
    private Locator m_locator = null;
    /**
     * Resolved base QName, where index 0 is the namespace (possibly null) and index 1 is the local
     * name.
     */
    private String m_resolvedBaseName[] = null;
    /**
     * Rank of the last accepted child, one of the CONTENT_ constants. For example, after sequence
     * then attribute it is 3, so a later sequence (rank 2) is reported.
     */
    private int m_contentExist = 0;
    private XSCAnnotationFactory m_annotationFactory = null;
    private AttributesImpl m_attributes = null;
    private XSCAnnotation m_annotation = null;
    private XSCModelGroupDefinitionFactory m_modelGroupDefFactory = null;
    private XSCModelGroupFactory m_modelGroupFactory = null;
    private XSCParticle m_particle = null;
    private XSCAttributeDeclarationFactory m_attrDeclFactory = null;
    /**
     * Attribute uses from local attribute children, prepended, so they end up in reverse document
     * order: attributes a then b give [b, a].
     */
    private Vector m_attrUseVec = new Vector();
    /**
     * Two-element arrays holding the namespace (or null) and the name or ref of each attribute
     * child whose use is prohibited.
     */
    private Vector m_prohibitedQName = new Vector();
    private XSCAttributeGroupDefinitionFactory m_attrGroupFactory = null;
    /**
     * Attribute group references from getRefString, also prepended.
     */
    private Vector m_attrGroupVec = new Vector();
    private XSCWildcardFactory m_anyAttrFactory = null;
    private XSCWildcard m_wildcard = null;
    /**
     * True if error detected.
     */
    private boolean m_isError = false;

    /**
     * Creates implementation class for <code>XSCComplexTypeDefinition</code> interface.
     * @param context current context of parsing
     * @param attributes attribute list for source element
     * @param parent the complexType component that the created derived complexType component is applied to 
     * @return the given <code>XSCComplexTypeDefinition</code> object, or null if an error is detected
     * @exception SAXException in case of error is detected
     */
    public final XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes attributes, XMLSchemaComponent parent) throws SAXException {
        // The context is kept for the later SAX callbacks and for poped.
        m_context = context;
        // A copy fixes the position of the restriction start tag, because the context's locator
        // keeps moving as parsing goes on; deferred errors and the unsolved record report this
        // copy.
        m_locator = new LocatorImpl(m_context.m_locator);
        // The push comes before any check can fail, so poped still runs for an erroneous element
        // and can apply the fallback type.
        this.push(m_context.m_reader, this);
        String baseName = null;
        int attrLen = attributes.getLength();
        String namespaceURI, localName;
        for(int i = 0; i < attrLen; i++) {
            namespaceURI = attributes.getURI(i);
            // Attributes with no namespace URI are skipped without any check.
            if(namespaceURI == null) continue;
            // Attributes in the XML Schema namespace are not allowed on restriction and are
            // reported.
            if(namespaceURI.equals("http://www.w3.org/2001/XMLSchema")) {
                m_context.m_parser.OnError((short)5929, new String[]{attributes.getQName(i), "restriction"}, m_context.m_locator);
            }
            else if(namespaceURI.equals("")) {
                localName = attributes.getLocalName(i);
                if(localName.equals("base")) {
                    baseName = attributes.getValue(i);
                }
                else if(localName.equals("id")) {
                    m_context.checkIdAttribute(attributes.getValue(i), "restriction", m_context.namespaceNameList.idTypeInstance);
                }
                else {
                    // Unqualified attributes other than base and id are reported but do not stop
                    // processing.
                    m_context.m_parser.OnError((short)5929, new String[]{attributes.getQName(i), "restriction"}, m_context.m_locator);
                }
            }
        }
        // SAX allows the parser to reuse the Attributes object after the callback returns, so a
        // copy is kept for the annotation child to use later.
        if(attributes.getLength() > 0) m_attributes = new AttributesImpl(attributes);
        m_complex = (XSCComplexTypeDefinition)parent;
        // Each failure from here on sets m_isError and returns null, so startElement ignores all
        // children and poped applies the fallback.
        if(baseName == null) {
            m_context.m_parser.OnError((short)5930, new String[]{"restriction", "base"}, m_locator);
            m_isError = true;
            return null;
        }
        if(baseName.length() == 0) {
            m_context.m_parser.OnError((short)5932, new String[]{"restriction", "base"}, m_locator);
            m_isError = true;
            return null;
        }
        try {
            // The value is checked and rewritten into a valid QName form before resolution; if the
            // check fails, both a restriction-specific error and the underlying error are
            // reported.
            baseName = m_context.validateQNameXMLRepresentation(baseName);
        }
        catch (XMLSchemaException e) {
            m_context.m_parser.OnError((short)5931, new String[]{"restriction", "base", baseName}, m_locator);
            m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
            m_isError = true;
            return null;
        }
        m_resolvedBaseName = null;
        try {
            m_resolvedBaseName = m_context.resolveQName(baseName);
        }
        catch (XMLSchemaException e) {
            m_context.m_parser.OnError(e.getErrorCode(), m_locator);
            m_isError = true;
            return null;
        }
        // A null result with no exception means the name could not be resolved, and it is reported
        // with the same code as a malformed base.
        if(m_resolvedBaseName == null) {
            m_context.m_parser.OnError((short)5931, new String[]{"restriction", "base", baseName}, m_locator);
            m_isError = true;
            return null;
        }
        {/* anySimpleType is not allowed as the base of complex content */
            // The namespace is checked for null first because unqualified names resolve with a
            // null namespace.
            if(m_resolvedBaseName[0] != null && m_resolvedBaseName[0].equals("http://www.w3.org/2001/XMLSchema") && m_resolvedBaseName[1].equals("anySimpleType")) {
                m_context.m_parser.OnError((short)5982, m_locator);
                m_isError = true;
                return null;
            }
        }
        // The parent complex type is returned unchanged, and the restriction's content is attached
        // to it later through the unsolved record.
        return m_complex;
    }

    /**
     * When starting of an element is detected, this method is called.
     * This method is declared as final to prevent override;
     * @param namespaceURI namespace of the element
     * @param localName local name of the element
     * @param qName qualified name (<prefix>:<local name>) of the element
     * @param attributes attribute list for the element
     * @exception SAXException in case of error is detected
     */
    public final void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        // Children outside the schema namespace are ignored silently, with no null handler pushed.
        if(!namespaceURI.equals("http://www.w3.org/2001/XMLSchema")) return;
        if(m_isError) return;
        if(localName.equals("group")) {
            // A model group is accepted only first, after an annotation, or after another model
            // group; once attribute content has started, a further model group is reported.
            if(m_contentExist > CONTENT_MODELGROUP) {
                m_context.m_parser.OnError((short)5948, new String[]{"group"}, m_context.m_locator);
                // Pushing the null handler routes the rejected element's whole subtree away from
                // this handler.
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_MODELGROUP;
            if(m_modelGroupDefFactory == null) m_modelGroupDefFactory = new XSCModelGroupDefinitionFactory();
            else m_modelGroupDefFactory.reset();
            // A group child is a reference to a model group definition, so it is built through the
            // definition factory's createLocal, while all, choice and sequence use the model group
            // factory.
            m_particle = (XSCParticle)m_modelGroupDefFactory.createLocal(m_context, attributes, m_complex, CONTENT_MODELGROUP);
            return;
        }
        if(localName.equals("all")) {
            if(m_contentExist > CONTENT_MODELGROUP) {
                m_context.m_parser.OnError((short)5948, new String[]{"all"}, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_MODELGROUP;
            if(m_modelGroupFactory == null) m_modelGroupFactory = new XSCModelGroupFactory();
            else m_modelGroupFactory.reset();
            // The last argument tells the model group factory which compositor it is: 1 for all, 2
            // for choice, 3 for sequence.
            m_particle = (XSCParticle)m_modelGroupFactory.create(m_context, attributes, m_complex, CONTENT_MODELGROUP, 1);
            return;
        }
        if(localName.equals("choice")) {
            if(m_contentExist > CONTENT_MODELGROUP) {
                m_context.m_parser.OnError((short)5948, new String[]{"choice"}, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_MODELGROUP;
            if(m_modelGroupFactory == null) m_modelGroupFactory = new XSCModelGroupFactory();
            else m_modelGroupFactory.reset();
            m_particle = (XSCParticle)m_modelGroupFactory.create(m_context, attributes, m_complex, CONTENT_MODELGROUP, 2);
            return;
        }
        if(localName.equals("sequence")) {
            if(m_contentExist > CONTENT_MODELGROUP) {
                m_context.m_parser.OnError((short)5948, new String[]{"sequence"}, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_MODELGROUP;
            if(m_modelGroupFactory == null) m_modelGroupFactory = new XSCModelGroupFactory();
            else m_modelGroupFactory.reset();
            m_particle = (XSCParticle)m_modelGroupFactory.create(m_context, attributes, m_complex, CONTENT_MODELGROUP, 3);
            return;
        }
        if(localName.equals("attribute")) {
            // Attributes and attribute groups may mix freely, but none may follow anyAttribute.
            if(m_contentExist > CONTENT_ATTRIBUTE) {
                m_context.m_parser.OnError((short)5950, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ATTRIBUTE;
            if(m_attrDeclFactory == null) m_attrDeclFactory = new XSCAttributeDeclarationFactory();
            else m_attrDeclFactory.reset();
            XSCAttributeUse attrUse = m_attrDeclFactory.createLocal(m_context, attributes, m_complex);
            // When the context reports the new use as clashing with one already in m_attrUseVec,
            // it is dropped.
            if(m_context.isMultiDefineAttrDecl(m_attrUseVec, attrUse)) return;
            // A null use is only inspected for use="prohibited", and its name is then recorded in
            // m_prohibitedQName instead.
            if(attrUse != null) {
                m_attrUseVec.insertElementAt(attrUse, 0);
            }
            else {
                String use = attributes.getValue("", "use");
                if(use != null && use.equals(PROHIBITED_ATTRVAL)) {
                    String name = attributes.getValue("", "name");
                    String ref = attributes.getValue("", "ref");
                    String form = attributes.getValue("", "form");
                    String[] qname = new String [2];
                    // With no form attribute, the namespace comes from the schema's
                    // attributeFormDefault: a value of 1 gives the target namespace, and any other
                    // value gives none.
                    if(form == null) qname[0] = m_context.m_attributeFormDefault == 1 ? m_context.m_targetNamespace : null;
                    else if(form.trim().equals("qualified")) qname[0] = m_context.m_targetNamespace;
                    else if(form.equals("unqualified")) qname[0] = null;
                    else m_context.m_parser.OnError((short)5901, m_context.m_locator);
                    // name takes precedence over ref; if neither is present, nothing is recorded.
                    if(name != null) {
                        qname[1] = name;
                        m_prohibitedQName.insertElementAt(qname, 0);
                    }
                    else if(ref != null) {
                        qname[1] = ref;
                        m_prohibitedQName.insertElementAt(qname, 0);
                    }
                }
            }
            return;
        }
        if(localName.equals("attributeGroup")) {
            if(m_contentExist > CONTENT_ATTRIBUTE) {
                m_context.m_parser.OnError((short)5950, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ATTRIBUTE;
            if(m_attrGroupFactory == null) m_attrGroupFactory = new XSCAttributeGroupDefinitionFactory();
            else m_attrGroupFactory.reset();
            String[] attrGroupRef = m_attrGroupFactory.getRefString(m_context, attributes);
            // A null reference from the factory is skipped.
            if(attrGroupRef != null) m_attrGroupVec.insertElementAt(attrGroupRef, 0);
            return;
        }
        if(localName.equals("anyAttribute")) {
            // Only a second anyAttribute is rejected here, because anyAttribute has the highest
            // rank.
            if(m_contentExist == CONTENT_ANYATTRIBUTE) {
                m_context.m_parser.OnError((short)5948, new String[]{"anyAttribute"}, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ANYATTRIBUTE;
            if(m_anyAttrFactory == null) m_anyAttrFactory = new XSCWildcardFactory();
            else m_anyAttrFactory.reset();
            m_wildcard = (XSCWildcard)m_anyAttrFactory.createAnyAttr(m_context, attributes, m_complex);
            return;
        }
        if(localName.equals("annotation")) {
            // An annotation must be the first child, so any earlier content makes it an error.
            if(m_contentExist != CONTENT_NOT_SPECIFIED) {
                m_context.m_parser.OnError((short)5895, new String[]{"restriction"}, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ANNOTATION;
            if(m_annotationFactory == null) m_annotationFactory = new XSCAnnotationFactory();
            else m_annotationFactory.reset();
            // The annotation factory receives the copied restriction attributes, or null when the
            // restriction had none.
            if(m_attributes == null) m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context, attributes, m_complex, null);
            else m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context, attributes, m_complex, m_attributes);
            return;
        }
        // Any other schema-namespace child is reported and its subtree is diverted to the null
        // handler.
        m_context.m_parser.OnError((short)6120, new String[]{localName, "restriction"}, m_context.m_locator);
        setNullContentHandler();
    }

    /**
     * Called when this handler is popped from the handler stack.
     * On error a fallback type is applied; otherwise the restriction is registered for later resolution.
     * This method is declared as final to prevent override.
     * @exception SAXException in case of error is detected
     */
    public final void poped() throws SAXException {
        // On error the enclosing type still needs a usable definition, and how it is supplied
        // depends on what owns the complex type.
        if(m_isError) {
            XMLSchemaComponent parent = m_complex.getParent();
            if(parent instanceof XSCSchema) {
                // A complex type directly under the schema gets anyType as its base type.
                m_complex.setBaseTypeDefinition(new XSCAnyType(m_context.namespaceNameList));
                m_complex.setContentModel(1, null);
            }
            else if(parent instanceof XSCElementDeclaration) {
                // A complex type inside an element declaration is replaced by an anyType that
                // takes over the type's name and target namespace.
                XSCAnyType anyType = new XSCAnyType(m_context.namespaceNameList);
                anyType.setName(m_complex.getName());
                anyType.setTargetNamespace(m_complex.getTargetNamespace());
                ((XSCElementDeclaration)parent).setTypeDefinition(anyType);
            }
            else {
                m_context.m_parser.OnError((short)5893, new String[]{""}, m_context.m_locator);
                m_complex.setContentModel(1, null);
            }
            return;
        }
        // The parse status and redefine flag are captured now, because the context changes them as
        // parsing continues.
        boolean parseFinished = m_context.m_parser.getParseStatus() == 4;
        boolean isRedefine = m_context.m_isRedefineContent;
        // Resolution against the base type is deferred, because the base may be defined later in
        // the schema or in another document.
        m_context.addUnsolved(new UnsolvedRestrictedComplexContent(m_complex, m_resolvedBaseName, m_particle, m_attrUseVec, m_attrGroupVec,
                                                                   m_prohibitedQName, m_wildcard, m_annotation, parseFinished, isRedefine, m_locator));
    }

    /**
     * Resets all data to implement reusable.
     */
    final void reset() {
        // The context, locator, resolved base name and child factories are not cleared; create
        // overwrites the first three, and the factories are reused through their own reset.
        m_complex = null;
        m_contentExist = CONTENT_NOT_SPECIFIED;
        m_attributes = null;
        m_annotation = null;
        m_particle = null;
        // New vectors are created instead of clearing the old ones, so the collections passed to
        // the unsolved record in poped are left untouched.
        m_attrUseVec = new Vector();
        m_prohibitedQName = new Vector();
        m_attrGroupVec = new Vector();
        m_wildcard = null;
        m_isError = false;
    }

    /**
     * Pushes the context's null content handler, which then receives the events of the current
     * element subtree instead of this handler.
     */
    private final void setNullContentHandler() {
        this.push(m_context.m_reader, m_context.m_nullContentHandler);
    }
    
    /**
     * Lets other code abort this restriction: later children are ignored, and poped applies the
     * fallback type.
     */
    final void setError() {
        m_isError = true;
        setNullContentHandler();
    }
}
