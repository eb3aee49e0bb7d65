/*
 * Editor for an isolated concept axis. Its Add Concept menu adds the concepts the user picks to
 * the selected axis. addConcept takes the array from the inherited selectConcepts and adds each
 * element in array order. It then replaces the axis's tree node with a freshly built one, so all
 * new concepts appear together.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.IsolatedConceptAxisImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.tree.DefaultMutableTreeNode;

public class IsolatedConceptAxisEditor extends AxisHeaderEditorBase {

	private DefaultMenuItemInfo addConceptMenu;

	public IsolatedConceptAxisEditor(RenderingComponentEditorManager editorManager) {
		super(editorManager);

		addConceptMenu = new DefaultMenuItemInfo("010.rendering.randomconceptaxis.addconcept");
		addConceptMenu.setMenuString("Add Concept");
		addConceptMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				addConcept();
			}
		});

		this.addMenu(addConceptMenu);
	}

	@Override
	public Object createNewObject() {
		return new IsolatedConceptAxisImpl();
	}

	private void addConcept(){

		ElementDecl[] elements = selectConcepts();

		// Both a null and an empty selection return here, before the axis or the tree is touched.
		if (elements == null || elements.length == 0){
			return;
		}

		IsolatedConceptAxisImpl isolatedConceptAxis = (IsolatedConceptAxisImpl)getCurrentObject();

		for (int i=0; i<elements.length; i++){
			isolatedConceptAxis.addConcept(elements[i]);
		}

		// The tree is rebuilt once after the loop, not once per concept. For example, three picked
		// concepts give three addConcept calls and a single replaceTreeNode.
		DefaultMutableTreeNode node = RenderingLinkTreeUtils.createAxisTreeNode(isolatedConceptAxis);

		replaceTreeNode(getTreeNode(), node);
	}
}
