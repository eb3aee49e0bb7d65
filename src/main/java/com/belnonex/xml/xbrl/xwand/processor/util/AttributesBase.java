package com.belnonex.xml.xbrl.xwand.processor.util;

import com.belnonex.xml.xbrl.xwand.util.Utils;

import org.xml.sax.Attributes;

/**
 * The base implementation of Attributes. This class will also implement the
 * compatibility between SAX API 2.0 and SAX API 1.0.
 */
public abstract class AttributesBase implements Attributes {

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getIndex(String uri, String localName) {
        // Linear scan in index order: both the local name and the URI must match, and with
        // duplicate names the first match wins.
        int length = this.getLength();
        for (int i = 0; i < length; i++) {
            String _namespaceURI = this.getURI(i);
            String _localName = this.getLocalName(i);
            if (Utils.equals(_localName, localName)
                    && Utils.equals(_namespaceURI, uri)) {
                return i;
            }
        }
        // -1 means no match; the getType and getValue overloads below turn this into null.
        return -1;
    }

    /**
     * {@inheritDoc}
     *
     * This method is just the compatibility with SAX API 1.0.
     */
    @Override
    public final int getIndex(String qName) {
        // Matches on the qualified name only, so the namespace URI plays no part here.
        int length = this.getLength();
        for (int i = 0; i < length; i++) {
            String _qName = this.getQName(i);
            if (Utils.equals(_qName, qName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getType(String uri, String localName) {
        // An unknown name gives null rather than an exception.
        String type = null;
        int i = this.getIndex(uri, localName);
        if (i >= 0) {
            type = this.getType(i);
        }
        return type;
    }

    /**
     * {@inheritDoc}
     * This method is just the compatibility with SAX API 1.0.
     */
    @Override
    public final String getType(String qName) {
        String type = null;
        int i = this.getIndex(qName);
        if (i >= 0) {
            type = this.getType(i);
        }
        return type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getValue(String uri, String localName) {
        String value = null;
        int i = this.getIndex(uri, localName);
        if (i >= 0) {
            value = this.getValue(i);
        }
        return value;
    }

    /**
     * {@inheritDoc}
     * <PRE>
     * This method is just the compatibility with SAX API 1.0.
     * </PRE>
     */
    @Override
    public final String getValue(String qName) {
        String value = null;
        int i = this.getIndex(qName);
        if (i >= 0) {
            value = this.getValue(i);
        }
        return value;
    }
}
