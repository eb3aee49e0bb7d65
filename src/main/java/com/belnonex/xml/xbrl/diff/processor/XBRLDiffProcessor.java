/*
 * Builds diff results for two taxonomy sets, two instances or two strings, after first pairing
 * matching documents, namespaces, role URIs and arcrole URIs between the two sides. Each public
 * compare or createMap call creates a new InnerInformation seeded from the processor's configured
 * maps and pluggable strategies. When the current DiffOption enables auto mapping, it then fills
 * that holder by searching the second side for each schema, linkbase, role type and arcrole type
 * of the first side. Searches move from an exact system ID to progressively looser name, namespace
 * or URI matching, controlled by the intelligent-mapping option and DiffConstants.INTMAP2. The
 * filled holder and a per-call DiffOption are then handed to the matching diff implementation.
 * Every public method synchronizes on the processor, so only one comparison or setting change runs
 * at a time.
 */
package com.belnonex.xml.xbrl.diff.processor;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.impl.InstanceDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.TaxonomySetDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.text.impl.StringDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.util.DiffConstants;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.util.HashMap;
import java.util.Map;

/**
 * XBRL差分処理クラス
 */
public class XBRLDiffProcessor {
    /**
     * Caller-configured correspondences that seed every comparison: createInnerInformation
     * constructs new map objects from these for each call. The setters turn null into an empty
     * map, so these fields are never null.
     */
    private URIMap namespaceURIMap = new URIMap();
    private SystemIdMap systemIdMap = new SystemIdMap();
    private URIMap xLinkRoleMap = new URIMap();
    private URIMap arcroleMap = new URIMap();
    private URIMap resourceRoleMap = new URIMap();
    /**
     * Read directly by mapTaxonomySets and mapInstances for the auto-mapping and
     * intelligent-mapping switches. Results only ever receive a separately constructed DiffOption,
     * never this object.
     */
    private DiffOption diffOption = new DiffOption();
    /**
     * Optional strategies that stay null until set. They are passed unchanged into each
     * InnerInformation, and this class never calls them itself.
     */
    private ObjectComparator objectComparator = null;
    private TargetDocumentResolver targetDocumentResolver = null;
    private TargetClassResolver targetClassResolver = null;
    private DiffInfoSorter diffInfoSorter = null;
    private DimensionalTaxonomyResolver dimensionalTaxonomyResolver = null;

    /**
     * コンストラクタ。
     */
    public XBRLDiffProcessor() {
    }

    /**
     * 拡張タクソノミセット2つの比較を行う。
     * @param firstSet 比較対象のタクソノミセット
     * @param secondSet 比較対象のタクソノミセット
     * @return タクソノミセット差分参照
     * @throws XBRLDiffException
     */
    public synchronized TaxonomySetDiffInfo compare(TaxonomySet firstSet, TaxonomySet secondSet) throws XBRLDiffException {
        InnerInformation innerInfo = null;
        TaxonomySetDiffInfo diffInfo = null;
        DiffOption diffOption = null;

        // A new InnerInformation per call receives this comparison's automatic pairs, on top of
        // whatever the configured maps contribute.
        innerInfo = createInnerInformation();
        diffOption = copyDiffOption();

        // マッピングを生成する。
        mapTaxonomySets(firstSet, secondSet, innerInfo);

        // mapTaxonomySets has already rejected null sets with NullPointerException by this point,
        // even with auto mapping off. The diff object gets the filled mapping and this call's own
        // DiffOption.
        diffInfo = new TaxonomySetDiffInfoImpl(firstSet, secondSet, innerInfo, diffOption);

        return diffInfo;
    }

    /**
     * インスタンス2つの比較を行う。
     * @param firstInstance 比較対象のインスタンス
     * @param secondInstance 比較対象のインスタンス
     * @return インスタンス差分参照
     * @throws XBRLDiffException
     */
    public synchronized InstanceDiffInfo compare(Instance firstInstance, Instance secondInstance) throws XBRLDiffException {
        InnerInformation innerInfo = null;
        InstanceDiffInfo diffInfo = null;
        DiffOption diffOption = null;

        // The holder is marked as instance-level right after creation and before any mapping runs,
        // so everything built into it carries that flag.
        innerInfo = createInnerInformation();

        // インスタンスの差分情報の場合、プロテクトプロパティの値を true とする。
        innerInfo.setInstanceDiffInfo(true);

        diffOption = copyDiffOption();

        // マッピングを生成する。
        mapInstances(firstInstance, secondInstance, innerInfo);

        // Instance mapping pairs the two instance documents first and then their taxonomy sets, so
        // the result can use pairs from both levels.
        diffInfo = new InstanceDiffInfoImpl(firstInstance, secondInstance, innerInfo, diffOption);

        return diffInfo;
    }

    /**
     * テキスト2つの比較を行う。
     * @param s1 比較対称の文字列
     * @param s2 比較対象の文字列
     * @return 文字列差分参照
     */
    public synchronized StringDiffInfo compare(String s1, String s2) {
        StringDiffInfo diffInfo = null;
        DiffOption diffOption = null;

        // Strings need no mapping step and no InnerInformation; only the two strings and the
        // option object are passed on. Unlike the other overloads, no null check happens here.
        diffOption = copyDiffOption();

        diffInfo = new StringDiffInfoImpl(s1, s2, diffOption);

        return diffInfo;
    }

    /**
     * オブジェクト2つの比較を行う。
     * @param o1 比較対称のオブジェクト
     * @param o2 比較対象のオブジェクト
     * @return 差分参照
     * @throws XBRLDiffException
     */
    public synchronized DiffInfo compare(Object o1, Object o2) throws XBRLDiffException {
        DiffInfo diffInfo = null;

        // Null on either side is rejected before dispatch. Mixed or unsupported types, such as a
        // TaxonomySet paired with an Instance or two Integers, match no branch and return null
        // rather than throwing.
        if (o1 == null || o2 == null) {
            throw new NullPointerException();
        } else if (o1 instanceof TaxonomySet && o2 instanceof TaxonomySet) {
            // The casts pick the typed overloads at compile time. Java monitors are reentrant, so
            // the nested synchronized call does not block on the lock this method already holds.
            diffInfo = compare((TaxonomySet) o1, (TaxonomySet) o2);
        } else if (o1 instanceof Instance && o2 instanceof Instance) {
            diffInfo = compare((Instance) o1, (Instance) o2);
        } else if (o1 instanceof String && o2 instanceof String) {
            diffInfo = compare((String) o1, (String) o2);
        }

        return diffInfo;
    }

    /**
     * 拡張タクソノミセット2つからマッピングを生成する。
     * @param firstSet 比較対象のタクソノミセット
     * @param secondSet 比較対象のタクソノミセット
     * @return マッピングを格納した比較情報。
     * @throws XBRLDiffException
     */
    public synchronized ComparisonInfo createMap(TaxonomySet firstSet, TaxonomySet secondSet) throws XBRLDiffException {
        InnerInformation innerInfo = null;

        // This performs the same mapping as the taxonomy compare, but returns the raw
        // InnerInformation as ComparisonInfo without building a diff, so no DiffOption is taken.
        innerInfo = createInnerInformation();

        // マッピングを生成する。
        mapTaxonomySets(firstSet, secondSet, innerInfo);

        return innerInfo;
    }

    /**
     * インスタンス2つからマッピングを生成する。
     * @param firstInstance 比較対象のインスタンス
     * @param secondInstance 比較対象のインスタンス
     * @return マッピングを格納した比較情報
     * @throws XBRLDiffException
     */
    public synchronized ComparisonInfo createMap(Instance firstInstance, Instance secondInstance) throws XBRLDiffException {
        InnerInformation innerInfo = null;

        // As in the instance compare, the holder is marked as instance information before mapping
        // fills it.
        innerInfo = createInnerInformation();

        // インスタンスの差分情報の場合、プロテクトプロパティの値を true とする。
        innerInfo.setInstanceDiffInfo(true);

        // マッピングを生成する。
        mapInstances(firstInstance, secondInstance, innerInfo);

        return innerInfo;
    }

    /**
     * 与えられた拡張タクソノミセット2つからマッピングを生成する。
     */
    private void mapTaxonomySets(TaxonomySet firstSet, TaxonomySet secondSet, InnerInformation innerInfo) {
        // The null check runs regardless of the auto-mapping switch, so null sets fail even when
        // no mapping would be built.
        if (firstSet == null || secondSet == null) {
            throw new NullPointerException();
        }

        // 自動でマッピングを生成する場合
        if (this.diffOption.isUseAutoMappingEnabled()) {
            // With auto mapping off, the holder keeps only what it was constructed with. The
            // intelligent switch decides whether the looser lookups are tried at all.
            mapTaxonomySet(firstSet, secondSet, this.diffOption.isUseIntelligentMappingEnabled(), innerInfo);
        }
    }

    /**
     * 与えられたインスタンス2つからマッピングを生成する。
     */
    private void mapInstances(Instance firstInstance, Instance secondInstance, InnerInformation innerInfo) {
        // As with taxonomy sets, null instances fail here even when auto mapping is off.
        if (firstInstance == null || secondInstance == null) {
            throw new NullPointerException();
        }

        // 自動でマッピングを生成する場合
        if (this.diffOption.isUseAutoMappingEnabled()) {
            // The instance IDs are paired first and then the taxonomy sets each instance reports,
            // all inside the same holder.
            mapInstanceDocuments(firstInstance, secondInstance, this.diffOption.isUseIntelligentMappingEnabled(), innerInfo);
        }
    }

    /**
     * 内部保持のための情報を生成する。
     */
    private InnerInformation createInnerInformation() {
        InnerInformation innerInfo = null;

        // The five map arguments are new objects constructed from the configured maps, and
        // automatic mapping adds its pairs to these per-call objects. The five strategy objects
        // are passed as-is and may be null.
        innerInfo = new InnerInformation(new URIMap(this.namespaceURIMap),
                                         new SystemIdMap(this.systemIdMap),
                                         new URIMap(this.xLinkRoleMap),
                                         new URIMap(this.arcroleMap),
                                         new URIMap(this.resourceRoleMap),
                                         this.objectComparator,
                                         this.targetDocumentResolver,
                                         this.targetClassResolver,
                                         this.diffInfoSorter,
                                         this.dimensionalTaxonomyResolver);
        // Carries the option's regist-second flag into the holder's diff info map before any
        // mapping or diffing uses the holder.
        innerInfo.getDiffInfoMap().setRegistSecondEnabled(this.diffOption.isRegistSecondForDiffInfoMapEnabled());

        return innerInfo;
    }

    /**
     * 現在のマッピング設定情報をコピーする。
     */
    private DiffOption copyDiffOption() {
        DiffOption diffOption;

        // The result keeps its own DiffOption object. A later setDiffOption on this processor
        // therefore does not change which object an existing result holds.
        diffOption = new DiffOption(this.diffOption);

        return diffOption;
    }

    /**
     * オブジェクトコンパレータを取得する。
     * @return オブジェクトコンパレータ。
     */
    public synchronized ObjectComparator getObjectComparator() {
        // Returns the field itself, not a wrapper. The getters for the option and the maps work
        // the same way, so callers can change settings in place and affect later calls.
        return this.objectComparator;
    }

    /**
     * オブジェクトコンパレータを設定する。
     * @param objectComparator オブジェクトコンパレータ。
     */
    public synchronized void setObjectComparator(ObjectComparator objectComparator) {
        this.objectComparator = objectComparator;
    }

    /**
     * 差分ファイルを解決するためのリゾルバを取得する。
     * @return 差分ファイルを解決するためのリゾルバ
     */
    public synchronized TargetDocumentResolver getTargetDocumentResolver() {
        return targetDocumentResolver;
    }

    /**
     * 差分ファイルを解決するためのリゾルバを設定する。
     * @param targetDocumentResolver 差分ファイルを解決するためのリゾルバ
     */
    public synchronized void setTargetDocumentResolver(TargetDocumentResolver targetDocumentResolver) {
        this.targetDocumentResolver = targetDocumentResolver;
    }

    /**
     * 差分クラスを解決するためのリゾルバを取得する。
     * @return 差分クラスを解決するためのリゾルバ
     */
    public synchronized TargetClassResolver getTargetClassResolver() {
        return targetClassResolver;
    }

    /**
     * 差分クラスを解決するためのリゾルバを設定する。
     * @param targetClassResolver 差分クラスを解決するためのリゾルバ
     */
    public synchronized void setTargetClassResolver(TargetClassResolver targetClassResolver) {
        this.targetClassResolver = targetClassResolver;
    }

    /**
     * DiffInfo をソートするためのソーターを取得する。
     * @return DiffInfo をソートするためのソーター
     */
    public synchronized DiffInfoSorter getDiffInfoSorter() {
        return diffInfoSorter;
    }

    /**
     * DiffInfo をソートするためのソーターを設定する。
     * @param diffInfoSorter DiffInfo をソートするためのソーター
     */
    public synchronized void setDiffInfoSorter(DiffInfoSorter diffInfoSorter) {
        this.diffInfoSorter = diffInfoSorter;
    }

    /**
     * ディメンション タクソノミ を解決するためのリゾルバを取得する。
     * @return ディメンション タクソノミ を解決するためのリゾルバ
     */
    public synchronized DimensionalTaxonomyResolver getDimensionalTaxonomyResolver() {
        return dimensionalTaxonomyResolver;
    }

    /**
     * ディメンション タクソノミ を解決するためのリゾルバを設定する。
     * @param dimensionalTaxonomyResolver ディメンション タクソノミ を解決するためのリゾルバ
     */
    public synchronized void setDimensionalTaxonomyResolver(DimensionalTaxonomyResolver dimensionalTaxonomyResolver) {
        this.dimensionalTaxonomyResolver = dimensionalTaxonomyResolver;
    }

    /**
     * 差分処理オプションを取得する。
     * @return 差分処理オプション。
     */
    public synchronized DiffOption getDiffOption() {
        // Returns the object that the mapping switches are read from, so changing it in place
        // changes how the next comparison maps documents.
        return this.diffOption;
    }

    /**
     * 差分処理オプションを設定する。
     * @param diffOption 差分処理オプション。
     */
    public synchronized void setDiffOption(DiffOption diffOption) {
        // Null resets to defaults, which keeps diffOption non-null for mapTaxonomySets,
        // mapInstances and createInnerInformation, all of which read its switches.
        if (diffOption == null) {
            diffOption = new DiffOption();
        }

        this.diffOption = diffOption;
    }

    /**
     * XML名前空間マップを取得する。
     * @return XML名前空間のマップ。
     */
    public synchronized URIMap getNamespaceURIMap() {
        // Entries a caller adds to this returned map seed the namespace pairs of later
        // comparisons.
        return this.namespaceURIMap;
    }

    /**
     * XML名前空間マップを設定する。
     * @param namespaceURIMap XML名前空間のマップ。
     */
    public synchronized void setNamespaceURIMap(URIMap namespaceURIMap) {
        // Null becomes an empty map, so createInnerInformation can always construct from this
        // field.
        if (namespaceURIMap == null) {
            namespaceURIMap = new URIMap();
        }

        this.namespaceURIMap = namespaceURIMap;
    }

    /**
     * システムIDマップを取得する。
     * @return システムIDマップ。
     */
    public synchronized SystemIdMap getSystemIdMap() {
        return this.systemIdMap;
    }

    /**
     * システムIDマップを設定する。
     * @param systemIdMap システムIDマップ。
     */
    public synchronized void setSystemIdMap(SystemIdMap systemIdMap) {
        // The same null-to-empty rule applies to the system ID map, which document lookups and
        // mapDocumentIds depend on.
        if (systemIdMap == null) {
            systemIdMap = new SystemIdMap();
        }

        this.systemIdMap = systemIdMap;
    }

    /**
     * XLink Role Type 属性のマップを取得する。
     * @return XLink Role Type 属性のマップ。
     */
    public synchronized URIMap getXLinkRoleMap() {
        return this.xLinkRoleMap;
    }

    /**
     * XLink Role Type 属性のマップを設定する。
     * @param xLinkRoleMap XLink Role Type 属性のマップ。
     */
    public synchronized void setXLinkRoleMap(URIMap xLinkRoleMap) {
        // Null becomes an empty map. addRoleMapping checks this map's counterpart in each holder
        // before adding XLink role pairs.
        if (xLinkRoleMap == null) {
            xLinkRoleMap = new URIMap();
        }

        this.xLinkRoleMap = xLinkRoleMap;
    }

    /**
     * XLink Arcrole Type 属性のマップを取得する。
     * @return XLink Arcrole Type 属性のマップ。
     */
    public synchronized URIMap getArcroleMap() {
        return this.arcroleMap;
    }

    /**
     * XLink Arcrole Type 属性のマップを設定する。
     * @param arcroleMap XLink Arcrole Type 属性のマップ。
     */
    public synchronized void setArcroleMap(URIMap arcroleMap) {
        // Null becomes an empty map, which is used to seed the arcrole map that addArcroleMapping
        // fills.
        if (arcroleMap == null) {
            arcroleMap = new URIMap();
        }

        this.arcroleMap = arcroleMap;
    }

    /**
     * XBRL Linkbase Resource ロール属性のマップを取得する。
     * @return XBRL Linkbase Resource ロール属性のマップ。
     */
    public synchronized URIMap getResourceRoleMap() {
        return this.resourceRoleMap;
    }

    /**
     * XBRL Linkbase Resource ロール属性のマップを設定する。
     * @param resourceRoleMap XBRL Linkbase Resource ロール属性のマップ。
     */
    public synchronized void setResourceRoleMap(URIMap resourceRoleMap) {
        // Null becomes an empty map. Resource role pairs share the existing-key check with XLink
        // role pairs in addRoleMapping.
        if (resourceRoleMap == null) {
            resourceRoleMap = new URIMap();
        }

        this.resourceRoleMap = resourceRoleMap;
    }

    /**
     * 拡張タクソノミセット2つからマッピングを生成し、内部保持情報に格納する。
     */
    private void mapTaxonomySet(TaxonomySet firstSet, TaxonomySet secondSet, boolean useIntMap, InnerInformation innerInfo) {
        // スキーマ、リンクベース、名前空間とシステムIDの対応を生成し、内部保持情報に格納
        mapSchemasAndLinkbases(firstSet, secondSet, useIntMap, innerInfo);
        // XLink Role 属性の対応を生成し、内部保持情報に格納
        mapRoleTypeDocuments(firstSet, secondSet, useIntMap, innerInfo);
        // Arcrole Type 属性の対応を生成し、内部保持情報に格納
        mapArcroleTypeDocuments(firstSet, secondSet, useIntMap, innerInfo);
    }

    /**
     * 2つの拡張タクソノミセットより、スキーマ、リンクベース、名前空間とシステムIDの対応付けを行う。
     */
    private void mapSchemasAndLinkbases(TaxonomySet firstSet, TaxonomySet secondSet, boolean useIntMap, InnerInformation innerInfo) {
        XMLSchema schema1;
        XMLSchema schema2;
        Linkbase linkbase1;
        Linkbase linkbase2;
        XBRLDocument document1;
        XBRLDocument document2;
        XBRLDocumentList allSchemas1;
        XBRLDocumentList allSchemas2;
        XBRLDocumentList allLinkbases1;
        XBRLDocumentList allLinkbases2;
        HashMap nameCache;
        HashMap namespaceCache;
        int i;
        int size;
        short j;

        // キャッシュの生成
        nameCache = new HashMap();
        // Both lookup maps are new for each call and shared by every schema and linkbase search
        // below, forward and reverse. Anything XWandUtils stores in them can therefore serve later
        // searches within this mapping run only.
        namespaceCache = new HashMap();

        // スキーマの対応付け
        SystemIdMap systemIdMap = innerInfo.getSystemIdMap();
        // Only the first set's schemas drive the loop. A schema that exists only in the second set
        // is never looked at as a starting point.
        allSchemas1 = innerInfo.getAllSchemas(firstSet);
        allSchemas2 = innerInfo.getAllSchemas(secondSet);
        size = allSchemas1.size();
        for (i = 0; i < size; i++) {
            schema1 = (XMLSchema) allSchemas1.get(i);
            // The search receives the system ID map taken from innerInfo, the same holder
            // mapDocumentIds writes to. Pairs present from the start and pairs registered for
            // earlier schemas can therefore steer this lookup.
            document2 = findSchemaDocument(secondSet,
                                           allSchemas2,
                                           schema1,
                                           useIntMap,
                                           systemIdMap,
                                           nameCache,
                                           namespaceCache);
            // 対応する文書が検出されないか文書種別が異なる場合にはマップ生成を行わない。
            if (document2 == null || document2.getDocumentType() != schema1.getDocumentType()) {
                continue;
            }
            // The document type check just above guarantees this cast matches schema1's type.
            schema2 = (XMLSchema) document2;
            // 文字列解析による対応付け機能の強化が有効でかつ DiffConstants.INTMAP2 が指定されている場合の対応
            if (useIntMap && DiffConstants.INTMAP2) {
                // This reverse lookup enforces mutual matching: schema2 is searched for in the
                // first set, and the pair is kept only if that search returns schema1 itself. For
                // example, if X finds Y, but looking up Y in the first set finds Z, X is left
                // unmapped. The comparison is by identity, not equals.
                document1 = findSchemaDocument(firstSet,
                                               allSchemas1,
                                               schema2,
                                               useIntMap,
                                               systemIdMap,
                                               nameCache,
                                               namespaceCache);
                if (document1 == schema1) {
                    mapDocumentIds(schema1, schema2, innerInfo);
                }
            } else {
                mapDocumentIds(schema1, schema2, innerInfo);
            }
        }
        // リンクベースの対応付け
        for (j = 0; j <= 5; j++) {
            // Each of the six values 0 through 5 goes to getAllLinkbases for both sets. A
            // first-set linkbase is searched for only in the second set's list for the same value.
            allLinkbases1 = innerInfo.getAllLinkbases(firstSet, j);
            allLinkbases2 = innerInfo.getAllLinkbases(secondSet, j);
            size = allLinkbases1.size();
            for (i = 0; i < size; i++) {
                linkbase1 = (Linkbase) allLinkbases1.get(i);
                // Unlike schemas, linkbases have no namespace fallback; only the system ID and
                // file name searches apply.
                document2 = findLinkbaseDocument(allLinkbases2,
                                                 linkbase1,
                                                 useIntMap,
                                                 systemIdMap,
                                                 nameCache,
                                                 namespaceCache);
                // 対応する文書が検出されないか文書種別が異なる場合にはマップ生成を行わない。
                if (document2 == null || document2.getDocumentType() != linkbase1.getDocumentType()) {
                    continue;
                }
                linkbase2 = (Linkbase) document2;
                // 文字列解析による対応付け機能の強化が有効でかつ DiffConstants.INTMAP2 が指定されている場合の対応
                if (useIntMap && DiffConstants.INTMAP2) {
                    // Same mutual-match rule as for schemas, searching back in the first set's
                    // list for the same value.
                    document1 = findLinkbaseDocument(allLinkbases1,
                                                     linkbase2,
                                                     useIntMap,
                                                     systemIdMap,
                                                     nameCache,
                                                     namespaceCache);
                    if (document1 == linkbase1) {
                        mapDocumentIds(linkbase1, linkbase2, innerInfo);
                    }
                } else {
                    mapDocumentIds(linkbase1, linkbase2, innerInfo);
                }
            }
        }
    }

    /**
     * 拡張タクソノミのスキーマ文書から対応付けるスキーマ文書を取得する。
     */
    private XBRLDocument findSchemaDocument(TaxonomySet taxonomySet,
                                            XBRLDocumentList allSchemas,
                                            XMLSchema schema,
                                            boolean useIntMap,
                                            SystemIdMap systemIdMap,
                                            Map nameCache,
                                            Map namespaceCache) {
        XBRLDocument document = null;
        String systemIdFileName;
        String systemId;
        String namespace;

        // システムIDからファイル名を取得する。
        systemIdFileName = StringUtils.getFileName(schema.getSystemId());

        // If getFileName returns null for the system ID, no search runs at all and the schema
        // stays unmatched, even if it has a target namespace.
        if (systemIdFileName != null) {
            // The escaped absolute form is also what mapDocumentIds stores, so lookups and stored
            // pairs use the same method on the system ID.
            systemId = systemIdMap.getEscapedAbsoluteURI(schema.getSystemId());
            namespace = schema.getTargetNamespace();
            document = findDocument(allSchemas,
                                    systemId,
                                    systemIdFileName,
                                    useIntMap,
                                    systemIdMap,
                                    nameCache,
                                    namespaceCache);
            // ファイル名で対応するスキーマ文書が検出されなかった場合は名前空間で検出する。
            if (document == null && (namespace != null && namespace.length() > 0)) {
                // The fallback searches the whole taxonomy set by target namespace rather than the
                // schema list. A null or empty namespace skips it.
                document = findDocumentByNamespace(taxonomySet,
                                                   namespace,
                                                   useIntMap,
                                                   namespaceCache);
            }
        }
        return document;
    }

    /**
     * 拡張タクソノミのリンクベース文書から対応付けるリンクベース文書を取得する。
     */
    private XBRLDocument findLinkbaseDocument(XBRLDocumentList allLinkbases,
                                              Linkbase linkbase,
                                              boolean useIntMap,
                                              SystemIdMap systemIdMap,
                                              Map nameCache,
                                              Map namespaceCache) {
        XBRLDocument document = null;
        String systemIdFileName;
        String systemId;

        // システムIDからファイル名を取得する。
        systemIdFileName = StringUtils.getFileName(linkbase.getSystemId());

        // As for schemas, a system ID with no file name leaves the linkbase unmatched without any
        // search.
        if (systemIdFileName != null) {
            systemId = systemIdMap.getEscapedAbsoluteURI(linkbase.getSystemId());
            document = findDocument(allLinkbases,
                                    systemId,
                                    systemIdFileName,
                                    useIntMap,
                                    systemIdMap,
                                    nameCache,
                                    namespaceCache);
        }
        return document;
    }

    /**
     * システムIDとファイル名より一致するもっとも適切な文書を検索する。
     */
    private XBRLDocument findDocument(XBRLDocumentList allTh,
                                      String systemId,
                                      String systemIdFileName,
                                      boolean useIntMap,
                                      SystemIdMap systemIdMap,
                                      Map nameCache,
                                      Map namespaceCache) {
        XBRLDocument document;

        // ファイルURIとシステムIDで対応するファイル文書を取得する。
        document = XWandUtils.getDocumentBySystemId(allTh, systemId, systemIdMap);
        // Searches escalate from the exact system ID to the plain file name, then the boolean true
        // name variant, then the short mode 2 overload. Each step runs only while nothing has been
        // found, so a stricter match always wins over a looser one.
        if (document == null) {
            // システムIDで対応するファイル文書が検出されなかった場合、ファイル名のみで検索
            document = XWandUtils.getDocumentByName(allTh, systemIdFileName, false, nameCache, namespaceCache);
        }
        // This step requires useIntMap. With intelligent mapping off, the search stops after the
        // plain file name lookup.
        if (document == null && useIntMap) {
            // 対応するファイル文書が検出されず、文字列の解析による対応付け機能の強化が有効な場合、
            // 文字列解析によりファイル名で再検索する。
            document = XWandUtils.getDocumentByName(allTh, systemIdFileName, true, nameCache, namespaceCache);
        }
        // Runs only when both useIntMap and DiffConstants.INTMAP2 hold, the same condition that
        // turns on mutual matching in the callers.
        if (document == null && useIntMap && DiffConstants.INTMAP2) {
            // 文字列解析による対応付け機能の強化が有効でかつ DiffConstants.INTMAP2 が指定されている場合、さらにファイル名で検索を行う。
            document = XWandUtils.getDocumentByName(allTh, systemIdFileName, (short) 2, nameCache, namespaceCache);
        }
        return document;
    }

    /**
     * 名前空間から参照されるスキーマ文書を検索する。
     */
    private XBRLDocument findDocumentByNamespace(TaxonomySet taxonomySet,
                                                 String namespace,
                                                 boolean useIntMap,
                                                 Map namespaceCache) {
        XBRLDocument document;

        // Follows the same escalation as findDocument: the plain search first, then the boolean
        // true variant, then the short mode 2 variant, each only while the result is still null.
        document = XWandUtils.getDocumentByNamespace(taxonomySet, namespace, false, namespaceCache);

        // 対応するスキーマ文書が検出されなかった場合、文字列解析により名前空間で再検索する。
        if (document == null && useIntMap) {
            document = XWandUtils.getDocumentByNamespace(taxonomySet, namespace, true, namespaceCache);
        }
        if (document == null && useIntMap && DiffConstants.INTMAP2) {
            // 文字列解析による対応付け機能の強化が有効でかつ DiffConstants.INTMAP2 が指定されている場合、さらに名前空間で検索を行う。
            document = XWandUtils.getDocumentByNamespace(taxonomySet, namespace, (short) 2, namespaceCache);
        }
        return document;
    }

    /**
     * 拡張ロール型属性の対応付けを行う。
     */
    private void mapRoleTypeDocuments(TaxonomySet firstSet, TaxonomySet secondSet, boolean useIntMap, InnerInformation innerInfo) {
        XBRLDocumentList allSchemas1;
        RoleTypeList roleTypes1;
        RoleType roleType1;
        RoleType roleType2;
        XMLSchema schema;
        HashMap roleURICache;
        int i;
        int size;
        int j;
        int sizeRoleTypes1;

        // キャッシュの生成
        roleURICache = new HashMap();

        // Role types are gathered from the first set's schemas only, and each one is looked up by
        // URI across the whole second set.
        allSchemas1 = innerInfo.getAllSchemas(firstSet);

        size = allSchemas1.size();
        for (i = 0; i < size; i++) {
            schema = (XMLSchema) allSchemas1.get(i);
            roleTypes1 = schema.getRoleTypes();
            sizeRoleTypes1 = roleTypes1.size();
            for (j = 0; j < sizeRoleTypes1; j++) {
                roleType1 = roleTypes1.get(j);
                roleType2 = findMatchingRoleType(secondSet,
                                                 roleType1,
                                                 useIntMap,
                                                 roleURICache);
                // A role type with no URI makes findMatchingRoleType return null, so it is skipped
                // here.
                if (roleType2 != null) {
                    // 文字列解析による対応付け機能の強化が有効でかつ DiffConstants.INTMAP2 が指定されている場合の対応
                    if (useIntMap && DiffConstants.INTMAP2) {
                        // Mutual match: the pair is added only if searching the first set for
                        // roleType2 returns the very same roleType1 object.
                        if (findMatchingRoleType(firstSet,
                                                 roleType2,
                                                 useIntMap,
                                                 roleURICache) == roleType1) {
                            addRoleMapping(roleType1, roleType2, innerInfo);
                        }
                    } else {
                        addRoleMapping(roleType1, roleType2, innerInfo);
                    }
                }
            }
        }
    }

    /**
     * XLink Extended Type 要素に与えられたXLink Role Type 属性から 拡張ロール型要素を検索する。
     */
    private RoleType findMatchingRoleType(TaxonomySet taxonomySet, RoleType role, boolean useIntMap, Map roleURICache) {
        String roleURI = role.getRoleURI();

        // A null URI cannot be searched, so null is returned before XWandUtils is reached.
        if (roleURI != null) {
            return findRoleTypeByURI(taxonomySet, roleURI, useIntMap, roleURICache);
        } else {
            return null;
        }
    }

    /**
     * XLink Extended Type 要素に与えられたXLink Role Type 属性からマッチする 拡張ロール型要素を検索する。
     */
    private RoleType findRoleTypeByURI(TaxonomySet taxonomySet, String roleURI, boolean useIntMap, Map roleURICache) {
        RoleType roleType;

        // Same escalation as the document lookups: exact URI first, then the true variant when
        // useIntMap is set, then mode 2 when INTMAP2 also holds.
        roleType = XWandUtils.getRoleTypeByRoleURI(taxonomySet, roleURI, false, roleURICache);

        // Role型属性値が合致する要素が見つからない場合、文字列解析により再検索する。
        if (roleType == null && useIntMap) {
            roleType = XWandUtils.getRoleTypeByRoleURI(taxonomySet, roleURI, true, roleURICache);
        }
        if (roleType == null && useIntMap && DiffConstants.INTMAP2) {
            // 文字列解析による対応付け機能の強化が有効でかつ DiffConstants.INTMAP2 が指定されている場合、さらにURIで検索を行う。
            roleType = XWandUtils.getRoleTypeByRoleURI(taxonomySet, roleURI, (short) 2, roleURICache);
        }
        return roleType;
    }

    /**
     * 拡張arcロール型属性の対応付けを行う。
     */
    private void mapArcroleTypeDocuments(TaxonomySet firstSet, TaxonomySet secondSet, boolean useIntMap, InnerInformation innerInfo) {
        XBRLDocumentList allSchemas1;
        ArcroleTypeList arcroleTypes1;
        ArcroleType arcroleType1;
        ArcroleType arcroleType2;
        XMLSchema schema;
        HashMap arcroleURICache;
        int i;
        int size;
        int j;
        int sizeArcroles1;

        // キャッシュの生成
        arcroleURICache = new HashMap();

        // Mirrors mapRoleTypeDocuments, with its own lookup map, separate from the one used for
        // roles.
        allSchemas1 = innerInfo.getAllSchemas(firstSet);

        size = allSchemas1.size();
        for (i = 0; i < size; i++) {
            schema = (XMLSchema) allSchemas1.get(i);
            arcroleTypes1 = schema.getArcroleTypes();
            sizeArcroles1 = arcroleTypes1.size();
            for (j = 0; j < sizeArcroles1; j++) {
                arcroleType1 = arcroleTypes1.get(j);
                arcroleType2 = findMatchingArcroleType(secondSet,
                                                       arcroleType1,
                                                       useIntMap,
                                                       arcroleURICache);
                if (arcroleType2 != null) {
                    // 文字列解析による対応付け機能の強化が有効でかつ DiffConstants.INTMAP2 が指定されている場合の対応
                    if (useIntMap && DiffConstants.INTMAP2) {
                        // The arcrole pair is kept only if the reverse search in the first set
                        // returns the same arcroleType1 object.
                        if (findMatchingArcroleType(firstSet,
                                                    arcroleType2,
                                                    useIntMap,
                                                    arcroleURICache) == arcroleType1) {
                            addArcroleMapping(arcroleType1, arcroleType2, innerInfo);
                        }
                    } else {
                        addArcroleMapping(arcroleType1, arcroleType2, innerInfo);
                    }
                }
            }
        }
    }

    /**
     * XLink Extended Type 要素に与えられたXLink Arcrole Type 属性から 拡張arcロール型要素を検索する。
     */
    private ArcroleType findMatchingArcroleType(TaxonomySet taxonomySet, ArcroleType arcrole, boolean useIntMap, Map arcroleURICache) {
        String arcroleURI = arcrole.getArcroleURI();

        // A null arcrole URI ends the search with null, and the caller skips that arcrole type.
        if (arcroleURI != null) {
            return findArcroleTypeByURI(taxonomySet, arcroleURI, useIntMap, arcroleURICache);
        } else {
            return null;
        }
    }

    /**
     * XLink Extended Type 要素に与えられたXLink Arcrole Type 属性から Arcrole 型要素を検索する。
     */
    private ArcroleType findArcroleTypeByURI(TaxonomySet taxonomySet, String arcroleURI, boolean useIntMap, Map arcroleURICache) {
        ArcroleType arcroleType;

        // Exact URI first, then the looser variants, gated by useIntMap and INTMAP2 exactly as for
        // role types.
        arcroleType = XWandUtils.getArcroleTypeByArcroleURI(taxonomySet, arcroleURI, false, arcroleURICache);

        // Arcrole型属性値が合致する要素が見つからない場合、文字列解析により再検索する。
        if (arcroleType == null && useIntMap) {
            arcroleType = XWandUtils.getArcroleTypeByArcroleURI(taxonomySet, arcroleURI, true, arcroleURICache);
        }
        if (arcroleType == null && useIntMap && DiffConstants.INTMAP2) {
            // 文字列解析による対応付け機能の強化が有効でかつ DiffConstants.INTMAP2 が指定されている場合、さらにURIで検索を行う。
            arcroleType = XWandUtils.getArcroleTypeByArcroleURI(taxonomySet, arcroleURI, (short) 2, arcroleURICache);
        }
        return arcroleType;
    }

    /**
     * 与えられたインスタンス2つからマッピングを生成し、内部保持情報に格納する。
     */
    private void mapInstanceDocuments(Instance firstInstance, Instance secondInstance, boolean useIntMap, InnerInformation innerInfo) {
        // インスタンス文書のIDマップを生成
        mapDocumentIds(firstInstance, secondInstance, innerInfo);

        // タクソノミセットのマップを生成
        mapTaxonomySet(firstInstance.getTaxonomySet(), secondInstance.getTaxonomySet(), useIntMap, innerInfo);
    }

    /**
     * 与えられた2つの文書のIDマップを生成し、内部保持情報に格納する。
     * 既に同一のファイルURIに対しマッピングが登録されていた場合は、マッピング生成を行わない。
     */
    private void mapDocumentIds(XBRLDocument document1, XBRLDocument document2, InnerInformation innerInfo) {
        String systemId1;
        String systemId2;
        String namespace1;
        String namespace2;
        SystemIdMap systemIdMap;
        URIMap namespaceURIMap;

        // Both maps come from the holder, so pairs recorded here are visible to later lookups in
        // the same mapping run.
        systemIdMap = innerInfo.getSystemIdMap();
        namespaceURIMap = innerInfo.getNamespaceURIMap();

        // システムIDの対応付け
        systemId1 = systemIdMap.getEscapedAbsoluteURI(document1.getSystemId());
        // Both IDs are escaped to absolute form, the same form findSchemaDocument and
        // findLinkbaseDocument search with.
        systemId2 = systemIdMap.getEscapedAbsoluteURI(document2.getSystemId());
        // null ではなく空文字列でもなく、マッピングが存在しない場合のみ対応を登録する。
        if (systemId1 != null && systemId1.length() > 0
            && systemId2 != null && systemId2.length() > 0
            && !systemIdMap.containsFirstSystemId(systemId1)
            && !DiffUtils.equals(systemId1, systemId2)) {
            // The first pair wins: once systemId1 has a target, later candidates are ignored, and
            // identical IDs are never stored. For example, pairs A→B and then A→C register only
            // A→B, and A→A registers nothing. Entries present before mapping are kept the same
            // way.
            systemIdMap.addSystemIdMap(systemId1, systemId2);
        }

        // スキーマの場合は名前空間の対応付け
        if (document1.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA
                && document2.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
            // Namespaces are paired only when both documents report the XML schema type. Documents
            // of any other type contribute system ID pairs only.
            namespace1 = ((XMLSchema) document1).getTargetNamespace();
            namespace2 = ((XMLSchema) document2).getTargetNamespace();
            // null ではなく空文字列でもなく、マッピングが存在しない場合のみ対応を登録する。
            if (namespace1 != null && namespace1.length() > 0
                && namespace2 != null && namespace2.length() > 0
                && !namespaceURIMap.containsFirstURI(namespace1)
                && !DiffUtils.equals(namespace1, namespace2)) {
                // Same first-wins and skip-identical rules as for system IDs, applied to target
                // namespaces.
                namespaceURIMap.addURIMap(namespace1, namespace2);
            }
        }
    }

    /**
     * XBRLリンクロール属性のマッピングを、内部保持情報に格納する。
     */
    private void addRoleMapping(RoleType role1, RoleType role2, InnerInformation innerInfo) {
        // Both role maps are checked for roleURI1 before adding, so a first URI ends up in at most
        // one of them.
        URIMap xLinkRoleMap = innerInfo.getXLinkRoleMap();
        URIMap resourceRoleMap = innerInfo.getResourceRoleMap();
        String roleURI1 = role1.getRoleURI();
        String roleURI2 = role2.getRoleURI();

        // null ではなく空文字列でもなく、マッピングが存在しない場合のみ対応を登録する。
        if (roleURI1 != null && roleURI1.length() > 0
            && roleURI2 != null && roleURI2.length() > 0
            && !xLinkRoleMap.containsFirstURI(roleURI1)
            && !resourceRoleMap.containsFirstURI(roleURI1)
            && !DiffUtils.equals(roleURI1, roleURI2)) {
            // The pair goes into the XLink map only if both roles are usable for XLink; otherwise
            // both must be usable for resources. If only one side qualifies for a kind, nothing is
            // added. The XLink map wins when both kinds apply.
            if (XWandUtils.isRoleForXLink(role1)
                && XWandUtils.isRoleForXLink(role2)) {
                xLinkRoleMap.addURIMap(roleURI1, roleURI2);
            } else if (XWandUtils.isRoleForResource(role1)
                       && XWandUtils.isRoleForResource(role2)) {
                resourceRoleMap.addURIMap(roleURI1, roleURI2);
            }
        }
    }

    /**
     * Arcroleロール属性のマッピングを内部保持情報に格納する。
     */
    private void addArcroleMapping(ArcroleType arcrole1, ArcroleType arcrole2, InnerInformation innerInfo) {
        // Unlike roles, arcroles have a single target map, and both arcrole types must be usable
        // on arcs. The null, empty, existing-key and identical-URI checks are evaluated first.
        URIMap arcroleMap = innerInfo.getArcroleMap();
        String arcroleURI1 = arcrole1.getArcroleURI();
        String arcroleURI2 = arcrole2.getArcroleURI();

        // null ではなく空文字列でもなく、マッピングが存在しない場合のみ対応を登録する。
        if (arcroleURI1 != null && arcroleURI1.length() > 0
            && arcroleURI2 != null && arcroleURI2.length() > 0
            && !arcroleMap.containsFirstURI(arcroleURI1)
            && !DiffUtils.equals(arcroleURI1, arcroleURI2)
            && XWandUtils.isRoleForArc(arcrole1)
            && XWandUtils.isRoleForArc(arcrole2)) {
            arcroleMap.addURIMap(arcroleURI1, arcroleURI2);
        }
    }
}
