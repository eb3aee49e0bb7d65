/*
 * Flattens a tree into list items by forwarding each child's user data as addChild links it.
 */
package com.belnonex.xml.xbrl.util.modelcreate;

/**
 * 木のノードのユーザデータを、木をたどる順に ListCreateHandler へ渡すアダプタ。
 * ルートノード (最初に作られるノード) は addRoot が true の場合だけ渡す。
 */
public class TreeToListCreateHandlerAdapter implements TreeCreateHandler {
	private ListCreateHandler listHandler;
	private boolean addRoot;
	private boolean rootCreated = false;

	public TreeToListCreateHandlerAdapter(ListCreateHandler listHandler, boolean addRoot) {
		this.listHandler = listHandler;
		this.addRoot = addRoot;
	}

	public Object createNode(Object userData) {
		// rootCreated is never reset, so reusing an instance skips the root of a later tree.
		if (!rootCreated) {
			rootCreated = true;
			if (addRoot) {
				listHandler.add(userData);
			}
		}
		return userData;
	}

	public void addChild(Object parent, Object child) {
		listHandler.add(child);
	}

	public boolean isLeaf(Object node) {
		return false;
	}
}
