/*
 * Wraps a RootInstanceElement and forwards calls to it, except for getParent, which returns null,
 * and getChildren, which returns a cached list. That list starts as the wrapped element's
 * children. It is replaced only by setDimensionComponentCategories, which maps each context to the
 * first header-component filter set that accepts it and then rebuilds the tree. In that rebuild,
 * tuples sharing an element declaration are merged, recursively, into CompositeTuple objects, and
 * other children stay as they are. addChild, insertChild and removeChild reach the wrapped element
 * but leave the cached list unchanged.
 */
package com.belnonex.xml.xbrl.tool.dimension.instance;

import com.belnonex.xml.xbrl.tool.dimension.DefaultTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.tool.dimension.util.DimensionToolUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NormalizedRootInstanceElement implements RootInstanceElement {
	private RootInstanceElement delegate;
	/**
	 * Returned by getChildren; holds the wrapped element's own list until
	 * setDimensionComponentCategories assigns a normalized one.
	 */
	private InstanceElementList children;

	public NormalizedRootInstanceElement(RootInstanceElement base) {
		this.delegate = base;
		children = base.getChildren();
	}

	@Override
	public Instance getInstance(int index) {
		return delegate.getInstance(index);
	}

	@Override
	public int getInstanceCount() {
		return delegate.getInstanceCount();
	}

	@Override
	public ContextList getContexts() {
		return delegate.getContexts();
	}

	@Override
	public UnitList getUnits() {
		return delegate.getUnits();
	}

	@Override
	public TaxonomySet getTaxonomySet() {
		return delegate.getTaxonomySet();
	}

	@Override
	public String getSystemId() {
		return delegate.getSystemId();
	}

	@Override
	public String getNamespacePrefix(String namespace) {
		return delegate.getNamespacePrefix(namespace);
	}

	@Override
	public InstanceElement getParent() {
		// Answers null without asking the wrapped element, so this wrapper always presents itself
		// as a root.
		return null;
	}

	@Override
	public InstanceElementList getChildren() {
		return children;
	}

	@Override
	public void addChild(InstanceElement child) {
		delegate.addChild(child);
	}

	@Override
	public void insertChild(InstanceElement child, InstanceElement ref) {
		delegate.insertChild(child, ref);
	}

	@Override
	public boolean removeChild(InstanceElement child) {
		return delegate.removeChild(child);
	}

	@Override
	public InstanceElementList getDescendantsAndSelf(InstanceElementFilter filter) {
		return delegate.getDescendantsAndSelf(filter);
	}

	@Override
	public InstanceElementList getDescendantsAndSelf(String namespaceUri, String localName) {
		return delegate.getDescendantsAndSelf(namespaceUri, localName);
	}

	@Override
	public Instance getOwnerInstance() {
		return delegate.getOwnerInstance();
	}

	@Override
	public short getElementType() {
		return delegate.getElementType();
	}

	@Override
	public InstanceElementList getDescendantsAndSelf(ElementDecl elementDecl) {
		return delegate.getDescendantsAndSelf(elementDecl);
	}

	@Override
	public InstanceElementList getDescendantsAndSelf(short elementType) {
		return delegate.getDescendantsAndSelf(elementType);
	}

	/**
	 * Visits the header components built from the categories in order. Each component fills a
	 * fresh NamedFilterSet through updateTargetItemInfo, and every remaining context that set
	 * accepts in "normal" mode is mapped to it. Contexts that no set accepts get no entry, so
	 * lookups for items using them yield null.
	 */
	public void setDimensionComponentCategories(DimensionComponentCategory[] categories) {
		DimensionComponentIterator iterator = DimensionToolUtils.createIterator(categories);
		DefaultTargetItemInfo info = new DefaultTargetItemInfo();
		Map context2filterMap = new HashMap();
		ContextList contexts = delegate.getContexts();

		// Working copy of the contexts, so a matched context can be dropped and is never tested
		// against later filter sets.
		List remainingContexts = new ArrayList(contexts.size());
		for (int i = 0, l = contexts.size(); i < l; i++) {
			remainingContexts.add(contexts.get(i));
		}
		while (iterator.hasNext()) {
			HeaderDimensionComponent component = iterator.next();
			// A new set per component is needed because the map stores the set object itself, and
			// checkUniformFilter later compares sets with !=.
			info.setContextFilter(new NamedFilterSet());
			component.updateTargetItemInfo(info);
			NamedFilterSet filterSet = info.getContextFilter();
			for (Iterator i = remainingContexts.iterator(); i.hasNext();) {
				Context context = (Context) i.next();
				if (filterSet.accept(context, "normal")) {
					context2filterMap.put(context, filterSet);
					i.remove(); // a context belongs to the first filter set that accepts it
				}
			}
		}
		// Normalization reads the wrapped element's children, not the cached list, so calling this
		// method again rebuilds from scratch.
		children = normalizeChildren(delegate, context2filterMap);
	}

	/**
	 * Returns the non-tuple children of parent in their original order, followed by CompositeTuple
	 * objects grouping the tuples of each element declaration, matched by identity. Each
	 * composite's own children are normalized in the same way.
	 */
	private InstanceElementList normalizeChildren(InstanceElement parent, Map context2filterMap) {
		List remainingChildren = new ArrayList(5);
		List processedChildren = new ArrayList(5);

		InstanceElementList childList = parent.getChildren();
		for (int i = 0, l = childList.size(); i < l; i++) {
			remainingChildren.add(childList.get(i));
		}
		Set checkedElements = new HashSet(5);
		Set parentElements = new HashSet(5);
		List tupleList = new ArrayList(5);
		List targetTuples = new ArrayList(5); // temporal list

		for (int i = 0; i < remainingChildren.size(); i++) {
			InstanceElement child = (InstanceElement) remainingChildren.get(i);
			// Children of element type 4 are cast to Tuple. All other children stay in
			// remainingChildren untouched.
			if (child.getElementType() != 4) {
				continue;
			}
			Tuple tuple = (Tuple) child;
			if (checkedElements.contains(tuple.getElementDecl())) {
				continue;
			}
			checkedElements.add(tuple.getElementDecl());
			targetTuples.clear();
			parentElements.clear();
			boolean hasUniformFilters = true;
			// Collects every tuple with the same declaration from index i onward, including the
			// one at i, and removes each one from remainingChildren. The j-- keeps the scan from
			// skipping the element that slides into the freed slot.
			for (int j = i; j < remainingChildren.size(); j++) {
				InstanceElement child2 = (InstanceElement) remainingChildren.get(j);
				if (child2.getElementType() != 4) {
					continue;
				}
				Tuple tuple2 = (Tuple) child2;
				if (tuple.getElementDecl() == tuple2.getElementDecl()) {
					targetTuples.add(tuple2);
					// Uniform means every item inside the tuple, at any depth, maps to one filter
					// set. A single non-uniform tuple switches the whole group to grouping by
					// parent.
					if (hasUniformFilters && !hasUniformFilter(tuple2, context2filterMap)) {
						hasUniformFilters = false;
					}
					// Parents are kept for the parent-based grouping; the uniform branch clears
					// this set and reuses it for filter sets.
					parentElements.add(tuple2.getParent());
					remainingChildren.remove(tuple2);
					j--;
				}
			}
			// the tuple at index i has been removed, so the next child now sits at i
			i--;
			if (hasUniformFilters) {
				// each CompositeTuple takes at most one tuple per filter set
				while (!targetTuples.isEmpty()) {
					tupleList.clear();
					parentElements.clear();
					for (int j = 0; j < targetTuples.size(); j++) {
						Tuple tuple2 = (Tuple) targetTuples.get(j);
						// Example: A1 and A2 in set F1 and A3 in F2 give [A1, A3] in the first
						// round and [A2] in the second. A null result counts as one more key, so
						// tuples without mapped items are also split into separate composites.
						NamedFilterSet filterSet = findFilterSet(tuple2, context2filterMap);
						if (parentElements.contains(filterSet)) {
							// nop
						} else {
							parentElements.add(filterSet);
							tupleList.add(tuple2);
							targetTuples.remove(tuple2);
							j--;
						}
					}
					Tuple[] tuples = (Tuple[]) tupleList.toArray(new Tuple[tupleList.size()]);
					CompositeTuple newElement = new CompositeTuple(tuples);
					processedChildren.add(newElement);
				}
			} else {
				// each CompositeTuple takes at most one tuple per parent element
				while (!targetTuples.isEmpty()) {
					tupleList.clear();
					// Each round takes the first remaining tuple under each recorded parent.
					// Example: B1 and B2 under P and B3 under Q give [B1, B3], then [B2]; the
					// order of parents follows HashSet iteration.
					for (Iterator it = parentElements.iterator(); it.hasNext();) {
						InstanceElement element = (InstanceElement) it.next();
						for (int j = 0; j < targetTuples.size(); j++) {
							Tuple tuple2 = (Tuple) targetTuples.get(j);
							if (tuple2.getParent() == element) {
								tupleList.add(tuple2);
								targetTuples.remove(tuple2);
								break;
							}
						}
					}
					Tuple[] tuples = (Tuple[]) tupleList.toArray(new Tuple[tupleList.size()]);
					CompositeTuple newElement = new CompositeTuple(tuples);
					processedChildren.add(newElement);
				}
			}
		}
		// Each composite's children are normalized recursively with the same context map and set
		// on it, and the composite is then appended after the non-tuple children.
		for (int i = 0; i < processedChildren.size(); i++) {
			CompositeTuple tuple = (CompositeTuple) processedChildren.get(i);
			tuple.setChildren(normalizeChildren(tuple, context2filterMap));
			remainingChildren.add(processedChildren.get(i));
		}
		return new InstanceElementListImpl(remainingChildren);
	}

	/**
	 * Depth-first search for the first item whose context has a filter set. Items without a
	 * context or without a mapping are skipped, nested tuples are searched where they occur, and
	 * null means none was found.
	 */
	private NamedFilterSet findFilterSet(InstanceElement parent, Map context2FilterMap) {
		InstanceElementList childList = parent.getChildren();
		for (int i = 0, l = childList.size(); i < l; i++) {
			InstanceElement child = childList.get(i);
			if (child instanceof Item) {
				Item item = (Item) child;
				if (item.getContext() != null) {
					NamedFilterSet result = (NamedFilterSet) context2FilterMap.get(item.getContext());
					if (result != null) {
						return result;
					}
				}
			} else if (child instanceof Tuple) {
				NamedFilterSet result = findFilterSet(child, context2FilterMap);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * Starts the recursive check with an empty holder, which will record the first filter set
	 * seen.
	 */
	private boolean hasUniformFilter(InstanceElement parent, Map context2FilterMap) {
		return checkUniformFilter(parent, context2FilterMap, new ObjectHolder());
	}

	/**
	 * The holder is shared with the recursive calls, so items in nested tuples are compared
	 * against the same first set. While the holder is empty, an unmapped item stores null and is
	 * effectively ignored. Once a set is held, an unmapped item or a different set returns false.
	 * A tuple without items returns true.
	 */
	private boolean checkUniformFilter(InstanceElement parent, Map context2FilterMap, ObjectHolder holder) {
		InstanceElementList childList = parent.getChildren();
		for (int i = 0, l = childList.size(); i < l; i++) {
			InstanceElement child = childList.get(i);
			if (child instanceof Item) {
				NamedFilterSet filteSet = (NamedFilterSet) context2FilterMap.get(((Item) child).getContext());
				if (holder.getValue() != null) {
					if (holder.getValue() != filteSet) {
						return false;
					}
				} else {
					holder.setValue(filteSet);
				}
			} else if (child instanceof Tuple) {
				boolean result = checkUniformFilter(child, context2FilterMap, holder);
				if (!result) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Read-only list view that uses the given List directly, without copying it.
	 */
	private static final class InstanceElementListImpl implements InstanceElementList {

		private List elements;

		public InstanceElementListImpl(List elements) {
			this.elements = elements;
		}

		public boolean contains(InstanceElement item) {
			return elements.contains(item);
		}

		public InstanceElement get(int index) {
			return (InstanceElement) elements.get(index);
		}

		public int size() {
			return elements.size();
		}
	}

	/**
	 * Mutable box that lets the recursive uniform-filter check share the first filter set it
	 * finds.
	 */
	private final static class ObjectHolder {
		private Object value;

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}
	}
}
