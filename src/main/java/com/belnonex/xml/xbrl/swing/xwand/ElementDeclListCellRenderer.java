/*
 * Renders list items: after the default rendering, any non-String value gets the short text for
 * the held EditorView, an icon chosen with no editability, and the long text as its tooltip, all
 * from XWandSwingUtils.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 要素宣言などのX-WANDのオブジェクトを、{@link EditorView}の表示形式の文字列とオブジェクトの
 * アイコンで描画するリストのセルレンダラです。
 */
public class ElementDeclListCellRenderer extends DefaultListCellRenderer implements EditorViewHolder {

	private EditorView m_editorView;

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// The renderer is reused for every cell, so the previous cell's tooltip is cleared first.
		setToolTipText(null);
		if (value != null && !(value instanceof String)) {
			String text = XWandSwingUtils.getShortText(value, m_editorView);
			if (text != null) {
				// When no short text is found, the text set by the default rendering stays.
				setText(text);
			}
			setIcon(XWandSwingUtils.getIcon(value, null, false));
			setToolTipText(XWandSwingUtils.getLongText(value, m_editorView));
		}
		return this;
	}

	public void setEditorView(EditorView view) {
		m_editorView = view;
	}

	public EditorView getEditorView() {
		return m_editorView;
	}
}
