/*
 * Changes the merge rule of the dimensional list view so that, when instance difference
 * information is supplied, two sheet values count as equivalent according to that diff information
 * instead of the base rule. The diff information lives in one field that every initialize call
 * sets: the inherited-signature overload clears it, the diff overload stores it, and isEquivalent
 * reads it.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc;

import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.table.DimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.table.InstanceSheetFilterProvider;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionListViewMergeStrategy;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionalInstanceSheetValue;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.Comparator;
import java.util.Set;

/**
 * 差分処理用DimensionListViewMergeStrategy
 */
public class DiffDimensionListViewMergeStrategy extends
        DimensionListViewMergeStrategy {

    /**
     * Null means no diff information, so isEquivalent uses the base comparison.
     */
    private InstanceDiffInfo m_insDiffInfo;

    /**
     * コンストラクタ
     */
    public DiffDimensionListViewMergeStrategy() {
        super();
    }

    @Override
    public void initialize(final RootInstanceElement mainInstance,
            final InstanceSheetFilterProvider fProvider,
            final DimensionComponentCategory[] cats,
            final DimensionComponentCategory[] memCats, 
            final Comparator axisComparator, final Set ignoreItems,
            final DimensionInstanceDataAccessor accessor, 
            final boolean independentParts) {
        // Cleared so that a strategy reused after a diff-based initialization stops applying the
        // earlier diff information.
        m_insDiffInfo = null;
        super.initialize(mainInstance, fProvider, cats, memCats, axisComparator,
                ignoreItems, accessor, independentParts);
    }

    /**
     * インスタンス差分情報を指定して初期化する。 
     * @param diffInfo インスタンス差分
     * @param mainInstance メインインスタンス
     * @param fProvider フィルター選択
     * @param cats 区分コンポーネント
     * @param memCats メンバ行区分
     * @param axisComparator 軸行比較器 
     * @param ignoreItems 除外項目
     * @param accessor インスタンスデータアクセサ
     * @param independentParts 分離部分
     */
    public void initialize(InstanceDiffInfo diffInfo,
            final RootInstanceElement mainInstance,
            final InstanceSheetFilterProvider fProvider,
            final DimensionComponentCategory[] cats,
            final DimensionComponentCategory[] memCats, 
            final Comparator axisComparator, final Set ignoreItems,
            final DimensionInstanceDataAccessor accessor, 
            final boolean independentParts) {
        // Stored before the base setup; super.initialize is called directly, so the override
        // above, which would reset the field to null, is bypassed.
        m_insDiffInfo = diffInfo;
        super.initialize(mainInstance, fProvider, cats, memCats, axisComparator,
                ignoreItems, accessor, independentParts);
    }

    /**
     * 等価コンテンツの評価。 
     * @param h1 ヘッダー1
     * @param v1 値1
     * @param h2 ヘッダー2
     * @param v2 値2
     * @return 等価であればtrue、そうでなければfalse
     */
    protected boolean isEquivalent(final InstanceSheetHeader h1, 
            final DimensionalInstanceSheetValue v1,
            final InstanceSheetHeader h2, DimensionalInstanceSheetValue v2) {
        // The diff-based comparison needs both values and works only on their user elements, and
        // the headers h1 and h2 are not consulted; a missing value or missing diff information
        // leaves the decision to the base class.
        if (m_insDiffInfo != null && v1 != null && v2 != null) {
            UserElement ue1 = v1.getUserElement();
            UserElement ue2 = v2.getUserElement();
            return DiffInfoUtils.isEquivalent(m_insDiffInfo, ue1, ue2);
        } else {
            return super.isEquivalent(h1, v1, h2, v2);
        }
    }
}
