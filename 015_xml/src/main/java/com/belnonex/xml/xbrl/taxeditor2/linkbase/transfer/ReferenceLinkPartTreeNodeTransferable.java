/*
 * Packages a selection of reference link part tree nodes for Swing data transfer, keyed by one
 * static data flavor that every instance shares.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;

import java.awt.datatransfer.DataFlavor;

public class ReferenceLinkPartTreeNodeTransferable extends TransferableBase {

	public static DataFlavor FLAVOR_REFERENCE_LINK_PART_TREE_NODES = createDataFlavor(
			ReferenceLinkPartTreeNodeTransferable.partNodeClass == null ? ReferenceLinkPartTreeNodeTransferable.partNodeClass = loadClass("com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode") : ReferenceLinkPartTreeNodeTransferable.partNodeClass,
			"Reference Link Part Tree Nodes");

	static Class partNodeClass;

	
	/**
	 * A null array gives NullPointerException and an empty one gives IllegalArgumentException. So
	 * every instance carries at least one node before the array is handed to the base class along
	 * with the flavor.
	 */
	public ReferenceLinkPartTreeNodeTransferable(ReferenceLinkPartTreeNode[] partNodes) {
		if (partNodes == null) throw new NullPointerException();
		if (partNodes.length == 0) throw new IllegalArgumentException();
		addDataFlavorToObjectMap(FLAVOR_REFERENCE_LINK_PART_TREE_NODES, partNodes);
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
