/*
 * Pane contract. A pane is bound to a parent editor and has a closable flag and a way to clear its
 * content.
 */
package com.belnonex.xml.xbrl.framework.common;

/**
 * エディタのパースペクティブに配置されるペインです。
 */
public interface EditorPane extends EditorComponent {

	Editor getParent();

	void setParent(Editor parent);

	boolean isClosable();

	/**
	 * 保持している内容を消去します。
	 */
	void clean();
}
