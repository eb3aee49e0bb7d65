/*
 * Root record of a dimension diff and entry point for the rest of the comparison. Being a
 * DimensionDiffInfoImpl, it also registers itself in the shared map when built. It looks up
 * records by object, decides whether two objects are equivalent, builds string diffs, and exposes
 * the URI maps and flags held in m_inInfo. It can also hold two base results (base to first
 * source, base to second source) for a three-way comparison; setBaseInfo checks that they fit this
 * root.
 */
package com.belnonex.xml.xbrl.diff.dimension.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoMap;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.dimension.common.DimensionRootDiffInfo;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.text.impl.StringDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.util.DimensionDiffUtils;

/**
 * Dimension差分処理のエントリーポイントの実装クラス
 * 
 */
public abstract class DimensionRootDiffInfoImpl extends DimensionDiffInfoImpl 
        implements DimensionRootDiffInfo {

    /** ベースから第一ソースへの差分処理結果 */
    private RootDiffInfo baseToFirstDiffInfo;

    /** ベースから第二ソースへの差分処理結果 */
    private RootDiffInfo baseToSecondDiffInfo;

    /**
     * コンストラクタ
     * 
     * @param root
     *             ルートの差分情報
     * @param parent
     *             親オブジェクトの差分情報
     * @param first
     *             比較対象の１つ目のオブジェクト
     * @param second
     *             比較対象の２つ目のオブジェクト
     * @param inInfo
     *             内部情報
     * @param option
     *             比較オプション
     */
    public DimensionRootDiffInfoImpl(DimensionRootDiffInfo root, DiffInfo parent,
            Object first, Object second ,InnerInformation inInfo, DiffOption option) {

        // Registration of this root in the diff map happens inside the superclass constructor.
        super(root, parent, first, second, inInfo, option);
    }

    /**
     * 指定のオブジェクトに対する差分情報一覧を取得します。
     * 
     * @param key オブジェクト
     * @return 差分情報一覧
     */
    public final DiffInfoList getDiffInfoList(Object key) {

        // The map is filled by each record's constructor, so only records built so far can be
        // found.
        DiffInfoMap diffInfoMap = m_inInfo.getDiffInfoMap();

        return diffInfoMap.getDiffInfoList(key);
    }

    /**
     * 等価か否か？
     * 
     * @param first 比較対象の第1オブジェクト
     * @param second 比較対象の第2オブジェクト
     * @return 等しい場合はtrue
     */
    public boolean isEquivalent(Object first, Object second) {
        // The checks run in a fixed order: identity, null, the equivalence map, string URI
        // mapping, the fully-compared shortcut, and finally DimensionDiffUtils.
        if (first == second) return true;// 同一の場合
        if ((first == null) || (second == null)) return false; // どちらかがnullな場合
        
        DiffInfoMap diffInfoMap = m_inInfo.getDiffInfoMap();
        
        // Once first has an equivalence entry, the map alone decides, even when it says no; the
        // string mapping below is not consulted.
        if (diffInfoMap.containsEquivalent(first)) {
            // 等価マップにキーが存在する場合は等価マップの情報で判定
            return diffInfoMap.isEquivalent(first, second);
        } else if (first instanceof String && second instanceof String) {
            // URIの比較
            String f = (String) first;
            String s = (String) second;           
            // Each map translates a first-source URI into its second-source form, so renamed URIs
            // still match.
            URIMap namespaceURIMap = m_inInfo.getNamespaceURIMap();
            SystemIdMap systemIdMap = m_inInfo.getSystemIdMap();
            URIMap xLinkRoleMap = m_inInfo.getXLinkRoleMap();
            URIMap arcroleMap = m_inInfo.getArcroleMap();
            URIMap resourceRoleMap = m_inInfo.getResourceRoleMap();
            
            // A match in any one of the five maps is enough. For schema locations, s is first
            // turned into an escaped absolute URI so that both sides use the same form.
            boolean solved = namespaceURIMap.getSecondURI(f).equals(s)
                    || systemIdMap.getSecondSystemId(f).equals(
                            systemIdMap.getEscapedAbsoluteURI(s))
                    || xLinkRoleMap.getSecondURI(f).equals(s)
                    || arcroleMap.getSecondURI(f).equals(s)
                    || resourceRoleMap.getSecondURI(f).equals(s);
            
            return solved;
        } else if (isFullyComparedExceptAttributes()) {
            // In fully compared mode, an object with no equivalence entry is reported as not
            // equivalent instead of being compared structurally.
            return false;
        } else {
            // Fallback structural comparison, given this root together with the inner information
            // and options.
            return DimensionDiffUtils.isEquivalent(this, first, second,
                    m_inInfo, m_option);
        }
    }

    /**
     * 指定のクラスを差分処理の対象外とするかを返します。
     * trueの場合、差分処理は実施されません。
     * 
     * @param targetClassName 対象となるクラス名
     */
    public boolean isClassSkipped(String targetClassName) {
        // This is the negation of the target-class test in m_inInfo.
        return !m_inInfo.isTargetClass(targetClassName); 
    }

    /**
     * 2つの文字列を比較する。
     * 
     * @param first
     *            比較元の第一オブジェクト
     * @param second
     *            比較元の第二オブジェクト
     * @return StringDiffInfo 文字列比較結果
     */
    public StringDiffInfo compare(String first, String second) {
        // Each call builds a fresh StringDiffInfoImpl using this root's options.
        return new StringDiffInfoImpl(first, second, m_option);
    }

    /**
     * ルートの差分情報オブジェクトを取得します。
     * 
     * @return このオブジェクト
     */
    public final RootDiffInfo getRootDiffInfo() {
        // Returning this lets getDimensionRootDiffInfo in the base class cast any record's root,
        // including the root's own.
        return this;
    }

    /**
     * 比較オプションを取得します。
     * 
     * @return 比較オプション
     */
    public DiffOption getDiffOption() {
        return m_option;
    }

    /**
     * 名前空間URIのマッピングを返します。
     * 
     * @return 名前空間URIのマッピング
     */
    public URIMap getNamespaceURIMap() {
        return m_inInfo.getNamespaceURIMap();
    }

    /**
     * スキーマロケーションのマッピングを返します。
     * 
     * @return スキーマロケーションのマッピング
     */
    public SystemIdMap getSystemIdMap() {
        return m_inInfo.getSystemIdMap();
    }

    /**
     * XLinkロールURIのマッピングを返します。
     * 
     * @return XLinkロールのマッピング
     */
    public URIMap getXLinkRoleMap() {
        return m_inInfo.getXLinkRoleMap();
    }

    /**
     * arcroleURIのマッピングを返します。
     * 
     * @return arcroleのマッピング
     */
    public URIMap getArcroleMap() {
        return m_inInfo.getArcroleMap();
    }

    /**
     * リソースロールURIのマッピングを返します。
     * 
     * @return リソースロールのマッピング
     */
    public URIMap getResourceRoleMap() {
        return m_inInfo.getResourceRoleMap();
    }
    
    /**
     * 網羅的な比較を行ったかを返します。
     * 内部情報、比較オプションの値の論理積になります。
     * 
     * @return 網羅的な比較を行った場合はtrue
     */
    public boolean isFullyCompared() {
        // True only when both the inner state and the option flag are set.
        return m_inInfo.isFullyCompared() && m_option.isFullyCompared();
    }
    
    /**
     * 属性値を除いた網羅的な比較を行ったか(または実施するか)を返します。
     * 内部情報、比較オプションの値の論理積になります。
     * 
     * @return 属性値を除いた網羅的な比較を行った場合はtrue
     */
    public boolean isFullyComparedExceptAttributes() {
        // Same as isFullyCompared, except the option side excludes attribute values.
        return m_inInfo.isFullyCompared() && m_option.isFullyComparedExceptAttributes();
    }

    /**
     * ベースから第一ソースへの差分処理結果を返します。
     * 
     * @return ベースから第一ソースへの差分処理結果
     */
    public RootDiffInfo getBaseToFirstDiffInfo() {
        return this.baseToFirstDiffInfo;
    }
    
    /**
     * ベースから第二ソースへの差分処理結果を返します。
     * 
     * @return ベースから第二ソースへの差分処理結果
     */
    public RootDiffInfo getBaseToSecondDiffInfo() {
        return this.baseToSecondDiffInfo;
    }
    
    /**
     * ベースからの差分処理結果を設定します。
     * 
     * @param baseToFirstDiffInfo ベースから第一ソースへの差分処理結果
     * @param baseToSecondDiffInfo ベースから第二ソースへの差分処理結果
     */
    public void setBaseInfo(RootDiffInfo baseToFirstDiffInfo,
            RootDiffInfo baseToSecondDiffInfo) {

        // Base results are refused while an importer is available in m_inInfo.
        if (m_inInfo.isImporterAvailable()) {
            throw new IllegalStateException();
        }
        // The two base results must be set together or cleared together; exactly one null is
        // rejected.
        if ((baseToFirstDiffInfo != null && baseToSecondDiffInfo == null)
                || (baseToFirstDiffInfo == null && baseToSecondDiffInfo != null)) {
            throw new IllegalArgumentException();
        }
        if (baseToFirstDiffInfo != null && baseToSecondDiffInfo != null) {
            // Both results must start from the same base object, compared by identity.
            if (baseToFirstDiffInfo.getFirstObject() != baseToSecondDiffInfo
                    .getFirstObject()) {
                throw new IllegalArgumentException();
            }
            // The base-to-first result must end at this root's first object, and base-to-second at
            // its second. For example, with base B, the pairs must be (B, first) and (B, second).
            if (baseToFirstDiffInfo.getSecondObject() != this.getFirstObject() ||
                baseToSecondDiffInfo.getSecondObject() != this.getSecondObject()) {
                throw new IllegalArgumentException();
            }
        }
        // Passing two nulls clears any earlier base results.
        this.baseToFirstDiffInfo = baseToFirstDiffInfo;
        this.baseToSecondDiffInfo = baseToSecondDiffInfo;
    }
    
    /**
     * 差分処理のベースとなるオブジェクトを取得します。
     * 
     * @return ベースとなるオブジェクト
     */
    public Object getBaseObject() {
        // Because setBaseInfo enforces a shared base object, either result gives the same answer;
        // null means no base has been set.
        if (this.baseToFirstDiffInfo != null) {
            return this.baseToFirstDiffInfo.getFirstObject();
        } else if (baseToSecondDiffInfo != null) {
            return baseToSecondDiffInfo.getFirstObject();
        }
        return null;
    }

    /**
     * 内部状態情報を返します。
     * 
     * @return 内部状態情報
     */
    public InnerInformation getInnerInformation() {
        // Returns the live inner information shared with every record.
        return m_inInfo;
    }   
}
