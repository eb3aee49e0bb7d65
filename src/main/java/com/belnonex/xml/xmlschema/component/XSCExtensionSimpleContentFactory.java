/*
 * Builds the simple-content extension of a complex type definition from SAX events, in the same
 * create, child events, poped sequence as its complex-content counterpart but without model
 * groups. create checks the extension element's attributes, resolves the base QName and, for names
 * in the XML Schema namespace, applies the base rules before pushing on. startElement accepts only
 * annotation, attribute, attributeGroup and anyAttribute children, in that order. poped either
 * falls back to anyType on error or queues an unsolved simple-content record with the collected
 * parts.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

public class XSCExtensionSimpleContentFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {

    /**
     * Stages in the order children may appear; m_contentExist holds the latest one reached, and a
     * child belonging to an earlier stage is rejected.
     */
    private static final int CONTENT_NOT_SPECIFIED = 0;
    private static final int CONTENT_ANNOTATION = 1;
    private static final int CONTENT_ATTRIBUTE = 2;
    private static final int CONTENT_ANYATTRIBUTE = 3;
    
    private XSCSimpleTypeDefinitionFactory m_parentFactory = null;

    private XSCComplexTypeDefinition m_complex = null;
    private XMLSchemaParsingContext m_context = null;
    private XMLSchemaComponent m_parent = null;
    private Locator m_locator = null;
    /**
     * Resolved base: index 0 is the namespace (possibly null) and index 1 the local name; it stays
     * null if create fails before resolution.
     */
    private String[] m_resolvedBaseName = null;

    private int m_contentExist = CONTENT_NOT_SPECIFIED;

    private XSCAnnotationFactory m_annotationFactory = null;
    /**
     * Copy of the extension element's attributes, because SAX may reuse the Attributes object once
     * the event returns; it is passed on to the annotation factory.
     */
    private AttributesImpl m_attributes = null;
    private XSCAnnotation m_annotation = null;

    private XSCAttributeDeclarationFactory m_attrDeclFactory = null;
    /**
     * Attribute uses in reverse document order, since each is inserted at index 0.
     */
    private Vector m_attrUseVec = new Vector();

    private XSCAttributeGroupDefinitionFactory m_attrGroupFactory = null;
    /**
     * Attribute group reference strings, newest first.
     */
    private Vector m_attrGroupVec = new Vector();

    private XSCWildcardFactory m_anyAttrFactory = null;
    private XSCWildcard m_wildcard = null;

    /**
     * Once true, children are ignored and poped repairs the type with anyType instead of queueing
     * a record.
     */
    private boolean m_isError = false;

    /**
     * Returns the parent as a complex type definition on success and null after reporting a
     * failure. The push comes first, so poped runs even for a rejected element.
     */
    public final XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes attrs, XMLSchemaComponent parent) throws SAXException {
        m_context = context;
        m_parent = parent;
        // Position snapshot taken now, because the context's locator advances; it is used for
        // later errors and stored in the record.
        m_locator = new LocatorImpl(m_context.m_locator);
        this.push(m_context.m_reader, this);
        String base = null;
        int num = attrs.getLength();
        for (int i = 0; i < num; i++) {
            String uri = attrs.getURI(i);
            // Null-namespace attributes are skipped; XSD-namespace and unknown unqualified
            // attributes are reported without stopping, and attributes from other namespaces pass
            // silently.
            if (uri != null){
                if (uri.equals("http://www.w3.org/2001/XMLSchema")){
                    m_context.m_parser.OnError((short) 5929, new String[]{attrs.getQName(i), "extension" }, m_context.m_locator);
                }
                else if (uri.equals("")){
                    String local = attrs.getLocalName(i);
                    if (local.equals("base")){
                        base = attrs.getValue(i);
                    }
                    else if (local.equals("id")){
                        m_context.checkIdAttribute(attrs.getValue(i), "extension", XSCIDTypeDefinition.m_baseTypeInstance);
                    }
                    else {
                        m_context.m_parser.OnError((short) 5929, new String[]{ attrs.getQName(i), "extension" }, m_context.m_locator);
                    }
                }
            }
        }
        // An attribute-less extension element leaves this null, and the annotation factory then
        // receives null.
        if (attrs.getLength() > 0){
            m_attributes = new AttributesImpl(attrs);
        }

        // Kept before validation so that poped has a type to repair even when create fails.
        m_complex = (XSCComplexTypeDefinition)parent;
        // base is a REQUIRED attribute.
        if (base == null){
            m_context.m_parser.OnError((short) 5930, new String[]{"extension", "base" }, m_locator);
            m_isError = true;
            return null;
        }
        // base must not be an empty string.
        if (base.length() == 0){
            m_context.m_parser.OnError((short) 5932, new String[]{"extension", "base" }, m_locator);
            m_isError = true;
            return null;
        }
        // base must be a valid QName string.
        try {
            // The validated form returned here replaces base for the resolution step.
            base = XSCQNameTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(base);
        } catch (XMLSchemaException se){
            m_context.m_parser.OnError((short) 5931, new String[]{"extension", "base", base }, m_locator);
            m_context.m_parser.OnError(se.getErrorCode(), se.getMessage(), m_locator);
            m_isError = true;
            return  null;
        }
        // resolve Qname.
        try {
            m_resolvedBaseName = m_context.resolveQName(base);
        } catch (XMLSchemaException se){
            m_context.m_parser.OnError(se.getErrorCode(), m_locator);
            m_isError = true;
            return null;
        }
        // the QName could not be resolved.
        if (m_resolvedBaseName == null){
            m_context.m_parser.OnError((short) 5931, new String[]{"extension", "base", base }, m_locator);
            m_isError = true;
            return null;
        }

        // if it is resolved but the namespace is http://www.w3.org/2001/XMLSchema
        // with anySimpleType, treat it as a valid type.

        if ((m_resolvedBaseName[0] != null) && (m_resolvedBaseName[0].equals("http://www.w3.org/2001/XMLSchema"))){
            if (m_resolvedBaseName[1].equals("anySimpleType")){
                return m_complex;
            }
            // anyType is not allowed as the base of simple content.
            else if (m_resolvedBaseName[1].equals("anyType")){
                m_context.m_parser.OnError((short) 5984, m_locator);
                m_isError = true;
                return null;
            }
            else {
                // the base type definition must be defined in the XML Schema namespace.
                if (m_context.m_root.getTypeDefinitionVector(m_resolvedBaseName[0], m_resolvedBaseName[1]) == null){
                    String[] repStr = {m_resolvedBaseName[1]};
                    m_context.m_parser.OnError((short) 6136, repStr, m_locator);
                    m_isError = true;
                    return null;
                }
            }
        }
        return m_complex;
    }

    /**
     * Children outside the XML Schema namespace are ignored, as is everything after an error. A
     * group, all, choice or sequence child falls into the unknown-element branch, because simple
     * content takes no model group.
     */
    public final void startElement(String uri, String tmplocal, String tmpqName, Attributes attrs) throws SAXException {
        if (!uri.equals("http://www.w3.org/2001/XMLSchema")){
            return;
        }
        if (m_isError){
            return;
        }
        if (tmplocal.equals("attribute")){
            // Strictly greater, so any number of attribute and attributeGroup children pass; only
            // one after anyAttribute fails.
            if (m_contentExist > CONTENT_ATTRIBUTE){
                m_context.m_parser.OnError((short) 5950, m_context.m_locator);
                this.setNullContentHandler();
            }
            else {
                m_contentExist = CONTENT_ATTRIBUTE;
                if (m_attrDeclFactory == null){
                    m_attrDeclFactory = new XSCAttributeDeclarationFactory();
                }
                else {
                    m_attrDeclFactory.reset();
                }
                XSCAttributeUse use = m_attrDeclFactory.createLocal(m_context, attrs, m_complex);
                // Multiple definitions or references of scope='local' element declarations 
                // or attribute declarations with the same name and
                // ancestor values within a content type definition are forbidden.
                if (m_context.isMultiDefineAttrDecl(m_attrUseVec, use)){
                    return;
                }
                if (use != null){
                    m_attrUseVec.insertElementAt(use, 0);
                }
            }
        } // end of if (tmplocal.equals("attribute")){
        else if (tmplocal.equals("attributeGroup")){
            if (m_contentExist > CONTENT_ATTRIBUTE){
                m_context.m_parser.OnError((short) 5950, m_context.m_locator);
                this.setNullContentHandler();
            }
            else {
                m_contentExist = CONTENT_ATTRIBUTE;
                if (m_attrGroupFactory == null){
                    m_attrGroupFactory = new XSCAttributeGroupDefinitionFactory();
                }
                else {
                    m_attrGroupFactory.reset();
                }
                // Only the reference strings are stored; resolving the group is not done in this
                // method.
                String ref[] = m_attrGroupFactory.getRefString(m_context, attrs);
                if (ref != null){
                    m_attrGroupVec.insertElementAt(ref, 0);
                }
            }
        } // end of if (tmplocal.equals("attributeGroup")){
        else if (tmplocal.equals("anyAttribute")){
            // anyAttribute is the last stage, so equality catches a second one.
            if (m_contentExist == CONTENT_ANYATTRIBUTE){
                m_context.m_parser.OnError((short) 5948, new String[]{"anyAttribute"}, m_context.m_locator);
                this.setNullContentHandler();
            }
            else {
                m_contentExist = CONTENT_ANYATTRIBUTE;
                if (m_anyAttrFactory == null){
                    m_anyAttrFactory = new XSCWildcardFactory();
                }
                else {
                    m_anyAttrFactory.reset();
                }
                m_wildcard = (XSCWildcard)m_anyAttrFactory.createAnyAttr(m_context, attrs, m_complex);
            }
        } // end of if (tmplocal.equals("anyAttribute")){
        else if (tmplocal.equals("annotation")){
            // Annotation is accepted only as the first child; anything earlier, including another
            // annotation, triggers the error below.
            if (m_contentExist == CONTENT_NOT_SPECIFIED){
                m_contentExist = CONTENT_ANNOTATION;
                if (m_annotationFactory == null){
                    m_annotationFactory = new XSCAnnotationFactory();
                }
                else {
                    m_annotationFactory.reset();
                }
                // the annotation also receives the attributes of the extension element.
                if (m_attributes == null){
                    m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context, attrs, m_complex, null);
                }
                else {
                    m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context, attrs, m_complex, m_attributes);
                }
            }
            else {
                m_context.m_parser.OnError((short) 5895, new String[]{"extension" }, m_context.m_locator);
                this.setNullContentHandler();
            }
        } // end of if (tmplocal.equals("annotation")){
        else {
            // undefined tag
            m_context.m_parser.OnError((short) 6120, new String[]{tmplocal, "extension" }, m_context.m_locator);
            // Diverts the unknown child's subtree to the null handler so none of its descendants
            // reach this factory.
            this.setNullContentHandler();
        }
    }
    
    /**
     * Runs when the handler leaves the stack. On error, a type directly under the schema gets
     * anyType as its base and content model 1, a type under an element declaration is replaced
     * there by a new anyType with the same name and namespace, and any other owner is reported and
     * gets content model 1.
     */
    public final void poped() throws SAXException {
        if (m_isError){
            XMLSchemaComponent parent = m_complex.getParent();
            if (parent instanceof XSCSchema){
                m_complex.setBaseTypeDefinition(new XSCAnyType());
                m_complex.setContentModel(1, null);
            }
            else if (parent instanceof XSCElementDeclaration){
                XSCComplexTypeDefinition anytype = new XSCAnyType();
                anytype.setName(m_complex.getName());
                anytype.setTargetNamespace(m_complex.getTargetNamespace());
                ((XSCElementDeclaration)parent).setTypeDefinition(anytype);
            }
            else {
                m_context.m_parser.OnError((short) 5893, new String[]{""}, m_locator);
                m_complex.setContentModel(1, null);
            }
            return;
        }

        // The record keeps whether the parser is in its redefine state and whether the content is
        // inside redefined content.
        boolean isEndOfParsing = (m_context.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE);
        boolean isRedefined = m_context.m_isRedefineContent;

        // The vectors go into the record as they are; the base is looked up later, not here.
        m_context.addUnsolved(new UnsolvedExtentedSimpleContent(m_complex,
                                                        m_resolvedBaseName,
                                                        m_attrUseVec,
                                                        m_attrGroupVec,
                                                        m_wildcard,
                                                        m_annotation,
                                                        isEndOfParsing,
                                                        isRedefined,
                                                        m_locator));

    }

    /**
     * Resets per-element state for reuse; there is no particle in simple content. Fresh vectors
     * leave the ones held by earlier records untouched.
     */
    final void reset(){
        m_complex = null;
        m_contentExist = CONTENT_NOT_SPECIFIED;
        m_attributes = null;
        m_annotation = null;
        m_attrUseVec = new Vector();
        m_attrGroupVec = new Vector();
        m_wildcard = null;
        m_isError = false;
    }

    /**
     * The context's null content handler receives the rejected child's events instead of this
     * factory.
     */
    private final void setNullContentHandler(){
        this.push(m_context.m_reader, m_context.m_nullContentHandler);
    }

    /**
     * Marks the extension as failed from elsewhere in the package, so that later children are
     * skipped and poped falls back to anyType.
     */
    final void setError(){
        m_isError = true;
        this.setNullContentHandler();
    }

}
