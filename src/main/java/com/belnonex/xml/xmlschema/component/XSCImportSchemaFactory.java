/*
 * Handles an XML Schema import element and the schema document it points to. createParser checks
 * the import element's attributes, turns schemaLocation into an absolute system id, and refuses
 * nested ids or ids already in the parser's shared m_uriList. It then runs a nested
 * XMLSchemaParser, with this factory passed in, on the document. create (or createLocal) checks
 * the loaded document's target namespace against the import namespace and the root schema's own
 * namespace. On a mismatch it sets m_isError, so startElement ignores the rest of that document;
 * reset readies a reused factory for another root schema.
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

public class XSCImportSchemaFactory extends XSCSchemaFactory {

    /**
     * Copy of the import element's attributes taken in createParser; null when the element had
     * none.
     */
    private AttributesImpl m_attributesInclude = null;
    private XSCAnnotation m_annotation =null;
    /**
     * Set by create or createLocal when the imported document fails a namespace check; while true,
     * startElement drops every element, and only reset clears it.
     */
    private boolean m_isError = false;

    private XSCImportSchemaFactory(){ m_elemName = "import"; }

    /**
     * Binds the factory to the root schema, which is also handed to the nested parser when it is
     * first built.
     */
    public XSCImportSchemaFactory(XSCSchema schema){ m_elemName = "import"; m_schema = schema; }

    /**
     * Returns false when nothing is parsed: no or empty schemaLocation, a nested or already listed
     * system id, a parser configuration failure or an I/O failure. Returns true after a parse,
     * including one stopped by a wrapped SAXParseException, SAXNotRecognizedException or
     * SAXNotSupportedException. Any other SAXException is rethrown.
     */
    public final boolean createParser(String namespaceURI,
                                          String localName, 
                                          String qName, 
                                          Attributes atts,
                                          XMLSchemaParsingContext pctx) throws SAXException {
        String schemaLocation = null;
        String namespace = null;

        int len = atts.getLength();
        // Attributes in the XML Schema namespace are errors, and so are unqualified ones other
        // than id, namespace and schemaLocation; attributes in any other namespace, and those with
        // a null URI, pass without a check.
        for(int i = 0;i < len;i++){   
            String attrNS = atts.getURI(i);
            if(null != attrNS){
                if(attrNS.equals("http://www.w3.org/2001/XMLSchema")){
                    pctx.m_parser.OnError((short) 5929,
                                          new String[]{atts.getQName(i), "import"},
                                          pctx.m_locator
                                         );
                }else if(attrNS.equals("")){
                    String attrName = atts.getLocalName(i);
                    // id attribute
                    if(attrName.equals("id")){
                        pctx.checkIdAttribute(atts.getValue(i),
                                              "import",
                                              XSCIDTypeDefinition.m_baseTypeInstance
                                             );
                    }
                    else if(attrName.equals("namespace"))
                        namespace = atts.getValue(i);
                    else if(attrName.equals("schemaLocation"))
                        schemaLocation = atts.getValue(i);
                    else
                        pctx.m_parser.OnError((short) 5929,
                                              new String[]{atts.getQName(i), "import"},
                                              pctx.m_locator
                                             );
                }
            }
        }

        // SAX only guarantees the Attributes object during the callback, so a copy is kept.
        m_attributesInclude = (atts.getLength() > 0)?new AttributesImpl(atts):null;

        // An empty namespace attribute is warned about and handled as if absent; otherwise the
        // value is whitespace-normalised the way an anyURI value is.
        if(namespace != null){
            if(namespace.length() == 0){
                pctx.m_parser.OnWarning((short) 4498,
                                        new String[]{m_elemName, "namespace"},
                                        pctx.m_locator
                                       );
                namespace = null;
            }else
                namespace = ((XSCAbstractSimpleTypeDefinition)
                                XSCAnyURITypeDefinition.m_baseTypeInstance
                            ).applyWhiteSpaceFacet(namespace, 4);
        }

        // An import without schemaLocation returns false with no warning, and nothing is loaded.
        if(schemaLocation == null)
            return false;

        // An empty schemaLocation is warned about and nothing is loaded.
        if(schemaLocation.length() == 0){
            pctx.m_parser.OnWarning((short) 4498,
                                    new String[]{m_elemName, "schemaLocation"},
                                    pctx.m_locator
                                   );
            return false;
        }

        // The location is normalised and resolved against the current schema resource URI; this
        // absolute id is what the nest and duplicate checks below compare.
        String systemId = ((XSCAbstractSimpleTypeDefinition)
                                XSCAnyURITypeDefinition.m_baseTypeInstance
                              ).applyWhiteSpaceFacet(schemaLocation, 4);
        systemId = FiXmlSystemId.GetAbsolutePath(pctx.m_parser.m_schemaResourceURI, systemId);
        // A configured EntityResolver is asked first, with only the system id. If it throws
        // IOException, a warning is issued, and as when it returns null or none is set, a plain
        // InputSource for the system id is used.
        EntityResolver er = pctx.m_parser.getEntityResolver();
        InputSource is = null;
        if(er != null){
            try{
                is = er.resolveEntity(null, systemId);
            }catch(IOException ioex){
                pctx.m_parser.OnWarning((short) 5893,
                                        new String[]{""},
                                        pctx.m_locator
                                       );
            }
        }
        if(is == null)
            is = new InputSource(systemId);

        // A system id that the parser reports as a nested schema resource is warned about and
        // skipped.
        if(pctx.m_parser.isNestSchemaResource(systemId)){
            pctx.m_parser.OnWarning((short) 4504,
                                    new String[]{systemId}, 
                                    pctx.m_locator
                                   );
            return false;
        }
        
        // Scans a snapshot of the shared m_uriList with exact string equality; a match means the
        // document was already loaded in this parse, so it is warned about and skipped. For
        // example, importing the same location twice adds it on the first call and returns false
        // on the second.
        int listNumber = pctx.m_parser.m_uriList.size();
        String[] list = new String[listNumber];
        pctx.m_parser.m_uriList.copyInto(list);
        for(int i=0;i<listNumber;i++){
            if(systemId.equals(list[i])){
                pctx.m_parser.OnWarning((short) 4505,
                                        new String[]{systemId}, 
                                        pctx.m_locator
                                       );
                return false;
            }
        }
        // The id is recorded before the nested parse starts, and the same list goes to the nested
        // parser, so a document that imports this one back, or any later import of it, stops at
        // the check above.
        pctx.m_parser.m_uriList.addElement(systemId);

        // The nested parser is built once per factory with the root schema and then reused; on
        // reuse it is reset and its context root is set to m_schema again.
        if(m_parser == null){
            m_parser = new XMLSchemaParser(pctx.m_schemaPool, m_schema);
            m_context = m_parser.m_context;
        }else{
            m_parser.reset();
            m_context.m_root = m_schema;
        }

        // Mode 3 is passed together with the importing document's target namespace, the import
        // namespace, the shared URI list and this factory.
        m_parser.setParser(3, pctx.m_targetNamespace, namespace, pctx.m_parser.m_uriList, this);
        // Unsolved state of the current context is copied into the nested context before parsing
        // starts.
        pctx.copyUnsolved(m_parser.m_context);
        if(er != null) m_parser.setEntityResolver(er);
        try{
            // The nested parse shares the error handler of the current parser and gets that parser
            // as its parent.
            m_parser.parse(is, (SAXParser)null, pctx.m_parser.m_errorHandler, pctx.m_parser);
        }catch(SAXException sax){
            // If the cause is null or of another type, the exception is rethrown.
            Exception exc = sax.getException();
            if(exc instanceof SAXParseException || 
               exc instanceof SAXNotRecognizedException ||
               exc instanceof SAXNotSupportedException
              )
                return true;
            throw sax;
        }catch(ParserConfigurationException pce){
            pctx.m_parser.OnWarning((short) 5893,
                                    new String[]{""},
                                    pctx.m_locator
                                   );
            return false;
        }catch(IOException ioex){
            pctx.m_parser.OnWarning((short) 6126,
                                    pctx.m_locator
                                   );
            return false;
        }
        return true;
    }

    /**
     * Runs on the imported document's schema element. Pushes this factory onto the reader, copies
     * the attributes, normalises the targetNamespace value and runs the namespace checks. Any
     * failure warns, sets m_isError and returns null; otherwise it sets the context target
     * namespace, checks the default, version and xml:lang attributes, and returns the root schema.
     */
    public final XMLSchemaComponent create(XMLSchemaParsingContext pctx, 
                                           Attributes atts,
                                           XMLSchemaComponent comp) throws SAXException {
        m_context = pctx;
        push(m_context.m_reader, this);

        checkAttributes(atts, "schema");

        if(atts.getLength() > 0)
            m_attributes = new AttributesImpl(atts);

        // Components from the imported document go into the root schema held by the context.
        m_schema = pctx.m_root;

        // An empty targetNamespace is warned about and treated as absent.
        if(m_namespace != null){
            if(m_namespace.length() == 0){
                pctx.m_parser.OnWarning((short) 4498,
                                     new String[]{"schema", "targetNamespace"},
                                     pctx.m_locator
                                    );
                m_namespace = null;
            }else
                m_namespace = ((XSCAbstractSimpleTypeDefinition)
                                    XSCAnyURITypeDefinition.m_baseTypeInstance
                              ).applyWhiteSpaceFacet(m_namespace, 4);
        }

        // check whether namespace specified in an import element is different
        // from the target namespace of schema document..
        String nm = pctx.m_parser.m_importNamespace;
        // Both absent passes. A targetNamespace with no import namespace fails, and so does an
        // import namespace whose targetNamespace is missing or different. For example, import
        // namespace urn:b with targetNamespace urn:b passes, while urn:c fails.
        if(null == nm){
            if(null != m_namespace){
                pctx.m_parser.OnWarning((short) 6057, pctx.m_locator);
                m_isError = true;
                return null;
            }
        }else{
            if(null == m_namespace || !nm.equals(m_namespace)){
                pctx.m_parser.OnWarning((short) 6057, pctx.m_locator);
                m_isError = true;
                return null;
            }
        }
        // The imported namespace must differ from the root schema's own; both absent or both equal
        // is rejected. For example, a root urn:a importing urn:a fails.
        nm = m_schema.getTargetNamespace();
        if(nm == null){
            if(m_namespace == null){
                pctx.m_parser.OnWarning((short) 4502,
                                         pctx.m_locator
                                        );
                m_isError = true;
                return null;
            }
        }else{
            if(nm.equals(m_namespace)){
                pctx.m_parser.OnWarning((short) 4502,
                                         pctx.m_locator
                                        );
                m_isError = true;
                return null;
            }
        }
        // Rejects a namespace that the parser reports as conflicting with one already imported.
        if(pctx.m_parser.isConflictImportedNamespace(m_namespace)){
            pctx.m_parser.OnWarning((short) 4502,
                                     pctx.m_locator
                                    );
            m_isError = true;
            return null;
        }

        // The imported namespace becomes the context's target namespace for the rest of this
        // document.
        pctx.m_targetNamespace = m_namespace;

        if(m_attrDefault != null)
            checkAttributeFormDefaultAttribute(m_attrDefault);
        if(m_blockDefault != null)
            checkBlockDefaultAttribute(m_blockDefault);
        if(m_elemDefault != null)
            checkElementFormDefaultAttribute(m_elemDefault);
        if(m_finalDefault != null)
            checkFinalDefaultAttribute(m_finalDefault);
        if(m_version != null)
            checkVersionAttribute(m_version);

        // check xml:lang
        String val = atts.getValue("http://www.w3.org/XML/1998/namespace", "lang");
        if(val != null)
            checkLangAttribute(val,atts);
        return m_schema;
    }

    /**
     * Skips the attribute and default checks, and does not push onto the reader. It only rejects
     * an import namespace equal to the root schema's namespace, where both absent counts as equal,
     * then takes the import namespace as the context's target namespace and returns the root
     * schema.
     */
    public final XMLSchemaComponent 
    createLocal(XMLSchemaParsingContext pctx,
                Attributes atts,
                XMLSchemaComponent comp) throws SAXException{
        m_context = pctx;

        if(atts.getLength() > 0)
            m_attributes = new AttributesImpl(atts);

        m_schema = pctx.m_root;

        String nm = m_schema.getTargetNamespace();
        if(nm == null){
            if(pctx.m_parser.m_importNamespace == null){
                pctx.m_parser.OnWarning((short) 4502,
                                         pctx.m_locator
                                        );
                m_isError = true;
                return null;
            }
        }else{
            if(nm.equals(pctx.m_parser.m_importNamespace)){
                pctx.m_parser.OnWarning((short) 4502,
                                         pctx.m_locator
                                        );
                m_isError = true;
                return null;
            }
        }

        pctx.m_targetNamespace = pctx.m_parser.m_importNamespace;
        return m_schema;
    }

    /**
     * Ignores elements outside the XML Schema namespace and, once m_isError is set, all elements.
     * An annotation is built here by a lazily created XSCAnnotationFactory, reset on reuse, which
     * gets the copied schema attributes when there are any; every other schema element goes to the
     * superclass.
     */
    public final void startElement(String namespaceURI,
                                       String localName, 
                                       String qName, 
                                       Attributes atts)
    throws SAXException{
        if(!namespaceURI.equals("http://www.w3.org/2001/XMLSchema"))
            return;
        if(m_isError) return;
        if (localName.equals("annotation")) {
            if (m_annotationFactory == null){
                m_annotationFactory = new XSCAnnotationFactory();
            }else{
                m_annotationFactory.reset();
            }
            if(m_attributes == null){
                m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context, atts, m_schema, null);
            }else{
                m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context, atts, m_schema, m_attributes);
            }
            return;
        }
        super.startElement(namespaceURI, localName, qName, atts);
    }

    public final void poped(){}

    /**
     * Prepares a reused factory for a new root schema and clears m_isError, so the next document
     * is not skipped.
     */
    final void reset(XSCSchema schema){
        super.reset();
        m_schema = schema;
        m_isError = false;
    }
}
