/*
 * Builds SAXParsers that each wrap a fresh XMLReader from this package. newXMLReader sets the
 * namespaces and validation features from the factory flags first, then replays every feature
 * stored by setFeature. Because the stored features come last, a stored value for either of those
 * two URIs overrides isNamespaceAware or isValidating. setFeature tries the feature on a throwaway
 * reader before storing it, so a name the reader rejects throws and is never kept. getFeature
 * answers from the stored table when it can, and otherwise from a newly configured reader.
 */
package com.belnonex.xml.parser;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.helpers.XMLReaderAdapter;

/**
 * JAXP の SAXParserFactory。このパッケージの XMLReader で構文解析する SAXParser を作る。
 * setFeature で指定した機能は、作る XMLReader にそのまま設定する。
 */
public class SAXParserFactoryImpl extends SAXParserFactory {

    /**
     * Maps feature name to Boolean; Hashtable gives no defined order, so features are replayed in
     * no particular order.
     */
    private Hashtable m_features = new Hashtable();

    public SAXParserFactoryImpl() {
    }

    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        return new SAXParserImpl(newXMLReader());
    }

    /**
     * 設定を確かめるため、新しい XMLReader に機能を設定してみる。
     */
    public void setFeature(String name, boolean value)
        throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        // If the reader throws here, the put below is skipped and m_features is left unchanged.
        new XMLReader().setFeature(name, value);
        m_features.put(name, value ? Boolean.TRUE : Boolean.FALSE);
    }

    public boolean getFeature(String name)
        throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        Boolean value = (Boolean) m_features.get(name);
        // An unstored name is answered by a reader built with the factory flags, so the namespaces
        // and validation URIs reflect isNamespaceAware and isValidating.
        return (value != null) ? value.booleanValue() : newXMLReader().getFeature(name);
    }

    private XMLReader newXMLReader() throws SAXNotRecognizedException, SAXNotSupportedException {
        XMLReader reader = new XMLReader();
        // These are set before the loop so stored entries for the same URIs replace them.
        reader.setFeature("http://xml.org/sax/features/namespaces", isNamespaceAware());
        reader.setFeature("http://xml.org/sax/features/validation", isValidating());
        for (Enumeration e = m_features.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            reader.setFeature(name, ((Boolean) m_features.get(name)).booleanValue());
        }
        return reader;
    }

    /**
     * XMLReader を包む SAXParser。
     */
    private static class SAXParserImpl extends SAXParser {
        private XMLReader m_reader;

        SAXParserImpl(XMLReader reader) {
            m_reader = reader;
        }

        public Parser getParser() throws SAXException {
            // Each call makes a new SAX1 adapter over the same wrapped reader.
            return new XMLReaderAdapter(m_reader);
        }

        public org.xml.sax.XMLReader getXMLReader() throws SAXException {
            return m_reader;
        }

        public boolean isNamespaceAware() {
            try {
                // Reports false when the reader throws instead of passing the exception on.
                return m_reader.getFeature("http://xml.org/sax/features/namespaces");
            } catch (SAXException e) {
                return false;
            }
        }

        public boolean isValidating() {
            try {
                return m_reader.getFeature("http://xml.org/sax/features/validation");
            } catch (SAXException e) {
                return false;
            }
        }

        public void setProperty(String name, Object value)
            throws SAXNotRecognizedException, SAXNotSupportedException {
            // Properties go straight to the wrapped reader; this parser keeps no copy.
            m_reader.setProperty(name, value);
        }

        public Object getProperty(String name)
            throws SAXNotRecognizedException, SAXNotSupportedException {
            return m_reader.getProperty(name);
        }
    }
}
