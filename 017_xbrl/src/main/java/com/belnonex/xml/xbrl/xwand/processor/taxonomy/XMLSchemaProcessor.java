package com.belnonex.xml.xbrl.xwand.processor.taxonomy;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.QNameFilter;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessorBase;
import com.belnonex.xml.xbrl.xwand.processor.common.RefToQNameMap;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLDocToDupPrefixSetMap;
import com.belnonex.xml.xbrl.xwand.processor.lrr.LRRBinder;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Builds the XMLSchema data model object for one schema document and registers it with the
 * taxonomy set. It then recurses through xsd:import and xsd:include, adds the schema's components,
 * and passes the document to the linkbase processors.
 */
public final class XMLSchemaProcessor extends ProcessorBase {

    static private final HashSet trueSet = new HashSet();
    static {
        trueSet.add("true");
    }
    static private final HashSet falseSet = new HashSet();
    static {
        falseSet.add("false");
    }

    static final private QNameFilter QNAME_FILTER_GLOBAL_ELEM_ATTR;
    static final private QNameFilter QNAME_FILTER_LOCAL_ELEM_ATTR;

    private ArrayList lbProcList;
    private HashSet skipSchemaURISet;
    private Document m_doc;
    private Map m_strToNrmMap;
    private boolean m_xsv;
    private boolean m_idAttrDeclCheck;
    private boolean m_mergeIncluded;
    private LRRBinder m_lrrBinder;
    private String m_specVersion = "2006-12-18";

    static {
        Set ngAttrSetGlobal = new HashSet();
        ngAttrSetGlobal.add("block");
        ngAttrSetGlobal.add("default");
        ngAttrSetGlobal.add("final");
        ngAttrSetGlobal.add("fixed");
        ngAttrSetGlobal.add("form");
        ngAttrSetGlobal.add("maxOccurs");
        ngAttrSetGlobal.add("minOccurs");

        // Accepts every attribute except the unqualified ones in the set.
        QNAME_FILTER_GLOBAL_ELEM_ATTR = new QNameFilter() {
            // Rejects an attribute only when it has no namespace and its local name is in the set.
            // For example, an unqualified maxOccurs is rejected, while a namespace-qualified
            // attribute named maxOccurs is accepted.
            public boolean accept(String nsURI, String localName) {
                boolean flag;
                flag = !((nsURI == null || nsURI.length() == 0)
                        && ngAttrSetGlobal.contains(localName));
                return flag;
            }
        };

        HashSet ngAttrSetLocal = new HashSet();
        ngAttrSetGlobal.add("maxOccurs");
        ngAttrSetGlobal.add("minOccurs");

        QNAME_FILTER_LOCAL_ELEM_ATTR = new QNameFilter() {
            public boolean accept(String nsURI, String localName) {
                boolean flag;
                flag = !((nsURI == null || nsURI.length() == 0)
                        && ngAttrSetLocal.contains(localName));
                return flag;
            }
        };
    }

    // CONSTRUCTORS
    /**
     * Initializes a new instance of this class.
     */
    public XMLSchemaProcessor(DocumentBuilder parser, Transformer trans,
            ArrayList lbProcList, HashSet skipSchemaURISet, XBRLErrorHandler errHandler,
            XBRLEntityResolver entityResolver, TaxonomySetResolver taxoSetResolver) {

        // Validation defaults to updating the schema corpus only (m_xsv false), ID attribute
        // declaration checking is off, and included schemas are merged.
        super(parser, trans, errHandler, entityResolver, taxoSetResolver);
        this.lbProcList = lbProcList;
        this.skipSchemaURISet = skipSchemaURISet;
        m_doc = XMLUtils.newDocument();
        m_strToNrmMap = new HashMap();
        m_xsv = false;
        m_idAttrDeclCheck = false;
        m_mergeIncluded = true;

    }

    // MANIPULATORS
    public void clear() {
        // Only the scratch document and the string map are reset. Flags, the linkbase processor
        // list and the skip set are kept.
        m_doc = XMLUtils.newDocument();
        m_strToNrmMap = new HashMap();
    }

    // METHODS
    /**
     * Registers schema document to base taxonomy set.
     *
     * @param parent taxonomy set the schema is registered to.
     * @param document w3c DOM document node representing the schema document.
     * @param systemId system identifier of the document.
     * @param procInfo processing information shared during the load.
     * @param parentLoffSchemasResources namespaces and system IDs under processing.
     * @param docCache document cache.
     * @param loadedSystemIdSet set of loaded system IDs.
     * @return schema object representing the schema document, or null if the
     * document is not an XML Schema.
     */
    public XMLSchema processTaxonomy(TaxonomySet parent, Document document,
            String systemId, ProcessInformation procInfo, Stack parentLoffSchemasResources,
            DocumentCache docCache, Set loadedSystemIdSet)
            throws IOException, SAXException, XBRLProcessorException {

        XMLSchema schema;
        XBRLDocToDupPrefixSetMap xbrlDocToDupPrefixSetMap;

        Element rootElem;
        String targetNamespace;
        String unescapedFileName;
        String[] locArgs;

        // Detecting an error if rootElem is not a XMLSchema 'schema' element.
        rootElem = document.getDocumentElement();
        // Read before the root element check, and interned so that the map keys and stack entries
        // built from it share one string instance.
        targetNamespace = Utils.intern(XMLUtils.getAttribute(rootElem, "targetNamespace"));
        if (!checkXMLSchemaRootElement(document, systemId, rootElem)) {
            return null;
        }

        // The namespace to system ID pair goes into the schema corpus only when both are
        // non-empty, and before the base taxonomy set is bound.
        if (systemId != null && systemId.length() > 0
                && targetNamespace != null && targetNamespace.length() > 0) {
            updateSchemaCorpus(parent, new String[]{targetNamespace},
                    new String[]{systemId});
        }

        bindBaseTaxonomySet(parent, document, targetNamespace, systemId,
                procInfo, parentLoffSchemasResources, docCache);

        // If there is already a XML Schema object for the namespace URI
        // of the new schema, we return the XML Schema object to avoid
        // infinitely recursive processing.
        if (targetNamespace != null
                && parentLoffSchemasResources.contains(targetNamespace)) {

            schema = (XMLSchema) procInfo.nsURIToSchemaMap.get(targetNamespace);
            if (schema == null) {
                schema = parent.getXMLSchema(targetNamespace);
            }

            // Both lookups may find nothing, so the returned schema can be null.
            if (schema != null && schema.getSystemId() != null) {
                // If this document's system ID already counts as loaded but the schema found for
                // it does not, the schema's system ID is marked as loaded too.
                if (systemId != null
                        && !loadedSystemIdSet.contains(
                        Utils.toEscapedAbsoluteURIString(schema.getSystemId()))
                        && loadedSystemIdSet.contains(
                        Utils.toEscapedAbsoluteURIString(systemId))) {
                    loadedSystemIdSet.add(
                            Utils.toEscapedAbsoluteURIString(schema.getSystemId()));
                }
            }

            // The schema returned here may still be under construction further up the call chain.
            return schema;

            // Same as above. Process is under execution for the system ID.
        } else if (systemId != null
                && parentLoffSchemasResources.contains(Utils.toEscapedAbsoluteURIString(systemId))) {

            // Keyed by the escaped absolute URI, the same form that is pushed on the stack and
            // stored in sysIdToSchemaMap below. A raw system ID here would miss.
            schema = (XMLSchema) procInfo.sysIdToSchemaMap.get(
                    Utils.toEscapedAbsoluteURIString(systemId));
            if (schema == null) {
                schema = XBRLUtils.getXMLSchemaBySystemId(parent, systemId);
            }

            if (schema != null && schema.getSystemId() != null) {
                if (systemId != null
                        && !loadedSystemIdSet.contains(
                        Utils.toEscapedAbsoluteURIString(schema.getSystemId()))
                        && loadedSystemIdSet.contains(
                        Utils.toEscapedAbsoluteURIString(systemId))) {
                    loadedSystemIdSet.add(
                            Utils.toEscapedAbsoluteURIString(schema.getSystemId()));
                }
            }

            return schema;
        }

        // Target namespaces and escaped system IDs share one stack. The contains() checks above
        // test every schema still being processed up the call chain, so a cycle of imports or
        // includes returns the partly built schema instead of recursing forever. The finally block
        // pops one entry for each push made here.
        if (targetNamespace != null) {
            // Pushes targetNamespace for future self inclusion check
            parentLoffSchemasResources.push(targetNamespace);
        }

        if (systemId != null) {
            // Pushes systemId for future self inclusion check
            parentLoffSchemasResources.push(Utils.toEscapedAbsoluteURIString(systemId));
        }

        try {
            if (targetNamespace != null && procInfo.nsURIToSchemaMap.containsKey(targetNamespace)) {

                // Only the first schema with a given target namespace is used;
                // a warning is issued for another schema with the same namespace.
                schema = (XMLSchema) procInfo.nsURIToSchemaMap.get(targetNamespace);
                if (!XMLSchemaUtils.isSameNamespaceButDifferentSystemId(
                        schema, targetNamespace, systemId)) {
                    // Same namespace and same system ID means this document was already processed.
                    // The finally block still pops the entries pushed above.
                    return schema;
                } else {
                    reportWarning_WARNING_SAME_TARGET_NAMESPACE_USED_IN_DIFFERENT_XML_SCHEMAS(document, systemId);
                    // A second document with the same namespace but a different system ID is kept,
                    // but as if it had no namespace. It is therefore not put into nsURIToSchemaMap
                    // below and also gets the no-targetNamespace warning.
                    targetNamespace = null;
                }
            }

            // Validates the schema.
            XBRLValidator validator = XBRLUtils.getValidator(parent);
            if (validator != null && !XBRLStringManager.isXbrlIgnorableNsURI(targetNamespace)) {
                SchemaCorpus newCorpus = null;

                // m_xsv picks full validation of the document. Otherwise the document is only
                // added to the schema corpus.
                if (m_xsv) {
                    newCorpus = validate(document, systemId, validator);
                } else {
                    newCorpus = updateSchemaCorpus(document, systemId, validator);
                }

                // The new corpus wraps the previous validator and replaces it on the taxonomy set.
                // Later schemas and the attribute checks below then validate against the
                // components added here.
                if (newCorpus != null) {
                    validator = new XBRLValidator(validator, newCorpus, null);
                    XBRLUtils.setValidator(parent, validator);
                }
            }

            // Embeds this schema to DOM Model.
            schema = createXMLSchema(parent, document, systemId, targetNamespace);

            if (targetNamespace == null) {
                unescapedFileName = Utils.toUnescapedURIString(
                        Utils.getFileName(systemId));

                locArgs = new String[]{unescapedFileName};
                { // Reports schema without targetNamespace.

                    Object[] objs = {document};
                    errHandler.warning(new XBRLProcessorException(
                            8229,
                            locArgs, objs, null, systemId, -1, -1));
                }
            }

            // The lookup maps are filled before imports and includes are embedded, so a recursive
            // call that reaches this namespace or system ID finds this schema object.
            if (targetNamespace != null) {
                procInfo.nsURIToSchemaMap.put(targetNamespace, schema);
            }
            procInfo.docToSchemaMap.put(document, schema);

            if (systemId != null && systemId.length() > 0) {
                // Same escaped absolute key form as the stack entries and the lookup above.
                procInfo.sysIdToSchemaMap.put(
                        Utils.toEscapedAbsoluteURIString(systemId), schema);
            }

            // Role and arcrole types are embedded before any import or include is followed.
            embedRoleTypesAndArcroleTypes(schema, document, null, false);

            // Embeds xsd:import elements.
            embedSchemaImports(parent, schema, document, systemId, procInfo,
                    parentLoffSchemasResources, docCache, loadedSystemIdSet);

            // Embeds xsd:include elements.
            embedSchemaIncludes(parent, schema, document, systemId, procInfo,
                    parentLoffSchemasResources, docCache, loadedSystemIdSet);

            // Checks xsd:redefine elements.
            checkSchemaRedefines(parent, schema, document, systemId, procInfo,
                    parentLoffSchemasResources, docCache);

            if (m_reportMessage) {
                // The message carries no localized arguments. Only the system ID is passed as the
                // related object.
                locArgs = new String[0];
                { // Records schema information

                    Object[] objs = {systemId};
                    errHandler.message(new XBRLProcessorException(
                            4353,
                            locArgs, objs, null, systemId, -1, -1));
                }
            }

            // The root element's attributes are copied into the model after imports and includes
            // are done.
            embedSchemaLocation(schema, rootElem);

            embedId(schema, rootElem);
            embedLang(schema, rootElem);
            embedBaseURI(schema, rootElem);
            embedAttributeFormDefault(schema, rootElem);
            embedElementFormDefault(schema, rootElem);
            embedBlockDefault(schema, rootElem);
            embedFinalDefault(schema, rootElem);
            embedVersionDefault(schema, rootElem);

            // Preserves the user attributes of the schema element.
            UserAttrList orgUserAttrList = schema.getUserAttrs();
            embedNamespaceDeclarations(schema, rootElem.getAttributes());
            // Stays null for XBRL-ignorable namespaces, whose namespace declarations are not
            // collected.
            xbrlDocToDupPrefixSetMap = null;
            if (!XBRLStringManager.isXbrlIgnorableNsURI(schema.getTargetNamespace())) {

                // Embeds namespace declarations used for QName resolving
                Set nsDeclSet = embedAllNamespaceDecls(schema, rootElem);
                // Namespace declarations for this schema are added to the shared map, and the
                // prefixes recorded as duplicated for this schema are read back from it.
                procInfo.xbrlDocToDupPrefixSetMap.addAll(schema, nsDeclSet);
                xbrlDocToDupPrefixSetMap = procInfo.xbrlDocToDupPrefixSetMap.get(schema);
            }

            XBRLUtils.embedAttributesToDM(
                schema, orgUserAttrList, rootElem,
                xbrlDocToDupPrefixSetMap, validator, errHandler, m_qNameResolver);

            // Embeds schema components. 
            embedSchemaComponents(schema, document, systemId, procInfo,
                    parentLoffSchemasResources, docCache, loadedSystemIdSet);

        } finally {
            if (targetNamespace != null) {
                parentLoffSchemasResources.pop();
            }
            if (systemId != null) {
                parentLoffSchemasResources.pop();
            }
        }

        // Reached only after the finally block has popped this schema's stack entries. Only
        // writable, valid schemas outside the ignorable namespaces are given to the linkbase
        // processors.
        if (!XBRLStringManager.isXbrlIgnorableNsURI(targetNamespace)
                && !schema.isReadOnly() && !((XBRLDocumentInt) schema).isInvalid()) {
            DOMResource resource = new DOMResource(document, null, systemId);
            for (int i = 0, len = lbProcList.size(); i < len; i++) {
                LinkProcessor lbProc = (LinkProcessor) lbProcList.get(i);
                lbProc.addDocument(resource);
            }
        }

        // Loads and process linkbases embedded or referenced by this schema.
        loadLinkbase(schema, document, systemId, procInfo, parentLoffSchemasResources,
                docCache, loadedSystemIdSet);

        return schema;
    } // processTaxonomy()

    /**
     * Embeds the schema components of the schema document into DOM Model.
     */
    public void embedSchemaComponents(XMLSchema schema, Document document,
            String systemId, ProcessInformation procInfo, Stack parentLoffSchemasResources,
            DocumentCache docCache, Set loadedSystemIdSet)
            throws UnsupportedEncodingException, XBRLProcessorException,
            IOException, SAXException {

        // Element declarations come first. References met in content types, groups and attribute
        // groups are recorded in the shared maps rather than resolved here.
        embedElementDecls(schema, document, procInfo.elemRefToElemDeclIdMap,
                procInfo.elemRefToElemRefElemMap, procInfo.xbrlDocToDupPrefixSetMap, false);
        embedAttrDecls(schema, document, procInfo.xbrlDocToDupPrefixSetMap);
        embedSimpleTypes(schema, document, procInfo.xbrlDocToDupPrefixSetMap);
        embedContentTypes(schema, document, procInfo.elemRefToElemDeclIdMap,
                procInfo.elemRefToElemRefElemMap, procInfo.xbrlDocToDupPrefixSetMap);
        embedGroupDecls(schema, document, procInfo.elemRefToElemDeclIdMap,
                procInfo.elemRefToElemRefElemMap, procInfo.xbrlDocToDupPrefixSetMap);
        embedAttrGroupDecls(schema, document, procInfo.elemRefToElemDeclIdMap,
                procInfo.elemRefToElemRefElemMap, procInfo.xbrlDocToDupPrefixSetMap);
        embedRoleRefsAndArcroleRefs(schema, document, systemId, procInfo,
                parentLoffSchemasResources, docCache, loadedSystemIdSet);
    } // embedSchemaComponents()

    /**
     * Creates XMLSchema object representing a schema.
     */
    private XMLSchema createXMLSchema(TaxonomySet parent,
            Document document, String systemId, String targetNamespace)
            throws XBRLProcessorException {

        // Each setter below is guarded on its own, so a failure in one does not skip the other.
        XMLSchema schema = parent.createXMLSchema(false);

        try { // Sets system ID.
            schema.setSystemId(systemId);
        } catch (RuntimeException e) {
            dataModelCreationError(e, document, schema.getSystemId());
        }

        try { // Sets target namespace.
            schema.setTargetNamespace(targetNamespace);
        } catch (RuntimeException e) {
            dataModelCreationError(e, document, schema.getSystemId());
        }
        ((XMLSchemaInt) schema).setDocument(document);

        return schema;
    } // createXMLSchema()

    private void reportWarning_WARNING_SAME_TARGET_NAMESPACE_USED_IN_DIFFERENT_XML_SCHEMAS(
            Document document, String systemId)
            throws XBRLProcessorException {

        String[] locArgs = new String[0];
        { // Reports the same target namespace used in different schemas

            Object[] objs = {document};
            errHandler.warning(new XBRLProcessorException(
                    8198,
                    locArgs, objs, null, systemId, -1, -1));
        }
    }

    private void reportError_ERROR_DOCUMENT_IS_NOT_XML_SCHEMA(Document document,
            String systemId)
            throws XBRLProcessorException {

        String[] locArgs = new String[0];
        { // Reports a document that is not an XML Schema

            Object[] objs = {document};
            errHandler.error(new XBRLProcessorException(
                    12597,
                    locArgs, objs, null, systemId, -1, -1));
        }
    }

    /**
     * Embeds xsi:schemaLocations to the XMLSchema DOM object.
     */
    private void embedSchemaLocation(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        // The xsi:schemaLocation value is checked with the validator now set on the schema before
        // it is stored. A RuntimeException from either step goes to dataModelCreationError.
        String schemaLocations = XMLUtils.getAttributeNS(rootElem,
                "http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
        if (schemaLocations != null) {
            try {
                XBRLValidator validator = XBRLUtils.getValidator(schema);
                ValidationUtils.validateSchemaLocation(schema.getSystemId(), rootElem,
                        schemaLocations, validator, errHandler);

                schema.setSchemaLocation(schemaLocations);
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

    /**
     * Embeds id attribute of 'schema' XML Schema Document Element
     * to XMLSchema DOM object.
     */
    private void embedId(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        String id = XMLUtils.getAttribute(rootElem, "id");
        if (id != null) {
            try {
                schema.setId(id);
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

    /**
     * Embeds xml:lang attribute of 'schema' XML Schema Document Element
     * to XMLSchema DOM object.
     */
    private void embedLang(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        String language = XMLUtils.getAttributeNS(rootElem,
                "http://www.w3.org/XML/1998/namespace", "lang");
        if (language != null) {
            try {
                // Interned like the other string values the model keeps from the root element.
                schema.setLanguage(Utils.intern(language));
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

    /**
     * Embeds xml:base attribute of 'schema' XML Schema Document Element
     * to XMLSchema DOM object.
     */
    private void embedBaseURI(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        String baseURI = XMLUtils.getAttributeNS(rootElem,
                "http://www.w3.org/XML/1998/namespace", "base");
        if (baseURI != null) {
            try {
                schema.setBaseURI(Utils.intern(baseURI));
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

    /**
     * Embeds attributeFormDefault attribute of 'schema' XML Schema Document Element
     * to XMLSchema DOM object.
     */
    private void embedAttributeFormDefault(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        String attrFormDefault = XMLUtils.getAttribute(rootElem, "attributeFormDefault");
        if (attrFormDefault != null) {

            try {
                schema.setAttributeFormDefault(attrFormDefault);
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

    /**
     * Embeds elementFormDefault attribute of 'schema' XML Schema Document Element
     * to XMLSchema DOM object.
     */
    private void embedElementFormDefault(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        String elemFormDefault = XMLUtils.getAttribute(rootElem, "elementFormDefault");
        if (elemFormDefault != null) {

            try {
                schema.setElementFormDefault(elemFormDefault);
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

    /**
     * Embeds blockDefault attribute of 'schema' XML Schema Document Element
     * to XMLSchema DOM object.
     */
    private void embedBlockDefault(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        String blockDefault = XMLUtils.getAttribute(rootElem, "blockDefault");
        if (blockDefault != null) {

            try {
                schema.setBlockDefault(blockDefault);
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

    /**
     * Embeds finalDefault attribute of 'schema' XML Schema Document Element
     * to XMLSchema DOM object.
     */
    private void embedFinalDefault(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        String finalDefault = XMLUtils.getAttribute(rootElem, "finalDefault");
        if (finalDefault != null) {

            try {
                schema.setFinalDefault(finalDefault);
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

    /**
     * Embeds version attribute of 'schema' XML Schema Document Element
     * to XMLSchema DOM object.
     */
    private void embedVersionDefault(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        String version = XMLUtils.getAttribute(rootElem, "version");
        if (version != null) {
            try {
                schema.setVersion(Utils.intern(version));
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

//---------- Embed element declarations ----------//
    /**
     * Embeds xsd:element declarations under 'schema' document element
     * into DOM Model.
     *
     * @param schema specifies parent XMLSchema object
     * @param document specifies Document object which is processed now
     * @param elemRefToElemDeclIdMap specifies a map storing mapping 
     *                               from element reference to ID of element declaration
     * @param elemRefToElemRefElemMap specifies a map storing mapping between element reference and 
     *                                related element reference element
     * @param dupPrefixSetMap specifies a set of duplicated namespace prefixes
     * @param elemRefInGroup flag passed on to the ID embedding of each element
     * @return void
     */
    private void embedElementDecls(XMLSchema schema, Document document,
            RefToQNameMap elemRefToElemDeclIdMap, Map elemRefToElemRefElemMap,
            XBRLDocToDupPrefixSetMap dupPrefixSetMap, boolean elemRefInGroup)
            throws NumberFormatException, NullPointerException,
            IndexOutOfBoundsException, UnsupportedEncodingException,
            XBRLProcessorException {

        NodeList elemDeclNodeList;
        Element elemDeclElem;
        Element rootElem = document.getDocumentElement();

        elemDeclNodeList = XMLUtils.getChildElementsByTagNameNS(rootElem,
                "http://www.w3.org/2001/XMLSchema", "element");

        // Only direct children of the schema element are taken here. Nested declarations are
        // reached through content types and groups, with a non-null parent model group.
        for (int i = 0, nNode = elemDeclNodeList.getLength(); i < nNode; i++) {

            elemDeclElem = (Element) elemDeclNodeList.item(i);
            embedElementDecl(schema, null, elemDeclElem, elemRefToElemDeclIdMap,
                    elemRefToElemRefElemMap, dupPrefixSetMap, elemRefInGroup);
        }
    } // embedElementDecls()

    /**
     * Embeds xsd:element declaration into DOM Model.
     *
     * @param schema specifies parent XMLSchema object
     * @param parentModelGroup is XBRL particule which may be null for top level
     *      element declaration.
     * @param elemDeclElem specifies Element object representing the declaration
     * @param elemRefToElemDeclIdMap specifies a map storing mapping
     *                               from element reference to ID of element declaration
     * @param elemRefToElemRefElemMap specifies a map storing mapping between element reference and 
     *                                related element reference element
     * @param dupPrefixSetMap specifies a set of duplicated namespace prefixes
     * @param elemRefInGroup flag passed on to the ID embedding of the element
     * @return void
     */
    private void embedElementDecl(XMLSchema schema, ModelGroup parentModelGroup,
            Element elemDeclElem, RefToQNameMap elemRefToElemDeclIdMap,
            Map elemRefToElemRefElemMap,
            XBRLDocToDupPrefixSetMap dupPrefixSetMap, boolean elemRefInGroup)
            throws XBRLProcessorException, NumberFormatException,
            NullPointerException, IndexOutOfBoundsException,
            UnsupportedEncodingException {

        // Defines local variables
        boolean topLevelElem;
        boolean allElem;

        // A null parent model group marks a global declaration. This flag selects the attribute
        // rules applied to the declaration.
        topLevelElem = (parentModelGroup == null);
        // Particle type 3 is an 'all' model group.
        allElem = parentModelGroup != null
                && parentModelGroup.getParticleType() == 3;

        ElementDecl elemDecl = schema.createElementDecl();
        try {
            // A local declaration becomes a particle of its model group, and a global one is added
            // to the schema itself.
            if (parentModelGroup != null) {
                parentModelGroup.addParticle(elemDecl);
            } else {
                schema.addElementDecl(elemDecl);
            }
        } catch (RuntimeException e) {
            dataModelCreationError(e, elemDeclElem, schema.getSystemId());
        }

        // NAME and ID
        embedName(elemDecl, elemDeclElem);
        // elemRefInGroup is passed through to ID handling. For global declarations from
        // embedElementDecls it is false.
        embedId(elemDecl, elemDeclElem, elemRefInGroup);

        // TYPE
        embedType(elemDecl, elemDeclElem);

        // SUBSTITUTIONGROUP
        embedSubGroup(elemDecl, elemDeclElem);

        // ABSTRACT
        embedAbstract(elemDecl, elemDeclElem);

        // NILLABLE
        embedNillable(elemDecl, elemDeclElem);

        // BALANCE
        embedBalance(elemDecl, elemDeclElem);

        // PERIODTYPE
        embedPeriodType(elemDecl, elemDeclElem);

        // OTHER ATTRIBUTES
        embedUserAttributes(elemDecl, elemDeclElem, dupPrefixSetMap, topLevelElem);

        // ANNOTATION
        embedAnnotations(elemDecl, elemDeclElem, dupPrefixSetMap);

        // CONTENT
        embedContentType(elemDecl, elemDeclElem,
                elemRefToElemDeclIdMap, elemRefToElemRefElemMap, dupPrefixSetMap);

        // ---------- Other XML Schema attributes not applied by XBRL ----------
        embedOtherSchemaAttributes(elemDecl, elemDeclElem, dupPrefixSetMap, topLevelElem, allElem);

        // ---------- Other Checks ----------
        checkOtherErrors(elemDecl, elemDeclElem, topLevelElem);

    } // embedElementDecl()

    /**
     * Embeds NAME attribute from schema document to ElementDecl DOM Node.
     */
    private void embedName(ElementDecl elemDecl, Element elemDeclElem)
            throws XBRLProcessorException, UnsupportedEncodingException {

        String elemName;
        elemName = XMLUtils.getAttribute(elemDeclElem, "name");
        // A missing name is reported but does not stop processing. The declaration stays in the
        // model without a name and the remaining attributes are still embedded.
        if (elemName == null) {
            reportError_ERROR_NAME_OF_ELEMENT_DECL_NOT_SPECIFIED(elemDecl, elemDeclElem);
        }

        if (elemName != null) {
            try {
                elemDecl.setName(elemName);
            } catch (RuntimeException e) {
                dataModelCreationError(e, elemDeclElem, elemDecl.getOwnerXMLSchema().getSystemId());
            }
        }
    } // embedName()

    private void reportError_ERROR_NAME_OF_ELEMENT_DECL_NOT_SPECIFIED(ElementDecl elemDecl,
            Element elemDeclElem)
            throws XBRLProcessorException {

        String systemId = elemDecl.getOwnerXMLSchema().getSystemId();
        Object[] objs;
        // The error carries no localized arguments. The declaring element is the related object.
        String locArgs[] = new String[0];
        { // Reports element declaration without name.

            objs = new Object[1];
            objs[0] = elemDeclElem;
            errHandler.error(new XBRLProcessorException(
                    12322,
                    locArgs, objs, null, systemId, -1, -1));
        }
    }
}
