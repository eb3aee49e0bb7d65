/*
 * Table that shows one PrefixMapTableModel at a time with single-row selection, one renderer for
 * all Object columns, and separate editors for the prefix and namespace URI columns. Every model
 * switch goes through setPrefixMapTableModel, so widths and editors are applied again to the new
 * model's columns.
 */
package com.belnonex.xml.xbrl.taxeditor2.prefix;

import com.belnonex.xml.xbrl.swing.general.IMTable;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

public class PrefixMapTable extends IMTable
{

	public PrefixMapTable()
	{
		// Registering the renderer for Object makes it apply to every column whose class is
		// reported as Object.
		this.setDefaultRenderer(Object.class, new PrefixCellRenderer());
		this.setColumnSelectionAllowed(false);
		this.setRowSelectionAllowed(true);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		this.getTableHeader().setReorderingAllowed(false);
		// Starting with an empty model gives initTableColumn its two columns before any document
		// is chosen.
		this.setPrefixMapTableModel(new PrefixMapTableModel());
	}


	public PrefixMapTableModel getPrefixMapTableModel()
	{
		return (PrefixMapTableModel) getModel();
	}

	public void setPrefixMapTableModel(PrefixMapTableModel model)
	{
		this.setModel(model);
		initTableColumn();
	}

	/**
	 * This assumes the model has at least two columns, with column 0 the prefix and column 1 the
	 * URI; each call creates fresh editor instances.
	 */
	private void initTableColumn(){
		TableColumnModel colModel = this.getColumnModel();
		colModel.getColumn(0).setPreferredWidth(100);
		colModel.getColumn(0).setCellEditor(new PrefixCellEditor());
		colModel.getColumn(1).setPreferredWidth(500);
		colModel.getColumn(1).setCellEditor(new NamespaceURICellEditor());
	}
}
