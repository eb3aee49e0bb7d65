package com.belnonex.xml.xbrl.mapping.model;

import com.belnonex.xml.xbrl.mapping.processor.MappingException;

/**
 * Converts mapping values between a source and a destination location.
 * @see com.belnonex.xml.xbrl.mapping.model.MapLocation
 * @see com.belnonex.xml.xbrl.mapping.model.MapValue
 * @see com.belnonex.xml.xbrl.mapping.model.MapValueList
 */
public interface MapValueConverter {

	/**
	 * Converts a MapValueList read from input data to another MapValueList.
	 * 
	 * @param fromLoc The MapLocation object of input data
	 * @param toLoc The MapLocation object of output data
	 * @param inValues The MapValueList value acquired from input data instance
	 * @return MapValueList The converted MapValueList
	 * @throws MappingException If conversion fails
	 */
	public MapValueList importValues(
		SingleMapLocation fromLoc,
		SingleMapLocation toLoc,
		MapValueList inValues)
		throws MappingException;
		
	/**
	 * Converts a MapValueList acquired from output data to another MapValueList.
	 * 
	 * @param fromLoc The MapLocation object of input data
	 * @param toLoc The MapLocation object of output data
	 * @param outValues The MapValueList value acquired from output data instance
	 * @return The exported MapValueList
	 * @throws MappingException If conversion fails
	 */
	public MapValueList exportValues(
		SingleMapLocation fromLoc,
		SingleMapLocation toLoc,
		MapValueList outValues)
		throws MappingException;
		
	/**
	 * Returns true if this converter supports importing data
	 * 
	 * @return true if this converter supports importing data
	 */
	public boolean isImportSupported();
	
	/**
	 * Checks if specified MapLocation objects are available pair for this converter.
	 * 
	 * @param fromLoc The source MapLocation object to be checked
	 * @param toLoc The dest MapLocation object to be checked
	 * @return true if specified MapLocation objects are available pair for this converter
	 */
	public boolean isAvailableLocations(SingleMapLocation fromLoc, SingleMapLocation toLoc);
	
	/**
	 * Gets the name of this converter
	 * 
	 * @return the name of this converter
	 */
	public String getName();
}
