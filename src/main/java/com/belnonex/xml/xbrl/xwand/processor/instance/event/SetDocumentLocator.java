/*
 * Records a SAX setDocumentLocator event and replays it on a ContentHandler by passing along the
 * same Locator reference it was built with.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.event;

import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Replays setDocumentLocator with the stored Locator reference.
 */
public final class SetDocumentLocator extends SAXEvent {
	
	private static final long serialVersionUID = 353320451788079422L;

	/**
	 * Transient, so a deserialized event holds null here.
	 */
	private final transient Locator m_loc;
	
	public SetDocumentLocator(Locator loc) {
		m_loc = loc;
	}
	
	/**
	 * @return Returns the locator.
	 */
	public Locator getLocator() {
		return m_loc;
	}

	@Override
	public short getType() {
		return TYPE_SET_DOCUMENT_LOCATOR ;
	}
	
	@Override
	public void flush(ContentHandler ch) throws SAXException {
		// With a null locator the replay does nothing.
		if (m_loc != null) {
			ch.setDocumentLocator(m_loc);
		}
	}

}
