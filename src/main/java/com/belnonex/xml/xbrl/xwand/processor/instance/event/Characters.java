/*
 * Records one SAX characters callback for later replay. The constructor copies the given slice
 * because parsers may reuse their buffer, and flush sends the whole copy.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.event;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public final class Characters  extends SAXEvent{

	private static final long serialVersionUID = 7661447898284405111L;

	private final char[] m_ch;
	
	public Characters(char[] ch, int start, int length) {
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
	 * @return Returns start.
	 */
	public int getStart() {
		// Always 0, because the copy starts at index 0. For example, "hello" with start 1 and
		// length 3 stores "ell" with length 3.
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
		return TYPE_CHARACTERS;
	}
	
	@Override
	public void flush(ContentHandler ch) throws SAXException {
		ch.characters(m_ch, 0, m_ch.length);
	}

}
