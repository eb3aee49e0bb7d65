package com.belnonex.xml.xbrl.variable.cfi.model;

/**
 * An interface class which represents a read-only list of 'Step' instances.
 */
public interface FLCFIStepList {
	/**
	 * Gets an object that represents the specified 'Step'.
	 * @param index The position of the 'Step' object to get (zero-base)
	 * @return An object that represents the specified 'Step'
	 * @exception IndexOutOfBoundsException If the argument is not within the range of 0 to size()-1
	 */
	public FLCFIStep get(int index);

	/**
	 * Returns the number of 'Step' instances.
	 * @return The number of 'Step' instances
	 */
	public int size();

	/**
	 * Checks whether the source 'FLCFIStep' object exists in the list
	 * based on certain equivalence rules.
	 * @param cfiStep An object that represents a 'Step' to check the existence of
	 * @return true if an equivalent object exists in the list, and false otherwise
	 */
	public boolean contains(FLCFIStep cfiStep);
}
