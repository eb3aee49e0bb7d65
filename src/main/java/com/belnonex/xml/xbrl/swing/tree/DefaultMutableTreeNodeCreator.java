package com.belnonex.xml.xbrl.swing.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * {@link DefaultMutableTreeNode}の木を作成します。
 */
public interface DefaultMutableTreeNodeCreator {

	/**
	 * 木を作成し、そのルートノードを返却します。
	 * @return ルートノード
	 */
	DefaultMutableTreeNode createTreeNode();
}
