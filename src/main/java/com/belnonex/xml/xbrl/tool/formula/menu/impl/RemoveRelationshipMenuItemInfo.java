/*
 * Enables and builds the remove-relationship command for selected arcs. updateStatus accepts a
 * selection only when every node holds a link model whose arc is owned by an editable linkbase.
 * createCommand queues an arc removal for each selected arc. It also queues one for every other
 * link information that getLinkInformationsWithSameArc returns for that arc. A set keeps each link
 * information to at most one removal, and the method returns null when nothing was queued.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaArcRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 関係の削除メニュー情報
 */
public class RemoveRelationshipMenuItemInfo extends DefaultFormulaEditorMenuItemInfo {
    
    /** メニューID */
    public static final String ID = "menu.formula.edit.removeRelationship";
    
    /** 
     * コンストラクタです．
     */
    public RemoveRelationshipMenuItemInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.menuRemoveRelationship"));
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.IEditorPaneMenuItemInfo#updateStatus(com.belnonex.xml.xbrl.framework.common.EditorPane, com.belnonex.xml.xbrl.framework.common.view.AbstractEditorViewModel, javax.swing.tree.DefaultMutableTreeNode[])
     */
    public void updateStatus(EditorPane editor,
            FormulaLinkbaseEditability editability, DefaultMutableTreeNode[] targetNodes) {
        // An empty selection disables the item. Without this check the loop would be skipped and
        // the item would be enabled.
        if (targetNodes.length <= 0) {
            setEnabled(false);
            return;
        }

        for (int i = 0, endi = targetNodes.length; i < endi; i++) {
            Object userObject = targetNodes[i].getUserObject();
            // Resource nodes, as opposed to relationship nodes, make the whole selection
            // ineligible.
            if (!(userObject instanceof GNLLinkModel)) {
                //関係以外が選択されている
                setEnabled(false);
                return;
            }
            RelationLinkModel relationLinkModel = 
                FormulaResourceUtils.getRelationLinkModel((GNLLinkModel)userObject);
            // Only the owner of the selected arc is checked here. The duplicate arcs that
            // createCommand also removes are not checked.
            Linkbase ownerLinkbase = (Linkbase)relationLinkModel.getLinkInformation().getOwnerDocument();
            if (!editability.isEditable(ownerLinkbase)) {
                setEnabled(false);
                return;
            }
        }
        //編集可能
        setEnabled(true);
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.IEditorPaneMenuItemInfo#createCommand(com.belnonex.xml.xbrl.framework.common.EditorPane, com.belnonex.xml.xbrl.framework.common.view.AbstractEditorViewModel, javax.swing.tree.DefaultMutableTreeNode[])
     */
    public FormulaCommandHolder createCommand(EditorPane editor,
                                        FormulaLinkbaseEditability editability, 
                                        DefaultMutableTreeNode[] targetNodes) {
        DefaultSequenceCommand command = new DefaultSequenceCommand(editor, getMenuString());
        FormulaCommandHolder commandHolder = new FormulaCommandHolder(command);

        //削除済みのリンク情報
        Set informationSet = new HashSet();
        // Editability is not rechecked here, and nodes that do not hold a link model are skipped.
        for (int i = 0, endi = targetNodes.length; i < endi; i++) {
            DefaultMutableTreeNode node = targetNodes[i];
            if (node.getUserObject() instanceof GNLLinkModel) {
                GNLLinkModel relationLinkModel = (GNLLinkModel)node.getUserObject();
                LinkInformation information = FormulaResourceUtils.getRelationLinkModel(relationLinkModel).getLinkInformation();
                // Guards against the same arc shown under several nodes, and against an arc
                // already removed as another node's duplicate.
                if (!informationSet.contains(information)) {
                    command.addCommand(new FormulaArcRemoveCommand(editor, relationLinkModel));
                    informationSet.add(information);
                }
                // Duplicates are scanned even when the selected arc was already handled. Example:
                // arcs A and A2 record the same arc and both are selected. The first node queues A
                // and then A2; the second node finds both in the set and adds nothing.
                List dupledInformationList = FormulaEditorUtils.getLinkInformationsWithSameArc(information);
                if (dupledInformationList.size() > 0) {
                    for (int j = 0, endj = dupledInformationList.size(); j < endj; j++) {
                        LinkInformation dupledInformation = (LinkInformation)dupledInformationList.get(j);
                        if (!informationSet.contains(dupledInformation)) {
                            // The duplicate's owning link model is cast to RelationLinkModel to
                            // build its removal command.
                            RelationLinkModel dupledRelationLinkModel = (RelationLinkModel)dupledInformation.getOwnerLinkModel();
                            command.addCommand(new FormulaArcRemoveCommand(editor, dupledRelationLinkModel));
                            informationSet.add(dupledInformation);
                        }
                    }
                }
            }
        }
        // Returns null, not an empty holder, when no arc was queued.
        if (command.getCommandCount() > 0) {
            return commandHolder;
        } else {
            return null;
        }
    }
}
