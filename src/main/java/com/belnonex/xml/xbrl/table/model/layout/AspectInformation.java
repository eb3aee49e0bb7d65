package com.belnonex.xml.xbrl.table.model.layout;

/**
 * This interface is super interface of all aspect information, such as AspectConcept.
 */
public interface AspectInformation {
	/**
	 * Return aspect type.
	 * 
	 * @return The aspect type.
	 */
	public AspectType getType();

	/**
	 * Return specified aspect.
	 * 
	 * @return The aspect information object.
	 */
	public Object getAspect();
}
