/*
 * Records one SAX startPrefixMapping callback, keeping the prefix and namespace URI so flush can
 * later replay the same binding into a ContentHandler.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.event;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

final public class StartPrefixMapping extends SAXEvent {

    private static final long serialVersionUID = 9077234050164148915L;

    final private String m_prefix;
    final private String m_uri;

    /**
     * Constructs stored event.
     */
    public StartPrefixMapping(java.lang.String prefix,
                              java.lang.String uri) {
        super();

        m_prefix = prefix;
        m_uri    = uri;
    }

    /** Returns prefix. */
    public String getPrefix() {

        return m_prefix;
    }

    /** Returns URI. */
    public String getUri() {

        return m_uri;
    }

    /** Returns SAX event type (start prefix mapping). */
    public short getType() {

        return SAXEvent.TYPE_START_PREFIX_MAPPING;
    }

    /**
     * Flushes this event.
     */
    public void flush(ContentHandler handler) throws SAXException {
        // Both strings go to the handler exactly as captured, so an empty prefix is replayed as
        // empty.
        handler.startPrefixMapping(m_prefix, m_uri);
    }
}
