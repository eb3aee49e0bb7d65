/*
 * Maps the detail-roles namespace URI and its schema location to a schema resource stored with
 * this class. The static block fills three lookup maps from the parallel NAMESPACE_URIS and
 * SYSTEM_IDS arrays. getSchemaSource asks getURL for the classpath resource, opens it as a stream
 * and sets a system ID on the result.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.files;

import com.belnonex.xml.xbrl.util.URIUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * Holds generic linkbase schema files for role type
 */
public abstract class RoleGNLFiles {

	public final static String NAMESPACE_URIS[] = {
		"http://xbrl.org/2008/detail-roles"
	};

	public final static String SYSTEM_IDS[] = {
		"http://www.xbrl.org/2008/detail-roles.xsd"
	};

	private final static Map NAMESPACE_URI_TO_SYSTEM_ID_MAP = new HashMap();

	private final static Map NAMESPACE_URI_TO_PATH_MAP = new HashMap();

	private final static Map SYSTEM_ID_TO_PATH_MAP = new HashMap();

	static {
		// The arrays are read by the same index, so they must stay equal in length and order;
		// extra namespaces would throw during class initialization.
		for (int i = 0; i < NAMESPACE_URIS.length; i++) {
			NAMESPACE_URI_TO_SYSTEM_ID_MAP.put(NAMESPACE_URIS[i], SYSTEM_IDS[i]);
			NAMESPACE_URI_TO_PATH_MAP.put(NAMESPACE_URIS[i], URIUtils.getFileName(SYSTEM_IDS[i]));
			SYSTEM_ID_TO_PATH_MAP.put(SYSTEM_IDS[i], URIUtils.getFileName(SYSTEM_IDS[i]));
		}
	}

	/**
	 * Returns null when neither key maps to a resource, or when opening the stream throws, because
	 * every exception is swallowed.
	 */
	public final static Source getSchemaSource(String namespaceURI, String systemId) {
		Source source = null;

		try {

			URL url = getURL(namespaceURI, systemId);

			if (url != null) {
				source = new StreamSource(url.openStream());
			}

			if (source != null) {
				// If only a namespace was given, the system ID comes from the map, so the source
				// still carries the schema's published location.
				if (systemId == null && namespaceURI != null) {
					systemId = (String)NAMESPACE_URI_TO_SYSTEM_ID_MAP.get(namespaceURI);
				}

				source.setSystemId(systemId);
			}

		} catch (Exception e) {
			// NOP
		}

		return source;
	}

	private static final URL getURL(String namespaceURI, String systemId) throws MalformedURLException {
		String path = null;

		if (namespaceURI != null) {
			path = (String)NAMESPACE_URI_TO_PATH_MAP.get(namespaceURI);
		}

		// The namespace lookup wins, and the system ID is tried only when the namespace is null or
		// unmapped.
		if (path == null && systemId != null) {
			path = (String)SYSTEM_ID_TO_PATH_MAP.get(systemId);
		}

		// A relative resource name resolves against this class's package.
		return path != null ? RoleGNLFiles.class.getResource(path) : null;
	}

}
