/*
 * Describes where an aspect comes from: its source object and source type, axis node, rule set
 * tag, dimension item and header cell. It also holds a resolved aspect, with a flag that records
 * whether resolution has been done.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.hide;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;

public interface AspectDetailInformation
{
	public Object getAspectSource();
	public AspectSourceType getAspectSourceType();
	public boolean isResolved();
	public AspectInformation getResolvedAspect();
	public void setResolvedAspect(AspectInformation aspect);
	public TLDefinitionNode getAxis();
	public String getRuleSetTag();
	public DimensionItem getAspectNodeDimensionItem();
	public HeaderCell getHeaderCell();
}
