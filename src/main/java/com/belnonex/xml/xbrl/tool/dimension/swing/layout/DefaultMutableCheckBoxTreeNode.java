/*
 * A tree node that carries a user object plus a check state and an enabled flag. New nodes start
 * unchecked and enabled.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * {@link CheckBoxTree} で使う、チェックの状態を持つ{@link DefaultMutableTreeNode}です。
 * 初期状態はチェックされておらず、変更可能です。
 */
public class DefaultMutableCheckBoxTreeNode extends DefaultMutableTreeNode
		implements CheckBoxTreeNode {

	private boolean selected = false;
	private boolean enabled = true;

	public DefaultMutableCheckBoxTreeNode(Object userObject) {
		super(userObject);
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Only stores the flag: parent and child nodes keep their own states, and no event is fired.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
