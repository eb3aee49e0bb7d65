/*
 * Wraps a non-empty array of resource link tree nodes as transfer data, registered through the
 * inherited flavor-to-object map under the single DataFlavor in the static field.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkTreeNode;

import java.awt.datatransfer.DataFlavor;

/**
 * <p>
 * リソースリンクのツリーノードを転送するTransferableの実装クラス。
 */
public class ResourceLinkTreeNodeTransferable extends TransferableBase {

	/**
	 * Created once, during class initialization.
	 */
	public static DataFlavor FLAVOR_RESOURCE_LINK_TREE_NODES = TransferableBase
	.createDataFlavor(ResourceLinkTreeNode.class, "Resource Link Tree Nodes");

	/**
	 * Null throws NullPointerException and an empty array IllegalArgumentException, so the
	 * registered array always holds at least one node.
	 */
	public ResourceLinkTreeNodeTransferable(ResourceLinkTreeNode[] nodes) {
		if (nodes == null) throw new NullPointerException();
		if (nodes.length == 0) throw new IllegalArgumentException();
		addDataFlavorToObjectMap(FLAVOR_RESOURCE_LINK_TREE_NODES, nodes);
	}
}
