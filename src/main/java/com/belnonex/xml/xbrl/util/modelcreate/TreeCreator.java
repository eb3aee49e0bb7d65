package com.belnonex.xml.xbrl.util.modelcreate;

/**
 * 木のノードを TreeCreateHandler を使って作成する。
 */
public interface TreeCreator {
	/**
	 * 木を作成する。
	 * @param handler ノードを作るハンドラ
	 */
	void createTreeNode(TreeCreateHandler handler);
}
