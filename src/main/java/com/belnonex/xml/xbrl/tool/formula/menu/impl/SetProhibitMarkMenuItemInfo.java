package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.SkipFormulaAddCommand;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.MappingResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * @@brief タクソノミマッピングにおいて禁止・マーク指定を設定するメニュー情報を提供するクラス
 */
public class SetProhibitMarkMenuItemInfo extends DefaultFormulaEditorMenuItemInfo {
    /** (構造)メニュー情報ID */
    public static final String ID = "menu.formula.edit.setProhibitMark"; //$NON-NLS-1$

    /**
     * (機能) コンストラクタ
     *
     */
    public SetProhibitMarkMenuItemInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.menuSetProhibitMark")); //$NON-NLS-1$
    }

    /**
     * (機能) 禁止・マーク指定を設定メニューのステータスを更新
     *
     * @@param editorPane 編集ペイン
     * @@param li 編集対象formula
     * @@param selectedNodes 選択ノード
     */
    public void updateStatus(EditorPane editorPane,
            final FormulaLinkbaseEditability li,
            final DefaultMutableTreeNode[] selectedNodes) {
        // The item is always visible; only its enabled state changes.
        setVisible(true);
        if (selectedNodes.length == 0) {
            setEnabled(false);
            return;
        }
        // 編集可能なMappingLinkbaseが無ければ無効化
        if (li.getFirstEditableMappingLinkbase() == null) {
            setEnabled(false);
            return;
        }

        // 対象となるリソースを取り出す
        FLResource[] targetResources = getTargetFormulaResources(li, selectedNodes);
        // Null means some selected node is not a formula. An empty array means every selected
        // formula is already skipped or is defined in the editable linkbase. Either result
        // disables the item.
        if (targetResources != null && targetResources.length > 0) {
            setEnabled(true);
            return;
        }

        setEnabled(false);
    }

    /**
     * (機能) 禁止・マーク指定コマンドの作成
     *
     * @@param editorPane 編集ペイン
     * @@param li 編集対象formula
     * @@param selectedNodes 選択ノード
     * @@return 作成したコマンドチェイン
     */
    public FormulaCommandHolder createCommand(EditorPane editorPane,
            final FormulaLinkbaseEditability li,
            final DefaultMutableTreeNode[] selectedNodes) {
        if (selectedNodes.length == 0) {
            return null;
        }

        // 対象となるリソースを取り出す
        FLResource[] targetResources = getTargetFormulaResources(li, selectedNodes);
        if (targetResources == null || targetResources.length == 0) {
            return null;
        }

        TaxonomySet taxonomySet = li.getFormulaTaxonomySet();

        // コマンドを作成
        DefaultSequenceCommand cmd
                = new DefaultSequenceCommand(editorPane, this.getMenuString());
        FormulaCommandHolder holder = new FormulaCommandHolder(cmd);

        // One skip-formula addition is made per target resource. All of them go into a single
        // sequence command, which runs them together under the menu's label.
        for (int i = 0; i < targetResources.length; i++) {
            ResourceAnchor anchor = FormulaResourceUtils.getAnchor(targetResources[i]);

            // The check is repeated per anchor here, so an anchor that already has a skip-formula
            // entry gets no add command.
            if (MappingResourceUtils.getSkipFormulaIsolatedLinkInformation(taxonomySet, anchor) == null) {
                // SkipFormulaが無ければ追加
                SkipFormulaAddCommand skipCmd
                        = new SkipFormulaAddCommand(editorPane, li.getFirstEditableMappingLinkbase(),
                                "http://www.xbrl.org/2008/role/link", anchor);
                cmd.addCommand(skipCmd);
            }
        }

        // An empty sequence is never returned; callers get null instead of a command that does
        // nothing.
        if (cmd.getCommandCount() > 0) {
            return holder;
        }

        return null;
    }

    /**
     * (機能) 禁止・マーク指定の設定が必要なノードを取り出す
     *
     * @@param li リンクベース
     * @@param selectedNodes 選択ノード
     * @@return 取り出したノード(不可能な状態の場合はnull, 対象無しの場合空の配列)
     */
    private FLResource[] getTargetFormulaResources(FormulaLinkbaseEditability li, DefaultMutableTreeNode[] selectedNodes) {
        List retList = new ArrayList();
        for (int i = 0; i < selectedNodes.length; i++) {
            Object userObject = selectedNodes[i].getUserObject();
            // A link model node is judged by the object it points to, so selecting the arc acts
            // like selecting its target formula.
            if (userObject instanceof GNLLinkModel) {
                userObject = ((GNLLinkModel) userObject).getDestinationLinkObject();
            }
            // Any non-formula node rejects the whole selection with null. The checks below, by
            // contrast, only leave a single node out.
            if (!(userObject instanceof FLFormula)) {
                return null;
            }

            FLResource resource = (FLResource) userObject;
            ResourceAnchor anchor = FormulaResourceUtils.getAnchor(resource);
            // 既にSkipFormulaが設定されている場合は対象外
            // 編集対象のリンクベース内に定義された場合も対象外
            if (MappingResourceUtils.getSkipFormulaIsolatedLinkInformation(li.getFormulaTaxonomySet(), anchor) != null
                    || anchor.getDefinitionLocator().getOwnerDocument() == li.getFirstEditableFormulaLinkbase()) {
                continue;
            }
            retList.add(resource);
        }

        // If every node was skipped, the result is an empty array rather than null.
        return (FLResource[]) retList.toArray(new FLResource[retList.size()]);
    }
}
