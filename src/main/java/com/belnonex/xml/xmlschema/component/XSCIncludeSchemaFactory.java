/*
 * Handles an XML Schema include element and the document it names. createParser validates the
 * element's attributes, makes schemaLocation an absolute system id, and skips ids that are nested
 * or already in the parser's shared m_uriList. It then parses the document with a nested
 * XMLSchemaParser given this factory. create checks the included schema element's targetNamespace
 * against the including context's target namespace and sets m_isError on a mismatch, after which
 * startElement drops the document's content; reset clears that flag for reuse.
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

public class XSCIncludeSchemaFactory extends XSCSchemaFactory{

    /**
     * Copy of the include element's attributes, kept after the SAX callback returns; null if there
     * were none.
     */
    private AttributesImpl m_attributesInclude = null;
    private XSCAnnotation m_annotation =null;
    /**
     * True after create rejects the included document's namespace; cleared only by reset.
     */
    private boolean m_isError = false;

    private XSCIncludeSchemaFactory(){ m_elemName = "include"; }

    public XSCIncludeSchemaFactory(XSCSchema schema){ m_elemName = "include"; m_schema = schema; }

    /**
     * Returns false when nothing is parsed and true after a nested parse, including one ended by a
     * wrapped SAXParseException, SAXNotRecognizedException or SAXNotSupportedException; other
     * SAXExceptions propagate.
     */
    public final boolean createParser(String namespaceURI,
                                          String localName, 
                                          String qName, 
                                          Attributes atts,
                                          XMLSchemaParsingContext pctx) throws SAXException {
        String schemaLocation = null;

        int len = atts.getLength();
        // Only id and schemaLocation are allowed unqualified. XML Schema namespace attributes and
        // other unqualified names are errors, and attributes in foreign namespaces are let
        // through.
        for(int i = 0;i < len;i++){   
            String attrNS = atts.getURI(i);
            if(null != attrNS){
                if(attrNS.equals("http://www.w3.org/2001/XMLSchema")){
                    pctx.m_parser.OnError((short) 5929,
                                          new String[]{atts.getQName(i), "include"},
                                          pctx.m_locator
                                         );
                }else if(attrNS.equals("")){
                    String attrName = atts.getLocalName(i);
                    // id attribute
                    if(attrName.equals("id")){
                        pctx.checkIdAttribute(atts.getValue(i),
                                              "include",
                                              XSCIDTypeDefinition.m_baseTypeInstance
                                             );
                    }
                    else if(attrName.equals("schemaLocation"))
                        schemaLocation = atts.getValue(i);
                    else
                        pctx.m_parser.OnError((short) 5929,
                                              new String[]{atts.getQName(i), "include"},
                                              pctx.m_locator
                                             );
                }
            }
        }

        m_attributesInclude = (atts.getLength() > 0)?new AttributesImpl(atts):null;

        // Unlike an import, an include requires schemaLocation. A missing one and an empty one
        // each get their own warning, and both return false.
        if(schemaLocation == null){
            pctx.m_parser.OnWarning((short) 4496,
                                    new String[]{m_elemName, "schemaLocation"},
                                    pctx.m_locator
                                   );
            return false;
        }
        if(schemaLocation.length()  == 0){
            pctx.m_parser.OnWarning((short) 4498,
                                    new String[]{m_elemName, "schemaLocation"},
                                    pctx.m_locator
                                   );
            return false;
        }

        // Normalised as anyURI and resolved against the current schema resource URI; the resulting
        // id is what the checks below compare.
        String systemId = ((XSCAbstractSimpleTypeDefinition)
                                XSCAnyURITypeDefinition.m_baseTypeInstance
                              ).applyWhiteSpaceFacet(schemaLocation, 4);
        systemId = FiXmlSystemId.GetAbsolutePath(pctx.m_parser.m_schemaResourceURI, systemId);
        // The resolver is tried first; on IOException, a null result or no resolver, the system id
        // itself is opened.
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

        // Nested resources are warned about and skipped.
        if(pctx.m_parser.isNestSchemaResource(systemId)){
            pctx.m_parser.OnWarning((short) 4504,
                                    new String[]{systemId}, 
                                    pctx.m_locator
                                   );
            return false;
        }
        
        // An exact match in a snapshot of m_uriList means the document was already loaded, so it
        // is skipped; including the same file twice loads it once.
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
        // Recorded before parsing and shared with the nested parser, so cycles and repeats end at
        // the check above.
        pctx.m_parser.m_uriList.addElement(systemId);

        // One nested parser per factory, reset and re-rooted at m_schema on reuse.
        if(m_parser == null){
            m_parser = new XMLSchemaParser(pctx.m_schemaPool, m_schema);
            m_context = m_parser.m_context;
        }else{
            m_parser.reset();
            m_context.m_root = m_schema;
        }

        // Mode 2, with the including document's target namespace and no import namespace.
        m_parser.setParser(2, pctx.m_targetNamespace, null, pctx.m_parser.m_uriList, this);
        pctx.copyUnsolved(m_parser.m_context);
        if(er != null) m_parser.setEntityResolver(er);
        try{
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
     * Runs on the included document's schema element. Pushes this factory onto the reader, copies
     * the attributes, normalises targetNamespace and checks it against the including context. Then
     * checks the default, version and xml:lang attributes and returns the root schema, or returns
     * null with m_isError set on a mismatch.
     */
    public final XMLSchemaComponent create(XMLSchemaParsingContext pctx, 
                                           Attributes atts,
                                           XMLSchemaComponent comp) throws SAXException {
        m_context = pctx;
        push(m_context.m_reader, this);

        checkAttributes(atts, "schema");

        if(atts.getLength() > 0)
            m_attributes = new AttributesImpl(atts);

        m_schema = pctx.m_root;

        // An empty targetNamespace is warned about and counts as absent.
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

        // An includer without a namespace rejects any targetNamespace. An includer with one
        // accepts an equal targetNamespace and marks m_isTargetNamespaceExist, rejects a different
        // one, and accepts a document with none without setting the flag. Example: context urn:a
        // with urn:a sets the flag, with urn:b fails, with none passes.
        String nm = pctx.m_targetNamespace;
        if(nm == null){
            if(m_namespace != null){
                pctx.m_parser.OnWarning((short) 4503,
                                        new String[]{m_elemName},
                                        pctx.m_locator
                                       );
                m_isError = true;
                return null;
            }
        }else{
            if(m_namespace != null){
                if(nm.equals(m_namespace))
                    pctx.m_isTargetNamespaceExist = true;
                else{
                    pctx.m_parser.OnWarning((short) 4503,
                                            new String[]{m_elemName},
                                            pctx.m_locator
                                           );
                    m_isError = true;
                    return null;
                }
            }
        }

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
     * Skips non-schema elements and, after a namespace failure, everything. Builds annotations
     * with a reused XSCAnnotationFactory and forwards other schema elements to the superclass.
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
     * Re-roots the factory at a new schema and clears m_isError.
     */
    final void reset(XSCSchema schema){
        super.reset();
        m_schema = schema;
        m_isError = false;
    }
}
