/*
 * Provides the shared behaviour of the left-hand sub-panes of the detail view, built on the
 * explorer left-pane base. Ordinary data-change notifications are ignored here. Only
 * explorerDataChangedForDetail passes the model to the base class, stores its taxonomy set,
 * expands the tree and selects the first document node. treeSelectionChanged later uses the stored
 * taxonomy set: selecting a document of type 3 appends that document's system ID to the
 * taxonomy-set resolver and refreshes the descriptions and the table, so a detail data change must
 * come first.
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
 * XWand Explorerの詳細ビューペインの左側のサブペインの基底クラスです。
 */
public abstract class XWandExplorerDetailSubPaneBase
    extends XWandExplorerLeftPaneBase {

    /** <code>TaxonomySet</code> */
    private TaxonomySet taxonomySet;

    /**
     * {@inheritDoc}
     */
    @Override
    protected MenuItemInfo[] getPopupMenuItemsOfTop() {
        // Copies the inherited top-level menu items into an array one slot longer and puts the
        // document-selection item last. For example, 2 inherited items give 3, and a null
        // inherited array gives a one-element array.
        MenuItemInfo[] itemInfos = super.getPopupMenuItemsOfTop();
        int length = (itemInfos != null ? itemInfos.length : 0);
        MenuItemInfo[] newItemInfos = new MenuItemInfo[length + 1];
        if (itemInfos != null) {
            for (int i = 0; i < length; i++) {
                newItemInfos[i] = itemInfos[i];
            }
        }
        newItemInfos[length] = m_selectDocumentMenu;
        return newItemInfos;
    }

    /**
     * 識別IDを返します。
     * 
     * @return 識別IDを返します。
     */
    public String getId() {
        // Callers receive null unless a subclass overrides this.
        return null;
    }

    /**
     * エクスプローラモデルのデータが変更されたかを通知します。
     * 
     * @param dataModel エクスプローラモデル
     */
    protected void explorerDataChanged(ExplorerDataModel dataModel) {
    }

    /**
     * 詳細ビュー向けエクスプローラモデルのデータが変更されたかを通知します。
     * 
     * @param dataModel 詳細ビュー向けエクスプローラモデル
     */
    public void explorerDataChangedForDetail(ExplorerDataModel dataModel) {
        // Calls the base-class handler directly, because this class's own explorerDataChanged
        // override ignores the notification.
        super.explorerDataChanged(dataModel);
        updateButtonsAndMenus();
        // A null model clears the stored taxonomy set, which turns off the resolver step in
        // treeSelectionChanged.
        this.taxonomySet = (dataModel != null ? dataModel.getTaxonomySet() : null);
        JTree tree = m_explorerPanel.getTree();
        // Expands the tree, passing 3, and then selects its first document node.
        JTreeUtils.expandAllTreeNode(tree, 3);
        XWandExplorerUtils.selectFirstDocumentNode(tree);
    }

    /**
     * 対象モデルが変更されたかを通知します。
     * 
     * @param source 変更元
     * @param model 変更後のモデル
     */
    public void modelSelectionChanged(Object source, Model model) {
    }

    /**
     * 選択ノードのシステムIDを使用するかを返します。
     * 
     * @return 選択ノードのシステムIDを使用する場合は<code>true</code>
     */
    protected boolean useSystemIdOfSelectedNode() {
        return true;
    }

    /**
     * ツリーの選択が変更されたかを通知します。
     */
    @Override
    protected void treeSelectionChanged() {
        super.treeSelectionChanged(false);
        XBRLDocument xbrlDocument = (m_explorerPanel.getSelectedDocumentNode() != null
                ? m_explorerPanel.getSelectedDocumentNode().getDocument() : null);
        // Only a document with type code 3 goes further; any other selection, or no selection,
        // stops after the base-class update.
        if (xbrlDocument != null && xbrlDocument.getDocumentType() == 3) {
            MinTaxonomySetResolveFunction minTaxonomySetResolver = getTaxonomySetResolver();
            // Both the resolver and the taxonomy set stored by explorerDataChangedForDetail must
            // be present; otherwise nothing is appended or refreshed.
            if (minTaxonomySetResolver != null && this.taxonomySet != null) {
                // Passes the selected document's system ID as the only entry of the third array,
                // with the first two arrays empty.
                minTaxonomySetResolver.append(this, new String[0], new String[0],
                        new String[] { xbrlDocument.getSystemId() });
                updateDescription(this.taxonomySet);
                m_explorerPanel.updateTable();
            }
        }
    }

    /**
     * 説明を更新します。
     * 
     * @param taxonomySet <code>TaxonomySet</code>
     */
    private void updateDescription(TaxonomySet taxonomySet) {
        XWandExplorerUtils.updateDescription(taxonomySet, getOtherSystemIdResolver());
    }
}
