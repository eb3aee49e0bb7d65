/*
 * A condition that is true when the factory yields at least one item for the filter. It stays
 * dynamic until the factory reports that it can be resolved in the given context. Resolving then
 * replaces it with a fixed static condition.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticFixedCondition;

/**
 * CategorizedFilterのイテレータに要素があるかどうかを条件とするDynamicConditionです。<br>
 */
public class CategorizedFilterIteratorFactoryCondition
        implements DynamicCondition {

    private CategorizedFilterIteratorFactory factory;

    public CategorizedFilterIteratorFactoryCondition(
            CategorizedFilterIteratorFactory factory) {
        this.factory = factory;
    }

    // ********************************************************************************
    //
    // Conditionの実装
    //
    // ********************************************************************************
    /**
     * {@link CategorizedFilter}の内容と結び付けるメソッドです。<br>
     */
    public DynamicCondition resolve(
            DocumentContext docCtx,
            CategorizedFilter categorizedFilter,
            FormatterManager fmtMan) {

        // Returns this same unresolved instance, so a later resolve pass with another context can
        // try again.
        if (!factory.isResolvable(docCtx)) {
            return this;
        }

        // Only hasNext is checked, so nothing is consumed from the iterator. Example: an empty
        // iterator gives a fixed false condition, and one or more items give fixed true.
        return StaticFixedCondition.getInstance(
                factory.getIterator(docCtx, categorizedFilter).hasNext());
    }

    /**
     * Always false, because this object is the unresolved form; the static form only comes out of
     * resolve.
     */
    public boolean isStaticCondition() {
        return false;
    }

    public StaticCondition convertToStaticCondition()
            throws ConvertException {
        // Conversion always fails, so callers must resolve first and convert the result.
        throw new ConvertException("not static");
    }
}
