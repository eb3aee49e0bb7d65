/*
 * Header cell in a tree with a parent and children, labels, a node type, rollup, additional-header
 * and visibility flags, and filters.
 */
package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;

public interface HeaderCell
	extends TableCell
{
	public NodeType getNodeType();
	public TableLabelInformationList getLabelInformations();
	public String getLabel();
	public HeaderCell getParent();
	public TableCellList getChildren();
	public boolean isAdditionalHeaderCell();
	public TableLabelInformation getLabelInformation();
	public boolean isRollup();
	public GNLLinkObjectList getFilters();
	public boolean isVisible();
}
