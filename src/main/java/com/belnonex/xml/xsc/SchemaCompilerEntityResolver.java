package com.belnonex.xml.xsc;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSEntityResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves XBRL, XLink, XML and XML Schema entities from schemas bundled as class resources, read
 * once at class load. An optional EntityResolverEx is consulted first.
 */
final class SchemaCompilerEntityResolver implements XSEntityResolver {

	/**
	 * This determines file and system ID of "xbrl-instance"
	 */
	static final String XBRL_INSTANCE_SCHEMA_LOCATION
			= "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd";

	/**
	 * This determines file and system ID of "xbrl-linkbase"
	 */
	static final String XBRL_LINKBASE_SCHEMA_LOCATION
			= "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd";

	/**
	 * This determines file and system ID of "xbrl-ref"
	 */
	private static final String XBRL_REF_SCHEMA_LOCATION = "http://www.xbrl.org/2003/xbrl-ref.xsd";

	/**
	 * This determines file and system ID of "xlink"
	 */
	static final String XBRL_XLINK_SCHEMA_LOCATION = "http://www.xbrl.org/2003/xl-2003-12-31.xsd";

	/*
	 * This determines file and system ID of "xlink"
	 */
	private static final String W3C_XLINK_SCHEMA_LOCATION
			= "http://www.xbrl.org/2003/xlink-2003-12-31.xsd";

	/*
	 * These determine file and system ID of "xml".
	 */
	static final String W3C_XML1998_SCHEMA_LOCATION = "http://www.w3.org/XML/1998/namespace.xsd";

	/**
	 * These determine file and system ID of "nativeBinding-instance"
	 */
	private static final String NATIVE_INSTANCE_SCHEMA_LOCATION
			= "http://belnonex.com/xml/2003/nativeBinding-instance.xsd";

	/**
	 * Namespace name of "xlink" defined by W3C
	 */
	private static final String W3C_XLINK_SCHEMA_NAME = "http://www.w3.org/1999/xlink";

	/**
	 * Marked namespace name of "xlink" defined by W3C.
	 */
	private static final String _W3C_XLINK_SCHEMA_NAME_ = "!" + W3C_XLINK_SCHEMA_NAME;

	/**
	 * List of local PUBLIC ID and system ID.
	 */
	private static final String[][] m_publicIds;

	/**
	 * List of namespace names.
	 */
	private static final String[] m_namespaceNames;

	/**
	 * List of local SYSTEM ID.
	 */
	private static final String[] m_systemIds;

	/**
	 * List of local files.
	 */
	private static final String[] m_fileNames;

	/*
	 * Cached values indexed by m_systemIds, followed by those of m_publicIds.
	 */
	private static final byte[][] m_schemaContents; // Contents of schema.

	/**
	 * Content of "xlink.xsd" defined by the W3C. It is supplied in place of the "xlink" schema
	 * requested from an XBRL location.
	 */
	private static final byte[] m_xlinkSchemaContent;

	static {
		m_publicIds = new String[][]{
				{"-//W3C//DTD XMLSCHEMA 200102//EN", "http://www.w3.org/2001/XMLSchema.dtd",
						"schemas/xmlSchema2001/XMLSchema2001.dtd"},
		};

		// namespaceNames, systemIds and fileNames are parallel arrays: index i of each names the
		// same schema, and m_schemaContents[i] holds its bytes, so keep their order and length in
		// step. The W3C xlink entry carries a "!" mark so a plain namespace lookup never matches
		// it; that schema is reached only by system ID or by the XBRL fallback in resolveEntity.
		String[] namespaceNames = {
				"http://www.xbrl.org/2003/instance", "http://www.xbrl.org/2003/linkbase",
				"http://www.xbrl.org/2003/ref", "http://www.xbrl.org/2003/XLink",
				_W3C_XLINK_SCHEMA_NAME_, "http://www.w3.org/XML/1998/namespace",
				"http://belnonex.com/xml/2003/nativeBinding-instance",
				"http://www.w3.org/2001/XMLSchema"
		};

		String[] systemIds = {
				XBRL_INSTANCE_SCHEMA_LOCATION, XBRL_LINKBASE_SCHEMA_LOCATION,
				XBRL_REF_SCHEMA_LOCATION, XBRL_XLINK_SCHEMA_LOCATION, W3C_XLINK_SCHEMA_LOCATION,
				W3C_XML1998_SCHEMA_LOCATION, NATIVE_INSTANCE_SCHEMA_LOCATION,
				"http://www.w3.org/2001/XMLSchema.xsd"
		};

		String[] fileNames = {
				"schemas/xbrl-instance-2003-12-31.xsd", "schemas/xbrl-linkbase-2003-12-31.xsd",
				"schemas/xbrl-ref-2003-09-30.xsd", "schemas/xl-2003-12-31.xsd",
				"schemas/xlink-2003-12-31.xsd", "schemas/xml.xsd",
				"schemas/nativeBinding-instance.xsd",
				"schemas/xmlSchema2001/XMLSchema2001.xsd"
		};

		m_namespaceNames = namespaceNames;
		m_systemIds = systemIds;
		m_fileNames = fileNames;

		// read contents. 
		m_schemaContents = new byte[m_systemIds.length + m_publicIds.length][];

		byte[] buff = new byte[1024];
		byte[] content;
		InputStream istream;
		byte[] xlinkSchemaContent = null;

		// Any read failure aborts class initialisation with SchemaCompilerLinkageError, so the
		// class cannot be used unless every resource loads.
		for (int i = 0, end = m_systemIds.length; i < end; ++i) {
			ByteArrayOutputStream ostream = new ByteArrayOutputStream();

			try {
				int length;
				istream = SchemaCompilerEntityResolver.class.getResource(m_fileNames[i]).openStream();

				for (length = 0; (length = istream.read(buff)) != -1;) {
					if (length != 0) {
						ostream.write(buff, 0, length);
					}
				}

				ostream.close();
				content = ostream.toByteArray();
			} catch (IOException ex) {
				throw new SchemaCompilerLinkageError(
						"Failed to load '" + m_fileNames[i] + "'.", null);
			}

			m_schemaContents[i] = content;

			// Keeps the bytes of the marked xlink entry for the XBRL fallback. This stays null if
			// no entry carries the mark.
			if (_W3C_XLINK_SCHEMA_NAME_.equals(m_namespaceNames[i])) {
				xlinkSchemaContent = m_schemaContents[i];
			}
		}

		for (int i = 0, end = m_publicIds.length; i < end; ++i) {
			ByteArrayOutputStream ostream = new ByteArrayOutputStream();

			try {
				int length;
				istream = SchemaCompilerEntityResolver.class.getResource(m_publicIds[i][2]).openStream();

				for (length = 0; (length = istream.read(buff)) != -1;) {
					if (length != 0) {
						ostream.write(buff, 0, length);
					}
				}

				ostream.close();
				content = ostream.toByteArray();
			} catch (IOException ex) {
				throw new SchemaCompilerLinkageError(
						"Failed to load '" + m_publicIds[i][2] + "'.", null);
			}

			// Public-ID contents follow the system-ID contents, so public entry i is stored at
			// m_systemIds.length + i.
			m_schemaContents[m_systemIds.length + i] = content;
		}

		m_xlinkSchemaContent = xlinkSchemaContent;
	}

	/*
	 * Optional resolver that is consulted before the local schemas.
	 */
	private EntityResolverEx m_entityResolverEx;

	/**
	 * This property determines whether or not system IDs of sources returned by the supplied
	 * EntityResolverEx are overridden with the local system IDs.
	 */
	private final boolean m_alterSystemIds;

	SchemaCompilerEntityResolver() {
		this(true);
	}

	/**
	 * The no-argument constructor passes true, so system IDs are overridden by default.
	 */
	SchemaCompilerEntityResolver(boolean alterSystemIds) {
		m_entityResolverEx = null;
		m_alterSystemIds = alterSystemIds;
	}

	/**
	 * <p>
	 * Returns the instance of EntityResolverEx that has been set.
	 * </p>
	 *
	 * @return an instance of EntityResolverEx. Null is returned if no instance of EntityResolverEx
	 * has been set.
	 */
	EntityResolverEx getEntityResolver() {
		return m_entityResolverEx;
	}

	/**
	 * <p>
	 * Sets an instance of the EntityResolverEx that is consulted first when resolving entities.
	 * </p>
	 *
	 * @param entityResolverEx an instance of the EntityResolverEx.
	 */
	void setEntityResolver(EntityResolverEx entityResolverEx) {
		m_entityResolverEx = entityResolverEx;
	}

	/**
	 * Resolves entity.
	 */
	@Override
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
		InputSource inputStream = null;
		// A non-null result from the external resolver wins; null falls through to the local
		// table.
		if (m_entityResolverEx != null && (inputStream = m_entityResolverEx.resolveEntity(publicId, systemId)) != null) {
			return inputStream;
		}
		for (int i = 0, end = m_publicIds.length; i < end; ++i) {
			String[] map = m_publicIds[i];

			// There is no break, so if public IDs repeat, the last match wins. The source takes
			// the table's system ID, not the caller's. Null is returned when nothing matches.
			if (map[0].equals(publicId)) {
				inputStream = new InputSource(map[1]);
				inputStream.setPublicId(publicId);
				inputStream.setByteStream(new ByteArrayInputStream(
						m_schemaContents[m_systemIds.length + i]));
			}
		}

		return inputStream;
	}

	/**
	 * Resolves entity.
	 */
	@Override
	public InputSource resolveEntity(String publicId, String systemId,
			String namespaceName) throws SAXException, IOException {
		InputSource inputStream = null;
		// Looked up before the external resolver so that its result can also take the local system
		// ID.
		int id = matchName(namespaceName, m_namespaceNames);
		if (m_entityResolverEx != null && (inputStream = m_entityResolverEx.resolveEntity(publicId, systemId, namespaceName)) != null) {
			// The external source's system ID is replaced for known namespaces when
			// m_alterSystemIds is set or when the source has none.
			if (id >= 0 && (m_alterSystemIds || inputStream.getSystemId() == null)) {
				inputStream.setSystemId(m_systemIds[id]);
			}
			return inputStream;
		}
		// Each call gets a fresh stream over the cached bytes, so callers never share a read
		// position.
		if (id >= 0) {
			inputStream = new InputSource(m_systemIds[id]);
			inputStream.setByteStream(
					new ByteArrayInputStream(m_schemaContents[id]));
		} else if (namespaceName == null) {
			// Matching by system ID happens only when no namespace is given; an unknown non-null
			// namespace skips it.
			id = matchName(systemId, m_systemIds);

			if (id >= 0) {
				inputStream = new InputSource(systemId);
				inputStream.setByteStream(
						new ByteArrayInputStream(m_schemaContents[id]));
			}
		}

		// W3C xlink requested from an XBRL location: supply the local W3C xlink schema.
		if (inputStream == null
				&& W3C_XLINK_SCHEMA_NAME.equals(namespaceName)
				&& systemId != null
				&& systemId.startsWith("http://www.xbrl.org/")) {
			inputStream = new InputSource(systemId);
			inputStream.setByteStream(
					new ByteArrayInputStream(m_xlinkSchemaContent));
		}

		return inputStream;
	}

	/**
	 * Returns the first index whose entry equals nsName, or -1 for null or no match.
	 */
	private static int matchName(String nsName, String[] namespaceNames) {
		int id = -1;

		if (nsName != null) {
			for (id = 0; id < namespaceNames.length; ++id) {
				if (nsName.equals(namespaceNames[id])) {
					break;
				}
			}

			if (id == namespaceNames.length) {
				id = -1;
			}
		}

		return id;
	}
}
