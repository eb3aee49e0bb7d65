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
	 * Created once, during class initialization. The node class is resolved by name and kept in
	 * the static field below. Because that field has no initializer, this assignment survives.
	 */
	public static DataFlavor FLAVOR_REFERENCE_LINK_PART_TREE_NODES = TransferableBase
	.createDataFlavor(ReferenceLinkPartTreeNodeTransferable.referenceLinkPartTreeNodeClass == null?
			(ReferenceLinkPartTreeNodeTransferable.referenceLinkPartTreeNodeClass = classForName("com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode"))
					: ReferenceLinkPartTreeNodeTransferable.referenceLinkPartTreeNodeClass, "Reference Link Part Tree Nodes");

	static Class referenceLinkPartTreeNodeClass;

	public ReferenceLinkPartTreeNodeTransferable(ReferenceLinkPartTreeNode[] nodes) {
		// Rejects null and empty arrays. The flavor is only ever registered with at least one
		// node.
		if (nodes == null) throw new NullPointerException();
		if (nodes.length == 0) throw new IllegalArgumentException();
		addDataFlavorToObjectMap(FLAVOR_REFERENCE_LINK_PART_TREE_NODES, nodes);
	}

	/**
	 * Converts ClassNotFoundException into an unchecked NoClassDefFoundError, so a missing class
	 * fails while this class is initialized.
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
