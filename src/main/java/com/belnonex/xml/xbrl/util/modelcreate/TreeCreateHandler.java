package com.belnonex.xml.xbrl.util.modelcreate;

/**
 * TreeCreator が作成する木のノードを作るハンドラ。
 */
public interface TreeCreateHandler {
	/**
	 * ユーザデータからノードを作成する。
	 * @param userData ユーザデータ
	 * @return 作成したノード
	 */
	Object createNode(Object userData);

	/**
	 * 親ノードに子ノードを追加する。
	 * @param parent 親ノード
	 * @param child 子ノード
	 */
	void addChild(Object parent, Object child);

	/**
	 * ノードが葉かどうかを返す。
	 * @param node ノード
	 * @return 葉の場合 true
	 */
	boolean isLeaf(Object node);
}
