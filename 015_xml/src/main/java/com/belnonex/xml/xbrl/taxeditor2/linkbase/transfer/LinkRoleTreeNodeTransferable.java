/*
 * Wraps a non-empty array of link role tree nodes for Swing data transfer, under one data flavor
 * that all instances share.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;

import java.awt.datatransfer.DataFlavor;

public class LinkRoleTreeNodeTransferable extends TransferableBase {

	/**
	 * The flavor is built once, during class initialization. The node class is looked up by name
	 * and cached in roleNodeClass on that first pass.
	 */
	public static DataFlavor FLAVOR_LINK_ROLE_TREE_NODES = createDataFlavor(
			LinkRoleTreeNodeTransferable.roleNodeClass == null ? LinkRoleTreeNodeTransferable.roleNodeClass = loadClass("com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode") : LinkRoleTreeNodeTransferable.roleNodeClass,
			"Link Role Tree Nodes");

	static Class roleNodeClass;

	
	public LinkRoleTreeNodeTransferable(LinkRoleTreeNode[] roleNodes) {
		if (roleNodes == null) throw new NullPointerException();
		if (roleNodes.length == 0) throw new IllegalArgumentException();
		addDataFlavorToObjectMap(FLAVOR_LINK_ROLE_TREE_NODES, roleNodes);
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
