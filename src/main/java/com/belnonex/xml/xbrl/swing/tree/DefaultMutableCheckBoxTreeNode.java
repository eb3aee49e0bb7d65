/*
 * DefaultMutableTreeNode that stores the check state and enabled flag that CheckBoxTree reads. A
 * new node starts unchecked and enabled, and both setters change the field without any
 * notification.
 */
package com.belnonex.xml.xbrl.swing.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * チェックの状態を持つ{@link DefaultMutableTreeNode}です。初期状態はチェックされておらず、
 * 変更可能です。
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

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * チェックの状態を変更できるかどうかを設定します。
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
