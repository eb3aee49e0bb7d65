/*
 * Removes the skip information attached to selected formulas by deleting the isolated link
 * information that records it in a mapping linkbase. Both updateStatus and createCommand pass the
 * selection through getTargetFormulaResources. That method accepts only formulas, and keeps those
 * whose skip information is in the first editable mapping linkbase. createCommand wraps one
 * FormulaIsolatedLinkInformationRemoveCommand per kept formula in a sequence command, and returns
 * null when nothing was queued.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaIsolatedLinkInformationRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.MappingResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * フォーミュラを表示しない禁止マークを外す操作情報です．
 */
public class RemoveProhibitMarkMenuItemInfo extends
        DefaultFormulaEditorMenuItemInfo {

    /** コマンドのIDです． */
    public static final String ID = "menu.formula.edit.removeProhibitMark";
    
    /**
     * コンストラクタです．
     */
    public RemoveProhibitMarkMenuItemInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.menuRemoveProhibitMark"));
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.IEditorPaneMenuItemInfo#updateStatus(
     *          com.belnonex.xml.xbrl.framework.common.EditorPane,
     *          com.belnonex.xml.xbrl.framework.common.view.AbstractEditorViewModel,
     *          javax.swing.tree.DefaultMutableTreeNode[]
     * )
     */
    public void updateStatus(EditorPane editor,
            FormulaLinkbaseEditability editability,
            DefaultMutableTreeNode[] targetNodes) {
        
        // The item stays visible in every case; only its enabled state changes below.
        this.setVisible(true);
        // Without an editable mapping linkbase no skip information can qualify, so the item is
        // disabled before the selection is resolved.
        if (targetNodes.length == 0 || editability.getFirstEditableMappingLinkbase() == null) {
            setEnabled(false);
            return;
        }
        
        //選択されたオブジェクトが，skipなフォーミュラだな？
        FLResource[] resources = getTargetFormulaResources(editability, targetNodes);
        // null means some node is not a formula. An empty array means no selected formula has skip
        // information in the editable mapping linkbase. Either result disables the item.
        if (resources == null || resources.length <= 0) {
            setEnabled(false);
            return;
        }
        
        //編集可能
        setEnabled(true);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.IEditorPaneMenuItemInfo#createCommand(
     *          com.belnonex.xml.xbrl.framework.common.EditorPane,
     *          com.belnonex.xml.xbrl.framework.common.view.AbstractEditorViewModel,
     *          javax.swing.tree.DefaultMutableTreeNode[]
     * )
     */
    public FormulaCommandHolder createCommand(EditorPane editor,
            FormulaLinkbaseEditability editability,
            DefaultMutableTreeNode[] targetNodes) {
        
        // Repeats the updateStatus checks on the nodes passed here, and returns null instead of an
        // empty command.
        if (targetNodes.length == 0) {
            return null;
        }
        
        FLResource[] resources = getTargetFormulaResources(editability, targetNodes);
        if (resources == null || resources.length == 0) {
            return null;
        }
        //ここから先は，ちゃんと編集可能な形で，選択既定も正しい．．．はず！
        TaxonomySet formulaTaxonomySet = editability.getFormulaTaxonomySet();
        DefaultSequenceCommand command = new DefaultSequenceCommand(editor, getMenuString());
        FormulaCommandHolder commandHolder = new FormulaCommandHolder(command);
        
        for (int i = 0; i < resources.length; i++) {
            // The skip information is looked up again from the formula taxonomy set. A null result
            // adds no command for that formula.
            ResourceAnchor anchor = FormulaResourceUtils.getAnchor(resources[i]);
            IsolatedLinkInformation info = MappingResourceUtils.
                        getSkipFormulaIsolatedLinkInformation(formulaTaxonomySet, anchor);
            if (info != null) {
                command.addCommand(new FormulaIsolatedLinkInformationRemoveCommand(editor, info, getMenuString()));
            }
        }
        // Returns null when no removal was queued, so callers never receive an empty sequence.
        if (command.getCommandCount() > 0) {
            return commandHolder;
        } else {
            return null;
        }
    }

    /**
     * Example: nodes holding formula X, whose skip information is in the first editable mapping
     * linkbase, and formula Y, which has none, give [X]. Adding a fact variable node to that
     * selection makes the whole result null. Nodes holding link models are judged by their
     * destination object.
     */
    private FLResource[] getTargetFormulaResources(FormulaLinkbaseEditability editability, 
                                                    DefaultMutableTreeNode[] targetNodes) {
        List resourceList = new ArrayList();
        for (int i = 0; i < targetNodes.length; i++) {
            Object userObject = targetNodes[i].getUserObject();
            if (userObject instanceof GNLLinkModel) {
                userObject = ((GNLLinkModel)userObject).getDestinationLinkObject();
            }
            // A single non-formula node rejects the entire selection, not just that node.
            if (!(userObject instanceof FLFormula)) {
                //フォーミュラでなくてもうエラーです．
                return null;
            }
            //skip info が編集可能なマッピングリンクベースにあれば，リストに入れてよし
            FLResource formulaResource = (FLResource)userObject;
            ResourceAnchor anchor = FormulaResourceUtils.getAnchor(formulaResource);
            IsolatedLinkInformation info = MappingResourceUtils.
                        getSkipFormulaIsolatedLinkInformation(editability.getFormulaTaxonomySet(), anchor);
            // Formulas without skip information are left out. The owner document is compared by
            // identity with the first editable mapping linkbase, so skip information stored in any
            // other mapping linkbase is not accepted, even when that linkbase is editable.
            if (info != null) {
                //information が編集可能な mapping linkbase に入っているか否かを調べる．
                if (editability.getFirstEditableMappingLinkbase() == info.getOwnerDocument()) {
                    resourceList.add(formulaResource);
                }
            }
        }
        // Can be an empty array when every node is a formula but none qualifies.
        return (FLResource[])resourceList.toArray(new FLResource[resourceList.size()]);
    }
}
