package com.belnonex.xml.xbrl.xwand.xmlschema;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.NamespaceNameList;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSchema;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSAbsolutePath;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <h1>XMLSchemaPool</h1>
 * <p>
 * Parse and store XML Schema.
 * <p>
<PRE>
XMLSchemaPool schemaPool = new XMLSchemaPool();

XSCSchema schema = schemaPool.getSchemaByURI("Sample.xsd");
if (schema == null) {
    try {
        schemaPool.loadSchema("Sample.xsd");
        schema = schemaPool.getSchemaByURI("Sample.xsd");
    }
    catch (Exception e) {
        // Oops! processing fault in parsing Sample.xsd.
    }
}
</PRE>
 * @see com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser
 */
public class XMLSchemaPool {

	/** Store XMLSchemas */
	private Vector m_SchemaPool = new Vector();

	/** Store URIs of schemas */
	private Vector m_URI = new Vector();

	/** Store XMLSchemaParsingContexts */
	private Hashtable m_parsingContextMap = new Hashtable();

	/** XMLSchemaParser */
	private XMLSchemaParser m_parser = null;

	/** Entity Resolver */
	private EntityResolver m_resolver = null;

	/** Notify warning error */
	private boolean m_isNotifyWarningError = true;

	/** if true, search the specified schema location and load this. */
	private boolean m_isExternalSchemaLocation = false;

	/** namespace of external schema location */
	private int m_externalSchemaNamespace = 0;

	/** schema location to be loaded. */
	private String m_externalSchemaLocation = null;

	/** Parent pool consulted when a lookup finds nothing here */
	private XMLSchemaPool m_baseSchemaPool;


    /** Namespace name list, shared with pools created from this one */
    private NamespaceNameList m_namespaceNameList;


	/**
	 * Constructor.
	 */
	public XMLSchemaPool() {
		this(null, new NamespaceNameList());
	}

    /**
     * Creates a pool backed by the given base pool
     * @param basePool XMLSchemaPool
     */
    public XMLSchemaPool(XMLSchemaPool basePool) {
        // The child shares the parent's namespace name list, so interned indexes mean the same in
        // both pools. basePool must not be null.
        this(basePool, basePool.m_namespaceNameList);
    }

    private XMLSchemaPool(XMLSchemaPool basePool, NamespaceNameList namespaceNameList) {
        m_baseSchemaPool = basePool;
        m_namespaceNameList = namespaceNameList;
    }

	/**
	 * Returns the list of XMLSchemas whose targetNamespace is the same as the specified one.
	 * @param namespace Namespace name
	 * @return ArrayList of XMLSchemas
	 */
	public final ArrayList getSchemaByTargetNamespace(String namespace) {
		// make empty list
		ArrayList list = new ArrayList();

		// get the targetNamespace of the registered schema
		for (int i=m_SchemaPool.size()-1 ; i>=0 ; i--) {
			// Walks newest first, so the list holds the latest loaded schemas first. Each schema's
			// imports come right after it.
			XSCSchema schema = (XSCSchema)m_SchemaPool.elementAt(i);
			String tns = schema.getTargetNamespace();
			// A null namespace matches schemas that have no target namespace.
			if (((namespace == null) && (namespace == tns))
					|| ((namespace != null) && (namespace.equals(tns)))) {
				// Skips duplicates, since one schema may be imported by several pooled schemas.
				if (!list.contains(schema)) {
					list.add(schema);
				}
			}

			// for importing schema
			Vector importedSchemas = schema.getImportedSchemas();
			int importedCount = (importedSchemas == null) ? 0 : importedSchemas.size();
			for (int ref=0 ; ref<importedCount ; ref++) {
				XSCSchema impSchema = (XSCSchema)importedSchemas.elementAt(ref);
				String impTNS = impSchema.getTargetNamespace();
				if (((namespace == null) && (namespace == impTNS))
						|| ((namespace != null) && (namespace.equals(impTNS)))) {
					if (!list.contains(impSchema)) {
						list.add(impSchema);
					}
				}
			}
		}
		// The base pool is consulted only when nothing here matches. Results from the two pools
		// are never merged.
		if ((list.size() <= 0) && (m_baseSchemaPool != null)) {
			return m_baseSchemaPool.getSchemaByTargetNamespace(namespace);
		}
		else {
			return list;
		}
	}

	/**
	 * Returns XMLSchema refered by the other object, using by URI.
	 * @param uri URI
	 * @return XMLSchema
	 */
	public final XSCSchema getSchemaByURI(String uri) {
		if (uri == null) return null;

		// Should normalize the given file URI.
		String orgUri = uri;
		// Normalized the same way addSchema stores URIs, so equal locations compare equal.
		uri = XSAbsolutePath.toEscapedUri(uri);

		// get the URI of the documentURI
		int size = m_URI.size();
		for (int cnt = 0; cnt < size; cnt++) {
			// m_URI and m_SchemaPool are parallel, so the same index gives a URI and its schema.
			// If a URI was added twice, the first one wins.
			if (uri.equals( (String)m_URI.elementAt(cnt))) {
				return (XSCSchema)m_SchemaPool.elementAt(cnt);
			}
		}

		if (m_baseSchemaPool != null) {
			// The unnormalized URI is passed on, because the base pool normalizes it itself.
			return m_baseSchemaPool.getSchemaByURI(orgUri);
		}
		return null;
	}

	/**
	 * Load an XML Schema by URI.
	 * @param uri URI of schema
	 * @throws SAXException
	 * @throws XMLSchemaException
	 * @throws IOException
	 */
	public final void loadSchema(String uri) throws SAXException,
            XMLSchemaException,
            IOException
	{
		// The cast selects the XMLReader overload. A bare null would be ambiguous with the
		// SAXParser one.
		loadSchema(uri, (XMLReader)null, null);
	}

	/**
	 * Load an XML Schema by InputSource.
	 * @param inputSource InputSource of schema
	 * @throws SAXException
	 * @throws XMLSchemaException
	 * @throws IOException
	 */
	public final void loadSchema(InputSource inputSource) throws SAXException
	                                                  , XMLSchemaException
	                                                  , IOException {
		loadSchema(inputSource, (XMLReader)null, null);
	}

	/**
	 * Load an XML Schema by URI and ErrorHandler.
	 * @param uri URI of schema
	 * @param handler ErrorHandler
	 * @throws SAXException
	 * @throws XMLSchemaException
	 * @throws IOException
	 */
	public final void loadSchema(String uri, ErrorHandler handler) throws SAXException
	                                                       , XMLSchemaException
	                                                       , IOException {
		loadSchema(uri, (XMLReader)null, handler);
	}

	/**
	 * Load an XML Schema by InputSource and ErrorHandler.
	 * @param inputSource InputSource of schema
	 * @param handler ErrorHandler
	 * @throws SAXException
	 * @throws XMLSchemaException
	 * @throws IOException
	 */
	public final void loadSchema(InputSource inputSource, ErrorHandler handler) throws SAXException
																		 , XMLSchemaException
																		 , IOException {
		loadSchema(inputSource, (XMLReader)null, handler);
	}

	/**
	 * Load an XML Schema by URI, XMLReader and ErrorHandler.
	 * @param uri URI of schema
	 * @param reader XMLReader
	 * @param handler ErrorHandler
	 * @throws SAXException
	 * @throws XMLSchemaException
	 * @throws IOException
	 */
	public final void loadSchema(String uri,
								 XMLReader reader,
								 ErrorHandler handler
								) throws SAXException
												   , XMLSchemaException
												   , IOException {
		// A null URI fails with the same code as a null InputSource.
		if (uri == null)
			throw new XMLSchemaException((short) 6126);

		// Should normalize the given file URI.
		uri = XSAbsolutePath.toEscapedUri(uri);

		InputSource inputSource = new InputSource(uri);
		loadSchema(inputSource, reader, handler);
	}

	/**
	 * Load an XML Schema by InputSource and XMLReader.
	 * @param inputSource InputSource of Schema
	 * @param reader XMLReader
	 * @throws SAXException
	 * @throws XMLSchemaException
	 * @throws IOException
	 */
	public final void loadSchema(InputSource inputSource, XMLReader reader) throws SAXException
																	 , XMLSchemaException
																	 , IOException {
		loadSchema(inputSource, reader, null);
	}

	/**
	 * Load an XML Schema by InputSource, XMLReader and ErrorHandler.
	 * @param inputSource InputSource of schema
	 * @param reader XMLReader
	 * @param handler ErrorHandler
	 * @throws SAXException
	 * @throws XMLSchemaException
	 * @throws IOException
	 */
	public final void loadSchema(InputSource inputSource, XMLReader reader, ErrorHandler handler) throws SAXException
																					  , XMLSchemaException
																					  , IOException {
		if (inputSource == null)
			throw new XMLSchemaException((short) 6126);

		// One parser serves this pool. It is built on the first load and reset before each later
		// one.
		if (m_parser == null) {
			m_parser = new XMLSchemaParser(m_namespaceNameList);
			m_parser.setSchemaPool(this);
		}
		else {
			m_parser.reset();
		}

		m_parser.setEntityResolver(m_resolver);
		if (reader !=null) {
			EntityResolver resolver = reader.getEntityResolver();
			if (resolver != null) {
				m_parser.setEntityResolver(resolver);
			}
		}

		try {
			m_parser.parse(inputSource, reader, handler);
		}
		catch (ParserConfigurationException e) {
			// Configuration failures reach callers only as XMLSchemaException.
			throw new XMLSchemaException((short) 5893, new String[]{""});
		}
	}

	/**
	 * Load an XML Schema by URI and DefaultHandler.
	 * @param uri URI of schema
	 * @param handler DefaultHandler
	 * @throws SAXException
	 * @throws XMLSchemaException
	 * @throws IOException
	 */
	public final void loadSchema(String uri, DefaultHandler handler) throws SAXException
	                                                      , XMLSchemaException
	                                                      , IOException {
		if (uri == null)
			throw new XMLSchemaException((short) 6126);

		// Should normalize the given file URI.
		uri = XSAbsolutePath.toEscapedUri(uri);

		InputSource inputSource = new InputSource(uri);
		// The cast selects the SAXParser overload, keeping DefaultHandler callers on that path.
		loadSchema(inputSource, (SAXParser)null, handler);
	}

	/**
	 * Load an XML Schema by InputSource and DefaultHandler.
	 * @param inputSource InputSource of schema
	 * @param handler DefaultHandler
	 * @throws SAXException
	 * @throws XMLSchemaException
	 * @throws IOException
	 */
	public final void loadSchema(InputSource inputSource, DefaultHandler handler) throws SAXException
	                                                      , XMLSchemaException
	                                                      , IOException {
		loadSchema(inputSource, (SAXParser)null, handler);
	}

	/**
	 * Load an XML Schema by URI, SAXParser and DefaultHandler.
	 * @param uri URI of schema
	 * @param parser SAXParser
	 * @param handler DefaultHandler
	 * @throws SAXException
	 * @throws XMLSchemaException
	 * @throws IOException
	 */
	public final void loadSchema(String uri, SAXParser parser, DefaultHandler handler) throws SAXException
																			, XMLSchemaException
																			, IOException {
		if (uri == null)
			throw new XMLSchemaException((short) 6126);

		// Should normalize the given file URI.
		uri = XSAbsolutePath.toEscapedUri(uri);

		InputSource inputSource = new InputSource(uri);
		loadSchema(inputSource, parser, handler);
	}

	/**
	 * Load an XML Schema by InputSource, SAXParser and DefaultHandler.
	 * @param inputSource InputSource of schema
	 * @param parser SAXParser
	 * @param handler DefaultHandler
	 * @throws SAXException
	 * @throws XMLSchemaException
	 * @throws IOException
	 */
	public final void loadSchema(InputSource inputSource, SAXParser parser, DefaultHandler handler) throws SAXException
																						 , XMLSchemaException
																						 , IOException {
		if (inputSource == null)
			throw new XMLSchemaException((short) 6126);

		if (m_parser == null) {
			m_parser = new XMLSchemaParser(m_namespaceNameList);
			m_parser.setSchemaPool(this);
		}
		else {
			m_parser.reset();
		}

		try {
			m_parser.setEntityResolver(m_resolver);
			m_parser.parse(inputSource, parser, handler);
		}
		catch (ParserConfigurationException e) {
			throw new XMLSchemaException((short) 5893, new String[]{""});
		}
	}

	/**
	 * Add a schema to the schema pool.
	 * @param inputSource The inputSource of the schema
	 * @param schema XMLSchema
	 * @param parsingContext Context of parsing of the schema
	 * @return true if successfull, false if unsuccessful
	 */
	public final boolean addSchema(InputSource inputSource,
								   XSCSchema schema,
								   XMLSchemaParsingContext parsingContext) {
		if ((inputSource == null) || (schema == null)) return false;

		// Should normalize the given file URI.
		String strURI = inputSource.getSystemId();
		strURI = XSAbsolutePath.toEscapedUri(inputSource.getSystemId());

		// Add to each vector
		m_SchemaPool.addElement(schema);
		// Schema, URI and context must be added together to keep the two vectors index-aligned.
		// parsingContext must not be null, because Hashtable rejects null values.
		m_URI.addElement(strURI);
		m_parsingContextMap.put(schema, parsingContext);

		return true;
	}

	/**
	 * Set whether notifying the warning and error records to the application
	 * when schema parsing.
	 * @param isNotifyWarningError boolean
	 * <li>true:Notify the warning and error records to the application.</li>
	 * <li>false:Not notify the warning and error records to the application.</li>
	 */
	public final void setNotifyWarningError(boolean isNotifyWarningError) {
		m_isNotifyWarningError = isNotifyWarningError;
	}

	/**
	 * Get whether notifying the warning and error records to the application
	 * when schema parsing.
	 * @return Whether notifying the warning and error records to the application
	 * when schema parsing.
	 * <li>true:Notify the warning and error records to the application.</li>
	 * <li>false:Not notify the warning and error records to the application.</li>
	 */
	public final boolean getNotifyWarningError() {
		return m_isNotifyWarningError;
	}

	/**
     * Sets an entity resolver.
     * The entity resolver receives notification of external entities
     * during parsing and may redirect the parser to alternate data sources.
     * @param resolver The new entity resolver.
     */
    public final void setEntityResolver(EntityResolver resolver) {
        m_resolver = resolver;
    }

	/**
	 * Copy member values.
	 * @param xmlSchemaPool XMLSchemaPool
	 */
	public void clone(XMLSchemaPool xmlSchemaPool) {
		// The collections are copied, so later additions do not reach the source pool. The
		// schemas, contexts, parser and base pool are shared.
		this.m_SchemaPool = (Vector) xmlSchemaPool.m_SchemaPool.clone();
		this.m_URI = (Vector) xmlSchemaPool.m_URI.clone();
		this.m_parsingContextMap = (Hashtable) xmlSchemaPool.m_parsingContextMap.clone();
		this.m_parser = xmlSchemaPool.m_parser;
		this.m_resolver = xmlSchemaPool.m_resolver;
		this.m_isNotifyWarningError = xmlSchemaPool.m_isNotifyWarningError;
		this.m_isExternalSchemaLocation = xmlSchemaPool.m_isExternalSchemaLocation;
		this.m_externalSchemaNamespace = m_namespaceNameList.intern(xmlSchemaPool.getExternalSchemaNamespace());
		this.m_externalSchemaLocation = xmlSchemaPool.m_externalSchemaLocation;
		this.m_baseSchemaPool = xmlSchemaPool.m_baseSchemaPool;
	}

	/**
	 * Set the external schemaLocation to be loaded.
	 * In case of loading an external schemaLocation, instance document is regradred as having schemaLocation attribute.
	 * @param namespace target namespace of external schemaLocation
	 * @param schemaLocation schemaLocation to be parsed
	 */
	public void setExternalSchemaLocation(String namespace, String schemaLocation) {
		// A null location only clears the flag. The old namespace and location stay stored.
		if (schemaLocation == null) {
			m_isExternalSchemaLocation = false;
			return;
		}
		// The namespace is stored as an index into the shared name list and read back through
		// getExternalSchemaNamespace.
		m_externalSchemaNamespace = m_namespaceNameList.intern(namespace);
		m_externalSchemaLocation = schemaLocation;
		m_isExternalSchemaLocation = true;
	}

	/**
	 * test if an external schema location is set or not
	 *
	 * @return bool     true:available, false:not available
	 */
	public boolean isAvailableExternalSchemaLocation() {
		return m_isExternalSchemaLocation;
	}

	/**
	 * get Namespace of external schema location
	 */
	public String getExternalSchemaNamespace() {
		return (String)m_namespaceNameList.get(m_externalSchemaNamespace);
	}

	/**
	 * get external schema location
	 */
	public String getExternalSchemaLocation() {
		return m_externalSchemaLocation;
	}

	/**
	 * Returns the number of XML schemas stored in the pool.
	 *
	 * @return The number of XML schemas
	 */
	public int getSchemaCount() {
		// Counts only this pool, not its base pool.
		return m_SchemaPool.size();
	}

	/**
	 * Returns the XMLSchemaParsingContext of the specified XML schema.
	 *
	 * @param schema An XSCSchema for which parsing context should be returned
	 * @return parsing context.
	 */
	public XMLSchemaParsingContext getParsingContext(XSCSchema schema) {
		// Looks in this pool only. The base pool is not searched.
		return (XMLSchemaParsingContext) m_parsingContextMap.get(schema);
	}

    /**
     * Returns the namespace name list.
     * @return NamespaceNameList
     */
    public NamespaceNameList getNamespaceNameList() {
        return m_namespaceNameList;
    }


}
