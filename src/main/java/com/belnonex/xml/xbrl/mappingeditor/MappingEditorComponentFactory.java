/*
 * Declares lookups for map data type managers, by listing or by id, and for mapping managers by
 * source and target ids.
 */
package com.belnonex.xml.xbrl.mappingeditor;

public interface MappingEditorComponentFactory {

	MapDataTypeManager[] getAvailableMapDataTypeManagers();
	
	MapDataTypeManager getMapDataTypeManagerById(String id);

	boolean isMappingManagerAvailable(String fromId, String toId);
	
	MappingManager getMappingManager(String fromId, String toId);

}
