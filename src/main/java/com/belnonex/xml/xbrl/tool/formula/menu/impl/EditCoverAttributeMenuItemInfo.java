/*
 * Implements a menu action that flips the cover attribute on the arc between a variable and its
 * filter. It is enabled for one selected, editable FLVariableFilterLinkModel node, and
 * createCommand returns a CoverAttributeEditCommand that holds the opposite of the current value
 * as a string.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.formula.model.FLLinkModel;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.command.CoverAttributeEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLVariableFilterLinkModel;

import javax.swing.tree.DefaultMutableTreeNode;

public class EditCoverAttributeMenuItemInfo extends DefaultFormulaEditorMenuItemInfo {
    
    public static final String ID = "menu.formula.edit.editCoverAttr";

    public EditCoverAttributeMenuItemInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.menuEditCoverAttribute"));
    }
    
    /**
     * Unlike the edit-content action, the node's own object must be the filter link model; it is
     * not resolved to a destination first. Any count other than one disables the item.
     */
    public void updateStatus(EditorPane editorPane, FormulaLinkbaseEditability editability, DefaultMutableTreeNode[] selectedNodes) {
        if (selectedNodes.length == 1) {
            Object linkModel = selectedNodes[0].getUserObject();
            if (linkModel instanceof FLVariableFilterLinkModel) {
                setEnabled(editability.isEditable((FLLinkModel)linkModel));
            }else{
                setEnabled(false);
            }
        }else{
            setEnabled(false);
        }
    }
    
    public FormulaCommandHolder createCommand(EditorPane editorPane, FormulaLinkbaseEditability editability, DefaultMutableTreeNode[] selectedNodes) {
        if (selectedNodes.length != 1) {
            return null;
        }
        // The cast relies on the node holding a GNLLinkModel. updateStatus enables the item only
        // for FLVariableFilterLinkModel nodes.
        GNLLinkModel varLinkModel = (GNLLinkModel)selectedNodes[0].getUserObject();
        // A missing cover value is treated as true. For example, null gives cover true, and the
        // command writes "false"; a stored false yields "true".
        boolean cover = true;
        if (varLinkModel instanceof FLVariableFilterLinkModel) {
            FLVariableFilterLinkModel linkModel = (FLVariableFilterLinkModel)varLinkModel;
            if (linkModel.getCover() != null) {
                cover = linkModel.getCover().booleanValue();
            }
        }
        return new FormulaCommandHolder(new CoverAttributeEditCommand(editorPane, varLinkModel, String.valueOf(!cover)));
    }
}
