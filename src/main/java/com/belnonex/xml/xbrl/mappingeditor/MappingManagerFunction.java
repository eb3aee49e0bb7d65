/*
 * Declares the mapping operations used by the editor's UI. It holds a selected location for each
 * side, reports whether the selection can be edited, removed or extended by a creator, and adds,
 * edits or removes mappings. Each of these acts either on the selection or on locations and
 * mapping arrays passed in directly. It also gives access to its MappingManager, the create-menu
 * items and the map data pane of each side.
 */
package com.belnonex.xml.xbrl.mappingeditor;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator;
import com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane;

/**
 * Function that performs mapping operations.
 * 
 *
 */
public interface MappingManagerFunction
{
	/**
	 * Interface fields are implicitly public, static and final, so this one FunctionType object is
	 * shared by every implementation.
	 */
	FunctionType FUNCTION_TYPE = new FunctionType();


	SingleMapLocation getSelectedLocation(boolean isSource);

	void setSelectedLocation(boolean isSource, SingleMapLocation location);

	MappingCreator[] getAvailableMappingCreators(SingleMapLocation source, SingleMapLocation target);

	boolean isAvailableToEdit();

	boolean isAvailableToRemove();

	boolean isAvailableToAdd(MappingCreator creator);

	boolean addMapping(MappingCreator creator);

	boolean addMapping(MappingCreator creator, SingleMapLocation source, SingleMapLocation target);

	boolean addMappings(MappingCreator creator, SingleMapLocation sources[], SingleMapLocation targets[]);

	boolean editMappings(boolean isSource, SingleMapLocation location);

	boolean editMappings(Mapping mappings[]);

	boolean removeMappings(boolean isSource, SingleMapLocation location);

	boolean removeMappings(Mapping mappings[]);

	MappingManager getMappingManager();
	
	MenuItemInfo[] getCreateMenuItems();

	MapDataPane getMapDataPane(boolean isSource);

	Mapping[] getMappings(boolean isSource, SingleMapLocation location);
}
