package com.belnonex.xml.xbrl.xwand.processor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.SchemaTextCache;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.ext.InstanceLoader;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceMaker;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCorpus;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XWAND XBRL DataProcessor クラス。
 *
 */
public class XBRLProcessor {
    /**
     * True only when the system property is exactly "yes".
     */
    private static final boolean cloneTestMode = "yes".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.cloneTestMode"));

    private DocumentBuilder documentBuilder;

    private Transformer transformer;

    private XBRLErrorHandler errorHandler;

    private final DefaultEntityResolver entityResolver;

    private TaxonomySetResolver taxonomySetResolver;

    private boolean validating;

    /** xsi:schemaLocation の相対 URI を xml:base を考慮して解決するか否か。 */
    private boolean resolveRelativeUris;

    private boolean messagesEnabled;

    private XBRLDataProperties dataProperties;

    private InstanceProcessor instanceProcessor;

    private InstanceMaker instanceMaker;

    /**
     * Set only while loadInstance(Source) runs and cleared in its finally block.
     */
    private DOMResource domResource;

    /**
     * When non-null, loadInstanceFromResource fills this instance instead of creating one.
     */
    private Instance instance;

    private boolean processingTaxonomySetInstance;

    /** 標準のスキーマバージョン日付。 */
    private String defaultVersionDate = "2006-12-18";

    private boolean fixSchemaLocation;

    private boolean fixStdSchemaIds;

    private boolean removeUnusedRoleRefs;

    private String additionalText;

    private ExternalXBRLProcessor externalProcessor;

    /**
     * スキーマをキャッシュに登録し、その入力ソースを取得する。
     */
    private InputSource[] resolveSchemaSources(XBRLDocumentList schemas, SchemaTextCache cache, Stack stack) throws IOException, SAXException, XBRLProcessorException {
        // The stack holds the lists currently being walked, so an include or base chain that loops
        // back returns an empty result instead of recursing forever.
        if (stack.contains(schemas)) {
            return new InputSource[0];
        }
        stack.push(schemas);
        try {
            List results = new ArrayList();
            for (int i = 0, l = schemas.size(); i < l; i++) {
                XMLSchema xmlSchema = (XMLSchema)schemas.get(i);
                if (xmlSchema == null) continue;

                String sid = xmlSchema.getSystemId();
                if (sid == null || sid.length() <= 0) {
                    String[] args = null;
                    Object[] misc = {xmlSchema};
                    // If the fatal-error handler returns instead of throwing, the schema is
                    // skipped and the rest of the list is still processed.
                    fatalError(new XBRLProcessorException(12305, args, misc));
                    continue;
                }

                // 無視可能な名前空間を持つスキーマはスキップする。
                String targetNamespace = xmlSchema.getTargetNamespaceOfIncludingSchema();
                if (XBRLStringManager.isXbrlIgnorableNsURI(targetNamespace)) {
                    continue;
                }

                // A schema that is already cached is neither rewritten nor walked again. Its
                // included and base schemas are assumed to have been cached with it.
                if (!cache.containsEntity(null, sid, targetNamespace)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The result keeps the schema's system id while the bytes go into memory, so
                    // the cached copy is stored under the same id that later lookups use.
                    StreamResult streamResult = new StreamResult(sid);
                    streamResult.setOutputStream(out);
                    writeXMLSchema(xmlSchema, streamResult, false);

                    cache.putEntity(sid, out.toByteArray());

                    XBRLDocumentList importedSchemas = xmlSchema.getIncludedSchemas();
                    if (importedSchemas != null) {
                        // The recursive results are discarded. These calls only put included and
                        // base schemas into the cache, so later lookups by system id find them.
                        resolveSchemaSources(importedSchemas, cache, stack);
                    }
                    XBRLDocumentList baseSchemas = xmlSchema.getBaseSchemas();
                    if (baseSchemas != null) {
                        resolveSchemaSources(baseSchemas, cache, stack);
                    }
                }
                InputSource cached = cache.resolveEntity(null, sid, targetNamespace);
                results.add(cached);
            }

            InputSource[] resultArray = new InputSource[results.size()];
            for (int i = 0; i < resultArray.length; i++) {
                resultArray[i] = (InputSource)results.get(i);
            }
            return resultArray;
        } finally {
            // Popping in finally keeps the stack balanced even when writing a schema throws, so a
            // later walk of the same list is not wrongly treated as a cycle.
            stack.pop();
        }
    }

    /**
     * 追加テキストを付加する。
     *
     * @param text 既存のテキスト。（nullあり）
     * @return 既存のテキストに追加テキストを付加したテキスト。
     */
    private String appendAdditionalText(String text) {
        // Example: "a" with additional text "b" gives "a b". Null or empty text gives "b" alone.
        // Null or empty additional text returns the input unchanged.
        if (additionalText != null && additionalText.length() > 0) {
            if (text != null && text.length() > 0) {
                text = text + " " + additionalText;
            } else {
                text = additionalText;
            }
        }
        return text;
    }

    /**
     * キャッシュに登録されている名前空間, schema location の組だけを残す。
     *
     * @param schemaLocations schema location 文字列。
     * @param cache
     * @return フィルタ後の schema location 文字列。
     */
    private String filterCachedEntities(String schemaLocations, SchemaTextCache cache) {
        // Null or empty input, or a null cache, is returned unchanged.
        if (schemaLocations != null && schemaLocations.length() > 0 && cache != null) {
            String[] locations = Utils.split(schemaLocations);
            List results = new ArrayList();
            // Tokens are read as namespace/location pairs, and an odd trailing token is dropped.
            // Example: "ns1 a.xsd ns2 b.xsd" keeps "ns2 b.xsd" when only b.xsd is cached.
            for (int i = 0; i < locations.length / 2; i++) {
                String namespace = locations[i * 2 + 0];
                String systemId = locations[i * 2 + 1];
                if (!cache.containsEntity(null, systemId, namespace)) continue;
                results.add(namespace);
                results.add(systemId);
            }
            String[] filtered = new String[results.size()];
            results.toArray(filtered);
            schemaLocations = Utils.join(filtered, " ");
        }
        return schemaLocations;
    }

    public Instance newInstance(TaxonomySet taxonomySet) throws XBRLProcessorException {
        return newInstance(taxonomySet, null);
    }

    public Instance newInstance(TaxonomySet taxonomySet, String baseUri) throws XBRLProcessorException {
        String[] args = null;

        try {
            finalizeTaxonomySet(taxonomySet);
        } catch (IOException e) {
            args = new String[] { e.getMessage() };
            // Finalisation failures are reported to the error handler, and the instance is still
            // created on the given set.
            errorHandler.error(new XBRLProcessorException(0, args, null));
        } catch (SAXException e) {
            args = new String[] { e.getMessage() };
            errorHandler.error(new XBRLProcessorException(0, args, null));
        }

        return createInstance(taxonomySet, baseUri, true);
    }

    private Instance createInstance(TaxonomySet taxonomySet, String baseUri, boolean autoInit) throws XBRLProcessorException {

        Instance instance = new InstanceImpl(taxonomySet, validating, new XBRLDataProperties(dataProperties), autoInit);

        try {
            instance.setSystemId(baseUri);

        } catch (XBRLDataException e) {
            // A system id that cannot be set is reported, and the instance is returned with
            // whatever system id it already has.
            reportErrorAt(e, null, baseUri);

        } catch (IllegalArgumentException e) {
            reportErrorAt(e, null, baseUri);

        } catch (IllegalStateException e) {
            reportErrorAt(e, null, baseUri);
        }

        return instance;
    }

    /**
     * 指定のタクソノミセットを適用してインスタンスを読み込む。
     *
     * @param source インスタンスファイルデータ。
     * @return インスタンス。
     * @throws IOException
     */
    public synchronized Instance loadInstance(TaxonomySet taxonomySet, Source source) throws IOException, SAXException, XBRLProcessorException {
        // An InstanceLoader replaces DOM parsing entirely. Only validator initialisation, LRR and
        // external validation still run, in that order.
        if (externalProcessor instanceof InstanceLoader) {
            initExternalValidators((short) 1);
            Instance instance = ((InstanceLoader)externalProcessor).loadInstance(taxonomySet, source);
            runLrrOnInstance(instance);
            validateInstanceExternally(instance);
            return instance;
        }

        String publicId = source.getSystemId();

        if (messagesEnabled) {
            String[] args = {};
            Object[] misc = {publicId};
            errorHandler.message(new XBRLProcessorException(4097, args, misc, null, publicId, -1, -1));
        }

        // インスタンスのドキュメントデータを作成する。
        DOMResource rs = XBRLUtils.getDOMResource(documentBuilder, transformer, source, publicId == null, errorHandler);
        rs.setSystemId(publicId);

        Document document = rs.getDocument();
        Element element = document.getDocumentElement();

        // Returns null rather than throwing when the root element is rejected.
        if (!checkInstanceRoot(document, publicId, element)) return null;

        finalizeTaxonomySet(taxonomySet);

        return loadInstanceFromResource(taxonomySet, rs);
    }

    /**
     * 指定のインスタンスドキュメントデータを読み込む。
     */
    private synchronized Instance loadInstanceFromResource(TaxonomySet taxonomySet, DOMResource rs) throws IOException, SAXException, XBRLProcessorException {
        Document document = rs.getDocument();
        String baseUri = rs.getSystemId();

        // A preset this.instance is filled in rather than replaced. Otherwise a new instance is
        // created with autoInit false, unlike newInstance, which passes true.
        Instance instance = this.instance != null ? this.instance : createInstance(taxonomySet, baseUri, false);
        ((InstanceImpl)instance).setLoading(true);
        try {
            initExternalValidators((short) 1);

            // インスタンスの処理を行う。
            instance = instanceProcessor.processInstance(instance, taxonomySet, document, baseUri);

            // Fixes run before LRR and external validation, so both see the corrected schema ids,
            // locations and roleRefs.
            applyLoadFixes(instance);

            runLrrOnInstance(instance);

            validateInstanceExternally(instance);

        } catch (XBRLDataException e) {
            // Errors are reported rather than rethrown. The document is still attached and the
            // instance returned, even if it is only partly processed.
            reportErrorAt(e, document, instance.getSystemId());

        } catch (IllegalArgumentException e) {
            reportErrorAt(e, document, instance.getSystemId());

        } catch (IllegalStateException e) {
            reportErrorAt(e, document, instance.getSystemId());

        } finally {
            ((InstanceImpl)instance).setLoading(false);
        }

        // インスタンスドキュメントを設定する。
        ((InstanceImpl)instance).setDocument(document);

        return instance;
    }

    private void applyLoadFixes(Instance instance) throws XBRLProcessorException, IOException, SAXException {
        // Read-only instances are returned unchanged, even when the fix flags are set.
        if (instance.isReadOnly()) return;

        // スキーマSystemID を修正。
        if (fixStdSchemaIds) {
            XBRLUtils.fixXbrlStdSchemaSystemId(instance, errorHandler);
        }
        // スキーマの location を修正。
        if (fixSchemaLocation) {
            XBRLUtils.fixSchemaLocation(instance, errorHandler);
        }
        // 不要な roleRef を削除。
        if (removeUnusedRoleRefs) {
            XBRLUtils.removeUnusedRoleRefs(instance, errorHandler);
        }
    }

    /**
     * インスタンスを読み込む。
     */
    public synchronized Instance loadInstance(Source source) throws IOException, SAXException, XBRLProcessorException {
        if (externalProcessor instanceof InstanceLoader) {
            initExternalValidators((short) 1);
            Instance instance = ((InstanceLoader)externalProcessor).loadInstance(source);
            runLrrOnInstance(instance);
            validateInstanceExternally(instance);
            return instance;
        }

        String publicId = source.getSystemId();

        if (messagesEnabled) {
            String[] args = {};
            Object[] misc = {publicId};
            errorHandler.message(new XBRLProcessorException(4097, args, misc, null, publicId, -1, -1));
        }

        // インスタンスのドキュメントデータを作成する。
        DOMResource rs = XBRLUtils.getDOMResource(this.documentBuilder, transformer, source, publicId == null, errorHandler);
        rs.setSystemId(publicId);

        Document document = rs.getDocument();
        Element element = document.getDocumentElement();

        if (!checkInstanceRoot(document, publicId, element)) return null;

        // スキーマ参照を取得。
        ArrayList uris = new ArrayList();
        // スキーマ参照と名前空間の対応マップ。
        HashMap namespaceByUri = new HashMap();

        collectSchemaLocations(element, publicId, uris, namespaceByUri);

        // If the fatal-error handler returns, loading goes on with no schema URIs and relies only
        // on what the resolver supplies.
        if (uris.size() == 0) {
            String[] args = {};
            Object[] misc = {document};

            fatalError(new XBRLProcessorException(12600, args, misc, null, publicId, -1, -1));
        }

        String[] schemaUris = new String[uris.size()];
        uris.toArray(schemaUris);

        // リンクベースの場所を取得する。
        String[] lbUris = getLinkbaseRefUris(element, publicId);

        // スキーマ参照に対応する名前空間。
        String[] namespaces = translateUris(schemaUris, namespaceByUri);

        this.domResource = rs;

        InstanceImpl instanceImpl = null;
        TaxonomySet taxonomySet = null;

        Object lock = null;

        try {
            TaxonomySet resolved = null;
            boolean newInstance = true;

            // タクソノミセットの取得をリゾルバに任せる。
            if (taxonomySetResolver instanceof TaxonomySetResolverEx2) {
                TaxonomySet[] alts = ((TaxonomySetResolverEx2)taxonomySetResolver).resolve((short) 1, null, Utils.toAbsoluteURIString(publicId), namespaces, schemaUris, lbUris);

                // 戻り値の配列に non-null なアイテムがひとつでもあれば、それらを一つのタクソノミセットにまとめる。
                if (!Utils.containsNonNullItem(alts)) alts = null;
                // An array whose items are all null counts as unresolved. Otherwise the non-null
                // sets are appended in array order into one new set, with shared
                // ProcessInformation, and false is passed as the last argument of
                // loadTaxonomySources.
                if (alts != null) {
                    resolved = newTaxonomySet();
                    newInstance = false;

                    ProcessInformation info = new ProcessInformation();
                    for (int i = 0; i < alts.length; i++) {
                        TaxonomySet alt = alts[i];
                        if (alt == null) continue;

                        ((TaxonomySetWrapper)resolved).appendTaxonomySet(alt, info);
                        info.addInformation(resolved);
                    }
                }

            } else if (taxonomySetResolver instanceof TaxonomySetResolverEx) {
                resolved = ((TaxonomySetResolverEx)taxonomySetResolver).resolve(namespaces, schemaUris, lbUris);

            } else {
                // A plain resolver's result is used as is. No filtering or extra loading happens
                // unless it returns null.
                taxonomySet = taxonomySetResolver.resolve(schemaUris, lbUris);
            }

            // 解決済みのタクソノミセットに含まれるスキーマとリンクベースを除外して、残りを読み込む。
            if (resolved != null) {
                // Drops schemas and linkbases the resolved set already holds. Namespaces are then
                // recomputed so that namespaces[i] still matches schemaUris[i] in
                // createSchemaSources.
                schemaUris = filterUnresolvedSchemas(resolved, namespaces, schemaUris);
                namespaces = translateUris(schemaUris, namespaceByUri);
                lbUris = filterUnresolvedLinkbases(resolved, lbUris);

                taxonomySet = loadTaxonomySources(resolved, createSchemaSources(namespaces, schemaUris), createEntitySources(lbUris), schemaUris, lbUris, newInstance);
            }
            if (taxonomySet == null) {
                taxonomySet = loadTaxonomySources(null, createSchemaSources(namespaces, schemaUris), createEntitySources(lbUris), schemaUris, lbUris, true);
                // Taken only for a freshly loaded taxonomy set. Sets supplied by a resolver keep
                // their lock as it is.
                lock = XBRLUtils.getValidatorLock(taxonomySet);
            }

            // 名前空間の整合性。
            XBRLDocumentList schemas = taxonomySet.getPrimarySchemas();
            for (int i = 0, listSize = schemas.size(); i < listSize; i++) {
                XMLSchema xsd = (XMLSchema)schemas.get(i);
                // Each primary schema gets a fresh stack, so a schema reached from two primaries
                // is checked once per primary.
                checkSchemaNamespaces(document, publicId, xsd, namespaceByUri, new Stack());
            }

            finalizeTaxonomySet(taxonomySet);

            // The lock is cleared before the instance is loaded and restored in the finally block
            // below. Both steps apply only to a taxonomy set loaded from scratch here.
            if (lock != null) {
                ((TaxonomySetImpl)taxonomySet).setValidatorLock(null);
            }

            instanceImpl = (InstanceImpl)loadInstanceFromResource(taxonomySet, rs);

        } finally {
            // domResource and instance are cleared even on failure, so the next load does not
            // reuse a document or an instance left over from this call.
            this.domResource = null;
            this.instance = null;

            XBRLValidator instanceValidator = XBRLUtils.getValidator(instanceImpl);
            if (instanceValidator != null) {
                // Detaches the schema compiler and pool from the instance's validator once loading
                // ends, whether or not it succeeded.
                instanceValidator.setSchemaCompiler(null);
                instanceValidator.setSchemaPool(null);
            }

            // Puts back the validator lock taken at line 437, but only if nothing has set a new
            // one. This runs even when loading failed after the lock was cleared.
            if (lock != null && taxonomySet != null && XBRLUtils.getValidatorLock(taxonomySet) == null) {
                XBRLUtils.setValidatorLock(taxonomySet, lock);
            }
        }

        return instanceImpl;
    }

    private void collectSchemaLocations(Element element, String publicId, ArrayList uris, Map namespaceByUri) throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {

        // A validator with no existing validator and no corpus is used only to check the
        // xsi:schemaLocation value.
        XBRLValidator validator = createValidatorForCorpus((XBRLValidator) null, (SchemaCorpus) null);

        // schemaRef 要素から取得。
        collectSchemaRefs(element, publicId, uris, namespaceByUri, validator);

        // xsi:schemaLocation is read only when the document has no schemaRef. An invalid-document
        // error (12599) is reported first, so this fallback is never silent.
        if (uris.size() == 0) {
            reportInvalidDocument(element.getOwnerDocument(), publicId);

            // xsi:schemaLocation 属性から取得。
            collectSchemaLocationAttrs(element, publicId, uris, namespaceByUri, validator);
        }
    }

    /**
     * タクソノミセットに含まれないスキーマの URI だけを残す。
     */
    private String[] filterUnresolvedSchemas(TaxonomySet resolved, String[] namespaces, String[] uris) {
        List results = new ArrayList();

        for (int i = 0, listSize = uris.length; i < listSize; i++) {
            String publicId = uris[i];
            if (publicId == null) {
                // null はそのまま残す。
            } else if (XBRLUtils.getXMLSchemaBySystemId(resolved, publicId) != null) {
                continue;
            }
            results.add(publicId);
        }

        String[] filtered = new String[results.size()];
        results.toArray(filtered);
        return filtered;
    }

    /**
     * タクソノミセットに含まれないリンクベースの URI だけを残す。
     */
    private String[] filterUnresolvedLinkbases(TaxonomySet taxonomySet, String[] lbUris) {
        List results = new ArrayList();

        for (int i = 0, listSize = lbUris.length; i < listSize; i++) {
            String publicId = lbUris[i];
            if (publicId == null) {
                // null はそのまま残す。
            } else if (((TaxonomySetImpl)taxonomySet).getLinkbaseBySystemId(publicId) != null) {
                continue;
            }
            results.add(publicId);
        }

        String[] filtered = new String[results.size()];
        results.toArray(filtered);
        return filtered;
    }

    /**
     * invalidDocument エラーを報告する。
     */
    private void reportInvalidDocument(Document document, String baseUri) throws XBRLProcessorException {
        String[] args = {};
        Object[] misc = {document};

        errorHandler.error(new XBRLProcessorException(12599, args, misc, null, baseUri, -1, -1));
    }

    /**
     * インスタンス中のスキーマ参照(schemaRef)要素をスキーマ参照リストに追加する。
     */
    private void collectSchemaRefs(Element element, String baseUri, ArrayList uris, Map namespaceByUri, XBRLValidator validator) throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {
        String path = Utils.toAbsoluteURLString(baseUri);

        // スキーマ位置とその名前空間のマップを作成する。
        OrderedHashMap map = parseSchemaLocations(element, path, validator);

        NodeList nodeList = XMLUtils.getChildElementsByTagNameNS(element, "http://www.xbrl.org/2003/linkbase", "schemaRef");
        for (int i = 0, l = nodeList.getLength(); i < l; i++) {
            Element schemaRefElement = (Element)nodeList.item(i);

            // schemaRef/@xlink:href値を取得する。
            String uri = XMLUtils.getAttributeNS(schemaRefElement, "http://www.w3.org/1999/xlink", "href");
            if (uri == null || uri.length() == 0) {
                // A missing or empty href is reported and the reference is skipped, so the result
                // can be shorter than the number of schemaRef elements.
                reportMissingSchemaRefHref(schemaRefElement, path);
                continue;
            }

            // フラグメント部を除く。空の場合は文書自身を指す。
            int hashIndex = uri.indexOf('#');
            String relativePath = hashIndex < 0 ? uri : uri.substring(0, hashIndex);
            // The fragment is removed, so "a.xsd#x" becomes "a.xsd". A bare "#x" refers to the
            // instance document itself.
            if (relativePath == null || relativePath.length() == 0) {
                relativePath = path;
            }

            // ベースURIを基に相対パスを絶対URIに変換する。
            String xsdUri = Utils.toAbsoluteURLString(Utils.toShortDirectory(XMLUtils.resolveBaseURI(Utils.toShortDirectory(path), schemaRefElement)), relativePath);
            String key = Utils.toEscapedURIString(xsdUri);

            // スキーマの場所から名前空間を取得する。
            String namespace = (String)map.get(key);

            // A namespace is recorded only when xsi:schemaLocation names the same escaped absolute
            // URI. The URI is added either way, and its namespace then reads as null.
            if (xsdUri != null && namespace != null) namespaceByUri.put(Utils.toEscapedURIString(xsdUri), namespace);

            uris.add(xsdUri);
        }
    }

    private void reportMissingSchemaRefHref(Element element, String baseUri) throws XBRLProcessorException {
        String[] args = {};
        Object[] misc = {element};
        errorHandler.error(new XBRLProcessorException(12865, args, misc, null, baseUri, -1, -1));
    }

    /**
     * スキーマソースを作成する。
     */
    private Source[] createSchemaSources(String[] namespaces, String[] uris) throws UnsupportedEncodingException, MalformedURLException {
        // Requires namespaces to be at least as long as uris, because the two arrays are read by
        // the same index.
        Source[] sources = new Source[uris.length];

        for (int i = 0, l = uris.length; i < l; i++) {
            String xsdUri = uris[i];
            String namespace = namespaces[i];

            // Lookup order: bundled standard schemas for the default version date, then the entity
            // resolver, then the second bundled set, and finally the URI itself. The first
            // non-null source wins.
            Source source = XBRLFiles.getSchemaSource(namespace, xsdUri, defaultVersionDate);

            if (source == null) {
                source = entityResolver.resolveInputEntity(namespace, xsdUri);
            }

            if (source == null) {
                source = XBRLFilesNC.getSchemaSource(namespace, xsdUri, defaultVersionDate);
            }

            if (source == null) {
                source = new StreamSource(xsdUri);
            }

            sources[i] = source;
        }

        return sources;
    }

    /**
     * リンクベースソースを作成する。
     */
    private Source[] createEntitySources(String[] uris) throws UnsupportedEncodingException, MalformedURLException {
        Source[] sources = new Source[uris.length];

        for (int i = 0, l = uris.length; i < l; i++) {
            String lbUri = uris[i];
            // A linkbase that the resolver does not supply is read directly from its URI.
            Source source = entityResolver.resolveInputEntity(null, lbUri);
            if (source == null) {
                source = new StreamSource(lbUri);
            }
            sources[i] = source;
        }

        return sources;
    }

    /**
     * インスタンス中のリンクベース参照(linkbaseRef)要素から、リンクベースのURIを取得する。
     *
     * @param element インスタンスルート要素
     * @param baseUri 文書ベースURI
     * @return リンクベースURIリスト。
     * @throws MalformedURLException
     * @throws UnsupportedEncodingException
     */
    private String[] getLinkbaseRefUris(Element element, String baseUri) throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {
        NodeList list = XMLUtils.getChildElementsByTagNameNS(element, "http://www.xbrl.org/2003/linkbase", "linkbaseRef");
        ArrayList uris = new ArrayList();

        String path = Utils.toAbsoluteURLString(baseUri);

        for (int i = 0, l = list.getLength(); i < l; i++) {
            Element element2 = (Element)list.item(i);

            // linkbaseRef/@xlink:href値を取得する。
            String uri = XMLUtils.getAttributeNS(element2, "http://www.w3.org/1999/xlink", "href");
            if (uri == null || uri.length() == 0) {
                reportMissingLinkbaseHref(element2, path);
                continue;
            }

            // フラグメント部を除く。空の場合は文書自身を指す。
            int hashIndex = uri.indexOf('#');
            String relativePath = hashIndex < 0 ? uri : uri.substring(0, hashIndex);
            if (relativePath == null || relativePath.length() == 0) {
                relativePath = path;
            }

            // ベースURIを基に相対パスを絶対URIに変換。
            String xsdUri = Utils.toAbsoluteURLString(Utils.toShortDirectory(XMLUtils.resolveBaseURI(Utils.toShortDirectory(path), element2)), relativePath);

            uris.add(xsdUri);
        }

        String[] strings = new String[uris.size()];
        uris.toArray(strings);
        return strings;
    }

    private void reportMissingLinkbaseHref(Element element, String baseUri) throws XBRLProcessorException {
        String[] args = {};
        Object[] misc = {element};

        errorHandler.error(new XBRLProcessorException(12864, args, misc, null, baseUri, -1, -1));
    }

    /**
     * スキーマ参照位置に対応する名前空間の配列を取得する。
     * @param uris schema location URI 配列。
     * @param map スキーマ位置から名前空間へのマップ。
     */
    private String[] translateUris(String[] uris, Map map) throws MalformedURLException, UnsupportedEncodingException {
        String[] namespaces = new String[uris.length];

        for (int i = 0; i < uris.length; i++) {
            // Keys are escaped absolute URIs, matching the maps filled by collectSchemaRefs and
            // parseSchemaLocations. Null or unmatched URIs give null at the same index.
            namespaces[i] = uris[i] != null ? (String)map.get(Utils.toEscapedAbsoluteURIString(uris[i])) : null;
        }
        return namespaces;
    }

    /**
     * xsi:schemaLocation 属性からスキーマの URI を取得する。
     */
    private void collectSchemaLocationAttrs(Element element, String baseUri, ArrayList uris, Map namespaceByUri, XBRLValidator validator) throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {
        String path = baseUri;

        // スキーマ位置とその名前空間のマップを作成する。
        OrderedHashMap map = parseSchemaLocations(element, path, validator);

        Iterator iterator = map.keys();
        int index = 0;
        while (iterator.hasNext()) {
            // Keys come back in attribute order, so schema URIs keep the order written in
            // xsi:schemaLocation.
            String uri = (String)iterator.next();
            uri = Utils.toAbsoluteURLString(uri);
            String namespace = (String)map.get(Utils.toEscapedURIString(uri));

            // エスケープ済み絶対URIをキーとして名前空間を格納。
            namespaceByUri.put(Utils.toEscapedURIString(uri), namespace);

            uris.add(uri);
            index++;
        }
    }

    /**
     * xsi:schemaLocation 属性を解析し、スキーマ位置からその名前空間へのマップを取得する。
     *
     * @param element 対象文書のドキュメントエレメント。
     * @param baseUri 対象文書の URI。
     * @return スキーマ位置（エスケープ済み絶対URI）から名前空間へのマップ。
     */
    private OrderedHashMap parseSchemaLocations(Element element, String baseUri, XBRLValidator validator) throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {
        String path = Utils.toAbsoluteURLString(baseUri);

        OrderedHashMap map = new OrderedHashMap();

        String schemaLocationValue = element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
        String[] s = Utils.split(schemaLocationValue);

        // The raw attribute value is validated before it is paired. Problems go to the error
        // handler, and parsing continues.
        ValidationUtils.validateSchemaLocation(path, element, schemaLocationValue, validator, errorHandler);

        // With resolveRelativeUris set, relative locations are resolved against the element's
        // xml:base. Otherwise they are resolved against the document's own directory.
        String relativePath = resolveRelativeUris ? Utils.toShortDirectory(XMLUtils.resolveBaseURI(Utils.toShortDirectory(path), element)) : Utils.toShortDirectory(Utils.toEscapedURIString(path));

        // Tokens alternate namespace then location, and an odd trailing token is ignored. Example:
        // "ns1 a.xsd" maps the escaped absolute form of a.xsd to "ns1".
        for (int i = 0; i < s.length / 2; i++) {
            // スキーマの相対パスを絶対URIに変換。
            String uri = Utils.toAbsoluteURLString(relativePath, s[i * 2 + 1]);

            String namespace = s[i * 2 + 0];
            // スキーマの場所を名前空間に対応させる。
            map.put(Utils.toEscapedURIString(uri), namespace);
        }

        return map;
    }

    /**
     * 取得したスキーマの名前空間の整合性をチェックする。
     *
     * <pre>
     *        # 取得したスキーマの名前空間と、参照に記されているスキーマの名前空間とが、
     *        # 一致しない場合はエラーにする。</pre>
     * @param document
     * @param baseUri
     * @param xsd
     * @param namespaceByUri
     */
    private void checkSchemaNamespaces(Document document, String baseUri, XMLSchema xsd, Map namespaceByUri, Stack stack) throws MalformedURLException, UnsupportedEncodingException, XBRLProcessorException {
        // The stack stops cycles among included and base schemas.
        if (stack.contains(xsd)) return;
        stack.push(xsd);
        try {
            String uri = Utils.toEscapedAbsoluteURIString(xsd.getSystemId());
            String namespace = xsd.getTargetNamespace();

            // A schema with no system id or target namespace, or one not named by the instance, is
            // not checked. Only an actual mismatch is reported, as error 12608.
            if (uri == null || namespace == null) {
            } else if (!namespaceByUri.containsKey(uri)) {
            } else if (!namespaceByUri.get(uri).equals(namespace)) {
                reportNamespaceMismatch(document, baseUri);
            }

            // include されたスキーマと基底スキーマを再帰的にチェックする。
            XBRLDocumentList children = xsd.getIncludedSchemas();
            for (int i = 0; i < children.size(); i++) {
                XMLSchema child = (XMLSchema)children.get(i);
                checkSchemaNamespaces(document, baseUri, child, namespaceByUri, stack);
            }
            children = xsd.getBaseSchemas();
            for (int i = 0; i < children.size(); i++) {
                XMLSchema child = (XMLSchema)children.get(i);
                checkSchemaNamespaces(document, baseUri, child, namespaceByUri, stack);
            }
        } finally {
            stack.pop();
        }
    }

    private void reportNamespaceMismatch(Document document, String baseUri) throws XBRLProcessorException {
        String[] args = {};
        Object[] misc = {document};
        errorHandler.error(new XBRLProcessorException(12608, args, misc, null, baseUri, -1, -1));
    }

}
