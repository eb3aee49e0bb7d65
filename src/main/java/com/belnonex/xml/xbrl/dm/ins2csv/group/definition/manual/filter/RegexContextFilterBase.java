/*
 * Base for context filters that compare plain text only. It fixes the Absolute, Relative and XML
 * modes to reject and offers no fragment, so subclasses just implement getValue for the String and
 * Regex modes.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.xwand.instance.Context;

import org.w3c.dom.DocumentFragment;

public abstract class RegexContextFilterBase extends AbstractContextFilter {

	public RegexContextFilterBase(String type, String value, String range, DocumentFragment docFrag) {
		super(type, value, range, docFrag);
	}

	protected final boolean accept_absolute(final Context context) {
		return false;
	}

	protected final boolean accept_relative(final Context context) {
		return false;
	}

	protected final boolean accept_xml(final Context context) {
		return false;
	}

	protected final DocumentFragment getDocumentFragment(final Context context) {
		return null;
	}

}
