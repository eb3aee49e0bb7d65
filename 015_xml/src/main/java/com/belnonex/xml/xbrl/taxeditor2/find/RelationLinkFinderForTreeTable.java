/*
 * Searches the tree inside a JTreeTable, downward or upward, for the next node that refers to a
 * given Anchor object, and selects it. On every findNext it rebuilds a pre-order node list and
 * locates the remembered current node, which setTreeTable and move take from the tree's selection.
 * It scans from that node's neighbour toward one end without wrapping, and returns 0 on a hit and
 * 1 otherwise.
 */
package com.belnonex.xml.xbrl.taxeditor2.find;

import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.util.xwand.find.RelationLinkFindOption;
import com.belnonex.xml.xbrl.util.xwand.find.RelationLinkFinder;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * TreeTableComponentの要素を検索するクラスです。
 * 指定されたTreeTableComponentを検索対象とします。
 * 
 */
public class RelationLinkFinderForTreeTable extends RelationLinkFinder {
	private JTreeTable treeTable;
	/**
	 * null means the next search starts at the first node, or at the last node when searching
	 * upward.
	 */
	private TreeNode currentNode;

	public RelationLinkFinderForTreeTable() {
		this(null, null);
	}

	public RelationLinkFinderForTreeTable(JTreeTable treeTable, RelationLinkFindOption option) {
		super(option);
		setTreeTable(treeTable);
	}

	public JTreeTable getTreeTable() {
		return treeTable;
	}
	public void setTreeTable(JTreeTable treeTable) {
		this.treeTable = treeTable;
		move();
	}

	protected TreeNode getCurrentTreeNode() {
		return currentNode;
	}
	protected void setCurrentTreeNode(TreeNode node) {
		currentNode = node;
	}

	/**
	 * 次の要素を検索します。
	 * 
	 * @param target 検索する対象
	 * @return 見つかった場合 0、見つからない場合 1
	 */
	public short findNext(Object target) {
		// Only Anchor targets can be searched; anything else, including null, returns 1.
		if (target instanceof Anchor) {
			    return findNext((Anchor)target);
		} else {
			return 1;
		}
	}
	public short findNext(Anchor target) {
		if (treeTable == null) {
			return 1;
		}
		RelationLinkFindOption relationLinkFindOption = getRelationLinkFindOption();
		List searchList = listTreeNodes();
		TreeNode currentNode = getCurrentTreeNode();
		
		// 方向 2 は上方向への検索
		if (relationLinkFindOption.getDirection()!=2) {
			// A current node that is no longer in the tree gives indexOf -1, so the scan starts at
			// index 0.
			int startIndex = (currentNode!=null) ? (searchList.indexOf(currentNode)+1): 0;
            for (int i = startIndex; i < searchList.size(); i++) {
                TreeNode node = (TreeNode) searchList.get(i);
                if (acceptNode(node, target, relationLinkFindOption)) {
                    JTreeTableUtils.select(treeTable, node);
                    setCurrentTreeNode(node);
                    return 0;
                }
            }
		} else {
			// A vanished current node gives -2 and restarts the scan at the last index. A current
			// node at index 0 gives -1 and ends the search with 1.
			int startIndex = (currentNode!=null) ? (searchList.indexOf(currentNode)-1) : (searchList.size()-1);
			if (startIndex<-1) startIndex = searchList.size()-1;
            for (int i = startIndex; i >= 0; i--) {
                TreeNode node = (TreeNode) searchList.get(i);
                if (acceptNode(node, target, relationLinkFindOption)) {
                    JTreeTableUtils.select(treeTable, node);
                    setCurrentTreeNode(node);
                    return 0;
                }
            }
		}
		return 1;
	}

	/**
	 * 現在選択されている要素の位置に移動します。
	 */
	public void move() {
		// Reads the selection from the tree inside the tree table, which is the same tree
		// listTreeNodes walks, so the remembered node can be found in the search list.
		setCurrentTreeNode((treeTable!=null) ? JTreeUtils.getSelectedTreeNode(treeTable.getTree()) : null);
	}

	/**
	 * 現在選択されている要素をリセットします。
	 */
	public void reset() {
		setCurrentTreeNode(null);
	}

	/**
	 * ノードが指定したアンカーを持つかどうかチェックします。
	 * @param node ノード
	 * @param anchor 検索する対象 
	 * @param relationLinkFindOption RelationLinkFindOption
	 * @return アンカーが一致する場合true、しない場合はfalse
	 */
	private boolean acceptNode(TreeNode node, Anchor anchor, RelationLinkFindOption relationLinkFindOption) {
		if (anchor == null) {
			return false;
		} else if (node instanceof DefaultMutableTreeNode) {
			Object userObject = ((DefaultMutableTreeNode)node).getUserObject();
			if (userObject!=null) {
				// Matching is by identity, never equals. The node must hold the anchor itself, or
				// a RelationLink whose getAnchor() returns that same object. Other user objects,
				// and nodes that are not DefaultMutableTreeNode, never match.
				if (userObject==anchor) {
					return true;
				} else if (userObject instanceof RelationLink) {
					RelationLink link = (RelationLink) userObject;
					if (link.getAnchor()==anchor) {  
						return true;
					}
				}
			}
			
		}
		return false;
	}

	/**
	 * 指定したTreeTableComponentの全ノードを前順（pre-order）で並べたリストを返します。
	 * @return 指定されたTreeTableComponentのノードのリスト
	 */
	private List listTreeNodes() {
		return JTreeUtils.getAllTreeNodeListByPreOrder(treeTable.getTree());
	}
}
