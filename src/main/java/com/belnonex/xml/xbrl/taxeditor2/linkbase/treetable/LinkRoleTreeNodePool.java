/*
 * Keeps link role tree nodes keyed by their link role string so an existing node for a role can be
 * found and reused; it is filled from a root node's children, queried by role, then cleared.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import java.io.Serializable;
import java.util.HashMap;

/**
 * <p>
 * ツリーノードを複数利用するためのプール機能を持つクラス。
 * </p>
 */
public final class LinkRoleTreeNodePool implements Serializable
{
	private HashMap treeNodeMap;

	/**
	 * <code>LinkRoleTreeNodePool</code>
	 * オブジェクトを構築します。
	 */
	public LinkRoleTreeNodePool()
	{
		treeNodeMap = new HashMap();
	}

	/**
	 * ツリーノードをプールに追加します。
	 * 
	 * @param treeNode 追加するツリーノード。
	 */
	public void addTreeNode(LinkRoleTreeNode treeNode)
	{
		String xLinkRole = treeNode.getXLinkRole();
		// A null role is stored under the empty-string key, so such a node is found by that key,
		// not by null.
		if (xLinkRole == null)
			xLinkRole = "";
		// Nodes with the same role replace each other; only the last one added stays.
		treeNodeMap.put(xLinkRole, treeNode);
	}

	/**
	 * リンクルートのツリーノードの子供ツリーノードをすべてプールに追加します。
	 * 
	 * @param linkRootTreeNode リンクルートのツリーノード。
	 */
	public void addAllChildTreeNodes(LinkRootTreeNode linkRootTreeNode)
	{
		for (int i = 0; i < linkRootTreeNode.getChildCount(); i++) {
			// Every child must be a LinkRoleTreeNode, or the cast throws ClassCastException.
			addTreeNode((LinkRoleTreeNode)linkRootTreeNode.getChildAt(i));
		}
	}

	/**
	 * プールからツリーノードを取得します。
	 * 
	 * @param xLinkRole 取得するツリーノードのリンクロール。
	 * @return ツリーノード。
	 */
	public LinkRoleTreeNode getTreeNode(String xLinkRole)
	{
		return (LinkRoleTreeNode)treeNodeMap.get(xLinkRole);
	}

	/**
	 * プールに同じキーのツリーノードが含まれているかどうか調べます。
	 * 
	 * @param xLinkRole ツリーノードのリンクロール。
	 * @return プールに同じキーのツリーノードが含まれている場合<code>true</code>。
	 */
	public boolean containsKey(String xLinkRole)
	{
		return treeNodeMap.containsKey(xLinkRole);
	}

	/**
	 * プールに追加されたツリーノードをクリアします。
	 */
	public void clear()
	{
		treeNodeMap.clear();
	}
}
