/*
 * Builds one identifier filter per distinct entity identifier value. The values are compared with
 * String equality and sorted in natural String order.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.IdentifierFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.Collections;
import java.util.List;

public class AllIdentifierCategorizedFilterIteratorFactory extends AbstractContextCategorizedFilterIteratorFactory {
    public AllIdentifierCategorizedFilterIteratorFactory(boolean ascending) {
        super(ascending);
    }

    protected ValueFilter createFilter(Object contextObject) {
        return new IdentifierFilter((String) contextObject);
    }

    protected void sortContextObjects(List list) {
        Collections.sort(list);
    }

    protected boolean containsContextObject(List list, Object contextObject) {
        return list.contains(contextObject);
    }

    /**
     * The identifier value is the key, so contexts that share an identifier under different
     * schemes collapse into one filter.
     */
    protected Object getContextObject(Context context) {
        return context.getEntity().getIdentifier().getValue();
    }
}
