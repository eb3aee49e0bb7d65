/*
 * Keeps a relation-link tree table up to date when a relation link changes or the resolved link
 * information behind it is replaced, by rebuilding only the tree nodes that hold that link; every
 * other notification goes to the superclass. A single RelationLink change goes through
 * refreshLinkNodes, and batches of replaced link information go through refreshResolvedNodes. Both
 * refresh paths first snapshot the selection. They then find matching nodes with a breadth-first
 * scan from getLinkRootTreeNode and skip any node whose ancestor holds the same link. Each
 * remaining node is reloaded with its expansion restored, and the selection is then reapplied by
 * node, or by row if no node could be selected. getAnchorHolderTreeNodes is a separate lookup over
 * any JTree whose root is a DefaultMutableTreeNode.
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
 * リレーションリンク用のリンクツリーテーブルパネル。
 */
public abstract class RelationLinkTreeTablePanel
    extends LinkTreeTablePanel {

    /**
     * 初期化子。
     * @param operator     リンクオペレータ
     * @param modifier     リンクモディファイア
     * @param flags        フラグ
     */
    public RelationLinkTreeTablePanel(LinkOperator operator, LinkModifier modifier, short flags) {
        super(operator, modifier, flags);
    }

    /**
     * {@inheritDoc}<br>
     * ※リレーションリンクが変更された場合はその部分だけリフレッシュします。
     * @param parameter リレーションリンクオブジェクト
     */
    public void modelChanged(Object parameter) {
        // Only a RelationLink gets the partial refresh; any other value, null included, goes to
        // the superclass because instanceof is false for null.
        if (parameter instanceof RelationLink) {
            refreshLinkNodes((RelationLink) parameter, null);
        } else {
            super.modelChanged(parameter);
        }
    }

    /**
     * {@inheritDoc}<br>
     * ※解決済みリンク情報が置き換えられた場合は
     *   該当するリンクを持つノードだけもリフレッシュします。
     */
    public void linkInformationReplaced(Object linkRef,
                                        LinkInformation oldLinkInfo,
                                        LinkInformation newLinkInfo) {
        // The single replacement is wrapped in one-element arrays so that both overloads share the
        // same array path.
        linkInformationReplaced(new Object[] { linkRef },
                                new LinkInformation[] { oldLinkInfo },
                                new LinkInformation[] { newLinkInfo });
    }

    /**
     * {@inheritDoc} <br>
     * ※解決済みリンク情報が置き換えられた場合は
     *   該当するリンクを持つノードだけもリフレッシュします。
     */
    public void linkInformationReplaced(Object[] linkRefs,
                                        LinkInformation[] oldLinkInfos,
                                        LinkInformation[] newLinkInfos) {
        // A null result, meaning the array was empty or held a non-RelationLink, sends the whole
        // batch to the superclass; no mixed batch is ever split.
        RelationLink[] relationLinks = toRelationLinks(linkRefs);
        if ((relationLinks != null) && (relationLinks.length > 0)) {
            // The old and new link-information arrays are indexed in step with linkRefs, so they
            // must be at least as long as it.
            refreshResolvedNodes(relationLinks, oldLinkInfos, newLinkInfos);
        } else {
            super.linkInformationReplaced(linkRefs, oldLinkInfos, newLinkInfos);
        }
    }

    /**
     * 指定されたオブジェクトの配列をリレーションリンクの配列に変換します。<br>
     * 変換に失敗した場合は null を返します。
     * @param linkRefs 変換前の配列
     * @return リレーションリンクの配列。
     */
    private RelationLink[] toRelationLinks(Object[] linkRefs) {
        // 与えられたリンクリファレンス配列が正しいかを評価します。
        // （空の場合や RelationLink でない要素がある場合は nullを返します。）
        if (linkRefs.length > 0) {
            // The conversion is all-or-nothing: for the input [link, "x"] the loop returns null at
            // index 1 and discards the partly filled array.
            RelationLink[] relationLinks = new RelationLink[linkRefs.length];
            for (int i = 0, n = linkRefs.length; i < n; i++) {
                if (linkRefs[i] instanceof RelationLink) {
                    relationLinks[i] = (RelationLink) linkRefs[i];
                } else {
                    return null;
                }
            }
            return relationLinks;
        } else {
            return null;
        }
    }

    /**
     * 指定されたリレーションリンクを参照するリレーションリンクノードを再構築します。<br>
     *
     * @param relationLink リレーションリンク
     * @param linkInfo     リンク情報
     */
    private void refreshLinkNodes(RelationLink relationLink, LinkInformation linkInfo) {

        // 選択されているノードを取得しておきます。
        JTree tree = m_treeTable.getTree();
        // The selection is captured before any reload so that it can be reapplied once the
        // affected nodes have been rebuilt.
        TreeNode[] oldSelectedNodes = JTreeUtils.getSelectedTreeNodes(tree);
        // Row indices are kept as a fallback for when reselecting by node object selects nothing.
        int[] oldSelectedIndices    = JTreeUtils.getSelectedTreeRows(tree);

        // 該当するノードを検索します。
        RelationLinkTreeNode[] linkNodes = findLinkNodes(relationLink, linkInfo);
        // When no node holds the link, the superclass does a full refresh. The loop below then
        // runs zero times, but the selection restore still runs. linkInfo is null when called from
        // modelChanged, so every node holding the link matches.
        if (linkNodes.length == 0) {
            super.modelChanged();
        }
        for (int i = 0; i < linkNodes.length; i++) {
            RelationLinkTreeNode linkNode = linkNodes[i];

            // 同じリンクを持つ祖先の下にあるノードは飛ばします。
            if (isUnderLink(linkNode, relationLink)) {
                // An ancestor holding the same link is itself in linkNodes and is rebuilt on its
                // own turn, so this descendant is not rebuilt separately.
                continue;
            }

            // ノードの持つ属性を取得しておきます。
            String role = linkNode.getXLinkRole();
            // The role and arcrole are read from the node before the rebuild and passed back to
            // it, so the rebuild uses the node's current attributes.
            String arcrole = linkNode.getArcrole();

            // 展開パスを取得します。
            TreePath[] expandedPaths = JTreeUtils.getExpandedTreePaths(tree, linkNode);

            // 再構築を行います。
            linkNode.rebuild(role, arcrole, false);
            // The expanded paths under the node were collected before the rebuild and are
            // re-expanded after this reload.
            JTreeTableUtils.reload(m_treeTable, linkNode);

            // 展開状態を復元します。
            JTreeUtils.expandPaths(tree, expandedPaths);
        }

        // 選択ノードを復元します。
        JTreeTableUtils.select(m_treeTable, oldSelectedNodes);
        // The row-based selection is used only if the node-based selection left nothing selected.
        if (tree.getSelectionCount() == 0) {
            JTreeTableUtils.select(m_treeTable, oldSelectedIndices);
        }
    }

    /**
     * 指定されたリレーションリンクの配列を参照するリレーションリンクノードを
     * すべて再構築します。
     *
     * @param relationLinks リレーションリンクの配列
     * @param oldLinkInfos  置き換え前のリンク情報の配列
     * @param newLinkInfos  置き換え後のリンク情報の配列
     */
    private void refreshResolvedNodes(RelationLink[] relationLinks,
                                      LinkInformation[] oldLinkInfos,
                                      LinkInformation[] newLinkInfos) {


        // 選択されているノードを取得しておきます。
        JTree tree = m_treeTable.getTree();
        TreeNode[] oldSelectedNodes = JTreeUtils.getSelectedTreeNodes(tree);
        int[] oldSelectedIndices    = JTreeUtils.getSelectedTreeRows(tree);

        // リンクノードを取得します。
        RelationLinkTreeNode[][] allLinkNodes = findLinkNodesForLinks(relationLinks, oldLinkInfos);
        // allLinkNodes and newLinkInfos are read by the same index i, so each link gets its own
        // nodes and its own replacement information.
        for (int i = 0, n = relationLinks.length; i < n; i++) {
            RelationLink relationLink = relationLinks[i];
            LinkInformation newLinkInfo = newLinkInfos[i];
            RelationLinkTreeNode[] linkNodes = allLinkNodes[i];

            // リストアップされたノードを再構築します。
            for (int j = 0; j < linkNodes.length; j++) {
                RelationLinkTreeNode linkNode = linkNodes[j];

                // 同じリンクを持つ祖先の下にあるノードは飛ばします。
                if (isUnderLink(linkNode, relationLink)) {
                    continue;
                }

                // 再構築します。
                linkNode.setResolvedLinkInformation(newLinkInfo);
                // The expansion flag is read before the reload so that it can be reapplied
                // afterwards. Only this node is re-expanded, unlike refreshLinkNodes, which
                // restores every expanded path beneath the node.
                boolean expanded = JTreeTableUtils.isExpanded(m_treeTable, linkNode);
                JTreeTableUtils.reload(m_treeTable, linkNode);
                // 展開状態を復元します。
                if (expanded) {
                    JTreeTableUtils.expandTreeNode(m_treeTable, linkNode, false);
                }
            }
        }

        // 選択ノードを復元します。
        JTreeTableUtils.select(m_treeTable, oldSelectedNodes);
        if (tree.getSelectionCount() == 0) {
            JTreeTableUtils.select(m_treeTable, oldSelectedIndices);
        }
    }

    /**
     * リレーションリンクノードの祖先のいずれかが
     * 指定したリレーションリンクを参照しているかを調べます。
     * @param node リレーションリンクノード
     * @param relationLink リレーションリンク
     *
     * @return 参照しているなら true
     */
    private boolean isUnderLink(RelationLinkTreeNode node, RelationLink relationLink) {
        // The walk goes up one parent per call and stops at the first parent that is not a
        // RelationLinkTreeNode, including a null parent. The node itself is not checked. Example:
        // for A(L) > B(M) > C(L), isUnderLink(C, L) checks B, which holds M, then A, which holds
        // L, and returns true.
        TreeNode parent = node.getParent();
        if (parent instanceof RelationLinkTreeNode) {
            if (((RelationLinkTreeNode) parent).getRelationLink() == relationLink) {
                return true;
            } else {
                return isUnderLink((RelationLinkTreeNode) parent, relationLink);
            }
        } else {
            return false;
        }
    }

    /**
     * 指定したリレーションリンクを持つすべてのノードを返します。
     * リンク情報が指定された場合は、指定したものと一致するリンクを持つノードのみ
     * を返します。
     *
     * @param relationLink      リレーションリンク
     * @param resolvedLinkInfo  リンク情報（省略時は null）
     * @return リレーションリンクノードの配列
     */
    private RelationLinkTreeNode[] findLinkNodes(RelationLink relationLink,
                                                 LinkInformation resolvedLinkInfo) {

        // 指定されたリンクリファレンスを伴うノードを検索します。
        ArrayList linkNodeList = new ArrayList();
        // The breadth-first order puts shallower nodes first in the result.
        Enumeration e = getLinkRootTreeNode().breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            TreeNode node = (TreeNode) e.nextElement();
            if (node instanceof RelationLinkTreeNode) {
                RelationLinkTreeNode linkNode = (RelationLinkTreeNode) node;
                // Both checks compare by identity (==). A null resolvedLinkInfo accepts every node
                // that holds the link.
                if ((linkNode.getRelationLink() == relationLink) &&
                    (resolvedLinkInfo == null ||
                    linkNode.getResolvedLinkInformation() == resolvedLinkInfo)) {
                    linkNodeList.add(linkNode);
                }
            }
        }
        RelationLinkTreeNode[] linkNodes = new RelationLinkTreeNode[linkNodeList.size()];
        linkNodeList.toArray(linkNodes);
        return linkNodes;
    }

    /**
     * 指定したリレーションリンクごとに、そのリンクを持つノードの配列を返します。
     * リンク情報が null でない場合は、一致するリンク情報を持つノードのみを返します。
     *
     * @param relationLinks      リレーションリンクの配列
     * @param resolvedLinkInfos  リンク情報の配列
     * @return リレーションリンクノードの配列の配列
     */
    private RelationLinkTreeNode[][] findLinkNodesForLinks(RelationLink[] relationLinks,
                                                           LinkInformation[] resolvedLinkInfos) {
        // A single link is handled directly by findLinkNodes, without building the map.
        if (relationLinks.length == 1) {
            return new RelationLinkTreeNode[][] {
                findLinkNodes(relationLinks[0], resolvedLinkInfos[0])
            };
        }
        // A map value starts as a single node and becomes a list only when a second node with the
        // same link appears. For example, nodes n1 and n2 holding L give first n1, then [n1, n2].
        // HashMap keys match by equals, not by identity.
        Map linkMap = new HashMap(); // RelationLink -> RelationLinkTreeNode または List<RelationLinkTreeNode>
        Enumeration e = getLinkRootTreeNode().breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            TreeNode node = (TreeNode) e.nextElement();
            if (node instanceof RelationLinkTreeNode) {
                RelationLinkTreeNode linkNode = (RelationLinkTreeNode) node;
                RelationLink link = linkNode.getRelationLink();
                Object value = linkMap.get(link);
                if (value instanceof List) {
                    ((List) value).add(linkNode);
                } else if (value instanceof RelationLinkTreeNode) {
                    List valueList = new ArrayList();
                    linkMap.put(link, valueList);
                    valueList.add(value);
                    valueList.add(linkNode);
                } else {
                    linkMap.put(link, linkNode);
                }
            }
        }
        // One list is created per requested link, so a link with no matching nodes yields an empty
        // array rather than null.
        List[] resultLists = new List[relationLinks.length];
        for (int i = 0, n = resultLists.length; i < n; i++) {
            resultLists[i] = new ArrayList();
        }
        for (int i = 0, n = relationLinks.length; i < n; i++) {
            RelationLink link = relationLinks[i];
            LinkInformation info = resolvedLinkInfos[i];
            Object value = linkMap.get(link);
            if (value instanceof List) {
                List valueList = (List) value;
                for (int j = 0, m = valueList.size(); j < m; j++) {
                    RelationLinkTreeNode linkNode = (RelationLinkTreeNode) valueList.get(j);
                    // The identity check is repeated because the map lookup matched by equals,
                    // which can differ from ==. A null info accepts every node found.
                    if ((linkNode.getRelationLink() == link) &&
                        (info == null || linkNode.getResolvedLinkInformation() == info)) {
                        resultLists[i].add(linkNode);
                    }
                }
            } else if (value instanceof RelationLinkTreeNode) {
                RelationLinkTreeNode linkNode = (RelationLinkTreeNode) value;
                if ((linkNode.getRelationLink() == link) &&
                    (info == null || linkNode.getResolvedLinkInformation() == info)) {
                    resultLists[i].add(linkNode);
                }
            }
        }
        // Each list is copied into a typed array in the same order as relationLinks.
        RelationLinkTreeNode[][] resultNodeArrays = new RelationLinkTreeNode[resultLists.length][];
        for (int i = 0, n = resultLists.length; i < n; i++) {
            resultNodeArrays[i] = new RelationLinkTreeNode[resultLists[i].size()];
            resultLists[i].toArray(resultNodeArrays[i]);
        }
        return resultNodeArrays;
    }

    /**
     * 指定したリンクアンカー、またはそのアンカーを持つリレーションリンクを
     * ユーザオブジェクトとするツリーノードをすべて返します。<br>
     * @param tree ツリー
     * @param anchor リンクアンカー
     * @return 対象となるツリーノードの配列
     */
    public TreeNode[] getAnchorHolderTreeNodes(JTree tree, Anchor anchor) {
        // Matches are found by identity: either the node's user object is the anchor itself, or it
        // is a RelationLink whose getAnchor() is that same anchor. The scan is breadth-first from
        // the model root, which must be a DefaultMutableTreeNode.
        ArrayList result = new ArrayList();
        Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).
                                breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            Object userObj = node.getUserObject();
            if (userObj == anchor) {
                result.add(node);
            } else if (userObj instanceof RelationLink) {
                if (((RelationLink) userObj).getAnchor() == anchor) {
                    result.add(node);
                }
            }
        }
        TreeNode[] arrResult = new TreeNode[result.size()];
        result.toArray(arrResult);
        return arrResult;
    }
}
