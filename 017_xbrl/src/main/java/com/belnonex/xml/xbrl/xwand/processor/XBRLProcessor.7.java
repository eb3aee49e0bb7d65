/*
 * Loads XBRL schemas into a taxonomy set, imports one taxonomy set into another, and writes
 * schemas back out as XML. getXBRLSchema returns a schema already held for a namespace. Otherwise
 * it finds a source, parses it with the shared parser and transformer, and merges its compiled
 * form into the set's validator corpus. It then runs the schema processor and empties the standard
 * schemas it produced. importTaxonomySet merges validator corpora before handing off to the
 * importer, and _saveXMLSchema turns a schema into a DOM and transforms it to a result. All these
 * paths share the error handler, entity resolver, spec version and flags held in the fields.
 */
package com.belnonex.xml.xbrl.xwand.processor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultCompilerErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaMaker;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.XMLSchemaImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaTranscriber;
import com.belnonex.xml.xsc.XMLSchemaPool;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class XBRLProcessor {
    /**
     * Parser used with the transformer whenever a Source is turned into a DOMResource.
     */
    private DocumentBuilder parser;
    /**
     * Shared transformer, used to build DOM resources, to back each per-call DocumentCache, and to
     * serialise schemas in _saveXMLSchema.
     */
    private Transformer transformer;

    /**
     * Receives every warning, error and message produced here, each wrapped in an
     * XBRLProcessorException with a numeric code.
     */
    private XBRLErrorHandler errHandler;

    /**
     * Consulted for input sources (in loadDocument, and in getXBRLSchema when the finalization
     * flag is set) and for output results when saving.
     */
    private final DefaultEntityResolver entResolver;

    /**
     * When true, informational messages (codes 4098, 4099, 4101, 4105) are sent to the error
     * handler in addition to warnings and errors.
     */
    private boolean m_reportMessage;

    private XMLSchemaProcessor xsProc;
    /**
     * Holds LinkProcessor instances, cast back on use; reloadTaxonomySet clears each one before
     * reloading.
     */
    private ArrayList lbProcList;
    /**
     * Builds the DOM document that _saveXMLSchema serialises.
     */
    private XMLSchemaMaker xsMaker;
    /**
     * Does the actual merge in importTaxonomySet and is cleared after every attempt, whether it
     * succeeds or fails.
     */
    private TaxonomySetImporter m_taxImporter;

    // Default XBRL specification version.
    private String m_specVersion = "2006-12-18";

    /**
     * When false, fixStdSchemas empties schemas whose including namespace is flagged by
     * XBRLStringManager; when true it leaves all schemas intact.
     */
    private boolean m_expandStdSchemas;

    /**
     * Controls whether getXBRLSchema asks the entity resolver for a source and whether that
     * resolver is given to the EntityResolverWrapper used for compiling.
     */
    private boolean m_useResolverInFinalization;

    // Strips the contents of standard schemas unless they are to be expanded.
    private void fixStdSchemas(List schemas) {
        // The expansion flag is tested inside the loop, so with expansion enabled the loop visits
        // every schema but changes none.
        for (int i = 0, imax = schemas.size(); i < imax; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            if (!m_expandStdSchemas) {
                String uri = schema.getTargetNamespaceOfIncludingSchema();
                // The test uses the target namespace of the including schema, so a schema included
                // into a flagged namespace is emptied as well.
                if (XBRLStringManager.isSkipSchemaUriOld(uri)) {
                    // Only XMLSchemaImpl instances expose the remove methods; schemas of any other
                    // type are left unchanged.
                    if (schema instanceof XMLSchemaImpl) {
                        XMLSchemaImpl impl = (XMLSchemaImpl) schema;
                        ElementDeclList elemDecls = impl.getElementDecls();
                        // Each list is walked from the last index down, so if the getter returns a
                        // live view, removing an entry does not shift the entries still to be
                        // visited.
                        int j = elemDecls.size() - 1;
                        for (; j >= 0; j--) {
                            ElementDecl decl = elemDecls.get(j);
                            impl.removeElementDecl(decl);
                        }

                        AttrDeclList attrDecls = impl.getAttrDecls();
                        for (int a = attrDecls.size() - 1; a >= 0; a--) {
                            AttrDecl decl = attrDecls.get(a);
                            impl.removeAttrDecl(decl);
                        }

                        SimpleTypeList simpTypes = impl.getSimpleTypes();
                        for (int st = simpTypes.size() - 1; st >= 0; st--) {
                            SimpleType type = simpTypes.get(st);
                            impl.removeSimpleType(type);
                        }

                        ContentTypeList cmpTypes = impl.getContentTypes();
                        for (int ct = cmpTypes.size() - 1; ct >= 0; ct--) {
                            ContentType type = cmpTypes.get(ct);
                            impl.removeContentType(type);
                        }

                        GroupDeclList groupDecls = impl.getGroupDecls();
                        for (int gp = groupDecls.size() - 1; gp >= 0; gp--) {
                            GroupDecl decl = groupDecls.get(gp);
                            impl.removeGroupDecl(decl);
                        }

                        AttrGroupDeclList attrGroupDecls = impl.getAttrGroupDecls();
                        for (int ag = attrGroupDecls.size() - 1; ag >= 0; ag--) {
                            AttrGroupDecl decl = attrGroupDecls.get(ag);
                            impl.removeAttrGroupDecl(decl);
                        }

                        // Base and included schema links are removed as well, so an emptied schema
                        // keeps no references to other schemas.
                        XBRLDocumentList baseSchemas = impl.getBaseSchemas();
                        for (int bs = baseSchemas.size() - 1; bs >= 0; bs--) {
                            XMLSchema schm = (XMLSchema) baseSchemas.get(bs);
                            impl.removeBaseSchema(schm);
                        }

                        XBRLDocumentList includeSchemas = impl.getIncludedSchemas();
                        for (int is = includeSchemas.size() - 1; is >= 0; is --) {
                            XMLSchema schm = (XMLSchema) includeSchemas.get(is);
                            impl.removeIncludedSchema(schm);
                        }
                    }
                }
            }
        }
    }

    private void reportWarning_WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS(XMLSchema schema, String sysID)
            throws XBRLProcessorException {
        // Code 8210 takes the target namespace as its message parameter and the schema as its
        // value, located at sysID with no line or column.
        String targetNS = schema.getTargetNamespace();
        String[] params = {targetNS};
        Object[] values = {schema};
        errHandler.warning(new XBRLProcessorException(8210, params, values, (String) null, sysID, -1, -1));
    }

    private void reportError_ERROR_XML_SCHEMA_NOT_IMPORTED(XMLSchema schema, String targetNS, Document instDoc) throws XBRLProcessorException {
        // Code 12310 is located at the schema's own system ID, while the instance document is
        // carried as the value.
        String sysID = schema.getSystemId();
        String[] params = {targetNS};
        Object[] values = {instDoc};
        errHandler.error(new XBRLProcessorException(12310, params, values, (String) null, sysID, -1, -1));
    }

    private TaxonomySet reloadTaxonomySet(DOMResource[] primaryDocResources,
                                          DOMResource[] linkDocResources,
                                          String[] sysIDs,
                                          DocumentCache documentCache,
                                          Set methodProcCache)
            throws IOException, SAXException, XBRLProcessorException {
        // add the additional documents to the document lists by their document type.
        ArrayList arrPrimaryDocResourceList = new ArrayList(Arrays.asList(primaryDocResources));
        // Copies are made because Arrays.asList returns a fixed-size list, and the extra documents
        // must be appended to it.
        ArrayList arrLinkDocResourceList = new ArrayList(Arrays.asList(linkDocResources));
        for (int i = 0; i < sysIDs.length; i++) {
            String addSysID = sysIDs[i];
            // loadDocument tries bundled files, the resolver, the second file store and finally
            // the raw system ID.
            DOMResource addDoc = loadDocument(addSysID);
            // The DOM is wrapped under the system ID it was loaded with, before setSystemId
            // replaces that ID with the one the caller asked for.
            Source tmpSource = new DOMSource(addDoc.getDocument(), addDoc.getSystemId());
            addDoc.setSystemId(addSysID);

            DOMResource addDocResource;
            // The document type decides which list receives the resource: kind 2 goes to the
            // primary list, kind 3 to the link list, and any other kind is reported as fatal error
            // 12592.
            short docKind = XBRLUtils.getDocumentType(addDoc.getDocument());
            if (docKind == 2) {
                String[] params = {};
                Object[] values = {addSysID};
                // Warning 8195 is issued for every added primary document, even when informational
                // messages are turned off.
                errHandler.warning(new XBRLProcessorException(8195, params, values, (String) null, addSysID, -1, -1));
                if (m_reportMessage) {
                    params = new String[]{};
                    values = new Object[]{addSysID};
                    errHandler.message(new XBRLProcessorException(4098, params, values, (String) null, addSysID, -1, -1));
                }
                // The loaded DOM is wrapped again through the shared parser and transformer, and
                // its system ID is then forced back to the requested one.
                addDocResource = XBRLUtils.getDOMResource(parser, transformer, tmpSource, addSysID == null, errHandler);
                addDocResource.setSystemId(addSysID);
                arrPrimaryDocResourceList.add(addDocResource);
            } else if (docKind == 3) {
                String[] params = {};
                Object[] values = {addSysID};
                // Warning 8196 is the link-document counterpart of 8195 and is likewise issued
                // unconditionally.
                errHandler.warning(new XBRLProcessorException(8196, params, values, (String) null, addSysID, -1, -1));
                if (m_reportMessage) {
                    params = new String[]{};
                    values = new Object[]{addSysID};
                    errHandler.message(new XBRLProcessorException(4099, params, values, (String) null, addSysID, -1, -1));
                }
                addDocResource = XBRLUtils.getDOMResource(parser, transformer, tmpSource, addSysID == null, errHandler);
                addDocResource.setSystemId(addSysID);
                arrLinkDocResourceList.add(addDocResource);
            } else {
                String[] params = {};
                Object[] values = {addSysID};
                fatalError(new XBRLProcessorException(12592, params, values, (String) null, addSysID, -1, -1));
            }
        }

        DOMResource[] primaryDocResources1 = new DOMResource[arrPrimaryDocResourceList.size()];
        DOMResource[] linkDocResources1 = new DOMResource[arrLinkDocResourceList.size()];
        arrPrimaryDocResourceList.toArray(primaryDocResources1);
        arrLinkDocResourceList.toArray(linkDocResources1);

        // Every link processor is cleared before the combined document arrays go back through
        // loadTaxonomySet, so each one starts empty for the reload.
        int procSize = lbProcList.size();
        for (int g = 0; g < procSize; g++) {
            LinkProcessor lbProc = (LinkProcessor) lbProcList.get(g);
            lbProc.clear();
        }

        return loadTaxonomySet(primaryDocResources1, linkDocResources1, documentCache, methodProcCache);
    }

    private DOMResource loadDocument(String systemId) throws IOException, SAXException, XBRLProcessorException {
        // Lookup order: bundled XBRL files for the current spec version, then the entity resolver,
        // then XBRLFilesNC, then a plain StreamSource on the system ID. Each step passes a null
        // namespace, so lookup is by system ID alone.
        Source xmlFile = XBRLFiles.getSchemaSource(null, systemId, m_specVersion);
        if (xmlFile == null) {
            xmlFile = entResolver.resolveInputEntity(null, systemId);
        }
        if (xmlFile == null) {
            xmlFile = XBRLFilesNC.getSchemaSource(null, systemId, m_specVersion);
        }
        if (xmlFile == null) {
            xmlFile = new StreamSource(systemId);
        }
        // The last argument is true only when no system ID was given.
        DOMResource doc = XBRLUtils.getDOMResource(parser, transformer, xmlFile, systemId == null, errHandler);

        return doc;
    }

    public synchronized XMLSchema getXBRLSchema(TaxonomySet taxSet, String targetNS, String systemId)
            throws IOException, SAXException, XBRLProcessorException {
        // A null taxonomy set is rejected before any lookup; targetNS and systemId may each be
        // null.
        if (taxSet == null) {
            throw new NullPointerException();
        }

        // A schema already registered for the namespace is returned at once, without any loading
        // or locking of the set.
        XMLSchema schema = (targetNS != null) ? taxSet.getXMLSchema(targetNS) : null;
        if (schema == null) {
            Source xmlFile = XBRLFiles.getSchemaSource(targetNS, systemId, m_specVersion);
            // Unlike loadDocument, the resolver is tried only when the finalization flag is set,
            // and there is no raw StreamSource fallback, so an unknown location returns null.
            if (xmlFile == null) {
                if (m_useResolverInFinalization) {
                    xmlFile = entResolver.resolveInputEntity(targetNS, systemId);
                }
            }
            if (xmlFile == null) {
                xmlFile = XBRLFilesNC.getSchemaSource(targetNS, systemId, m_specVersion);
            }
            if (xmlFile == null) {
                return null;
            }

            // With no system ID from the caller, the one chosen by the locating step is used for
            // processing.
            if (systemId == null) {
                systemId = xmlFile.getSystemId();
            }
            DOMResource doc = XBRLUtils.getDOMResource(parser, transformer, xmlFile, false, errHandler);
            DOMResource[] docResources = {doc};
            Document document = doc.getDocument();

            // Processing info, reference stack, document cache and method cache are new for each
            // call and are not shared with other loads.
            ProcessInformation procInfo = new ProcessInformation();
            Stack refStack = new Stack();
            DocumentCache documentCache = new DocumentCache(transformer);
            Set methodProcCache = new HashSet();

            // The set is locked and marked as loading for the whole update; the finally block
            // clears the loading mark even when processing throws.
            synchronized (taxSet) {
                try {
                    procInfo.addInformation(taxSet);
                    ((TaxonomySetImpl) taxSet).setLoading(true);

                    XBRLValidator validator = XBRLUtils.getValidator(taxSet);
                    SchemaCorpus schemaCorpus = XBRLUtils.getSchemaCorpus(taxSet);
                    // Compilation happens only when the set has a validator and its corpus does
                    // not already hold targetNS. A null targetNS always compiles when a validator
                    // exists.
                    if ((validator != null) && !(targetNS != null && XMLSchemaUtils.containsSchema(schemaCorpus, targetNS))) {
                        EntityResolverWrapper entResolver1 = new EntityResolverWrapper(
                                m_useResolverInFinalization ? entResolver : null, documentCache, m_specVersion);
                        SchemaCompiler compiler = new SchemaCompiler();
                        compiler.setCompilerErrorHandler(new DefaultCompilerErrorHandler(errHandler));
                        XMLSchemaPool schemaPool = (taxSet instanceof TaxonomySetImpl) ?
                                ((TaxonomySetImpl) taxSet).getSchemaPool() : null;
                        // The existing pool of the set is used to build a new pool when there is
                        // one; otherwise a new pool is built around the wrapper. Either way the
                        // wrapper becomes the pool's resolver.
                        XMLSchemaPool xSchemaPool = (schemaPool != null) ?
                                new XMLSchemaPool(schemaPool) : new XMLSchemaPool(entResolver1);
                        xSchemaPool.setEntityResolver(entResolver1);
                        SchemaCorpus schemaCorpus1 = this.compile(compiler, xSchemaPool, docResources, documentCache);
                        SchemaCorpus newSchemaCorpus = null;
                        // Corpora are merged by appending the new one to the existing one. If only
                        // one is present it is used alone, and if neither is, null is passed to
                        // createValidator.
                        if ((schemaCorpus != null) && (schemaCorpus1 != null)) {
                            SchemaTranscriber trans = new SchemaTranscriber(schemaCorpus);
                            trans.append(schemaCorpus1);
                            newSchemaCorpus = trans.toSchemaCorpus();
                        } else if (schemaCorpus != null) {
                            newSchemaCorpus = schemaCorpus;
                        } else if (schemaCorpus1 != null) {
                            newSchemaCorpus = schemaCorpus1;
                        }
                        validator = createValidator(validator, newSchemaCorpus);
                        XBRLUtils.setValidator(taxSet, validator);
                    }
                    // The schema object is built only after the validator has been updated, so
                    // processing runs against a corpus that already includes the new document.
                    schema = xsProc.processTaxonomy(taxSet, document, systemId, procInfo, refStack, documentCache, methodProcCache);

                    try {
                        // The schema is made primary only while referenced element declarations
                        // are embedded, then removed again, so the call does not leave it among
                        // the set's primary schemas.
                        taxSet.addPrimarySchema(schema);
                    } catch (RuntimeException ex) {
                        // A runtime failure while adding is reported as a data-model error at the
                        // schema's system ID instead of propagating as is.
                        dataModelCreationError(ex, document, schema.getSystemId());
                    }

                    xsProc.embedReferencedElementDecls(taxSet, procInfo.elemRefToElemDeclIdMap,
                            procInfo.elemRefToElemRefElemMap, procInfo.elemDeclMap);
                    taxSet.removePrimarySchema(schema);

                    ArrayList taxList = new ArrayList();
                    // Only schemas that are not read-only, from the new schema and its
                    // descendants, are passed on to be emptied.
                    XBRLDocumentList taxList1 = schema.getDescendantAndSelfSchemas();
                    int tax = 0, taxMax = taxList1.size();
                    while (true) {
                        if (tax < taxMax) {
                            XMLSchema schm = (XMLSchema) taxList1.get(tax);
                            if (!schm.isReadOnly()) {
                                taxList.add(schm);
                            }
                        } else {
                            break;
                        }
                        tax++;
                    }

                    fixStdSchemas(taxList);
                } finally {
                    ((TaxonomySetImpl) taxSet).setLoading(false);
                }
            }
        }
        return schema;
    }

    // Methods for getting standard XBRL schema.

    public XMLSchema getXBRLInstanceSchema(TaxonomySet taxSet) throws IOException, SAXException, XBRLProcessorException {
        // Each fixed-schema getter below passes a fixed namespace and location to getXBRLSchema,
        // so a schema already held for that namespace is returned unchanged.
        final String NS_URI = "http://www.xbrl.org/2003/instance";
        final String SYS_URI = "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd";
        return getXBRLSchema(taxSet, NS_URI, SYS_URI);
    }

    public XMLSchema getXBRLLinkbaseSchema(TaxonomySet taxSet)
            throws IOException, SAXException, XBRLProcessorException {
        final String NS_URI = "http://www.xbrl.org/2003/linkbase";
        final String SYS_URI = "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd";
        return getXBRLSchema(taxSet, NS_URI, SYS_URI);
    }

    public XMLSchema getXBRLXLinkSchema(TaxonomySet taxSet) throws IOException, SAXException, XBRLProcessorException {
        final String NS_URI = "http://www.xbrl.org/2003/XLink";
        final String SYS_URI = "http://www.xbrl.org/2003/xl-2003-12-31.xsd";
        return getXBRLSchema(taxSet, NS_URI, SYS_URI);
    }

    public XMLSchema getXLinkSchema(TaxonomySet taxSet) throws IOException, SAXException, XBRLProcessorException {
        final String NS_URI = "http://www.w3.org/1999/xlink";
        final String SYS_URI = "http://www.xbrl.org/2003/xlink-2003-12-31.xsd";
        return getXBRLSchema(taxSet, NS_URI, SYS_URI);
    }

    public XMLSchema getXBRLRef2004Schema(TaxonomySet taxSet) throws IOException, SAXException, XBRLProcessorException {
        final String NS_URI = "http://www.xbrl.org/2004/ref";
        final String SYS_URI = "http://www.xbrl.org/2004/ref-2004-08-10.xsd";
        return getXBRLSchema(taxSet, NS_URI, SYS_URI);
    }

    public XMLSchema getXBRLRefSchema(TaxonomySet taxSet) throws IOException, SAXException, XBRLProcessorException {
        // Delegates to the 2004 reference schema rather than the 2006 one.
        return getXBRLRef2004Schema(taxSet);
    }

    public XMLSchema getXBRLRef2006Schema(TaxonomySet taxSet) throws IOException, SAXException, XBRLProcessorException {
        final String NS_URI = "http://www.xbrl.org/2006/ref";
        final String SYS_URI = "http://www.xbrl.org/2006/ref-2006-02-27.xsd";
        return getXBRLSchema(taxSet, NS_URI, SYS_URI);
    }

    public XMLSchema getXBRLDimensionT2005Schema(TaxonomySet taxSet) throws IOException, SAXException, XBRLProcessorException {
        final String NS_URI = "http://xbrl.org/2005/xbrldt";
        final String SYS_URI = "http://www.xbrl.org/2005/xbrldt-2005.xsd";
        return getXBRLSchema(taxSet, NS_URI, SYS_URI);
    }

    public XMLSchema getXBRLDimensionI2006Schema(TaxonomySet taxSet) throws IOException, SAXException, XBRLProcessorException {
        final String NS_URI = "http://xbrl.org/2006/xbrldi";
        final String SYS_URI = "http://www.xbrl.org/2006/xbrldi-2006.xsd";
        return getXBRLSchema(taxSet, NS_URI, SYS_URI);
    }

    /**
     * Imports the specified TaxonomySet into another TaxonomySet.
     * All XMLSchema of the source TaxonomySet are imported into the destination TaxonomySet.
     * @param dstTaxSet    destination TaxonomySet, which receives the imported schemas.
     * @param srcTaxSet    source TaxonomySet, whose schemas are imported.
     */
    public synchronized void importTaxonomySet(TaxonomySet dstTaxSet, TaxonomySet srcTaxSet) throws XBRLProcessorException {
        // Both sets are required; passing the same set as source and destination is reported as
        // fatal error 13062.
        if (dstTaxSet == null || srcTaxSet == null) {
            throw new NullPointerException();
        }
        if (dstTaxSet == srcTaxSet) {
            fatalError(new XBRLProcessorException(13062, (String[]) null, (Object[]) null));
        }

        if (m_reportMessage) {
            errHandler.message(new XBRLProcessorException(4105, (String[]) null, (Object[]) null));
        }

        try {
            // Only the destination is locked; the source is read without holding its lock.
            synchronized (dstTaxSet) {
                XBRLValidator destValidator = XBRLUtils.getValidator(dstTaxSet);
                XBRLValidator sourceValidator = XBRLUtils.getValidator(srcTaxSet);

                SchemaCorpus destCorpus = null;
                if (destValidator != null) destCorpus = destValidator.getUsrSchemaCorpus();
                SchemaCorpus sourceCorpus = null;
                if (sourceValidator != null) sourceCorpus = sourceValidator.getUsrSchemaCorpus();

                // The source's user corpus is merged into the destination's validator before the
                // import. With no destination validator, no validator is created or changed.
                if (destValidator != null) {
                    SchemaCorpus newSchemaCorpus = null;
                    if ((destCorpus != null) && (sourceCorpus != null)) {
                        SchemaTranscriber trans = new SchemaTranscriber(destCorpus);
                        trans.append(sourceCorpus);
                        newSchemaCorpus = trans.toSchemaCorpus();
                    } else if (destCorpus != null) {
                        newSchemaCorpus = destCorpus;
                    } else if (sourceCorpus != null) {
                        newSchemaCorpus = sourceCorpus;
                    }
                    destValidator = createValidator(destValidator, newSchemaCorpus);
                    XBRLUtils.setValidator(dstTaxSet, destValidator);
                }

                try {
                    m_taxImporter.importTaxonomySet(dstTaxSet, srcTaxSet);
                    // A modified source marks the destination as modified; an unmodified source
                    // leaves the destination's flag as it was.
                    if (((TaxonomySetImpl) srcTaxSet).isModified()) {
                        ((TaxonomySetImpl) dstTaxSet).setModified(true);
                    }
                } catch (XBRLProcessorException ex) {
                    // On import failure, the validator is rebuilt from the destination's original
                    // corpus. When that corpus was null, the merged validator stays in place.
                    if ((destCorpus != null) && (destValidator != null)) {
                        // restore validator.
                        destValidator = createValidator(destValidator, destCorpus);
                        XBRLUtils.setValidator(dstTaxSet, destValidator);
                    }
                    throw ex;
                } finally {
                    m_taxImporter.clear();
                }
            }
        } catch (XBRLDataException ex) {
            dataModelCreationError(ex, (Node) null);
        } catch (IllegalArgumentException ex) {
            dataModelCreationError(ex, (Node) null);
        } catch (IllegalStateException ex) {
            dataModelCreationError(ex, (Node) null);
        }
    }

    /**
     * Saves the given XMLSchema to the given result.
     * @param schema
     * @param result
     */
    public void saveXMLSchema(XMLSchema schema, Result result) throws IOException, SAXException, XBRLProcessorException {
        // Public saves always request the informational message when messages are enabled.
        _saveXMLSchema(schema, result, true);
    }

    private synchronized void _saveXMLSchema(XMLSchema schema, Result result, boolean outputMsg)
            throws IOException, SAXException, XBRLProcessorException {
        if (schema == null) {
            throw new NullPointerException();
        }

        String sysID = schema.getSystemId();
        if (m_reportMessage && outputMsg) {
            String[] params = {};
            Object[] values = {sysID};
            errHandler.message(new XBRLProcessorException(4101, params, values, (String) null, sysID, -1, -1));
        }

        // Pre-processing runs before any output target is chosen, so it also runs on a save that
        // then fails for lack of a system ID.
        preProcess_saveXMLSchema(schema);

        // With no result given, the output goes to the schema's own system ID: the resolver is
        // asked first, then a StreamResult on the unescaped ID is used. An empty or null ID raises
        // fatal error 12305.
        if (result == null) {
            String targetNS = schema.getTargetNamespaceOfIncludingSchema();
            if (sysID == null || sysID.length() == 0) {
                String[] params = null;
                Object[] values = {schema};
                fatalError(new XBRLProcessorException(12305, params, values));
            }
            result = entResolver.resolveOutputEntity(targetNS, sysID);
            if (result == null) {
                result = new StreamResult(Utils.toUnescapedURIString(sysID));
            }
        }

        Document doc = xsMaker.process(schema, outputMsg);
        DOMSource source = new DOMSource(doc, sysID);

        // The result's system ID is replaced by its unescaped form for the transform and restored
        // afterwards, so the caller's Result keeps the ID it arrived with.
        String resultSysID = result.getSystemId();
        result.setSystemId(Utils.toUnescapedURIString(resultSysID));

        XBRLUtils.transform(transformer, source, result, errHandler);

        result.setSystemId(resultSysID);
    }
}
