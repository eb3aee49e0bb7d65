/*
 * Read-only text area styled to look like a label, with the current look-and-feel label font and
 * colour.
 */
package com.belnonex.xml.xbrl.swing.general;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * 改行を含む文字列を行ごとに表示するラベルです。
 */
public class MultilineLabel extends JTextArea {

	public MultilineLabel(String text) {
		super(text);
		// Non-editable, unfocusable, transparent and borderless, so it blends in with the
		// surrounding label area.
		setEditable(false);
		setFocusable(false);
		setOpaque(false);
		setFont(UIManager.getFont("Label.font"));
		setForeground(UIManager.getColor("Label.foreground"));
		setBorder(null);
	}
}
