/*
 * Supplies the display component for editable value cells in the grid pane.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.edit.grid;

import com.belnonex.xml.xbrl.mappingic.component.EditableGridCellPane;
import com.belnonex.xml.xbrl.mappingic.component.EditableGridCellPaneRenderer;

import java.awt.Component;

import javax.swing.JTextField;

public class TableLinkEditableGridCellPaneRenderer implements EditableGridCellPaneRenderer{

	/**
	 * An EditableValueGridCell gets a new editable text field with no text set; any other value
	 * gets null.
	 */
	public Component getCellRenderer(EditableGridCellPane pane, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if(value instanceof EditableValueGridCell){
			JTextField tf = new JTextField();
			tf.setEditable(true);
			return tf;
		}
		return null;
	}

}
