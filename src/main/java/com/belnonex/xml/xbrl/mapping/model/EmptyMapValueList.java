/*
 * Value list with no entries, shared through INSTANCE: every index throws
 * IndexOutOfBoundsException and the first value is null.
 */
package com.belnonex.xml.xbrl.mapping.model;

public class EmptyMapValueList implements MapValueList {
	public static final MapValueList INSTANCE = new EmptyMapValueList();
	public EmptyMapValueList() {
		super();
	}
	/* inherit javadoc */
	public int getValueCount() {
		return 0;
	}

	/* inherit javadoc */
	public MapValue getValue(int index) {
		// No index is valid, including 0.
		throw new IndexOutOfBoundsException("Illegal index : " + index);
	}

	/* inherit javadoc */
	public MapValue getFirstValue() {
		return null;
	}

	/* inherit javadoc */
	public boolean isEmpty() {
		return true;
	}
}
