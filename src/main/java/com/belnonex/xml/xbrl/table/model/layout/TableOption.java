package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;

/**
 * Define table option interface.
 */
public interface TableOption {
	/**
	 * Single-label getter. The plural form returns all label informations for the same node type,
	 * header type and label type.
	 */
	public TableLabelInformation getHeaderLabelInformation(NodeType nt, HeaderType ht, LabelType lt);
	
	public TableLabelInformation[] getHeaderLabelInformations(NodeType nt, HeaderType ht, LabelType lt);
	
	/**
	 * The index counts only the entries of headerType, so bound it by
	 * getAdditionalHeaderLabelInformationCount(headerType).
	 */
	public TableLabelInformation getAdditionalHeaderLabelInformation(int index, HeaderType headerType);

	public void setHeaderLabelInformation(NodeType nt, HeaderType ht, LabelType lt, String role, String resRole, String arcrole, String lang);

	public void setHeaderLabelInformation(NodeType nt, HeaderType ht, TableLabelInformation tli);

	public void setHeaderLabelInformations(NodeType nt, HeaderType ht, TableLabelInformation[] tlis);

	/**
	 * Factory for TableLabelInformation objects that are passed to the setters and add methods
	 * here.
	 */
	public TableLabelInformation createLabelInformation(LabelType lt, String role, String resRole, String arcrole, String lang);

	public int getAdditionalHeaderLabelInformationCount(HeaderType headerType);
	
	/**
	 * For each resolver, a null return from resolve means the normal label processing is used.
	 */
	public AspectNodeLabelResolver getAspectNodeLabelResolver();

	public void setAspectNodeLabelResolver(AspectNodeLabelResolver nsolver);
	
	public RuleNodeLabelResolver getRuleNodeLabelResolver();

	public void setRuleNodeLabelResolver(RuleNodeLabelResolver rsolver);
	
	public RelationshipNodeLabelResolver getRelationshipNodeLabelResolver();

	public void setRelationshipNodeLabelResolver(RelationshipNodeLabelResolver csolver);
	
	public void addAdditionalHeaderLabelInformation(HeaderType headerType, LabelType lt, String role, String resourceRole, String arcrole, String lang);

	public void addAdditionalHeaderLabelInformation(HeaderType headerType, TableLabelInformation tli);
	
	public void removeAdditionalHeaderLabelInformation(int index, HeaderType headerType);
	
	/**
	 * Controls whether cells made invisible by a missing row or column header, as described in
	 * Table, are rendered.
	 */
	public boolean isRenderingInvisibleCell();
	
	public void setRenderingInvisibleCell(boolean render);
	
	public boolean isRenderingInvisibleFilterCell();
	
	public void setRenderingInvisibleFilterCell(boolean render);
	
	/**
	 * Process optimization to remove duplicated columns from a table.
	 *
	 * @param optimize Set true to remove duplicated columns.
	 */
	public void setOptimizeColumn(boolean optimize);

	/**
	 * Process optimization to remove duplicated rows from a table.
	 * 
	 * @param optimize Set true to remove duplicate rows.
	 */
	public void setOptimizeRow(boolean optimize);
	
	/**
	 * Set whether empty value cells are generated when generating a table.
	 *
	 * @param generate Set true to generate empty value cells.
	 */
	public void setGeneratingEmptyValueCells(boolean generate);
	
	/**
	 * Return whether empty value cells are generated when generating a table.
	 *
	 * @return true if empty value cells are generated.
	 */
	public boolean isGeneratingEmptyValueCells();
	
	/**
	 * Set formula link parameter list in the table.
	 *
	 * @param fplist FormulaLinkParameterList object.
	 */
	public void setFormulaLinkParameterList(FormulaLinkParameterList fplist);
	
	/**
	 * Return formula link parameter list in the table.
	 *
	 * @return FormulaLinkParameterList object.
	 */
	public FormulaLinkParameterList getFormulaLinkParameterList();
}
