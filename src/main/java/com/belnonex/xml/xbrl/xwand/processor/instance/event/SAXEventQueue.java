package com.belnonex.xml.xbrl.xwand.processor.instance.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * コンテントハンドラのdocumentイベント待ち行列。
 * flushメソッドにハンドラを渡すと待ち行列のイベントがreplayされる。
 */
public class SAXEventQueue implements ContentHandler, Serializable {

	/**
	 * Events are stored in arrival order, and flush replays them in that same order.
	 */
	private static final long serialVersionUID = 4289268701626649430L;

	private List<SAXEvent> m_queue;

	public SAXEventQueue() {
		clear();
	}

	/**
	 * キューをクリアする。
	 */
	public void clear(){
		// Replaces the list instead of emptying it, so a list taken earlier is not changed.
		m_queue = new ArrayList<SAXEvent>();
	}
	
	/**
	 * @param ch キューをreplay対象とするコンテントハンドラ
	 * @throws SAXException
	 */
	public void flush(ContentHandler ch) throws SAXException {
		// Flushing does not empty the queue, so the same events can be replayed to several
		// handlers. An exception from the handler stops the replay, and later events are not sent.
		for(SAXEvent e: m_queue){
			e.flush(ch);
		}
	}
	
	
	/* (非 Javadoc)
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
	 */
	public void setDocumentLocator(Locator locator) {
		// Stores the locator object itself, not a snapshot of its position.
		m_queue.add(new SetDocumentLocator(locator));
	}

	/* (非 Javadoc)
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	public void startDocument() throws SAXException {
		m_queue.add(new StartDocument());
	}

	/* (非 Javadoc)
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
	public void endDocument() throws SAXException {
		m_queue.add(new EndDocument());
	}

	/* (非 Javadoc)
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
	 */
	public void startPrefixMapping(String prefix, String uri) throws SAXException {
		m_queue.add(new StartPrefixMapping(prefix, uri));
	}

	/* (非 Javadoc)
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
	 */
	public void endPrefixMapping(String prefix) throws SAXException {
		m_queue.add(new EndPrefixMapping(prefix));
	}

	/* (非 Javadoc)
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		m_queue.add(new StartElement(uri, localName, qName, attributes));
	}

	/* (非 Javadoc)
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		m_queue.add(new EndElement(uri, localName, qName));
	}

	/* (非 Javadoc)
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		m_queue.add(new Characters(ch, start, length));
	}

	/* (非 Javadoc)
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
		m_queue.add(new IgnorableWhitespace(ch, start, length));
	}

	/* (非 Javadoc)
	 * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
	 */
	public void processingInstruction(String target, String data) throws SAXException {
		m_queue.add(new ProcessingInstruction(target, data));
	}

	/* (非 Javadoc)
	 * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
	 */
	public void skippedEntity(String name) throws SAXException {
		m_queue.add(new SkippedEntity(name));
	}

	/**
	 * commentイベントをキューに追加する。
	 */
	public void comment(char[] ch, int start, int length) throws SAXException {
		// Not part of ContentHandler, and this class does not implement LexicalHandler, so a
		// parser only reaches this method when it is called directly.
		m_queue.add(new Comment(ch, start, length));
	}
	
}
