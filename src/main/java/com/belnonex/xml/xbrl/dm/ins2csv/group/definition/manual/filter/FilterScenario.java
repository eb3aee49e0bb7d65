/*
 * Binds the SSContextFilterBase logic to a context's scenario. The equals overload compares the
 * context against a given fragment via GDUtils.scenarioEequals, and getDocumentFragment returns
 * the context's scenario fragment.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import org.w3c.dom.DocumentFragment;

/**
 * scenario -> String, XML
 * 
 */
public final class FilterScenario extends SSContextFilterBase {

	public FilterScenario(String type, String value, String range, DocumentFragment docFrag) {
		super(type, value, range, docFrag);
	}

	protected boolean equals(final Context context, final DocumentFragment docFrag) {
		return GDUtils.scenarioEequals(context, docFrag);
	}

	protected DocumentFragment getDocumentFragment(final Context context) {
		return GDUtils.getScenarioDocumentFragment(context);
	}

}
