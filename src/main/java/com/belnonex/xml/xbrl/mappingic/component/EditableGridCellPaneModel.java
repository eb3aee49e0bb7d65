/*
 * Data source for the editable grid. After an edit stops, the grid calls setValueAt and then
 * update, in that order.
 */
package com.belnonex.xml.xbrl.mappingic.component;

/**
 * {@link EditableGridCellPane} のセルの値と編集可否を与えるモデルです。
 */
public interface EditableGridCellPaneModel {

	public int getRowCount();

	public int getColumnCount();

	public Object getValueAt(int row, int column);

	public void setValueAt(Object value, int row, int column);

	public boolean isCellEditable(int row, int column);

	/**
	 * 値が書き換えられた後に呼ばれます。
	 */
	public void update();
}
