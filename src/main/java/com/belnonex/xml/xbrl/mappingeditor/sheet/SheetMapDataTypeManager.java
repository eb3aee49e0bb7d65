/*
 * Supplies the sheet-based mapping data type to the mapping editor: its id and display name, a
 * fixed set of location renderers, a SheetPane as the editor pane and no further panes.
 * isRelatedMapLocations decides whether a single location overlaps a mapping. Single mappings are
 * tested by direct intersection. Repeat mappings are tested against a range covering the whole
 * area their block can grow into.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.sheet.RangeSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetMapLocationUtils;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetRepeatMappingInformation;
import com.belnonex.xml.xbrl.mappingeditor.MapDataTypeManager;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.component.common.FixedValueLocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.component.common.PropertyValueLocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane;
import com.belnonex.xml.xbrl.mappingeditor.sheet.component.SheetLocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.sheet.component.SheetRepeatLocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.sheet.pane.SheetPane;

public class SheetMapDataTypeManager implements MapDataTypeManager
{
	public static final String ID = "sheet";
	public static final String NAME = "Sheet";
	
	/**
	 * The array is static and getMapLocationRenderers returns it as is, so every manager and every
	 * caller share these four renderer instances and the same array object.
	 */
	private static final MapLocationRenderer[] renderers = new MapLocationRenderer[] {
		new SheetLocationRenderer(),
		new FixedValueLocationRenderer(),
		new PropertyValueLocationRenderer(),
		new SheetRepeatLocationRenderer()
	};
	
	
	public String getId() { return ID; }
	public String getName() { return NAME; }
	public MapLocationRenderer[] getMapLocationRenderers() { return renderers; }
	public MapDataPane createMapDataPane(boolean fromTo) { return new SheetPane(this, fromTo); }
	public EditorPane[] createOtherPanes(boolean fromTo) { return new EditorPane[0]; }
	
	public boolean isRelatedMapLocations(SingleMapLocation location,
										Mapping mapping, boolean fromTo)
	{		
		// A single mapping is related when its location on the side chosen by fromTo intersects
		// the given location.
		if (mapping.getMappingType() == Mapping.TYPE_SINGLE) return SheetMapLocationUtils.intersects( location, ((SingleMapping) mapping).getMapLocation(fromTo));
		if (mapping.getMappingType() == Mapping.TYPE_REPEAT)
		{
			RepeatMapLocation repeatLocation = ((RepeatMapping) mapping).getRepeatMapLocation(fromTo);
			// A repeat mapping whose location on this side is not sheet-based cannot overlap a
			// sheet cell, so it is never related.
			if (!(repeatLocation instanceof SheetRepeatMappingInformation)) return false;
			SheetRepeatMappingInformation info = (SheetRepeatMappingInformation) repeatLocation;
			// The range starts at the block's start cell and spans its max row and column sizes.
			// For example, start (3,2) with max sizes 10 and 4 covers rows 3 to 12 and columns 2
			// to 5, so any location inside that area counts as related.
			return SheetMapLocationUtils.intersects( new RangeSheetMapLocation( info.getSheetNumber(), info.getStartRow(), info.getStartColumn(), info.getMaxRowSize(), info.getMaxColumnSize()), location);
		}

		// Mapping types other than single and repeat are never related.
		return false;
	}
}
