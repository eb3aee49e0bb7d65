/*
 * Searches a JTreeTable's tree in pre-order for the node holding a given Anchor, and selects that
 * node in the tree table. Traversal, direction and the remembered current node work the same way
 * as in the tree element finder. The search resumes just past the current node, runs backward when
 * the direction is 2, does not wrap, and makes a hit the new current node. Matching is by object
 * identity, not by content.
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
 * <p>Title: ツリーテーブル要素検索<br>
 * Description: ツリーテーブル要素検索クラス<br>
 * </p>
 */
public class RelationLinkFinderForTreeTable extends RelationLinkFinder
{
	private JTreeTable m_treeTable;
	/**
	 * Node the search continues from; null means start at the first node going forward or the last
	 * node going backward.
	 */
	private TreeNode m_currentTreeNode;

	/**
	 * コンストラクタ
	 */
	public RelationLinkFinderForTreeTable()
	{
		this(null,null);
	}

	/**
	 * コンストラクタ
	 * @param treeTable JTreeTable
	 * @param option 要素検索オプション
	 */
	public RelationLinkFinderForTreeTable(JTreeTable treeTable, RelationLinkFindOption option)
	{
		super(option);
		setTreeTable(treeTable);
	}

	/**
	 * JTreeTableを返す。
	 * @return JTreeTable
	 */
	public JTreeTable getTreeTable()
	{
		return m_treeTable;
	}

	/**
	 * JTreeTableを設定する。
	 * @param treeTable JTreeTable
	 */
	public void setTreeTable(JTreeTable treeTable)
	{
		m_treeTable = treeTable;
		move();
	}


	/**
	 * 現在の選択ツリーノードを返す。
	 * @return ツリーノード
	 */
	protected TreeNode getCurrentTreeNode()
	{
		return m_currentTreeNode;
	}

	/**
	 * 現在の選択ツリーノードを設定する。
	 * @param node ツリーノード
	 */
	protected void setCurrentTreeNode(TreeNode node)
	{
		m_currentTreeNode = node;
	}

	/**
	 * 選択ツリーノードを次に進める。
	 * @param obj 検索条件
	 * @return 0: 見つかった、1: 見つからない
	 */
	public short findNext(Object obj)
	{
		if (obj instanceof Anchor)
			return findNext((Anchor)obj);
		return 1;
	}

	/**
	 * 選択ツリーノードを次に進める。
	 *
	 * @param a 検索条件
	 * @return 0: 見つかった、1: 見つからない
	 */
	public short findNext(Anchor a)
	{
		// Must come before the node-list call below, which dereferences the tree table.
		if (m_treeTable == null)
			return 1;

		RelationLinkFindOption option = getRelationLinkFindOption();
		List nodeList = getAllTreeNodeListByPreOrder();
		TreeNode current = getCurrentTreeNode();
		if (option.getDirection() != 2)
		{
			// 順方向
			int start = 0;

			if (current != null)
				start =  nodeList.indexOf(current) + 1;

			for (int i = start; i < nodeList.size(); i++)
			{
				TreeNode node = (TreeNode)nodeList.get(i);
				if (accept(node, a, option))
				{
					JTreeTableUtils.select(m_treeTable, node);
					setCurrentTreeNode(node);
					return 0;
				}
			}
		}
		else
		{
			// 逆方向
			int start = nodeList.size() - 1;
			if (current != null)
				start = nodeList.indexOf(current) - 1;
			// Reached only when the current node is no longer in the tree: indexOf gives -1, start
			// becomes -2, and the search restarts from the last node.
			if (start < -1)
				start = nodeList.size() - 1;

			for (int i = start; i >= 0; i--)
			{
				TreeNode node = (TreeNode)nodeList.get(i);
				if (accept(node, a, option))
				{
					JTreeTableUtils.select(m_treeTable, node);
					setCurrentTreeNode(node);
					return 0;
				}
			}
		}

		return 1;
	}

	/**
	 * 現在の状態に反映させる。
	 */
	public void move()
	{
		// Reads the selection from the tree behind the tree table, which is the same tree the node
		// list is built from.
		setCurrentTreeNode(m_treeTable!=null?JTreeUtils.getSelectedTreeNode(m_treeTable.getTree()):null);
	}

	/**
	 * 選択ツリーノードをリセットする。
	 */
	public void reset()
	{
		setCurrentTreeNode(null);
	}

	/**
	 * A node matches when its user object is the anchor itself, or a RelationLink whose getAnchor
	 * returns that same instance. An equal but different Anchor does not match.
	 */
	private boolean accept(TreeNode node, Anchor a, RelationLinkFindOption option)
	{
		if (a == null)
			return false;

		if (node instanceof DefaultMutableTreeNode)
		{
			Object userObject = ((DefaultMutableTreeNode)node).getUserObject();
			if (userObject == a)
				return true;
			else if (userObject instanceof RelationLink && ((RelationLink)userObject).getAnchor() == a)
				return true;
		}

		return false;
	}

	private List getAllTreeNodeListByPreOrder()
	{
		return JTreeUtils.getAllTreeNodeListByPreOrder(m_treeTable.getTree());
	}
}
