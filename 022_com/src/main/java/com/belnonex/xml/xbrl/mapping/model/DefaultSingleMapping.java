package com.belnonex.xml.xbrl.mapping.model;

/**
 * Default implementation of the {@link SingleMapping} interface.
 *
 */
public class DefaultSingleMapping extends AbstractMapping implements SingleMapping
{
	private SingleMapLocation fromLocation;
	private SingleMapLocation toLocation;
	/**
	 * May stay null, in which case toString reports none.
	 */
	private MapValueConverter converter;
	
	/**
	 * Creates a DefaultSingleMapping
	 */
	public DefaultSingleMapping() {
		super();
	}
	
	/**
	 * Creates a DefaultSingleMapping
	 * @param parent The parent MappingContainer for this SingleMapping.
	 */
	public DefaultSingleMapping(MappingContainer parent) {
		super(parent);
	}

	/**
	 * Creates a DefaultSingleMapping with the specified from and to locations.
	 * @param fromLocation The SingleMapLocation for the from direction of the mapping.
	 * @param toLocation The SingleMapLocation for the to direction of the mapping.
	 */
	public DefaultSingleMapping(SingleMapLocation fromLocation, SingleMapLocation toLocation) {
		// The parent is left unset here. AbstractMappingContainer.addChild assigns it.
		this.fromLocation = fromLocation;
		this.toLocation = toLocation;
	}

	public SingleMapLocation getFromLocation()
	{
		return fromLocation;
	}

	public void setFromLocation(SingleMapLocation location)
	{
		this.fromLocation = location;
	}

	public SingleMapLocation getToLocation()
	{
		return toLocation;
	}

	public void setToLocation(SingleMapLocation location)
	{
		this.toLocation = location;
	}

	public int getMappingType()
	{
		// Type code 0 marks a single mapping, as opposed to root 1 and repeat 2.
		return 0;
	}
	
	public SingleMapLocation getMapLocation(boolean from)
	{
		// True selects the from location and false the to location, matching setMapLocation.
		return from ? getFromLocation() : getToLocation();
	}

	public void setMapLocation(boolean from, SingleMapLocation location)
	{
		if(from)
			setFromLocation(location);
		else
			setToLocation(location);
	}

	public MapValueConverter getConverter()
	{
		return converter;
	}

	public void setConverter(MapValueConverter converter)
	{
		this.converter = converter;
	}
	
	public String toString() {
		String converterString = converter != null ? converter.getName() : "none";
		return "Mapping : From = ["+fromLocation+"] To = ["+toLocation+"]"+
			" Converter = ["+converterString+"]";
	}
}
