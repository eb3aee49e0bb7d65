/*
 * Editor for a fixed-table row with two menus. Add Cell appends an empty cell to the selected row
 * and adds a child node for it. Remove Row detaches the row from its parent table and deletes the
 * row's node. Each action updates the model before the tree, so the view always follows the data
 * it shows.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FixedTableCellImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FixedTableImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FixedTableRowImpl;

import javax.swing.tree.DefaultMutableTreeNode;

public class FixedTableRowEditor extends RenderingComponentEditorBase{

	private DefaultMenuItemInfo addCell = new DefaultMenuItemInfo("010.rendering.fixedtablerow.addcell");
	private DefaultMenuItemInfo removeRow;

	public FixedTableRowEditor(RenderingComponentEditorManager editorManager) {
		super(editorManager);

		addCell.setMenuString("Add Cell");
		addCell.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				addCell();
			}
		});

		removeRow = new DefaultMenuItemInfo("050.rendering.fixedtablerow.removerow");
		removeRow.setMenuString("Remove Row");
		removeRow.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				removeRow();
			}
		});

		this.addMenu(addCell);
		this.addMenu(removeRow);
	}

	private void addCell(){

		FixedTableRowImpl row = (FixedTableRowImpl)getCurrentObject();

		FixedTableCellImpl cell = new FixedTableCellImpl();

		// The cell is added to the row before its node is made, so the node's user object is the
		// same instance the row holds.
		row.addCell(cell);

		DefaultMutableTreeNode cellNode = new DefaultMutableTreeNode(cell);
		addTreeNode(getTreeNode(), cellNode);
	}

	private void removeRow(){

		FixedTableRowImpl row = (FixedTableRowImpl)getCurrentObject();
		// Relies on the row's tree parent being a FixedTableImpl, as the cast requires.
		FixedTableImpl table = (FixedTableImpl)getCurrentParentObject();

		table.removeRow(row);

		// Removing the row's node also takes its cell nodes with it, matching the cells that leave
		// the model along with the row.
		removeTreeNode(getTreeNode());
	}

	@Override
	public Object createNewObject() {
		return new FixedTableRowImpl();
	}
}
