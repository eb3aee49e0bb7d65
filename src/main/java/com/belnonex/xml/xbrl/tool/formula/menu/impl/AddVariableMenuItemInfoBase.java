/*
 * Shared visibility rule for menu items that insert variables or filter elements; subclasses
 * supply only their id. updateStatus sets visibility only and never changes the enabled or
 * available state. The item is shown in the variable pane, and in the formula/assertion pane when
 * exactly one node is selected and it, or the destination of a selected link, is an FLVariableSet.
 * Everywhere else it is hidden.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Variable,Filter element $B$rA^F~$9$k(B menu item $B$N(B
 * $BJL$N(BID$B$GF1$8$3$H$r$7$?$$$i$7$$$N$G(B
 *
 */
public abstract class AddVariableMenuItemInfoBase extends
        DefaultFormulaEditorMenuItemInfo {

    /**
     * @param id ID
     */
    protected AddVariableMenuItemInfoBase(String id) {
        super(id);
    }

    @Override
    public void updateStatus(EditorPane activePane,
            FormulaLinkbaseEditability editability,
            DefaultMutableTreeNode[] selectedNode) {
        
        // In the variable pane the item is shown whatever the selection, including no selection at
        // all.
        if ("formula.pane.variable".equals(activePane.getId())) {
            // Variable $BB&$N(Btree $BItJ,$G$N%@%$%"%m%0JQ99!&:o=|;~$OM-8z(B.
            this.setVisible(true);
        } else if ("formula.pane.formulaassertion".equals(activePane.getId())) {
            if (selectedNode.length == 1) {
                Object userObj = selectedNode[0].getUserObject();
                // A selected link node is resolved to its destination, so a link pointing at a
                // variable set also shows the item.
                if (userObj instanceof GNLLinkModel) {
                    GNLLinkModel linkModel = (GNLLinkModel)userObj;
                    userObj = linkModel.getDestinationLinkObject();
                }
                if (userObj instanceof FLVariableSet) {
                    this.setVisible(true);
                } else {
                    this.setVisible(false);
                }
            } else {
                this.setVisible(false);
            }
        } else {
            this.setVisible(false);
        }
    }

}
