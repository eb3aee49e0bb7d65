/*
 * Restricts which cells of a documentation table can be edited, using an optional resolver that is
 * checked before the inherited rule.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.xwand.model.DocumentationTableModel;

/**
 * 汎用ラベルテーブルモデル。
 */
public class GenericLabelTableModel extends DocumentationTableModel
{
	private static final long serialVersionUID = -4561908257951422937L;

	private TaxonomyEditabilityResolver m_resolver;

	public void setTaxonomyEditabilityResolver(TaxonomyEditabilityResolver resolver){
		m_resolver = resolver;
	}

	@Override
	public boolean isCellEditable(int row, int column){

		// With no resolver, every cell follows the inherited rule. With a resolver, a cell is
		// editable only if both the resolver and the superclass allow it.
		return (m_resolver==null)
			|| (m_resolver.isCellEditable(row,column))
				? super.isCellEditable(row, column) : false;
	}

	public interface TaxonomyEditabilityResolver{
		boolean isCellEditable(int row, int column);
	}
}
