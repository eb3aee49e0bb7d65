/*
 * Shows the model's files as a folder tree and keeps the tree's expansion and selection in step
 * with folder path strings. setExplorerDatatModel rebuilds the FolderTree from the model's
 * existing system IDs and hands the model's resolvers, sets and map to the renderer. It then
 * restores the expanded paths and selected nodes captured beforehand, unless m_restoreTree is
 * false, and falls back to initTreeExpansion when nothing was restored. expandTree and selectTree
 * turn each folder path into its segments and walk the tree level by level, matching child labels
 * without regard to case. m_tree, m_treeCellRenderer and m_folders are inherited, and the casts
 * rely on createTree and createTreeCellRenderer returning these types.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.NodeFilter;
import com.belnonex.xml.xbrl.swing.xwand.XBRLTreeCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.dts.FolderTree;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.renderer.XWandExplorerFolderTreeCellRenderer;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * XWandExplorerFolderPanel.java
 *
 * エクスプローラ - ツリーパネル（フォルダタブ）クラス
 */
public class XWandExplorerFolderPanel
    extends XWandExplorerPanelBase {
  private static final long serialVersionUID = 6790628500354718872L;

  /**
   * When true, which is the default, a model change keeps the user's expanded and selected nodes.
   */
  private boolean m_restoreTree = true;

  /*** リソースバンドルの初期化 */
  static {
    MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
  }

  // XWandExplorerPanelBase methods

  protected JTree createTree() {
    FolderTree tree = new FolderTree();
    tree.setNodeCacheEnabled(true);

    return tree;
  }

  protected XBRLTreeCellRenderer createTreeCellRenderer() {
    return new XWandExplorerFolderTreeCellRenderer();
  }

  protected void updateTree() {
    ((FolderTree)m_tree).updateTree();
  }

  /**
   * A null model only reaches the base class; the tree and renderer are left as they were.
   */
  public void setExplorerDatatModel(ExplorerDataModel model) {
    if (model != null) {
      FolderTree tree = (FolderTree)m_tree;
      XWandExplorerFolderTreeCellRenderer renderer = (XWandExplorerFolderTreeCellRenderer)m_treeCellRenderer;
      // The selection and expanded paths are captured before tree.clear() discards the nodes. When
      // restoring is off, empty arrays make the later restore calls do nothing and lead to
      // initTreeExpansion.
      TreeNode[] selectedNodes = m_restoreTree ? JTreeUtils.getSelectedTreeNodes(tree) : new TreeNode[0];
      TreePath[] expandedPaths = m_restoreTree ? JTreeUtils.getExpandedTreePaths(tree) : new TreePath[0];

      OtherSystemIdResolver resolver = model.getOtherSystemIdResolver();
      Set existingSystemIdSet = model.getExistingSystemIdSet();
      // A null system-ID set leaves systemIds null when it is passed to rebuild.
      String[] systemIds = null;
      if (existingSystemIdSet != null) {
	systemIds = new String[ existingSystemIdSet.size() ];
	existingSystemIdSet.toArray( systemIds );
      }
      Map fileAttributeMap = model.getFileAttributeMap();
      Set rssMemberIdSet = model.getRSSMemberIdSet();
      FileSelectorResolver fileSelectorResolver = model.getFileSelectorResolver();

      // The renderer is given the folders the panel holds, so they stay shown across model changes.
      renderer.setFolders(m_folders);
      tree.clear();
      tree.rebuild(systemIds, resolver);
      renderer.setOtherSystemIdResolver(resolver);
      renderer.setExistingSystemIdSet(existingSystemIdSet);
      renderer.setFileAttributeMap(fileAttributeMap);
      renderer.setRSSMemberIdSet(rssMemberIdSet);
      renderer.setFileSelectorResolver(fileSelectorResolver);
      super.setExplorerDatatModel(model);

      // Restoring runs after the rebuild and the base call, so the saved paths and nodes are
      // applied to the new tree.
      JTreeUtils.expandPaths(tree, expandedPaths);
      JTreeUtils.select(tree, selectedNodes);

      // For example, on a first load with nothing open, or with restoring off, both arrays are
      // empty, so the default expansion of m_folders applies.
      if (expandedPaths.length == 0 && selectedNodes.length == 0) {
	initTreeExpansion();
      }
    } else {
      super.setExplorerDatatModel(model);
    }
  }

  public void setRestoreTreeEnabled(boolean restore) {
    m_restoreTree = restore;
  }

  public void setNodeFilter(NodeFilter nodeFilter) {
    ((FolderTree)m_tree).setNodeFilter(nodeFilter);
  }

  public void setDisplayNamespaceURI(boolean display) {
    ((XWandExplorerFolderTreeCellRenderer)m_treeCellRenderer).setDisplayNamespaceURI(display);
  }

  public void setFolders(String[] folders) {
    super.setFolders(folders);
    ((XWandExplorerFolderTreeCellRenderer)m_treeCellRenderer).setFolders(m_folders);
    // Setting new folders resets the tree's expansion to match them.
    initTreeExpansion();
  }

  /**
   * Does nothing while the tree has no top-level nodes or no folders are set. An empty folders
   * array expands the root through expandTree.
   */
  public void initTreeExpansion() {
    TreeNode root = (TreeNode)m_tree.getModel().getRoot();
    int cnt = root.getChildCount();
    if (cnt > 0 && m_folders != null) {
      expandTree(m_folders);
    }
  }

  public void rebuildTree() {
    FolderTree tree = (FolderTree)m_tree;
    tree.rebuild();
  }
  
  /**
   * Each added folder is expanded and then selected, so the selection is replaced by the matched
   * folders. Nothing happens while the tree is empty.
   */
  public void setAddedFolders(String[] addedFolders) {
    TreeNode root = (TreeNode)m_tree.getModel().getRoot();
    int cnt = root.getChildCount();
    if (cnt > 0) {
      expandTree(addedFolders);
      selectTree(addedFolders);
    }
  }

  /**
   * Each path is unescaped and split at slash and backslash. For example, "a/b" gives the segments
   * a and b, so expand finds root's child labelled a (in any case), then its child b, and expands
   * b.
   */
  public void expandTree(String[] folders) {
    TreeNode root = (TreeNode)m_tree.getModel().getRoot();

    for (int i = 0; i < folders.length; i++) {
      String[] items = StringUtils.split(URIUtils.getUnescapedSystemId(folders[i]), "/\\");
      expand(root, items, 0);
    }
    // An empty folders array expands the root node instead.
    if (folders.length ==0 ) {
      JTreeUtils.expandTreeNode(m_tree, root);
    }
  }

  /**
   * An items array with no entries has no effect. When
   * a level has no matching child, the walk stops without any effect. Only the node matching the
   * last item is expanded.
   */
  private void expand(TreeNode node, String[] items, int index) {
    if (index >= items.length) {
      return;
    }

    String item = items[index];
    int childCount = node.getChildCount();

    for (int i = 0; i < childCount; i++) {
      TreeNode child = node.getChildAt(i);

      // Nodes are matched by their toString label, ignoring case.
      if (item.equalsIgnoreCase(child.toString())) {
        index++;
        if (index < items.length) {
          expand(child, items, index);
        }
        else {
          JTreeUtils.expandTreeNode(m_tree, child);
        }
      }
    }
  }

  /**
   * Returns true when at least one folder path matched a node. The collected nodes are passed to
   * JTreeUtils.select, and an empty folders array passes an empty array and returns false.
   */
  public boolean selectTree(String[] folders) {
    List nodeList = new ArrayList();
    TreeNode root = (TreeNode)m_tree.getModel().getRoot();
    TreeNode[] nodes;
    for (int i = 0; i < folders.length; i++) {
      String[] items = StringUtils.split(URIUtils.getUnescapedSystemId(folders[i]), "/\\");
      select(root, items, 0, nodeList);
    }

    nodes = new TreeNode[nodeList.size()];
    nodeList.toArray(nodes);
    JTreeUtils.select( m_tree, nodes );
    return (nodes.length>0);
  }

  /**
   * Follows the same walk as expand, but it adds the node matching the last segment to nodes
   * instead of expanding it. A path with no match adds nothing.
   */
  private void select(TreeNode node,
		      String[] items,
		      int index,
		      List nodes ) {
    if (index >= items.length) {
      return;
    }

    String item = items[index];
    int childCount = node.getChildCount();

    for (int i = 0; i < childCount; i++) {
      TreeNode child = node.getChildAt(i);

      if (item.equalsIgnoreCase(child.toString())) {
        index++;
        if (index < items.length) {
          select(child, items, index, nodes);
        }
        else {
          nodes.add( child );
        }
      }
    }
  }
}
