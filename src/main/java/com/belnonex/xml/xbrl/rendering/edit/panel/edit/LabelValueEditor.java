/*
 * Editor for label values with a menu that binds the selected value to one of the label selection
 * rules already in the tree model. selectLabelSelectionRule copies the rule list, narrows it to
 * label selection rules and shows them in an OK/Cancel dialog. On acceptance it sets the chosen
 * rule on the value and rebuilds the value's tree node.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.LabelSelectionRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.LabelValueImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class LabelValueEditor extends ValueEditor {

	private DefaultMenuItemInfo selectLabelSelectionRuleMenu;

	public LabelValueEditor(RenderingComponentEditorManager editorManager) {
		super(editorManager);

		selectLabelSelectionRuleMenu = new DefaultMenuItemInfo("900.rendering.labelvalue.selectlabelselectionrule");
		selectLabelSelectionRuleMenu.setMenuString("Select Label Selection Rule");
		selectLabelSelectionRuleMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				selectLabelSelectionRule();
			}
		});

		this.addMenu(selectLabelSelectionRuleMenu);
	}

	public void selectLabelSelectionRule(){

		// Working on a copy lets the iterator below remove entries without changing the tree
		// model's own rule list.
		List<Rule> rules = new ArrayList<Rule>(getEditorManager().getTreeModel().getRuleList());

		// keep only label selection rules
		Iterator<Rule> ite = rules.iterator();
		while (ite.hasNext()){
			Rule rule = ite.next();
			// Rules are matched by their declared rule type, so only label selection rules reach
			// the panel and the later cast holds for what it lists.
			if (rule.getRuleType() != Rule.RULE_TYPE_LABEL_SELECTION){
				ite.remove();
			}
		}

		CreatedRuleSelectionPanel namespaceList = new CreatedRuleSelectionPanel(rules);

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(getEditorManager().getRenderingLinkTree()),
				"Select Label Selection Rule", namespaceList);
		dialog.setErrorMessageVisible(false);

		dialog.setSize(400, 300);

		SwingUtils.centeringComponent(dialog);

		dialog.show();
		// The dialog is disposed before its outcome is read; isAccepted and the panel's selection
		// are still queried afterwards.
		dialog.dispose();

		if (!dialog.isAccepted()){
			// Cancel leaves both the label value and its tree node as they were.
			return;
		}

		Rule rule = (Rule)namespaceList.getSelectedObject();

		LabelValueImpl labelValue = (LabelValueImpl)getCurrentObject();
		labelValue.setLabelSelectionRule((LabelSelectionRule)rule);

		// A fresh value node replaces the old one, so the tree shows the newly chosen rule.
		DefaultMutableTreeNode valueNode = RenderingLinkTreeUtils.createValueTreeNode(labelValue);
		replaceTreeNode(getTreeNode(), valueNode);
	}

	@Override
	public Object createNewObject() {
		return new LabelValueImpl();
	}

}
