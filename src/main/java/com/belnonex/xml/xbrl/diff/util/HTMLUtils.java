/*
 * Builds HTML that shows how two strings differ, either as DOM nodes appended under a parent or as
 * a standalone HTML string. Each embed helper creates an element or text node through the parent's
 * owner document and appends it, so the title table and cell helpers compose by nesting calls.
 * Diff types 1, 2 and 3 select the added, removed and modified colours. embedDiffText builds one
 * node per character, wraps changed runs in coloured font elements and then merges adjacent text
 * with bindTextNode; getHtmlText does the same work on an array of escaped strings. Whitespace
 * becomes a non-breaking space so the browser keeps it, and makeSpanBold wraps a character span
 * across descendant text nodes, sharing one mutable Span through its recursion.
 */
package com.belnonex.xml.xbrl.diff.util;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.text.CharacterRange;
import com.belnonex.xml.xbrl.diff.text.CharacterRangeDiffInfo;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public abstract class HTMLUtils {

	/**
	 * Mutable span with m_f as the inclusive start and m_l as the exclusive end. makeSpanBold
	 * shifts both fields in place as it walks text nodes, so one instance is used up by one call.
	 */
	public static class Span {
		public int m_f;
		public int m_l;

		public Span(int start, int end) {
			this.m_f = start;
			this.m_l = end;
		}
	}

	public static final String TITLE_TABLE_FONT_SIZE = "+1";
	public static final String TITLE_PARAGRAPH_FONT_SIZE = "+1";

	/**
	 * Number of non-breaking spaces per indent level, used by getWhiteSpace and indent; level 2
	 * gives six.
	 */
	public static final int INDENT_WIDTH = 3;

	/**
	 * Background colours for diff types 1 (added), 2 (removed) and 3 (modified) in DOM output.
	 * getHtmlText uses its own palette from getDiffHtmlColor instead.
	 */
	public static final String COLOR_ADDED = "#FFC0C0";
	public static final String COLOR_REMOVED = "#C0C0FF";
	public static final String COLOR_MODIFIED = "#FFFFC0";
	public static final String COLOR_BACKGROUND = "#FFFFFF";
	public static final String COLOR_TABLE_BORDER = "#666666";
	public static final String COLOR_TABLE_HEADER_FG = "#333333";
	public static final String COLOR_TABLE_HEADER_BG = "#C0C0C0";
	public static final String COLOR_TABLE_ROW_BORDER = "#777777";

	/**
	 * Creates the element through the parent's owner document and appends it as the last child.
	 * The parent must be a node inside a document, since a Document node itself has no owner
	 * document.
	 */
	public static final Element embedElement(Node parent, String localName) {
		Element elm = parent.getOwnerDocument().createElement(localName);
		parent.appendChild(elm);
		return elm;
	}

	public static final Text embedText(Node parent, String data) {
		Text text = parent.getOwnerDocument().createTextNode(data);
		parent.appendChild(text);
		return text;
	}

	/**
	 * Adds a text/css style element holding three rules, for table, th and td, each written as its
	 * own text child. The buffer is replaced between rules so no rule repeats the previous one.
	 */
	public static final Element embedStyle(Element parent) {
		Element styleElm = embedElement(parent, "style");
		styleElm.setAttribute("type", "text/css");

		StringBuffer sb = new StringBuffer(512);

		// Table
		sb.append("table {");
		sb.append(" border:2px solid ").append(COLOR_TABLE_BORDER).append(";");
	    sb.append(" border-collapse:collapse;");
	    sb.append(" border-spacing:0;");
	    sb.append(" background-color:").append(COLOR_BACKGROUND).append(";");
	    sb.append(" empty-cells:show; }");
	    embedText(styleElm, sb.toString());
	    sb = new StringBuffer(512);

	    // Table Header
	    sb.append("th {");
	    sb.append(" border:2px solid ").append(COLOR_TABLE_BORDER).append(";");
	    sb.append(" color:").append(COLOR_TABLE_HEADER_FG).append(";");
	    sb.append(" background-color:").append(COLOR_TABLE_HEADER_BG).append(";");
	    sb.append(" padding:0.1em 0.2em;");
	    sb.append(" text-align:center; }");
	    embedText(styleElm, sb.toString());
	    sb = new StringBuffer(512);

	    // Table Data Cell
	    sb.append("td {");
	    sb.append(" border:1px solid ").append(COLOR_TABLE_ROW_BORDER).append(";");
	    sb.append(" padding:0.1em 0.2em; }");
	    embedText(styleElm, sb.toString());
	    return styleElm;
	}

	/**
	 * Builds a full-width, single-row table whose only cell is a header cell at
	 * TITLE_TABLE_FONT_SIZE with no tooltip.
	 */
	public static final Element embedTitleTable(Element parent, String title) {
		Element tbl = embedElement(parent, "table");
		tbl.setAttribute("align", "center");
		tbl.setAttribute("width", "100%");
		tbl.setAttribute("bgcolor", COLOR_TABLE_HEADER_BG);
		tbl.setAttribute("class", "title");

		Element tr = embedElement(tbl, "tr");
		tr.setAttribute("bgcolor", COLOR_TABLE_HEADER_BG);

		embedTh(tr, title, TITLE_TABLE_FONT_SIZE, null);
		return tbl;
	}

	/**
	 * Create a paragraph element for title.
	 * The paragraph will look like this:
	 * {@code <p class="subTitle"><font size="+1"><b>[<a>title</a>]</b></font></p>}.
	 */
	public static final Element embedTitleParagraph(Element parent, String title) {
		Element p = embedElement(parent, "p");
		p.setAttribute("class", "subTitle");

		Element font = embedElement(p, "font");
		font.setAttribute("size", TITLE_PARAGRAPH_FONT_SIZE);

		Element b = embedElement(font, "b");
		// The brackets are separate text nodes around the anchor, and the anchor gets no href
		// here.
		embedText(b, "[");
		Element aElm = embedElement(b, "a");
		embedText(aElm, title);
		embedText(b, "]");

		return p;
	}

	/**
	 * The returned table has no rows; callers add tr elements and cells themselves.
	 */
	public static final Element embedEmptyTable(Element parent) {
		Element tbl = embedElement(parent, "table");
		tbl.setAttribute("align", "center");
		tbl.setAttribute("width", "100%");
		tbl.setAttribute("border", "1");
		tbl.setAttribute("class", "content");
		return tbl;
	}

	public static final Element embedTh(Element parent, String text) {
		return embedTh(parent, text, null, null);
	}

	/**
	 * Wrappers nest in the order th, then a span carrying the tooltip, then a font carrying the
	 * size, then the text. A null or empty title drops the span and a null size drops the font, so
	 * with both null the text sits directly in th.
	 */
	public static final Element embedTh(Element parent, String text, String size, String title) {
		Element th = embedElement(parent, "th");

		Node target = th;
		if (title != null && title.length() > 0) {
			target = embedElement(target, "span");
			((Element)target).setAttribute("title", title);
		}
		if (size != null) {
			target = embedElement(target, "font");
			((Element)target).setAttribute("size", size);
		}
		embedText(target, text);
		return th;
	}

	public static final Element embedTd(Element parent, String text) {
		return embedTd(parent, text, 0);
	}

	public static final Element embedTd(Element parent, String text, int indentLevel) {
		return embedTd(parent, text, indentLevel, null, null);
	}

	/**
	 * Same nesting as embedTh, but a null or empty text leaves the cell with no children at all.
	 * Any other text is prefixed through indent, so indentLevel 1 adds three non-breaking spaces.
	 */
	public static final Element embedTd(Element parent, String text, int indentLevel, String size, String title) {
		Element td = embedElement(parent, "td");
		if (text != null && text.length() > 0) {
			Node target = td;
			if (title != null && title.length() > 0) {
				target = embedElement(target, "span");
				((Element)target).setAttribute("title", title);
			}
			if (size != null) {
				target = embedElement(target, "font");
				((Element)target).setAttribute("size", size);
			}
			embedText(target, indent(indentLevel, text));
		}
		return td;
	}

	/**
	 * Returns level times INDENT_WIDTH non-breaking spaces, so 2 gives six; a zero or negative
	 * level gives an empty string.
	 */
	public static final String getWhiteSpace(int level) {
		if (level > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < level; i++) {
				for (int j = 0; j < HTMLUtils.INDENT_WIDTH; j++) {
					sb.append('\u00a0');
				}
			}
			return sb.toString();
		} else {
			return "";
		}
	}

	/**
	 * Return the string with indent (i.e. non breaking space characters).
	 *
	 * @param indentLevel indent level
	 * @param text text
	 * @return the string with indent (i.e. non breaking space characters)
	 */
	public static final String indent(int indentLevel, String text) {
		// Null passes through as null rather than becoming the indent on its own.
		if (text == null) {
			return null;
		}

		// A zero or negative level returns text unchanged; indent(1, "x") gives three non-breaking
		// spaces followed by x.
		if (indentLevel > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < indentLevel; i++) {
				for (int j = 0; j < HTMLUtils.INDENT_WIDTH; j++) {
					sb.append('\u00a0');
				}
			}
			sb.append(text);
			return sb.toString();
		} else {
			return text;
		}
	}

	/**
	 * Types other than 1, 2 and 3 leave any existing bgcolor attribute untouched.
	 */
	public static final void embedBgcolor(Element e, short type) {
		if (type == 1) {
			e.setAttribute("bgcolor", COLOR_ADDED);

		} else if (type == 2) {
			e.setAttribute("bgcolor", COLOR_REMOVED);

		} else if (type == 3) {
			e.setAttribute("bgcolor", COLOR_MODIFIED);
		}
	}

	/**
	 * The wrapper is a font element with an inline background colour; for any other type the text
	 * goes straight into e. Whitespace is turned into non-breaking spaces first.
	 */
	public static final void embedDiffText(Element e, String text, short diffType) {
		Node target = e;

		if (diffType == 1) {
			target = embedElement(target, "font");
			((Element)target).setAttribute("style", "background-color:" + COLOR_ADDED);

		} else if (diffType == 2) {
			target = embedElement(target, "font");
			((Element)target).setAttribute("style", "background-color:" + COLOR_REMOVED);

		} else if (diffType == 3) {
			target = embedElement(target, "font");
			((Element)target).setAttribute("style", "background-color:" + COLOR_MODIFIED);
		}
		embedText(target, toNbsp(text));
	}

	/**
	 * This method makes use of {@link #bindTextNode(Node)} to avoid producing discrete (non-contiguous) text nodes.
	 */
	public static final void embedDiffText(Element e, StringDiffInfo info, boolean firstDocument) {
		if (info == null) {
			throw new NullPointerException();
		}
		// Type 1 cannot be shown for the first document, nor type 2 for the second; both
		// combinations throw before anything is appended.
		if (firstDocument && info.getType() == 1 ||
				!firstDocument && info.getType() == 2) {
			throw new IllegalArgumentException();
		}

		Document doc = e.getOwnerDocument();
		// orig is the side being rendered, and range indexes below come from the CharacterRange of
		// the same side.
		final String orig = firstDocument ? info.getFirstString() : info.getSecondString();

		if (info.isDifferent()) {
			// character-by-character diff
			CharacterRangeDiffInfo crdi = getSingleCharacterRangeDiffInfo(info, firstDocument);
			if (crdi != null) {
				// single character range diff
				String bgcolor = getDiffColor(crdi);
				// The whole string, not just the range, is wrapped in one font coloured by that
				// range's type.
				Element font = doc.createElement("font");
				font.setAttribute("style", "background-color:" + bgcolor);
				Node n = createNbspTextNode(doc, orig);
				font.appendChild(n);
				e.appendChild(font);

			} else {
				// multiple character range diff
				Node[] tns = createCharNodes(doc, orig);

				// createCharNodes gives one text node per character, so tns[i] lines up with index
				// i of orig and range indexes address slots directly. prevIndex is the last
				// character handled across all ranges, so a run carries into the next range when
				// that range starts right after it with the same type.
				int prevIndex = -1;

				// last font element created for each diff type
				Element fontR = null;
				// These trackers let consecutive characters of the same type share one font.
				// Setting the other trackers to null whenever a type is handled forces a new font
				// after a type change.
				Element fontA = null;
				Element fontM = null;

				DiffInfoList list = info.getCharacterRangeDiffInfoList();
				final int count = list.size();
				for (int h = 0; h < count; h++) {
					CharacterRangeDiffInfo ci = (CharacterRangeDiffInfo)list.get(h);
					CharacterRange cr1 = ci.getFirstCharacterRange();
					CharacterRange cr2 = ci.getSecondCharacterRange();
					String bgcolor = getDiffColor(ci);

					// On the first document only removed (2) and modified (3) ranges are coloured;
					// any other type just breaks runs.
					if (firstDocument && cr1 != null) {
						for (int i = cr1.getStartIndex(), len = cr1.getEndIndex(); i < len; i++) {
							if (ci.getType() == 2) {
								// Appending moves the node into the open font, so the slot is
								// cleared to keep it from being appended to e a second time. For
								// example, a removed range covering indexes 2 to 4 leaves a font
								// in slot 2 holding characters 2, 3 and 4, and null in slots 3 and
								// 4.
								if (fontR != null && i == prevIndex + 1) {
									// string diff
									fontR.appendChild(tns[i]);
									tns[i] = null;

								} else {
									// character diff
									Element font = doc.createElement("font");
									// Starting a run, the new font takes the character's place in
									// its slot, so document order is kept when the slots are
									// appended below.
									font.setAttribute("style", "background-color:" + bgcolor);
									font.appendChild(tns[i]);
									tns[i] = font;
									fontR = font;
								}
								fontA =	fontM = null;

							} else if (ci.getType() == 3) {
								if (fontM != null && i == prevIndex + 1) {
									// string diff
									fontM.appendChild(tns[i]);
									tns[i] = null;

								} else {
									// character diff
									Element font = doc.createElement("font");
									font.setAttribute("style", "background-color:" + bgcolor);
									font.appendChild(tns[i]);
									tns[i] = font;
									fontM = font;
								}
								fontR = fontA = null;

							} else {
								fontR = fontA = fontM = null;
							}
							prevIndex = i;
						}

					} else if (!firstDocument && cr2 != null) {
						// Mirrors the branch above for the second document, where added (1) and
						// modified (3) ranges are coloured.
						for (int i = cr2.getStartIndex(), len = cr2.getEndIndex(); i < len; i++) {
							if (ci.getType() == 1) {
								if (fontA != null && i == prevIndex + 1) {
									// string diff
									fontA.appendChild(tns[i]);
									tns[i] = null;

								} else {
									// character diff
									Element font = doc.createElement("font");
									font.setAttribute("style", "background-color:" + bgcolor);
									font.appendChild(tns[i]);
									tns[i] = font;
									fontA = font;
								}
								fontR = fontM = null;

							} else if (ci.getType() == 3) {
								if (fontM != null && i == prevIndex + 1) {
									// string diff
									fontM.appendChild(tns[i]);
									tns[i] = null;

								} else {
									// character diff
									Element font = doc.createElement("font");
									font.setAttribute("style", "background-color:" + bgcolor);
									font.appendChild(tns[i]);
									tns[i] = font;
									fontM = font;
								}
								fontR = fontA = null;

							} else {
								fontR = fontA = fontM = null;
							}
							prevIndex = i;
						}
					}
				}

				// add all nodes to "e"
				for (int i = 0; i < tns.length; i++) {
					// Slots are appended in index order; null slots were absorbed into a preceding
					// font.
					if (tns[i] != null) {
						e.appendChild(tns[i]);
					}
				}
				// Merges the per-character text nodes into runs, both directly under e and inside
				// each font. It walks all of e's children, so text already in e before this call
				// is merged too.
				bindTextNode(e);
			}

		} else {
			// copy string
			Node n = createNbspTextNode(doc, orig);
			// Without character differences the chosen string is copied with its whitespace
			// replaced and no colour.
			e.appendChild(n);
		}
	}

	/**
	 * Maps type 2, 1 and 3 to the removed, added and modified colours; any other type yields null.
	 */
	private static String getDiffColor(CharacterRangeDiffInfo info) {
		String bgcolor = null;

		if (info.getType() == 2) {
			bgcolor = COLOR_REMOVED;
		} else if (info.getType() == 1) {
			bgcolor = COLOR_ADDED;
		} else if (info.getType() == 3) {
			bgcolor = COLOR_MODIFIED;
		}
		return bgcolor;
	}

	/**
	 * Bind contiguous text nodes into one text node.
	 *
	 * @param node element node or document node
	 */
	public static final void bindTextNode(Node node) {
		final Document doc = node.getOwnerDocument();
		final NodeList nl = node.getChildNodes();

		// The contents of this buffer are used as the text node value.
		final StringBuffer sb = new StringBuffer();

		// Text nodes are collected into sb and removed; the child list is live, so i and nListSize
		// step back to revisit the same index. At an element, the element is processed recursively
		// first, then the collected text is flushed as one node inserted before it. Both counters
		// step forward because the element moved up one slot. For example, children "a", "b",
		// font, "c" become "ab", font, "c".
		for (int i = 0, nListSize = nl.getLength(); i < nListSize; i++) {
			Node n = nl.item(i);

			if (n.getNodeType() == Node.TEXT_NODE) {
				// this is a text node

				// append node value
				sb.append(n.getNodeValue());

				// remove this node
				node.removeChild(n);
				nListSize--;
				i--;

			} else if (n.getNodeType() == Node.ELEMENT_NODE) {
				// this is an element node

				// depth-first recursive call
				bindTextNode(n);

				final String s = sb.toString();
				sb.setLength(0);

				if (s.length() > 0) {
					// insert new text node before this node
					Node textNode = doc.createTextNode(s);
					node.insertBefore(textNode, n);
					nListSize++;
					i++;
				}
			}
		}

		// append the remaining text as a new text node to this node
		final String s = sb.toString();
		// Text after the last element, or all the text when there are no element children, ends up
		// as the final child.
		if (s.length() > 0) {
			node.appendChild(doc.createTextNode(s));
		}
	}

	/**
	 * Whitespace becomes a single non-breaking space, so each slot still holds exactly one
	 * character and the array length equals the text length.
	 */
	private static final Node[] createCharNodes(Document doc, String text) {
		Node[] tns = new Node[text.length()];
		for (int i = 0, len = text.length(); i < len; i++) {
			char ch = text.charAt(i);

			if (Character.isWhitespace(ch)) {
				tns[i] = doc.createTextNode(String.valueOf('\u00a0'));
			} else {
				tns[i] = doc.createTextNode(Character.toString(ch));
			}
		}
		return tns;
	}

	private static final Node createNbspTextNode(Document doc, String text) {
		return doc.createTextNode(toNbsp(text));
	}

	/**
	 * Returns s itself when it has no whitespace. Otherwise each whitespace character is replaced
	 * one for one, so the result has the same length as s; s must not be null.
	 */
	public static final String toNbsp(String s) {
		if (containsWhitespace(s)) {
			StringBuffer sb = new StringBuffer((int)(s.length() * 1.2));
			for (int i = 0, len = s.length(); i < len; i++) {
				char ch = s.charAt(i);
				if (Character.isWhitespace(ch)) {
					sb.append('\u00a0');
				} else {
					sb.append(ch);
				}
			}
			return sb.toString();
		} else {
			return s;
		}
	}

	private static final boolean containsWhitespace(String s) {
		for (int i = 0, len = s.length(); i < len; i++) {
			if (Character.isWhitespace(s.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shortcut that wraps characters start (inclusive) to end (exclusive) of the parent's
	 * descendant text in b elements.
	 */
	public static final void makeSpanBold(Node parent, int start, int end) {
		makeSpanBold(parent, new Span(start, end), "b");
	}

	/**
	 * Wrap the text within the specified span of the descendant text nodes
	 * of the parent node in a new element with the specified name.
	 * The span positions are shifted by the length of each visited text node.
	 *
	 * @param parent element node or document node
	 * @param span start position (inclusive) and end position (exclusive)
	 * @param elmName name of the element to create
	 */
	protected static final void makeSpanBold(Node parent, Span span, String elmName) {
		// A negative start is clamped to 0, which also happens on each recursive call once earlier
		// text has shifted m_f below zero. An end below zero or before the start means nothing is
		// left to wrap.
		if (span.m_f < 0) {
			span.m_f = 0;
		}
		if (span.m_l < 0 || span.m_l < span.m_f) {
			return;
		}

		final Document doc = parent.getOwnerDocument();
		final List nl = DOMUtils.toList(parent.getChildNodes());
		final int count = nl.size();

		for (int i = 0; i < count; i++) {
			Node node = (Node) nl.get(i);

			if (node.getNodeType() == Node.TEXT_NODE) {
				// text node
				String text = node.getNodeValue();
				int length = text.length();
				// end2 and start clip the span to this node. For example, with children "Hello"
				// and "World" and a span of 3 to 7, the first node becomes "Hel", then b holding
				// "lo", and the span shifts to -2 to 2. The second node gets start 0 and end2 2,
				// giving b holding "Wo", then "rld"; the span ends at -7 to -3, so later text is
				// skipped.
				int end2 = span.m_l < length ? span.m_l : length;
				int start = span.m_f < 0 ? 0 : span.m_f;
				// A span that ended in earlier text, or that starts beyond this node, leaves the
				// node as it is; its length is still subtracted below.
				if (span.m_l <= 0 || length < start) {
					// text node does not include the target range
				} else {
					// -- outside --  [begin  --  end]  -- outside --

					// create temporary substrings
					String beg = text.substring(0, start);
					String mid = text.substring(start, end2);
					String end = text.substring(end2, length);

					// create new nodes and insert them to the parent before the current node
					if (beg.length() > 0) {
						Text beg2 = doc.createTextNode(beg);
						parent.insertBefore(beg2, node);
					}
					if (mid.length() > 0) {
						Element bold = doc.createElement(elmName);
						embedText(bold, mid);
						parent.insertBefore(bold, node);
					}
					if (end.length() > 0) {
						Text end2Text = doc.createTextNode(end);
						parent.insertBefore(end2Text, node);
					}

					// remove the old node as its contents are replaced
					parent.removeChild(node);
				}

				// Shifting both bounds makes them relative to the next text node. Positions
				// therefore count the characters of all descendant text in document order,
				// including text inside nested elements reached by the recursive call that shares
				// this Span.
				span.m_f -= length;
				span.m_l -= length;

			} else if (node.getNodeType() == Node.ELEMENT_NODE) {
				// depth-first recursive call
				makeSpanBold(node, span, elmName);
			}
		}
	}

	/**
	 * Splits on whitespace, commas and hyphens and parses each piece with Integer.parseInt, which
	 * throws NumberFormatException for a piece that is not a decimal int.
	 */
	public static final int[] separateEspan(String espan) {
		String[] sas = StringUtils.split(espan, " \t\n\r\f,-");
		int[] ia = new int[sas.length];
		for (int i = 0; i < sas.length; i++) {
			ia[i] = Integer.parseInt(sas[i]);
		}
		return ia;
	}

	/**
	 * Returns a complete html and body string highlighting the chosen side, with markup characters
	 * escaped and whitespace written as &nbsp;. It rejects the same side and type combinations as
	 * embedDiffText, and its colours come from getDiffHtmlColor.
	 */
	public static final String getHtmlText(StringDiffInfo info, boolean firstDocument) {
		if (info == null) {
			throw new NullPointerException();
		}
		if (firstDocument && info.getType() == 1 ||
				!firstDocument && info.getType() == 2) {
			throw new IllegalArgumentException();
		}

		final String orig = firstDocument ? info.getFirstString() : info.getSecondString();

		String html = null;
		if (info.isDifferent()) {
			// character-by-character diff
			CharacterRangeDiffInfo crdi = getSingleCharacterRangeDiffInfo(info, firstDocument);
			if (crdi != null) {
				// single character range diff
				final String bgcolor = getDiffHtmlColor(crdi);
				html = "<html><body>"
						+ "<font style=\""
						+ "background-color:" + bgcolor
						+ "\">" + toHtmlSpaces(orig) + "</font>"
						+ "</body></html>";

			} else {
				// multiple character range diff
				DiffInfoList list = info.getCharacterRangeDiffInfoList();
				// Whitespace becomes &nbsp; and markup characters are escaped, one slot per
				// character. Range indexes therefore still address characters of the original
				// string.
				String[] filters = splitChars(orig);

				final int count = list.size();
				for (int h = 0; h < count; h++) {
					CharacterRangeDiffInfo ci = (CharacterRangeDiffInfo)list.get(h);
					CharacterRange cr1 = ci.getFirstCharacterRange();
					CharacterRange cr2 = ci.getSecondCharacterRange();
					String bgcolor = getDiffHtmlColor(ci);
					// Unlike embedDiffText, all three types are coloured on whichever side has a
					// range, and a type with no colour leaves its range plain. A range's slots are
					// joined into its start slot and the rest blanked, so the indexes of later
					// ranges still line up. For example, "a b<" with an added range 1 to 3 gives
					// "a", then a font holding "&nbsp;b", then "&lt;".
					if (firstDocument && cr1 != null && bgcolor != null) {
						// join
						String lr = joinRange(filters, cr1.getStartIndex(), cr1.getEndIndex());
						filters[cr1.getStartIndex()] = ""
								+ "<font style=\""
								+ "background-color:" + bgcolor
								+ "\">" + lr + "</font>";
						for (int i = cr1.getStartIndex() + 1, length = cr1.getEndIndex(); i < length; i++) {
							filters[i] = "";
						}
					}
					if (!firstDocument && cr2 != null && bgcolor != null) {
						// join
						String lr = joinRange(filters, cr2.getStartIndex(), cr2.getEndIndex());
						filters[cr2.getStartIndex()] = ""
								+ "<font style=\""
								+ "background-color:" + bgcolor
								+ "\">" + lr + "</font>";
						for (int i = cr2.getStartIndex() + 1, length = cr2.getEndIndex(); i < length; i++) {
							filters[i] = "";
						}
					}
				}
				// Slots are concatenated with an empty separator, so blanked slots add nothing.
				html = "<html><body>" + Utils.join(filters, "") + "</body></html>";
			}
		} else {
			// copy string
			html = "<html><body>" + toHtmlSpaces(orig) + "</body></html>";
		}
		return html;
	}

	/**
	 * Walks every range on the chosen side and returns null as soon as one has a getLength()
	 * different from the length of its getString(). Otherwise it returns the last range seen on
	 * that side, or null when there is none.
	 */
	public static CharacterRangeDiffInfo getSingleCharacterRangeDiffInfo(StringDiffInfo info, boolean firstDocument) {
		CharacterRangeDiffInfo crdi = null; // return value
		// check character range list
		DiffInfoList list = info.getCharacterRangeDiffInfoList();
		for (int h = 0, count = list.size(); h < count; h++) {
			final CharacterRangeDiffInfo ci = (CharacterRangeDiffInfo)list.get(h);
			final CharacterRange cr = firstDocument ?
					ci.getFirstCharacterRange() : ci.getSecondCharacterRange();
			if (cr == null) {
				continue;
			}
			if (cr.getLength() != cr.getString().length()) {
				// multiple character range diff
				return null;
			}
			crdi = ci;
		}
		return crdi;
	}

	/**
	 * Uses a separate palette from the COLOR_ constants for string output only; any type other
	 * than 1, 2 or 3 yields null.
	 */
	private static String getDiffHtmlColor(CharacterRangeDiffInfo ci) {
		String color = null;
		if (ci.getType() == 2) {
			color = "#A0A0FF";
		} else if (ci.getType() == 1) {
			color = "#FFA0A0";
		} else if (ci.getType() == 3) {
			color = "#A0FFFF";
		}
		return color;
	}

	private static final String[] splitChars(String text) {
		String[] filters = new String[text.length()];
		for (int i = 0, len = text.length(); i < len; i++) {
			char ch = text.charAt(i);
			if (Character.isWhitespace(ch)) {
				filters[i] = "&nbsp;";
			} else {
				filters[i] = escapeHtmlChar(ch);
			}
		}
		return filters;
	}

	private static final String toHtmlSpaces(String s) {
		// Each whitespace character grows to six characters ("&nbsp;"), so 1.2 is only a starting
		// capacity.
		StringBuffer sb = new StringBuffer((int)(s.length() * 1.2));
		for (int i = 0, len = s.length(); i < len; i++) {
			char ch = s.charAt(i);
			if (Character.isWhitespace(ch)) {
				sb.append("&nbsp;");
			} else {
				sb.append(escapeHtmlChar(ch));
			}
		}
		return sb.toString();
	}

	/**
	 * Escapes the five characters that are significant in HTML text and attribute values; every
	 * other character is returned as a one-character string.
	 */
	private static String escapeHtmlChar(char ch) {
		switch (ch) {
		case '<':
			return "&lt;";
		case '>':
			return "&gt;";
		case '&':
			return "&amp;";
		case '"':
			return "&quot;";
		case '\'':
			return "&#39;";
		default:
			return Character.toString(ch);
		}
	}

	/**
	 * Concatenates slots start (inclusive) to end (exclusive). The 1.2 factor only sets the
	 * starting capacity, since a slot can hold an entity several characters long.
	 */
	private static String joinRange(String[] filters, int start, int end) {
		StringBuffer sb = new StringBuffer((int)((end - start) * 1.2));
		for (int i = start; i < end; i++) {
			sb.append(filters[i]);
		}
		return sb.toString();
	}
}
