package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;

/**
 * The root tree node for Presentation link.
 */
public final class PresentationLinkRootTreeNode extends RelationLinkRootTreeNode {
	/**
	 * Creates a PresentationLinkRootTreeNode object.
	 * 
	 * @param userObject
	 *            The user object(MUST be <code>String</code>)
	 * @param linkOperator
	 *            The {@link LinkOperator LinkOperator}
	 * @param linkTreeView
	 *            The {@link LinkTreeView LinkTreeView}
	 */
	public PresentationLinkRootTreeNode(String userObject,
                                      LinkOperator linkOperator, LinkTreeView linkTreeView) {
		super(userObject, linkOperator, linkTreeView);
	}

	/**
	 * {@inheritDoc}
	 */
	public short getLinkDataType() {
		return 1;
	}
  
  /**
   * {@inheritDoc}
   */
  public LinkRoleTreeNode createLinkRoleTreeNode(String xLinkRole, LinkOperator linkOperator, LinkTreeView linkTreeView) {
      return new PresentationLinkRoleTreeNode(xLinkRole, linkOperator, linkTreeView);
  }
}
