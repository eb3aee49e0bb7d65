/*
 * Walks the nodes of one or more DefaultMutableTreeNode trees in preorder, forward or backward.
 * When it runs off the end of one root's tree, it continues circularly into the next or previous
 * root. The walk stops when the next node would be the start node again, so together with a search
 * that tests current() first, each node is seen once. current returns the node's user object,
 * which is what finders match on, and currentTargetWrapper returns the node itself.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.search;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <code>JTree</code>が表す構造体の各<code>TreeNode</code>ノードのオブジェクトを走査するビジター実装クラス。
 * 
 */
public class TreeNodeFormulaResourceVisitor implements FormulaResourceVisitor {
	
	/**
	 * Roots in their given order; the order decides which tree the walk wraps into.
	 */
	List rootNodeList;
	DefaultMutableTreeNode startNode;
	DefaultMutableTreeNode currentNode;
	boolean forward;

	/**
	 * 前か後ろのいずれかの方向に対するリソースオブジェクトの走査を行う<code>FormulaResourceVisitor</code>
	 * のインスタンスを生成する。開始のリソースは<code>JTree</code>のルートを使用する。
	 * 
	 * @param rootNodeList
	 *            <code>TreeNode</code>による<code>JTree</code>のルート
	 * @param forward
	 *            <code>true</code>に指定された場合は前に向かって検索し、<code>false</code>は後ろに向かって検索する
	 */
	public TreeNodeFormulaResourceVisitor(DefaultMutableTreeNode[]rootNodeList, boolean forward) {
	    this(rootNodeList, null, forward);
	}
	
	/**
	 * 前か後ろのいずれかの方向に対するリソースオブジェクトの走査を行う<code>FormulaResourceVisitor</code>
	 * のインスタンスを生成する。開始のリソースが選択のため、選択したノードを開始のリソースとする。
	 * 
	 * @param rootNodeList
	 *            <code>TreeNode</code>による<code>JTree</code>のルート
	 * @param startNode 
	 *            検索開始ノード
	 * @param forward
	 *            <code>true</code>に指定された場合は前に向かって検索し、<code>false</code>は後ろに向かって検索する
	 */
	public TreeNodeFormulaResourceVisitor(DefaultMutableTreeNode[] rootNodeList, DefaultMutableTreeNode startNode, boolean forward) {
		// A null or empty root array is rejected with IllegalArgumentException. forward is
		// assigned before getDefaultStartNode runs, because that method reads it.
		if (rootNodeList != null && rootNodeList.length != 0) {
			this.forward = forward;
			this.rootNodeList = new ArrayList(rootNodeList.length);
			for (int i = 0; i < rootNodeList.length; i++) {
			    this.rootNodeList.add(rootNodeList[i]);
			}
			if (startNode == null) {
				this.startNode = getDefaultStartNode();
			} else {
				this.startNode = startNode;
			}
			currentNode = this.startNode;
		} else {
			throw new IllegalArgumentException("root nodes are empty");
		}
	}
	
	/**
	 * Forward walks start at the first root. Backward walks start at the last leaf of the last
	 * root, which is the last node of that tree in preorder, or the root itself if it has no
	 * children.
	 */
	private DefaultMutableTreeNode getDefaultStartNode() {
		if  (forward) {
			return (DefaultMutableTreeNode) rootNodeList.get(0);
		} else {
			DefaultMutableTreeNode last = (DefaultMutableTreeNode) rootNodeList.get(rootNodeList.size() - 1);
			if (last.getChildCount() == 0) {
    			return last;
			}
			return last.getLastLeaf();
		}
	}

	public Object current() {
		return currentNode.getUserObject();
	}
	
	public Object currentTargetWrapper() {
		return currentNode;
	}

	/**
	 * Advances currentNode and returns true, or returns false without moving when the walk is
	 * complete.
	 */
	public boolean next() {
		if  (forward) {
			DefaultMutableTreeNode next = currentNode.getNextNode();
			if (next == null) {
				// wrap around to the next root tree
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) currentNode.getRoot();
				// The wrap needs the current node's root to be one of the listed roots. If the
				// start node belongs to some other tree, the walk ends here.
				int index = rootNodeList.indexOf(root);					
				if (index == -1)  {
					return false;
				}
				// Circular index. Example with three roots: from index 2 forward gives (2+1)%3 =
				// 0. Backward from index 0 gives (0-1+3)%3 = 2.
				index = (index + 1) % rootNodeList.size();
				next = (DefaultMutableTreeNode) rootNodeList.get(index);
			}
			// The start node is never returned a second time; reaching it ends the walk.
			if (next == this.startNode) {
				return false;
			}
			currentNode = next;
			return true;
		} else {
			DefaultMutableTreeNode previous = currentNode.getPreviousNode();
			if (previous == null) {
				// wrap around to the last leaf of the previous root tree
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) currentNode.getRoot();
				int index = rootNodeList.indexOf(root);					
				if (index == -1)  {
					return false;
				}
				index = (index - 1 + rootNodeList.size()) % rootNodeList.size();
				previous = (DefaultMutableTreeNode) rootNodeList.get(index);
				// Backward wraps land on the previous tree's last leaf, the final node of that
				// tree in preorder, so the reverse order mirrors the forward one.
				previous = previous.getLastLeaf();
			}
			if (previous == this.startNode) {
				return false;
			}
			currentNode = previous;
			return true;
		}
	}

}
