/*
 * A mutable holder for the ways an input can be described: a Reader, a byte stream, a system id,
 * and an encoding name.
 */
package com.belnonex.xml.parser.lex;

import java.io.InputStream;
import java.io.Reader;

final class FiInputSource {
    
    private Reader m_reader;
    
    private InputStream m_istream;
    
    private String m_systemId;
    
    private String m_encoding;
    
    /**
     * Each constructor sets at most one of Reader, byte stream or system id and leaves the rest
     * null. The setters store what they are given with no checks. FiCharacterStreamSource reads
     * them in that priority order.
     */
    FiInputSource() {
        m_reader   = null;
        m_istream  = null;
        m_systemId = null;
        m_encoding = null;
    }
    
    FiInputSource(Reader reader) {
        m_reader   = reader;
        m_istream  = null;
        m_systemId = null;
        m_encoding = null;
    }
    
    FiInputSource(InputStream istream) {
        m_reader   = null;
        m_istream  = istream;
        m_systemId = null;
        m_encoding = null;
    }
    
    FiInputSource(String systemId) {
        m_reader   = null;
        m_istream  = null;
        m_systemId = systemId;
        m_encoding = null;
    }
    
    Reader getCharacterStream() {
        return m_reader;
    }
    
    InputStream getByteStream() {
        return m_istream;
    }
    
    String getSystemId() {
        return m_systemId;
    }
    
    String getEncoding() {
        return m_encoding;
    }
    
    void setCharacterStream(Reader reader) {
        m_reader = reader;
    }
    
    void setByteStream(InputStream istream) {
        m_istream  = istream;
    }
    
    void setSystemId(String systemId) {
        m_systemId = systemId;
    }
    
    void setEncoding(String encoding) {
        m_encoding = encoding;
    }
    
}
