/*
 * Label that wraps its text at line breaks and by width, drawing it below and beside a top-left
 * icon. paintComponent and calculatePreferredHeight share getIconSpace and wrap, so the painted
 * lines match the measured height.
 */
package com.belnonex.xml.xbrl.swing.general;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * 文字列を改行と幅で折り返して複数行で表示するラベルです。アイコンは左上に表示します。
 */
public class MultiLineLabel2 extends JLabel {

	public MultiLineLabel2() {
		super();
		// Top alignment matches paintComponent, which draws from insets.top downward.
		setVerticalAlignment(TOP);
	}

	/**
	 * 指定の幅で折り返したときに必要な高さを計算します。
	 * @param g フォントの寸法を測る Graphics(null の場合はコンポーネントのフォントで測ります)
	 * @param width 幅
	 */
	public int calculatePreferredHeight(Graphics g, int width) {
		FontMetrics fm = g != null ? g.getFontMetrics(getFont()) : getFontMetrics(getFont());
		Insets insets = getInsets();
		Icon icon = getIcon();
		// The space for text excludes the insets and the icon's width plus the gap.
		int textWidth = width - insets.left - insets.right - getIconSpace(icon);
		// Empty text still reserves one line of height.
		int lines = Math.max(1, wrap(getText(), fm, textWidth).size());
		int height = lines * fm.getHeight();
		if (icon != null)
			height = Math.max(height, icon.getIconHeight());
		return height + insets.top + insets.bottom;
	}

	/**
	 * 今の幅が決まっている場合は、その幅で折り返した高さを返します。
	 */
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// An explicitly set size is kept. A width of 0 means the label has no width yet to wrap
		// against.
		if (isPreferredSizeSet() || getWidth() <= 0)
			return size;
		return new Dimension(size.width, calculatePreferredHeight(null, getWidth()));
	}

	protected void paintComponent(Graphics g) {
		// The background is filled here because JLabel's own painting is not called.
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		Insets insets = getInsets();
		Icon icon = getIcon();
		int x = insets.left;
		if (icon != null) {
			icon.paintIcon(this, g, x, insets.top);
			x += getIconSpace(icon);
		}
		g.setFont(getFont());
		g.setColor(getForeground());
		FontMetrics fm = g.getFontMetrics();
		List lines = wrap(getText(), fm, getWidth() - x - insets.right);
		int y = insets.top + fm.getAscent();
		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.get(i), x, y);
			y += fm.getHeight();
		}
	}

	private int getIconSpace(Icon icon) {
		return icon != null ? icon.getIconWidth() + getIconTextGap() : 0;
	}

	/**
	 * 文字列を改行で分け、さらに幅を超える行を文字単位で折り返します。
	 */
	private static List wrap(String text, FontMetrics fm, int width) {
		List lines = new ArrayList();
		if (text == null || text.length() == 0)
			return lines;
		// The limit of -1 keeps trailing empty strings, so "a\n" gives the lines "a" and "".
		String[] paragraphs = text.split("\r\n|\r|\n", -1);
		for (int i = 0; i < paragraphs.length; i++) {
			String p = paragraphs[i];
			int start = 0;
			while (start < p.length()) {
				// Starting at one character guarantees progress even if a single character is
				// wider than the width. For example, with 10 px characters and width 25, "abcd"
				// wraps to "ab" and "cd".
				int end = start + 1;
				while (end < p.length() && fm.stringWidth(p.substring(start, end + 1)) <= width)
					end++;
				lines.add(p.substring(start, end));
				start = end;
			}
			// Blank paragraphs still produce an empty line.
			if (p.length() == 0)
				lines.add("");
		}
		return lines;
	}
}
