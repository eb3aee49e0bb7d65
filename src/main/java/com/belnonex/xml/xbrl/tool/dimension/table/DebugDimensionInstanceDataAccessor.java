/*
 * Runs two DimensionInstanceDataAccessor instances side by side to check them against each other.
 * Single-element lookups ask both and fail when they disagree. Filter-set copies and fact matching
 * come from the first only. Element iteration and cache clearing reach both, though only the first
 * one's results are returned.
 */
package com.belnonex.xml.xbrl.tool.dimension.table;

import com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Iterator;

public class DebugDimensionInstanceDataAccessor implements DimensionInstanceDataAccessor {

	private DimensionInstanceDataAccessor first;
	private DimensionInstanceDataAccessor second;
	
	public DebugDimensionInstanceDataAccessor(
			DimensionInstanceDataAccessor first,
			DimensionInstanceDataAccessor second) {		
		this.first = first;
		this.second = second;
	}

	public NamedFilterSet getNamedFilterSetCopy(NamedFilterSet set) {		
		return first.getNamedFilterSetCopy(set);
	}

	public UserElement getUserElement(InstanceElement parent, ElementDecl decl,
			NamedFilterSet set, boolean isBeginning, String valueLanguage) {
		// Compares the two results by reference, not equals, so both accessors must return the
		// same UserElement object, or both null; any difference throws a RuntimeException.
		UserElement res = first.getUserElement(parent, decl, set, isBeginning, valueLanguage);
		if (res != second.getUserElement(parent, decl, set, isBeginning, valueLanguage)) {
			throw new RuntimeException("DataAccessor Error");
		}
		return res;
	}

	public Iterator getUserElements(InstanceElement parent, ElementDecl decl, NamedFilterSet set, boolean isBeginning, String language) {
		Iterator res = first.getUserElements(parent, decl, set, isBeginning, language);
		// The second accessor is called too, but its iterator is not compared and only the first
		// one's is returned.
		second.getUserElements(parent, decl, set, isBeginning, language);
		return res;
	}

	public void clearCache() {
		first.clearCache();
		second.clearCache();
	}

	public boolean matchesFact(TargetItemInfo info, Item fact) {
		return first.matchesFact(info, fact);
	}

}
