/*
 * Column filter for one context, named by that context's id. Tuples pass; items and contexts pass
 * only when they refer to that exact object.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

/**
 * 一つのコンテキストの値だけを通す列フィルタです。
 */
public class SingleContextFilter extends DefaultNamedFilter {

    private Context context;

    public SingleContextFilter(Context context) {
        // The context must not be null, because its id is read here for the name.
        super(context.getId());
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean accept(Object userElem, Object condition) {
        if (userElem instanceof Tuple) return true;
        if (userElem instanceof Item) return ((Item) userElem).getContext() == context;
        if (userElem instanceof Context) return userElem == context;
        // Units and other element types are rejected.
        return false;
    }
}
