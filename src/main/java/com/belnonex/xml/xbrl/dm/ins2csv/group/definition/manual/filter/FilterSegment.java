/*
 * Binds the SSContextFilterBase logic to a context's segment. The equals overload compares against
 * a given fragment via GDUtils.segmentEequals, and getDocumentFragment returns the context's
 * segment fragment.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import org.w3c.dom.DocumentFragment;

/**
 * segment -> String, XML
 * 
 */
public final class FilterSegment extends SSContextFilterBase {

	public FilterSegment(String type, String value, String range, DocumentFragment docFrag) {
		super(type, value, range, docFrag);
	}

	protected boolean equals(final Context context, final DocumentFragment docFrag) {
		return GDUtils.segmentEequals(context, docFrag);
	}

	protected DocumentFragment getDocumentFragment(final Context context) {
		return GDUtils.getSegmentDocumentFragment(context);
	}


}
