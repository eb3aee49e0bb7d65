/*
 * Tree node for an isolated link: the IsolatedLinkInformation is both the Swing user object and a
 * typed field, and the node also carries the operator and view given at construction. The anchor
 * comes from that information, while the link role is not stored but looked up from the nearest
 * LinkRoleTreeNode above, so the node must sit under one for the role to be non-null.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * <p>
 * 孤立リンクを表すツリーノードの基底クラス。
 * </p>
 */
public class IsolatedLinkTreeNode extends DefaultMutableTreeNode {
	private IsolatedLinkInformation m_isoLinkInfo;

	/**
	 * The operator and view are transient, so neither is written out when the node is serialized.
	 */
	private transient LinkOperator m_linkOperator;

	private transient LinkTreeView m_linkTreeView;

	/**
	 * <code>IsolatedLinkTreeNode</code>
	 * オブジェクトを構築します。
	 * 
	 * @param isoLinkInfo 孤立リンクの情報を表す<code>IsolatedLinkInformation</code>オブジェクト。
	 * <code>null</code>可。
	 * @param linkOperator 孤立リンクを処理対象とする<code>LinkOperator</code>オブジェクト。
	 * @param linkTreeView 当ツリーノードを表示するための<code>LinkTreeView</code>オブジェクト。
	 */
	public IsolatedLinkTreeNode(IsolatedLinkInformation isoLinkInfo,
		LinkOperator linkOperator, LinkTreeView linkTreeView) {
		super(isoLinkInfo);
		m_isoLinkInfo = isoLinkInfo;
		m_linkOperator = linkOperator;
		m_linkTreeView = linkTreeView;
	}

	/**
	 * 孤立リンク情報を返します。
	 * 
	 * @return 孤立リンク情報を表す<code>IsolatedLinkInformation</code>オブジェクト。
	 */
	public final IsolatedLinkInformation getIsolatedLinkInformation() {
		return m_isoLinkInfo;
	}

	/**
	 * 孤立リンクを処理対象とする<code>LinkOperator</code>オブジェクトを返します。
	 * 
	 * @return 孤立リンクを処理対象とする<code>LinkOperator</code>オブジェクト。
	 */
	public LinkOperator getLinkOperator()
	{
		return m_linkOperator;
	}

	/**
	 * 当ツリーノードを表示するための条件を設定した<code>LinkTreeView</code>オブジェクトを返します。
	 * 
	 * @return 条件を設定した<code>LinkTreeView</code>オブジェクト。
	 */
	public LinkTreeView getLinkTreeView()
	{
		return m_linkTreeView;
	}

	/**
	 * 孤立リンクのアンカーを返します。
	 * 
	 * @return 孤立リンクのアンカーを表す<code>Anchor</code>オブジェクト。
	 */
	public Anchor getAnchor()
	{
		// A null information object, which the constructor accepts, gives a null anchor.
		return m_isoLinkInfo != null? m_isoLinkInfo.getAnchor() : null;
	}

	/**
	 * 孤立リンクのリンクロールを返します。
	 * 
	 * @return 祖先のリンクロールノードのリンクロール。該当するノードがない場合は<code>null</code>。
	 */
	public String getXLinkRole()
	{
		return getXLinkRole(getParent());
	}

	/**
	 * Climbs one parent at a time; for this node under a LabelLinkTreeNode under a role node with
	 * role R, the first step misses and the second returns R, and reaching the root with no role
	 * node gives null.
	 */
	private String getXLinkRole(TreeNode treeNode) {
		if (treeNode != null) {
			if (treeNode instanceof LinkRoleTreeNode) {
				return ((LinkRoleTreeNode)treeNode).getXLinkRole();
			} else {
				return getXLinkRole(treeNode.getParent());
			}
		}
		return null;
	}
}
