package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui;

import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.MyJTree;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.ExtendedMutableTreeNode;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.TableLinkTreeTransferHandler;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.TableTreeCellRenderer;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.XLinkRoleTreeNode;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Shows a table's structure as a tree; each refresh keeps expansion and selection state from the
 * previous tree where it can.
 */
public class TableDataModelStructurePanel extends TableStructurePanel{
private static final long serialVersionUID = -6735764250745315002L;
	protected EditorView editorView;

	protected TLTable m_table;
	protected TLTableLink m_tableLink;
	protected TableTreeCellRenderer m_renderer;
	protected TableLinkTreeTransferHandler m_trans;

	/**
	 * Builds the tree for the given table.
	 *
	 * @param   view    an <code>EditorView</code> value
	 * @param   table    a <code>TLTable</code> value
	 */
	public TableDataModelStructurePanel(EditorView view, TLTable table) {
		editorView = view;
		m_table = table;

		// buildRootNode returns null when there is no editor view or table, so the model can start
		// with no root.
		DefaultTreeModel treeModel = new DefaultTreeModel(buildRootNode());


		m_tree = new MyJTree(treeModel);
		m_renderer = new TableTreeCellRenderer();
		m_trans = new TableLinkTreeTransferHandler();

		m_tree.setOpaque(false);
		m_tree.setCellRenderer(m_renderer);
		m_tree.setTransferHandler(m_trans);

		m_renderer.setEditorView(editorView);
		m_trans.setEditorView(editorView);

		// Tool tip for the tree nodes
		ToolTipManager.sharedInstance().registerComponent(m_tree);

		// Expands every node before the panel is shown.
		expandAllRows(m_tree);

		JScrollPane sp = new JScrollPane();
		sp.setViewportView(m_tree);

		this.setLayout(new BorderLayout());
		this.add(sp, BorderLayout.CENTER);

	}


	/**
	 * When the new root wraps the same table instance (compared by identity), nodes are matched by
	 * user object and sub id; otherwise they are matched by position. A null root on either side
	 * always takes the position-based branch.
	 */
	private void refreshTree() {
		ExtendedMutableTreeNode oldRoot =
			(ExtendedMutableTreeNode)m_tree.getModel().getRoot();
		ExtendedMutableTreeNode newRoot = buildRootNode();

		if (oldRoot != null && newRoot != null
				&& oldRoot.getTable() == newRoot.getTable()) {
			// the new root call is performed in this method
			setRootKeepingState(newRoot);
		} else {

			// the new root call is performed in this method
			setRootKeepingChildSequences(newRoot);
		}
	}

	/**
	 * the new root node is settled in this method
	 * @param newRoot
	 */
	private void setRootKeepingState(ExtendedMutableTreeNode newRoot) {
		// collapsed nodes
		TreePath[] tps1 = JTreeUtils.getCollapsedTreePaths(m_tree);
		// all nodes
		TreeNode[] nodes1 = JTreeUtils.getAllTreeNodesByPreOrder(m_tree);
		// selected nodes
		TreeNode[] selnodes1 = JTreeUtils.getSelectedTreeNodes(m_tree);

		// set the new tree model
		DefaultTreeModel model = (DefaultTreeModel)m_tree.getModel();
		// The previous tree paths are no longer valid
		// hereafter.
		model.setRoot(newRoot);

		// Expanding everything first means every node not collapsed below ends up expanded.
		expandAllRows(m_tree);

		// collapse the paths that were collapsed before.
		TreePath[] tps2 = findMatchingTreePaths(m_tree, tps1);
		JTreeUtils.collapsePaths(m_tree, tps2);

		// expand the newly added nodes.
		TreeNode[] nodes2 = JTreeUtils.getAllTreeNodesByPreOrder(m_tree);
		// Runs after the collapse step so nodes that did not exist before come out expanded, even
		// where the collapse above closed them.
		TreePath[] tps3 = findNewTreePaths(nodes1, nodes2);
		JTreeUtils.expandPaths(m_tree, tps3, true);

		// select the tree nodes as before
		TreeNode[] nodes3 = findMatchingTreeNodes(m_tree, selnodes1);
		JTreeUtils.select(m_tree, nodes3);
	}

	/**
	 * A node matches when it holds the same user object and an equal sub id. One old path can
	 * yield several new paths if the object occurs more than once; unmatched paths are dropped.
	 */
	private TreePath[] findMatchingTreePaths(JTree tree, TreePath[] paths) {

		List<TreePath> results = new ArrayList<TreePath>();
		for (int i = 0; i < paths.length; ++i) {
			ExtendedMutableTreeNode leafNode =
				(ExtendedMutableTreeNode)paths[i].getLastPathComponent();
			Object kObj = leafNode.getUserObject();
			String subId = leafNode.getTableLinkObjectSubId();

			TreeNode[] matched =
				JTreeUtils.getObjectHolderTreeNodes(tree, kObj);

			for (int j = 0; j < matched.length; ++j) {
				ExtendedMutableTreeNode node =
					(ExtendedMutableTreeNode)matched[j];
				if (XWandUtils.equals(node.getTableLinkObjectSubId(), subId)) {
					results.add(JTreeUtils.getTreePath(node));
				}
			}
		}
		return results.toArray(new TreePath[0]);
	}

	/**
	 * Same matching rule as findMatchingTreePaths, applied to the selection.
	 */
	private TreeNode[] findMatchingTreeNodes(JTree tree, TreeNode[] nodes) {
		List<TreeNode> matchedNodes = new ArrayList<TreeNode>();
		for (int i = 0; i < nodes.length; ++i) {
			ExtendedMutableTreeNode node = (ExtendedMutableTreeNode)nodes[i];
			Object kObj = node.getUserObject();
			String subId = node.getTableLinkObjectSubId();

			TreeNode[] targetNodes =
				JTreeUtils.getObjectHolderTreeNodes(tree, kObj);

			for (int j = 0; j < targetNodes.length; ++j) {
				ExtendedMutableTreeNode tnode =
					(ExtendedMutableTreeNode)targetNodes[j];
				if (XWandUtils.equals(tnode.getTableLinkObjectSubId(), subId)) {
					matchedNodes.add(tnode);
				}
			}
		}
		return matchedNodes.toArray(new TreeNode[0]);
	}

	/**
	 *
	 * @param nodes1
	 * @param nodes2
	 * @return paths of the nodes in nodes2 that have no counterpart in nodes1
	 */
	private TreePath[] findNewTreePaths(TreeNode[] nodes1, TreeNode[] nodes2) {
		// Keys are user objects, values their sub ids, so each new node is looked up in constant
		// time instead of scanning nodes1.
		List<TreePath> results = new ArrayList<TreePath>();
		Map<Object, Set<Object>> map = new HashMap<Object, Set<Object>>();
		// build key
		for (int i = 0; i < nodes1.length; ++i) {
			recordNodeKey(map, (ExtendedMutableTreeNode)nodes1[i]);
		}
		for (int i = 0; i < nodes2.length; ++i) {
			ExtendedMutableTreeNode node = (ExtendedMutableTreeNode)nodes2[i];
			if (!containsNodeKey(map, node)) {
				results.add(JTreeUtils.getTreePath(node));
			}
		}
		return results.toArray(new TreePath[0]);
	}

	private void recordNodeKey(Map<Object, Set<Object>> map, ExtendedMutableTreeNode node) {
		Object kObj = node.getUserObject();
		String subId = node.getTableLinkObjectSubId();
		Set<Object> subIds = map.get(kObj);
		if (subIds == null) {
			subIds = new HashSet<Object>();
			map.put(kObj, subIds);
		}
		if (subId != null) {
			subIds.add(subId);
		} else {
			// A null sub id is stored as the sentinel; containsNodeKey must make the same
			// substitution or null-sub-id nodes would always count as new.
			subIds.add(NULL_SUB_ID_KEY);
		}
	}

	/**
	 * A private object equal only to itself, so no real sub id can collide with it.
	 */
	private static final Object NULL_SUB_ID_KEY = new Object();

	private boolean containsNodeKey(Map<Object, Set<Object>> map, ExtendedMutableTreeNode node) {
		Object kObj = node.getUserObject();
		String subId = node.getTableLinkObjectSubId();
		Set<Object> subIds = map.get(kObj);
		if (subIds != null) {
			if (subId != null) {
				return subIds.contains(subId);
			} else {
				return subIds.contains(NULL_SUB_ID_KEY);
			}
		}
		return false;
	}

	/**
	 * Used when the table changed, so old user objects cannot be found in the new tree. A node at
	 * the same child position is treated as the same node. All three snapshots must be taken
	 * before setRoot.
	 */
	private void setRootKeepingChildSequences(ExtendedMutableTreeNode newRoot) {
		// collapsed nodes
		int[][] sq1 =
			JTreeUtils.getChildSequences(
					JTreeUtils.getCollapsedTreePaths(m_tree));
		// all nodes
		int[][] sq2 =
			JTreeUtils.getChildSequences(
					JTreeUtils.getAllTreeNodesByPreOrder(m_tree));
		// selected nodes
		int[][] sq3 =
			JTreeUtils.getChildSequences(
					JTreeUtils.getSelectedTreeNodes(m_tree));

		// set the new tree model
		DefaultTreeModel model = (DefaultTreeModel)m_tree.getModel();
		// The previous tree paths are no longer valid
		// hereafter.
		model.setRoot(newRoot);

		{
			expandAllRows(m_tree);

			// Collapse the paths that were collapsed before
			TreePath[] tps =
				JTreeUtils.getTreePaths(m_tree, sq1);
			JTreeUtils.collapsePaths(m_tree, tps);
		}

		{
			// Expand the nodes that did not exist before
			int[][] sq4 =
				findNewChildSequences(sq2,
						JTreeUtils.getChildSequences(
								JTreeUtils.getAllTreeNodesByPreOrder(m_tree)));
			TreePath[] tps =
				JTreeUtils.getTreePaths(m_tree, sq4);
			JTreeUtils.expandPaths(m_tree, tps, true);
		}

		{
			// Select as before.
			TreeNode[] nodes = JTreeUtils.getTreeNodes(m_tree, sq3);
			JTreeUtils.select(m_tree, nodes);
		}
	}

	/**
	 * Returns the sequences in allEls with no equal-content entry in els. Each lookup is a linear
	 * scan, so the cost grows with the product of both lengths.
	 */
	private int[][] findNewChildSequences(int[][] els, int[][] allEls) {
		List<int[]> maxElList = new ArrayList<int[]>();
		for (int i = 0; i < allEls.length; ++i) {
			int[] el = allEls[i];

			// compare by array contents
			if (!containsSequence(els, el)) {
				maxElList.add(el);
			}
		}
		int[][] maxEls = new int[maxElList.size()][];
		maxElList.toArray(maxEls);
		return maxEls;
	}

	private boolean containsSequence(int[][] els, int[] aEl) {
		for (int i = 0; i < els.length; ++i) {
			if (Arrays.equals(els[i], aEl)) {
				return true;
			}
		}
		return false;
	}

	private ExtendedMutableTreeNode buildRootNode() {
		ExtendedMutableTreeNode root = createRootTreeNode();
		if (root != null) {
			// The tree is built with an empty stack.
			root.rebuild(new Stack<>());
		}
		return root;
	}

	protected ExtendedMutableTreeNode createRootTreeNode() {
		if (!hasTableDefinitions()) {
			return null;
		}
		return new XLinkRoleTreeNode(m_table);
	}

	/**
	 * getRowCount is re-read on every pass, so rows revealed by expanding a row are reached too,
	 * and the whole tree ends up expanded.
	 */
	private void expandAllRows(JTree tree) {
		for (int i = 0; i < tree.getRowCount(); ++i) {
			tree.expandRow(i);
		}
	}

	/**
	 * Updates the tree for the given table.
	 *
	 * @param   view    an <code>EditorView</code> value
	 * @param   table    a <code>TLTable</code> value
	 */
	public void update(EditorView view, TLTable table) {
		// Clears any previously set table link.
		update(view, table, null);
	}

	/**
	 * Updates the tree for the given table and table link.
	 *
	 * @param   view    an <code>EditorView</code> value
	 * @param   table    a <code>TLTable</code> value
	 * @param   tableLink    a <code>TLTableLink</code> value
	 */
	public void update(EditorView view, TLTable table, TLTableLink tableLink) {
		// Fields must be set before refreshTree, because createRootTreeNode reads them.
		editorView = view;
		m_table = table;
		m_tableLink = tableLink;

		m_renderer.setEditorView(view);
		m_trans.setEditorView(view);

		refreshTree();
		this.repaint();
	}

	/**
	 * Updates the tree for the given editor view.
	 *
	 * @param   view    an <code>EditorView</code> value
	 */
	public void update(EditorView view) {
		editorView = view;
		m_renderer.setEditorView(view);
		m_trans.setEditorView(view);

		refreshTree();
		this.repaint();
	}

	/**
	 * False if either the editor view or the table is null, which leaves the tree with no root.
	 */
	public boolean hasTableDefinitions() {
		if (editorView == null || m_table == null) {
			return false;
		} else {
			return true;
		}
	}



	public void setTransferHandlerForTree(TableLinkTreeTransferHandler h) {
		// A null handler is replaced, so m_trans is never null when update calls setEditorView on
		// it.
		if (h == null) {
			h = new TableLinkTreeTransferHandler();
		}

		m_trans = h;
		m_tree.setTransferHandler(m_trans);
		m_trans.setEditorView(this.editorView);
	}


}
