/*
 * Editor for a fixed-table cell. Its Remove menu detaches the selected cell from its parent row
 * and then deletes the cell's tree node. createNewObject supplies an empty FixedTableCellImpl.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FixedTableCellImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FixedTableRowImpl;

public class FixedTableCellEditor extends SingletonEditor{

	private DefaultMenuItemInfo removeCell = new DefaultMenuItemInfo("050.rendering.fixedtablecell.removecell");

	public FixedTableCellEditor(RenderingComponentEditorManager editorManager) {
		super(editorManager);

		removeCell.setMenuString("Remove");
		removeCell.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				removeCell();
			}
		});

		this.addMenu(removeCell);
	}

	/**
	 * Expects the tree parent of a cell node to be a FixedTableRowImpl, since the parent object is
	 * cast to that type. The row is changed first, then the node is removed, keeping the tree in
	 * line with the model.
	 */
	private void removeCell(){

		FixedTableCellImpl cell = (FixedTableCellImpl)getCurrentObject();
		FixedTableRowImpl row = (FixedTableRowImpl)getCurrentParentObject();

		row.removeCell(cell);

		removeTreeNode(getTreeNode());
	}

	@Override
	public Object createNewObject() {
		return new FixedTableCellImpl();
	}

}
