package com.belnonex.xml.xbrl.framework.common;

/**
 * エディタのペインの配置です。
 */
public interface Perspective extends EditorCore {

	Editor getParent();

	void setParent(Editor parent);

	/**
	 * ペインを追加します。
	 */
	void addPane(EditorPane pane);

	/**
	 * 基準のペインに対する方向を指定してペインを追加します。
	 * @param refPane 基準のペイン
	 * @param direction 方向(1:上 2:下 3:左 4:右 5:同じ場所にタブで)
	 * @param pane 追加するペイン
	 */
	void addPane(EditorPane refPane, int direction, EditorPane pane);

	/**
	 * 基準のペインに対する方向と大きさの比を指定してペインを追加します。
	 * @param ratio 基準のペインに対する追加するペインの大きさの比
	 */
	void addPane(EditorPane refPane, int direction, EditorPane pane, float ratio);

	void removePane(EditorPane pane);

	boolean containsPane(EditorPane pane);

	EditorPane getPane(int index);

	int getPaneCount();

	/**
	 * ペインを選択(前面に表示)します。
	 */
	void selectPane(EditorPane pane);

	/**
	 * 現在の配置をデフォルトの配置として記録します。
	 */
	void setCurrentLayoutAsDefault();

	/**
	 * デフォルトの配置に戻します。
	 */
	void resetLayoutToDefault();

	/**
	 * 表示されるようになったペインをデフォルトの配置にも加えます。
	 */
	void updatePaneVisibilityOfDefaultLayout();

	/**
	 * すべてのペインを取り除き、配置を空にします。
	 */
	void clean();

	/**
	 * ペインのコンポーネントを配置し直します。
	 */
	void rebuildPaneComponents();
}
