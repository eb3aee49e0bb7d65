/*
 * Stores display text as a list of segments, each with its own colour and bold flag, and renders
 * them as plain text or as an HTML string. The class's own methods only append segments, so a
 * string is built from left to right and then rendered.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * 色付き文字列。色と太字指定を持つ断片の並びで、ツリーやラベルに HTML として表示する。
 */
public class ColoredString {

	/** 断片 (文字列, 色, 太字) */
	protected static class Segment {
		public final String text;
		public final Color color;
		public final boolean bold;

		public Segment(String text, Color color, boolean bold) {
			this.text = text;
			this.color = color;
			this.bold = bold;
		}
	}

	/**
	 * getSegments returns this live list, so a caller sees appends made later.
	 */
	private List segments = new ArrayList();

	public ColoredString() {
	}

	public ColoredString(String str) {
		append(str);
	}

	public ColoredString(Color color, String str) {
		append(color, str);
	}

	public void append(String str) {
		append(null, false, str);
	}

	public void append(Color color, String str) {
		append(color, false, str);
	}

	public void append(Color color, boolean bold, String str) {
		// Null and empty text are dropped, so no segment is empty and a ColoredString built from
		// empty input has no segments.
		if (str == null || str.length() == 0) {
			return;
		}
		segments.add(new Segment(str, color, bold));
	}

	public void append(ColoredString str) {
		if (str != null) {
			// The other string's Segment objects are shared but have only final fields, and the
			// lists stay separate, so later appends to either string do not affect the other.
			segments.addAll(str.segments);
		}
	}

	/** 断片のリスト ({@link Segment}) */
	public List getSegments() {
		return segments;
	}

	public int length() {
		// Counts the characters of the plain text, not of the HTML, and rebuilds the whole string
		// on every call.
		return toString().length();
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < segments.size(); i++) {
			buf.append(((Segment) segments.get(i)).text);
		}
		return buf.toString();
	}

	public String toHTMLString() {
		return toHTMLString(false);
	}

	/**
	 * HTML 文字列を返す。選択中は色を付けない (選択色の上で読めるように)。
	 */
	public String toHTMLString(boolean selected) {
		// Bold wraps the font tag, so each segment nests as b, then font, then the text.
		StringBuffer buf = new StringBuffer("<html>");
		for (int i = 0; i < segments.size(); i++) {
			Segment s = (Segment) segments.get(i);
			if (s.bold) buf.append("<b>");
			if (s.color != null && !selected) {
				buf.append("<font color=\"#");
				// ORing in 0x1000000 forces seven hex digits, so substring(1) always leaves six
				// with zero padding: Color(0,0,160) masks to 0x0000a0, becomes 0x10000a0, and
				// gives "0000a0".
				buf.append(Integer.toHexString((s.color.getRGB() & 0xffffff) | 0x1000000).substring(1));
				buf.append("\">");
			}
			// Escaping stops a character such as < in the text from being read as markup by the
			// HTML renderer.
			escape(buf, s.text);
			if (s.color != null && !selected) buf.append("</font>");
			if (s.bold) buf.append("</b>");
		}
		buf.append("</html>");
		return buf.toString();
	}

	/**
	 * Replaces the four characters that matter in HTML markup and attribute values with entities,
	 * so a<b becomes a&lt;b. All other characters pass through unchanged.
	 */
	private static void escape(StringBuffer buf, String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '&': buf.append("&amp;"); break;
			case '"': buf.append("&quot;"); break;
			default: buf.append(c);
			}
		}
	}
}
