/*
 * Maps schema objects to tree nodes so a rebuild can find a node it detached and reattach it. Keys
 * come from each node model's getUserObject, and Hashtable rejects null keys, so a model returning
 * null makes addTreeNode throw. A second node with an equal key replaces the first.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import java.io.Serializable;
import java.util.Hashtable;

public final class ContentModelTreeNodePool implements Serializable {

	private Hashtable treeNodeSet;

	public ContentModelTreeNodePool() {
		treeNodeSet = new Hashtable();
	}

	public void addTreeNode(ContentModelTreeNode treeNode) {
		Object contentModel = null;
		contentModel = treeNode.getContentModelModel().getUserObject();

		treeNodeSet.put(contentModel, treeNode);
	}

	public void addAllChildTreeNodes(ContentModelTreeNode treeNode) {
		for (int i = 0; i < treeNode.getChildCount(); i++)
			addTreeNode((ContentModelTreeNode) treeNode.getChildAt(i));
	}

	public ContentModelTreeNode getTreeNode(Object contentModel) {
		return (ContentModelTreeNode) treeNodeSet.get(contentModel);
	}

	public boolean containsKey(Object contentModel) {
		return treeNodeSet.containsKey(contentModel);
	}

	public void clear() {
		treeNodeSet.clear();
	}
}
