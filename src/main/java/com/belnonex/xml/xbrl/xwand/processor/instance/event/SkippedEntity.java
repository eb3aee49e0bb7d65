/*
 * Records the name of an entity the parser skipped and passes that name to skippedEntity on
 * replay.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.event;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public final class SkippedEntity extends SAXEvent {
	
	private static final long serialVersionUID = 4533444090443815359L;

	private final String m_name;
	
	public SkippedEntity(String name) {
		m_name = name;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return m_name;
	}
	
	@Override
	public short getType() {
		return TYPE_SKIPPED_ENTITY;
	}
	
	@Override
	public void flush(ContentHandler ch) throws SAXException {
		ch.skippedEntity(m_name);
	}
}
