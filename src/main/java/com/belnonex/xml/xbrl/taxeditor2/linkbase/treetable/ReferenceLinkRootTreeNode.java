package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;

/**
 * The ReferenceLink root tree node.
 */
public final class ReferenceLinkRootTreeNode extends ResourceLinkRootTreeNode {
	/**
	 * Creates a ReferenceLinkRootTreeNode object.
	 * 
	 * @param userObject
	 *            The user object(MUST be <code>String</code>)
	 * @param linkOperator
	 *            The {@link LinkOperator LinkOperator}
	 * @param linkTreeView
	 *            The {@link LinkTreeView LinkTreeView}
	 */
	public ReferenceLinkRootTreeNode(String userObject,
			LinkOperator linkOperator, LinkTreeView linkTreeView) {
		super(userObject, linkOperator, linkTreeView);
	}

	/**
	 * {@inheritDoc}
	 */
	public short getLinkDataType() {
		return 5;
	}

	/**
	 * {@inheritDoc}
	 */
	public LinkRoleTreeNode createLinkRoleTreeNode(String xLinkRole,
			LinkOperator linkOperator, LinkTreeView linkTreeView) {
		return new ReferenceLinkRoleTreeNode(xLinkRole, linkOperator,
				linkTreeView);
	}
}
