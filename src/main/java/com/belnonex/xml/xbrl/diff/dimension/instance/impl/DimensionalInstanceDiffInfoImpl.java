/*
 * Root record for comparing two dimensional instances. It adds a cached modified flag and typed
 * accessors for the two compared objects. Its taxonomy and instance sub-record accessors both
 * return null.
 */
package com.belnonex.xml.xbrl.diff.dimension.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.dimension.common.DimensionRootDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.common.impl.DimensionRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.dimension.instance.DimensionalInstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;

/**
 * Dimensionインスタンスの差分情報を格納するクラス
 *
 */
public class DimensionalInstanceDiffInfoImpl extends DimensionRootDiffInfoImpl
        implements DimensionalInstanceDiffInfo {

    /** 更新扱いであるか(内部用) */
    private Boolean modified;

    /**
     * コンストラクタ
     * 
     * @param root ルートの差分情報オブジェクト
     * @param parent 親オブジェクトの差分情報
     * @param firstInstance 比較対象の１つ目のオブジェクト
     * @param secondInstance 比較対象の２つ目のオブジェクト
     * @param inInfo 内部情報
     * @param option 比較オプション
     */
    public DimensionalInstanceDiffInfoImpl(DimensionRootDiffInfo root,
            DiffInfo parent, Object firstInstance, Object secondInstance,
            InnerInformation inInfo, DiffOption option) {

        // The superclass constructor has already registered this record by the time init runs.
        super(root, parent, firstInstance, secondInstance, inInfo, option);

        // 初期化処理実施
        init();
    }

    /**
     * 初期処理を実施します。
     */
    private void init() {
    }

    /**
     * このオブジェクトについて変更が行われたかを返します。
     * 結果は初回の呼び出し時に算出して保持します。
     * 
     * @return 更新が行われたか(updateとして表示されたらtrue)
     */
    protected boolean isModified() {

        // A null Boolean means the value has not been computed yet; the first call fills it and
        // later calls reuse it.
        if (modified == null) {
            modified = computeModified();
        }
        return modified;
    }

    /**
     * 更新扱いであるかを算出します。
     * 
     * @return 更新が行われたとみなされる場合はtrue
     */
    private boolean computeModified() {

        init();

        // This always gives false, so isModified is false for every instance record.
        return false;
    }

    /**
     * 第一ソースのインスタンス情報を取得します。
     * 
     * @return 第一ソースのインスタンス情報
     */
    public DimensionalInstance getFirstDimensionalInstance() {
        // The cast needs the first object to be a DimensionalInstance; a null first object is
        // returned as null.
        return (DimensionalInstance) this.getFirstObject();
    }

    /**
     * 第二ソースのインスタンス情報を取得します。
     * 
     * @return 第二ソースのインスタンス情報
     */
    public DimensionalInstance getSecondDimensionalInstance() {
        // The same cast rule applies to the second object.
        return (DimensionalInstance) this.getSecondObject();
    }
    
    /**
     * This widens the protected helper from the base class to public and always returns null,
     * whatever the root is.
     */
    public DimensionalTaxonomyDiffInfo getDimensionalTaxonomyDiffInfo() {
        return null;
    }
    
    /**
     * Always null here.
     */
    public InstanceDiffInfo getInstanceDiffInfo() {
        return null;
    }
}
