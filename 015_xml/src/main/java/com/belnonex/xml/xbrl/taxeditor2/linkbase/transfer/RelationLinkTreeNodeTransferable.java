/*
 * Carries a non-empty array of relation link tree nodes through Swing data transfer. The data
 * flavor is created once and shared by every instance.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;

import java.awt.datatransfer.DataFlavor;

public class RelationLinkTreeNodeTransferable extends TransferableBase {

	public static DataFlavor FLAVOR_RELATION_LINK_TREE_NODES = createDataFlavor(
			RelationLinkTreeNodeTransferable.relationNodeClass == null ? RelationLinkTreeNodeTransferable.relationNodeClass = loadClass("com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode") : RelationLinkTreeNodeTransferable.relationNodeClass,
			"Relation Link Tree Nodes");

	static Class relationNodeClass;

	
	public RelationLinkTreeNodeTransferable(RelationLinkTreeNode[] relationNodes) {
		if (relationNodes == null) throw new NullPointerException();
		if (relationNodes.length == 0) throw new IllegalArgumentException();
		addDataFlavorToObjectMap(FLAVOR_RELATION_LINK_TREE_NODES, relationNodes);
	}

	/**
	 * A missing class becomes NoClassDefFoundError. Because that is an Error, it leaves the static
	 * initializer unwrapped and the class cannot be initialized.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
