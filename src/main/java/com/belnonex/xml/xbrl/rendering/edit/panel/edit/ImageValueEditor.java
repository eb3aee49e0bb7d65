/*
 * Editor for image values. Its Add Value menu lets the user place a singleton inside the selected
 * image value. addValue passes the current inner singleton to the inherited createValue and stores
 * whatever comes back. It then rebuilds the value's whole tree node so the new child shows.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ImageValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;

import javax.swing.tree.DefaultMutableTreeNode;

public class ImageValueEditor extends ValueEditor {

	private DefaultMenuItemInfo addValue = new DefaultMenuItemInfo("010.rendering.imagevalue.addvalue");

	public ImageValueEditor(RenderingComponentEditorManager editorManager) {
		super(editorManager);

		addValue.setMenuString("Add Value");
		addValue.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				addValue();
			}
		});

		this.addMenu(addValue);
	}

	private void addValue(){
		ImageValueImpl value = (ImageValueImpl)getCurrentObject();

		// The existing singleton is handed in so createValue can work from it; a null result
		// leaves the value and the tree unchanged.
		SingletonImpl childValue = createValue((SingletonImpl)value.getSingleton());

		if (childValue != null){
			value.setSingleton(childValue);

			// The node is rebuilt from the value rather than appended to, since setSingleton swaps
			// the child and the old subtree must go.
			DefaultMutableTreeNode valueNode = RenderingLinkTreeUtils.createValueTreeNode(value);
			replaceTreeNode(getTreeNode(), valueNode);
		}
	}

	@Override
	public Object createNewObject() {
		return new ImageValueImpl();
	}
}
