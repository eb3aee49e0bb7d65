/*
 * Serves the XBRL instance, linkbase and XLink schemas from classpath copies held per spec
 * version, resolving a namespace URI or system id to a Source or InputSource. The static
 * initializer runs createMaps once, loading a copy of each file for every entry in
 * XBRLPropertiesImpl.ALL_SPEC_VERSIONS. Each getter then selects the map for the requested version
 * and looks up the bytes there. The two-argument getters pass a fixed default version string.
 */
package com.belnonex.xml.xbrl.xwand.helper.files;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;

import org.xml.sax.InputSource;

public abstract class XBRLFiles extends FilesBase {
	public static final String XBRL_INSTANCE_SYSTEM_ID = "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd";
	public static final String XBRL_LINKBASE_SYSTEM_ID = "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd";
	public static final String XBRL_XLINK_SYSTEM_ID = "http://www.xbrl.org/2003/xl-2003-12-31.xsd";
	public static final String XLINK_SYSTEM_ID = "http://www.xbrl.org/2003/xlink-2003-12-31.xsd";

	/**
	 * Parallel to SYSTEM_IDS by index, because createMaps pairs the two arrays by position.
	 */
	public static final String[] NAMESPACE_URIS = {
		"http://www.xbrl.org/2003/instance", "http://www.xbrl.org/2003/linkbase", "http://www.xbrl.org/2003/XLink", "http://www.w3.org/1999/xlink"
	};

	public static final String[] SYSTEM_IDS = {
		XBRL_INSTANCE_SYSTEM_ID, XBRL_LINKBASE_SYSTEM_ID, XBRL_XLINK_SYSTEM_ID, XLINK_SYSTEM_ID
	};
	
	private static final Map NAMESPACE_URI_TO_SYSTEM_ID_MAP = new HashMap();
	/**
	 * The outer key is the spec version. The inner maps go from namespace URI or system id to the
	 * bytes loaded for that version.
	 */
	private static final Map SV_TO_NAMESPACE_URI_TO_BYTES_MAP = new HashMap();
	private static final Map SV_TO_SYSTEM_ID_TO_BYTES_MAP = new HashMap();
	
	static {
		createMaps(NAMESPACE_URIS, SYSTEM_IDS, NAMESPACE_URI_TO_SYSTEM_ID_MAP, SV_TO_NAMESPACE_URI_TO_BYTES_MAP, SV_TO_SYSTEM_ID_TO_BYTES_MAP, XBRLFiles.class);
	}

	public static final Source getSchemaSource(String namespaceUri, String systemId) {
		return getSchemaSource(namespaceUri, systemId, "2006-12-18");
	}
	
	/**
	 * A version string that is not in the maps finds no inner map and yields null. Exceptions are
	 * swallowed into null as well.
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
	
	//--- Private APIs
	private static final byte[] getBytes(String namespaceUri, String systemId, String versionDateString) {
		return getBytes(namespaceUri, systemId, versionDateString, SV_TO_NAMESPACE_URI_TO_BYTES_MAP, SV_TO_SYSTEM_ID_TO_BYTES_MAP);
	}
}
