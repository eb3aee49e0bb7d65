package com.belnonex.xml.xbrl.mappingic.component;

import java.awt.Component;

import javax.swing.CellEditor;

/**
 * {@link EditableGridCellPane} のセルを編集する部品を与えるエディタです。
 */
public interface EditableGridCellPaneEditor extends CellEditor {

	/**
	 * セルを編集する部品を返します。値を編集できない場合は null です。
	 */
	public Component getCellEditor(EditableGridCellPane pane, Object value,
			boolean isSelected, int row, int column);
}
