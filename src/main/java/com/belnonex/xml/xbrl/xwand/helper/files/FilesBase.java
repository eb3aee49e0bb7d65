/*
 * Loads bundled schema files from the classpath into byte arrays and wraps cached bytes as JAXP
 * Source or SAX InputSource objects. Subclasses fill their own maps once, from static
 * initializers, through createMaps or the path-based getBytes. Later lookups try the namespace URI
 * first and the system id second. A lookup miss or a load failure comes back as null rather than
 * as an exception.
 */
package com.belnonex.xml.xbrl.xwand.helper.files;

import com.belnonex.xml.xbrl.xwand.processor.common.XBRLPropertiesImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;

public abstract class FilesBase {

	//--- Protected APIs
	protected static final void createMaps(String namespaceUris[], String systemIds[], Map namespaceUriToSystemIdMap, Map specVersionToNamespaceUriToBytesMap, Map specVersionToSystemIdToBytesMap, Class classInPackage) {
		for (int i = 0; i < systemIds.length; i++) {
			namespaceUriToSystemIdMap.put(namespaceUris[i], systemIds[i]);
		}
		for (int i = 0; i < XBRLPropertiesImpl.ALL_SPEC_VERSIONS.length; i++) {
			String specVersion = XBRLPropertiesImpl.ALL_SPEC_VERSIONS[i];
			for (int j = 0; j < systemIds.length; j++) {
				// The resource path is the spec version, a slash, and the name Utils.getFileName
				// gives for the system id. Class.getResource resolves it relative to
				// classInPackage's package.
				byte bytes[] = getBytes("" + specVersion + "/" + Utils.getFileName(systemIds[j]), classInPackage);
				Map namespaceUriToBytesMap = (Map)specVersionToNamespaceUriToBytesMap.get(specVersion);
				if (namespaceUriToBytesMap == null) {
					namespaceUriToBytesMap = new HashMap();
					specVersionToNamespaceUriToBytesMap.put(specVersion, namespaceUriToBytesMap);
				}
				namespaceUriToBytesMap.put(namespaceUris[j], bytes);
				Map systemIdToBytesMap = (Map)specVersionToSystemIdToBytesMap.get(specVersion);
				if (systemIdToBytesMap == null) {
					systemIdToBytesMap = new HashMap();
					specVersionToSystemIdToBytesMap.put(specVersion, systemIdToBytesMap);
				}
				systemIdToBytesMap.put(systemIds[j], bytes);
			}
		}
	}
	
	protected static final Source createSchemaSource(String namespaceUri, String systemId, byte schemaBytes[], Map namespaceUriToSystemIdMap) {
		Source source = null;
		if (schemaBytes != null) {
			source = new StreamSource(new ByteArrayInputStream(schemaBytes));
		}
		if (source != null) {
			// An explicit system id wins; otherwise it comes from the namespace map and stays null
			// if the namespace is unmapped. Setting it lets a parser resolve relative imports
			// against it.
			if (systemId == null && namespaceUri != null) {
				systemId = (String)namespaceUriToSystemIdMap.get(namespaceUri);
			}
			source.setSystemId(systemId);
		}
		return source;
	}
	
	protected static final InputSource createSchemaInputSource(String namespaceUri, String systemId, byte schemaBytes[], Map namespaceUriToSystemIdMap) {
		InputSource source = null;
		if (schemaBytes != null) {
			source = new InputSource(new ByteArrayInputStream(schemaBytes));
		}
		if (source != null) {
			if (systemId == null && namespaceUri != null) {
				systemId = (String)namespaceUriToSystemIdMap.get(namespaceUri);
			}
			source.setSystemId(systemId);
		}
		return source;
	}

	protected static final byte[] getBytes(String namespaceUri, String systemId, String specVersion, Map specVersionToNamespaceUriToBytesMap, Map specVersionToSystemIdToBytesMap) {
		// An unknown spec version yields null inner maps, which the next overload treats as a
		// miss.
		return getBytes(namespaceUri, systemId, (Map)specVersionToNamespaceUriToBytesMap.get(specVersion), (Map)specVersionToSystemIdToBytesMap.get(specVersion));
	}
	
	protected static final byte[] getBytes(String namespaceUri, String systemId, Map namespaceUriToBytesMap, Map systemIdToBytesMap) {
		byte bytes[] = null;
		// A namespace entry shadows any system id entry, because the system id is consulted only
		// when the namespace gives no bytes.
		if (namespaceUri != null && namespaceUriToBytesMap != null) {
			bytes = (byte [])namespaceUriToBytesMap.get(namespaceUri);
		}
		if (bytes == null && systemId != null && systemIdToBytesMap != null) {
			bytes = (byte [])systemIdToBytesMap.get(systemId);
		}
		return bytes;
	}
	
	protected static final byte[] getBytes(String path, Class classInPackage) {
		// A missing resource leaves url null, and the resulting NullPointerException is caught
		// like an I/O error, giving null.
		URL url = classInPackage.getResource(path);
		try {
			InputStream inputStream = url.openStream();
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte buf[] = new byte[1024];
			int count = 0;
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while ((count = inputStream.read(buf)) > 0) {
				outputStream.write(buf, 0, count);
			}
			outputStream.close();
			inputStream.close();
			return outputStream.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
