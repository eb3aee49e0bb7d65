/*
 * Diff record for a pair of dimension-domain relationships. It adds two checks, a target role
 * change and a usable-flag change. The constructor evaluates both checks and caches each in its
 * own Boolean field. isModified ORs them with the superclass result into one more cached flag.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDomainRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDomainRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;

/**
 * ＜＜dimension-domain relation-ship型の差分情報を格納するクラス＞＞
 *
 */
public class DimensionDomainRelationshipDiffInfoImpl extends
        DimensionRelationshipDiffInfoImpl implements
        DimensionDomainRelationshipDiffInfo {

    /** 更新扱いであるか(内部用) */
    private Boolean modified;

    /** ターゲットロールが変更されたか示すフラグ */
    private Boolean targetRoleModified;

    /** 使用可能フラグが変更されたか示すフラグ */
    private Boolean usableModified;

    /**
     * コンストラクタ
     * 
     * @param root
     *            ルートの差分情報オブジェクト
     * @param parent
     *            親オブジェクトの差分情報
     * @param firstRel
     *            比較対象の１つ目のオブジェクト
     * @param secondRel
     *            比較対象の２つ目のオブジェクト
     * @param inInfo
     *            内部情報
     * @param option
     *            比較オプション
     */
    public DimensionDomainRelationshipDiffInfoImpl(
            DimensionalTaxonomyDiffInfo root, DiffInfo parent,
            DimensionDomainRelationshipEx firstRel,
            DimensionDomainRelationshipEx secondRel, InnerInformation inInfo,
            DiffOption option) {

        // Map registration happens in the superclass constructor, before either check below is
        // computed.
        super(root, parent, firstRel, secondRel, inInfo, option);

        // 初期化処理を実施する
        this.isTargetRoleModified();
        // Both checks must be filled before any caller's first isModified call reuses the cached
        // values.
        this.isUsableModified();
    }

    /**
     * 第一ソースのdimension-domain relation-ship情報を取得します。
     * 
     * @return 第一ソースのdimension-domain relation-ship情報
     */
    public DimensionDomainRelationshipEx getFirstDimensionDomainRelationship() {
        // Requires the first object to be a DimensionDomainRelationshipEx; a null first object is
        // returned as null.
        return (DimensionDomainRelationshipEx) getFirstObject();
    }

    /**
     * 第二ソースのdimension-domain relation-ship情報を取得します。
     * 
     * @return 第二ソースのdimension-domain relation-ship情報
     */
    public DimensionDomainRelationshipEx getSecondDimensionDomainRelationship() {
        // The same rule applies to the second object.
        return (DimensionDomainRelationshipEx) getSecondObject();
    }

    /**
     * このオブジェクトについて変更が行われたかを返します。 すなわち差分処理でupdateとして表示されたかを表します。
     * 
     * @return 更新が行われたか(updateとして表示されたらtrue)
     */
    protected boolean isModified() {
        // The superclass check is evaluated first; the OR stops at the first true, but the two
        // local checks are already cached by the constructor.
        if (this.modified == null) {
            // updateとみなされる条件とアトリビュートに変更があるかを個別にチェックし、
            // 1つでもtrueの場合、updateとみなす
            this.modified = (super.isModified() || this.isTargetRoleModified() || this.isUsableModified());
        }
        // Once set, the cached value never changes.
        return modified;
    }

    /**
     * ターゲットロールが変更されたかをチェックします。
     * ターゲットロール処理オプション有効時にのみ実施します。
     * 
     * @return ターゲットロールの差分有無
     */
    public boolean isTargetRoleModified() {
        // The result is computed once; null means not yet computed.
        if (this.targetRoleModified == null) {
            DimensionDomainRelationshipEx first = this.getFirstDimensionDomainRelationship();
            DimensionDomainRelationshipEx second = this.getSecondDimensionDomainRelationship();

            // 対象クラスならば判定
            if (m_option.isProcTargetRoleEnabled() && 
                    this.isTargetClass(first, second)) {
                
                // The roles are read raw; translation happens below.
                String firstRole = first.getTargetRole();
                String secondRole = second.getTargetRole();

                // 第一ソースのターゲットロールを第二ソース側のURIへマッピング
                URIMap xLinkRoleMap = m_inInfo.getXLinkRoleMap();
                // The first role is mapped into the second source's URI space, so a role that was
                // only renamed is not flagged. For example, first "A" mapped to "B" against a
                // second role "B" gives false.
                String mappedFirstRole = xLinkRoleMap.getSecondURI(firstRole);

                // The flag is true only when the mapped first role and the second role differ,
                // compared with DiffUtils.equals.
                targetRoleModified = Boolean.valueOf(!DiffUtils
                        .equals(mappedFirstRole, secondRole));
            } else {
                // When target-role processing is off, this is always false, even if the roles
                // differ; the same applies to one-sided or non-target pairs.
                this.targetRoleModified = Boolean.FALSE;
            }
        }
        return this.targetRoleModified.booleanValue();
    }

    /**
     * 使用可能フラグが変更されたかをチェックします。
     * 
     * @return 使用可能フラグの差分有無
     */
    public boolean isUsableModified() {
        // Computed once and then reused from the cache.
        if (this.usableModified == null) {
            DimensionDomainRelationshipEx first = this.getFirstDimensionDomainRelationship();
            DimensionDomainRelationshipEx second = this.getSecondDimensionDomainRelationship();
            
            // One-sided pairs and non-target classes give false, which keeps both dereferences
            // below from seeing null.
            if (this.isTargetClass(first, second)) {
                // A plain primitive comparison: true whenever the two usable flags differ.
                this.usableModified = Boolean.valueOf(first.isUsable() != second.isUsable());
            } else {
                this.usableModified = Boolean.FALSE;
            }
        }
        return this.usableModified.booleanValue();
    }
}
