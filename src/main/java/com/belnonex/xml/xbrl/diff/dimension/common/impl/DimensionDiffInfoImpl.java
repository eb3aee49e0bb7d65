/*
 * Base class for dimension diff records; each one registers itself in the shared DiffInfoMap held
 * by m_inInfo as soon as it is built. The constructor hands its arguments to DiffInfoImpl, then
 * keys the record under both compared objects and marks the pair as equivalent. Subclasses control
 * this through two boolean hooks and two "_sub" hooks. The remaining helpers narrow the root to
 * its taxonomy or instance form, and pass sorting and target-class checks on to m_inInfo.
 */
package com.belnonex.xml.xbrl.diff.dimension.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoMap;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.dimension.common.DimensionDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.common.DimensionRootDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.instance.DimensionalInstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;

/**
 * Dimensionの差分情報を格納する基本クラス
 * 
 */
public abstract class DimensionDiffInfoImpl extends DiffInfoImpl
        implements DimensionDiffInfo {

    /**
     * コンストラクタ
     * 
     * @param rootDiffInfo
     *            ルートの差分情報
     * @param parentDiffInfo
     *            親オブジェクトの差分情報
     * @param first
     *            比較対象の１つ目のオブジェクト
     * @param second
     *            比較対象の２つ目のオブジェクト
     * @param inInfo
     *            内部情報
     * @param option
     *            比較オプション
     */
    public DimensionDiffInfoImpl(DimensionRootDiffInfo rootDiffInfo,
            DiffInfo parentDiffInfo, Object first, Object second,
            InnerInformation inInfo, DiffOption option) {

        // registerDiffInfo reads getFirstObject, getSecondObject, m_inInfo and m_option, so it
        // must follow the superclass constructor. Because it runs inside this constructor, any
        // overridden hook runs before the subclass's field initializers and constructor body.
        super(rootDiffInfo, parentDiffInfo, first, second, inInfo, option);

        // 各マップへ登録
        registerDiffInfo();
    }

    /**
     * ルートの差分情報オブジェクトを取得します。
     * 
     * @return Dimension用ルートの差分情報オブジェクト
     */
    public final DimensionRootDiffInfo getDimensionRootDiffInfo() {
        // The cast holds because the constructor only accepts a DimensionRootDiffInfo as root; in
        // DimensionRootDiffInfoImpl, getRootDiffInfo returns the object itself.
        return (DimensionRootDiffInfo) getRootDiffInfo();
    }

    /**
     * ルートの差分情報オブジェクト(タクソノミ差分処理用)を取得します。
     * 
     * @return Dimensionタクソノミ用ルートの差分情報オブジェクト
     */
    protected DimensionalTaxonomyDiffInfo getDimensionalTaxonomyDiffInfo() {
        DimensionRootDiffInfo root = getDimensionRootDiffInfo();
        // Yields null when the root is an instance root, so callers must check for null before
        // use.
        return root instanceof DimensionalTaxonomyDiffInfo ?
                (DimensionalTaxonomyDiffInfo)root :
                null;
    }

    /**
     * ルートの差分情報オブジェクト(インスタンス差分処理用)を取得します。
     * 
     * @return Dimensionインスタンス用ルートの差分情報オブジェクト
     */
    protected DimensionalInstanceDiffInfo getDimensionalInstanceDiffInfo() {
        DimensionRootDiffInfo root = getDimensionRootDiffInfo();
        // Mirror of the taxonomy lookup: null whenever the root is not an instance root.
        return root instanceof DimensionalInstanceDiffInfo ?
                (DimensionalInstanceDiffInfo)root :
                null;
    }

    /**
     * ルートの差分情報マップに登録します。
     */
    private void registerDiffInfo() {

        // A side is null when the item exists in only one source; such a side is never used as a
        // map key below.
        Object first = getFirstObject();
        Object second = getSecondObject();

        DiffInfoMap diffInfoMap = m_inInfo.getDiffInfoMap();

        // 差分情報マップへの登録
        if (isRegistedToDiffInfoMap()) {
            // Records for identical pairs are keyed only when the option asks for it. Each
            // non-null side becomes a key, so a lookup from either source finds this record; for
            // example, an item added in the second source (first null, second X) is keyed only
            // under X.
            if (isDifferent() || m_option.isRegistIdenticalEnabled()) {
                if (first != null) diffInfoMap.putDiffInfo(first, this);
                if (second != null) diffInfoMap.putDiffInfo(second, this);
                // Runs after this record's own keys are stored, so a subclass can add further keys
                // for related objects.
                this.makeDiffInfoMap_sub();
            }
        }
        // 等価マップへの登録
        if (isRegistedToEquivalentMap()) {
            // The equivalence entry does not depend on isDifferent, so a changed pair still counts
            // as the same item; a one-sided pair never gets an entry.
            if (first != null && second != null) {
                diffInfoMap.registEquivalent(first, second);
                this.registEquivalentMap_sub();
            }
        }

    }

    /**
     * 差分情報マップに情報を登録する際にサブクラスで追加の登録処理をしたい時にオーバーライド
     */
    protected void makeDiffInfoMap_sub() {}

    /**
     * 等価マップに情報を登録する(サブクラスの登録)の場合にオーバーライド
     */
    protected void registEquivalentMap_sub() {}

    /**
     * 差分情報マップにこのクラスの差分情報を登録するかを返します。
     * 本メソッドがfalseを返す場合、差分情報マップにこのクラスの差分情報を登録しません。
     * 
     * @return 差分情報マップにこのクラスの差分情報を登録するか
     */
    protected boolean isRegistedToDiffInfoMap() {
        return true;
    }

    /**
     * 等価マップにこのクラスの差分情報を登録するかを返します。
     * 本メソッドがfalseを返す場合、等価マップにこのクラスの差分情報を登録しません。
     * 
     * @return 等価マップにこのクラスの差分情報を登録するか
     */
    protected boolean isRegistedToEquivalentMap() {
        return true;
    }

    /** 差分情報一覧をソートする */
    protected final DiffInfoList sort(DiffInfoList list) {
        // Sort order is decided by m_inInfo, so all records sort the same way.
        return m_inInfo.sort(list);
    }

    /**
     * 比較するクラスであるかを返します。
     * 
     * @return 比較対象クラスである場合はtrue
     */
    protected final boolean isTargetClass() {
        // The decision comes from m_inInfo using this record, so it can differ by subclass.
        return m_inInfo.isTargetClass(this);
    }

    /**
     * 両オブジェクトがnullでない、かつ比較対象クラスの場合にtrueを返します。
     * (=比較対象クラスのオブジェクトと比較できる場合にtrue)
     * 
     * @param first
     *            比較元の第一オブジェクト
     * @param second
     *            比較元の第二オブジェクト
     * @return 比較対象オブジェクトである場合はtrue
     */
    protected final boolean isTargetClass(Object first, Object second) {
        // Callers use this as a guard before dereferencing both objects: a one-sided pair or a
        // non-target class gives false.
        if ((first == null) || (second == null) || (!isTargetClass())) {
            return false;
        } else {
            return true;
        }
    }
}
