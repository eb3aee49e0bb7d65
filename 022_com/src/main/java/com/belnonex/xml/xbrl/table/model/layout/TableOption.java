/*
 * Rendering options for a table. It holds header label settings keyed by node type, header type
 * and label type, and an indexed list of additional header labels for each header type. It also
 * has flags for rendering invisible cells and invisible filter cells, switches for row and column
 * optimization, and the resolver that labels aspect nodes.
 */
package com.belnonex.xml.xbrl.table.model.layout;

public interface TableOption
{
	/**
	 * Each label setter has two overloads: one takes the label's parts, the other a prebuilt
	 * TableLabelInformation.
	 */
	public void addAdditionalHeaderLabelInformation(HeaderType headerType, LabelType labelType, String labelRole, String linkbaseLocation,
			String labelLanguage, String labelValue);
	public void addAdditionalHeaderLabelInformation(HeaderType headerType, TableLabelInformation tli);
	public boolean isRenderingInvisibleCell();
	public boolean isRenderingInvisibleFilterCell();
	public TableLabelInformation getHeaderLabelInformation(NodeType nodeType, HeaderType headerType, LabelType labelType);
	public TableLabelInformation getAdditionalHeaderLabelInformation(int idx, HeaderType headerType);
	public int getAdditionalHeaderLabelInformationCount(HeaderType headerType);
	public void setRenderingInvisibleCell(boolean val);
	public void setHeaderLabelInformation(NodeType nodeType, HeaderType headerType, LabelType labelType, String labelRole,
			String linkbaseLocation, String lang, String labelValue);
	public void setHeaderLabelInformation(NodeType nodeType, HeaderType headerType, TableLabelInformation tli);
	public void setRenderingInvisibleFilterCell(boolean val);
	public void removeAdditionalHeaderLabelInformation(int idx, HeaderType headerType);
	public void setAspectNodeLabelResolver(AspectNodeLabelResolver aspectNodeLabelResolver);
	public AspectNodeLabelResolver getAspectNodeLabelResolver();
	public void setOptimizeColumn(boolean optimizeColumn);
	public void setOptimizeRow(boolean optimizeRow);
}
