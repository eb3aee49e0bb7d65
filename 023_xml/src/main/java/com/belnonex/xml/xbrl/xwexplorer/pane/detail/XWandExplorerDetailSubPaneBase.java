/*
 * Left-pane base for the detail view that adds a document-selection item to the inherited popup
 * menu and reacts to document selections in the tree. The inherited explorerDataChanged hook is
 * empty, so model updates arrive only through explorerDataChangedForDetail. That method refreshes
 * buttons and menus, stores the model's taxonomy set, expands the tree and selects its first
 * document node. treeSelectionChanged then uses the stored taxonomySet. For a selected document of
 * type 3, it appends that document's system id to the resolver and refreshes the descriptions and
 * the table. Nothing happens on selection until a non-null model has been delivered, because
 * taxonomySet stays null before that.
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
 * XWexplorer の詳細情報表示用左ペインの実装基底クラスです。
 */
public abstract class XWandExplorerDetailSubPaneBase extends XWandExplorerLeftPaneBase {
    /**
     * Taxonomy セットです。
     */
    private TaxonomySet taxonomySet;

    // XWandExplorerLeftPaneBase のメソッドをオーバライド //////////////////////////////////
    // XWandExplorerLeftPaneBase の protected メソッド ------------------------------------

    /**
     * ポップアップメニューアイテムの配列を返します。
     * @return ポップアップメニューアイテムの配列です
     */
    @Override
    protected MenuItemInfo[] getPopupMenuItemsOfTop() {
        // The superclass may return null, which is treated as an empty menu.
        MenuItemInfo[] superItems = super.getPopupMenuItemsOfTop();
        int numberOfRows = superItems != null? superItems.length : 0;
        // One extra slot is reserved at the end. For example, 4 inherited items give an array of 5
        // with the document menu last, and a null superclass result gives a one-element array.
        MenuItemInfo[] items = new MenuItemInfo[numberOfRows + 1];
        // スーパークラスの配列をコピー
        if (superItems != null) {
            for (int i = 0; i < numberOfRows; i++)
                items[i] = superItems[i];
        }
        // ドキュメント選択用のポップアップメニューを追加
        items[numberOfRows] = m_selectDocumentMenu;
        return items;
    }

    /**
     * {@inheritDoc}
     */
    public String getId() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    protected void explorerDataChanged(ExplorerDataModel model) {
    }

    /**
     * 本クラスに追加した GUI を更新します。
     * 
     * @param model 変更後のモデルです
     */
    public void explorerDataChangedForDetail(ExplorerDataModel model) {
        // The overridden explorerDataChanged in this class does nothing, so the superclass
        // behaviour is invoked here explicitly instead.
        super.explorerDataChanged(model);

        // ボタンとメニューを更新
        updateButtonsAndMenus();

        // Taxonomy セットを取得
        taxonomySet = (model != null)? model.getTaxonomySet() : null;
        // ツリーを更新
        JTree tree = m_explorerPanel.getTree();
        // Expansion happens before the first document node is selected.
        JTreeUtils.expandAllTreeNode(tree, 3);
        XWandExplorerUtils.selectFirstDocumentNode(tree);
    }

    /**
     * {@inheritDoc}
     */
    public void modelSelectionChanged(Object selection, Model model) {
    }

    /**
     * {@inheritDoc}
     */
    protected boolean useSystemIdOfSelectedNode() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    protected void treeSelectionChanged() {
        super.treeSelectionChanged(false);

        // A null selected node leaves doc null, so the type check below is skipped.
        XBRLDocument doc = (m_explorerPanel.getSelectedDocumentNode() != null)
                ? m_explorerPanel.getSelectedDocumentNode().getDocument() : null;

        // 種別 3 のドキュメントが選択された場合
        if (doc != null && doc.getDocumentType() == 3) {
            MinTaxonomySetResolveFunction resolver = getTaxonomySetResolver();
            // Both the resolver and the taxonomy set from the last explorerDataChangedForDetail
            // call must be present; otherwise the selection changes nothing here.
            if (resolver != null && taxonomySet != null) {
                // Only the third array carries a value, the selected document's system id; the
                // first two are passed empty.
                resolver.append(this, new String[] {}, new String[] {}, new String[] { doc.getSystemId() });
                // 説明を更新
                updateDescription(taxonomySet);
                // テーブルを更新
                m_explorerPanel.updateTable();
            }
        }
    }

    /**
     * Taxonomy セット内のドキュメントの説明情報で、テーブルの情報を更新します。
     * 
     * @param newTaxonomySet Taxonomy セットです
     */
    private void updateDescription(TaxonomySet newTaxonomySet) {
        // The descriptions are refreshed using the other-system-id resolver from the superclass.
        XWandExplorerUtils.updateDescription(newTaxonomySet,
                                           getOtherSystemIdResolver());
    }
}
