package com.belnonex.xml.xbrl.lrr;

/**
 * The RegisteredArcroleList contains and provides the list of RegisteredArcrole.
 * */
public interface RegisteredArcroleList
{
	/**
	 * Returns whether the specified RegisteredArcrole is in the RegisteredArcroleList or not.
	 * 
	 * @param arcrole
	 * 			The RegisteredArcrole to check.
	 * @return
	 * 			true if the specified RegisteredArcrole is in the RegisteredArcroleList, false otherwise.
	 * 
	 */
	boolean contains(RegisteredArcrole arcrole);

	/**
	 * Returns whether the RegisteredArcrole identified by the arcroleURI is in the RegisteredArcroleList or not.
	 * @param arcroleURI
	 * 			The arcroleURI needed to identify the arcrole to check.
	 * @return
	 * 			true if the RegisteredArcrole identified by
	 * 			the specified arcroleURI is in the RegisteredArcroleList, false otherwise.
	 * 
	 */
	boolean contains(String arcroleURI);

	/**
	 * Returns the RegisteredArcrole at the specified position in this list.
	 * @param index
	 * 			The index of the RegisteredArcrole to return.
	 * @return
	 * 			The RegisteredArcrole at the specified position in this list.
	 * 
	 */
	RegisteredArcrole get(int index);

	/**
	 * Returns the list of RegisteredArcrole identified by the arcroleURI in this list.
	 * @param arcroleURI
	 * 			The arcroleURI of the RegisteredArcrole to return.
	 * @return
	 * 			The list of RegisteredArcrole identified by the arcroleURI.
	 * 
	 */
	RegisteredArcroleList get(String arcroleURI);

	/**
	 * Returns the number of elements in this list.
	 * @return
	 * 			The number of elements in this list.
	 * 
	 */
	int size();
}
