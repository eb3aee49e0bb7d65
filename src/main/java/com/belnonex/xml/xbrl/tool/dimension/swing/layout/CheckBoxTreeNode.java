/*
 * Tree node contract that CheckBoxTree reads and writes to store each node's checked and enabled
 * state.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import javax.swing.tree.TreeNode;

public interface CheckBoxTreeNode extends TreeNode {
	public boolean isSelected();

	public void setSelected(boolean isSelected);

	public boolean isEnabled();

	public void setEnabled(boolean isEnabled);
}
