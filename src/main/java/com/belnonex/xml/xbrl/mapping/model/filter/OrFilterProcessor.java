/*
 * Evaluates an OR composite by obtaining a processor for each child from the manager, in list
 * order, and accepting as soon as one child accepts. The child list and processors are read fresh
 * on every call, with no caching between calls.
 */
package com.belnonex.xml.xbrl.mapping.model.filter;

/**
 * 「または」フィルタを処理するクラス。
 * 
 */
public class OrFilterProcessor implements FilterProcessor {

    // 処理対象フィルタ
    CompositeFilter filter;

    // フィルタ管理クラス
    FilterManager manager;

    /**
     * {@link OrFilterProcessor}を構築します。
     * 
     * @param manager
     *            フィルタ子要素を取得するためにフィルタ管理クラスを指定
     * @param filter
     *            処理対象フィルタ
     */
    public OrFilterProcessor(FilterManager manager, CompositeFilter filter) {
        this.filter = filter;
        this.manager = manager;
    }

    /**
     * 処理対象フィルタを返します。
     */
    public Filter getFilter() {
        return filter;
    }

    /**
     * {@link #accept(Object, String, Object)}の関係だけを処理した場合におけるフィルタ結果値を判定します。
     */
    public boolean accept(Object element, String role) {
        // Same result as the three-argument form called with a null extra argument.
        return accept(element, role, null);
    }

    /**
     * {@link #accept(Object, String, Object)}の場合におけるフィルタ結果値保持インスタンスを返します。
     */
    public ValueInformation getValueInformation(Object element) {
        ValueInformation vInfo = null;
        int fCount = filter.getFilterCount();
        for (int i = 0; i < fCount; i++) {
            Filter f = filter.getFilter(i);
            FilterProcessor fp = manager.getFilterProcessor(f);
            ValueInformation spInfo = fp.getValueInformation(element);
            // Built as in AndFilterProcessor: the first child's ValueInformation is the result and
            // each later child's is passed to its retain; no children gives null.
            if (i == 0) {
                vInfo = spInfo;
            } else {
                vInfo.retain(spInfo);
            }
        }
        return vInfo;
    }

    /**
     * 
     * フィルタチェーンを処理し、その作用結果を処理します。
     * 
     * @param element
     *            処理対象要素
     * @param role
     *            ロール
     */
    public boolean accept(Object element, String role, Object valueReservoir) {
        // OR検証
        int fCount = filter.getFilterCount();
        // Children after the first accepting one are not evaluated, and the same valueReservoir
        // object is handed to each child tried; e.g. [X rejects, Y accepts, Z] returns true
        // without calling Z, and zero children return false.
        for (int i = 0; i < fCount; i++) {
            Filter f = filter.getFilter(i);
            FilterProcessor fp = manager.getFilterProcessor(f);
            // 処理に失敗すれば次へ
            if (!fp.accept(element, role, valueReservoir)) {
                continue;
            }
            return true;
        }
        return false;
    }
}
