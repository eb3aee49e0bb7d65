/*
 * Records an ignorableWhitespace callback by copying the given slice, so buffer reuse by the
 * parser cannot alter it. flush replays the whole copy with a start of 0.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.event;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public final class IgnorableWhitespace extends SAXEvent {
	private static final long serialVersionUID = 3180326137793948036L;

	private final char[] m_ch;
	
	public IgnorableWhitespace(char[] ch, int start, int length) {
		m_ch = new char[length];
		System.arraycopy(ch, start, m_ch, 0, length);
	}
	
	/**
	 * @return Returns the chars.
	 */
	public char[] getChars() {
		return m_ch;
	}
	
	/**
	 * @return Returns start
	 */
	public int getStart() {
		return 0;
	}
	
	/**
	 * @return Returns the length.
	 */
	public int getLength() {
		return m_ch.length;
	}
	
	@Override
	public short getType() {
		return TYPE_IGNORABLE_WHITESPACE;
	}
	
	@Override
	public void flush(ContentHandler ch) throws SAXException {
		ch.ignorableWhitespace(m_ch, 0, m_ch.length);
	}
}
