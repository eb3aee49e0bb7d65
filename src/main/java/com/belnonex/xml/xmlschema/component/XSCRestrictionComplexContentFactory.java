/*
 * Handles xs:restriction inside xs:complexContent. create validates and resolves the base QName
 * and pushes this handler; startElement then gathers a particle, attribute uses, prohibited
 * attribute names, attribute group references, a wildcard and an annotation while enforcing the
 * order annotation, model group, attributes, anyAttribute. When the element ends, poped either
 * replaces the type with anyType after an error or hands everything gathered to the context as an
 * UnsolvedRestrictedComplexContent for later resolution. reset clears per-element state so one
 * instance can be reused.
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

/**
 * Factory class for derivation by restriction of the definition of a complex type in XML Schema.
 *
 */
public class XSCRestrictionComplexContentFactory
    extends StackableContentHandlerImpl
    implements XMLSchemaComponentFactory {

    /**
     * Value of the use attribute that marks an attribute as prohibited and routes it to
     * m_prohibitedQName.
     */
    protected static final String      PROHIBITED_ATTRVAL = "prohibited";

    /**
     * Ordered levels: each child is only accepted while m_contentExist is at or below its level,
     * so an annotation after an attribute, or a sequence after an attribute, is rejected.
     */
    private static final int CONTENT_NOT_SPECIFIED = 0;
    private static final int CONTENT_ANNOTATION    = 1;
    private static final int CONTENT_MODELGROUP    = 2;
    private static final int CONTENT_ATTRIBUTE     = 3;
    private static final int CONTENT_ANYATTRIBUTE  = 4;

    /**
     * The complex Type Factory.
     */
    protected XSCComplexTypeDefinitionFactory
                             m_complexFactory = null;
    /**
     * The complex type.
     */
    private XSCComplexTypeDefinition
                             m_complex        = null;
    /**
     * Saved by create and used by startElement and poped, which receive no context argument.
     */
    private XMLSchemaParsingContext
                             m_context        = null;
    private XMLSchemaComponent
                             m_parent         = null;
    /**
     * A copy of the locator, so errors reported later in poped point at the restriction start tag
     * and not at where the parser has moved on to.
     */
    private Locator          m_locator        = null;

    /**
     * Namespace and local name of the base; index 0 may be null for a base with no namespace.
     */
    private String[]         m_resolvedBaseName = null;
    private int              m_contentExist     = CONTENT_NOT_SPECIFIED;

    private XSCAnnotationFactory
                             m_annotationFactory = null;
    /**
     * Copy of the restriction's attributes, kept past the SAX callback and passed to the
     * annotation factory.
     */
    private AttributesImpl   m_attributes        = null;
    private XSCAnnotation    m_annotation        = null;

    private XSCModelGroupDefinitionFactory
                             m_modelGroupDefFactory = null;
    private XSCModelGroupFactory
                             m_modelGroupFactory = null;
    private XSCParticle      m_particle          = null;

    private XSCAttributeDeclarationFactory
                             m_attrDeclFactory = null;
    /**
     * These vectors are filled with insertElementAt 0, so they hold entries newest first; each
     * prohibited entry is a two-element namespace and name array.
     */
    private Vector           m_attrUseVec      = new Vector();
    private Vector           m_prohibitedQName = new Vector();
    private XSCAttributeGroupDefinitionFactory
                             m_attrGroupFactory = null;
    private Vector           m_attrGroupVec     = new Vector();
    private XSCWildcardFactory
                             m_anyAttrFactory  = null;
    private XSCWildcard      m_wildcard        = null;

    /**
     * Set by create or setError; startElement then ignores everything, and poped substitutes
     * anyType.
     */
    private boolean          m_isError         = false;


    public final XMLSchemaComponent
    create(
        XMLSchemaParsingContext context,
        Attributes attr,
        XMLSchemaComponent parent
        )
        throws SAXException {

        m_context = context;
        m_parent = parent;
        // The handler is pushed before any validation, so children are routed here even when
        // create returns null.
        m_locator = new LocatorImpl(context.m_locator);

        push(context.m_reader, this);

        String name = null;
        int length = attr.getLength();
        String uri;
        String baseName = null;
        for (int i = 0; i < length; i++) {
            uri = attr.getURI(i);
            if (uri != null) {
                // Attributes in the XML Schema namespace and unknown unqualified ones are errors;
                // attributes in other namespaces are ignored.
                if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
                    // complain invalid attribute
                    context.m_parser.OnError(
                        (short) 5929,
                        new String[] {
                            attr.getQName(i), "restriction" },
                            context.m_locator);
                } else if (uri.equals("")) {
                    name = attr.getLocalName(i);
                    if (name.equals("base")) { // base
                        baseName = attr.getValue(i);
                    } else if (name.equals("id")) { // attr's id
                        context.checkIdAttribute(attr.getValue(i),
                            "restriction",
                            XSCIDTypeDefinition.m_baseTypeInstance );
                    } else {
                        // complain invalid attribute
                        context.m_parser.OnError(
                            (short) 5929,
                            new String[] {
                                attr.getQName(i),
                                "restriction" },
                                context.m_locator);
                    }
                }
            }
        }

        if (attr.getLength() > 0)
            m_attributes = new AttributesImpl(attr);

        // The parent must be a complex type definition, otherwise the cast throws; it is assigned
        // before any early return so poped always has it.
        m_complex = (XSCComplexTypeDefinition) parent;

        // check the attribute base existence
        if (baseName == null) {
            // complain missing base attribute
            context.m_parser.OnError(
                (short) 5930,
                new String[] {
                    "restriction",
                    "base" },
                    m_locator);
            m_isError = true;
            return null;
        }
        // check base is empty string
        if (baseName.length()==0) {
               context.m_parser.OnError(
                (short) 5932,
                new String[] {
                    "restriction",
                    "base" },
                    m_locator);
            m_isError = true;
            return null;
        }
        // validate the value of base as a QName
        try{
            // The value returned by validation replaces the raw attribute value.
            baseName = XSCQNameTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(baseName);
        }catch(XMLSchemaException e){
            // complain invalid QName
            context.m_parser.OnError(
                (short) 5931,
                new String[] {
                    "restriction",
                    "base",
                    baseName },
                    m_locator);
            // report invalid QName
            context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
            m_isError = true;
            return null;
        }
        m_resolvedBaseName = null;
        try{
            // A null result means the prefix is not bound to a namespace.
            m_resolvedBaseName = context.resolveQName(baseName);
        }catch(XMLSchemaException e){
            m_context.m_parser.OnError(e.getErrorCode(), m_locator);
            m_isError = true;
            return null;
        }

        if (m_resolvedBaseName == null) {
            // complain that lexical QName is not mapped to namespace name.
            context.m_parser.OnError(
                (short) 5931,
                new String[] {
                    "restriction",
                    "base",
                    baseName },
                    m_locator);
            m_isError = true;
            return null;
        }

        // anySimpleType cannot be the base of a complex content restriction
        if(m_resolvedBaseName[0]!=null &&  m_resolvedBaseName[0].equals("http://www.w3.org/2001/XMLSchema") &&
               m_resolvedBaseName[1].equals("anySimpleType"))
        {
            m_context.m_parser.OnError((short) 5982, m_locator);
            m_isError = true;
            return null;
        }

        return m_complex;

    }

    public final void
    startElement(
        String uri,
        String name,
        String qName,
        Attributes attr)
        throws SAXException {

        if (!uri.equals("http://www.w3.org/2001/XMLSchema")) {
            return;
        }

        // No null handler is pushed on error, so nested descendants also arrive here and are
        // dropped.
        if(m_isError == true)
            return;


        // A model group is allowed only before any other model group or attribute, so at most one
        // is accepted; a second one gets 5948.
        if (name.equals("group")) {
            // <xs:complexType><restriction><group/></restriction></complexType>
            if (m_contentExist > CONTENT_ANNOTATION) {
                m_context.m_parser.OnError(
                    (short) 5948,
                        new String[] { "group"},
                        m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_MODELGROUP;
            if (m_modelGroupDefFactory == null)
                m_modelGroupDefFactory =
                new XSCModelGroupDefinitionFactory();
            else
                m_modelGroupDefFactory.reset();

            m_particle =
                (XSCParticle) m_modelGroupDefFactory.createLocal(
                    m_context,
                    attr,
                    m_complex,
                    2);

        } else if (name.equals("all")) {
            // <xs:complexType><restriction><all/></restriction></complexType>
            if (m_contentExist > CONTENT_ANNOTATION) {
                m_context.m_parser.OnError(
                    (short) 5948,
                        new String[] { "all"},
                        m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_MODELGROUP;
            if (m_modelGroupFactory == null)
                m_modelGroupFactory = new XSCModelGroupFactory();
            else
                m_modelGroupFactory.reset();

            m_particle =
                (XSCParticle) m_modelGroupFactory.create(
                    m_context,
                    attr,
                    m_complex,
                    2,
                    1);

        } else if (name.equals("choice")) {
            // <xs:complexType><restriction><choice/></restriction></complexType>
            if (m_contentExist > CONTENT_ANNOTATION) {
                m_context.m_parser.OnError(
                    (short) 5948,
                        new String[] { "choice"},
                        m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_MODELGROUP;
            if (m_modelGroupFactory == null)
                m_modelGroupFactory = new XSCModelGroupFactory();
            else
                m_modelGroupFactory.reset();

            m_particle =
                (XSCParticle) m_modelGroupFactory.create(
                    m_context,
                    attr,
                    m_complex,
                    2,
                    2);

        } else if (name.equals("sequence")) {
            // <xs:complexType><restriction><sequence/></restriction></complexType>
            if (m_contentExist > CONTENT_ANNOTATION) {
                m_context.m_parser.OnError(
                    (short) 5948,
                        new String[] { "sequence"},
                        m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_MODELGROUP;
            if (m_modelGroupFactory == null)
                m_modelGroupFactory = new XSCModelGroupFactory();
            else
                m_modelGroupFactory.reset();

            m_particle =
                (XSCParticle) m_modelGroupFactory.create(
                    m_context,
                    attr,
                    m_complex,
                    2,
                    3);

        } else if (name.equals("attribute")) {
            // Attributes are rejected only after anyAttribute.
            if (m_contentExist > CONTENT_ATTRIBUTE) {
                m_context.m_parser.OnError(
                    (short) 5950,
                        m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ATTRIBUTE;
            if (m_attrDeclFactory == null)
                m_attrDeclFactory =
                new XSCAttributeDeclarationFactory();
            else
                m_attrDeclFactory.reset();

            // <xs:complexType><restriction><attribute/></restriction></xs:complexType>
            XSCAttributeUse attrUse =
                m_attrDeclFactory.createLocal(
                    m_context,
                    attr,
                    m_complex );
            // An attribute use that duplicates one already gathered is skipped here, and
            // isMultiDefineAttrDecl decides what counts as a duplicate.
            if (m_context.isMultiDefineAttrDecl(m_attrUseVec, attrUse))
                return;
            // A null attribute use is taken to be a prohibited attribute only when use is
            // "prohibited"; otherwise nothing is recorded.
            if (attrUse != null) {
                m_attrUseVec.insertElementAt(attrUse, 0);
            } else {
                // for prohibited attribute
                String use = attr.getValue("", "use");

                if ((use != null)
                    && use.equals(PROHIBITED_ATTRVAL)) {
                    String name_att =
                        attr.getValue(
                            "",
                            "name");
                    String ref =
                        attr.getValue(
                            "",
                            "ref");
                    String form =
                        attr.getValue(
                            "",
                            "form");
                    String[] attrQName = new String[2];

                    // resolve namespace
                    if (form == null) {
                        // Without a form attribute, the context's attributeFormDefault setting
                        // decides between the target namespace and no namespace.
                        attrQName[0] =
                            m_context.m_attributeFormDefault == 1
                                ? m_context.m_targetNamespace
                                : null;
                    } else if (
                        form.trim().equals("qualified")) {
                        attrQName[0] = m_context.m_targetNamespace;
                    } else if (
                        form.equals("unqualified")) {
                        attrQName[0] = null;
                    } else {
                        // After an invalid form value the namespace slot stays null, and the entry
                        // is still recorded.
                        m_context.m_parser.OnError(
                            (short) 5901,
                                m_context.m_locator);
                    }
                    // name takes priority over ref, and ref is stored as its raw lexical value,
                    // not resolved; with neither present nothing is recorded.
                    if (name_att != null) {
                        attrQName[1] = name_att;
                        m_prohibitedQName.insertElementAt(attrQName, 0);
                    } else if (ref != null) {
                        attrQName[1] = ref;
                        m_prohibitedQName.insertElementAt(attrQName, 0);
                    }
                }
            }

        } else if (
            name.equals("attributeGroup")) {
            // <xs:complexType><restriction><attributeGroup/></restriction></complexType>
            if (m_contentExist > CONTENT_ATTRIBUTE) {
                m_context.m_parser.OnError(
                    (short) 5950,
                        m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ATTRIBUTE;
            if (m_attrGroupFactory == null)
                m_attrGroupFactory =
                new XSCAttributeGroupDefinitionFactory();
            else
                m_attrGroupFactory.reset();

            // Only the referenced group name is kept here, and a null result is dropped.
            String[] attrGroup =
                m_attrGroupFactory.getRefString(
                    m_context,
                    attr);
            if (attrGroup != null)
                m_attrGroupVec.insertElementAt(attrGroup, 0);

        } else if (name.equals("anyAttribute")) {
            // anyAttribute may occur once; after it only the end of the element is accepted,
            // because the other children need a lower level.
            if (m_contentExist == CONTENT_ANYATTRIBUTE) {
                m_context.m_parser.OnError(
                    (short) 5948,
                        new String[] { "anyAttribute"},
                        m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ANYATTRIBUTE;

            if (m_anyAttrFactory == null)
                m_anyAttrFactory = new XSCWildcardFactory();
            else
                m_anyAttrFactory.reset();

            m_wildcard =
                (XSCWildcard) m_anyAttrFactory.createAnyAttr(
                    m_context,
                    attr,
                    m_complex);

        } else if (name.equals("annotation")) {
            // <xs:complexType><restriction><annotation/></restriction></complexType>
            if (m_contentExist != CONTENT_NOT_SPECIFIED) {
                m_context.m_parser.OnError(
                    (short) 5895,
                        new String[] { "restriction" },
                        m_context.m_locator );
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ANNOTATION;
            if (m_annotationFactory == null)
                m_annotationFactory = new XSCAnnotationFactory();
            else
                m_annotationFactory.reset();
            if (m_attributes == null)
                m_annotation = (XSCAnnotation)
                    m_annotationFactory.create( m_context,
                        attr, m_complex, null );
            else
                m_annotation = (XSCAnnotation)
                    m_annotationFactory.create( m_context,
                        attr, m_complex, m_attributes );

        } else {
            // complain invalid element
            m_context.m_parser.OnError(
                (short) 6120,
                new String[] {name, "restriction"},
                m_context.m_locator );
            // The unknown element's whole subtree goes to the null handler.
            setNullContentHandler();
        }

    }

    public final void
    poped()
        throws SAXException {

        // After an error the restriction is abandoned, and what replaces the type depends on where
        // the complex type sits.
        if (m_isError) {
            XMLSchemaComponent parent    = m_complex.getParent();

            // A global type keeps its identity but gets anyType as base and an emptied content
            // model.
            if (parent instanceof XSCSchema) {
                // <xs:complexType name="name"><xs:restriction></xs:complexType>
                m_complex.setBaseTypeDefinition(new XSCAnyType());
                m_complex.setContentModel(1, null);
            } else if (parent instanceof XSCElementDeclaration) {
                // <xs:element name="name"><xs:complexType><xs:restriction></xs:complexType></xs:element>
                // the element's type is replaced by anyType
                XSCComplexTypeDefinition complex = new XSCAnyType();
                complex.setName(m_complex.getName());
                complex.setTargetNamespace(m_complex.getTargetNamespace());
                ((XSCElementDeclaration)parent).setTypeDefinition(complex);
            } else {
                // unavailable case
                m_context.m_parser.OnError((short) 5893, new String[]{""}, m_context.m_locator);
                m_complex.setContentModel(1, null);
            }
            return;
        }
        boolean isRedefineContent;
        // Both flags are captured now because they change once the surrounding redefine ends,
        // while the unsolved entry is resolved later.
        boolean isFinalParse = m_context.m_parser.getParseStatus() ==
          XMLSchemaParser.PARSE_STATE_REDEFINE;
        isRedefineContent = m_context.m_isRedefineContent;

        // add unsolved restrictedComplexType
        m_context.addUnsolved(new UnsolvedRestrictedComplexContent(
                        m_complex,
                        m_resolvedBaseName,
                        m_particle,
                        m_attrUseVec,
                        m_attrGroupVec,
                        m_prohibitedQName,
                        m_wildcard,
                        m_annotation,
                        isFinalParse,
                        isRedefineContent,
                        m_locator));
    }

    final void
    reset()
    {
        m_complex  = null;

        m_contentExist     = CONTENT_NOT_SPECIFIED;

        m_attributes       = null;
        m_annotation       = null;

        m_particle         = null;

        // New vectors are created instead of clearing the old ones, because the old ones were
        // handed to the unsolved entry and clearing them would empty it.
        m_attrUseVec       = new Vector();
        m_prohibitedQName  = new Vector();
        m_attrGroupVec     = new Vector();
        m_wildcard         = null;
        m_isError          = false;

    }

    private final void
    setNullContentHandler()
    {
        // The null handler stays on top until the offending element ends, discarding its subtree.
        push( m_context.m_reader, m_context.m_nullContentHandler );
    }

    final void
    setError()
    {
        // Lets other code mark this restriction as failed, so later children are discarded and
        // poped substitutes anyType.
        m_isError  = true;
        setNullContentHandler();
    }

}
