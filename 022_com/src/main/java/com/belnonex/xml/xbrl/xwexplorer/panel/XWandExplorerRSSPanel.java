/*
 * Shows the explorer data as an RSS tree, with an RSS tree type and an RSS cell renderer in place
 * of the base panel's defaults. When a model arrives, the panel passes its system-ID set,
 * resolvers, file attributes and RSS member IDs to the renderer. It then clears and rebuilds the
 * tree from them, hands the model to the base class and resets the tree expansion. The methods
 * cast the tree and renderer fields to RSSTree and XWandExplorerTreeCellRenderer.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.xwand.XBRLTreeCellRenderer;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.renderer.XWandExplorerRSSTreeCellRenderer;
import com.belnonex.xml.xbrl.xwexplorer.renderer.XWandExplorerTreeCellRenderer;
import com.belnonex.xml.xbrl.xwexplorer.tree.RSSTree;

import java.util.Map;
import java.util.Set;

import javax.swing.JTree;

/**
 * RSSツリーを表示するパネルです。
 * 
 * 
 */
public class XWandExplorerRSSPanel
    extends XWandExplorerPanelBase {

    /** serialVersionUID */
    private static final long serialVersionUID = 1224918553025818507L;

    /**
     * ツリーのビューを作成します。
     * 
     * @return ツリービュー（RSSツリー）
     */
    @Override
    protected JTree createTree() {
        JTree tree = new RSSTree();
        return tree;
    }

    /**
     * RSS用のツリーセルレンダラーを生成します。
     * 
     * @return XBRLツリーセルレンダラー
     */
    @Override
    protected XBRLTreeCellRenderer createTreeCellRenderer() {
        return new XWandExplorerRSSTreeCellRenderer();
    }

    /**
     * ツリー表示を更新します。
     */
    @Override
    protected void updateTree() {
        ((RSSTree) m_tree).updateTree();
    }

    /**
     * ツリーとテーブルを表示するためのモデルを設定します。
     * 
     * @param datatModel エクスプローラモデル
     */
    public void setExplorerDatatModel(ExplorerDataModel datatModel) {
        if (datatModel != null) {
            RSSTree tree = (RSSTree) m_tree;
            XWandExplorerTreeCellRenderer renderer = (XWandExplorerTreeCellRenderer) m_treeCellRenderer;

            OtherSystemIdResolver resolver = datatModel.getOtherSystemIdResolver();
            Set existingSystemIdSet = datatModel.getExistingSystemIdSet();
            // Copies the set into an array for rebuild; a null set leaves the array null.
            String[] existingSystemIds = null;
            if (existingSystemIdSet != null) {
                existingSystemIds = new String[existingSystemIdSet.size()];
                existingSystemIdSet.toArray(existingSystemIds);
            }

            Map fileAttributeMap = datatModel.getFileAttributeMap();
            Set rssMemberIdSet = datatModel.getRSSMemberIdSet();
            FileSelectorResolver selectorResolver = datatModel.getFileSelectorResolver();

            // Clears the renderer's folder information and empties the tree before the rebuild, so
            // no nodes from an earlier model remain.
            renderer.setFolders(null);
            tree.clear();
            tree.rebuild(existingSystemIds, resolver, fileAttributeMap);
            renderer.setOtherSystemIdResolver(resolver);
            renderer.setExistingSystemIdSet(existingSystemIdSet);
            renderer.setFileAttributeMap(fileAttributeMap);
            renderer.setRSSMemberIdSet(rssMemberIdSet);
            renderer.setFileSelectorResolver(selectorResolver);

            super.setExplorerDatatModel(datatModel);
        } else {
            // With a null model the tree is neither cleared nor rebuilt; only the base class
            // receives the null.
            super.setExplorerDatatModel(datatModel);
        }

        // Resets the expansion on both paths, including for a null model.
        initTreeExpansion();
    }

    /**
     * フォルダ情報を指定します。
     * 
     * @param folders フォルダ情報
     */
    public void setFolders(String[] folders) {
        // The renderer gets m_folders after the base class has set it, not the argument itself.
        super.setFolders(folders);
        ((XWandExplorerTreeCellRenderer) m_treeCellRenderer).setFolders(m_folders);
    }

    /**
     * RSSツリーにノードがあるかを返します。
     * 
     * @return ノードがある場合は <code>true</code>
     */
    public boolean hasChildren() {
        return ((RSSTree) m_tree).hasChildren();
    }
}
