/*
 * A mapping container that also carries two RepeatMapLocation endpoints, one for the from
 * direction and one for the to direction. It reports mapping type 2. The boolean-keyed accessors
 * route to the matching field, so callers can choose a direction with a flag instead of calling
 * separate getters.
 */
package com.belnonex.xml.xbrl.mapping.model;

/**
 * Default implementation of the {@link RepeatMapping} interface.
 *
 */
public class DefaultRepeatMapping extends AbstractMappingContainer implements RepeatMapping
{
	private RepeatMapLocation fromRepeatMapLocation;
	private RepeatMapLocation toRepeatMapLocation;
	
	/**
	 * Creates a DefaultRepeatMapping
	 */
	public DefaultRepeatMapping() {
		super();
	}

	/**
	 * Creates a DefaultRepeatMapping with the specified parent.
	 * @param parent The parent MappingContainer.
	 */
	public DefaultRepeatMapping(MappingContainer parent) {
		super(parent);
	}
	
	/**
	 * No parent is set here; it stays null until a container's addChild or setChild calls
	 * setParent, and until then getRootMapping returns null.
	 */
	public DefaultRepeatMapping(RepeatMapLocation fromMapLocation, RepeatMapLocation toMapLocation) {
		this.fromRepeatMapLocation = fromMapLocation;
		this.toRepeatMapLocation = toMapLocation;
	}

	public int getMappingType()
	{
		return 2;
	}

	public RepeatMapLocation getFromRepeatMappingInformation()
	{
		return fromRepeatMapLocation;
	}

	public void setFromRepeatMappingInformation(RepeatMapLocation information)
	{
		this.fromRepeatMapLocation = information;
	}

	public RepeatMapLocation getToRepeatMappingInformation()
	{
		return toRepeatMapLocation;
	}

	public void setToRepeatMappingInformation(RepeatMapLocation information)
	{
		this.toRepeatMapLocation = information;
	}
	
	public RepeatMapLocation getRepeatMapLocation(boolean from)
	{
		// A value of true selects the from location and false selects the to location, matching
		// setRepeatMapLocation.
		return from ? getFromRepeatMappingInformation() : getToRepeatMappingInformation();
	}

	public void setRepeatMapLocation(boolean from, RepeatMapLocation location)
	{
		if(from)
			setFromRepeatMappingInformation(location);
		else
			setToRepeatMappingInformation(location);
	}

	public String toString() {
		return "Repeat Mapping : From = " + fromRepeatMapLocation +
			" To = " + toRepeatMapLocation;
	}
}
