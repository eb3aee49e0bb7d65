/*
 * Wraps a non-empty array of relation link tree nodes as transfer data, registered through the
 * inherited flavor-to-object map under the single DataFlavor in the static field.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;

import java.awt.datatransfer.DataFlavor;

/**
 * <p>
 * リレーションリンクのツリーノードを転送するTransferableの実装クラス。
 */
public class RelationLinkTreeNodeTransferable extends TransferableBase {
	/**
	 * Created once, during class initialization.
	 */
	public static DataFlavor FLAVOR_RELATION_LINK_TREE_NODES = TransferableBase
	.createDataFlavor(RelationLinkTreeNode.class, "Relation Link Tree Nodes");

	/**
	 * Null throws NullPointerException and an empty array IllegalArgumentException, so the
	 * registered array always holds at least one node.
	 */
	public RelationLinkTreeNodeTransferable(RelationLinkTreeNode[] nodes) {
		if (nodes == null) throw new NullPointerException();
		if (nodes.length == 0) throw new IllegalArgumentException();
		addDataFlavorToObjectMap(FLAVOR_RELATION_LINK_TREE_NODES, nodes);
	}
}
