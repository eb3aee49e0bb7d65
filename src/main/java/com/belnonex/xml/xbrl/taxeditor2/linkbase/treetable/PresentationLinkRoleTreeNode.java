package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;

/**
 * The link role tree node for Presentation link.
 */
public final class PresentationLinkRoleTreeNode extends RelationLinkRoleTreeNode {
	/**
	 * Creates an PresentationLinkRoleTreeNode object
	 * 
	 * @param xLinkRole
	 *            The XLink role string.
	 * @param linkOperator
	 *            The {@link LinkOperator LinkOperator}
	 * @param linkTreeView
	 *            The {@link LinkTreeView LinkTreeView}.
	 */
	public PresentationLinkRoleTreeNode(String xLinkRole,
			LinkOperator linkOperator, LinkTreeView linkTreeView) {
		super(xLinkRole, linkOperator, linkTreeView);
	}

	/**
	 * {@inheritDoc}
	 */
	public short getLinkDataType() {
		return 1;
	}
}
