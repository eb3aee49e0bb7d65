/*
 * Date filter on a context's end date: getValue supplies its text for String and Regex, and
 * getDate its parsed date for Absolute and Relative. isInstantOrEndDate answers true, which is the
 * flag passed to DMUtils.parseFromDateTime for an Absolute value.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.Date;

import org.w3c.dom.DocumentFragment;

/**
 * endDate -> String, Absolute, Relative
 */
public final class FilterEndDate extends DateContxtFilterBase {

	public FilterEndDate(String type, String value, String range, DocumentFragment docFrag) {
		super(type, value, range, docFrag);
	}

	protected String getValue(final Context context) {
		return GDUtils.getEndDateValue(context);
	}

	protected Date getDate(final Context context) {
		return GDUtils.getEndDateDate(context);
	}

	protected boolean isInstantOrEndDate() {
		return true;
	}

}
