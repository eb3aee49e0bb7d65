/*
 * Resolves XBRL-related schema documents (reference, dimensions, data type registry,
 * extensible-enumerations, preferred-label) to in-memory JAXP Source or SAX InputSource objects,
 * looked up by namespace URI or system id for a given spec version. A static initializer fills the
 * lookup maps through the inherited createMaps and then adds the extensible-enumerations variants
 * by loading bytes for each version in XBRLPropertiesImpl.ALL_SPEC_VERSIONS. Both public getters
 * try the cached bytes first, then FormulaFiles, then the LRR and UTR streams for two fixed system
 * ids, and return null if nothing matches. In this class the private static maps and set are
 * written only in the static initializer.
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
 * Provide a proxy for XBRL specification-related schema on behalf of the NC
 * package.
 */

public abstract class XBRLFilesNC
		extends FilesBase {
	public final static String XBRL_REF_2004_SYSTEM_ID = "http://www.xbrl.org/2004/ref-2004-08-10.xsd";
	/**
	 * Holds the same string as XBRL_REF_2004_SYSTEM_ID, so either constant leads to the same
	 * cached schema.
	 */
	public final static String XBRL_REF_SYSTEM_ID = "http://www.xbrl.org/2004/ref-2004-08-10.xsd"; // older name
	public final static String XBRL_REF_2006_SYSTEM_ID = "http://www.xbrl.org/2006/ref-2006-02-27.xsd";
	public final static String XBRL_DT_2005_SYSTEM_ID = "http://www.xbrl.org/2005/xbrldt-2005.xsd";

	public final static String XBRL_DI_2006_SYSTEM_ID = "http://www.xbrl.org/2006/xbrldi-2006.xsd";

	// DTR SCHEMAS
	public final static String XBRL_DTR_NUMERIC_SYSTEM_ID = "http://www.xbrl.org/dtr/type/numeric-2009-12-16.xsd";
	public final static String XBRL_DTR_NON_NUMERIC_SYSTEM_ID = "http://www.xbrl.org/dtr/type/nonNumeric-2009-12-16.xsd";
	/**
	 * Same strings as XBRL_DTR_NUMERIC_SYSTEM_ID and XBRL_DTR_NON_NUMERIC_SYSTEM_ID; both
	 * spellings name one resource.
	 */
	public final static String XBRL_DTR_NUMERIC_2009_SYSTEM_ID = "http://www.xbrl.org/dtr/type/numeric-2009-12-16.xsd";
	public final static String XBRL_DTR_NON_NUMERIC_2009_SYSTEM_ID = "http://www.xbrl.org/dtr/type/nonNumeric-2009-12-16.xsd";

	public final static String XBRL_EXT_ENUM_SYSTEM_ID = "http://www.xbrl.org/2014/extensible-enumerations.xsd";
	public final static String XBRL_EXT_ENUM_SYSTEM_ID_PR = "http://www.xbrl.org/PR/2014-03-26/extensible-enumerations.xsd";
	public final static String XBRL_EXT_ENUM_SYSTEM_ID_2013 = "http://www.xbrl.org/2013/extensible-enumerations.xsd";

	public final static String XBRL_EXT_ENUM11_SYSTEM_ID_REC2016 = "http://www.xbrl.org/2016/extensible-enumerations-1.1.xsd";
	public final static String XBRL_EXT_ENUM11_SYSTEM_ID_REC2017 = "http://www.xbrl.org/2017/extensible-enumerations-1.1.xsd";
	public final static String XBRL_EXT_ENUM11_SYSTEM_ID_CR = "http://www.xbrl.org/CR/2016-11-30/extensible-enumerations-1.1.xsd";
	public final static String XBRL_EXT_ENUM11_SYSTEM_ID_PWD = "http://www.xbrl.org/PWD/2016-10-12/extensible-enumerations-1.1.xsd";
	
	public final static String XBRL_EXT_ENUM20_SYSTEM_ID_REC2018 = "http://www.xbrl.org/2018/extensible-enumerations-2.0.xsd";
	public final static String XBRL_EXT_ENUM20_SYSTEM_ID_CR = "http://www.xbrl.org/CR/2018-04-23/extensible-enumerations-2.0.xsd";

	
	public final static String XBRL_GEN_PREF_LABEL_SYSTEM_ID = "http://www.xbrl.org/2013/preferred-label.xsd";


	/**
	 * Has eight entries, lined up by position with the eight in SYSTEM_IDS; for example, index 2
	 * pairs the xbrldt namespace with the xbrldt-2005.xsd system id, so an entry added to one
	 * array needs its partner at the same index in the other.
	 */
	public final static String[] NAMESPACE_URIS = new String[]{
		"http://www.xbrl.org/2004/ref",
		"http://www.xbrl.org/2006/ref",
		"http://xbrl.org/2005/xbrldt",

		"http://xbrl.org/2006/xbrldi",

		"http://www.xbrl.org/dtr/type/numeric",
		"http://www.xbrl.org/dtr/type/non-numeric",
		"http://xbrl.org/2014/extensible-enumerations",
		"http://xbrl.org/2013/preferred-label"
	};

	public final static String[] SYSTEM_IDS = new String[]{
		XBRL_REF_2004_SYSTEM_ID,
		XBRL_REF_2006_SYSTEM_ID,
		XBRL_DT_2005_SYSTEM_ID,

		XBRL_DI_2006_SYSTEM_ID,

		XBRL_DTR_NUMERIC_2009_SYSTEM_ID,
		XBRL_DTR_NON_NUMERIC_2009_SYSTEM_ID,
		XBRL_EXT_ENUM_SYSTEM_ID,
		XBRL_GEN_PREF_LABEL_SYSTEM_ID
	};

	// define maps of namespace uri to system id and version to namespaces to byte cache.
	private final static Map NAMESPACE_URI_TO_SYSTEM_ID_MAP = new HashMap();
	/**
	 * Keyed by spec version; each value is itself a Map from namespace URI to schema bytes, as the
	 * casts in the static initializer rely on.
	 */
	private final static Map SV_TO_NAMESPACE_URI_TO_BYTES_MAP = new HashMap();
	/**
	 * Keyed by spec version; each value is a Map from system id to schema bytes.
	 */
	private final static Map SV_TO_SYSTEM_ID_TO_BYTES_MAP = new HashMap();

	// namespace uris whose cached bytes are looked up by system id only
	private final static Set DUPLICATE_SCHEMA_NS_SET = new HashSet();

	static {
		// Fills the three maps from the two parallel arrays, passing this class, which the
		// inherited helpers also receive when reading schema bytes.
		createMaps(NAMESPACE_URIS,
			SYSTEM_IDS,
			NAMESPACE_URI_TO_SYSTEM_ID_MAP,
			SV_TO_NAMESPACE_URI_TO_BYTES_MAP,
			SV_TO_SYSTEM_ID_TO_BYTES_MAP,
			XBRLFilesNC.class);

		// For these three namespaces the private getBytes drops the namespace URI before lookup,
		// so their bytes are found by system id alone.
		DUPLICATE_SCHEMA_NS_SET.add("http://www.xbrl.org/dtr/type/numeric");
		DUPLICATE_SCHEMA_NS_SET.add("http://www.xbrl.org/dtr/type/non-numeric");
		DUPLICATE_SCHEMA_NS_SET.add("http://xbrl.org/2013/preferred-label");

		// versioned extensible-enumerations namespaces and their system ids

		NAMESPACE_URI_TO_SYSTEM_ID_MAP.put("http://xbrl.org/PR/2014-03-26/extensible-enumerations",XBRL_EXT_ENUM_SYSTEM_ID_PR);
		// These pairs are added after createMaps, so they are not in NAMESPACE_URIS or SYSTEM_IDS
		// but still reach createSchemaSource and createSchemaInputSource through this map.
		NAMESPACE_URI_TO_SYSTEM_ID_MAP.put("http://xbrl.org/2013/extensible-enumerations",XBRL_EXT_ENUM_SYSTEM_ID_2013);
		NAMESPACE_URI_TO_SYSTEM_ID_MAP.put("http://xbrl.org/2016/extensible-enumerations-1.1",XBRL_EXT_ENUM11_SYSTEM_ID_REC2016);
		NAMESPACE_URI_TO_SYSTEM_ID_MAP.put("http://xbrl.org/2017/extensible-enumerations-1.1",XBRL_EXT_ENUM11_SYSTEM_ID_REC2017);
		NAMESPACE_URI_TO_SYSTEM_ID_MAP.put("http://xbrl.org/CR/2016-11-30/extensible-enumerations-1.1",XBRL_EXT_ENUM11_SYSTEM_ID_CR);
		NAMESPACE_URI_TO_SYSTEM_ID_MAP.put("http://xbrl.org/PWD/2016-10-12/extensible-enumerations-1.1",XBRL_EXT_ENUM11_SYSTEM_ID_PWD);
		NAMESPACE_URI_TO_SYSTEM_ID_MAP.put("http://xbrl.org/2018/extensible-enumerations-2.0",XBRL_EXT_ENUM20_SYSTEM_ID_REC2018);
		NAMESPACE_URI_TO_SYSTEM_ID_MAP.put("http://xbrl.org/CR/2018-04-23/extensible-enumerations-2.0",XBRL_EXT_ENUM20_SYSTEM_ID_CR);
		
		// Builds eight resource paths for each version by appending a fixed file name; with
		// version 2006-12-18, the PR path is 2006-12-18/extensible-enumerations-PR.xsd.
		for (int i = 0; i < XBRLPropertiesImpl.ALL_SPEC_VERSIONS.length; ++i){
			String specVersion = XBRLPropertiesImpl.ALL_SPEC_VERSIONS[i];

			String extensibleEnumPRXSDPath = new StringBuffer().append(specVersion).append("/extensible-enumerations-PR.xsd").toString();
			String extensibleEnum2013XSDPath = new StringBuffer().append(specVersion).append("/extensible-enumerations-2013.xsd").toString();
			String extensibleEnum11REC2016XSDPath = new StringBuffer().append(specVersion).append("/extensible-enumerations-1.1-REC2016.xsd").toString();
			String extensibleEnum11REC2017XSDPath = new StringBuffer().append(specVersion).append("/extensible-enumerations-1.1-REC2017.xsd").toString();
			String extensibleEnum11CRXSDPath = new StringBuffer().append(specVersion).append("/extensible-enumerations-1.1-CR.xsd").toString();
			String extensibleEnum11PWDXSDPath = new StringBuffer().append(specVersion).append("/extensible-enumerations-1.1-PWD.xsd").toString();
			String extensibleEnum20REC2018XSDPath = new StringBuffer().append(specVersion).append("/extensible-enumerations-2.0-REC2018.xsd").toString();
			String extensibleEnum20CRXSDPath = new StringBuffer().append(specVersion).append("/extensible-enumerations-2.0-CR.xsd").toString();

			// Each byte array read here is stored under both its namespace key and its system-id
			// key below, so either lookup returns the same bytes.
			byte[] extensibleEnumPRBytes = getBytes(extensibleEnumPRXSDPath,XBRLFilesNC.class);
			byte[] extensibleEnum2013Bytes = getBytes(extensibleEnum2013XSDPath,XBRLFilesNC.class);
			byte[] extensibleEnum11REC2016Bytes = getBytes(extensibleEnum11REC2016XSDPath,XBRLFilesNC.class);
			byte[] extensibleEnum11REC2017Bytes = getBytes(extensibleEnum11REC2017XSDPath,XBRLFilesNC.class);
			byte[] extensibleEnum11CRBytes = getBytes(extensibleEnum11CRXSDPath,XBRLFilesNC.class);
			byte[] extensibleEnum11PWDBytes = getBytes(extensibleEnum11PWDXSDPath,XBRLFilesNC.class);
			byte[] extensibleEnum20REC2018Bytes = getBytes(extensibleEnum20REC2018XSDPath,XBRLFilesNC.class);
			byte[] extensibleEnum20CRBytes = getBytes(extensibleEnum20CRXSDPath,XBRLFilesNC.class);


			// Reuses a per-version map that createMaps may already have created, making a new one
			// only when absent, so entries put there earlier are kept rather than replaced.
			Map namespaceToBytes = (Map)SV_TO_NAMESPACE_URI_TO_BYTES_MAP.get(specVersion);
			if (namespaceToBytes == null){
				namespaceToBytes = new HashMap();
				SV_TO_NAMESPACE_URI_TO_BYTES_MAP.put(specVersion,namespaceToBytes);
			}

			// Same reuse rule as above, for the system-id side.
			Map systemIdToBytes = (Map)SV_TO_SYSTEM_ID_TO_BYTES_MAP.get(specVersion);
			if (systemIdToBytes == null){
				systemIdToBytes = new HashMap();
				SV_TO_SYSTEM_ID_TO_BYTES_MAP.put(specVersion,systemIdToBytes);
			}

			// NAMESPACE URIS
			namespaceToBytes.put("http://xbrl.org/PR/2014-03-26/extensible-enumerations",extensibleEnumPRBytes);
			namespaceToBytes.put("http://xbrl.org/2013/extensible-enumerations",extensibleEnum2013Bytes);
			namespaceToBytes.put("http://xbrl.org/2016/extensible-enumerations-1.1",extensibleEnum11REC2016Bytes);
			namespaceToBytes.put("http://xbrl.org/2017/extensible-enumerations-1.1",extensibleEnum11REC2017Bytes);
			namespaceToBytes.put("http://xbrl.org/CR/2016-11-30/extensible-enumerations-1.1",extensibleEnum11CRBytes);
			namespaceToBytes.put("http://xbrl.org/PWD/2016-10-12/extensible-enumerations-1.1",extensibleEnum11PWDBytes);
			namespaceToBytes.put("http://xbrl.org/2018/extensible-enumerations-2.0",extensibleEnum20REC2018Bytes);
			namespaceToBytes.put("http://xbrl.org/CR/2018-04-23/extensible-enumerations-2.0",extensibleEnum20CRBytes);
			
			// SYSTEM IDS
			systemIdToBytes.put("http://www.xbrl.org/PR/2014-03-26/extensible-enumerations.xsd",extensibleEnumPRBytes);
			systemIdToBytes.put("http://www.xbrl.org/2013/extensible-enumerations.xsd",extensibleEnum2013Bytes);
			systemIdToBytes.put("http://www.xbrl.org/2016/extensible-enumerations-1.1.xsd",extensibleEnum11REC2016Bytes);
			systemIdToBytes.put("http://www.xbrl.org/2017/extensible-enumerations-1.1.xsd",extensibleEnum11REC2017Bytes);
			systemIdToBytes.put("http://www.xbrl.org/CR/2016-11-30/extensible-enumerations-1.1.xsd",extensibleEnum11CRBytes);
			systemIdToBytes.put("http://www.xbrl.org/PWD/2016-10-12/extensible-enumerations-1.1.xsd",extensibleEnum11PWDBytes);
			systemIdToBytes.put("http://www.xbrl.org/2018/extensible-enumerations-2.0.xsd",extensibleEnum20REC2018Bytes);
			systemIdToBytes.put("http://www.xbrl.org/CR/2018-04-23/extensible-enumerations-2.0.xsd",extensibleEnum20CRBytes);
			
		}
	}

	/**
	 * Delegates with spec version 2006-12-18 as the default.
	 */
	public final static Source getSchemaSource(String namespaceUri, String systemId) {
		return getSchemaSource(namespaceUri, systemId, "2006-12-18");
	}

	// default source creator
	public final static Source getSchemaSource(String namespaceUri, String systemId, String specVersion) {
		// Stays null until a step succeeds; each later step runs only while it is still null,
		// which fixes the order cache, FormulaFiles, LRR, UTR.
		Source source = null;

		try {
			// Any exception from the byte lookup or source creation is swallowed, leaving source
			// null so the fallbacks below still run.
			source = createSchemaSource(namespaceUri, systemId, getBytes(namespaceUri,systemId,specVersion), NAMESPACE_URI_TO_SYSTEM_ID_MAP);
		} catch (Exception t) {
			// ignore error
		}

		if (source == null) {
			// Receives the same three arguments, including the caller's spec version.
			source = FormulaFiles.getSchemaSource(namespaceUri, systemId,specVersion);
		}

		// Matched only on the exact system id string; the namespace URI is ignored here.
		if (source == null && "http://www.xbrl.org/lrr/lrr.xml".equals(systemId)) {
			// The system id is attached so the StreamSource reports where its content came from
			// and can resolve relative references against it.
			source = new StreamSource(LRRFiles.getLRRAsStream(), systemId);
		}
		if (source == null && "http://www.xbrl.org/utr/utr.xml".equals(systemId)) {
			source = new StreamSource(UTRFiles.getUTRAsStream(), systemId);
		}
		// Null when no cache entry, FormulaFiles result, or fixed system id matched.
		return source;
	}

	public final static InputSource getSchemaInputSource(String namespaceUri, String systemId) {
		// Same 2006-12-18 default as the Source overload.
		return getSchemaInputSource(namespaceUri, systemId, "2006-12-18");
	}

	/**
	 * Follows the same four-step order as getSchemaSource but builds SAX InputSource objects.
	 */
	public final static InputSource getSchemaInputSource(String namespaceUri, String systemId, String specVersion) {
		InputSource source = null;

		try {
			source = createSchemaInputSource(namespaceUri,systemId,getBytes(namespaceUri,systemId,specVersion),NAMESPACE_URI_TO_SYSTEM_ID_MAP);
		} catch (Exception t) {
			// ignore error
		}

		if (source == null) {
			source = FormulaFiles.getSchemaInputSource(namespaceUri, systemId,specVersion);
		}

		if (source == null && "http://www.xbrl.org/lrr/lrr.xml".equals(systemId)) {
			// InputSource built from a stream carries no system id, so it is set on the next line.
			source = new InputSource(LRRFiles.getLRRAsStream());
			source.setSystemId(systemId);
		}
		if (source == null && "http://www.xbrl.org/utr/utr.xml".equals(systemId)) {
			source = new InputSource(UTRFiles.getUTRAsStream());
			source.setSystemId(systemId);
		}
		return source;

	}

	private final static byte[] getBytes(String namespaceUri, String systemId, String specVersion){
		if (namespaceUri != null) {
			if (DUPLICATE_SCHEMA_NS_SET.contains(namespaceUri)){
				namespaceUri = null;  // look up by system id only
			}
		}
		return getBytes(namespaceUri, systemId, specVersion,SV_TO_NAMESPACE_URI_TO_BYTES_MAP,SV_TO_SYSTEM_ID_TO_BYTES_MAP);
	}
}
