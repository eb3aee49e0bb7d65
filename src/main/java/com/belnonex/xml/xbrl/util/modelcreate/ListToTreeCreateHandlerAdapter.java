/*
 * Lets a ListCreator feed a TreeCreateHandler as a one-level tree.
 */
package com.belnonex.xml.xbrl.util.modelcreate;

/**
 * リストの項目を、ルートノードの子ノードとして TreeCreateHandler へ渡すアダプタ。
 * ルートノードのユーザデータは null。
 */
public class ListToTreeCreateHandlerAdapter implements ListCreateHandler {
	private TreeCreateHandler treeHandler;
	private Object root;

	public ListToTreeCreateHandlerAdapter(TreeCreateHandler treeHandler) {
		this.treeHandler = treeHandler;
	}

	/**
	 * ルートノードを作り直す。
	 */
	public void init() {
		root = treeHandler.createNode(null);
	}

	public void add(Object obj) {
		// The root is created lazily on the first item, so an empty list creates no nodes.
		if (root == null) {
			init();
		}
		treeHandler.addChild(root, treeHandler.createNode(obj));
	}
}
