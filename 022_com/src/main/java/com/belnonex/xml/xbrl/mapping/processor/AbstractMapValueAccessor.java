/*
 * Base for value accessors whose public getValues and setValues just pass through to the abstract
 * getRawValues and setRawValues, so a subclass only has to supply the raw read and write against
 * its data source. Building a repeat accessor is left to the RepeatMapLocation itself, and a
 * system identifier is kept for callers to read.
 */
package com.belnonex.xml.xbrl.mapping.processor;

import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;

public abstract class AbstractMapValueAccessor implements MapValueAccessor{
	private String systemId; 
	public MapValueList getValues(SingleMapLocation location, MappingContext context) throws MappingException{
		return getRawValues(location, context);
	}
	/**
	 * getRawValues 
	 * <br/>
	 * This method fetches actual data from the data source.
	 */
	public abstract MapValueList getRawValues(SingleMapLocation location, MappingContext context) throws MappingException; 
	public void setValues(SingleMapLocation location, MapValueList list,MappingContext context) throws MappingException{
		setRawValues(location, list, context);
	}
	
	/**
	 * setRawValues 
	 * <br/>
	 * This method updates actual data in the data source.
	 */
	public abstract void setRawValues(SingleMapLocation location, MapValueList list,MappingContext context) throws MappingException;

	/**
	 * Passes this accessor to the location, and the location builds the repeat accessor from it
	 * along with the parent and test flags.
	 */
	public RepeatMapValueAccessor getRepeatMapValueAccessor(RepeatMapLocation location, boolean parentIsTo, boolean test,MappingContext context){
		return location.getRepeatMapValueAccessor(this, parentIsTo, test,context);
	}
	
	public String getSystemId() {
		return systemId;
	}
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
	
}
