/*
 * Table model that lists TDnet taxonomy entries in two string columns, description then folder,
 * read by row index from a TDnetTaxonomyOptionModel.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.setting;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;

public class TDnetTaxonomyTableModel extends ScalableTableModel
{	private static final String[] columnNames = new String[]{
		"説明",
		"フォルダ",
	};
	private static final Class[] columnClasses = new Class[]{
		String.class,
		String.class,
	};

	public int getColumnCount()
	{	return columnNames.length;
	}
	public String getColumnName(int columnIndex)
	{	return columnNames[columnIndex];
	}
	/**
	 * Any column index other than 0 returns the folder.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{	if (0 == columnIndex)
		{	return this.model.getTaxonomyDescription(rowIndex);
		}
		else
		{	return this.model.getTaxonomyFolder(rowIndex);
		}
	}

	/**
	 * A null model gives zero rows, so a table can be drawn before setModel is called.
	 */
	public int getRowCount()
	{	return (null == this.model) ? 0 : this.model.size();
	}
	public Class getColumnClass(int columnIndex)
	{	return columnClasses[columnIndex];
	}

	private TDnetTaxonomyOptionModel model;
	public TDnetTaxonomyOptionModel getModel()
	{	return this.model;
	}
	public void setModel(TDnetTaxonomyOptionModel model)
	{	this.model = model;
		// Notifies attached tables so that they redraw all rows from the new model.
		fireTableDataChanged();
	}
}
