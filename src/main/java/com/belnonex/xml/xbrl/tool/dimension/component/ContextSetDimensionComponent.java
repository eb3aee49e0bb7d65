/*
 * A single object that is both a dimension member and a filter. It accepts an item or context
 * whose context is in the held set, and it registers itself in the TargetItemInfo context-filter
 * map under the fixed name allowedContextSet. The header, sort key and equality object are all
 * that same name, so every instance compares equal regardless of its set.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.impl.ContextListImpl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ContextSetDimensionComponent implements DimensionComponent,
		NamedFilter {
	
	private Set contextSet;

	/**
	 * The set is kept by reference, so add(Context) writes into the caller's set.
	 */
	public ContextSetDimensionComponent(Set contextSet) {
		this.contextSet = contextSet;
	}
	
	public boolean accept(Object object, Object key) {
		Context context = null;
		if (object instanceof Item) {
			Item item = (Item)object;
			context = item.getContext();
		} else if (object instanceof Context) {
			context = (Context)object;
		}
		
		// Rejects objects that are neither an Item nor a Context, and items that have no context.
		if (context == null) {
			return false;
		}
		return contextSet.contains(context);
	}

	public String getName() {
		return "allowedContextSet";
	}

	public Object getHeaderObject() {
		return getName();
	}

	public Comparable getComparableObject() {
		return getName();
	}

	public Object getObjectForEquality() {
		return getName();
	}

	public boolean isAbstract() {
		return false;
	}

	public void updateTargetItemInfo(TargetItemInfo info) {
		info.getContextFilter().put(getName(), this);
	}
	
	/**
	 * Returns a new component over the union of both sets; neither operand's set is changed.
	 */
	public ContextSetDimensionComponent add(ContextSetDimensionComponent other) {
		Set newContextSet = new HashSet();
		newContextSet.addAll(this.contextSet);
		newContextSet.addAll(other.contextSet);
		return new ContextSetDimensionComponent(newContextSet);
	}
	
	/**
	 * Adds a context to this component's own set.
	 */
	public void add(Context context) {
		contextSet.add(context);
	}
	
	/**
	 * Copies the set into a fresh ContextListImpl in the set's iteration order.
	 */
	public ContextList getContextList() {
		ContextListImpl contextList = new ContextListImpl();
		Iterator itr = this.contextSet.iterator();
		while (itr.hasNext()) {
			contextList.add((Context)itr.next());
		}
		
		return contextList;
	}
	
}
