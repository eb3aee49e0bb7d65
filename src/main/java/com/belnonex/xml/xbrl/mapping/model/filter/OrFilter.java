/*
 * Composite filter that passes when any child passes, as evaluated by OrFilterProcessor; s_equals
 * needs another OrFilter whose children match by s_equals, ignoring id, name and child order.
 */
package com.belnonex.xml.xbrl.mapping.model.filter;

/**
 * フィルタ「または」を表現するクラス。
 * 
 */
public class OrFilter extends CompositeFilter {

    /**
     * フィルタを構築します。
     * 
     * @param id
     *            ID
     * @param name
     *            表示名
     */
    public OrFilter(String id, String name) {
        super(id, name);
    }

    /**
     * フィルタを構築します。
     */
    public OrFilter() {
        super(null, null);
    }

    public boolean s_equals(Filter other) {
        if (!(other instanceof OrFilter)) {
            return false;
        }
        return equalsFilters((CompositeFilter) other);
    }
}
