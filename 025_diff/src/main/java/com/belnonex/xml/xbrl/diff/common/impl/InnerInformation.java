/*
 * Holds the shared state of one comparison between two XBRL objects, either two Instances or two
 * TaxonomySets, and answers the questions the diff walk asks while it runs. The filtering calls
 * (isFirstDocumentAccepted, isSecondDocumentAccepted, isTargetClass, sort) consult the optional
 * resolvers and sorter and memoize each answer in HashMaps, so an answer is worked out once per
 * document, class label, method label or class. A pair of TaxonomySetImporters and a pair of
 * InstanceImporters are built lazily on first use. They are seeded from the inherited URI and
 * system-id maps and from the equivalences in the DiffInfoMap, and kept in step through
 * ImporterUpdater listeners. Prefix lookups and per-type linkbase lists are cached per taxonomy
 * set, and a QName comparator judges element names by their declarations rather than their
 * prefixes.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.ArcroleRef;
import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.NamespaceDeclaration;
import com.belnonex.xml.xbrl.diff.common.QNameComparator;
import com.belnonex.xml.xbrl.diff.common.RoleRef;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.UserAttr;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.common.DimensionDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.instance.DimensionalInstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.processor.DiffInfoSorter;
import com.belnonex.xml.xbrl.diff.processor.DimensionalTaxonomyResolver;
import com.belnonex.xml.xbrl.diff.processor.NodeFilter;
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;
import com.belnonex.xml.xbrl.diff.processor.TargetClassResolver;
import com.belnonex.xml.xbrl.diff.processor.TargetClassResolverEx;
import com.belnonex.xml.xbrl.diff.processor.TargetDocumentResolver;
import com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceImporter;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Diff処理内部に必要な情報を保持するクラス。
 *
 */
public class InnerInformation extends ComparisonInfo {

  /** 直接処理しないクラス */
  private static final Set SKIP_CLASS_SET = new HashSet();

  static {
    // Labels in this set bypass both the class resolver and the method resolver and are always
    // accepted.
    SKIP_CLASS_SET.add("NumericValue"); //$NON-NLS-1$
  }

  /** DiffInfoMap */
  private final DiffInfoMap m_diffInfoMap = new DiffInfoMap();


  /** ObjectComparator */
  private final ObjectComparator m_objComparator;

  /** TargetDocumentResolver */
  private final TargetDocumentResolver m_tgtDocResolver;

  /** TargetClassResolver */
  private final TargetClassResolver m_tgtClsResolver;

  /** DiffInfoSorter */
  private final DiffInfoSorter m_diffSorter;

  /** DimensionalTaxonomyResolver */
  private final DimensionalTaxonomyResolver m_dimTaxResolver;

  /** NodeFilter */
  private final NodeFilter m_nodeFilter;


  /** 比較対象１のResourceに対応するLinkModel */
  private final Map m_fResToLinkModelMap = new HashMap();

  /** 比較対象２のResourceに対応するLinkModel */
  private final Map m_sResToLinkModelMap = new HashMap();


  /** 比較対象１のファイルを解析するか否かの設定を保持するMap */
  private final Map m_fDocToAcceptMap = new HashMap();

  /** 比較対象２のファイルを解析するか否かの設定を保持するMap */
  private final Map m_sDocToAcceptMap = new HashMap();


  /** 解析するか否かの設定を保持するMap */
  private final Map m_clsToAcceptMap = new HashMap();

  /** 各メソッドの解析の可否を設定するMap */
  private final Map m_metToAcceptMap = new HashMap();


  /** ソート対象クラスの設定を保持するMap */
  private final Map m_clsToSortMap = new HashMap();


  /** Taxonomies to LinkbaseLists Map */
  private final Map m_taxToAllLbListMap = new HashMap();

  /** Taxonomies to PrefixMaps Map */
  private final Map m_taxToPrefixMapMap = new HashMap();

  /** NodeFilterのキャッシュ */
  private final Map m_nodeFilterCache = new HashMap();

  /** 比較対象１XBRL */
  private final Object m_fXbrlObj;

  /** 比較対象２XBRL */
  private final Object m_sXbrlObj;

  /** プレフィックスに関わらず同一性を判定する */
  private final QNameComparator m_qnComparator;


  /** 比較対象１のTaxonomySetImporter */
  private TaxonomySetImporter m_taxImporterF = null;

  /** 比較対象２のTaxonomySetImporter */
  private TaxonomySetImporter m_taxImporterS = null;

  /** 比較対象１のInstanceImporter */
  private InstanceImporter m_insImporterF = null;

  /** 比較対象２のInstanceImporter */
  private InstanceImporter m_insImporterS = null;

  /** 比較対象２のTaxonomySetImporterで使用するオブジェクト管理マップ */
  private Map m_secondToFirstMap = null;


  /**
   * コンストラクタ。
   */
  public InnerInformation() {
    // Builds an instance with no collaborators and no XBRL objects: with the resolvers and sorter
    // null, every document and class check answers true, sort returns its input, isFullyCompared
    // is true and getQNameComparator returns null.
    this.m_objComparator   = null;
    this.m_tgtDocResolver  = null;
    this.m_tgtClsResolver  = null;
    this.m_diffSorter      = null;
    this.m_dimTaxResolver  = null;
    this.m_nodeFilter      = null;
    this.m_fXbrlObj        = null;
    this.m_sXbrlObj        = null;
    this.m_qnComparator    = null;
  }

  /**
   * コンストラクタ。
   *
   * @param namespaceURIMap ネームスペース名マップ
   * @param systemIdMap システム識別子マップ
   * @param xLinkRoleMap リンクロールマップ
   * @param arcroleMap アークロールマップ
   * @param resourceRoleMap リソースロールマップ
   * @param comparator ObjectComparator
   * @param documentResolver TargetDocumentResolver
   * @param classResolver TargetClassResolver
   * @param sorter DiffInfoSorter
   * @param taxonomyResolver DimensionalTaxonomyResolver
   */
  public InnerInformation(URIMap namespaceURIMap, SystemIdMap systemIdMap, URIMap xLinkRoleMap, URIMap arcroleMap, URIMap resourceRoleMap, ObjectComparator comparator, TargetDocumentResolver documentResolver, TargetClassResolver classResolver, DiffInfoSorter sorter, DimensionalTaxonomyResolver taxonomyResolver) {
    // Delegates with false as the DiffInfoMap's registSecondEnabled flag.
    this(namespaceURIMap, systemIdMap, xLinkRoleMap, arcroleMap, resourceRoleMap, comparator, documentResolver, classResolver, sorter, taxonomyResolver, false);
  }

  /**
   * コンストラクタ。
   *
   * @param namespaceURIMap ネームスペース名マップ
   * @param systemIdMap システム識別子マップ
   * @param xLinkRoleMap リンクロールマップ
   * @param arcroleMap アークロールマップ
   * @param resourceRoleMap リソースロールマップ
   * @param comparator ObjectComparator
   * @param documentResolver TargetDocumentResolver
   * @param classResolver TargetClassResolver
   * @param sorter DiffInfoSorter
   * @param taxonomyResolver DimensionalTaxonomyResolver
   * @param registSecondEnabled 比較対象２のDiffInfo登録可能フラグ
   */
  public InnerInformation(URIMap namespaceURIMap, SystemIdMap systemIdMap, URIMap xLinkRoleMap, URIMap arcroleMap, URIMap resourceRoleMap, ObjectComparator comparator, TargetDocumentResolver documentResolver, TargetClassResolver classResolver, DiffInfoSorter sorter, DimensionalTaxonomyResolver taxonomyResolver, boolean registSecondEnabled) {
    // Delegates with no XBRL objects and no NodeFilter; two null XBRL objects pass the type check
    // in the full constructor, so no QNameComparator is created and the four getFirst/getSecond
    // accessors return null.
    this(null, null, namespaceURIMap, systemIdMap, xLinkRoleMap, arcroleMap, resourceRoleMap, comparator, documentResolver, classResolver, sorter, taxonomyResolver, null, registSecondEnabled);
  }

  /**
   * コンストラクタ。
   *
   * @param fXbrlObj 比較対象１XBRL
   * @param sXbrlObj 比較対象２XBRL
   * @param namespaceURIMap ネームスペース名マップ
   * @param systemIdMap システム識別子マップ
   * @param xLinkRoleMap リンクロールマップ
   * @param arcroleMap アークロールマップ
   * @param resourceRoleMap リソースロールマップ
   * @param comparator ObjectComparator
   * @param documentResolver TargetDocumentResolver
   * @param classResolver TargetClassResolver
   * @param sorter DiffInfoSorter
   * @param taxonomyResolver DimensionalTaxonomyResolver
   * @param nodeFilter NodeFilter
   * @param registSecondEnabled 比較対象２のDiffInfo登録可能フラグ
   * @exception IllegalArgumentException fXbrlObj/sXbrlObjが共にInstanceまたは共にTaxonomySetでない場合
   */
  public InnerInformation(Object fXbrlObj, Object sXbrlObj, URIMap namespaceURIMap, SystemIdMap systemIdMap, URIMap xLinkRoleMap, URIMap arcroleMap, URIMap resourceRoleMap, ObjectComparator comparator, TargetDocumentResolver documentResolver, TargetClassResolver classResolver, DiffInfoSorter sorter, DimensionalTaxonomyResolver taxonomyResolver, NodeFilter nodeFilter, boolean registSecondEnabled) {
    super(namespaceURIMap, systemIdMap, xLinkRoleMap, arcroleMap, resourceRoleMap);

    // Accepts only matching pairs: both null, both Instance or both TaxonomySet. A mixed pair,
    // such as an Instance with a TaxonomySet, or one null with one non-null, reaches the else
    // branch and throws IllegalArgumentException before any collaborator is stored.
    if ((fXbrlObj == null && sXbrlObj == null) ||
        (fXbrlObj instanceof Instance && sXbrlObj instanceof Instance) ||
        (fXbrlObj instanceof TaxonomySet && sXbrlObj instanceof TaxonomySet)) {
      this.m_objComparator   = comparator;
      this.m_tgtDocResolver  = documentResolver;
      this.m_tgtClsResolver  = classResolver;
      this.m_diffSorter      = sorter;
      this.m_dimTaxResolver  = taxonomyResolver;
      this.m_nodeFilter      = nodeFilter;
      this.m_fXbrlObj        = fXbrlObj;
      this.m_sXbrlObj        = sXbrlObj;
      // The flag is kept by the DiffInfoMap, which Java has already created through its field
      // initializer before this constructor body runs.
      this.m_diffInfoMap.setRegistSecondEnabled(registSecondEnabled);

      // Must come after both XBRL objects are assigned, because getFirstTaxonomySet and
      // getSecondTaxonomySet read them; for Instances the comparator works on each Instance's own
      // TaxonomySet. It is handed this object's DiffInfoMap, so equivalences registered there
      // later are seen by the comparator.
      this.m_qnComparator    = (fXbrlObj != null && sXbrlObj != null) ? new QNameComparatorImpl(getFirstTaxonomySet(), getSecondTaxonomySet(), this.m_diffInfoMap) : null;
    } else {
      throw new IllegalArgumentException("fXbrlObj and sXbrlObj must be Instance/TaxonomySet");
    }
  }

  /**
   * コンストラクタ。
   *
   * @param information ベースとなるInnerInformation
   */
  public InnerInformation(InnerInformation information) {
    // Gives the copy its own URIMap and SystemIdMap objects, each constructed from the source's
    // corresponding map.
    super(new URIMap(information.getNamespaceURIMap()), new SystemIdMap(information.getSystemIdMap()), new URIMap(information.getXLinkRoleMap()), new URIMap(information.getArcroleMap()), new URIMap(information.getResourceRoleMap()));

    // The collaborators and the two XBRL objects are taken over as the same objects, not rebuilt.
    this.m_objComparator   = information.getObjectComparator();
    this.m_tgtDocResolver  = information.getTargetDocumentResolver();
    this.m_tgtClsResolver  = information.getTargetClassResolver();
    this.m_diffSorter      = information.getDiffInfoSorter();
    this.m_dimTaxResolver  = information.getDimensionalTaxonomyResolver();
    this.m_nodeFilter      = information.getNodeFilter();
    this.m_fXbrlObj        = information.m_fXbrlObj;
    this.m_sXbrlObj        = information.m_sXbrlObj;
    // The comparator is shared and still holds the source's DiffInfoMap, while this copy keeps the
    // separate DiffInfoMap its field initializer made; that map is not given the source's
    // registSecondEnabled flag.
    this.m_qnComparator    = information.m_qnComparator;

    // HashMap.putAll copies the entries, so later additions to either object's top-level maps stay
    // separate, but the values themselves are the same objects in both.
    this.m_fResToLinkModelMap.putAll(information.m_fResToLinkModelMap);
    this.m_sResToLinkModelMap.putAll(information.m_sResToLinkModelMap);

    this.m_fDocToAcceptMap.putAll(information.m_fDocToAcceptMap);
    this.m_sDocToAcceptMap.putAll(information.m_sDocToAcceptMap);

    this.m_clsToAcceptMap.putAll(information.m_clsToAcceptMap);
    // The per-class method maps stored as values in m_metToAcceptMap are therefore shared, so
    // method answers cached through either object are seen by both.
    this.m_metToAcceptMap.putAll(information.m_metToAcceptMap);

    this.m_clsToSortMap.putAll(information.m_clsToSortMap);

    // The linkbase arrays and prefix maps are shared values as well; a linkbase slot or prefix
    // filled through either object appears in both.
    this.m_taxToAllLbListMap.putAll(information.m_taxToAllLbListMap);
    this.m_taxToPrefixMapMap.putAll(information.m_taxToPrefixMapMap);
    // The importers and the second-to-first map are left null, so this copy builds and seeds its
    // own on first use from its own maps and DiffInfoMap.
    this.m_nodeFilterCache.putAll(information.m_nodeFilterCache);
  }


  /**
   * 比較対象１XBRLのInstanceを取得する。
   *
   * @return 比較対象１XBRLのInstance。存在しない場合はnull
   */
  public Instance getFirstInstance() {
    // Returns null when the object is a TaxonomySet or null, since only an Instance passes the
    // check.
    return (m_fXbrlObj instanceof Instance) ? (Instance)m_fXbrlObj : null;
  }

  /**
   * 比較対象２XBRLのInstanceを取得する。
   *
   * @return 比較対象２XBRLのInstance。存在しない場合はnull
   */
  public Instance getSecondInstance() {
    return (m_sXbrlObj instanceof Instance) ? (Instance)m_sXbrlObj : null;
  }

  /**
   * 比較対象１XBRLのTaxonomySetを取得する。
   *
   * @return 比較対象１XBRLのTaxonomySet。存在しない場合はnull
   */
  public TaxonomySet getFirstTaxonomySet() {
    // For an Instance the result is the taxonomy set the Instance itself reports, so in an
    // Instance comparison this method and getFirstInstance draw on the same object.
    if (m_fXbrlObj instanceof Instance) {
      return ((Instance)m_fXbrlObj).getTaxonomySet();
    } else if (m_fXbrlObj instanceof TaxonomySet) {
      return (TaxonomySet)m_fXbrlObj;
    } else {
      return null;
    }
  }

  /**
   * 比較対象２XBRLのTaxonomySetを取得する。
   *
   * @return 比較対象２XBRLのTaxonomySet。存在しない場合はnull
   */
  public TaxonomySet getSecondTaxonomySet() {
    if (m_sXbrlObj instanceof Instance) {
      return ((Instance)m_sXbrlObj).getTaxonomySet();
    } else if (m_sXbrlObj instanceof TaxonomySet) {
      return (TaxonomySet)m_sXbrlObj;
    } else {
      return null;
    }
  }


  /**
   * DiffInfoMapを取得する。
   *
   * @return DiffInfoMap
   */
  public DiffInfoMap getDiffInfoMap() {
    return m_diffInfoMap;
  }

  /**
   * ObjectComparatorを取得する。
   *
   * @return ObjectComparator
   */
  public ObjectComparator getObjectComparator() {
    return m_objComparator;
  }

  /**
   * TargetDocumentResolverを取得する。
   *
   * @return TargetDocumentResolver
   */
  public TargetDocumentResolver getTargetDocumentResolver() {
    return m_tgtDocResolver;
  }

  /**
   * TargetClassResolverを取得する。
   *
   * @return TargetClassResolver
   */
  public TargetClassResolver getTargetClassResolver() {
    return m_tgtClsResolver;
  }

  /**
   * DiffInfoSorterを取得する。
   *
   * @return DiffInfoSorter
   */
  public DiffInfoSorter getDiffInfoSorter() {
    return m_diffSorter;
  }

  /**
   * DimensionalTaxonomyResolverを取得する。
   *
   * @return DimensionalTaxonomyResolver
   */
  public DimensionalTaxonomyResolver getDimensionalTaxonomyResolver() {
    return m_dimTaxResolver;
  }

  /**
   * NodeFilterを取得する。
   *
   * @return NodeFilter
   */
  public NodeFilter getNodeFilter() {
    return m_nodeFilter;
  }

  /**
   * NodeFilterCacheを取得する。
   *
   * @return NodeFilterCache
   */
  public Map getNodeFilterCache() {
    // Hands out the live cache map itself, so callers read and fill it in place.
    return m_nodeFilterCache;
  }

  /**
   * QNameComparatorを取得する。
   *
   * @return QNameComparator
   */
  public QNameComparator getQNameComparator() {
    // Null when this object was built without both XBRL objects.
    return m_qnComparator;
  }


  /**
   * Importerが初期化されているか否かを取得する。
   *
   * @return Importerが初期化されていればtrue。そうでなければfalse
   */
  public synchronized boolean isImporterAvailable() {
    // initImporter assigns all four importers before doing anything else, and this check is what
    // stops it from building them again on later or nested calls.
    return (m_taxImporterF != null && m_taxImporterS != null && m_insImporterF != null && m_insImporterS != null);
  }

  /**
   * TaxonomySetImporterを取得する。
   *
   * @param isFirst 比較対象１Importerを取得する場合はtrue、比較対象２Importerを取得する場合はfalse
   * @return TaxonomySetImporter
   */
  public synchronized TaxonomySetImporter getTaxonomySetImporter(boolean isFirst) {
    // Builds and seeds the importers on first call, so the first caller pays for copying the maps
    // and the DiffInfoMap equivalences; the call holds this object's lock while it does.
    initImporter();
    return isFirst ? m_taxImporterF : m_taxImporterS;
  }

  /**
   * InstanceImporterを取得する。
   *
   * @param isFirst 比較対象１Importerを取得する場合はtrue、比較対象２Importerを取得する場合はfalse
   * @return InstanceImporter
   */
  public synchronized InstanceImporter getInstanceImporter(boolean isFirst) {
    initImporter();
    return isFirst ? m_insImporterF : m_insImporterS;
  }

  /**
   * TaxonomySetImporterで使用する比較対象２用のMapを取得する。
   *
   * @return 比較対象２のTaxonomySetImporterで使用するMap
   */
  public synchronized Map getSecondToFirstMap() {
    // The map is created in initImporter and filled by copyObjectMaps, keyed by second-target
    // objects with their first-target counterparts as values, for pairs kept out of the importers.
    initImporter();
    return m_secondToFirstMap;
  }


  /**
   * 比較対象１及び比較対象２のTaxonomySetImporterに対し、NamespaceURIMapの登録を行う。
   *
   * @param fName 比較対象１
   * @param sName 比較対象２
   */
  public synchronized void putNamespaceURIIMP(String fName, String sName) {
    // Registers the pair in opposite directions: the first-side importers map sName to fName and
    // the second-side importers map fName to sName. For example, fName A and sName B give
    // first-side B to A and second-side A to B.
    initImporter();

    m_taxImporterF.putNamespaceURI(sName, fName);
    m_taxImporterS.putNamespaceURI(fName, sName);

    m_insImporterF.putNamespaceURI(sName, fName);
    m_insImporterS.putNamespaceURI(fName, sName);
  }

  /**
   * 比較対象１及び比較対象２のTaxonomySetImporterに対し、SystemIdMapの登録を行う。
   *
   * @param fName 比較対象１
   * @param sName 比較対象２
   */
  public synchronized void putSystemIdIMP(String fName, String sName) {
    // Same two-way registration as putNamespaceURIIMP, applied to system identifiers.
    initImporter();

    m_taxImporterF.putSystemId(sName, fName);
    m_taxImporterS.putSystemId(fName, sName);

    m_insImporterF.putSystemId(sName, fName);
    m_insImporterS.putSystemId(fName, sName);
  }

  /**
   * 比較対象１及び比較対象２のTaxonomySetImporterに対し、XLinkRoleMapの登録を行う。
   *
   * @param fName 比較対象１
   * @param sName 比較対象２
   */
  public synchronized void putXLinkRoleIMP(String fName, String sName) {
    initImporter();

    m_taxImporterF.putXLinkRole(sName, fName);
    m_taxImporterS.putXLinkRole(fName, sName);

    m_insImporterF.putXLinkRole(sName, fName);
    m_insImporterS.putXLinkRole(fName, sName);
  }

  /**
   * 比較対象１及び比較対象２のTaxonomySetImporterに対し、ArcroleMapの登録を行う。
   *
   * @param fName 比較対象１
   * @param sName 比較対象２
   */
  public synchronized void putArcroleIMP(String fName, String sName) {
    initImporter();

    m_taxImporterF.putArcrole(sName, fName);
    m_taxImporterS.putArcrole(fName, sName);

    m_insImporterF.putArcrole(sName, fName);
    m_insImporterS.putArcrole(fName, sName);
  }

  /**
   * 比較対象１及び比較対象２のTaxonomySetImporterに対し、ResourceRoleMapの登録を行う。
   *
   * @param fName 比較対象１
   * @param sName 比較対象２
   */
  public synchronized void putResourceRoleIMP(String fName, String sName) {
    initImporter();

    m_taxImporterF.putResourceRole(sName, fName);
    m_taxImporterS.putResourceRole(fName, sName);

    m_insImporterF.putResourceRole(sName, fName);
    m_insImporterS.putResourceRole(fName, sName);
  }

  /**
   * 比較対象１及び比較対象２のTaxonomySetImporterに対し、値の登録を行う。
   *
   * @param fName 比較対象１
   * @param sName 比較対象２
   */
  public synchronized void putValueIMP(Object fName, Object sName) {
    // Unlike the string registrations, these values are arbitrary model objects, and the
    // ImporterUpdater compares them by identity rather than by equals.
    initImporter();

    m_taxImporterF.putValue(sName, fName);
    m_taxImporterS.putValue(fName, sName);

    m_insImporterF.putValue(sName, fName);
    m_insImporterS.putValue(fName, sName);
  }


  /**
   * TaxonomySetImporter等を初期化する。
   */
  private void initImporter() {
    // Creates all four importers and the map before seeding them. The copy steps below call the
    // synchronized put*IMP methods and getSecondToFirstMap, which call back into initImporter on
    // the same thread; because isImporterAvailable is already true by then, those calls reuse
    // these objects instead of recreating them.
    if (!isImporterAvailable()) {
      m_taxImporterF = new TaxonomySetImporter();
      m_taxImporterS = new TaxonomySetImporter();

      m_insImporterF = new InstanceImporter();
      m_insImporterS = new InstanceImporter();

      m_secondToFirstMap = new HashMap();

      // Each importer's listener points at its partner (first to second, second to first) in
      // reversed mode, and all four are attached before the seeding below starts.
      m_taxImporterF.setImporterListener(new ImporterUpdater(m_taxImporterS, true));
      m_taxImporterS.setImporterListener(new ImporterUpdater(m_taxImporterF, true));

      m_insImporterF.setImporterListener(new ImporterUpdater(m_insImporterS, true));
      m_insImporterS.setImporterListener(new ImporterUpdater(m_insImporterF, true));

      // Seeds the importers with the string mappings first, then with the object equivalences, and
      // registers relation links last, once every mapping is in place.
      copyNamespaceURIMaps();
      copySystemIdMaps();
      copyXLinkRoleMaps();
      copyArcroleMaps();
      copyResourceRoleMaps();
      copyObjectMaps();

      registXBRLObject();
    }
  }

  /**
   * NamespaceURI情報をTaxonomySetImporterにコピーする。
   */
  private void copyNamespaceURIMaps() {
    // Walks every first-side namespace URI and registers it with its second-side counterpart; the
    // nested initImporter call inside putNamespaceURIIMP finds the importers already built.
    URIMap namespaceURIMap = getNamespaceURIMap();

    for (Iterator ite = namespaceURIMap.getFirstURIs(); ite.hasNext();) {
      String firstName = (String)ite.next();
      String secondName = namespaceURIMap.getSecondURI(firstName);

      putNamespaceURIIMP(firstName, secondName);
    }
  }

  /**
   * SystemId情報をTaxonomySetImporterにコピーする。
   */
  private void copySystemIdMaps() {
    // Same walk as copyNamespaceURIMaps, over the system-id map.
    SystemIdMap systemIdMap = getSystemIdMap();

    for (Iterator ite = systemIdMap.getFirstSystemIds(); ite.hasNext();) {
      String firstName = (String)ite.next();
      String secondName = systemIdMap.getSecondSystemId(firstName);

      putSystemIdIMP(firstName, secondName);
    }
  }

  /**
   * Link Role情報をTaxonomySetImporterにコピーする。
   */
  private void copyXLinkRoleMaps() {
    // Same walk, over the link role map.
    URIMap xLinkRoleMap = getXLinkRoleMap();

    for (Iterator ite = xLinkRoleMap.getFirstURIs(); ite.hasNext();) {
      String firstName = (String)ite.next();
      String secondName = xLinkRoleMap.getSecondURI(firstName);

      putXLinkRoleIMP(firstName, secondName);
    }
  }

  /**
   * Arcrole情報をTaxonomySetImporterにコピーする。
   */
  private void copyArcroleMaps() {
    // Same walk, over the arcrole map.
    URIMap arcroleMap = getArcroleMap();

    for (Iterator ite = arcroleMap.getFirstURIs(); ite.hasNext();) {
      String firstName = (String)ite.next();
      String secondName = arcroleMap.getSecondURI(firstName);

      putArcroleIMP(firstName, secondName);
    }
  }

  /**
   * Resource Role情報をTaxonomySetImporterにコピーする。
   */
  private void copyResourceRoleMaps() {
    // Same walk, over the resource role map.
    URIMap resourceRoleMap = getResourceRoleMap();

    for (Iterator ite = resourceRoleMap.getFirstURIs(); ite.hasNext();) {
      String firstName = (String)ite.next();
      String secondName = resourceRoleMap.getSecondURI(firstName);

      putResourceRoleIMP(firstName, secondName);
    }
  }

  /**
   * DiffInfoMapの情報からObject情報をTaxonomySetImporterにコピーする。
   */
  private void copyObjectMaps() {
    // Only the first equivalent of each first-side object is used, and keys whose equivalent array
    // is empty are skipped. Each pair goes either to the importers through putValueIMP or only
    // into the second-to-first map.
    DiffInfoMap diffInfoMap = getDiffInfoMap();
    Map secondToFirstMap = getSecondToFirstMap();
    LinkInformation firstLInfo;
    LinkInformation secondLInfo;

    for (Iterator keyIte = diffInfoMap.getEquivalentKeys(); keyIte.hasNext();) {
      Object firstObj = keyIte.next();
      Object[] secondArray = diffInfoMap.getEquivalents(firstObj);

      if (secondArray.length > 0) {
        Object secondObj = secondArray[0];

        // For LinkModel pairs the link information, arc, both locators and owning link model are
        // handled as a group. They go to the importers only when the owning XLink declarations are
        // themselves recorded as equivalent; otherwise all five are kept in the second-to-first
        // map, keyed by the second side.
        if (firstObj instanceof LinkModel && secondObj instanceof LinkModel) {
          firstLInfo = ((LinkModel)firstObj).getLinkInformation();
          secondLInfo = ((LinkModel)secondObj).getLinkInformation();

          if (diffInfoMap.isEquivalent(firstLInfo.getOwnerXLinkDecl(), secondLInfo.getOwnerXLinkDecl())) {
            putValueIMP(firstLInfo, secondLInfo);
            putValueIMP(firstLInfo.getArc(), secondLInfo.getArc());
            putValueIMP(firstLInfo.getSrcLocator(), secondLInfo.getSrcLocator());
            putValueIMP(firstLInfo.getDestLocator(), secondLInfo.getDestLocator());
            putValueIMP(firstLInfo.getOwnerLinkModel(), secondLInfo.getOwnerLinkModel());
          } else {
            secondToFirstMap.put(secondLInfo, firstLInfo);
            secondToFirstMap.put(secondLInfo.getArc(), firstLInfo.getArc());
            secondToFirstMap.put(secondLInfo.getSrcLocator(), firstLInfo.getSrcLocator());
            secondToFirstMap.put(secondLInfo.getDestLocator(), firstLInfo.getDestLocator());
            secondToFirstMap.put(secondLInfo.getOwnerLinkModel(), firstLInfo.getOwnerLinkModel());
          }

          // A ResourceLinkModel pair also registers its two resources with the importers,
          // whichever branch the link information took above.
          if (firstObj instanceof ResourceLinkModel && secondObj instanceof ResourceLinkModel) {
            Resource firstResource = ((ResourceLinkModel)firstObj).getResource();
            Resource secondResource = ((ResourceLinkModel)secondObj).getResource();
            putValueIMP(firstResource, secondResource);
          }
        } else if (firstObj instanceof Period && secondObj instanceof Period) {
          // This type-code test, repeated for Unit, ContentType and Particle below, decides
          // between the importers and the map; the codes are compared with ==.
          if (((Period)firstObj).getPeriodType() == ((Period)secondObj).getPeriodType()) {
            putValueIMP(firstObj, secondObj);
          } else {
            // PeriodTypeが異なる場合はImporterに登録せず、マップにのみ保持する。
            secondToFirstMap.put(secondObj, firstObj);
          }
        } else if (firstObj instanceof Unit && secondObj instanceof Unit) {
          if (((Unit)firstObj).getUnitType() == ((Unit)secondObj).getUnitType()) {
            putValueIMP(firstObj, secondObj);
          } else {
            // UnitTypeが異なる場合はImporterに登録せず、マップにのみ保持する。
            secondToFirstMap.put(secondObj, firstObj);
          }
        } else if (firstObj instanceof ContentType && secondObj instanceof ContentType) {
          if (((ContentType)firstObj).getContentType() == ((ContentType)secondObj).getContentType()) {
            putValueIMP(firstObj, secondObj);
          } else {
            // ContentTypeが異なる場合はImporterに登録せず、マップにのみ保持する。
            secondToFirstMap.put(secondObj, firstObj);
          }
        } else if (firstObj instanceof Particle && secondObj instanceof Particle) {
          if (((Particle)firstObj).getParticleType() == ((Particle)secondObj).getParticleType()) {
            putValueIMP(firstObj, secondObj);
          } else {
            // ParticleTypeが異なる場合はImporterに登録せず、マップにのみ保持する。
            secondToFirstMap.put(secondObj, firstObj);
          }
        } else if ((firstObj instanceof DTSPartModel && secondObj instanceof DTSPartModel) ||
                   (firstObj instanceof ArcroleRef  && secondObj instanceof ArcroleRef) ||
                   (firstObj instanceof RoleRef     && secondObj instanceof RoleRef) ||
                   (firstObj instanceof NamespaceDeclaration && secondObj instanceof NamespaceDeclaration) ||
                   (firstObj instanceof UserAttr    && secondObj instanceof UserAttr)) {
          // DTSPartModel/ArcroleRef/RoleRef/NamespaceDeclaration/UserAttrはマップにのみ保持する。
          secondToFirstMap.put(secondObj, firstObj);
        } else {
          // Any other pair, including two objects of different classes that match none of the
          // branches above, is registered with the importers unchanged.
          putValueIMP(firstObj, secondObj);
        }
      }
    }
  }

  /**
   * Importerにxbrl情報を登録する。
   */
  private void registXBRLObject() {
    // Fetches the DiffInfoList for null and walks it from the end, stopping at the first
    // XBRLDiffInfo or DimensionDiffInfo that reports a non-null root.
    DiffInfoMap diffInfoMap = getDiffInfoMap();
    DiffInfoList diffInfoList = diffInfoMap.getDiffInfoList(null);
    Object parentDiffInfo = null;

    for (int i = diffInfoList.size() - 1; i >= 0; i--) {
      DiffInfo diffInfo = diffInfoList.get(i);

      if (diffInfo instanceof XBRLDiffInfo) {
        parentDiffInfo = ((XBRLDiffInfo)diffInfo).getXBRLRootDiffInfo();
      } else if (diffInfo instanceof DimensionDiffInfo) {
        parentDiffInfo = ((DimensionDiffInfo)diffInfo).getDimensionRootDiffInfo();
      }

      if (parentDiffInfo != null) {
        break;
      }
    }

    // A dimensional root is unwrapped to the taxonomy-set or instance DiffInfo it holds, so the
    // code below only needs to handle TaxonomySetDiffInfo and InstanceDiffInfo. If no root was
    // found, parentDiffInfo stays null and nothing is registered.
    if (parentDiffInfo instanceof DimensionalTaxonomyDiffInfo) {
      parentDiffInfo = ((DimensionalTaxonomyDiffInfo)parentDiffInfo).getTaxonomySetDiffInfo();
    } else if (parentDiffInfo instanceof DimensionalInstanceDiffInfo) {
      parentDiffInfo = ((DimensionalInstanceDiffInfo)parentDiffInfo).getInstanceDiffInfo();
    }

    TaxonomySet firstTaxonomySet  = null;
    TaxonomySet secondTaxonomySet = null;
    Instance firstInstance        = null;
    Instance secondInstance       = null;

    if (parentDiffInfo instanceof TaxonomySetDiffInfo) {
      firstTaxonomySet  = ((TaxonomySetDiffInfo)parentDiffInfo).getFirstTaxonomySet();
      secondTaxonomySet = ((TaxonomySetDiffInfo)parentDiffInfo).getSecondTaxonomySet();
    } else if (parentDiffInfo instanceof InstanceDiffInfo) {
      firstInstance  = ((InstanceDiffInfo)parentDiffInfo).getFirstInstance();
      secondInstance = ((InstanceDiffInfo)parentDiffInfo).getSecondInstance();
    }

    // For an Instance comparison both the instance's taxonomy set and the instance itself have
    // their relation links registered; for a taxonomy comparison only the TaxonomySetImporter is
    // used. The two sides are handled independently, so one side may be registered while the other
    // is not.
    if (firstInstance != null) {
      m_taxImporterF.registRelationLinksToMap(firstInstance.getTaxonomySet());
      m_insImporterF.registRelationLinksToMap(firstInstance);
    } else if (firstTaxonomySet != null) {
      m_taxImporterF.registRelationLinksToMap(firstTaxonomySet);
    }

    if (secondInstance != null) {
      m_taxImporterS.registRelationLinksToMap(secondInstance.getTaxonomySet());
      m_insImporterS.registRelationLinksToMap(secondInstance);
    } else if (secondTaxonomySet != null) {
      m_taxImporterS.registRelationLinksToMap(secondTaxonomySet);
    }
  }


  /**
   * ロールUriの情報から比較対象１のロールUriを返す。
   *
   * @param secondRole ロールUri
   * @return 比較対象１のロールUri
   */
  public String getFirstRole(String secondRole) {
    // The link role map is tried before the resource role map, and the first answer that differs
    // from secondRole wins. For example, if the link role map gives back secondRole unchanged but
    // the resource role map gives R1, then R1 is returned; if both give back secondRole,
    // secondRole itself is returned.
    URIMap xLinkRoleMap = getXLinkRoleMap();
    URIMap resourceRoleMap = getResourceRoleMap();
    String firstRole;

    firstRole = xLinkRoleMap.getFirstURI(secondRole);

    if (!DiffUtils.equals(firstRole, secondRole)) {
      return firstRole;
    }

    firstRole = resourceRoleMap.getFirstURI(secondRole);
    if (!DiffUtils.equals(firstRole, secondRole)) {
      return firstRole;
    }

    return secondRole;
  }

  /**
   * ロールUriの情報から比較対象２のロールUriを返す。
   *
   * @param firstRole ロールUri
   * @return 比較対象２のロールUri
   */
  public String getSecondRole(String firstRole) {
    // Mirror of getFirstRole in the other direction, with the same precedence of link roles over
    // resource roles.
    URIMap xLinkRoleMap = getXLinkRoleMap();
    URIMap resourceRoleMap = getResourceRoleMap();
    String secondRole;

    secondRole = xLinkRoleMap.getSecondURI(firstRole);
    if (!DiffUtils.equals(secondRole, firstRole)) {
      return secondRole;
    }

    secondRole = resourceRoleMap.getSecondURI(firstRole);
    if (!DiffUtils.equals(secondRole, firstRole)) {
      return secondRole;
    }

    return firstRole;
  }


  /**
   * Resourceの情報から比較対象１のLinkModelを返す。
   *
   * @param res Resource
   * @return 比較対象１のLinkModel
   */
  public LinkModel getFirstLinkModel(Resource res) {
    // Null for a resource never registered, including one whose LinkModel was offered while
    // DiffInfo registration was disabled.
    return (LinkModel)m_fResToLinkModelMap.get(res);
  }

  /**
   * Resourceの情報から比較対象２のLinkModelを返す。
   *
   * @param res Resource
   * @return 比較対象２のLinkModel
   */
  public LinkModel getSecondLinkModel(Resource res) {
    return (LinkModel)m_sResToLinkModelMap.get(res);
  }

  /**
   * Resourceごとに対応するLinkModelを登録する。
   *
   * @param model 登録するLinkModel
   */
  public void putFirstLinkModel(LinkModel model) {
    putLinkModel(model, m_fResToLinkModelMap);
  }

  /**
   * Resourceに対応するLinkModelを登録する。
   *
   * @param model 登録するLinkModel
   */
  public void putSecondLinkModel(LinkModel model) {
    putLinkModel(model, m_sResToLinkModelMap);
  }

  /**
   * Resourceに対応するLinkModelを登録する。
   *
   * @param model 登録するLinkModel
   * @param map 登録先のMap
   */
  private void putLinkModel(LinkModel model, Map map) {
    // Nothing is recorded while registration is disabled. Both paths use HashMap.put, so a later
    // qualifying model for the same resource replaces an earlier one.
    if (m_diffInfoMap.isRegistEnabled()) {
      if (model instanceof RelationLinkModel) {
        // Only relation links of link type 0 are indexed; models of any other link type are
        // ignored here.
        if (model.getLink().getLinkType() == 0) {
          RelationLinkModel relationModel = (RelationLinkModel)model;
          RelationLink      parentLink    = relationModel.getParentRelationLink();
          RelationLink      childLink     = relationModel.getChildRelationLink();
          Anchor            parentAnchor  = parentLink.getAnchor();
          Anchor            childAnchor   = childLink.getAnchor();
          LinkInformation   linkInfo      = model.getLinkInformation();

          if (parentAnchor instanceof ResourceAnchor) {
            ResourceAnchor anchor = (ResourceAnchor)parentAnchor;

            // The anchor's definition locator must be the very locator object this link uses as
            // its source (compared with ==), and anchors without a resource are skipped. The child
            // anchor is checked the same way against the destination locator, so one model can be
            // stored under two resources.
            if (anchor.getDefinitionLocator() == linkInfo.getSrcLocator() && anchor.getResource() != null) {
              map.put(anchor.getResource(), model);
            }
          }

          if (childAnchor instanceof ResourceAnchor) {
            ResourceAnchor anchor = (ResourceAnchor)childAnchor;

            if (anchor.getDefinitionLocator() == linkInfo.getDestLocator() && anchor.getResource() != null) {
              map.put(anchor.getResource(), model);
            }
          }
        }

      } else if (model instanceof ResourceLinkModel) {
        // Anchor/Resourceに対する先頭のLinkInformationを持つLinkModelのみ登録する。
        ResourceLinkModel resourceModel    = (ResourceLinkModel)model;
        ResourceLink      definitionLink   = resourceModel.getResourceLink();
        Anchor            definitionAnchor = resourceModel.getAnchor();
        Resource          resource         = resourceModel.getResource();
        LinkInformation   linkInfo         = model.getLinkInformation();
        LinkInformationList infoList       = definitionLink.getLinkInformationList(definitionAnchor, resource);

        // The match is by identity with the list's first entry, and an empty list registers
        // nothing.
        if (infoList.size() > 0 && infoList.get(0) == linkInfo) {
          map.put(resource, model);
        }
      }
    }
  }


  /**
   * Diff集計対象となる比較対象１の文書か否かを判定する。
   *
   * @param document 比較対象１の文書
   * @return Diff集計対象の場合はtrue。そうでなければfalse
   */
  public boolean isFirstDocumentAccepted(XBRLDocument document) {
    return isFirstDocumentAccepted(document, true);
  }

  /**
   * Diff集計対象となる比較対象１の文書か否かを判定する。
   *
   * @param document 比較対象１の文書
   * @param useResolver TargetDocumentResolverを使用する場合はtrue、そうでなければfalse
   * @return Diff集計対象の場合はtrue。そうでなければfalse
   */
  public boolean isFirstDocumentAccepted(XBRLDocument document, boolean useResolver) {
    // Answers are cached per document in m_fDocToAcceptMap, and a null document shares one entry
    // under a substitute key. With useResolver false an uncached document is accepted without
    // asking the resolver and nothing is stored, so a later call with useResolver true still asks;
    // a cached answer is returned in either mode.
    if (m_tgtDocResolver != null) {
      Object fTest = (document != null) ? (Object)document : (Object)"";
      Boolean fBool = (Boolean)m_fDocToAcceptMap.get(fTest);

      if (fBool == null) {
        fBool = (useResolver) ? (m_tgtDocResolver.acceptFirstDocument(document)) : Boolean.TRUE;

        if (useResolver) {
          m_fDocToAcceptMap.put(fTest, fBool);
        }
      }

      return fBool.booleanValue();
    } else {
      return true;
    }
  }

  /**
   * Diff集計対象となる比較対象２の文書か否かを判定する。
   *
   * @param document 比較対象２の文書
   * @return Diff集計対象の場合はtrue。そうでなければfalse
   */
  public boolean isSecondDocumentAccepted(XBRLDocument document) {
    return isSecondDocumentAccepted(document, true);
  }

  /**
   * Diff集計対象となる比較対象２の文書か否かを判定する。
   *
   * @param document 比較対象２の文書
   * @param useResolver TargetDocumentResolverを使用する場合はtrue、そうでなければfalse
   * @return Diff集計対象の場合はtrue。そうでなければfalse
   */
  public boolean isSecondDocumentAccepted(XBRLDocument document, boolean useResolver) {
    // Same caching rules as isFirstDocumentAccepted, using the second-target cache and
    // acceptSecondDocument.
    if (m_tgtDocResolver != null) {
      Object sTest = (document != null) ? (Object)document : (Object)"";
      Boolean sBool = (Boolean)m_sDocToAcceptMap.get(sTest);

      if (sBool == null) {
        sBool = (useResolver) ? (m_tgtDocResolver.acceptSecondDocument(document)) : Boolean.TRUE;

        if (useResolver) {
          m_sDocToAcceptMap.put(sTest, sBool);
        }
      }

      return sBool.booleanValue();
    } else {
      return true;
    }
  }


  /** TaxonomySetDiffInfoクラス */
  static Class taxonomySetDiffInfoClass;

  /** XMLSchemaDiffInfoクラス */
  static Class xmlSchemaDiffInfoClass;

  /** RootDiffInfoクラス */
  static Class rootDiffInfoClass;


  /**
   * Diff集計対象となるクラスか否かを判定する。
   *
   * @param dInfo DiffInfo
   * @param methodLabel メソッド名
   * @return Diff集計対象となる場合はtrue。そうでなければfalse
   */
  public boolean isTargetClass(DiffInfo dInfo, String methodLabel) {
    // Without a class resolver everything is accepted. Otherwise the answer is the class check
    // combined with the method check, which runs only for a TargetClassResolverEx and only after
    // the class has passed; a plain TargetClassResolver never filters by method.
    if (m_tgtClsResolver != null) {
      boolean clsAccept;
      boolean metAccept;
      Class cls = (dInfo != null) ? dInfo.getClass() : null;

      if (cls != null) {
        // A request for the element declaration list of a TaxonomySetDiffInfo, or a subclass, is
        // judged as if it came from XMLSchemaDiffInfo, so the class and method checks below use
        // that class's label. Both Class objects are loaded by name on first need and kept in
        // static fields.
        if ("getElementDeclDiffInfoList".equals(methodLabel)) {
          Class tsDiffInfoClass = (taxonomySetDiffInfoClass == null) ? (taxonomySetDiffInfoClass = loadClass("com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo")) : taxonomySetDiffInfoClass;

          if (tsDiffInfoClass.isAssignableFrom(cls)) {
            cls = (xmlSchemaDiffInfoClass == null) ? (xmlSchemaDiffInfoClass = loadClass("com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo")) : xmlSchemaDiffInfoClass;
          }
        }
      }

      // A null dInfo gives a null class, which both isTargetClass_sub and isTargetMethod_sub
      // accept.
      clsAccept = isTargetClass_sub(cls, m_tgtClsResolver);

      if (m_tgtClsResolver instanceof TargetClassResolverEx) {
        if (clsAccept) {
          metAccept = isTargetMethod_sub(cls, methodLabel, (TargetClassResolverEx)m_tgtClsResolver);
        } else {
          metAccept = false;
        }
      } else {
        metAccept = true;
      }

      return (clsAccept && metAccept);
    } else {
      return true;
    }
  }

  /**
   * Diff集計対象となるクラスか否かを判定する。
   *
   * @param cls Class
   * @param resolver TargetClassResolver
   * @return Diff集計対象となる場合はtrue。そうでなければfalse
   */
  private boolean isTargetClass_sub(Class cls, TargetClassResolver resolver) {
    // The class is reduced to a label through DiffReporterUtils, and a null label is accepted
    // without being cached. Every other label is decided once and stored in m_clsToAcceptMap.
    if (cls != null && resolver != null) {
      String clsLabel = DiffReporterUtils.getRawLabel(DiffReporterUtils.getClassName(cls.getName()));

      if (clsLabel == null) {
        return true;
      }

      Boolean clsBool = (Boolean)m_clsToAcceptMap.get(clsLabel);

      if (clsBool == null) {
        Class rootClass = (rootDiffInfoClass == null) ? (rootDiffInfoClass = loadClass("com.belnonex.xml.xbrl.diff.common.RootDiffInfo")) : rootDiffInfoClass;

        // RootDiffInfo classes, labels containing '$' and labels in SKIP_CLASS_SET are accepted
        // without consulting the resolver, so they can never be filtered out at class level.
        if (rootClass.isAssignableFrom(cls)) {
          clsBool = Boolean.TRUE;
        } else if (clsLabel.indexOf('$') >= 0 || SKIP_CLASS_SET.contains(clsLabel)) {
          clsBool = Boolean.TRUE;
        } else {
          clsBool = resolver.acceptClass(clsLabel);
        }

        m_clsToAcceptMap.put(clsLabel, clsBool);
      }

      return clsBool.booleanValue();
    } else {
      return true;
    }
  }

  /**
   * Diff集計対象となるメソッドか否かを判定する。
   *
   * @param cls Class
   * @param methodName Method名
   * @param resolverEx TargetClassResolverEx
   * @return Diff集計対象となる場合はtrue。そうでなければfalse
   */
  private boolean isTargetMethod_sub(Class cls, String methodName, TargetClassResolverEx resolverEx) {
    if (cls != null && methodName != null && resolverEx != null) {
      String clsLabel = DiffReporterUtils.getRawLabel(DiffReporterUtils.getClassName(cls.getName()));
      String metLabel = DiffReporterUtils.getRawMethodLabel(DiffReporterUtils.getClassName(methodName));

      if (clsLabel == null || metLabel == null) {
        return true;
      }

      // Method answers live in a two-level cache: class label to a map of method label to Boolean,
      // with the inner map created on the first query for that class.
      Map metMap = (Map)m_metToAcceptMap.get(clsLabel);
      if (metMap == null) {
        metMap = new HashMap();
        m_metToAcceptMap.put(clsLabel, metMap);
      }

      Boolean metBool = (Boolean)metMap.get(metLabel);

      if (metBool == null) {
        // The '$' and SKIP_CLASS_SET exemptions apply here too, but RootDiffInfo classes are not
        // exempted, so with a TargetClassResolverEx their methods still go to acceptMethod.
        if (clsLabel.indexOf('$') >= 0 || SKIP_CLASS_SET.contains(clsLabel)) {
          metBool = Boolean.TRUE;
        } else {
          metBool = resolverEx.acceptMethod(clsLabel, metLabel);
        }

        metMap.put(metLabel, metBool);
      }

      return metBool.booleanValue();
    } else {
      return true;
    }
  }

  /**
   * Diff集計対象となるクラスか否かを判定する。
   *
   * @param className クラス名
   * @return Diff集計対象となる場合はtrue。そうでなければfalse
   */
  public boolean isTargetClass(String className) {
    // m_clsToAcceptMapのキーはクラスのラベル文字列
    for (Iterator ite = m_clsToAcceptMap.keySet().iterator(); ite.hasNext();) {
      // Only labels already decided by isTargetClass_sub are known here; a className never looked
      // up before, or null, falls through and is accepted. The match is an exact string comparison
      // against the stored label.
      String clsLabel = (String)ite.next();

      if (clsLabel.equals(className)) {
        return ((Boolean)m_clsToAcceptMap.get(clsLabel)).booleanValue();
      }
    }

    return true;
  }


  /**
   * DiffInfoのリストをソートする。
   *
   * @param list ソート対象のDiffInfoリスト
   * @return ソートされたDiffInfoリスト
   */
  public DiffInfoList sort(DiffInfoList list) {
    // The list is returned untouched when no sorter is configured, when it has fewer than two
    // entries, or when its first entry's class is not a sort target; the size test also keeps
    // isSortTarget from reading an empty list.
    if (m_diffSorter == null || list.size() < 2 || !isSortTarget(list)) {
      return list;
    } else {
      return sort_sub(list);
    }
  }

  /**
   * ソート対象のリストか否かを判定する。
   *
   * @param list ソート対象のリスト
   * @return ソート対象のリストか否か
   */
  private boolean isSortTarget(DiffInfoList list) {
    // Only the first element is inspected, so its class decides for the whole list. Decisions are
    // cached per Class object in m_clsToSortMap, whereas the acceptance cache is keyed by label.
    DiffInfo info = list.get(0);

    if (info instanceof XBRLDiffInfo) {
      Class cls = info.getClass();
      Boolean b = (Boolean)m_clsToSortMap.get(cls);

      if (b == null) {
        // Root entries and labels containing '$' are never sorted, and ContentTypeDiffInfo is
        // always judged under the fixed label ContentType rather than its own class label.
        if (info instanceof RootDiffInfo) {
          b = Boolean.FALSE;
        } else {
          String className = (info instanceof ContentTypeDiffInfo) ? "ContentType" : DiffReporterUtils.getRawLabel(DiffReporterUtils.getClassName(cls.getName())); //$NON-NLS-1$

          if (className.indexOf('$') < 0) {
            b = m_diffSorter.acceptClass(className);
          } else {
            b = Boolean.FALSE;
          }
        }

        m_clsToSortMap.put(cls, b);
      }

      return b.booleanValue();
    } else {
      return false;
    }
  }

  /**
   * 引数で指定したリスト中のDiffInfoをソートする。
   *
   * @param list ソートしたいDiffInfoを格納したリスト
   * @return ソートされたDiffInfoを格納したリスト
   */
  private DiffInfoList sort_sub(DiffInfoList list) {
    DiffInfo info = list.get(0);
    Class cls = info.getClass();
    // The label is worked out exactly as in isSortTarget, so acceptClass, start and end all see
    // the same name.
    String className = (info instanceof ContentTypeDiffInfo) ? "ContentType" : DiffReporterUtils.getRawLabel(DiffReporterUtils.getClassName(cls.getName())); //$NON-NLS-1$
    List tmpList = DiffUtils.toList(list);

    // start and end bracket the comparisons with that label. Collections.sort is stable, so
    // entries the sorter rates equal keep their original relative order.
    m_diffSorter.start(className);
    Collections.sort(tmpList, new Comparator() {
          public int compare(Object o1, Object o2) {
            return m_diffSorter.compare((DiffInfo)o1, (DiffInfo)o2);
          }
        });
    m_diffSorter.end(className);

    return DiffUtils.toDiffInfoList(tmpList);
  }


  /**
   * TaxonomySetに存在するすべてのSchemaを取得する。
   *
   * @param taxonomySet TaxonomySet
   * @return TaxonomySetに存在するすべてのSchema
   */
  public XBRLDocumentList getAllSchemas(TaxonomySet taxonomySet) {
    return taxonomySet.getAllSchemas();
  }

  /**
   * TaxonomySetに存在するすべてのLinkbaseを取得する。
   *
   * @param taxonomySet TaxonomySet
   * @param linkbaseType Linkbaseの種類
   * @return TaxonomySetに存在するすべてのLinkbase
   */
  public XBRLDocumentList getAllLinkbases(TaxonomySet taxonomySet, short linkbaseType) {
    // Each taxonomy set gets an array of six slots, one per linkbase type, filled lazily, so
    // linkbaseType must lie in 0 to 5 or the array access throws. For example, a first call with
    // type 2 creates the array and fills only slot 2, and a second call with type 2 returns that
    // same list without asking the taxonomy set again.
    XBRLDocumentList[] lbLists = (XBRLDocumentList[])m_taxToAllLbListMap.get(taxonomySet);

    if (lbLists == null) {
      lbLists = new XBRLDocumentList[6];
      m_taxToAllLbListMap.put(taxonomySet, lbLists);
    }

    if (lbLists[linkbaseType] == null) {
      lbLists[linkbaseType] = taxonomySet.getAllLinkbases(linkbaseType);
    }

    return lbLists[linkbaseType];
  }

  /**
   * ネームスペースプレフィックスを取得する。
   *
   * @param taxonomySetOrInstance TaxonomySetまたはInstance
   * @param namespace ネームスペース
   * @return ネームスペースプレフィックス。見つからない場合はnull
   */
  public String getPrefix(Object taxonomySetOrInstance, String namespace) {
    if (namespace == null) {
      return null;
    }

    // Prefixes are cached first per TaxonomySet or Instance argument and then per namespace; the
    // outer entry is created even when no prefix turns up.
    Map nsMap = (Map)m_taxToPrefixMapMap.get(taxonomySetOrInstance);

    if (nsMap == null) {
      nsMap = new HashMap();
      m_taxToPrefixMapMap.put(taxonomySetOrInstance, nsMap);
    }

    String prefix = (String)nsMap.get(namespace);

    if (prefix == null) {
      // The XML and XMLNS namespaces have reserved prefixes fixed by the XML Namespaces standard,
      // so they are answered without searching any document.
      if ("http://www.w3.org/XML/1998/namespace".equals(namespace)) { //$NON-NLS-1$
        prefix = "xml"; //$NON-NLS-1$
      } else if ("http://www.w3.org/2000/xmlns/".equals(namespace)) { //$NON-NLS-1$
        prefix = "xmlns"; //$NON-NLS-1$
      } else {
        // Otherwise the instance's own declarations are tried first, then the schemas and
        // linkbases of the taxonomy set; either source may be absent, depending on what XWandUtils
        // derives from the argument.
        Instance instance = XWandUtils.getInstance(taxonomySetOrInstance);
        TaxonomySet taxonomySet = XWandUtils.getTaxonomySet(taxonomySetOrInstance);

        if (instance != null) {
          prefix = instance.getNamespacePrefix(namespace);
        }

        if (prefix == null && taxonomySet != null) {
          prefix = getPrefix_sub(taxonomySet, namespace);
        }
      }

      // Only found prefixes are cached, so a namespace without a prefix is searched again on every
      // call.
      if (prefix != null) {
        nsMap.put(namespace, prefix);
      }
    }

    return prefix;
  }

  /**
   * ネームスペースプレフィックスを取得する。
   *
   * @param taxonomySet TaxonomySet
   * @param namespace ネームスペース
   * @return ネームスペースプレフィックス。見つからない場合はnull
   */
  private String getPrefix_sub(TaxonomySet taxonomySet, String namespace) {
    // Searches the schemas in list order, then the linkbases by type 0 to 5, and returns the first
    // declared prefix. Because getAllLinkbases caches its lists, repeated misses reuse them but
    // still scan every document.
    XBRLDocumentList schemaList = getAllSchemas(taxonomySet);
    int size = schemaList.size();

    for (int i = 0; i < size; i++) {
      XMLSchema schema = (XMLSchema)schemaList.get(i);
      String prefix = schema.getNamespacePrefix(namespace);

      if (prefix != null) {
        return prefix;
      }
    }

    for (short type = 0; type <= 5; type++) {
      XBRLDocumentList lbList = getAllLinkbases(taxonomySet, type);
      size = lbList.size();

      for (int i = 0; i < size; i++) {
        Linkbase linkbase = (Linkbase)lbList.get(i);
        String prefix = linkbase.getNamespacePrefix(namespace);

        if (prefix != null) {
          return prefix;
        }
      }
    }

    return null;
  }


  /**
   * Instanceを比較する場合に使用するか否かを取得する。
   *
   * @return Instance比較用の場合はtrue。そうでなければfalse
   */
  public boolean isInstanceDiffInfo() {
    // A taxonomy comparison, or an object built without XBRL objects, gives false.
    return (m_fXbrlObj instanceof Instance && m_sXbrlObj instanceof Instance);
  }

  /**
   * 本クラスを使用して、フルスペックの比較処理を行うか否かを取得する。
   *
   * @return フルスペックの比較処理を行う場合はtrue。そうでなければfalse
   */
  public boolean isFullyCompared() {
    // Only the document and class resolvers count; a configured sorter or NodeFilter does not stop
    // this from returning true.
    return (getTargetDocumentResolver() == null && getTargetClassResolver() == null);
  }


  /**
   * DiffInfo登録可能フラグを取得する。
   *
   * @return DiffInfo登録可能フラグ
   */
  public boolean isRegistEnabled() {
    return m_diffInfoMap.isRegistEnabled();
  }

  /**
   * DiffInfo登録可能フラグを変更する。
   *
   * @param registEnabled 変更後のDiffInfo登録可能フラグ
   */
  public void setRegistEnabled(boolean registEnabled) {
    // The same flag gates putLinkModel, so while it is off no resource-to-LinkModel entries are
    // recorded.
    m_diffInfoMap.setRegistEnabled(registEnabled);
  }


  /**
   * 指定したClass名のClassを取得する。
   *
   * @param clsName Class名
   * @return 指定したClass名のClass
   */
  static Class loadClass(String clsName) {
    try {
      // A missing class is rethrown as NoClassDefFoundError carrying the original message, so
      // callers such as isTargetClass need not handle a checked exception.
      return Class.forName(clsName);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }


  /**
   * ImporterListener実装クラス。
   *
   */
  private class ImporterUpdater implements ImporterBase.ImporterListener {

    /** 相手側のImporter */
    private ImporterBase m_importer;

    /** 相手側のImporterに引数を逆向きに登録するか否か */
    private boolean m_counter;

    /**
     * コンストラクタ。
     *
     * @param importer 相手側のImporter
     * @param isFirst 引数を逆向きに登録する場合はtrue。そのまま登録する場合はfalse
     */
    public ImporterUpdater(ImporterBase importer, boolean isFirst) {
      // Every updater created in this class passes true, so registrations are always mirrored into
      // the partner reversed.
      m_importer = importer;
      m_counter  = isFirst;
    }


    /**
     * 登録された値を相手側のImporterに反映する。
     *
     * @param fName 登録されたキー
     * @param sName 登録された値
     */
    public void putValue(Object fName, Object sName) {
      // In reversed mode a registration of key to value becomes value to key in the partner,
      // written only when the partner does not already map value to this exact key object. This
      // means a pair that is already present is not written again, so two updaters pointing at
      // each other do not keep re-registering the same pair.
      if (m_counter) {
        if (m_importer.getValue(sName) != fName) {
          m_importer.putValue(sName, fName);
        }
      } else {
        if (m_importer.getValue(fName) != sName) {
          m_importer.putValue(fName, sName);
        }
      }
    }

    /**
     * 登録されたネームスペースURIを相手側のImporterに反映する。
     *
     * @param fName 登録されたキー
     * @param sName 登録された値
     */
    public void putNamespaceURI(String fName, String sName) {
      // Same guard as putValue, but the strings are compared with DiffUtils.equals instead of by
      // identity.
      if (m_counter) {
        if (!DiffUtils.equals(m_importer.getNamespaceURI(sName), fName)) {
          m_importer.putNamespaceURI(sName, fName);
        }
      } else {
        if (!DiffUtils.equals(m_importer.getNamespaceURI(fName), sName)) {
          m_importer.putNamespaceURI(fName, sName);
        }
      }
    }

    /**
     * 登録されたシステム識別子を相手側のImporterに反映する。
     *
     * @param fName 登録されたキー
     * @param sName 登録された値
     */
    public void putSystemId(String fName, String sName) {
      // The partner's stored system ID is compared with the escaped absolute URI form of the
      // candidate, while the raw string is what gets registered when they differ.
      if (m_counter) {
        if (!DiffUtils.equals(m_importer.getSystemId(sName), StringUtils.toEscapedAbsoluteURIString(fName))) {
          m_importer.putSystemId(sName, fName);
        }
      } else {
        if (!DiffUtils.equals(m_importer.getSystemId(fName), StringUtils.toEscapedAbsoluteURIString(sName))) {
          m_importer.putSystemId(fName, sName);
        }
      }
    }

    /**
     * 登録されたリンクロールを相手側のImporterに反映する。
     *
     * @param fName 登録されたキー
     * @param sName 登録された値
     */
    public void putXLinkRole(String fName, String sName) {
      if (m_counter) {
        if (!DiffUtils.equals(m_importer.getXLinkRole(sName), fName)) {
          m_importer.putXLinkRole(sName, fName);
        }
      } else {
        if (!DiffUtils.equals(m_importer.getXLinkRole(fName), sName)) {
          m_importer.putXLinkRole(fName, sName);
        }
      }
    }

    /**
     * 登録されたアークロールを相手側のImporterに反映する。
     *
     * @param fName 登録されたキー
     * @param sName 登録された値
     */
    public void putArcrole(String fName, String sName) {
      if (m_counter) {
        if (!DiffUtils.equals(m_importer.getArcrole(sName), fName)) {
          m_importer.putArcrole(sName, fName);
        }
      } else {
        if (!DiffUtils.equals(m_importer.getArcrole(fName), sName)) {
          m_importer.putArcrole(fName, sName);
        }
      }
    }

    /**
     * 登録されたリソースロールを相手側のImporterに反映する。
     *
     * @param fName 登録されたキー
     * @param sName 登録された値
     */
    public void putResourceRole(String fName, String sName) {
      if (m_counter) {
        if (!DiffUtils.equals(m_importer.getResourceRole(sName), fName)) {
          m_importer.putResourceRole(sName, fName);
        }
      } else {
        if (!DiffUtils.equals(m_importer.getResourceRole(fName), sName)) {
          m_importer.putResourceRole(fName, sName);
        }
      }
    }
  }

  /**
   * QNameComparator実装クラス。
   *
   */
  private static class QNameComparatorImpl implements QNameComparator {

    /** 比較対象１のTaxonomySet */
    private TaxonomySet m_fTaxonomySet;

    /** 比較対象２のTaxonomySet */
    private TaxonomySet m_sTaxonomySet;

    /** DiffInfoMap */
    private DiffInfoMap m_diffInfoMap;


    /**
     * コンストラクタ。
     *
     * @param fTaxonomySet 比較対象１のTaxonomySet
     * @param sTaxonomySet 比較対象２のTaxonomySet
     * @param diffInfoMap diffInfoMap
     */
    public QNameComparatorImpl(TaxonomySet fTaxonomySet, TaxonomySet sTaxonomySet, DiffInfoMap diffInfoMap) {
      // All three arguments are required, and a null one throws NullPointerException at
      // construction rather than at the first comparison.
      if (fTaxonomySet != null && sTaxonomySet != null && diffInfoMap != null) {
        m_fTaxonomySet = fTaxonomySet;
        m_sTaxonomySet = sTaxonomySet;
        m_diffInfoMap  = diffInfoMap;
      } else {
        throw new NullPointerException();
      }
    }


    /**
     * 2つのQNameに対し、プレフィックスを考慮しない比較を行う。
     *
     * @param firstUri 比較対象１のキーのURI
     * @param firstLocal 比較対象１のキーのLocal名
     * @param secondUri 比較対象２のキーのURI
     * @param secondLocal 比較対象２のキーのLocal名
     * @return 比較結果
     */
    public Boolean isEquivalent(String firstUri, String firstLocal, String secondUri, String secondLocal) {
      // Gives a three-way answer in which null means no judgement. It is null when either URI is
      // an XBRL schema namespace according to XWandUtils, when either element is not declared in
      // its taxonomy set, or when the first element has no recorded equivalent. Otherwise TRUE or
      // FALSE says whether the second declaration is that equivalent. Prefixes play no part,
      // because only the namespace URI and local name are looked up.
      if (!XWandUtils.isXbrlSchema(firstUri) && !XWandUtils.isXbrlSchema(secondUri)) {
        ElementDecl firstElemInfo = m_fTaxonomySet.getElementDecl(firstUri, firstLocal);
        ElementDecl secondElemInfo = m_sTaxonomySet.getElementDecl(secondUri, secondLocal);

        if (firstElemInfo != null && secondElemInfo != null) {
          if (m_diffInfoMap.containsEquivalent(firstElemInfo)) {
            return (m_diffInfoMap.isEquivalent(firstElemInfo, secondElemInfo)) ? Boolean.TRUE : Boolean.FALSE;
          }
        }
      }

      return null;
    }
  }
}
