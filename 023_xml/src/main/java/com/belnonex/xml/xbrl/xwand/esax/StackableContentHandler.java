/*
 * Base for content handlers managed by HandlerStackableXMLReader. A handler passes nested content
 * to another one through push, naming itself as the stacker. It gets pushed and poped around its
 * own turn, and receives handlerPoped when a child it pushed is removed.
 */
package com.belnonex.xml.xbrl.xwand.esax;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public abstract class StackableContentHandler implements ContentHandler {
	private HandlerStackableXMLReader reader = null;

	protected final void setReader(HandlerStackableXMLReader reader) {
		// Only the first reader is kept; later calls are ignored.
		if (this.reader == null)
			this.reader = reader;
	}

	/**
	 * defaultHandler処理依頼を行う
	 */
	protected final void push(HandlerStackableXMLReader reader,
			StackableContentHandler handler) {
		reader.pushContentHandler(handler, this);
	}

	/**
	 * 追加されたデフォルトハンドラを戻す
	 * 
	 * @param obj
	 */
	public abstract void handlerPoped(StackableContentHandler obj);

	public abstract void pushed();

	public abstract void poped() throws SAXException;
}
