/*
 * Loads an XBRL instance document by parsing it with SAX and routing each element to registered
 * sub-processors, which build the instance's components. loadInstance prepares the sub-processors,
 * creates a ProcessInformationSax for the run and parses with the inner InstanceContentHandler. It
 * then notifies every sub-processor that the instance was created and tears them down. When no
 * taxonomy set is supplied, the handler queues SAX events while it reads the leading reference
 * elements. At the first other element it builds the taxonomy set from those references, creates
 * the instance and replays the queue. Namespace prefixes that collide inside the instance are
 * renamed, and the public methods are synchronized because the parser and sub-processor tables are
 * fields shared by every call.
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
import com.belnonex.xml.xbrl.xwand.processor.STComponentHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.event.SAXEventQueue;
import com.belnonex.xml.xbrl.xwand.processor.instance.event.StartPrefixMapping;
import com.belnonex.xml.xbrl.xwand.processor.instance.streaming.StreamingContentHandler;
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
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * インスタンスプロセッサクラスです。
 */
public final class InstanceProcessorSax
implements XBRLWords, XBRLNamespaceURIs {

    // ========================================================================
    // ////////////////////////////////////////////////////////////////////////
    // statics, finals
    // ////////////////////////////////////////////////////////////////////////
    // ========================================================================

    /**
     * 空の SubProcessorSax リストです。
     */
    private static final List<SubProcessorSax> EMPTY_SUB_PROCESSOR_LIST = new ArrayList<SubProcessorSax>();

    /**
     * 解析のみかどうかを示すシステムプロパティのキーです。
     */
    private static final String KEY_PARSE_ONLY = "com.belnonex.xml.xbrl.xwand.processor.instance.exi.parseOnly";
    /**
     * 解析のみかどうかを示すシステムプロパティが yes の場合に true をセットします。
     */
    private static final boolean DEFAULT_PARSE_ONLY =
        (System.getProperty(KEY_PARSE_ONLY) != null)
            ? "yes".equals(System.getProperty(KEY_PARSE_ONLY))
            : false;




    // ========================================================================
    // ////////////////////////////////////////////////////////////////////////
    // privates
    // ////////////////////////////////////////////////////////////////////////
    // ========================================================================

    // ------------------------------------------------------------------------
    // fields
    // ------------------------------------------------------------------------

    /** サブプロセッサ Map です。 */
    private Map<String, Map<String, List<SubProcessorSax>>> m_nsToLnToSpMap =
        new LinkedHashMap<String, Map<String, List<SubProcessorSax>>>();

    /** サブプロセッサ List(1つでもnullを含むSubProcessor) です。 */
    private List<SubProcessorSax> m_nullSpList =
        new ArrayList<SubProcessorSax>();

    /** サブプロセッサ List です。 */
    private List<SubProcessorSax> m_spList = new ArrayList<SubProcessorSax>();

    /** m_nsToLnToSpMap に登録されたnamespaceのlengthのリストです。 */
    private int[] m_nsLens = new int[0];

    /**
     * 解析のみかどうかを示す値です。
     */
    private boolean m_parseOnly = DEFAULT_PARSE_ONLY;

    /** SAX2 パーサです。 */
    private SAXParser m_parser;




    // ------------------------------------------------------------------------
    // constructor
    // ------------------------------------------------------------------------

    /**
     * コンストラクタです。
     */
    public InstanceProcessorSax() {
        // The lookup tables must be filled before any parse, so registration runs first. Parser
        // creation then tries strict mode and falls back to loose parsing on any exception.
        initSubProcessors();
        try {
            // strictに起動
            m_parser = createSAXParser(false);
        }
        catch (Exception e) {
            // error only prints the stack trace, so the constructor never fails. If the loose
            // attempt also throws, m_parser stays null.
            error(e);
            try {
                // loose parsingで起動
                m_parser = createSAXParser(true);
            }
            catch (Exception e1) {
                error(e1);
            }
        }
    }





    // ------------------------------------------------------------------------
    // getter & setter
    // ------------------------------------------------------------------------

    /**
     * パーサーを生成します。
     * 
     * @param isLoose loose parsingの設定をする場合はtrue
     * @return SAXParser
     * @throws ParserConfigurationException 処理例外
     * @throws SAXException 処理例外
     */
    private SAXParser createSAXParser(boolean isLoose)
    throws ParserConfigurationException, SAXException {

        // The parser built here is kept in m_parser and reused for every later load. Each load
        // installs a new content handler on it.
        return XMLUtils.newSAXParser(isLoose);
    }





    /**
     * サブプロセッサリストを返します。
     * 
     * @return サブプロセッサリスト
     */
    private List<SubProcessorSax> getSubProcessors() {
        // Lifecycle calls use this full list in registration order, so every sub-processor gets
        // init, setUp, tearDown, dispose and instanceCreated whether or not it has a target name.
        return m_spList;
    }

    /**
     * 与えられた namespaceURI と localName を処理するサブプロセッサリストを返します。
     * 
     * @param namespaceURI namespaceURI
     * @param localName localName
     * @return サブプロセッサリスト
     */
    private List<SubProcessorSax> getSubProcessors(String namespaceURI,
            String localName) {

        // An empty namespace or local name selects the unindexed list. startElement calls this
        // with (null, null) as its fallback precisely to reach that list.
        if (SAXProcUtils.isEmpty(namespaceURI)
                || SAXProcUtils.isEmpty(localName)) {
            return m_nullSpList;
        }

        // The namespace length is checked before any hashing. For example, if the registered
        // namespaces have lengths 30 and 35, a 20-character URI returns the empty list at once
        // without touching the maps.
        int nsLen = namespaceURI.length();
        // namespaceURI の length が含まれているかをチェック
        if (!containsNamespaceLength(nsLen)) {
            // The shared static empty list is returned on every miss. Callers only iterate over it
            // and never add to it.
            return EMPTY_SUB_PROCESSOR_LIST;
        }

        // A namespace whose length matches a registered one can still be unknown, so the map
        // lookup may miss here too.
        Map<String, List<SubProcessorSax>> lnToSpMap = m_nsToLnToSpMap
            .get(namespaceURI);
        if (lnToSpMap == null) {
            return EMPTY_SUB_PROCESSOR_LIST;
        }

        // The list for a known namespace and local name holds its sub-processors in registration
        // order. createComponent tries them in that order.
        List<SubProcessorSax> subProcessors = lnToSpMap.get(localName);
        if (subProcessors == null) {
            return EMPTY_SUB_PROCESSOR_LIST;
        }

        return subProcessors;
    }

    /**
     * 与えられたlengthが含まれているかを返します。
     * 
     * @param nsLen namespace length
     * @return 与えられたlengthが含まれている場合はtrue
     */
    private boolean containsNamespaceLength(int nsLen) {

        // A linear scan is enough because the array holds one entry per distinct registered
        // namespace length.
        int lens = m_nsLens.length;
        for(int len = 0; len < lens; len++){
            if( m_nsLens[ len ] == nsLen ){
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------------
    // other methods
    // ------------------------------------------------------------------------

    /**
     * SubProcessor をすべて初期化します。
     */
    private void initSubProcessors() {

        // すべての SubProcessor をプロセッサにセット
        // 順序に依存があるため、この順番に登録する
        clearMap();
        // SPComponent
        registToMap(new SPArcroleRef());
        // Within one namespace and local-name list, the first sub-processor whose createComponent
        // returns non-null claims the element. Moving a registration can therefore change which
        // sub-processor builds a component, and it also changes the order of lifecycle calls.
        registToMap(new SPContext());
        registToMap(new SPDivide());
        registToMap(new SPDocumentation());
        registToMap(new SPEndDate());
        registToMap(new SPEntity());
        registToMap(new SPForever());
        registToMap(new SPIdentifier());
        registToMap(new SPInstant());
        registToMap(new SPItemDenominator());
        registToMap(new SPItemNumerator());
        registToMap(new SPLinkbaseRef());
        registToMap(new SPMeasure());
        registToMap(new SPPeriod());
        registToMap(new SPRoleRef());
        registToMap(new SPScenario());
        registToMap(new SPSchemaRef());
        registToMap(new SPSegment());
        registToMap(new SPStartDate());
        registToMap(new SPUnit());
        registToMap(new SPUnitDenominator());
        registToMap(new SPUnitNumerator());
        registToMap(new SPUserElem());
        // element
        registToMap(new SPElemDF());
        registToMap(new SPElem());
        // arc
        registToMap(new SPArc());
        // locator
        registToMap(new SPLocator());
        // resource
        registToMap(new SPResource());
        // xlink:type == none
        registToMap(new SPXLinkDecl());
        // instance
        registToMap(new SPInstance());
    }

    /**
     * m_nsToLnToSpMap をクリアーします。
     */
    private void clearMap() {

        // All four structures are reset together so the map, both lists and the length array stay
        // consistent. Reusing stale lengths would only waste lookups, but a stale list entry would
        // get duplicate lifecycle calls.
        m_nsToLnToSpMap.clear();
        m_nullSpList.clear();
        m_spList.clear();
        m_nsLens = new int[ 0 ];
    }

    /**
     * 与えられたサブプロセッサをm_nsToLnToSpMapに登録します。
     * 
     * @param subProcessor サブプロセッサ
     */
    private void registToMap(SubProcessorSax subProcessor) {

        // The target namespace and local name come from the sub-processor itself, so where it is
        // indexed depends entirely on what those getters return.
        registToMap(subProcessor.getTargetNamespaceURI(), subProcessor
            .getTargetLocalName(), subProcessor);
    }

    /**
     * 与えられたサブプロセッサをm_nsToLnToSpMapに登録します。
     * 
     * @param namespaceURI 名前空間URI
     * @param localName ローカル名
     * @param subProcessor サブプロセッサ
     */
    private void registToMap(String namespaceURI, String localName,
            SubProcessorSax subProcessor) {

        // A sub-processor is indexed only when both target parts are non-empty. If either part is
        // empty, it goes to m_nullSpList and is consulted only when the exact-name lookup produced
        // no component.
        if (SAXProcUtils.isEmpty(namespaceURI) == false && SAXProcUtils.isEmpty(localName) == false ) {
            Map<String, List<SubProcessorSax>> lnToSpMap =
                    m_nsToLnToSpMap.get(namespaceURI);
            // The first registration for a namespace creates its inner map and records the
            // namespace length if that length is new. Registering namespaces of lengths 30, 30 and
            // 35 leaves m_nsLens as {30, 35}.
            if (lnToSpMap == null ) {
                lnToSpMap = new HashMap<String, List<SubProcessorSax>>();
                m_nsToLnToSpMap.put(namespaceURI, lnToSpMap);

                int nsLen = namespaceURI.length();
                if( !containsNamespaceLength(nsLen) ) {                    
                    // The array grows by exactly one slot, and the old contents are copied in
                    // front of the new length.
                    int[] tail = new int[ m_nsLens.length + 1 ];                    
                    System.arraycopy(m_nsLens, 0, tail, 0, m_nsLens.length);   
                    tail[ m_nsLens.length ] = nsLen;
                    m_nsLens = tail;        
                }
            }
            // Several sub-processors may share one namespace and local name. They are appended to
            // the same list and keep their registration order.
            List<SubProcessorSax> subProcs = lnToSpMap.get(localName);
            if (subProcs == null) {
                subProcs = new ArrayList<SubProcessorSax>();
                lnToSpMap.put(localName, subProcs);
            }
            subProcs.add(subProcessor);
        }
        else {
            // 1つでも空文字のnamespaceURI,localNameを持っているSubProcessor
            m_nullSpList.add(subProcessor);
        }
        // Every registration also lands in the full list, whether or not it was indexed. This is
        // the list that the lifecycle loops iterate.
        m_spList.add(subProcessor);
    }

    /**
     * サブプロセッサをすべて初期化します。
     * 
     * @param category カテゴリ
     */
    private void initSubProcessors(short category) {

        // loadInstance passes category 1 here and the same category to disposeSubProcessors, so
        // init and dispose are paired per load.
        List<SubProcessorSax> subProcessors = getSubProcessors();
        for (SubProcessorSax subProcessor : subProcessors) {
            subProcessor.init(category);
        }
    }

    /**
     * サブプロセッサをすべて破棄します。
     * 
     * @param category カテゴリ
     */
    private void disposeSubProcessors(short category) {

        // This runs from loadInstance's finally block, so it runs even when parsing or setup
        // throws.
        List<SubProcessorSax> subProcessors = getSubProcessors();
        for (SubProcessorSax subProcessor : subProcessors) {
            subProcessor.dispose(category);
        }
    }

    /**
     * サブプロセッサをセットアップします。
     * 
     * @param procInfo 処理の文脈に関する情報
     */
    private void setUpSubProcessors(ProcessInformationSax procInfo) {

        // Every sub-processor receives the same ProcessInformationSax before parsing starts. That
        // object is where components later find the taxonomy set, the instance and the handlers.
        List<SubProcessorSax> subProcessors = getSubProcessors();
        for (SubProcessorSax subProcessor : subProcessors) {
            subProcessor.setUp(procInfo);
        }
    }

    /**
     * サブプロセッサをクリアします。
     * 
     * @param procInfo 処理の文脈に関する情報
     */
    private void tearDownSubProcessors(ProcessInformationSax procInfo) {

        // This runs in a finally block after every parse attempt, successful or not, with the same
        // procInfo that was passed to setUp.
        List<SubProcessorSax> subProcessors = getSubProcessors();
        for (SubProcessorSax subProcessor : subProcessors) {
            subProcessor.tearDown(procInfo);
        }
    }

    /**
     * サブプロセッサに通知を行います。
     * <p>
     * この通知は、インスタンス生成後に呼ばれます。
     * </p>
     * 
     * @param instance 通知されるインスタンス
     * @param procInfo 処理に関する情報
     * @exception IOException 入出力例外
     * @exception SAXException SAX例外
     * @exception XBRLProcessorException 呼び出し元への通知例外
     */
    private void notifyInstanceCreated(Instance instance, ProcessInformationSax procInfo)
            throws XBRLProcessorException, IOException, SAXException {

        // This runs only after loadInstance_sax returned an instance. A parse failure skips it.
        List<SubProcessorSax> subProcessors = getSubProcessors();
        for (SubProcessorSax subProcessor : subProcessors) {
            subProcessor.instanceCreated(instance, procInfo);
        }
    }

    // ------------------------------------------------------------------------
    // public methods
    // ------------------------------------------------------------------------

    /**
     * パーサーを返します。
     * 
     * @return SAXParser
     */
    public synchronized SAXParser getParser() {
    
        // The parser returned here is shared by all loads and may be null if both creation
        // attempts in the constructor threw.
        return m_parser;
    }

    /**
     * コンポーネントハンドラを返します。
     * 
     * @return コンポーネントハンドラ
     */
    public synchronized STComponentHandler getComponentHandler() {
    
        // Because this method is synchronized like loadInstance, a call made during a load waits
        // until that load finishes.
        return m_compHandler;
    }

    /**
     * STComponentHandlerを設定します。
     * 
     * @param compHandler STComponentHandler
     */
    public synchronized void setComponentHandler(STComponentHandler compHandler) {
        
        // The handler set here is copied into each new ProcessInformationSax at the start of
        // loadInstance. A change therefore affects only later loads.
        m_compHandler = compHandler;
    }
    /**
     * This field stays null until setComponentHandler is called, and in that case each load passes
     * null to procInfo.
     */
    private STComponentHandler m_compHandler;

    /**
     * 与えられたタクソノミのインスタンスを読み込みます。
     * 
     * @param proc 処理オブジェクト
     * @param taxonomySet タクソノミ
     * @param source InputSource
     * @return インスタンスオブジェクト
     * @exception XBRLProcessorException 呼び出し元への通知例外
     * @exception IOException 入出力例外
     * @exception SAXException SAX例外
     */
    public synchronized Instance loadInstance(XBRLProcessor proc,
            TaxonomySet taxonomySet, InputSource source)
    throws XBRLProcessorException, IOException, SAXException {

        // A systemId is required because it keys xml:base resolution, schema path resolution and
        // every report. checkSystemId throws before any sub-processor is touched.
        String systemId = source.getSystemId();
        checkSystemId(systemId);

        // setUp and tearDown are empty hooks. Category 1 init and dispose bracket the whole load,
        // and the finally block guarantees the dispose.
        setUp();
        initSubProcessors((short) 1);
        try {

            // ProcessInformationを生成
            ProcessInformationSax procInfo = createProcessInformation(proc);
            // The taxonomy set may be null. In that case the content handler defers creating the
            // instance until it has read the schema references in the document.
            procInfo.setTaxonomySet(taxonomySet);
            procInfo.setInstanceSystemId(systemId);
            procInfo.setComponentHandler(m_compHandler);

            return loadInstance(source, procInfo);
        }
        finally {
            // SubProcessor の終了処理
            disposeSubProcessors((short) 1);
            tearDown();
        }
    }

    // sax mode

    private Instance loadInstance(InputSource source, ProcessInformationSax procInfo)
    throws IOException, SAXException, XBRLProcessorException {

        // SubProcessor をセットアップ
        setUpSubProcessors(procInfo);

        // instance stays null unless parsing returned one. This lets the catch block below tell a
        // parse failure apart from a failure during notification.
        Instance instance = null;
        try {

            instance = loadInstance_sax(source, procInfo);

            // インスタンス生成後の通知
            notifyInstanceCreated(instance, procInfo);
        }
        catch (XBRLDataException e) {
            // エラーハンドリング
            XBRLErrorHandler errorHandler = procInfo.getErrorHandler();
            // Only XBRLDataException is handled here, and the position is -1 because no locator is
            // consulted. If the failure came from notifyInstanceCreated, the instance already
            // exists, so the exception is only reported and the instance is still returned. If it
            // came from parsing, it becomes a fatal error thrown to the caller.
            String systemId = procInfo.getInstanceSystemId();
            int lineNumber = -1;
            int columnNumber = -1;
            if (instance != null) {
                reportError(e, systemId, lineNumber, columnNumber, errorHandler);
            }
            else {
                // reportFatalError first passes the exception to the error handler's fatalError
                // and then returns it, so the caller receives exactly the object the handler saw.
                throw reportFatalError(e, systemId, lineNumber, columnNumber, errorHandler);
            }
        }
        finally {
            // SubProcessor をクリア
            tearDownSubProcessors(procInfo);

            // This pairs with the setLoading(true) call in newInstance. Because it sits in
            // finally, an instance that is returned or only partly built is never left marked as
            // loading.
            if (instance != null) {
                ((InstanceImpl) instance).setLoading(false);
            }
        }
        return instance;
    }

    private Instance loadInstance_sax(InputSource source,
        ProcessInformationSax procInfo)
    throws SAXException, XBRLProcessorException, IOException {

        // A fresh handler per load holds all per-document state. Only the parser and the
        // sub-processor tables carry over from one load to the next.
        InstanceContentHandler handler = new InstanceContentHandler(procInfo);
        try {
            // The adjusted source replaces the argument so that close() in the finally block
            // closes the streams that were actually parsed.
            source = fixInputSourceForLoadIns(source);

            // The handler must also be registered as the lexical handler, or comment() would never
            // be called. It is set before every parse because the reused parser would otherwise
            // still point at the previous load's handler.
            m_parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
            m_parser.parse(source, handler);
            // SAX's own endDocument is not overridden. This explicit call after parse does the
            // end-of-document work: if the document never reached an element other than the root
            // and reference elements, it loads the taxonomy, creates the instance and replays the
            // queued events.
            handler.endDocument_int();

            // The instance is read back from procInfo, where newInstance stored it.
            return handler.getInstance();
        }
        catch (SAXException e) {
            // Code inside the SAX callbacks wraps IOException and XBRLProcessorException in
            // SAXException to get them through the parser. Here they are unwrapped back to their
            // own types, and any other cause is rethrown as the original SAXException.
            Exception ei = e.getException();
            if (ei instanceof java.io.IOException) {
                throw (IOException) ei;
            }
            else if (ei instanceof XBRLProcessorException) {
                throw (XBRLProcessorException) ei;
            }
            else {
                throw e;
            }
        }
        finally {
            // The streams are closed first. clear then runs even after a failure so that a
            // validator lock taken during taxonomy loading is put back on the taxonomy set.
            close(source);
            handler.clear();
        }
    }

    private void close(InputSource source) {

        // Both the byte stream and the character stream are closed when present. Any exception
        // from closing is swallowed so that it cannot replace the parse result or the exception
        // already in flight.
        try {
            if (source != null) {
                InputStream is = source.getByteStream();
                Reader r = source.getCharacterStream();
                if (is != null) {
                    is.close();
                }
                if (r != null) {
                    r.close();
                }
            }
        }
        catch (Exception ignore) {
        }
    }

    private InputSource fixInputSourceForLoadIns(InputSource source)
    throws IOException {

        return SAXProcUtils.fixInputSourceForLoadIns(source, false, false);
    }

    private void error(Exception e) {

        // The stack trace is only printed. The constructor uses this so that a parser creation
        // failure does not stop construction.
        e.printStackTrace();
    }

    /**
     * 処理の準備をします。
     */
    private void setUp() {

    }

    /**
     * 処理最後のクリアを行います。
     */
    private void tearDown() {

    }

    /**
     * SAX系システムIDをチェックします。
     * <p>
     * <code>null</code> チェックだけ....
     * </p>
     * 
     * @param systemId SAXシステムID
     */
    private void checkSystemId(String systemId) {

        // A null systemId fails fast with a bare NullPointerException before any processing state
        // is created.
        if (systemId == null) {
            throw new NullPointerException();
        }
    }

    /**
     * 処理の文脈に関する情報を生成し、返します。
     * 
     * @param xbrlProcessor
     * @return 処理の文脈に関する情報
     */
    private ProcessInformationSax createProcessInformation(
            XBRLProcessor xbrlProcessor) {

        return new ProcessInformationSax(xbrlProcessor);
    }

    /**
     * エラーレポートを行います。
     * 
     * @param ex 実行時例外
     */
    private void reportError(RuntimeException ex, String systemId, int lineNumber,
            int columnNumber, XBRLErrorHandler errorHandler)
        throws XBRLProcessorException {

        // Only the three XBRL runtime exception types are turned into an XBRLProcessorException
        // with code 39321, the message as its single argument and the exception as its first error
        // object. That exception goes to the handler's error method, and parsing continues unless
        // the handler throws.
        if (ex instanceof XBRLDataException
            || ex instanceof XBRLIllegalArgumentException
            || ex instanceof XBRLIllegalStateException) {

            int errorCode = 39321;
            Object data = null;
            String[] args = { ex.getMessage() };
            Object[] errorObjects = { ex, data };
            errorHandler.error(new XBRLProcessorException(errorCode, args,
                errorObjects, null, systemId, lineNumber, columnNumber));
        }
        else {
            // Any other RuntimeException propagates unchanged and aborts the current parse.
            throw ex;
        }
    }

    /**
     * 致命的エラーレポートを行い、エラーオブジェクトを返します。
     * 
     * @param ex 実行時例外
     * @param systemId システムID
     * @return エラーオブジェクト
     */
    private XBRLProcessorException reportFatalError(RuntimeException ex,
            String systemId, int lineNumber, int columnNumber,
            XBRLErrorHandler errorHandler)
        throws XBRLProcessorException {

        // The classification matches reportError, but the handler's fatalError is used and the
        // built exception is returned for the caller to throw. If the handler itself throws
        // XBRLProcessorException, that exception propagates instead.
        if (ex instanceof XBRLDataException
            || ex instanceof XBRLIllegalArgumentException
            || ex instanceof XBRLIllegalStateException) {

            int errorCode = 39321;
            Object data = null;
            String[] args = { ex.getMessage() };
            Object[] errorObjects = { ex, data };
            XBRLProcessorException e = new XBRLProcessorException(
                errorCode, args, errorObjects, null, systemId, lineNumber,
                columnNumber);
            errorHandler.fatalError(e);
            return e;
        }
        else {
            throw ex;
        }
    }

    // ------------------------------------------------------------------------
    // inner classes
    // ------------------------------------------------------------------------

    /**
     * InstanceContentHandler クラスです。
     */
    private class InstanceContentHandler
    extends DefaultHandler
    implements LexicalHandler {

        // --------------------------------------------------------------------
        // fields
        // --------------------------------------------------------------------

        /** 処理の文脈に関する情報オブジェクト */
        private ProcessInformationSax  m_procInfo;
        /** バリデータ */
        private SAXProcValidator       m_validator;
        /** バリデータロック */
        private Object                 m_valLock;
        /** カレント情報を保持する Stack */
        private Stack<ProcessInformationSax.CurrentInfo> m_curInfoStack;
        /** カレント情報を保持する CurrentInfo */
        private ProcessInformationSax.CurrentInfo        m_peek;
        /** 接頭辞と名前空間URIのマップ。 */
        private PrefixMap           m_prefixMap;
        /** xml:base の値のマップ。 */
        private XBaseMap            m_xbaseMap;
        /** 重複接頭辞を登録する PrefixMap。 */
        private PrefixMap           m_dupPrefixMap;
        /** ルート要素で接頭辞一覧。 */
        private List<StartPrefixMapping>           m_rootPrefixList;
        /** 最初に xbrli:xbrl以外が現れた場合に後続イベント(一時的に)を蓄積するキュー */
        private SAXEventQueue       m_eventQueue;
        /** schemaLocation */
        private Map<String, String>           m_schemaLocMap;
        /** schemaRef で参照されるスキーマ */
        private List<String>                  m_schemaRefList;
        /** 参照されるスキーマ */
        private List<String>                  m_schemaList;
        /** 参照されるスキーマの名前空間 */
        private List<String>                  m_schemaNsList;
        /** linkbaseRef で参照されるリンクベース */
        private List<String>                  m_linkbaseList;
        /** ドキュメント直下コメントリスト */
        private List<String>                  m_commentList;
        /** テキストバッファ */
        private StringBuffer        m_characters;
        /** role ref を含んでいるかどうか */
        private boolean             m_roleRef = false;
        /** 最初の要素であるかどうか */
        private boolean             m_root = true;
        /** Schemaスキーマ検証を行う場合は true。 */
        private boolean             m_validationEnabled = false;
        /** ストリーミング処理用ハンドラ */
        private StreamingContentHandler m_streamingHandler;

        // ====================================================================
        // ////////////////////////////////////////////////////////////////////
        // privates
        // ////////////////////////////////////////////////////////////////////
        // ====================================================================

        // --------------------------------------------------------------------
        // constructor
        // --------------------------------------------------------------------

        /**
         * コンストラクタです。
         * 
         * @param procInfo 処理の文脈に関する情報
         * @exception XBRLProcessorException 呼び出し元への通知例外
         * @exception IOException 入出力例外
         * @exception SAXException SAX例外
         */
        public InstanceContentHandler(ProcessInformationSax procInfo)
        throws XBRLProcessorException, IOException, SAXException {
        
            // procInfo is required because every callback reads it. The streaming handler receives
            // every element start and end once the events are processed live.
            if (procInfo == null) {
                throw new NullPointerException();
            }
        
            m_procInfo = procInfo;
            m_streamingHandler = new StreamingContentHandler(procInfo);
        }


        // --------------------------------------------------------------------
        // getter & setter
        // --------------------------------------------------------------------

        /**
         * Taxonomy オブジェクトを返します。
         * 
         * @return Taxonomy オブジェクト
         */
        public TaxonomySet getTaxonomySet() {
        
            // This reads the taxonomy set from procInfo. It is null in deferred mode until
            // loadTaxonomySet stores one.
            return m_procInfo.getTaxonomySet();
        }


        /**
         * 文書オブジェクトを返します。
         * 
         * @return 文書オブジェクト
         */
        public Instance getInstance() {

            // This returns null until newInstance has stored the instance in procInfo.
            return m_procInfo.getInstance();
        }


        // --------------------------------------------------------------------
        // other methods
        // --------------------------------------------------------------------

        /**
         * フィールドをクリアします。
         */
        public void clear() {

            // loadTaxonomySet detaches the validator lock from the taxonomy set it loaded and
            // keeps it in m_valLock. Here it is reattached, but only when the set has no lock, so
            // a lock installed by someone else is never overwritten.
            TaxonomySet taxonomySet = getTaxonomySet();
            if (m_valLock != null && taxonomySet != null
                    && XBRLUtils.getValidatorLock(taxonomySet) == null) {
                XBRLUtils.setValidatorLock(taxonomySet, m_valLock);
            }
            if (m_procInfo != null) {
                // The parser's locator is dropped from procInfo so that the finished processing
                // state no longer refers to it.
                m_procInfo.setDocumentLocator(null);
            }
            // The prefix map and the xml:base map were obtained from procInfo in init and are
            // emptied here before the references are dropped.
            if (m_prefixMap != null) {
                m_prefixMap.clear();
            }
            if (m_xbaseMap != null) {
                m_xbaseMap.clear();
            }
            // After these assignments, every field the callbacks use is null, so the handler
            // cannot process another document.
            m_procInfo = null;
            m_validator = null;
            m_valLock = null;
            m_curInfoStack = null;
            m_peek = null;
            m_prefixMap = null;
            m_xbaseMap = null;
            m_dupPrefixMap = null;
            m_rootPrefixList = null;
            m_eventQueue = null;
            m_schemaLocMap = null;
            m_schemaRefList = null;
            m_schemaList = null;
            m_schemaNsList = null;
            m_linkbaseList = null;
            m_commentList = null;
            m_characters = null;
            m_streamingHandler = null;
        }

        /**
         * フィールドを初期化します。
         */
        private void init() {
        
            // Called from startDocument, this resets all per-document state. The prefix and
            // xml:base maps are taken from procInfo, while the duplicate-prefix map and the
            // collection lists are created fresh.
            m_curInfoStack = new Stack<ProcessInformationSax.CurrentInfo>();
            m_peek = null;
            m_prefixMap = m_procInfo.getPrefixMap();
            m_xbaseMap = m_procInfo.getXBaseMap();
            m_dupPrefixMap = new PrefixMap();
            m_rootPrefixList = new ArrayList<StartPrefixMapping>();
            m_schemaLocMap = new LinkedHashMap<String, String>();
            m_schemaRefList = new ArrayList<String>();
            m_schemaList = new ArrayList<String>();
            m_schemaNsList = new ArrayList<String>();
            m_linkbaseList = new ArrayList<String>();
            m_commentList = new ArrayList<String>();
            m_characters = null;
            m_roleRef = false;
            m_root = true;
            // Validation stays off until newInstance reads the processor's schema-validation
            // setting.
            m_validationEnabled = false;
        }


        // ====================================================================
        // ////////////////////////////////////////////////////////////////////
        // 以下 implements 関連
        // ////////////////////////////////////////////////////////////////////
        // ====================================================================

        // --------------------------------------------------------------------
        // inherit ContentHandler
        // --------------------------------------------------------------------

        /**
         * {@inheritDoc}
         */
        @Override
        public void startDocument() throws SAXException {

            // The xml:base stack is seeded under the null key with the escaped absolute instance
            // URI, so relative references resolve against the document itself; endDocument_int
            // pops that entry. If a taxonomy set was supplied, the instance is created now and
            // events are processed live. Otherwise a queue is created, and its non-null value
            // switches every callback into buffering mode.
            init();
            m_xbaseMap.push(null, SAXProcUtils.toEscapedAbsoluteURIString(m_procInfo.getInstanceSystemId()));
            if (m_procInfo.getTaxonomySet() != null) {
                newInstance();
            }
            else {
                m_eventQueue = new SAXEventQueue();
            }
        }


        /**
         * ドキュメント終了時の処理を行います。
         * 
         * @exception SAXException SAX例外
         */
        public void endDocument_int() throws SAXException {

            // A queue still present at the end means the document held only the root and reference
            // elements. The taxonomy is built and the queue replayed now, so even such a document
            // yields an instance.
            if (m_eventQueue != null) {
                loadTaxonomySet();
                newInstance();
                flush();
            }
            
            // This pops the null-keyed base that startDocument pushed or flush pushed again.
            m_xbaseMap.pop(null);
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public void setDocumentLocator(Locator locator) {

            // In buffering mode the queue keeps the locator. Otherwise procInfo holds it, which is
            // where newInstance passes it on to the validator.
            if (m_eventQueue != null) {
                m_eventQueue.setDocumentLocator(locator);
            }
            else {
                m_procInfo.setDocumentLocator(locator);
            }
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public void startPrefixMapping(String prefix, String namespaceURI)
        throws SAXException {

            // There are three cases. Buffering sends the mapping to the queue. With no element
            // open yet, the root's declarations are held in m_rootPrefixList until
            // processRootPrefix runs at the root start, because SAX reports them before the root's
            // startElement. Any deeper declaration is applied at once.
            if (m_eventQueue != null) {
                m_eventQueue.startPrefixMapping(prefix, namespaceURI);
            }
            else if (m_curInfoStack.size() == 0) {
                m_rootPrefixList.add(new StartPrefixMapping(prefix,
                    namespaceURI));
            }
            else {
                startPrefixMapping_int(prefix, namespaceURI);
            }
        }


        private void startPrefixMapping_int(String prefix, String namespaceURI)
        throws SAXException {

            // A null prefix means the default namespace and is normalised to the empty string,
            // which is how registPrefix and the prefix maps key it.
            if (prefix == null) {
                prefix = "";
            }

            // 名前空間URIの重複チェック
            String prefix2 = registPrefix(prefix, namespaceURI);

            // PrefixMap に登録
            m_prefixMap.push(m_procInfo.intern(prefix2), m_procInfo
                .intern(namespaceURI));
            // The prefix map receives the possibly renamed prefix that matches the instance's
            // declarations. The validator is given the prefix exactly as written because it checks
            // the document's own names.
            if (m_validationEnabled) {
                m_validator.startPrefixMapping(m_procInfo.intern(prefix),
                    m_procInfo.intern(namespaceURI));
            }
        }


        /**
         * This returns the prefix under which namespaceURI ends up in the instance, registering it
         * or picking a new prefix when needed. Each original-to-used prefix pair is recorded in
         * m_dupPrefixMap, which serves here as a stack from document prefix to instance prefix, so
         * that names can be rewritten and unRegistPrefix can undo the entry later.
         */
        private String registPrefix(String prefix, String namespaceURI)
        throws SAXException {

            // 既登録チェック
            String prefix2;
            Instance inst = getInstance();
            // If the instance already knows this namespace, its existing prefix is reused and
            // nothing new is registered.
            prefix2 = inst.getNamespacePrefix(namespaceURI);
            // For a namespace not yet in the instance, a prefix already bound to another URI
            // forces a rename. For example, with ex already bound to URI A, a declaration of ex
            // for URI B makes the loop try ex, then ex0; ex0 is used if free, otherwise ex1 and so
            // on.
            if (prefix2 == null) {
                // 接頭辞の重複チェック
                if (inst.getNamespaceURI(prefix) != null) {
                    String dupPrefix = prefix;
                    // When the default namespace collides, a candidate prefix is taken from
                    // Utils.getLastPath of the URI and is dropped unless it is a valid NCName.
                    if (dupPrefix.length() == 0 && namespaceURI.length() > 0) {
                        // default xmlns の場合はその URI から接頭辞を見つける
                        dupPrefix = Utils.getLastPath(namespaceURI);
                        if (!Utils.isNCName(dupPrefix)) {
                            dupPrefix = null;
                        }
                    }
                    // p is the last-resort base name. It covers both a rejected path candidate and
                    // an empty prefix.
                    if (dupPrefix == null || dupPrefix.length() == 0) {
                        dupPrefix = "p";
                    }
                    // リネームと重複管理
                    int suffix = 0;
                    prefix2 = dupPrefix;
                    while (inst.getNamespaceURI(prefix2) != null) {
                        prefix2 = dupPrefix + suffix++;
                    }

                    // 後続処理用
                    m_dupPrefixMap.push(prefix, prefix2);
                    // The rename is pushed so that later element names, attribute names and QName
                    // values using the document's prefix can be rewritten, and so that
                    // endPrefixMapping can pop it. The identity push in the branch below shadows
                    // an outer rename of the same prefix within this scope, so its pop later
                    // restores the outer entry.
                    prefix = prefix2;
                }
                else if (m_dupPrefixMap.getNamespaceURI(prefix) != null) {
                    // 重複管理
                    m_dupPrefixMap.push(prefix, prefix);
                }
                // Registration is skipped only for an empty URI with a non-empty prefix, which is
                // a prefix undeclaration with nothing to record. A runtime failure is passed to
                // reportError instead of aborting outright.
                try {
                    // リネーム後の URI 接頭辞登録
                    if (namespaceURI.length() > 0 || prefix.length() == 0) {
                        inst.putNamespacePrefix(m_procInfo.intern(namespaceURI),
                            m_procInfo.intern(prefix));
                    }
                }
                catch (RuntimeException e) {
                    // reportError sends XBRL runtime types to the error handler and rethrows any
                    // other runtime exception.
                    reportError(e);
                }
            }
            else if (prefix2.equals(prefix) == false) {
                // 補正
                m_dupPrefixMap.push(prefix, prefix2);
                // The namespace is already in the instance under a different prefix, so the
                // document's prefix is mapped onto it. For example, with URI A already bound as a,
                // a declaration of b for A pushes b→a, and an element written b:x is later
                // rewritten as a:x.
                prefix = prefix2;
            }
            else if (m_dupPrefixMap.getNamespaceURI(prefix) != null) {
                // 戻し
                m_dupPrefixMap.push(prefix, prefix);
            }

            // The returned prefix is the one pushed onto m_prefixMap and the one endPrefixMapping
            // later pops.
            return prefix;
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public void endPrefixMapping(String prefix) throws SAXException {

            // In buffering mode the mapping is only queued. Otherwise the pop mirrors
            // startPrefixMapping_int: the entry is removed under the prefix that was actually
            // pushed, and the validator is told about the original prefix.
            if (m_eventQueue != null) {
                m_eventQueue.endPrefixMapping(prefix);
            }
            else {
                if (prefix == null) {
                    prefix = "";
                }

                // 名前空間URIの重複チェック
                String prefix2 = unRegistPrefix(prefix);

                // PrefixMap から削除
                m_prefixMap.pop(prefix2);
                if (m_validationEnabled) {
                    m_validator.endPrefixMapping(prefix);
                }
            }
        }


        /**
         * This undoes registPrefix. If the document prefix has an entry in the duplicate map,
         * whether a rename or an identity shadow, that entry is popped and its value is returned
         * as the prefix to remove from m_prefixMap.
         */
        private String unRegistPrefix(String prefix) {

            // 重複接頭辞
            if (m_dupPrefixMap.isEmpty() == false) {
                // The identity pushes in registPrefix matter here. Without them, a nested
                // declaration that needed no rename would pop an outer rename that is still in
                // scope.
                String prefix2 = m_dupPrefixMap.getNamespaceURI(prefix);
                if (prefix2 != null) {
                    m_dupPrefixMap.pop(prefix);
                    prefix = prefix2;
                }
            }
            return prefix;
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {

            // 解析のみの場合は処理しない
            if(m_parseOnly) {
                // When the parse-only system property is yes, element starts, element ends and
                // text are skipped, so no components are built. Prefix mappings, comments and the
                // end-of-document work still run.
                return;
            }

            // ルートチェック
            if (m_root) {
                // The root check runs once. If the first element is not xbrl in the 2003 instance
                // namespace, a fatal error is reported and the parse is aborted. During a queue
                // replay m_root is already false, so the check is not repeated.
                m_root = false;
                checkRootName(namespaceURI, localName);
            }

            // CurrentInfo 作成
            ProcessInformationSax.CurrentInfo parent = m_peek;
            // A CurrentInfo is pushed for every element, claimed or not, starting with no
            // sub-processor or component. This keeps the stack depth equal to the element depth,
            // so each endElement pop matches its start.
            ProcessInformationSax.CurrentInfo current = new ProcessInformationSax.CurrentInfo(null, null, namespaceURI, localName);
            m_curInfoStack.push(current);
            m_peek = current;

            // xml:base の登録
            String base = atts.getValue("http://www.w3.org/XML/1998/namespace", "base");
            // A non-empty xml:base is pushed under this element's CurrentInfo, and endElement pops
            // with the same key.
            if (SAXProcUtils.isEmpty(base) == false) {
                m_xbaseMap.push(current, base);
            }

            // 以下、要素種類別の処理
            if (m_eventQueue != null) {
                // ルート要素以外の第1要素までイベントを貯めて
                // schemaRef から TaxonomySet を構築する
                m_eventQueue.startElement(namespaceURI, localName, qName, atts);
                // In buffering mode the element is queued and also inspected. processElement may
                // trigger flush during this very call. flush clears the stack pushed above and
                // replays every queued event, including this element, through the live path.
                processElement(namespaceURI, localName, atts);
            }
            else {
                // テキスト主体要素終了
                if (m_characters != null) {
                    // Text buffered so far belongs to the enclosing element, so in mixed content
                    // it reaches the parent's sub-processor before this child starts. The buffer
                    // is reset in finally even if addText fails.
                    try {
                        characters_int(parent, m_characters.toString());
                    }
                    finally {
                        m_characters = null;
                    }
                }

                // 溜まっていた名前空間接頭辞の登録
                processRootPrefix();

                // 溜まっていたコメントの挿入
                embedComment();

                // SAX チェック
                if (m_validationEnabled) {
                    // プライマリーのバリデータを起動
                    if (m_validator.updateSchemaCorpus(atts) && m_curInfoStack.size() > 1) {
                        // updateSchemaCorpus is called for every element, but a true result
                        // disables validation only below the root. Validation then stays off for
                        // the rest of the document, and a warning is reported.
                        m_validationEnabled = false;
                        m_validator = null;
                        try {
                            reportWarning_WARNING_SCHEMA_LOCATION_NOT_SUPPORTED(m_procInfo);
                        }
                        catch (XBRLProcessorException e) {
                            // The XBRLProcessorException is wrapped so it can leave a SAX
                            // callback; loadInstance_sax unwraps it again.
                            throw new SAXException(e);
                        }
                    }
                    else {
                        try {
                            // Validator failures of the three XBRL runtime types are reported and
                            // parsing continues. Any other runtime exception aborts the parse.
                            m_validator.startElement(namespaceURI, localName, qName, atts);
                        }
                        catch (RuntimeException e) {
                            reportError(e);
                        }
                        // Attributes that the schema supplies by default are merged with the
                        // attributes written in the document, so sub-processors see both.
                        Attributes addAtts = m_validator.getDefaultAttributes(namespaceURI, localName, atts);
                        if (addAtts != null) {
                            atts = new UnionAttributesImpl(atts, addAtts);
                        }

                        // 名前空間接頭辞補正
                        qName = resolvePrefixOfElemName(namespaceURI, localName, qName);
                        // Prefix rewriting happens only in this validating branch, because the
                        // validator is what identifies QName-typed attributes and values. With
                        // validation off, names and values reach the sub-processors as written.
                        atts = resolvePrefixOfAttrNameValue(namespaceURI, localName, atts, true);
                    }
                }

                // 処理対象要素であるかをフォワード解析
                Object parentComp = (parent != null) ? parent.m_curComp : null;
                // The sub-processors indexed under this exact name are tried first, and the first
                // non-null component wins.
                ProcessInformationSax.CurrentInfo created = createComponent(namespaceURI, localName, qName, atts,
                    parentComp, getSubProcessors(namespaceURI, localName));
                // Only if none of them claims the element is the unindexed list consulted.
                if (created == null) {
                    // nullを受け付けないSubProcessor
                    created = createComponent(namespaceURI, localName, qName, atts,
                        parentComp, getSubProcessors(null, null));
                }

                // The claiming sub-processor and its component are moved into the stack entry, so
                // characters_int and endElement find them. A non-null component also gets its
                // source location set.
                if (created != null) {
                    // 設定
                    current.setCurrentInfo(created);
                    Object component = current.m_curComp;
                    if (component != null) {
                        // 位置情報設定
                        m_procInfo.fireSetLocation(component);
                    }
                }
                else {
                    // id属性があれば キャッシュに登録しておく
                    String id = atts.getValue("", "id");
                    // An unclaimed element that carries an id is still recorded in procInfo by id
                    // with its QName, so references to it can be looked up later.
                    if (SAXProcUtils.isEmpty(id) == false) {
                        m_procInfo.registElementName(id, new QName(namespaceURI, localName));
                    }
                }
                // The streaming handler sees every element live, claimed or not, and
                // startProcessComponent may therefore receive a null component.
                m_streamingHandler.startElement(namespaceURI, localName, qName, atts);
                try {
                    m_streamingHandler.startProcessComponent(current.m_curComp, current);
                }
                catch (XBRLProcessorException e) {
                    throw new SAXException(e);
                }
            }
        }


        private void checkRootName(String namespaceURI, String localName)
        throws SAXException {

            // Only local name xbrl in the 2003 instance namespace is accepted as the root. Any
            // other root raises the fatal not-an-instance error.
            if (Utils.equals(localName, "xbrl")
                    && Utils.equals(namespaceURI, "http://www.xbrl.org/2003/instance")) {
                return;
            }
            try {
                // The helper both reports the fatal error and returns the exception, which is
                // thrown at once and wrapped for SAX.
                throw reportFatalError_ERROR_DOCUMENT_IS_NOT_INSTANCE(null, m_procInfo);
            }
            catch (XBRLProcessorException e) {
                throw new SAXException(e);
            }
        }


        private void processRootPrefix() throws SAXException {

            // This runs once, at the root element. The first loop writes the root declarations
            // into the instance under their own prefixes, which newInstance left empty, so root
            // prefixes are never renamed. The second loop then pushes them onto the prefix map and
            // the validator, and registPrefix finds each URI already under the same prefix, so no
            // duplicate entry is recorded.
            if (m_rootPrefixList != null) {
                Instance instance = getInstance();
                for (StartPrefixMapping spm : m_rootPrefixList) {
                    String prefix = spm.getPrefix();
                    instance.putNamespacePrefix(spm.getUri(), prefix);
                }
                for (StartPrefixMapping spm : m_rootPrefixList) {
                    startPrefixMapping_int(spm.getPrefix(), spm.getUri());
                }
                // Nulling the list makes later calls no-ops. During a replay, however, root
                // mappings go into the list created by init and are processed again at the
                // replayed root.
                m_rootPrefixList = null;
            }
        }


        private void embedComment() {

            // Comments collected before the root element are attached to the instance as a DOM
            // document of comment nodes, one per comment in order. If there are none, no document
            // is set.
            if (m_commentList != null) {
                int commentLen = m_commentList.size();
                if (commentLen > 0) {
                    Document document = m_procInfo.newDocument();
                    for (int i = 0; i < commentLen; i++) {
                        document.appendChild(document
                            .createComment(m_commentList.get(i)));
                    }
                    ((InstanceImpl) m_procInfo.getInstance()).setDocument(document);
                }
                // With the list nulled, comment() ignores every comment that comes after the root
                // element starts.
                m_commentList = null;
            }
        }


        /**
         * Element names are rewritten only when a rename is in effect for their prefix and the
         * element has a namespace. For example, with ex renamed to ex0, ex:Sales becomes
         * ex0:Sales, while an identity entry leaves the name unchanged.
         */
        private String resolvePrefixOfElemName(String namespaceURI,
                String localName, String qName) throws SAXException {

            // 接頭辞補正
            if (m_dupPrefixMap.isEmpty() == false) {
                String prefix = XMLUtils.getNamespacePrefix(qName);
                String prefix2 = m_dupPrefixMap.getNamespaceURI(prefix);
                if (SAXProcUtils.isEmpty(namespaceURI) == false && prefix2 != null
                        && prefix2.equals(prefix) == false) {
                    qName = createQName(prefix2, localName);
                }
            }
            return qName;
        }


        private String resolvePrefixOfElemValue(String namespaceURI,
                String localName, String text, boolean printLog)
        throws SAXException {

            // This is a plain pass-through to the worker below.
            text = resolvePrefixOfElemValue_int(namespaceURI, localName,
                text, printLog);
            return text;
        }


        private String resolvePrefixOfElemValue_int(String namespaceURI,
                String localName, String text, boolean printLog)
        throws SAXException {

            // Element text is rewritten only for elements the validator reports as QName-typed and
            // only when the text is non-empty after trimming. For example, " ex:Foo " with ex
            // renamed to ex0 becomes ex0:Foo without the spaces, and a warning is issued when
            // printLog is set.
            if (m_dupPrefixMap.isEmpty() == false) {
                String trimText = (text != null) ? text.trim() : null;
                if (m_validator.isQNameElement(namespaceURI, localName)
                        && SAXProcUtils.isEmpty(trimText) == false) {
                    String prefix = XMLUtils.getNamespacePrefix(trimText);
                    String localName2 = XMLUtils.getLocalName(trimText);
                    String prefix2 = m_dupPrefixMap.getNamespaceURI(prefix);
                    if (prefix2 != null && prefix2.equals(prefix) == false) {
                        if (printLog) {
                            try {
                                reportWarning_WARNING_PREFIX_OF_ELEMENT_VALUE_CHANGED(
                                    null, namespaceURI, localName, trimText, prefix,
                                    prefix2, m_procInfo);
                            }
                            catch (XBRLProcessorException e) {
                                throw new SAXException(e);
                            }
                        }
                        text = createQName(prefix2, localName2);
                    }
                }
            }

            return text;
        }


        private Attributes resolvePrefixOfAttrNameValue(String namespaceURI,
                String localName, Attributes atts, boolean printLog)
        throws SAXException {

            // Both attribute names and QName-typed attribute values are rewritten into a fresh
            // copy. Attributes without a namespace never have their names changed. The original
            // object is returned when nothing changed.
            if (m_dupPrefixMap.isEmpty() == false) {
                Attributes qNameAtts = m_validator
                    .getQNameAttributes(namespaceURI, localName, atts);
                AttributesImpl newAtts = new AttributesImpl();
                boolean inc = false;
                for (int i = 0, len = atts.getLength(); i < len; i++) {
                    String uri = atts.getURI(i);
                    String localName1 = atts.getLocalName(i);
                    String qName = atts.getQName(i);
                    String value = atts.getValue(i);

                    String prefix = XMLUtils.getNamespacePrefix(qName);
                    String prefix2 = m_dupPrefixMap.getNamespaceURI(prefix);
                    if (SAXProcUtils.isEmpty(uri) == false && prefix2 != null
                            && prefix2.equals(prefix) == false) {
                        // Only names of attributes that have a namespace get the new prefix. The
                        // local name is kept as it is.
                        qName = createQName(prefix2, localName1);
                        inc = true;
                    }
                    String trimText = (value != null) ? value.trim() : null;
                    // A value is a rewrite candidate only if the validator lists the attribute as
                    // QName-typed and the trimmed value is non-empty. For example, a QName-typed
                    // value ex:USD with ex renamed to ex0 becomes ex0:USD.
                    if (qNameAtts != null
                            && qNameAtts.getIndex(uri, localName1) >= 0
                            && SAXProcUtils.isEmpty(trimText) == false) {
                        String prefix3 = XMLUtils.getNamespacePrefix(trimText);
                        String localName3 = XMLUtils.getLocalName(trimText);
                        String prefix4 = m_dupPrefixMap.getNamespaceURI(prefix3);
                        if (prefix4 != null && prefix4.equals(prefix3) == false) {
                            if (printLog) {
                                try {
                                    reportWarning_WARNING_PREFIX_OF_ATTRIBUTE_VALUE_CHANGED(
                                        null, namespaceURI, localName, uri,
                                        localName1, trimText, prefix3, prefix4, m_procInfo);
                                }
                                catch (XBRLProcessorException e) {
                                    throw new SAXException(e);
                                }
                            }
                            value = createQName(prefix4, localName3);
                            inc = true;
                        }
                    }
                    // Every attribute is copied, changed or not, so the new set keeps the full
                    // attribute list in the original order when it replaces atts.
                    newAtts.setAttribute(uri, localName1, qName, value);
                }
                if (inc) {
                    atts = newAtts;
                }
            }

            return atts;
        }


        private boolean isWarnElemValuePrefixChange(SubProcessorSax subProcessor) {

            // Values of elements handled by SPMeasure are still rewritten, but no warning is
            // issued for them.
            return !(subProcessor instanceof SPMeasure);
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public void endElement(String namespaceURI, String localName,
            String qName) throws SAXException {

            // 解析のみの場合は処理しない
            if(m_parseOnly) {
                // The parse-only mode skips element ends as well, so the stack and the xml:base
                // map are never touched in that mode.
                return;
            }

            // この時点で pop
            ProcessInformationSax.CurrentInfo parent = m_curInfoStack.pop();
            // The pop happens first in both modes so the stack stays in step with startElement.
            // parent holds the element now closing, and m_peek becomes its enclosing element, or
            // null at the root.
            m_peek = !m_curInfoStack.isEmpty() ? m_curInfoStack.peek() : null;

            // 以下、要素種類別の処理
            if (m_eventQueue != null) {
                // 以降のイベントをキューに貯めるだけ
                m_eventQueue.endElement(namespaceURI, localName, qName);
            }
            else {
                // The closing element's sub-processor and component are read before any text is
                // delivered, because both calls below need them.
                SubProcessorSax subProcessor = parent.m_curSubProc;
                Object component = parent.m_curComp;
                // テキスト主体要素終了
                if (m_characters != null) {
                    try {
                        // Pending text belongs to the closing element itself and is handed over
                        // before any default value or end notification.
                        characters_int(parent, m_characters.toString());
                    }
                    finally {
                        m_characters = null;
                    }
                }

                // SAX チェック
                if (m_validationEnabled) {
                    // デフォルト値で開始メソッドを起動
                    String validText = !parent.m_hasText ? m_validator
                        .getDefaultElementValue(namespaceURI, localName) : null;
                    if (validText != null) {
                        // デフォルト値あり
                        m_validator.characters(validText);
                        characters_int(parent, validText);
                    }
                    try {
                        // The validator's end check runs after any default text, so it validates
                        // the element's final content.
                        m_validator.endElement(namespaceURI, localName, qName);
                    }
                    catch (RuntimeException e) {
                        reportError(e);
                    }
                }

                // SubProcessor に通知
                if (subProcessor != null && component != null) {
                    try {
                        // After the last child, componentChildrenAdded runs first and
                        // validateComponent second. A reported runtime failure in the first call
                        // does not stop the second.
                        subProcessor.componentChildrenAdded(component,  m_procInfo);
                    }
                    catch (IOException e) {
                        throw new SAXException(e);
                    }
                    catch (XBRLProcessorException e) {
                        throw new SAXException(e);
                    }
                    catch (RuntimeException e) {
                        reportError(e);
                    }
                    try {
                        subProcessor.validateComponent(component,  m_procInfo);
                    }
                    catch (IOException e) {
                        throw new SAXException(e);
                    }
                    catch (XBRLProcessorException e) {
                        throw new SAXException(e);
                    }
                    catch (RuntimeException e) {
                        reportError(e);
                    }
                }
                try {
                    // The streaming handler is told about every element end, with a null component
                    // for unclaimed elements.
                    m_streamingHandler.endProcessComponent(component, parent);
                }
                catch (XBRLProcessorException e) {
                    throw new SAXException(e);
                }
            }
            // This runs in both modes and pops the xml:base entry pushed under this element, if
            // one was pushed.
            m_xbaseMap.pop( parent );
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {

            // Parse-only mode ignores text entirely.
            if(m_parseOnly) {
                return;
            }

            if (m_eventQueue != null) {
                // 以降のイベントをキューに貯めるだけ
                m_eventQueue.characters(ch, start, length);
            }
            else {
                // The validator receives every raw chunk as it arrives. The sub-processor instead
                // gets the joined text at the next element start or end.
                if (m_validationEnabled) {
                    try {
                        m_validator.characters(ch, start, length);
                    }
                    catch (RuntimeException e) {
                        reportError(e);
                    }
                }

                // 保持
                ProcessInformationSax.CurrentInfo current = m_peek;
                // Text outside any element is dropped. SAX may split text into chunks, so they are
                // joined: "123" followed by "45" becomes a single addText call with "12345". The
                // buffer starts at the larger of the first chunk's length and 16.
                if (current != null) {
                    current.m_hasText = true;
                    if (m_characters == null) {
                        m_characters = new StringBuffer(Math.max( length, 16));
                    }
                    m_characters.append(ch, start, length);
                }
            }
        }


        private void characters_int(ProcessInformationSax.CurrentInfo parent, String text)
        throws SAXException {

            // This does nothing without an element or text. Only elements claimed by both a
            // sub-processor and a component receive text.
            if (parent == null || text == null) {
                return;
            }

            SubProcessorSax subProcessor = parent.m_curSubProc;
            Object component = parent.m_curComp;
            if (subProcessor != null && component != null) {

                // 接頭辞補正
                if (m_validationEnabled) {
                    // QName-valued text is rewritten only while validation is on, and the
                    // prefix-change warning is suppressed for SPMeasure.
                    text = resolvePrefixOfElemValue(parent.m_curElemNsURI, parent.m_curElemLName, text,
                        isWarnElemValuePrefixChange(subProcessor));
                }

                try {
                    // A reported runtime failure from addText drops that text but lets parsing
                    // continue.
                    subProcessor.addText(component, text, m_procInfo);
                }
                catch (IOException e) {
                    throw new SAXException(e);
                }
                catch (XBRLProcessorException e) {
                    throw new SAXException(e);
                }
                catch (RuntimeException e) {
                    reportError(e);
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void processingInstruction(String target, String data)
        throws SAXException {


            // Processing instructions are replayed from the queue later. In live mode they go only
            // to the streaming handler, and sub-processors never see them.
            if (m_eventQueue != null) {
                // 以降のイベントをキューに貯めるだけ
                m_eventQueue.processingInstruction(target, data);
            }
            else {
                m_streamingHandler.processingInstruction(target, data);
            }
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public void skippedEntity(String name) throws SAXException {

            // 何もしない
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public void ignorableWhitespace(char[] ch, int start, int length)
                throws SAXException {

            // 何もしない
        }


        // --------------------------------------------------------------------
        // inherit LexicalHandler
        // --------------------------------------------------------------------

        /**
         * {@inheritDoc}
         */
        public void startDTD(String name, String publicId, String systemId)
        throws SAXException {

            // 何もしない
        }


        /**
         * {@inheritDoc}
         */
        public void endDTD() throws SAXException {

            // 何もしない
        }


        /**
         * {@inheritDoc}
         */
        public void startEntity(String name) throws SAXException {

            // 何もしない
        }


        /**
         * {@inheritDoc}
         */
        public void endEntity(String name) throws SAXException {

            // 何もしない
        }


        /**
         * {@inheritDoc}
         */
        public void startCDATA() throws SAXException {

            // 何もしない
        }


        /**
         * {@inheritDoc}
         */
        public void endCDATA() throws SAXException {

            // 何もしない
        }


        /**
         * {@inheritDoc}
         */
        public void comment(char[] ch, int start, int length)
                throws SAXException {

            // In buffering mode comments are queued and later replayed. In live mode they are held
            // only until the root element starts, because the instance's document is not created
            // until then. After that, comments are ignored.
            if (m_eventQueue != null) {
                // 以降のイベントをキューに貯めるだけ
                m_eventQueue.comment(ch, start, length);
            }
            else if (m_commentList != null) {
                // ドキュメントが確定しないので以下で保持
                m_commentList.add(new String(ch, start, length));
            }
        }


        // --------------------------------------------------------------------
        // inherit ErrorHandler
        // --------------------------------------------------------------------

        /**
         * {@inheritDoc}
         */
        @Override
        public void error(SAXParseException e) throws SAXException {

        }


        /**
         * {@inheritDoc}
         */
        @Override
        public void fatalError(SAXParseException e) throws SAXException {

        }


        /**
         * {@inheritDoc}
         */
        @Override
        public void warning(SAXParseException e) throws SAXException {

        }


        // --------------------------------------------------------------------
        // other methods
        // --------------------------------------------------------------------

        private ProcessInformationSax.CurrentInfo createComponent(String namespaceURI,
                String localName, String qName, Attributes atts,
                Object parentComp, List<SubProcessorSax> subProcessors)
        throws SAXException {

            // The candidates are tried in list order and the first non-null component wins. A
            // runtime failure from one sub-processor is reported and the next one is tried, unless
            // reportError rethrows it.
            ProcessInformationSax.CurrentInfo current;
            for (SubProcessorSax subProcessor : subProcessors) {
                try {
                    Object component = subProcessor.createComponent(parentComp, namespaceURI,
                        localName, qName, atts, m_procInfo);
                    if (component != null) {
                        // 設定
                        current = new ProcessInformationSax.CurrentInfo(subProcessor, component,
                            namespaceURI, localName);
                        return current;
                    }
                }
                catch (IOException e) {
                    throw new SAXException(e);
                }
                catch (XBRLProcessorException e) {
                    throw new SAXException(e);
                }
                catch (RuntimeException e) {
                    reportError(e);
                }
            }
            // A null result tells startElement to try the unindexed list or to leave the element
            // unclaimed.
            return null;
        }


        private void processElement(String namespaceURI, String localName,
            Attributes atts) throws SAXException {

            // This is called only in buffering mode. The xbrl root and the schemaRef, linkbaseRef,
            // roleRef and arcroleRef elements are recorded and leave loaded true. Any other
            // element, in any namespace, ends collection and triggers the taxonomy load.
            boolean loaded = false;
            if (XBRLStringManager.isXbrlInsNsURI(namespaceURI)
                    && "xbrl".equals(localName)) {
                String schemaLocation = atts.getValue("http://www.w3.org/2001/XMLSchema-instance",
                    "schemaLocation");
                if (SAXProcUtils.isEmpty(schemaLocation) == false) {
                    // The map replaces the empty one from init. Without a schemaLocation attribute
                    // it stays empty, and every namespace looked up below is null.
                    m_schemaLocMap = getSchemaLocationMap(schemaLocation);
                }
                loaded = true;
            }
            if (XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI)) {
                XBaseMap xbaseMap = m_procInfo.getXBaseMap();
                String instanceURI = m_procInfo.getInstanceSystemId();
                // A schemaRef adds its path both to the reference list and to the schema list. The
                // namespace list stays parallel to the schema list and holds the namespace that
                // schemaLocation gives for the same path, or null if none is given.
                if ("schemaRef".equals(localName)) {
                    String ref = atts.getValue("http://www.w3.org/1999/xlink",
                        "href");
                    if (SAXProcUtils.isEmpty(ref) == false) {
                        String path = resolvePath(instanceURI, ref, xbaseMap);
                        if (path != null && m_schemaRefList.contains(path) == false) {
                            m_schemaRefList.add(path);
                        }
                        if (path != null && m_schemaList.contains(path) == false) {
                            m_schemaList.add(path);
                            m_schemaNsList.add(m_schemaLocMap.get(path));
                        }
                    }
                    loaded = true;
                }
                else if ("linkbaseRef".equals(localName)) {
                    String ref = atts.getValue("http://www.w3.org/1999/xlink",
                        "href");
                    if (SAXProcUtils.isEmpty(ref) == false) {
                        String path = resolvePath(instanceURI, ref, xbaseMap);
                        if (path != null && m_linkbaseList.contains(path) == false) {
                            m_linkbaseList.add(path);
                        }
                    }
                    loaded = true;
                }
                else if ("roleRef".equals(localName)
                        || "arcroleRef".equals(localName)) {
                    // roleRef and arcroleRef targets join only the schema list, not the reference
                    // list. m_roleRef is set only when such a target adds a new schema, which
                    // later turns on pruning in loadTaxonomySet.
                    String ref = atts.getValue("http://www.w3.org/1999/xlink",
                        "href");
                    if (SAXProcUtils.isEmpty(ref) == false) {
                        String path = resolvePath(instanceURI, ref, xbaseMap);
                        if (path != null && m_schemaList.contains(path) == false) {
                            m_schemaList.add(path);
                            m_schemaNsList.add(m_schemaLocMap.get(path));
                            m_roleRef = true;
                        }
                    }
                    loaded = true;
                }
            }

            // The first non-reference element means no more references can follow. The taxonomy is
            // loaded, the instance created and the queue replayed at once.
            if (loaded == false) {
                // 参照要素以外が現れたので TaxonomySet を読み込む
                loadTaxonomySet();
                newInstance();
                flush();
            }

        }


        /**
         * The fragment is cut off, an empty remainder stands for the instance document itself,
         * xml:base is applied and the result is escaped. For example, an href of #role resolves to
         * the instance URI, and ab.xsd#x resolves ab.xsd against the current base.
         */
        private String resolvePath(String instanceURI, String href, XBaseMap xbaseMap) {

            String path = null;
            int idx = href.indexOf('#');
            if (idx < 0) {
                path = href;
            }
            else {
                path = href.substring(0, idx);
            }
            if (SAXProcUtils.isEmpty(path)) {
                path = SAXProcUtils.toEscapedAbsoluteURIString(instanceURI);
            }
            // xml:base 解決
            path = xbaseMap.resolveXBase(path);
            return toEscapedURIString(path);
        }


        /**
         * schemaLocation属性のマップを返します。
         * 
         * @param schemaLocation schemaLocation属性値
         * @return schemaLocation属性のマップ
         * @exception SAXException SAX例外
         */
        private Map<String, String> getSchemaLocationMap(String schemaLocation)
        throws SAXException {

            // The XBRLProcessorException is wrapped so it can leave the SAX callback.
            try {
                return getSchemaLocationMap_sub(schemaLocation);
            }
            catch (XBRLProcessorException e) {
                throw new SAXException(e);
            }
        }


        private Map<String, String> getSchemaLocationMap_sub(String schemaLocation)
        throws XBRLProcessorException{

            // スキーマロケーションをマップ表現
            String docAbsURI = Utils.toAbsoluteURLString(m_procInfo
                .getInstanceSystemId());
            Map<String, String> map = new LinkedHashMap<String, String>();
            // schemaLocation holds namespace and location pairs. Each location is resolved against
            // the directory of the escaped instance URI and becomes the key, with the namespace as
            // the value. With five tokens only two pairs are read and the fifth token is ignored.
            String[] values = Utils.split(schemaLocation);
            String base = Utils.toShortDirectory(toEscapedURIString(docAbsURI));
            for (int i = 0; i < (values.length / 2); i++) {
                String schemaLocation2 = Utils.toAbsoluteURLString(base, values[i * 2 + 1]);
                String namespace = values[i * 2];
                map.put(toEscapedURIString(schemaLocation2), namespace);
            }
            return map;
        }


        private String toEscapedURIString(String path) {

            // Every path key goes through the same escaping, so lookups between the schema lists
            // and the schemaLocation map compare like with like.
            return SAXProcUtils.toEscapedURIString(path);
        }


        /**
         * 参照先のタクソノミを読み込みます。
         * 
         * @exception SAXException SAX例外
         */
        private void loadTaxonomySet()
        throws SAXException {

            XBRLProcessor proc = m_procInfo.getXBRLProcessor();
            String systemId = m_procInfo.getInstanceSystemId();
            // These arrays are parallel. Entry i of the namespaces array belongs to entry i of the
            // uris array.
            String[] uris = m_schemaList.toArray(new String[m_schemaList.size()]);
            String[] namespaces = m_schemaNsList.toArray(new String[m_schemaNsList.size()]);
            String[] links = m_linkbaseList.toArray(new String[m_linkbaseList.size()]);
            List<String> refList           = new ArrayList<String>();
            List<String> refNamespaceList  = new ArrayList<String>();
            // The reference arrays keep, in schema-list order, only the schemas that came from
            // schemaRef, together with their namespaces.
            for (int i = 0; i < uris.length; i++) {
                String uri       = uris[i];
                String namespace = namespaces[i];
                if (m_schemaRefList.contains(uri) == true) {
                    refList.add(uri);
                    refNamespaceList.add(namespace);
                }
            }

            String[] refUris       = refList.toArray(new String[refList.size()]);
            String[] refNamespaces = refNamespaceList.toArray(new String[refNamespaceList.size()]);

            try {

                // Without any schemaRef an error is reported, but loading goes on: every
                // schemaLocation entry becomes a reference and is placed ahead of the collected
                // schemas. For example, two schemaLocation pairs plus one roleRef schema give
                // three uris and two references.
                if (refUris.length == 0) {
                    // エラーを通知
                    reportError_ERROR_NO_SCHEMA_REF_IN_INSTANCE(null, m_procInfo);
                    // schemaLocation からタクソノミを構成
                    int refIdx = 0;
                    int size = m_schemaLocMap.size();
                    String[] uris2       = uris;
                    String[] namespaces2 = namespaces;
                    uris                 = new String[size + uris2.length];
                    namespaces           = new String[size + namespaces2.length];
                    refUris              = new String[size];
                    refNamespaces        = new String[size];
                    for (Map.Entry<String, String> entry : m_schemaLocMap.entrySet()) {
                        uris[refIdx]       = entry.getKey();
                        namespaces[refIdx] = entry.getValue();
                        refUris[refIdx]       = entry.getKey();
                        refNamespaces[refIdx] = entry.getValue();
                        refIdx++;
                    }
                    for (int i = 0; i < uris2.length; i++) {
                        uris[refIdx + i]       = uris2[i];
                        namespaces[refIdx + i] = namespaces2[i];
                    }
                }

                TaxonomySet taxonomySet = null;
                // A resolver-based load is tried first whenever there are references. The general
                // load runs when it returns null or when there are no references, and only that
                // path keeps the validator lock.
                if (refUris.length > 0) {
                    // まずはリゾルバによる schemaRef 読み込みを試みる
                    taxonomySet = SAXProcUtils.loadTaxonomySetByResolver(
                        proc, refNamespaces, refUris, links, SAXProcUtils
                            .toEscapedAbsoluteURIString(systemId));
                }
                // The lock held in m_valLock is detached from the set below and restored by clear
                // after parsing.
                if (taxonomySet == null) {
                    // リゾルバによる schemaRef 読み込み失敗時
                    taxonomySet = SAXProcUtils.loadTaxonomySet(proc, namespaces, uris, links, SAXProcUtils
                        .toEscapedAbsoluteURIString(systemId));

                    // ValidatorLock を保持
                    m_valLock = XBRLUtils.getValidatorLock(taxonomySet);
                }
                m_procInfo.setTaxonomySet(taxonomySet);
                if (m_roleRef) {
                    // When roleRef targets were added, each primary schema not named by a
                    // schemaRef is removed if another primary schema already includes it, and is
                    // otherwise kept but marked as not referenced by schemaRef. The loop runs
                    // backwards so removals do not shift entries that have not been visited yet.
                    TaxonomySetImpl set = (TaxonomySetImpl) taxonomySet;
                    // schemaRef で参照されていないスキーマを外す
                    boolean modified = set.isModified();
                    XBRLDocumentList primarySchemas = set.getPrimarySchemas();
                    for (int i = primarySchemas.size() - 1; i >= 0; i--) {
                        XMLSchema schema = (XMLSchema) primarySchemas.get(i);
                        String systemId3 = SAXProcUtils.toEscapedAbsoluteURIString(schema
                            .getSystemId());
                        if (m_schemaRefList.contains(systemId3) == false) {
                            if (isDescendantOfOtherSchemas(primarySchemas, schema)) {
                                set.removePrimarySchema(schema);
                            }
                            else {
                                set.setReferencedBySchemaRef(schema, false);
                            }
                        }
                    }
                    // If the set was unmodified before pruning, the modified flag that pruning
                    // alone raised is cleared again.
                    if (modified == false && set.isModified()) {
                        set.setModified(false);
                    }
                }
                // The lock is detached only when this load kept it, and it is put back in clear.
                if (m_valLock != null) {
                    XBRLUtils.setValidatorLock(taxonomySet, null);
                }
            }
            catch (IOException e) {
                throw new SAXException(e);
            }
            catch (XBRLProcessorException e) {
                throw new SAXException(e);
            }
        }


        /**
         * 他のスキーマの子孫スキーマか
         */
        private boolean isDescendantOfOtherSchemas(XBRLDocumentList primarySchemas, XMLSchema schema) {

            for (int i = 0, size = primarySchemas.size(); i < size; i++) {
                XMLSchema s = (XMLSchema) primarySchemas.get(i);
                if (s != schema
                        && s.getDescendantAndSelfSchemas().contains(schema)) {
                    return true;
                }
            }
            return false;
        }


        /**
         * インスタンスを生成します。
         * 
         * @exception SAXException SAX例外
         */
        private void newInstance() throws SAXException {

            XBRLProcessor proc = m_procInfo.getXBRLProcessor();
            TaxonomySet taxonomySet = m_procInfo.getTaxonomySet();
            String systemId = m_procInfo.getInstanceSystemId();

            try {
                // The taxonomy set is finalized before the instance is created from it, and the
                // instance is stored in procInfo, where getInstance reads it.
                proc.finalizeTaxonomySet(taxonomySet);
                Instance instance = proc.newInstance(taxonomySet, systemId);
                m_procInfo.setInstance(instance);

                // 既存の名前空間接頭辞をすべて削除する
                List<String> namespaceURIList = new ArrayList<String>();
                // The URIs are collected first and removed afterwards, so the enumeration is not
                // read while entries are being deleted. The instance starts with no prefixes, and
                // only the document's declarations end up in it.
                for (Enumeration e = instance.getNamespaceURIs(); e.hasMoreElements();) {
                    namespaceURIList.add((String) e.nextElement());
                }
                int size = namespaceURIList.size();
                for (int i = 0; i < size; i++) {
                    instance.removeNamespacePrefix(namespaceURIList.get(i));
                }

                // Schema validation follows the processor's schema-validation setting. When it is
                // on, the validator gets the current locator and is seeded with the 2003 instance
                // schema.
                m_validationEnabled = SAXProcUtils.isYes(proc, "http://www.belnonex.com/xml/xwand/perform-schema-validation");
                if (m_validationEnabled) {
                    m_validator = new SAXProcValidator(proc, taxonomySet, systemId);
                    m_validator.setDocumentLocator(m_procInfo.getDocumentLocator());
                    m_validator.updateSchemaCorpus("http://www.xbrl.org/2003/instance http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd");
                }

                ((InstanceImpl) instance).setLoading(true);
                // An informational processing message is sent only when the processor's
                // report-message setting is on.
                if (SAXProcUtils.isYes(proc, "http://www.belnonex.com/xml/xwand/report-message")) {
                    reportMessage_MESSAGE_PROCESSING_INSTANCE(systemId, m_procInfo);
                }
            }
            catch (IOException e) {
                throw new SAXException(e);
            }
            catch (XBRLProcessorException e) {
                throw new SAXException(e);
            }
        }


        /**
         * キューの内容を処理します。
         * 
         * @exception SAXException SAX例外
         */
        private void flush() throws SAXException {

            // The field is nulled before the replay so that replayed events take the live path
            // instead of being queued again. The reference lists are dropped because the taxonomy
            // is already loaded.
            SAXEventQueue eventQueue = m_eventQueue;
            m_eventQueue = null;
            // メモリ解放のため
            m_schemaRefList = null;
            m_schemaList = null;
            m_schemaNsList = null;
            m_linkbaseList = null;

            // 状態を初期化してキューのイベントを再処理する
            m_curInfoStack.clear();
            m_peek = null;
            m_xbaseMap.clear();
            m_xbaseMap.push(null, SAXProcUtils.toEscapedAbsoluteURIString(m_procInfo.getInstanceSystemId()));
            eventQueue.flush(this);
        }

        /**
         * QNameを作成します。
         * 
         * @param prefix 接頭辞
         * @param localPart ローカル名
         * @return QName
         */
        private String createQName(String prefix, String localPart) {

            // An empty prefix yields the bare local name, so a rename to the default namespace
            // turns p:Sales into Sales.
            if (SAXProcUtils.isEmpty(prefix) == false) {
                return XMLUtils.createQName(prefix, localPart);
            }
            return localPart;
        }


        // --------------------------------------------------------------------
        // 以下、例外
        // --------------------------------------------------------------------

        // ////////////////////////////////////////////////////////////////////
        // INFO
        // ////////////////////////////////////////////////////////////////////
        private void reportMessage_MESSAGE_PROCESSING_INSTANCE(
                String systemId, ProcessInformationSax procInfo)
        throws XBRLProcessorException {

            // The message carries code 4352 and the system id as its only error object, with no
            // position (-1, -1).
            XBRLErrorHandler errorHandler = procInfo.getErrorHandler();
            int errorCode = 4352;
            Object data = null;
            String[] args = {};
            Object[] errorObjects = { systemId };
            errorHandler.message(new XBRLProcessorException(errorCode, args,
                errorObjects, data, systemId, -1, -1));
        }
        // ////////////////////////////////////////////////////////////////////
        // WARNING
        // ////////////////////////////////////////////////////////////////////
        private void reportWarning_WARNING_PREFIX_OF_ELEMENT_VALUE_CHANGED(
                Object data, String namespaceURI,
                String localName, String text, String prefix,
                String prefix2, ProcessInformationSax procInfo)
        throws XBRLProcessorException {

            // The warning uses code 8231, and its arguments are the element's namespace, local
            // name, original text, old prefix and new prefix. The position comes from procInfo
            // through SAXProcUtils.
            XBRLErrorHandler errorHandler = procInfo.getErrorHandler();
            String systemId = getSystemId(procInfo);
            int lineNo = getLineNumber(procInfo);
            int columnNo = getColumnNumber(procInfo);
            int errorCode = 8231;
            String[] args = { namespaceURI, localName, text, prefix, prefix2 };
            Object[] errorObjects = { data };
            errorHandler.warning(new XBRLProcessorException(errorCode, args,
                errorObjects, null, systemId, lineNo, columnNo));
        }
        private void reportWarning_WARNING_PREFIX_OF_ATTRIBUTE_VALUE_CHANGED(
                Object data, String namespaceURI, String localName,
                String namespaceURI2, String localName2, String text,
                String prefix, String prefix2, ProcessInformationSax procInfo)
        throws XBRLProcessorException {

            // The warning uses code 8232 and adds the attribute's namespace and local name to the
            // element's, followed by the text and both prefixes.
            XBRLErrorHandler errorHandler = procInfo.getErrorHandler();
            String systemId = getSystemId(procInfo);
            int lineNo = getLineNumber(procInfo);
            int columnNo = getColumnNumber(procInfo);
            int errorCode = 8232;
            String[] args = { namespaceURI, localName, namespaceURI2, localName2,
                text, prefix, prefix2 };
            Object[] errorObjects = { data };
            errorHandler.warning(new XBRLProcessorException(errorCode, args,
                errorObjects, null, systemId, lineNo, columnNo));
        }

        private void reportWarning_WARNING_SCHEMA_LOCATION_NOT_SUPPORTED(
                ProcessInformationSax procInfo) throws XBRLProcessorException {

            // The warning uses code 8247 and has no arguments. It is issued when validation is
            // switched off below the root.
            XBRLErrorHandler errorHandler = procInfo.getErrorHandler();
            String systemId = getSystemId(procInfo);
            int lineNo = getLineNumber(procInfo);
            int columnNo = getColumnNumber(procInfo);
            int errorCode = 8247;
            String[] args = {};
            Object[] errorObjects = {};
            errorHandler.warning(new XBRLProcessorException(errorCode, args,
                errorObjects, null, systemId, lineNo, columnNo));
        }

        // ////////////////////////////////////////////////////////////////////
        // ERROR
        // ////////////////////////////////////////////////////////////////////
        private void reportError(RuntimeException ex) throws SAXException {

            // This reports against the handler's own procInfo and is shared by every callback that
            // turns runtime exceptions into error reports.
            reportError(ex, m_procInfo);
        }


        private void reportError(RuntimeException ex,
                ProcessInformationSax procInfo) throws SAXException {

            // The current system id, line and column are looked up and the outer reportError is
            // called. An XBRLProcessorException thrown by the error handler is wrapped so it can
            // leave the SAX callback.
            XBRLErrorHandler errorHandler = procInfo.getErrorHandler();
            String systemId = getSystemId(procInfo);
            int lineNo = getLineNumber(procInfo);
            int columnNo = getColumnNumber(procInfo);
            try {
                InstanceProcessorSax.this
                    .reportError(ex, systemId, lineNo, columnNo, errorHandler);
            }
            catch (XBRLProcessorException e) {
                throw new SAXException(e);
            }
        }
        private void reportError_ERROR_NO_SCHEMA_REF_IN_INSTANCE(
                Object data, ProcessInformationSax procInfo)
        throws XBRLProcessorException {
            // The error uses code 12599 and is sent through error, not fatalError, so
            // loadTaxonomySet carries on with the schemaLocation fallback unless the handler
            // throws.
            XBRLErrorHandler errorHandler = procInfo.getErrorHandler();
            String systemId = getSystemId(procInfo);
            int lineNo = getLineNumber(procInfo);
            int columnNo = getColumnNumber(procInfo);
            int errorCode = 12599;
            String[] args = {};
            Object[] errorObjects = { data };
            errorHandler.error(new XBRLProcessorException(
                errorCode, args, errorObjects, null, systemId, lineNo, columnNo));
        }
        // ////////////////////////////////////////////////////////////////////
        // FATAL ERROR
        // ////////////////////////////////////////////////////////////////////
        private XBRLProcessorException reportFatalError_ERROR_DOCUMENT_IS_NOT_INSTANCE(
                Object data, ProcessInformationSax procInfo)
        throws XBRLProcessorException {
            // The fatal error uses code 12596. The exception is both given to the handler and
            // returned, so checkRootName can throw it.
            XBRLErrorHandler errorHandler = procInfo.getErrorHandler();
            String systemId = getSystemId(procInfo);
            int lineNo = getLineNumber(procInfo);
            int columnNo = getColumnNumber(procInfo);
            int errorCode = 12596;
            String[] args = {};
            Object[] errorObjects = { data };
            XBRLProcessorException exception = new XBRLProcessorException(
                errorCode, args, errorObjects, null, systemId, lineNo,
                columnNo);
            errorHandler.fatalError(exception);
            return exception;
        }

        // ------------------------------------------------------------------------
        // other methods
        // ------------------------------------------------------------------------
        private String getSystemId(ProcessInformationSax procInfo) {

            // The position lookups all go through SAXProcUtils with procInfo, so every report uses
            // the same source for its location.
            return SAXProcUtils.getSystemId(procInfo);
        }


        private int getLineNumber(ProcessInformationSax procInfo) {

            return SAXProcUtils.getLineNumber(procInfo);
        }


        private int getColumnNumber(ProcessInformationSax procInfo) {

            return SAXProcUtils.getColumnNumber(procInfo);
        }
    }
}
