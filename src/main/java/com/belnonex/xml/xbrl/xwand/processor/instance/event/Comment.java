/*
 * Records a comment callback as a private copy of its text. On flush the comment reaches only
 * handlers that also implement LexicalHandler; any other handler gets nothing.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.event;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;

public final class Comment extends SAXEvent {

	private static final long serialVersionUID = 9157321572282853287L;

	private final char[] m_ch;
	
	public Comment(char[] ch, int start, int length) {
		// The slice is copied at construction, so later reuse of the caller's buffer cannot change
		// the recorded comment.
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
	 * @return Returns the start.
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
		return TYPE_COMMENT;
	}
	
	/**
	 * ハンドラがLexicalHandlerの場合のみコメントを通知する。
	 */
	@Override
	public void flush(ContentHandler ch) throws SAXException {
		if(ch instanceof LexicalHandler){
			((LexicalHandler)ch).comment(m_ch, 0, m_ch.length);
		}
	}

}
