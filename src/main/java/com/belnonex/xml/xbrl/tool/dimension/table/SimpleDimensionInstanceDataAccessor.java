/*
 * Finds facts that sit directly under a given parent element and match a declaration, a named
 * filter set and, for non-numeric items, a requested language. getUserElement returns the first
 * such child, and getUserElements collects every one in child order, applying the same tests. Each
 * candidate goes to the filter set with the type "beginning" or "normal", chosen by isBeginning.
 * Filter-set copies and fact matching are delegated without keeping state.
 */
package com.belnonex.xml.xbrl.tool.dimension.table;

import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Scans the parent's direct children on every call and caches nothing, which is why clearCache has
 * no work to do.
 */
public class SimpleDimensionInstanceDataAccessor implements DimensionInstanceDataAccessor
{
	public NamedFilterSet getNamedFilterSetCopy(NamedFilterSet original)
	{
		// Every call returns a new copy, so copies are never shared between callers.
		return new NamedFilterSet(original);
	}
	
	public UserElement getUserElement(InstanceElement parentElement,
			ElementDecl elementDecl,
			NamedFilterSet filterSet,
			boolean isBeginning,
			String requestedLanguage)
	{
		// A null parent or an abstract declaration gives null without a scan; elementDecl is
		// dereferenced whenever the parent is non-null, so it must not be null then.
		if (parentElement == null || elementDecl.isAbstract()) return null;
		String type = (isBeginning) ? "beginning" : "normal";
		InstanceElementList  children = parentElement.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++){
			InstanceElement child = children.get(i);
			// Children that are not UserElements are skipped and never descended into, so facts
			// nested deeper are not found.
			if (child instanceof UserElement){
				UserElement userElement = (UserElement)child;
				// Declarations are compared by identity, and the first accepted match wins.
				if (userElement.getElementDecl() == elementDecl &&
						filterSet.accept(userElement,type)){
					// element type 3: non-numeric item; skip items in another language
					if (userElement.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM &&
							((NonNumericItem)userElement).getLanguage() != null &&
							requestedLanguage != null &&
							!(((NonNumericItem)userElement).getLanguage().equals(requestedLanguage))){

					}else{
						// For example, an item in "en" is skipped when "ja" is requested, but it
						// is returned if either language is null.
						return userElement;
					}

				}
			}
		}
		return null;
	}
	
	/**
	 * getUserElement と同じ条件に合う子要素をすべて返します。
	 */
	public Iterator getUserElements(InstanceElement parentElement,
			ElementDecl elementDecl,
			NamedFilterSet filterSet,
			boolean isBeginning,
			String requestedLanguage)
	{
		List list = new ArrayList();
		// The same early exits give an empty iterator here rather than null.
		if (parentElement == null || elementDecl.isAbstract()) return list.iterator();
		String type = (isBeginning) ? "beginning" : "normal";
		InstanceElementList  children = parentElement.getChildren();
		for (int i = 0; i < children.size(); i++){
			InstanceElement child = children.get(i);
			if (child instanceof UserElement){
				UserElement userElement = (UserElement)child;
				// The language test is negated inline, so it keeps the same items getUserElement
				// would accept.
				if (userElement.getElementDecl() == elementDecl &&
						filterSet.accept(userElement,type) &&
						!(userElement.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM &&
						((NonNumericItem)userElement).getLanguage() != null &&
						requestedLanguage != null &&
						!(((NonNumericItem)userElement).getLanguage().equals(requestedLanguage)))){
					list.add(userElement);
				}
			}
		}
		return list.iterator();
	}

	public void clearCache()
	{
		//nothing to clear.
	}

	public boolean matchesFact(TargetItemInfo tii, Item item) {
		// Whether a fact matches is decided entirely by the TargetItemInfo.
		return tii.matchesFact(item);
	}
}
