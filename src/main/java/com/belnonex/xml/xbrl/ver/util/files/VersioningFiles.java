/*
 * Serves versioning schemas as XML Sources built from bytes loaded once when the class
 * initialises, and falls back to the general XBRL schema lookup when no Source is built here. The
 * static block reads each schema resource and indexes the same byte array both by namespace and by
 * system id. getSchemaSource then resolves a request through getSchemaBytes and createSchemaSource
 * against those maps. The maps are filled before any static method can run, so callers need no
 * setup call.
 */
package com.belnonex.xml.xbrl.ver.util.files;

import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.FilesBase;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;

public abstract class VersioningFiles extends FilesBase
{
	/**
	 * Paired by index with SYSTEM_IDS: entry i of one belongs with entry i of the other, so both
	 * arrays must keep the same length and order.
	 */
	public static final String[] NAMESPACE_URIS =
	{
		"http://xbrl.org/2013/versioning-base",
		"http://xbrl.org/2013/versioning-concept-use",
		"http://xbrl.org/2013/versioning-concept-details",
		"http://xbrl.org/2010/versioning-relationship-sets",
		"http://xbrl.org/2013/versioning-dimensions",
		"http://xbrl.org/2010/versioning-instance-aspects",
		"http://xbrl.org/2010/versioning-tuples"
	};
	public static final String[] SYSTEM_IDS =
	{
		"http://www.xbrl.org/2013/versioning-base.xsd",
		"http://www.xbrl.org/2013/versioning-concept-use.xsd",
		"http://www.xbrl.org/2013/versioning-concept-details.xsd",
		"http://www.xbrl.org/2010/versioning-relationship-sets.xsd",
		"http://www.xbrl.org/2013/versioning-dimensions.xsd",
		"http://www.xbrl.org/2010/versioning-instance-aspects.xsd",
		"http://www.xbrl.org/2010/versioning-tuples.xsd"
	};

	/**
	 * Filled only in the static block and only read after that; it is passed to createSchemaSource
	 * along with the bytes.
	 */
	private static final Map<String, String> namespaceToSystemId = new HashMap<>();
	private static final Map<String, byte[]> namespaceToBytes = new HashMap<>();
	private static final Map<String, byte[]> systemIdToBytes = new HashMap<>();

	static
	{
		int i;
		int l = NAMESPACE_URIS.length;
		for (i = 0; i < l; i++)
			namespaceToSystemId.put(NAMESPACE_URIS[i], SYSTEM_IDS[i]);
		for (i = 0, l = NAMESPACE_URIS.length; i < l; i++)
		{
			// The resource path is "ver/" plus what StringUtils.getFileName returns for the system
			// id, looked up relative to this class.
			byte[] bytes = getBytes("ver/" + StringUtils.getFileName(SYSTEM_IDS[i]), VersioningFiles.class);
			namespaceToBytes.put(NAMESPACE_URIS[i], bytes);
			// Both maps hold the same array, so a lookup by namespace or by system id yields the
			// same bytes.
			systemIdToBytes.put(SYSTEM_IDS[i], bytes);
		}
	}


	public static final Source getSchemaSource(String namespaceURI, String systemId)
	{
		Source source = null;
		// Any exception from the lookup or from building the source is swallowed and leaves source
		// null, which sends the request to the fallback below.
		try
		{
			byte[] bytes = getSchemaBytes(namespaceURI, systemId);
			source = createSchemaSource(namespaceURI, systemId, bytes, namespaceToSystemId);
		}
		catch (Exception e)
		{
			// don't print; since the file need not be in this jar;
		}
		// A null source, whether from an exception or from createSchemaSource, hands the request
		// to XBRLFiles.
		if (source == null)
			source = XBRLFiles.getSchemaSource(namespaceURI, systemId);
		return source;
	}

	private static final byte [] getSchemaBytes(String namespaceURI, String systemId)
	{
		return getBytes(namespaceURI, systemId, namespaceToBytes, systemIdToBytes);
	}
}
