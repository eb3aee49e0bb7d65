/*
 * Keeps a list of forbidden combinations of dimension components, each stored as a set. A
 * candidate set is allowed unless it contains every member of some forbidden combination. Matching
 * relies on the components' equals and hashCode.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DefaultNotAllowedDimensionComponentManager implements NotAllowdDimensionComponentManager {

    private List notAllowedSetList = new ArrayList (5);

	public void clear () {
		notAllowedSetList.clear();
	}

	/**
	 * Duplicates within the array collapse into one set entry, and each call adds a new
	 * combination even if an equal one is already stored.
	 */
	public void addNotAllowedCombination (DimensionComponent[] dimensionComponents) {
		Set set = new HashSet (dimensionComponents.length);
		for (int i = 0; i < dimensionComponents.length; i++) {
			set.add (dimensionComponents[i]);
		}
		notAllowedSetList.add (set);
	}

	/**
	 * With {A,B} forbidden, {A,B,C} is rejected and {A,C} is allowed. A stored empty combination
	 * matches every candidate.
	 */
	public boolean isAllowedCombination (Set dimensionComponentSet) {
		int sz = notAllowedSetList.size();
		for (int i = 0; i < sz; i++) {
			Set notAllowedSet = (Set) notAllowedSetList.get (i);
			boolean matched = true;
			for (Iterator it = notAllowedSet.iterator(); it.hasNext();) {
				Object o = it.next();
				if (dimensionComponentSet.contains (o) == false) {
					matched = false;
					break; //for
				}
			}
			if (matched) {
				return false;
			}
		}
		return true;
	}
}
