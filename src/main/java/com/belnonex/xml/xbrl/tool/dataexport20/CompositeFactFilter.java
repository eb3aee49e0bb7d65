/*
 * Combines two filters with a logical AND, so more conditions can be chained by nesting instances.
 */
package com.belnonex.xml.xbrl.tool.dataexport20;

import com.belnonex.xml.xbrl.datamodel.core.Item;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.Value;

/**
 * 二つのフィルタの両方が受け入れる事実だけを受け入れるフィルタ。
 */
public class CompositeFactFilter implements FactFilter {

    private FactFilter filter1;

    private FactFilter filter2;

    public CompositeFactFilter(FactFilter filter1, FactFilter filter2) {
        this.filter1 = filter1;
        this.filter2 = filter2;
    }

    public boolean accept(Item item, Context context, String rawunit, Value rawvalue) {
        // The && short-circuits, so filter2 is not called when filter1 rejects a fact.
        return filter1.accept(item, context, rawunit, rawvalue)
                && filter2.accept(item, context, rawunit, rawvalue);
    }
}
