/*
 * Holds the shared state for comparing a first and a second XBRL taxonomy set or instance. It
 * keeps the diff-info map and the optional resolvers, comparator and sorter, plus caches for
 * document acceptance, class filtering, sortability, linkbase lists and namespace prefixes. Four
 * importers (taxonomy-set and instance, one of each per side) are built lazily on the first
 * importer request. Building them wires each to notify its counterpart, seeds them from the five
 * URI maps, pairs the equivalents recorded in the diff-info map, and registers the relation links
 * of the compared root. Equivalents added to the diff-info map after that first request never
 * reach the importers.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.ArcroleRef;
import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.NamespaceDeclaration;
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
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;
import com.belnonex.xml.xbrl.diff.processor.TargetClassResolver;
import com.belnonex.xml.xbrl.diff.processor.TargetDocumentResolver;
import com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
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
 * 比較処理の内部情報です。
 */
public final class InnerInformation extends ComparisonInfo {
    /*
     * 無視するラベル群です。
     */
    private static final Set ignoredLabels = new HashSet();

    static {
        // Labels in this set are accepted by isTargetClass(DiffInfo) without asking the target
        // class resolver, just like labels containing '$'.
        ignoredLabels.add("NumericValue");
    }

    /**
     * The single map owned by this object; the copy constructor does not copy it. Its regist flag
     * gates registerLinkModel, and initImporters reads its equivalents and diff list.
     */
    private final DiffInfoMap diffInfoMap = new DiffInfoMap();

    /**
     * May be null; nothing in this class calls it, it is only exposed through the getter and
     * passed on by the copy constructor.
     */
    private final ObjectComparator objectComparator;

    /**
     * When null, both document acceptance checks return true without touching their caches.
     */
    private final TargetDocumentResolver targetDocumentResolver;

    /**
     * When null, isTargetClass(DiffInfo) returns true for every descriptor and fills no cache.
     */
    private final TargetClassResolver targetClassResolver;

    /**
     * When null, sort returns its argument unchanged.
     */
    private final DiffInfoSorter diffInfoSorter;

    /**
     * Only stored and exposed; null in the default constructor.
     */
    private final DimensionalTaxonomyResolver dimensionalTaxonomyResolver;

    /*
     * リソースから最初のリンクモデルへのマップです。
     */
    private final Map firstLinkModels = new HashMap();

    /*
     * リソースから2番目のリンクモデルへのマップです。
     */
    private final Map secondLinkModels = new HashMap();

    /*
     * 最初のドキュメントの受理結果のキャッシュです。
     */
    private final Map firstDocumentAccepted = new HashMap();

    /*
     * 2番目のドキュメントの受理結果のキャッシュです。
     */
    private final Map secondDocumentAccepted = new HashMap();

    /*
     * 対象クラス判定のキャッシュです。
     */
    private final Map targetClassCache = new HashMap();

    /*
     * ソート可否判定のキャッシュです。
     */
    private final Map sortableCache = new HashMap();

    /*
     * タクソノミセットごとのリンクベース一覧のキャッシュです。
     */
    private final Map allLinkbasesCache = new HashMap();


    /*
     * コンテキストごとのプレフィックスのキャッシュです。
     */
    private final Map prefixCache = new HashMap();

    /**
     * A flag that is only stored, read and copied here; no logic in this class depends on it.
     */
    private boolean instanceDiffInfo;

    /**
     * The four importers stay null until initImporters assigns all of them together, so
     * isImporterAvailable is true only after a full initialisation.
     */
    private TaxonomySetImporter firstTaxonomySetImporter = null;

    private TaxonomySetImporter secondTaxonomySetImporter = null;

    private InstanceImporter firstInstanceImporter = null;

    private InstanceImporter secondInstanceImporter = null;

    /**
     * Created together with the importers. It receives second-to-first pairs that linkEquivalents
     * keeps out of the importers, because their kinds or owning declarations do not match.
     */
    private Map secondToFirstMap = null;

    /**
     * <p>デフォルトコンストラクタです。</p>
     *
     */
    public InnerInformation() {
        // With every collaborator null, document and class checks always return true,
        // isFullyCompared returns true, and sort is a no-op.
        objectComparator = null;
        targetDocumentResolver = null;
        targetClassResolver = null;
        diffInfoSorter = null;
        dimensionalTaxonomyResolver = null;
        instanceDiffInfo = false;
    }

    /**
     * <p>コンストラクタです。</p>
     *
     * @param namespaceURIMap   名前空間URIマップです。
     * @param systemIdMap       schemaLocationマップです。
     * @param xLinkRoleMap      xlink:roleマップです。
     * @param arcroleMap        xlink:arcroleマップです。
     * @param resourceRoleMap   xlink:roleマップです。xlink:resource用
     * @param objectComparator  オブジェクトの比較機構を提供します。
     * @param targetDocumentResolver   比較対象のドキュメントを選択します。
     * @param targetClassResolver   比較対象のクラスを選択します。
     * @param diffInfoSorter ソート機構を提供します。
     * @param dimensionalTaxonomyResolver   次元スキーマを提供します。
     */
    public InnerInformation(URIMap namespaceURIMap, SystemIdMap systemIdMap, URIMap xLinkRoleMap, URIMap arcroleMap, URIMap resourceRoleMap, ObjectComparator objectComparator, TargetDocumentResolver targetDocumentResolver, TargetClassResolver targetClassResolver, DiffInfoSorter diffInfoSorter, DimensionalTaxonomyResolver dimensionalTaxonomyResolver) {
        // The maps are handed to the superclass as they are; the getters used by initImporters
        // read them later.
        super(namespaceURIMap, systemIdMap, xLinkRoleMap, arcroleMap, resourceRoleMap);
        this.objectComparator = objectComparator;
        this.targetDocumentResolver = targetDocumentResolver;
        this.targetClassResolver = targetClassResolver;
        this.diffInfoSorter = diffInfoSorter;
        this.dimensionalTaxonomyResolver = dimensionalTaxonomyResolver;
        this.instanceDiffInfo = false;
    }

    /**
     * <p>コピーコンストラクタです。インスタンスは分離されます。</p>
     *
     * @param other other
     */
    public InnerInformation(InnerInformation other) {
        // Each of the five maps is wrapped in a newly built URIMap or SystemIdMap made from the
        // other's map, while the resolvers, comparator and sorter are shared by reference. The
        // diff-info map, importers and shared map start fresh, not copied.
        super(new URIMap(other.getNamespaceURIMap()), new SystemIdMap(other.getSystemIdMap()), new URIMap(other.getXLinkRoleMap()), new URIMap(other.getArcroleMap()), new URIMap(other.getResourceRoleMap()));
        this.objectComparator = other.getObjectComparator();
        this.targetDocumentResolver = other.getTargetDocumentResolver();
        this.targetClassResolver = other.getTargetClassResolver();
        this.diffInfoSorter = other.getDiffInfoSorter();
        this.dimensionalTaxonomyResolver = other.getDimensionalTaxonomyResolver();
        this.instanceDiffInfo = other.isInstanceDiffInfo();
        // The caches are shallow copies. Arrays in allLinkbasesCache and per-context maps in
        // prefixCache are the same objects in both instances, so slots filled or prefixes added
        // later through either instance are seen by the other.
        this.firstLinkModels.putAll(other.firstLinkModels);
        this.secondLinkModels.putAll(other.secondLinkModels);
        this.firstDocumentAccepted.putAll(other.firstDocumentAccepted);
        this.secondDocumentAccepted.putAll(other.secondDocumentAccepted);
        this.targetClassCache.putAll(other.targetClassCache);
        this.sortableCache.putAll(other.sortableCache);
        this.allLinkbasesCache.putAll(other.allLinkbasesCache);
        this.prefixCache.putAll(other.prefixCache);
    }

    /**
     * <p>差分情報マップを取得します。</p>
     *
     * @return 差分情報マップを返却します。
     */
    public DiffInfoMap getDiffInfoMap() {
        // Returns the live map, so callers' changes affect link model registration and any later
        // importer initialisation.
        return diffInfoMap;
    }

    /**
     * <p>オブジェクトの比較機構を取得します。</p>
     *
     * @return オブジェクトの比較機構を返却します。
     */
    public ObjectComparator getObjectComparator() {
        return objectComparator;
    }

    /**
     * <p>比較対象のドキュメントの選択機構を取得します。</p>
     *
     * @return 比較対象のドキュメントの選択機構を返却します。
     */
    public TargetDocumentResolver getTargetDocumentResolver() {
        return targetDocumentResolver;
    }

    /**
     * <p>比較対象のクラスの選択機構を取得します。</p>
     *
     * @return 比較対象のクラスの選択機構を返却します。
     */
    public TargetClassResolver getTargetClassResolver() {
        return targetClassResolver;
    }

    /**
     * <p>ソート機構を取得します。</p>
     *
     * @return ソート機構を返却します。
     */
    public DiffInfoSorter getDiffInfoSorter() {
        return diffInfoSorter;
    }

    /**
     * <p>次元スキーマの提供機構を取得します。</p>
     *
     * @return 次元スキーマの提供機構を返却します。
     */
    public DimensionalTaxonomyResolver getDimensionalTaxonomyResolver() {
        return dimensionalTaxonomyResolver;
    }

    //↓↓↓インポータのためのメソッド
    /**
     * <p>インポータの発行可否で判断します。</p>
     *
     * @return インポータの発行可否を返却します。
     */
    public synchronized boolean isImporterAvailable() {
        // Used by initImporters as its guard; since all four fields are set together it tells
        // whether initialisation has already started.
        return (null != firstTaxonomySetImporter) && (null != secondTaxonomySetImporter) && (null != firstInstanceImporter) && (null != secondInstanceImporter);
    }

    /**
     * <p>最初かどうかでタクソノミセットインポータを取得します。</p>
     *
     * @param	isFirst 最初かどうかです。
     * @return タクソノミセットインポータを返却します。
     */
    public synchronized TaxonomySetImporter getTaxonomySetImporter(boolean isFirst) {
        // The first call on this object runs the whole seeding in initImporters, which may be
        // costly; later calls only pick the first or second importer.
        initImporters();//lazy instantiate
        return (isFirst ? firstTaxonomySetImporter : secondTaxonomySetImporter);
    }

    /**
     * <p>最初かどうかでインスタンスインポータを取得します。</p>
     *
     * @param	isFirst 最初かどうかです。
     * @return インスタンスインポータを返却します。
     */
    public synchronized InstanceImporter getInstanceImporter(boolean isFirst) {
        initImporters();//lazy instantiate
        return (isFirst ? firstInstanceImporter : secondInstanceImporter);
    }

    /**
     * <p>共有マップを返却します。</p>
     *
     * @return 共有マップを返却します。
     */
    public synchronized Map getSecondToFirstMap() {
        // Returns the live map, which is filled during initialisation by linkEquivalents.
        initImporters();//lazy instantiate
        return secondToFirstMap;
    }
    //(First,Second)
    public synchronized void putNamespaceURIIMP(String namespaceURI1st, String namespaceURI2nd) {
        initImporters();//lazy instantiate
        // Each side's importers receive the pair keyed by the other side's value. For
        // putNamespaceURIIMP("A", "B"), the first importers get putNamespaceURI("B", "A") and the
        // second ones get putNamespaceURI("A", "B"), so each importer maps a foreign URI to its
        // own.
        firstTaxonomySetImporter.putNamespaceURI(namespaceURI2nd, namespaceURI1st);
        secondTaxonomySetImporter.putNamespaceURI(namespaceURI1st, namespaceURI2nd);
        firstInstanceImporter.putNamespaceURI(namespaceURI2nd, namespaceURI1st);
        secondInstanceImporter.putNamespaceURI(namespaceURI1st, namespaceURI2nd);
    }

    /**
     * Same crosswise registration as for namespace URIs, applied to schemaLocation system ids.
     */
    public synchronized void putSystemIdIMP(String systemId1st, String systemId2nd) {
        initImporters();//lazy instantiate
        firstTaxonomySetImporter.putSystemId(systemId2nd, systemId1st);
        secondTaxonomySetImporter.putSystemId(systemId1st, systemId2nd);
        firstInstanceImporter.putSystemId(systemId2nd, systemId1st);
        secondInstanceImporter.putSystemId(systemId1st, systemId2nd);
    }

    /**
     * Same crosswise registration, applied to xlink:role URIs of links.
     */
    public synchronized void putXLinkRoleIMP(String xlinkRole1st, String xlinkRole2nd) {
        initImporters();//lazy instantiate
        firstTaxonomySetImporter.putXLinkRole(xlinkRole2nd, xlinkRole1st);
        secondTaxonomySetImporter.putXLinkRole(xlinkRole1st, xlinkRole2nd);
        firstInstanceImporter.putXLinkRole(xlinkRole2nd, xlinkRole1st);
        secondInstanceImporter.putXLinkRole(xlinkRole1st, xlinkRole2nd);
    }

    /**
     * Same crosswise registration, applied to arcrole URIs.
     */
    public synchronized void putArcroleIMP(String arcrole1st, String arcrole2nd) {
        initImporters();//lazy instantiate
        firstTaxonomySetImporter.putArcrole(arcrole2nd, arcrole1st);
        secondTaxonomySetImporter.putArcrole(arcrole1st, arcrole2nd);
        firstInstanceImporter.putArcrole(arcrole2nd, arcrole1st);
        secondInstanceImporter.putArcrole(arcrole1st, arcrole2nd);
    }

    /**
     * Same crosswise registration, applied to xlink:role URIs of resources.
     */
    public synchronized void putResourceRoleIMP(String resourceRole1st, String resourceRole2nd) {
        initImporters();//lazy instantiate
        firstTaxonomySetImporter.putResourceRole(resourceRole2nd, resourceRole1st);
        secondTaxonomySetImporter.putResourceRole(resourceRole1st, resourceRole2nd);
        firstInstanceImporter.putResourceRole(resourceRole2nd, resourceRole1st);
        secondInstanceImporter.putResourceRole(resourceRole1st, resourceRole2nd);
    }

    /**
     * Same crosswise registration for arbitrary model objects; linkEquivalents uses it to pair
     * first-side and second-side objects.
     */
    public synchronized void putValueIMP(Object value1st, Object value2nd) {
        initImporters();//lazy instantiate
        firstTaxonomySetImporter.putValue(value2nd, value1st);
        secondTaxonomySetImporter.putValue(value1st, value2nd);
        firstInstanceImporter.putValue(value2nd, value1st);
        secondInstanceImporter.putValue(value1st, value2nd);
    }

    /*
     *   インポータの生成です。
     */
    private void initImporters() {
        // Besides making repeated calls cheap, this guard stops recursion: the put*IMP and
        // getSecondToFirstMap calls below call initImporters again and must return at once.
        if (isImporterAvailable()) return;
        // All four importers and the shared map are assigned before any seeding call, because
        // those calls re-enter initImporters and rely on the guard above being true.
        firstTaxonomySetImporter = new TaxonomySetImporter();
        secondTaxonomySetImporter = new TaxonomySetImporter();
        firstInstanceImporter = new InstanceImporter();
        secondInstanceImporter = new InstanceImporter();
        secondToFirstMap = new HashMap();

        // Each importer is linked, with isForward set to true, to its counterpart of the same kind
        // on the other side. A pair it reports is then mirrored into that counterpart in reverse
        // order.
        firstTaxonomySetImporter.setImporterListener(new ImporterUpdater(secondTaxonomySetImporter, true));
        secondTaxonomySetImporter.setImporterListener(new ImporterUpdater(firstTaxonomySetImporter, true));
        firstInstanceImporter.setImporterListener(new ImporterUpdater(secondInstanceImporter, true));
        secondInstanceImporter.setImporterListener(new ImporterUpdater(firstInstanceImporter, true));

        // Seeding reads the superclass maps and the diff-info map as they are now; later changes
        // to either are not pushed into the importers.
        putNamespaceURI();
        putSystemId();
        putXLinkRole();
        putArcrole();
        putResourceRole();
        linkEquivalents();
        registerRelationLinks();
    }

    /*
     * 名前空間URIマップの内容をインポータに登録します。
     */
    private void putNamespaceURI() {
        URIMap uriMap = getNamespaceURIMap();
        // Each first-side URI is paired with whatever the map returns as its second-side URI, and
        // the pair is registered crosswise in all four importers.
        Iterator iter = uriMap.getFirstURIs();
        while (iter.hasNext()) {
            String key = (String)iter.next();
            putNamespaceURIIMP(key, uriMap.getSecondURI(key));
        }
    }

    /*
     * schemaLocationマップの内容をインポータに登録します。
     */
    private void putSystemId() {
        SystemIdMap sysIdMap = getSystemIdMap();
        // Same walk as for namespace URIs, over schemaLocation system ids.
        Iterator iter = sysIdMap.getFirstSystemIds();
        while (iter.hasNext()) {
            String key = (String)iter.next();
            putSystemIdIMP(key, sysIdMap.getSecondSystemId(key));
        }
    }

    /*
     * xlink:roleマップの内容をインポータに登録します。
     */
    private void putXLinkRole() {
        URIMap uriMap = getXLinkRoleMap();
        // Same walk, over the xlink:role URIs of links.
        Iterator iter = uriMap.getFirstURIs();
        while (iter.hasNext()) {
            String key = (String)iter.next();
            putXLinkRoleIMP(key, uriMap.getSecondURI(key));
        }
    }

    /*
     * xlink:arcroleマップの内容をインポータに登録します。
     */
    private void putArcrole() {
        URIMap uriMap = getArcroleMap();
        // Same walk, over arcrole URIs.
        Iterator iter = uriMap.getFirstURIs();
        while (iter.hasNext()) {
            String key = (String)iter.next();
            putArcroleIMP(key, uriMap.getSecondURI(key));
        }
    }

    /*
     * リソース用xlink:roleマップの内容をインポータに登録します。
     */
    private void putResourceRole() {
        URIMap uriMap = getResourceRoleMap();
        // Same walk, over the xlink:role URIs of resources.
        Iterator iter = uriMap.getFirstURIs();
        while (iter.hasNext()) {
            String key = (String)iter.next();
            putResourceRoleIMP(key, uriMap.getSecondURI(key));
        }
    }

    //同等と判定された要素同士の対応をインポータまたは共有マップに登録します。
    //種別が一致しないものは共有マップ(2番目から最初)にのみ登録します。
    private void linkEquivalents() {
        // Each key is treated as the first-side object and only its first equivalent as the
        // second-side one; further equivalents are ignored, and keys with an empty array are
        // skipped.
        DiffInfoMap diffInfoMap = getDiffInfoMap();
        Map secondToFirstMap = getSecondToFirstMap();
        Iterator equivalentKeys = diffInfoMap.getEquivalentKeys();
        while (equivalentKeys.hasNext()) {
            Object next = equivalentKeys.next();
            Object[] equivalents = diffInfoMap.getEquivalents(next);
            if (equivalents.length > 0) {
                Object equivalent = equivalents[0];

                // The link information, its arc, both locators and the owning link model are
                // paired as a group. They go to the importers only when the diff-info map
                // considers the two owning XLink declarations equivalent; otherwise they are
                // recorded only in the shared map.
                if ((next instanceof LinkModel) && (equivalent instanceof LinkModel)) {
                    LinkInformation firstLinkInfo = ((LinkModel)next).getLinkInformation();
                    LinkInformation secondLinkInfo = ((LinkModel)equivalent).getLinkInformation();
                    if ((diffInfoMap.isEquivalent(firstLinkInfo.getOwnerXLinkDecl(), secondLinkInfo.getOwnerXLinkDecl()))) {
                        putValueIMP(firstLinkInfo, secondLinkInfo);
                        putValueIMP(firstLinkInfo.getArc(), secondLinkInfo.getArc());
                        putValueIMP(firstLinkInfo.getSrcLocator(), secondLinkInfo.getSrcLocator());
                        putValueIMP(firstLinkInfo.getDestLocator(), secondLinkInfo.getDestLocator());
                        putValueIMP(firstLinkInfo.getOwnerLinkModel(), secondLinkInfo.getOwnerLinkModel());
                    } else {
                        secondToFirstMap.put(secondLinkInfo, firstLinkInfo);
                        secondToFirstMap.put(secondLinkInfo.getArc(), firstLinkInfo.getArc());
                        secondToFirstMap.put(secondLinkInfo.getSrcLocator(), firstLinkInfo.getSrcLocator());
                        secondToFirstMap.put(secondLinkInfo.getDestLocator(), firstLinkInfo.getDestLocator());
                        secondToFirstMap.put(secondLinkInfo.getOwnerLinkModel(), firstLinkInfo.getOwnerLinkModel());
                    }
                    // The resources of two resource link models are paired in the importers
                    // whatever the outcome of the ownership check above.
                    if ((next instanceof ResourceLinkModel) && (equivalent instanceof ResourceLinkModel)) {
                        putValueIMP(((ResourceLinkModel)next).getResource(), ((ResourceLinkModel)equivalent).getResource());
                    }
                } else if ((next instanceof Period) && (equivalent instanceof Period)) {
                    // A period pair goes to the importers only when both periods have the same
                    // period type; otherwise only second-to-first goes into the shared map. The
                    // unit, content type and particle branches below apply the same rule to their
                    // own type codes.
                    if (((Period)next).getPeriodType() == ((Period)equivalent).getPeriodType()) {
                        putValueIMP(next, equivalent);
                    } else {
                        secondToFirstMap.put(equivalent, next);
                    }
                } else if ((next instanceof Unit) && (equivalent instanceof Unit)) {
                    // Same rule as for periods, decided by unit type.
                    if (((Unit)next).getUnitType() == ((Unit)equivalent).getUnitType()) {
                        putValueIMP(next, equivalent);
                    } else {
                        secondToFirstMap.put(equivalent, next);
                    }
                } else if ((next instanceof ContentType) && (equivalent instanceof ContentType)) {
                    // Same rule, decided by content type code.
                    if (((ContentType)next).getContentType() == ((ContentType)equivalent).getContentType()) {
                        putValueIMP(next, equivalent);
                    } else {
                        secondToFirstMap.put(equivalent, next);
                    }
                } else if ((next instanceof Particle) && (equivalent instanceof Particle)) {
                    // Same rule, decided by particle type.
                    if (((Particle)next).getParticleType() == ((Particle)equivalent).getParticleType()) {
                        putValueIMP(next, equivalent);
                    } else {
                        secondToFirstMap.put(equivalent, next);
                    }
                } else if (((next instanceof DTSPartModel) && (equivalent instanceof DTSPartModel))
                    || ((next instanceof ArcroleRef) && (equivalent instanceof ArcroleRef))
                    || ((next instanceof RoleRef) && (equivalent instanceof RoleRef))
                    || ((next instanceof NamespaceDeclaration) && (equivalent instanceof NamespaceDeclaration))
                    || ((next instanceof UserAttr) && (equivalent instanceof UserAttr))) {
                    // Pairs of these five kinds are never given to the importers, whatever their
                    // contents; only the shared map learns them.
                    secondToFirstMap.put(equivalent, next);
                } else {
                    // Pairs that match none of the tests above, including pairs whose two objects
                    // are of different kinds, are registered in the importers as they are.
                    putValueIMP(next, equivalent);
                }
            }
        }
    }

    /*
     * 関連するリンクモデルの登録です。
     */
    private void registerRelationLinks() {
        DiffInfoMap diffInfoMap = getDiffInfoMap();

        // The list is scanned from its last element backwards. The first XBRL or dimension diff
        // info that yields a non-null root decides which documents get their relation links
        // registered.
        DiffInfoList list = diffInfoMap.getDiffInfoList(null);

        Object genRoot = null;
        DiffInfo diffInfo = null;
        for (int index = list.size() - 1; index >= 0; index--) {
            diffInfo = list.get(index);
            if (diffInfo instanceof XBRLDiffInfo) {
                genRoot = ((XBRLDiffInfo)diffInfo).getXBRLRootDiffInfo();
            } else if (diffInfo instanceof DimensionDiffInfo) {
                genRoot = ((DimensionDiffInfo)diffInfo).getDimensionRootDiffInfo();
            }

            // If no element yields a root, genRoot stays null, none of the branches below match,
            // and no relation links are registered.
            if (genRoot != null) break;
        }
        // Dimensional roots are unwrapped to the plain taxonomy-set or instance diff info they
        // contain, so only those two kinds are handled below.
        if (genRoot instanceof DimensionalTaxonomyDiffInfo) {
            genRoot = ((DimensionalTaxonomyDiffInfo)genRoot).getTaxonomySetDiffInfo();
        } else if (genRoot instanceof DimensionalInstanceDiffInfo) {
            genRoot = ((DimensionalInstanceDiffInfo)genRoot).getInstanceDiffInfo();
        }

        TaxonomySet firstTaxonomySet = null;
        TaxonomySet secondTaxonomySet = null;
        Instance firstInstance = null;
        Instance secondInstance = null;
        // A root of any other kind leaves all four documents null, and nothing is registered.
        if (genRoot instanceof TaxonomySetDiffInfo) {
            firstTaxonomySet = ((TaxonomySetDiffInfo)genRoot).getFirstTaxonomySet();
            secondTaxonomySet = ((TaxonomySetDiffInfo)genRoot).getSecondTaxonomySet();
        } else if (genRoot instanceof InstanceDiffInfo) {
            firstInstance = ((InstanceDiffInfo)genRoot).getFirstInstance();
            secondInstance = ((InstanceDiffInfo)genRoot).getSecondInstance();
        }

        // For an instance, both the taxonomy set it returns and the instance itself are
        // registered. A root yields either an instance pair or a taxonomy-set pair, never both.
        if (firstInstance != null) {
            firstTaxonomySetImporter.registRelationLinksToMap(firstInstance.getTaxonomySet());
            firstInstanceImporter.registRelationLinksToMap(firstInstance);
        } else if (firstTaxonomySet != null) {
            firstTaxonomySetImporter.registRelationLinksToMap(firstTaxonomySet);
        }

        // The second side is decided separately, so one side can be registered while the other is
        // null and skipped.
        if (secondInstance != null) {
            secondTaxonomySetImporter.registRelationLinksToMap(secondInstance.getTaxonomySet());
            secondInstanceImporter.registRelationLinksToMap(secondInstance);
        } else if (secondTaxonomySet != null) {
            secondTaxonomySetImporter.registRelationLinksToMap(secondTaxonomySet);
        }
    }
    //↑↑↑インポータのためのメソッド

    //↓↓↓名前空間系
    /**
     * <p>最初のロールを取得します。(First)</p>
     *
     * @param role  role
     * @return role
     */
    public String getFirstRole(String role) {
        URIMap uriMap = getXLinkRoleMap();
        URIMap rrs = getResourceRoleMap();
        // A result from the xlink:role map that differs from the input wins. Otherwise the
        // resource role map is tried, and the input itself is returned when neither map gives a
        // different value.
        String firstRole = uriMap.getFirstURI(role);
        if (!DiffUtils.equals(firstRole, role)) return firstRole;

        firstRole = rrs.getFirstURI(role);
        if (!DiffUtils.equals(firstRole, role)) return firstRole;

        return role;
    }

    /**
     * <p>2番目のロールを取得します。(Second)</p>
     *
     * @param role  role
     * @return role
     */
    public String getSecondRole(String role) {
        URIMap uriMap = getXLinkRoleMap();
        URIMap rrs = getResourceRoleMap();
        // Mirror of getFirstRole: the xlink:role map is tried first, then the resource role map,
        // with the input as the fallback.
        String secondRole = uriMap.getSecondURI(role);
        if (!DiffUtils.equals(secondRole, role)) return secondRole;

        secondRole = rrs.getSecondURI(role);
        if (!DiffUtils.equals(secondRole, role)) return secondRole;

        return role;
    }
    //↑↑↑名前空間系

    /**
     * <p>リソースを元に生成されたリンクモデルを取得します。(First)</p>
     *
     * @param resource  リソースです。
     * @return 生成されたリンクモデルを返却します。
     */
    public LinkModel getFirstLinkModel(Resource resource) {
        // Returns null when no first-side link model was registered for this resource.
        return (LinkModel)firstLinkModels.get(resource);
    }

    /**
     * <p>リソースを元に生成されたリンクモデルを取得します。(Second)</p>
     *
     * @param resource  リソースです。
     * @return 生成されたリンクモデルを返却します。
     */
    public LinkModel getSecondLinkModel(Resource resource) {
        // Returns null when no second-side link model was registered for this resource.
        return (LinkModel)secondLinkModels.get(resource);
    }

    /**
     * <p>最初のリンクモデルを登録します。</p>
     *
     * @param linkModel リンクモデルです。
     */
    public void putFirstLinkModel(LinkModel linkModel) {
        // Registration is silently skipped while the diff-info map's regist flag is off.
        registerLinkModel(linkModel, firstLinkModels);
    }

    /**
     * <p>2番目のリンクモデルを登録します。</p>
     *
     * @param linkModel リンクモデルです。
     */
    public void putSecondLinkModel(LinkModel linkModel) {
        // Same conditions as putFirstLinkModel, but the second-side map is filled.
        registerLinkModel(linkModel, secondLinkModels);
    }

    /*
     * リンクモデルを登録します。
     */
    private void registerLinkModel(LinkModel linkModel, Map linkModels) {
        // This flag is changed through setRegistEnabled, so models put while it is off are lost
        // rather than deferred.
        if (!diffInfoMap.isRegistEnabled()) return;

        if (linkModel instanceof RelationLinkModel) {
            // Only relation links of unspecified link type are indexed. A resource anchor at
            // either end is used only when its definition locator is the same object (identity) as
            // the link information's source or destination locator, so a model is stored under
            // each resource it starts or ends at.
            if (linkModel.getLink().getLinkType() == Link.LINK_TYPE_UNSPECIFIED) {
                RelationLinkModel relationLinkModel = (RelationLinkModel)linkModel;
                RelationLink parent = relationLinkModel.getParentRelationLink();
                RelationLink child = relationLinkModel.getChildRelationLink();

                Anchor parentAnchor = parent.getAnchor();
                Anchor childAnchor = child.getAnchor();

                LinkInformation linkInfo = linkModel.getLinkInformation();
                if (parentAnchor instanceof ResourceAnchor) {
                    ResourceAnchor ra = (ResourceAnchor)parentAnchor;
                    if ((ra.getDefinitionLocator() == linkInfo.getSrcLocator())) {
                        if (ra.getResource() != null) {
                            // HashMap.put replaces any earlier entry, so the last qualifying model
                            // registered for a resource is the one returned later.
                            linkModels.put(ra.getResource(), linkModel);
                        }
                    }
                }
                if (childAnchor instanceof ResourceAnchor) {
                    ResourceAnchor ra = (ResourceAnchor)childAnchor;
                    if ((ra.getDefinitionLocator() == linkInfo.getDestLocator())) {
                        if (ra.getResource() != null) {
                            linkModels.put(ra.getResource(), linkModel);
                        }
                    }
                }
            }
        } else if (linkModel instanceof ResourceLinkModel) {
            ResourceLinkModel resourceLinkModel = (ResourceLinkModel)linkModel;
            ResourceLink resourceLink = resourceLinkModel.getResourceLink();
            Anchor anchor = resourceLinkModel.getAnchor();
            Resource resource = resourceLinkModel.getResource();
            LinkInformation linkInfo = linkModel.getLinkInformation();

            // A resource link model is stored only if its link information is the very object at
            // index 0 of the link's list for this anchor and resource. Of several models for the
            // same pair, only that first one is indexed.
            LinkInformationList linkInfoList = resourceLink.getLinkInformationList(anchor, resource);
            if ((linkInfoList.size() > 0) && (linkInfoList.get(0) == linkInfo)) {
                linkModels.put(resource, linkModel);
            }
        }
    }

    /**
     * <p>最初のドキュメントが受理されるかどうかを取得します。</p>
     *
     * @param document  ドキュメントです。
     * @return 受理されるかどうかを返却します。
     */
    public boolean isFirstDocumentAccepted(XBRLDocument document) {
        return isFirstDocumentAccepted(document, true);
    }

    /**
     * <p>最初のドキュメントが受理されるかどうかを取得します。</p>
     *
     * @param document  ドキュメントです。
     * @param cacheEnabled  キャッシュを使うかどうかです。
     * @return 受理されるかどうかを返却します。
     */
    public boolean isFirstDocumentAccepted(XBRLDocument document, boolean cacheEnabled) {
        if (targetDocumentResolver != null) {
            // A null document is cached under a fixed string key, so every null lookup shares one
            // cache slot.
            Object key = (document != null) ? document : "";
            Boolean value = (Boolean)firstDocumentAccepted.get(key);
            if (value == null) {
                // With cacheEnabled false and nothing cached yet, the resolver is not asked: the
                // answer is true and nothing is stored. An answer cached earlier is still returned
                // even when cacheEnabled is false.
                if (cacheEnabled) {
                    value = (targetDocumentResolver.acceptFirstDocument(document)) ? Boolean.TRUE : Boolean.FALSE;
                } else {
                    value = Boolean.TRUE;
                }
                if (cacheEnabled) firstDocumentAccepted.put(key, value);
            }
            return value.booleanValue();
        } else {
            return true;
        }
    }

    /**
     * <p>2番目のドキュメントが受理されるかどうかを取得します。</p>
     *
     * @param document  ドキュメントです。
     * @return 受理されるかどうかを返却します。
     */
    public boolean isSecondDocumentAccepted(XBRLDocument document) {
        return isSecondDocumentAccepted(document, true);
    }

    /**
     * <p>2番目のドキュメントが受理されるかどうかを取得します。</p>
     *
     * @param document  ドキュメントです。
     * @param cacheEnabled  キャッシュを使うかどうかです。
     * @return 受理されるかどうかを返却します。
     */
    public boolean isSecondDocumentAccepted(XBRLDocument document, boolean cacheEnabled) {
        if (targetDocumentResolver != null) {
            // Same caching rules as isFirstDocumentAccepted, using the second-side cache and
            // acceptSecondDocument.
            Object key = (document != null) ? document : "";
            Boolean value = (Boolean)secondDocumentAccepted.get(key);
            if (value == null) {
                if (cacheEnabled) {
                    value = (targetDocumentResolver.acceptSecondDocument(document)) ? Boolean.TRUE : Boolean.FALSE;
                } else {
                    value = Boolean.TRUE;
                }
                if (cacheEnabled) secondDocumentAccepted.put(key, value);
            }
            return value.booleanValue();
        } else {
            return true;
        }
    }

    //差分情報の本文を受理するかどうかを決定します。判定結果はキャッシュします。
    /**
     * <p>対象クラスであるかどうかを取得します。</p>
     *
     * @param paramDescriptor  対象記述子です。
     * @return 対象クラスであるかどうかを返却します。
     */
    public boolean isTargetClass(DiffInfo paramDescriptor) {
        if (targetClassResolver != null) {
            // The decision is cached per runtime class, so every descriptor of one class gets the
            // answer computed for the first one checked.
            Class key = paramDescriptor.getClass();
            Boolean value = (Boolean)targetClassCache.get(key);
            if (value == null) {
                if (!(paramDescriptor instanceof RootDiffInfo)) {
                    String classname = DiffReporterUtils.getClassName(key.getName());
                    String label = DiffReporterUtils.getRawLabel(classname);
                    // Root descriptors, labels containing '$' and labels in ignoredLabels are
                    // accepted without asking the resolver, and these answers are cached too.
                    if ((label.indexOf('$') >= 0) || ignoredLabels.contains(label)) {
                        value = Boolean.TRUE;
                    } else {
                        value = (targetClassResolver.acceptClass(label)) ? Boolean.TRUE : Boolean.FALSE;
                    }
                } else {
                    value = Boolean.TRUE;
                }
                targetClassCache.put(key, value);
            }
            return value.booleanValue();
        } else {
            return true;
        }
    }

    /**
     * <p>キャッシュされたラベルを使用して、対象クラスであるかどうかを取得します。</p>
     *
     * @param label ラベルです。
     * @return 対象クラスであるかどうかを返却します。
     */
    public boolean isTargetClass(String label) {
        Class key = null;
        Boolean value = null;
        String cLabel = null;
        // Only classes already checked through isTargetClass(DiffInfo) can match; each cached
        // class's label is rebuilt on every call. An unknown label, or an empty cache (as when no
        // class resolver is set), yields true.
        for (Iterator iterator = targetClassCache.keySet().iterator(); iterator.hasNext();) {
            key = (Class)iterator.next();
            cLabel = DiffReporterUtils.getRawLabel(DiffReporterUtils.getClassName(key.getName()));
            if (cLabel.equals(label)) {
                return ((Boolean)targetClassCache.get(key)).booleanValue();
            }
        }
        return true;
    }

    /**
     * <p>ソートを行います。</p>
     *
     * @param list  リストです。
     * @return リストを返却します。
     */
    public DiffInfoList sort(DiffInfoList list) {
        // In these three cases the same list object is returned unchanged; otherwise sortDiffInfos
        // builds a new list.
        if (diffInfoSorter == null) return list;
        if (list.size() < 2) return list;
        if (!isSortable(list)) return list;

        return sortDiffInfos(list);
    }

    /*
     * ソート用ユーティリティです。
     */
    private boolean isSortable(DiffInfoList list) {
        // The decision depends only on the first element, so the list is assumed to hold one
        // class. A first element that is not an XBRLDiffInfo makes the list unsortable, and this
        // answer is not cached.
        DiffInfo diffInfo = list.get(0);
        if (!(diffInfo instanceof XBRLDiffInfo)) return false;

        Class key = diffInfo.getClass();
        Boolean value = (Boolean)sortableCache.get(key);
        if (value == null) {
            if (!(diffInfo instanceof RootDiffInfo)) {
                String label = null;
                // Content type diff infos use the fixed label "ContentType" rather than a label
                // derived from their class name; sortDiffInfos uses the same label, so acceptClass
                // and start/end see one name.
                if (diffInfo instanceof ContentTypeDiffInfo) {
                    label = "ContentType";
                } else {
                    String classname = key.getName();
                    label = DiffReporterUtils.getRawLabel(DiffReporterUtils.getClassName(classname));
                }
                // Root descriptors and labels containing '$' are never sorted, and the sorter is
                // not consulted for them.
                if (label.indexOf('$') >= 0) {
                    value = Boolean.FALSE;
                } else {
                    value = (diffInfoSorter.acceptClass(label)) ? Boolean.TRUE : Boolean.FALSE;
                }
            } else {
                value = Boolean.FALSE;
            }
            sortableCache.put(key, value);
        }
        return value.booleanValue();
    }

    private DiffInfoList sortDiffInfos(DiffInfoList diffInfos) {
        DiffInfo diffInfo = diffInfos.get(0);

        String className = null;
        if (diffInfo instanceof ContentTypeDiffInfo) {
            className = "ContentType";
        } else {
            className = DiffReporterUtils.getRawLabel(DiffReporterUtils.getClassName((diffInfo.getClass()).getName()));
        }

        // The elements are copied to a java.util.List because Collections.sort works on that type.
        // The result is converted back into a new DiffInfoList.
        List tmp = DiffUtils.toList(diffInfos);

        // The sorter is told which class label it is about to compare before sorting and after it
        // finishes, so the start and end calls bracket every compare call for this list.
        diffInfoSorter.start(className);
        // Collections.sort is stable, so elements the sorter reports as equal keep their original
        // relative order.
        Collections.sort(tmp, new Comparator() {
            public int compare(Object value1, Object value2) {
                DiffInfoSorter diffInfoSorter = getDiffInfoSorterOf(InnerInformation.this);
                return diffInfoSorter.compare((DiffInfo)value1, (DiffInfo)value2);
            }
        }                  );
        diffInfoSorter.end(className);

        return DiffUtils.toDiffInfoList(tmp);
    }

    /**
     * <p>タクソノミセットに登録されている全スキーマを取得します。</p>
     *
     * @param taxonomySet   タクソノミセットです。
     * @return 全スキーマを返却します。
     */
    public XBRLDocumentList getAllSchemas(TaxonomySet taxonomySet) {
        // Unlike linkbases, schema lists are not cached here; each call asks the taxonomy set
        // again.
        return taxonomySet.getAllSchemas();
    }

    /**
     * <p>タクソノミセットに登録されている全リンクベースを取得します。</p>
     *
     * @param taxonomySet   タクソノミセットです。
     * @param linkType  リンクタイプです。
     * @return 全リンクベースを返却します。
     */
    public XBRLDocumentList getAllLinkbases(TaxonomySet taxonomySet, short linkType) {
        // Each taxonomy set gets an array of six slots, one per link type 0 to 5, filled on first
        // request. For example, two calls with link type 2 call taxonomySet.getAllLinkbases once
        // and return the same list. A link type outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException.
        XBRLDocumentList[] lists = (XBRLDocumentList[])allLinkbasesCache.get(taxonomySet);
        if (lists == null) {
            lists = new XBRLDocumentList[6];
            allLinkbasesCache.put(taxonomySet, lists);
        }
        if (lists[linkType] == null) {
            lists[linkType] = taxonomySet.getAllLinkbases(linkType);
        }
        return lists[linkType];
    }

    /**
     * <p>プレフィックスを取得します。</p>
     *
     * @param context   コンテキストです。
     * @param namespaceURI  名前空間URIです。
     * @return  プレフィックスを返却します。
     */
    public String getPrefix(Object context, String namespaceURI) {
        // A null namespace returns null before any cache entry for the context is created.
        if (namespaceURI == null) return null;
        Map prefixes = (Map)prefixCache.get(context);
        if (prefixes == null) {
            prefixes = new HashMap();
            prefixCache.put(context, prefixes);
        }
        String prefix = (String)prefixes.get(namespaceURI);
        if (prefix == null) {
            // The XML and xmlns namespace URIs get the prefixes fixed by the XML Namespaces
            // recommendation, without looking at any document.
            if ("http://www.w3.org/XML/1998/namespace".equals(namespaceURI)) {
                prefix = "xml";
            } else if ("http://www.w3.org/2000/xmlns/".equals(namespaceURI)) {
                prefix = "xmlns";
            } else {
                // A prefix from the instance derived from the context wins. The taxonomy set is
                // searched only when no instance is found or the instance has no prefix for this
                // URI.
                Instance instance = XWandUtils.getInstance(context);
                TaxonomySet taxonomySet = XWandUtils.getTaxonomySet(context);
                if (instance != null) {
                    prefix = instance.getNamespacePrefix(namespaceURI);
                }
                if (prefix == null) {
                    if (taxonomySet != null) {
                        prefix = findNamespacePrefix(taxonomySet, namespaceURI);
                    }
                }
            }
            // Only found prefixes are cached, so a namespace without a prefix is searched for
            // again on every call.
            if (prefix != null) prefixes.put(namespaceURI, prefix);
        }
        return prefix;
    }

    /*
     * 名前空間のプレフィックスを見つけます。
     */
    private String findNamespacePrefix(TaxonomySet taxonomySet, String namespaceURI) {
        String prefix = null;
        // Schemas are searched in list order, then linkbases by link type 0 to 5, and the first
        // non-null prefix wins. The casts require the schema list to hold XMLSchema objects and
        // the linkbase lists to hold Linkbase objects.
        XBRLDocumentList docs = getAllSchemas(taxonomySet);
        for (int i = 0, size = docs.size(); i < size; i++) {
            prefix = ((XMLSchema)docs.get(i)).getNamespacePrefix(namespaceURI);
            if (prefix != null) return prefix;
        }
        // The bound 5 matches the six slots per taxonomy set kept by getAllLinkbases, which also
        // fills those slots as a side effect.
        for (short linkType = 0; linkType <= 5; linkType++) {
            docs = getAllLinkbases(taxonomySet, linkType);
            for (int i = 0, size = docs.size(); i < size; i++) {
                prefix = ((Linkbase)docs.get(i)).getNamespacePrefix(namespaceURI);
                if (prefix != null) return prefix;
            }
        }
        return null;
    }

    /**
     * <p>インスタンス差分情報であるかどうかを取得します。</p>
     *
     * @return インスタンス差分情報であるかどうかを返却します。
     */
    public boolean isInstanceDiffInfo() {
        return instanceDiffInfo;
    }

    /**
     * <p>インスタンス差分情報であるかどうかを設定します。</p>
     *
     * @param instanceDiffInfo  インスタンス差分情報であるかどうかです。
     */
    public void setInstanceDiffInfo(boolean instanceDiffInfo) {
        // Only this flag changes; no other state is affected.
        this.instanceDiffInfo = instanceDiffInfo;
    }

    /**
     * <p>全体を比較しているかどうかを取得します。</p>
     *
     * @return 全体を比較しているかどうかを返却します。
     */
    public boolean isFullyCompared() {
        // True only when no document or class filtering applies, so every acceptance check returns
        // true; the sorter plays no part.
        return  (getTargetDocumentResolver() == null) &&
            (getTargetClassResolver() == null);
    }

    /**
     * <p>登録可否の状態を取得します。</p>
     *
     * @return 状態を返却します。
     */
    public boolean isRegistEnabled() {
        // Delegates to the diff-info map, which also gates registerLinkModel.
        return diffInfoMap.isRegistEnabled();
    }

    /**
     * <p>登録可否の状態を設定します。</p>
     *
     * @param registEnabled 状態です。
     */
    public void setRegistEnabled(boolean registEnabled) {
        // Turning this off makes putFirstLinkModel and putSecondLinkModel ignore further models
        // until it is turned back on.
        diffInfoMap.setRegistEnabled(registEnabled);
    }

    /**
     * Used by the anonymous comparator in sortDiffInfos to read the sorter field on each
     * comparison.
     */
    static DiffInfoSorter getDiffInfoSorterOf(InnerInformation innerInformation) {
        return innerInformation.diffInfoSorter;
    }

    /**
     * Listener set on each importer by initImporters, holding the counterpart importer. With
     * isForward true a reported pair (key, value) is stored in the counterpart reversed as (value,
     * key); with false it is stored as is. Every write is skipped when the counterpart already
     * holds that mapping, so mirrored pairs are not written again.
     */
    private class ImporterUpdater implements ImporterBase.ImporterListener {
        private ImporterBase importer = null;
        private boolean isForward = false;
        public ImporterUpdater(ImporterBase importer, boolean isForward) {
            this.importer = importer;
            this.isForward = isForward;
        }
        public void putValue(Object key, Object value) {
            // Objects are compared by identity. If the first importer reports (b, a), the second
            // receives putValue(a, b) unless its getValue(a) already returns that same b.
            if (isForward && (importer.getValue(value) != key)) {
                importer.putValue(value, key);
            } else if (!isForward && (importer.getValue(key) != value)) {
                importer.putValue(key, value);
            }
        }
        public void putNamespaceURI(String namespaceURI, String role) {
            // The parameter named role is the other side's URI; string comparison goes through
            // DiffUtils.equals rather than identity.
            if (isForward && !DiffUtils.equals(importer.getNamespaceURI(role), namespaceURI)) {
                importer.putNamespaceURI(role, namespaceURI);
            } else if (!isForward && !DiffUtils.equals(importer.getNamespaceURI(namespaceURI), role)) {
                importer.putNamespaceURI(namespaceURI, role);
            }
        }
        public void putSystemId(String systemId, String role) {
            // The existing entry is compared with the escaped absolute form from
            // StringUtils.toEscapedAbsoluteURIString, but the id is stored in the form it was
            // reported.
            if (isForward && !DiffUtils.equals(importer.getSystemId(role), StringUtils.toEscapedAbsoluteURIString(systemId))) {
                importer.putSystemId(role, systemId);
            } else if (!isForward && !DiffUtils.equals(importer.getSystemId(systemId), StringUtils.toEscapedAbsoluteURIString(role))) {
                importer.putSystemId(systemId, role);
            }
        }
        public void putXLinkRole(String xLinkRole, String role) {
            // Same forward or backward mirroring as for namespace URIs, applied to link roles.
            if (isForward && !DiffUtils.equals(importer.getXLinkRole(role), xLinkRole)) {
                importer.putXLinkRole(role, xLinkRole);
            } else if (!isForward && !DiffUtils.equals(importer.getXLinkRole(xLinkRole), role)) {
                importer.putXLinkRole(xLinkRole, role);
            }
        }
        public void putArcrole(String arcrole, String role) {
            // Same mirroring, applied to arcroles.
            if (isForward && !DiffUtils.equals(importer.getArcrole(role), arcrole)) {
                importer.putArcrole(role, arcrole);
            } else if (!isForward && !DiffUtils.equals(importer.getArcrole(arcrole), role)) {
                importer.putArcrole(arcrole, role);
            }
        }
        public void putResourceRole(String resourceRole, String role) {
            // Same mirroring, applied to resource roles.
            if (isForward && !DiffUtils.equals(importer.getResourceRole(role), resourceRole)) {
                importer.putResourceRole(role, resourceRole);
            } else if (!isForward && !DiffUtils.equals(importer.getResourceRole(resourceRole), role)) {
                importer.putResourceRole(resourceRole, role);
            }
        }
    }
}
