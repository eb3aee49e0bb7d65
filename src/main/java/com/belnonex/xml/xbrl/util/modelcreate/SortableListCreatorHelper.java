/*
 * Wraps a ListCreator so that the items it produces can be filtered, sorted, or both before they
 * reach the caller's handler. createList chooses a handler chain based on which of filter and
 * sorter are set. It then calls start on that chain, lets the creator feed items through add, and
 * calls end. The two wrapper handlers are created once and re-pointed on every call, so their
 * targets and the sort buffer are shared between calls.
 */
package com.belnonex.xml.xbrl.util.modelcreate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** SortableListCreator を実装するヘルパークラス 
 * 
 */
public final class SortableListCreatorHelper implements
	SortableListCreator {

	private ListCreator creator;
	private Comparator sorter;
	private Filter filter;

	private ListCreateHandlerWrapper filterHandler;
	private ListCreateHandlerWrapper sortHandler;

	public SortableListCreatorHelper(ListCreator creator) {
		this.creator = creator;
		this.filterHandler = new FilterListCreateHandler();
		this.sortHandler = new SortListCreateHandler();
	}

	public void setSorter(Comparator sorter) {
		this.sorter = sorter;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public Comparator getSorter() {
		return sorter;
	}

	public Filter getFilter() {
		return filter;
	}

	public void createList(ListCreateHandler handler) {

		// The chain is chosen per call, so setter changes made between calls take effect.
		ListCreateHandler h = wrapHandler(handler);
		// start must run before the creator so the sort buffer begins empty.
		if (h instanceof ListCreateHandlerWrapper) ((ListCreateHandlerWrapper)h).start();
		creator.createList(h);
		// For a sorting chain, items reach the caller only here, when end flushes the buffer.
		if (h instanceof ListCreateHandlerWrapper) ((ListCreateHandlerWrapper)h).end();
	}

	private ListCreateHandler wrapHandler(ListCreateHandler handler) {
		if (sorter == null) {
			if(filter == null) {
				return handler;
			}
			this.filterHandler.setListCreateHandler(handler);
			return this.filterHandler;
		} else if (filter == null) {
			this.sortHandler.setListCreateHandler(handler);
			return this.sortHandler;
		} 
		// The chain runs filter, then sort, then the caller's handler, so only accepted items are
		// buffered and sorted.
		this.filterHandler.setListCreateHandler(this.sortHandler);
		this.sortHandler.setListCreateHandler(handler);
		return this.filterHandler;
	}
	
	/** フィルター設定を行うハンドラー
	 * 
	 */
	private class FilterListCreateHandler extends ListCreateHandlerWrapper {

		private final SortableListCreatorHelper owner = SortableListCreatorHelper.this;
		
		public void add(Object obj) {
			if(filter.accept(obj)) {
				this.handler.add(obj);
			}
		}
		
		public void start() {			
			// When the filter heads the chain, it passes start and end on to the sort handler.
			if(handler instanceof ListCreateHandlerWrapper) {
				((ListCreateHandlerWrapper)handler).start();
			}
		}
		
		public void end() {
			if(handler instanceof ListCreateHandlerWrapper) {
				((ListCreateHandlerWrapper)handler).end();
			}
		}
	}
	
	/** ソート設定を行うハンドラー
	 * 
	 */
	private class SortListCreateHandler extends ListCreateHandlerWrapper {

		List items = new ArrayList();
		private final SortableListCreatorHelper owner = SortableListCreatorHelper.this;
		
		public void add(Object obj) {
			this.items.add(obj);
		}
		
		public void start() {
			this.items.clear();
		}
		
		public void end() {
			// Collections.sort is stable, so items the sorter ranks equal keep the creator's
			// order.
			Collections.sort(items, owner.sorter);
			final int size = items.size();
			for(int i=0; i<size; i++) {
				this.handler.add(items.get(i));
			}
			this.items.clear();
		}
	}
}
