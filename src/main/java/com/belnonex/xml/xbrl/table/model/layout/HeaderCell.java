package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;

/**
 * Define interface of HeaderCell.
 * HeaderCell is a node in tree made from specified GNLTable.
 * This is also called an ordinate.
 */
public interface HeaderCell extends TableCell {
	/**
	 * Return the type of node.
	 * 
	 * @return The type of node.
	 */
	public NodeType getNodeType();

	/**
	 * Return a reference of Parent of this HeaderCell object.
	 * If this HeaderCell is a root, return null.
	 * 
	 * @return A HeaderCell. Return null if no parent.
	 */
	public HeaderCell getParent();

	/**
	 * Return children nodes of this HeaderCell as TableCellList.
	 * 
	 * @return A list of children HeaderCell.
	 */
	public TableCellList getChildren();

	/**
	 * Return true if this HeaderCell is an additional node.
	 * An additional node is a HeaderCell added under the specified node,
	 * not mapped with any node of logical table.
	 * 
	 * @return A boolean value which represents whether the node is an additional node or not.
	 */
	public boolean isAdditionalHeaderCell();

	/**
	 * Return the label information for this HeaderCell.
	 * @return The label information for this HeaderCell.
	 */
	public TableLabelInformation getLabelInformation();
	
	/**
	 * Return the label for this HeaderCell.
	 * @return The label for this HeaderCell.
	 */
	public String getLabel();

	/**
	 * Return a generic label specified by the parameter.
	 *
	 * @param role A role of label contained in target generic label resource.
	 * @param resRole A resourceRole of label contained in target generic label resource.
	 * @param arcrole A arcrole of verlink contained in target label resource.
	 * @return A generic label string.
	 */
	public String getGenericLabel(String role, String resRole, String arcrole);
	
	/**
	 * Return the generic label specified by TableLabelInformation.
	 * 
	 * @param tli A TableLabelInformation object.
	 * @return A generic label string.
	 */
	public String getGenericLabel(TableLabelInformation tli);
	
	/**
	 * Return label informations for this HeaderCell.
	 * @return A list of label information for this HeaderCell.
	 */
	public TableLabelInformationList getLabelInformations();
	
	/**
	 * Return 'rollup' value for this HeaderCell. 
	 * @return A rollup value.
	 */
	public boolean isRollup();
	
	/**
	 * These are the filters of this header cell. TableCell.getAllFilters, which this interface
	 * also inherits, is a separate method, so the two lists need not be the same.
	 */
	public GNLLinkObjectList getFilters();

	/**
	 * Table treats a row or column with no header cell as invisible.
	 * TableOption.isRenderingInvisibleCell decides whether such cells are still rendered.
	 */
	public boolean isVisible();
}
