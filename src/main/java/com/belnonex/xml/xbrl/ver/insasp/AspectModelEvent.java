package com.belnonex.xml.xbrl.ver.insasp;

import com.belnonex.xml.xbrl.ver.base.Event;

/**
 * An event describing a change in the aspect model, from one aspects identifier to another.
 */
public interface AspectModelEvent extends Event {

	/**
	 * Acquires a reference to the identifier of the origin of a change
	 * 
	 * @return a reference to the identifier of the origin of a change
	 */
	public AspectsIdentifier getFromAspects();

	/**
	 * Sets a reference to the identifier of the origin of a change
	 * 
	 * @param fromAspects a reference to the identifier of the origin of a change
	 */
	public void setFromAspects(AspectsIdentifier fromAspects);

	/**
	 * Acquires the changed identifier
	 * 
	 * @return the changed identifier
	 */
	public AspectsIdentifier getToAspects();

	/**
	 * Sets changed identifier.
	 * 
	 * @param toAspects the changed identifier
	 */
	public void setToAspects(AspectsIdentifier toAspects);
}
