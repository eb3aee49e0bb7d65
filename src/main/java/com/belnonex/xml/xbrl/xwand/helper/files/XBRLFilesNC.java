/*
 * Serves the reference, dimension and data type schemas from classpath copies held per spec
 * version, and falls back to FormulaFiles when none of its own schemas match. Its maps are filled
 * by createMaps, just as in XBRLFiles. It then records the namespaces whose URI alone cannot
 * select one file, and lookups by those namespaces must go by system id.
 */
package com.belnonex.xml.xbrl.xwand.helper.files;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Source;

import org.xml.sax.InputSource;

public abstract class XBRLFilesNC extends FilesBase {
	/**
	 * XBRL_REF_SYSTEM_ID aliases the 2004 reference schema. Each pair of data type constants holds
	 * identical strings, so either name hits the same map entry.
	 */
	public static final String XBRL_REF_2004_SYSTEM_ID = "http://www.xbrl.org/2004/ref-2004-08-10.xsd";
	public static final String XBRL_REF_SYSTEM_ID = XBRL_REF_2004_SYSTEM_ID;
	public static final String XBRL_REF_2006_SYSTEM_ID = "http://www.xbrl.org/2006/ref-2006-02-27.xsd";
	public static final String XBRL_DT_2005_SYSTEM_ID = "http://www.xbrl.org/2005/xbrldt-2005.xsd";
	public static final String XBRL_DI_2006_SYSTEM_ID = "http://www.xbrl.org/2006/xbrldi-2006.xsd";

	public static final String XBRL_DTR_NUMERIC_SYSTEM_ID = "http://www.xbrl.org/dtr/type/numeric-2009-12-16.xsd";
	public static final String XBRL_DTR_NON_NUMERIC_SYSTEM_ID = "http://www.xbrl.org/dtr/type/nonNumeric-2009-12-16.xsd";
	public static final String XBRL_DTR_NUMERIC_2009_SYSTEM_ID = "http://www.xbrl.org/dtr/type/numeric-2009-12-16.xsd";
	public static final String XBRL_DTR_NON_NUMERIC_2009_SYSTEM_ID = "http://www.xbrl.org/dtr/type/nonNumeric-2009-12-16.xsd";

	public static final String[] NAMESPACE_URIS = {
		"http://www.xbrl.org/2004/ref", "http://www.xbrl.org/2006/ref", "http://xbrl.org/2005/xbrldt", "http://xbrl.org/2006/xbrldi", "http://www.xbrl.org/dtr/type/numeric", "http://www.xbrl.org/dtr/type/non-numeric"
	};
	
	public static final String[] SYSTEM_IDS = {
		XBRL_REF_2004_SYSTEM_ID, XBRL_REF_2006_SYSTEM_ID, XBRL_DT_2005_SYSTEM_ID, XBRL_DI_2006_SYSTEM_ID, XBRL_DTR_NUMERIC_2009_SYSTEM_ID, XBRL_DTR_NON_NUMERIC_2009_SYSTEM_ID
	};

	private static final Map NAMESPACE_URI_TO_SYSTEM_ID_MAP = new HashMap();
	private static final Map SV_TO_NAMESPACE_URI_TO_BYTES_MAP = new HashMap();
	private static final Map SV_TO_SYSTEM_ID_TO_BYTES_MAP = new HashMap();
	/**
	 * Namespaces in this set skip the namespace lookup in getBytes.
	 */
	private static final Set DUPLICATE_SCHEMA_NS_SET = new HashSet();
	
	static {
		createMaps(NAMESPACE_URIS, SYSTEM_IDS, NAMESPACE_URI_TO_SYSTEM_ID_MAP, SV_TO_NAMESPACE_URI_TO_BYTES_MAP, SV_TO_SYSTEM_ID_TO_BYTES_MAP, XBRLFilesNC.class);
		// These are added after createMaps, so their namespace-keyed byte entries still exist. The
		// set only stops getBytes from reaching them.
		DUPLICATE_SCHEMA_NS_SET.add("http://www.xbrl.org/dtr/type/numeric");
		DUPLICATE_SCHEMA_NS_SET.add("http://www.xbrl.org/dtr/type/non-numeric");
	}

	public static final Source getSchemaSource(String namespaceUri, String systemId) {
		return getSchemaSource(namespaceUri, systemId, "2006-12-18");
	}
	
	public static final Source getSchemaSource(String namespaceUri, String systemId, String versionDateString) {
		Source source = null;
		try {
			source = createSchemaSource(namespaceUri, systemId, getBytes(namespaceUri, systemId, versionDateString), NAMESPACE_URI_TO_SYSTEM_ID_MAP);
		} catch (Exception ex) {
		}
		// A miss here, including a swallowed exception, is retried against the formula schemas
		// with the same arguments, so one call covers both schema sets.
		if (source == null) {
			source = FormulaFiles.getSchemaSource(namespaceUri, systemId, versionDateString);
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
		if (source == null) {
			source = FormulaFiles.getSchemaInputSource(namespaceUri, systemId, versionDateString);
		}
		return source;
	}
	
	//--- Private APIs
	private static final byte[] getBytes(String namespaceUri, String systemId, String versionDateString) {
		// Namespaces shared by several schemas are resolved by system id only
		if (namespaceUri != null && DUPLICATE_SCHEMA_NS_SET.contains(namespaceUri)) {
			namespaceUri = null;
		}
		return getBytes(namespaceUri, systemId, versionDateString, SV_TO_NAMESPACE_URI_TO_BYTES_MAP, SV_TO_SYSTEM_ID_TO_BYTES_MAP);
	}
}
