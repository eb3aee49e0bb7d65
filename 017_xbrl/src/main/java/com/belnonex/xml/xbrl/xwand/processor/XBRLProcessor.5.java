/*
 * Builds or extends an XBRL taxonomy set from schema and linkbase sources. The Source-based
 * appendTaxonomySet parses every input into a DOMResource through a per-call DocumentCache and
 * collects their escaped absolute URIs. The DOMResource-based overload then creates the set and
 * its validator and runs schemas, linkbases, the pending instance, not-loaded documents, import
 * fixes, link processing and LRR rules in that order. If link processing finds documents that were
 * never loaded, the set is discarded and reloadTaxonomySet is called. The fields xsProc,
 * lbProcList, m_insDomRes and m_instance are shared across these steps, and clear() resets the
 * processors after every load.
 */
package com.belnonex.xml.xbrl.xwand.processor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultCompilerErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.XMLDocumentNotLoadedException;
import com.belnonex.xml.xbrl.xwand.processor.lrr.LRRValidationRule;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XBRLProcessor {

  /**
   * Each of these flags is read once when the class loads and is on only when the system property
   * equals exactly "yes". This one makes a missing base set be derived from the given schemas
   * before appending.
   */
  private static final boolean m_appendTestMode =
      "yes".equals(System.getProperty(
          "com.belnonex.xml.xbrl.xwand.processor.appendTestMode"));

  /**
   * When on, the finished taxonomy set is replaced by a clone, and any loaded instance is rebound
   * to that clone.
   */
  private static final boolean m_cloneTestModel =
      "yes".equals(System.getProperty(
          "com.belnonex.xml.xbrl.xwand.processor.cloneTestMode"));

  /**
   * When on, a schema whose namespace is already loaded under a different system id has its
   * components embedded into the existing schema instead of only raising a warning.
   */
  private static final boolean m_mergeDuplicateSchema =
      "yes".equals(System.getProperty(
          "com.belnonex.xml.xbrl.xwand.instance.mergeDuplicateSchema"));


  /**
   * The parser and transformer turn each Source into a DOMResource, and the transformer also backs
   * each new DocumentCache.
   */
  private DocumentBuilder parser;
  private Transformer transformer;

  private XBRLErrorHandler errHandler;

  /**
   * Wrapped for each load together with that load's document cache and m_specVersion.
   */
  private final DefaultEntityResolver entResolver;
  /**
   * When false, both createValidator overloads return null, so the taxonomy set is built with a
   * null validator.
   */
  private boolean validating;
  /**
   * Passed to setValidationEnabled on every validator this class creates.
   */
  private boolean m_modelValidation;

  /**
   * When true, progress messages for each schema and linkbase source are sent to
   * errHandler.message.
   */
  private boolean       m_reportMessage;

  private XBRLDataProperties m_xdProps;

  private XMLSchemaProcessor xsProc;
  private ArrayList lbProcList;

  /**
   * Instance document read by processInstance; the finally block of each load sets it back to
   * null, so one instance is consumed by at most one load.
   */
  private DOMResource m_insDomRes;
  private Instance      m_instance;
  /**
   * These rules run in list order, and only when the process-lrr property is "yes".
   */
  private List      m_lrrValidationRuleList;

  /**
   * When false, linkbases passed in directly that are not yet primary become primary linkbases
   * under type 0.
   */
  private boolean m_addIsoLbAsXsChild;

  /**
   * Passed to the entity resolver wrapper, to each XBRLValidator and to the fallback XBRL schema
   * corpus.
   */
  private String m_specVersion = "2006-12-18";

  /**
   * Lets a set with no primary schemas pass the final check as long as it has a primary linkbase.
   */
  private boolean m_appendUserLinks;

  private TaxonomySet appendTaxonomySet(TaxonomySet baseSet,
                                        Source[] schemaSources,
                                        Source[] linkbaseSources,
                                        String[] schemaSysIds,
                                        String[] linkbaseSysIds,
                                        boolean cloneFlag) throws
      IOException, SAXException, XBRLProcessorException {
    // The resource arrays line up index by index with the sources, so schemaSysIds and
    // linkbaseSysIds must be at least as long as their source arrays.
    DOMResource[] schemaResouces  = new DOMResource[schemaSources.length];
    DOMResource[] linkbaseResouces =  new DOMResource[linkbaseSources.length];

    // A new cache is made for each call, and the second overload clears it once document
    // processing ends.
    DocumentCache docCache = new DocumentCache(transformer);
    // Becomes processedUris downstream: it marks the documents that were given directly rather
    // than reached through references.
    HashSet allUris = new HashSet();

    int i;
    if (m_reportMessage) {
      errHandler.message(new XBRLProcessorException(4096, (String[]) null, (Object[]) null));
    }
    for (i = 0; i < schemaSources.length; i++) {
      Source source = schemaSources[i];
      String sysId = schemaSysIds[i];
      boolean fromCache = false;
      // On a cache hit, the cached document replaces the caller's Source for this system id.
      Source document = docCache != null ? (Source) docCache.get(null, sysId) : null;
      if (document != null) {
        fromCache = true;
      }
      if (document == null) {
        document = source;
      }
      if (m_reportMessage) {
        errHandler.message(new XBRLProcessorException(4098, new String[0], new Object[] {sysId}, (String) null, sysId, -1, -1));
      }
      // On a miss with a non-null system id, the source is stored and the cached copy is parsed,
      // so later references to the same id reuse it; a null id is never cached.
      if (!fromCache && docCache != null && sysId != null && !docCache.contains(null, sysId)) {
        docCache.put(null, sysId, document);
        document = docCache.get(null, sysId);
      }

      // The fourth argument is true exactly when no system id was supplied.
      schemaResouces[i] = XBRLUtils.getDOMResource(parser, transformer, document, sysId == null, errHandler);
      // The caller's system id overrides whatever id the parsed resource carried, and its escaped
      // absolute form is what gets recorded in allUris.
      schemaResouces[i].setSystemId(sysId);
      allUris.add(Utils.toEscapedAbsoluteURIString(schemaResouces[i].getSystemId()));
    }

    // Same steps as the schema loop, with a different message code.
    for (i = 0; i < linkbaseSources.length; i++) {
      Source source = linkbaseSources[i];
      String sysId = linkbaseSysIds[i];
      boolean fromCache = false;
      Source document = docCache != null ? (Source) docCache.get(null, sysId) : null;
      if (document != null) {
        fromCache = true;
      }
      if (document == null) {
        document = source;
      }
      if (m_reportMessage) {
        errHandler.message(new XBRLProcessorException(4099, new String[0], new Object[] {sysId}, (String) null, sysId, -1, -1));
      }
      if (!fromCache && docCache != null && sysId != null && !docCache.contains(null, sysId)) {
        docCache.put(null, sysId, document);
        document = docCache.get(null, sysId);
      }
      linkbaseResouces[i] = XBRLUtils.getDOMResource(parser, transformer, document, sysId == null, errHandler);
      linkbaseResouces[i].setSystemId(sysId);

      allUris.add(Utils.toEscapedAbsoluteURIString(linkbaseResouces[i].getSystemId()));
    }

    // The cast requires a non-null base set to be a TaxonomySetImpl; a null base set passes
    // through as null.
    return appendTaxonomySet((TaxonomySetImpl)baseSet, schemaResouces, linkbaseResouces, cloneFlag, docCache, allUris);
  }

  private TaxonomySet appendTaxonomySet(TaxonomySetImpl baseSet,
                                        DOMResource[] schemaResources,
                                        DOMResource[] linkbaseResources,
                                        boolean cloneFlag,
                                        DocumentCache docCache,
                                        Set processedUris) throws
      IOException, SAXException, XBRLProcessorException  {

    // Test hook: without a base set, one is derived from the schema resources, so the load takes
    // the append path.
    if(baseSet == null && m_appendTestMode) {
      System.err.println("***** APPEND TEST MODE *****");

      baseSet = getBaseTaxonomySet(schemaResources);
    }

    TaxonomySetImpl taxonomySet = null;
    try {
      taxonomySet = createTaxonomySet(baseSet, schemaResources, cloneFlag, docCache);
      // Loading is switched on here and switched off in the finally block, which runs on every
      // exit, including the reload returns.
      taxonomySet.setLoading(true);

      taxonomySet.setMerged("yes".equals(getProperty("http://www.belnonex.com/xml/xwand/merge-included-schema")));

      ProcessInformation processInfo = new ProcessInformation();
      // processInfo is seeded from the set only when appending; for a fresh set it starts empty.
      if(baseSet != null) {
        processInfo.addInformation(taxonomySet);
      }
      // A single stack and cache are shared by the four document steps below, and the cache is
      // cleared only after all of them have run.
      Stack stack = new java.util.Stack();

      processXMLSchemas(taxonomySet, schemaResources, processInfo, stack, docCache, processedUris);

      processLinkbases(taxonomySet, linkbaseResources, processInfo, stack, docCache, processedUris);

      processInstance(taxonomySet, processInfo, stack, docCache, processedUris);

      processNotLoadedDocuments(taxonomySet, processInfo, stack, docCache, processedUris);

      stack = null;
      docCache.clear();

      fixSchemaImports(taxonomySet, processInfo, processedUris);

      // After this merge, docToLinkbaseMap also maps schema documents to their schemas.
      processInfo.docToLinkbaseMap.putAll(processInfo.docToSchemaMap);
      // 参照されている要素宣言をrootに埋め込む
      xsProc.embedReferencedElementDecls(taxonomySet, processInfo.elemRefToElemDeclIdMap, processInfo.elemRefToElemRefElemMap, processInfo.elemDeclMap);
      // tupleのcontentをチェックする
      xsProc.checkTupleContent(taxonomySet);


      try {
        processLinks(taxonomySet, processInfo);
        // Any document recorded as not loaded forces a full reload. For example, two missing ids
        // give a two-element array, which is passed to reloadTaxonomySet.
        if (processInfo.notLoadedDocSysIdList.size() > 0) {
          String[] notLoadedIdArray = new String[processInfo.notLoadedDocSysIdList.size()];
          processInfo.notLoadedDocSysIdList.toArray(notLoadedIdArray);

          XBRLValidator validator = (XBRLValidator)taxonomySet.getValidator();

          // Processor state and references are dropped, and the validator's compiler and pool are
          // detached before reloading. The finally block still runs after the return, calling
          // clear() again and skipping setLoading because taxonomySet is null.
          clear();
          taxonomySet = null;
          processInfo = null;

          if(validator != null) {
            validator.setSchemaCompiler((SchemaCompiler)null);
            validator.setSchemaPool((XMLSchemaPool)null);
          }

          // The cache passed here has already been cleared above.
          TaxonomySet set = reloadTaxonomySet(schemaResources, linkbaseResources, notLoadedIdArray, docCache, processedUris);

          return set;
        }
      }
      catch(XMLDocumentNotLoadedException e) {
        // Here only the single system id carried by the exception is reloaded.
        String[] notLoadedIdArray = new String[1];
        notLoadedIdArray[0] = e.getSystemId();
        XBRLValidator validator = (XBRLValidator)taxonomySet.getValidator();

        clear();
        taxonomySet = null;
        processInfo = null;

        if(validator != null) {
          validator.setSchemaCompiler((SchemaCompiler)null);
          validator.setSchemaPool((XMLSchemaPool)null);
        }


        TaxonomySet set = reloadTaxonomySet(schemaResources, linkbaseResources, notLoadedIdArray, docCache, processedUris);

        return set;
      }

      // Reached only when link processing finished with no unloaded documents.
      fixLinkbaseRefs(taxonomySet, processInfo, processedUris);

      postProcess_loadTaxonomySet(taxonomySet, processInfo);

      if ("yes".equals(getProperty("http://www.belnonex.com/xml/xwand/process-lrr"))) {
        int cnt = m_lrrValidationRuleList.size();
        for (int i = 0; i < cnt; i++) {
          LRRValidationRule validationRule = (LRRValidationRule) m_lrrValidationRuleList.get(i);
          validationRule.validate(taxonomySet, errHandler);
        }
      }
    }
    catch (XBRLDataException de) {
      // Only these three exception types are routed to dataModelCreationError; any other exception
      // propagates after the finally block runs.
      dataModelCreationError(de, null);
    }
    catch (IllegalArgumentException e) {
      dataModelCreationError(e, null);
    }
    catch (IllegalStateException e) {
      dataModelCreationError(e, null);
    }
    finally {
      clear();
      m_insDomRes = null;
      if (taxonomySet != null)
        taxonomySet.setLoading(false);
    }

    // The load fails when there is no set, or when it has zero primary schemas and either user
    // links are not allowed or no primary linkbase exists. For example, zero primary schemas,
    // m_appendUserLinks true and one type-3 primary linkbase is accepted.
    if (taxonomySet == null ||
        taxonomySet.getPrimarySchemas().size() == 0 &&
        (!m_appendUserLinks || !hasPrimaryLinkbases(taxonomySet))) {
      fatalError(new XBRLProcessorException(12593, (String[]) null, (Object[]) null));
    }

    // The freshly loaded state is marked as unmodified.
    taxonomySet.setModified(false);

    if (m_cloneTestModel) {
      System.err.println("***** CLONE TEST MODE *****");

      // The clone receives the current validator and a fresh copy of the data properties.
      taxonomySet = cloneTaxonomySet(taxonomySet, (XBRLValidator) taxonomySet.getValidator(), new XBRLDataProperties(m_xdProps));

      taxonomySet.setModified(false);

      if (m_instance != null) {
        ((InstanceImpl) m_instance).
            setTaxonomySet(taxonomySet);
      }
    }

    return taxonomySet;
  }

  /**
   * The validator is built first in every case. Without cloning, the base set is changed in place,
   * and its validator is replaced only when the new validator's user schema corpus is a different
   * object.
   */
  private TaxonomySetImpl createTaxonomySet(TaxonomySetImpl baseSet, DOMResource[] schemaResources, boolean cloneFlag, DocumentCache docCache) throws
      IOException, XBRLProcessorException, SAXException {
    XBRLValidator validator = createValidator(baseSet, schemaResources, docCache);
    TaxonomySetImpl taxonomySet = null;
    if(baseSet != null) {
      if(cloneFlag) {
        taxonomySet = (TaxonomySetImpl)cloneTaxonomySet(baseSet, validator, new XBRLDataProperties(m_xdProps));
      }
      else {
        taxonomySet = baseSet;
        if(validator != null &&
           baseSet.getValidator() != null &&
           validator.getUsrSchemaCorpus() != baseSet.getValidator().getUsrSchemaCorpus()) {
          baseSet.setValidator(validator);
        }
      }
    }
    else {
      taxonomySet = new TaxonomySetWrapper(validator, new XBRLDataProperties(m_xdProps));
    }
    return taxonomySet;
  }

  /**
   * Checks linkbase type indices 0 through 5 inclusive and stops at the first non-empty one.
   */
  private boolean hasPrimaryLinkbases(TaxonomySet taxonomySet) {
    for(short i = 0; i <= 5;i++) {
      if(taxonomySet.getPrimaryLinkbases(i).size() > 0)
        return true;
    }
    return false;
  }

  /**
   * Resets the schema processor and every link processor; this runs before any reload and again in
   * the finally block of each load.
   */
  private void clear() {
    xsProc.clear();

    int cnt = lbProcList.size();
    for (int i = 0; i < cnt; i++) {
      LinkProcessor lbProc = (LinkProcessor) lbProcList.get(i);
      lbProc.clear();
    }
  }

  /**
   * Compiles the given schemas into a pool built from the base set's pool when there is one, or
   * else on the wrapped resolver. When compile returns null, the XBRL corpus for m_specVersion is
   * used instead.
   */
  private XBRLValidator createValidator(TaxonomySetImpl baseSet, DOMResource[] schemaResources, DocumentCache docCache) throws IOException,
      XBRLProcessorException, SAXException {
    if (validating) {
      EntityResolverWrapper resolver = new EntityResolverWrapper(entResolver, docCache, m_specVersion);
      SchemaCompiler schemaCompiler = new SchemaCompiler();

      schemaCompiler.setCompilerErrorHandler(new DefaultCompilerErrorHandler(errHandler));


      XMLSchemaPool basePool = baseSet!=null?baseSet.getSchemaPool():null;
      XMLSchemaPool schemaPool = basePool != null ? new XMLSchemaPool(basePool) : new XMLSchemaPool(resolver);
      schemaPool.setEntityResolver(resolver);

      SchemaCorpus schemaCorpus = null;
      schemaCorpus = compile(schemaCompiler, schemaPool, schemaResources, docCache);

      if (schemaCorpus == null) {
        schemaCorpus = XBRLValidator.getXBRLSchemaCorpus(m_specVersion);
      }
      if (baseSet != null) {
        // The base set is finalized before it is compared with the new corpus. If some base
        // schemas are missing from that corpus, the base corpus is transcribed and the new corpus
        // is appended to it.
        finalizeTaxonomySet(baseSet);
        if(!XMLSchemaUtils.containsAllSchemas(schemaCorpus, baseSet)) {
          SchemaCorpus baseCorpus = baseSet.getSchemaCorpus();
          if(baseCorpus != null) {
            SchemaTranscriber transcriber = new SchemaTranscriber(baseCorpus);
            transcriber.append(schemaCorpus);
            schemaCorpus = transcriber.toSchemaCorpus();
          }
        }
      }

      XBRLValidator baseValidator = XBRLUtils.getValidator(baseSet);
      // The new validator is chained to the base set's validator, which may be null, and keeps the
      // compiler and pool so they can be detached before a reload.
      XBRLValidator validator = createValidator(baseValidator, schemaCorpus);
      validator.setSchemaCompiler(schemaCompiler);
      validator.setSchemaPool(schemaPool);
      return validator;
    }
    return null;
  }

  private XBRLValidator createValidator(XBRLValidator parentValidator, SchemaCorpus schemaCorpus){
    if(validating) {
      XBRLValidator xbrlValidator = new XBRLValidator(parentValidator,
                                                      schemaCorpus,
                                                      m_specVersion);
      xbrlValidator.setValidationEnabled(m_modelValidation);
      return xbrlValidator;
    }
    return null;
  }

  private void processXMLSchemas(TaxonomySetImpl taxonomySet, DOMResource[] schemaResources, ProcessInformation processInfo,
                                 Stack stack, DocumentCache docCache, Set processedUris) throws IOException,
      SAXException, XBRLProcessorException {
    // With two or more schemas, every pair with a non-empty system id and a non-empty target
    // namespace is first pushed into the corpus, before any single schema is processed.
    if (schemaResources.length >= 2) {
      // 全てのスキーマをスキャンしてnamespaceをロードする
      ArrayList nsList = new ArrayList();
      ArrayList sysIdList = new ArrayList();
      for (int i = 0; i < schemaResources.length; i++) {
        DOMResource schemaResource = schemaResources[i];
        Document doc = schemaResource.getDocument();
        String sysId = schemaResource.getSystemId();
        Element root = doc.getDocumentElement();
        String targetNsURI = XMLUtils.getAttribute(root, "targetNamespace");
        if (sysId != null && sysId.length() > 0 && targetNsURI != null && targetNsURI.length() > 0) {
          nsList.add(targetNsURI);
          sysIdList.add(sysId);
        }
      }
      if (nsList.size() > 0 && nsList.size() == sysIdList.size()) {
        String[] nsArray = new String[nsList.size()];
        String[] sysIdArray = new String[sysIdList.size()];
        nsList.toArray(nsArray);
        sysIdList.toArray(sysIdArray);
        xsProc.updateSchemaCorpus(taxonomySet, nsArray, sysIdArray);
      }
    }

    for (int i = 0; i < schemaResources.length; i++) {
      DOMResource schemaResource = schemaResources[i];
      Document doc = schemaResource.getDocument();
      String sysId = schemaResource.getSystemId();
      Document mainDoc = null;
      Element root = doc.getDocumentElement();
      String targetNsURI = XMLUtils.getAttribute(root, "targetNamespace");
      XMLSchema schema;
      // A namespace that is already known reuses its schema instead of processing it again. The
      // document and system id are mapped to that schema, and link processors get the resource
      // only when the namespace is not ignorable and the schema is neither read-only nor invalid.
      if (targetNsURI != null && processInfo.nsURIToSchemaMap.containsKey(targetNsURI)) {
        schema = (XMLSchema) processInfo.nsURIToSchemaMap.get(targetNsURI);
        if (schema != null && schema.getSystemId() != null && sysId != null) {
          // If this system id was given directly but the existing schema's id was not, the
          // existing schema's URI is marked as processed too.
          if (!processedUris.contains(Utils.toEscapedAbsoluteURIString(schema.getSystemId())) &&
              processedUris.contains(Utils.toEscapedAbsoluteURIString(sysId))) {
            processedUris.add(Utils.toEscapedAbsoluteURIString(schema.getSystemId()));
          }

          processInfo.docToSchemaMap.put(doc, schema);
          if (sysId != null && sysId.length() > 0) {
            processInfo.sysIdToSchemaMap.put(Utils.toEscapedAbsoluteURIString(sysId), schema);
          }
          if (!XBRLStringManager.isXbrlIgnorableNsURI(targetNsURI) && !schema.isReadOnly() && !
              ( (XBRLDocumentInt) schema).isInvalid()) {
            int cnt = lbProcList.size();
            for (int j = 0; j < cnt; j++) {
              LinkProcessor lbProc = (LinkProcessor) lbProcList.get(j);
              lbProc.addDocument(schemaResource);
            }
          }
        }
      }
      else {
        schema = xsProc.processTaxonomy(taxonomySet, doc, sysId, processInfo, stack, docCache, processedUris);
      }
      if (schema != null) {
        // Example: a schema loaded from a.xsd and another directly given file b.xsd with the same
        // namespace. Because the URIs differ and one is processed, b.xsd is mapped to the same
        // schema and then either merged or warned about.
        if (taxonomySet.getAllSchemas().contains(schema)) {
          if ( (processedUris.contains(Utils.toEscapedAbsoluteURIString(schema.getSystemId())) ||
                processedUris.contains(Utils.toEscapedAbsoluteURIString(sysId))) &&
              !Utils.isSameURI(schema.getSystemId(), sysId)) {
            // 異なるsystemIdを持ち、既に処理済みの場合
            processInfo.sysIdToSchemaMap.put(Utils.toEscapedAbsoluteURIString(sysId), schema);
            if (m_mergeDuplicateSchema) {
              xsProc.embedSchemaComponents(schema, doc, sysId, processInfo, stack, docCache, processedUris);
            }
            else {
              // warning出力
              reportWarning_WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS(schema, sysId);
            }
          }
        } else {
          // Schemas not yet in the set go to addPrimarySchemaIfNeeded, which decides whether they
          // become primary.
          addPrimarySchemaIfNeeded(taxonomySet, schema, doc, processedUris);
        }
      }
    }
  }

  private void processLinkbases(TaxonomySetImpl taxonomySet, DOMResource[] linkbaseResources, ProcessInformation processInfo,
                                Stack stack, DocumentCache docCache, Set processedUris) throws MalformedURLException,
      UnsupportedEncodingException, IOException, SAXException,
      XBRLProcessorException {
    for (int i = 0; i < linkbaseResources.length; i++) {
      DOMResource linkbaseResource = linkbaseResources[i];
      Document doc = linkbaseResource.getDocument();
      String sysId = linkbaseResource.getSystemId();
      String fixedSysId = sysId;

      String org_sysId = Utils.toEscapedAbsoluteURIString(sysId);
      // True when this linkbase was passed in directly rather than reached through a reference.
      boolean processedLink = processedUris.contains(Utils.toEscapedAbsoluteURIString(sysId));
      Linkbase lb = null;
      // A linkbase already known by its escaped system id is reused. Its system id is updated, a
      // runtime failure is reported through dataModelCreationError, and it is offered to the link
      // processors that accept it.
      if (org_sysId != null && processInfo.sysIdToLbMap.containsKey(org_sysId)) {
        lb = (Linkbase) processInfo.sysIdToLbMap.get(org_sysId);
        try {
          lb.setSystemId(sysId);
        }
        catch (RuntimeException rte) {
          dataModelCreationError(rte, doc, sysId);
        }
        if (!lb.isReadOnly() && !( (XBRLDocumentInt) lb).isInvalid()) {
          int cnt = lbProcList.size();
          for (int j = 0; j < cnt; j++) {
            LinkProcessor lbProc = (LinkProcessor) lbProcList.get(j);
            if (lbProc.canProcess("", fixedSysId, "")) {
              lbProc.addDocument(linkbaseResource);
            }
          }
        }
      }
      else {
        // A new linkbase is recorded both by its escaped system id and by its document, and its
        // roleRef and arcroleRef declarations are embedded.
        lb = xsProc.processLinkbase(taxonomySet, doc, fixedSysId, "", sysId, processInfo, stack, docCache, processedUris);
        if (org_sysId != null) {
          processInfo.sysIdToLbMap.put(org_sysId, lb);
        }
        processInfo.docToLinkbaseMap.put(doc, lb);
        xsProc.embedRoleRefsAndArcroleRefs(lb, doc, fixedSysId, processInfo, stack, docCache, processedUris);
      }
      // Directly given linkbases become type-0 primary linkbases unless they are already primary
      // or are to be attached as schema children.
      if (!m_addIsoLbAsXsChild && processedLink && !XBRLUtils.containsAsPrimaryLinkbase(lb)) {
        taxonomySet.addPrimaryLinkbase((short) 0,lb);
      }
    }
  }

  /**
   * Runs only when an instance resource is pending. The instance is bound to the set, its role
   * references and linkbase are loaded, and the result is kept in m_instance for the clone test
   * mode to rebind.
   */
  private void processInstance(TaxonomySetImpl taxonomySet, ProcessInformation processInfo, Stack stack,
                               DocumentCache docCache, Set processedUris) throws XBRLProcessorException, IOException,
      SAXException {
    if (m_insDomRes != null) {
      Document doc = m_insDomRes.getDocument();
      String sysId = m_insDomRes.getSystemId();
      Instance instance = newInstance_int(taxonomySet, sysId, false);
      xsProc.embedRoleRefsAndArcroleRefs(instance, doc, sysId, processInfo, stack, docCache, processedUris);
      xsProc.loadLinkbase(instance, doc, sysId, processInfo, stack, docCache, processedUris);
      m_instance = instance;
    }
  }


}
