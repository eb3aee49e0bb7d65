/*
 * Resolves schema requests against this class's own namespace and system-id maps, in the same way
 * as VersioningFiles. When that yields no Source, it hands the request to XBRLFilesNC instead of
 * XBRLFiles.
 */
package com.belnonex.xml.xbrl.ver.util.files;

import com.belnonex.xml.xbrl.xwand.helper.files.FilesBase;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;

public abstract class VersioningFilesNC extends FilesBase
{
	private static final Map<String, String> namespaceToSystemId = new HashMap<>();
	private static final Map<String, byte[]> namespaceToBytes = new HashMap<>();
	private static final Map<String, byte[]> systemIdToBytes = new HashMap<>();

	public static final Source getSchemaSource(String namespaceURI, String systemId)
	{
		Source source = null;
		// Exceptions here are ignored so that the fallback below still runs.
		try
		{
			byte[] bytes = getSchemaBytes(namespaceURI, systemId);
			source = createSchemaSource(namespaceURI, systemId, bytes, namespaceToSystemId);
		}
		catch (Exception e)
		{
			// don't print; since the file need not be in this jar;
		}
		// Reached both when the local lookup threw and when it returned null.
		if (source == null)
			source = XBRLFilesNC.getSchemaSource(namespaceURI, systemId);
		return source;
	}

	private static final byte [] getSchemaBytes(String namespaceURI, String systemId)
	{
		return getBytes(namespaceURI, systemId, namespaceToBytes, systemIdToBytes);
	}
}
