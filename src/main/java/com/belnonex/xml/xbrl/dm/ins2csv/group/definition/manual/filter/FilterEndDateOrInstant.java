/*
 * Combines an end-date filter and an instant filter built from the same arguments, so a context
 * passes when either its end date or its instant satisfies the rule. The outer class still gets
 * its mode flags from the base constructor. The inherited accept then dispatches to the accept_*
 * overrides here, each of which ORs the two inner results. initialize and dispose are forwarded,
 * which Relative mode needs because the inner filters fix their dates only in initialize.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import org.w3c.dom.DocumentFragment;

/**
 * endDate/instant -> String, Absolute, Relative
 * endDateがある場合はendDate,そうでない場合はinstantを使う
 */
public final class FilterEndDateOrInstant extends AbstractContextFilter {

	public final AbstractContextFilter FILTER_END_DATE;
	public final AbstractContextFilter FILTER_INSTANT;

	public FilterEndDateOrInstant(String type, String value, String range, DocumentFragment docFrag) {
		super(type, value, range, docFrag);
		FILTER_END_DATE = new FilterEndDate(type, value, range, docFrag);
		FILTER_INSTANT = new FilterInstant(type, value, range, docFrag);
	}

	public void initialize(Instance instance) {
		super.initialize(instance);
		FILTER_END_DATE.initialize(instance);
		FILTER_INSTANT.initialize(instance);
	}

	public void dispose() {
		super.dispose();
		FILTER_END_DATE.dispose();
		FILTER_INSTANT.dispose();
	}

	protected boolean accept_string(final Context context) {
		// Each inner filter tests its own field, so a context without an end date falls through to
		// the instant check.
		return (FILTER_END_DATE.accept_string(context) || FILTER_INSTANT.accept_string(context));
	}

	protected boolean accept_regex(final Context context) {
		return (FILTER_END_DATE.accept_regex(context) || FILTER_INSTANT.accept_regex(context));
	}

	protected boolean accept_absolute(final Context context) {
		return (FILTER_END_DATE.accept_absolute(context) || FILTER_INSTANT.accept_absolute(context));
	}

	protected boolean accept_relative(final Context context) {
		return (FILTER_END_DATE.accept_relative(context) || FILTER_INSTANT.accept_relative(context));
	}

	protected boolean accept_xml(final Context context) {
		return (FILTER_END_DATE.accept_xml(context) || FILTER_INSTANT.accept_xml(context));
	}

	protected String getValue(final Context context) {
		String ret = FILTER_END_DATE.getValue(context);
		if (ret == null) {
			ret = FILTER_INSTANT.getValue(context);
		}
		return ret;
	}

	/**
	 * Both inner filters are date filters whose getDocumentFragment returns null, so this yields
	 * null.
	 */
	protected DocumentFragment getDocumentFragment(final Context context) {
		DocumentFragment ret = FILTER_END_DATE.getDocumentFragment(context);
		if (ret == null) {
			ret = FILTER_INSTANT.getDocumentFragment(context);
		}
		return ret;
	}

}
