/*
 * Compares a context's scenario with the definition fragment through GDUtils.scenarioEequals, and
 * exposes the scenario as a DocumentFragment. The matching rules belong to SSContextFilterBase.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import org.w3c.dom.DocumentFragment;

public final class FilterScenario extends SSContextFilterBase {
    public FilterScenario(String type, String value, String range, DocumentFragment fragment) {
        super(type, value, range, fragment);
    }

    protected boolean equals(Context context, DocumentFragment fragment) {
        return GDUtils.scenarioEequals(context, fragment);
    }

    protected DocumentFragment getDocumentFragment(Context context) {
        return GDUtils.getScenarioDocumentFragment(context);
    }
}
