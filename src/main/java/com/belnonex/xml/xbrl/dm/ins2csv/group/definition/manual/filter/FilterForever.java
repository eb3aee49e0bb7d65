/*
 * Overrides accept to ignore type, value and range and pass only contexts whose period is a
 * Forever object. The remaining hooks return false or null.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Forever;

import org.w3c.dom.DocumentFragment;

/**
 * Forever -> String
 */
public final class FilterForever extends AbstractContextFilter {

	public FilterForever(String type, String value, String range, DocumentFragment docFrag) {
		super(type, value, range, docFrag);
	}

	public boolean accept(final Context context) {
		return (context.getPeriod() instanceof Forever);
	}

	/**
	 * Reached only by direct calls from within the package, since this accept bypasses the mode
	 * dispatch.
	 */
	protected boolean accept_absolute(final Context context) {
		return false;
	}

	protected boolean accept_relative(final Context context) {
		return false;
	}

	protected boolean accept_xml(final Context context) {
		return false;
	}

	protected String getValue(final Context context) {
		return null;
	}

	protected DocumentFragment getDocumentFragment(final Context context) {
		return null;
	}

}
