package com.belnonex.xml.xbrl.variable.cfi.model;

/**
 * An interface class which represents a read-only list of 'Input' instances.
 */
public interface FLCFIInputList {
	/**
	 * Gets an object that represents an 'Input' of the specified position (zero-base).
	 * @param index The position of the 'Input' object to get (zero-base)
	 * @return An object that represents the specified 'Input'
	 * @exception IndexOutOfBoundsException If the argument is not within the range of 0 to size()-1
	 */
	public FLCFIInput get(int index);

	/**
	 * Returns the number of 'Input' instances.
	 * @return The number of 'Input' instances
	 */
	public int size();

	/**
	 * Checks whether the source 'FLCFIInput' object exists in the list
	 * based on certain equivalence rules.
	 * @param cfiInput An object that represents a 'Input' to check the existence of
	 * @return true If an equivalent object exists in the list, and false otherwise
	 */
	public boolean contains(FLCFIInput cfiInput);
}
