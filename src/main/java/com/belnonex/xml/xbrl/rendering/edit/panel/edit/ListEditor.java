/*
 * Editor for list components. Its Add Line menu appends a new empty sequence to the selected list
 * and adds a subtree built for it. createNewObject makes a ListImpl tied to the editor's namespace
 * declaration provider, labelled and given a componentId from its hash code.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ListImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SequenceImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.Table1DImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.UserAttrsImpl;

import javax.swing.tree.DefaultMutableTreeNode;

public class ListEditor extends ComponentEditorBase{

	private DefaultMenuItemInfo addSequence = new DefaultMenuItemInfo("010.rendering.list.addline");

	public ListEditor(RenderingComponentEditorManager editorManager) {

		super(editorManager);

		addSequence.setMenuString("Add Line");
		addSequence.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				addLine();
			}
		});

		this.addMenu(addSequence);
	}

	private void addLine(){

		// The selection is cast to Table1DImpl, not ListImpl, and addLine is called through that
		// type.
		Table1DImpl list = (Table1DImpl)getCurrentObject();

		SequenceImpl sequence = new SequenceImpl();

		list.addLine(sequence);

		// The sequence node is built by the tree utility, unlike the bare nodes used for
		// fixed-table rows and cells.
		DefaultMutableTreeNode node = RenderingLinkTreeUtils.createSequenceTreeNode(sequence);
		addTreeNode(getTreeNode(), node);
	}

	@Override
	public Object createNewObject() {

		ListImpl list = new ListImpl();

		list.setNamespaceDeclarationProvider(getNamespaceDeclarationProvider());
		// For example, a hash code of 777 gives the resource label list_777 and the componentId
		// id777.
		list.setResourceLabel("list_" + list.hashCode());
		list.setUserAttrs(new UserAttrsImpl(null, "componentId", "id" + list.hashCode()));

		return list;
	}
}
