/*
 * Handles an xs:redefine element: createParser validates its attributes and resolves
 * schemaLocation, then parses the referenced document with a nested XMLSchemaParser that calls
 * this object back. create handles that document's root schema element and checks that its target
 * namespace agrees with the redefining schema. startElement routes the referenced schema's
 * children to the inherited schema handling, and after the nested parse it treats the redefine
 * element's own children as redefinitions. The shared flag m_context.m_isRedefineContent tells the
 * two phases apart: createParser sets it, and poped checks that a component was given and then
 * clears it.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.internal.FiXmlSystemId;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Factory class for redefining components in the XML Schema.
 *
 */
public class XSCRedefineSchemaFactory
    extends XSCSchemaFactory {

    /**
     * Progress levels for m_contentExist; poped reports an error while the level is below
     * CONTENT_COMPONENT, and an annotation child does not raise it.
     */
    private static final int CONTENT_NOT_SPECIFIED = 0;
    private static final int CONTENT_ANNOTATION    = 1;
    private static final int CONTENT_COMPONENT     = 2;

    /**
     * Set by create when the referenced schema's target namespace is rejected; startElement then
     * drops that schema's content, and reset clears it.
     */
    private boolean              m_isError         = false;
    /**
     * Copy of the redefine element's attributes, kept because a SAX Attributes object is only
     * valid during the callback that received it.
     */
    private AttributesImpl       m_attributesInclude     = null;
    /**
     * Last definitions created for redefine children; only the newest of each kind is held, and
     * reset clears them.
     */
    private XSCAnnotation        m_annotation    = null;
    private XSCComplexTypeDefinition
                                 m_complex        = null;
    private XSCAttributeGroupDefinition
                                 m_attrGroup      = null;
    private XSCModelGroupDefinition
                                 m_modelGroup     = null;

    /**
     * Constructor.
     */
    private XSCRedefineSchemaFactory() {
        // The element name is used as an argument in every error and warning this factory reports.
        super();
        m_elemName = "redefine";
    }

    /**
     * Constructor.
     *
     * @param schema an XML Schema
     */
    public XSCRedefineSchemaFactory(XSCSchema schema) {
        // The schema given here receives the redefined components and is the root handed to the
        // nested parser.
        super();
        m_elemName = "redefine";
        m_schema = schema;
    }

    /**
     * Returns true only when the referenced document was parsed; every false return has first
     * reported a warning, and no handler has been pushed on the paths that return false before the
     * nested parse.
     */
    public final boolean
    createParser(
        String uri,
        String name,
        String qName,
        Attributes attr,
        XMLSchemaParsingContext context)
        throws SAXException {

        int attrLength = attr.getLength();

        // local variables for storing attribute values
        String schemaLocation = null;

        // check attributes
        for (int i = 0; i < attrLength; i++) {
            // The uri and name parameters are overwritten as scratch variables for each attribute.
            uri = attr.getURI(i);
            if (uri != null) {
                // Attributes in the XML Schema namespace and unknown unqualified attributes are
                // errors, while attributes in any other namespace are ignored.
                if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
                    // complain invalid attribute
                    context.m_parser.OnError(
                        (short) 5929,
                        new String[] {
                            attr.getQName(i), m_elemName },
                            context.m_locator);
                } else if (uri.equals("")) {
                    name = attr.getLocalName(i);
                    if (name.equals("id")) { // attr's id
                        context.checkIdAttribute(attr.getValue(i),
                            "redefine",
                            XSCIDTypeDefinition.m_baseTypeInstance );
                    } else if (name.equals("schemaLocation")) { // schemaLocation
                        schemaLocation = attr.getValue(i);
                    } else {
                        // complain invalid attribute
                        context.m_parser.OnError(
                            (short) 5929,
                            new String[] {
                                attr.getQName(i),
                                m_elemName },
                                context.m_locator);
                    }
                }
            }
        }
        // Any attributes are copied, including rejected ones; with none the previous copy is
        // dropped.
        if (attr.getLength() > 0)
            m_attributesInclude = new AttributesImpl(attr);
        else
            m_attributesInclude = null;

        // check schemaLocation
        if (schemaLocation == null) {
            // absence specified mandatory attribute is not an error.
            // report as WARNING
            context.m_parser
                .OnWarning(
                    (short) 4496,
                    new String[] { m_elemName, "schemaLocation"},
                    context.m_locator);
            // A missing schemaLocation skips the redefine with only a warning.
            return false;
        } else {
            // The empty check runs before whitespace collapsing, so a value made only of spaces
            // gets past it.
            if (schemaLocation.equals("")) {
                // whiteSpace="preserve" specified schemaLocation is an empty string.
                // report as WARNING
                context.m_parser
                    .OnWarning(
                        (short) 4498,
                        new String[] { m_elemName, "schemaLocation"},
                        context.m_locator);
                return false;
            }
            // apply white space facet (collapse)
            schemaLocation = ((XSCAbstractSimpleTypeDefinition)XSCAnyURITypeDefinition.m_baseTypeInstance).
            applyWhiteSpaceFacet( schemaLocation, 4 );
        }

        // get absolute path
        schemaLocation = FiXmlSystemId.GetAbsolutePath(context.m_parser.m_schemaResourceURI,schemaLocation);

        // resolve the schema resource by EntityResolver
        InputSource iSource = null;
        // An installed entity resolver may supply the input; an IOException from it is downgraded
        // to a warning and the plain system id is used instead.
        EntityResolver entResolver = context.m_parser.getEntityResolver();
        if ( entResolver != null ) {
            try{
                iSource = entResolver.resolveEntity(null, schemaLocation);
            }catch(IOException e){
                context.m_parser.OnWarning((short) 5893, new String[]{""}, context.m_locator);
            }
        }
        // With no resolver, or when the resolver returns null, the absolute location is used as
        // the system id.
        if ( iSource == null ) {
            iSource = new InputSource(schemaLocation);
        }

        // check nest redefine is possible
        if (context.m_parser.isNestSchemaResource(schemaLocation)) {
            // A nested-redefine conflict is checked before cycles and ends the redefine with a
            // warning.
            context.m_parser.OnWarning(
                (short) 4504,
                new String[] { schemaLocation}, context.m_locator);
            return false;
        }

        // check cyclic redefine
        int nSize = context.m_parser.m_uriList.size();
        // The Vector is snapshotted into an array, and any location already recorded by a redefine
        // sharing this list is rejected; for example, a schema chain that leads back to an already
        // listed location stops at that point with warning 4505.
        String[] uri_ches = new String[nSize];
        context.m_parser.m_uriList.copyInto(uri_ches);
        for (int i=0; i < nSize; i++) {
            if (schemaLocation.equals(uri_ches[i])) {
                context.m_parser.OnWarning(
                    (short) 4505,
                    new String[] { schemaLocation}, context.m_locator);
                return false;
            }
        }
        // Recorded before the nested parse so that redefines inside the referenced document, which
        // receive the same list, see it.
        context.m_parser.m_uriList.addElement(schemaLocation);

        // saves the context
        push(context.m_reader, this);

        // The nested parser is built once and reused; on reuse, reset and re-rooting its context
        // at m_schema keep components landing in the same schema.
        if (m_parser == null) {
            m_parser =
                new XMLSchemaParser(
                    context.m_schemaPool,
                    m_schema);
            m_context = m_parser.m_context;
        } else {
            m_parser.reset();
            m_context = m_parser.m_context;
            m_context.m_root = m_schema;

        }
        // The outer target namespace and the shared location list go to the nested parser, and
        // this object is the callback for its schema element.
        m_parser.setParser(
            4,
            context.m_targetNamespace,
            null,
            context.m_parser.m_uriList ,    // used for nest redefine check
            this);                          // this is callback routine
        // The outer context's unsolved entries are passed to the nested parser's context before it
        // parses.
        context.copyUnsolved(m_parser.m_context);

        // Nested redefines and includes resolve through the same resolver.
        if ( entResolver != null ) m_parser.setEntityResolver(entResolver);

        try {
            m_parser.parse(
                iSource,
                (SAXParser)null,
                context.m_parser.m_errorHandler,
                context.m_parser);
        } catch (SAXException addContext){
            // ignore parse errors wrapped in this exception
            Exception e = addContext.getException();
            // A SAXException that wraps a parse or feature error is swallowed and the method goes
            // on to return true; any other cause is rethrown.
            if (!(e instanceof SAXParseException) &&
                    !(e instanceof SAXNotRecognizedException) &&
                    !(e instanceof SAXNotSupportedException))
                throw addContext;
        } catch(ParserConfigurationException e){
            // cannot instance SAXParser
            context.m_parser.OnWarning((short) 5893, new String[]{""}, context.m_locator);
            return false;
        } catch(IOException e){
            context.m_parser.OnWarning((short) 6126, context.m_locator);
            return false;
        }
        // Switching back to the outer context means the redefine element's own children arrive
        // under it, and the flag makes startElement treat them as redefinitions instead of
        // delegating to the schema handling.
        m_context = context;
        m_context.m_isRedefineContent = true;
        return true;

    }

    /**
     * Creates a redefined component in an XML Schema.
     *
     * @param context XMLSchemaParsingContext
     * @param attr Attributes
     * @param parent XMLSchemaComponent
     * @throws SAXException
     */
    public final XMLSchemaComponent create(
        XMLSchemaParsingContext context,
        Attributes attr,
        XMLSchemaComponent parent)
        throws SAXException {

        // Here the context is the nested parser's context, since this runs for the root element of
        // the referenced document.
        m_context = context;

        // saves the context
        push(m_context.m_reader, this);

        // The schema attribute fields tested below are read after this call, so it has to run
        // first.
        checkAttributes(attr, "schema");

        if (attr.getLength() > 0)
            m_attributes = new AttributesImpl(attr);

        // The nested context's root is the schema given to createParser, so no new schema is
        // created and the redefining schema is returned.
        m_schema = context.m_root;

        // @targetNamespace
        if (m_namespace != null) {
            // An empty targetNamespace is warned about and then treated as absent.
            if (m_namespace.length() == 0) {
                // whiteSpace="preserve" specified targetNamespace is an empty string.
                // complain invalid value
                context.m_parser.OnWarning(
                    (short) 4498,
                        new String[] { "schema", "targetNamespace"},
                        context.m_locator);
                m_namespace = null;
            } else {
                // apply white space facet (collapse)
                m_namespace = ((XSCAbstractSimpleTypeDefinition)XSCAnyURITypeDefinition.m_baseTypeInstance).applyWhiteSpaceFacet( m_namespace, 4 );
            }
        }
        // With no outer namespace the referenced one must be absent; otherwise it must be absent
        // or equal, for example "urn:a" against "urn:b" gives warning 4503, and an absent one is
        // accepted without setting m_isTargetNamespaceExist.
        if (context.m_targetNamespace == null) {
            if (m_namespace != null) {
                context.m_parser.OnWarning(
                    (short) 4503,
                    new String[] {
                        m_elemName},
                        context.m_locator);
                m_isError = true;
                return null;
            }
        } else {
            if (m_namespace != null) {
                if (!context.m_targetNamespace.equals(m_namespace)) {
                    context.m_parser.OnWarning(
                        (short) 4503,
                        new String[] {
                            m_elemName},
                            context.m_locator);
                    m_isError = true;
                    return null;

                } else {
                    context.m_isTargetNamespaceExist = true;
                }
            }
        }

        // check attribute: attributeFormDefault/blockDefault/elementFormDefault/finalDefault/version

        if (m_attrDefault != null) {
            checkAttributeFormDefaultAttribute(m_attrDefault);
        }
        if (m_blockDefault != null) {
            checkBlockDefaultAttribute(
                m_blockDefault);
        }
        if (m_elemDefault != null) {
            checkElementFormDefaultAttribute(
                m_elemDefault);
        }
        if (m_finalDefault != null) {
            checkFinalDefaultAttribute(
                m_finalDefault);
        }
        if (m_version != null) {
            checkVersionAttribute(m_version);
        }

        // check attribute: xml:lang
        String lang = attr.getValue("http://www.w3.org/XML/1998/namespace", "lang");
        if (lang != null) {
            checkLangAttribute(lang, attr);
        }

        return m_schema;

    }

    public final void
    startElement(
        String uri,
        String name,
        String qName,
        Attributes attr)
            throws SAXException {

        // Elements outside the XML Schema namespace are ignored at this level.
        if (!uri.equals("http://www.w3.org/2001/XMLSchema"))
            return;

        // contents of the redefined schema itself are handled by the schema factory
        if (m_context.m_isRedefineContent == false
                && m_context.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE) {
            // When create rejected the referenced schema, its content is dropped here.
            if(m_isError == true)
                return;
            super.startElement(uri, name, qName, attr);
            return;
        }

        // Each component child sets the level that satisfies poped; factories are created lazily
        // and reset for reuse, and the simpleType result is not kept.
        if (name.equals("simpleType")) {
            // <xs:redefine><xs:simpleType/></xs:redefine>
            m_contentExist = CONTENT_COMPONENT;
            if (m_simpleTypeFactory == null)
                m_simpleTypeFactory =
                new XSCSimpleTypeDefinitionFactory();
            else
                m_simpleTypeFactory.reset();

            m_simpleTypeFactory.create(
                m_context,
                attr,
                m_schema);

        } else if (name.equals("complexType")) {
            // <xs:redefine><xs:complexType/></xs:redefine>
            m_contentExist = CONTENT_COMPONENT;
            if (m_complexTypeFactory == null)
                m_complexTypeFactory =
                new XSCComplexTypeDefinitionFactory();
            else
                m_complexTypeFactory.reset();

            m_complex =
                (XSCComplexTypeDefinition) m_complexTypeFactory
                    .create(
                        m_context,
                        attr,
                        m_schema);

        } else if (name.equals("attributeGroup")) {
            // <xs:redefine><xs:attributeGroup/></xs:redefine>
            m_contentExist = CONTENT_COMPONENT;
            if (m_attributeGroupFactory == null)
                m_attributeGroupFactory =
                new XSCAttributeGroupDefinitionFactory();
            else
                m_attributeGroupFactory.reset();

            m_attrGroup =
                (XSCAttributeGroupDefinition) m_attributeGroupFactory
                    .create(
                        m_context,
                        attr,
                        m_schema);

        } else if (name.equals("group")) {
            // <xs:redefine><xs:group/></xs:redefine>
            m_contentExist = CONTENT_COMPONENT;
            if (m_modelGroupDefFactory == null)
                m_modelGroupDefFactory =
                new XSCModelGroupDefinitionFactory();
            else
                m_modelGroupDefFactory.reset();

            m_modelGroup =
                (XSCModelGroupDefinition) m_modelGroupDefFactory.createGlobal(
                    m_context,
                    attr,
                    m_schema);

        } else if (name.equals("annotation")) {
            // <xs:redefine><xs:annotation/></xs:redefine>
            if (m_annotationFactory == null)
                m_annotationFactory = new XSCAnnotationFactory();
            else
                m_annotationFactory.reset();
            // The annotation factory receives m_attributes when they have been set, otherwise
            // null.
            if (m_attributes == null)
                m_annotation = (XSCAnnotation)
                m_annotationFactory.create( m_context,
                    attr, m_schema, null );
            else
                m_annotation = (XSCAnnotation)
                m_annotationFactory.create( m_context,
                    attr, m_schema, m_attributes );

        } else {
            // complain invalid element
            m_context.m_parser.OnError(
                (short) 6120,
                new String[] { name, m_elemName },
                m_context.m_locator );
            // The null handler swallows the whole subtree of the unknown element.
            setNullContentHandler();
        }

    }

    /**
     * While the flag is false and the status is PARSE_STATE_REDEFINE, this pop ends the referenced
     * schema's root and is ignored; otherwise it ends the redefine element itself.
     */
    public final void poped() throws SAXException {

        if (m_context.m_isRedefineContent == false) {
            if (m_context.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE)
                return;
        }

        // check that any one of component exists.
        if ( m_contentExist < CONTENT_COMPONENT ) {

            // complain no component is contained.
            m_context.m_parser.OnError((short) 6099, m_context.m_locator);
        }
        // Cleared so that sibling elements after the redefine are not treated as redefinitions.
        m_context.m_isRedefineContent = false;
    }

    /**
     * Clears per-redefine state for reuse; m_parser is kept, so the next createParser resets it
     * instead of building a new one.
     */
    final void
    reset( XSCSchema schema ) {
        super.reset();

        m_isError = false;
        m_schema = schema;
        m_annotation = null;
        m_complex = null;
        m_attrGroup = null;
        m_modelGroup = null;
    }

}
