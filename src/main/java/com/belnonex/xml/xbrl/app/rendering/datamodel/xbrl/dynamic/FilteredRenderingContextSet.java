/*
 * Presents another RenderingContextSet as if it held only the contexts that the ContextValueFilter
 * accepts for the given document context and condition. Nothing is cached. contains, isEmpty, size
 * and each iterator consult the wrapped set and the filter afresh, so their results follow any
 * change in either, and size costs a full scan.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.RenderingContextSet;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ContextValueFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;

public class FilteredRenderingContextSet implements RenderingContextSet {

	private RenderingContextSet set;
	private ContextValueFilter filter;
	private XBRLDocumentContext docContext;
	private FilterCondition condition;
	
	public FilteredRenderingContextSet(RenderingContextSet set, ContextValueFilter filter, XBRLDocumentContext docContext, FilterCondition condition) {
		this.set = set;
		this.filter = filter;
		this.docContext = docContext;
		this.condition = condition;
	}

	public boolean contains(Context context) {
		if (!set.contains(context))
			return false;
		if (filter.accept(docContext, context, condition))
			return true;
		return false;
	}

	public ContextIterator getIterator() {
		return new ContextIteratorImpl();
	}

	/**
	 * Stops at the first accepted context, so true means every context was rejected or the wrapped
	 * set is empty.
	 */
	public boolean isEmpty() {
		ContextIterator it = set.getIterator();
		while (it.hasNext()) {
			Context ctx = it.next();
			if (filter.accept(docContext, ctx, condition))
				return false;
		}
		return true;
	}

	public int size() {
		int sz = 0;
		ContextIterator it = set.getIterator();
		while (it.hasNext()) {
			Context ctx = it.next();
			if (filter.accept(docContext, ctx, condition))
				sz++;
		}
		return sz;
	}
	
	private class ContextIteratorImpl implements ContextIterator {

		ContextIterator it;
		/**
		 * One-context look-ahead: null means nothing is fetched yet, so hasNext fetches ahead and
		 * next hands the context over and clears it.
		 */
		Context next;
		
		ContextIteratorImpl() {
			it = set.getIterator();
		}
		
		public boolean hasNext() {
			if (next == null)
				prepareNext();
			return next != null;
		}

		/**
		 * Works without a prior hasNext call, and returns null once the wrapped iterator has no
		 * accepted context left.
		 */
		public Context next() {
			if (next == null)
				prepareNext();
			Context result = next;
			next = null;
			return result;
		}
	
		private void prepareNext() {
			while (it.hasNext()) {
				next = it.next();
				if (filter.accept(docContext, next, condition))
					return;
			}
			next = null;
		}
	
	}

}
