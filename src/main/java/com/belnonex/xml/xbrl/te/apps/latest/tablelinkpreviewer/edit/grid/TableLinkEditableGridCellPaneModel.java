/*
 * Table model for the editable grid pane, backed by a StyledSheet. Row and column counts come from
 * the sheet. One cell can be set in place of the sheet's cell at a single position, and getValueAt
 * reports that cell there.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.edit.grid;

import com.belnonex.xml.xbrl.mappingic.component.EditableGridCellPaneModel;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;

public class TableLinkEditableGridCellPaneModel implements EditableGridCellPaneModel{
	private StyledSheet info = null;
	/**
	 * Holds at most one replacement cell; each later setValueAt replaces it and moves its
	 * position.
	 */
	private EditableValueGridCell set = null;
	/**
	 * -1 together with a null set means no position has been set yet.
	 */
	private int setRow = -1;
	private int setColumn = -1;
	
	public TableLinkEditableGridCellPaneModel(StyledSheet info){
		this.info = info;
	}

	public int getRowCount() {
		return info.getRowCount();
	}

	public int getColumnCount() {
		return info.getColumnCount();
	}

	/**
	 * Returns the sheet's cell until setValueAt stores an EditableValueGridCell; after that the
	 * stored cell is returned for the position it was stored at.
	 */
	public Object getValueAt(int row, int column) {
		if(set == null || row != setRow || column != setColumn){
			return info.getCell(row, column);
		}
		else{
			return set;
 		}
	}

	/**
	 * Values that are not EditableValueGridCell are ignored and leave any earlier replacement in
	 * place.
	 */
	public void setValueAt(Object value, int r, int c) {
		if(value instanceof EditableValueGridCell){
			set = (EditableValueGridCell)value;
			setRow = r;
			setColumn = c;
		}
	}

	/**
	 * Reads the sheet's own cell and not the replacement; only editable value cells whose value
	 * cell reports isEditable can be edited, and empty positions cannot.
	 */
	public boolean isCellEditable(int row, int column) {
		GridCell gc = info.getCell(row, column);
		if(gc == null) return false;
		if(gc instanceof EditableValueGridCell){
			return ((EditableValueGridCell)gc).getEditableValueCell().isEditable();
		}
		else{
			return false;
		}
	}

	public void update() {
		System.out.println();
	}

}
