/*
 * Draws 1-based line numbers for a JTextArea, right-aligned in a strip that serves as a scroll
 * pane row header. The constructor listens to the area's document, so each insert or removal
 * triggers revalidate and repaint. getPreferredSize then widens the strip to fit the current line
 * count. paintComponent walks the lines from the first one and stops at the first line that starts
 * below the clip.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.panel;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * テキストエリアの各行の行番号を表示する、スクロールペインの行ヘッダ用のビューです。
 */
public class TextAreaLineNumberView extends JComponent {

	private static final int MARGIN = 5;

	private JTextArea textArea;

	public TextAreaLineNumberView(JTextArea textArea) {
		this.textArea = textArea;
		setFont(textArea.getFont());
		textArea.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				revalidate();
				repaint();
			}
			public void removeUpdate(DocumentEvent e) {
				revalidate();
				repaint();
			}
			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(textArea.getFont());
		// At least two digit widths are reserved. For example, 150 lines give three digits, so the
		// width is three times the width of "0" plus 10.
		int digits = Math.max(2, String.valueOf(textArea.getLineCount()).length());
		return new Dimension(fm.stringWidth("0") * digits + MARGIN * 2, textArea.getPreferredSize().height);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setFont(textArea.getFont());
		FontMetrics fm = g.getFontMetrics();
		Rectangle clip = g.getClipBounds();
		g.setColor(getForeground());
		for (int line = 0; line < textArea.getLineCount(); line++) {
			try {
				Rectangle r = textArea.modelToView(textArea.getLineStartOffset(line));
				// A null rectangle, or a line starting below the clip, ends the loop, because
				// every later line lies further down.
				if (r == null || r.y > clip.y + clip.height) {
					break;
				}
				String number = String.valueOf(line + 1);
				// The number's right edge sits MARGIN pixels from the right edge of this view.
				int x = getWidth() - MARGIN - fm.stringWidth(number);
				g.drawString(number, x, r.y + fm.getAscent());
			} catch (BadLocationException e) {
				break;
			}
		}
	}
}
