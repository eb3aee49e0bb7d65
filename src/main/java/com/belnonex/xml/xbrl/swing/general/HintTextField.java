/*
 * Text field that paints a grey hint over itself while it is empty and unfocused. Focus changes
 * trigger a repaint, because paintComponent decides whether to draw the hint from the document
 * length and the focus state.
 */
package com.belnonex.xml.xbrl.swing.general;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * 空で入力中でない間、入力の例などのヒントを薄く表示するテキストフィールドです。
 */
public class HintTextField extends JTextField {

	private String hint;

	public HintTextField() {
		super();
		init();
	}

	public HintTextField(int columns) {
		super(columns);
		init();
	}

	public HintTextField(String text) {
		super(text);
		init();
	}

	public HintTextField(String text, int columns) {
		super(text, columns);
		init();
	}

	public HintTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
		init();
	}

	private void init() {
		// Hint visibility depends on focus, so both gaining and losing focus must repaint.
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				repaint();
			}

			public void focusLost(FocusEvent e) {
				repaint();
			}
		});
	}

	/**
	 * ヒントを設定します。
	 * @param hint ヒント(null の場合表示しません)
	 */
	public void setHint(String hint) {
		this.hint = hint;
		repaint();
	}

	public String getHint() {
		return hint;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The hint is skipped when no hint is set, when there is any text, or when the field has
		// focus.
		if (hint == null || getDocument().getLength() > 0 || hasFocus())
			return;
		Insets insets = getInsets();
		FontMetrics fm = g.getFontMetrics(getFont());
		g.setColor(Color.GRAY);
		// Centres the text vertically inside the insets. For example, with height 30, top and
		// bottom insets of 3, font height 16 and ascent 12, the baseline is 3 + (30 - 3 - 3 - 16)
		// / 2 + 12 = 19.
		g.drawString(hint, insets.left + 2, insets.top + (getHeight() - insets.top - insets.bottom - fm.getHeight()) / 2 + fm.getAscent());
	}
}
