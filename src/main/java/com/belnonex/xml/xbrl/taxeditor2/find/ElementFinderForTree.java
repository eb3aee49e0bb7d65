/*
 * Searches a JTree's nodes in pre-order for the next or previous one whose declaration object
 * matches a text key, and selects it. findNext walks the flattened node list from just past the
 * remembered current node, and accept tests each node against the key and the find option. A hit
 * is both selected in the tree and remembered, so repeated calls step through the matches. move
 * re-syncs the remembered node with the tree's selection, and reset clears it so the next search
 * starts from an end. The search stops at the end of the list without wrapping.
 */
package com.belnonex.xml.xbrl.taxeditor2.find;

import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.util.xwand.find.ElementFindOption;
import com.belnonex.xml.xbrl.util.xwand.find.ElementFindUtils;
import com.belnonex.xml.xbrl.util.xwand.find.ElementFinder;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * <p>Title: ツリー要素検索<br>
 * Description: ツリー要素検索クラス<br>
 * </p>
 */
public class ElementFinderForTree extends ElementFinder
{
	private JTree m_tree;
	/**
	 * Node the search continues from; null means start at the first node going forward or the last
	 * node going backward.
	 */
	private TreeNode m_currentTreeNode;

	/**
	 * コンストラクタ
	 */
	public ElementFinderForTree()
	{
		this(null,null);
	}

	/**
	 * コンストラクタ
	 * @param tree JTree
	 * @param option 要素検索オプション
	 */
	public ElementFinderForTree(JTree tree, ElementFindOption option)
	{
		super(option);
		setTree(tree);
	}

	/**
	 * JTreeを返す。
	 * @return JTree
	 */
	public JTree getTree()
	{
		return m_tree;
	}

	/**
	 * JTreeを設定する。
	 * @param tree JTree
	 */
	public void setTree(JTree tree)
	{
		m_tree = tree;
		// Takes the new tree's current selection as the starting point, or null when the tree is
		// null.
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
		if (obj instanceof String)
			return findNext((String)obj);
		return 1;
	}

	/**
	 * 選択ツリーノードを次に進める。
	 *
	 * @param key 検索条件
	 * @return 0: 見つかった、1: 見つからない
	 */
	public short findNext(String key)
	{
		if (m_tree == null)
			return 1;

		ElementFindOption option = getElementFindOption();
		// The list is rebuilt on every call rather than cached.
		List nodeList = getAllTreeNodeListByPreOrder();
		TreeNode current = getCurrentTreeNode();
		// Direction 2 means backward; any other value searches forward.
		if (option.getDirection() != 2)
		{
			// 順方向
			int start = 0;

			if (current != null)
				start =  nodeList.indexOf(current) + 1;

			for (int i = start; i < nodeList.size(); i++)
			{
				TreeNode node = (TreeNode)nodeList.get(i);
				if (accept(node, key, option))
				{
					JTreeUtils.select(m_tree, node);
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
			// Only a current node missing from the list yields -2 here, so the search restarts
			// from the last node.
			if (start < -1)
				start = nodeList.size() - 1;

			for (int i = start; i >= 0; i--)
			{
				TreeNode node = (TreeNode)nodeList.get(i);
				if (accept(node, key, option))
				{
					JTreeUtils.select(m_tree, node);
					setCurrentTreeNode(node);
					return 0;
				}
			}
		}

		// Reached when no node past the current one matches; the current node is left unchanged.
		return 1;
	}

	/**
	 * 現在の状態に反映させる。
	 */
	public void move()
	{
		setCurrentTreeNode(m_tree!=null?JTreeUtils.getSelectedTreeNode(m_tree):null);
	}

	/**
	 * 選択ツリーノードをリセットする。
	 */
	public void reset()
	{
		setCurrentTreeNode(null);
	}

	/**
	 * True only for a DefaultMutableTreeNode whose user object is one of the declaration kinds
	 * below and matches the key. The object may be the raw declaration, or its model wrapper
	 * holding a non-null inner declaration. A DType is matched by its local name only. Null keys,
	 * other node classes and other user objects never match.
	 */
	private boolean accept(TreeNode node, String key, ElementFindOption option)
	{
		if (key == null)
			return false;

		if (node instanceof DefaultMutableTreeNode)
		{
			Object userObject = ((DefaultMutableTreeNode)node).getUserObject();
			if (userObject != null)
			{
				if (userObject instanceof ElementDecl)
				{
					if (ElementFindUtils.accept((ElementDecl)userObject,key, option))
						return true;
				}
				else if (userObject instanceof ElementDeclModel)
				{
					ElementDecl elem = ((ElementDeclModel)userObject).getElementDecl();
					if (elem != null)
					{
						if (ElementFindUtils.accept(elem, key, option))
							return true;
					}
				}
				else if (userObject instanceof AttrDecl)
				{
					if (ElementFindUtils.accept((AttrDecl)userObject,key, option))
						return true;
				}
				else if (userObject instanceof AttrDeclModel)
				{
					AttrDecl att = ((AttrDeclModel)userObject).getAttrDecl();
					if (att != null)
					{
						if (ElementFindUtils.accept(att, key, option))
							return true;
					}
				}
				else if (userObject instanceof DerivedType)
				{
					if (ElementFindUtils.accept((DerivedType)userObject,key, option))
						return true;
				}
				else if (userObject instanceof DerivedTypeModel)
				{
					DerivedType derivedType = ((DerivedTypeModel)userObject).getDerivedType();
					if (derivedType != null)
					{
						if (ElementFindUtils.accept(derivedType, key, option))
							return true;
					}
				}
				else if (userObject instanceof DType)
				{
					if (ElementFindUtils.accept(((DType)userObject).getLocalName(),key, option))
						return true;
				}
				else if (userObject instanceof GroupDecl)
				{
					if (ElementFindUtils.accept((GroupDecl)userObject,key, option))
						return true;
				}
				else if (userObject instanceof GroupDeclModel)
				{
					GroupDecl gr = ((GroupDeclModel)userObject).getGroupDecl();
					if (gr != null)
					{
						if (ElementFindUtils.accept(gr, key, option))
							return true;
					}
				}
				else if (userObject instanceof AttrGroupDecl)
				{
					if (ElementFindUtils.accept((AttrGroupDecl)userObject,key, option))
						return true;
				}
				else if (userObject instanceof AttrGroupDeclModel)
				{
					AttrGroupDecl attg = ((AttrGroupDeclModel)userObject).getAttrGroupDecl();
					if (attg != null)
					{
						if (ElementFindUtils.accept(attg, key, option))
							return true;
					}
				}
			}
		}

		return false;
	}

	private List getAllTreeNodeListByPreOrder()
	{
		return JTreeUtils.getAllTreeNodeListByPreOrder(m_tree);
	}
}
