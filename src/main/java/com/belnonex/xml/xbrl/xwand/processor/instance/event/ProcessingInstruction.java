/*
 * Records a processing instruction's target and data strings and passes them unchanged to
 * processingInstruction when flushed.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.event;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public final class ProcessingInstruction extends SAXEvent{

	private static final long serialVersionUID = 5113558571047679710L;

	private final String m_target;
	private final String m_data;
	
	public ProcessingInstruction(String target, String data) {
		m_target = target;
		m_data = data;
	}

	/**
	 * @return Returns the target.
	 */
	public String getTarget() {
		return m_target;
	}
	
	/**
	 * @return Returns the data.
	 */
	public String getData() {
		return m_data;
	}

	@Override
	public short getType() {
		return TYPE_PROCESSING_INSTRUCTION;
	}
	
	@Override
	public void flush(ContentHandler ch) throws SAXException {
		ch.processingInstruction(m_target, m_data);
	}
}
