/*
 * Keeps only the elements that are Item instances, in their original relative order, and returns
 * them in a new array sized to the number kept.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.row.impl;

import com.belnonex.xml.xbrl.dm.ins2csv.row.RowFilter;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.List;

public final class DefaultRowFilter implements RowFilter {
	public DefaultRowFilter() {
	}

	public UserElement[] filter(UserElement[] elements) {
		List items = new ArrayList();
		for (int i = 0; i < elements.length; i++) {
			UserElement element = elements[i];
			// For input [item, other, item] the result has length 2, and an empty input gives an
			// empty array.
			if (element instanceof Item) {
				items.add(element);
			}
		}
		UserElement[] rt = new UserElement[items.size()];
		items.toArray(rt);
		return rt;
	}
}
