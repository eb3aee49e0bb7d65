package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The tree node for a link.
 */
public abstract class LinkTreeNode extends DefaultMutableTreeNode {
	/** The Link */
	private Link m_link;

	/**
	 * The link operator.
	 * 
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator LinkOperator
	 */
	private transient LinkOperator m_linkOperator;
	/**
	 * The link tree view.
	 * 
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView LinkTreeView
	 */
	private transient LinkTreeView m_linkTreeView;

	/**
	 * Creates a LinkTreeNode object.
	 * 
	 * @param link
	 *            The link.
	 * @param linkOperator
	 *            The {@link com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator
	 *            LinkOperator}
	 * @param linkTreeView
	 *            The {@link com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView
	 *            LinkTreeView}
	 */
	public LinkTreeNode(Link link, LinkOperator linkOperator,
			LinkTreeView linkTreeView) {
		super(link);
		m_link = link;
		m_linkOperator = linkOperator;
		m_linkTreeView = linkTreeView;
	}

	/**
	 * Gets the link.
	 * 
	 * @return The link.
	 */
	public final Link getLink() {
		return m_link;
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
	 * Gets the resolved link information. If not found, then returns NULL.
	 * 
	 * @return The resolved link information. If not found, returns NULL.
	 * 
	 * @see com.belnonex.xml.xbrl.xwand.common.LinkInformation LinkInformation
	 */
	public abstract LinkInformation getResolvedLinkInformation();

	/**
	 * Gets the resolved link information list.
	 * 
	 * @return The resolved link information list.
	 * 
	 * @see com.belnonex.xml.xbrl.xwand.common.LinkInformationList LinkInformationList
	 */
	public abstract LinkInformationList getResolvedLinkInformationList();

	/**
	 * Gets the link information list.
	 * 
	 * @return The link information list.
	 * 
	 * @see com.belnonex.xml.xbrl.xwand.common.LinkInformationList LinkInformationList
	 */
	public abstract LinkInformationList getLinkInformationList();

	/**
	 * Gets the list of equivalent link information list among resolved link information objects.
	 * 
	 * @return The list of equivalent link information list among resolved link information objects.
	 */
	public LinkInformationList getEquivalentLinkInformationList() {
		LinkInformation info = getResolvedLinkInformation();
		LinkInformationList infoList = getLinkInformationList();

		if (info == null || infoList == null) {
			return new LinkInformationListImpl();
		}

		return infoList.getEquivalentLinkInformationList(info);
	}

	/**
	 * Determines whether the link operator can edit the resolved link information or not.
	 * 
	 * @param linkOperator
	 *            The Link operator.
	 * @return <code>True</code> if the link operator can edit the resolved link information. Otherwise
	 *         <code>false</code> is returned.
	 * 
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator LinkOperator
	 */
	public boolean isEditable(LinkOperator linkOperator) {
		LinkInformation resolvedInfo = getResolvedLinkInformation();
		return linkOperator.isEditable(resolvedInfo);
	}

	/**
	 * Returns the ElementDecl.
	 * 
	 * @return The ElementDecl.
	 */
	public abstract ElementDecl getElementDecl();

	/**
	 * Returns the anchor.
	 * 
	 * @return The anchor.
	 */
	public abstract Anchor getAnchor();

	/**
	 * Gets the XLink role string.
	 * 
	 * @return The XLink role string.
	 */
	public String getXLinkRole() {
		return getXLinkRole(getParent());
	}

	/**
	 * Gets the arcrole string.
	 * 
	 * @return The arcrole string.
	 */
	public String getArcrole() {
		return getArcrole(getParent());
	}

	/**
	 * Gets the XLink role string from <code>node</code> or its ancestors.
	 * 
	 * @param node
	 *            The parent tree node
	 * @return The XLink role string.
	 */
	private String getXLinkRole(TreeNode node) {
		if (node != null) {
			if (node instanceof LinkRoleTreeNode) {
				return ((LinkRoleTreeNode) node).getXLinkRole();
			}
			return getXLinkRole(node.getParent());
		}
		return null;
	}

	/**
	 * Gets the arcrole string from <code>node</code> or its ancestors.
	 * 
	 * @param node
	 *            The parent tree node
	 * @return The arcrole string.
	 */
	private String getArcrole(TreeNode node) {
		if (node != null) {
			if (node instanceof LinkRoleTreeNode) {
				return ((LinkRoleTreeNode) node).getArcrole();
			}
			return getArcrole(node.getParent());
		}
		return null;
	}
}
