package com.belnonex.xml.xbrl.xwand.processor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultCompilerErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
import com.belnonex.xml.xbrl.xwand.processor.common.SchemaTextCache;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceMaker;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LinkbaseMaker;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaMaker;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCompilerException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaTranscriber;
import com.belnonex.xml.xsc.XMLSchemaPool;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XBRLProcessor {

    private static final boolean cloneTestMode = "yes".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.cloneTestMode"));
    private Transformer transformer;

    private XBRLErrorHandler errorHandler; // Error handler.

    private final DefaultEntityResolver entityResolver; // Entity resolver.

    private boolean messagesEnabled; // Whether messages are reported.

    private XMLSchemaMaker schemaMaker; // Schema exporter.

    private LinkbaseMaker linkbaseMaker; // Linkbase exporter.

    private InstanceMaker instanceMaker; // Instance exporter.

    private TaxonomySetImporter taxonomySetImporter; // Taxonomy set importer.

    private Instance instance;

    private boolean addIsoLbAsXsChild = false;

    private String defaultVersionDate = "2006-12-18"; // XBRL version date used for standard schemas.

    private boolean fixSchemaLocation = false; // Whether schema locations are fixed.

    private boolean fixStdSchemaIds = false; // Whether system ids of XBRL standard schemas are fixed.

    private boolean removeUnusedRoleRefs = false; // Whether unused role references are removed.

    private String additionalText; // Additional XML Schema text.

    private boolean cacheUsesWrapper;

    /**
     * Gets the XBRL Dimensions 2005 taxonomy schema (xbrldt).
     */
    public XMLSchema getXBRLDimensionT2005Schema(TaxonomySet taxonomySet)
            throws IOException, SAXException, XBRLProcessorException {

        return getXBRLSchema(taxonomySet,
                "http://xbrl.org/2005/xbrldt",
                "http://www.xbrl.org/2005/xbrldt-2005.xsd");
    }

    /**
     * Gets the XBRL Dimensions 2006 instance schema (xbrldi).
     */
    public XMLSchema getXBRLDimensionI2006Schema(TaxonomySet taxonomySet)
            throws IOException, SAXException, XBRLProcessorException {

        return getXBRLSchema(taxonomySet,
                "http://xbrl.org/2006/xbrldi",
                "http://www.xbrl.org/2006/xbrldi-2006.xsd");
    }

    /**
     * Imports one taxonomy set into another.
     */
    public synchronized void importTaxonomySet(TaxonomySet dstTaxonomySet, TaxonomySet srcTaxonomySet)
            throws XBRLProcessorException {

        if (dstTaxonomySet == null || srcTaxonomySet == null)
            throw new NullPointerException();

        if (dstTaxonomySet == srcTaxonomySet)
            fatalError(new XBRLProcessorException(13062, null, null));

        if (messagesEnabled)
            errorHandler.message(new XBRLProcessorException(4105, null, null));

        try {
            synchronized (dstTaxonomySet) {
                XBRLValidator dstTaxonomySetValidator = XBRLUtils.getValidator(dstTaxonomySet);
                XBRLValidator srcTaxonomySetValidator = XBRLUtils.getValidator(srcTaxonomySet);
                SchemaCorpus dstCorpus = dstTaxonomySetValidator != null ? dstTaxonomySetValidator.getUsrSchemaCorpus() : null;
                SchemaCorpus srcCorpus = srcTaxonomySetValidator != null ? srcTaxonomySetValidator.getUsrSchemaCorpus() : null;
                if (dstTaxonomySetValidator != null) {
                    SchemaCorpus concatCorpus = null;
                    if (dstCorpus != null && srcCorpus != null) {
                        SchemaTranscriber transcriber = new SchemaTranscriber(dstCorpus);
                        transcriber.append(srcCorpus);
                        concatCorpus = transcriber.toSchemaCorpus();
                    } else if (dstCorpus != null)
                        concatCorpus = dstCorpus;
                    else if (srcCorpus != null)
                        concatCorpus = srcCorpus;
                    dstTaxonomySetValidator = createValidatorForCorpus(dstTaxonomySetValidator, concatCorpus);
                    XBRLUtils.setValidator(dstTaxonomySet, dstTaxonomySetValidator);
                }
                try {
                    taxonomySetImporter.importTaxonomySet(dstTaxonomySet, srcTaxonomySet);

                    // Updates ((TaxonomySetImpl)dstTaxonomySet).isModified().
                    if (((TaxonomySetImpl) srcTaxonomySet).isModified())
                        ((TaxonomySetImpl) dstTaxonomySet).setModified(true);
                } catch (XBRLProcessorException e) {
                    if (dstCorpus != null && dstTaxonomySetValidator != null)
                        XBRLUtils.setValidator(
                                dstTaxonomySet, createValidatorForCorpus(dstTaxonomySetValidator, dstCorpus));
                    throw e;
                } finally {
                    taxonomySetImporter.clear();
                }
            }
        } catch (XBRLDataException e) {
            // Reports the exception as an error.
            reportError(e, null);
        } catch (IllegalArgumentException e) {
            // Reports the exception as an error.
            reportError(e, null);
        } catch (IllegalStateException e) {
            // Reports the exception as an error.
            reportError(e, null);
        }
    }

    /**
     * Saves an XML Schema.
     */
    public void saveXMLSchema(XMLSchema schema, Result result) throws IOException,
            SAXException, XBRLProcessorException {
        writeXMLSchema(schema, result, true);
    }

    private synchronized void writeXMLSchema(XMLSchema schema, Result result, boolean doMessages) throws IOException,
            SAXException, XBRLProcessorException {

        if (schema == null)
            throw new NullPointerException();

        String schemaSystemId = schema.getSystemId();

        if (messagesEnabled) {
            if (doMessages)
                errorHandler.message(new XBRLProcessorException(4101, new String[0],
                        new Object[] {schemaSystemId}, null, schemaSystemId, -1, -1));
        }

        fixSchema(schema);

        if (result == null) {
            String nsURI = schema.getTargetNamespaceOfIncludingSchema();
            if (schemaSystemId == null || schemaSystemId.length() == 0)
                fatalError(new XBRLProcessorException(12305, null, new Object[] {schema}));
            result = entityResolver.resolveOutputEntity(nsURI, schemaSystemId);
            if (result == null)
                result = new StreamResult(Utils.toUnescapedURIString(schemaSystemId));
        }

        initExternalValidators((short) 2);

        Document outputDoc = schemaMaker.process(schema, doMessages);
        DOMSource source = new DOMSource(outputDoc, schemaSystemId);

        String resultSystemId = result.getSystemId();
        result.setSystemId(Utils.toUnescapedURIString(resultSystemId));
        XBRLUtils.transform(transformer, source, result, errorHandler);
        result.setSystemId(resultSystemId);

        validateSchemaExternally(schema);
    }

    private void fixSchema(XMLSchema schema) throws XBRLProcessorException, IOException, SAXException,
            MalformedURLException, UnsupportedEncodingException {
        if (schema.isReadOnly())
            return;
        synchronized (schema) {
            // Checks if required schemas are imported explicitly.
            String nsURI = schema.getTargetNamespace();
            if (XBRLStringManager.isXbrlIgnorableNsURI(nsURI))
                return;
            String[] requiredSchemas = schema.getRequiredBaseSchemas();
            int len = requiredSchemas.length;
            for (int i = 0; i < len; ++i) {
                String requiredSchema = requiredSchemas[i];
                reportMissingBaseSchema(schema, requiredSchema);
                addBaseSchemaFixes(schema, requiredSchema);
            }
            if (fixStdSchemaIds)
                XBRLUtils.fixXbrlStdSchemaSystemId(schema, errorHandler);
            if (fixSchemaLocation)
                XBRLUtils.fixSchemaLocation(schema, errorHandler);
            if (removeUnusedRoleRefs)
                XBRLUtils.removeUnusedRoleRefs(schema, errorHandler);
        }
    }

    private void addBaseSchemaFixes(XMLSchema schema, String baseSchemaNsURI) throws XBRLProcessorException,
            IOException, SAXException {
        TaxonomySet taxonomySet = schema.getOwnerTaxonomySet();
        XMLSchema baseSchema = taxonomySet.getXMLSchema(baseSchemaNsURI);
        if (baseSchema == null
                && !taxonomySet.getAllSchemas().contains(schema))
            baseSchema = schema.getDescendantOrSelfSchema(baseSchemaNsURI);
        if (baseSchema == null && XBRLStringManager.isXbrlIgnorableNsURI(baseSchemaNsURI)) {
            String systemId = XBRLStringManager.getDefaultSystemId(baseSchemaNsURI);
            baseSchema = taxonomySet.createXMLSchema(systemId, baseSchemaNsURI);
        }
        if (baseSchema != null)
            XBRLUtils.addBaseSchemaFixRoleTypes(schema, baseSchema, errorHandler, null);
    }

    private void reportMissingBaseSchema(XMLSchema schema, String baseSchemaNsURI) throws XBRLProcessorException {
        String systemId = schema.getSystemId();
        errorHandler.error(new XBRLProcessorException(
                12310, new String[] {baseSchemaNsURI}, new Object[] {schema}, null, systemId, -1, -1));
    }

    /**
     * Saves a linkbase.
     */
    public synchronized void saveLinkbase(Linkbase linkbase, Result result)
            throws IOException, SAXException, XBRLProcessorException {

        if (linkbase == null)
            throw new NullPointerException();

        String linkbaseSystemId = linkbase.getSystemId();

        if (messagesEnabled)
            errorHandler.message(new XBRLProcessorException(4102, new String[0],
                    new Object[] {linkbaseSystemId}, null, linkbaseSystemId, -1, -1));

        fixLinkbase(linkbase);

        if (result == null) {
            if (linkbaseSystemId == null || linkbaseSystemId.length() == 0)
                fatalError(new XBRLProcessorException(12306, null, new Object[] {linkbase}));
            result = entityResolver.resolveOutputEntity(null, linkbaseSystemId);
            if (result == null)
                result = new StreamResult(Utils.toUnescapedURIString(linkbaseSystemId));
        }

        initExternalValidators((short) 3);

        Document outputDoc = linkbaseMaker.process(linkbase);

        // Checks preferred labels if the linkbase uses any.
        Set linkbasesToCheck = new HashSet();
        linkbasesToCheck.add(linkbase);
        if (hasPreferredLabel(linkbase))
            LinkbaseUtils.checkPreferredLabel(linkbase.getOwnerTaxonomySet(), linkbasesToCheck, errorHandler);

        DOMSource source = new DOMSource(outputDoc, linkbaseSystemId);

        String resultSystemId = result.getSystemId();
        result.setSystemId(Utils.toUnescapedURIString(resultSystemId));
        XBRLUtils.transform(transformer, source, result, errorHandler);
        result.setSystemId(resultSystemId);

        validateLinkbaseExternally(linkbase);
    }

    private void fixLinkbase(Linkbase linkbase) throws MalformedURLException, UnsupportedEncodingException,
            XBRLProcessorException {
        if (linkbase.isReadOnly())
            return;
        synchronized (linkbase) {
            if (fixStdSchemaIds)
                XBRLUtils.fixXbrlStdSchemaSystemId(linkbase, errorHandler);
            if (fixSchemaLocation)
                XBRLUtils.fixSchemaLocation(linkbase, errorHandler);
            if (removeUnusedRoleRefs)
                XBRLUtils.removeUnusedRoleRefs(linkbase, errorHandler);
        }
    }

    private boolean hasPreferredLabel(Linkbase linkbase) {
        XLinkDeclList declList = linkbase.getXLinkDecls();
        int declListLen = declList.size();
        for (int i = 0; i < declListLen; ++i) {
            XLinkDecl decl = declList.get(i);
            if (((XLinkDeclInt)decl).getLinkType() == 1) { // presentationLink.
                LinkInformationList llist = decl.getLinkInformationList();
                int llistLen = llist.size();
                for (int j = 0; j < llistLen; ++j) {
                    PresentationArc arc = (PresentationArc) llist.get(j).getArc();
                    if (arc.getPreferredLabel() != null)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Saves a schema and the linkbases it refers to.
     */
    public void saveTaxonomy(XMLSchema schema) throws IOException, SAXException, XBRLProcessorException {

        saveXMLSchema(schema, null);
        saveLinkbasesOf(schema);
    }

    private void saveLinkbasesOf(XBRLDocument doc) throws IOException, SAXException, XBRLProcessorException {

        if (doc.getDocumentType() == 3)
            saveLinkbase((Linkbase) doc, null);
        else
            for (short type = 0; type <= 5; ++type) {
                XBRLDocumentList lbs = doc.getLinkbases(type);
                int len = lbs.size();
                for (int i = 0; i < len; ++i)
                    saveLinkbasesOf((XBRLDocument) (Linkbase) lbs.get(i));
            }
    }

    /**
     * Serializes a taxonomy set.
     */
    public void serializeTaxonomySet(TaxonomySet tset, OutputStream ostream)
            throws IOException, XBRLProcessorException {
        if (tset == null || ostream == null)
            throw new NullPointerException();

        if (messagesEnabled)
            errorHandler.message(new XBRLProcessorException(4103, null, null));

        ObjectOutputStream oostream = new ObjectOutputStream(new DeflaterOutputStream(
                 ostream, new Deflater(Deflater.BEST_SPEED)));
        try {
            oostream.writeObject(tset);
        } finally {
            oostream.close();
        }
    }

    /**
     * Deserializes a taxonomy set.
     */
    public TaxonomySet deserializeTaxonomySet(InputStream istream)
            throws IOException, ClassNotFoundException, XBRLProcessorException {

        if (istream == null)
            throw new NullPointerException();

        if (messagesEnabled)
            errorHandler.message(new XBRLProcessorException(4104, null, null));

        TaxonomySet tset = null;
        ObjectInputStream iistream = new ObjectInputStream(new InflaterInputStream(istream));
        try {
            tset = (TaxonomySet) iistream.readObject();
        } catch (ClassCastException e) {
            fatalError(new XBRLProcessorException(12594, null, null));
        } finally {
            iistream.close();
        }

        return tset;
    }

    private SchemaCorpus compileResources(SchemaCompiler schemaCompiler, XMLSchemaPool schemaPool,
            DOMResource[] resources, DocumentCache docCache) throws IOException, XBRLProcessorException {
        List schemaSourceList = new ArrayList();
        for (int i = 0; i < resources.length; ++i) {
            Document doc = resources[i].getDocument();
            if (XBRLUtils.isXMLSchemaRootElement(doc.getDocumentElement())) {
                String systemId = resources[i].getSystemId();
                Source schemaSource = docCache != null ? docCache.get(null, systemId) : null;
                if (schemaSource == null)
                    schemaSource = new DOMSource(doc, systemId);
                schemaSourceList.add(schemaSource);
            }
        }
        Source[] schemaSources = new Source[schemaSourceList.size()];
        schemaSourceList.toArray(schemaSources);

        return compileSources(schemaCompiler, schemaPool, schemaSources);
    }

    private SchemaCorpus compileSources(SchemaCompiler schemaCompiler, XMLSchemaPool schemaPool,
            Source[] schemaSources) throws IOException, XBRLProcessorException {
        List is = new ArrayList();
        for (int i = 0; i < schemaSources.length; ++i) {
            Source schemaSource = schemaSources[i];
            String schemaSystemId = schemaSource.getSystemId();
            if (schemaSystemId != null) {
                InputSource schemaInputSource = XMLUtils.sourceToInputSource(schemaSource);
                schemaInputSource.setSystemId(Utils.toAbsoluteURLString(schemaInputSource.getSystemId()));
                is.add(schemaInputSource);
            }
        }
        InputSource[] schemaInputSources = new InputSource[is.size()];
        is.toArray(schemaInputSources);

        return compileInputSources(schemaCompiler, schemaPool, schemaInputSources);
    }

    private SchemaCorpus compileInputSources(SchemaCompiler schemaCompiler, XMLSchemaPool schemaPool,
            InputSource[] schemaInputSources) throws IOException, XBRLProcessorException {
        SchemaCorpus corpus = null;
        try {
            corpus = schemaInputSources.length > 0 ? schemaCompiler.compile(
                    schemaInputSources, schemaPool
                    ) : XBRLValidator.getXBRLSchemaCorpus(defaultVersionDate);
            SchemaCorpus updatedCorpus = XMLSchemaUtils.updateSchemaCorpus(additionalText,
                    null,
                    schemaCompiler,
                    schemaPool,
                    corpus, defaultVersionDate);
            if (updatedCorpus != null) {
                corpus = updatedCorpus;
            }
        } catch (SchemaCompilerException e) {
            org.xml.sax.Locator locator = e.getLocator();
            String publicId = null;
            String systemId = null;
            int lineNumber = -1;
            int columnNumber = -1;
            if (locator != null) {
                publicId = locator.getPublicId();
                systemId   = locator.getSystemId();
                lineNumber = locator.getLineNumber();
                columnNumber = locator.getColumnNumber();
            }
            errorHandler.error(new XBRLProcessorException(12595, new String[] {e.getMessage()},
                  new Object[] {e}, publicId, systemId, lineNumber, columnNumber));
        }
        return corpus;
    }

    /**
     * Finalizes a taxonomy set.
     */
    public TaxonomySet finalizeTaxonomySet(TaxonomySet taxonomySet) throws IOException,
            SAXException, XBRLProcessorException {
        return finalizeTaxonomySet(taxonomySet, false);
    }

    /**
     * Finalizes a taxonomy set. Compiles its primary schemas and sets a
     * validator for the resulting schema corpus.
     * @param taxonomySet target taxonomy set.
     * @param ignoreFileURIsInImports if {@code true}, the primary schemas are
     *                  resolved directly; if {@code false}, they are read
     *                  through a schema text cache.
     */
    public synchronized TaxonomySet finalizeTaxonomySet(
            TaxonomySet taxonomySet, boolean ignoreFileURIsInImports) throws IOException, SAXException,
            XBRLProcessorException {

        if (((TaxonomySetImpl) taxonomySet).getValidator() == null
            || ((TaxonomySetImpl) taxonomySet).isFinalized())
            return taxonomySet;

        synchronized (taxonomySet) {
            // Gives temporary system ids to schemas that have none; they are
            // reset afterwards.
            HashSet schemaSet = new HashSet();
            XBRLDocumentList xmlSchemaList = taxonomySet.getAllSchemas();
            int xmlSchemaListLen = xmlSchemaList.size();
            for (int i = 0; i < xmlSchemaListLen; ++i) {
                XMLSchema xmlSchema = (XMLSchema) xmlSchemaList.get(i);
                if (xmlSchema.getSystemId() == null
                        || xmlSchema.getSystemId().length() == 0) {
                    xmlSchema.setSystemId("http://www.xbrl-tool.example/2004/xbrl/tmp" + i + "xsd");
                    schemaSet.add(xmlSchema);
                }
            }

            try {
                SchemaCompiler schemaCompiler = null;
                EntityResolverWrapper entityManager = new EntityResolverWrapper(
                        entityResolver, null, defaultVersionDate
                        );
                XMLSchemaPool schemaPool = new XMLSchemaPool(entityManager);
                SchemaTextCache schemaTextCache = null;

                InputSource[] primarySchemaInputSources = null;
                if (ignoreFileURIsInImports) {
                    XBRLDocumentList primarySchemaList = taxonomySet.getPrimarySchemas();
                    int primarySchemaListLen = primarySchemaList.size();
                    primarySchemaInputSources = new InputSource[primarySchemaListLen];
                    if (primarySchemaListLen > 0) {
                        for (int i = 0; i < primarySchemaListLen; ++i) {
                            XMLSchema primarySchema = (XMLSchema) primarySchemaList.get(i);

                            String primarySchemaSystemId = primarySchema.getSystemId();
                            if (primarySchemaSystemId == null)
                                fatalError(new XBRLProcessorException(12305, null, new Object[] {primarySchema}));
                            String targetNamespaceOfIncludingSchema = primarySchema.getTargetNamespaceOfIncludingSchema();
                            InputSource primarySchemaInputSource = XBRLFiles.getSchemaInputSource(
                                    targetNamespaceOfIncludingSchema, primarySchemaSystemId, defaultVersionDate);
                            if (primarySchemaInputSource == null)
                                primarySchemaInputSource = entityManager.resolveEntity(
                                        null, primarySchemaSystemId, targetNamespaceOfIncludingSchema);
                            if (primarySchemaInputSource == null)
                                primarySchemaInputSource = XBRLFilesNC.getSchemaInputSource(
                                        targetNamespaceOfIncludingSchema, primarySchemaSystemId, defaultVersionDate);
                            if (primarySchemaInputSource == null)
                                primarySchemaInputSource = XMLUtils.createInputSource(primarySchemaSystemId);

                            primarySchemaInputSources[i] = primarySchemaInputSource;
                            primarySchemaInputSources[i].setSystemId(Utils.toAbsoluteURLString(
                                    primarySchemaInputSources[i].getSystemId()));
                        }
                        schemaCompiler = new SchemaCompiler();
                        schemaPool.setEntityResolver(entityManager);
                    }
                } else {
                    schemaTextCache = new SchemaTextCache(
                            cacheUsesWrapper ? entityManager : null, defaultVersionDate);
                    primarySchemaInputSources = resolveSchemaSources(
                            taxonomySet.getPrimarySchemas(), schemaTextCache, new Stack());

                    schemaCompiler = new SchemaCompiler();
                    schemaPool.setEntityResolver(schemaTextCache);
                }
                if (schemaCompiler != null) {
                    schemaCompiler.setCompilerErrorHandler(
                            new DefaultCompilerErrorHandler(errorHandler));

                    SchemaCorpus corpus = primarySchemaInputSources.length > 0 ? compileInputSources(
                         schemaCompiler,
                         schemaPool,
                         primarySchemaInputSources
                         ) : XBRLValidator.getXBRLSchemaCorpus(defaultVersionDate);

                    if (corpus != null) {
                        String srcText = createEntitySources(XMLSchemaUtils.getRequiredNonDtsSchemas(
                            corpus, (TaxonomySetImpl) taxonomySet
                        ));
                        if (!cacheUsesWrapper && schemaTextCache != null)
                            srcText = filterCachedEntities(srcText, schemaTextCache);
                        SchemaCorpus updatedCorpus = XMLSchemaUtils.updateSchemaCorpus(
                                srcText, null, schemaCompiler, schemaPool, corpus, defaultVersionDate
                                );
                        if (updatedCorpus != null) {
                            corpus = updatedCorpus;
                        }

                        XBRLValidator xbrlValidator = createValidatorForCorpus(
                            XBRLUtils.getValidator(taxonomySet), corpus
                        );
                        XBRLUtils.setValidator(taxonomySet, xbrlValidator);
                    }
                }
            } finally {
                Iterator schemas = schemaSet.iterator();
                while (schemas.hasNext()) {
                    XMLSchema schema = (XMLSchema) schemas.next();
                    schema.setSystemId(null);
                }
                // Resets systemIds.
            }

            ((TaxonomySetImpl) taxonomySet).setModified(false);
        }
        return taxonomySet;
    }
}
