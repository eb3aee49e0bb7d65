/*
 * Reads an XBRL instance document with a SAX parser and builds an Instance by handing each element
 * to registered sub-processors. Sub-processors are indexed by target namespace and local name. An
 * element is offered to its keyed list first and then to an unkeyed fallback list, and the first
 * non-null component claims it. When no taxonomy set is supplied, SAX events are queued until the
 * reference elements at the top of the document have been read; the taxonomies are then loaded,
 * the Instance is created and the queued events are replayed through the same handler. Each load
 * runs init, setUp, parse, instanceCreated, tearDown and dispose over every sub-processor in
 * registration order.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax.CurrentInfo;
import com.belnonex.xml.xbrl.xwand.processor.instance.event.SAXEventQueue;
import com.belnonex.xml.xbrl.xwand.processor.instance.event.StartPrefixMapping;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPArc;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPArcroleRef;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPContext;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPDivide;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPDocumentation;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPElem;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPElemDF;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPEndDate;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPEntity;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPForever;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPIdentifier;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPInstance;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPInstant;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPItemDenominator;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPItemNumerator;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPLinkbaseRef;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPLocator;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPMeasure;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPPeriod;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPResource;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPRoleRef;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPScenario;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPSchemaRef;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPSegment;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPStartDate;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPUnit;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPUnitDenominator;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPUnitNumerator;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPUserElem;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPXLinkDecl;
import com.belnonex.xml.xbrl.xwand.processor.util.AttributesImpl;
import com.belnonex.xml.xbrl.xwand.processor.util.PrefixMap;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcUtils;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcValidator;
import com.belnonex.xml.xbrl.xwand.processor.util.UnionAttributesImpl;
import com.belnonex.xml.xbrl.xwand.processor.util.XBaseMap;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.QName;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * インスタンスプロセッサ 
 * <p/>
 * トップレベルインスタンスプロセッサ
 */
public final class InstanceProcessorSax implements XBRLWords, XBRLNamespaceURIs {

    /**
     * Shared result of findSubProcessors for names with no registered processor. Callers only
     * iterate it, and because it is static every processor object returns the same list.
     */
    private static final List<SubProcessorSax> emptySubProcessors =
            new ArrayList<SubProcessorSax>();

    /**
     * True only when the system property is set to exactly "yes"; an absent property or any other
     * value gives false. When true, startElement, endElement and characters return at once, so the
     * document is read without building components.
     */
    private static final boolean parseOnlyFlag =
            System.getProperty("com.belnonex.xml.xbrl.xwand.processor.instance.exi.parseOnly") != null
                    ? "yes".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.instance.exi.parseOnly"))
                    : false;

    /**
     * Maps a namespace URI to a map from local name to the processors registered for that exact
     * pair. The lists keep registration order, which is also the order in which createComponent
     * offers an element.
     */
    private Map<String, Map<String, List<SubProcessorSax>>> subProcessorsByNamespace =
            new LinkedHashMap<String, Map<String, List<SubProcessorSax>>>();

    /**
     * Processors registered with an empty namespace or local name. They form the fallback list
     * that startElement tries when no keyed processor claims an element.
     */
    private List<SubProcessorSax> unkeyedSubProcessors = new ArrayList<SubProcessorSax>();

    /**
     * Every registered processor, keyed or not, in registration order. The lifecycle calls init,
     * setUp, instanceCreated, tearDown and dispose walk this list.
     */
    private List<SubProcessorSax> allSubProcessors = new ArrayList<SubProcessorSax>();

    /**
     * Holds one entry per distinct length among the registered namespace URIs. findSubProcessors
     * checks it first, so a URI whose length matches no registered namespace is rejected without a
     * map lookup.
     */
    private int[] namespaceLengths = new int[0];

    private boolean parseOnly = parseOnlyFlag;

    /**
     * Created once in the constructor and reused by every load. loadInstance is synchronized, so
     * only one parse uses it at a time.
     */
    private SAXParser parser;


    /**
     * インスタンスプロセッサコンストラクタ。
     */
    public InstanceProcessorSax() {
        registerSubProcessors();
        // The parser is first requested with the flag false; if that throws, a second attempt
        // passes true. Both failures are only printed, so parser stays null when both attempts
        // fail.
        try {
            parser = createParser(false);
        } catch (Exception e) {
            logException(e);
            try {
                parser = createParser(true);
            } catch (Exception e2) {
                logException(e2);
            }
        }
    }


    /**
     * SAX パーサを作成する。
     *
     * @param nsAware XMLUtils.newSAXParser に渡すフラグ
     * @return SAX パーサ
     * @throws ParserConfigurationException 例外が発生した場合
     * @throws SAXException                 例外が発生した場合
     */
    private SAXParser createParser(boolean nsAware)
            throws ParserConfigurationException, SAXException {
        return XMLUtils.newSAXParser(nsAware);
    }


    /**
     * SAX パーサを返す。
     *
     * @return SAX パーサ
     */
    public synchronized SAXParser getParser() {
        // Returns the parser that loadInstance uses, synchronized on the same object as
        // loadInstance.
        return parser;
    }


    /**
     * インスタンスを読み込む。
     *
     * @param xbrlProc XBRLプロセッサ
     * @param tset 分類標準セット
     * @param src 入力ソース
     * @return インスタンス
     * @throws XBRLProcessorException 例外が発生した場合
     * @throws IOException 例外が発生した場合
     * @throws SAXException 例外が発生した場合
     */
    public synchronized Instance loadInstance(
            XBRLProcessor xbrlProc, TaxonomySet tset, InputSource src)
            throws XBRLProcessorException, IOException, SAXException {

        // The system ID is mandatory. It becomes the instance system ID in the process
        // information, the outermost base pushed in startDocument, the base for schemaLocation
        // paths, and the location attached to reports. A null ID throws NullPointerException
        // before any sub-processor is touched.
        String sid = src.getSystemId();

        requireNonNull(sid);

        prepareLoad();

        // initAll(1) is paired with disposeAll(1) in the finally block, so every registered
        // sub-processor is disposed for this phase even when parsing throws.
        initAll((short) 1);
        try {
            ProcessInformationSax pi = createProcessInformation(xbrlProc);

            // A null taxonomy set is allowed. The content handler then queues events and loads the
            // taxonomies named by the document's own schemaRef, linkbaseRef, roleRef and
            // arcroleRef elements.
            pi.setTaxonomySet(tset);
            pi.setInstanceSystemId(sid);

            return parseSource(src, pi);
        } finally {
            disposeAll((short) 1);

            finishLoad();
        }
    }


    /**
     * ロード処理の開始。
     */
    private void prepareLoad() {

    }


    /**
     * ロード処理の完了。
     */
    private void finishLoad() {

    }


    /**
     * サブプロセッサを登録する。
     */
    private void registerSubProcessors() {
        // The registry is emptied first, so the list below is the complete set and nothing is
        // registered twice.
        clearRegistry();
        // Each processor files itself under the namespace and local name it reports. Registration
        // order is both lookup order within a bucket and lifecycle order, so where SPElemDF and
        // SPElem share a bucket, SPElemDF is offered an element first.
        register(new SPArcroleRef());
        register(new SPContext());
        register(new SPDivide());
        register(new SPDocumentation());
        register(new SPEndDate());
        register(new SPEntity());
        register(new SPForever());
        register(new SPIdentifier());
        register(new SPInstant());
        register(new SPItemDenominator());
        register(new SPItemNumerator());
        register(new SPLinkbaseRef());
        register(new SPMeasure());
        register(new SPPeriod());
        register(new SPRoleRef());
        register(new SPScenario());
        register(new SPSchemaRef());
        register(new SPSegment());
        register(new SPStartDate());
        register(new SPUnit());
        register(new SPUnitDenominator());
        register(new SPUnitNumerator());
        register(new SPUserElem());
        register(new SPElemDF());
        register(new SPElem());
        register(new SPArc());
        register(new SPLocator());
        register(new SPResource());
        register(new SPXLinkDecl());
        register(new SPInstance());
    }


    /**
     * すべてのサブプロセッサを破棄する。
     */
    private void clearRegistry() {
        subProcessorsByNamespace.clear();
        unkeyedSubProcessors.clear();
        allSubProcessors.clear();
        namespaceLengths = new int[0];
    }


    /**
     * サブプロセッサを登録する。
     *
     * @param p サブプロセッサ
     */
    private void register(SubProcessorSax p) {
        // The processor reports its own target. An empty value in either part places it on the
        // unkeyed fallback list.
        String nsURI = p.getTargetNamespaceURI();
        String localName = p.getTargetLocalName();

        registerByName(nsURI, localName, p);
    }


    /**
     * サブプロセッサを登録する。
     *
     * @param nsURI 名前空間URI
     * @param localName ローカル名
     * @param p サブプロセッサ
     */
    private void registerByName(String nsURI, String localName, SubProcessorSax p) {
        // An empty namespace or local name sends the processor to the unkeyed list; otherwise it
        // is keyed by the exact pair. Either way it is also appended to allSubProcessors.
        if (SAXProcUtils.isEmpty(nsURI) || SAXProcUtils.isEmpty(localName)) {
            unkeyedSubProcessors.add(p);
        } else {
            Map<String, List<SubProcessorSax>> subProcMap = subProcessorsByNamespace.get(nsURI);
            if (subProcMap == null) {
                subProcMap = new HashMap<String, List<SubProcessorSax>>();
                subProcessorsByNamespace.put(nsURI, subProcMap);
                // A new namespace adds its length unless that length is already present. For
                // example, registering namespaces of lengths 31, 31 and 40 in turn gives [31],
                // then [31], then [31, 40].
                int nsLength = nsURI.length();
                if (!hasNamespaceLength(nsLength)) {
                    // The array grows by one slot per new distinct length, by copying into a
                    // larger array.
                    int n = namespaceLengths.length;
                    int[] temp = new int[n + 1];
                    System.arraycopy(namespaceLengths, 0, temp, 0, n);
                    temp[n] = nsLength;
                    namespaceLengths = temp;
                }
            }
            List<SubProcessorSax> subProcList = subProcMap.get(localName);
            if (subProcList == null) {
                subProcList = new ArrayList<SubProcessorSax>();
                subProcMap.put(localName, subProcList);
            }
            // Several processors may share one pair. They stay in registration order, and
            // createComponent tries them in that order.
            subProcList.add(p);
        }
        allSubProcessors.add(p);
    }


    /**
     * 名前空間URIの長さを探す。
     *
     * @param nsLength 名前空間URIの長さ
     * @return 同じ長さがある場合 true
     */
    private boolean hasNamespaceLength(int nsLength) {
        // A linear scan, since the array only holds as many entries as there are distinct
        // namespace lengths.
        int n = namespaceLengths.length;
        for (int i = 0; i < n; ++i) {
            if (namespaceLengths[i] == nsLength) {
                return true;
            }
        }
        return false;
    }


    /**
     * すべてのサブプロセッサを返す。
     *
     * @return サブプロセッサのリスト。
     */
    private List<SubProcessorSax> getAllSubProcessors() {
        return allSubProcessors;
    }


    /**
     * サブプロセッサを検索する。
     *
     * @param nsURI 名前空間URI
     * @param localName ローカル名
     * @return 該当するサブプロセッサのリスト
     */
    private List<SubProcessorSax> findSubProcessors(String nsURI, String localName) {
        // An empty namespace or local name yields the unkeyed list directly, which is the same
        // list startElement uses as its fallback.
        if (SAXProcUtils.isEmpty(nsURI) || SAXProcUtils.isEmpty(localName)) {
            return unkeyedSubProcessors;
        } else {
            // A URI whose length differs from every registered namespace cannot be a key, so the
            // shared empty list is returned without hashing the string.
            if (!hasNamespaceLength(nsURI.length())) {
                return emptySubProcessors;
            }
            Map<String, List<SubProcessorSax>> subProcMap = subProcessorsByNamespace.get(nsURI);
            if (subProcMap == null) {
                return emptySubProcessors;
            }

            List<SubProcessorSax> subProcList = subProcMap.get(localName);
            if (subProcList == null) {
                return emptySubProcessors;
            }

            // The registry's own list is returned, not a copy. Callers only iterate it.
            return subProcList;
        }
    }


    /**
     * すべてのサブプロセッサを初期化する。
     *
     * @param phaseParam 初期化フェーズを示すフラグ
     */
    private void initAll(short phaseParam) {
        // Passes the phase flag to every registered processor in registration order. loadInstance
        // passes 1, and disposeAll receives the same value.
        for (SubProcessorSax subProc : getAllSubProcessors()) {
            subProc.init(phaseParam);
        }
    }


    /**
     * すべてのサブプロセッサを終了化する。
     *
     * @param phaseParam 終了化フェーズを示すフラグ
     */
    private void disposeAll(short phaseParam) {
        for (SubProcessorSax subProc : getAllSubProcessors()) {
            subProc.dispose(phaseParam);
        }
    }


    /**
     * すべてのサブプロセッサを起動する。
     *
     * @param pi プロセス情報
     */
    private void setUpAll(ProcessInformationSax pi) {
        // Each processor receives the per-load process information before any SAX event is
        // delivered. tearDownAll in parseSource's finally block is the matching call.
        for (SubProcessorSax subProc : getAllSubProcessors()) {
            subProc.setUp(pi);
        }
    }


    /**
     * すべてのサブプロセッサを停止する。
     *
     * @param pi プロセス情報
     */
    private void tearDownAll(ProcessInformationSax pi) {
        for (SubProcessorSax subProc : getAllSubProcessors()) {
            subProc.tearDown(pi);
        }
    }


    /**
     * すべてのサブプロセッサにインスタンスの生成を通知する。
     *
     * @param ins インスタンス
     * @param pi   プロセス情報
     * @throws XBRLProcessorException 例外が発生した場合
     * @throws IOException 例外が発生した場合
     * @throws SAXException 例外が発生した場合
     */
    private void instanceCreatedAll(Instance ins, ProcessInformationSax pi)
            throws XBRLProcessorException, IOException, SAXException {
        // Runs only after parsing has returned an instance. An XBRLDataException thrown here
        // reaches parseSource with ins already set, so it is reported as an error, not a fatal
        // one.
        for (SubProcessorSax subProc : getAllSubProcessors()) {
            subProc.instanceCreated(ins, pi);
        }
    }


    /**
     * SAX入力ソースを解析する。
     *
     * @param src 入力ソース
     * @param pi   プロセス情報
     * @return インスタンス
     * @throws IOException 例外が発生した場合
     * @throws SAXException 例外が発生した場合
     * @throws XBRLProcessorException 例外が発生した場合
     */
    private Instance parseSource(InputSource src, ProcessInformationSax pi)
            throws IOException, SAXException, XBRLProcessorException {

        // setUpAll runs before the try, so the finally block with tearDownAll is entered only
        // after setUp of every processor has returned.
        setUpAll(pi);
        Instance ins = null;
        try {
            ins = parseDocument(src, pi);
            instanceCreatedAll(ins, pi);
        } catch (XBRLDataException e) {
            XBRLErrorHandler eh = pi.getErrorHandler();
            String sysId = pi.getInstanceSystemId();
            // No locator position is available here, so the report carries line and column -1.
            int line = -1;
            int column = -1;
            // ins is non-null only when parseDocument finished and the failure came from
            // instanceCreatedAll; the error is then reported and the instance is still returned.
            // Otherwise the exception goes to the handler as fatal and is thrown, with tearDownAll
            // still running first.
            if (ins != null) {
                reportRuntimeError(e, sysId, line, column, eh);
                return ins;
            }
            throw toFatalError(e, sysId, line, column, eh);
        } finally {
            tearDownAll(pi);
        }
        return ins;
    }


    /**
     * SAX入力ソースをパースする。
     *
     * @param src 入力ソース
     * @param pi プロセス情報
     * @return インスタンス
     * @throws SAXException 例外が発生した場合
     * @throws XBRLProcessorException 例外が発生した場合
     * @throws IOException 例外が発生した場合
     */
    private Instance parseDocument(InputSource src, ProcessInformationSax pi)
            throws SAXException, XBRLProcessorException, IOException {
        // A new handler per parse holds all per-document state, apart from what lives in pi.
        InstanceContentHandler cHandler = new InstanceContentHandler(pi);
        try {
            // The source is normalized by SAXProcUtils before parsing. The reassigned src is what
            // closeSource later closes.
            src = fixInputSource(src);
            // Registering the handler as the SAX lexical handler is what routes XML comments to
            // its comment method.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", cHandler);
            parser.parse(src, cHandler);
            // finishLoading must follow the parse. It completes the queued path when the document
            // never reached an element outside the leading reference block, and it clears the
            // loading flags.
            cHandler.finishLoading();
            return cHandler.getInstance();
        } catch (SAXException e) {
            // Handler callbacks can only throw SAXException, so they wrap IOException and
            // XBRLProcessorException. Here the wrapped exception is rethrown with its own type,
            // and any other SAXException passes through unchanged.
            Exception e2 = e.getException();
            if (e2 instanceof IOException) {
                throw (IOException) e2;
            }
            if (e2 instanceof XBRLProcessorException) {
                throw (XBRLProcessorException) e2;
            }
            throw e;
        } finally {
            // The order matters. releaseHandler must precede dispose, because it reaches the
            // instance through processInfo, which dispose sets to null.
            closeSource(src);
            releaseHandler(cHandler);
            cHandler.dispose();
        }
    }


    /**
     * 入力ソースを閉じる。
     *
     * @param src 入力ソース
     */
    private void closeSource(InputSource src) {
        // Both the byte stream and the character stream are closed when present. Any exception
        // while closing is swallowed, so it cannot replace the parse's own result or exception.
        try {
            if (src != null) {
                InputStream in = src.getByteStream();
                Reader reader = src.getCharacterStream();
                if (in != null) {
                    in.close();
                }
                if (reader != null) {
                    reader.close();
                }
            }
        } catch (Exception e) {
            // ignore exception
        }
    }


    /**
     * コンテンツ ハンドラを開放する。
     *
     * @param cHandler コンテンツ ハンドラ
     */
    private void releaseHandler(InstanceContentHandler cHandler) {
        // loading is still true only if createInstance ran but finishLoading did not, meaning the
        // parse stopped with an exception. The instance is then taken out of loading state.
        if (cHandler.isLoading()) {
            Instance ins = cHandler.getInstance();
            if (ins != null) {
                ((InstanceImpl) ins).setLoading(false);
            }
        }
    }


    /**
     * インスタンス解析用の入力値を生成する。
     * 
     * @param src 入力ソース
     * @return 入力ソース
     * @throws IOException 例外が発生した場合
     */
    private InputSource fixInputSource(InputSource src)
            throws IOException {
        return SAXProcUtils.fixInputSourceForLoadIns(src, false, false);
    }


    /**
     * 例外情報をログに出力する。
     *
     * @param e 例外
     */
    private void logException(Exception e) {
        // Prints the stack trace to standard error. Only the constructor calls it, for parser
        // creation failures.
        e.printStackTrace();
    }


    /**
     * null値をチェックする。
     *
     * @param o オブジェクト
     */
    private void requireNonNull(String o) {
        if (o == null) throw new NullPointerException();
    }


    /**
     * プロセス情報を作成する。
     * 
     * @param xbrlProc XBRLプロセッサ
     * @return プロセス情報
     */
    private ProcessInformationSax createProcessInformation(XBRLProcessor xbrlProc) {
        // A fresh process information object per load, so no per-load state carries over from an
        // earlier load.
        return new ProcessInformationSax(xbrlProc);
    }


    /**
     * インスタンス解析時のランタイムエラーを通知する。
     * 
     * @param ex 例外
     * @param sysId システムID
     * @param line 行番号
     * @param col 列番号
     * @param eh エラーハンドラ
     * @throws XBRLProcessorException 例外が発生した場合
     */
    private void reportRuntimeError(RuntimeException ex, String sysId, int line, int col, XBRLErrorHandler eh)
            throws XBRLProcessorException {
        // Only XBRLDataException, XBRLIllegalArgumentException and XBRLIllegalStateException are
        // turned into an XBRLProcessorException with a fixed code, holding the message and the
        // original exception, and sent to the handler's error method. Processing continues unless
        // the handler throws. Any other runtime exception is rethrown unchanged.
        if (ex instanceof XBRLDataException ||
                ex instanceof XBRLIllegalArgumentException ||
                ex instanceof XBRLIllegalStateException) {
            Object mArgs = null;
            final String trace = ex.getMessage();
            String[] pVals = { trace };
            Object[] eObjs = { ex, mArgs };
            XBRLProcessorException e =
                new XBRLProcessorException(39321, pVals, eObjs, null, sysId, line, col);
            eh.error(e);
        } else {
            throw ex;
        }
    }


    /**
     * インスタンス解析時の例外を致命的なエラーとして通知する。
     * 
     * @param ex 例外
     * @param sysId システムID
     * @param line 行番号
     * @param col 列番号
     * @param eh エラーハンドラ
     * @return 生成した例外
     * @throws XBRLProcessorException 例外が発生した場合
     */
    private XBRLProcessorException toFatalError(RuntimeException ex, String sysId, int line, int col,
            XBRLErrorHandler eh) throws XBRLProcessorException {
        // Applies the same conversion as reportRuntimeError, but delivers it to fatalError and
        // returns it so the caller can throw it. Other runtime exception types are rethrown here
        // directly.
        if (ex instanceof XBRLDataException ||
                ex instanceof XBRLIllegalArgumentException ||
                ex instanceof XBRLIllegalStateException) {
            Object mArgs = null;
            final String trace = ex.getMessage();
            String[] pVals = { trace };
            Object[] eObjs = { ex, mArgs };
            XBRLProcessorException e = new XBRLProcessorException(39321,
                    pVals, eObjs, null, sysId, line, col);
            eh.fatalError(e);
            return e;
        } else {
            throw ex;
        }
    }


    // コンテンツ ハンドラ
    private class InstanceContentHandler extends DefaultHandler implements LexicalHandler {

        /**
         * SAX content and lexical handler for one parse. It runs in one of two modes chosen in
         * startDocument. In direct mode, events go straight to the validator and sub-processors.
         * In queued mode, eventQueue is non-null and events wait until the taxonomies are known.
         * processInfo is the per-load state shared with every sub-processor.
         */
        private ProcessInformationSax processInfo;

        /**
         * Present only while schema validation is on. It is set in createInstance and dropped if a
         * non-root element changes the schema corpus.
         */
        private SAXProcValidator validator;

        /**
         * The validator lock of a taxonomy set this handler loaded itself. loadTaxonomies detaches
         * it from the set, and dispose puts it back if the set has none.
         */
        private Object validatorLock;

        /**
         * Holds one CurrentInfo per open element, pushed in startElement and popped in endElement
         * in both modes. currentInfo mirrors its top.
         */
        private Stack<CurrentInfo> infoStack;

        private CurrentInfo currentInfo;

        /**
         * The process information's prefix map, holding prefixes as rewritten for the instance.
         * Sub-processors read the same object.
         */
        private PrefixMap prefixMap;

        private XBaseMap xBaseMap;

        /**
         * Maps a prefix as written in the document to the prefix the instance uses for that
         * namespace. It gets an entry only for declarations that were renamed or that shadow an
         * outer renaming. resolvePrefix pushes entries and popPrefix pops them.
         */
        private PrefixMap localPrefixMap;

        /**
         * The root's namespace declarations arrive while infoStack is empty. They wait here until
         * the root's startElement in direct mode, and the list is set to null once flushed.
         */
        private List<StartPrefixMapping> pendingPrefixMappings; // PrefixMapping

        /**
         * Non-null exactly while events are being queued. Every callback tests it to choose
         * between queuing and processing.
         */
        private SAXEventQueue eventQueue;

        /**
         * Filled from the root's xsi:schemaLocation. It pairs a schemaRef or roleRef URI with the
         * namespace declared for it, and it serves as the schema list when no schemaRef is
         * present.
         */
        private Map<String, String> schemaLocations; // Map<EscapedSystemId, TargetNamespace>

        private List<String> schemaRefUris; // List<EscapedSystemId>

        /**
         * Schema URIs from schemaRef, roleRef and arcroleRef, without duplicates.
         * referencedTargets runs parallel to it and holds null where schemaLocation names no
         * namespace for that URI.
         */
        private List<String> referencedUris; // List<EscapedSystemId>

        private List<String> referencedTargets; // List<TargetNamespace>

        private List<String> linkbaseUris; // List<EscapedSystemId>

        /**
         * Comments seen before the first element is processed. flushComments sets the list to
         * null, after which comment() drops further comments.
         */
        private List<String> comments;

        /**
         * Joins the character chunks of the current element until a child starts or the element
         * ends, so a sub-processor receives one string even when the parser splits the text.
         */
        private StringBuffer textBuffer;

        /**
         * Set when a roleRef or arcroleRef adds a new URI. It makes loadTaxonomies adjust primary
         * schemas that were reached only through such references.
         */
        private boolean hasRoleRefs = false;

        /**
         * True from createInstance until finishLoading. releaseHandler relies on it to detect an
         * aborted parse.
         */
        private boolean loading = false;

        /**
         * Makes the root check run once per document. It is not reset before the replay, so
         * replayed events skip the check.
         */
        private boolean firstElement = true;

        /**
         * Taken from the processor's schema-validation feature in createInstance. It is cleared if
         * a non-root element changes the schema corpus.
         */
        private boolean validating = false;


        public InstanceContentHandler(ProcessInformationSax pi)
                throws XBRLProcessorException, IOException, SAXException {

            // The handler cannot work without process information, so a null argument fails at
            // once.
            if (pi == null) {
                throw new NullPointerException();
            }

            this.processInfo = pi;
        }


        public TaxonomySet getTaxonomySet() {
            return processInfo.getTaxonomySet();
        }


        public Instance getInstance() {
            return processInfo.getInstance();
        }


        public boolean isLoading() {
            return loading;
        }


        public void dispose() {
            // Hands the validator lock back to the taxonomy set only if the set still has none. It
            // then clears the shared prefix and xml:base maps and sets every field to null, so the
            // handler keeps no references after the load.
            TaxonomySet tset = getTaxonomySet();
            if (validatorLock != null && tset != null &&
                    XBRLUtils.getValidatorLock(tset) == null) {
                XBRLUtils.setValidatorLock(tset, validatorLock);
            }
            if (processInfo != null) {
                // The locator belongs to this parse, so it is removed from the shared process
                // information.
                processInfo.setDocumentLocator(null);
            }
            if (prefixMap != null) {
                prefixMap.clear();
            }
            if (xBaseMap != null) {
                xBaseMap.clear();
            }
            processInfo = null;
            validator = null;
            validatorLock = null;
            infoStack = null;
            currentInfo = null;
            prefixMap = null;
            xBaseMap = null;
            localPrefixMap = null;
            pendingPrefixMappings = null;
            eventQueue = null;
            schemaLocations = null;
            schemaRefUris = null;
            referencedUris = null;
            referencedTargets = null;
            linkbaseUris = null;
            comments = null;
            textBuffer = null;
        }


        /**
         * コンテンツ ハンドラの状態をリセットする。
         */
        private void resetState() {

            // Per-document state is rebuilt in startDocument. The prefix and xml:base maps are
            // taken from processInfo rather than created, so sub-processors resolve names against
            // the same stacks.
            infoStack = new Stack<CurrentInfo>();
            currentInfo = null;

            prefixMap = processInfo.getPrefixMap();

            xBaseMap = processInfo.getXBaseMap();

            localPrefixMap = new PrefixMap();

            pendingPrefixMappings = new ArrayList<StartPrefixMapping>();

            schemaLocations = new LinkedHashMap<String, String>();
            schemaRefUris = new ArrayList<String>();
            referencedUris = new ArrayList<String>();
            referencedTargets = new ArrayList<String>();
            linkbaseUris = new ArrayList<String>();

            comments = new ArrayList<String>();

            textBuffer = null;

            hasRoleRefs = false;
            loading = false;
            firstElement = true;
            validating = false;
        }


        @Override
        public void startDocument() throws SAXException {

            resetState();

            // The instance's own system ID is pushed as the outermost base under the null key.
            // finishLoading pops it, and flushEvents pushes it again when it resets the map for
            // replay.
            xBaseMap.push(null, SAXProcUtils.toEscapedAbsoluteURIString(processInfo.getInstanceSystemId()));

            // A taxonomy set supplied by the caller lets the instance be created now and the
            // events be processed directly. Otherwise a queue collects events until the document's
            // references have been read.
            if (processInfo.getTaxonomySet() != null) {
                createInstance();
            } else {
                eventQueue = new SAXEventQueue();
            }
        }


        public void finishLoading() throws SAXException {
            // The queue is still present when the document ended without any element outside the
            // root and its reference children, for example an instance holding only a schemaRef.
            // The taxonomies are then loaded and the queued events replayed here.
            if (eventQueue != null) {
                loadTaxonomies();
                createInstance();
                flushEvents();
            }
            // Clears the instance's loading flag in both modes, since only here is the whole
            // document known to be processed.
            Instance ins = getInstance();
            if (ins != null) {
                ((InstanceImpl) ins).setLoading(false);
            }
            loading = false;
            // Pops the base pushed in startDocument, or the one pushed again by flushEvents.
            xBaseMap.pop(null);
        }


        @Override
        public void setDocumentLocator(Locator locator) {
            // In queued mode the queue keeps the locator for the replay. Otherwise processInfo
            // holds it, so reports can give line and column.
            if (eventQueue != null) {
                eventQueue.setDocumentLocator(locator);
            } else {
                processInfo.setDocumentLocator(locator);
            }
        }


        @Override
        public void startPrefixMapping(String prefix, String uri)
                throws SAXException {
            if (eventQueue != null) {
                eventQueue.startPrefixMapping(prefix, uri);
            } else {
                // The root's declarations arrive before its startElement, when no element is open.
                // They are held so flushPendingMappings can register all of them with the instance
                // before any of them is resolved.
                if (infoStack.size() == 0) {
                    pendingPrefixMappings.add(new StartPrefixMapping(prefix, uri));
                } else {
                    pushPrefixMapping(prefix, uri);
                }
            }
        }


        /**
         * 名前空間URIに対する接頭語をプレフィックス マップにプッシュする。
         *
         * @param prefix 接頭語
         * @param uri 名前空間URI
         * @throws SAXException 例外が発生した場合
         */
        private void pushPrefixMapping(String prefix, String uri) throws SAXException {
            // A null prefix is treated as the empty prefix of the default namespace.
            if (prefix == null) {
                prefix = "";
            }
            final String prefix2 = resolvePrefix(prefix, uri);
            // The shared map receives the prefix the instance will use. The validator gets the
            // document's own prefix, because it checks the document as written.
            prefixMap.push(processInfo.intern(prefix2), processInfo.intern(uri));
            if (validating) {
                validator.startPrefixMapping(processInfo.intern(prefix),
                        processInfo.intern(uri));
            }
        }


        /**
         * 必要に応じて名前空間に接頭語を割り当てると共に、名前空間に割り当てられた
         * 接頭語を解決する。
         *
         * @param prefix 接頭語
         * @param uri 名前空間URI
         * @return 名前空間に割り当てられた接頭語
         * @throws SAXException 例外が発生した場合
         */
        private String resolvePrefix(String prefix, String uri) throws SAXException {
            Instance ins = getInstance();
            // Case where the instance has no prefix yet for this URI but the document's prefix is
            // taken by another namespace. A fresh prefix is derived from the prefix itself; for a
            // default declaration it comes from the URI's last path segment if that is an NCName,
            // otherwise "p". A counter is appended until the candidate is free. Example: "ex" is
            // taken, "ex0" is free, so "ex0" is used and ex→ex0 is recorded in localPrefixMap.
            String prefix2 = ins.getNamespacePrefix(uri);
            if (prefix2 == null) {
                if (ins.getNamespaceURI(prefix) != null) {
                    prefix2 = prefix;
                    if (prefix2.length() == 0 && uri.length() > 0) {
                        String p = Utils.getLastPath(uri);
                        if (Utils.isNCName(p)) {
                            prefix2 = p;
                        } else {
                            prefix2 = null;
                        }
                    }
                    if (prefix2 == null || prefix2.length() == 0) {
                        prefix2 = "p";
                    }
                    String p0 = prefix2;
                    for (int i = 0; ; i++) {
                        if (ins.getNamespaceURI(p0) != null) {
                            p0 = prefix2 + i;
                        } else {
                            break;
                        }
                    }
                    localPrefixMap.push(prefix, p0);
                    prefix = p0;
                } else if (localPrefixMap.getNamespaceURI(prefix) != null) {
                    localPrefixMap.push(prefix, prefix);
                }
                try {
                    // An undeclaration of a non-empty prefix (empty URI) is not registered, while
                    // the default prefix is registered even with an empty URI. Runtime failures
                    // from the instance go to the error handler instead of aborting the parse.
                    if (uri.length() > 0 || prefix.length() == 0) {
                        ins.putNamespacePrefix(processInfo.intern(uri), processInfo.intern(prefix));
                    }
                } catch (RuntimeException ex) {
                    handleRuntime(ex);
                }
            } else if (!prefix2.equals(prefix)) {
                localPrefixMap.push(prefix, prefix2);
                prefix = prefix2;
            } else if (localPrefixMap.getNamespaceURI(prefix) != null) {
                localPrefixMap.push(prefix, prefix);
            }
            return prefix;
        }


        @Override
        public void endPrefixMapping(String prefix) throws SAXException {
            if (eventQueue != null) {
                eventQueue.endPrefixMapping(prefix);
            } else {
                if (prefix == null) {
                    prefix = "";
                }
                // popPrefix turns the document's prefix back into the prefix pushed in
                // pushPrefixMapping, which is the renamed one when a rename happened, so the
                // shared map pops the same entry it pushed.
                String uri = popPrefix(prefix);
                prefixMap.pop(uri);
                if (validating) {
                    validator.endPrefixMapping(prefix);
                }
            }
        }


        /**
         * 接頭語を返す。
         *
         * @param prefix 接頭語
         * @return 接頭語
         */
        private String popPrefix(String prefix) {
            // If localPrefixMap has an entry for the prefix, that entry is removed and its
            // replacement prefix is returned; otherwise the prefix comes back unchanged. The local
            // variable named uri holds a prefix.
            if (!localPrefixMap.isEmpty()) {
                String uri = localPrefixMap.getNamespaceURI(prefix);
                if (uri != null) {
                    localPrefixMap.pop(prefix);
                    prefix = uri;
                }
            }
            return prefix;
        }


        @Override
        public void startElement(String nsURI, String lName,
                                 String qName, Attributes atts) throws SAXException {
            // Returns before anything is pushed. endElement returns just as early, so the element
            // stack stays balanced.
            if (parseOnly) {
                return;
            }

            // The root check runs on the very first element in both modes. A root that is not xbrl
            // in the XBRL instance namespace is reported as fatal and stops the parse.
            if (firstElement) {
                firstElement = false;
                checkRootElement(nsURI, lName);
            }

            CurrentInfo prevInfo = currentInfo;
            // An empty CurrentInfo is pushed in both modes, so endElement always has an entry to
            // pop and a key for the xml:base stack. In direct mode it is filled below from the
            // chosen component.
            CurrentInfo curInfo = new CurrentInfo(null, null, nsURI, lName);
            infoStack.push(curInfo);
            currentInfo = curInfo;

            // xml:base is pushed under this element's info and popped in endElement with the same
            // key. processLinkbaseRefs resolves hrefs through this map, so the base also applies
            // in queued mode.
            String xBase = atts.getValue("http://www.w3.org/XML/1998/namespace", "base");
            if (!SAXProcUtils.isEmpty(xBase)) {
                xBaseMap.push(curInfo, xBase);
            }

            if (eventQueue != null) {
                // The element is queued before processLinkbaseRefs, which may end queuing and
                // replay the queue. The element that ends queuing is therefore itself replayed.
                eventQueue.startElement(nsURI, lName, qName, atts);
                processLinkbaseRefs(nsURI, lName, atts);
            } else {

                // 親要素に溜まったテキストを追加する
                if (textBuffer != null) {
                    // The buffer is set to null in finally, so a failing add cannot attach the
                    // same text to a later element.
                    try {
                        addElementText(prevInfo, textBuffer.toString());
                    } finally {
                        textBuffer = null;
                    }
                }

                // Root declarations are resolved before the first component is created, and
                // comments before the root are stored with the instance. Both steps run once,
                // because each sets its list to null.
                flushPendingMappings();
                flushComments();

                if (validating) {
                    // When the validator reports that this element's attributes change the schema
                    // corpus, validation continues only at the root. On any deeper element it is
                    // switched off with a warning, and the rest of the document is processed
                    // without validation.
                    if (validator.updateSchemaCorpus(atts)) {
                        if (infoStack.size() > 1) {
                            validating = false;
                            validator = null;
                            try {
                                warnDocumentProblem(processInfo);
                            } catch (XBRLProcessorException e) {
                                throw new SAXException(e);
                            }
                        }
                    }
                    if (validating) {
                        try {
                            validator.startElement(nsURI, lName, qName, atts);
                        } catch (RuntimeException ex) {
                            handleRuntime(ex);
                        }
                        // Default attributes from the schema are merged with the element's own, so
                        // sub-processors see them as if they were written.
                        Attributes defAtts =
                                validator.getDefaultAttributes(nsURI, lName, atts);
                        if (defAtts != null) {
                            atts = new UnionAttributesImpl(atts, defAtts);
                        }
                        // The element name and QName-valued attributes are rewritten to the
                        // instance's prefixes. This happens only on this validating path, because
                        // the validator identifies which attributes hold QNames.
                        qName = qualifyElementName(nsURI, lName, qName);
                        atts = qualifyAttributes(nsURI, lName, atts, true);
                    }
                }

                // The parent's component becomes the parent argument for the child. It is null at
                // the root or under an element no processor claimed.
                Object prevComp = prevInfo != null ? prevInfo.m_curComp : null;

                // Keyed processors for the exact namespace and local name are tried first. The
                // unkeyed fallback list is tried only when none of them returns a component.
                CurrentInfo ci =
                        createComponent(nsURI, lName, qName, atts, prevComp,
                                findSubProcessors(nsURI, lName));
                if (ci == null) {
                    ci = createComponent(nsURI, lName, qName, atts, prevComp,
                            findSubProcessors(null, null));
                }

                // When the element is claimed, its CurrentInfo takes the processor and component,
                // and the component receives the current location through processInfo.
                if (ci != null) {
                    curInfo.setCurrentInfo(ci);
                    Object curComp = curInfo.m_curComp;
                    if (curComp != null) {
                        processInfo.fireSetLocation(curComp);
                    }
                } else {
                    // For an element no processor claims, processInfo still records its non-empty
                    // id attribute together with the element's QName.
                    String id = atts.getValue("", "id");
                    if (!SAXProcUtils.isEmpty(id)) {
                        processInfo.registElementName(id, new QName(nsURI, lName));
                    }
                }
            }
        }


        /**
         * ルート要素をチェックする。
         *
         * @param nsURI 名前空間URI
         * @param lName ローカル名
         * @throws SAXException 例外が発生した場合
         */
        private void checkRootElement(String nsURI, String lName) throws SAXException {
            // Both the local name and the namespace must match. The fatal error is created with no
            // extra info object and wrapped, because SAX callbacks can only throw SAXException.
            if (!(Utils.equals(lName, "xbrl") &&
                    Utils.equals(nsURI, "http://www.xbrl.org/2003/instance"))) {
                try {
                    throw createFatalError(null, processInfo);
                } catch (XBRLProcessorException e) {
                    throw new SAXException(e);
                }
            }
        }


        /**
         * 保留中の接頭語マッピングを解決する。
         *
         * @throws SAXException 例外が発生した場合
         */
        private void flushPendingMappings() throws SAXException {
            // Works in two passes. Every root-level declaration is first registered with the
            // instance under its own prefix, then each is pushed, so resolvePrefix finds them
            // already registered and keeps the document's root prefixes. Setting the list to null
            // makes this run once per pass through the document.
            if (pendingPrefixMappings != null) {
                Instance ins = getInstance();
                for (StartPrefixMapping m : pendingPrefixMappings) {
                    String prefix = m.getPrefix();
                    ins.putNamespacePrefix(m.getUri(), prefix);
                }
                for (StartPrefixMapping m : pendingPrefixMappings) {
                    pushPrefixMapping(m.getPrefix(), m.getUri());
                }
                pendingPrefixMappings = null;
            }
        }


        /**
         * コメント XML文書を作成する。
         */
        private void flushComments() {
            // Each collected comment becomes a comment node in a new DOM document, which is set on
            // the instance; nothing is set when there were none. Setting the list to null makes
            // later comments be ignored.
            if (comments != null) {
                int n = comments.size();
                if (n > 0) {
                    Document d = processInfo.newDocument();
                    for (int i = 0; i < n; i++) {
                        Node comm = d.createComment(comments.get(i));
                        d.appendChild(comm);
                    }
                    ((InstanceImpl) processInfo.getInstance()).setDocument(d);
                }
                comments = null;
            }
        }


        /**
         * 要素の修飾名を作成する。
         *
         * @param nsURI 名前空間URI
         * @param lName ローカル名
         * @param qName 修飾名
         * @return 修飾名
         * @throws SAXException 例外が発生した場合
         */
        private String qualifyElementName(String nsURI, String lName, String qName)
                throws SAXException {
            // The name is rewritten only when it has a namespace and its prefix maps to a
            // different prefix. For example, ex:Sales with ex→ex0 is rebuilt from ex0 and Sales by
            // XMLUtils.createQName.
            if (!localPrefixMap.isEmpty()) {
                String prefix = XMLUtils.getNamespacePrefix(qName);
                String uri = localPrefixMap.getNamespaceURI(prefix);
                // uri holds the replacement prefix from localPrefixMap. An identity entry, equal
                // to the prefix, leaves the name as written.
                if (!SAXProcUtils.isEmpty(nsURI) && uri != null && !uri.equals(prefix)) {
                    qName = makeQName(uri, lName);
                }
            }
            return qName;
        }


        /**
         * QName型の値を修飾する。
         *
         * @param nsURI 名前空間URI
         * @param lName ローカル名
         * @param qValue QName型の値
         * @param reportsWarning 警告を通知する場合 true
         * @return 修飾された値
         * @throws SAXException 例外が発生した場合
         */
        private String qualifyQNameValue(String nsURI, String lName,
                                         String qValue, boolean reportsWarning)
                throws SAXException {
            String qValue2 = qualifyQNameText(nsURI, lName, qValue, reportsWarning);
            return qValue2;
        }


        /**
         * QName型のテキストを修飾する。
         *
         * @param nsURI 名前空間URI
         * @param lName ローカル名
         * @param qChars QName型のテキスト
         * @param reportsWarning 警告を通知する場合 true
         * @return 修飾されたテキスト
         * @throws SAXException 例外が発生した場合
         */
        private String qualifyQNameText(String nsURI, String lName,
                                        String qChars, boolean reportsWarning)
                throws SAXException {
            // Only text of elements the validator marks as QName-typed is touched. The value is
            // trimmed and its prefix looked up; if that prefix was renamed, the value is rebuilt
            // with the replacement prefix and a warning is sent when requested. An unchanged value
            // is returned untrimmed.
            if (!localPrefixMap.isEmpty()) {
                String qName = qChars != null ? qChars.trim() : null;

                if (validator.isQNameElement(nsURI, lName)) {
                    if (!SAXProcUtils.isEmpty(qName)) {
                        String prefix = XMLUtils.getNamespacePrefix(qName);
                        String lName2 = XMLUtils.getLocalName(qName);
                        String uri = localPrefixMap.getNamespaceURI(prefix);
                        if (uri != null && !uri.equals(prefix)) {
                            if (reportsWarning) {
                                try {
                                    warnPrefixConflict(null, nsURI, lName,
                                            qName, prefix, uri, processInfo);
                                } catch (XBRLProcessorException e) {
                                    throw new SAXException(e);
                                }
                            }
                            qName = makeQName(uri, lName2);
                            qChars = qName;
                        }
                    }
                }
            }
            return qChars;
        }


        /**
         * QName型の値を持つ属性を修飾する。
         *
         * @param nsURI 名前空間URI
         * @param lName ローカル名
         * @param atts 属性によるリスト
         * @param reportsWarning 警告を通知する場合 true
         * @return 修飾された属性のリスト
         * @throws SAXException 例外が発生した場合
         */
        private Attributes qualifyAttributes(String nsURI, String lName, Attributes atts,
                                             boolean reportsWarning)
                throws SAXException {
            // Attributes are left as they are while localPrefixMap is empty, that is, while no
            // declaration has been renamed or shadowed.
            if (!localPrefixMap.isEmpty()) {
                Attributes qNameAtts = validator.getQNameAttributes(nsURI, lName, atts);
                AttributesImpl atts2 = new AttributesImpl();
                boolean changed = false;
                // Each attribute is copied into atts2 with up to two changes. A namespaced
                // attribute whose prefix was renamed gets a rebuilt name, and a value the
                // validator marks as QName-typed gets its prefix replaced. Attributes in no
                // namespace keep their name even if the default prefix was renamed.
                for (int i = 0, n = atts.getLength(); i < n; i++) {
                    String namespaceURI = atts.getURI(i);
                    String localName = atts.getLocalName(i);
                    String qName = atts.getQName(i);
                    String value = atts.getValue(i);
                    String prefix = XMLUtils.getNamespacePrefix(qName);
                    String uri = localPrefixMap.getNamespaceURI(prefix);
                    if (!SAXProcUtils.isEmpty(namespaceURI) && uri != null && !uri.equals(prefix)) {
                        qName = makeQName(uri, localName);
                        changed = true;
                    }
                    String qValue = value != null ? value.trim() : null;
                    if (qNameAtts != null && qNameAtts.getIndex(namespaceURI, localName) >= 0) {
                        if (!SAXProcUtils.isEmpty(qValue)) {
                            // QName値が対象
                            String prefix2 = XMLUtils.getNamespacePrefix(qValue);
                            String lName2 = XMLUtils.getLocalName(qValue);
                            String uri2 = localPrefixMap.getNamespaceURI(prefix2);
                            if (uri2 != null && !uri2.equals(prefix2)) {
                                if (reportsWarning) {
                                    try {
                                        warnAttributePrefixConflict(null, nsURI, lName,
                                                namespaceURI, localName, qValue,
                                                prefix2, uri2, processInfo);
                                    } catch (XBRLProcessorException e) {
                                        throw new SAXException(e);
                                    }
                                }
                                qValue = makeQName(uri2, lName2);
                                value = qValue;
                                changed = true;
                            }
                        }
                    }
                    atts2.setAttribute(namespaceURI, localName, qName, value);
                }
                // The copy replaces the original only when something changed. Otherwise the
                // original object, which may include merged defaults, is returned.
                if (changed) {
                    atts = atts2;
                }
            }
            return atts;
        }


        /**
         * Measure 以外のサブプロセッサか調べる。
         *
         * @param p サブプロセッサ
         * @return Measure 以外のサブプロセッサの場合 true
         */
        private boolean isNotMeasure(SubProcessorSax p) {
            // Used to suppress the prefix warning for the text of measure elements. Their QName
            // values are still rewritten.
            return !(p instanceof SPMeasure);
        }


        @Override
        public void endElement(String nsURI, String lName, String qName)
                throws SAXException {
            if (parseOnly) {
                return;
            }

            // The element's info is popped in both modes, and currentInfo moves back to the
            // parent, or to null after the root.
            CurrentInfo curInfo = infoStack.pop();
            currentInfo = !infoStack.isEmpty() ? infoStack.peek() : null;

            if (eventQueue != null) {
                eventQueue.endElement(nsURI, lName, qName);
            } else {
                SubProcessorSax subProc = curInfo.m_curSubProc;
                Object curComp = curInfo.m_curComp;

                // 溜まったテキストを追加する
                if (textBuffer != null) {
                    try {
                        addElementText(curInfo, textBuffer.toString());
                    } finally {
                        textBuffer = null;
                    }
                }

                // An element that received no character events at all gets the schema's default
                // value. That value is fed to the validator and to the component as if it had been
                // in the document. m_hasText is set by any characters event, whitespace included.
                if (validating) {
                    String defaultValue = !curInfo.m_hasText ?
                            validator.getDefaultElementValue(nsURI, lName) : null;
                    if (defaultValue != null) {
                        validator.characters(defaultValue);
                        addElementText(curInfo, defaultValue);
                    }
                    try {
                        validator.endElement(nsURI, lName, qName);
                    } catch (RuntimeException ex) {
                        handleRuntime(ex);
                    }
                }

                // For a claimed element the processor is told that all children were added, and
                // only then asked to validate the finished component. Checked exceptions are
                // wrapped for SAX, and runtime ones go to the error handler.
                if (subProc != null && curComp != null) {
                    try {
                        subProc.componentChildrenAdded(curComp, processInfo);
                    } catch (IOException e) {
                        throw new SAXException(e);
                    } catch (XBRLProcessorException e) {
                        throw new SAXException(e);
                    } catch (RuntimeException ex) {
                        handleRuntime(ex);
                    }

                    try {
                        subProc.validateComponent(curComp, processInfo);
                    } catch (IOException e) {
                        throw new SAXException(e);
                    } catch (XBRLProcessorException e) {
                        throw new SAXException(e);
                    } catch (RuntimeException ex) {
                        handleRuntime(ex);
                    }
                }
            }

            // Pops the xml:base key pushed for this element in startElement, in both modes.
            xBaseMap.pop(curInfo);
        }


        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            if (parseOnly) {
                return;
            }

            if (eventQueue != null) {
                eventQueue.characters(ch, start, length);
            } else {

                // The validator receives each chunk as it arrives, while sub-processors get the
                // joined text later through addElementText.
                if (validating) {
                    try {
                        validator.characters(ch, start, length);
                    } catch (RuntimeException ex) {
                        handleRuntime(ex);
                    }
                }

                // Text outside any open element is not collected.
                CurrentInfo ci = currentInfo;
                if (ci != null) {
                    ci.m_hasText = true;

                    // 複数のテキスト セグメントを一旦連結し、要素の開始または終了時にまとめて添加する。
                    if (textBuffer == null) {
                        textBuffer = new StringBuffer(Math.max(length, 16));
                    }
                    textBuffer.append(ch, start, length);
                }
            }
        }


        /**
         * 要素にテキストを添加する。
         *
         * @param curInfo 現要素情報
         * @param chars テキスト
         * @throws SAXException 例外が発生した場合
         */
        private void addElementText(CurrentInfo curInfo, String chars) throws SAXException {

            // Text of an unclaimed element is dropped, as is text with no element.
            if (curInfo == null || chars == null) {
                return;
            }

            SubProcessorSax subProc = curInfo.m_curSubProc;
            Object curComp = curInfo.m_curComp;
            if (subProc != null && curComp != null) {
                // While validating, QName-typed text is rewritten to the instance's prefixes
                // before the processor sees it. Measure text is rewritten without a warning.
                if (validating) {
                    chars = qualifyQNameValue(curInfo.m_curElemNsURI,
                            curInfo.m_curElemLName, chars,
                            isNotMeasure(subProc));
                }
                try {
                    subProc.addText(curComp, chars, processInfo);
                } catch (IOException e) {
                    throw new SAXException(e);
                } catch (XBRLProcessorException e) {
                    throw new SAXException(e);
                } catch (RuntimeException ex) {
                    handleRuntime(ex);
                }
            }
        }


        /**
         * Processing instructions, skipped entities, ignorable whitespace, and the DTD, entity and
         * CDATA boundaries below all produce no action.
         */
        @Override
        public void processingInstruction(String target, String data)
                throws SAXException {
        }


        @Override
        public void skippedEntity(String name) throws SAXException {
        }


        @Override
        public void ignorableWhitespace(char[] ch, int start, int length)
                throws SAXException {
        }


        @Override
        public void startDTD(String name, String publicId, String systemId)
                throws SAXException {
        }


        @Override
        public void endDTD() throws SAXException {
        }


        @Override
        public void startEntity(String name) throws SAXException {
        }


        @Override
        public void endEntity(String name) throws SAXException {
        }


        @Override
        public void startCDATA() throws SAXException {
        }


        @Override
        public void endCDATA() throws SAXException {
        }


        @Override
        public void comment(char[] ch, int start, int length)
                throws SAXException {
            // In queued mode comments are queued, so they replay in document order. In direct mode
            // they are kept only until the first element flushes the list.
            if (eventQueue != null) {
                eventQueue.comment(ch, start, length);
            } else {
                if (comments != null) {
                    comments.add(new String(ch, start, length));
                }
            }
        }


        /**
         * These three parser notifications return without action. fatalError therefore does not
         * rethrow as DefaultHandler's version does.
         */
        @Override
        public void error(SAXParseException exception) throws SAXException {
        }


        @Override
        public void fatalError(SAXParseException exception)
                throws SAXException {
        }


        @Override
        public void warning(SAXParseException exception)
                throws SAXException {
        }


        /**
         * サブプロセッサを使用して、コンポジションを生成する。
         *
         * @param nsURI 名前空間URI
         * @param lName ローカル名
         * @param qName 修飾名
         * @param atts 属性によるリスト
         * @param pComp 親コンポジション
         * @param subProcs サブプロセッサのリスト
         * @return 現要素情報
         * @throws SAXException 例外発生した場合
         */
        private CurrentInfo createComponent(String nsURI, String lName, String qName, Attributes atts,
                                            Object pComp, List<SubProcessorSax> subProcs)
                throws SAXException {
            // The first non-null component wins and is recorded with its processor and the
            // element's name. A runtime exception from one processor goes through handleRuntime,
            // and if the handler does not throw, the next processor is tried. A null result means
            // no processor claimed the element.
            for (SubProcessorSax subProc : subProcs) {
                try {
                    Object comp = subProc.createComponent(pComp, nsURI, lName, qName, atts, processInfo);
                    if (comp != null) {
                        return new CurrentInfo(subProc, comp, nsURI, lName);
                    }
                } catch (IOException e) {
                    throw new SAXException(e);
                } catch (XBRLProcessorException e) {
                    throw new SAXException(e);
                } catch (RuntimeException ex) {
                    handleRuntime(ex);
                }
            }
            return null;
        }


        /**
         * スキーマおよびリンクベースの参照を処理する。
         *
         * @param nsURI 要素の名前空間URI
         * @param lName 要素のローカル名
         * @param atts 属性のリスト
         * @throws SAXException 例外発生した場合
         */
        private void processLinkbaseRefs(String nsURI, String lName, Attributes atts)
                throws SAXException {
            // continuous stays true while the element belongs to the leading reference block: the
            // root xbrl, schemaRef, linkbaseRef, roleRef or arcroleRef. The first other element
            // ends queuing.
            boolean continuous = false;
            if (XBRLStringManager.isXbrlInsNsURI(nsURI)) {
                if ("xbrl".equals(lName)) {
                    // The root's xsi:schemaLocation becomes the URI-to-namespace map used by the
                    // schemaRef and roleRef branches below, so it is read before the root's
                    // children.
                    String value = atts.getValue("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
                    if (!SAXProcUtils.isEmpty(value)) {
                        schemaLocations = parseSchemaLocation(value);
                    }
                    continuous = true;
                }
            }
            if (XBRLStringManager.isXbrlLinkbaseNsURI(nsURI)) {
                XBaseMap xBaseMap = processInfo.getXBaseMap();

                // The instance system ID is the base used for hrefs that are empty or consist only
                // of a fragment.
                String baseURI = processInfo.getInstanceSystemId();

                if ("schemaRef".equals(lName)) {
                    String href = atts.getValue("http://www.w3.org/1999/xlink", "href");
                    if (!SAXProcUtils.isEmpty(href)) {
                        String uri = resolveReference(baseURI, href, xBaseMap);
                        // A schemaRef URI goes into schemaRefUris and referencedUris, each without
                        // duplicates. Its namespace comes from schemaLocations and is null if the
                        // root did not list that URI.
                        if (uri != null && !schemaRefUris.contains(uri)) {
                            schemaRefUris.add(uri);
                        }
                        if (uri != null && !referencedUris.contains(uri)) {
                            referencedUris.add(uri);
                            referencedTargets.add(schemaLocations.get(uri));
                        }
                    }
                    continuous = true;
                } else if ("linkbaseRef".equals(lName)) {
                    String href = atts.getValue("http://www.w3.org/1999/xlink", "href");
                    if (!SAXProcUtils.isEmpty(href)) {
                        String uri = resolveReference(baseURI, href, xBaseMap);
                        if (uri != null && !linkbaseUris.contains(uri)) {
                            linkbaseUris.add(uri);
                        }
                    }
                    continuous = true;
                } else if ("roleRef".equals(lName) || "arcroleRef".equals(lName)) {
                    String href = atts.getValue("http://www.w3.org/1999/xlink", "href");
                    if (!SAXProcUtils.isEmpty(href)) {
                        String uri = resolveReference(baseURI, href, xBaseMap);
                        // Role and arcrole references only feed referencedUris. hasRoleRefs is set
                        // only when the URI is new, so a roleRef pointing at the same schema as an
                        // earlier schemaRef leaves it unset.
                        if (uri != null && !referencedUris.contains(uri)) {
                            referencedUris.add(uri);
                            referencedTargets.add(schemaLocations.get(uri));
                            hasRoleRefs = true;
                        }
                    }
                    continuous = true;
                }
            }

            // Queuing ends here. Taxonomies load from the collected URIs, the instance is created,
            // and the queue, including this element, is replayed; later events then take the
            // direct path.
            if (!continuous) {
                loadTaxonomies();
                createInstance();
                flushEvents();
            }
        }


        /**
         * 参照URLを解決する。
         *
         * @param baseURI ベースURI
         * @param refURI 参照URI
         * @param xBaseMap XBaseマップ
         * @return 解決されたURI
         */
        private String resolveReference(String baseURI, String refURI, XBaseMap xBaseMap) {
            // The fragment is stripped, so an href such as "#x" leaves an empty value and becomes
            // the instance's own URI. The result is resolved against the xml:base stack and
            // escaped the same way as the schemaLocation keys, so lookups in schemaLocations
            // match.
            int pos = refURI.indexOf('#');
            String value = pos < 0 ? refURI : refURI.substring(0, pos);

            if (SAXProcUtils.isEmpty(value)) {
                value = SAXProcUtils.toEscapedAbsoluteURIString(baseURI);
            }

            return toEscapedUri(xBaseMap.resolveXBase(value));
        }


        /**
         * スキーマ ロケーション型属性の値を解析する。
         *
         * @param value 値
         * @return 文書シートIDごとのスキーマ ロケーション
         * @throws SAXException 例外が発生した場合
         */
        private Map<String, String> parseSchemaLocation(String value) throws SAXException {
            try {
                return parseSchemaLocationMap(value);
            } catch (XBRLProcessorException e) {
                throw new SAXException(e);
            }
        }


        /**
         * スキーマ ロケーション型属性の値を解析する。
         *
         * @param value 値
         * @return 文書シートIDごとのスキーマ ロケーション
         * @throws XBRLProcessorException 例外が発生した場合
         */
        private Map<String, String> parseSchemaLocationMap(String value)
                throws XBRLProcessorException {

            // Tokens come in namespace/location pairs, and each location is resolved against the
            // instance's directory and escaped to form the key. The loop runs length/2 times, so
            // five tokens give two pairs and the last token is ignored. A location listed twice
            // keeps the later namespace.
            String instanceSystemId = Utils.toAbsoluteURLString(processInfo.getInstanceSystemId());
            Map<String, String> sMap = new LinkedHashMap<String, String>();

            String[] values = Utils.split(value);

            String base = Utils.toShortDirectory(toEscapedUri(instanceSystemId));
            for (int i = 0; i < values.length / 2; i++) {
                String uri = Utils.toAbsoluteURLString(base, values[i * 2 + 1]);
                String nsURI = values[i * 2];
                sMap.put(toEscapedUri(uri), nsURI);
            }

            return sMap;
        }


        /**
         * エスケープした URI 文字列を返す。
         *
         * @param uri スキーマ URI
         * @return エスケープした URI 文字列
         */
        private String toEscapedUri(String uri) {
            return SAXProcUtils.toEscapedURIString(uri);
        }


        /**
         * 参照ファイルを読み込む。
         *
         * @throws SAXException 例外が発生した場合
         */
        private void loadTaxonomies() throws SAXException {
            XBRLProcessor xbrlProc = processInfo.getXBRLProcessor();
            String sysId = processInfo.getInstanceSystemId();

            // Snapshots of the reference lists are taken here. targets[i] belongs to xsdSysIds[i].
            String[] xsdSysIds = referencedUris.toArray(new String[referencedUris.size()]);
            String[] targets = referencedTargets.toArray(new String[referencedTargets.size()]);
            String[] lbSysIds = linkbaseUris.toArray(new String[linkbaseUris.size()]);

            List<String> uris2 = new ArrayList<String>();
            List<String> targets2 = new ArrayList<String>();
            // The schemaRef subset is drawn from referencedUris, so it keeps document order
            // together with the parallel targets.
            for (int i = 0; i < xsdSysIds.length; i++) {
                String uri = xsdSysIds[i];
                String target = targets[i];
                if (schemaRefUris.contains(uri)) {
                    uris2.add(uri);
                    targets2.add(target);
                }
            }
            String[] schemaRefSysIds = uris2.toArray(new String[uris2.size()]);
            String[] schemaRefTargets = targets2.toArray(new String[targets2.size()]);

            try {
                // With no schemaRef an error is reported, and the schemaLocation entries are used
                // as the schema references and placed ahead of the other URIs. For example, two
                // entries plus one roleRef URI give xsdSysIds [loc1, loc2, roleRefUri] and
                // schemaRefSysIds [loc1, loc2].
                if (schemaRefSysIds.length == 0) {
                    reportError(null, processInfo);

                    int j = 0;
                    int k = schemaLocations.size();
                    String[] eSysIds = xsdSysIds;
                    String[] targets0 = targets;
                    xsdSysIds = new String[k + eSysIds.length];
                    targets = new String[k + targets0.length];
                    schemaRefSysIds = new String[k];
                    schemaRefTargets = new String[k];

                    for (Map.Entry<String, String> m : schemaLocations.entrySet()) {
                        xsdSysIds[j] = m.getKey();
                        targets[j] = m.getValue();
                        schemaRefSysIds[j] = m.getKey();
                        schemaRefTargets[j] = m.getValue();
                        j++;
                    }
                    for (int i = 0; i < eSysIds.length; i++) {
                        xsdSysIds[k + i] = eSysIds[i];
                        targets[k + i] = targets0[i];
                    }
                }

                TaxonomySet tset = null;
                // The resolver-based load is tried first with the schemaRef set. If there is no
                // such set or the load returns null, the full list is loaded directly, and only a
                // set loaded that way supplies validatorLock.
                if (schemaRefSysIds.length > 0) {
                    tset = SAXProcUtils.loadTaxonomySetByResolver(xbrlProc,
                            schemaRefTargets, schemaRefSysIds, lbSysIds,
                            SAXProcUtils.toEscapedAbsoluteURIString(sysId));
                }
                if (tset == null) {
                    tset = SAXProcUtils.loadTaxonomySet(xbrlProc,
                            targets, xsdSysIds, lbSysIds,
                            SAXProcUtils.toEscapedAbsoluteURIString(sysId));
                    validatorLock = XBRLUtils.getValidatorLock(tset);
                }

                processInfo.setTaxonomySet(tset);

                // With role or arcrole references present, primary schemas not named by any
                // schemaRef are adjusted. Each is removed when another primary schema already
                // reaches it, and otherwise kept but marked as not referenced by a schemaRef. The
                // loop runs backwards, so removals do not shift entries still to be visited.
                if (hasRoleRefs) {
                    boolean modified = ((TaxonomySetImpl) tset).isModified();

                    XBRLDocumentList pschs = tset.getPrimarySchemas();
                    for (int i = pschs.size() - 1; i >= 0; i--) {
                        XMLSchema psch = (XMLSchema) pschs.get(i);
                        if (!schemaRefUris.contains(toEscapedUri(psch.getSystemId()))) {
                            if (isReferencedByOther(pschs, psch)) {
                                tset.removePrimarySchema(psch);
                            } else {
                                ((TaxonomySetImpl) tset).setReferencedBySchemaRef(psch, false);
                            }
                        }
                    }

                    // These adjustments do not count as a modification: a set that was unmodified
                    // before is reset to unmodified afterwards.
                    if (!modified && ((TaxonomySetImpl) tset).isModified()) {
                        ((TaxonomySetImpl) tset).setModified(false);
                    }
                }

                // The lock stays detached from the set during the load, and dispose puts it back.
                if (validatorLock != null) {
                    XBRLUtils.setValidatorLock(tset, null);
                }

            } catch (IOException e) {
                throw new SAXException(e);
            } catch (XBRLProcessorException e) {
                throw new SAXException(e);
            }
        }


        /**
         * 他のスキーマから参照されているか調べる。
         *
         * @param pschs 分類標準セットに含まれるスキーマのリスト
         * @param child 子のスキーマ
         * @return 他のスキーマから参照されている場合 true
         */
        private boolean isReferencedByOther(XBRLDocumentList pschs, XMLSchema child) {
            // The identity check skips the schema itself. Any other primary schema whose
            // descendant-and-self schemas include child makes the result true.
            for (int i = 0, n = pschs.size(); i < n; i++) {
                XMLSchema psch0 = (XMLSchema) pschs.get(i);
                if (psch0 != child) {
                    if (psch0.getDescendantAndSelfSchemas().contains(child)) {
                        return true;
                    }
                }
            }
            return false;
        }


        /**
         * インスタンスを作成する。
         *
         * @throws SAXException 例外が発生した場合
         */
        private void createInstance() throws SAXException {
            XBRLProcessor xbrlProc = processInfo.getXBRLProcessor();
            TaxonomySet tset = processInfo.getTaxonomySet();
            String sysId = processInfo.getInstanceSystemId();

            try {
                xbrlProc.finalizeTaxonomySet(tset);

                Instance ins = xbrlProc.newInstance(tset, sysId);

                processInfo.setInstance(ins);

                // The namespace URIs are collected first and removed afterwards, so nothing is
                // removed while the enumeration is being read. Afterwards the instance's prefixes
                // come only from the document's declarations.
                List<String> prefixURIs = new ArrayList<String>();
                for (Enumeration<?> uris = ins.getNamespaceURIs(); uris.hasMoreElements(); ) {
                    prefixURIs.add((String) uris.nextElement());
                }
                for (int i = 0, n = prefixURIs.size(); i < n; i++) {
                    ins.removeNamespacePrefix(prefixURIs.get(i));
                }

                // Validation depends on a processor feature. The validator starts from the XBRL
                // instance schema and the locator known so far.
                validating = SAXProcUtils.isYes(xbrlProc, "http://www.belnonex.com/xml/xwand/perform-schema-validation");
                if (validating) {
                    validator = new SAXProcValidator(xbrlProc, tset, sysId);
                    validator.setDocumentLocator(processInfo.getDocumentLocator());
                    validator.updateSchemaCorpus("http://www.xbrl.org/2003/instance http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd");
                }

                ((InstanceImpl) ins).setLoading(true);
                loading = true;

                // An optional informational message, controlled by a second processor feature.
                if (SAXProcUtils.isYes(xbrlProc, "http://www.belnonex.com/xml/xwand/report-message")) {
                    reportMessage(sysId, processInfo);
                }
            } catch (IOException e) {
                throw new SAXException(e);
            } catch (XBRLProcessorException e) {
                throw new SAXException(e);
            }
        }


        /**
         * 未処理のイベントを処理する。
         *
         * @throws SAXException 例外が発生した場合
         */
        private void flushEvents() throws SAXException {
            // The queue is detached before replay, so the replayed callbacks take the direct path
            // instead of queuing again.
            SAXEventQueue eventQueue0 = eventQueue;
            eventQueue = null;

            // The reference lists are not needed once the taxonomies are loaded.
            schemaRefUris = null;
            referencedUris = null;
            referencedTargets = null;
            linkbaseUris = null;

            // The element and xml:base stacks are reset to the state at document start, because
            // the replay pushes the root and its descendants again. The live endElement calls that
            // follow then pop the replayed entries.
            infoStack.clear();
            currentInfo = null;

            xBaseMap.clear();
            xBaseMap.push(null, SAXProcUtils.toEscapedAbsoluteURIString(processInfo.getInstanceSystemId()));

            eventQueue0.flush(this);
        }


        /**
         * 修飾名を作成する。
         *
         * @param nsURI 名前空間URI
         * @param lName ローカル名
         * @return 名前空間URIとローカル名により作られた修飾名
         */
        private String makeQName(String nsURI, String lName) {
            // A name with no namespace is just its local name.
            if (!SAXProcUtils.isEmpty(nsURI)) {
                return XMLUtils.createQName(nsURI, lName);
            } else {
                return lName;
            }
        }


        /**
         * メッセージを通知する。
         *
         * @param objId オブジェクトID
         * @param processInfo プロセス情報
         * @throws XBRLProcessorException 例外が発生した場合
         */
        private void reportMessage(String objId, ProcessInformationSax processInfo) throws XBRLProcessorException {
            // Reports an informational message for the instance, with line and column -1.
            XBRLErrorHandler eh = processInfo.getErrorHandler();
            String[] pVals = { };
            Object[] eObjs = { objId };
            eh.message(new XBRLProcessorException(
                    4352,
                    pVals, eObjs, null, objId, -1, -1));
        }


        /**
         * 接頭語の違いを警告として通知する。
         *
         * @param sheet 参照する文書シート
         * @param nsURI 名前空間URI
         * @param lName ローカル名
         * @param qName 修飾名の値
         * @param prefix1 元の接頭語
         * @param prefix2 新しい接頭語
         * @param pi プロセス情報
         * @throws XBRLProcessorException 例外が発生した場合
         */
        private void warnPrefixConflict(Object sheet, String nsURI, String lName, String qName,
                                        String prefix1, String prefix2, ProcessInformationSax pi)
                throws XBRLProcessorException {

            // The warning carries the current locator position from processInfo. Its parameters
            // name the element, the value and both prefixes for the message.
            XBRLErrorHandler eh = pi.getErrorHandler();
            String sysId = systemIdOf(pi);
            int line = lineOf(pi);
            int column = columnOf(pi);

            String[] pVals = { nsURI, lName, qName, prefix1, prefix2 };
            Object[] eObjs = { sheet };
            eh.warning(new XBRLProcessorException(
                    8231, pVals, eObjs, null, sysId, line, column));
        }


        /**
         * 属性値の接頭語の違いを警告として通知する。
         *
         * @param sheet 参照する文書シート
         * @param nsURI 名前空間URI
         * @param lName ローカル名
         * @param aNSURI 属性の名前空間URI
         * @param aLName 属性のローカル名
         * @param qName 修飾名の値
         * @param prefix1 元の接頭語
         * @param prefix2 新しい接頭語
         * @param pi プロセス情報
         * @throws XBRLProcessorException 例外が発生した場合
         */
        private void warnAttributePrefixConflict(Object sheet, String nsURI, String lName,
                                                 String aNSURI, String aLName, String qName,
                                                 String prefix1, String prefix2, ProcessInformationSax pi)
                throws XBRLProcessorException {

            XBRLErrorHandler eh = pi.getErrorHandler();
            String sysId = systemIdOf(pi);
            int line = lineOf(pi);
            int column = columnOf(pi);

            String[] pVals = { nsURI, lName, aNSURI, aLName, qName, prefix1, prefix2 };
            Object[] eObjs = { sheet };
            eh.warning(new XBRLProcessorException(
                    8232, pVals, eObjs, null, sysId, line, column));
        }


        /**
         * XMLスキーマ文書に問題があることを通知する。
         *
         * @param pi プロセス情報
         * @throws XBRLProcessorException 例外が発生した場合
         */
        private void warnDocumentProblem(ProcessInformationSax pi)
                throws XBRLProcessorException {

            // The warning issued when validation is switched off; it has no parameters.
            XBRLErrorHandler eh = pi.getErrorHandler();
            String sysId = systemIdOf(pi);
            int line = lineOf(pi);
            int column = columnOf(pi);

            String[] pVals = { };
            Object[] eObjs = { };
            eh.warning(new XBRLProcessorException(
                    8247, pVals, eObjs, null, sysId, line, column));
        }


        /**
         * ランタイム エラーを処理する。
         *
         * @param e 実行例外
         * @throws SAXException 例外が発生した場合
         */
        private void handleRuntime(RuntimeException e) throws SAXException {
            // Runtime errors inside callbacks go through reportRuntimeError with the current
            // position. A resulting XBRLProcessorException is wrapped, because callbacks can only
            // throw SAXException.
            handleRuntimeError(e, processInfo);
        }


        /**
         * ランタイム エラーを処理する。
         *
         * @param e 実行例外
         * @param pi プロセス情報
         * @throws SAXException 例外が発生した場合
         */
        private void handleRuntimeError(RuntimeException e, ProcessInformationSax pi)
                throws SAXException {
            XBRLErrorHandler eh = pi.getErrorHandler();
            String sysId = systemIdOf(pi);
            int line = lineOf(pi);
            int column = columnOf(pi);

            try {
                reportRuntimeError(e, sysId, line, column, eh);
            } catch (XBRLProcessorException e2) {
                throw new SAXException(e2);
            }
        }


        /**
         * エラーを通知する。
         *
         * @param o 補助情報オブジェクト
         * @param pi プロセス情報
         * @throws XBRLProcessorException 例外が発生した場合
         */
        private void reportError(Object o, ProcessInformationSax pi) throws XBRLProcessorException {
            // A non-fatal error, so loading continues afterwards. loadTaxonomies issues it when
            // the document has no schemaRef.
            XBRLErrorHandler eh = pi.getErrorHandler();
            String sysId = systemIdOf(pi);
            int line = lineOf(pi);
            int column = columnOf(pi);

            String[] pVals = { };
            Object[] eObjs = { o };
            eh.error(new XBRLProcessorException(
                    12599,
                    pVals, eObjs, null, sysId, line, column));
        }


        /**
         * 致命的エラーを通知する。
         *
         * @param o 補助情報オブジェクト
         * @param pi プロセス情報
         * @return XBRLエラー例外オブジェクト
         * @throws XBRLProcessorException 例外が発生した場合
         */
        private XBRLProcessorException createFatalError(Object o, ProcessInformationSax pi)
                throws XBRLProcessorException {
            // Sends fatalError and returns the exception so the caller can throw it.
            // checkRootElement is its caller.
            XBRLErrorHandler eh = pi.getErrorHandler();
            String sysId = systemIdOf(pi);
            int line = lineOf(pi);
            int column = columnOf(pi);

            String[] pVals = { };
            Object[] eObjs = { o };
            XBRLProcessorException x =
                    new XBRLProcessorException(12596,
                            pVals, eObjs, null, sysId, line, column);
            eh.fatalError(x);
            return x;
        }


        /**
         * システム IDを返す。
         *
         * @param pi プロセス情報
         * @return システム ID
         */
        private String systemIdOf(ProcessInformationSax pi) {
            // The position helpers read the system ID, line and column through SAXProcUtils from
            // the process information.
            return SAXProcUtils.getSystemId(pi);
        }


        /**
         * 行番号を返す。
         *
         * @param pi プロセス情報
         * @return 行番号
         */
        private int lineOf(ProcessInformationSax pi) {
            return SAXProcUtils.getLineNumber(pi);
        }


        /**
         * 列番号を返す。
         *
         * @param pi プロセス情報
         * @return 列番号
         */
        private int columnOf(ProcessInformationSax pi) {
            return SAXProcUtils.getColumnNumber(pi);
        }
    }
}
