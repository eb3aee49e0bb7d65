/*
 * Extends the dimensional instance sheet value so callers can also obtain a link model from it.
 */
package com.belnonex.xml.xbrl.tool.dimension.table.listview;

import com.belnonex.xml.xbrl.xwand.common.LinkModel;

public interface DimensionalInstanceSheetValueEx extends DimensionalInstanceSheetValue
{
	LinkModel getLinkModel();
}
