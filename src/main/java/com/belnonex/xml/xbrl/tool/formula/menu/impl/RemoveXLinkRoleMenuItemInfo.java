package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDeclList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbaseList;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.RoleTypeRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.XLinkRole;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * @@brief ロール（XLink：Role）を削除するためのメニュー情報を提供するクラス
 */
public class RemoveXLinkRoleMenuItemInfo extends DefaultFormulaEditorMenuItemInfo {

    /**
     * (構造)
     * メニュー情報ID
     */
    public static final String ID = "menu.edit.removexlinkrole"; //$NON-NLS-1$

    static {
        // Registers the tax editor resource bundle once, when the class loads, so the message key
        // used in the constructor can be resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * (機能)
     * コンストラクタ
     *
     */
    public RemoveXLinkRoleMenuItemInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("taxeditor.menu.removeXLinkRole")); //$NON-NLS-1$
    }

    /**
     *
     * (機能)
     * 本メニュー情報のステータスをロール（XLink：Role）の状態により更新する
     * ・本メニュー情報オブジェクトは、以下の場合、無効（EnableをFalse）とする
     * 　(1)選択しているノードが1つでない場合、またはノードのコンテンツがロール（XLink：Role）以外の場合
     * 　(2)選択したノードのコンテンツがロール（XLink：Role）であっても、そのロールタイプがプライマリスキーマ以外で定義されている場合
     * 　(3)選択したノードのコンテンツがロール（XLink：Role）であっても、そのロールがリンクで利用されている場合
     *
     * @@param editorPane          編集対象FormulaEditorPane
     * @@param li                  編集対象FormulaLinkbase
     * @@param selectedNodes       ツリー上で選択されたノードのセット
     */
    public void updateStatus(EditorPane editorPane, final FormulaLinkbaseEditability li,
            final DefaultMutableTreeNode[] selectedNodes) {
        // The item starts enabled, and each failing check below only switches it off. It therefore
        // stays enabled only when every check passes.
        setEnabled(true);

        /**
         * ロール削除メニュー項目を有効化する条件
         * 複数選択ではなく、1ロールのノードで、ロールタイプが未定義かプライマリスキーマで定義されていて、リンクで利用されていないこと
         */
        // 選択されたノードの数が一つ以外の場合は、無効化して処理終了
        if (selectedNodes.length != 1) {
            // Zero or several selected nodes disable the item, so the loop below always runs for
            // exactly one node.
            setEnabled(false);
        }
        else {
            // 選択されたノードが全てロール型でなければ、無効化して処理終了
            for (int i = 0; i < selectedNodes.length; i++) {
                if (selectedNodes[i].getUserObject() instanceof XLinkRole) {
                    XLinkRole rt = (XLinkRole) selectedNodes[i].getUserObject();
                    // 選択されたロールの内容を取得
                    //  ロールタイプを取得
                    RoleType roleType
                            = XWandUtils.getRoleTypeByRoleURI(li.getFormulaTaxonomySet(), rt.getXLinkRole());

                    // A role with no role type found is allowed through. Only a role type owned by
                    // a schema other than the first primary schema disables removal, and the
                    // schemas are compared by identity.
                    if ((roleType != null) &&
                            (li.getFormulaTaxonomySet().getPrimarySchemas().get(0) != roleType.getOwnerXMLSchema())) {
                        setEnabled(false);
                        break;
                    }

                    // The role counts as used when any link declaration with the same role URI, in
                    // any linkbase, holds at least one isolated or ordinary link model. A
                    // declaration that carries the role but has no models does not block removal.
                    boolean isUsed = false;
                    GNLLinkbaseList gLinkbaseList = li.getFormulaLink().getAllLinkbases();
                    int gLinkbaseListSize = gLinkbaseList.size();

                    for (int k = 0; k < gLinkbaseListSize; k++) {
                        GNLLinkDeclList gLinkDeclList = gLinkbaseList.get(k).getLinkDecls();
                        int gLinkDeclListSize = gLinkDeclList.size();
                        for (int lp = 0; lp < gLinkDeclListSize; lp++) {
                            GNLLinkDecl linkDecl = gLinkDeclList.get(lp);

                            // Declarations with a different role leave isUsed unchanged.
                            if (!(rt.getXLinkRole().equals(linkDecl.getRole()))) {
                                continue;
                            }
                            if ((linkDecl.getIsolatedLinkModels().size() > 0) ||
                                    (linkDecl.getLinkModels().size() > 0)) {
                                isUsed = true;
                                break;
                            }
                        }
                        // Stops scanning the remaining linkbases once a use has been found.
                        if (isUsed != false) {
                            break;
                        }
                    }

                    if (isUsed != false) {
                        setEnabled(false);
                        break;
                    }
                }
                else {
                    // ロールタイプ以外はダメ
                    setEnabled(false);
                    break;
                }

            }
        }
        return;
    }

    /**
     * (機能)
     * 本クラスに対応したコマンドを作成する。
     *
     * @@param editorPane             編集対象FormulaEditorPane
     * @@param li                     編集対象FormulaLinkbaseEditability
     * @@param selectedNodes          ツリー上で選択されたノードセット
     * @@return 作成したコマンド、作成できなかったらNull
     */
    public FormulaCommandHolder createCommand(EditorPane editorPane,
            final FormulaLinkbaseEditability li,
            final DefaultMutableTreeNode[] selectedNodes) {

        // プライマリスキーマが無い場合は処理しない
        TaxonomySet taxonomy = li.getFormulaTaxonomySet();

        // Without a primary schema there is no schema in which to look up the role type, so no
        // command is made.
        if (taxonomy.getPrimarySchemas().size() == 0) {
            return null;
        }

        // Only the first primary schema and the first selected node are consulted, which matches
        // the single-node rule in updateStatus.
        XMLSchema schema = (XMLSchema) taxonomy.getPrimarySchemas().get(0);
        RoleType roleType
                = schema.getRoleTypeByRoleURI(((XLinkRole) selectedNodes[0].getUserObject()).getXLinkRole());

        // A role with no role type in that schema yields no command, even though updateStatus may
        // have enabled the item for it.
        if (roleType == null) {
            return null;
        }
        // コマンド作成
        RoleTypeRemoveCommand cmd = new RoleTypeRemoveCommand(editorPane, roleType);

        // FormulaCommandHolderを作成しコマンドを登録
        FormulaCommandHolder holder = new FormulaCommandHolder(cmd);
        return holder;

    }

}
