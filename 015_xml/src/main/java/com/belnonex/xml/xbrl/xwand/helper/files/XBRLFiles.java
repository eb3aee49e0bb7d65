/*
 * Serves bundled copies of the core XBRL 2003 instance, linkbase and XLink schemas, looked up by
 * namespace or system id. The static initializer passes the parallel arrays, three empty maps and
 * this class to FilesBase.createMaps. The lookup methods then pass the stored bytes and the
 * namespace-to-system-id map to the FilesBase source builders. On any failure they return null.
 */
package com.belnonex.xml.xbrl.xwand.helper.files;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;

import org.xml.sax.InputSource;

public abstract class XBRLFiles extends FilesBase {
	public static final String XBRL_INSTANCE_SYSTEM_ID =
			"http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd";

	public static final String XBRL_LINKBASE_SYSTEM_ID =
			"http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd";

	public static final String XBRL_XLINK_SYSTEM_ID =
			"http://www.xbrl.org/2003/xl-2003-12-31.xsd";

	public static final String XLINK_SYSTEM_ID =
			"http://www.xbrl.org/2003/xlink-2003-12-31.xsd";

	/**
	 * Entry i pairs with SYSTEM_IDS[i]. The four system id constants above hold the same strings
	 * as SYSTEM_IDS, in the same order.
	 */
	public static final String[] NAMESPACE_URIS = new String[] {
		"http://www.xbrl.org/2003/instance", "http://www.xbrl.org/2003/linkbase",
		"http://www.xbrl.org/2003/XLink", "http://www.w3.org/1999/xlink"};

	public static final String[] SYSTEM_IDS = new String[] {
		"http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd",
		"http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd",
		"http://www.xbrl.org/2003/xl-2003-12-31.xsd",
		"http://www.xbrl.org/2003/xlink-2003-12-31.xsd"};

	private final static Map systemIdsByNamespace = new HashMap();
	private final static Map bytesByNamespace = new HashMap();
	private final static Map bytesBySystemId = new HashMap();
	static Class anchorClass;

	static {

		// anchorClass is null on this first use, so classForName loads this class once before
		// createMaps receives it.
		createMaps(NAMESPACE_URIS, SYSTEM_IDS, systemIdsByNamespace, bytesByNamespace,
				bytesBySystemId, anchorClass==null
				?(anchorClass=classForName("com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles"))
				:anchorClass);
	}

	public static final Source getSchemaSource(String namespace, String systemId) {
		 return getSchemaSource(namespace, systemId, "2006-12-18");
	}

	public static final Source getSchemaSource(String namespace, String systemId,
			String version) {
		Source result = null;
		try {
			// Exceptions are swallowed, so an unknown namespace and system id pair yields null.
			result = createSchemaSource(namespace, systemId,
					loadBytes(namespace, systemId, version), systemIdsByNamespace);
		} catch (Exception ex) { /* Do nothing. Just return null */ }
		return result;
	}

	public static final InputSource getSchemaInputSource(String namespace,
			String systemId) {
		return getSchemaInputSource(namespace, systemId, "2006-12-18");
	}

	public static final InputSource getSchemaInputSource(String namespace,
			String systemId, String version) {
		InputSource result = null;
		try {
			result = createSchemaInputSource(namespace, systemId,
					loadBytes(namespace, systemId, version), systemIdsByNamespace);
		} catch (Exception ex) { /* Do nothing. Just return null */ }
		return result;
	}

	private static final byte[] loadBytes(String namespace, String systemId,
			String version)
	{
		// The version is forwarded to FilesBase.getBytes together with both byte maps.
		return getBytes(namespace, systemId, version, bytesByNamespace,
				bytesBySystemId);
	}

	/**
	 * Converts the checked exception into an Error so it can be thrown from the static
	 * initializer.
	 */
	static Class classForName( String clazz ){
		try{
			return Class.forName( clazz );
		}catch( ClassNotFoundException e ){
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
