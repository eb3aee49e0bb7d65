package com.belnonex.xml.xbrl.mapping.model;

/**
 * MapValueList implementation that holds a single MapValue.
 *
 */
public class SingleMapValueList implements MapValueList
{
	private MapValue value;
	
	/**
	 * Creates a SingleMapValueList holding the given MapValue.
	 * @param value The MapValue to store.
	 */
	public SingleMapValueList(MapValue value) {
		// The value is stored as given. A null value still counts as one element.
		this.value = value;
	}

	/**
	 * Returns 1
	 * @return 1, since this list only stores one MapValue.
	 */
	public int getValueCount() {
		return 1;
	}

	/**
	 * Returns the singly stored MapValue value if the given
	 * <code>index</code> is 0, otherwise throws an IndexOutOfBoundsException.
	 * @return The singly stored MapValue if the given <code>index</code>
	 * is 0.
	 * @throws IndexOutOfBoundsException If the given <code>index</code>
	 * is not 0.
	 */
	public MapValue getValue(int index) {
		// Only index 0 is valid, matching a count of 1.
		if(index != 0)
			throw new IndexOutOfBoundsException("Illegal index : "+index);
		return value;
	}

	/**
	 * Returns the singly stored MapValue.
	 * @return The MapValue singly stored by this list.
	 */
	public MapValue getFirstValue() {
		return value;
	}

	/**
	 * Returns <code>false</code>.
	 * @return The constant value <code>false</code>.
	 */
	public boolean isEmpty() {
		// Never empty, even when the stored value is null.
		return false;
	}

}
