/*
 * Records the prefix whose namespace mapping went out of scope and replays it through
 * endPrefixMapping; the prefix may be empty for the default namespace.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.event;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public final class EndPrefixMapping extends SAXEvent{

	private static final long serialVersionUID = 1847713087196216504L;

	private final String m_prefix;
	
	public EndPrefixMapping(String prefix) {
		m_prefix = prefix;
	}

	/**
	 * @return Returns the prefix.
	 */
	public String getPrefix() {
		return m_prefix;
	}
	
	@Override
	public short getType() {
		return TYPE_END_PREFIX_MAPPING;
	}
	
	@Override
	public void flush(ContentHandler ch) throws SAXException {
		ch.endPrefixMapping(m_prefix);
	}

}
