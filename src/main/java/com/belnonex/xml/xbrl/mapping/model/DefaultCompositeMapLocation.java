/*
 * Combines several single locations into one: reading concatenates each child's values in child
 * order, and writing hands the i-th value to the i-th child. The child list is created on first
 * add, so a composite with no children reads as an empty list.
 */
package com.belnonex.xml.xbrl.mapping.model;

import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;

import java.util.ArrayList;
import java.util.List;

public class DefaultCompositeMapLocation implements CompositeMapLocation {
	private List children;
	public DefaultCompositeMapLocation() {
		super();
	}
	public int getChildCount() {
		return children == null ? 0 : children.size();
	}
	public SingleMapLocation getChild(int index) {
		return (SingleMapLocation) children.get(index);
	}
	public MapValueList getValues(MapValueAccessor accessor, MappingContext context)
		throws MappingException {
		DefaultMapValueList list = new DefaultMapValueList();
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			list.addValues(getChild(i).getValues(accessor, context));
		}
		return list;
	}
	public void setValues(
		MapValueAccessor accessor,
		MapValueList values, MappingContext context)
		throws MappingException {
		
		// Extra values or extra children are ignored; for example, with three children and two
		// values only the first two children are written.
		int count = Math.min(getChildCount(), values.getValueCount());
		for (int i = 0; i < count; i++) {
			SingleMapLocation child = getChild(i);
			MapValue value = values.getValue(i);
			MapValueList list;
			// Values that are already lists, including every AbstractMapValue subclass, go to the
			// child as they are; others are wrapped in a one-element list.
			if (value instanceof MapValueList) {
				list = (MapValueList) value;
			} else {
				list = new DefaultMapValueList();
				((DefaultMapValueList) list).addValue(value);
			}
			child.setValues(accessor, list, context);
		}
	}
	public void clear() {
		if (children != null) {
			children.clear();
		}
	}
	public void addChild(SingleMapLocation location) {
		if (children == null) {
			children = new ArrayList(5);
		}
		children.add(location);
	}
	public boolean isSingleLocation() {
		// Only exactly one child counts as a single location; zero children does not.
		return getChildCount() == 1;
	}
	
	public String toString() {
		StringBuffer buff = new StringBuffer("Locations : ");
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			buff.append('[');
			buff.append(getChild(i));
			buff.append(']');
			if (i < size - 1) {
				buff.append(", ");
			}
		}
		return buff.toString();
	}
}
