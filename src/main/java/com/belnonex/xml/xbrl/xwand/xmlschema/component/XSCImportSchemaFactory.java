/*
 * Handles an XML Schema import element in two stages that share m_schema, m_context, inSchema and
 * the annotation buffer. createParser reads the import attributes and works out a location, which
 * an external location from the schema pool can replace. It then either reuses a schema the parser
 * or pool already holds, or starts a nested XMLSchemaParser with this factory as its handler.
 * create builds the XSCSchema for the imported document's root element and checks its namespace.
 * startElement routes that document's child elements, and poped binds the finished schema,
 * attaches buffered annotations, adds it to the pool and restores the outer parsing context.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.XMLSchemaPool;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;
import com.belnonex.xml.internal.FiXmlSystemId;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSAbsolutePath;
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
 * Relies on state inherited from XSCSchemaFactory: m_parent is the importing schema, m_schema the
 * imported one, m_context the active parsing context and m_parser the nested parser. The nested
 * parser is kept and reset between imports rather than rebuilt.
 */
public class XSCImportSchemaFactory extends XSCSchemaFactory {


        // this variable indicates parser engine is in another schema
        // if so, element factory firstly checks it with this variable
        // after that, creates object or startElement by itself
        private boolean         inSchema             = false;
        /**
         * The context this factory was built or reset with; poped copies it back into m_context
         * once the imported schema is finished, so the importing document resumes in its own
         * context.
         */
        private XMLSchemaParsingContext outerContext;
        /**
         * Annotations of the imported schema element, collected by startElement only while
         * inSchema is true and attached to m_schema in poped after schema binding; reset replaces
         * it with an empty vector.
         */
        private Vector annotations      = new Vector ();

        /**
         * m_elemName is set here so the warnings and error 6120 raised below name the import
         * element.
         */
        XSCImportSchemaFactory (
                NamespaceNameList nsNames,                // NamespaceNames in order to create schemas
                XMLSchemaParsingContext context           // calling parser to check some infomation
        )
        {
                super (nsNames);
                m_elemName = "import";
                outerContext = context;
        }

        /**
         * Returns true when the import is handled: a known schema was linked, or the nested parse
         * ran, even if that parse reported SAX parse errors. Returns false when the import is
         * skipped, and every false return leaves m_schema null.
         */
        public final boolean createParser (
                String          pathname,
                String          name,
                String          qName,
                Attributes      attrs,
                XMLSchemaParsingContext     context
        ) throws SAXException
        {
                // Pushed before any check, so the push stands on every return path, the early
                // false returns included.
                push (context.m_reader, this);

                // m_parent is the root of the importing schema; it receives the imported schema
                // and is the owner given to the new XSCSchema in create.
                m_parent = context.m_root;
                m_context = context;

                String  targetNamespace = null;
                String  schemaLocation  = null;

                // Attributes in the XML Schema namespace and unknown unqualified attributes both
                // raise error 5929 but do not stop the import; attributes in any other namespace,
                // or with a null URI, are passed over silently.
                int len = attrs.getLength();
                for (int i = 0; i < len; i++) {
                        String attrURI = attrs.getURI (i);
                        if (attrURI == null)
                                continue;

                        if (attrURI.equals ("http://www.w3.org/2001/XMLSchema")) {
                                context.m_parser.OnError ((short) 5929, new String[] {attrs.getQName (i), "import"}, context.m_locator);
                        }
                        else if (attrURI.equals ("")) {
                                String  attrName = attrs.getLocalName (i);
                                if (attrName.equals ("id"))
                                {
                                        context.checkIdAttribute (attrs.getValue (i), "import", context.namespaceNameList.idTypeInstance);
                                }
                                else if (attrName.equals ("namespace"))
                                {
                                        targetNamespace = attrs.getValue (i);
                                }
                                else if (attrName.equals ("schemaLocation"))
                                {
                                        schemaLocation = attrs.getValue (i);
                                }
                                else {
                                        context.m_parser.OnError ((short) 5929, new String[] {attrs.getQName (i), "import"}, context.m_locator);
                                }
                        }
                }

                // An empty namespace attribute draws warning 4498 and is treated as absent; a
                // non-empty one is normalized with the same whitespace facet later applied to
                // schemaLocation, so the equality tests below compare normalized strings.
                if (targetNamespace != null) {
                        if (targetNamespace.length () == 0) {
                                context.m_parser.OnWarning ((short) 4498, new String[] {m_elemName, "namespace"}, context.m_locator);
                                targetNamespace = null;
                        }
                        else {
                                targetNamespace = BaseSimpleTypeDefinition.applyWhiteSpaceFacet (targetNamespace, 4);
                        }
                }

                // use the external schema location from XMLSchemaPool when its namespace matches
                final XMLSchemaPool  pool = m_parent.getSchemaPool();
                // The pool's external location replaces schemaLocation only when the namespaces
                // agree: both are absent (an empty external namespace counts as absent), or they
                // are equal after normalization. For example, an import without a namespace
                // attribute and a pool whose external namespace is null takes the external
                // location; an import of urn:a against an external urn:b keeps its own location.
                if (pool.isAvailableExternalSchemaLocation()) {
                        String externalSchemaNamespace = pool.getExternalSchemaNamespace();
                        String externalSchemaTNS = null;
                        if (externalSchemaNamespace != null && externalSchemaNamespace.length() != 0) {
                                externalSchemaTNS = BaseSimpleTypeDefinition.applyWhiteSpaceFacet (externalSchemaNamespace, 4);
                        }

                        if ((targetNamespace == null && externalSchemaTNS == null)
                                || (targetNamespace != null && targetNamespace.equals(externalSchemaTNS))) {
                                        schemaLocation = pool.getExternalSchemaLocation();
                                }
                 }

                // An import can't specify the target namespace of the importing schema
                if ((targetNamespace == null && targetNamespace == context.m_targetNamespace)
                        || (targetNamespace != null && targetNamespace.equals(context.m_targetNamespace))) {
                        // Both namespaces absent counts as the same namespace here. For example, a
                        // schema with target namespace urn:a importing namespace urn:a gets
                        // warning 4502 and false.
                        context.m_parser.OnWarning ((short) 4502, context.m_locator);
                        m_schema = null;
                        return false;
                }

                // A null schemaLocation is allowed and leaves newPath null, which only a resolver
                // can then satisfy. An empty one, including one taken from the external override,
                // gets warning 4498 and false.
                if (schemaLocation != null) {
                        if (schemaLocation.length () == 0) {
                                context.m_parser.OnWarning ((short) 4498, new String[] {m_elemName, "schemaLocation"}, context.m_locator);
                                m_schema = null;
                                return false;
                        }

                        schemaLocation = BaseSimpleTypeDefinition.applyWhiteSpaceFacet (schemaLocation, 4);
                }

                // Resolved against the URI of the schema being parsed, so a relative location is
                // taken relative to the importing document.
                String newPath  = schemaLocation == null
                                ? null
                                : FiXmlSystemId.GetAbsolutePath (context.m_parser.m_schemaResourceURI, schemaLocation);
                EntityResolver  er = context.m_parser.getEntityResolver ();

                InputSource is = null;
                // An XSEntityResolver also receives the import namespace, so it can supply a
                // source even when newPath is null; a plain EntityResolver gets only the path. An
                // IOException from either is rethrown wrapped in a SAXException.
                if (er != null) {
                        try {
                                if( er instanceof XSEntityResolver ){
                                    is = ((XSEntityResolver)er).resolveEntity(
                                            null,
                                            newPath,
                                            targetNamespace);
                                }
                                else{
                                    is = er.resolveEntity (null, newPath);
                                }
                        }
                        catch (IOException e) {
                                throw new SAXException (e);
                        }
                }
                // Without a resolver result, a source is built from newPath. With one, the
                // resolver's system id, escaped as a URI, replaces newPath, so the recursive and
                // pool lookups below use the resolved identity.
                if (is == null){
                        is = (newPath == null ? null : new InputSource (newPath));
                }
                else {
                        newPath = is.getSystemId ();
                        newPath = XSAbsolutePath.toEscapedUri(newPath);
                }

                // Reached only when there is neither a location nor a resolver result; the import
                // is then skipped without a warning.
                if (is == null) {
                        m_schema = null;
                        return false;
                }

                // A schema the parser already holds for this namespace and path is linked as an
                // imported recursive schema and added to the parent's imported list unless already
                // there; no nested parse runs.
                m_schema = context.m_parser.getRecursiveSchema (targetNamespace, newPath);

                if (m_schema != null) {

                    m_parent.addImportedRecursiveSchema(m_schema);

                    final Vector importedSchemas = m_parent.getImportedSchemas ();
                    if ( importedSchemas == null || ( importedSchemas != null && ! importedSchemas.contains (m_schema) )) {
                        m_parent.addImportedSchema (m_schema);
                    }

                    return true;
                }

                // Otherwise a pool schema with the same URI is reused only if its target namespace
                // matches the import namespace, both absent counting as a match; failing that, a
                // nested parse follows.
                if (( m_schema = pool.getSchemaByURI(newPath))!= null
                        && ((targetNamespace == null && targetNamespace == m_schema.getTargetNamespace())
                        || (targetNamespace != null && targetNamespace.equals(m_schema.getTargetNamespace())))) {

                        final Vector importedSchemas = m_parent.getImportedSchemas ();
                        if ( importedSchemas == null || ( importedSchemas != null && ! importedSchemas.contains (m_schema) )) {
                                m_parent.addImportedSchema (m_schema);
                        }
                        return true;
                }

                // Create XMLSchemaParser object
                if (m_parser == null)
                        m_parser = new XMLSchemaParser (m_namespaceNames);
                else
                        m_parser.reset ();

                // setParser is given the importing namespace, the expected import namespace and
                // this factory as handler; pool and warning options are copied from the outer
                // context.
                m_parser.setParser (3, context.m_targetNamespace, targetNamespace, this);
                m_parser.setSchemaPool (context.m_schemaPool);
                m_parser.setUserOptionWarning (context.m_bUserOptionWarning);

                // Hands the outer context's unsolved entries to the nested parser's context before
                // parsing starts.
                context.copyUnsolved (m_parser.m_context);

                // apply a user defined entity resolver
                if( er != null )
                  m_parser.setEntityResolver( er );

                try {
                    // The nested document reports through the outer parser's error handler, and
                    // the outer parser is passed along as the last argument.
                    m_parser.parse (is, (SAXParser) null, context.m_parser.m_errorHandler, context.m_parser);
                }
                catch (SAXException e) {
                        // SAX exceptions wrapping a parse, not-recognized or not-supported cause
                        // are swallowed, and the method goes on to return true; any other cause,
                        // or none at all, is rethrown.
                        Exception r = e.getException();
                        if (r instanceof SAXParseException || r instanceof SAXNotRecognizedException || r instanceof SAXNotSupportedException) {
                        }
                        else {
                                throw e;
                        }
                }
                catch (ParserConfigurationException e) {
                        // Parser configuration and I/O failures become warnings 5893 and 6247, the
                        // latter naming the source's system id; both clear m_schema and return
                        // false.
                        context.m_parser.OnWarning ((short) 5893, new String[] {""}, context.m_locator);
                        m_schema = null;
                        return false;
                }
                catch (IOException e) {
                        context.m_parser.OnWarning ((short) 6247, new String[] {is.getSystemId()}, context.m_locator);
                        m_schema = null;
                        return false;
                }

                return true;
        }

        /**
         * Builds the XSCSchema for the root element of the document being imported, owned by the
         * importing schema and carrying the nested parser's resource URI. Returns null, with
         * m_schema cleared, when the document's namespace is not the one expected or equals the
         * importer's own. Otherwise returns the schema after adding it to the parent's imported
         * list.
         */
        public final XMLSchemaComponent create (
                XMLSchemaParsingContext context,      // calling parser to check some infomation
                Attributes attrs,
                XMLSchemaComponent component
        ) throws SAXException
        {
                m_context = context;
                push (context.m_reader, this);
                // From here on, elements belong to the imported document; startElement and poped
                // both branch on this flag.
                inSchema = true;

                m_schema = new XSCSchema (context.namespaceNameList);
                m_schema.setSchemaPool (context.m_schemaPool);
                m_schema.setOwner (m_parent.getOwnerSchema(), m_parent);
                m_schema.setSystemId (context.m_parser.m_schemaResourceURI);

                // The new schema becomes the context root, so components built from later child
                // elements attach to it.
                m_context.m_root = m_schema;
                // check the namespace attribute
                checkAttributes (attrs, "schema", context);

                // A copy of the root element's attributes is kept for startElement, which passes
                // it to each annotation parse; when there are none, m_attributes is left
                // untouched.
                if (attrs.getLength () > 0) {
                        m_attributes = new AttributesImpl (attrs);
                }

                // Accepts the document when its namespace id equals the one the parser expects for
                // this import, or for the single pair of expected id 1 and found id 3; anything
                // else gets warning 6057 and null.
                if (context.m_parser.m_importNamespace != m_namespace
                        && !(context.m_parser.m_importNamespace == 1 && m_namespace == 3)
                ) {
                        // Namespace is different from required one
                        context.m_parser.OnWarning ((short) 6057, context.m_locator);
                        m_schema = null;
                        return null;
                }

                // target namespace should be different from that of existing schema
                final String  targetNamespace = m_parent.getTargetNamespace ();
                final String  importNamespace = (String)m_namespaceNames.get(m_namespace);
                // The imported document may not share the importer's target namespace; both being
                // absent counts as shared and gives warning 4502.
                if ((targetNamespace == null && targetNamespace == importNamespace)
                        || (targetNamespace != null && targetNamespace.equals (importNamespace))
                ) {
                        context.m_parser.OnWarning ((short) 4502, context.m_locator);
                        m_schema = null;
                        return null;
                }

                // The imported namespace becomes the active target namespace, and
                // m_isTargetNamespaceExist is true only when that namespace is non-null.
                m_context.m_targetNamespace = importNamespace;
                m_schema.setTargetNamespace (importNamespace);

                m_context.m_isTargetNamespaceExist = (importNamespace != null);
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

                // xml:lang is looked up by namespace URI and local name, so any prefix bound to
                // the XML namespace is found.
                final String xmlLang = attrs.getValue ("http://www.w3.org/XML/1998/namespace", "lang");
                if (xmlLang != null)
                {
                        checkLangAttribute (xmlLang, attrs);
                }
                // The schema is listed on the parent now, before its children are parsed; it is
                // added to the pool only later, in poped.
                m_parent.addImportedSchema (m_schema);
                return m_schema;
        }

        /**
         * Routes elements of the imported document. Elements outside the XML Schema namespace are
         * ignored, as are all elements when m_schema is null after a rejected or skipped import.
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

                // An annotation is parsed with the root element's saved attributes when present,
                // but buffered only while inSchema is true; one met while inSchema is false is
                // parsed against m_schema and not kept.
                if (name.equals ("annotation")) {
                    if (m_annotationFactory == null ) {
                        m_annotationFactory = new XSCAnnotationFactory();
                    } else {
                        m_annotationFactory.resetBuffers ();
                    }

                        XSCAnnotation annotation;
                        if (m_attributes == null) {
                                annotation = (XSCAnnotation)m_annotationFactory.parseAnnotation(m_context, attrs, m_schema, null);
                        } else {
                                annotation = (XSCAnnotation)m_annotationFactory.parseAnnotation(m_context, attrs, m_schema, m_attributes);
                        }

                        if (inSchema && annotation != null) {
                            annotations.addElement (annotation);
                        }
                    return;
                }

             // Any other element met while inSchema is false gets error 6120, naming it and the
             // import element, and its content goes to a null content handler; inside the imported
             // document the superclass builds the component.
             if (inSchema == false) {
                m_context.m_parser.OnError ((short) 6120, new String[] {name, m_elemName}, m_context.m_locator);
                setNullContentHandler ();
             }
             else {
                super.startElement (pathname, name, qName, attrs);
             }
        }

        /**
         * Finalizes the imported schema once. Only a pop that finds inSchema true, which create
         * sets, does the work; any other pop returns at once without touching m_context.
         */
        public final void poped () throws SAXException
        {
                if (inSchema) {
                        inSchema = false;
                }
                else {
                        return;
                }

                // Schema binding runs before the buffered annotations are attached and before the
                // pool sees the schema.
                if (m_schema != null) {
                        // invoke schema binding
                        super.resolveImportedSchemas (m_schema);

                        int len = annotations.size ();

                        for (int i=0 ;i<len; i++) {
                                XSCAnnotation annotation = (XSCAnnotation)annotations.elementAt (i);
                                m_schema.addAnnotation (annotation);
                        }

                        // Add created Schema to SchemaPool
                        XMLSchemaPool pool = m_schema.getSchemaPool();
                        // The pool entry uses the schema's system id and the imported document's
                        // context, so m_context is switched back to outerContext only after this
                        // call.
                        pool.addSchema (new InputSource (m_schema.getSystemId()), m_schema, m_context);

                        final NamespaceNameList namespaceNames = pool.getNamespaceNameList();
                        // Interning the target namespace yields its id; ids 3 and 4 trigger the
                        // matching promotion on the pool's namespace list.
                        final int id = namespaceNames.intern(m_schema.getTargetNamespace());
                        if (id == 3) {
                                namespaceNames.promoteSchemaForSchemaNamespace();
                        }
                        else if (id == 4) {
                                namespaceNames.promoteXPathDatatypes2005Namespace();
                        }

                }
                // Restored whether or not a schema was built, so the importing document continues
                // in its own context.
                m_context = outerContext;
        }

        /**
         * Prepares the factory for another import under a new outer context: clears inSchema,
         * drops buffered annotations and records the context that poped will restore.
         */
        public final void reset (XMLSchemaParsingContext context)
        {
                super.reset (context);
                inSchema  = false;
                annotations              = new Vector ();
                outerContext             = context;
        }

}
