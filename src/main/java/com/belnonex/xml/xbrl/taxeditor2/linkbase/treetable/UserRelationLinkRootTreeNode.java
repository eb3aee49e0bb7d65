package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;

/**
 * Root node for user relation links. Its link role children are always
 * UserRelationLinkRoleTreeNode instances.
 */
public final class UserRelationLinkRootTreeNode
  extends RelationLinkRootTreeNode
{

  /**
   * constructor.<BR>
   * @param xlinkRole
   * @param linkOperator
   * @param treeView
   */
  public UserRelationLinkRootTreeNode(
    final String       xlinkRole,
    final LinkOperator linkOperator,
    final LinkTreeView treeView
  )
  {
    super(xlinkRole, linkOperator, treeView);
  }

  /**
   * return the link data type supported by this object.<BR>
   * @return the link data type supported by this object.
   */
  public short getLinkDataType()
  {
    // This returns the same value as UserRelationLinkRoleTreeNode.getLinkDataType.
    return 0;
  }

  /**
   * create a LinkRoleTreeNode corresponding to this object.<BR>
   * @param  xlinkRole
   * @param  linkOperator
   * @param  treeView
   * @return LinkRoleTreeNode corresponding to this object.
   */
  public LinkRoleTreeNode createLinkRoleTreeNode(
    final String       xlinkRole,
    final LinkOperator linkOperator,
    final LinkTreeView treeView
  )
  {
    // Each call creates a new role node; nothing is cached.
    return new UserRelationLinkRoleTreeNode(
      xlinkRole, linkOperator, treeView
    );
  }
}
