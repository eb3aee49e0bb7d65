/*
 * Callback that builds the component MappingCellPane paints inside the cells of a mapped location.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.component;

import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;

import java.awt.Component;

public interface LocationRenderer
{
	/**
	 * May return null; the pane then draws only the red outline for that location.
	 */
	Component getComponent(MappingCellPane pane, int row, int col,
							Mapping mapping, SingleMapLocation mapLocation,
							boolean fromTo);

}
