/*
 * Answers fact lookups for a dimensional table from two caches built once in the constructor: an
 * index of items keyed by their immediate parent element and element declaration, and a record of
 * whether each named filter set matches at least one context of the instance. The constructor
 * first walks the instance tree to fill the index, then runs through the dimension components of
 * the given categories to evaluate their context filters ahead of time. Each lookup first drops
 * filter sets that match no context, then scans only the items indexed under the parent and
 * declaration, applying the filter and an optional language check.
 */
package com.belnonex.xml.xbrl.tool.dimension.table;

import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DefaultTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.util.DimensionToolUtils;
import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StaticCacheDimensionInstanceDataAccessor implements DimensionInstanceDataAccessor
{
	RootInstanceElement root;
	UserElementMap elementMap;
	NamedFilterSetCache filterSetCache;
	/**
	 * Maps each original NamedFilterSet to the single copy made of it; the acceptance cache stores
	 * its entries under these copies.
	 */
	Map filterSetCopies;



	public StaticCacheDimensionInstanceDataAccessor(
		RootInstanceElement root,
		DimensionComponentCategory[] categories)
	{
		this.root = root;
		elementMap = new UserElementMap();
		filterSetCache = new NamedFilterSetCache(root);
		filterSetCopies = new HashMap();
		// buildElementMap is called only here and clearCache does nothing, so the index reflects
		// the instance as it was at construction.
		buildElementMap(root, elementMap);

		DimensionComponentIterator iterator = DimensionToolUtils.createIterator(categories);
		// Evaluates every context filter the categories yield now, so later isAccepted calls can
		// be answered from the cache.
		filterSetCache.prefetchAcceptance(iterator);

	}

	/*--- DimensionInstanceDataAccessor ---*/
	public NamedFilterSet getNamedFilterSetCopy(NamedFilterSet original)
	{
		// Memoized per original, so repeated calls with an equal original return the same copy
		// object.
		NamedFilterSet filterSetCopy = (NamedFilterSet)filterSetCopies.get(original);
		if (filterSetCopy == null){
			filterSetCopy = new NamedFilterSet(original);
			filterSetCopies.put(original,filterSetCopy);
		}
		return filterSetCopy;
	}

	public UserElement getUserElement(InstanceElement parentElement,
			ElementDecl elementDecl,
			NamedFilterSet filterSet,
			boolean isBeginning,
			String requestedLanguage)
	{
		// Only concrete item declarations are looked up; a null parent, an abstract declaration or
		// a non-item declaration yields null at once.
		if (parentElement == null || 
				elementDecl.isAbstract() || !elementDecl.isItemDecl()) return null;

		// If no context passes this filter, no item can, so the scan is skipped.
		if (!filterSetCache.isAccepted(filterSet)){
			return null;
		}

		// The filter is told whether the lookup is for a beginning value, as the string
		// "beginning" or "normal".
		String type = (isBeginning) ? "beginning" : "normal";

		// Candidates are only the items indexed under this parent and declaration, in the order
		// collectItems added them.
		Iterator it = elementMap.iteratorFor(parentElement,elementDecl);
		while (it.hasNext()){
			UserElement uElement =(UserElement) it.next();
			// A non-numeric item is skipped only when both a requested language and the item's
			// language are set and differ: with "en" requested, an item in "ja" is passed over,
			// while one with no language is returned. The empty branch makes the loop go on to the
			// next candidate.
			if (filterSet.accept(uElement,type)){
				// element type 3: non-numeric item; skip items in another language
				if (requestedLanguage != null &&
						uElement.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM &&
						((NonNumericItem)uElement).getLanguage() != null &&
						requestedLanguage != null &&
						!(((NonNumericItem)uElement).getLanguage().equals(requestedLanguage))){
				}else{
					// The first candidate that passes the filter and the language check is
					// returned.
					return uElement;
				}
			}
		}
		return null;
	}

	/**
	 * getUserElement と同じ条件に合う要素をすべて返します。
	 */
	public Iterator getUserElements(InstanceElement parentElement,
			ElementDecl elementDecl,
			NamedFilterSet filterSet,
			boolean isBeginning,
			String requestedLanguage)
	{
		// On every early exit an empty iterator is returned rather than null, so callers can
		// always iterate.
		List list = new ArrayList();
		if (parentElement == null || 
				elementDecl.isAbstract() || !elementDecl.isItemDecl()) return list.iterator();
		if (!filterSetCache.isAccepted(filterSet)){
			return list.iterator();
		}
		String type = (isBeginning) ? "beginning" : "normal";
		Iterator it = elementMap.iteratorFor(parentElement,elementDecl);
		while (it.hasNext()){
			UserElement uElement =(UserElement) it.next();
			// Same filter and language conditions as getUserElement, but every matching item is
			// collected instead of the first.
			if (filterSet.accept(uElement,type) &&
					!(requestedLanguage != null &&
					uElement.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM &&
					((NonNumericItem)uElement).getLanguage() != null &&
					!(((NonNumericItem)uElement).getLanguage().equals(requestedLanguage)))){
				list.add(uElement);
			}
		}
		return list.iterator();
	}

	/**
	 * Both caches are filled in the constructor and kept for the accessor's whole life.
	 */
	public void clearCache()
	{
		//Nothing to clear.
	}

	/*-------------------------------------------------------------------------------------------*/
	private void buildElementMap(InstanceElement parent, UserElementMap map)
	{
		map.clear();
		collectItems(parent, map);
	}

	/**
	 * Items are indexed under their immediate parent and not descended into; any other child is
	 * descended into, and the items found there are keyed by that child.
	 */
	private void collectItems(InstanceElement parent, UserElementMap map)
	{
		InstanceElementList children = parent.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++){
			InstanceElement child = children.get(i);
			if (child instanceof Item){
				map.add(parent, (Item)child);
			} else {
				collectItems(child,map);
			}
		}
	}

	/**
	 * For each parent, maps each declaration to one item directly, or to a List once a second
	 * distinct item with that declaration appears.
	 */
	private static class UserElementMap
	{
		Map itemsByElement;
		Map itemsByDecl;
		Object lock;

		private UserElementMap()
		{
			itemsByElement = new HashMap();
			itemsByDecl = new HashMap();
			lock = new Object();
		}

		void clear()
		{
			itemsByElement.clear();
		}

		void add(InstanceElement parentElement, Item item)
		{
			Map itemMap = (Map)itemsByElement.get(parentElement);
			if (itemMap == null){
				itemMap = new HashMap();
				itemsByElement.put(parentElement, itemMap);
			}
			ElementDecl decl = item.getElementDecl();
			Object mappedObject = itemMap.get(decl);
			// The first item is stored on its own; a second distinct item turns the entry into a
			// two-element list. Adding the same item again changes nothing.
			if (mappedObject == null){
				itemMap.put(decl, item);
			} else {
				if (mappedObject instanceof UserElement){
					if (mappedObject == item){
						return;
					}
					List list = new ArrayList(2);
					list.add(mappedObject);
					list.add(item);
					itemMap.put(decl, list);
				} else if (mappedObject instanceof List){
					List list = (List)mappedObject;
					if (list.contains(item)){
						return;
					}
					list.add(item);
				}
			}
		}

		/**
		 * Returns NullIterator.INSTANCE when the parent or the declaration has no entry.
		 */
		Iterator iteratorFor(InstanceElement parentElement, ElementDecl decl)
		{
			if (!itemsByElement.containsKey(parentElement)){
				return NullIterator.INSTANCE;
			}
			Map itemMap = (Map)itemsByElement.get(parentElement);
			if (!itemMap.containsKey(decl)){
				return NullIterator.INSTANCE;
			} else{
				Object mappedObject = itemMap.get(decl);
				if (mappedObject instanceof UserElement){
					// Yields the single stored item exactly once; remove does nothing.
					return new Iterator(){
						boolean first = true;
						public void remove()
						{
						}
						public boolean hasNext()
						{
							return first;
						}
						public Object next()
						{
							first = false;
							return mappedObject;
						}
					};
				} else if (mappedObject instanceof List){
					return ((List)mappedObject).iterator();
				}
			}
			return null;
		}
	}

	/**
	 * Records for each filter set either acceptedToken or rejectedToken; the tokens are compared
	 * by identity.
	 */
	private class NamedFilterSetCache{
		RootInstanceElement root;
		Map acceptance;
		/**
		 * The value stored when a given filter set is found to be acceptable.
		 */
		final Object acceptedToken;
		/**
		 * The value stored when a given filter set is found to be rejectable.
		 */
		final Object rejectedToken;

		NamedFilterSetCache(RootInstanceElement root){
			acceptedToken = new Object();
			rejectedToken = new Object();
			this.root = root;
			acceptance = new HashMap();
		}

		public void prefetchAcceptance(DimensionComponentIterator iterator){

			// One info object is reused: each component updates it, and its current context filter
			// is read right after.
			DefaultTargetItemInfo info = new DefaultTargetItemInfo();
			while(iterator.hasNext()){
				iterator.next().updateTargetItemInfo(info);
				NamedFilterSet filterSet = info.getContextFilter();
				if (acceptance.keySet().contains(filterSet)){
					continue;
				}
				evaluateAcceptance(filterSet);
			}
		}

		/**
		 * Evaluate the filterSet against the contexts.
		 * The result are loaded into "acceptance" map.
		 */
		private void evaluateAcceptance(NamedFilterSet filterSet){

			// Accepted as soon as one context passes: with three contexts where the second passes,
			// the loop stops at j = 1. An empty context list leaves the set rejected.
			ContextList contextList = root.getContexts();
			filterSet = getNamedFilterSetCopy(filterSet);

			boolean hasAcceptableContext = false;
			int contextCount = contextList.size();
			for (int j = 0; j < contextCount; j++){
				if (filterSet.accept(contextList.get(j),null)){
					hasAcceptableContext = true;
					break;
				}
			}

			if (hasAcceptableContext){
				acceptance.put(filterSet,acceptedToken);
			}else{
				acceptance.put(filterSet,rejectedToken);
			}
		}

		/**
		 * Unseen filter sets are evaluated on demand; any stored value other than acceptedToken,
		 * including none, counts as not accepted.
		 */
		public boolean isAccepted(NamedFilterSet filterSet){
			Object token = acceptance.get(filterSet);
			if (token == null){
				evaluateAcceptance(filterSet);
				token = acceptance.get(filterSet);
			}

			if (token == acceptedToken){
				return true;
			}else{
				return false;
			}
		}
	}

	/**
	 * Delegates to the target item info, which decides whether the item is its fact.
	 */
	public boolean matchesFact(TargetItemInfo tii, Item item) {
		return tii.matchesFact(item);
	}
}
