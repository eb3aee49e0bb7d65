/*
 * Records an endElement callback's namespace, local name and qualified name, and replays them
 * unchanged to the handler's endElement on flush.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.event;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public final class EndElement extends SAXEvent {

	private static final long serialVersionUID = -1502315314312621545L;

	private final String m_uri;
	private final String m_localName;
	private final String m_qName;
	
	/**
	 * The names are stored as passed, including null or empty values, so a replay reproduces
	 * exactly what the parser reported.
	 */
	public EndElement(String uri, String localName, String qName) {
		m_uri = uri;
		m_localName = localName;
		m_qName = qName;
	}

	/**
	 * @return Returns the uri.
	 */
	public String getUri() {
		return m_uri;
	}
	
	/**
	 * @return Returns the localName.
	 */
	public String getLocalName() {
		return m_localName;
	}

	/**
	 * @return Returns the qName.
	 */
	public String getQName() {
		return m_qName;
	}
	
	@Override
	public short getType() {
		return TYPE_END_ELEMENT;
	}
	
	@Override
	public void flush(ContentHandler ch) throws SAXException {
		ch.endElement(m_uri, m_localName, m_qName);
	}
}
