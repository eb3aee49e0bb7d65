/*
 * Toggles the complement attribute on a filter arc. updateStatus enables the item only when a
 * single editable variable-filter or variable-set-filter link is selected. createCommand reads
 * that link's current complement and builds a ComplementAttributeEditCommand with the negated
 * value as text. A missing complement counts as false, so the first toggle writes "true".
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.formula.model.FLLinkModel;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.command.ComplementAttributeEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLVariableFilterLinkModel;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetFilterLinkModel;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Complement $B$NJT=8!J@5$N!K(BMenu
 *
 */
public class EditComplementAttributeMenuItemInfo extends
        DefaultFormulaEditorMenuItemInfo {

    public final static String ID="menu.formula.edit.editComplementAttr";
    
    /**
     * $B%3%s%9%H%i%/%?(B
     */
    public EditComplementAttributeMenuItemInfo() {
        super(ID);
        this.setMenuString(MessageCreator.createMessage("formulaEditor.menuEditComplementAttribute"));
    }

    @Override
    public void updateStatus(EditorPane activePane,
            FormulaLinkbaseEditability editability,
            DefaultMutableTreeNode[] selectedNode) {
        if (selectedNode.length == 1) {
            Object selectedObject = selectedNode[0].getUserObject();
            if ((selectedObject instanceof FLVariableFilterLinkModel) || (selectedObject instanceof FLVariableSetFilterLinkModel)) {
                // Both accepted link types are passed to isEditable as FLLinkModel.
                this.setEnabled(editability.isEditable((FLLinkModel)selectedObject));
            } else {
                this.setEnabled(false);
            }
        } else {
            this.setEnabled(false);
        }
    }

    @Override
    public FormulaCommandHolder createCommand(EditorPane activePane,
            FormulaLinkbaseEditability editability,
            DefaultMutableTreeNode[] selectedNode) {
        // Only the node count is rechecked here. The cast on the next line throws
        // ClassCastException if the user object is not a GNLLinkModel, whereas updateStatus
        // enables the item only for the two filter link types.
        if (selectedNode.length != 1) {
            return null;
        }
        GNLLinkModel linkModel = (GNLLinkModel)selectedNode[0].getUserObject();
        
        // The value stays false when the link's complement is null or the link is neither
        // filter-link type.
        boolean complement = false;
        if (linkModel instanceof FLVariableFilterLinkModel) {
            FLVariableFilterLinkModel filterLinkModel = (FLVariableFilterLinkModel)linkModel;
            if (filterLinkModel.getComplement() != null) {
                complement = filterLinkModel.getComplement().booleanValue();
            }
        } else if (linkModel instanceof FLVariableSetFilterLinkModel) {
            FLVariableSetFilterLinkModel filterLinkModel = (FLVariableSetFilterLinkModel)linkModel;
            if (filterLinkModel.getComplement() != null) {
                complement = filterLinkModel.getComplement().booleanValue();
            }
        }
        // The new value is the negation rendered as text: current true gives "false", while false
        // or absent gives "true".
        ComplementAttributeEditCommand command 
            = new ComplementAttributeEditCommand(activePane,linkModel,String.valueOf(!complement));
        return new FormulaCommandHolder(command);
    }

    @Override
    public String getDescription() {
        // The description uses the same message key as the menu label, so both show the same text.
        return MessageCreator.createMessage("formulaEditor.menuEditComplementAttribute");
    }
    
}
