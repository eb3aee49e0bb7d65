/*
 * Represents an entity whose content is a literal string held in memory. CreateParser wraps that
 * string in a StringReader and initialises the inherited m_parser, which is created on first use
 * and reused. This happens for type codes 3, 6 and 7; any other code returns null. The object has
 * no public, system or notation ids, so those getters return null or empty strings and the setters
 * do nothing.
 */
package com.belnonex.xml.internal;

import com.belnonex.xml.parser.lex.FiDocParserBaseImpl;
import com.belnonex.xml.parser.lex.XmlDocParser;

import java.io.FileNotFoundException;
import java.io.StringReader;

public class FiXmlSystemIdLiteral extends FiXmlSystemId {
	private String m_usLiteralEntityValue;
	private FiXmlSystemId m_xsiDeclLocatedXmlSystemId;
	private short m_eEntityType;

	public FiXmlSystemIdLiteral() {
		super(); // call base class constructor
		// Type code 9 falls into CreateParser's default branch, and the code cannot be changed
		// afterwards, so an object built this way never gets a parser; the two-argument
		// constructor uses 3 instead.
		m_eEntityType = 9;
	}

	public FiXmlSystemIdLiteral(String a_usLiteralEntityValue, FiXmlSystemId a_xsiDeclLocatedXmlSystemId,
			short a_eEntityType) {
		super(); // call base class constructor
		m_usLiteralEntityValue = a_usLiteralEntityValue;
		m_xsiDeclLocatedXmlSystemId = a_xsiDeclLocatedXmlSystemId;
		m_eEntityType = a_eEntityType;
	}

	public FiXmlSystemIdLiteral(String a_usLiteralEntityValue, FiXmlSystemId a_xsiDeclLocatedXmlSystemId) {
		super(); // call base class constructor
		m_usLiteralEntityValue = a_usLiteralEntityValue;
		m_xsiDeclLocatedXmlSystemId = a_xsiDeclLocatedXmlSystemId;
		m_eEntityType = 3;
	}

	public short GetEntityType() {
		return m_eEntityType;
	}

	public XmlDocParser CreateParser(FiXmlDocParseEventHandler a_xdpehHandler) throws FileNotFoundException {
		XmlDocParser p = null;

		switch (m_eEntityType) {
		case 3:
		case 7:
			if (m_parser == null) {
				m_parser = new FiDocParserBaseImpl();
			}
			// No encoding is passed because the text is already characters; the literal must be
			// non-null, since StringReader throws NullPointerException on null.
			m_parser.init(new StringReader(m_usLiteralEntityValue), a_xdpehHandler, m_eEntityType, null);
			p = m_parser;
			break;
		// Type code 6 is initialised exactly as 3 and 7 are.
		case 6:
			if (m_parser == null) {
				m_parser = new FiDocParserBaseImpl();
			}

			m_parser.init(new StringReader(m_usLiteralEntityValue), a_xdpehHandler, m_eEntityType, null);

			p = m_parser;

			break;
		default:
			p = null;
			break;
		}
		return p;
	}

	public FiXmlDocParseEventHandler CreateEventHandler() {
		return null;
	}

	public FiXmlDocParseEventHandler CreateEventHandler(String a_usPublicId, int a_eBuilderTargetType) {
		return null;
	}

	public FiXmlDocParseEventHandler CreateEventHandler(String a_usPublicId) {
		return null;
	}

	public String GetLiteralEntityValue() {
		return m_usLiteralEntityValue;
	}

	public void SetLiteralEntityValue(String a_usLiteralEntityValue) {
		m_usLiteralEntityValue = a_usLiteralEntityValue;
	}

	public String GetResolvedPublicId() {
		return null;
	}

	public void SetUnresolvedPublicId(String a_usUnresolvedPublicId) {
	}

	public void SetResolvedPublicId(String a_usResolvedPublicId) {
	}

	/**
	 * The internal parameter entity class answers with an empty string, but this class returns
	 * null.
	 */
	public String GetAbsoluteSystemId() {
		return null;
	}

	public void SetSystemId(String a_usSystemId) {
	}

	public String GetNotationName() {
		return new String();
	}

	public void SetNotationName(String a_usNotationName) {
	}

	public FiXmlSystemId GetDeclLocatedXmlSystemId() {
		return m_xsiDeclLocatedXmlSystemId;
	}

	public String GetContentType() {
		return new String();
	}

	public FiXmlSystemId CreateRelativeXmlSystemId(String a_usPublicId, String a_usSystemId, short a_eEntityType) {
		return null;
	}

	public FiXmlFileSystem GetFileSystem() {
		return null;
	}
}
