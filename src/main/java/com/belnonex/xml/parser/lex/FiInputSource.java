/*
 * Holds the sources of one entity: a character stream, a byte stream, a system id and an encoding
 * name, all null until set. Each constructor fills at most one source. FiCharacterStreamSource
 * copies one of these into its own instance, then sets its reader and encoding as it opens the
 * entity.
 */
package com.belnonex.xml.parser.lex;

final class FiInputSource {
	private java.io.Reader m_reader;
	private java.io.InputStream m_istream;
	private String m_systemId;
	/**
	 * Name of the encoding as declared or detected, not a Java charset name;
	 * FiCharacterStreamSource maps it with FiEncodingMapping before it builds a reader.
	 */
	private String m_encoding;

	public FiInputSource() {
		m_reader = null;
		m_istream = null;
		m_systemId = null;
		m_encoding = null;
	}
	public FiInputSource(java.io.Reader reader) {
		m_reader = reader;
		m_istream = null;
		m_systemId = null;
		m_encoding = null;
	}
	public FiInputSource(java.io.InputStream istream) {
		m_reader = null;
		m_istream = istream;
		m_systemId = null;
		m_encoding = null;
	}
	public FiInputSource(String systemId) {
		m_reader = null;
		m_istream = null;
		m_systemId = systemId;
		m_encoding = null;
	}
	public final java.io.Reader getCharacterStream() { return m_reader; }
	public final java.io.InputStream getByteStream() { return m_istream; }
	public final String getSystemId() { return m_systemId; }
	public final String getEncoding() { return m_encoding; }
	public final void setCharacterStream(java.io.Reader reader) { m_reader = reader; }
	public final void setByteStream(java.io.InputStream istream) { m_istream = istream; }
	public final void setSystemId(String systemId) { m_systemId = systemId; }
	public final void setEncoding(String encoding) { m_encoding = encoding; }
}
