/*
 * Base for context filters that support only string and regex matching. The absolute, relative and
 * XML checks are final and always reject. No document fragment is ever returned. String and regex
 * matching are left to subclasses or the parent class.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.xwand.instance.Context;

import org.w3c.dom.DocumentFragment;

public abstract class RegexContextFilterBase extends AbstractContextFilter {

	public RegexContextFilterBase(String v, String mc, String queryNodeName, DocumentFragment queryNodeValue) {
		super(v, mc, queryNodeName, queryNodeValue);
	}

	protected final boolean accept_absolute(Context ctx) {
		return false;
	}

	protected final boolean accept_relative(Context ctx) {
		return false;
	}

	protected final boolean accept_xml(Context ctx) {
		return false;
	}

	protected final DocumentFragment getDocumentFragment(Context ctx) {
		return null;
	}

}
