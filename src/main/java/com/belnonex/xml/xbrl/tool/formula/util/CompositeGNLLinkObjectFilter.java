/*
 * Combines two filters with logical AND and asks them in the order given.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;

/**
 * 指定されたフィルタがすべて受け入れるリンクオブジェクトだけを受け入れるフィルタ。
 */
public class CompositeGNLLinkObjectFilter implements GNLLinkObjectFilter {

	private GNLLinkObjectFilter[] filters;

	public CompositeGNLLinkObjectFilter(GNLLinkObjectFilter filter1, GNLLinkObjectFilter filter2) {
		this.filters = new GNLLinkObjectFilter[] {filter1, filter2};
	}

	public boolean accept(GNLLinkObject linkObject) {
		for (int i = 0; i < filters.length; i++) {
			// Stops at the first rejection, so the second filter is not consulted when the first
			// one rejects.
			if (!filters[i].accept(linkObject)) {
				return false;
			}
		}
		return true;
	}
}
