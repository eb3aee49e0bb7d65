package com.belnonex.xml.xbrl.mapping.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of the {@link MapValueList} interface.
 *
 */
public class DefaultMapValueList implements MapValueList
{
	/**
	 * Allocated by ensureList on the first write. Until then every read treats the list as empty.
	 */
	private List values;
	
	/**
	 * Creates a DefaultMapValueList
	 */
	public DefaultMapValueList() {
		super();
	}

	public int getValueCount() {
		return values == null ? 0 : values.size();
	}

	public MapValue getValue(int index) {
		// Checked here so that a list without storage throws the same IndexOutOfBoundsException as
		// a bad index.
		if(values == null || index < 0 || index >= values.size())
			throw new IndexOutOfBoundsException("Illegal index : "+index);
		return (MapValue)values.get(index);
	}

	public MapValue getFirstValue() {
		// Returns null when empty, where getValue(0) would throw.
		return (values == null || values.size() == 0) ? null : (MapValue)values.get(0);
	}

	public boolean isEmpty() {
		return values == null || values.isEmpty();
	}

	private void ensureList() {
		if(values == null)
			values = new ArrayList(5);
	}
	
	/**
	 * Adds the specified MapValue to this list.
	 * @param value The MapValue to add. Not <code>null</code>.
	 */
	public void addValue(MapValue value) {
		ensureList();
		values.add(value);
	}
	
	/**
	 * Inserts the specified MapValue at the specified index.
	 * @param index The index at which to insert into the list.
	 * @param value The MapValue to add. Not <code>null</code>.
	 */
	public void addValue(int index, MapValue value) {
		ensureList();
		values.add(index, value);
	}

	/**
	 * Adds the values from the specified list to this one.
	 * @param list The MapValueList containing the values to add.
	 */
	public void addValues(MapValueList list) {
		// The count is read once. Adding a list to itself copies only the values present at the
		// start.
		int count = list.getValueCount();
		for(int i = 0; i < count; i++)
			addValue(list.getValue(i));
	}

	/**
	 * Removes the MapValue at the specified index from the list.
	 * @param index The index position of the MapValue to remove.
	 */
	public void removeValue(int index) {
		// Without storage any index is ignored rather than throwing.
		if(values != null)
			values.remove(index);
	}

	/**
	 * Removes the specified MapValue from this list.<br>
	 * Does nothing if the given <code>value</code>
	 * is not contained in this list.
	 * @param value The MapValue to remove.
	 */
	public void removeValue(MapValue value) {
		if(values != null)
			values.remove(value);
	}

	/**
	 * Replaces the MapValue at the specified index.
	 * @param index The index position of the MapValue to replace.
	 * @param value The new MapValue.
	 */
	public void setValue(int index, MapValue value) {
		// On a list never added to, set still throws, because the new list is empty.
		ensureList();
		values.set(index, value);
	}	
}
