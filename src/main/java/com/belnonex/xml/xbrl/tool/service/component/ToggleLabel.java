/*
 * Acts as a link-style label that starts blue with a hand cursor. Every click flips the selected
 * flag, redraws the underlined text for the new state, and then notifies the single change
 * listener, if one is set.
 */
package com.belnonex.xml.xbrl.tool.service.component;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * クリックするたびに選択状態が切り替わるラベル。選択時と非選択時で文字列が変わる
 * (例: 「詳細を隠す」/「詳細を表示」)。
 */
public class ToggleLabel extends JLabel {

	private String selectedText;

	private String unselectedText;

	private boolean selected;

	private ChangeListener changeListener;

	/**
	 * @param selectedText 選択時の文字列
	 * @param unselectedText 非選択時の文字列
	 * @param selected 初期状態
	 */
	public ToggleLabel(String selectedText, String unselectedText, boolean selected) {
		this.selectedText = selectedText;
		this.unselectedText = unselectedText;
		setForeground(Color.BLUE);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// Must run after both texts are stored, because setSelected reads them to build the label
		// text.
		setSelected(selected);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				setSelected(!isSelected());
				if (changeListener != null) {
					changeListener.stateChanged(new ChangeEvent(ToggleLabel.this));
				}
			}
		});
	}

	public boolean isSelected() {
		return selected;
	}

	/** 選択状態を設定する (リスナーには通知しない)。 */
	public void setSelected(boolean selected) {
		this.selected = selected;
		// The HTML wrapper is what draws the underline; the chosen text is inserted into it as
		// given.
		setText("<html><u>" + (selected ? selectedText : unselectedText) + "</u></html>");
	}

	/** クリックで状態が変わったときに呼ぶリスナー */
	public void setChangeListener(ChangeListener listener) {
		// Only one listener is kept. Setting another replaces it, and passing null stops
		// notification.
		this.changeListener = listener;
	}
}
