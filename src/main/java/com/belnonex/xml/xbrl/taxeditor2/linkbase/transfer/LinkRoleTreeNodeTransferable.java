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
	 * The flavor is created once, during class initialization. The node class is looked up by name
	 * and cached in the static field below. That field has no initializer, so the value assigned
	 * here is not reset afterwards.
	 */
	public static DataFlavor FLAVOR_LINK_ROLE_TREE_NODES = TransferableBase
	.createDataFlavor(LinkRoleTreeNodeTransferable.linkRoleTreeNodeClass == null?
		(LinkRoleTreeNodeTransferable.linkRoleTreeNodeClass = classForName("com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode"))
		: LinkRoleTreeNodeTransferable.linkRoleTreeNodeClass,
			"Link Role Tree Nodes");

	static Class linkRoleTreeNodeClass;

	public LinkRoleTreeNodeTransferable(LinkRoleTreeNode[] nodes) {
		// Null and empty arrays are rejected, so every instance carries at least one node under
		// this flavor.
		if (nodes == null) throw new NullPointerException();
		if (nodes.length == 0) throw new IllegalArgumentException();
		addDataFlavorToObjectMap(FLAVOR_LINK_ROLE_TREE_NODES, nodes);
	}

	/**
	 * Rethrows the checked exception as an Error so this can be called from a static field
	 * initializer.
	 */
	static Class classForName(String name) {
		Class x;
		try {
			x = Class.forName(name);
		} catch (java.lang.ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
		return x;
	}
}
