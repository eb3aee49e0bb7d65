/*
 * Wraps a non-empty array of resource link tree nodes for Swing data transfer, under a single
 * shared static data flavor.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkTreeNode;

import java.awt.datatransfer.DataFlavor;

public class ResourceLinkTreeNodeTransferable extends TransferableBase {

	/**
	 * The class is resolved by name only while resourceNodeClass is still null. The field
	 * therefore ends up holding the same class object the flavor was created from.
	 */
	public static DataFlavor FLAVOR_RESOURCE_LINK_TREE_NODES = createDataFlavor(
			ResourceLinkTreeNodeTransferable.resourceNodeClass == null ? ResourceLinkTreeNodeTransferable.resourceNodeClass = loadClass("com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkTreeNode") : ResourceLinkTreeNodeTransferable.resourceNodeClass,
			"Resource Link Tree Nodes");

	static Class resourceNodeClass;

	
	public ResourceLinkTreeNodeTransferable(ResourceLinkTreeNode[] resourceNodes) {
		if (resourceNodes == null) throw new NullPointerException();
		if (resourceNodes.length == 0) throw new IllegalArgumentException();
		addDataFlavorToObjectMap(FLAVOR_RESOURCE_LINK_TREE_NODES, resourceNodes);
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
