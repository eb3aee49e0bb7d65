/*
 * Top of a link tree, whose children are role nodes, one per XLink role the operator reports.
 * rebuildImpl pools the current children, filters and optionally sorts the roles, and reuses or
 * creates a role node for each. It wraps each role node's rebuild in the beforeRebuild and
 * afterRebuild hooks. Under any view restriction it keeps only role nodes that end up with
 * children. The other methods look up, list, remove or prune those children, and removal notifies
 * a tree model.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * LinkModelの情報をツリーで表すツリーノードクラス。
 *
 */
public abstract class LinkRootTreeNode
	extends DefaultMutableTreeNode {

	/**
	 * Filled from the old children at the start of rebuildImpl and cleared at its end. This lets
	 * role nodes whose role is still reported survive a rebuild.
	 */
	protected transient LinkRoleTreeNodePool m_treeNodePool = new LinkRoleTreeNodePool();
	protected transient LinkOperator m_linkOperator;	// TreeNodeの生成元となるLinkOperator
	protected transient LinkTreeView m_linkTreeView;


	/**
	 * コンストラクタ
	 */
	public LinkRootTreeNode(String rootName, LinkOperator linkOperator, LinkTreeView linkTreeView) {
		super(rootName);
		m_linkOperator = linkOperator;
		m_linkTreeView = linkTreeView;
	}

	public LinkOperator getLinkOperator() {
		return m_linkOperator;
	}

	public LinkTreeView getLinkTreeView() {
		return m_linkTreeView;
	}

	public abstract short getLinkDataType();

	/**
	 * ロールTreeNodeを生成する
	 *
	 * @param xLinkRole XLinkロール
	 * @param linkOperator リンクオペレータ
	 * @param linkTreeView 表示制御オブジェクト
	 * @return ロールTreeNode
	 */
	public abstract LinkRoleTreeNode createLinkRoleTreeNode(String xLinkRole, LinkOperator linkOperator, LinkTreeView linkTreeView);

	/**
	 * このノードをリビルドする。
	 *
	 * @param isToLeaf trueの場合は子孫葉ノードまで全てリビルドする。
	 *                 falseの場合は直接の子ノードのみリビルドする。
	 */
	public void rebuild(boolean isToLeaf) {
		rebuildImpl(isToLeaf);
	}

	protected void rebuildImpl(boolean isToLeaf) {
		// With no operator, the existing children are left untouched.
		if (m_linkOperator == null) return;

		// 既存の配下の木構造をノードプールに登録し、現在の木構造は解体
		m_treeNodePool.addAllChildTreeNodes(this);
		removeAllChildren();

		// XLinkロールを指定して配下のロールノードのリストを取得
		// 対象ツールとして指定されたXlinkロールのみの子を生成するようにする
		String rootXLinkRole = m_linkTreeView.getXLinkRole();
		String rootArcrole = m_linkTreeView.getArcrole();
		Set systemIds = getLinkTreeView().getSystemIds();
		Set xLinkDeclNames = getLinkTreeView().getXLinkDeclNames();
		// ロールをソート
		String[] roles = getRoles(m_linkOperator);
		// Sorting happens before role filtering and orders roles by the view's display label for
		// each role rather than by the raw role string.
		if (m_linkTreeView.isSortXLinkRoles()) {
			Arrays.sort(roles, new RoleComparator());
		}
		for (int i = 0; i < roles.length; i++) {
			String xLinkRole = roles[i];
			// When the view names one role, exact string equality decides which roles get nodes.
			// For example, roles [r1, r2] with view role r2 yield only r2.
			if (rootXLinkRole != null) {
				if(!rootXLinkRole.equals(xLinkRole)) {
					continue;
				}
			}
			LinkRoleTreeNode node;
			if (m_treeNodePool.containsKey(xLinkRole)) {
				node = (LinkRoleTreeNode)m_treeNodePool.getTreeNode(xLinkRole);
				// When isToLeaf is false, a reused node is neither given the current arcrole nor
				// rebuilt, so it keeps its previous children and arcrole.
				if (isToLeaf) {	// 配下のノードをリビルド
					node.setArcrole(rootArcrole);
					beforeRebuild(node);
					node.rebuild(isToLeaf);
					afterRebuild(node);
				}
			} else {
				node = createLinkRoleTreeNode(xLinkRole, m_linkOperator, m_linkTreeView);
				node.setArcrole(rootArcrole);
				beforeRebuild(node);
				node.rebuild(isToLeaf);	// 配下のノードをリビルド
				afterRebuild(node);
			}
			// Arcroleが指定されている場合、配下がある子ノードだけを追加する
 			if (rootArcrole != null || systemIds != null || xLinkDeclNames != null) {
				if (!node.isLeaf())	{	// 配下がある場合のみ
					add(node);
				}
			}
			else {
				add(node);
			}
		}

		m_treeNodePool.clear();
	}

	/**
	 * LinkRoleTreeNodeをリビルドする前に呼ばれる
	 *
	 * @param node LinkRoleTreeNode
	 */
	protected void beforeRebuild(LinkRoleTreeNode node) {
		// 何もしない
	}

	/**
	 * LinkRoleTreeNodeをリビルドした後に呼ばれる
	 *
	 * @param node LinkRoleTreeNode
	 */
	protected void afterRebuild(LinkRoleTreeNode node) {
		// 何もしない
	}

	/**
	 * ツリーからXLinkロールに対応するノードを削除する。
	 *
	 * @param treeModel ツリーモデル
	 * @param xLinkRole XLinkロール
	 * @return nullでなければノードが削除された。nullであれば指定されたXLinkロールに対応するノードは無かった。
	 */
	public LinkRoleTreeNode removeXLinkRole(DefaultTreeModel treeModel, String xLinkRole) {
		LinkRoleTreeNode removedNode = null;	// 削除されたノード
		LinkRootTreeNode parentNode = this;	// 削除されたノードの親ノード

		LinkRoleTreeNode node = getLinkRoleTreeNode(xLinkRole);
		if (node != null) {
			// The index is taken before removal because nodesWereRemoved needs the child's former
			// position, and getIndex no longer finds the node afterwards.
			int index = parentNode.getIndex(node);
			int[] childIndices = new int[] { index };
			Object[] removedChildren = new Object[] { node };
			parentNode.remove(node);
			treeModel.nodesWereRemoved(parentNode, childIndices, removedChildren);
			removedNode = node;
		}

		return removedNode;
	}

	/**
	 * 子のLinkRoleTreeNodeの配列を返す。
	 *
	 * @return 子ノードの配列
	 */
	public LinkRoleTreeNode[] getLinkRoleTreeNodes() {
		// Each child is cast to LinkRoleTreeNode, so a child of any other type raises
		// ClassCastException.
		LinkRoleTreeNode[] treeNodes = new LinkRoleTreeNode[this.getChildCount()];
		for (int i = 0; i < this.getChildCount(); i++) {
			treeNodes[i] = (LinkRoleTreeNode)this.getChildAt(i);
		}
		return treeNodes;
	}

	/**
	 * 指定されたロールに対応するLinkRoleTreeNodeを取得する。
	 *
	 * @param xLinkRole XLinkロール
	 * @return LinkRoleTreeNode（該当するノードが無ければnull）
	 */
	public LinkRoleTreeNode getLinkRoleTreeNode(String xLinkRole) {
		LinkRoleTreeNode ret = null;
		for (int i = 0; i < this.getChildCount(); i++) {
			TreeNode node = this.getChildAt(i);
			if(node != null && node instanceof LinkRoleTreeNode) {
				LinkRoleTreeNode roleNode = (LinkRoleTreeNode)node;

				// アークロールを考慮しない場合
				if(TaxonomyUtils.isSameRole(roleNode.getXLinkRole(), xLinkRole)) {
					ret = roleNode;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * リンクオペレータからXLinkロールを取得する。
	 *
	 * @param linkOperator リンクオペレータ
	 * @return XLinkロールの配列
	 */
	protected String[] getRoles(LinkOperator linkOperator) {
		List xLinkRoles = new ArrayList();

		// Copies the operator's role iterator into an array, in iteration order, so it can be
		// sorted in place.
		Iterator iter = linkOperator.getXLinkRoles();
		while (iter.hasNext()) {
			xLinkRoles.add((String)iter.next());
		}

		String[] roles = new String[xLinkRoles.size()];
		xLinkRoles.toArray(roles);

		return roles;
	}

	/**
	 * 葉ノードになっている子ノードを削除する。
	 */
	public void removeEmptyChildren() {
		// Walks from the last child down so each removal leaves the indices still to be checked
		// unchanged. Unlike the role-level version, no arcrole check applies here.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChildAt(i).isLeaf()) remove(i);
		}
	}

	/**
	 * XLinkロールの表示順ソートのための比較子
	 */
	private class RoleComparator implements Comparator {
		/**
		 * Built once per comparator instance, so one sort reuses the same role map for every
		 * comparison.
		 */
		private Map roleMap;

		private RoleComparator() {
			roleMap = XWandUtils.getRoleToRelLinkListMap(m_linkOperator.getTaxonomySet());
		}

		public int compare(Object o1, Object o2) {
			String role1 = (String)o1;
			String role2 = (String)o2;
			String roleLabel1 = getRoleLabel(role1);
			String roleLabel2 = getRoleLabel(role2);

			// Labels are compared with String.compareTo, which is case-sensitive and orders by
			// character code.
			return roleLabel1.compareTo(roleLabel2);
		}

		private String getRoleLabel(String role) {
			return m_linkTreeView.getXLinkRoleString(m_linkOperator.getTaxonomySet(), role, true, roleMap);
		}
	}
}
