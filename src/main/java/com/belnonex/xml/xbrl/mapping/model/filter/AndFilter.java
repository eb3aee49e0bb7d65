/*
 * Composite filter whose children must all pass, as evaluated by AndFilterProcessor; s_equals
 * looks only at the type and the children, never at id or name.
 */
package com.belnonex.xml.xbrl.mapping.model.filter;

/**
 * フィルタ「かつ」を表現するクラス。
 * 
 */
public class AndFilter extends CompositeFilter {

    /**
     * フィルタを構築します。
     */
    public AndFilter(String id, String name) {
        super(id, name);
    }

    /**
     * フィルタを構築します。
     */
    public AndFilter() {
        super(null, null);
    }

    public boolean s_equals(Filter other) {
        if (!(other instanceof AndFilter)) {
            return false;
        }
        return equalsFilters((CompositeFilter) other);
    }
}
