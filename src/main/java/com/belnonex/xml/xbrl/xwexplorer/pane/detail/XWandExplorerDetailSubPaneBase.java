/*
 * Provides the shared behaviour of the detail sub-panes. It adds a document-selection entry to the
 * left pane's popup menu, and on a data change it refreshes the tree and selects the first
 * document node. Data reaches it through explorerDataChangedForDetail, which stores the taxonomy
 * set that treeSelectionChanged later needs. The plain explorerDataChanged hook is left empty, so
 * ordinary data notifications do nothing here. When a selected document's type matches the
 * linkbase constant, its system ID is appended through the taxonomy-set resolver, and then the
 * descriptions and the table are refreshed. Subclasses supply only the panel and a new instance.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane.detail;

import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwexplorer.function.MinTaxonomySetResolveFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerLeftPaneBase;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import javax.swing.JTree;

/**
 * 詳細編集用ペイン詳細表示用ペインのスーパークラスです。 .
 *
 */
public abstract class XWandExplorerDetailSubPaneBase extends
        XWandExplorerLeftPaneBase {

    /**
     * XBRLの構成要素です。
     */
    private TaxonomySet m_taxonomySet;

    /*
     * 親クラスのポップアップメニュー項目の末尾に文書選択メニューを追加します。 .
     *
     * @see com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerLeftPaneBase#
     * getPopupMenuItemsOfTop()
     */
    protected MenuItemInfo[] getPopupMenuItemsOfTop() {
        // A null parent array counts as zero items, so the result always has at least the added
        // entry; for example, 3 parent items give a 4-slot array with the document menu at index
        // 3.
        MenuItemInfo[] superItems = super.getPopupMenuItemsOfTop();
        int count = (superItems != null) ? superItems.length : 0;
        MenuItemInfo[] items = new MenuItemInfo[count + 1];
        if (superItems != null) {
            for (int i = 0; i < count; i++) {
                items[i] = superItems[i];
            }
        }
        // The document-selection entry always goes last.
        items[count] = m_selectDocumentMenu;
        return items;
    }

    /*
     * プロパティのID .
     *
     * @see com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerDataPaneBase#
     * getId()
     */
    public String getId() {
        return null;
    }

    /*
     * 構成要素更新時処理 .
     *
     * @see com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerDataPaneBase#
     * explorerDataChanged(com.belnonex.xml.xbrl.xwexplorer.model.
     * ExplorerDataModel)
     */
    protected void explorerDataChanged(ExplorerDataModel explorerData) {
    }

    /**
     * 詳細用ペイン更新 .<br>
     * <br>
     * 親クラスの構成要素更新時処理を呼び出した後、ツリーを展開して<br>
     * 最初の文書ノードを選択します。
     *
     * @param data
     *            データモデル
     */
    public void explorerDataChangedForDetail(ExplorerDataModel data) {
        // The parent update runs first, so the tree holds the new data before buttons, menus and
        // the selection are updated.
        super.explorerDataChanged(data);
        updateButtonsAndMenus();
        // Cached for treeSelectionChanged; null data clears it, which later blocks the append step
        // there.
        this.m_taxonomySet = (data != null) ? data.getTaxonomySet() : null;
        JTree tree = m_explorerPanel.getTree();
        // Expands the tree, with 3 as the depth argument, before the first document node is
        // selected.
        JTreeUtils.expandAllTreeNode(tree, 3);
        XWandExplorerUtils.selectFirstDocumentNode(tree);
    }

    /*
     * モデル選択状態変更時処理 .
     *
     * @see com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerDataPaneBase#
     * modelSelectionChanged(java.lang.Object,
     * com.belnonex.xml.xbrl.framework.common.model.Model)
     */
    public void modelSelectionChanged(Object requestOrigin, Model model) {
    }

    /*
     * フォルダツリーでユーザによる選択がない場合、左下フラグメントはツリーの選択状態に従う.
     *
     * @see
     * com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerLeftPaneBase#useSystemIdOfSelectedNode
     * ()
     */
    protected boolean useSystemIdOfSelectedNode() {
        return true;
    }

    /*
     * ツリー選択状態変更時処理 .
     *
     * @see com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerDataPaneBase#
     * treeSelectionChanged()
     */
    protected void treeSelectionChanged() {
        // The parent handles the selection change with false passed; this override then adds the
        // document-specific step.
        super.treeSelectionChanged(false);
        // Null when no document node is selected, which skips everything below.
        XBRLDocument document = (m_explorerPanel.getSelectedDocumentNode() != null) ? m_explorerPanel
                .getSelectedDocumentNode().getDocument()
                : null;
        // 文書種別 3 はインスタンス文書
        if (document != null
                && document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
            // Needs both a resolver and a cached taxonomy set. Until explorerDataChangedForDetail
            // has run with non-null data, m_taxonomySet is null and nothing is appended.
            MinTaxonomySetResolveFunction function = getTaxonomySetResolver();
            if (function != null && m_taxonomySet != null) {
                // Passes only the selected document's system ID, as the last argument; the two
                // empty arrays add nothing through the other arguments.
                String[] systemIds = new String[] { document.getSystemId() };
                function.append(this, new String[] {}, new String[] {},
                        systemIds);
                // Descriptions and the table are refreshed after the append, so they reflect the
                // newly added document.
                updateDescription(m_taxonomySet);
                m_explorerPanel.updateTable();
            }
        }
    }

    /**
     * 略称を更新します。 .
     *
     * @param set
     *            目的とするXBRLの構成要素
     */
    private void updateDescription(TaxonomySet set) {
        // Delegates to the shared utility, passing the resolver for other system IDs.
        XWandExplorerUtils.updateDescription(set, getOtherSystemIdResolver());
    }

}
