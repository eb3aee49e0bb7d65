/*
 * Shows a tree built by a DefaultMutableTreeNodeCreator and rebuilds it on updateTree. Before
 * replacing the root, it records expanded and selected nodes as objects. Afterwards only those
 * objects found in the new tree, such as nodes reused through a node pool, get their state back.
 * The model is cast to DefaultTreeModel.
 */
package com.belnonex.xml.xbrl.swing.tree;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * {@link DefaultMutableTreeNodeCreator}が作成する木を表示するツリーです。
 * {@link #updateTree()}で木を作り直します。作り直した木に同じノードが残っている場合
 * (ノードプールを使う作成など)は、その展開と選択の状態を引き継ぎます。
 */
public abstract class TreeCreatorTree extends DnDTree {

	/** 木を作成するオブジェクト */
	private DefaultMutableTreeNodeCreator treeNodeCreator;

	public TreeCreatorTree() {
		this(null);
	}

	/**
	 * @param treeNodeCreator 木を作成するオブジェクト。<code>null</code>の場合は後で設定する
	 */
	public TreeCreatorTree(DefaultMutableTreeNodeCreator treeNodeCreator) {
		super(new DefaultMutableTreeNode());
		this.treeNodeCreator = treeNodeCreator;
	}

	public DefaultMutableTreeNodeCreator getTreeNodeCreator() {
		return treeNodeCreator;
	}

	public void setTreeNodeCreator(DefaultMutableTreeNodeCreator treeNodeCreator) {
		this.treeNodeCreator = treeNodeCreator;
		updateTree();
	}

	/**
	 * 木を作り直して表示します。作成するオブジェクトが無い場合は何もしません。
	 */
	public void updateTree() {
		if (treeNodeCreator == null) {
			return;
		}
		// 展開と選択の状態を、ノードで記録する
		List expandedNodes = new ArrayList();
		// Only visible rows are checked, so an expanded node under a collapsed parent is not
		// recorded and comes back collapsed.
		int rowCount = getRowCount();
		for (int i = 0; i < rowCount; i++) {
			if (isExpanded(i)) {
				expandedNodes.add(getPathForRow(i).getLastPathComponent());
			}
		}
		List selectedNodes = new ArrayList();
		TreePath[] selectionPaths = getSelectionPaths();
		if (selectionPaths != null) {
			for (int i = 0; i < selectionPaths.length; i++) {
				selectedNodes.add(selectionPaths[i].getLastPathComponent());
			}
		}

		DefaultMutableTreeNode root = treeNodeCreator.createTreeNode();
		// A creator returning null leaves an empty root node rather than a null root.
		if (root == null) {
			root = new DefaultMutableTreeNode();
		}
		((DefaultTreeModel) getModel()).setRoot(root);

		// 新しい木に残っているノードの状態を戻す
		for (int i = 0; i < expandedNodes.size(); i++) {
			// expandPath also makes the path's ancestors expanded, so the order of expandedNodes
			// does not matter.
			TreePath path = getPathInTree(root, (TreeNode) expandedNodes.get(i));
			if (path != null) {
				expandPath(path);
			}
		}
		List paths = new ArrayList();
		for (int i = 0; i < selectedNodes.size(); i++) {
			TreePath path = getPathInTree(root, (TreeNode) selectedNodes.get(i));
			if (path != null) {
				paths.add(path);
			}
		}
		if (paths.size() > 0) {
			setSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
		}
	}

	private TreePath getPathInTree(DefaultMutableTreeNode root, TreeNode node) {
		if (!(node instanceof DefaultMutableTreeNode)) {
			return null;
		}
		DefaultMutableTreeNode n = (DefaultMutableTreeNode) node;
		// A node from the old tree that was not reused still reports the old root, so it is
		// skipped.
		if (n.getRoot() != root) {
			return null;
		}
		return new TreePath(n.getPath());
	}

	/**
	 * 表示している木のルートノードを返却します。
	 */
	public DefaultMutableTreeNode getRootNode() {
		return (DefaultMutableTreeNode) getModel().getRoot();
	}

	/**
	 * 指定したユーザデータを持つ最初のノード(幅優先)を返却します。無い場合は<code>null</code>です。
	 */
	public DefaultMutableTreeNode getNodeByUserObject(Object userObject) {
		DefaultMutableTreeNode root = getRootNode();
		if (root == null) {
			return null;
		}
		Enumeration e = root.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			Object nodeObject = node.getUserObject();
			// Matches by identity or equals, so a null userObject finds the first node whose user
			// object is null.
			if (nodeObject == userObject || (nodeObject != null && nodeObject.equals(userObject))) {
				return node;
			}
		}
		return null;
	}
}
