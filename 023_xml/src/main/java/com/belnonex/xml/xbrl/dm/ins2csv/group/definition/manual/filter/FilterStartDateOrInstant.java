/*
 * Context filter that accepts a context when either a start-date filter or an instant filter
 * accepts it, both built from the same value, pattern, name and fragment. Each accept_* check goes
 * to both inner filters and ORs the results. The start-date filter is asked first, so the instant
 * filter runs only when the first one rejects. initialize and dispose act on this filter's own
 * base state and then on both inner filters. So initialize must come before any check.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import org.w3c.dom.DocumentFragment;

public final class FilterStartDateOrInstant extends AbstractContextFilter {

	public final AbstractContextFilter FILTER_START_DATE;
	public final AbstractContextFilter FILTER_INSTANT;

	public FilterStartDateOrInstant(String value, String pattern, String name, DocumentFragment docFrag) {
		super(value, pattern, name, docFrag);
		this.FILTER_START_DATE = new FilterStartDate(value, pattern, name, docFrag);
		this.FILTER_INSTANT = new FilterInstant(value, pattern, name, docFrag);
	}

	public void initialize(Instance instance) {
		super.initialize(instance);
		this.FILTER_START_DATE.initialize(instance);
		this.FILTER_INSTANT.initialize(instance);
	}

	public void dispose() {
		super.dispose();
		this.FILTER_START_DATE.dispose();
		this.FILTER_INSTANT.dispose();
	}

	protected boolean accept_string(Context ctx) {
		return this.FILTER_START_DATE.accept_string(ctx)
			|| this.FILTER_INSTANT.accept_string(ctx);
	}

	protected boolean accept_regex(Context ctx) {
		return this.FILTER_START_DATE.accept_regex(ctx)
			|| this.FILTER_INSTANT.accept_regex(ctx);
	}

	protected boolean accept_absolute(Context ctx) {
		return this.FILTER_START_DATE.accept_absolute(ctx)
			|| this.FILTER_INSTANT.accept_absolute(ctx);
	}

	protected boolean accept_relative(Context ctx) {
		return this.FILTER_START_DATE.accept_relative(ctx)
			|| this.FILTER_INSTANT.accept_relative(ctx);
	}

	protected boolean accept_xml(Context ctx) {
		return this.FILTER_START_DATE.accept_xml(ctx)
			|| this.FILTER_INSTANT.accept_xml(ctx);
	}

	/**
	 * Falls back to the instant filter only when the start-date filter gives null; an empty string
	 * from the start-date filter is returned as it is.
	 */
	protected String getValue(Context ctx) {
		String v = this.FILTER_START_DATE.getValue(ctx);
		return v == null ? this.FILTER_INSTANT.getValue(ctx) : v;
	}

	/**
	 * Same fallback as getValue: the instant fragment is used only when the start-date fragment is
	 * null.
	 */
	protected DocumentFragment getDocumentFragment(Context ctx) {
		DocumentFragment df = this.FILTER_START_DATE.getDocumentFragment(ctx);
		return df == null ? this.FILTER_INSTANT.getDocumentFragment(ctx) : df;
	}
}
