package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;

/**
 * Interface to edit the SingleMapLocation.
 * 
 */
public interface SingleMapLocationEditor extends MapLocationEditor {
	/**
	 * Whether the editor supports editing the specified map locations.
	 * 
	 * @param mapLocations
	 *            SingleMapLocation array.
	 * @return true if the editor can edit them.
	 */
	boolean isSupportedMapLocations(SingleMapLocation[] mapLocations);

	/**
	 * Returns updated map locations which were edited by this component.
	 * 
	 * @return MapLocation array.
	 */
	SingleMapLocation[] getEditedMapLocations();
}
