/*
 * Grid pane that shows a TableStyleSheet and can scroll automatically during drag and drop.
 * initFocus moves focus past the block of labels in the top-left corner.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.edit.grid;

import com.belnonex.xml.xbrl.mappingic.component.EditableGridCellPane;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.TableStyleSheet;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.TableGridCellPane;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.TableEditorFrmImpl2;

import java.awt.dnd.Autoscroll;

public class TableLinkEditableGridCellPane extends EditableGridCellPane  implements Autoscroll ,TableGridCellPane{

	/**
	 * Only the sheet is passed on; the frame argument is not kept.
	 */
	public TableLinkEditableGridCellPane(TableEditorFrmImpl2 bf, StyledSheet sheet){
		super(sheet);
	}

	/**
	 * Uses the label at 0,0 for the row and column to focus, so a corner label spanning 2 rows and
	 * 3 columns puts focus at 2, 3. The cell at 0,0 must be a LabelGridCell, or the cast fails.
	 */
	public void initFocus() {
		TableStyleSheet sheet = ((TableStyleSheet)this.getStyledSheet());
			LabelGridCell tmp = (LabelGridCell) sheet.getCell(0, 0);
			setFocusedCell(tmp.getRowSpan(), tmp.getColumnSpan());
	}
}
