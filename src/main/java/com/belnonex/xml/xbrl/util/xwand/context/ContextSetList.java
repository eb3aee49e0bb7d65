/*
 * An ordered list of ContextSets that the creators read and build, where position gives display
 * order.
 */
package com.belnonex.xml.xbrl.util.xwand.context;

import java.util.ArrayList;
import java.util.List;

public class ContextSetList {
	private List sets;
	public ContextSetList() {		
		sets = new ArrayList();
	}	
	public int size() {
		return this.sets.size();
	}
	public ContextSet get(int index) {
		return (ContextSet) this.sets.get(index);
	}
	public void add(ContextSet ccs) {
		this.sets.add(ccs);
	}
	public void add(int index, ContextSet ccs) {
		this.sets.add(index, ccs);
	}
	/**
	 * Relies on ContextSet.equals, so it removes the first set with equal label, contexts and
	 * conditions, not necessarily the same object.
	 */
	public void remove(ContextSet ccs) {
		this.sets.remove(ccs);
	}

	/**
	 * Each set is copied through ContextSet.cloneThis, while the contexts inside stay shared.
	 */
	public ContextSetList cloneThis() {
		ContextSetList contextSetList = new ContextSetList();
		int size = size();
		for (int i = 0; i < size; ++i) {
			contextSetList.add(get(i).cloneThis());
		}
		return contextSetList;
	}

}
