package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.XMLSchemaPool;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.FiXmlSystemId;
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
 * XSCImportSchemaFactory.java
 */
public class XSCImportSchemaFactory extends XSCSchemaFactory {


    /**indicates start content of the schema*/
    private boolean m_isSchemaContent = false;

    /**local parsing context of importing document*/
    private XMLSchemaParsingContext m_parentContext;

    /**contains content annotation(s), if exist*/
    private Vector m_annotation = new Vector();

    /**
     *XSCImportSchemaFactory Constructor.
     */
    // constructor
    XSCImportSchemaFactory(final NamespaceNameList namespaceNameList,
                           final XMLSchemaParsingContext parentContext) {
        // The namespace name list is handed to the schema factory this class extends.
        super(namespaceNameList);

        // Used as the element name in warnings and errors.
        m_elemName = "import";
        // The importing document's context, restored in poped once the imported schema ends.
        m_parentContext = parentContext;
    }


    /**
     *<strong>Invoked by XSCStartIncludeImportRedefineFactory</strong>.
     *<code>
     *&lt;import<br>
     *  id = ID<br>
     *  namespace = anyURI<br>
     *  schemaLocation = anyURI<br>
     *  {any attributes with non-schema namespace . . .}><br>
     *  Content: (annotation?)<br>
     *&lt;/import&gt;<br>
     *</code>
     *@return <code>true</code> when the import is processed, otherwise
     *<code>false</code> when the import is ignored.
     */
    public final boolean createParser(String uri, String loc, String raw,
                                      Attributes atts,
                                      XMLSchemaParsingContext context)
    throws SAXException {
        // set this object as a stackable content handler
        push(context.m_reader, this);

        // Imported schemas are recorded on the root schema of the importing context.
        m_parent = context.m_root;

        m_context = context;

        //
        // check attributes
        //
        String schemaLocation = null;
        String namespaceValue = null;

        String attrLoc; // for error message

        // implicitly xs:import
        int length = atts.getLength();
        // Attributes in a foreign namespace fall through every branch and are dropped without a
        // message.
        for (int i = 0; i < length; i++) {
            uri = atts.getURI(i);
            // if uri is null, ignore the attribute.
            if (uri != null) {
                if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
                    // XML Schema namespace attribute
                    // error.
                    context.m_parser.OnError(
                                   (short)5929,
                                   new String[]{atts.getQName(i), "import"},
                                               context.m_locator);
                } else if (uri.equals("")) {
                    attrLoc = atts.getLocalName(i);
                    if (attrLoc.equals("id")) {
                        // The id is checked for errors only; its value is not kept.
                        context.checkIdAttribute(atts.getValue(i),
                                                 "import",
                                                 context.namespaceNameList.idTypeInstance);
                    } else if (attrLoc.equals("namespace")) {
                        namespaceValue = atts.getValue(i);
                    } else if (attrLoc.equals("schemaLocation")) {
                        schemaLocation = atts.getValue(i);
                    } else {
                        // error. The attribute is not defined for the element
                        context.m_parser.OnError(
                                       (short)5929,
                                       new String[]{atts.getQName(i), "import"},
                                                   context.m_locator);
                    }
                }
            }
        }

        // An empty string as the value of the namespace attribute
        // is reported as a warning and treated as absent.

        // check namespace
        if (namespaceValue != null) {
            // An empty namespace gives a warning and is treated as absent, so it matches a missing
            // target namespace below.
            if (namespaceValue.length() == 0) {
                context.m_parser.OnWarning(
                               (short)4498,
                               new String[]{m_elemName, "namespace"},
                                           context.m_locator);
                // treat the value as null
                namespaceValue = null;
            } else {
                // Normalized before any comparison with target namespaces.
                namespaceValue = XSCAbstractSimpleTypeDefinition.applyWhiteSpaceFacet
                    (namespaceValue, 4);
            }
        }

        //==============================================================================
        // Schema importing by parallel schema mechanism
        //==============================================================================

        XMLSchemaPool sp = m_parent.getSchemaPool();
        String iLoc = null;

        // determine import namespace and schemaLocation in parallel schema mechanism.
        // 1) the default algorithm
        if (sp.isAvailableExternalSchemaLocation()) {
            // If an external schema namespace is not set to SchemaPool, the external
            // schema location is used only for an import without namespace
            String pNS = sp.getExternalSchemaNamespace();
            // An empty external namespace is treated as absent, like an empty import namespace.
            if (pNS != null && pNS.length() != 0) {
                pNS = XSCAbstractSimpleTypeDefinition.applyWhiteSpaceFacet
                    (pNS, 4);
            } else {
                pNS = null;
            }
            // The pool's external location replaces the document's schemaLocation when both
            // namespaces are absent or both are equal. This happens before the empty check below,
            // so a replaced location is checked too.
            if ((namespaceValue == null && pNS == null) ||
                (namespaceValue != null && namespaceValue.equals(pNS))) {
                // sets given external schemalocation as an import location
                schemaLocation = sp.getExternalSchemaLocation();
            }
        }

        // if the import namespace is equal to its target namespace, ignore.
        if ((namespaceValue == null && namespaceValue == m_context.m_targetNamespace) ||
            (namespaceValue != null && namespaceValue.equals(m_context.m_targetNamespace))) {
            // Just ignore an "import" declaration which has the same namespace as the
            // importing document's targetNamespace.
            context.m_parser.OnWarning((short)4502,
                                       context.m_locator);
            // A null m_schema makes startElement ignore the import's children.
            m_schema = null; //->m_schema is empty - means Null
            return false;
        }

        // check schemaLocation
        if (schemaLocation != null) {
            // Unlike an empty namespace, an empty schemaLocation makes the whole import ignored,
            // after a warning.
            if (schemaLocation.length() == 0) {
                context.m_parser.OnWarning(
                               (short)4498,
                               new String[]{m_elemName, "schemaLocation"},
                                          context.m_locator);
                // ignore the import.
                m_schema = null; // -> m_schema is empty - means Null
                return false;
            } else {
                schemaLocation = XSCAbstractSimpleTypeDefinition.applyWhiteSpaceFacet
                    (schemaLocation, 4);
            }
        }

        // get the resource URI
        String resourceURI = null;
        // Without a location only the entity resolver can find the document.
        if (schemaLocation == null) {
            resourceURI = null;
        } else {
            // A relative location is made absolute against the importing document's resource URI.
            resourceURI = FiXmlSystemId.GetAbsolutePath(
                              m_context.m_parser.m_schemaResourceURI,
                              schemaLocation);
        }

        //
        // Resolve the InputSource
        //
        // If the parameter 'resourceURI' is null, the entity resolver guess a
        // default schema location based on the namespace name.
        // If no InputSource is resolved on that condition, the import is abandoned.
        // And then just continue parsing.
        //
        InputSource inSrc = null;
        // An XSEntityResolver also receives the namespace, so it can find a document when no
        // location is given.
        EntityResolver er = m_context.m_parser.getEntityResolver();
        if (er != null) {
            try {
                if (er instanceof XSEntityResolver) {
                    inSrc = ((XSEntityResolver)er).resolveEntity((String)null,
                                                                 resourceURI,
                                                                 namespaceValue);
                } else {
                    inSrc = er.resolveEntity((String)null, resourceURI);
                }
            } catch (IOException ie) {
                // can't handle IOException in ErrorHandler
                throw new SAXException(ie);
            }
        }
        // With neither a resolved source nor a location, the import is dropped without any
        // warning.
        if (inSrc == null) {
            if (resourceURI == null) {
                // abandon to get InputSource
                m_schema = null;
                return false;
            } else {
                // create InputSource
                inSrc = new InputSource(resourceURI);
            }
        } else {
            // get new resourceURI for localSchemaHash
            resourceURI = XSAbsolutePath.toEscapedUri(inSrc.getSystemId());
        }
        
        //
        // 2) If a schema document for this schemaLocation is loading now by
        //    the parent parser, the factory must use this schema document.
        //    The created schema is returned from stack of the parser.
        //
        m_schema = m_context.m_parser.getRecursiveSchema(namespaceValue,
                                                         resourceURI);
        // The document is already being parsed further up the parser stack, so that schema is
        // linked rather than parsed again.
        if (m_schema != null) {
            // put this schema to recursively imported schema list of parent schema.
            m_parent.addImportedRecursive(m_schema);
            // 2.2) If a schema document associated with the namespace name namespaceValue
            //      has already been imported by this schema document, the factory
            //      must not import another schema document.
            Vector importedSchema = m_parent.getImportedSchemas();
            // Added only when it is not already in the list, so a schema is never listed twice.
            if (importedSchema == null ||
                (importedSchema != null && ! importedSchema.contains(m_schema))) {
                // m_schema is not imported schema.
                m_parent.addImportedSchema(m_schema);
            }
            return true;
        }

        // 3) If the schema is checked in to schema pool, the pooled schema is used
        //    and no new parsing is started.
        m_schema = sp.getSchemaByURI(resourceURI);
        // A pooled schema is reused only when its target namespace matches the import namespace,
        // with both absent counting as a match; otherwise the document is parsed again.
        if (m_schema != null &&
            ((namespaceValue == null && namespaceValue == m_schema.getTargetNamespace()) ||
             (namespaceValue != null && namespaceValue.equals(m_schema.getTargetNamespace())))) {
            // get schema from schema pool and put it to imported schema
            // list of the parent schema.
            Vector importedSchema = m_parent.getImportedSchemas();
            if (importedSchema == null ||
                (importedSchema != null && ! importedSchema.contains(m_schema))) {
                // m_schema is not imported schema.
                m_parent.addImportedSchema(m_schema);
            }
            return true;
        }

        // start new parser

        // create new parser for importing schema
        if (m_parser == null) {
            // The child parser is created once and reset for each later import.
            m_parser = new XMLSchemaParser(m_namespaceNames);
        } else {
            m_parser.reset();
        }

        // set the parser as the child parser
        m_parser.setParser(3,
                           m_context.m_targetNamespace, namespaceValue, this);
        // Pool and warning option are copied from the importing context.
        m_parser.setSchemaPool(m_context.m_schemaPool);
        m_parser.setUserOptionWarning(m_context.m_bUserOptionWarning);
        // sets unsolved data to parser
        m_context.copyUnsolved(m_parser.m_context);
        if (er != null) {
            m_parser.setEntityResolver(er);
        }
        try {
            // Parsing is synchronous; the child parser reports back to this factory through
            // create, startElement and poped before parse returns.
            m_parser.parse(inSrc, (SAXParser)null, m_context.m_parser.m_errorHandler, m_context.m_parser);
        } catch (SAXException e) {
            // fatal error is abandoned and continue parsing,
            // these are fatal error.
            Exception ie = e.getException();
            // Only wrapped parse, unrecognized-feature and unsupported-feature errors are
            // swallowed; the importing document goes on being parsed and any other SAXException
            // propagates.
            if (ie instanceof SAXParseException  ||
                ie instanceof SAXNotRecognizedException ||
                ie instanceof SAXNotSupportedException) {
                    // do nothing
            } else {
                throw e;
            }
        } catch (ParserConfigurationException e) {
            // A parser configuration failure is downgraded to a warning and the import is ignored.
            context.m_parser.OnWarning((short)5893, new String[]{""},
                                       context.m_locator);
            m_schema = null;
            return false;
        } catch (IOException e) {
            // IO Exceptions are warnings
            context.m_parser.OnWarning((short)6247, new String[]{inSrc.getSystemId()},
                                       context.m_locator);
            // An unreadable document becomes a warning that names its system ID, and the import is
            // ignored.
            m_schema = null; // m_schema is empty, null
            return false;
        }

        // Also reached after a swallowed parse error, so true does not guarantee that m_schema is
        // set.
        return true;
    }


    /**
     *Creates the schema component for the schema element
     *of the imported XML Schema document.
     */
    // create is called when schema element is parsed.
    public final XMLSchemaComponent create(XMLSchemaParsingContext cotext,
                                           Attributes atts,
                                           XMLSchemaComponent parent)
    throws SAXException {
        // implicitly xs:schema
        m_context = cotext;
        // Pushed again for the imported document, so its top-level content is handled by this
        // factory.
        push(cotext.m_reader, this);

        // Marks the schema element's content, as opposed to the import element's own content, for
        // startElement and poped.
        m_isSchemaContent = true;
        // save schema
        m_schema = new XSCSchema(m_context.namespaceNameList);
        m_schema.setSchemaPool(m_context.m_schemaPool);
        // sets root schema and the parent schema,
        // root schemas is not changed while recursive schema includings.
        m_schema.setRoot(m_parent.getRoot(), m_parent);
        // sets real system id
        m_schema.setSystemId(m_context.m_parser.m_schemaResourceURI);
        // set m_schema as the root of context
        m_context.m_root = m_schema; // m_schema is the root of imported schema
        checkAttributes(atts, "schema", m_context);
        if (atts.getLength() > 0) {
            // non schema namespace attributes as ignorable attributes,
            // copy whole attribute
            m_attributes = new AttributesImpl(atts);
        }
        // Since the schema is from other namespace,
        // it has already been created by its own parser.
        // The m_importNamespace of the parser points the actual import namespace
        // for the current schema.
        if (m_context.m_parser.m_importNamespace != m_namespace &&
            (m_context.m_parser.m_importNamespace != 1 ||
             m_namespace != 3)) {
            // incompatible schema version error
            // little bit different from recursive schema including.
            // should report serious error.
            m_context.m_parser.OnWarning(
                           (short)6057,
                           m_context.m_locator);
            // The mismatch is a warning; the schema is dropped and its content ignored.
            m_schema = null;
            return null;
        } else {
            // copy targetNamespace from parser, null should be exist also.
            // importing 2001 XML Schema, or importing XML Schema to
            // 2001 XML Schema is exceptional.
            String nsParsed = m_parent.getTargetNamespace();
            // The imported namespace is looked up in the namespace name list by this factory's
            // namespace index.
            String nsImport = (String)m_namespaceNames.get(m_namespace);
            // Same rule as in createParser: a namespace equal to the importing schema's target
            // namespace is refused, with both absent counting as equal.
            if ((nsParsed == null && nsParsed == nsImport) ||
                (nsParsed != null && nsParsed.equals(nsImport))) {
                // error.
                // the imported XML Schema has the same namespace name as the targetNamespace
                // defined on the parsing document.
                m_context.m_parser.OnWarning(
                               (short)4502,
                               m_context.m_locator);
                m_schema = null;
                return null;
            }
            // set as the target namespace of grand chilren
            m_context.m_targetNamespace = nsImport;
            m_schema.setTargetNamespace(nsImport);
            // Sets m_isTargetNamespaceExist for recording the namespace is not ""
            m_context.m_isTargetNamespaceExist =
                (nsImport != null ? true : false);
            // sets extended interface information for XML Schema
            if (m_attrDefault != null) {
                checkAttributeFormDefaultAttribute(m_attrDefault);
            }
            if (m_blockDefault != null) {
                checkBlockDefaultAttribute(m_blockDefault);
            }
            if (m_elemDefault != null) {
                checkElementFormDefaultAttribute(m_elemDefault);
            }
            if (m_finalDefault != null) {
                checkFinalDefaultAttribute(m_finalDefault);
            }
            if (m_version != null) {
                checkVersionAttribute(m_version);
            }
            // xml:lang is read by namespace and local name, not by qualified name.
            String lang = atts.getValue("http://www.w3.org/XML/1998/namespace", "lang");
            if (lang != null) {
                checkLangAttribute(lang, atts);
            }
        }
        // add the schema to the imported schemas of parent
        m_parent.addImportedSchema(m_schema);

        // Also returned is a schema already added to the parent's imported list; poped completes
        // it and adds it to the pool.
        return m_schema;
    }

    /**
     *Implementation of <code>ContentHandler#startElement</code>.
     *<code>
     *  Content: (annotation?)<br>
     *</code>
     */
    public final void startElement(String uri, String loc, String raw, Attributes atts)
    throws SAXException {
        // Non-schema children are ignored without pushing a null handler.
        if (! uri.equals("http://www.w3.org/2001/XMLSchema"))
            return;

        // nothing to do if the import has been abandoned.
        if (m_schema == null) {
            // The import was abandoned, so its content and the schema's content are skipped.
            return;
        }

        // annotation is accepted both inside the import element and inside the imported schema
        // element.
        if (loc.equals("annotation")) {
            // validates annotation's attributes
            if (m_annotationFactory == null) {
                m_annotationFactory = new XSCAnnotationFactory();
            } else {
                m_annotationFactory.reset();
            }
            XSCAnnotation annotation;
            if (m_attributes == null) {
                annotation = (XSCAnnotation)m_annotationFactory.create(
                                            m_context, atts, m_schema, null);
            } else {
                annotation = (XSCAnnotation)m_annotationFactory.create(
                                            m_context, atts, m_schema,
                                            m_attributes);
            }
            // in this version add the annotation to the annotation list.
            if (m_isSchemaContent && annotation != null) {
                // Only schema-level annotations are kept; an annotation of the import element is
                // validated and then discarded.
                m_annotation.addElement(annotation);
            }
        } else {
            // Before the schema element starts, only annotation may appear.
            if (! m_isSchemaContent) {
                // error. invalid content model
                m_context.m_parser.OnError((short)6120,
                                      new String[]{loc, m_elemName},
                                                  m_context.m_locator);
                // ignore this node.
                setNullContentHandler();
            } else {
                // Schema-level content is handled by the schema factory this class extends.
                super.startElement(uri, loc, raw, atts);
            }
        }
    }

    /**
     *Called with <code>XML Schema Document</code> end element event
     *of the imported schema.<br>
     *Completes the imported schema, adds it to the schema pool
     *and restores the parsing context of the importing document.
     */
    // called by SAXParser after schema element is parsed.
    public final void poped() throws SAXException {
        // Only the end of the imported schema element does work; clearing the flag first makes a
        // later pop of this handler a no-op.
        if (m_isSchemaContent) {
            m_isSchemaContent = false;

            if (m_schema != null) {
                // resolve rest the info items for the content
                // of the XSComponent.
                super.resolveImportedSchemas(m_schema);
                // sets content annotation, if exist.
                int size = m_annotation.size();
                for (int i = 0; i < size; i++) {
                    m_schema.addAnnotation(
                    (XSCAnnotation)m_annotation.elementAt(i));
                }

                //=========================================================
                //add schema to schema pool
                //=========================================================
                XMLSchemaPool sp = m_schema.getSchemaPool();
                // Pooled under its system ID, so a later import of the same document finds it by
                // URI instead of parsing it again.
                sp.addSchema(new InputSource(m_schema.getSystemId()), // System ID for avoiding double loading
                             m_schema,
                             m_context);
                //=========================================================
                // ->NamespaceNameList
                //=========================================================
                NamespaceNameList nsl = sp.getNamespaceNameList();
                // Interning returns the namespace index; indexes 3 and 4 each trigger a promotion
                // in the namespace name list.
                int ns = nsl.intern(m_schema.getTargetNamespace());
                if (ns == 3) {
                    nsl.promoteSchemaForSchemaNamespace();
                } else if (ns == 4) {
                    nsl.promoteXPathDatatypes2005Namespace();
                }
            }

            // reset the parsing context to the original context
            m_context = m_parentContext;
        }
    }


    /**
     *Reset method for poolable object.
     */
    public final void reset(XMLSchemaParsingContext context) {
        // The parent context given here is restored in poped once the imported schema ends.
        super.reset(context);
        m_isSchemaContent = false;
        // A fresh list, so annotations from an earlier import are not carried over.
        m_annotation = new Vector();
        m_parentContext = context;
    }
}
