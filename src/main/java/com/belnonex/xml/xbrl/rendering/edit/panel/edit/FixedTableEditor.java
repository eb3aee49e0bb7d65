/*
 * Editor for fixed tables. Its Add Row menu appends an empty row to the selected table and adds a
 * matching child node under the table's tree node. createNewObject builds a table tied to the
 * editor's namespace declaration provider, with a resource label and a componentId user attribute
 * both taken from its hash code.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FixedTableImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FixedTableRowImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.UserAttrsImpl;

import javax.swing.tree.DefaultMutableTreeNode;

public class FixedTableEditor extends ComponentEditorBase{

	private DefaultMenuItemInfo addRow = new DefaultMenuItemInfo("010.rendering.fixedtable.addrow");

	public FixedTableEditor(RenderingComponentEditorManager editorManager) {
		super(editorManager);

		addRow.setMenuString("Add Row");
		addRow.setMenuExecutor(
				new MenuExecutor() {
					public void execute(MenuItemInfo menuItem) {
						addRow();
					}
				}
		);

		this.addMenu(addRow);
	}

	private void addRow(){

		FixedTableImpl table = (FixedTableImpl)getCurrentObject();

		FixedTableRowImpl row = new FixedTableRowImpl();

		table.addRow(row);

		// The node holds the row itself as its user object and gets no children, because the new
		// row has no cells yet.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(row);
		addTreeNode(getTreeNode(), node);
	}

	@Override
	public Object createNewObject() {

		FixedTableImpl table = new FixedTableImpl();

		table.setNamespaceDeclarationProvider(getNamespaceDeclarationProvider());
		// Label and id share one hash. For example, a hash code of 12345 gives the label
		// fixedTable_12345 and the componentId id12345.
		table.setResourceLabel("fixedTable_" + table.hashCode());
		table.setUserAttrs(new UserAttrsImpl(null, "componentId", "id" + table.hashCode()));
		return table;
	}
}
