/*
 * Contract for reading and writing mapped values at a location on one side of a mapping. A
 * processor holds one accessor per side, links each to the other through
 * setOppositeMapValueAccessor, and gives each the MapDataInformation for its side. Either accessor
 * may also be asked to reorder the child mappings before they run.
 */
package com.belnonex.xml.xbrl.mapping.processor;

import com.belnonex.xml.xbrl.mapping.model.MapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;

import java.util.List;

public interface MapValueAccessor {
	/**
	 * getValues 
	 * <br/>
	 * This method fetches data from the data source.
	 */
	public MapValueList getValues(SingleMapLocation location, MappingContext context) throws MappingException; 
	/**
	 * setValues 
	 * <br/>
	 * This method sets data to the data source.
	 */
	public void setValues(SingleMapLocation location, MapValueList list, MappingContext context) throws MappingException; 
	
	public RepeatMapValueAccessor getRepeatMapValueAccessor(RepeatMapLocation location, boolean parentIsTo, boolean test,MappingContext context);
	public boolean isSortNeeded();
	/**
	 * isFrom is true when the processor calls this on its source accessor and false when it calls
	 * it on its target accessor.
	 */
	public void sort(List mappingList, boolean isFrom);
	public String getSystemId();

	public void setOppositeMapValueAccessor(MapValueAccessor opposite);
	public void setMapDataInformation(MapDataInformation information);
}
