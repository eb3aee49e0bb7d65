package com.belnonex.xml.xsc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
* An <code>EntityResolver</code> that knows schema namespaces needed in
* the XBRL schema compilation and resolves them by consulting internally
* stored copy.
*/

class XBRLSchemaResolver_20051107 implements EntityResolverEx {
	
	/**
	 * The three arrays are parallel: index i in each names the same schema, so entries must be
	 * added or removed in all three together.
	 */
	private static final String[] namespaceUris = {
		"http://www.xbrl.org/2003/instance", 
		"http://www.xbrl.org/2003/linkbase",
		"http://www.xbrl.org/2003/ref",
		"http://www.xbrl.org/2003/XLink",
		"http://www.w3.org/1999/xlink",
		"http://www.w3.org/XML/1998/namespace"
	};

	private static final String[] schemaUris = {
		"http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd",
		"http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd",
		"http://www.xbrl.org/2003/xbrl-ref.xsd",
		"http://www.xbrl.org/2003/xl-2003-12-31.xsd",
		"http://www.xbrl.org/2003/xlink-2003-12-31.xsd",
		"http://www.w3.org/XML/1998/namespace.xsd"
	};

	/**
	 * Loaded through the XBRLSchema class, so these paths are relative to its package.
	 */
	private static final String[] localSchemaPaths = {
		"schemas/2005-11-07/xbrl-instance-2003-12-31.xsd",
		"schemas/2005-11-07/xbrl-linkbase-2003-12-31.xsd",
		"schemas/xbrl-ref-2003-09-30.xsd",
		"schemas/2005-11-07/xl-2003-12-31.xsd",
		"schemas/2005-11-07/xlink-2003-12-31.xsd",
		"schemas/xml.xsd"
	};
	
	/**
	 * Filled once at class load, one byte array per schema at the same index.
	 */
	private static final byte[][] schemaBytes = new byte[schemaUris.length][];

	static Class ownClass;
	static {
		byte[] buffer = new byte[1024];
		for (int i=0; i<schemaUris.length; i++) {
		    ByteArrayOutputStream os = new ByteArrayOutputStream();
			try {
			    Class clazz = ownClass!=null ? ownClass : ( ownClass = classForName("com.belnonex.xml.xsc.XBRLSchema") );
				// A missing resource stops class loading: getResource returns null and the call
				// throws, while an I/O failure becomes SchemaCompilerLinkageError.
				InputStream is = clazz.getResource(localSchemaPaths[i]).openStream(); 
			    for (int readBytes,off=0; (readBytes=is.read(buffer))!=-1; off+=readBytes) {
			    	// Zero-length reads add nothing and are skipped.
			    	if (readBytes==0) continue;
			    	os.write(buffer, 0, readBytes);
		    	}
			    os.close();
			    schemaBytes[i]=os.toByteArray();
			} catch (IOException e) {
				throw new SchemaCompilerLinkageError("Failed to load '" + localSchemaPaths[i] + "'.", null);
			}
		}
	}
	
	/**
	* Resolve external schema by returning an <code>InputSource</code>
	* backed by an internally stored byte array.
	*
	* @param publicId ignored
	* @param systemId ignored
	* @param namespace namespace URI of the requested schema; looked up among
	*      the known namespaces
	*
	* @return <code>InputSource</code> describing the resolved XML resource, 
	*      or <code>null</code> if the namespace is not known
	*/
	public InputSource resolveEntity(String publicId, String systemId, String namespace) throws 
			SAXException, IOException {

		//See for the resolved schema in the internal namespaces
		int idx = indexOf(namespace, namespaceUris);
		// Only the namespace is matched; publicId and systemId play no part.
		if (idx >= 0) {
			//Found the schema locally - return it backed by byte[] directly
		    InputSource inputSource = new InputSource(schemaUris[idx]);
		    // A new stream per call lets the same schema be resolved again from its start.
		    inputSource.setByteStream(new ByteArrayInputStream(schemaBytes[idx]));
			return inputSource;
		} else {
			//Schema not found. Return null
			return null;
		}
	}

	/**
	* Does not resolve any entity.
	*
	* @param publicId ignored
	* @param systemId ignored
	*
	* @return always <code>null</code>
	*/
	public InputSource resolveEntity(String publicId, String systemId) throws 
			SAXException, IOException {
		
		return null;
	}
	
	private static int indexOf(String target, String[] candidates) {
		if (target == null) return -1;
		int i;
		for (i=0; i<candidates.length && !target.equals(candidates[i]); i++);
		if (i == candidates.length) i = -1;
		return i;
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
