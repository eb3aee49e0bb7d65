package com.belnonex.xml.xbrl.xwand.processor;
import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultCompilerErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.XMLDocumentNotLoadedException;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceMaker;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.CalculationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.DefinitionLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LabelLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.PresentationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.ReferenceLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.processor.user.UserRelationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaTranscriber;
import com.belnonex.xml.xsc.XMLSchemaPool;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class XBRLProcessor {

    /** Read from the cloneTestMode system property. */
    private static final boolean CLONE_TEST_MODE = "yes"
            .equals(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.cloneTestMode"));

    /** Whether a schema reached again under another system ID has its components embedded
     * (read from the mergeDuplicateSchema system property). */
    private static final boolean MERGE_DUPLICATE_SCHEMA = "yes"
            .equals(System.getProperty("com.belnonex.xml.xbrl.xwand.instance.mergeDuplicateSchema"));

    private DocumentBuilder documentBuilder;

    /** DOMResourceの変換に使用する変換器 */
    private Transformer transformer;

    private XBRLErrorHandler errorHandler;
    private final DefaultEntityResolver entityResolver;

    private boolean schemaCompilerEnabled;

    private boolean validationEnabled; // to validate

    private boolean reportingEnabled; // to report

    private XBRLDataProperties dataProperties;

    private XMLSchemaProcessor schemaProcessor;

    private PresentationLinkProcessor presentationLinkProcessor;
    private CalculationLinkProcessor calculationLinkProcessor;
    private DefinitionLinkProcessor definitionLinkProcessor;
    private LabelLinkProcessor labelLinkProcessor;
    private ReferenceLinkProcessor referenceLinkProcessor;
    private UserRelationLinkProcessor userRelationLinkProcessor;
    /**
     * Holds LinkProcessor instances and is indexed by position wherever documents are handed out
     * or scanned.
     */
    private ArrayList linkProcessors;

    private InstanceMaker instanceMaker;

    private DOMResource instanceResource; // instanceの資源

    private Instance instance;

    private boolean suppressPrimaryLinkbases;

    private boolean useAlternateFinalization;

    /**
     * Used by the entity resolver, the validator and the fallback XBRL corpus.
     */
    private String schemaVersion = "2006-12-18";

    private boolean optionEnabled;


    /**
     * Builds the taxonomy set for the given resources, reusing or wrapping an existing one.
     * @param ts existing taxonomy set, may be null
     * @param initialDocs resources to compile
     * @param useWrapper whether the existing set is wrapped
     * @param cache resource cache
     * @return the taxonomy set to use
     * @throws IOException
     * @throws XBRLProcessorException
     * @throws SAXException
     */
    private TaxonomySetImpl buildTaxonomySet(
            TaxonomySetImpl ts, DOMResource[] initialDocs, boolean useWrapper, DocumentCache cache)
            throws IOException, XBRLProcessorException, SAXException {

        // バリデータ生成
        XBRLValidator validator = createValidator(ts, initialDocs, cache);

        // 新TaxonomySet生成
        TaxonomySetImpl targetTs = null;
        // Three cases. With no existing set, a new wrapper is made. With useWrapper, the existing
        // set is wrapped. Otherwise the existing set is reused in place. Each new wrapper gets its
        // own copy of dataProperties.
        if (ts != null) {
            if (useWrapper) {
                targetTs = createTaxonomySetWrapper(ts, validator, new XBRLDataProperties(dataProperties));
            } else {
                // replace the validator only when its user schema corpus differs
                targetTs = ts;
                // The validator is swapped only when both are present and hold different corpus
                // objects (compared by reference). A null validator, as when the schema compiler
                // is disabled, keeps the existing one.
                if (validator != null && targetTs.getValidator() != null) {
                    if (validator.getUsrSchemaCorpus() != targetTs.getValidator().getUsrSchemaCorpus()) {
                        targetTs.setValidator(validator);
                    }
                }
            }
        } else {
            targetTs = new TaxonomySetWrapper(validator, new XBRLDataProperties(dataProperties));
        }

        return targetTs;
    }

    /**
     * Checks whether the taxonomy set has any primary linkbase.
     * @param ts taxonomy set
     * @return true if a primary linkbase of any type exists
     */
    private boolean hasPrimaryLinkbases(TaxonomySet ts) {

        // Link types 0 through 5 are checked. Returns on the first non-empty list and returns
        // false only when all are empty.
        for (short i = 0; i <= 5; ++i) {
            if (ts.getPrimaryLinkbases(i).size() > 0) {
                return true;
            }
        }

        return false;
    }


    /**
     * Clear current state information after loading a xbrl target.
     */
    private void clearProcessors() {
        // Clears the per-load state of every processor. The linkProcessors list itself is left
        // unchanged.
        schemaProcessor.clear();
        presentationLinkProcessor.clear();
        calculationLinkProcessor.clear();
        definitionLinkProcessor.clear();
        labelLinkProcessor.clear();
        referenceLinkProcessor.clear();
        userRelationLinkProcessor.clear();
    }

    /**
     * Create a new validator.
     * 
     * @return The new validator, or null if the schema compiler is not used.
     * @throws IOException
     * @throws XBRLProcessorException 
     * @throws SAXException 
     */
    private XBRLValidator createValidator(
            TaxonomySetImpl valueSet, DOMResource[] initialDocs, DocumentCache cache)
            throws IOException, XBRLProcessorException, SAXException {

        // Returns null when the schema compiler is disabled. Callers then keep or create a
        // taxonomy set without a validator.
        if (!schemaCompilerEnabled) {return null;}

        DefaultEntityResolver tes = this.entityResolver;
        EntityResolverWrapper ers = new EntityResolverWrapper(tes, cache, schemaVersion);

        SchemaCompiler tsc = new SchemaCompiler();
        tsc.setCompilerErrorHandler(new DefaultCompilerErrorHandler(this.errorHandler));

        // Create the pool and the schema corpus.
        XMLSchemaPool tv = null;
        // Starting from the existing set's pool keeps schemas already compiled there. The entity
        // resolver is set again below because a copied pool would otherwise keep the previous
        // resolver.
        XMLSchemaPool tp = (valueSet != null) ? valueSet.getSchemaPool() : null;
        if (tp != null) {
            tv = new XMLSchemaPool(tp);
        } else {
            tv = new XMLSchemaPool(ers);
        }
        tv.setEntityResolver(ers);

        SchemaCorpus usrSchemaCorpus = null;
        usrSchemaCorpus = compileResources(tsc, tv, initialDocs, cache);

        // When nothing was compiled, the built-in XBRL corpus for schemaVersion is used.
        if (usrSchemaCorpus == null) {
            usrSchemaCorpus = XBRLValidator.getXBRLSchemaCorpus(schemaVersion);
        }
        if (valueSet != null) {
            // The existing set is finalized before its schemas are compared with the new corpus.
            finalizeTaxonomySet(valueSet);
            // merge the existing corpus when it holds schemas missing from the new one
            if (!XMLSchemaUtils.containsAllSchemas(usrSchemaCorpus, valueSet)) {
                SchemaCorpus valusCorpus1 = valueSet.getSchemaCorpus();
                if (valusCorpus1 != null) {
                    SchemaTranscriber transcriber2 = new SchemaTranscriber(valusCorpus1);
                    transcriber2.append(usrSchemaCorpus);
                    usrSchemaCorpus = transcriber2.toSchemaCorpus();
                }
            }
        }
        // The new validator is derived from the existing set's validator. The compiler and pool
        // are attached after creation.
        XBRLValidator rr = XBRLUtils.getValidator(valueSet);
        XBRLValidator tt = createValidatorForCorpus(rr, usrSchemaCorpus);
        tt.setSchemaCompiler(tsc);
        tt.setSchemaPool(tv);

        return tt;
    }

    /** Creates a validator for the given corpus based on an existing validator.
     * @param nv     existing validator
     * @param corpus schema corpus
     * @return the new validator, or null if the schema compiler is not used
     */
    private XBRLValidator createValidatorForCorpus(
            XBRLValidator nv, SchemaCorpus corpus) {

        // Only reached with the compiler enabled when called from createValidator. The returned
        // validator takes the current validationEnabled setting.
        if (!schemaCompilerEnabled) {return null;}

        XBRLValidator rv = new XBRLValidator(nv, corpus, schemaVersion);

        rv.setValidationEnabled(this.validationEnabled);

        return rv;
    }

    /**
     * Processes a set of schema resources.
     * 
     * @param valueSet
     * @param schemaSet
     * @param docInfo
     * @param documentStack
     * @param cache
     * @param schemaToBeProcessedSet
     * @throws IOException 
     * @throws SAXException 
     * @throws XBRLProcessorException 
     */
    private void processSchemaResources(TaxonomySetImpl valueSet, DOMResource[] schemaSet,
            ProcessInformation docInfo, Stack documentStack,
            DocumentCache cache, Set schemaToBeProcessedSet)
            throws IOException, SAXException, XBRLProcessorException {

        // Namespace-to-location pairs are passed to the schema processor only when two or more
        // schemas arrive together. Entries with an empty system ID or an empty targetNamespace are
        // skipped, and both lists grow together.
        if (schemaSet.length >= 2) {
            List namespaceURIList = new ArrayList();
            List systemIdList = new ArrayList();
            for (int j = 0; j < schemaSet.length; j++) {
                DOMResource schemaResource = schemaSet[j];
                Document schemaDoc = schemaResource.getDocument();
                String schemaSystemId = schemaResource.getSystemId();

                String namespaceURI = XMLUtils.getAttribute(schemaDoc.getDocumentElement(), "targetNamespace");
                if (schemaSystemId != null && schemaSystemId.length() > 0) {
                    if (namespaceURI != null && namespaceURI.length() > 0) {
                        namespaceURIList.add(namespaceURI);
                        systemIdList.add(schemaSystemId);
                    }
                }
            }

            if (namespaceURIList.size() > 0 && namespaceURIList.size() == systemIdList.size()) {
                String[] namespaceURIs = new String[namespaceURIList.size()];
                String[] systemIds = new String[systemIdList.size()];
                namespaceURIList.toArray(namespaceURIs);
                systemIdList.toArray(systemIds);
                schemaProcessor.updateSchemaCorpus(valueSet, namespaceURIs, systemIds);
            }
        }

        for (int i = 0; i < schemaSet.length; i++) {
            DOMResource schemaResource = schemaSet[i];
            Document schemaDoc = schemaResource.getDocument();
            String schemaSystemId = schemaResource.getSystemId();

            XMLSchema xmlSchema = null;
            String namespaceURI = XMLUtils
                    .getAttribute(schemaDoc.getDocumentElement(), "targetNamespace");
            // A namespace already mapped to a schema reuses that schema instead of processing the
            // document again. A null targetNamespace always takes the full processing branch.
            if (namespaceURI != null &&
                    docInfo.nsURIToSchemaMap.containsKey(namespaceURI)) {
                xmlSchema = (XMLSchema) docInfo.nsURIToSchemaMap.get(namespaceURI);
                if (xmlSchema != null && xmlSchema.getSystemId() != null && schemaSystemId != null) {
                    // If this system ID was requested but the one the schema was first loaded
                    // under was not, the first one is marked as requested too, so the reused
                    // schema is treated as requested.
                    if (!schemaToBeProcessedSet.contains(Utils.toEscapedAbsoluteURIString(xmlSchema.getSystemId()))
                            && schemaToBeProcessedSet.contains(Utils.toEscapedAbsoluteURIString(schemaSystemId))) {
                        schemaToBeProcessedSet.add(Utils.toEscapedAbsoluteURIString(xmlSchema.getSystemId()));
                    }

                    docInfo.docToSchemaMap.put(schemaDoc, xmlSchema);
                    if (schemaSystemId != null && schemaSystemId.length() > 0) {
                        docInfo.sysIdToSchemaMap.put(
                                Utils.toEscapedAbsoluteURIString(schemaSystemId), xmlSchema);
                    }

                    // Just in case a processor has not been cleared properly.
                    if (!XBRLStringManager.isXbrlIgnorableNsURI(namespaceURI) &&
                            !xmlSchema.isReadOnly() && !((XBRLDocumentInt) xmlSchema).isInvalid()) {
                        int size = linkProcessors.size();
                        for (int j = 0; j < size; ++j) {
                            LinkProcessor processor = (LinkProcessor) linkProcessors.get(j);
                            processor.addDocument(schemaResource);
                        }
                    }
                }
            } else {
                xmlSchema = schemaProcessor.processTaxonomy(
                        valueSet, schemaDoc, schemaSystemId, docInfo, documentStack,
                        cache, schemaToBeProcessedSet);
            }
            if (xmlSchema != null) {
                // A schema already in the set is only revisited when it is reached under a
                // different system ID and either ID is requested. Then the new ID becomes an
                // alias, and the schema's components are embedded or its source refreshed, per
                // MERGE_DUPLICATE_SCHEMA.
                if (valueSet.getAllSchemas().contains(xmlSchema)) {
                    if (schemaToBeProcessedSet.contains(
                            Utils.toEscapedAbsoluteURIString(xmlSchema.getSystemId()))
                            ||
                            schemaToBeProcessedSet.contains(
                                    Utils.toEscapedAbsoluteURIString(schemaSystemId))
                    ) {
                        if (!Utils.isSameURI(xmlSchema.getSystemId(), schemaSystemId)) {
                            // already processed under another system ID
                            docInfo.sysIdToSchemaMap.put(
                                    Utils.toEscapedAbsoluteURIString(schemaSystemId), xmlSchema);
                            if (MERGE_DUPLICATE_SCHEMA) {
                                schemaProcessor.embedSchemaComponents(
                                        xmlSchema, schemaDoc, schemaSystemId, docInfo,
                                        documentStack, cache, schemaToBeProcessedSet);
                            } else {
                                refreshSchemaSource(xmlSchema, schemaSystemId);
                            }
                        }
                    }
                } else {
                    updateSchemaInSet(valueSet, xmlSchema, schemaDoc, schemaToBeProcessedSet);
                }
            }
        }
    }

    /**
     * Processes linkbase resources.
     * 
     * @param valueSet
     * @param lbResources
     * @param docInfo
     * @param documentStack
     * @param cache
     * @param schemaToBeProcessedSet
     * @throws UnsupportedEncodingException 
     * @throws MalformedURLException 
     * @throws IOException 
     * @throws SAXException 
     * @throws XBRLProcessorException 
     */
    private void processLinkbaseResources(TaxonomySetImpl valueSet, DOMResource[] lbResources,
            ProcessInformation docInfo, Stack documentStack,
            DocumentCache cache, Set schemaToBeProcessedSet) throws MalformedURLException, UnsupportedEncodingException, IOException, SAXException, XBRLProcessorException {

        for (int i = 0; i < lbResources.length; i++) {
            DOMResource lbResource = lbResources[i];
            Document lbDoc = lbResource.getDocument();
            String lbSystemId = lbResource.getSystemId();
            String lbUri = lbSystemId;
            String lbNr = Utils.toEscapedAbsoluteURIString(lbSystemId);
            boolean lbProcessed = schemaToBeProcessedSet.contains(
                    Utils.toEscapedAbsoluteURIString(lbSystemId));
            Linkbase xmlLinkbase = null;
            // A linkbase already known by its escaped absolute URI is reused and given this
            // resource's system ID. A RuntimeException from that is reported and the loop goes on.
            if (lbNr != null && docInfo.sysIdToLbMap.containsKey(lbNr)) {
                xmlLinkbase = (Linkbase) docInfo.sysIdToLbMap.get(lbNr);
                try {
                    xmlLinkbase.setSystemId(lbSystemId);
                } catch (RuntimeException e) {
                    reportErrorAt(e, lbDoc, lbSystemId);
                }

                // Just in case a processor has not been cleared properly.
                if (!xmlLinkbase.isReadOnly() && !((XBRLDocumentInt) xmlLinkbase).isInvalid()) {
                    int size = linkProcessors.size();
                    for (int j = 0; j < size; ++j) {
                        LinkProcessor processor = (LinkProcessor) linkProcessors.get(j);
                        // Only the URI is offered here. Role and arcrole are passed as empty
                        // strings.
                        if (processor.canProcess("", lbUri, "")) {
                            processor.addDocument(lbResource);
                        }
                    }
                }

            } else {
                xmlLinkbase = schemaProcessor.processLinkbase(
                        valueSet, lbDoc, lbSystemId, "", lbUri,
                        docInfo, documentStack, cache, schemaToBeProcessedSet);
                // make sure that the linkbase has been saved to prevent second-inclusion
                if (lbNr != null) {
                    // Registered before role and arcrole refs are embedded, since embedding can
                    // load further documents that point back to this linkbase.
                    docInfo.sysIdToLbMap.put(lbNr, xmlLinkbase);
                }
                docInfo.docToLinkbaseMap.put(lbDoc, xmlLinkbase);
                schemaProcessor.embedRoleRefsAndArcroleRefs(
                        xmlLinkbase, lbDoc, lbSystemId,
                        docInfo, documentStack, cache, schemaToBeProcessedSet);
            }
            // Only requested linkbases become primary, always under type 0, and never twice.
            if (!suppressPrimaryLinkbases && lbProcessed) {
                if (!XBRLUtils.containsAsPrimaryLinkbase(xmlLinkbase)) {
                    valueSet.addPrimaryLinkbase((short) 0, xmlLinkbase);
                }
            }
        }
    }

    /**
     * load instance.
     * @param ts
     * @param docInfo
     * @param documentStack
     * @param cache
     * @param schemaToBeProcessedSet
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    private void loadInstance(TaxonomySetImpl ts, ProcessInformation docInfo,
            Stack documentStack, DocumentCache cache,
            Set schemaToBeProcessedSet) throws XBRLProcessorException, IOException, SAXException {

        if (instanceResource != null) {
            Document resDoc = instanceResource.getDocument();
            String resSysId = instanceResource.getSystemId();
            Instance xmlInstance = createInstance(ts,  resSysId, false);
            // Role and arcrole refs are embedded before the instance's own links are loaded.
            schemaProcessor.embedRoleRefsAndArcroleRefs(
                    xmlInstance, resDoc, resSysId,
                    docInfo, documentStack, cache, schemaToBeProcessedSet);
            schemaProcessor.loadLinkbase(xmlInstance, resDoc, resSysId,
                    docInfo, documentStack, cache, schemaToBeProcessedSet);
            // Assigned only after both steps succeed. An exception leaves the previous instance in
            // place, and a null instanceResource changes nothing.
            this.instance = xmlInstance;
        }
    }

    /**
     * load any referenced documents that are not yet in scope, until nothing new is found.
     * @param ts
     * @param docInfo
     * @param documentStack
     * @param cache
     * @param schemaToBeProcessedSet
     * @throws IOException
     * @throws SAXException
     * @throws XBRLProcessorException
     */
    private void loadReferencedDocuments(TaxonomySetImpl ts, ProcessInformation docInfo,
            Stack documentStack, DocumentCache cache,
            Set schemaToBeProcessedSet) throws IOException, SAXException, XBRLProcessorException {

        // Repeats until a pass loads no new schema or linkbase. Each pass rescans every link
        // processor. A URI already held by the instance or taxonomy set is skipped, so a pass that
        // finds only such URIs ends the loop.
        boolean hasMore = true;

        while (hasMore) {
            hasMore = false;
            List uriList = new ArrayList();
            Map primaryLinkbaseNrs = new HashMap();

            int size = linkProcessors.size();
            for (int i = 0; i < size; ++i) {

                LinkProcessor processor = (LinkProcessor) linkProcessors.get(i);
                XLinkDataSet xLinkDataSet = processor.getXLinkDataSet();
                if (xLinkDataSet != null) {
                    // Targets found by a processor whose link type is not 0 are also kept in
                    // primaryLinkbaseNrs, so they can be reported if they turn out to be neither a
                    // schema nor a linkbase.
                    boolean primaryLinkbaseType = processor.getLinkType() != 0;

                    Enumeration linkDeclLists = xLinkDataSet.getXLinkDeclarations().elements();
                    while (linkDeclLists.hasMoreElements()) {
                        XLinkDeclarationList linkDeclarations = (XLinkDeclarationList) linkDeclLists.nextElement();

                        int length2 = linkDeclarations.getLength();
                        for (int j = 0; j < length2; ++j) {
                            XLinkDeclaration linkDecl = linkDeclarations.item(j);
                            if (!processor.canProcess(linkDecl)) {
                                continue;
                            }

                            // collect targets of resource-less loc locators that are not yet in scope
                            LocatorList locators = linkDecl.getLocators();
                            int length3 = locators.getLength();
                            for (int m = 0; m < length3; ++m) {
                                Locator locator = locators.item(m);
                                // Only resource-less locators of type 1 named "loc" in the
                                // linkbase namespace are followed. The target must be an absolute
                                // encoded URI not yet on this data set's scope. Duplicates across
                                // processors are collected once.
                                if (locator.getResources().getLength() == 0) {
                                    if (locator.getType() == 1) {
                                        if ("loc".equals(locator.getDefinition().getLocalName())) {
                                            if (XBRLStringManager.isXbrlLinkbaseNsURI(locator.getDefinition().getNamespaceURI())) {
                                                Address locAddr = locator.getHref();
                                                String targetSystemId = (locAddr != null) ? locAddr.getEncodedAbsoluteURI() : null;
                                                if (targetSystemId != null &&
                                                        !xLinkDataSet.getDocumentsOnScope().containsKey(targetSystemId)) {
                                                    if (!uriList.contains(targetSystemId)) {
                                                        uriList.add(targetSystemId);
                                                    }
                                                    if (primaryLinkbaseType && !primaryLinkbaseNrs.containsKey(targetSystemId)) {
                                                        primaryLinkbaseNrs.put(targetSystemId, Boolean.TRUE);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (uriList.size() > 0) {
                List schemaList = new ArrayList();
                List linkbaseList = new ArrayList();
                int length = uriList.size();
                for (int i = 0; i < length; ++i) {
                    String uri = (String) uriList.get(i);
                    // スキーマもリンクベースも該当無ければ
                    if (!(XBRLUtils.isContainedInInstanceOrTaxonomySet(ts, uri, docInfo))) {
                        // On a cache miss the document is loaded and stored as a DOMSource, so
                        // later passes and callers sharing the cache reuse it.
                        Source src = cache.get(null, uri);
                        DOMResource resource = null;
                        DOMSource domsrc = null;
                        if (src != null) {
                            resource = XBRLUtils.getDOMResource(this.documentBuilder, transformer, src, uri == null, this.errorHandler);
                        } else {
                            resource = loadResourceByUri(uri);
                            domsrc = new DOMSource(resource.getDocument(), resource.getSystemId());
                            cache.put(null, uri, domsrc);
                        }
                        // Set after either path so the resource carries the locator's encoded
                        // absolute URI, which is the form the scope and lookup maps use.
                        resource.setSystemId(uri);
                        short type = XBRLUtils.getDocumentType(resource.getDocument());
                        // Type 2 is queued as a schema and type 3 as a linkbase. Any other type is
                        // reported as an error only for primary link targets, and otherwise
                        // dropped without a message.
                        if (type == 2) {
                            if (reportingEnabled) {this.errorHandler.message(
                                    new XBRLProcessorException(4098, new String[0], new Object[] {uri}, null, uri, -1, -1));}
                            schemaList.add(resource);
                        } else if (type == 3) {
                            if (reportingEnabled) {this.errorHandler.message(
                                    new XBRLProcessorException(4099, new String[0], new Object[] {uri}, null, uri, -1, -1));}
                            linkbaseList.add(resource);
                        } else if (primaryLinkbaseNrs.containsKey(uri)) {
                            // a primary link target is neither a schema nor a linkbase
                            String[] values = {};
                            Object[] args = new Object[] {uri};
                            reportError(new XBRLProcessorException(12592, values, args, null, uri, -1, -1));
                        }
                    }
                }

                DOMResource[] domressrc = new DOMResource[schemaList.size()];
                DOMResource[] lbressrc = new DOMResource[linkbaseList.size()];
                schemaList.toArray(domressrc);
                linkbaseList.toArray(lbressrc);

                // All schemas found in a pass are processed before its linkbases, so linkbase
                // locators can resolve to those schemas.
                if (domressrc.length > 0) {
                    processSchemaResources(ts, domressrc,
                            docInfo, documentStack,
                            cache, schemaToBeProcessedSet);
                    hasMore = true;
                }
                if (lbressrc.length > 0) {
                    processLinkbaseResources(ts, lbressrc,
                            docInfo, documentStack,
                            cache, schemaToBeProcessedSet);
                    hasMore = true;
                }
            }
        }
    }

    /**
     * makes a set of XMLSchema files in the value set as primary schemas.
     * 
     * @param valueSet target taxonomy set where the schemas will be addded
     * @param docInfo specified document information
     * @param schemaToBeProcessedSet schema URI set
     * @throws MalformedURLException
     * @throws UnsupportedEncodingException 
     * @throws XBRLProcessorException 
     */
    private void processDocumentSchemas(TaxonomySetImpl valueSet, ProcessInformation docInfo,
            Set schemaToBeProcessedSet) throws XBRLProcessorException, MalformedURLException,
            UnsupportedEncodingException {

        Set schemaSet = new HashSet();
        // One schema can be mapped from several documents, as when it was reached under more than
        // one system ID, so each is updated once.
        Iterator schemaValues = docInfo.docToSchemaMap.values();
        while (schemaValues.hasNext()) {
            XMLSchemaInt xmlSchema = (XMLSchemaInt) schemaValues.next();
            if (schemaSet.contains(xmlSchema)) {
                continue;
            }
            schemaSet.add(xmlSchema);
            // No document node is passed, so errors here are reported by system ID only.
            updateSchemaInSet(valueSet, (XMLSchema) xmlSchema, null, schemaToBeProcessedSet);
        }
    }

    /** loads a schema file into the value set.
     * @param valueSet
     * @param schema
     * @param schemaDoc
     * @param schemaToBeProcessedSet
     * @throws MalformedURLException
     * @throws UnsupportedEncodingException 
     * @throws XBRLProcessorException 
     */
    private void updateSchemaInSet(TaxonomySet valueSet, XMLSchema schema, Node schemaDoc,
            Set schemaToBeProcessedSet) throws XBRLProcessorException, MalformedURLException, UnsupportedEncodingException {

        boolean isReqToBeProcessed = schemaToBeProcessedSet.contains(
                Utils.toEscapedAbsoluteURIString(schema.getSystemId()));

        try {

            // get schemas already in the value set.
            XBRLDocumentList allSchemas = valueSet.getAllSchemas();
            XBRLDocumentList primarySchemas = valueSet.getPrimarySchemas();
            XBRLDocumentList refSchemas = schema.getDescendantAndSelfSchemas();

            int length = primarySchemas.size();
            // Walks backwards because entries are removed from the list being walked.
            for (int i = length - 1; i >= 0; i--) {
                XMLSchema prsc = (XMLSchema) primarySchemas.get(i);
                // a primary schema reached from this schema is no longer primary
                if (refSchemas.contains(prsc)
                        && !prsc.getDescendantAndSelfSchemas().contains(schema)
                        && !schemaToBeProcessedSet.contains(
                        Utils.toEscapedAbsoluteURIString(prsc.getSystemId()))
                        ) {
                    valueSet.removePrimarySchema(prsc);
                }
            }

            // Same demotion for primary linkbases of every type from 0 to 5, the range
            // hasPrimaryLinkbases checks.
            for (short i = 0; i <= 5; ++i) {

                XBRLDocumentList primaryLinkbases = valueSet.getPrimaryLinkbases(i);
                int length3 = primaryLinkbases.size();
                for (int j = length3 - 1; j >= 0; --j) {
                    Linkbase linkbase = (Linkbase) primaryLinkbases.get(j);
                    if (XBRLUtils.containsAsLinkbaseDescendantOfSelf(schema, linkbase) &&
                            !schemaToBeProcessedSet.contains(
                                    Utils.toEscapedAbsoluteURIString(linkbase.getSystemId()))) {
                        valueSet.removePrimaryLinkbase(i, linkbase);
                    }
                }
            }

            // The schema is added as primary when new to the set. A requested schema that is
            // present but not primary is promoted.
            if (!allSchemas.contains(schema)
                    // if already added as a supplement schema then set it as primary.
                    || (isReqToBeProcessed
                    && !primarySchemas.contains(schema))) {
                XBRLUtils.addPrimarySchemaFixRoleTypes(valueSet, schema, this.errorHandler, schemaDoc);

                // A schema added only because it was reached, not requested, is marked as not
                // referenced by schemaRef.
                if (!isReqToBeProcessed) {
                    ((TaxonomySetImpl) valueSet).setReferencedBySchemaRef(schema, false);
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures are reported at the schema document, or with no node when schemaDoc
            // is null. Removals made before the failure stay in effect.
            reportErrorAt(e, schemaDoc, schema.getSystemId());
        }
    }


    /**
     * finalizes taxonomy set.
     * 
     * @param taxonomySet
     * @param docInfo
     * @throws IOException 
     * @throws SAXException 
     * @throws XMLDocumentNotLoadedException 
     * @throws XBRLProcessorException 
     */
    private void dispatchFinalization(TaxonomySet taxonomySet, ProcessInformation docInfo)
            throws XBRLProcessorException, XMLDocumentNotLoadedException, IOException, SAXException {
        // useAlternateFinalization selects which finalizer runs. Exactly one of them runs.
        if (useAlternateFinalization) {
            finalizeAlternate(taxonomySet, docInfo);
        } else {
            finalizeDefault(taxonomySet, docInfo);
        }
    }

}
