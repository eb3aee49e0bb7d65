/*
 * Serves the formula-related schemas stored in a formula folder beside this class. A namespace URI
 * or system id is resolved to bytes, a Source, an InputSource or a URL. Three public arrays are
 * parallel by index. The static initializer loads every file once into maps keyed by both
 * namespace and system id, and any lookup that finds nothing returns null.
 */
package com.belnonex.xml.xbrl.xwand.helper.files;

import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;

import org.xml.sax.InputSource;

public abstract class FormulaFiles extends FilesBase {
	/**
	 * Index i here matches index i of SYSTEM_IDS and PREFIXES. A new schema needs an entry at the
	 * same position in each array, or the maps pair a namespace with the wrong file.
	 */
	public static final String[] NAMESPACE_URIS = {
		"http://xbrl.org/2008/formula", "http://xbrl.org/2008/variable", "http://xbrl.org/2008/label", 
		"http://xbrl.org/2008/reference", "http://xbrl.org/2008/filter/boolean", "http://xbrl.org/2008/filter/concept",
		"http://xbrl.org/2008/filter/dimension", "http://xbrl.org/2008/filter/entity", "http://xbrl.org/2008/filter/general",
		"http://xbrl.org/2008/filter/match", "http://xbrl.org/2008/filter/period", "http://xbrl.org/2008/filter/relative",
		"http://xbrl.org/2008/filter/segment-scenario", "http://xbrl.org/2008/filter/tuple", "http://xbrl.org/2008/filter/unit", 
		"http://xbrl.org/2008/filter/value",
		
		"http://xbrl.org/2008/validation",
		"http://xbrl.org/2008/assertion/consistency", "http://xbrl.org/2008/assertion/existence", "http://xbrl.org/2008/assertion/value",

		"http://xbrl.org/2008/generic",

		"http://xbrl.org/2010/filter/aspect-cover",
		"http://xbrl.org/2010/filter/concept-relation",
		"http://xbrl.org/2010/custom-function",
		"http://xbrl.org/2010/message",
		"http://xbrl.org/2010/message/validation",
		"http://xbrl.org/2010/variable/instance"
	};

	/**
	 * Only the file name part of each id is used to locate the resource. The full id is kept as a
	 * lookup key and as the system id set on created sources.
	 */
	public static final String[] SYSTEM_IDS = {
		"http://www.xbrl.org/2008/formula.xsd", "http://www.xbrl.org/2008/variable.xsd", "http://www.xbrl.org/2008/generic-label.xsd",
		"http://www.xbrl.org/2008/generic-reference.xsd", "http://www.xbrl.org/2008/boolean-filter.xsd", "http://www.xbrl.org/2008/concept-filter.xsd",
		"http://www.xbrl.org/2008/dimension-filter.xsd", "http://www.xbrl.org/2008/entity-filter.xsd", "http://www.xbrl.org/2008/general-filter.xsd",
		"http://www.xbrl.org/2008/match-filter.xsd", "http://www.xbrl.org/2008/period-filter.xsd", "http://www.xbrl.org/2008/relative-filter.xsd",
		"http://www.xbrl.org/2008/segment-scenario-filter.xsd", "http://www.xbrl.org/2008/tuple-filter.xsd", "http://www.xbrl.org/2008/unit-filter.xsd",
		"http://www.xbrl.org/2008/value-filter.xsd",
		
		"http://www.xbrl.org/2008/validation.xsd",
		"http://www.xbrl.org/2008/consistency-assertion.xsd", "http://www.xbrl.org/2008/existence-assertion.xsd", "http://www.xbrl.org/2008/value-assertion.xsd",

		"http://www.xbrl.org/2008/generic-link.xsd",

		"http://www.xbrl.org/2010/aspect-cover-filter.xsd",
		"http://www.xbrl.org/2010/concept-relation-filter.xsd",
		"http://www.xbrl.org/2010/custom-function-implementation.xsd",
		"http://www.xbrl.org/2010/generic-message.xsd",
		"http://www.xbrl.org/2010/validation-message.xsd",
		"http://www.xbrl.org/2010/variable-instance.xsd"
	};

	public static final String[] PREFIXES = {
		"formula", "variable", "label",
		"reference", "bf", "cf",
		"df", "ef", "gf",
		"mf", "pf", "rf",
		"ssf", "tf", "uf",
		"vf",
		
		"validation",
		"ca", "ea", "va",
		
		"gen",
		
		"acf",
		"crf",
		"cfi",
		"msg",
		"valm",
		"instances"
	};

	/**
	 * Supplies the system id when a caller passes only a namespace.
	 */
	private static final Map NAMESPACE_URI_TO_SYSTEM_ID_MAP = new HashMap();
	/**
	 * The path maps feed getURL and the byte maps feed the source methods, with one entry per
	 * schema under each kind of key.
	 */
	private static final Map NAMESPACE_URI_TO_PATH_MAP = new HashMap();
	private static final Map SYSTEM_ID_TO_PATH_MAP = new HashMap();
	private static final Map NAMESPACE_URI_TO_BYTES_MAP = new HashMap();
	private static final Map SYSTEM_ID_TO_BYTES_MAP = new HashMap();
	
	static {
		for (int i = 0; i < NAMESPACE_URIS.length; i++) {
			NAMESPACE_URI_TO_SYSTEM_ID_MAP.put(NAMESPACE_URIS[i], SYSTEM_IDS[i]);
		}
		for (int i = 0; i < NAMESPACE_URIS.length; i++) {
			// For example, the formula.xsd system id maps to formula/ plus the name
			// Utils.getFileName returns for it, resolved against this class's package.
			String path = "formula/" + Utils.getFileName(SYSTEM_IDS[i]);
			NAMESPACE_URI_TO_PATH_MAP.put(NAMESPACE_URIS[i], path);
			SYSTEM_ID_TO_PATH_MAP.put(SYSTEM_IDS[i], path);
			// A missing file stores null bytes, so that schema later resolves to null instead of
			// failing class initialization.
			byte bytes[] = getBytes(path, FormulaFiles.class);
			NAMESPACE_URI_TO_BYTES_MAP.put(NAMESPACE_URIS[i], bytes);
			SYSTEM_ID_TO_BYTES_MAP.put(SYSTEM_IDS[i], bytes);
		}
	}

	public static final Source getSchemaSource(String namespaceUri, String systemId) {
		return getSchemaSource(namespaceUri, systemId, "2006-12-18");
	}
	
	/**
	 * Exceptions from lookup or source creation are swallowed and reported as null. A null
	 * namespace and a null system id together also give null.
	 */
	public static final Source getSchemaSource(String namespaceUri, String systemId, String versionDateString) {
		Source source = null;
		try {
			source = createSchemaSource(namespaceUri, systemId, getBytes(namespaceUri, systemId, versionDateString), NAMESPACE_URI_TO_SYSTEM_ID_MAP);
		} catch (Exception ex) {
		}
		return source;
	}
	
	public static final InputSource getSchemaInputSource(String namespaceUri, String systemId) {
		return getSchemaInputSource(namespaceUri, systemId, "2006-12-18");
	}
	
	public static final InputSource getSchemaInputSource(String namespaceUri, String systemId, String versionDateString) {
		InputSource source = null;
		try {
			source = createSchemaInputSource(namespaceUri, systemId, getBytes(namespaceUri, systemId, versionDateString), NAMESPACE_URI_TO_SYSTEM_ID_MAP);
		} catch (Exception ex) {
		}
		return source;
	}
	
	/**
	 * Follows the same order as the byte lookup: the system id is used only when the namespace is
	 * null or unknown. The URL comes from Class.getResource and can be null if the file is absent.
	 */
	public static final URL getURL(String namespaceUri, String systemId, String versionDateString) {
		String path = null;
		if (namespaceUri != null) {
			path = (String)NAMESPACE_URI_TO_PATH_MAP.get(namespaceUri);
		}
		if (path == null && systemId != null) {
			path = (String)SYSTEM_ID_TO_PATH_MAP.get(systemId);
		}
		return (path != null) ? (FormulaFiles.class.getResource(path)) : null;
	}
	
	//--- Private APIs
	private static final byte[] getBytes(String namespaceUri, String systemId, String versionDateString) {
		// Delegates to the base lookup with the two flat byte maps, namespace first and then
		// system id.
		return getBytes(namespaceUri, systemId, NAMESPACE_URI_TO_BYTES_MAP, SYSTEM_ID_TO_BYTES_MAP);
	}
}
