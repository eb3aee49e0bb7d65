/*
 * Resolves schema entities by system ID. It serves bytes stored through putEntity first, then
 * falls back to bundled schemas for the configured spec version, an optional external resolver,
 * and a second bundled set, in that order. Storing and lookup normalize the system ID the same
 * way, so both sides agree on keys.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.EntityResolverEx;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** スキーマファイル用テキストキャッシュ・クラス */
public final class SchemaTextCache implements EntityResolverEx {
	private final EntityResolverWrapper m_resolver;
	private final String m_specVersion;
	/**
	 * Normalized system ID mapped to the raw bytes of the schema text.
	 */
	private final Map m_map = new HashMap();

	/**
	 * このクラスのコンストラクタ
	 * 
	 * @param resolver
	 *            外部的なEntityResolverラッパー・オブジェクト。未設定の場合は null。
	 * @param specVersion
	 *            仕様バージョン。
	 */
	public SchemaTextCache(EntityResolverWrapper resolver, String specVersion) {
		m_resolver = resolver;
		m_specVersion = specVersion;
	}

	public InputSource resolveEntity(String publicId, String systemId)
			throws SAXException, IOException {
		return resolveEntity(publicId, systemId, null);
	}

	public InputSource resolveEntity(String publicId, String systemId,
			String trueURI) throws SAXException, IOException {
		return resolveEntity(publicId, systemId, trueURI, true);
	}

	private InputSource resolveEntity(String publicId, String systemId,
			String trueURI, boolean bUseResolver) throws SAXException,
			IOException {
		InputSource inputSource = null;
		if (systemId != null) {
			systemId = Utils.toEscapedAbsoluteURIString(systemId);
			byte[] text;
			// Each hit wraps the stored array in a new stream, so repeated resolves each read from
			// the start.
			if ((text = (byte[]) m_map.get(systemId)) != null) {
				inputSource = new InputSource(systemId);
				inputSource.setByteStream(new ByteArrayInputStream(text));
			}
		}

		// キャッシュに無い場合は同梱スキーマ、外部のEntityResolver、NC版同梱スキーマの順に探す
		if (inputSource == null)
			inputSource = XBRLFiles.getSchemaInputSource(trueURI, systemId,
					m_specVersion);
		// The external resolver is used only when it is allowed and configured; containsEntity
		// disallows it.
		if (inputSource == null && bUseResolver && m_resolver != null)
			inputSource = m_resolver.resolveEntity(publicId, systemId, trueURI);
		if (inputSource == null)
			inputSource = XBRLFilesNC.getSchemaInputSource(trueURI, systemId,
					m_specVersion);
		return inputSource;
	}

	/**
	 * Answers without the external resolver, and reports any SAX or I/O failure as absent.
	 */
	public boolean containsEntity(String publicId, String systemId,
			String trueURI) {
		try {
			return resolveEntity(publicId, systemId, trueURI, false) != null;
		} catch (SAXException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	public void putEntity(String systemId, byte[] text)
			throws MalformedURLException, UnsupportedEncodingException {
		// A null system ID is ignored rather than stored.
		if (systemId != null) {
			String key = Utils.toEscapedAbsoluteURIString(systemId);
			m_map.put(key, text);
		}
	}
}
