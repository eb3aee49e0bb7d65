/*
 * Keeps a relationship link tree in step with model changes. It finds every tree node holding a
 * given RelationLink and rebuilds or reloads only those nodes. modelChanged and both
 * linkInformationReplaced overloads take this path when every target is a RelationLink, and fall
 * back to the superclass otherwise. Both update paths record the selection first and restore it
 * afterwards, by node and then by row. Both skip any node with an ancestor holding the same link.
 * Nodes are found by breadth-first scans from getLinkRootTreeNode and matched by identity.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase;

import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * 全てのリレーションシップタイプのリンクツリーテーブルのスーパークラスです。
 */
public abstract class RelationLinkTreeTablePanel extends LinkTreeTablePanel {

    public RelationLinkTreeTablePanel(LinkOperator operator, LinkModifier modifier, short linkType) {
        super(operator, modifier, linkType);
    }

    /**
     * A RelationLink target rebuilds every node holding it, whatever its resolved link
     * information, because the second argument is null. Any other target goes to the superclass.
     */
    public void modelChanged(Object target) {
        if (target instanceof RelationLink) {
            rebuildRelationLinkTreeNodes((RelationLink) target, null);
        } else {
            super.modelChanged(target);
        }
    }

    public void linkInformationReplaced(Object target, LinkInformation oldInfo, LinkInformation newInfo) {
        // Wraps the single change into one-element arrays so both overloads share one code path.
        linkInformationReplaced(new Object[] { target }, new LinkInformation[] { oldInfo }, new LinkInformation[] { newInfo });
    }

    public void linkInformationReplaced(Object[] targets, LinkInformation[] oldInfos, LinkInformation[] newInfos) {
        // relLinks is null unless every target is a RelationLink, so a mixed batch goes to the
        // superclass as a whole. The three arrays are read by the same index, so oldInfos and
        // newInfos need at least as many elements as targets.
        final RelationLink[] relLinks = getRelationLinks(targets);
        if (relLinks != null && relLinks.length > 0) {
            updateRelationLinkTreeNodes(relLinks, oldInfos, newInfos);
        } else {
            super.linkInformationReplaced(targets, oldInfos, newInfos);
        }
    }

    /////////////////////////
    // private method
    /////////////////////////

    private RelationLink[] getRelationLinks(Object[] targets) {
        // All-or-nothing: an empty array or any non-RelationLink element gives null. For example,
        // [link, link] gives a two-element array and [link, "x"] gives null.
        if (targets.length > 0) {
            RelationLink[] rlinks = new RelationLink[targets.length];

            for (int i = 0, limit = targets.length; i < limit; i++) {
                final Object target = targets[i];
                if (!(target instanceof RelationLink)) {
                    return null;
                }
                rlinks[i] = (RelationLink) target;
            }

            return rlinks;
        }

        return null;
    }

    private void rebuildRelationLinkTreeNodes(RelationLink targetRelLink, LinkInformation targetLinkInfo) {
        final JTree tree = m_treeTable.getTree();

        // 現在 Tree上で選択されている TreeNode を取得します。
        TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(tree);
        // Row indexes are kept as a fallback in case the selected nodes cannot be reselected after
        // the rebuild.
        int[] selectedRows = JTreeUtils.getSelectedTreeRows(tree);

        // 指定された RelationLink を持つ、全てのノードを取得します。
        RelationLinkTreeNode[] relTreeNodes = getRelationLinkTreeNodes(targetRelLink, targetLinkInfo);
        // With no matching node, the superclass refreshes the whole model. The loop below then
        // does nothing, and the saved selection is still restored.
        if (relTreeNodes.length == 0) {
            super.modelChanged();
        }

        //リレーションシップツリーノードをリビルドします。
        for (int i = 0; i < relTreeNodes.length; i++) {
            RelationLinkTreeNode relTreeNode = relTreeNodes[i];
            // 祖先ノードに同じリンクを持つ場合、無限ループになる可能性がある。
            // そのため、同じ RelationLink をもつ祖先ノードがあるかどうかのチェックを行う。
            if (!hasLinkInAncestor(relTreeNode, targetRelLink)) {
                // The node is rebuilt with its own role and arcrole, not with values taken from
                // the changed link.
                String role = relTreeNode.getXLinkRole();
                String arcrole = relTreeNode.getArcrole();

                // Expanded paths under the node are saved before the rebuild and reapplied after
                // the reload, so its expansion state carries over.
                TreePath[] expansions = JTreeUtils.getExpandedTreePaths(tree, relTreeNode);
                relTreeNode.rebuild(role, arcrole, false);
                JTreeTableUtils.reload(m_treeTable, relTreeNode);
                JTreeUtils.expandPaths(tree, expansions);
            }
        }

        // First tries to reselect the original nodes. If nothing ends up selected, it falls back
        // to the saved row indexes.
        JTreeTableUtils.select(m_treeTable, selectedTreeNodes);
        if (tree.getSelectionCount() == 0) {
            JTreeTableUtils.select(m_treeTable, selectedRows);
        }
    }

    /**
     * Pairs entries by index: targetRelLinks[i] goes with the old info targetLinkInfos[i] and the
     * replacement newLinkInfos[i]. Only nodes whose resolved information is that same old object
     * get the new info; a null old info matches every node of the link.
     */
    private void updateRelationLinkTreeNodes(RelationLink[] targetRelLinks, LinkInformation[] targetLinkInfos, LinkInformation[] newLinkInfos) {
       final JTree tree = m_treeTable.getTree();

       TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(tree);
       int[] selectedRows = JTreeUtils.getSelectedTreeRows(tree);

       // Returns one node array per target, in target order; any of these arrays may be empty.
       RelationLinkTreeNode[][] relTreeNodesArray = getRelationLinkTreeNodes(targetRelLinks, targetLinkInfos);

       for (int i = 0; i < targetRelLinks.length; i++) {
           RelationLink relLink = targetRelLinks[i];
           LinkInformation newLinkInfo = newLinkInfos[i];
          RelationLinkTreeNode[] relTreeNodes = relTreeNodesArray[i];

          for (int j = 0; j < relTreeNodes.length; j++) {
              RelationLinkTreeNode relTreeNode = relTreeNodes[j];
              // 祖先ノードに同じリンクを持つ場合、無限ループになる可能性がある。
              // そのため、同じ RelationLink をもつ祖先ノードがあるかどうかのチェックを行う。
              if (!hasLinkInAncestor(relTreeNode, relLink)) {
                  // Unlike the rebuild path, this only replaces the resolved link information; the
                  // node is not rebuilt.
                  relTreeNode.setResolvedLinkInformation(newLinkInfo);
                  // Only the node's own expanded state is recorded and reapplied, not that of its
                  // descendants.
                  boolean isExpanded = JTreeTableUtils.isExpanded(m_treeTable, relTreeNode);
                  JTreeTableUtils.reload(m_treeTable, relTreeNode);
                  if (isExpanded) JTreeTableUtils.expandTreeNode(m_treeTable, relTreeNode, false);
               }
          }
       }

       JTreeTableUtils.select(m_treeTable, selectedTreeNodes);
       if (tree.getSelectionCount() == 0) {
           JTreeTableUtils.select(m_treeTable, selectedRows);
       }
    }

    private boolean hasLinkInAncestor(RelationLinkTreeNode treeNode, RelationLink targetLink) {
       // Walks up while the parents are RelationLinkTreeNode; the first parent of another type
       // ends the walk with false. The test is identity, so an equal but distinct RelationLink
       // does not count. For root > A(X) > B(Y) > C(X), checking C against X passes B and returns
       // true at A.
       TreeNode parent = treeNode.getParent();

       if (parent instanceof RelationLinkTreeNode) {
           RelationLink rel = ((RelationLinkTreeNode) parent).getRelationLink();
           if (rel == targetLink) {
               return true;
           } else {
               return hasLinkInAncestor((RelationLinkTreeNode) parent, targetLink);
           }
       } else {
           return false;
       }
    }

    /**
     * 指定された RelationLink を持ち、その解決先の LinkInformation が一致する、ツリー上の全ノードを取得します。
     *
     * @param targetRelLink 取得の基準となる RelationLink
     * @param targetLinkInfo 解決先の LinkInformation。null の場合は解決先を確認しません。
     * @return リンクを持つ全ノードを配列で返します。
     */
   private RelationLinkTreeNode[] getRelationLinkTreeNodes(RelationLink targetRelLink, LinkInformation targetLinkInfo) {
       // The result is in breadth-first order from the link root. No match gives an empty array,
       // not null.
       ArrayList relTreeNodeList = new ArrayList();

       Enumeration e = getLinkRootTreeNode().breadthFirstEnumeration();
       while (e.hasMoreElements()) {
           TreeNode treeNode = (TreeNode) e.nextElement();
           if (treeNode instanceof RelationLinkTreeNode) {
               RelationLinkTreeNode relTreeNode = (RelationLinkTreeNode) treeNode;

              RelationLink relLink = relTreeNode.getRelationLink();
              if (relLink == targetRelLink) {
                   // Both comparisons are identity. A null targetLinkInfo accepts any resolved
                   // information.
                   if (targetLinkInfo == null || relTreeNode.getResolvedLinkInformation() == targetLinkInfo) {
                      relTreeNodeList.add(relTreeNode);
                  }
              }
          }
       }

       RelationLinkTreeNode[] relTreeNodes = new RelationLinkTreeNode[relTreeNodeList.size()];
       relTreeNodeList.toArray(relTreeNodes);
       return relTreeNodes;
   }


    private RelationLinkTreeNode[][] getRelationLinkTreeNodes(RelationLink[] targetRelLinks, LinkInformation[] targetLinkInfos) {
        // A single target reuses the direct scan. Otherwise one tree scan fills a map, and each
        // target is then looked up in it instead of rescanning the tree.
        if (targetRelLinks.length == 1) {
            return new RelationLinkTreeNode[][] { getRelationLinkTreeNodes(targetRelLinks[0], targetLinkInfos[0]) };
        }

        // 全ノードを RelationLink 毎にまとめたマップを作成します。
        // その際、１つの RelationLink に対して、複数の TreeNode の場合には List を値に、１つの場合には TreeNode をそのまま
        // 値として設定します。
        Map relTreeNodesMap = new HashMap();

        Enumeration e = getLinkRootTreeNode().breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            TreeNode treeNode = (TreeNode) e.nextElement();
            if (treeNode instanceof RelationLinkTreeNode) {
                RelationLink relLink = ((RelationLinkTreeNode) treeNode).getRelationLink();
                // The HashMap groups nodes by the equals and hashCode of RelationLink. The
                // identity checks below therefore drop nodes whose link is equal to the target but
                // is a different object.
                Object value = relTreeNodesMap.get(relLink);
                if (value instanceof List) {
                    List treeNodeList = (List) value;
                    treeNodeList.add(treeNode);
                } else if (value instanceof RelationLinkTreeNode) {
                    List treeNodeList = new ArrayList();
                    relTreeNodesMap.put(relLink, treeNodeList);

                    // 既に、RelationLink -> TreeNode のデータが１つだけ put
                    // されている為、List 作成後、その TreeNode も追加します。
                    treeNodeList.add(value);
                    treeNodeList.add(treeNode);
                } else {
                    relTreeNodesMap.put(relLink, treeNode);
                }
            }
        }

        // 引数 targetRelLinks の要素毎に、該当するノードのリストを作成します。
        List[] relTreeNodeListArray = new List[targetRelLinks.length];
        // Every slot starts as an empty list, so a target with no nodes gives an empty array
        // rather than null.
        for (int i = 0; i < relTreeNodeListArray.length; i++) {
            relTreeNodeListArray[i] = new ArrayList();
        }

        for (int i = 0; i < targetRelLinks.length; i++) {
            RelationLink targetRelLink = targetRelLinks[i];
            LinkInformation targetLinkInfo = targetLinkInfos[i];

            // A target missing from the map is neither a List nor a node, so its slot stays empty.
            Object value = relTreeNodesMap.get(targetRelLink);
            // 取得された value の型により処理を分けます。
            if (value instanceof List) {
                List treeNodeList = (List) value;
                for (int j = 0, limit = treeNodeList.size(); j < limit; j++) {
                    RelationLinkTreeNode relTreeNode = (RelationLinkTreeNode) treeNodeList.get(j);
                    if (relTreeNode.getRelationLink() == targetRelLink) {
                        // LinkInformation が null の場合はチェックをしません。
                        if (targetLinkInfo == null || relTreeNode.getResolvedLinkInformation() == targetLinkInfo) {
                            relTreeNodeListArray[i].add(relTreeNode);
                        }
                    }
                }
            } else if (value instanceof RelationLinkTreeNode) {
                RelationLinkTreeNode relTreeNode = (RelationLinkTreeNode) value;
                if (relTreeNode.getRelationLink() == targetRelLink) {
                    // LinkInformation が null の場合はチェックをしません。
                    if (targetLinkInfo == null || relTreeNode.getResolvedLinkInformation() == targetLinkInfo) {
                        relTreeNodeListArray[i].add(relTreeNode);
                    }
                }
            }
        }

        // Converts each list into a typed array of the same size, keeping breadth-first order.
        RelationLinkTreeNode[][] relTreeNodesArray = new RelationLinkTreeNode[relTreeNodeListArray.length][];
        for (int i = 0; i < relTreeNodesArray.length; i++) {
            relTreeNodesArray[i] = new RelationLinkTreeNode[relTreeNodeListArray[i].size()];
            relTreeNodeListArray[i].toArray(relTreeNodesArray[i]);
        }

        return relTreeNodesArray;
    }

    /**
     * Scans the given tree's model from its root, which must be a DefaultMutableTreeNode. Collects
     * nodes whose user object is the anchor itself, or a RelationLink whose anchor is that same
     * object; both tests are identity. Returns an empty array when nothing matches.
     */
    public TreeNode[] getAnchorHolderTreeNodes(JTree tree, Anchor anchor) {
       ArrayList anchorHolderTNList = new ArrayList();

       DefaultMutableTreeNode rootTN = (DefaultMutableTreeNode) tree.getModel().getRoot();

       Enumeration e = rootTN.breadthFirstEnumeration();
       while (e.hasMoreElements()) {
           DefaultMutableTreeNode tn = (DefaultMutableTreeNode) e.nextElement();
           Object userObj = tn.getUserObject();

           if (userObj == anchor || (userObj instanceof RelationLink && ((RelationLink) userObj).getAnchor() == anchor)) {
               anchorHolderTNList.add(tn);
           }
       }

       TreeNode[] anchorHolderTNs = new TreeNode[anchorHolderTNList.size()];
       anchorHolderTNList.toArray(anchorHolderTNs);

       return anchorHolderTNs;
    }
}
