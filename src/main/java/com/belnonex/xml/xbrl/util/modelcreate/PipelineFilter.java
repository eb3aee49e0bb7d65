/*
 * Checks a fixed array of filters in index order, stopping at the first rejection.
 */
package com.belnonex.xml.xbrl.util.modelcreate;

/**
 * フィルタを順に適用し、すべてが受け付けるものを受け付けるフィルタ。null の要素は無視する。
 */
public class PipelineFilter implements Filter {
	private Filter[] filters;

	public PipelineFilter(Filter[] filters) {
		// A null array becomes empty, so every object is then accepted.
		this.filters = (filters != null) ? filters : new Filter[0];
	}

	public boolean accept(Object obj) {
		for (int i = 0; i < filters.length; i++) {
			if (filters[i] != null && !filters[i].accept(obj)) {
				return false;
			}
		}
		return true;
	}
}
