/*
 * Wraps a non-empty array of reference link part tree nodes as transfer data, registered through
 * the inherited flavor-to-object map under the one DataFlavor kept in the static field.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;

import java.awt.datatransfer.DataFlavor;

/**
 * <p>
 * 参照リンクのリンクパートを転送するTransferableの実装クラス。
 */
public class ReferenceLinkPartTreeNodeTransferable extends TransferableBase {

	/**
	 * Created once, during class initialization.
	 */
	public static DataFlavor FLAVOR_REFERENCE_LINK_PART_TREE_NODES = TransferableBase
	.createDataFlavor(ReferenceLinkPartTreeNode.class, "Reference Link Part Tree Nodes");

	/**
	 * A null array throws NullPointerException and an empty one IllegalArgumentException, so the
	 * data stored under the flavor always has at least one node.
	 */
	public ReferenceLinkPartTreeNodeTransferable(ReferenceLinkPartTreeNode[] nodes) {
		if (nodes == null) throw new NullPointerException();
		if (nodes.length == 0) throw new IllegalArgumentException();
		addDataFlavorToObjectMap(FLAVOR_REFERENCE_LINK_PART_TREE_NODES, nodes);
	}
}
