/*
 * Decides when the remove-definition command is enabled, and builds it. updateStatus enables the
 * command only when every selected node resolves to an FLResource, either directly or through a
 * link model's destination. That resource's own linkbase must be editable, and so must every
 * linkbase that holds its parent or child arcs or their equivalents. createCommand queues one
 * removal per distinct selected resource into a sequence command. It then extends removal to
 * resources linked under a selected variable set or formula, and to instances linked to a selected
 * fact variable. Such a dependent goes only when all its parents are selected, and for instances
 * all its children too.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaSequenceCommand;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * リソース削除コマンドの動作を決定するクラスです．
 */
public class RemoveDefinitionMenuItemInfo extends DefaultFormulaEditorMenuItemInfo {

    /** メニューID */
    public static final String ID = "menu.formula.edit.removeDefinition";
    
    /**
     * コンストラクタです．
     */
    public RemoveDefinitionMenuItemInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.menuRemoveDefinition"));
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
        // An empty selection disables the item. Without this check the loop below would be skipped
        // and the item would be enabled.
        if (targetNodes.length <= 0) {
            setEnabled(false);
            return;
        }

        for (int i = 0, endi = targetNodes.length; i < endi; i++) {
            Object userObject = targetNodes[i].getUserObject();
            if (userObject instanceof GNLLinkModel) {
                // A relationship node stands for the resource at its destination end, so choosing
                // an arc node targets its child resource.
                userObject = ((GNLLinkModel)userObject).getDestinationLinkObject();
            }
            // One non-resource node in a mixed selection disables the whole command.
            if (!(userObject instanceof FLResource)) {
                setEnabled(false);
                return;
            }
            FLResource resource = (FLResource)userObject;
            //定義削除にパラメータのアーク削除も含まれる．
            //そのため，編集した本体文書だけじゃなく，
            //このリソースに接続するアークもすべて含む文書を調べて編集可能か判定する．
            if (!editability.isEditable((Linkbase)FormulaResourceUtils.getXBRLDocument(resource))
                    || !isAllArcEditable(resource, editability)) {
                setEnabled(false);
                return;
            }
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
        FormulaSequenceCommand command = new FormulaSequenceCommand(editor, getMenuString());
        FormulaCommandHolder commandHolder = new FormulaCommandHolder(command);
        
        // The same set is passed to every addRemoveResourceDefinitionCommand call in this method,
        // so whatever one call records is visible to the later calls.
        Set selectedFormulaResourceSet = new HashSet();
        
        //メニューが適用されるリソースを入れておく
        Set resourceSet = new HashSet();
        // Collects the distinct selected resources. The parent and child checks below count only
        // these members as ready to remove, because dependents queued later are never added to
        // this set.
        for (int i = 0, endi = targetNodes.length; i < endi; i++) {
            Object userObject = targetNodes[i].getUserObject();
            if (userObject instanceof GNLLinkModel) {
                userObject = ((GNLLinkModel)userObject).getDestinationLinkObject();
            }
            if (userObject instanceof GNLResource) {
                GNLResource resource = (GNLResource)userObject;
                // One resource can appear under several tree nodes, and this check queues its
                // removal once. Example: selecting a formula node and also an arc node that points
                // at that formula adds a single command.
                if (!resourceSet.contains(resource)) {
                    resourceSet.add(resource);
                    FormulaEditorUtils.addRemoveResourceDefinitionCommand(command, resource, editor, getMenuString(), selectedFormulaResourceSet);
                }
            }
        }
        
        //処理したリソースを入れておく
        Set processedFactVariableResourceSet = new HashSet(5);
        Set processedFormulaResourceSet = new HashSet(5);
        
        //選択されたフォーミュラ/変数セットの配下にあるリソースを調べる
        for (Iterator rIterator = resourceSet.iterator(); rIterator.hasNext();) {
            GNLResource resource = (GNLResource)rIterator.next();
            
            // HashSet iteration order is not fixed. The dependent checks read only resourceSet,
            // though, so which dependents get queued depends on the selection; only their order in
            // the sequence may vary.
            if (resource instanceof FLVariableSet) {
                //変数セットであれば，その直接依存リソースをチェック
                GNLLinkModelList linkModelList = ((FLVariableSet)resource)
                        .getPreconditionLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null);
                // Each precondition link's destination is a candidate dependent. Example: filter F
                // is linked from variable sets A and B. Selecting only A keeps F, because B is not
                // selected. Selecting both A and B removes F once, because the processed set skips
                // the second visit.
                for (int j = 0, endj = linkModelList.size(); j < endj; j++) {
                    GNLResource resourceOfVariableSet = (GNLResource)linkModelList.get(j).getDestinationLinkObject();
                    //以下の条件が成立したらフォーミュラから切断して良い
                    //1. すでに処理していない
                    //2. 編集可能な linkbase に存在している
                    //3. 親オブジェクトがすべてキルリストに入っている
                    if (!processedFactVariableResourceSet.contains(resourceOfVariableSet) 
                        && editability.isEditable((Linkbase)FormulaResourceUtils.getXBRLDocument(resourceOfVariableSet))) {
                        //親のリレーションリストを取得
                        GNLLinkModelList parentRelationList = resourceOfVariableSet.getParentsLinkModels(
                                GNLLinkObject.FILTER_DO_NOTHING, null, null, false);
                        //親が全部切断準備OKか否か
                        boolean everyParentReadyToRemove = true;
                        // Each parent is the source end of a parent link. A single parent outside
                        // the selection is enough to keep the dependent.
                        for (int k = 0, endk = parentRelationList.size(); k < endk; k++) {
                            GNLLinkObject parentObject = (parentRelationList
                                    .get(k)).getSourceLinkObject();
                            if (!resourceSet.contains(parentObject)) {
                                //この親は切断準備OKじゃなかった！
                                everyParentReadyToRemove = false;
                                break;
                            }
                        }
                        //全部，問題無く切断準備OKだったので，処理リストに追加して，
                        //削除コマンドを追加する！
                        if (everyParentReadyToRemove) {
                            processedFactVariableResourceSet.add(resourceOfVariableSet);
                            FormulaEditorUtils.addRemoveResourceDefinitionCommand(command, resourceOfVariableSet, editor, getMenuString(), selectedFormulaResourceSet);
                        }
                    }
                }
                // This check is nested in the FLVariableSet branch, so it runs only for resources
                // that are both FLVariableSet and FLFormula.
                if (resource instanceof FLFormula) {
                    //フォーミュラであれば，その直接依存リソースをチェック
                    GNLLinkModelList instanceLinkModelList = ((FLFormula)resource).getInstanceLinkModels(GNLLinkObject.FILTER_RESOLVING);
                    for (int j = 0, endj = instanceLinkModelList.size(); j < endj; j++) {
                        // Here the instance is the destination of the formula's instance link. The
                        // fact-variable branch below takes the source end instead.
                        GNLResource instance = (GNLResource)instanceLinkModelList.get(j).getDestinationLinkObject();
                        //以下の条件が成立したらフォーミュラから切断して良い
                        //1. すでに処理していない
                        //2. 編集可能な linkbase に存在している
                        //3. 親オブジェクトがすべてキルリストに入っている
                        //4. 子オブジェクトがすべてキルリストに入っている
                        if (!processedFormulaResourceSet.contains(instance) 
                            && editability.isEditable((Linkbase)FormulaResourceUtils.getXBRLDocument(instance))) {
                            //切断できる条件を満たしているか確認！
                            boolean ok = canRemoveInstanceResource(instance, resourceSet);
                            // processedFormulaResourceSet is shared with the fact-variable branch.
                            // An instance reached from both a selected formula and a selected fact
                            // variable is therefore queued only once.
                            if (ok) {
                                processedFormulaResourceSet.add(instance);
                                FormulaEditorUtils.addRemoveResourceDefinitionCommand(command, instance, editor, getMenuString(), selectedFormulaResourceSet);
                            }
                        }
                    }
                }
            } else if (resource instanceof FLFactVariable) {
                //ここでFLFactVariableを直接選択した時の処理をする．
                //切断できるのは，以下の条件を満たすリソースすべて．
                //1. 接続先が編集可能である．
                //2. 接続しているすべてのインスタンスのすべて親と子が切断可能である．

                 //ファクトバリアブルであれば，その依存先インスタンスをチェック
                GNLLinkModelList linkModelList = ((FLFactVariable)resource).getInstanceLinkModels(GNLLinkObject.FILTER_RESOLVING);
                for (int j = 0, endj = linkModelList.size(); j < endj; j++) {
                    // For a fact variable the instance sits at the source end of each instance
                    // link, the reverse of the formula case above.
                    GNLResource instance = (GNLResource)linkModelList.get(j).getSourceLinkObject();
                    //以下の条件が成立したらインスタンスから切断して良い
                    //1. すでに処理していない
                    //2. 編集可能な linkbase に存在している
                    //3. 親オブジェクトがすべてキルリストに入っている
                    //4. 子オブジェクトがすべてキルリストに入っている
                    if (!processedFormulaResourceSet.contains(instance) 
                        && editability.isEditable((Linkbase)FormulaResourceUtils.getXBRLDocument(instance))) {
                        //切断できる条件を満たしているか確認！
                        boolean ok = canRemoveInstanceResource(instance, resourceSet);
                        // The same two-sided test as for formulas: every parent and every child of
                        // the instance must be a selected resource.
                        if (ok) {
                            processedFormulaResourceSet.add(instance);
                            FormulaEditorUtils.addRemoveResourceDefinitionCommand(command, instance, 
                                    editor, getMenuString(), selectedFormulaResourceSet);
                        }
                    }
                }
            }
        }
        
        // The holder is returned even when nothing was queued, for example when no node holds a
        // GNLResource, so this method never yields null.
        return commandHolder;
    }
    
    /**
     * Returns true only when every parent (arc source) and every child (arc destination) of the
     * instance is in the given set. Parents are checked first, and the first miss returns false.
     * An instance with no parents and no children passes.
     */
    private boolean canRemoveInstanceResource(final GNLResource instance,
                                              final Set resources) {
    	//親のインスタンスを不問のrule arcのみで取得し、あとでチェックする
        GNLLinkModelList parentRelationList = instance.getParentsLinkModels(
                GNLLinkObject.FILTER_DO_NOTHING, null, null, false);

        for (int k = 0, endk = parentRelationList.size(); k < endk; k++) {
            GNLLinkObject parentObject = (
                	parentRelationList.get(k)).getSourceLinkObject();
            if (!resources.contains(parentObject)) {
                //この親は切断準備OKじゃなかった！
                return false;
            }
        }

        //子のインスタンスを不問のrule arcのみで取得し、あとでチェックする
        GNLLinkModelList childRelationList = instance.getChildLinkModels(
                GNLLinkObject.FILTER_DO_NOTHING, null, null, false);

        for (int k = 0, endk = childRelationList.size(); k < endk; k++) {
            GNLLinkObject childObject = (
                	childRelationList.get(k)).getDestinationLinkObject();
            if (!resources.contains(childObject)) {
                //この子は切断準備OKじゃなかった！
                return false;
            }
        }

        return true;
    }
    
    /**
     * Requires both the parent arcs and then the child arcs of the resource to lie wholly in
     * editable linkbases. The parent check short-circuits, so the child arcs are read only when
     * the parent arcs pass.
     */
    private boolean isAllArcEditable(FLResource resource, FormulaLinkbaseEditability editability) {
        GNLLinkModelList linkModelList = resource.getParentsLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, true);
        if (!isAllArcEditable(linkModelList, editability)) {
            return false;
        }
        linkModelList = resource.getChildLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, true);
        return isAllArcEditable(linkModelList, editability);
    }
    
    /**
     * For each link model, the arc itself and every equivalent arc must be owned by an editable
     * linkbase. An arc duplicated in a read-only linkbase therefore blocks the command. The first
     * non-editable owner returns false, and an empty list returns true.
     */
    private boolean isAllArcEditable(GNLLinkModelList linkModelList, final FormulaLinkbaseEditability editability) {
        for (int i = 0, endi = linkModelList.size(); i < endi; i++) {
            LinkInformationList infoList = FormulaResourceUtils.getRelationLinkModel(linkModelList.get(i)).getEquivalentAndSelfLinkInformationList();
            for (int j = 0, endj = infoList.size(); j < endj; j++) {
                if (!editability.isEditable((Linkbase)infoList.get(j).getOwnerDocument())) {
                    return false;
                }
            }
        }
        return true;
    }
}
