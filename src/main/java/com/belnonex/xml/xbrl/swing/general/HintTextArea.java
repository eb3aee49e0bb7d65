package com.belnonex.xml.xbrl.swing.general;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * Text area that draws a light grey hint when it is empty and has no focus.
 */
public class HintTextArea extends JTextArea {
	/**
	* The serial version UID.
	*/
	private static final long serialVersionUID = -6424398261471347361L;
	/**
	* The hint.
	*/
	private String m_hint;
	/**
	* Creates an empty hint text area.
	*/
	public HintTextArea() {
		super();
		initFocusListener();
	}
	/**
	* Creates a hint text area.
	* @param text The initial text.
	*/
	public HintTextArea(String text) {
		super(text);
		initFocusListener();
	}
	/**
	* Creates a hint text area.
	* @param doc The document.
	*/
	public HintTextArea(Document doc) {
		super(doc);
		initFocusListener();
	}
	/**
	* Creates a hint text area.
	* @param rows The number of rows.
	* @param columns The number of columns.
	*/
	public HintTextArea(int rows, int columns) {
		super(rows, columns);
		initFocusListener();
	}
	/**
	* Creates a hint text area.
	* @param text The initial text.
	* @param rows The number of rows.
	* @param columns The number of columns.
	*/
	public HintTextArea(String text, int rows, int columns) {
		super(text, rows, columns);
		initFocusListener();
	}
	/**
	* Creates a hint text area.
	* @param doc The document.
	* @param text The initial text.
	* @param rows The number of rows.
	* @param columns The number of columns.
	*/
	public HintTextArea(
		Document doc,
		String text,
		int rows,
		int columns) {
		super(doc, text, rows, columns);
		initFocusListener();
	}
	/**
	* Initializes focus listener.
	*/
	private void initFocusListener() {
		// Whether the hint shows depends on focus, so a focus change alone has to trigger a
		// repaint.
		this.addFocusListener(new FocusListener() {
			/**
			* {@inheritDoc}
			*/
			public void focusGained(FocusEvent e) {
				repaint();
			}
			/**
			* {@inheritDoc}
			*/
			public void focusLost(FocusEvent e) {
				repaint();
			}
		});
	}
	/**
	* Gets the hint.
	* @return The hint.
	*/
	public String getHint() {
		// A null hint counts as empty, and paintComponent then draws nothing extra.
		if (m_hint != null) {
			return m_hint;
		}
		return "";
	}
	/**
	* Sets the hint.
	* @param hint The hint.
	*/
	public void setHint(String hint) {
		m_hint = hint;
		repaint();
	}
	/**
	* {@inheritDoc}
	*/
	@Override
	public void setText(String t) {
		// Every text change repaints so that the hint appears or disappears at once.
		super.setText(t);
		repaint();
	}
	/**
	* {@inheritDoc}
	*/
	@Override
	public void insert(String s, int pos) {
		super.insert(s, pos);
		repaint();
	}
	/**
	* {@inheritDoc}
	*/
	@Override
	public void append(String str) {
		super.append(str);
		repaint();
	}
	/**
	* {@inheritDoc}
	*/
	@Override
	public void replaceRange(String str, int start, int end) {
		super.replaceRange(str, start, end);
		repaint();
	}
	/**
	* {@inheritDoc}
	*/
	@Override
	public void setDocument(Document doc) {
		super.setDocument(doc);
		repaint();
	}
	/**
	* {@inheritDoc}
	*/
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The hint is drawn only when all three conditions fail: no focus, no text and a non-empty
		// hint.
		if (hasFocus()
			|| getText().length() > 0
			|| getHint().length() == 0) {
			return;
		}
		Font save = g.getFont();
		Color saveColor = g.getColor();
		g.setFont(getFont());
		g.setColor(Color.LIGHT_GRAY);
		// The insets cover the border, if any; with no border they are zero.
		Insets insets = getInsets();
		// drawString takes a baseline, so the ascent is added to put the top of the hint at the
		// inner edge.
		int offsetY = g.getFontMetrics().getAscent();
		g.drawString(getHint(), insets.left, insets.top + offsetY);
		// The Graphics object is shared with later painting, so the font and colour are put back.
		g.setFont(save);
		g.setColor(saveColor);
	}
}
