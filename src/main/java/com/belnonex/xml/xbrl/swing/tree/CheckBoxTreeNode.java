package com.belnonex.xml.xbrl.swing.tree;

import javax.swing.tree.TreeNode;

/**
 * {@link CheckBoxTree}でチェックボックスを表示するノードです。
 */
public interface CheckBoxTreeNode extends TreeNode {

	/**
	 * チェックされているかどうかを返却します。
	 */
	boolean isSelected();

	/**
	 * チェックの状態を設定します。
	 */
	void setSelected(boolean selected);

	/**
	 * チェックの状態を変更できるかどうかを返却します。
	 */
	boolean isEnabled();
}
