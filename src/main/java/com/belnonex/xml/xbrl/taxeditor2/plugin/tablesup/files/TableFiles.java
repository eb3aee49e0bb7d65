/*
 * Looks up an XBRL table schema by namespace URI or by system ID, finds a copy packaged with this
 * class, and returns it as a JAXP Source. The static block fills three lookup maps from the paired
 * arrays. getSchemaSource asks getURL for a resource URL, opens a stream on it, and sets a system
 * ID on the result.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.files;

import com.belnonex.xml.xbrl.util.URIUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

public abstract class TableFiles {

	// テーブルスキーマ
	public static final String[] NAMESPACE_URIS = {
		"http://xbrl.org/2014/table",
		"http://xbrl.org/2014/table/model"
	};
	public static final String[] SYSTEM_IDS = {
		"http://www.xbrl.org/2014/table.xsd",
		"http://www.xbrl.org/2014/tablemodel.xsd"
	};
	private static final Map<String, String> NAMESPACE_URI_TO_SYSTEM_ID_MAP = new HashMap<String, String>();
	private static final Map<String, String> NAMESPACE_URI_TO_PATH_MAP = new HashMap<String, String>();
	private static final Map<String, String> SYSTEM_ID_TO_PATH_MAP = new HashMap<String, String>();

	static {
		// Entries are paired by index, so the two arrays must keep the same length and order.
		for (int i = 0; i < NAMESPACE_URIS.length; i++) {
			NAMESPACE_URI_TO_SYSTEM_ID_MAP.put(NAMESPACE_URIS[i], SYSTEM_IDS[i]);
			NAMESPACE_URI_TO_PATH_MAP.put(NAMESPACE_URIS[i], URIUtils.getFileName(SYSTEM_IDS[i]));
			SYSTEM_ID_TO_PATH_MAP.put(SYSTEM_IDS[i], URIUtils.getFileName(SYSTEM_IDS[i]));
		}
	}

	public static final Source getSchemaSource(String namespaceURI, String systemId) {
		Source source = null;
		try {
			URL url = getURL(namespaceURI, systemId);
			if (url != null) {
				source = new StreamSource(url.openStream());
			}
			if (source != null) {
				// When only a namespace is given, the system ID comes from its paired SYSTEM_IDS
				// entry, so the table namespace gets the table.xsd system ID.
				if (systemId == null && namespaceURI != null) {
					systemId = NAMESPACE_URI_TO_SYSTEM_ID_MAP.get(namespaceURI);
				}
				source.setSystemId(systemId);
			}
		} catch (Exception e) {}
		// This stays null when no path matches or when opening the stream throws.
		return source;
	}

	private static final URL getURL(String namespaceURI, String systemId) throws MalformedURLException {
		String path = null;
		// A namespace match takes priority; the system ID is tried only when the namespace is null
		// or unknown.
		if (namespaceURI != null) {
			path = NAMESPACE_URI_TO_PATH_MAP.get(namespaceURI);
		}
		if (path == null && systemId != null) {
			path = SYSTEM_ID_TO_PATH_MAP.get(systemId);
		}
		// Class.getResource resolves a relative path against this class's package and returns null
		// when nothing is found.
		return path != null ? TableFiles.class.getResource(path) : null;
	}
}
