/*
 * JLabel that renders text containing newlines as HTML with a line break per newline, leaving
 * single-line text as plain text.
 */
package com.belnonex.xml.xbrl.inscrt2.edgar.util;

import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JLabel;

public class MultilineLabel extends JLabel {

	public MultilineLabel() {
		super();
	}

	public MultilineLabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
	}

	public MultilineLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}

	public MultilineLabel(String text) {
		super(text);
	}

	public MultilineLabel(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
	}

	public MultilineLabel(Icon image) {
		super(image);
	}

	public void setText(String text) {
		// Null text, or text without a newline, is set unchanged.
		if (text == null || text.indexOf('\n') == -1) {
			super.setText(text);
			return;
		}
		StringBuffer buf = new StringBuffer();
		buf.append("<html><body>");
		// The text is trimmed and StringTokenizer skips empty tokens, so blank lines collapse; for
		// example "a<b\n\nc" becomes "<html><body>a&lt;b<br>c</body></html>".
		StringTokenizer st = new StringTokenizer(text.trim(), "\n");
		int count = 0;
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			if (line != null) {
				line = line.replaceAll("&", "&amp;").replaceAll("<", "&lt;");
			}
			buf.append(line);
			if (st.hasMoreTokens()) {
				buf.append("<br>");
			}
			++count;
		}
		buf.append("</body></html>");
		super.setText(buf.toString());
	}
}
