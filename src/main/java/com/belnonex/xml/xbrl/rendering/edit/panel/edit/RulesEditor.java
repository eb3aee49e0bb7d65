/*
 * Editor for the node that holds the shared rule list. Its Create Rule entry runs the rule picker
 * and, on success, appends the rule to the tree model's list and rebuilds that node in the tree.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;

public class RulesEditor extends RenderingComponentEditorBase {
	private DefaultMenuItemInfo createRule = new DefaultMenuItemInfo(
			"010.rendering.component.createrule");

	public RulesEditor(RenderingComponentEditorManager manager) {
		super(manager);
		createRule.setMenuString("Create Rule");
		createRule.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				addRule();
			}
		});
		addMenu(createRule);
	}

	/**
	 * Nothing changes when the picker is cancelled or yields no rule.
	 */
	private void addRule() {
		Rule rule = createRule();
		if (rule != null) {
			getEditorManager().getTreeModel().getRuleList().add(rule);
			getEditorManager().getRenderingLinkTree().updateRulesTreeNode();
		}
	}

	/**
	 * Returns null, so a class lookup that reaches this editor creates nothing.
	 */
	public Object createNewObject() {
		return null;
	}
}
