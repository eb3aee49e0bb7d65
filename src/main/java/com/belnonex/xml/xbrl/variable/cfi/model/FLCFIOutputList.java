package com.belnonex.xml.xbrl.variable.cfi.model;

/**
 * An interface class which represents a read-only list of 'Output' instances.
 */
public interface FLCFIOutputList {
	/**
	 * Gets an object that represents an 'Output' of the specified position (zero-base).
	 * @param index The position of the 'Output' object to get (zero-base)
	 * @return An object that represents the specified 'Output'
	 * @exception IndexOutOfBoundsException If the argument is not within the range of 0 to size()-1
	 */
	public FLCFIOutput get(int index);

	/**
	 * Returns the number of 'Output' instances.
	 * @return The number of 'Output' instances
	 */
	public int size();

	/**
	 * Checks whether the source 'FLCFIOutput' object exists in the list
	 * based on certain equivalence rules.
	 * @param cfiOutput An object that represents a 'Output' to check the existence of
	 * @return true If an equivalent object exists in the list, and false otherwise
	 */
	public boolean contains(FLCFIOutput cfiOutput);
}
