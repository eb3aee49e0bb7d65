/*
 * Diff record for a pair of dimension-default relationships. On top of the inherited relationship
 * checks, it tests whether the default domain member declaration differs between the two sides.
 * The constructor computes that test once and caches it in a Boolean, and isModified ORs it with
 * the superclass result into a second cached flag.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDefaultRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDefaultRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;

/**
 * ＜＜dimension-default relation-ship型の差分情報を格納するクラス＞＞
 *
 */
public class DimensionDefaultRelationshipDiffInfoImpl extends
        DimensionRelationshipDiffInfoImpl implements
        DimensionDefaultRelationshipDiffInfo {

    /** 更新扱いであるか(内部用) */
    private Boolean modified;
    
    /** 既定のドメインメンバ宣言の変更有無 */
    private Boolean defaultDomainMemberDeclModified;

    /**
     * コンストラクタ
     * 
     * @param root ルートの差分情報オブジェクト
     * @param parent 親オブジェクトの差分情報
     * @param firstRel 比較対象の１つ目のオブジェクト
     * @param secondRel 比較対象の２つ目のオブジェクト
     * @param inInfo 内部情報
     * @param option 比較オプション
     */
    public DimensionDefaultRelationshipDiffInfoImpl(
            DimensionalTaxonomyDiffInfo root, DiffInfo parent,
            DimensionDefaultRelationshipEx firstRel,
            DimensionDefaultRelationshipEx secondRel,
            InnerInformation inInfo, DiffOption option) {

        // The superclass constructor runs first, including map registration, before the
        // default-member check below is computed.
        super(root, parent, firstRel, secondRel, inInfo, option);

        // 初期化処理を実施する
        this.isDefaultDomainMemberDeclModified();
    }

    /**
     * 第一ソースのdimension-default relation-ship情報を取得します。
     * 
     * @return 第一ソースのdimension-default relation-ship情報
     */
    public DimensionDefaultRelationshipEx getFirstDimensionDefaultRelationship() {
        // Requires the first object to be a DimensionDefaultRelationshipEx; a null first object is
        // returned as null.
        return (DimensionDefaultRelationshipEx)getFirstObject();
    }
    
    /**
     * 第二ソースのdimension-default relation-ship情報を取得します。
     * 
     * @return 第二ソースのdimension-default relation-ship情報
     */
    public DimensionDefaultRelationshipEx getSecondDimensionDefaultRelationship() {
        // Requires the second object to be a DimensionDefaultRelationshipEx; a null second object
        // is returned as null.
        return (DimensionDefaultRelationshipEx)getSecondObject();
    }
    
    /**
     * このオブジェクトについて変更が行われたかを返します。
     * すなわち差分処理でupdateとして表示されたかを表します。
     * 
     * @return 更新が行われたか(updateとして表示されたらtrue)
     */
    protected boolean isModified() {
        // The combined result is computed once; later changes to the inputs are not picked up.
        if (this.modified == null) {
            // updateとみなされる条件とアトリビュートに変更があるかを個別にチェックし、
            // 1つでもtrueの場合、updateとみなす
            this.modified = (super.isModified() || this.isDefaultDomainMemberDeclModified());
        }
        // The field is set by the branch above, so unboxing it here cannot meet null.
        return this.modified;
    }

    /**
     * 既定のドメインメンバ宣言が変更されたかをチェックします。
     * 
     * @return 既定のドメインメンバ宣言の差分有無
     */
    public boolean isDefaultDomainMemberDeclModified() {
        // A null Boolean means not yet computed; the constructor call normally fills it.
        if (this.defaultDomainMemberDeclModified == null) {
            DimensionDefaultRelationshipEx first = this.getFirstDimensionDefaultRelationship();
            DimensionDefaultRelationshipEx second = this.getSecondDimensionDefaultRelationship();

            // A one-sided pair or a non-target class is never flagged here; its add or delete
            // shows up elsewhere.
            if (this.isTargetClass(first, second)) {
                // Equality is decided by DiffUtils.isEquivalent with the inner information and
                // options, not by identity; the flag is its negation.
                this.defaultDomainMemberDeclModified =
                        Boolean.valueOf(!DiffUtils.isEquivalent(first.getDefaultDomainMemberDecl(), second
                                .getDefaultDomainMemberDecl(), m_inInfo, m_option));
            } else {
                this.defaultDomainMemberDeclModified = Boolean.FALSE;
            }
        }
        // After the branch above the field is never null, so this unboxing is always valid.
        return this.defaultDomainMemberDeclModified.booleanValue();
    }
}
