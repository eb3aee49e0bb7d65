/*
 * Builds and caches an XBRL taxonomy from schema and linkbase documents, and loads instance
 * documents against it. Each document's source is resolved and then piped through one shared
 * Transformer into a reused SAX content handler, which yields the resulting XMLSchema, Linkbase or
 * Instance. Results are keyed by normalized absolute system ID in two outcome maps and in the
 * shared ContentHandlerMap, so a document is read at most once until clear() starts a fresh
 * TaxonomySet. String properties set boolean flags that decide whether non-local documents are
 * read, and whether a linkbase's type is guessed from its file name. Serialization keeps the
 * taxonomy state and flags, and readObject rebuilds the transient processor objects.
 */
package com.belnonex.xml.xbrl.util.xwand.dts;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.taxpack.TaxPackInfo;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xml.EmptyErrorListener;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.EmptyErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.util.xwand.urimap.DefaultURIResolver;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * プロパティ:<br>
 * 
 * <li>http://www.belnonex.com/xml/minxwand/process-only-local-file<br>
 * trueの場合、ローカルに存在するか、URIMapによりローカルファイルへ置き換えられるSchema・Linkbase文書のみを処理し、Webリソースより文書を取得しません。<br>
 * デフォルトではtrue。</li>
 * 
 * <li>http://www.belnonex.com/xml/minxwand/estimate-link-type-from-file-name <br>
 * trueの場合、文書中にユーザリンクベースおよび拡張リンクベースへの参照が無く、ファイル名からその種類を判断できる場合、 Webリソースより文書を取得しません。 <br>
 * デフォルトではtrue。</li>
 * 
 * <li>http://www.belnonex.com/xml/minxwand/skip-process-linkbase<br>
 * trueの場合、ファイル名からユーザリンクベースおよび拡張リンクベースと判断した場合、 また、ユーザリンクベースおよび拡張リンクベースとして既にタクソノミとして構築している場合、それらをスキップします。
 * デフォルトではtrue。</li>
 * 
 * <li>http://www.belnonex.com/xml/minxwand/process-role-type<br>
 * trueの場合、Schema文書中のroleType要素をXW-Nにて処理します。<br>
 * デフォルトではfalse。</li>
 */
public class MinXBRLProcessor implements Serializable {
  /** シリアルバージョン */
  private static final long     serialVersionUID  = -2159888707640375219L;

  /** 拡張リンクベース・ユーザリンクベース判定用ヒント */
  private static final String[][]     LINK_TYPE_HINTS   = {{"-user-", "-user_", "-user.", "_user-", "_user_", "_user." }, // ユーザ
    {"-presentation-", "-presentation_", "-presentation.", "_presentation-", "_presentation_", "_presentation.",
      "-pre-", "-pre_", "-pre.", "_pre-", "_pre_", "_pre.", "-pres-", "-pres_", "-pres.", "_pres-", "_pres_", "_pres." }, // プレゼンテーション
    {"-calculation-", "-calculation_", "-calculation.", "_calculation-", "_calculation_", "_calculation.", "-cal-",
      "-cal_", "-cal.", "_cal-", "_cal_", "_cal.", "-calc-", "-calc_", "-calc.", "_calc-", "_calc_", "_calc." }, // 計算
    {"-definition-", "-definition_", "-definition.", "_definition-", "_definition_", "_definition.", "-def-", "-def_", "-def.",
      "_def-", "_def_", "_def." }, // 定義
    {"-label-", "-label_", "-label.", "_label-", "_label_", "_label.", "-lab-", "-lab_", "-lab.", "_lab-", "_lab_", "_lab." },    // ラベル
    {"-reference-", "-reference_", "-reference.", "_reference-", "_reference_", "_reference.", "-ref-", "-ref_", "-ref.", "_ref-",
      "_ref_", "_ref." }                                   // リファレンス
  };

  /** XBRLProcessor */
  private transient XBRLProcessor         m_xbrlProc;
  /** Transformer */
  private transient Transformer           m_transformer;
  /** SAXParser */
  private transient SAXParser             m_parser;
  /** XMLSchema用SAX-ContentHandler */
  private TaxonomySchemaContentHandler    m_xsConHandler;
  /** Linkbase用SAX-ContentHandler */
  private InstanceOrLinkbaseContentHandler m_insLbConHandler;
  /** タクソノミ */
  private TaxonomySet                     m_taxonomySet;
  /** XBRLEntityResolver */
  private transient XBRLEntityResolver    m_entResolver;

  /** タクソノミパッケージの登録情報 */
  private transient TaxPackInfo m_taxPack;
  /** エラーハンドラ */
  private transient MinXBRLErrorHandler         m_errHandler;
  /** プロパティ */
  private transient MinXBRLPropertiesImpl       m_props;
  /** システムID対応用マップ */
  private ContentHandlerMap               m_map;
  /** 構築済みスキーマシステムIDセット */
  private Map                             m_okSchemaSysIdMap;
  /** 構築済みリンクベースシステムIDセット */
  private Map                              m_okLinkbaseSysIdMap;
  /** ローカルファイルのみ処理フラグ */
  private boolean                         m_procOnlyLocalFile;
  /** 拡張リンクベース・ユーザリンクベースの判定処理フラグ */
  private boolean                         m_estimateLinkType;
  /** リンクベース処理スキップ処理フラグ */
  private boolean                         m_skipProcLb;
  /** ロールタイプの処理フラグ */
  private boolean                         m_procRoleType;
  /** システムID変換 */
  private transient DefaultURIResolver          m_uriResolver;

  static {
    // Registers both message bundles once, when the class loads, so messages can be created before
    // any instance exists.
    MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
  }

  /**
   * コンストラクタ。
   */
  public MinXBRLProcessor() {
    // The order matters: clear() needs m_xbrlProc from initProcessors, and it reads
    // m_procRoleType, which initProperties sets, when it creates the content handlers.
    initProcessors();
    initProperties();
    initHandlers();

    clear();
  }

  /**
   * XBRLProcessor/Transformer/SAXParserを初期化します。
   */
  private void initProcessors() {
    // The processor gets an EmptyErrorHandler, so anything reported through it is not surfaced
    // here; problems during loads reach callers only through reportError and m_errHandler.
    m_xbrlProc = XWandUtils.createXBRLProcessor();
    m_xbrlProc.setErrorHandler(new EmptyErrorHandler());

    // Any failure while getting the transformer or parser is swallowed and leaves that field null;
    // fixSource tolerates a null m_parser by passing the resolved source on without a SAXSource
    // wrapper.
    try {
      // The transformer comes from a processor property rather than being created here, and every
      // load path uses it to feed a source into a content handler.
      m_transformer = (Transformer) m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/transformer");
      m_transformer.setErrorListener(new EmptyErrorListener());

      m_parser = XMLUtils.createSAXParser(false);
    } catch (Exception ex) {
      // 初期エラー
    }
  }

  /**
   * プロパティを初期化します。
   */
  private void initProperties() {
    try {
      // The defaults match the class doc: three flags are "yes" and process-role-type is "no".
      // Each call goes through setProperty so the flag field and m_props stay in step.
      m_props = new MinXBRLPropertiesImpl();

      setProperty("http://www.belnonex.com/xml/minxwand/process-only-local-file", "yes");
      setProperty("http://www.belnonex.com/xml/minxwand/estimate-link-type-from-file-name", "yes");
      setProperty("http://www.belnonex.com/xml/minxwand/skip-process-linkbase", "yes");
      setProperty("http://www.belnonex.com/xml/minxwand/process-role-type", "no");
    } catch (Exception ex) {
      // 初期プロパティ設定エラー
    }
  }

  /**
   * 各種ハンドラを初期化します。
   */
  private void initHandlers() {
    // The URI cache is enabled once here; the resolver is consulted only after isAvailable()
    // reports true, for instance after setURIMap supplies a map.
    m_uriResolver = new DefaultURIResolver();
    m_uriResolver.setURICacheEnabled(true);

    // The default handler ignores every report, so m_errHandler always holds a handler after
    // construction.
    m_errHandler = new DefaultErrorHandler();
  }

  /**
   * 状態を初期化します。
   */
  public void clear() {
    // Replaces the taxonomy and both outcome maps, so every document is read again on the next
    // load; a TaxonomySet returned earlier stays with its caller and is no longer updated.
    m_taxonomySet = m_xbrlProc.newTaxonomySet();

    // The map and both content handlers are built around the same new TaxonomySet, so anything
    // they create lands in the set that getTaxonomySet returns.
    m_map = new ContentHandlerMap(m_taxonomySet);
    m_okSchemaSysIdMap = new HashMap();
    m_okLinkbaseSysIdMap = new HashMap();

    m_xsConHandler = new TaxonomySchemaContentHandler(m_xbrlProc, m_taxonomySet, m_map);
    m_insLbConHandler = new InstanceOrLinkbaseContentHandler(m_xbrlProc, m_taxonomySet, m_map);

    // The map's error handler is refreshed here and again at the start of every load, so a handler
    // passed to setErrorHandler takes effect at the next load.
    m_map.setErrorHandler(getErrorHandler());
    // The handlers are new objects, so the current role-type flag has to be applied to them again
    // here.
    m_xsConHandler.setProcessRoleType(m_procRoleType);
  }

  /**
   * タクソノミを取得します。ロードされたタクソノミを表すTaxonomySetを返します。
   * 
   * @return TaxonomySet
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet
   */
  public TaxonomySet getTaxonomySet() {
    // Returns the live set, which later loads keep adding to until clear() replaces it.
    return m_taxonomySet;
  }

  /**
   * Schema文書を読み込み、タクソノミを構築し、それを表すTaxonomySetを返します。
   * 
   * @param source
   *          入力ソース
   * @return TaxonomySet
   * @exception IOException
   *              入出力時に例外が発生した場合
   * @exception SAXException
   *              解析時に例外が発生した場合
   * @exception XBRLProcessorException
   *              構築時にエラーが発生した場合
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet
   */
  public TaxonomySet loadTaxonomySet(Source source) throws IOException, SAXException, XBRLProcessorException {
    // A null namespace means only the source's system ID is used when the schema is resolved.
    return loadTaxonomySet(null, source);
  }

  /**
   * Schema文書を読み込み、タクソノミを構築し、それを表すTaxonomySetを返します。 BaseSchemaに加え、IncludeしたSchemaもロードします。
   * 
   * @param namespace
   *          入力ソースに対応する名前空間URI
   * @param source
   *          入力ソース
   * @return TaxonomySet
   * @exception IOException
   *              入出力時に例外が発生した場合
   * @exception SAXException
   *              解析時に例外が発生した場合
   * @exception XBRLProcessorException
   *              構築時にエラーが発生した場合
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet
   */
  public TaxonomySet loadTaxonomySet(String namespace, Source source) throws IOException, SAXException, XBRLProcessorException {
    m_map.setErrorHandler(getErrorHandler());

    boolean b = processSchema(namespace, source, true, null);
    // Returns null when the schema could not be built, including when an earlier attempt on the
    // same system ID was recorded as failed.
    return b ? m_taxonomySet : null;
  }

  /**
   * ユーザリンクベース・拡張リンクベースから、それらの情報を読み込みます。<br>
   * なお、linkbaseRefは読み込んだ時点の情報に過ぎません。
   * 
   * @param source
   *          リンクベースへの入力ソース
   * @return TaxonomySet
   * @throws IOException
   *           入出力時に例外が発生した場合
   * @throws SAXException
   *           解析時に例外が発生した場合
   * @throws XBRLProcessorException
   *           XW-Nにより構築時にエラーが発生した場合
   */
  public TaxonomySet loadTaxonomySetFromLinkbase(Source source) throws IOException, SAXException, XBRLProcessorException {
    m_map.setErrorHandler(getErrorHandler());

    // The result follows processLinkbase, so a linkbase skipped because it is already known still
    // counts as success.
    boolean b = processLinkbase(source);
    return b ? m_taxonomySet : null;
  }

  /*
   * Schema文書を読み込み、taxonomyを構築し、それを表すTaxonomySetを返します。
   * 
   * @param sources 入力ソースの配列
   * @return TaxonomySet
   */
  public TaxonomySet loadTaxonomySet(Source[] sources) throws IOException, SAXException, XBRLProcessorException {
    // Delegates with no linkbases; the two-array overload then supplies an all-null namespace
    // array of matching length.
    return loadTaxonomySet(sources, new Source[0]);
  }

  /**
   * Schema文書を読み込み、taxonomyを構築し、それを表すTaxonomySetを返します。
   * 
   * @param namespaces
   *          入力ソースの配列（ソースに対する名前空間URI）
   * @param sources
   *          入力ソースの配列
   * @return TaxonomySet
   * @exception IOException
   *              入出力時に例外が発生した場合
   * @exception SAXException
   *              解析時に例外が発生した場合
   * @exception XBRLProcessorException
   *              XW-Nにより構築時にエラーが発生した場合
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet
   */
  public TaxonomySet loadTaxonomySet(String[] namespaces, Source[] sources) throws IOException, SAXException, XBRLProcessorException {
    return loadTaxonomySet(namespaces, sources, new Source[0]);
  }

  /**
   * ユーザリンクベース・拡張リンクベースから、それらの情報を読み込みます。<br>
   * なお、linkbaseRefは読み込んだ時点の情報のため、既に読み込んでいる情報に依存する場合、その依存先の順序に依存します。
   * 
   * @param sources
   *          リンクベースへの入力ソースの配列
   * @return TaxonomySet
   * @throws IOException
   *           入出力時に例外が発生した場合
   * @throws SAXException
   *           解析時に例外が発生した場合
   * @throws XBRLProcessorException
   *           XW-Nにより構築時にエラーが発生した場合
   */
  public TaxonomySet loadTaxonomySetFromLinkbases(Source[] sources) throws IOException, SAXException, XBRLProcessorException {
    // No schemas are passed, so only the linkbase loop runs.
    return loadTaxonomySet(new String[0], new Source[0], sources);
  }

  /**
   * Schema文書・ユーザリンクベース・拡張リンクベースより読み込み、taxonomyを構築し、それを表すTaxonomySetを返します。
   * 
   * @param sources
   *          入力ソースの配列
   * @param linkbaseSources
   *          リンクベースへの入力ソースの配列
   * @return TaxonomySet
   * @exception IOException
   *              入出力時に例外が発生した場合
   * @exception SAXException
   *              解析時に例外が発生した場合
   * @exception XBRLProcessorException
   *              XW-Nにより構築時にエラーが発生した場合
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet
   */
  public TaxonomySet loadTaxonomySet(Source[] sources, Source[] linkbaseSources) throws IOException, SAXException,
      XBRLProcessorException {
    // A new String array holds only nulls, so every schema is resolved by system ID alone.
    return loadTaxonomySet(new String[sources.length], sources, linkbaseSources);
  }

  /**
   * Schema文書・ユーザリンクベース・拡張リンクベースから、taxonomyを構築し、それを表すTaxonomySetを返します。 linkbaseRefは読み込んだ時点の情報のため、既に読み込んでいる情報に依存する場合、その依存先の順序に依存します。
   * 
   * @param namespaces
   *          入力ソースの配列（ソースに対する名前空間URI）
   * @param sources
   *          入力ソースの配列
   * @param linkbaseSources
   *          リンクベースへの入力ソースの配列
   * @return TaxonomySet
   * @exception IOException
   *              入出力時に例外が発生した場合
   * @exception SAXException
   *              解析時に例外が発生した場合
   * @exception XBRLProcessorException
   *              XW-Nにより構築時にエラーが発生した場合
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet
   */
  public synchronized TaxonomySet loadTaxonomySet(String[] namespaces, Source[] sources, Source[] linkbaseSources)
     throws IOException, SAXException, XBRLProcessorException {

    // The method is synchronized because every load shares the transformer, the reused content
    // handlers and the outcome maps.
    m_map.setErrorHandler(getErrorHandler());

    boolean b = false;

    // namespaces must be at least as long as sources, otherwise an ArrayIndexOutOfBoundsException
    // is thrown partway through the loop.
    for (int i = 0; i < sources.length; i++) {
      // The non-short-circuit |= still processes every source, and the set is returned if any one
      // succeeds. For example, a failing first schema and a good second give false | true = true.
      b |= processSchema(namespaces[i], sources[i], true, null);
    }

    // Linkbases are read after all schemas. Their linkbaseRef information reflects only what was
    // loaded before them, so the input order matters.
    for (int i = 0; i < linkbaseSources.length; i++) {
      b |= processLinkbase(linkbaseSources[i]);
    }

    return b ? m_taxonomySet : null;
  }

  /**
   * Schemaを処理します。
   */
  private boolean processSchema(String nsURI, Source source, boolean isPrimary, String referrerSysId) throws IOException,
      SAXException, XBRLProcessorException {
    // The normalized absolute URI is the key for both outcome maps, so two spellings of the same
    // document share one cache entry.
    String sysId = toEscapedAbsoluteURIString(source.getSystemId());

    // スキーマ処理済みの場合
    Boolean b = (Boolean) m_okSchemaSysIdMap.get(sysId);
    // A cached outcome, TRUE or FALSE, is returned without reading the document again.
    if (b != null) { return b.booleanValue(); }

    XMLSchema xs = null;

    // ローカルに存在しない文書は処理しません。
    if (m_procOnlyLocalFile && !isLocalFile(nsURI, sysId)) {
      // A non-local document is not read: the map creates its XMLSchema entry from the namespace
      // and system ID alone, and that entry counts as success below.
      xs = m_map.createXMLSchema(nsURI, sysId, false, referrerSysId);
    } else {
      // The handler is reused for every schema, so it gets the system ID of the current document
      // before each transform.
      m_xsConHandler.setSystemId(sysId);

      Result res = new SAXResult(m_xsConHandler);
      res.setSystemId(sysId);

      // Only TransformerException is swallowed, and a failed parse shows up as a null schema. An
      // IOException or SAXException from fixSource propagates to the caller.
      try {
        m_transformer.transform(fixSource(nsURI, source), res);
      } catch (TransformerException ex) {
        // 処理に失敗
      }

      xs = m_xsConHandler.getXMLSchema();
    }

    // 成功
    if (xs != null) {
      // 処理済みとして記録
      m_okSchemaSysIdMap.put(sysId, Boolean.TRUE);

      // プライマリ文書の場合は登録
      if (isPrimary && !m_taxonomySet.getAllSchemas().contains(xs)) {
        // Only top-level schemas, with isPrimary true, are added as primaries, and only when the
        // set does not already hold them; a failed add is reported rather than thrown.
        try {
          m_taxonomySet.addPrimarySchema(xs);
        } catch (XBRLDataException ex) {
          // 登録に失敗
          reportError(ex, sysId);
        }
      }

      // ベース処理
      List bsList = toList(xs.getBaseSchemas());
      // TRUE was recorded for this sysId before this recursion, so a base or included schema that
      // leads back here hits the cache check instead of recursing forever.
      for (int i = 0, cnt = bsList.size(); i < cnt; i++) {
        // Each base schema is processed as non-primary, with this document as its referrer. The
        // new StreamSource carries only a system ID, so fixSource will resolve where to read it
        // from.
        XMLSchema bsXs = (XMLSchema) bsList.get(i);
        String bsNSURI = bsXs.getTargetNamespace();
        String bsSysId = bsXs.getSystemId();

        // ref 元SysIDを設定
        processSchema(bsNSURI, new StreamSource(bsSysId), false, sysId);
      }
      // インクルード処理
      List isList = toList(xs.getIncludedSchemas());
      // Included schemas follow the same non-primary recursion as base schemas, after all of the
      // bases.
      for (int i = 0, cnt = isList.size(); i < cnt; i++) {
        XMLSchema isXs = (XMLSchema) isList.get(i);
        String isNSURI = isXs.getTargetNamespace();
        String isSysId = isXs.getSystemId();

        // ref 元SysIDを設定
        processSchema(isNSURI, new StreamSource(isSysId), false, sysId);
      }

      // Success depends only on this document; the results of base and included schemas are not
      // checked.
      return true;
    }

    // 失敗
    m_okSchemaSysIdMap.put(sysId, Boolean.FALSE);
    // Caching FALSE means a failed document is not retried until clear().
    return false;
  }

  /**
   * XBRLDocumentList（のサブインタフェース）をListへ変換します
   * 
   * @param xdList
   *          リスト
   * @return List
   */
  private List toList(XBRLDocumentList xdList) {
    // Copies into a plain List so the loops can use size() and get() through one element type.
    List result = new ArrayList();

    for (int i = 0, cnt = xdList.size(); i < cnt; i++) {
      result.add(xdList.get(i));
    }

    return result;
  }

  /**
   * Linkbaseを処理します。
   */
  private boolean processLinkbase(Source source) throws IOException, SAXException, XBRLProcessorException {
    // The same URI normalization as for schemas gives the key for m_okLinkbaseSysIdMap.
    String sysId = toEscapedAbsoluteURIString(source.getSystemId());

    // ユーザ/拡張リンクベースを評価します（処理済みも含む）
    Boolean b = (Boolean) m_okLinkbaseSysIdMap.get(sysId);
    // A cached outcome wins even over the skip and estimate settings below.
    if (b != null) { return b.booleanValue(); }

    // リンクベース処理をスキップする場合
    if (m_skipProcLb) {
      // A linkbase already known to the map returns true without a new entry in
      // m_okLinkbaseSysIdMap.
      if (m_map.containsLinkbase(sysId)) {
        // 既にプライマリリンクベースとして処理済み。何もしない。
        return true;
      }

      // ファイル名から拡張リンクベース・ユーザリンクベースを想定する場合、判断してファイルを読み込まずに処理する。
      if (m_estimateLinkType) {
        // Estimating requires both skip-process-linkbase and estimate-link-type-from-file-name to
        // be on; only a nonzero type from getLinkType avoids reading the file.
        short linkType = getLinkType(sysId);
        if (linkType != 0) {
          // A linkbase entry is created from the system ID alone, its type is registered in the
          // map, and it is added as a primary linkbase with that guessed type; the document itself
          // is never opened.
          Linkbase lb = m_map.createLinkbase(sysId);

          // リンクベースタイプ種別登録
          m_map.registLinkType(sysId, linkType);

          try {
            // プライマリリンクベースに登録
            m_taxonomySet.addPrimaryLinkbase(linkType, lb);
          } catch (XBRLDataException ex) {
            // 登録に失敗
            reportError(ex, sysId);
          }

          // This path returns without recording the sysId in m_okLinkbaseSysIdMap.
          return true;
        }
      }
    }

    Linkbase lb;
    short linkType;

    // ローカルに存在しない文書は処理しません。
    if (m_procOnlyLocalFile && !isLocalFile(null, sysId)) {
      // A non-local linkbase gets a placeholder entry with type 0, since no content is available
      // to tell its type.
      lb = m_map.createLinkbase(sysId);
      linkType = 0;
    } else {
      // The instance/linkbase handler is shared with loadInstance, so its system ID is reset
      // before each transform.
      m_insLbConHandler.setSystemId(sysId);

      Result res = new SAXResult(m_insLbConHandler);
      res.setSystemId(sysId);

      try {
        m_transformer.transform(fixSource(null, source), res);
      } catch (TransformerException ex) {
        // 処理に失敗
      }

      // After a transform, the handler supplies both the linkbase and the type it detected from
      // the content.
      lb = m_insLbConHandler.getLinkbase();
      linkType = m_insLbConHandler.getLinkType();
    }

    if (lb != null) {
      // 処理済みのリンクベースのSysIDをマップに登録
      m_okLinkbaseSysIdMap.put(sysId, Boolean.TRUE);

      try {
        // Even when the add fails and is reported, the linkbase has already been recorded as TRUE
        // and the method still returns true.
        m_taxonomySet.addPrimaryLinkbase(linkType, lb);
      } catch (XBRLDataException ex) {
        // 登録に失敗
        reportError(ex, sysId);
      }

      return true;
    } else {
      // 処理に失敗したリンクベースのSysIDをマップに登録
      m_okLinkbaseSysIdMap.put(sysId, Boolean.FALSE);

      // FALSE is cached so a linkbase that failed to parse is not parsed again until clear().
      return false;
    }
  }

  /**
   * ファイル名からリンクタイプを推測します。
   * 
   * @param sysId
   *          システムID
   * @return リンクタイプ。該当しない場合は0
   */
  private short getLinkType(String sysId) {
    // The file name is lowercased and each LINK_TYPE_HINTS row is searched in order; the first row
    // with a substring hit wins. For "abc_cal.xml", row 2's "_cal." matches, giving 2. For
    // "a-pre-lab.xml", row 1's "-pre-" matches before row 4's "-lab.", giving 1.
    String fName = URIUtils.getFileName(sysId).toLowerCase();

    // Bound 5 is the last index of the six-row hint table. A hit in row 0 returns 0, the same
    // value as no match, so the caller goes on to read that document.
    for (short linkType = 0; linkType <= 5; linkType++) {
      String[] typeHints = LINK_TYPE_HINTS[linkType];

      for (int i = 0; i < typeHints.length; i++) {
        if (fName.indexOf(typeHints[i]) >= 0) { return linkType; }
      }
    }

    return 0;
  }

  /**
   * インスタンス文書を読み込み、Instanceを返します。
   * 
   * @param source
   *          入力ソース
   * @return Instance
   * @exception IOException
   *              入出力時に例外が発生した場合
   * @exception SAXException
   *              解析時に例外が発生した場合
   * @exception XBRLProcessorException
   *              XW-Nにより構築時にエラーが発生した場合
   * @see com.belnonex.xml.xbrl.xwand.instance.Instance
   */
  public synchronized Instance loadInstance(Source source) throws IOException, SAXException, XBRLProcessorException {
    // The method is synchronized for the same shared handler, transformer and maps as the schema
    // loads.
    m_map.setErrorHandler(getErrorHandler());

    String sysId = toEscapedAbsoluteURIString(source.getSystemId());

    // A system ID already registered as a linkbase yields null instead of an instance.
    if (m_map.containsLinkbase(sysId)) {
      // 既にリンクベースとして処理済み。何もしない。
      return null;
    }

    // 同じSysIdをもつ文書がすでに処理されている場合は、それを返す。
    if (m_map.containsInstance(sysId)) { return m_map.getInstance(sysId); }

    // インスタンス処理
    Instance insBase;

    // ローカルファイル処理指示でローカルに存在しない文書は処理しません。
    if (m_procOnlyLocalFile && !isLocalFile(null, sysId)) {
      // 空のタクソノミを作成し、それに基づきインスタンスを作成します。
      TaxonomySet tSet = m_xbrlProc.newTaxonomySet();
      // The non-local instance is created against a new, empty TaxonomySet rather than
      // m_taxonomySet, and its content is not read.
      insBase = m_map.createInstance(m_xbrlProc, tSet, sysId);
    } else {
      // Instances and linkbases share one handler, so the system ID is reset before each
      // transform.
      m_insLbConHandler.setSystemId(sysId);

      Result res = new SAXResult(m_insLbConHandler);
      res.setSystemId(sysId);

      try {
        m_transformer.transform(fixSource(null, source), res);
      } catch (TransformerException ex) {
        // 処理に失敗
      }

      // When the transform fails, getInstance is expected to give null, and the schema step below
      // is then skipped.
      insBase = m_insLbConHandler.getInstance();
    }

    // Each schema the instance references is processed as non-primary with the instance as its
    // referrer, so it is cached but not added through addPrimarySchema.
    if (insBase != null) {
      // インスタンスが参照するスキーマを処理します。
      List bsList = toList(insBase.getSchemas());
      for (int i = 0, cnt = bsList.size(); i < cnt; i++) {
        XMLSchema bsXs = (XMLSchema) bsList.get(i);
        String bsNSURI = bsXs.getTargetNamespace();
        String bsSysId = bsXs.getSystemId();

        // ref 元SysIDを設定
        processSchema(bsNSURI, new StreamSource(bsSysId), false, sysId);
      }
    }

    // The result may be null, either after a failed parse or on the linkbase early return above.
    return insBase;
  }

  /**
   * XBRLProcessorを取得します。
   * 
   * @return XBRLProcessor
   */
  public XBRLProcessor getXBRLProcessor() {
    return m_xbrlProc;
  }

  /**
   * プロパティ値を取得します。
   * 
   * @param name
   *          プロパティ名
   * @return 対応する値
   * @exception XBRLProcessorException
   *              nameで指定したプロパティがサポートされていない場合
   */
  public synchronized Object getProperty(String name) throws XBRLProcessorException {

    // Null names are rejected explicitly, before m_props is consulted.
    if (name == null) { throw new NullPointerException(); }

    return m_props.getProperty(name);
  }

  /**
   * プロパティを設定します。
   * 
   * @param name
   *          プロパティ名
   * @param obj
   *          設定値
   * @exception XBRLProcessorException
   */
  public synchronized void setProperty(String name, Object obj) throws XBRLProcessorException {

    // Both arguments must be non-null; unknown names skip every branch and go straight to m_props.
    if (name == null || obj == null) { throw new NullPointerException(); }

    // Each flag accepts only the strings "yes" and "no", compared with equals. setProperty(name,
    // Boolean.TRUE) returns early, leaving the flag and m_props unchanged.
    if (name.equals("http://www.belnonex.com/xml/minxwand/process-only-local-file")) {
      if (obj.equals("yes")) {
        m_procOnlyLocalFile = true;
      } else if (obj.equals("no")) {
        m_procOnlyLocalFile = false;
      } else {
        // サポートされていない値
        return;
      }
    } else if (name.equals("http://www.belnonex.com/xml/minxwand/estimate-link-type-from-file-name")) {
      if (obj.equals("yes")) {
        m_estimateLinkType = true;
      } else if (obj.equals("no")) {
        m_estimateLinkType = false;
      } else {
        // サポートされていない値
        return;
      }
    } else if (name.equals("http://www.belnonex.com/xml/minxwand/skip-process-linkbase")) {
      if (obj.equals("yes")) {
        m_skipProcLb = true;
      } else if (obj.equals("no")) {
        m_skipProcLb = false;
      } else {
        // サポートされていない値
        return;
      }
    } else if (name.equals("http://www.belnonex.com/xml/minxwand/process-role-type")) {
      if (obj.equals("yes")) {
        m_procRoleType = true;
      } else if (obj.equals("no")) {
        m_procRoleType = false;
      } else {
        // サポートされていない値
        return;
      }

      // Only the role-type flag is pushed into a handler; the other flags are read directly at
      // processing time.
      m_xsConHandler.setProcessRoleType(m_procRoleType);
    }

    // Reached only for a recognized yes/no value or an unrecognized name, so m_props never records
    // a value the flags rejected.
    m_props.setProperty(name, obj);
  }

  /**
   * システムID対応付け用ハンドラ
   * @return OtherSystemIdResolver
   */
  public OtherSystemIdResolver getOtherSystemIdResolver() {
    // The map doubles as the resolver that links system IDs to the documents this processor has
    // created.
    return m_map;
  }

  /**
   * XBRLEntityResolverを取得します。
   * @return XBRLEntityResolver
   */
  public XBRLEntityResolver getEntityResolver() {
    // This resolver comes fourth in getSource's chain, after the built-in files, the URIMap and
    // the taxonomy package.
    return m_entResolver;
  }

  /**
   * XBRLEntityResolverを設定します。
   */
  public void setEntityResolver(XBRLEntityResolver resolver) {
    // The field is transient, so the resolver is lost on deserialization and must be set again.
    m_entResolver = resolver;
  }

  /**
   * エラーハンドラを取得します。
   * @return MinXBRLErrorHandler
   */
  public MinXBRLErrorHandler getErrorHandler() {
    // After construction or setErrorHandler this is never null, though the field is transient.
    return m_errHandler;
  }

  /**
   * エラーハンドラを設定します。<br>
   * <br>
   * ＜注意＞<br>
   * nullを設定した場合、空の動作をするハンドラを設定します。
   * @param errHandler MinXBRLErrorHandler
   */
  public void setErrorHandler(MinXBRLErrorHandler errHandler) {
    // null is replaced by a handler that ignores everything, so reportError and the map always
    // have a handler to call.
    if (errHandler == null) {
      errHandler = new DefaultErrorHandler();
    }

    // reportError uses the new handler at once; the map gets it only when the next load calls
    // m_map.setErrorHandler.
    m_errHandler = errHandler;
  }

  /**
   * URIMapを設定します。
   * @param uriMap 新しいURIMap
   */
  public void setURIMap(URIMap uriMap) {
    // The map is read by isLocalFile and getSourceFromURIMap through the resolver's isAvailable
    // and resolveURI calls.
    m_uriResolver.setURIMap(uriMap);
  }

  /**
   * タクソノミパッケージの登録情報を設定します。
   * @param taxPack タクソノミパッケージの登録情報(null の場合は使用しません)
   */
  public void setTaxPack(TaxPackInfo taxPack) {
    // With a non-null package, mapped entries count as local in isLocalFile and are resolved by
    // getSource.
    m_taxPack = taxPack;
  }

  /**
   * 指定された入力ソースを取得します（XMLSchema文書用）。<br>
   * <br>
   * ＜メモ＞<br>
   * ここでは、システムID対応付けを行いません。
   * @param nsURI 名前空間
   * @param sysId システムID
   * @return Source
   */
  private Source getSource(String nsURI, String sysId) {
    // The first non-null source wins, in this order: XBRLFiles, a local file from the URIMap, the
    // taxonomy package (if it maps the ID), the entity resolver, XBRLFilesNC, and finally a plain
    // StreamSource. So getSource never returns null.
    Source source = XBRLFiles.getSchemaSource(nsURI, sysId);

    if (source == null) {
      source = getSourceFromURIMap(nsURI, sysId);
    }

    if (source == null && m_taxPack != null && m_taxPack.isMapped(nsURI, sysId)) {
      source = m_taxPack.resolveInputEntity(nsURI, sysId);
    }

    if (source == null && m_entResolver != null) {
      source = m_entResolver.resolveInputEntity(nsURI, sysId);
    }

    // ローカルキャッシュファイルから取得します。
    if (source == null) {
      source = XBRLFilesNC.getSchemaSource(nsURI, sysId);
    }

    if (source == null) {
      // sysIdに対応するソースを作成
      StreamSource ss = new StreamSource(sysId);

      try {
        if (URIUtils.isHttpFile(sysId)) {
          // HTTPの場合はgzip対応のストリームを開きます。
          ss.setInputStream(URIUtils.openStreamGZIP(new URL(sysId)));
        }
      } catch (Exception ex) {
        // 処理しない
      }

      source = ss;
    }

    return source;
  }

  /**
   * 対応づけされたエントリに含まれるローカルファイルを返す。
   * <p>
   * <br>
   * 
   * @param nsURI
   *          名前空間
   * @param sysId
   *          システムID
   * @return Source
   */
  private Source getSourceFromURIMap(String nsURI, String sysId) {
    try {
      String newSysId = getLocalSystemIdFromURIMap(nsURI, sysId);
      if (newSysId != null) {
        // The mapped ID is unescaped into a file path, but the StreamSource keeps the original
        // sysId, so relative references in the document are resolved against the original URI.
        BufferedInputStream is = new BufferedInputStream(new FileInputStream(URIUtils.getUnescapedSystemId(newSysId)));
        return new StreamSource(is, sysId);
      }
    } catch (Exception ex) {
      // 処理しない
    }

    // Any failure, such as a missing mapped file, yields null, and getSource moves on to its next
    // step.
    return null;
  }

  /**
   * システムID対応付け情報から、システムIDに対応するローカルファイル名を取得します。<br>
   * 
   * @param nsURI
   *          名前空間
   * @param sysId
   *          システムID
   * @return 対応するローカルファイル名。見つからない場合はnull。
   */
  private String getLocalSystemIdFromURIMap(String nsURI, String sysId) {
    // The result is used only if the map changes the ID and the new ID is a local file; otherwise
    // null is returned.
    if (m_uriResolver.isAvailable()) {
      String newSysId = m_uriResolver.resolveURI(nsURI, sysId);

      if (newSysId != null && !newSysId.equals(sysId)) {
        // ローカルの場合のみ対象とする。
        if (URIUtils.isLocalFile(newSysId)) { return newSysId; }
      }
    }

    return null;
  }

  /**
   * システムIDがローカルファイルとして対応づけられているかを判断します。<br>
   * 
   * @param nsURI
   *          名前空間
   * @param sysId
   *          システムID
   * @return 対応づけられている場合true
   */
  private boolean isLocalFile(String nsURI, String sysId) {
    // A document counts as local if its own ID is local, if the URIMap maps it to a local file, or
    // if the taxonomy package maps it.
    if (sysId != null && URIUtils.isLocalFile(sysId)) { return true; }

    String newSysId = getLocalSystemIdFromURIMap(nsURI, sysId);
    if (newSysId != null && URIUtils.isLocalFile(newSysId)) { return true; }

    if (m_taxPack != null && m_taxPack.isMapped(nsURI, sysId)) { return true; }

    return false;
  }

  /**
   * システムIDを絶対URI表記の文字列へ変換します。
   * 
   * @param sysId
   *          システムID
   * @return 絶対URI表記の文字列
   */
  private final String toEscapedAbsoluteURIString(String sysId) {
    // The NE variant is used for every key, so processSchema, processLinkbase and loadInstance
    // normalize system IDs the same way.
    return URIUtils.toEscapedAbsoluteURIStringNE(sysId);
  }

  /**
   * 発生したエラーをエラーハンドラへ登録します。
   * 
   * @param ex
   *          発生した例外
   * @param sysId
   *          対応するシステムID
   */
  private final void reportError(Exception ex, String sysId) {
    // The system ID is wrapped with the message in an XMLParseException. Exceptions thrown by the
    // handler itself are swallowed so that loading continues.
    if (m_errHandler == null) { return; }

    try {
      if (sysId != null) {
        m_errHandler.error(new XMLParseException(ex.getMessage(), sysId));
      } else {
        m_errHandler.error(ex);
      }
    } catch (Exception ex2) {
      // 処理しない
    }
  }

  /**
   * ObjectInputStreamクラスの復元メソッド。<br>
   * <br>
   * ここでは、以下のフィールドを初期化します。<br>
   * ・transformer・parser<br>
   * ・props<br>
   * ・handlers<br>
   * @param in ObjectInputStream
   * @exception java.io.IOException
   * @exception ClassNotFoundException
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // defaultReadObject restores the taxonomy, map, outcome maps, content handlers and flags. The
    // entity resolver, taxonomy package and URIMap are transient and are not restored.
    in.defaultReadObject();

    // 処理系の初期化
    initProcessors();

    // 各プロパティを復元する。
    try {
      // Calling setProperty with the restored flags rebuilds m_props and also pushes the role-type
      // flag into the restored schema handler.
      m_props = new MinXBRLPropertiesImpl();

      setProperty("http://www.belnonex.com/xml/minxwand/process-only-local-file", toYesNo(m_procOnlyLocalFile));
      setProperty("http://www.belnonex.com/xml/minxwand/estimate-link-type-from-file-name", toYesNo(m_estimateLinkType));
      setProperty("http://www.belnonex.com/xml/minxwand/skip-process-linkbase", toYesNo(m_skipProcLb));
      setProperty("http://www.belnonex.com/xml/minxwand/process-role-type", toYesNo(m_procRoleType));
    } catch (Exception ex) {
      // 処理しない
    }

    // ハンドラクラスの復元
    initHandlers();

    // ContentHandlerへプロセッサを再設定
    m_xsConHandler.setProcessor(m_xbrlProc);
    // Both restored handlers still point at the old processor, so each is given the new
    // m_xbrlProc.
    m_insLbConHandler.setProcessor(m_xbrlProc);
  }

  /**
   * booleanのtrueをyes/falseをnoへ変換します。
   * @param value 変換元値
   * @return yes/no
   */
  private String toYesNo(boolean value) {
    // Produces exactly the two strings that setProperty accepts.
    return value ? "yes" : "no";
  }

  /**
   * 入力ソースを解決し、SAXParserで読み込めるSourceへ変換します。
   * @param nsURI 名前空間
   * @param source Source
   * @return 処理後のSource
   * @exception MalformedURLException
   * @exception IOException
   * @exception SAXException
   */
  private Source fixSource(String nsURI, Source source) throws MalformedURLException, IOException, SAXException {
    // Only a StreamSource is resolved and wrapped; any other Source type is passed to the
    // transformer unchanged.
    if (source instanceof StreamSource) {
      // StreamSourceは処理をする。
      Source ret = fixSource(nsURI, (StreamSource) source);

      // SAXParserを使用してInputSourceへ変換します。
      try {
        // The resolved source is wrapped in a SAXSource using m_parser's XMLReader. If m_parser is
        // null or conversion throws, the resolved source is returned as it is.
        return m_parser != null ? new SAXSource(m_parser.getXMLReader(), XMLUtils.sourceToInputSource(ret)) : ret;
      } catch (Exception ex) {
        // 例外時はそのまま
        return ret;
      }
    }

    // StreamSource以外は変換せず
    return source;
  }

  /**
   * ストリームが設定されていない場合、システムIDに対応する入力ソースを取得します。
   * @param nsURI 名前空間
   * @param source StreamSource
   * @return 処理後のSource
   * @exception MalformedURLException
   * @exception IOException
   */
  private Source fixSource(String nsURI, StreamSource source) throws MalformedURLException, IOException {
    // Resolution happens only when the caller gave neither a stream nor a reader; a
    // caller-supplied stream or reader is used as it is.
    String systemId = source.getSystemId();

    // ストリームが開かれていない場合は空のソースが設定されたに等しい。
    if (source.getInputStream() == null && source.getReader() == null) {
      // 指定されたソースの取得
      Source obtSource = getSource(nsURI, systemId);

      if (obtSource != null) {
        // 取得できた場合
        return obtSource;
      }
    }

    // This is the caller's original source, returned when it already carried a stream or reader.
    return source;
  }

  /**
   * 何も処理しないエラーハンドラ。
   * 
   */
  private class DefaultErrorHandler implements MinXBRLErrorHandler {
    /**
     * 何も処理しない
     */
    public void message(String msg) {
    }

    /**
     * 何も処理しない
     */
    public void warning(Exception e) {
    }

    /**
     * 何も処理しない
     */
    public void error(Exception e) {
    }
  }
}
