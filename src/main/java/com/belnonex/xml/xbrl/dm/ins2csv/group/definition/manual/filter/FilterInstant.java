/*
 * Date filter on a context's instant: getValue gives its text for String and Regex, and getDate
 * its parsed date for Absolute and Relative. As for end dates, isInstantOrEndDate answers true
 * when an Absolute value is parsed.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.Date;

import org.w3c.dom.DocumentFragment;

/**
 * instant -> String, Absolute, Relative
 */
public final class FilterInstant extends DateContxtFilterBase {

	public FilterInstant(String type, String value, String range, DocumentFragment docFrag) {
		super(type, value, range, docFrag);
	}

	protected String getValue(final Context context) {
		return GDUtils.getInstantValue(context);
	}

	protected Date getDate(final Context context) {
		return GDUtils.getInstantDate(context);
	}

	protected boolean isInstantOrEndDate() {
		return true;
	}

}
