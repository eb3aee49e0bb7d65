package com.belnonex.xml.xbrl.xwand.esax;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * <h1>StackableContentHandler</h1>
 * <p>
 * StackableContentHandler extends ContentHandler.
 * This class can be used with HandlerStackableXMLReader
 *
 * @see com.belnonex.xml.xbrl.xwand.esax.HandlerStackableXMLReader
 */
public abstract class StackableContentHandler implements ContentHandler {

    /**
     * Reader this handler is bound to
     */
    private HandlerStackableXMLReader m_reader = null;

    /**
     * Init reader
     * @param reader HandlerStackableXMLReader
     */
    protected final void setReader(HandlerStackableXMLReader reader) {
        // The first reader wins. Later calls, including one from a second push, leave the binding
        // unchanged.
        if (m_reader == null) {
            m_reader = reader;
        }
    }

    /**
     * Push the given ContentHandler above this one
     * @param reader HandlerStackableXMLReader instance
     * @param nextHandler ContentHandler will be pushed
     */
    protected final void push(HandlerStackableXMLReader reader, StackableContentHandler nextHandler) {
        // This handler becomes the stacker and receives handlerPoped when nextHandler is popped at
        // the end of the current element.
        reader.pushContentHandler(nextHandler, this);
    }

    /**
     * Called when a handler pushed by this one has been popped
     * @param handler StackableContentHandler
     */
    public abstract void handlerPoped(StackableContentHandler handler);

    /**
     * Ready for push
     */
    public abstract void pushed();

    /**
     * Ready for pop from stack
     * @throws org.xml.sax.SAXException
     */
    public abstract void poped() throws SAXException;

}
