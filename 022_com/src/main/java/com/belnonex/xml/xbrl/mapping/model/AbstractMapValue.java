package com.belnonex.xml.xbrl.mapping.model;

/**
 * Abstract implementation of the {@link MapValue} interface.
 *
 */
public abstract class AbstractMapValue implements MapValue, MapValueList
{

	/**
	 * Protected constructor.
	 */
	protected AbstractMapValue() {
		// A value doubles as a one-element list of itself, so it can be passed wherever a
		// MapValueList is expected without wrapping.
		super();
	}

	/**
	 * Returns <code>this</code><br>
	 * @return A reference to this object.
	 */
	public MapValue getFirstValue() {
		return this;
	}

	/**
	 * Returns <code>this</code>
	 * @return A reference to this object.
	 * 
	 * @throws IndexOutOfBoundsException If the index argument is not 0.
	 */
	public MapValue getValue(int index) {
		// Only index 0 exists, because the value is its own single element.
		if(index != 0)
			throw new IndexOutOfBoundsException("Illegal index : "+index);
		return this;
	}

	/**
	 * Returns <code>1</code>.
	 * @return <code>1</code>
	 */
	public int getValueCount() {
		return 1;
	}

	/**
	 * Returns <code>false</code>.
	 * @return <code>false</code>.
	 */
	public boolean isEmpty() {
		return false;
	}

}
