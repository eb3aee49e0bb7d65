/*
 * Matches a context by the identifier scheme text from GDUtils.getSchemeValue, compared through
 * the inherited String or Regex mode; the other modes reject.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import org.w3c.dom.DocumentFragment;

/**
 * scheme -> Regex 
 */
public final class FilterScheme extends RegexContextFilterBase {

	public FilterScheme(String type, String value, String range, DocumentFragment docFrag) {
		super(type, value, range, docFrag);
	}

	protected String getValue(final Context context) {
		return GDUtils.getSchemeValue(context);
	}

}
