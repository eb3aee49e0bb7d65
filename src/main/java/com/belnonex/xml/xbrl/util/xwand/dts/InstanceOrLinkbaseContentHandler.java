package com.belnonex.xml.xbrl.util.xwand.dts;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 1.Determines if the file is instance or linkbase. <BR>
 * 2.If instance, executes resolution of discretionary taxonomy schema and
 * discretionary linkbase. <BR>
 * 3.If linkbase, the content of Documentation and the link type is retained. <BR>
 */
public class InstanceOrLinkbaseContentHandler extends ContentHandlerBase {
    
    private static final long serialVersionUID = 3287619652011062447L;
    private short m_linkType;
    private Map m_sysIdToSchemaMap;
    private Map m_sysIdToLinkbaseMap;
    private boolean m_isDocElem; // True while in link:Documentation element
    private StringBuffer m_docStr; // Contents of link:Documentation element
    private String m_docLang; // Language of link:Documentation element
    private boolean m_isParentLinkbase; // True if immediately in
                                            // link:linkbase element
    
    /**
     * This is the default constructor.
     */
    public InstanceOrLinkbaseContentHandler() {
        super();
    }

    /**
     * This is constructor.<BR>
     * 
     * @param processor XBRLProcessor object
     * @param taxonomySet TaxonomySet object
     * @param contentHandlerMap ContentHandlerMap object.
     */
    public InstanceOrLinkbaseContentHandler(XBRLProcessor processor,
            TaxonomySet taxonomySet, ContentHandlerMap contentHandlerMap) {
        super(processor, taxonomySet, contentHandlerMap);
        m_sysIdToSchemaMap = new HashMap();
        m_sysIdToLinkbaseMap = new HashMap();
    }

    /**
     * Returns the resolved Instance object.
     * 
     * @return Instance object
     */
    public Instance getInstance() {
        // Null unless the root element was xbrl and the instance was created.
        XBRLDocument xbrlDocument = getDocument();
        return xbrlDocument instanceof Instance ? (Instance) xbrlDocument
                : null;
    }

    /**
     * Returns the resolved Linkbase object.
     * 
     * @return Linkbase object
     */
    public Linkbase getLinkbase() {
        // Null unless the root element was linkbase.
        XBRLDocument xbrlDocument = getDocument();
        return xbrlDocument instanceof Linkbase ? (Linkbase) xbrlDocument
                : null;
    }
    
    /**
     * Returns the parsed linkbase's link type. 
     * 
     * @return link type
     */
    public short getLinkType() {
        // Code of the last extended link element seen; 0 if the document had none.
        return m_linkType;
    }
    
    // Reset the parsing state for a new document.
    public void startDocument() throws SAXException {
        // The handler can be reused across documents, so caches and documentation state start
        // empty for each one.
        super.startDocument();
        
        m_sysIdToSchemaMap.clear();
        m_sysIdToLinkbaseMap.clear();
        
        // Link type 0 stands for no extended link element seen yet in this document.
        m_linkType = 0;
        m_isDocElem = false;
        m_docStr = new StringBuffer();
        m_docLang = null;
        m_isParentLinkbase = false;
    }

    // Resolve Discretionary Taxonomy Schema and Discretionary Linkbase
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // Instance is resolved when recursively accessing Discretionary Taxonomy Schema
        // and Discretionary Linkbase. 
        Instance instance = getInstance();
        Linkbase linkbase = getLinkbase();
        String sysId = getSystemId();
        String baseUri = getBaseURI();
        ContentHandlerMap map = getMap();

        // The root element is required to be xbrl or linkbase. If root
        // element is neither instance nor linkbase, parsing is aborted.
        if (instance == null && linkbase == null) {
            // (instance == null && linkbase==null)
            // is root element.
            if (XBRLStringManager.isXbrlInsNsURI(uri)
                    && "xbrl".equals(localName)) {
                // Processing when determined instance!
                // Generate TaxonomySet and set it to Instance object
                // and Taxonomy Set
                XBRLProcessor xbrlProcessor = getProcessor();
                TaxonomySet taxonomySet = xbrlProcessor.newTaxonomySet();
                Instance doc;
                try {
                    doc = map.createInstance(xbrlProcessor, taxonomySet,
                            sysId);
                    setDocument(doc);
                }
                // Does not determine instance when TaxonomySet cannot be
                // generated
                catch (XBRLProcessorException e) {
                }
                updatePrefix(); // If there are prefixes, add it to the target
                return;
            } else if (XBRLStringManager.isXbrlLinkbaseNsURI(uri)
                    && "linkbase".equals(localName)) {
                // Processing when determined linkbase!
                // Register content handler 
                linkbase = map.createLinkbase(sysId);
                setDocument(linkbase);
                updatePrefix(); // If there are prefixes, add it to the target
                // The next element is a direct child of linkbase, where documentation may appear.
                m_isParentLinkbase = true;
                return;
            }
        }

        if (instance == null && linkbase == null) {
            map.registRootElementName(sysId, uri, localName);            
            // Raising an exception here ends the SAX parse, so a root element other than xbrl or
            // linkbase stops at its first element; its name is recorded in the map before
            // throwing.
            throw new SAXException("not instance nor linkbase");
        }

        // Resolve Discretionary Taxonomy Schema and Discretionary Linkbase
        // when Instance object exists. 
        if (XBRLStringManager.isXbrlLinkbaseNsURI(uri)) {
            if (instance != null) { // instance
                // <link:schemaRef>
                if ("schemaRef".equals(localName)) {
                    // Discretionary Taxonomy Schema corresponding to a schemaRef element. 
                    // (URI extracted here is used here to resolve the entity)
                    String schemaUri = getSystemIdFromHref(attributes);

                    // If there is xlink:href, resolve that URI, if there is none, use the current URI.
                    String schemaSysId = (schemaUri != null ? toEscapedAbsoluteURIString(
                            baseUri, schemaUri)
                            : sysId);
                    // Nothing is resolved or recorded when no system id could be formed.
                    if (schemaSysId != null) {
                        XMLSchema schema = resolveSchema(null, schemaSysId);
                        // Add schema set. 
                        if (!instance.getTaxonomySet().getPrimarySchemas()
                                .contains(schema)) {
                            try {
                                instance.getTaxonomySet()
                                        .addPrimarySchema(schema);
                            } catch (XBRLDataException e) {
                                reportError(e);
                            }
                            // registration in TaxonomySet is complete here.
                        }
                        // Register Reference Destination in Map. 
                        map.addReference(schemaSysId, sysId);
                    }
                    return;
                } 
                // <link:linkbaseRef>
                else if ("linkbaseRef".equals(localName)) {
                    // Discretionary Linkbase corresponding to a linkbaseRef element. 
                    // (URI extracted here is used here to resolve the entity)
                    String linkUri = getSystemIdFromHref(attributes);

                    // If there is xlink:href, resolve that URI, if there is none, use the current URI.
                    String linkSysId = (linkUri != null ? toEscapedAbsoluteURIString(
                            baseUri, linkUri)
                            : sysId);

                    if (linkSysId != null) {
                        short type = getLinkTypeFromRole(attributes);
                        // Generate a linkbase corresponding to the link type.
                        Linkbase link = resolveLinkbase(linkSysId, type);
                        // Add it to the linkbase set. 
                        if (!instance.getTaxonomySet()
                                .getPrimaryLinkbases(type).contains(link)) {
                            try {
                                instance.getTaxonomySet()
                                        .addPrimaryLinkbase(type, link);
                            } catch (XBRLDataException e) {
                                reportError(e);
                            }
                            // registration in TaxonomySet is complete here.
                        }
                        
                        // Register Reference Destination in Map. 
                        map.addReference(linkSysId, sysId);
                    }
                    return;
                }
            } else if (linkbase != null) { // From linkbase
                // The beginning of an XLink extended link element         
                if ("presentationLink".equals(localName)) {
                    // Each extended link element maps to a fixed code: presentation 1, calculation
                    // 2, definition 3, label 4, reference 5. A later link element overwrites the
                    // code set by an earlier one.
                    m_linkType = 1;
                    // Register Link Type corresponding to sysId in the map.
                    map.registLinkType(sysId, m_linkType);
                } else if ("calculationLink".equals(localName)) {
                    m_linkType = 2;
                    // Register Link Type corresponding to sysId in the map.
                    map.registLinkType(sysId, m_linkType);
                } else if ("definitionLink".equals(localName)) {
                    m_linkType = 3;
                    // Register Link Type corresponding to sysId in the map.
                    map.registLinkType(sysId, m_linkType);
                } else if ("labelLink".equals(localName)) {
                    m_linkType = 4;
                    // Register Link Type corresponding to sysId in the map.
                    map.registLinkType(sysId, m_linkType);
                } else if ("referenceLink".equals(localName)) {
                    m_linkType = 5;
                    // Register Link Type corresponding to sysId in the map.
                    map.registLinkType(sysId, m_linkType);
                }
                // The contents of the Documentation element
                else if (m_isParentLinkbase
                        && "documentation".equals(localName)) {
                    m_isDocElem = true;
                    // Null when the documentation element has no xml:lang attribute.
                    m_docLang = attributes.getValue(
                            "http://www.w3.org/XML/1998/namespace", "lang");
                }
            }
            // After the first child of linkbase, the parent is no longer
            // the linkbase element.
            if (linkbase != null)
                m_isParentLinkbase = false;
            return;
        }

        // Any other element: skip the rest of the document.
        throw new SAXException("skip");
    }

    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        // The contents of the Documentation element
        if (XBRLStringManager.isXbrlLinkbaseNsURI(uri)) {
            Linkbase link = getLinkbase();
            if (link != null && m_isDocElem
                    && "documentation".equals(localName)) {
                // Add the content of the documentation and language to 
                // the first Documentation element. 
                if (link.getDocumentations().size() == 0) {
                    try {
                        link.addDocumentation(link.createDocumentation(
                                m_docLang, m_docStr.toString()));
                    } catch (XBRLDataException e) {
                        reportError(e);
                    }
                }
                // The buffered text and language are cleared whenever a documentation element
                // ends, even when it is not stored.
                m_isDocElem = false;
                m_docStr = new StringBuffer();
                m_docLang = null;
            }
        }
    }

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // The contents of the Documentation element
        if (getLinkbase() != null && m_isDocElem) {
            // SAX may deliver one text node in several calls, so the pieces are appended, not
            // replaced.
            m_docStr.append(ch, start, length);
        }
    }

    /**
     * Returns the schema for sysId, creating and registering it on first use within this document;
     * returns null while no instance has been resolved.
     */
    private XMLSchema resolveSchema(String targetNamespace, String sysId) {
        Instance instance = getInstance();
        XMLSchema schema = null;
        if (sysId != null) {
            // Per-document cache, cleared in startDocument, so a system id referenced twice yields
            // the same object and the contains check below sees it.
            schema = (XMLSchema) m_sysIdToSchemaMap.get(sysId);
        }
        // Generate Taxonomy Schema object      
        if ((instance != null) && (schema == null)) {
            schema = createSchema(instance.getTaxonomySet(), sysId,
                    targetNamespace);
            // Reflect the schemaLocation information.
            XMLSchema locSchema = getMap().getXMLSchema(sysId);
            // A schema already known to the map by this system id supplies its target namespace,
            // unless one is already set, and all its prefix mappings.
            if (locSchema != null) {
                if (schema.getTargetNamespace() == null) {
                    try {
                        schema
                                .setTargetNamespace(locSchema
                                        .getTargetNamespace());
                    } catch (XBRLDataException e) {
                        reportError(e);
                    }
                }
                for (Enumeration e = locSchema.getNamespaceURIs(); e
                        .hasMoreElements();) {
                    String uri = (String) e.nextElement();
                    String prefix = locSchema.getNamespacePrefix(uri);
                    try {
                        schema.putNamespacePrefix(uri, prefix);
                    } catch (XBRLDataException e1) {
                        reportError(e1);
                    }
                }
            }

            // Use the existing schema of the same target namespace, if any.
            if (schema.getTargetNamespace() != null) {
                XMLSchema newSchema = instance.getTaxonomySet().getXMLSchema(
                        schema.getTargetNamespace());
                if (newSchema != null) {
                    schema = newSchema;
                }
            }

            // Updated so that the map entry created below carries the namespace actually resolved,
            // not the null passed in from schemaRef.
            targetNamespace = schema.getTargetNamespace();

            // Registered in Map.
            if (sysId != null) {
                m_sysIdToSchemaMap.put(sysId, schema);
                // Register the information here in the Map(by system Identifier)
                XMLSchema other = getMap().createXMLSchema(targetNamespace,
                        sysId, false, getSystemId());
                TaxonomySet other3 = other.getOwnerTaxonomySet();
                // Adds the map's schema to its owner taxonomy set only if it is not already among
                // all its schemas.
                if (!other3.getAllSchemas().contains(other)) {
                    try {
                        other3.addPrimarySchema(other);
                    } catch (XBRLDataException e2) {
                        reportError(e2);
                    }
                }
            }
        }
        return schema;
    }

    private XMLSchema createSchema(TaxonomySet taxonomySet, String sysId,
            String targetNamespace) {
        XMLSchema schema = taxonomySet.createXMLSchema(false);
        try {
            schema.setSystemId(sysId);
        } catch (XBRLDataException e) {
            reportError(e);
        }
        // An empty namespace string is treated like null and leaves the target namespace unset.
        if (targetNamespace != null && targetNamespace.length() > 0) {
            try {
                schema.setTargetNamespace(targetNamespace);
            } catch (XBRLDataException e1) {
                reportError(e1);
            }
        }
        return schema;
    }

    /**
     * Returns the linkbase for sysId, creating it on first use within this document and adding the
     * map's linkbase for sysId to its owner taxonomy set under linkType.
     */
    private Linkbase resolveLinkbase(String sysId, short linkType) {
        Instance instance = getInstance();
        Linkbase linkbase = null;
        if (sysId != null) {
            linkbase = (Linkbase) m_sysIdToLinkbaseMap.get(sysId);
        }
        // Generate Linkbase object      

        if ((instance != null) && (linkbase == null)) {
            linkbase = instance.getTaxonomySet().createLinkbase(
                    false);
            try {
                linkbase.setSystemId(sysId);
            } catch (XBRLDataException e) {
                reportError(e);
            }
            // Registered in Map.
            if (sysId != null) {
                m_sysIdToLinkbaseMap.put(sysId, linkbase);
                // Register the information here in the Map(by system Identifier)
                ContentHandlerMap map = getMap();
                Linkbase other2 = map
                        .createLinkbase(sysId);
                TaxonomySet other3 = other2.getOwnerTaxonomySet();
                // A link type already in the map, registered from the linkbase's own extended link
                // elements, wins; the role-derived type fills in only a value still at 0.
                if (map.getLinkType(sysId) == 0) {
                    map.registLinkType(sysId, linkType);
                }
                if (!other3.getAllLinkbases(linkType).contains(other2)) {
                    try {
                        other3.addPrimaryLinkbase(linkType, other2);
                    } catch (XBRLDataException e2) {
                        reportError(e2);
                    }
                }
            }
        }
        return linkbase;
    }
}
