/*
 * Common contract for platforms, editors, perspectives and panes. It covers identity, lifecycle,
 * the displayed component, display data, and selection and visibility state, with state listeners
 * that AbstractEditorComponent notifies after each change.
 */
package com.belnonex.xml.xbrl.framework.common;

import java.awt.Component;

import javax.swing.Icon;

/**
 * エディタ、パースペクティブ、ペイン、プラットフォームに共通のインタフェースです。
 */
public interface EditorCore {

	/**
	 * 種類を識別するIDを取得します。
	 */
	String getId();

	/**
	 * 同じ種類の新しいインスタンスを生成します。
	 */
	EditorCore newInstance();

	/**
	 * 初期化します。
	 */
	void init();

	/**
	 * 破棄します。
	 */
	void dispose();

	void repaint();

	/**
	 * 表示するコンポーネントを取得します。
	 */
	Component getComponent();

	String getDisplayName();

	String getDescription();

	Icon getIcon();

	boolean isSelected();

	void setSelected(boolean selected);

	boolean isVisible();

	void setVisible(boolean visible);

	/**
	 * The AbstractEditorComponent implementation ignores null and duplicate listeners.
	 */
	void addStateListener(EditorStateListener listener);

	void removeStateListener(EditorStateListener listener);
}
