/*
 * Saves which tree rows are expanded and selected, and reapplies that state after the tree is
 * rebuilt. Nodes are matched by a key derived from their user object rather than by node identity,
 * so new nodes wrapping the same items get the old state back. recordTreeStatus must run before
 * the rebuild and restoreTreeStatus after it. Restoring empties the recorded state, so each
 * recording is used once.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.tree;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 選択/展開などの状態を管理するクラス。
 */
public class RenderingLinkTreeStateManager {
  /**
   * Keys of expanded nodes; expansion is restored by key alone, wherever the node now sits.
   */
  private Set expandedKeyObjects = new HashSet();
  /**
   * Full key paths of selected nodes, so a node is reselected only at the same position.
   */
  private Set selectedKeyObjectPaths = new HashSet();
  /**
   * The last key of each selected path, used as a quick test before a node's full key path is
   * built.
   */
  private Set selectedKeyObjectLastObjects = new HashSet();
  
  /**
   * ツリーの状態を保持する。
   * @param tree 操作対象のツリー
   */
  public void recordTreeStatus(JTree tree) {
    expandedKeyObjects.clear();
    int cnt = tree.getRowCount();
    // Only visible rows are scanned, so an expanded node under a collapsed parent is not recorded.
    for (int rowIdx = 0; rowIdx < cnt; rowIdx++) {
      if (tree.isExpanded(rowIdx)) {
        TreePath path = tree.getPathForRow(rowIdx);
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)path.getLastPathComponent();
        Object keyObject = getKeyObject(treeNode.getUserObject());
        expandedKeyObjects.add(keyObject);
      }
    }
    
    selectedKeyObjectPaths.clear();
    selectedKeyObjectLastObjects.clear();
    TreePath[] selectedPaths = tree.getSelectionPaths();
    if (selectedPaths != null) {
      int pathCnt = selectedPaths.length;
      for (int pathIdx = 0; pathIdx < pathCnt; pathIdx++) {
        TreePath path = selectedPaths[pathIdx];
        Object[] keyObjectPath = new Object[path.getPathCount()];
        int idx = 0;
        for (; idx < keyObjectPath.length; idx++) {
          keyObjectPath[idx] = getKeyObject(
              ((DefaultMutableTreeNode)path.getPathComponent(idx)).getUserObject());
        }
        selectedKeyObjectPaths.add(new TreePath(keyObjectPath));
        selectedKeyObjectLastObjects.add(keyObjectPath[keyObjectPath.length - 1]);
      }
    }
  }
  
  /**
   * ツリーの状態を復元する。
   * @param tree 操作対象のツリー。
   */
  public void restoreTreeStatus(JTree tree) {
    // ツリーを再帰的に探索し、記録しておいた展開・選択状態を復元する。
    tree.clearSelection(); // 選択をクリアする。
    
    // The walk follows the model from its root, so it visits every node, including those under
    // collapsed parents.
    restoreTreeStatusSub(tree, (DefaultMutableTreeNode)tree.getModel().getRoot());

    expandedKeyObjects.clear();
    selectedKeyObjectPaths.clear();
    selectedKeyObjectLastObjects.clear();
  }

  private void restoreTreeStatusSub(JTree tree, DefaultMutableTreeNode node) {
    Object keyObject = getKeyObject(node.getUserObject());
    if (expandedKeyObjects.contains(keyObject)) {
      tree.expandPath(new TreePath(node.getPath()));
    }
    
    if (selectedKeyObjectLastObjects.contains(keyObject)) {
      Object[] pathObject = node.getPath();
      Object[] keyObjectPath = new Object[pathObject.length];
      int idx = 0;
      for (; idx < keyObjectPath.length; idx++) {
        keyObjectPath[idx] = getKeyObject(
            ((DefaultMutableTreeNode)pathObject[idx]).getUserObject());
      }
      if (selectedKeyObjectPaths.contains(new TreePath(keyObjectPath))) {
        tree.addSelectionPath(new TreePath(pathObject));
      }
    }

    int cnt = node.getChildCount();
    for (int childIdx = 0; childIdx < cnt; childIdx++) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(childIdx);
      restoreTreeStatusSub(tree, child);
    }
  }
  
  /**
   * Maps a user object to its identity key: a GNL resource to its anchor, a GNL link model to the
   * link information of its relation link model, a delegate to the object it wraps, and anything
   * else to itself.
   */
  private Object getKeyObject(Object found) {
    if (found instanceof GNLResource) {
      return FormulaResourceUtils.getAnchor((GNLResource)found);
    }
    if (found instanceof GNLLinkModel) {
      return FormulaResourceUtils.getRelationLinkModel((GNLLinkModel)found)
      .getLinkInformation();      
    }
    if (found instanceof RenderingComponentDelegate) {
      return ((RenderingComponentDelegate)found).getDelegate();
    }
    return found;
  }
}
