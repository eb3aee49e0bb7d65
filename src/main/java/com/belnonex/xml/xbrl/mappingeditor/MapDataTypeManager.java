package com.belnonex.xml.xbrl.mappingeditor;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane;

/**
 * MapDataTypeManager defines the interface of managing map data types.
 */
public interface MapDataTypeManager {

	public String getId();

	public String getName();

	/**
	 * The flag selects which side of the mapping the pane is built for.
	 */
	public MapDataPane createMapDataPane(boolean isPrimaryLocation);

	/**
	 * Returns Panes shall be displayed in detail editor.
	 *
	 * @return Panes shall be displayed in detail editor.
	 */
	public EditorPane[] createOtherPanes(boolean isPrimaryLocation);

	/**
	 * Returns whether the location is related to the mapping.
	 */
	public boolean isRelatedMapLocations(SingleMapLocation location, Mapping mapping, 
		boolean treatEmptyValue);

	/**
	 * Returns supported map location renderers.
	 */
	public MapLocationRenderer[] getMapLocationRenderers();
}
