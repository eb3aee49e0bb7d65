/*
 * A panel that shows an RSS tree, supplying the RSSTree and its cell renderer through factory
 * methods and reaching both afterwards through the inherited m_tree and m_treeCellRenderer fields.
 * Setting a model clears and rebuilds the tree from the model's data, hands the same data to the
 * renderer, then passes the model to the base class and resets tree expansion. Selection looks
 * only at the root's direct document nodes, matches their absolute system ids against the given
 * ids without regard to case, and selects every match.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.XBRLTreeCellRenderer;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.renderer.XWandExplorerRSSTreeCellRenderer;
import com.belnonex.xml.xbrl.xwexplorer.renderer.XWandExplorerTreeCellRenderer;
import com.belnonex.xml.xbrl.xwexplorer.tree.RSSTree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public class XWandExplorerRSSPanel extends XWandExplorerPanelBase {
	private static final long serialVersionUID = 1224918553025818507L;
	
    public XWandExplorerRSSPanel() {
        super();
    }
    
    protected JTree createTree() {
        return new RSSTree();
    }

    protected XBRLTreeCellRenderer createTreeCellRenderer() {
        return new XWandExplorerRSSTreeCellRenderer();
    }
    
    /**
     * The cast holds only while m_tree is the RSSTree that createTree returned.
     */
    protected void updateTree() {
        ((RSSTree)m_tree).updateTree();
    }
    
    /**
     * Rebuilds the tree and configures the cell renderer from the given model.
     */
    public void setExplorerDatatModel(ExplorerDataModel explorerDataModel) {
        // A null model skips the rebuild and renderer updates, but still goes to the base class
        // and still reaches initTreeExpansion below.
        if (explorerDataModel != null) {
            RSSTree tree = (RSSTree) m_tree;
            XWandExplorerTreeCellRenderer cellRenderer = (XWandExplorerTreeCellRenderer) m_treeCellRenderer;
            
            OtherSystemIdResolver othSysIdResolver = explorerDataModel.getOtherSystemIdResolver();
            Set existingSystemIds = explorerDataModel.getExistingSystemIdSet();
            String[] nonExistingSystemIds = null;
            // The array is a copy of the existing system id set, in the set's iteration order; if
            // the model returns no set, the array stays null and rebuild receives null.
            if (existingSystemIds != null) {
                nonExistingSystemIds = new String[existingSystemIds.size()];
                existingSystemIds.toArray(nonExistingSystemIds);
            }
            Map systemIdToAttrMap = explorerDataModel.getFileAttributeMap();
            Set rssMemberIdSet = explorerDataModel.getRSSMemberIdSet();
            FileSelectorResolver fileSelectorResolver = explorerDataModel.getFileSelectorResolver();
            
            // The renderer is given the folders the panel holds, so they stay shown across
            // model changes.
            cellRenderer.setFolders(m_folders);
            // The tree is emptied first, so it holds only what rebuild creates from the new
            // model's data.
            tree.clear();
            tree.rebuild(nonExistingSystemIds, othSysIdResolver, systemIdToAttrMap);
            
            cellRenderer.setOtherSystemIdResolver(othSysIdResolver);
            cellRenderer.setExistingSystemIdSet(existingSystemIds);
            cellRenderer.setFileAttributeMap(systemIdToAttrMap);
            cellRenderer.setRSSMemberIdSet(rssMemberIdSet);
            cellRenderer.setFileSelectorResolver(fileSelectorResolver);
            
            // The base class gets the model only after the tree and renderer already reflect it.
            super.setExplorerDatatModel(explorerDataModel);
        } else {
            super.setExplorerDatatModel(explorerDataModel);
        }
        
        initTreeExpansion();
    }
    
    public void setFolders(String[] folders) {
        // The renderer is given m_folders after the base call, so it sees the folders as the base
        // stored them.
        super.setFolders(folders);
        ((XWandExplorerTreeCellRenderer) m_treeCellRenderer).setFolders(m_folders);
    }
    
    public boolean hasChildren() {
        return ((RSSTree) m_tree).hasChildren();
    }
    
    /**
     * Selects the children of the root whose absolute system ids match
     * any of the given ids (ignoring case).
     * 
     * @param rssMemberAbsoluteSystemIds
     * @return true if any node was selected
     */
    public boolean selectTree(String[] rssMemberAbsoluteSystemIds) {
        List foundNodeList = new ArrayList();
        TreeNode root = (TreeNode) m_tree.getModel().getRoot();
        // A null array throws NullPointerException, and an empty one finds nothing, so the method
        // returns false. Duplicate ids add a node twice: ids "A.xsd" and "a.xsd" with one child
        // "a.xsd" give a nodes array of length 2.
        for (int i = 0; i < rssMemberAbsoluteSystemIds.length; i++) {
            collectMatchingNodes(root, rssMemberAbsoluteSystemIds[i], foundNodeList);
        }
        TreeNode[] nodes = new TreeNode[foundNodeList.size()];
        foundNodeList.toArray(nodes);
        JTreeUtils.select(m_tree, nodes);
        return (nodes.length > 0);
    }
    
    /**
     * Adds the direct children of the parent whose absolute system id
     * equals the given one (ignoring case) to the result list.
     */
    private void collectMatchingNodes(TreeNode parent, String systemId, List resultNodeList) {
        // Only direct children are checked, so matching documents deeper in the tree are never
        // found.
        for (int i = 0, max = parent.getChildCount(); i < max; i++) {
            TreeNode child = parent.getChildAt(i);
            if (child instanceof XBRLDocumentNode) {
                XBRLDocumentNode docNode = (XBRLDocumentNode) child;
                String sysId = docNode.getAbsoluteSysid();
                // Nodes without an absolute system id never match; a null entry in the given ids
                // throws NullPointerException here as soon as a document node is reached.
                if (sysId != null && systemId.equalsIgnoreCase(sysId)) {
                    resultNodeList.add(child);
                }
            }
        }
    }
}
