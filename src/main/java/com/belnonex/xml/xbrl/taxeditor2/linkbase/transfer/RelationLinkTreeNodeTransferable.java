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
	 * Created once, during class initialization. The node class is resolved by name and cached in
	 * the static field below, which has no initializer of its own.
	 */
	public static DataFlavor FLAVOR_RELATION_LINK_TREE_NODES = TransferableBase
	.createDataFlavor(RelationLinkTreeNodeTransferable.relationLinkTreeNodeClass == null?
	(RelationLinkTreeNodeTransferable.relationLinkTreeNodeClass = classForName("com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode"))
		: RelationLinkTreeNodeTransferable.relationLinkTreeNodeClass, "Relation Link Tree Nodes");

	static Class relationLinkTreeNodeClass;

	public RelationLinkTreeNodeTransferable(RelationLinkTreeNode[] nodes) {
		// Null and empty arrays are refused, so the registered array always holds at least one
		// node.
		if (nodes == null) throw new NullPointerException();
		if (nodes.length == 0) throw new IllegalArgumentException();
		addDataFlavorToObjectMap(FLAVOR_RELATION_LINK_TREE_NODES, nodes);
	}

	/**
	 * Wraps the checked exception in an Error so it can be thrown from a static field initializer.
	 */
	static Class classForName(String name)
	{
		Class x;
		try {
			x = Class.forName(name);
		} catch (java.lang.ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
		return x;
	}
}
