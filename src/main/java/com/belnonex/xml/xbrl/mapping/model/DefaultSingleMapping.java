/*
 * Leaf mapping that pairs one source location with one target location, plus an optional value
 * converter and a converter id string. The two are kept independently here: setting the id does
 * not look up or change the converter object.
 */
package com.belnonex.xml.xbrl.mapping.model;

public class DefaultSingleMapping extends AbstractMapping implements SingleMapping {
	private SingleMapLocation fromLocation;
	private SingleMapLocation toLocation;
	private MapValueConverter converter;
	private String converterId;
	public DefaultSingleMapping() {
		super();
	}
	public DefaultSingleMapping(MappingContainer container) {
		super(container);
	}
	/**
	 * The parent stays null with this constructor until the mapping is added to a container.
	 */
	public DefaultSingleMapping(
		SingleMapLocation fromLocation,
		SingleMapLocation toLocation) {
		this.fromLocation = fromLocation;
		this.toLocation = toLocation;
	}
	/**
	 * @return Returns the fromLocation.
	 */
	public SingleMapLocation getFromLocation() {
		return fromLocation;
	}
	/**
	 * @param fromLocation The fromLocation to set.
	 */
	public void setFromLocation(SingleMapLocation fromLocation) {
		this.fromLocation = fromLocation;
	}
	/**
	 * @return Returns the toLocation.
	 */
	public SingleMapLocation getToLocation() {
		return toLocation;
	}
	/**
	 * @param toLocation The toLocation to set.
	 */
	public void setToLocation(SingleMapLocation toLocation) {
		this.toLocation = toLocation;
	}

	/* inherit javadoc */
	public int getMappingType() {
		return TYPE_SINGLE;
	}
	
	/* inherit javadoc */
	public SingleMapLocation getMapLocation(boolean fromSide) {
		// True selects the source location, false the target.
		if (fromSide) {
			return getFromLocation();
		}
		return getToLocation();
	}
	
	/* inherit javadoc */
	public void setMapLocation(
		boolean fromSide,
		SingleMapLocation mapLocation) {
		if (fromSide) {
			setFromLocation(mapLocation);
		} else {
			setToLocation(mapLocation);
		}
	}
	
	/* inherit javadoc */
	public MapValueConverter getConverter() {
		// May be null; setConverterId does not fill it in.
		return converter;
	}
	
	public void setConverterId(String converterId){
		this.converterId = converterId;
	}
	
	public String getConverterId(){
		return this.converterId;
	}
	
	public void setConverter(MapValueConverter conv){
		this.converter = conv;
	}
	
	public String toString() {
		// The converter name is used only when a converter is set, so toString works before one is
		// assigned.
		String convideName = converter != null ? converter.getName() : "none";
		return "Mapping : " + "From = [" + fromLocation + "] To = ["
			+ toLocation + "] Converter = [" + convideName + "]";
	}
}
