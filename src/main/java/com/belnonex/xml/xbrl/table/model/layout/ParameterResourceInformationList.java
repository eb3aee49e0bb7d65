package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.formula.ParameterResourceInformation;

/**
 * This interface defines the List object of ParameterResourceInformation object.
 */
public interface ParameterResourceInformationList {
	/**
	 * Return the ParameterResourceInformation object at the position specified by 'index'.
	 *
	 * @param index An index of the object to be returned.
	 * @return A ParameterResourceInformation object.
	 */
	public ParameterResourceInformation get(int index);

	/**
	 * Return number of ParameterResourceInformation objects in this object
	 *
	 * @return Number of ParameterResourceInformation objects in this object.
	 */
	public int size();
}
