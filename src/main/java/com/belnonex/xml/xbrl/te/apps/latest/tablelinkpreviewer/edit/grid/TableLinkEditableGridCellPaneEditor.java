/*
 * Supplies the editor component for the editable grid pane.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.edit.grid;

import com.belnonex.xml.xbrl.mappingic.component.EditableGridCellPane;
import com.belnonex.xml.xbrl.mappingic.component.EditableGridCellPaneEditor;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTextField;

public class TableLinkEditableGridCellPaneEditor  extends AbstractCellEditor  implements EditableGridCellPaneEditor{

	public Object getCellEditorValue() {
		return null;
	}

	/**
	 * For an EditableValueGridCell, returns a new editable text field filled with the cell's
	 * current value; for any other value it returns null. getCellEditorValue always returns null.
	 */
	public Component getCellEditor(EditableGridCellPane pane, Object value,
			boolean isSelected, int row, int column) {
		if(value instanceof EditableValueGridCell){
			JTextField tf = new JTextField();
			tf.setText(((EditableValueGridCell)value).getValueCell().getValue());
			tf.setEditable(true);
			return tf;
		}
		return null;
	}
	
}
