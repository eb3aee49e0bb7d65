/*
 * A Swing tree node whose user object is a versioning component, with a typed getter that the
 * detail table uses to read that component.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.model;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;

import javax.swing.tree.DefaultMutableTreeNode;

public class VersioningTreeNode
    extends DefaultMutableTreeNode {
  private static final long serialVersionUID = 2227757622355975067L;

  public VersioningTreeNode() {
    super();
  }

  public VersioningTreeNode(Object userObject) {
    super(userObject);
  }

  public VersioningComponent getComponent() {
    // A null user object gives null, and a user object of any other type throws
    // ClassCastException.
    return (VersioningComponent)this.getUserObject();
  }
}
