/*
 * Records one SAX startElement callback as a replayable event. The constructor captures the
 * namespace URI, local name, qualified name and a copy of the attributes, and flush later hands
 * those same values to a ContentHandler. The nested AttributesImpl copies each attribute's five
 * values into parallel arrays when the event is built. The stored event therefore stays valid
 * after the parser reuses its own Attributes object, and the copy can be serialized with the
 * event. Name lookups scan those arrays in order.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.event;

import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

final public class StartElement extends SAXEvent {

    private static final long serialVersionUID = -354962854710355624L;

    /**
     * The three name strings are kept exactly as the parser passed them, so flush replays them
     * unchanged, including null or empty values.
     */
    final private String m_uri;
    final private String m_localName;
    final private String m_qName;
    final private Attributes m_atts;

    /**
     * Constructs stored event.
     */
    public StartElement(java.lang.String uri,
                        java.lang.String localName,
                        java.lang.String qName,
                        Attributes atts) {
        super();

        m_uri       = uri;
        m_localName = localName;
        m_qName     = qName;
        // A copy is needed because a SAX parser's Attributes object is only guaranteed during the
        // startElement call. Keeping that reference instead could replay the attributes of a later
        // element.
        m_atts      = new AttributesImpl(atts);
    }

    /** Returns URI. */
    public String getUri() {

        return m_uri;
    }

    /** Returns local-name. */
    public String getLocalName() {

        return m_localName;
    }

    /** Returns q-name. */
    public String getQName() {

        return m_qName;
    }

    /** Returns attributes. */
    public Attributes getAttributes() {

        return m_atts;
    }

    /** Returns SAX event type (start element). */
    public short getType() {

        return SAXEvent.TYPE_START_ELEMENT;
    }

    /**
     * Flushes this event.
     */
    public void flush(ContentHandler handler) throws SAXException {
        // Passes the copied attributes, so every flush of the same event delivers identical
        // attribute data to whichever handler receives it.
        handler.startElement(m_uri, m_localName, m_qName, m_atts);
    }

    // =========================================================================
    // Class Definitions
    // =========================================================================

    final private static class AttributesImpl implements Attributes, Serializable {

        private static final long serialVersionUID = 1429149880783310473L;

        /**
         * Fixed at construction. All five arrays share this length, and index i in each array
         * belongs to the same attribute.
         */
        private int m_len;

        private String[] m_uris;
        private String[] m_lnames;
        private String[] m_qnames;
        private String[] m_types;
        private String[] m_values;

        public AttributesImpl(Attributes atts) {

            m_len = atts.getLength();

            m_uris = new String[m_len];
            m_lnames = new String[m_len];
            m_qnames = new String[m_len];
            m_types = new String[m_len];
            m_values = new String[m_len];

            // Attributes keep the source's order, so index i here matches index i in the parser's
            // list.
            for (int i = 0; i < m_len; i++) {

                m_uris[i] = atts.getURI(i);
                m_lnames[i] = atts.getLocalName(i);
                m_qnames[i] = atts.getQName(i);
                m_types[i] = atts.getType(i);
                m_values[i] = atts.getValue(i);
            }
        }

        /** Returns the number of attributes */
        public int getLength() {

            return m_len;
        }

        /** Returns URI */
        public String getURI(int index) {

            // The indexed getters read their arrays directly, so the index must lie between 0 and
            // getLength() minus 1, or the array access throws ArrayIndexOutOfBoundsException.
            return m_uris[index];
        }

        public String getLocalName(int index) {

            return m_lnames[index];
        }

        public String getQName(int index) {

            return m_qnames[index];
        }

        /** Returns an attribute type */
        public String getType(int index) {

            return m_types[index];
        }

        /** Returns an attribute value */
        public String getValue(int index) {

            return m_values[index];
        }

        /** Returns an attribute index */
        public int getIndex(String uri, String localName) {

            // The requested URI and each stored URI both pass through Utils.getNonNullString, so
            // they are compared in the same form. The local name is the receiver of equals and
            // must not be null.
            uri = Utils.getNonNullString(uri);

            int len = getLength();
            // A linear scan that returns the first match, so with duplicate names the earlier
            // attribute wins. For example, with (u1, x) at 0 and (u2, x) at 1, a search for u2 and
            // x returns 1, and a miss returns -1.
            for (int i = 0; i < len; i++) {

                String uri2 = Utils.getNonNullString(getURI(i));
                String localName2 = getLocalName(i);
                if (uri.equals(uri2) && localName.equals(localName2)) {

                    return i;
                }
            }

            return -1;
        }

        /** Returns an attribute index */
        public int getIndex(String qName) {

            int len = getLength();
            for (int i = 0; i < len; i++) {

                // qName is the receiver of equals, so it must not be null when any attribute
                // exists. With zero attributes the loop is skipped and -1 is returned.
                if (qName.equals(getQName(i))) {

                    return i;
                }
            }

            return -1;
        }

        /** Returns an attribute type */
        public String getType(String uri, String localName) {

            int index = getIndex(uri, localName);

            // The name-based getters delegate to getIndex and turn a -1 miss into null instead of
            // indexing the arrays.
            return ((index >= 0) ? getType(index) : null);
        }

        /** Returns an attribute type */
        public String getType(String qName) {

            int index = getIndex(qName);

            return ((index >= 0) ? getType(index) : null);
        }

        /** Returns an attribute value */
        public String getValue(String uri, String localName) {

            int index = getIndex(uri, localName);

            return ((index >= 0) ? getValue(index) : null);
        }

        /** Returns an attribute value */
        public String getValue(String qName) {

            int index = getIndex(qName);

            return ((index >= 0) ? getValue(index) : null);
        }
    }
}
