/*
 * Tree node that carries an isolated link record as its user object, together with the operator
 * and view it was built with. Its XLink role is not stored; it is taken from the nearest role node
 * above it.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class IsolatedLinkTreeNode
	extends DefaultMutableTreeNode {

	private IsolatedLinkInformation m_isoLinkInfo;
	/**
	 * The operator and view are transient, so they are not serialized with the node and are null
	 * after deserialization.
	 */
	private transient LinkOperator linkOperator;
	private transient LinkTreeView linkTreeView;


	public IsolatedLinkTreeNode(IsolatedLinkInformation isoLinkInfo, LinkOperator linkOperator, LinkTreeView linkTreeView) {
		super(isoLinkInfo);
		m_isoLinkInfo = isoLinkInfo;
		this.linkOperator = linkOperator;
		this.linkTreeView = linkTreeView;
	}

	/**
	 * 孤立リンクを返す。
	 *
	 * @return 孤立リンク
	 */
	public final IsolatedLinkInformation getIsolatedLinkInformation() {
		return m_isoLinkInfo;
	}

	public LinkOperator getLinkOperator() {
		return linkOperator;
	}

	public LinkTreeView getLinkTreeView() {
		return linkTreeView;
	}

	public Anchor getAnchor() {
		return m_isoLinkInfo != null ? m_isoLinkInfo.getAnchor() : null;
	}

	public String getXLinkRole() {
		return resolveXLinkRole(getParent());
	}

	/**
	 * Walks up the ancestors recursively. It returns null when the chain ends without a
	 * LinkRoleTreeNode, as for a detached node.
	 */
	private String resolveXLinkRole(TreeNode node) {
		if (node != null) {
			if (node instanceof LinkRoleTreeNode) {
				return ((LinkRoleTreeNode)node).getXLinkRole();
			} else {
				return resolveXLinkRole(node.getParent());
			}
		} else {
			return null;
		}
	}
}
