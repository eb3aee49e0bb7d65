/*
 * Keeps the public id, system id, declaring location and notation name of an entity that is never
 * parsed, and reports type code 5. CreateParser, CreateEventHandler and CreateRelativeXmlSystemId
 * all return null, and the literal value is always empty. The ids and the notation name can be
 * read and replaced. GetAbsoluteSystemId resolves a relative system id against the declaring
 * location's absolute id.
 */
package com.belnonex.xml.internal;

import com.belnonex.xml.parser.lex.XmlDocParser;

import java.io.FileNotFoundException;

/*
 * 
 * This class is used for external unparsed entities
 *
 */
public class FiXmlSystemIdUnparsedEntity extends FiXmlSystemId {
	public FiXmlSystemIdUnparsedEntity() {
		super(); // call base class constructor
	}

	/**
	 * The constructor declares Exception only because SetSystemId does.
	 */
	public FiXmlSystemIdUnparsedEntity(String a_pubId, String a_sysId, FiXmlSystemId a_xsiDeclLocatedXmlSystemId,
			String a_usNotationName) throws Exception {
		super();
		m_usPublicId = a_pubId;
		SetSystemId(a_sysId);
		m_xsiDeclLocatedXmlSystemId = a_xsiDeclLocatedXmlSystemId;
		m_usNotationName = a_usNotationName;
	}

	public short GetEntityType() {
		return 5;
	}

	public XmlDocParser CreateParser(FiXmlDocParseEventHandler a_xdpehHandler) throws FileNotFoundException {
		return null;
	}

	public FiXmlDocParseEventHandler CreateEventHandler() throws FileNotFoundException {

		return null;
	}

	public String GetLiteralEntityValue() {
		return new String();
	}

	public void SetLiteralEntityValue(String a_usLiteralEntityValue) {
	}

	public String GetResolvedPublicId() {
		return m_usPublicId;
	}

	public void SetUnresolvedPublicId(String a_usUnresolvedPublicId) {
		m_usPublicId = a_usUnresolvedPublicId;
	}

	public void SetResolvedPublicId(String a_usResolvedPublicId) {
		m_usPublicId = a_usResolvedPublicId;
	}

	public String GetAbsoluteSystemId() {
		String usAbsoluteSystemId = null;
		int iUriSeparateColonPos = 0;

		if (m_usSystemId == null) {
			usAbsoluteSystemId = m_usSystemId;
		} else {
			usAbsoluteSystemId = m_usSystemId;
			iUriSeparateColonPos = FiXmlSystemId.GetAbsoluteUriColonPos(usAbsoluteSystemId);
			// The same relative test as the file source: a colon at 0 or less, at or past the last
			// character, or a supported scheme without '/' after its colon.
			if (iUriSeparateColonPos <= 0 || iUriSeparateColonPos >= usAbsoluteSystemId.length() - 1
					|| (FiXmlSystemId.isSupportSchemaName(usAbsoluteSystemId)
							&& usAbsoluteSystemId.charAt(iUriSeparateColonPos + 1) != '/')) {
				// Unlike the file source, there is no working-directory fallback: with no
				// declaring location, the raw relative id is returned unchanged.
				if (m_xsiDeclLocatedXmlSystemId == null) {
					;// nothing
				} else {
					usAbsoluteSystemId = FiXmlSystemId.GetAbsolutePath(
							m_xsiDeclLocatedXmlSystemId.GetAbsoluteSystemId(), usAbsoluteSystemId);
				}
			}
		}

		return usAbsoluteSystemId;
	}

	public void SetSystemId(String a_usSystemId) throws Exception {
		m_usSystemId = a_usSystemId;
	}

	public String GetNotationName() {
		return m_usNotationName;
	}

	public void SetNotationName(String a_usNotationName) {
		m_usNotationName = a_usNotationName;
	}

	public FiXmlSystemId GetDeclLocatedXmlSystemId() {
		return m_xsiDeclLocatedXmlSystemId;
	}

	public String GetContentType() {
		return new String();
	}

	public FiXmlSystemId CreateRelativeXmlSystemId(String a_usPublicId, String a_usSystemId, short a_entity_type) {
		return null;
	}

	public FiXmlFileSystem GetFileSystem() {

		return null;
	}

	/**
	 * The state lives in these fields of this class, and each getter and setter above reads or
	 * writes them directly.
	 */
	private String m_usPublicId;
	private String m_usSystemId;
	private FiXmlSystemId m_xsiDeclLocatedXmlSystemId;
	private String m_usNotationName;

}
