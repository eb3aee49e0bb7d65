package com.belnonex.xml.xbrl.mapping.model;

/**
 * View of zero or more values. Single values implement it too: they report a count of one and
 * return themselves at index 0.
 */
public interface MapValueList {
	
	/**
	 * Gets the number of data values represented by this list.
	 * 
	 * @return the number of data values represented by this list.
	 */
	public int getValueCount();
	
	/**
	 * Gets the data value at the specified index.
	 * 
	 * @return the data value at the specified index
	 * @throws IndexOutOfBoundsException if the index is out of range 
	 * (index &lt; 0 || index >= {@link MapValueList#getValueCount getValueCount()})
	 */
	public MapValue getValue(int index);

	/**
	 * Gets the first data value represented by this list.
	 * 
	 * @return the first data value represented by this list, or
	 * <code>null</code> if this list contains no values
	 */
	public MapValue getFirstValue();
	
	/**
	 * Returns <code>true</code> if this list contains no values
	 * 
	 * @return <code>true</code> if this list contains no values
	 */
	public boolean isEmpty();
}
