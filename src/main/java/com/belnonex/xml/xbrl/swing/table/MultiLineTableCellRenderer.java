/*
 * Shows cell text wrapped over several lines in a single JTextArea that serves both for painting
 * and for measuring. For painting, the superclass first sets its own label colors and border for
 * the selection and focus state, and those settings are copied onto the text area.
 * getPreferredRowHeight reuses the same text area at the given width and reads the bottom of the
 * last character's position as the height. Because the component is shared, a height measurement
 * changes its font, border, size and text, and the next render call sets them again.
 */
package com.belnonex.xml.xbrl.swing.table;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * セルの文字列を折り返して複数行で表示するセルレンダラです。表示する文字列は
 * {@link #getViewString(Object, int, int)}で決まり、サブクラスで変更できます。
 * {@link #getPreferredRowHeight(Graphics, Object, int, int, int)}で、文字列を全て表示する
 * 行の高さを求めます。
 */
public class MultiLineTableCellRenderer extends DefaultTableCellRenderer {

	/** 描画と高さの計算に使うテキストエリア */
	private JTextArea textArea = new JTextArea();

	public MultiLineTableCellRenderer() {
		textArea.setLineWrap(true);
		// With word wrap style off, lines break at any character, not only at spaces.
		textArea.setWrapStyleWord(false);
	}

	/**
	 * 色と枠をラベルとして設定した後、それを写したテキストエリアを返却します。
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// This call is made for its side effect of setting this label's colors and border; the
		// returned label is discarded and only those values are copied below.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		textArea.setFont(table.getFont());
		textArea.setForeground(getForeground());
		textArea.setBackground(getBackground());
		textArea.setBorder(getBorder());
		textArea.setText(getViewString(value, row, column));
		return textArea;
	}

	/**
	 * セルに表示する文字列を返却します。既定では値の文字列で、値が<code>null</code>の場合は空文字列です。
	 */
	public String getViewString(Object value, int row, int column) {
		return (value == null) ? "" : value.toString();
	}

	/**
	 * 指定した幅で、セルの文字列を全て表示する高さを返却します。
	 */
	public int getPreferredRowHeight(Graphics g, Object value, int row, int column, int width) {
		return getPreferredRowHeight(g, value, row, column, width, false);
	}

	/**
	 * 指定した幅で、セルの文字列を全て表示する高さを返却します。
	 * @param g グラフィックス(フォントの取得に使う。<code>null</code>の場合は現在のフォント)
	 * @param value セルの値
	 * @param row 行
	 * @param column 列
	 * @param width セルの幅
	 * @param isSelected 選択されたセルかどうか(高さには影響しない)
	 * @return 高さ。求められない場合は16
	 */
	public int getPreferredRowHeight(Graphics g, Object value, int row, int column, int width,
			boolean isSelected) {
		if (g != null && g.getFont() != null) {
			textArea.setFont(g.getFont());
		}
		// The border is cleared so that the measured height contains only the text.
		textArea.setBorder(null);
		// The width is clamped to at least 1 so that a zero or negative column width still gives a
		// layout; the height of 1000 is only a size to lay out in.
		textArea.setSize(Math.max(width, 1), 1000);
		String str = getViewString(value, row, column);
		textArea.setText(str);
		try {
			// The rectangle at the position after the last character lies on the last wrapped
			// line, so its bottom edge is the full text height; any exception here gives the
			// fallback of 16.
			Rectangle rect = textArea.modelToView(str.length());
			return rect.y + rect.height;
		} catch (Exception e) {
			return 16;
		}
	}
}
