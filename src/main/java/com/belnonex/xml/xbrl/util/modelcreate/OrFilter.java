/*
 * Combines filters with logical OR, asking them in the order added and returning at the first
 * acceptance, so later filters are not called.
 */
package com.belnonex.xml.xbrl.util.modelcreate;

import java.util.ArrayList;
import java.util.List;

/**
 * 追加したフィルタのいずれかが受け付けるものを受け付けるフィルタ。フィルタがない場合は何も受け付けない。
 */
public class OrFilter implements Filter {
	private List filters = new ArrayList();

	public void addFilter(Filter filter) {
		filters.add(filter);
	}

	public boolean accept(Object obj) {
		for (int i = 0, size = filters.size(); i < size; i++) {
			if (((Filter)filters.get(i)).accept(obj)) {
				return true;
			}
		}
		return false;
	}
}
