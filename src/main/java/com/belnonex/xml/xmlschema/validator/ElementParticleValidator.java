/*
 * Validates one element particle: it counts occurrences of a matching element against minOccurs
 * and maxOccurs, and hands everything inside that element to a content validator built from the
 * element's type. m_elemNest tracks how deep the current start tags are. The first start tag
 * (depth 1) is the element itself, matched by name and namespace or through a substitution group.
 * Deeper start tags and any text go to the content validator. That validator is created lazily, on
 * the first nested start tag or the first text, and is registered with insertBefore before any
 * event is forwarded to it. endElement lowers the depth and rejects once it drops below zero.
 */
package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.internal.FiSearchableStringStack;
import com.belnonex.xml.internal.FiSimpleStringArray;
import com.belnonex.xml.parser.FjParseException;
import com.belnonex.xml.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.component.XSCDataTypeDefinition;
import com.belnonex.xml.xmlschema.component.XSCElementDeclaration;
import com.belnonex.xml.xmlschema.component.XmlSchemaEventValidator;

/**
 * Element Particle Validator Class
 *
 */
class ElementParticleValidator  extends ParticleValidator {
    /** Element Declaration component of this Element Particle Validator */
    XSCElementDeclaration m_elemDecl;

    /** min occurence */
    int m_minOccurs;
    /** max occurence */
    int m_maxOccurs;
    /** occurence count */
    int m_occurence = 0;

    /** Content validator for this element */
    AbstractEventValidator m_contentValidator = null;

    /**
     * Count of open start tags seen by this validator: 1 means inside the matched element itself,
     * and higher values mean nested content that goes to the content validator.
     */
    protected int m_elemNest = 0;

    /** Constructor */
    protected ElementParticleValidator() {
        // Wildcard subclasses start from this constructor, so for them m_elemDecl stays null and
        // the counters start at zero.
        m_elemDecl = null;
        m_occurence = 0;
        m_minOccurs = 0;
        m_maxOccurs = 0;
        m_elemNest = 0;
    }

    /** Constructor */
    public ElementParticleValidator(int minOccurs
                                    , int maxOccurs
                                    , XSCElementDeclaration elemDecl
                                    )
    {
        // A maxOccurs of -1 is treated as unbounded by startElement.
        m_elemDecl = elemDecl;
        m_occurence = 0;
        m_minOccurs = minOccurs;
        m_maxOccurs = maxOccurs;
        m_elemNest = 0;
    }

    /** Constructor */
    public ElementParticleValidator(int minOccurs
                                    , int maxOccurs
                                    , XSCElementDeclaration elemDecl
                                    , DeclRetriever retriever)
    {
        this(minOccurs, maxOccurs, elemDecl);
        // The retriever supplies the nil and type attribute values, the namespace prefix and URI
        // lists, and the schema pool used in startElement and isElementMatched.
        m_retriever = retriever;
    }

    /**
     * Receive notice of the start of an element.
     * @return
     *     <li><code>ACCEPT</code> : This Validator accepts this <code>StartElement</code> event</li>
     *     <li><code>REJECT</code> : This Validator doesn't accept this <code>StartElement</code> event</li>
     * @param namespaceURI
     * @param localName
     * @exception XMLSchemaException
     */
    public int startElement(String namespaceURI, String localName) throws XMLSchemaException {
        // The depth is raised before the test, so the element's own start tag brings it to 1 and
        // falls through to the occurrence check, while any start tag before the matching end lands
        // in the nested branch.
        m_elemNest++;
        if (m_elemNest > 1) {
            // The content validator is built only on the first nested start tag; later nested
            // start tags reuse the same instance.
            if (m_contentValidator == null) {
                // check nil attribute
                XSCDataTypeDefinition typeDef = null;
                // If the retriever holds a nil attribute value that isNilAttribute reads as true
                // for this declaration, a child element is not allowed, so error 6229 is raised
                // with the declaration's name.
                if (m_retriever.m_nilAttrValue != null) {
                    try {
                        boolean isNil = XmlSchemaEventValidator.isNilAttribute(m_retriever.m_nilAttrValue, m_elemDecl);
                        if (isNil) {
                            String[] msgParam = {m_elemDecl.getName()};
                            throw new XMLSchemaException((short) 6229
                                                   , msgParam);
                        }
                    } catch (FjParseException e) {
                        // Parse failures are wrapped so that callers only ever see
                        // XMLSchemaException.
                        throw new XMLSchemaException(e);
                    }
                }
                // check type attribute
                if (m_retriever.m_typeAttrValue == null) {
                    // With no type attribute, the content is validated against the type given in
                    // the declaration.
                    typeDef = m_elemDecl.getTypeDefinition();
                } else {
                    // With a type attribute, its QName is split using the in-scope prefixes and
                    // namespace URIs, and getTypeAttribute then looks up the named type in the
                    // schema pool.
                    try {
                        FiSearchableStringStack prefixStack = m_retriever.getNamespacePrefixList();
                        FiSimpleStringArray nsArray = m_retriever.getNamespaceUriList();
                        String[] prefixAndName = XmlSchemaEventValidator.separateQName(m_retriever.m_typeAttrValue, m_elemDecl, prefixStack, nsArray);
                        typeDef =
                            XmlSchemaEventValidator.getTypeAttribute(prefixAndName[0], prefixAndName[1], m_retriever.m_typeAttrValue, m_elemDecl, m_retriever.m_schema.getSchemaPool());
                    } catch (FjParseException e) {
                        throw new XMLSchemaException(e);
                    }
                }
                // The factory picks the validator kind from the type definition. It is registered
                // before the nested start tag is forwarded to it.
                m_contentValidator = TypeValidatorFactory.createTypeValidator(typeDef, m_retriever);
                insertBefore(m_contentValidator);
            }
            // The content validator's answer for the nested start tag is returned unchanged.
            return m_contentValidator.startElement(namespaceURI, localName);
        }
        // At depth 1 this start tag is the particle's own element.
        if (isElementMatched(namespaceURI, localName)) {
            // A match is accepted only while room remains. With maxOccurs 2 and two occurrences
            // already counted, it falls through to REJECT so the enclosing group can try its next
            // particle.
            if ((m_maxOccurs == -1) || (m_maxOccurs > m_occurence)) {
                m_occurence++;
                return ACCEPT;
            }
        } else {
            // A non-matching name is an error only while minOccurs is unmet: code 6202 if nothing
            // has matched yet, or 6212 if some occurrences were seen but too few (for example
            // minOccurs 3 with one occurrence). Otherwise the name is rejected and left for the
            // caller.
            if (m_minOccurs > m_occurence) {
                String[] msgParams = { null };
                if (m_occurence == 0) {
                    msgParams[0] = localName;
                    throw new XMLSchemaException(
                                        (short) 6202
                                        , msgParams);
                } else {
                    // The declaration's name is reported when it exists; otherwise the incoming
                    // local name is used.
                    msgParams[0] = (m_elemDecl == null) ? localName : m_elemDecl.getName();
                    throw new XMLSchemaException(
                                        (short) 6212
                                        , msgParams);
                }
            }
        }
        return REJECT;
    }

    /**
     * Receive notice of the end of an element.
     * @return
     *     <li><code>ACCEPT</code> : This Validator accepts this <code>EndElement</code> event</li>
     *     <li><code>REJECT</code> : This Validator doesn't accept this <code>EndElement</code> event</li>
     * @param namespaceURI
     * @param localName
     * @exception XMLSchemaException
     */
    public int endElement(String namespaceURI, String localName) throws XMLSchemaException {
        // The depth drops below zero only when this end tag belongs to an enclosing element. The
        // depth is then clamped back to 0 and REJECT passes the tag outward. For example, depth 1
        // followed by its end tag gives 0 and ACCEPT, and a further end tag gives -1 and REJECT.
        if (--m_elemNest < 0) {
            m_elemNest = 0;
            return REJECT;
        }
        return ACCEPT;
    }

    public int skipContent() throws XMLSchemaException {
        return ACCEPT;
    }

    public boolean contents(char[] ch, int start, int length) throws XMLSchemaException {
        // Text can arrive before any child element, so the content validator may also be created
        // here. In that case it always uses the declared type; the type attribute is not consulted
        // on this path.
        if (m_contentValidator == null) {
            m_contentValidator = TypeValidatorFactory.createTypeValidator(m_elemDecl.getTypeDefinition(), m_retriever);
            insertBefore(m_contentValidator);
        }
        return m_contentValidator.contents(ch, start, length);
    }

    /**
     * Checks whether the supplied names match this element declaration or its substitution group
     * @param namespaceURI
     * @param elementName
     * @return  true if matched, false otherwise
     */
    protected final boolean isElementMatched(String namespaceURI, String elementName) {
        // The name must be equal. A null target namespace matches only a null namespace URI;
        // otherwise the URIs must be equal strings, so a declaration with target namespace "urn:a"
        // does not match a null URI.
        if (m_elemDecl.getName().equals(elementName)) {
            String tns = m_elemDecl.getTargetNamespace();
            if (tns == null) {
                if (namespaceURI == null) {
                    return true;
                }
            } else {
                if (tns.equals(namespaceURI)) {
                    return true;
                }
            }
        }
        // When the direct match fails, any non-null result from the substitution group lookup in
        // the schema pool also counts as a match.
        if (XmlSchemaEventValidator.checkSubstitutionGroup(namespaceURI
                                                           , elementName
                                                           , m_elemDecl
                                                           , m_retriever.m_schema.getSchemaPool()) != null)
            return true;

        return false;
    }

    /** @return self m_elemDecl */
    public XMLSchemaComponent getContributeSchemaComponent() {
        // This is null for validators built through the protected no-argument constructor.
        return m_elemDecl;
    }
}
