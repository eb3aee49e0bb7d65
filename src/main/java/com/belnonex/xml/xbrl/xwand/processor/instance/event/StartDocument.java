/*
 * Records the start of the document; replaying it calls startDocument on the handler.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.event;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public final class StartDocument extends SAXEvent {

	private static final long serialVersionUID = 1322741801610444685L;

	@Override
	public short getType() {
		return TYPE_START_DOCUMENT ;
	}
	
	@Override
	public void flush(ContentHandler ch) throws SAXException {
		ch.startDocument();
	}
	
}
