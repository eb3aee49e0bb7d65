/*
 * Records the end of the document; replaying it calls endDocument on the handler.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.event;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public final class EndDocument extends SAXEvent {
	
	private static final long serialVersionUID = 8251945445381558427L;
	
	@Override
	public short getType() {
		return TYPE_END_DOCUMENT ;
	}
	
	@Override
	public void flush(ContentHandler ch) throws SAXException {
		ch.endDocument();
	}

}
