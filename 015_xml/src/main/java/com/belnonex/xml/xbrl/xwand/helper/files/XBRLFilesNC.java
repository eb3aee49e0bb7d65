/*
 * Resolves further standard XBRL schemas (references, dimensions, data types, extensible
 * enumerations, preferred label) from bundled bytes. When it has no bytes, it falls back to
 * FormulaFiles and then to the bundled LRR and UTR documents. The static initializer fills the
 * maps through FilesBase.createMaps, then adds per-spec-version bytes for the PR and 2013
 * extensible-enumeration schemas, which are not in the parallel arrays. Each lookup tries its
 * sources in a fixed order and returns the first non-null result, or null if none answers.
 */
package com.belnonex.xml.xbrl.xwand.helper.files;

import com.belnonex.xml.xbrl.lrr.impl.files.LRRFiles;
import com.belnonex.xml.xbrl.utr.impl.files.UTRFiles;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLPropertiesImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;

/**
 * Loads and caches XBRL standard schema files.
 */
public abstract class XBRLFilesNC extends FilesBase {

	public static final String XBRL_REF_2004_SYSTEM_ID =
			"http://www.xbrl.org/2004/ref-2004-08-10.xsd";
	public static final String XBRL_REF_SYSTEM_ID = XBRL_REF_2004_SYSTEM_ID;
	public static final String XBRL_REF_2006_SYSTEM_ID =
			"http://www.xbrl.org/2006/ref-2006-02-27.xsd";
	public static final String XBRL_DT_2005_SYSTEM_ID =
			"http://www.xbrl.org/2005/xbrldt-2005.xsd";
	public static final String XBRL_DI_2006_SYSTEM_ID =
			"http://www.xbrl.org/2006/xbrldi-2006.xsd";

	/**
	 * The numeric and non-numeric constants equal their _2009 twins, so either name selects the
	 * same schema.
	 */
	public static final String XBRL_DTR_NUMERIC_SYSTEM_ID =
			"http://www.xbrl.org/dtr/type/numeric-2009-12-16.xsd";
	public static final String XBRL_DTR_NON_NUMERIC_SYSTEM_ID =
			"http://www.xbrl.org/dtr/type/nonNumeric-2009-12-16.xsd";
	public static final String XBRL_DTR_NUMERIC_2009_SYSTEM_ID =
			"http://www.xbrl.org/dtr/type/numeric-2009-12-16.xsd";
	public static final String XBRL_DTR_NON_NUMERIC_2009_SYSTEM_ID =
			"http://www.xbrl.org/dtr/type/nonNumeric-2009-12-16.xsd";
	public static final String XBRL_EXT_ENUM_SYSTEM_ID =
			"http://www.xbrl.org/2014/extensible-enumerations.xsd";
	public static final String XBRL_EXT_ENUM_SYSTEM_ID_PR =
			"http://www.xbrl.org/PR/2014-03-26/extensible-enumerations.xsd";
	public static final String XBRL_EXT_ENUM_SYSTEM_ID_2013 =
			"http://www.xbrl.org/2013/extensible-enumerations.xsd";
	public static final String XBRL_GEN_PREF_LABEL_SYSTEM_ID =
			"http://www.xbrl.org/2013/preferred-label.xsd";
	/**
	 * Entry i pairs with SYSTEM_IDS[i] for createMaps. The PR and 2013 extensible-enumeration
	 * namespaces are left out here and wired up by hand in the static block.
	 */
	public static final String[] NAMESPACE_URIS = new String[] {
		"http://www.xbrl.org/2004/ref", "http://www.xbrl.org/2006/ref",
		"http://xbrl.org/2005/xbrldt", "http://xbrl.org/2006/xbrldi",
		"http://www.xbrl.org/dtr/type/numeric",
		"http://www.xbrl.org/dtr/type/non-numeric",
		"http://xbrl.org/2014/extensible-enumerations",
		"http://xbrl.org/2013/preferred-label"};

	public static final String[] SYSTEM_IDS = new String[] {
		XBRL_REF_2004_SYSTEM_ID, XBRL_REF_2006_SYSTEM_ID, XBRL_DT_2005_SYSTEM_ID,
		XBRL_DI_2006_SYSTEM_ID, XBRL_DTR_NUMERIC_SYSTEM_ID,
		XBRL_DTR_NON_NUMERIC_SYSTEM_ID, XBRL_EXT_ENUM_SYSTEM_ID,
		XBRL_GEN_PREF_LABEL_SYSTEM_ID};

	private final static Map systemIdsByNamespace = new HashMap();
	private final static Map bytesByNamespace = new HashMap();
	private final static Map bytesBySystemId = new HashMap();
	private final static Set ignoredNamespaces = new HashSet();
	static Class anchorClass;

	static {

		createMaps(NAMESPACE_URIS, SYSTEM_IDS, systemIdsByNamespace, bytesByNamespace,
				bytesBySystemId,anchorClass==null
				?(anchorClass=classForName("com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC"))
				:anchorClass);
		// loadBytes passes these namespaces on as null, so their bytes are found only through the
		// system id.
		ignoredNamespaces.add("http://www.xbrl.org/dtr/type/numeric");
		ignoredNamespaces.add("http://www.xbrl.org/dtr/type/non-numeric");
		ignoredNamespaces.add("http://xbrl.org/2013/preferred-label");
		// These two namespaces are absent from NAMESPACE_URIS, so their system ids are added here
		// directly.
		systemIdsByNamespace.put("http://xbrl.org/PR/2014-03-26/extensible-enumerations", XBRL_EXT_ENUM_SYSTEM_ID_PR);
		systemIdsByNamespace.put("http://xbrl.org/2013/extensible-enumerations", XBRL_EXT_ENUM_SYSTEM_ID_2013);
        // Both byte maps are two-level: spec version first, then namespace or system id. For each
        // version, this loop reads the PR and 2013 schema files from a folder named after the
        // version, relative to this class. It then stores each file under its namespace and under
        // its system id.
        for (int i=0; i<XBRLPropertiesImpl.ALL_SPEC_VERSIONS.length; i++) {
            String spec = XBRLPropertiesImpl.ALL_SPEC_VERSIONS[i];
    		String pathPR = spec + "/extensible-enumerations-PR.xsd";
    		String path2013 = spec + "/extensible-enumerations-2013.xsd";
    		byte[] bytesPR =  getBytes(pathPR, anchorClass==null?
    				(anchorClass=classForName("com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC"))
    				:anchorClass);
    		byte[] bytes2013 =  getBytes(path2013, anchorClass==null?
    				(anchorClass=classForName("com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC"))
    				:anchorClass);
    		// Reuses the version's nested map if createMaps already made one, so that version's
    		// existing entries survive; otherwise it creates a new map.
    		Map nsBytes = (Map) bytesByNamespace.get(spec);
    		if (nsBytes == null) {
    			nsBytes = new HashMap();
    			bytesByNamespace.put(spec, nsBytes);
    		}
    		Map idBytes = (Map) bytesBySystemId.get(spec);
    		if (idBytes == null) {
    			idBytes = new HashMap();
    			bytesBySystemId.put(spec, idBytes);
    		}
    		nsBytes.put("http://xbrl.org/PR/2014-03-26/extensible-enumerations", bytesPR);
    		nsBytes.put("http://xbrl.org/2013/extensible-enumerations", bytes2013);
    		idBytes.put("http://www.xbrl.org/PR/2014-03-26/extensible-enumerations.xsd", bytesPR);
    		idBytes.put("http://www.xbrl.org/2013/extensible-enumerations.xsd", bytes2013);
        }
}

	public static final Source getSchemaSource(String namespace, String systemId) {
		return getSchemaSource(namespace, systemId, "2006-12-18");
	}

	public static final Source getSchemaSource(String namespace, String systemId,
			String version) {
		Source result = null;
		try {
			// A failure of the local lookup is swallowed so the fallbacks below still run.
			result = createSchemaSource(namespace, systemId,
					loadBytes(namespace, systemId, version), systemIdsByNamespace);
		} catch (Exception ex) { /* Do nothing */ }
			// Each fallback runs only while result is still null, so the first source that answers
			// wins. The order is local bytes, then FormulaFiles, then the LRR, then the UTR.
			if (result == null) {
				result = FormulaFiles.getSchemaSource(namespace, systemId, version);
			}
			// The LRR and UTR are matched by exact system id alone; the namespace plays no part.
			if (result == null && "http://www.xbrl.org/lrr/lrr.xml".equals(systemId)) {
				result = new StreamSource(LRRFiles.getLRRAsStream(), systemId);
			}
			if (result == null && "http://www.xbrl.org/utr/utr.xml".equals(systemId)) {
				result = new StreamSource(UTRFiles.getUTRAsStream(), systemId);
			}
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
		} catch (Exception ex) { /* Do nothing */ }
			if (result == null) {
				result = FormulaFiles.getSchemaInputSource(namespace, systemId, version);
			}
			if (result == null && "http://www.xbrl.org/lrr/lrr.xml".equals(systemId)) {
				// InputSource(InputStream) carries no system id, so it is set afterwards; the
				// StreamSource variant takes it in its constructor.
				result = new InputSource(LRRFiles.getLRRAsStream());
				result.setSystemId(systemId);
			}
			if (result == null && "http://www.xbrl.org/utr/utr.xml".equals(systemId)) {
				result = new InputSource(UTRFiles.getUTRAsStream());
				result.setSystemId(systemId);
			}
			return result;
	}

	private static final byte[] loadBytes(String namespace, String systemId,
			String version) {
		// An ignored namespace reaches getBytes as null, leaving only the system id and version
		// for the lookup.
		if (namespace != null && ignoredNamespaces.contains(namespace)) {
			namespace = null;
		}
		return getBytes(namespace, systemId, version, bytesByNamespace, bytesBySystemId);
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
