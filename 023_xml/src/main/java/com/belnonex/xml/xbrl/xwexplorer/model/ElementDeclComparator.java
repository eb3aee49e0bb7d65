/*
 * Records one-way pairs of element declarations and answers equivalence queries from them. Each
 * first declaration maps to an insertion-ordered set of second declarations. regist fills the map,
 * isEquivalent and the two iterator methods read it, and clear empties it.
 */
package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwexplorer.util.EmptyIterator;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ElementDeclComparator implements ObjectComparator {
	
	// 空のIteratorを表す定数
	private static final Iterator emptyIterator = new EmptyIterator();

	private Map pairMap = new LinkedHashMap();

	public Boolean isEquivalent(Object elem1, Object elem2, ComparisonInfo comparisonInfo) {

		// Lookup runs one way only: after regist(a, b), isEquivalent(a, b) returns TRUE but
		// isEquivalent(b, a) returns null. The comparisonInfo argument is not used.
		Set set = (Set) pairMap.get(elem1);
		
		if (set != null) {
			if (set.contains(elem2)) {
				return Boolean.TRUE;
			}
		} 
		// A pair that was never registered yields null, never Boolean.FALSE.
		return null;
	}
	
	public Iterator getFirstElementDecls() {
		return pairMap.keySet().iterator();
	}
	
	public Iterator getSecondElementDecls(ElementDecl elemDecl) {
		
		Set set = (Set) pairMap.get(elemDecl);
		if (set != null) {
			return set.iterator();
		} 
		return emptyIterator;		
	}
	
	public boolean regist(ElementDecl elemDecl1, ElementDecl elemDecl2) {
		
		Set set = (Set) pairMap.get(elemDecl1);
		if (set == null) {
			set = new LinkedHashSet();
			pairMap.put(elemDecl1, set);
		}
		// Returns false when the pair was already registered, and the set stays unchanged.
		return set.add(elemDecl2);
	}
	
	public void clear() {
		pairMap.clear();
	}
}

// vim:set expandtab tabstop=4 shiftwidth=4:
