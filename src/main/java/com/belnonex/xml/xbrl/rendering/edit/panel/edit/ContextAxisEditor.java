/*
 * Editor for context axes that adds a menu entry for picking a context grouping rule. The action
 * filters the rules known to the tree model, shows them in a selection dialog, and on acceptance
 * stores the chosen rule on the axis. It then rebuilds the axis tree node.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextGroupingRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextAxisImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class ContextAxisEditor extends AxisHeaderEditorBase {
  
  private DefaultMenuItemInfo selectContextGroupingRuleMenu = new DefaultMenuItemInfo(
      "900.rendering.contextaxis.selectcontextgroupingrule");

  public ContextAxisEditor(RenderingComponentEditorManager editorManager) {
    super(editorManager);
    selectContextGroupingRuleMenu.setMenuString("Select Context Grouping Rule");

    selectContextGroupingRuleMenu.setMenuExecutor(new MenuExecutor() {

      public void execute(MenuItemInfo menuItem) {
        selectContextGroupingRule();
      }

    });

    addMenu(selectContextGroupingRuleMenu);
  }
  
  
  public void selectContextGroupingRule() {
    // The rule list is copied into a new ArrayList so that the iterator's remove calls below
    // filter only the copy and never the tree model's own list.
    List ruleL = new ArrayList(getEditorManager().getTreeModel().getRuleList());
    // keep only context grouping rules (rule type 5)
    for (Iterator ite = ruleL.iterator(); ite.hasNext();) {
      Rule rule = (Rule)ite.next();
      if (rule.getRuleType() != Rule.RULE_TYPE_CONTEXT_GROUPING) {
        ite.remove();
      }
    }
    
    // Only the filtered rules are offered in the panel, which the dialog shows under the same
    // title as the menu entry, at 400 by 300 and centred.
    CreatedRuleSelectionPanel ruleSelPanel = new CreatedRuleSelectionPanel(ruleL);
    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
        SwingUtils.getFrameAncestor(getEditorManager().getRenderingLinkTree()), 
        "Select Context Grouping Rule", ruleSelPanel);
    dialog.setErrorMessageVisible(false);
    dialog.setSize(400, 300);
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    dialog.dispose();
    
    // If the dialog is not accepted, the method returns before reading a selection, so the axis
    // and the tree stay as they were.
    if (dialog.isAccepted() == false) {
      return;
    }
    
    // The cast to ContextGroupingRule holds because the filter above kept only rules of the
    // context grouping type.
    ContextGroupingRule rule = (ContextGroupingRule) ruleSelPanel.getSelectedObject();
    ContextAxisImpl contextAxis = (ContextAxisImpl)getCurrentObject();
    contextAxis.setContextGroupingRule(rule);
    // The axis node is rebuilt from the updated model and replaces the old node, so the tree shows
    // the newly linked rule.
    DefaultMutableTreeNode node = RenderingLinkTreeUtils.createAxisTreeNode(contextAxis);
    replaceTreeNode(getTreeNode(), node);    
  }


  public Object createNewObject() {
    return new ContextAxisImpl();
  }
  
}
