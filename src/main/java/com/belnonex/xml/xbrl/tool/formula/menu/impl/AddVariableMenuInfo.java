/*
 * Decides when the add-variable menu entry is available and visible, from the active pane's id and
 * the selected tree nodes. In the variable pane it is available for the root or for one XLinkRole
 * node. In the formula/assertion pane it is available for one editable variable set or consistency
 * assertion. In any other pane it is unavailable, and it is hidden only in the filter pane. A
 * selected link-model node is judged by its destination object.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.XLinkRole;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Variable $B$NA^F~(Bmenu
 *
 */
public class AddVariableMenuInfo extends DefaultFormulaEditorMenuInfo {
    public final static String ID = "menu.formula.edit.addVariable";
    
    /**
     * $B%3%s%9%H%i%/%?(B
     */
    public AddVariableMenuInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.menuAddVariable"));
    }
    
    @Override
    public void updateStatus(EditorPane activePane,
            FormulaLinkbaseEditability editability,
            DefaultMutableTreeNode[] selectedNode) {
        if ("formula.pane.variable".equals(activePane.getId())) {
            // Variable $BB&$N(Btree $BItJ,$G$N%@%$%"%m%0JQ99!&:o=|;~$OM-8z(B.
            if (selectedNode.length == 0) { // root $B$G%/%j%C%/$5$l$?(B
                this.setAvailable(true);
            } else if (selectedNode.length == 1) {
                // A selected GNLLinkModel is replaced by its destination object, so a role reached
                // through a link counts the same as the role itself.
                Object userobj = selectedNode[0].getUserObject();
                if (userobj instanceof GNLLinkModel) {
                    GNLLinkModel linkModel = (GNLLinkModel)userobj;
                    userobj = linkModel.getDestinationLinkObject();
                }
                if (userobj instanceof XLinkRole) {
                    this.setAvailable(true);
                } else {
                    this.setAvailable(false);
                }
            } else {
                this.setAvailable(false);
            }
        } else if ("formula.pane.formulaassertion".equals(activePane.getId())) {
            // Exactly one node must be selected; none or several make the item unavailable.
            if (selectedNode.length == 1) {
                Object userObj = selectedNode[0].getUserObject();
                if (userObj instanceof GNLLinkModel) {
                    GNLLinkModel linkModel = (GNLLinkModel)userObj;
                    userObj = linkModel.getDestinationLinkObject();
                }
                if (userObj instanceof FLVariableSet) {
                    // A variable set needs only to be editable in the current editability.
                    this.setAvailable(editability.isEditable((FLResource)userObj));
                } else if (userObj instanceof FLConsistencyAssertion) {
                    // A consistency assertion also requires FormulaEditorUtils.getEditMode to
                    // return 0 for the pane; both conditions must hold.
                    this.setAvailable(
                            FormulaEditorUtils.getEditMode(activePane) == 0
                            && editability.isEditable((FLResource)userObj)
                    );
                } else {
                    this.setAvailable(false);
                }
            } else {
                this.setAvailable(false);
            }
            // In this pane the item is always visible, even when it is unavailable.
            this.setVisible(true);
        } else {
            this.setAvailable(false);
            // For example, id formula.pane.filter gives visible false, while any other
            // unrecognised id gives visible true; in every such pane the item is unavailable.
            this.setVisible(!"formula.pane.filter".equals(activePane.getId()));
        }
    }

}
