/*
 * A cursor over the cells of an instance sheet. nextRow and nextColumn advance it, and rewind
 * returns it to the start. The getters describe the current cell: its parent element, element
 * declaration, named filter set, row and column headers, beginning flag, allowance checks and
 * preferred label, plus the three header dimension components.
 */
package com.belnonex.xml.xbrl.tool.dimension.table;

import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Set;

public interface InstanceSheetFilterProvider {
	public boolean nextColumn();
	public boolean nextRow();
	public void rewind();

	public InstanceElement getParentElement();
	public ElementDecl getElementDecl();
	public NamedFilterSet getNamedFilterSet();
	public StructuredHeaderList getRowHeader(); 
	public StructuredHeaderList getColumnHeader(); 
	public boolean isBeginning();
	public boolean isAllowed();
	public boolean isAllowed(Set set); 
	public String getPreferredLabel();

	public HeaderDimensionComponent getColumnComponent();
	public HeaderDimensionComponent getFixedComponent();
	public HeaderDimensionComponent getRowComponent();	
}
