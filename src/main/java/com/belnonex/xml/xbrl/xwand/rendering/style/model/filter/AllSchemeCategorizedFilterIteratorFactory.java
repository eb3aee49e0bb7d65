package com.belnonex.xml.xbrl.xwand.rendering.style.model.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.SchemeFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.Collections;
import java.util.List;

/**
 * Builds one scheme filter per distinct entity identifier scheme. The schemes are compared with
 * String equality and sorted in natural String order.
 */
public class AllSchemeCategorizedFilterIteratorFactory extends AbstractContextCategorizedFilterIteratorFactory {

    public AllSchemeCategorizedFilterIteratorFactory(boolean ascending) {
        super(ascending);
    }

    protected ValueFilter createFilter(Object contextObject) {
        return new SchemeFilter((String) contextObject);
    }

    protected void sortContextObjects(List list) {
        // The order is case-sensitive and follows UTF-16 code units, so "b" and "A" sort as "A",
        // "b".
        Collections.sort(list);
    }

    protected boolean containsContextObject(List list, Object contextObject) {
        return list.contains(contextObject);
    }

    protected Object getContextObject(Context context) {
        return context.getEntity().getIdentifier().getScheme();
    }
}
