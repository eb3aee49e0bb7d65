/*
 * Matches a context by the identifier text from GDUtils.getIdentifierValue, compared through the
 * inherited String or Regex mode; date and XML modes always reject.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import org.w3c.dom.DocumentFragment;

/**
 * identifier -> Regex 
 */
public final class FilterIdentifier extends RegexContextFilterBase {

	public FilterIdentifier(String type, String value, String range, DocumentFragment docFrag) {
		super(type, value, range, docFrag);
	}

	protected String getValue(final Context context) {
		return GDUtils.getIdentifierValue(context);
	}

}
