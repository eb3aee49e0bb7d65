package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

/**
 * Table Linkbase のツリーノードインタフェースです。
 */
public interface TableTreeNode {
	/**
	 * ツリーノードを取得します。
	 * @return ツリーノード
	 */
	public ExtendedMutableTreeNode getTreeNode();
	/**
	 * TreeNodeType を取得します。
	 * @return TreeNodeType
	 */
	public TreeNodeType getTreeNodeType();
}
