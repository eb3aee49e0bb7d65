package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The root tree node holding the link role tree nodes.
 */
public abstract class LinkRootTreeNode extends DefaultMutableTreeNode {
	/** The tree node pool */
	protected transient LinkRoleTreeNodePool m_treeNodePool;

	/**
	 * The link operator.
	 * 
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator LinkOperator
	 */
	protected transient LinkOperator m_linkOperator;
	/**
	 * The link tree view.
	 * 
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView LinkTreeView
	 */
	protected transient LinkTreeView m_linkTreeView;

	/**
	 * Creates a LinkRootTreeNode object.
	 * 
	 * @param userObject
	 *            The user object(MUST be <code>String</code>)
	 * @param linkOperator
	 *            The {@link com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator
	 *            LinkOperator}
	 * @param linkTreeView
	 *            The {@link com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView
	 *            LinkTreeView}
	 */
	public LinkRootTreeNode(String userObject, LinkOperator linkOperator,
			LinkTreeView linkTreeView) {
		super(userObject);
		m_treeNodePool = new LinkRoleTreeNodePool();
		m_linkOperator = linkOperator;
		m_linkTreeView = linkTreeView;
	}

	/**
	 * Gets the link operator.
	 * 
	 * @return The link operator.
	 * 
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator LinkOperator
	 */
	public LinkOperator getLinkOperator() {
		return m_linkOperator;
	}

	/**
	 * Gets the link tree view.
	 * 
	 * @return The {@link com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView
	 *         LinkTreeView}
	 */
	public LinkTreeView getLinkTreeView() {
		return m_linkTreeView;
	}

	/**
	 * Gets the type of the link data.
	 * 
	 * @return The type of the link data.
	 */
	public abstract short getLinkDataType();

  /**
   * Creates a link role tree node.
   */
	public abstract LinkRoleTreeNode createLinkRoleTreeNode(
                  String xLinkRole, LinkOperator linkOperator,
                  LinkTreeView linkTreeView);

	/**
	 * Rebuilds the tree nodes.
	 * 
	 * @param expensive
	 *            Whether pooled child nodes are rebuilt as well.
	 */
	public void rebuild(boolean expensive) {
		rebuildImpl(expensive);
	}

	/**
	 * 
	 * Rebuild tree nodes.
	 */
	protected void rebuildImpl(boolean expensive) {
		if (m_linkOperator == null) {
			return;
		}
		this.m_treeNodePool.addAllChildTreeNodes(this);
		this.removeAllChildren();

		String xLinkRole = m_linkTreeView.getXLinkRole();
		String arcrole = m_linkTreeView.getArcrole();

		Set sysIds = this.getLinkTreeView().getSystemIds();
		Set declNames = this.getLinkTreeView().getXLinkDeclNames();
		String[] roles = getRoles(m_linkOperator);
		if (m_linkTreeView.isSortXLinkRoles()) {
			Arrays.sort(roles, new RoleComparator());
		}

		for (int i = 0; i < roles.length; i++) {
			LinkRoleTreeNode linkRoleTn = null;
			if ((xLinkRole == null) || xLinkRole.equals(roles[i])) {
				if (m_treeNodePool.containsKey(roles[i])) {
					linkRoleTn = this.m_treeNodePool.getTreeNode(roles[i]);
					if (expensive) {
						linkRoleTn.setArcrole(arcrole);
						this.beforeRebuild(linkRoleTn);
						linkRoleTn.rebuild(expensive);
						this.afterRebuild(linkRoleTn);
					}
				} else {
					linkRoleTn = createLinkRoleTreeNode(roles[i], m_linkOperator, m_linkTreeView);
					linkRoleTn.setArcrole(arcrole);
					this.beforeRebuild(linkRoleTn);
					linkRoleTn.rebuild(expensive);
					this.afterRebuild(linkRoleTn);
				}
				if (arcrole == null && sysIds == null && declNames == null) {
					this.add(linkRoleTn);
				} else {
					if (!linkRoleTn.isLeaf()) {
						this.add(linkRoleTn);
					}
				}
			}
		}
		m_treeNodePool.clear();
		return;
	}

	/**
	 * Called before rebuilding a child tree node.
	 * 
	 * @param child
	 *            The child tree node which will be rebuilt.
	 */
	protected void beforeRebuild(LinkRoleTreeNode child) {
		// does nothing here.
	}

	/**
	 * Called after rebuilding a child tree node.
	 * 
	 * @param child
	 *            The child tree node which has been rebuilt.
	 */
	protected void afterRebuild(LinkRoleTreeNode child) {
		// does nothing here.
	}

	/**
	 * Removes the specified <code>xLinkRole</code>.
	 * 
	 * @param treeModel
	 *            The {@link javax.swing.tree.DefaultTreeModel
	 *            DefaultTreeModel}.
	 * @param xLinkRole
	 *            The XLink role which will be removed.
	 */
	public LinkRoleTreeNode removeXLinkRole(DefaultTreeModel treeModel,
			String xLinkRole) {
		LinkRoleTreeNode ltn = getLinkRoleTreeNode(xLinkRole);
		if (ltn != null) {
			int[] removedIndices = new int[] { this.getIndex(ltn) };
			Object[] removedNodes = new Object[] { ltn };
			this.remove(ltn);
			treeModel.nodesWereRemoved(this, removedIndices, removedNodes);
		}
		return ltn;
	}

	/**
	 * Gets all child link role tree nodes.
	 * 
	 * @return The list of child link role tree nodes.
	 */
	public LinkRoleTreeNode[] getLinkRoleTreeNodes() {
		LinkRoleTreeNode[] nodes = new LinkRoleTreeNode[this.getChildCount()];
		for (int i = 0; i < this.getChildCount(); i++) {
			nodes[i] = (LinkRoleTreeNode) this.getChildAt(i);
		}
		return nodes;
	}

	/**
	 * Gets the child link role tree node with <code>xLinkRole</code>.
	 * 
	 * @return The child link role tree node. Returns <code>null</code> if it
	 *         does not exist.
	 */
	public LinkRoleTreeNode getLinkRoleTreeNode(String xLinkRole) {
		for (int i = 0; i < this.getChildCount(); i++) {
			TreeNode tn = this.getChildAt(i);
			if((tn != null) && (tn instanceof LinkRoleTreeNode)) {
				LinkRoleTreeNode ltn = (LinkRoleTreeNode) tn;
				if (TaxonomyUtils.isSameRole(ltn.getXLinkRole(), xLinkRole)) {
					return ltn;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the list of XLink roles.
	 * 
	 * @return The list of XLink roles.
	 */
	protected String[] getRoles(LinkOperator linkOperator) {
		List<String> list = new ArrayList<String>();
		Iterator iter = linkOperator.getXLinkRoles();
		while (iter.hasNext()) {
			list.add((String) iter.next());
		}
		String[] roles = new String[list.size()];
		list.toArray(roles);
		return roles;
	}

	/**
	 * Removes all empty nodes.
	 */
	public void removeEmptyChildren() {
		for (int i = this.getChildCount() - 1; i >= 0; i--) {
			if (getChildAt(i).isLeaf())
				this.remove(i);
		}
	}

	private class RoleComparator implements Comparator {
		/**
		 * Compares its two arguments for order. Returns a negative integer,
		 * zero, or a positive integer as the first argument is less than, equal
		 * to, or greater than the second.
		 * 
		 * @param role1
		 *            the first object to be compared.
		 * @param role2
		 *            the second object to be compared.
		 * @return a negative integer, zero, or a positive integer as the first
		 *         argument is less than, equal to, or greater than the second.
		 * @throws java.lang.ClassCastException
		 *             if the arguments' types prevent them from being compared
		 *             by this Comparator.
		 */
		public int compare(Object role1, Object role2) {
			String roleStr1 = (String) role1;
			String roleStr2 = (String) role2;

			return getXLinkRoleString(roleStr1).compareTo(
					getXLinkRoleString(roleStr2));
		}

		/**
		 * Gets the string of the XLink role.
		 * 
		 * @return The string of XLink role.
		 */
		private String getXLinkRoleString(String xLinkRole) {
			return m_linkTreeView.getXLinkRoleString(m_linkOperator.getTaxonomySet(), xLinkRole);
		}
	}
}
