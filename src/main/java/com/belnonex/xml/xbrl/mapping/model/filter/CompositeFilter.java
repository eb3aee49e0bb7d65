/*
 * Base for filters built from an ordered list of child filters, holding an id, an optional display
 * name and the children. AndFilter and OrFilter check their own type in s_equals and then delegate
 * to equalsFilters, which matches children as an unordered multiset by s_equals; hashCode likewise
 * sums child hash codes, so child order affects neither. Null children are rejected by addFilter
 * and setFilter, and no other method inserts, so the list never holds null.
 */
package com.belnonex.xml.xbrl.mapping.model.filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 複合フィルタのための抽象クラス。
 * 
 */
public abstract class CompositeFilter implements Filter {
    // フィルタ識別用 ID
    private String id;

    // フィルタ表示名
    private String name;

    // 子フィルタリスト
    private List filterList;

    /**
     * フィルタインスタンスを構築する。
     * 
     * @param id
     *            ID
     * @param name
     *            表示名
     */
    public CompositeFilter(String id, String name) {
        this.id = id;
        this.name = name;
        filterList = new ArrayList(2);
    }

    /**
     * {@inheritDoc}
     */
    public String getId() {
        return id;
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        // Without an explicit name a label is derived from the children: "(Empty)" when there are
        // none, otherwise the non-null child names joined by ", ", e.g. children named "A" and "B"
        // give "A, B"; nested composites contribute their own derived labels.
        if (name == null) {
            if (getFilterCount() == 0) return "(Empty)";
            StringBuffer sb = new StringBuffer();
            int fCount = getFilterCount();
            for (int i = 0; i < fCount; i++) {
                Filter f = getFilter(i);
                String name = f.getName();
                if (name != null) {
                    sb.append(name);
                    if (i < fCount - 1) {
                        sb.append(", ");
                    }
                }
            }
            return sb.toString();
        }

        return name;
    }

    /**
     * {@inheritDoc}
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * {@inheritDoc}
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * フィルタを追加します。
     * 
     * @param filter
     *            追加フィルタ
     */
    public void addFilter(Filter filter) {
        if (filter == null) {
            throw new NullPointerException("Filter null");
        }
        filterList.add(filter);
    }

    /**
     * 指定フィルタを削除します。
     * 
     * @param filter
     *            削除フィルタ。
     */
    public void removeFilter(Filter filter) {
        // Uses List.remove, so the first child matching by equals is removed, not by s_equals; a
        // filter not in the list is ignored.
        filterList.remove(filter);
    }

    /**
     * 指定フィルタを削除します。
     * 
     * @param index
     *            削除フィルタのインデックス
     */
    public void removeFilter(int index) {
        // An out-of-range index throws IndexOutOfBoundsException.
        filterList.remove(index);
    }

    /**
     * フィルタ数を返します。
     * 
     * @return フィルタ数
     */
    public int getFilterCount() {
        return filterList.size();
    }

    /**
     * フィルタを返します。
     * 
     * @param index
     *            フィルタインデクス
     * @return フィルタ
     */
    public Filter getFilter(int index) {
        return (Filter) filterList.get(index);
    }

    /**
     * フィルタを設定します。
     * 
     * @param index
     *            フィルタインデクス
     * @param filter
     *            フィルタ
     */
    public void setFilter(int index, Filter filter) {
        if (filter == null) {
            throw new NullPointerException("Filter null");
        }
        filterList.set(index, filter);
    }

    /**
     * フィルタを全削除します。
     */
    public void clear() {
        filterList.clear();
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        // Sum of child hash codes, independent of child order, with overflow wrapping; id and name
        // are not included.
        int v = 0;
        int fCount = getFilterCount();
        for (int i = 0; i < fCount; i++) {
            Filter f = getFilter(i);
            v += f.hashCode();
        }
        return v;
    }

    /**
     * 独自で実装している等値評価メソッド。
     */
    protected boolean equalsFilters(CompositeFilter other) {
        // Lists of different sizes can never pair up completely, so they fail fast.
        if (filterList.size() != other.filterList.size()) {
            return false;
        }

        // Works on copies so matched pairs can be removed without touching either filter's own
        // list.
        List cpyPartA = new ArrayList(filterList);
        List cpyPartB = new ArrayList(other.filterList);

        // Greedy pairing: each child here is removed together with the first still-unmatched child
        // of the other that it s_equals. E.g. [A, B] vs [B, A] pairs both and returns true; [A, A]
        // vs [A, B] leaves one A and B unmatched and returns false.
        for (Iterator itA = cpyPartA.iterator(); itA.hasNext();) {
            Filter fa = (Filter) itA.next();
            for (Iterator itB = cpyPartB.iterator(); itB.hasNext();) {
                Filter fb = (Filter) itB.next();
                if (fa.s_equals(fb)) {
                    itA.remove();
                    itB.remove();
                    break;
                }
            }
        }

        // Both copies empty means every child found a distinct partner.
        return (cpyPartA.isEmpty() && cpyPartB.isEmpty());
    }
}
