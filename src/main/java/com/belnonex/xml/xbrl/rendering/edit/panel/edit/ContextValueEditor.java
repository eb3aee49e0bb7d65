/*
 * Editor for context values that adds a menu entry for picking a context format rule. The action
 * filters the tree model's rules to context format rules, shows them in a selection dialog, and on
 * acceptance stores the selection on the value. It then rebuilds the value's tree node.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextValueImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class ContextValueEditor extends ValueEditor {

  private DefaultMenuItemInfo selectContextFormatRuleMenu = new DefaultMenuItemInfo(
      "900.rendering.contextvalue.selectcontextformatrule");

  public ContextValueEditor(RenderingComponentEditorManager editorManager) {
    super(editorManager);
    selectContextFormatRuleMenu.setMenuString("Select Context Format Rule");

    selectContextFormatRuleMenu.setMenuExecutor(new MenuExecutor() {

      public void execute(MenuItemInfo menuItem) {
        selectDateTimeFormatRule();
      }

    });

    addMenu(selectContextFormatRuleMenu);
  }

  /**
   * Despite its name, this method selects a context format rule, and it is the method the menu
   * entry calls.
   */
  public void selectDateTimeFormatRule() {
    // The list is copied before filtering, because iterator removal on the model's own list would
    // delete rules from the document.
    List ruleL = new ArrayList(getEditorManager().getTreeModel()
        .getRuleList());
    // keep only context format rules (rule type 3)
    for (Iterator ite = ruleL.iterator(); ite.hasNext();) {
      Rule rule = (Rule) ite.next();
      if (rule.getRuleType() != Rule.RULE_TYPE_CONTEXT_FORMAT) {
        ite.remove();
      }
    }

    CreatedRuleSelectionPanel ruleSelPanel = new CreatedRuleSelectionPanel(
        ruleL);
    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
        SwingUtils.getFrameAncestor(getEditorManager().getRenderingLinkTree()),
        "Select Context Format Rule", ruleSelPanel);
    dialog.setErrorMessageVisible(false);
    dialog.setSize(400, 300);
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    dialog.dispose();

    // A cancelled dialog returns before any change, so the value keeps its previous format rule.
    if (dialog.isAccepted() == false) {
      return;
    }

    // The cast to ContextFormatRule holds because only context format rules were left in the list
    // shown to the user.
    ContextFormatRule rule = (ContextFormatRule) ruleSelPanel
        .getSelectedObject();
    ContextValueImpl contextValueImpl = (ContextValueImpl) getCurrentObject();
    contextValueImpl.setContextFormatRule(rule);

    // The value's node is rebuilt from the updated model and replaces the old node, so the tree
    // shows the selected rule.
    DefaultMutableTreeNode node = RenderingLinkTreeUtils
        .createValueTreeNode(contextValueImpl);
    replaceTreeNode(getTreeNode(), node);
  }

  public Object createNewObject() {
    return new ContextValueImpl();
  }

}
