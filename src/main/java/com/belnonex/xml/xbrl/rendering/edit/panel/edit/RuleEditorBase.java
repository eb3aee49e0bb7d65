/*
 * Base class for editors of rule nodes. It registers one Remove menu entry, whose action detaches
 * the current rule from its parent model object and updates the tree to match. The rule and parent
 * it acts on come from the last getMenus call.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ConstructImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FactValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.LabelValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.PeriodValueImpl;

public abstract class RuleEditorBase extends RenderingComponentEditorBase {
	private DefaultMenuItemInfo removeRuleMenu = new DefaultMenuItemInfo(
			"050.rendering.rule.remove");

	public RuleEditorBase(RenderingComponentEditorManager manager) {
		super(manager);
		removeRuleMenu.setMenuString("Remove");
		removeRuleMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				removeRule();
			}
		});
		addMenu(removeRuleMenu);
	}

	/**
	 * A construct holds a list of rules, so only this rule's own node is removed. Each of the
	 * value and axis types holds its rule in one named slot. For those, the slot is cleared and
	 * the parent's node is rebuilt from the updated model and swapped in. Any other parent type
	 * leaves both the model and the tree untouched.
	 */
	private void removeRule() {
		Rule rule = (Rule) getCurrentObject();
		Object parentObject = getCurrentParentObject();
		if (parentObject instanceof ConstructImpl) {
			((ConstructImpl) parentObject).removeRule(rule);
			// The model is updated first, then the tree, using the node recorded by getMenus.
			removeTreeNode(getTreeNode());
		} else {
			if (parentObject instanceof ContextValueImpl) {
				ContextValueImpl contextValue = (ContextValueImpl) parentObject;
				contextValue.setContextFormatRule(null);
				// getParentTreeNode is the raw tree parent, which replaceTreeNode swaps for a
				// fresh node built from the value whose rule was cleared.
				replaceTreeNode(getParentTreeNode(),
						RenderingLinkTreeUtils.createValueTreeNode(contextValue));
			} else {
				if (parentObject instanceof LabelValueImpl) {
					LabelValueImpl labelValue = (LabelValueImpl) parentObject;
					labelValue.setLabelSelectionRule(null);
					replaceTreeNode(getParentTreeNode(),
							RenderingLinkTreeUtils.createValueTreeNode(labelValue));
				} else {
					if (parentObject instanceof FactValueImpl) {
						FactValueImpl factValue = (FactValueImpl) parentObject;
						factValue.setFactFormatRule(null);
						replaceTreeNode(getParentTreeNode(),
								RenderingLinkTreeUtils.createValueTreeNode(factValue));
					} else {
						if (parentObject instanceof PeriodValueImpl) {
							PeriodValueImpl periodValue = (PeriodValueImpl) parentObject;
							periodValue.setDateTimeFormatRule(null);
							replaceTreeNode(getParentTreeNode(),
									RenderingLinkTreeUtils
											.createValueTreeNode(periodValue));
						} else {
							if (parentObject instanceof ContextAxisImpl) {
								ContextAxisImpl contextAxis = (ContextAxisImpl) parentObject;
								contextAxis.setContextGroupingRule(null);
								replaceTreeNode(getParentTreeNode(),
										RenderingLinkTreeUtils
												.createAxisTreeNode(contextAxis));
							}
						}
					}
				}
			}
		}
	}
}
