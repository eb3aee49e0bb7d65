/*
 * Mapping node for a repeated region: holds a from-side and a to-side repeat location and, as a
 * container, the child mappings inside the repeat. The boolean accessors pick a side, true meaning
 * the from side, and delegate to the plain getters and setters.
 */
package com.belnonex.xml.xbrl.mapping.model;

public class DefaultRepeatMapping extends AbstractMappingContainer implements RepeatMapping {
	private RepeatMapLocation fromRepeatMappingInformation;
	private RepeatMapLocation toRepeatMappingInformation;
	public DefaultRepeatMapping() {
		super();
	}
	/**
	 * Only the parent is set here; both repeat locations stay null until set.
	 */
	public DefaultRepeatMapping(MappingContainer container) {
		super(container);
	}
	/**
	 * This constructor leaves the parent unset; adding the mapping to a container with addChild
	 * links it into a tree.
	 */
	public DefaultRepeatMapping(
		RepeatMapLocation fromRepeatMappingInformation,
		RepeatMapLocation toRepeatMappingInformation) {
		super();
		this.fromRepeatMappingInformation = fromRepeatMappingInformation;
		this.toRepeatMappingInformation = toRepeatMappingInformation;
	}
	/* inherit javadoc */
	public int getMappingType() {
		return TYPE_REPEAT;
	}
	/**
	 * @return Returns the fromRepeatMappingInformation.
	 */
	public RepeatMapLocation getFromRepeatMappingInformation() {
		return fromRepeatMappingInformation;
	}
	/**
	 * @param fromRepeatMappingInformation The fromRepeatMappingInformation to set.
	 */
	public void setFromRepeatMappingInformation(
		RepeatMapLocation fromRepeatMappingInformation) {
		this.fromRepeatMappingInformation = fromRepeatMappingInformation;
	}
	/**
	 * @return Returns the toRepeatMappingInformation.
	 */
	public RepeatMapLocation getToRepeatMappingInformation() {
		return toRepeatMappingInformation;
	}
	/**
	 * @param toRepeatMappingInformation The toRepeatMappingInformation to set.
	 */
	public void setToRepeatMappingInformation(
		RepeatMapLocation toRepeatMappingInformation) {
		this.toRepeatMappingInformation = toRepeatMappingInformation;
	}
	
	/* inherit javadoc */
	public RepeatMapLocation getRepeatMapLocation(boolean fromSide) {
		// Subclasses that override the plain getters also change what this returns, since it
		// delegates rather than reading the fields.
		if (fromSide) {
			return getFromRepeatMappingInformation();
		}
		return getToRepeatMappingInformation();
	}
	
	/* inherit javadoc */
	public void setRepeatMapLocation(boolean fromSide,
		RepeatMapLocation repeatMapLocation) {
		if (fromSide) {
			setFromRepeatMappingInformation(repeatMapLocation);
		} else {
			setToRepeatMappingInformation(repeatMapLocation);
		}
	}
	
	public String toString() {
		return "Repeat Mapping : " + "From = "
			+ fromRepeatMappingInformation + " To = " + toRepeatMappingInformation;
	}
}
