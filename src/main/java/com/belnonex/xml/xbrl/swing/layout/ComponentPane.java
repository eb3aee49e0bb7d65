/*
 * Builds the editor's main panel: an EditorDesktopPane made from the given EditorLayout fills the
 * center, and a ComponentBar wired to that same desktop pane runs along the bottom with a lowered
 * bevel border.
 */
package com.belnonex.xml.xbrl.swing.layout;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * ComponentManagerから構造管理されるエディタ構成要素のうち
 * 表示するものを管理する。
 * 画面下の切り替えボタン列は、{@link com.belnonex.xml.xbrl.swing.layout.ComponentBar ComponentBar}が
 * 表示する。
 *
 */
public class ComponentPane extends JPanel {
	private EditorDesktopPane desktopPane;
	private ComponentBar componentBar;

	/**
	 * 構造管理を行う{@link com.belnonex.xml.xbrl.swing.layout.EditorLayout EditorLayout}を
	 * 指定する。
	 */
	public ComponentPane(EditorLayout layout) {
		setLayout(new BorderLayout());

		// 構成要素表示エリア
		desktopPane = new EditorDesktopPane(layout);
		add(BorderLayout.CENTER,desktopPane);

		// 上位構成要素切り替えボタン
		componentBar = new ComponentBar(desktopPane);
		add(BorderLayout.SOUTH,componentBar);

		Border border = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
		componentBar.setBorder(border);

	}

}
