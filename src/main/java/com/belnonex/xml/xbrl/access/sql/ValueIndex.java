/*
 * Maps each value to the row indexes holding it, as a lone Integer or, once a value has several, a
 * sorted set; lookups union those rows into candidates or narrow candidates to them.
 */
package com.belnonex.xml.xbrl.access.sql;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class ValueIndex {
	private Map valueRows = new HashMap();

	public void add2(Object targetValue, int index) {
		Object curValue = valueRows.get(targetValue);
		Integer indexObject = new Integer(index);
	
		if (curValue == null) {
			valueRows.put(targetValue, indexObject);
		} else if (curValue instanceof Integer) {
			// A second index promotes the entry to a set; re-adding the same index also does,
			// leaving a one-element set.
			Set set = new TreeSet();
			set.add(curValue);
			set.add(indexObject);
			
			valueRows.put(targetValue, set);
		} else {
			((Set)curValue).add(indexObject);
		}
	
	}

	public void collectMatches(Object targetValue, Set candidates) {
		Object curValue = valueRows.get(targetValue);
	
		if (curValue instanceof Integer) {
			candidates.add(curValue);
		} else if (curValue instanceof Set) {
			candidates.addAll((Set)curValue);
		}
	}

	public void intersectMatches(Object targetValue, Set candidates) {
		Object curValue = valueRows.get(targetValue);
	
		if (curValue instanceof Integer) {
			if (candidates.contains(curValue)) {
				candidates.clear();
				candidates.add(curValue);
			} else {
				candidates.clear();
			}
		} else if (curValue instanceof Set) {
			candidates.retainAll((Set)curValue);
		} else {
			// A value never added matches no row, so all candidates drop.
			candidates.clear();
		}
	}

}
