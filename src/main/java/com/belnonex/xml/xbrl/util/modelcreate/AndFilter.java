/*
 * Combines filters with logical AND, asking them in the order added and returning at the first
 * rejection, so later filters are not called.
 */
package com.belnonex.xml.xbrl.util.modelcreate;

import java.util.ArrayList;
import java.util.List;

/**
 * 追加したすべてのフィルタが受け付けるものを受け付けるフィルタ。フィルタがない場合はすべて受け付ける。
 */
public class AndFilter implements Filter {
	private List filters = new ArrayList();

	public void addFilter(Filter filter) {
		filters.add(filter);
	}

	public boolean accept(Object obj) {
		for (int i = 0, size = filters.size(); i < size; i++) {
			if (!((Filter)filters.get(i)).accept(obj)) {
				return false;
			}
		}
		return true;
	}
}
