/*
 * Wraps a non-empty array of link role tree nodes as transfer data, registered through the
 * inherited flavor-to-object map under the single DataFlavor held in the static field.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;

import java.awt.datatransfer.DataFlavor;

/**
 * <p>
 * リンクロールのツリーノードを転送するTransferableの実装クラス。
 */
public class LinkRoleTreeNodeTransferable extends TransferableBase {
	/**
	 * The flavor is created once, during class initialization.
	 */
	public static DataFlavor FLAVOR_LINK_ROLE_TREE_NODES = TransferableBase
	.createDataFlavor(LinkRoleTreeNode.class,
			"Link Role Tree Nodes");

	/**
	 * Null throws NullPointerException and an empty array IllegalArgumentException, so the
	 * registered array always holds at least one node.
	 */
	public LinkRoleTreeNodeTransferable(LinkRoleTreeNode[] nodes) {
		if (nodes == null) throw new NullPointerException();
		if (nodes.length == 0) throw new IllegalArgumentException();
		addDataFlavorToObjectMap(FLAVOR_LINK_ROLE_TREE_NODES, nodes);
	}
}
