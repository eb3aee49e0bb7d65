/*
 * Grid cell that carries an EditableValueCell, so callers can get it back without casting it
 * themselves.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.edit.grid;

import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.table.model.layout.EditableValueCell;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.ValueGridCell;

public class EditableValueGridCell extends ValueGridCell  {

	public EditableValueGridCell(int r, int c, int rs, int cs, GridCellStyle s,
			int rm, int cm, EditableValueCell dc, String val) {
		super(r, c, rs, cs, s, rm, cm, dc,val);
	}

	/**
	 * Works only because the constructor accepts nothing but an EditableValueCell as the value
	 * cell.
	 */
	public EditableValueCell getEditableValueCell() {
		return (EditableValueCell) getValueCell();
	}

}
