/*
 * Groups an ordered list of SingleMapLocation children, whose backing list is created only on the
 * first addChild. getValues reads each child in turn and concatenates their values, in child
 * order, into one DefaultMapValueList. setValues pairs the i-th incoming value with the i-th
 * child, and wraps any value that is not already a list in a one-element list.
 */
package com.belnonex.xml.xbrl.mapping.model;

import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of the {@link CompositeMapLocation} interface.
 *
 */
public class DefaultCompositeMapLocation implements CompositeMapLocation
{
	/**
	 * Stays null until the first addChild; getChildCount and clear treat null as having no
	 * children.
	 */
	private List locations;
	
	/**
	 * Creates a DefaultCompositeMapLocation
	 */
	public DefaultCompositeMapLocation() {
		super();
	}

	public int getChildCount()
	{
		return locations == null ? 0 : locations.size();
	}

	public SingleMapLocation getChild(int index)
	{
		// Before any addChild the list is null, so this throws instead of returning a child.
		return (SingleMapLocation)locations.get(index);
	}

	public MapValueList getValues(MapValueAccessor accessor, MappingContext context)
		throws MappingException
	{
		DefaultMapValueList list = new DefaultMapValueList();
		int count = getChildCount();
		for(int i = 0; i < count; i++)
			list.addValues(getChild(i).getValues(accessor, context));
		return list;
	}

	public void setValues(MapValueAccessor accessor, MapValueList values, MappingContext context)
		throws MappingException
	{
		// Only matching positions are written: with 3 children and 2 values, children 0 and 1 are
		// set, child 2 is untouched, and any extra values are ignored.
		int numValues = Math.min(getChildCount(), values.getValueCount());
		for(int i = 0; i < numValues; i++) {
			SingleMapLocation child = getChild(i);
			MapValue mapValue = values.getValue(i);
			MapValueList mapValueList = mapValue instanceof MapValueList
				? (MapValueList)mapValue : new DefaultMapValueList();
			if(!(mapValue instanceof MapValueList))
				((DefaultMapValueList)mapValueList).addValue(mapValue);
			child.setValues(accessor, mapValueList, context);
		}
	}

	public void clear()
	{
		if(locations != null)
			locations.clear();
	}

	public void addChild(SingleMapLocation child)
	{
		if(locations == null)
			locations = new ArrayList(5);
		locations.add(child);
	}

	/**
	 * True only for exactly one child; an empty composite gives false.
	 */
	public boolean isSingleLocation()
	{
		return getChildCount() == 1;
	}
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Locations : ");
		int c = getChildCount();
		for(int i = 0; i < c; i++) {
			buf.append('[').append(getChild(i)).append(']');
			// The separator goes only between entries, giving for example "Locations : [a], [b]".
			if(i < c - 1)
				buf.append(", ");
		}
		return buf.toString();
	}
}
