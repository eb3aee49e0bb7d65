/*
 * Handles an XML Schema include element, whose target schema must share or adopt the including
 * schema's namespace. createParser requires a schemaLocation and resolves it. It then links a
 * schema the parser or pool already holds, copying it into this pool when it belongs to another,
 * or runs a fresh nested XMLSchemaParser with this factory as handler. create builds the XSCSchema
 * for the included document's root element and applies the namespace rule. startElement routes its
 * child elements, and poped attaches buffered annotations, adds the schema to the pool and carries
 * the nested context's unsolved entries back to the outer context.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;
import com.belnonex.xml.internal.FiXmlSystemId;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSEntityResolver;

import java.io.IOException;
import java.util.Vector;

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
 * Uses the inherited m_parent (the including schema), m_schema (the included one), m_context and
 * m_parser; unlike the import factory, it builds a new nested parser for each include that needs a
 * parse.
 */
public class XSCIncludeSchemaFactory extends XSCSchemaFactory {


        /**
         * Annotations on the included schema element, buffered by startElement while inSchema is
         * true and attached in poped; reset empties it.
         */
        private Vector annotations      = new Vector ();
        // this variable indicates parser engine is in another schema
        // if so, element factory firstly checks it with this variable
        // after that, creates object or startElement by itself
        private boolean         inSchema     			 = false;
        /**
         * The context the factory was built or reset with. poped moves the nested parse's unsolved
         * entries into it and restores it as m_context, and a pool hit in createParser imports
         * unsolved entries into it directly.
         */
        private XMLSchemaParsingContext outerContext;


        /**
         * m_elemName names the include element in warnings and in error 6120.
         */
        XSCIncludeSchemaFactory (
                NamespaceNameList nsNames,                // NamespaceNames in order to create schemas
                XMLSchemaParsingContext context           // calling parser to check some infomation
        )
        {
                super (nsNames);
                m_elemName = "include";
                outerContext = context;
        }

        /**
         * Returns true when the included schema is linked or parsed, including parses that
         * reported SAX errors, and false with m_schema null when the include is skipped. Every
         * return and exception after the lookup starts passes through the finally block.
         */
        public final boolean createParser (
                String          pathname,
                String          name,        // parameters from parser
                String          qName,
                Attributes      attrs ,
                XMLSchemaParsingContext    context
        ) throws SAXException
        {
                // Pushed before any check, so the push stands on each return path, the early false
                // returns included.
                push (context.m_reader, this);
                m_parent = context.m_root;
                m_context = context;

                int len = attrs.getLength();
                String schemaLocation     = null;

                // Attributes in the XML Schema namespace, and unqualified attributes other than id
                // and schemaLocation, raise error 5929 without stopping the include; attributes in
                // other namespaces or with a null URI are skipped.
                for (int i = 0; i < len; i++) {
                        String attrURI = attrs.getURI (i);
                        if (attrURI == null)
                                continue;

                        if (attrURI.equals ("http://www.w3.org/2001/XMLSchema")) {
                                context.m_parser.OnError ((short) 5929, new String[] {attrs.getQName (i), "include"}, context.m_locator);
                        }
                        else if (attrURI.equals ("")) {
                                String  attrName = attrs.getLocalName (i);
                                if (attrName.equals ("id"))
                                {
                                        context.checkIdAttribute (attrs.getValue (i), "include", context.namespaceNameList.idTypeInstance);
                                }
                                else if (attrName.equals ("schemaLocation"))
                                {
                                        schemaLocation = attrs.getValue (i);
                                }
                                else {
                                        context.m_parser.OnError ((short) 5929, new String[] {attrs.getQName (i), "include"}, context.m_locator);
                                }
                        }
                }
                        // Unlike import, schemaLocation is required here. A missing one gives
                        // warning 4496 and an empty one gives 4498; both return false before the
                        // try, so no referring schema is recorded.
                        if (schemaLocation == null) {
                                context.m_parser.OnWarning ((short) 4496, new String[] {m_elemName, "schemaLocation"}, context.m_locator);
                                m_schema = null;
                                return false;
                        }
                        else if (schemaLocation.length () == 0) {
                                context.m_parser.OnWarning ((short) 4498, new String[] {m_elemName, "schemaLocation"}, context.m_locator);
                                m_schema = null;
                                return false;
                        }
                        else {
                                schemaLocation = BaseSimpleTypeDefinition.applyWhiteSpaceFacet (schemaLocation,4);
                        }

                        // Resolved against the including document's URI, so a relative location is
                        // taken relative to that document.
                        String newPath = FiXmlSystemId.GetAbsolutePath (context.m_parser.m_schemaResourceURI, schemaLocation);

                        EntityResolver er = context.m_parser.getEntityResolver ();
                        InputSource is = null;
                        // An XSEntityResolver is given the including schema's target namespace,
                        // which the included document is to share; a plain resolver gets only the
                        // path. An IOException from either becomes a SAXException.
                        if (er != null) {
                                try {
                                         if( er instanceof XSEntityResolver ){
                                                is = ((XSEntityResolver)er).resolveEntity(
                                                        null,
                                                        newPath,
                                                        context.m_targetNamespace);
                                         }
                                         else{
                                                is = er.resolveEntity (null, newPath);
                                         }
                                }
                                catch (IOException e) {
                                        throw new SAXException (e);
                                }
                        }
                        // A resolver's source replaces newPath with its system id, used without
                        // escaping; otherwise a source is built from newPath, so is is never null
                        // after this step.
                        if (is == null) {
                                is = new InputSource (newPath);
                        }
                        else {
                                newPath = is.getSystemId ();
                        }

                        try {
                                // A schema the parser already holds for the including namespace
                                // and this path is linked as an included recursive schema and
                                // returns true without any parse.
                                m_schema = context.m_parser.getRecursiveSchema (context.m_targetNamespace, newPath);

                                if (m_schema != null) {

                                    m_parent.addIncludedRecursiveSchema(m_schema);

                                    Vector includedSchemas = m_parent.getIncludedSchemas ();
                                    // Returns early when the parent's list exists and already
                                    // holds the schema; a null list, or one without the schema,
                                    // leads to addIncludedSchema. Both branches return true.
                                    if (includedSchemas != null
                                          && ( includedSchemas == null ||  includedSchemas.contains (m_schema)) ) {
                                        return true;
                                    }
                                    else {
                                        m_parent.addIncludedSchema (m_schema);
                                    }
                                    return true;
                                }

                                // Otherwise a pool schema with this URI is reused only when its
                                // target namespace equals the including namespace, both absent
                                // counting as equal.
                                final XSCSchema schemaByURI = context.m_schemaPool.getSchemaByURI(newPath);
                                if (schemaByURI != null
                                 && ((context.m_targetNamespace == null && context.m_targetNamespace == schemaByURI.getTargetNamespace())
                                 || (context.m_targetNamespace != null && context.m_targetNamespace.equals( schemaByURI.getTargetNamespace())))) {

                                        final XMLSchemaParsingContext parsingcontext = schemaByURI.getSchemaPool ().getParsingContext (schemaByURI);
                                        // A schema owned by another pool is copied into this pool
                                        // with the current parent and registered there with its
                                        // original parsing context; one already in this pool is
                                        // shared as is.
                                        if (schemaByURI.getSchemaPool() != context.m_schemaPool) {
                                                m_schema = new XSCSchema (schemaByURI, m_parent,context.m_schemaPool);
                                                context.m_schemaPool.addSchema (new InputSource(m_schema.getSystemId()), m_schema, parsingcontext);
                                        }
                                        else {
                                                m_schema = schemaByURI;
                                        }

                                        // duplicated include
                                        Vector includedSchemas = m_parent.getIncludedSchemas ();
                                        // A schema the parent already lists returns true here,
                                        // before any unsolved entries are imported.
                                        if (includedSchemas != null &&( includedSchemas == null  ||  includedSchemas.contains (m_schema) )) {
                                                return true;
                                        }
                                        else {
                                                m_parent.addIncludedSchema (m_schema);
                                        }

                                        // Brings the pooled schema's unsolved entries into the
                                        // outer context, passing the copy when one was made and
                                        // null when the pooled schema itself is shared.
                                        outerContext.importUnsolved (parsingcontext, m_schema != schemaByURI ? m_schema: null);

                                        return true;
                                }

                                // Every include that reaches this point gets a new nested parser.
                                // It is told the including namespace, null where the import
                                // factory passes its namespace, and this factory as handler.
                                m_parser = new XMLSchemaParser (m_namespaceNames);
                                m_parser.setParser (2, context.m_targetNamespace, null, this);
                                m_parser.setSchemaPool (context.m_schemaPool);
                                m_parser.setUserOptionWarning (context.m_bUserOptionWarning);

                                // apply a user defined entity resolver
                                if( er != null )
                                  m_parser.setEntityResolver( er );

                                try {
                                    // Parses with the outer parser's error handler, and the outer
                                    // parser as the last argument.
                                    m_parser.parse (is, (SAXParser) null, context.m_parser.m_errorHandler, context.m_parser);
                                }
                                catch (SAXException e) {
                                        // Parse, not-recognized and not-supported causes are
                                        // swallowed and the method returns true; other causes, or
                                        // a missing cause, are rethrown.
                                        Exception r = e.getException();
                                        if (r instanceof SAXParseException || r instanceof SAXNotRecognizedException || r instanceof SAXNotSupportedException) {
                                        }
                                        else {
                                                throw e;
                                        }
                                }
                                catch (ParserConfigurationException e) {
                                        // Configuration and I/O failures become warnings 5893 and
                                        // 6247 and return false; the finally block then sees
                                        // m_schema null and records nothing.
                                        context.m_parser.OnWarning ((short) 5893, new String[] {""}, context.m_locator);
                                        m_schema = null;
                                        return false;
                                }
                                catch (IOException e) {
                                        context.m_parser.OnWarning ((short) 6247, new String[] {is.getSystemId()}, context.m_locator);
                                        m_schema = null;
                                        return false;
                                }
                        }

                        finally {
                                // Runs on every exit from the try, true returns and rethrown
                                // exceptions alike, recording the parent as a referrer of whatever
                                // schema m_schema holds at that moment.
                                if (m_schema != null) {
                                        m_schema.addReferringSchema (m_parent);
                                }
                        }

                return true;
        }


        /**
         * Builds the XSCSchema for the root element of the included document, owned by the
         * including schema, and applies the include namespace rule. Returns null with m_schema
         * cleared on a namespace mismatch; otherwise returns the schema after adding it to the
         * parent's included list.
         */
        public final XMLSchemaComponent create (
                    XMLSchemaParsingContext context,      // calling parser to check some infomation
                    Attributes attrs,
                    XMLSchemaComponent component
        ) throws SAXException
        {

                m_context = context;
                push (context.m_reader, this);

                // From here on, elements belong to the included document; startElement and poped
                // branch on this flag.
                inSchema = true;

                m_schema = new XSCSchema (context.namespaceNameList);
                m_schema.setSchemaPool (context.m_schemaPool);
                m_schema.setOwner (m_parent.getOwnerSchema(),m_parent);
                m_schema.setSystemId (m_context.m_parser.m_schemaResourceURI);
                // The new schema becomes the context root, so later components attach to it.
                m_context.m_root = m_schema;
                // check the namespace attribute
                checkAttributes (attrs, "schema", context);

                // The root element's attributes are copied for annotation parsing in startElement;
                // when there are none, m_attributes is left untouched.
                if (attrs.getLength () > 0) {
                        m_attributes = new AttributesImpl (attrs);
                }

                // target namespace should be same as its parent's one
                final String  parentTargetNamespace = m_parent.getTargetNamespace ();
                // When the parent has no target namespace, any m_namespace other than 0 gets
                // warning 4503 and null.
                if (parentTargetNamespace == null) {

                        if (m_namespace != 0) {
                                context.m_parser.OnWarning ((short) 4503, new String[] {m_elemName}, context.m_locator);
                                m_schema = null;
                                return null;
                        }
                }
                else {

                        // When the parent has a namespace, a declared namespace must equal it or
                        // the include gets warning 4503 and null; when m_namespace is 0, the
                        // parent's namespace is interned and adopted. For example, with parent
                        // urn:a, an included schema with id 0 ends up in urn:a, while one
                        // declaring urn:b is rejected. m_isTargetNamespaceExist is set only in the
                        // matching-declared branch.
                        if (m_namespace != 0) {
                                final String targetNamespace = (String)m_namespaceNames.get (m_namespace);
                                if (!parentTargetNamespace.equals (targetNamespace)) {
                                        context.m_parser.OnWarning ((short) 4503, new String[] {m_elemName}, context.m_locator);
                                        m_schema = null;
                                        return null;
                                }
                                m_context.m_isTargetNamespaceExist = true;
                        }
                        else {
                                m_namespace = m_namespaceNames.intern (parentTargetNamespace);
                        }
                }

                // Whichever branch ran, the namespace is read back from m_namespace, so an adopted
                // namespace becomes both the context's and the schema's target namespace.
                final String newTargetNamespace = (String)m_namespaceNames.get (m_namespace);
                m_context.m_targetNamespace = newTargetNamespace;
                m_schema.setTargetNamespace (newTargetNamespace);

                // Each schema-level default is validated only when the root element supplied it.
                if (m_attrDefault != null)
                {
                        checkAttributeFormDefaultAttribute (m_attrDefault);
                }
                if (m_blockDefault != null)
                {
                        checkBlockDefaultAttribute (m_blockDefault);
                }
                if (m_elemDefault != null)
                {
                        checkElementFormDefaultAttribute (m_elemDefault);
                }
                if (m_finalDefault != null)
                {
                        checkFinalDefaultAttribute (m_finalDefault);
                }
                if (m_version!=null) {
                        checkVersionAttribute (m_version);
                }

                // xml:lang is looked up by the XML namespace URI and local name, whatever prefix
                // is used.
                final String xmlLang = attrs.getValue ("http://www.w3.org/XML/1998/namespace", "lang");
                if (xmlLang != null)
                {
                        checkLangAttribute (xmlLang, attrs);
                }

                // Listed on the parent at once, before children are parsed; the pool entry waits
                // for poped.
                m_parent.addIncludedSchema (m_schema);

                return m_schema;
        }

        /**
         * Ignores elements outside the XML Schema namespace, and all elements when m_schema is
         * null, as after a rejected or skipped include.
         */
        public final void startElement (
                String pathname,
                String name,
                String qName,
                 Attributes attrs
           ) throws SAXException
        {

                   if (!pathname.equals ("http://www.w3.org/2001/XMLSchema")) {
                           return;
                   }

                // schema should be available
                if (m_schema == null) {
                        return;
                }

                // Annotations are parsed against m_schema, with the root element's saved
                // attributes when present, and kept only while inSchema is true.
                if (name.equals ("annotation")) {
                    if (m_annotationFactory == null ) {
                        m_annotationFactory = new XSCAnnotationFactory();
                    } else {
                        m_annotationFactory.resetBuffers ();
                    }

                    XSCAnnotation annotation;
                    if (m_attributes == null) {
                        annotation = (XSCAnnotation)m_annotationFactory.parseAnnotation(m_context, attrs, m_schema, null);
                    }
                    else {
                        annotation = (XSCAnnotation)m_annotationFactory.parseAnnotation(m_context, attrs, m_schema, m_attributes);
                    }

                    if (inSchema && annotation != null) {
                        annotations.addElement (annotation);
                    }

                    return;
                }

                // Other elements met outside the included document get error 6120 and a null
                // content handler for their content; inside the document, the superclass builds
                // the component.
                if (!inSchema) {
                        m_context.m_parser.OnError ((short) 6120, new String[] {name, m_elemName}, m_context.m_locator);
                        setNullContentHandler ();
                }
                else {
                        super.startElement (pathname, name, qName, attrs);
                }

        }

        /**
         * Does its work only on a pop that finds inSchema true, which create sets, with a non-null
         * schema. Any other call changes nothing except clearing inSchema, and m_context is not
         * restored in those cases.
         */
        public final void poped () throws SAXException
        {
                if (!inSchema) {
                      // inner work has been finished
                     // if m_schema==null, all of inner work were not required.
                    if (m_schema == null) {
                        return;
                    }
                }
                else {
                   // inner work has not been finished
                   // if m_schema==null, all of inner work were not required.
                    inSchema = false;
                    if (m_schema == null) {
                        return;
                    }

                    // Add annotations to this schema
                    int len = annotations.size ();

                    // Buffered annotations are attached before the schema is added to the pool.
                    for( int i=0 ;i<len; i++) {
                       XSCAnnotation annotation = (XSCAnnotation)annotations.elementAt (i);
                        m_schema.addAnnotation (annotation);
                    }

                    // Add created Schema to SchemaPool
                    m_schema.getSchemaPool().addSchema (new InputSource (m_schema.getSystemId()), m_schema, m_context);

                    // The nested parser's unsolved entries move to the outer context, then the
                    // outer context becomes m_context again; both steps happen only on this path.
                    outerContext.importUnsolved (m_parser.m_context);
                    m_context = outerContext;
                }
        }

        /**
         * Readies the factory for another include: clears inSchema and the annotation buffer and
         * records the context that poped will restore.
         */
        public final void reset (XMLSchemaParsingContext context)
        {
                super.reset (context);
                inSchema  = false;
                annotations              = new Vector ();
                outerContext             = context;
        }

}
