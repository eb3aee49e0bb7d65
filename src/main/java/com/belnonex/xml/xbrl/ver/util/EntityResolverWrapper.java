package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xsc.EntityResolverEx;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class EntityResolverWrapper implements
	XBRLEntityResolver,
	EntityResolverEx
{
	/**
	 * For these namespaces resolveEntity returns null without consulting the resolver, the cache
	 * or any inner source.
	 */
	private static final Set<String> builtInSchemaUris = new HashSet<String>();
	static
	{
		builtInSchemaUris.add("http://www.w3.org/2001/XMLSchema");
		builtInSchemaUris.add("http://www.w3.org/XML/1998/namespace");
		builtInSchemaUris.add("http://www.w3.org/2001/XMLSchema-instance");
		builtInSchemaUris.add("http://www.w3.org/2005/xpath-datatypes");
		builtInSchemaUris.add("urn:com.belnonex.xml.xsc.XBRLSchema");
	}

	private XBRLEntityResolver entityResolver;
	private VersioningOption versioningOption;
	private DocumentCache documentCache;

	public XBRLEntityResolver getEntityResolver()
	{
		return entityResolver;
	}
	/**
	 * Null is replaced by a default so that resolveSource and resolveOutputEntity can call
	 * entityResolver unguarded.
	 */
	public void setEntityResolver(XBRLEntityResolver entityResolver)
	{
		if (entityResolver == null)
			entityResolver = new DefaultEntityResolver();
		this.entityResolver = entityResolver;
	}

	/**
	 * Null is replaced by defaults so that resolveSource can read the flags unguarded.
	 */
	public void setVersioningOption(VersioningOption versioningOption)
	{
		if (versioningOption == null)
			versioningOption = new VersioningOption();
		this.versioningOption = versioningOption;
	}

	public EntityResolverWrapper()
	{
		this.entityResolver = new DefaultEntityResolver();
		this.versioningOption = new VersioningOption();
	}

	public DocumentCache getDocumentCache()
	{
		return documentCache;
	}

	/**
	 * Null turns caching off; resolveSource then skips every cache lookup and insert.
	 */
	public void setDocumentCache(DocumentCache documentCache)
	{
		this.documentCache = documentCache;
	}

	public Source resolveInputEntity(String publicId, String systemId)
	{
		try
		{
			return resolveSource(publicId, systemId);
		}
		catch (IOException e)
		{
			// Wrapped because resolveInputEntity declares no checked exceptions.
			throw new IORuntimeException(e);
		}
		catch (SAXException e)
		{
			throw new SAXRuntimeException(e);
		}
	}


	public Result resolveOutputEntity(String publicId, String systemId)
	{
		return entityResolver.resolveOutputEntity(publicId, systemId);
	}


	// for EntityResolverEx
	public InputSource resolveEntity(String publicId, String systemId)
		throws SAXException, IOException
	{
		return resolveEntity(publicId, systemId, null);
	}


	/**
	 * A null namespaceUri is not in the built-in set, so the two-argument form always goes through
	 * resolveSource.
	 */
	public InputSource resolveEntity(String publicId, String systemId, String namespaceUri)
		throws SAXException, IOException
	{
		// check built-in schema
		if (builtInSchemaUris.contains(namespaceUri))
			return null;

		// create result (wrap Source into InputSource)
		return XMLUtils.sourceToInputSource(resolveSource(namespaceUri, systemId));
	}




	/**
	 * Order: fixed schema sources, the cache, then inner core and non-core sources, then a
	 * StreamSource on systemId. The option flags decide whether the inner lookups run before or
	 * after the configured resolver. With nothing found and a null systemId, the result is null.
	 */
	private Source resolveSource(String publicId, String systemId)
		throws IOException, SAXException
	{
		boolean callResolveForBuiltInCoreSchemas    = versioningOption.isCallResolveForBuiltInCoreSchemas();
		boolean callResolveForBuiltInNonCoreSchemas = versioningOption.isCallResolveForBuiltInNonCoreSchemas();

		// true when the source came from the built-in schemas or the cache,
		// so that it is not put into the cache again
		boolean forRegist = false;

		Source result = XBRLFiles.getSchemaSource(publicId, systemId);

		if (result == null && documentCache != null)
		{
			result = documentCache.get(publicId, systemId);
		}

		if (result == null && !callResolveForBuiltInCoreSchemas)
		{
			// Search the schemas for the core in the default direction
			// when the schema for the core is not obtained by resolver.
			result = VersioningUtils.getInnerSource(publicId, systemId);
		}

		if (result == null && !callResolveForBuiltInNonCoreSchemas)
		{
			// Search the schemas for the non-core in the default direction
			// when the schema for the non-core is not obtained by resolver.
			result = VersioningUtils.getInnerSourceNC(publicId, systemId);
		}

		// Set before the configured resolver runs, so only results from the resolver, the late
		// inner lookups or the systemId fallback are cached.
		forRegist = (result != null);

		if (result == null)
		{
			// Ask the configured resolver
			result = entityResolver.resolveInputEntity(publicId, systemId);
		}

		if (result == null && callResolveForBuiltInCoreSchemas)
		{
			// Search schemas for the core in own direction
			// after the schema for the core is not obtained by resolver.
			result = VersioningUtils.getInnerSource(publicId, systemId);
		}

		if (result == null && callResolveForBuiltInNonCoreSchemas)
		{
			// Search the schema for the non-core in own direction
			// after the schema for non-core is not obtained by resolver.
			result = VersioningUtils.getInnerSourceNC(publicId, systemId);
		}

		// As a last resort systemId is opened directly as a URI.
		if (result == null && systemId != null)
		{
			result = new StreamSource(systemId);
		}

		// A key with both ids null is never cached. After the put, the caller receives what the
		// cache returns for the key rather than the source passed in.
		if (!forRegist && documentCache != null &&
			(publicId != null || systemId != null) &&
			!documentCache.contains(publicId, systemId))
		{
			documentCache.put(publicId, systemId, result);
			result = documentCache.get(publicId, systemId);
		}

		return result;

	}

	/**
	 * Uses the same caching rule as the end of resolveSource. The source comes back unchanged when
	 * there is no cache, both ids are null, or the key is already cached.
	 */
	public Source registSource(String publicId, String systemId, Source result)
		throws IOException, SAXException
	{
		if (documentCache != null &&
			(publicId != null || systemId != null) &&
			!documentCache.contains(publicId, systemId))
		{
			documentCache.put(publicId, systemId, result);
			result = documentCache.get(publicId, systemId);
		}

		return result;
	}

}
