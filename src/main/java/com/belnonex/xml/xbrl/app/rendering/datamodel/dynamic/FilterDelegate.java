/*
 * Binds a fixed filter to a dynamic element, so the filter is merged into whatever filter the
 * element is later resolved with.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.SingleCategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

public class FilterDelegate extends DynamicElementBase implements DynamicElement {
    private CategorizedFilter categorizedFilter;
    private DynamicElement delegate;

    public FilterDelegate(DynamicElement dynamicElement, CategorizedFilter categorizedFilter) {
        this.categorizedFilter = categorizedFilter;
        this.delegate = dynamicElement;
    }

    public FilterDelegate(DynamicElement dynamicElement, ValueFilter valueFilter) {
        this(dynamicElement, new SingleCategorizedFilter(valueFilter));
    }

    public DynamicElement resolve(DocumentContext documentContext, CategorizedFilter filter, FormatterManager formatterManager) {
        // The caller's filter is combined with the stored one through addAll, and the delegate
        // sees only the combined filter.
        CategorizedFilter addAll = filter.addAll(this.categorizedFilter);
        DynamicElement resolve = this.delegate.resolve(documentContext, addAll, formatterManager);
        if (resolve == null) {
            return null;
        }
        // A null result passes through and a static one is returned bare. Anything still dynamic
        // is rewrapped with the combined filter.
        return resolve.isStaticElement() ? resolve : new FilterDelegate(resolve, addAll);
    }
}
