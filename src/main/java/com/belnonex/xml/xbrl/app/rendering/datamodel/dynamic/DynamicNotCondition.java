/*
 * Negates a wrapped dynamic condition: it is static exactly when the wrapped condition is,
 * converts to a static negation of the wrapped condition's static form, and resolves to a new
 * negation around the resolved wrapped condition.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticNotCondition;

/**
 * DynamicNotCondition
 *
 */
public class DynamicNotCondition implements DynamicCondition {

    private DynamicCondition condition;

    public DynamicNotCondition(DynamicCondition condition) {
        this.condition = condition;
    }

    /**
     * A ConvertException from the wrapped condition passes straight through.
     */
    public StaticCondition convertToStaticCondition() throws ConvertException {
        return new StaticNotCondition(this.condition.convertToStaticCondition());
    }

    public boolean isStaticCondition() {
        return this.condition.isStaticCondition();
    }

    public DynamicCondition resolve(DocumentContext docContext
                            , CategorizedFilter filter
                            , FormatterManager formatterManager) {
        // A new wrapper is built on every call, even when the wrapped condition resolves to
        // itself.
        return new DynamicNotCondition(this.condition.resolve(docContext, filter, formatterManager));
    }
}
